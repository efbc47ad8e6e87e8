package com.nokia.em.poseidon.util.progressoperation;

/**
 * The default progress indicator of a {@link ProgressOperation}: the wait cursor on the
 * application's frames.
 */
public class ProgressOperationCursorUI extends FrameCursor implements ProgressOperationUI {

    @Override
    public void showProgress() {
        // The whole indicator is the frames' wait cursor.
        showWaitCursor();
    }

    @Override
    public void hideProgress() {
        // Also called when progress was never shown, so this simply restores the default cursor.
        showDefaultCursor();
    }
}
