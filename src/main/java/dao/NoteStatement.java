package dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The shared update and delete statements of NotesDao. Kinds 0 to 2 set one column of the row whose
 * id is parameter 2 to parameter 1; kind 3 deletes every note in the folder of parameter 1.
 */
public class NoteStatement extends SharedSQLiteStatement {
    public final int kind;

    public NoteStatement(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE BaseNote SET folder = ? WHERE id = ?";
            case 1:
                return "UPDATE BaseNote SET labels = ? WHERE id = ?";
            case 2:
                return "UPDATE BaseNote SET pinned = ? WHERE id = ?";
            default:
                return "DELETE FROM BaseNote WHERE folder = ?";
        }
    }
}
