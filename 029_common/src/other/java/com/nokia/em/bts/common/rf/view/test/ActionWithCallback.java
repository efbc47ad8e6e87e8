/*
 * An action that, when performed, first hands one fixed text constant to a consumer and then runs
 * a callback.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.view.action.BaseAction;

import java.util.function.Consumer;

public class ActionWithCallback extends BaseAction {

    private Consumer<String> consumer;
    private Runnable callback;
    /**
     * Decoded once when the class loads and shared by every instance, so each perform call passes
     * this same string.
     */
    private static final String text = decode("");

    public ActionWithCallback(Consumer<String> consumer, Runnable callback) {
        this.consumer = consumer;
        this.callback = callback;
    }

    @Override
    public void perform() {
        // The consumer is called before the callback, so the callback can rely on the consumer's
        // work being done. A null consumer or callback given to the constructor only fails here,
        // with a NullPointerException.
        consumer.accept(text);
        callback.run();
    }

    // XOR-decodes a string constant.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5; for example,
        // index 7 falls in case 2 and uses 9. The result is interned, so equal decoded texts share
        // one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
