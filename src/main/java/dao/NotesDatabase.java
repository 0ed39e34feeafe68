package dao;

import androidx.room.RoomDatabase;

/** The notes database; Room's builder creates it as NotesDatabase_Impl. */
public abstract class NotesDatabase extends RoomDatabase {

    public abstract NotesDao getNotesDao();
}
