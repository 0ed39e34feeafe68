/*
 * Writes a list of notes in one transaction when run as a Callable, with the kind set at
 * construction picking the path. Kind 0 hands the whole list to the DAO's insertAdapter. Any other
 * kind binds each note in turn to one statement from batchInsertStatement and runs it. Either way
 * the result is Unit, and the list commits or rolls back as a whole.
 */
package dao;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import model.BaseNote;

public class BatchInsertTask implements Callable {
    public final int kind;
    public final NotesDao dao;
    public final List notes;

    public BatchInsertTask(NotesDao notesDao, List list, int kind) {
        this.kind = kind;
        this.dao = notesDao;
        this.notes = list;
    }

    @Override
    public Object call() throws JSONException {
        switch (this.kind) {
            case 0:
                return execute();
            default:
                return execute();
        }
    }

    public Unit execute() throws JSONException {
        switch (this.kind) {
            case 0:
                // assertNotMainThread throws on the main thread unless the database allows
                // main-thread queries, so this task needs a background executor.
                this.dao.database.assertNotMainThread();
                this.dao.database.beginTransaction();
                try {
                    this.dao.insertAdapter.insert(this.notes);
                    this.dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    this.dao.database.endTransaction();
                }
            default:
                this.dao.database.assertNotMainThread();
                this.dao.database.beginTransaction();
                try {
                    NoteInsertionAdapter adapter = this.dao.batchInsertStatement;
                    Iterable entities = this.notes;
                    // One statement is reused for every note and released in the inner finally,
                    // before the transaction ends.
                    SupportSQLiteStatement stmt = adapter.acquire();
                    try {
                        // An empty list skips the loop and commits an empty transaction.
                        for (Object note : entities) {
                            switch (adapter.kind) {
                                case 0:
                                    // An element that is not a BaseNote throws ClassCastException
                                    // here, and endTransaction then rolls back the notes already
                                    // written.
                                    adapter.bind(stmt, (BaseNote) note);
                                    break;
                                default:
                                    adapter.bind(stmt, (BaseNote) note);
                                    break;
                            }
                            stmt.executeUpdateDelete();
                        }
                    } finally {
                        adapter.release(stmt);
                    }
                    this.dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    this.dao.database.endTransaction();
                }
        }
    }
}
