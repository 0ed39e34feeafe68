/*
 * Runs a prepared Room query and maps each row to a BaseNote, returning a fresh List on every
 * call. call() goes to queryNotes(), whose three branches run the same mapping, so the kind only
 * picks which copy runs. The cursor is closed after each run but the query is kept, so the same
 * task can be called again and again. The query goes back to Room only in finalize().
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

public class QueryNotesTask implements Callable {
    public final int kind;
    public final NotesDao dao;
    /**
     * The query is kept for the task's whole lifetime and is re-executed on each call.
     */
    public final RoomSQLiteQuery query;

    public QueryNotesTask(NotesDao notesDao, RoomSQLiteQuery roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.dao = notesDao;
        this.query = roomSQLiteQuery;
    }

    @Override
    public Object call() throws JSONException {
        // All three cases return the same mapping; any kind other than 0 and 1 falls to default.
        switch (this.kind) {
            case 0:
                return queryNotes();
            case 1:
                return queryNotes();
            default:
                return queryNotes();
        }
    }

    @Override
    public void finalize() {
        switch (this.kind) {
            case 0:
                // Each case does the same release; none touches a cursor, because queryNotes has
                // already closed it.
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }

    /**
     * Builds the list by resolving column indices, reading each row's ten columns, converting
     * stored strings back into types, sets and lists, and adding one BaseNote per row.
     */
    public List queryNotes() throws JSONException {
        switch (this.kind) {
            case 0:
                // false leaves the cursor uncopied and null gives no cancellation signal; the
                // query is not released afterward, which is what lets call() run again.
                Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    // Indices are resolved once per call; getColumnIndexOrThrow throws
                    // IllegalArgumentException if the result has no column of that name, for
                    // example with a query that selects only id.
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
                    // Capacity matches the row count; zero rows give an empty list, never null.
                    List _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // getString returns null for a NULL type or folder, and that null goes
                        // straight to the converter with no check.
                        String _tmp = _cursor.getString(_cursorIndexOfType);
                        NoteType _tmpType = NotesDao.toNoteType(this.dao, _tmp);
                        String _tmp2 = _cursor.getString(_cursorIndexOfFolder);
                        Folder _tmpFolder = NotesDao.toFolder(this.dao, _tmp2);
                        // Nullable text columns are checked with isNull first and become null when
                        // the column is NULL.
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        // Pinned is true for any non-zero value: 1 gives true and 0 gives false.
                        boolean _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        String _tmp3 = _cursor.isNull(_cursorIndexOfLabels) ? null : _cursor.getString(_cursorIndexOfLabels);
                        // toLabels receives null when the column is NULL, and its result becomes
                        // the note's label set.
                        HashSet _tmpLabels = NoteConverters.toLabels(_tmp3);
                        String _tmpBody = _cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody);
                        String _tmp4 = _cursor.isNull(_cursorIndexOfSpans) ? null : _cursor.getString(_cursorIndexOfSpans);
                        List _tmpSpans = NoteConverters.toSpans(_tmp4);
                        String _tmpItems = _cursor.isNull(_cursorIndexOfItems) ? null : _cursor.getString(_cursorIndexOfItems);
                        // Arguments follow BaseNote's constructor order, which matches the column
                        // order the insertion adapter binds.
                        _result.add(new BaseNote(_tmpId, _tmpType, _tmpFolder, _tmpTitle, _tmpPinned, _tmpTimestamp, _tmpLabels, _tmpBody, _tmpSpans, NoteConverters.toItems(_tmpItems)));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query stays bound for the next call.
                    _cursor.close();
                }
            case 1:
                // This branch runs the same mapping as case 0, so keep all three branches
                // identical when changing the column set.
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
                    // Each moveToNext advances one row; after the last row it returns false and
                    // the loop ends.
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
                        // A JSONException from a converter leaves the loop, closes the cursor in
                        // finally and propagates out of call().
                        _result2.add(new BaseNote(_tmpId2, _tmpType2, _tmpFolder2, _tmpTitle2, _tmpPinned2, _tmpTimestamp2, _tmpLabels2, _tmpBody2, _tmpSpans2, NoteConverters.toItems(_tmpItems2)));
                    }
                    return _result2;
                } finally {
                    // The cursor is closed on success and on failure alike.
                    _cursor2.close();
                }
            default:
                // Default covers every kind other than 0 and 1 with the same code.
                Cursor _cursor3 = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    int _cursorIndexOfId3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "id");
                    int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "type");
                    int _cursorIndexOfFolder3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "folder");
                    int _cursorIndexOfTitle3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "title");
                    int _cursorIndexOfPinned3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "pinned");
                    int _cursorIndexOfTimestamp3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "timestamp");
                    int _cursorIndexOfLabels3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "labels");
                    int _cursorIndexOfBody3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "body");
                    int _cursorIndexOfSpans3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "spans");
                    int _cursorIndexOfItems3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "items");
                    // A row count of 3, for example, gives a list of capacity 3 that holds three
                    // notes after the loop.
                    List _result3 = new ArrayList(_cursor3.getCount());
                    while (_cursor3.moveToNext()) {
                        long _tmpId3 = _cursor3.getLong(_cursorIndexOfId3);
                        String _tmp9 = _cursor3.getString(_cursorIndexOfType3);
                        NoteType _tmpType3 = NotesDao.toNoteType(this.dao, _tmp9);
                        String _tmp10 = _cursor3.getString(_cursorIndexOfFolder3);
                        Folder _tmpFolder3 = NotesDao.toFolder(this.dao, _tmp10);
                        String _tmpTitle3 = _cursor3.isNull(_cursorIndexOfTitle3) ? null : _cursor3.getString(_cursorIndexOfTitle3);
                        boolean _tmpPinned3 = _cursor3.getInt(_cursorIndexOfPinned3) != 0;
                        long _tmpTimestamp3 = _cursor3.getLong(_cursorIndexOfTimestamp3);
                        String _tmp11 = _cursor3.isNull(_cursorIndexOfLabels3) ? null : _cursor3.getString(_cursorIndexOfLabels3);
                        // Spans and items pass through their converters in the same way, with a
                        // NULL column arriving as null.
                        HashSet _tmpLabels3 = NoteConverters.toLabels(_tmp11);
                        String _tmpBody3 = _cursor3.isNull(_cursorIndexOfBody3) ? null : _cursor3.getString(_cursorIndexOfBody3);
                        String _tmp12 = _cursor3.isNull(_cursorIndexOfSpans3) ? null : _cursor3.getString(_cursorIndexOfSpans3);
                        List _tmpSpans3 = NoteConverters.toSpans(_tmp12);
                        String _tmpItems3 = _cursor3.isNull(_cursorIndexOfItems3) ? null : _cursor3.getString(_cursorIndexOfItems3);
                        _result3.add(new BaseNote(_tmpId3, _tmpType3, _tmpFolder3, _tmpTitle3, _tmpPinned3, _tmpTimestamp3, _tmpLabels3, _tmpBody3, _tmpSpans3, NoteConverters.toItems(_tmpItems3)));
                    }
                    return _result3;
                } finally {
                    // As in the other branches, the query itself is not released until finalize().
                    _cursor3.close();
                }
        }
    }
}
