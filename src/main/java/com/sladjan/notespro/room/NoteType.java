/*
 * The two kinds of note; NotesDao stores each as its enum name.
 */
package com.sladjan.notespro.room;

public enum NoteType {
    NOTE,
    LIST
}
