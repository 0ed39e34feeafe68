/*
 * Writes a single note inside a transaction when run as a Callable. Kind 0 binds the note to the
 * DAO's insertStatement, runs it with executeUpdateDelete and returns Unit. Any other kind binds
 * it to insertionAdapter's statement, runs executeInsert and returns the new row id as a Long.
 */
package dao;

import java.util.concurrent.Callable;

import org.json.JSONException;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import model.BaseNote;

public class InsertTask implements Callable {
    public final int kind;
    public final NotesDao dao;
    public final BaseNote note;

    public InsertTask(NotesDao notesDao, BaseNote baseNote, int kind) {
        this.kind = kind;
        this.dao = notesDao;
        this.note = baseNote;
    }

    @Override
    public Object call() throws JSONException {
        switch (this.kind) {
            case 0:
                // assertNotMainThread throws on the main thread, so call() must run on a
                // background thread.
                this.dao.database.assertNotMainThread();
                this.dao.database.beginTransaction();
                try {
                    NoteInsertionAdapter noteAdapter = this.dao.insertStatement;
                    BaseNote entity = this.note;
                    SupportSQLiteStatement stmt = noteAdapter.acquire();
                    try {
                        // Both branches bind the note the same way, so the adapter's kind does not
                        // change the bound values.
                        switch (noteAdapter.kind) {
                            case 0:
                                noteAdapter.bind(stmt, entity);
                                break;
                            default:
                                noteAdapter.bind(stmt, entity);
                                break;
                        }
                        stmt.executeUpdateDelete();
                    } finally {
                        noteAdapter.release(stmt);
                    }
                    // This line is reached only if the write did not throw; otherwise
                    // endTransaction below rolls the write back.
                    this.dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    this.dao.database.endTransaction();
                }
            default:
                this.dao.database.assertNotMainThread();
                this.dao.database.beginTransaction();
                try {
                    NoteInsertionAdapter adapter = this.dao.insertionAdapter;
                    BaseNote baseNote = this.note;
                    SupportSQLiteStatement stmt2 = adapter.acquire();
                    long insertionId;
                    try {
                        adapter.bind(stmt2, baseNote);
                        // executeInsert returns the row id of the new row, or -1 when no row was
                        // inserted.
                        insertionId = stmt2.executeInsert();
                    } finally {
                        // Releasing in this inner finally frees the shared statement even if
                        // binding or the insert throws.
                        adapter.release(stmt2);
                    }
                    this.dao.database.setTransactionSuccessful();
                    return Long.valueOf(insertionId);
                } finally {
                    this.dao.database.endTransaction();
                }
        }
    }
}
