/*
 * Shows the dao used end to end on a throwaway in-memory database. It inserts four new notes, pins
 * note 1, moves note 3 to ARCHIVED, then lists both folders and the "work" label. Each result is
 * printed rather than asserted, so the output is meant to be read.
 */
package dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

/**
 * The caller's part, under Robolectric: opens the database, saves, pins, moves, lists and looks
 * up notes, and prints what each call returned. Run it with: mvn -B -q test -Dtest=NotesExample
 */
@RunWith(RobolectricTestRunner.class)
public class NotesExample {

    private static Object run(Function2<CoroutineScope, Continuation<Object>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /**
     * Id 0, so each insert should make a new row.
     */
    private static BaseNote note(Folder folder, String title, long timestamp, String... labels) {
        return new BaseNote(0, NoteType.NOTE, folder, title, false, timestamp, new HashSet(Arrays.asList(labels)),
                "", new ArrayList(), new ArrayList());
    }

    private static String titles(Object notes) {
        List<String> titles = new ArrayList<>();
        for (Object note : (List) notes) {
            titles.add(((BaseNote) note).title + (((BaseNote) note).pinned ? " (pinned)" : ""));
        }
        return titles.toString();
    }

    @Test
    public void example() throws Exception {
        NotesDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), NotesDatabase.class).build();
        NotesDao dao = database.getNotesDao();
        // The later calls name ids 1 and 3, so they rely on these inserts getting ids 1 to 4 in
        // list order on the new database.
        for (BaseNote note : Arrays.asList(note(Folder.NOTES, "Groceries", 1, "home"), note(Folder.NOTES, "Report", 2, "work"),
                note(Folder.NOTES, "Meeting", 3, "work"), note(Folder.ARCHIVED, "Old plans", 4, "home"))) {
            System.out.println("insert " + note.title + " -> id " + run((scope, c) -> dao.insert(note, c)));
        }
        System.out.println("updatePinned 1 -> " + run((scope, c) -> dao.updatePinned(1, true, c)));
        System.out.println("updateFolder 3 ARCHIVED -> " + run((scope, c) -> dao.updateFolder(3, Folder.ARCHIVED, c)));
        // With those ids, NOTES should list "Groceries (pinned)" then "Report". ARCHIVED should
        // list "Old plans" (timestamp 4) before "Meeting" (timestamp 3).
        System.out.println("getFrom NOTES -> " + titles(run((scope, c) -> FlowKt.first(dao.getFrom(Folder.NOTES), c))));
        System.out.println("getFrom ARCHIVED -> " + titles(run((scope, c) -> FlowKt.first(dao.getFrom(Folder.ARCHIVED), c))));
        // "Report" and "Meeting" carry "work". "Meeting" is now archived, but the label lookup
        // ignores folders.
        System.out.println("getListOfBaseNotesByLabel work -> " + titles(run((scope, c) -> dao.getListOfBaseNotesByLabel("work", c))));
        database.close();
    }
}
