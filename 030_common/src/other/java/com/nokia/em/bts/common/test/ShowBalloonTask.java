/*
 * Runs after the result dialog is shown and, on the presenter's first run with changed items, pins
 * a balloon tip to the export button. Any tip still visible from an earlier showing is hidden
 * first. The dialog is widened when the tip is wider than it, and the presenter's first-run flag
 * is cleared, so the tip appears once.
 */
package com.nokia.em.bts.common.test;

import java.awt.Dimension;

import com.nokia.widgets.balloon.BalloonTip;

class ShowBalloonTask implements Runnable
{
    final ResultTableDialog dialog;

    ShowBalloonTask(ResultTableDialog parent)
    {
        dialog = parent;
    }

    @Override
    public void run()
    {
        if(dialog.balloonTip != null && dialog.balloonTip.isVisible())
        {
            dialog.balloonTip.hideTip();
        }
        //Show balloon tip 
        if(dialog.controller.hasChangedItems() && dialog.presenter.isFirstRun())
        {
            dialog.balloonTip = new BalloonTip(dialog.exportButton, dialog, dialog.getText2(LABELS[0]), dialog.getText2(LABELS[1]), 0);
            Dimension d1 = dialog.getSize();
            Dimension d2 = dialog.balloonTip.getSize();
            // Only the width grows, to the tip width plus 11 pixels; for example a 250-pixel
            // dialog and a 300-pixel tip give a 311-pixel dialog with its height kept.
            if(d1.width < d2.width)
            {
                dialog.setSize(d2.width + 11, d1.height);
                dialog.repaint();
            }
            dialog.balloonTip.showTip();
            dialog.presenter.setFirstRun(false);
        }
    }
   
    private static final String[] LABELS;
    /**
     * Each character is XORed with a key picked by its position modulo 5 and interned; the two
     * strings are looked up through getText2 as the tip's two texts.
     */
    static
    {
        // the texts are kept XOR-scrambled and restored when the class is loaded
        String[] texts = { "", "" };
        for (int i = 0; i < texts.length; i++)
        {
            char[] chars = texts[i].toCharArray();
            for (int l = 0; l < chars.length; l++)
            {
                int key;
                switch (l % 5)
                {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 122;
                    break;
                }
                chars[l] ^= key;
            }
            texts[i] = new String(chars).intern();
        }
        LABELS = texts;
    }
}
