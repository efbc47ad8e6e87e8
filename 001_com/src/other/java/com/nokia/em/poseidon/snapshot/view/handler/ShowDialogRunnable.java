/*
 * Runs on the Swing event thread, queued by SnapshotProgressController.resizeAndShow. It widens
 * the progress dialog's minimum size by 100 pixels while keeping its current height, then displays
 * it.
 */
package com.nokia.em.poseidon.snapshot.view.handler;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import java.awt.Dimension;

class ShowDialogRunnable implements Runnable
{
    final SnapshotProgressController progressController;

    ShowDialogRunnable(SnapshotProgressController controller)
    {
        this.progressController = controller;
    }

    @Override
    public void run()
    {
        // The shared dataFlag is read before display and incremented afterwards only if tracking
        // is enabled; for example, 0 becomes 1, which makes the loops in this package that test it
        // stop after their first element.
        int flag = SnapshotProgressController.dataFlag;
        //widen the minimum size but keep the height
        int width = progressController.dialog.getWindow().getWidth();
        int height = progressController.dialog.getWindow().getHeight();
        progressController.dialog.getWindow().setMinimumSize(new Dimension(width + 100, height));
        progressController.dialog.display();
        if (BaseController.trackingEnabled)
        {
            ++flag;
            SnapshotProgressController.dataFlag = flag;
        }
    }

}
