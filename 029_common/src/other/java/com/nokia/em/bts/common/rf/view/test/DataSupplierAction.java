/*
 * A named action that, when performed, pulls one TestData from a supplier and pushes it straight
 * into a consumer. The constructor also stores the boolean true under a fixed property key through
 * the inherited putValue.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.view.action.NamedAction;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestData;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class DataSupplierAction extends NamedAction {

    private final Consumer<TestData> sink;
    private Supplier<TestData> source;
    private static final String propertyKey = decode("");

    public DataSupplierAction(Consumer<TestData> sink, Supplier<TestData> source, String text) {
        super(text);
        // Runs before sink and source are assigned, so this property store cannot depend on them.
        putValue(propertyKey, true);
        this.sink = sink;
        this.source = source;
    }

    @Override
    public void perform() {
        // The supplier is asked again on every perform. Each run therefore delivers whatever it
        // returns at that moment, null included, directly to the sink.
        sink.accept(source.get());
    }

    // XOR-decodes a string constant.
    private static String decode(String encoded) {
        // Uses the same XOR scheme as the other actions but with its own five keys; for example,
        // index 5 wraps to case 0 and is XORed with 70.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
