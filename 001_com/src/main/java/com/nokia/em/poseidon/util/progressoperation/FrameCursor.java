/*
 * Sets one predefined AWT cursor, wait or default, on the frames from JFrame.getFrames, so the
 * busy cursor that BusyCursorProxy asks for appears over the application's windows.
 */
package com.nokia.em.poseidon.util.progressoperation;

import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JFrame;

public class FrameCursor implements CursorControl {

    @Override
    public void showWaitCursor() {
        setFrameCursors(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    @Override
    public void showDefaultCursor() {
        setFrameCursors(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void setFrameCursors(Cursor cursor) {
        int count = BusyCursorProxy.trackedCallCount;

        Frame[] frames = JFrame.getFrames();

        for (int i = 0; i < frames.length; i++) {
            frames[i].setCursor(cursor);
            // A non-zero tracked call count limits the update to the first frame.
            if (count != 0) {
                break;
            }
        }
    }

}
