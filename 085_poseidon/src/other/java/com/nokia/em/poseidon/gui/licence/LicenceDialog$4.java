/*
 * List cell renderer built on FileListCellRenderer that adds a localized tooltip to the cell whose
 * value equals strings[1]. It takes the superclass component and, when that is a JLabel and the
 * value matches, sets the tooltip text from the dialog's bundle under key strings[0]. The strings
 * table is filled once by the static initializer, before any renderer is created.
 */
package com.nokia.em.poseidon.gui.licence;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

import com.nokia.em.poseidon.gui.common.file.FileListCellRenderer;

class LicenceDialog$4 extends FileListCellRenderer
{
    final LicenceDialog dialog;
    
    private static final String[] strings;
    
    LicenceDialog$4(LicenceDialog  dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if(c instanceof JLabel)
        {
            JLabel lab = (JLabel)c;
            // equals is called on the table entry rather than on value, so a null list value just
            // fails the match instead of throwing.
            if(strings[1].equals(value))
                lab.setToolTipText(dialog.bundle.getString(strings[0]));
        }
        return c;
    }
    
    // Decodes the string table at class load
    static {
        String[] encoded = { "", "" };
        String[] s = new String[2];
        // Each character is XORed with one of five keys picked by its index modulo 5, and the
        // result is interned into the same index of strings.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 105;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            s[n] = new String(chars).intern();
        }
        strings = s;
    }
	
}
