/*
 * An ActionHandler whose handle step hands a class-wide string to a consumer and then signals
 * completion through a runnable. The string is built once in the static initializer, before any
 * instance exists, by rewriting a character array in place and interning the result. Both instance
 * fields are set only in the constructor and are not reassigned afterwards.
 */
package com.nokia.em.bts.common.rf.view.test;

import java.util.function.Consumer;

import com.nokia.em.bts.common.rf.view.action.ActionHandler;

/**
 * Action that passes a fixed string to a consumer and then runs a callback.
 */
public class CallbackAction extends ActionHandler {

    private Consumer<String> consumer;
    private Runnable onDone;

    public CallbackAction(Consumer<String> consumer, Runnable onDone) {
        this.consumer = consumer;
        this.onDone = onDone;
    }

    @Override
    public void handle() {
        // The consumer always runs before onDone, so the callback sees whatever the consumer did
        // with the label; if the consumer throws, onDone is not run.
        consumer.accept(label);
        onDone.run();
    }

    /**
     * Assigned exactly once, by the static block below, so every instance hands out the same
     * value.
     */
    private static final String label;

    // Decodes the string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int mode;
        if (length <= 1) {
            mode = 0;
        } else {
            mode = 1;
        }
        // The loop alternates between two modes: mode 0 rewrites the character at pos and advances
        // pos by one, and mode 1 checks whether pos has reached the array length and, once it has,
        // turns the buffer into the label.
        while (true) {
            if (mode == 0) {
                char[] current = buffer;
                int index = pos;
                while (true) {
                    char ch = current[index];
                    int mask;
                    // Each character is XORed with one of five masks picked by its position modulo
                    // 5, so the sixth character reuses the first mask.
                    switch (pos % 5) {
                        case 0:
                            mask = 24;
                            break;
                        case 1:
                            mask = 21;
                            break;
                        case 2:
                            mask = 124;
                            break;
                        case 3:
                            mask = 29;
                            break;
                        default:
                            mask = 59;
                            break;
                    }
                    current[index] = (char) (ch ^ mask);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    current = buffer;
                    index = limit;
                }
                mode = 1;
                continue;
            }
            if (limit <= pos) {
                // Interning makes the label share one String instance with any equal interned
                // string in the JVM.
                String value = new String(buffer).intern();
                label = value;
                break;
            }
            mode = 0;
        }
    }
}
