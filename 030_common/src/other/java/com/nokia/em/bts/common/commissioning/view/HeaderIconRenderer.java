/*
 * Header renderer for the checkbox column that shows a bundle icon and a UIManager border,
 * centred, in place of the header value. Its two keys come from a static table built once when the
 * class loads.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

import com.nokia.widgets.table.HeaderRenderer;

class HeaderIconRenderer extends HeaderRenderer {

    final PassiveUnitsDialog dialog;

    private static final String[] strings;

    // Strings are stored XOR-masked with a five-value key.
    static {
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Each character is XORed with one of five fixed values chosen by its index modulo 5, so index
     * 5 uses the same value as index 0; the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    HeaderIconRenderer(PassiveUnitsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // The value argument is ignored, and the icon is fetched from the dialog's bundle on every
        // call.
        setIcon(dialog.bundle.getIcon(strings[0]));
        setBorder(UIManager.getBorder(strings[1]));
        setMargin(DEFAULT_MARGIN);
        // CENTER_ALIGNMENT is the float 0.5f; the int cast truncates it to 0, which is
        // SwingConstants.CENTER.
        setHorizontalAlignment((int) CENTER_ALIGNMENT);
        return this;
    }
}
