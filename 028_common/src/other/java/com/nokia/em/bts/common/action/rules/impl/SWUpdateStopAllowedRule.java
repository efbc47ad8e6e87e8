/*
 * Enables an action while the software manager reports the watched property as false, and disables
 * it when the property turns true. At construction it subscribes for that single property name
 * only, so this rule does not set its state until the first change arrives.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.software.SoftwareManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SWUpdateStopAllowedRule extends ActionRule implements PropertyChangeListener {

    private static final String propertyName = decode("");

    // XOR-decodes an obfuscated string literal.
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    public SWUpdateStopAllowedRule() {
        SoftwareManager.getInstance().addPropertyChangeListener(this,
                propertyName);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The event's new value must be a non-null Boolean, since it is cast and unboxed before
        // negation.
        setEnabled(!(Boolean) event.getNewValue());
    }
}
