/*
 * Shows a one-time hint balloon anchored to the preview dialog's action button; showDialog queues
 * it with invokeLater. It first closes any earlier balloon. It creates a new one only when the
 * model has a selection and the presenter still wants the hint, then clears the presenter's flag.
 * The task reads and writes the dialog's package fields directly.
 */
package com.nokia.em.bts.common.test;

import java.awt.Dimension;

import com.nokia.widgets.balloon.Balloon;

class ShowBalloonTask implements Runnable {
    ShowBalloonTask(ExportPreviewDialog exportpreviewdialog)
    {
        dialog = exportpreviewdialog;
    }
    final ExportPreviewDialog dialog;
    @Override
    public void run()
    {
        // Closing first keeps at most one balloon from this dialog open at a time.
        dialog.hideBalloon();
        if(dialog.controller.hasSelection() && dialog.presenter.shouldShowHint())
        {
            // The balloon is stored in the dialog's field before it is displayed, so hideBalloon
            // can close it later, for example on an action-button click; both captions pass
            // through the dialog's localize.
            dialog.balloon = new Balloon(dialog.actionButton, dialog, dialog.localize(captions[0]), dialog.localize(captions[1]), 0);
            Dimension dimension = dialog.getSize();
            Dimension dimension1 = dialog.balloon.getSize();
            // If the balloon is wider than the dialog, the dialog is widened to the balloon width
            // plus 11 and keeps its height; a 300-wide dialog with a 320-wide balloon becomes 331
            // wide.
            if(dimension.width < dimension1.width)
            {
                dialog.setSize(dimension1.width + 11, dimension.height);
                dialog.repaint();
            }
            dialog.balloon.display();
            // The flag is cleared only after a balloon was shown, so a run with no selection
            // leaves the hint pending for a later showDialog.
            dialog.presenter.setShowHint(false);
        }
    }
    /**
     * Index 0 and 1 are the two balloon texts, both passed through localize.
     */
    private static final String captions[];

    // Decodes the balloon texts
    static
    {
        String[] values = new String[2];
        int slot = 0;
        String encoded = "";
        int next = -1;
        outer:
        while (true)
        {
            int stage = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            int end = length;
            int state;
            if (length <= 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    int position = index;
                    while (true)
                    {
                        char current = chars[position];
                        int key;
                        switch (index % 5)
                        {
                            case 0:
                                key = 29;
                                break;
                            case 1:
                                key = 47;
                                break;
                            case 2:
                                key = 116;
                                break;
                            case 3:
                                key = 65;
                                break;
                            default:
                                key = 103;
                                break;
                        }
                        chars[position] = (char) (current ^ key);
                        index++;
                        if (end != 0)
                        {
                            break;
                        }
                        position = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= index)
                {
                    String decoded = new String(chars).intern();
                    switch (stage)
                    {
                        case 0:
                            values[slot] = decoded;
                            captions = values;
                            break outer;
                        default:
                            values[slot] = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
}
