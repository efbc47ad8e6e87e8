/*
 * Carries a text payload from a view to its listeners, together with the standard EventObject
 * source. toString builds a readable form from two text pieces taken from strings, the source, the
 * payload, and a closing quote and brace. The static block fills those two pieces once, when the
 * class loads.
 */
package com.nokia.em.poseidon.frameworks.mvc;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.util.EventObject;

public class ViewEvent extends EventObject {
    /**
     * May be null; toString then appends the text null, because that is what StringBuilder does
     * with a null String.
     */
    private String data;
    private static final String[] strings;

    public ViewEvent(Object source, String data) {
        super(source);
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        boolean oldSuppress = BaseController.suppressNotifications;
        // Parts are appended in this order: strings[0], source, strings[1], data, a single quote,
        // then a closing brace.
        String lFirst = new StringBuilder(strings[0]).append(this.source).append(strings[1]).append(data).append('\'').append('}').toString();
        if (oldSuppress) {
            NamedThread.debugEnabled = !NamedThread.debugEnabled;
        }
        return lFirst;
    }

    static {
        // Uses the same loop shape as the other classes, with this class's own five key values:
        // each character is XOR-ed by position modulo 5 and the result is interned, stored in slot
        // 0 on the first pass and slot 1 on the second, and then published to strings.
        String[] values = new String[2];
        String[] target = values;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int state = next;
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
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // Position 5 wraps back to case 0, so the five keys repeat for longer
                        // text.
                        switch (pos % 5) {
                            case 0:
                                key = 112;
                                break;
                            case 1:
                                key = 34;
                                break;
                            case 2:
                                key = 34;
                                break;
                            case 3:
                                key = 73;
                                break;
                            default:
                                key = 28;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = decoded;
                            strings = values;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = values;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
