/*
 * A checkable action that, when performed, asks the supplier for a TestResult and passes it
 * straight to the consumer. The constructor also stores true under a class-wide key in the
 * action's value map. That key is set once by the static block before any instance is made, and
 * the supplier and consumer are fixed per instance.
 */
package com.nokia.em.bts.common.rf.view.test;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.nokia.em.bts.common.rf.view.action.CheckableAction;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestResult;

/**
 * Action that passes the result of a supplier to a consumer.
 */
public class SupplyingAction extends CheckableAction {

    private final Consumer<TestResult> consumer;
    private Supplier<TestResult> supplier;

    public SupplyingAction(Consumer<TestResult> consumer, Supplier<TestResult> supplier, String label) {
        super(label);
        // true is autoboxed to a Boolean, and this entry is put on every instance before its own
        // fields are assigned.
        this.putValue(key, true);
        this.consumer = consumer;
        this.supplier = supplier;
    }

    @Override
    public void performAction() {
        // The supplier is called anew each time the action is performed, so results are not cached
        // between calls; a null from it is passed on to the consumer unchanged.
        consumer.accept(supplier.get());
    }

    private static final String key;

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
        // The loop alternates between mode 0, which rewrites the character at pos and advances pos
        // by one, and mode 1, which checks whether pos has reached the array length and, once it
        // has, builds the key from the buffer.
        while (true) {
            if (mode == 0) {
                char[] current = buffer;
                int index = pos;
                while (true) {
                    char ch = current[index];
                    int mask;
                    // The mask for each character is chosen by its position modulo 5, so positions
                    // 0 and 5 share a mask.
                    switch (pos % 5) {
                        case 0:
                            mask = 120;
                            break;
                        case 1:
                            mask = 20;
                            break;
                        case 2:
                            mask = 12;
                            break;
                        case 3:
                            mask = 41;
                            break;
                        default:
                            mask = 103;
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
                // Interning makes the key share one String instance with any equal interned string
                // in the JVM.
                String value = new String(buffer).intern();
                key = value;
                break;
            }
            mode = 0;
        }
    }
}
