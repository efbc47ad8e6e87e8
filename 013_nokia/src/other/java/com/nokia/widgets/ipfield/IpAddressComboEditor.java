/*
 * Combo box editor that replaces the Metal editor's plain text field with an IpAddressField
 * subclass. The combo therefore edits through the IP field's document and validation. The nested
 * field takes its border from the UIManager under a key built in its static block, and uses a
 * fixed margin.
 */
package com.nokia.widgets.ipfield;

import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * A combo box editor for IP addresses.
 * 
 */
public class IpAddressComboEditor extends MetalComboBoxEditor {
    public IpAddressComboEditor() {
        // Overwrites the inherited editor field, which the superclass's editor methods then return
        // and use.
        editor = new IpEditorField();
    }

    /**
     * The default combo box editor.  Introduces no new API; rather the border and 
     * margin are adjusted.
     */
    private static class IpEditorField extends IpAddressField {
        private static final Insets margin;
        private static final String borderKey;

        static {
            borderKey = decode("");
            // Three pixels on the left and six on the right, with none above or below.
            margin = new Insets(0, 3, 0, 6);
        }

        public IpEditorField() {
            // The single-string constructor creates an IPv4 field.
            super("");
            setBorder(UIManager.getBorder(borderKey));
            setMargin(margin);
        }

        @Override
        public void setText(final String text) {
            // An unchanged value is skipped, so setting the same item again causes no
            // remove-and-insert through the document and its filter. A null text differs from any
            // current text and is passed on.
            if (!getText().equals(text)) {
                super.setText(text);
            }
        }

        /**
         * Reverses the XOR obfuscation of a string constant.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key cycle works the same way as in IpFieldFilter, with different values; for
                // example, index 5 gives 5 % 5 = 0 and so key 22.
                switch (i % 5) {
                    case 0:
                        key = 22;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 50;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }
}
