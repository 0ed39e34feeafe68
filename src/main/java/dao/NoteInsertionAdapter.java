/*
 * Supplies Room with the SQL and the parameter binding for writing one BaseNote row. The kind set
 * at construction picks the conflict rule of the INSERT: 0 replaces an existing row and any other
 * kind aborts. Binding is the same for every kind. Columns are bound by position, so the column
 * order in createQuery and the parameter order in bindNote must stay in step.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import model.BaseNote;
import model.NoteConverters;

public class NoteInsertionAdapter extends EntityInsertionAdapter {
    /**
     * Selects the INSERT variant in createQuery; bind and bindNote run identical code for every
     * value.
     */
    public final int kind;
    /**
     * Used for the note type and folder conversions during binding.
     */
    public final NotesDao dao;

    public NoteInsertionAdapter(NotesDao notesDao, RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
        this.dao = notesDao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 0:
                bindNote(statement, (BaseNote) entity);
                return;
            default:
                bindNote(statement, (BaseNote) entity);
                return;
        }
    }

    public void bindNote(SupportSQLiteStatement statement, BaseNote baseNote) {
        switch (this.kind) {
            case 0:
                // Parameter 1 feeds nullif(?, 0), so an id of 0 is written as NULL and any other
                // id, say 42, is written as is.
                statement.bindLong(1, baseNote.id);
                // Type, folder, title and body are bound as SQL NULL when null, because bindString
                // rejects a null value.
                if (baseNote.type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, NotesDao.fromNoteType(this.dao, baseNote.type));
                }
                if (baseNote.folder == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, this.dao.fromFolder(baseNote.folder));
                }
                if (baseNote.title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, baseNote.title);
                }
                // Pinned is stored as an integer, true as 1 and false as 0, which matches the
                // getInt != 0 read in the query tasks.
                statement.bindLong(5, baseNote.pinned ? 1L : 0L);
                statement.bindLong(6, baseNote.timestamp);
                // Labels, spans and items have no null branch, so each converter's result must be
                // non-null before it reaches bindString.
                statement.bindString(7, NoteConverters.fromLabels(baseNote.labels));
                if (baseNote.body == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, baseNote.body);
                }
                String strFromSpans = NoteConverters.fromSpans(baseNote.spans);
                statement.bindString(9, strFromSpans);
                String strFromItems = NoteConverters.fromItems(baseNote.items);
                statement.bindString(10, strFromItems);
                return;
            default:
                statement.bindLong(1, baseNote.id);
                if (baseNote.type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, NotesDao.fromNoteType(this.dao, baseNote.type));
                }
                if (baseNote.folder == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, this.dao.fromFolder(baseNote.folder));
                }
                if (baseNote.title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, baseNote.title);
                }
                statement.bindLong(5, baseNote.pinned ? 1L : 0L);
                statement.bindLong(6, baseNote.timestamp);
                statement.bindString(7, NoteConverters.fromLabels(baseNote.labels));
                if (baseNote.body == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, baseNote.body);
                }
                String strFromSpans2 = NoteConverters.fromSpans(baseNote.spans);
                statement.bindString(9, strFromSpans2);
                String strFromItems2 = NoteConverters.fromItems(baseNote.items);
                statement.bindString(10, strFromItems2);
                return;
        }
    }

    @Override
    public String createQuery() {
        switch (this.kind) {
            case 0:
                // OR REPLACE deletes any row that conflicts with the new one, such as an existing
                // note with the same id, and then inserts the new row.
                return "INSERT OR REPLACE INTO `BaseNote` (`id`,`type`,`folder`,`title`,`pinned`,`timestamp`,`labels`,`body`,`spans`,`items`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            default:
                // OR ABORT fails the statement on a conflict and undoes only that statement's
                // changes.
                return "INSERT OR ABORT INTO `BaseNote` (`id`,`type`,`folder`,`title`,`pinned`,`timestamp`,`labels`,`body`,`spans`,`items`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
        }
    }
}
