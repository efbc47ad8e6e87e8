package com.nokia.em.poseidon.services.snapshot.desc;

import com.nokia.em.poseidon.util.TextUtils;

/**
 * This class represents a Notes leaf from the Description xml
 * 
 */
public class Notes {

    /**
     * String containing Notes
     */
    private String myNotes;

    public Notes() {

    }

    /**
     * Constructor
     * 
     * @param aNotesArg
     *            the given notes
     */
    public Notes(String aNotesArg) {
        // The notes are stored still encoded; decoding happens on every read.
        myNotes = aNotesArg;
    }

    /**
     * Returns notes.
     * 
     * @return notes.
     */
    public String getNotes() {
        // Null is returned as is, so TextUtils.decodeHTML is never called with null.
        if (myNotes != null) {
            return TextUtils.decodeHTML(myNotes);
        } else {
            return myNotes;
        }
    }
}
