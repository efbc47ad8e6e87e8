/*
 * Lets a Metal combo box edit IP addresses by replacing the inherited editor component with an
 * IpAddressField subclass. That subclass takes its border from the UIManager and adds a small
 * horizontal margin.
 */
package com.nokia.widgets.ipfield;

import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

public class IpComboBoxEditor extends MetalComboBoxEditor
{

    public IpComboBoxEditor()
    {
	// Overwrites the editor field set by the superclass, so the combo box edits through the IP
	// field and its filters.
	editor = new EditorTextField();
    }

    private static class EditorTextField extends IpAddressField
    {

        private static final String BORDER_KEY = decode("");
        /**
         * 3 pixels on the left and 6 on the right, none vertically.
         */
        private static final Insets MARGIN = new Insets(0, 3, 0, 6);

        @Override
        public void setText(String s)
        {
            // Skips the call when the text is unchanged, because setText replaces the whole
            // document content and would fire remove and insert events for no change. A null
            // argument is never equal to the current text, so it is still passed on.
            if(!getText().equals(s))
                super.setText(s);
        }

        public EditorTextField()
        {
            // The empty-text constructor uses MODE_A.
            super("");
            setBorder(UIManager.getBorder(BORDER_KEY));
            setMargin(MARGIN);
        }

        // Decodes an XOR-obfuscated string constant.
        private static String decode(String s)
        {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 127;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }

}
