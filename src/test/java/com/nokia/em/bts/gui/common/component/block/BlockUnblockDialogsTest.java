package com.nokia.em.bts.gui.common.component.block;

import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * Closing the open block and unblock dialogs: a dialog whose dispose fails does not stop the others.
 */
public class BlockUnblockDialogsTest {

    @Test(timeout = 10000)
    public void aFailingDisposeStillClosesTheOtherDialogs() {
        JDialog failing = new JDialog() {
            @Override
            public void dispose() {
                throw new IllegalStateException("dispose failed");
            }
        };
        final boolean[] disposed = new boolean[1];
        JDialog other = new JDialog() {
            @Override
            public void dispose() {
                disposed[0] = true;
                super.dispose();
            }
        };
        BlockUnblockDialogs.addOpenDialog(failing);
        BlockUnblockDialogs.addOpenDialog(other);

        BlockUnblockDialogs.closeOpenDialogs();

        assertTrue(disposed[0]);
        assertTrue(BlockUnblockDialogs.getOpenDialogs().isEmpty());
    }
}
