package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that starts tilt operations for every tilt the model reports as modified. It blocks the
 * start while a snapshot is opening, writes a status line with the count and disables the Apply
 * button and editing. A three-entry string table decoded once when the class loads supplies a log
 * message and two bundle keys.
 */
class RetView$6 implements ActionListener {
    final  RetView view;
    /**
     * Three entries: entry 0 is the debug log text, and entries 1 and 2 are bundle keys for the
     * status label and the snapshot error.
     */
    private static final String[] strings;
    
    // Decodes the XOR-masked string table.
    static {
        String[] result = new String[3];
        String[] target = result;
        int index = 0;
        String encoded = "";
        // Passes run in state order -1, 0, 1 and fill indexes 0, 1 and 2. State 1 publishes the
        // array and stops.
        int state = -1;
        decode: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] data = buffer;
                    int at = pos;
                    while (true) {
                        char c = data[at];
                        int key;
                        // Each character is XORed with one of five keys chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 30;
                                break;
                            case 1:
                                key = 103;
                                break;
                            case 2:
                                key = 54;
                                break;
                            case 3:
                                key = 80;
                                break;
                            default:
                                key = 16;
                                break;
                        }
                        data[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        data = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // The case order sets the index sequence: the default case stores 0, case 0
                    // stores 1, and case 1 stores 2 and finishes.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = result;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            strings = result;
                            break decode;
                        default:
                            target[index] = value;
                            target = result;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
    
    RetView$6(final RetView view) {
        this.view = view;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // flowFlag is read once so that every check below sees the same value.
        final boolean flowFlag = RetView.flowFlag;
        final boolean snapshotOpening = ManagerBundle.getSnapshotManager().isSnapshotOpening();
        if (!flowFlag) {
            // With flowFlag false, an opening snapshot logs, shows the snapshot-mode error and
            // returns before the model or the controller is touched.
            if (snapshotOpening) {
                RetView.getLogger().debug(RetView$6.strings[0]);
                StaticDialogs.showSnapshotModeError(RetView.getBundle().getString(RetView$6.strings[2]));
                if (!flowFlag) {
                    return;
                }
            }
            // The completed count is reset before a new batch starts. With flowFlag set, this
            // reset and the snapshot check are both skipped.
            RetView.setCompletedCount(this.view, 0);
        }
        // The list is stored in the view first, so the status count and the controller below both
        // use that same list.
        RetView.setModifiedTilts(this.view, RetView.getModel(this.view).getModifiedTilts());
        // Builds prefix + count + " " + label. For example, with 3 modified tilts the text is the
        // prefix, then "3", a space and the bundle label.
        RetView.setStatusText(this.view, RetView.getStatusPrefix(this.view) + "" + RetView.getModifiedTilts(this.view).size() + " " + RetView.getBundle().getString(RetView$6.strings[1]));
        RetView.getTiltController(this.view).startTiltOperations(RetView.getModifiedTilts(this.view));
        // Apply and editing are switched off only after the operations have been handed to the
        // tilt controller.
        RetView.getApplyButton(this.view).setEnabled(false);
        RetView.setEditingEnabled(this.view, false);
        this.view.repaint();
    }
}
