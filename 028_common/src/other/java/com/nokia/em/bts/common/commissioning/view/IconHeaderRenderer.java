/*
 * Draws a column header as a centered icon and nothing else. The icon comes from the owning
 * ChoiceTable's translator and the border from the UIManager, both looked up by decoded keys. The
 * value, selection and focus arguments are ignored, so every header using this renderer looks the
 * same.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.table.HeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

@SuppressWarnings("serial")
class IconHeaderRenderer extends HeaderRenderer {

    /**
     * The table whose translator supplies the header icon.
     */
    final ChoiceTable owner;

    IconHeaderRenderer(ChoiceTable table) {
        super();
        this.owner = table;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The icon and border are fetched again on every paint, not cached.
        setIcon(owner.messages.getIcon(keys[0]));
        setBorder(UIManager.getBorder(keys[1]));
        // headerInsets comes from HeaderRenderer.
        setMargin(headerInsets);
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }

    /**
     * Entry 0 is the icon key for the translator and entry 1 is the UIManager border key.
     */
    private static final String[] keys;

    static
    {
        // Decode the string table
        String[] strs = { "", "" };
        for (int n = 0; n < strs.length; n++) {
            char[] chars = strs[n].toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                case 0: mask = 127; break;
                case 1: mask = 117; break;
                case 2: mask = 26; break;
                case 3: mask = 75; break;
                default: mask = 101; break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            strs[n] = new String(chars).intern();
        }
        keys = strs;
    }
}
