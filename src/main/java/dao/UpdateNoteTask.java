package dao;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.sladjan.notespro.room.Folder;
import kotlin.Unit;

/**
 * The constructor chooses between two unrelated jobs. Kind 1 inserts a list through NotesDao.
 * Kind 0 runs insertFolderStatement with a folder through NotesDao.
 */
public class UpdateNoteTask implements Callable {
    public final int kind;
    public final Object dao;
    public final Object value;

    public UpdateNoteTask(NotesDao simpleDao, List list) {
        this.kind = 1;
        this.dao = simpleDao;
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
                NotesDao notesDao = (NotesDao) this.dao;
                SharedSQLiteStatement sQLiteStatement = notesDao.insertFolderStatement;
                // The statement is bound before the transaction begins. A null folder is stored as
                // SQL NULL.
                SupportSQLiteStatement supportSQLiteStatementAcquire = sQLiteStatement.acquire();
                Folder folder = (Folder) this.value;
                if (folder == null) {
                    supportSQLiteStatementAcquire.bindNull(1);
                } else {
                    supportSQLiteStatementAcquire.bindString(1, notesDao.fromFolder(folder));
                }
                notesDao.database.assertNotMainThread();
                notesDao.database.beginTransaction();
                Unit unit;
                try {
                    supportSQLiteStatementAcquire.executeUpdateDelete();
                    notesDao.database.setTransactionSuccessful();
                    unit = Unit.INSTANCE;
                } catch (Throwable th) {
                    notesDao.database.endTransaction();
                    notesDao.insertFolderStatement.release(supportSQLiteStatementAcquire);
                    throw th;
                }
                notesDao.database.endTransaction();
                notesDao.insertFolderStatement.release(supportSQLiteStatementAcquire);
                return unit;
            default:
                NotesDao simpleDao = (NotesDao) this.dao;
                simpleDao.database.assertNotMainThread();
                simpleDao.database.beginTransaction();
                try {
                    // The whole list goes in under one transaction. An empty list commits nothing.
                    simpleDao.insertAdapter.insert((List) this.value);
                    simpleDao.database.setTransactionSuccessful();
                    Unit unit2 = Unit.INSTANCE;
                    return unit2;
                } finally {
                    simpleDao.database.endTransaction();
                }
        }
    }

    public UpdateNoteTask(NotesDao notesDao, Folder folder) {
        this.kind = 0;
        this.dao = notesDao;
        this.value = folder;
    }
}
