/*
 * Supplies Room with the open helper for the notes database. On first open it creates the single
 * BaseNote table at schema version 1. On each open it starts Room's invalidation tracking of that
 * table, which is what lets Flows from NotesDao re-query after writes. It also hands out one
 * shared NotesDao.
 */
package dao;

import java.util.HashMap;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** The implementation of NotesDatabase that Room's builder looks up by this name. */
public final class NotesDatabase_Impl extends NotesDatabase {
    /**
     * volatile, so that the unlocked first check in getNotesDao sees a fully built dao made by
     * another thread.
     */
    private volatile NotesDao _notesDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1. The two strings after the delegate are the identity hashes that Room
        // records and compares on later opens.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // pinned and timestamp are NOT NULL numbers. labels, spans and items are NOT NULL
                // text, so something must be written even for empty values (NoteConverters writes
                // "[]"). type, folder, title and body may be NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `BaseNote` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `folder` TEXT, `title` TEXT, `pinned` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `labels` TEXT NOT NULL, `body` TEXT, `spans` TEXT NOT NULL, `items` TEXT NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `BaseNote`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened database and starts the tracker before any Flow query runs.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports the existing schema as valid without inspecting it.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "notes-1", "notes-1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks only the BaseNote table, with no shadow tables or views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "BaseNote");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread. The delete runs inside a transaction, so it commits
        // as one step.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BaseNote`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public NotesDao getNotesDao() {
        if (_notesDao != null) {
            return _notesDao;
        }
        // The second check, made under the lock, keeps two threads from each building their own
        // NotesDao.
        synchronized (this) {
            if (_notesDao == null) {
                _notesDao = new NotesDao(this);
            }
            return _notesDao;
        }
    }
}
