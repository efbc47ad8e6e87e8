/*
 * Runnable that reports an error message through an error dialog and then updates the notes value
 * of one table row. The two dialog texts come from RetView's bundle, found by keys in a two-entry
 * table. The static block fills that table once when the class loads.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.dialog.StaticDialogs;

class RetView$3 implements Runnable {
    final  RetView view;
    final  String message;
    final  int row;
    /**
     * Two bundle keys. The decoding loop writes index 0 on its first pass and index 1 on its
     * second, then publishes the array.
     */
    private static final String[] strings;
    
    // Decodes the XOR-masked string table.
    static {
        String[] result = new String[2];
        String[] target = result;
        int index = 0;
        String encoded = "";
        // The state starts at -1 so that the default branch below handles the first pass.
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
                        // Each character is XORed with one of five keys picked by its position
                        // modulo 5. These keys differ from those in RetView$1, so the two classes'
                        // tables cannot be swapped.
                        switch (pos % 5) {
                            case 0:
                                key = 13;
                                break;
                            case 1:
                                key = 72;
                                break;
                            case 2:
                                key = 7;
                                break;
                            case 3:
                                key = 39;
                                break;
                            default:
                                key = 72;
                                break;
                        }
                        data[at] = (char) (c ^ key);
                        pos++;
                        // With a nonzero limit, one character is masked per round before control
                        // returns to the end check below.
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
                    // Current -1 stores entry 0 and restarts with state 0. Current 0 stores entry
                    // 1 and ends decoding, so the loop makes exactly two passes.
                    switch (current) {
                        case 0:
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
    
    RetView$3(final RetView view, final String message, final int row) {
        this.view = view;
        this.message = message;
        this.row = row;
    }
    
    @Override
    public final void run() {
        // Unlike RetView$1, entry 0 is passed first and entry 1 second, followed by the stored
        // message.
        StaticDialogs.getErrorDialog(RetView.getBundle().getString(RetView$3.strings[0]), RetView.getBundle().getString(RetView$3.strings[1]), this.message, null);
        // The row update runs only after getErrorDialog has returned.
        RetView.setNotesValueForRow(this.view, this.row);
    }
}
