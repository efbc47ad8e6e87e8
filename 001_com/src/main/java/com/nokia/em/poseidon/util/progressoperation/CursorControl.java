package com.nokia.em.poseidon.util.progressoperation;

/**
 * Shows and resets the busy cursor for {@link BusyCursorProxy}.
 */
public interface CursorControl {

    /** Shows the wait cursor. */
    void showWaitCursor();

    /** Shows the default cursor again. */
    void showDefaultCursor();
}
