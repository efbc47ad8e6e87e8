package com.nokia.em.bts.rp.master.snapshot.saving;

/**
 * Thrown when a file of a snapshot cannot be written.
 */
public class SnapshotSavingException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Only a message is kept, with no cause, so the message has to name the failing file.
     */
    public SnapshotSavingException(String message) {
        super(message);
    }
}
