package com.nokia.widgets.ipfield;

import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * IpField combo box editor.
 */
public class IpComboBoxEditor extends MetalComboBoxEditor {

    /**
     * Creates editor for IpComboBox.
     */
    public IpComboBoxEditor() {
        editor = new EditorField();
    }


    /**
     * <code>IpField</code> used as the editor component of a combo box, with its own border
     * and margin.
     */
    private static class EditorField extends IpField {

        // margin surrounding the text
        private static final Insets editorMargin = new Insets(0, 3, 0, 6);
        private static final String borderKey = decode("");

        // strings are stored masked and unmasked once when the class is loaded
        private static String decode(final String encoded) {
            char[] cs = encoded.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                cs[i] ^= i % 5 == 0 ? 27 : (i % 5 == 1 ? 21
                        : (i % 5 == 2 ? 93 : (i % 5 == 3 ? 45 : 73)));
            }
            return new String(cs).intern();
        }

        /**
         * Defines an editor.
         */
        public EditorField() {
            super("");

            setBorder(UIManager.getBorder(borderKey));
            setMargin(editorMargin);
        }

        /**
         * Sets the text in this editor.
         *
         * @param text the text that should be displayed in the editor
         */
        @Override
        public void setText(final String text) {

            if (!getText().equals(text)) {
                super.setText(text);
            }
        }
    }
}
