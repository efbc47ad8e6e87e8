/*
 * Supplies the text component that PIpAddressComboBoxEditor shows inside the combo box. It is a
 * PIpAddressField that gets a UIManager border when constructed, reports preferred and minimum
 * sizes two pixels taller than its parent's, and skips setText when the text would not change.
 */
package com.nokia.em.poseidon.widgets.ipfield;

import java.awt.Dimension;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
     * Custom component editor: an ip field component with a border
     * taken from the UI defaults.
     *
     */
class PIpAddressComboBoxEditor$IpAddressFieldEditor extends PIpAddressField {
    final PIpAddressComboBoxEditor owner;
    /**
     * Decoded once at class load and used as the UIManager key for this field's border.
     */
    private static final String borderKey = decode("");

    public PIpAddressComboBoxEditor$IpAddressFieldEditor(PIpAddressComboBoxEditor o){
        super("");
        owner = o;
        final Border editorBorder = UIManager
                .getBorder(borderKey);
        // The border is fetched only here, once per instance.
        setBorder(editorBorder);
    }

    /**
     * Restores a string kept XOR-encoded in the class file.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setText(String s) {
        // Setting the same text again returns before super.setText, so the document is left
        // untouched.
        if (getText().equals(s)) {
            return;
        }
        super.setText(s);
    }

    /**
     * @{@inheritDoc}
     */
    @Override
    public Dimension getPreferredSize() {
        // For example, a preferred height of 20 becomes 22, while the width stays as
        // PIpAddressField computed it.
        Dimension dimension = super.getPreferredSize();
        // Add 2 to the preferred height
        dimension.setSize(dimension.getWidth(), dimension
                .getHeight()+2);
        return dimension;
    }

    /**
     * @{@inheritDoc}
     */
    @Override
    public Dimension getMinimumSize() {
        // The minimum height gets the same two extra pixels, so minimum and preferred stay in
        // step.
        Dimension dimension = super.getMinimumSize();
        // Add 2 to the minimum height
        dimension.setSize(dimension.getWidth(), dimension
                .getHeight()+2);
        return dimension;
    }

}
