/*
 * Adapts a plain Swing Action to PoseidonAction so it can be used where Poseidon actions are
 * expected. The constructor passes the superclass a value read from the wrapped action plus a
 * category, using a fixed default category when none is given. Every actionPerformed call is
 * forwarded to the wrapped action. getName reads from the wrapper's own action values, not from
 * the wrapped action's values.
 */
package com.nokia.em.poseidon.services.ui.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Wraps Swing actions to PoseidonActions if they are used in the Xml files for menubars, toolbars
 * and popups.
 */
@SuppressWarnings("serial")
public class PoseidonActionWrapper extends PoseidonAction {

    protected Action action;

    private static final String[] STRINGS;

    // decodes the obfuscated string table
    static {
        String[] encoded = new String[] { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 25;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 103;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public PoseidonActionWrapper(Action action) {
        this(action, STRINGS[1]);
    }

    /**
     * The wrapped action's value is cast to String before the field is set, so a non-String value
     * for that key throws ClassCastException during construction.
     */
    public PoseidonActionWrapper(Action action, String category) {
        super((String) action.getValue(STRINGS[0]),
                category);
        this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        action.actionPerformed(event);
    }

    @Override
    protected String getName() {
        return (String) getValue(STRINGS[2]);
    }

}
