package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import com.jalsalor.widgets.util.PropertyUtil;

/**
 * A JButton with more style options, set as client properties.
 */
public class StyledButton extends JButton {

    /** Internal strings. */
    private static final String[] strings;
    static {
        String[] S = new String[4];
        int i_ = 0;
        String s_ = "";
        int sid = -1;
        loop: while (true) {
            switch (sid) {
            case (0): {
                S[i_] = new String(decode(s_.toCharArray())).intern();
                i_ = 2;
                s_ = "";
                sid = 1;
                break;
            }
            case (1): {
                S[i_] = new String(decode(s_.toCharArray())).intern();
                i_ = 3;
                s_ = "";
                sid = 2;
                break;
            }
            case (2): {
                S[i_] = new String(decode(s_.toCharArray())).intern();
                strings = S;
                break loop;
            }
            default: {
                S[i_] = new String(decode(s_.toCharArray())).intern();
                i_ = 1;
                s_ = "";
                sid = 0;
            }
            }
        }
    }    
    /** @see #setDefaultButton(boolean) */
    private static final String PROPERTYNAME_DEFAULT_BUTTON = strings[0];
    /** @see #setRounded(boolean) */
    private static final String PROPERTYNAME_ROUNDED_BUTTONS = strings[1];
    /** @see #setSizeVariant(String) */
    private static final String PROPERTYNAME_VARIANT = strings[2];
    /** @see #setReadOnly */
    private static final String PROPERTYNAME_READ_ONLY = strings[3];

    /**
     * Reverses the XOR encoding of the string table.
     *
     * @param chars the encoded characters, decoded in place
     * @return the decoded characters
     */
    private static char[] decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 107; break;
            case 1: key = 40; break;
            case 2: key = 80; break;
            case 3: key = 38; break;
            default: key = 19; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return chars;
    }

    /**
     * Constructor.
     */
    public StyledButton() {
        super();
    }

    /** @see JButton#JButton(Action) */
    public StyledButton( Action action){
        super(action);
    }

    /** @see JButton#JButton(Icon) */
    public StyledButton(Icon icon) {
        super(icon);
    }

    /** @see JButton#JButton(String, Icon) */
    public StyledButton(String text, Icon icon) {
        super(text, icon);
    }

    /** @see JButton#JButton(String) */
    public StyledButton(String text) {
        super(text);
    }

    /**
     * Use <code>true</code> to make this button appear with rounded corners.
     * 
     * @param rounded <code>true</code> to make this button appear with rounded corners
     */
    public void setRounded(boolean rounded) {
        putClientProperty(PROPERTYNAME_ROUNDED_BUTTONS, rounded);
    }

    /** Use <code>variant</code> to use a different rendering for this button.
     * @param variant the button variant name
     */
    public void setSizeVariant(String variant) {
        putClientProperty(PROPERTYNAME_VARIANT, variant);
    }

    /**
     * Set the button to a read-only appearance.
     * 
     * @param readOnly            <code>true</code> of read-only
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty(PROPERTYNAME_READ_ONLY, readOnly);
    }

    /**
     * Determine whether this button is in read-only mode.
     * 
     * @return <code>true</code> of read-only
     */
    public boolean isReadOnly() {
        return PropertyUtil.isClientPropertyTrue(this, PROPERTYNAME_READ_ONLY);
    }

    /**
     * Use <code>true</code> to make this button appear as a default button.
     * 
     * @param defaultButton <code>true</code> to make this button appear as default button
     */
    public void setDefaultButton(boolean defaultButton) {
        putClientProperty(PROPERTYNAME_DEFAULT_BUTTON, defaultButton);
    }

}
