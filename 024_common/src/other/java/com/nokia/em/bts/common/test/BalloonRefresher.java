/*
 * Shows a warning balloon on a TableDialog's OK button when the dialog's scenario model is ready
 * and its presenter has a warning pending. TableDialog.showDialog queues it with
 * SwingUtilities.invokeLater, so it runs on the event thread while the modal dialog is showing. It
 * reads and replaces the dialog's shared balloon field and clears the presenter's pending flag, so
 * one setting of that flag leads to one balloon.
 */
package com.nokia.em.bts.common.test;

import java.awt.Dimension;

import com.jalsalor.widgets.balloon.BalloonMessage;

class BalloonRefresher implements Runnable {
    final TableDialog outer;

    BalloonRefresher(TableDialog tableDialog) {
        outer = tableDialog;
    }

    @Override
    public void run() {
        // Any balloon left from an earlier run is hidden first, so this dialog never shows two at
        // once; the field is replaced below only if a new warning is due.
        if (outer.balloon != null && outer.balloon.isVisible()) {
            outer.balloon.hideBalloon();
        }
        if (outer.controller.isReady() && outer.presenter.isWarningPending()) {
            // The balloon is anchored to the OK button with the dialog as its owner, and both
            // texts pass through the dialog's localize before display.
            outer.balloon = new BalloonMessage(outer.okButton, outer, outer.localize(texts[1]),
                    outer.localize(texts[0]), 0);

            Dimension dialogSize = outer.getSize();
            Dimension balloonSize = outer.balloon.getSize();
            // The dialog only ever widens here, never shrinks: for example a 300-wide dialog and a
            // 350-wide balloon give a new width of 361 (balloon width plus 11), with the height
            // kept.
            if (dialogSize.width < balloonSize.width) // to fit the balloon in
            {
                outer.setSize(balloonSize.width + 11, dialogSize.height);
                // visually, the dialog must be refreshed
                outer.repaint();
            }
            outer.balloon.showBalloon();
            // Clearing the flag after showing keeps a later run of this task from popping up the
            // same warning again.
            outer.presenter.setWarningPending(false);
        }
    }

    /**
     * Strings looked up by index in run, filled once by the static initializer when the class
     * loads.
     */
    private static final String[] texts;

    static {
        String[] text = new String[2];
        String[] target = text;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] buffer = encoded.toCharArray();
            int length = buffer.length;
            int pos = 0;
            int limit = length;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                        case 0:
                            key = 2;
                            break;
                        case 1:
                            key = 65;
                            break;
                        case 2:
                            key = 120;
                            break;
                        case 3:
                            key = 30;
                            break;
                        default:
                            key = 28;
                            break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                    case 0:
                        target[slot] = decoded;
                        texts = text;
                        break decode;
                    default:
                        target[slot] = decoded;
                        target = text;
                        slot = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
