/*
 * Runs every read and write on the single BaseNote table through Room's coroutine helpers. The
 * suspend-style methods hand a task and the caller's Continuation to CoroutinesRoom.execute and
 * return its result or the suspension marker. getFrom and the two search methods instead return
 * Flows that createFlow re-runs after the BaseNote table changes. The constructor builds two
 * insertion adapters and the four NoteStatement kinds once, and passes this dao to each task it
 * creates. Folder and NoteType values go into SQL as their enum names and come back through
 * valueOf.
 */
package dao;

import java.util.HashSet;
import java.util.List;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import com.sladjan.notespro.room.Folder;
import com.sladjan.notespro.room.NoteType;
import defaults.BaseNoteDaoDefaultImpls;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import model.BaseNote;

/**
 * The notes DAO. Each call starts one task: writes and one-shot reads run through
 * CoroutinesRoom.execute, live lists through CoroutinesRoom.createFlow over the table BaseNote.
 */
public class NotesDao {
    public final RoomDatabase database;
    public final NoteInsertionAdapter insertionAdapter;
    /**
     * Same object as insertionAdapter, the kind 0 adapter; the two names share one instance.
     */
    public final NoteInsertionAdapter insertAdapter;
    public final NoteInsertionAdapter insertStatement;
    /**
     * Same object as insertStatement, the kind 1 adapter.
     */
    public final NoteInsertionAdapter batchInsertStatement;
    /**
     * These four fields hold NoteStatement kinds 0 to 3 in field order: set folder, set labels,
     * set pinned, then delete by folder.
     */
    public final SharedSQLiteStatement updateFolderStatement;
    public final SharedSQLiteStatement updateLabelsStatement;
    public final SharedSQLiteStatement updatePinnedStatement;
    public final SharedSQLiteStatement deleteFolderStatement;

