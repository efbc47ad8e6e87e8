package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.table.TableHeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 *
 * Class for rendering table header.
 *
 */
class HeaderRenderer extends TableHeaderRenderer {

	/**
     * Keep reference to top-level object.
     */
    final PassiveUnitsDialog owner;

    /**
     * Encoded texts, decoded once when the class is loaded.
     */
    private static final String[] TEXTS;

    static {
        String[] encoded = { "", "" };
        TEXTS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXTS[i] = decode(encoded[i]);
        }
    }

    /**
     * Decodes a text by XOR with a key repeating every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            chars[pos] = (char) (chars[pos] ^ keyAt(pos));
        }
        return new String(chars).intern();
    }

    private static int keyAt(int pos) {
        switch (pos % 5) {
            case 0:
                return 16;
            case 1:
                return 38;
            case 2:
                return 119;
            case 3:
                return 22;
            default:
                return 118;
        }
    }
    
    /**
     * Constructor for class.
     * 
     * @param dialog Parent dialog.
     */
    HeaderRenderer(final PassiveUnitsDialog dialog) {
        super();
        owner = dialog;
    }

    /**
     * Builds the checkBox presentation
     *
     * @param table JTable.
     * @param value Not needed.
     * @param isSelected Not needed.
     * @param hasFocus Not needed.
     * @param row Not needed.
     * @param column Not needed.
     * @return Rendered checkbox.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int row, 
                                                   final int column) {
        setIcon(owner.messages.getIcon(TEXTS[1]));
        setBorder(UIManager.getBorder(TEXTS[0]));
        setMargin(headerMargin);
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }
}
