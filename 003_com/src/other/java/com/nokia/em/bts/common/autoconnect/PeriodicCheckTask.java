/*
 * Runs when a java.util.Timer fires it: it logs a debug line made from two STRINGS entries around
 * the owning checker's tag, then calls that checker's performCheck. The STRINGS table is filled
 * once at class load by the static block. The task keeps no state of its own apart from the
 * reference to its checker.
 */
package com.nokia.em.bts.common.autoconnect;

import java.util.TimerTask;

class PeriodicCheckTask extends TimerTask {

    /**
     * The task reads the checker's logger and tag and calls its performCheck on every run, so the
     * logger must be non-null by the first time the timer fires.
     */
    final PeriodicChecker outer;
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        outerLoop: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int remaining = length;
            char[] buffer = chars;
            int pass;
            if (length <= 1) {
                pass = 0;
            } else {
                pass = 1;
            }
            while (true) {
                if (pass == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char c = work[slot];
                        int key;
                        // The XOR key cycles with the character position modulo 5, so equal
                        // characters at different positions get different keys.
                        switch (position % 5) {
                            case 0:
                                key = 59;
                                break;
                            case 1:
                                key = 19;
                                break;
                            case 2:
                                key = 97;
                                break;
                            case 3:
                                key = 9;
                                break;
                            default:
                                key = 71;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        slot = remaining;
                    }
                    pass = 1;
                    continue;
                }
                // Once position reaches the length, the buffer is complete and is interned into
                // the current slot.
                if (remaining <= position) {
                    String value = new String(buffer).intern();
                    switch (currentCase) {
                        case 0:
                            target[index] = value;
                            STRINGS = decoded;
                            break outerLoop;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outerLoop;
                    }
                }
                pass = 0;
            }
        }
    }

    /**
     * Package-private, so only classes in this package, such as PeriodicChecker, can create the
     * task.
     */
    PeriodicCheckTask(PeriodicChecker periodicChecker) {
        super();
        outer = periodicChecker;
    }

    @Override
    public void run() {
        // The message is concatenated on every run, before the logger decides whether debug output
        // is enabled.
        outer.logger.debug(STRINGS[0] + outer.tag + STRINGS[1]);
        // Runs on the Timer's thread; an exception escaping run stops that Timer from running any
        // further tasks.
        outer.performCheck();
    }
}
