/*
 * Tests each NotesDao call against a fresh in-memory NotesDatabase under Robolectric. Each test
 * writes rows through the dao and reads them back through getAllNotes, a Flow's first emission or
 * the label lookup. It then compares titles or single fields. The helpers run each suspend call to
 * completion with runBlocking, so plain Java code can use its return value. The database is
 * rebuilt before every test and closed after it, so no rows or ids carry over between tests.
 */
package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.sqlite.SQLiteConstraintException;
import androidx.room.Room;
import com.sladjan.notespro.room.Folder;
import com.sladjan.notespro.room.NoteType;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import model.BaseNote;

/** One test a job of ../shared/JOBS.md, through NotesDatabase in memory and its NotesDao. */
@RunWith(RobolectricTestRunner.class)
public class NotesDaoTest {
    private NotesDatabase database;
    private NotesDao dao;

    @Before
    public void open() {
        // An in-memory database is gone once closed, so each test starts empty and autoincrement
        // ids start again at 1.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), NotesDatabase.class).build();
        dao = database.getNotesDao();
    }

    @After
    public void close() {
        database.close();
    }

    /**
     * The lambda receives the coroutine's continuation c and passes it to the dao. runBlocking
     * holds this thread until the call yields its value, whether it suspended or not, and rethrows
     * any exception the call throws.
     */
    private static Object run(Function2<CoroutineScope, Continuation<Object>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /**
     * Builds a NOTE-type note whose body is "body of " plus the title, with the given labels and
     * empty spans and items; id 0 asks for a new row.
     */
    private static BaseNote note(long id, Folder folder, String title, boolean pinned, long timestamp, String... labels) {
        return new BaseNote(id, NoteType.NOTE, folder, title, pinned, timestamp, new HashSet(Arrays.asList(labels)),
                "body of " + title, new ArrayList(), new ArrayList());
    }

    private List all() throws InterruptedException {
        return (List) run((scope, c) -> dao.getAllNotes(c));
    }

    private static List<String> titles(Object notes) {
        List<String> titles = new ArrayList<>();
        for (Object note : (List) notes) {
            titles.add(((BaseNote) note).title);
        }
        return titles;
    }

    /**
     * Linear search over getAllNotes; returns null when no row has the id.
     */
    private BaseNote byId(long id) throws InterruptedException {
        for (Object note : all()) {
            if (((BaseNote) note).id == id) {
                return (BaseNote) note;
            }
        }
        return null;
    }

    /**
     * Saves through the list form of insert, which the tests expect to replace rows with the same
     * id.
     */
    private void save(BaseNote... notes) throws InterruptedException {
        run((scope, c) -> dao.insert(Arrays.asList(notes), c));
    }

    @Test
    public void insertGivesRowIdAndReplacesAnExistingId() throws Exception {
        // Id 0 asks for a new row, so ids 1 and 2 come back. Then id 1 replaces its own row and
        // keeps its id.
        assertEquals(1L, run((scope, c) -> dao.insert(note(0, Folder.NOTES, "first", false, 1), c)));
        assertEquals(2L, run((scope, c) -> dao.insert(note(0, Folder.NOTES, "second", false, 2), c)));
        assertEquals(1L, run((scope, c) -> dao.insert(note(1, Folder.NOTES, "first again", false, 3), c)));
        assertEquals(Arrays.asList("first again", "second"), titles(all()));
    }

    @Test
    public void insertNewAddsAFreeIdAndATakenIdThrowsAndChangesNothing() throws Exception {
        run((scope, c) -> dao.insertNew(note(5, Folder.NOTES, "kept", false, 1), c));
        // Inserting id 5 again through insertNew must throw, and the checks below show the first
        // row untouched.
        assertThrows(SQLiteConstraintException.class,
                () -> run((scope, c) -> dao.insertNew(note(5, Folder.ARCHIVED, "lost", true, 2), c)));
        BaseNote kept = byId(5);
        assertEquals("kept", kept.title);
        assertEquals(Folder.NOTES, kept.folder);
        assertEquals(1, all().size());
    }

    @Test
    public void insertOfAListReplacesSameIds() throws Exception {
        save(note(1, Folder.NOTES, "a", false, 1), note(2, Folder.NOTES, "b", false, 2));
        save(note(2, Folder.NOTES, "b2", false, 3), note(3, Folder.NOTES, "c", false, 4));
        assertEquals(Arrays.asList("a", "b2", "c"), titles(all()));
    }

    @Test
    public void insertListReplacesSameIds() throws Exception {
        run((scope, c) -> dao.insertList(Arrays.asList(note(1, Folder.NOTES, "a", false, 1)), c));
        run((scope, c) -> dao.insertList(Arrays.asList(note(1, Folder.NOTES, "a2", false, 2), note(2, Folder.NOTES, "b", false, 3)), c));
        assertEquals(Arrays.asList("a2", "b"), titles(all()));
    }

    @Test
    public void insertAllWritesEveryNoteOrNone() throws Exception {
        run((scope, c) -> dao.insertAll(Arrays.asList(note(1, Folder.NOTES, "a", false, 1), note(2, Folder.NOTES, "b", false, 2)), c));
        // Note 3 is new but id 1 is taken, so the whole batch must fail and note 3 must be absent
        // afterwards.
        assertThrows(SQLiteConstraintException.class, () -> run((scope, c) -> dao.insertAll(
                Arrays.asList(note(3, Folder.NOTES, "c", false, 3), note(1, Folder.NOTES, "a2", false, 4)), c)));
        assertEquals(Arrays.asList("a", "b"), titles(all()));
    }

    @Test
    public void updateFolderMovesOneNote() throws Exception {
        save(note(1, Folder.NOTES, "a", false, 1), note(2, Folder.NOTES, "b", false, 2));
        run((scope, c) -> dao.updateFolder(2, Folder.ARCHIVED, c));
        assertEquals(Folder.NOTES, byId(1).folder);
        assertEquals(Folder.ARCHIVED, byId(2).folder);
    }

    @Test
    public void updateLabelsSetsTheLabelsOfOneNote() throws Exception {
        save(note(1, Folder.NOTES, "a", false, 1, "old"), note(2, Folder.NOTES, "b", false, 2, "other"));
        run((scope, c) -> dao.updateLabels(1, new HashSet(Arrays.asList("work", "home")), c));
        assertEquals(new HashSet(Arrays.asList("work", "home")), byId(1).labels);
        assertEquals(new HashSet(Arrays.asList("other")), byId(2).labels);
    }

    @Test
    public void updatePinnedPinsAndUnpins() throws Exception {
        save(note(1, Folder.NOTES, "a", false, 1), note(2, Folder.NOTES, "b", true, 2));
        run((scope, c) -> dao.updatePinned(1, true, c));
        run((scope, c) -> dao.updatePinned(2, false, c));
        assertTrue(byId(1).pinned);
        assertFalse(byId(2).pinned);
    }

    @Test
    public void deleteFromEmptiesOneFolder() throws Exception {
        // Two DELETED notes surround one NOTES note; only the NOTES note should remain.
        save(note(1, Folder.DELETED, "a", false, 1), note(2, Folder.NOTES, "b", false, 2), note(3, Folder.DELETED, "c", false, 3));
        run((scope, c) -> dao.deleteFrom(Folder.DELETED, c));
        assertEquals(Arrays.asList("b"), titles(all()));
    }

    @Test
    public void getFromListsAFolderPinnedFirstThenNewest() throws Exception {
        save(note(1, Folder.NOTES, "old", false, 1), note(2, Folder.NOTES, "new", false, 3),
                note(3, Folder.NOTES, "pinned old", true, 2), note(4, Folder.ARCHIVED, "elsewhere", true, 4));
        // first takes the Flow's first emission, which is the list as the query returns it now.
        Object notes = run((scope, c) -> FlowKt.first(dao.getFrom(Folder.NOTES), c));
        // The pinned note comes first despite its timestamp 2, then timestamps 3 and 1. The
        // ARCHIVED note is left out even though it is pinned.
        assertEquals(Arrays.asList("pinned old", "new", "old"), titles(notes));
    }

    @Test
    public void getBaseNotesByKeywordMatchesTitleOrBodyInAFolder() throws Exception {
        save(note(1, Folder.NOTES, "shopping", false, 1), note(2, Folder.NOTES, "plans", false, 2),
                note(3, Folder.NOTES, "other", false, 3), note(4, Folder.ARCHIVED, "old shopping", false, 4),
                new BaseNote(5, NoteType.NOTE, Folder.NOTES, "trip", true, 0, new HashSet(), "go shopping", new ArrayList(), new ArrayList()));
        // "shop" matches "shopping" by title and "trip" by its body "go shopping". "trip" leads as
        // the only pinned match, and "old shopping" is in another folder.
        Object notes = run((scope, c) -> FlowKt.first(dao.getBaseNotesByKeyword("shop", Folder.NOTES), c));
        assertEquals(Arrays.asList("trip", "shopping"), titles(notes));
    }

    @Test
    public void getBaseNotesByLabelListsTheNotesThatCarryIt() throws Exception {
        save(note(1, Folder.NOTES, "a", false, 1, "work"), note(2, Folder.ARCHIVED, "b", true, 2, "work", "home"),
                note(3, Folder.NOTES, "c", false, 3, "homework"), note(4, Folder.NOTES, "d", false, 4, "work"));
        Object notes = run((scope, c) -> FlowKt.first(dao.getBaseNotesByLabel("work"), c));
        // The label search ignores folders, so the archived, pinned "b" leads, then "d" (timestamp
        // 4) and "a" (timestamp 1). "c" fails because its label "homework" has no quote right
        // before "work".
        assertEquals(Arrays.asList("b", "d", "a"), titles(notes));
    }

    @Test
    public void getListOfBaseNotesByLabelKeepsOnlyTheExactLabel() throws Exception {
        save(note(1, Folder.NOTES, "a", false, 1, "work"), note(2, Folder.NOTES, "b", false, 2, "Work"),
                note(3, Folder.NOTES, "c", false, 3, "home"));
        // "Work" passes SQL's case-insensitive LIKE but the exact check drops it. An unknown label
        // gives an empty list, not null.
        assertEquals(Arrays.asList("a"), titles(run((scope, c) -> dao.getListOfBaseNotesByLabel("work", c))));
        assertEquals(Arrays.asList(), titles(run((scope, c) -> dao.getListOfBaseNotesByLabel("school", c))));
    }

    @Test
    public void getAllNotesReadsBackEveryField() throws Exception {
        // Spans and items are compared through toString, which gives their JSON text, since the
        // notes read back hold new JSONObject instances.
        List spans = Arrays.asList(new JSONObject().put("start", 0).put("end", 4).put("bold", true));
        List items = Arrays.asList(new JSONObject().put("body", "milk").put("checked", false),
                new JSONObject().put("body", "eggs").put("checked", true));
        BaseNote full = new BaseNote(7, NoteType.LIST, Folder.ARCHIVED, "groceries", true, 1234,
                new HashSet(Arrays.asList("home", "food")), "to buy", spans, items);
        // Null type, folder, title and body, plus an empty label set and empty span and item
        // lists, cover the nullable columns and the empty JSON case.
        BaseNote empty = new BaseNote(8, null, null, null, false, 5, new HashSet(), null, new ArrayList(), new ArrayList());
        save(full, empty);
        List notes = all();
        assertEquals(2, notes.size());
        BaseNote read = (BaseNote) notes.get(0);
        assertEquals(7, read.id);
        assertEquals(NoteType.LIST, read.type);
        assertEquals(Folder.ARCHIVED, read.folder);
        assertEquals("groceries", read.title);
        assertTrue(read.pinned);
        assertEquals(1234, read.timestamp);
        assertEquals(full.labels, read.labels);
        assertEquals("to buy", read.body);
        assertEquals(spans.toString(), read.spans.toString());
        assertEquals(items.toString(), read.items.toString());
        BaseNote blank = (BaseNote) notes.get(1);
        assertNull(blank.type);
        assertNull(blank.folder);
        assertNull(blank.title);
        assertNull(blank.body);
        assertTrue(blank.labels.isEmpty() && blank.spans.isEmpty() && blank.items.isEmpty());
    }
}
