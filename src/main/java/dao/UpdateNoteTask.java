/*
 * Runs one write inside a transaction and returns Unit. The type of the constructor's argument
 * fixes the kind, and execute() casts the stored value back to a Folder or a List. The whole write
 * commits or rolls back as one unit.
 */
package dao;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.sladjan.notespro.room.Folder;
import kotlin.Unit;

/**
 * The constructor chooses between two unrelated jobs. Kind 1 inserts a list through NotesDao.
 * Kind 0 runs deleteFolderStatement with a folder through NotesDao.
 */
public class UpdateNoteTask implements Callable {
    public final int kind;
    public final NotesDao dao;
    /**
     * This holds a Folder when kind is 0 and a List when kind is 1.
     */
    public final Object value;

    public UpdateNoteTask(NotesDao notesDao, List list) {
        this.kind = 1;
        this.dao = notesDao;
        this.value = list;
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
                SupportSQLiteStatement stmt = this.dao.deleteFolderStatement.acquire();
                Folder folder = (Folder) this.value;
                // A null folder binds SQL NULL rather than calling fromFolder.
                if (folder == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, this.dao.fromFolder(folder));
                }
                // assertNotMainThread throws on the main thread, so this task must run on a
                // background executor.
                this.dao.database.assertNotMainThread();
                this.dao.database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    this.dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    this.dao.database.endTransaction();
                    // The statement is released only after the transaction has ended, on success
                    // or failure.
                    this.dao.deleteFolderStatement.release(stmt);
                }
            default:
                this.dao.database.assertNotMainThread();
                this.dao.database.beginTransaction();
                try {
                    // insertAdapter.insert binds and inserts each list element with one shared
                    // statement; an empty list writes nothing and still commits.
                    this.dao.insertAdapter.insert((List) this.value);
                    this.dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    this.dao.database.endTransaction();
                }
        }
    }

    public UpdateNoteTask(NotesDao notesDao, Folder folder) {
        this.kind = 0;
        this.dao = notesDao;
        this.value = folder;
    }
}
