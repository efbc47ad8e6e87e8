/*
 * A Runnable that PrintDialog.showDialog queues on the Swing event thread. When the table has
 * active entries and the controller's auto-refresh flag is set, it shows a warning balloon
 * anchored to the Print button. It then clears that flag, so the balloon is not shown again until
 * the flag is set again.
 */
package com.nokia.em.bts.common.test;

import java.awt.Dimension;

import com.nokia.widgets.balloon.Balloon;

class ShowBalloonTask
    implements Runnable
{
    private static final String[] labels;
    static
    {
        String[] l = new String[2];
        l[0] = "";
        l[1] = "";
        labels = l;
    }

    
    
    final PrintDialog dialog;

    ShowBalloonTask(PrintDialog dialog)
    {
        this.dialog = dialog;
    }

    // Shows the balloon next to the print button
    @Override
    public void run()
    {
        // Removing any earlier balloon before dialog.balloon is replaced keeps only one popup on
        // screen.
        dialog.hideBalloon();

        if (dialog.presenter.hasActiveEntries()
            && dialog.model.isAutoRefresh())
        {
            dialog.balloon = new Balloon(dialog.printButton,
                                         dialog, 
                                         dialog.translate(labels[0]),
                                         dialog.translate(labels[1]),
                                         0);

            // Widen the dialog if the balloon is wider

            Dimension thisSize    = dialog.getSize();
            Dimension balloonSize = dialog.balloon.getSize();

            // The dialog is widened to the balloon width plus 11, e.g. a 300-wide dialog with a
            // 320-wide balloon becomes 331; the height is kept.
            if (thisSize.width < balloonSize.width)
            {
                dialog.setSize(balloonSize.width + 11, thisSize.height);
                dialog.repaint();
            }

            dialog.balloon.showPopup();
            // Clearing auto-refresh makes this a one-time warning per setting of the flag.
            dialog.model.setAutoRefresh(false);
        }
    }
}
