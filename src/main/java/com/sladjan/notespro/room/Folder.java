/*
 * The three folders a note can be in; NotesDao stores them by enum name.
 */
package com.sladjan.notespro.room;

public enum Folder {
    NOTES,
    DELETED,
    ARCHIVED
}
