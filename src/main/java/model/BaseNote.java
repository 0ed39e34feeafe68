/*
 * A row of BaseNote as a plain value whose fields are all public and final. The constructor keeps
 * the given set and lists themselves, not copies, so later changes to them show through the note.
 */
package model;

import java.util.HashSet;
import java.util.List;

import com.sladjan.notespro.room.Folder;
import com.sladjan.notespro.room.NoteType;

/** One row of the table BaseNote. Spans and items are lists of JSONObject. */
public class BaseNote {
    public final long id;
    /**
     * type, folder, title and body may be null, matching their nullable columns.
     */
    public final NoteType type;
    public final Folder folder;
    public final String title;
    public final boolean pinned;
    public final long timestamp;
    public final HashSet labels;
    public final String body;
    public final List spans;
    public final List items;

    public BaseNote(long id, NoteType type, Folder folder, String title, boolean pinned, long timestamp,
            HashSet labels, String body, List spans, List items) {
        this.id = id;
        this.type = type;
        this.folder = folder;
        this.title = title;
        this.pinned = pinned;
        this.timestamp = timestamp;
        this.labels = labels;
        this.body = body;
        this.spans = spans;
        this.items = items;
    }
}
