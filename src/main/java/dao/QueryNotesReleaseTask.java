/*
 * Runs a prepared Room query and turns every result row into a BaseNote, returning them as a List.
 * call() delegates to queryNotes(), whose two branches are identical, so the kind has no effect on
 * the result. The cursor is closed and the query released in the same finally block, so call()
 * should be made only once per task.
 */
package dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.sladjan.notespro.room.Folder;
import com.sladjan.notespro.room.NoteType;
import model.BaseNote;
import model.NoteConverters;

public class QueryNotesReleaseTask implements Callable {
    public final int kind;
    public final NotesDao dao;
    /**
     * The bound query is owned by this task and is released after its first run.
     */
    public final RoomSQLiteQuery query;

    public QueryNotesReleaseTask(NotesDao notesDao, RoomSQLiteQuery roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.dao = notesDao;
        this.query = roomSQLiteQuery;
    }

    @Override
    public Object call() throws JSONException {
        switch (this.kind) {
            case 0:
                return queryNotes();
            default:
                return queryNotes();
        }
    }

    public List queryNotes() throws JSONException {
        switch (this.kind) {
            case 0:
                // false returns the cursor without copying it into memory, and null means no
                // cancellation signal is used.
                Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    // Column indices are looked up by name once, before the loop;
                    // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks
                    // any of these ten columns.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
                    int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    int _cursorIndexOfSpans = CursorUtil.getColumnIndexOrThrow(_cursor, "spans");
                    int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
                    // Sizing the list to the row count avoids regrowth, and a query with no rows
                    // returns an empty list.
                    List _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // Type and folder are read without an isNull check, so a NULL column
                        // reaches toNoteType or toFolder as null.
                        String _tmp = _cursor.getString(_cursorIndexOfType);
                        NoteType _tmpType = NotesDao.toNoteType(this.dao, _tmp);
                        String _tmp2 = _cursor.getString(_cursorIndexOfFolder);
                        Folder _tmpFolder = NotesDao.toFolder(this.dao, _tmp2);
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        // Any non-zero integer counts as pinned: 1 becomes true, 0 becomes false,
                        // and 2 would also be true.
                        boolean _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        // Labels, spans and items are mapped to null for a NULL column before
                        // conversion, so the converters receive null in that case.
                        String _tmp3 = _cursor.isNull(_cursorIndexOfLabels) ? null : _cursor.getString(_cursorIndexOfLabels);
                        HashSet _tmpLabels = NoteConverters.toLabels(_tmp3);
                        String _tmpBody = _cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody);
                        String _tmp4 = _cursor.isNull(_cursorIndexOfSpans) ? null : _cursor.getString(_cursorIndexOfSpans);
                        List _tmpSpans = NoteConverters.toSpans(_tmp4);
                        String _tmpItems = _cursor.isNull(_cursorIndexOfItems) ? null : _cursor.getString(_cursorIndexOfItems);
                        // Constructor arguments follow the same column order the insertion adapter
                        // binds: id, type, folder, title, pinned, timestamp, labels, body, spans,
                        // items.
                        _result.add(new BaseNote(_tmpId, _tmpType, _tmpFolder, _tmpTitle, _tmpPinned, _tmpTimestamp, _tmpLabels, _tmpBody, _tmpSpans, NoteConverters.toItems(_tmpItems)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    this.query.release();
                }
            default:
                // This branch runs the same mapping as kind 0, so a change to one branch must be
                // made to the other.
                Cursor _cursor2 = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    int _cursorIndexOfId2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "id");
                    int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "type");
                    int _cursorIndexOfFolder2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "folder");
                    int _cursorIndexOfTitle2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "title");
                    int _cursorIndexOfPinned2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "pinned");
                    int _cursorIndexOfTimestamp2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "timestamp");
                    int _cursorIndexOfLabels2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "labels");
                    int _cursorIndexOfBody2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "body");
                    int _cursorIndexOfSpans2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "spans");
                    int _cursorIndexOfItems2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "items");
                    List _result2 = new ArrayList(_cursor2.getCount());
                    while (_cursor2.moveToNext()) {
                        long _tmpId2 = _cursor2.getLong(_cursorIndexOfId2);
                        String _tmp5 = _cursor2.getString(_cursorIndexOfType2);
                        NoteType _tmpType2 = NotesDao.toNoteType(this.dao, _tmp5);
                        String _tmp6 = _cursor2.getString(_cursorIndexOfFolder2);
                        Folder _tmpFolder2 = NotesDao.toFolder(this.dao, _tmp6);
                        String _tmpTitle2 = _cursor2.isNull(_cursorIndexOfTitle2) ? null : _cursor2.getString(_cursorIndexOfTitle2);
                        boolean _tmpPinned2 = _cursor2.getInt(_cursorIndexOfPinned2) != 0;
                        long _tmpTimestamp2 = _cursor2.getLong(_cursorIndexOfTimestamp2);
                        String _tmp7 = _cursor2.isNull(_cursorIndexOfLabels2) ? null : _cursor2.getString(_cursorIndexOfLabels2);
                        HashSet _tmpLabels2 = NoteConverters.toLabels(_tmp7);
                        String _tmpBody2 = _cursor2.isNull(_cursorIndexOfBody2) ? null : _cursor2.getString(_cursorIndexOfBody2);
                        String _tmp8 = _cursor2.isNull(_cursorIndexOfSpans2) ? null : _cursor2.getString(_cursorIndexOfSpans2);
                        List _tmpSpans2 = NoteConverters.toSpans(_tmp8);
                        String _tmpItems2 = _cursor2.isNull(_cursorIndexOfItems2) ? null : _cursor2.getString(_cursorIndexOfItems2);
                        _result2.add(new BaseNote(_tmpId2, _tmpType2, _tmpFolder2, _tmpTitle2, _tmpPinned2, _tmpTimestamp2, _tmpLabels2, _tmpBody2, _tmpSpans2, NoteConverters.toItems(_tmpItems2)));
                    }
                    return _result2;
                } finally {
                    _cursor2.close();
                    // After release Room may hand this query object out for another statement, so
                    // this task must not be called again.
                    this.query.release();
                }
        }
    }
}
