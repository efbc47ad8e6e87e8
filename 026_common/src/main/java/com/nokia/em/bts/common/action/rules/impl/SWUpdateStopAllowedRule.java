/*
 * Enables an action when the watched software update property turns false and disables it when the
 * property turns true. The constructor registers the rule with the controller singleton for a
 * single property, whose name is restored at class load. Each change event then sets the enabled
 * state to the negated new value.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.software.SWUpdateController;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Rule to make an action enabled only if SW Update can be stopped.
 */
public class SWUpdateStopAllowedRule extends ActionRule implements
PropertyChangeListener {

    private static final String propertyName = decode("");
    
    public SWUpdateStopAllowedRule() {
        super();
        SWUpdateController.getInstance().addPropertyChangeListener(this, propertyName);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The new value is unboxed, so the event must carry a non-null Boolean; for example, a new
        // value of true disables the action.
        setEnabled(!(Boolean) evt.getNewValue());
    }

    // restores a string stored in XOR-scrambled form
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
