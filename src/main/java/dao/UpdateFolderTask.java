/*
 * Writes one column of a single note, chosen by which constructor built the task. The Folder
 * constructor sets kind 0 and runs updateFolderStatement. The HashSet constructor sets kind 1 and
 * runs updateLabelsStatement with the labels written as a JSON array. In both cases parameter 1 is
 * the new value and parameter 2 is the note id, and the statement is bound before the transaction
 * and released after it ends.
 */
package dao;

import java.util.HashSet;
import java.util.concurrent.Callable;

import org.json.JSONArray;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.sladjan.notespro.room.Folder;
import kotlin.Unit;

public class UpdateFolderTask implements Callable {
    public final int kind;
    public final NotesDao dao;
    public final long id;
    /**
     * Holds a Folder for kind 0 or a HashSet of labels for kind 1; execute() casts it according to
     * the kind.
     */
    public final Object value;

    public UpdateFolderTask(NotesDao notesDao, HashSet hashSet, long id) {
        this.kind = 1;
        this.dao = notesDao;
        this.value = hashSet;
        this.id = id;
    }

    @Override
    public Object call() {
        switch (this.kind) {
            case 0:
                return execute();
            default:
                return execute();
        }
    }

    public Unit execute() {
        switch (this.kind) {
            case 0:
                SupportSQLiteStatement stmt = this.dao.updateFolderStatement.acquire();
                Folder folder = (Folder) this.value;
                // A null folder is written as SQL NULL instead of passing through fromFolder.
                if (folder == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, this.dao.fromFolder(folder));
                }
                stmt.bindLong(2, this.id);
                this.dao.database.assertNotMainThread();
                this.dao.database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    this.dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction runs before release, so the statement stays held until the
                    // commit or rollback is done.
                    this.dao.database.endTransaction();
                    this.dao.updateFolderStatement.release(stmt);
                }
            default:
                SupportSQLiteStatement stmt2 = this.dao.updateLabelsStatement.acquire();
                HashSet labels = (HashSet) this.value;
                // Labels become a JSON array string; a set of "work" and "home" gives
                // ["work","home"] or ["home","work"], because HashSet order is not fixed.
                String labelsString = new JSONArray(labels).toString();
                stmt2.bindString(1, labelsString);
                stmt2.bindLong(2, this.id);
                this.dao.database.assertNotMainThread();
                this.dao.database.beginTransaction();
                try {
                    stmt2.executeUpdateDelete();
                    this.dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    this.dao.database.endTransaction();
                    this.dao.updateLabelsStatement.release(stmt2);
                }
        }
    }

    public UpdateFolderTask(NotesDao notesDao, Folder folder, long id) {
        this.kind = 0;
        this.dao = notesDao;
        this.value = folder;
        this.id = id;
    }
}
