/*
 * Wraps a mutable boolean and shows it as one of two labels kept in a static array. The static
 * initializer builds that array once, when the class loads, by rewriting character buffers and
 * storing the results in its two slots. toString picks the first label for true and the second for
 * false.
 */
package com.nokia.em.poseidon.gui.common.edittable;

public class FlagValue {
    private boolean value;
    private static final String[] labels;
    
    // Decodes the XOR-encoded string constants.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int stage = -1;

        // Each pass of this outer loop produces one label. The first pass, with stage -1, fills
        // slot 0 and restarts with stage 0. The second pass fills slot 1 and then assigns the
        // finished array to labels before leaving the loop.
        decode:
        while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int mode = length <= 1 ? 0 : 1;

            // Mode 0 rewrites the next character of the buffer in place. Mode 1 checks whether
            // every character has been processed and, once it has, turns the buffer into an
            // interned string.
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int at = pos;

                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key for each character depends on its position modulo 5, so the same
                        // five keys repeat along the string.
                        switch (pos % 5) {
                        case 0:
                            key = 77;
                            break;
                        case 1:
                            key = 73;
                            break;
                        case 2:
                            key = 118;
                            break;
                        case 3:
                            key = 29;
                            break;
                        default:
                            key = 48;
                            break;
                        }

                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }

                        work = buffer;
                        at = end;
                    }

                    mode = 1;
                    continue;
                }

                if (end <= pos) {
                    String text = new String(buffer).intern();
                    switch (currentStage) {
                    case 0:
                        target[index] = text;
                        // labels is assigned only here, after both slots hold their text, so the
                        // final field is set exactly once.
                        labels = decoded;
                        break decode;
                    default:
                        target[index] = text;
                        target = decoded;
                        index = 1;
                        encoded = "";
                        stage = 0;
                        continue decode;
                    }
                }

                mode = 0;
            }
        }
    }

    public FlagValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public String toString() {
        return value ? labels[0] : labels[1];
    }
}
