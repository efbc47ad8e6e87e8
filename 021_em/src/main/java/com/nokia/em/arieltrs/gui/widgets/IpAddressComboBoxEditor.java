package com.nokia.em.arieltrs.gui.widgets;

import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.text.PValidationListener;

import java.awt.Dimension;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * The <code>IpAddressComboBoxEditor</code> is an editor for IP address combo boxes.
 * <code>PIpAddressField</code> is used as the editing component.
 * 
 */
public class IpAddressComboBoxEditor extends MetalComboBoxEditor {

    {
        // Replaces the default text field in an instance initializer, which runs after the
        // superclass constructor has created it.
        editor = new IpAddressFieldEditor();
    }

    /**
     * Editing component for IP address combo
     * 
     */
    private class IpAddressFieldEditor extends PIpAddressField {
        /**
         * Size padding, used for large enough component.
         */
        private static final int SIZE_PADDING = 4;
        
        /**
         * Constructs and sets border.
         */
        public IpAddressFieldEditor() {
            super("");
            this.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
        }

        /*
         * @see javax.swing.JTextField#setText(java.lang.String)
         */
        public void setText(String s) {
            // Only update when the text actually changes
            if (!getText().equals(s)) {
                // Skipping equal text avoids resetting the field and its caret when the combo
                // pushes back the same value.
                super.setText(s);
            } 
        }
        
        /*
         * @see javax.swing.JComponent#getPreferredSize()
         */
        public Dimension getPreferredSize() {
            Dimension dimension = super.getPreferredSize();
            // Adds 4 pixels to the height, e.g. a 20-pixel preferred height becomes 24.
            dimension.height += SIZE_PADDING;
            return dimension;
        }
        
        /*
         * @see javax.swing.JComponent#getMinimumSize()
         */
        public Dimension getMinimumSize() {
            Dimension dimension = super.getMinimumSize();
            dimension.height += SIZE_PADDING;
            return dimension;
        }

        /*
         * @see com.jalsalor.widgets.ipfield.PIpAddressField#createDefaultValidationListener()
         */
        protected PValidationListener createDefaultValidationListener() {
		    // No default validation listener
		    return null;
		}
    }
}
