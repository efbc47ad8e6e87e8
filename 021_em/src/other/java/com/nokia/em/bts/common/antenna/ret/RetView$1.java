/*
 * Runnable that shows an information dialog carrying the message it was built with. The other two
 * dialog texts come from RetView's bundle, looked up by keys held in a two-entry string table. The
 * static block builds that table once when the class loads, and run only reads it.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.dialog.StaticDialogs;

class RetView$1 implements Runnable {
    final  RetView view;
    final  String message;
    /**
     * Two bundle keys filled by the static block: entry 0 on the first decoding pass and entry 1
     * on the second.
     */
    private static final String[] strings;
    
    // Decodes the XOR-masked string table.
    static {
        String[] result = new String[2];
        String[] target = result;
        int index = 0;
        String encoded = "";
        // State -1 marks the first pass. Its default branch below stores entry 0, then restarts
        // with state 0 and index 1 for the final pass.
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
                        // The key cycles with the character position modulo 5, so positions 0 and
                        // 5 use the same key, as do 1 and 6.
                        switch (pos % 5) {
                            case 0:
                                key = 91;
                                break;
                            case 1:
                                key = 75;
                                break;
                            case 2:
                                key = 87;
                                break;
                            case 3:
                                key = 48;
                                break;
                            default:
                                key = 5;
                                break;
                        }
                        data[at] = (char) (c ^ key);
                        pos++;
                        // A nonzero limit stops after one character. The outer loop therefore
                        // alternates between masking one character and checking whether the whole
                        // buffer is done.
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
                    // Interning makes the decoded key the shared canonical String instance.
                    String value = new String(buffer).intern();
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
    
    RetView$1(final RetView view, final String message) {
        this.view = view;
        this.message = message;
    }
    
    @Override
    public final void run() {
        // Entries 1 and 0 are looked up in the bundle and passed as the first two arguments, with
        // the stored message as the third; the dialog is then made visible.
        StaticDialogs.getInformationDialog(RetView.getBundle().getString(RetView$1.strings[1]), RetView.getBundle().getString(RetView$1.strings[0]), this.message, null).setVisible(true);
    }
}
