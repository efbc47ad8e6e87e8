package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 *   A Class that implements a mofifiable checkbox.
 * 
 */
public class ModifiableCheckBox extends JCheckBox {

    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     *   Creates an initially unselected check box button with the text.
     * No icon is used.
     */
    public ModifiableCheckBox() {
        super();
        initButton();
    }

    /**
     *   Creates an initially unselected check box with an icon.
     *
     * @param icon the Icon image to display
     */
    public ModifiableCheckBox(Icon icon) {
        super(icon);
        initButton();
    }

    /**
     *   Creates a check box with an icon and specifies whether
     * or not it is initially selected.
     *
     * @param icon the Icon image to display
     * @param selected a boolean value indicating the initial selection state.
     *                         If true the check box is selected
     */
    public ModifiableCheckBox(Icon icon, boolean selected) {
        super(icon, selected);
        initButton();
    }

    /**
     *   Creates an initially unselected check box with text.
     *
     * @param text the text of the check box.
     */
    public ModifiableCheckBox(String text) {
        super(text);
        initButton();
    }

    /**
     *   Creates a check box where properties are taken from the
     * Action supplied.
     *
     * @param action the AbstractAction
     */
    public ModifiableCheckBox(Action action) {
        super(action);
        initButton();
    }

    /**
     *   Creates a check box with text and specifies whether
     * or not it is initially selected.
     *
     * @param text the text of the check box.
     * @param selected a boolean value indicating the initial selection state.
     *                         If true the check box is selected
     */
    public ModifiableCheckBox(String text, boolean selected) {
        super(text, selected);
        initButton();
    }

    /**
     *   Creates an initially unselected check box with
     * the specified text and icon.
     *
     * @param text the text of the check box.
     * @param icon the Icon image to display
     */
    public ModifiableCheckBox(String text, Icon icon) {
        super(text, icon);
        initButton();
    }

    /**
     *   Creates a check box with text and icon,
     * and specifies whether or not it is initially selected.
     *
     * @param text the text of the check box.
     * @param icon the Icon image to display
     * @param selected a boolean value indicating the initial selection state.
     *                         If true the check box is selected
     */
    public ModifiableCheckBox(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        initButton();
    }

    /**
     *   Decodes a string constant.
     *
     * @param encoded Encoded string.
     * @return String Returns the decoded string.
     */
    private static String decode(String encoded) {
        char[] characters = encoded.toCharArray();
        for (int index = 0; index < characters.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 92;
                    break;
            }
            characters[index] = (char) (characters[index] ^ key);
        }
        return new String(characters).intern();
    }

    /**
     *   Initialisation of the button.
     * Adds support for paintBourder for border customisation.
     */
    private void initButton() {
        setBorderPainted(true);
    }

    /**
     *   Set the initial (unmodified) value.
     *
     * @param value Value to set.
     */
    public void setUnmodifiedValue(Object value) {
        Object oldValue = getClientProperty(strings[2]);
        putClientProperty(strings[2], value);
        if (null == oldValue || !oldValue.equals(value)) {
            revalidate();
            repaint();
        }
    }

    /**
     *   Gets the initial (unmodified) value.
     *
     * @return Object Returns the initial value.
     */
    public Object getUnmodifiedValue() {
        return getClientProperty(strings[2]);
    }

    /**
     *	Determines if the check box was validated.
     *
     * @return boolean Returns true is the check box has been validated.
     */
    public boolean isValidated() {
        return Boolean.TRUE.equals(getClientProperty(strings[1]));
    }

    /**
     *   Sets the size variant.
     *
     * @param size Size variant to set.
     */
    public void setSizeVariant(String size) {
        putClientProperty(strings[3], size);
    }

    /**
     *   Sets the Read Only state of the check box.
     *
     * @param isReadOnly if true the component is read only
     */
    public void setReadOnly(boolean isReadOnly) {
        putClientProperty(strings[0], isReadOnly);
    }
}
