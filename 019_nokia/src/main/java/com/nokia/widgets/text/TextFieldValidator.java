/*
 * Runs the validators registered on a text component against its document and records the outcome
 * on the component as client properties. A failure's message is shown in a hover tooltip. The
 * component must also be a ValidatedEntry, because its mandatory and valid state is written as a
 * third property after every run, whether validation passed or failed.
 */
package com.nokia.widgets.text;

import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

public class TextFieldValidator {
    private static final String[] strings;
    private JTextComponent component;
    private HoverInfoTipListener tooltipListener;

    public TextFieldValidator(JTextComponent component) {
        this.component = component;
    }

    static {
        strings = new String[] {
            decode(""),
            decode(""),
            decode("")
        };
    }

    /** Reverses the XOR encoding of a client property key. */
    private static String decode(String encoded) {
        // Each character is XORed with one of five constants, picked by its index modulo 5. XOR
        // undoes itself, so the same routine both encodes and decodes.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Runs the registered validators on the component's document and updates the
     * component's client properties and error tooltip accordingly.
     */
    public void validate() {
        Validator[] validators = this.component.getListeners(Validator.class);
        try {
            DocumentChangeEvent event = new DocumentChangeEvent(this, this.component.getDocument());
            // validators are run from the last one to the first one
            for (int i = validators.length - 1; i >= 0; i--) {
                // The first exception ends the loop, so validators earlier in the array are not
                // run after a failure.
                validators[i].validate(event);
            }
            component.putClientProperty(strings[1], Boolean.FALSE);
        }
        catch(ValidationException exception) {
            component.putClientProperty(strings[0], Boolean.TRUE);
            // If we have a message
            if(exception.getMessage() != null)
            {
                // The hover listener is created and attached only once; later failures just
                // replace its text, so mouse listeners are never added twice. A failure without a
                // message leaves any earlier tip unchanged.
                if(tooltipListener == null)
                {
                    ToolTipManager.sharedInstance().registerComponent(component);
                    tooltipListener = new HoverInfoTipListener(component, exception.getMessage());
                    component.addMouseListener(tooltipListener);
                    component.addMouseMotionListener(tooltipListener);
                }
                else
                {
                    tooltipListener.setTipText(exception.getMessage());
                }
            }
        }
        // A component that does not implement ValidatedEntry throws ClassCastException here.
        ValidatedEntry entry = (ValidatedEntry)component;
        component.putClientProperty(strings[2], Boolean.valueOf(entry.isMandatoryEntry() && entry.isValid()));
    }
}