    /**
     * Builds each adapter and statement once per dao, because Room's shared statements reuse one
     * compiled statement across calls.
     */
    public NotesDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new NoteInsertionAdapter(this, roomDatabase, 0);
        this.insertAdapter = this.insertionAdapter;
        this.insertStatement = new NoteInsertionAdapter(this, roomDatabase, 1);
        this.batchInsertStatement = this.insertStatement;
        this.updateFolderStatement = new NoteStatement(roomDatabase, 0);
        this.updateLabelsStatement = new NoteStatement(roomDatabase, 1);
        this.updatePinnedStatement = new NoteStatement(roomDatabase, 2);
        this.deleteFolderStatement = new NoteStatement(roomDatabase, 3);
    }

    /** Saves a note and returns its row id; id 0 makes a new row, an existing id is replaced. */
    public Object insert(BaseNote baseNote, Continuation continuation) {
        // The true flag runs the task inside a transaction. InsertTask kind 1 here and kind 0 in
        // insertNew are the only difference between the two methods.
        return CoroutinesRoom.execute(this.database, true, new InsertTask(this, baseNote, 1), continuation);
    }

    /** Adds a note whose id is free; a taken id throws. */
    public Object insertNew(BaseNote baseNote, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertTask(this, baseNote, 0), continuation);
    }

    /**
     * Saves the whole list in one transaction through BatchInsertTask kind 0; insertAll differs
     * only in passing kind 1. The tests expect rows with the same id to be replaced.
     */
    public Object insert(List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new BatchInsertTask(this, list, 0), continuation);
    }

    /**
     * Runs the list through UpdateNoteTask, the same task class that deleteFrom builds with a
     * Folder; the tests expect it to replace rows with the same id.
     */
    public Object insertList(List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateNoteTask(this, list), continuation);
    }

    /** Inserts every note or none: one taken id rolls the whole batch back. */
    public Object insertAll(List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new BatchInsertTask(this, list, 1), continuation);
    }

    /**
     * updateFolder and updateLabels both build an UpdateFolderTask, told apart only by the
     * argument type: a Folder here, a HashSet in updateLabels.
     */
    public Object updateFolder(long id, Folder folder, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateFolderTask(this, folder, id), continuation);
    }

    public Object updateLabels(long id, HashSet labels, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateFolderTask(this, labels, id), continuation);
    }

    public Object updatePinned(long id, boolean pinned, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdatePinnedTask(this, pinned, id), continuation);
    }

    /** Deletes every note in the folder. */
    public Object deleteFrom(Folder folder, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateNoteTask(this, folder), continuation);
    }

    public Flow getFrom(Folder folder) {
        // Two sort keys: pinned notes (stored as 1) come before unpinned ones (0), then the newest
        // timestamp comes first. With (pinned, timestamp) pairs (false, 1), (false, 3) and (true,
        // 2), the order is the pinned note, then 3, then 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BaseNote WHERE folder = ? ORDER BY pinned DESC, timestamp DESC", 1);
        // Index 1 is the first placeholder. A null folder throws NullPointerException from name()
        // here, before any query runs.
        query.bindString(1, fromFolder(folder));
        // false means no transaction. The table array makes Room query again and emit a new list
        // after each write to BaseNote.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"BaseNote"}, new QueryNotesTask(this, query, 0));
    }

    public Flow getBaseNotesByKeyword(String keyword, Folder folder) {
        // Three placeholders: the folder, then the keyword once for title and once for body, so
        // the keyword is bound twice and either column may contain it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BaseNote WHERE folder = ? AND (title LIKE '%' || ? || '%' OR body LIKE '%' || ? || '%') ORDER BY pinned DESC, timestamp DESC", 3);
        query.bindString(1, fromFolder(folder));
        query.bindString(2, keyword);
        query.bindString(3, keyword);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"BaseNote"}, new QueryNotesTask(this, query, 1));
    }

    public Flow getBaseNotesByLabel(String label) {
        // The pattern wraps the label in double quotes, as in the JSON array text that
        // NoteConverters.fromLabels writes. For "work" it is %"work"%, which matches
        // ["work","home"] but not ["homework"], because no quote comes right before "work" there.
        // There is no folder filter, so every folder is searched.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BaseNote WHERE labels LIKE '%\"' || ? || '\"%' ORDER BY pinned DESC, timestamp DESC", 1);
        query.bindString(1, label);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"BaseNote"}, new QueryNotesTask(this, query, 2));
    }

    /** The notes whose labels contain the label exactly. */
    public Object getListOfBaseNotesByLabel(String label, Continuation continuation) {
        // Delegates to the static helper, which calls getListOfBaseNotesByLabelImpl and then keeps
        // only exact, case-sensitive label matches.
        return BaseNoteDaoDefaultImpls.getListOfBaseNotesByLabel(this, label, continuation);
    }

    /** The notes whose labels text matches the label; SQLite's LIKE ignores ASCII case. */
    public Object getListOfBaseNotesByLabelImpl(String label, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BaseNote WHERE labels LIKE '%\"' || ? || '\"%'", 1);
        query.bindString(1, label);
        // Runs outside a transaction and passes a cancellation signal, so cancelling the coroutine
        // can stop the read.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new QueryNotesReleaseTask(this, query, 0), continuation);
    }

    public Object getAllNotes(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BaseNote", 0);
        // There is no ORDER BY, so the rows come back in SQLite's own order with no sort promised.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new QueryNotesReleaseTask(this, query, 1), continuation);
    }

    public static String fromNoteType(NotesDao notesDao, NoteType noteType) {
        return noteType.name();
    }

    public static NoteType toNoteType(NotesDao notesDao, String value) {
        // NULL column text maps to a null type. Text other than NOTE or LIST makes valueOf throw
        // IllegalArgumentException.
        return value == null ? null : NoteType.valueOf(value);
    }

    /**
     * Gives the text bound into the queries above, such as "ARCHIVED". A null folder throws
     * NullPointerException.
     */
    public String fromFolder(Folder folder) {
        return folder.name();
    }

    public static Folder toFolder(NotesDao notesDao, String value) {
        // Same rule as toNoteType: NULL stays null, and an unknown name throws
        // IllegalArgumentException.
        return value == null ? null : Folder.valueOf(value);
    }
}
