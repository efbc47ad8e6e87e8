/*
 * Supplies one shared LabeledName, created lazily on the first getInstance call, whose text form
 * is its formatted key.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;

public final class BlankName extends LabeledName {

    private static BlankName instance;

    private static final String keyName = "";

    private BlankName() {
        super(Formatter.format(keyName), "", "", false);
    }

    public static BlankName getInstance() {
        if (instance == null) {
            instance = new BlankName();
        }
        return instance;
    }

    @Override
    public String toString() {
        // Printing, and compareTo through it, use the formatted key rather than label and suffix.
        return super.getKey();
    }
}
