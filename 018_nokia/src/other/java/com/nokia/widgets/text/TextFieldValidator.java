/*
 * Runs every InputValidator registered as a listener on a text component and records the outcome
 * in client properties. Success sets one property to false, while failure sets another to true.
 * When the failure carries a message, it is shown as a tooltip through a listener created on the
 * first such failure and reused afterwards. Finally the component, which must implement
 * ValidatedComponent, gets a property telling whether validation is both enabled and visible.
 */
package com.nokia.widgets.text;

import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

/**
 * A text field validator helper class.
 *
 */
public class TextFieldValidator {

    private JTextComponent component;
    private InfoTipMouseListener tooltip;

    /**
     * Creates a text field validator helper class.
     *
     * @param component The component to be used.
     */
    public TextFieldValidator(JTextComponent component) {
        this.component = component;
    }

    /**
     * Runs the validation.
     */
    public void runValidation() {
        InputValidator[] inputValidators = component.getListeners(InputValidator.class);

        try {
            ValidationContext context = new ValidationContext(this, component.getDocument());

            // Walks the array from its end. The first validator to throw stops the walk, so
            // validators after it never run for that input.
            for (int i = inputValidators.length - 1; i >= 0; --i) {
                inputValidators[i].validate(context);
            }

            component.putClientProperty(strings[2], Boolean.FALSE);
        } catch (InvalidInputException iie) {
            component.putClientProperty(strings[0], Boolean.TRUE);

            if (iie.getMessage() != null) {
                // Tool-tip registration and the mouse listeners are added only once; later
                // messages just replace the tip text.
                if (tooltip == null) {
                    ToolTipManager.sharedInstance().registerComponent(component);

                    tooltip = new InfoTipMouseListener(component, iie.getMessage());

                    component.addMouseListener(tooltip);
                    component.addMouseMotionListener(tooltip);
                } else {
                    tooltip.setTipText(iie.getMessage());
                }
            }
        }

        // Runs whether or not validation failed; a component that does not implement
        // ValidatedComponent fails here with a ClassCastException.
        ValidatedComponent vc = (ValidatedComponent)component;
        component.putClientProperty(strings[1], (vc.isValidationEnabled() && vc.isValidationVisible()) ? Boolean.TRUE : Boolean.FALSE);
    }

    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // Each character is XORed with one of five key values in turn
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 118;
                        break;
                    case 3:
                        key = 33;
                        break;
                    default:
                        key = 64;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    private static final String[] strings;

}
