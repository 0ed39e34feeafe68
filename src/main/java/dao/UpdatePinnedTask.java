/*
 * Sets the pinned flag of one note, by id, in its own transaction and returns Unit.
 */
package dao;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public class UpdatePinnedTask implements Callable {
    public final NotesDao dao;
    public final boolean pinned;
    public final long id;

    public UpdatePinnedTask(NotesDao notesDao, boolean pinned, long id) {
        this.dao = notesDao;
        this.pinned = pinned;
        this.id = id;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement stmt = this.dao.updatePinnedStatement.acquire();
        // true binds 1 and false binds 0, the same encoding the insertion adapter uses for pinned.
        stmt.bindLong(1, this.pinned ? 1L : 0L);
        stmt.bindLong(2, this.id);
        this.dao.database.assertNotMainThread();
        this.dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The statement is released after the transaction ends, whether the update succeeded
            // or threw.
            this.dao.database.endTransaction();
            this.dao.updatePinnedStatement.release(stmt);
        }
    }
}
