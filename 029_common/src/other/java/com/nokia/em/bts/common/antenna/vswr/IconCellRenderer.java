/*
 * Renders table cells as centered icons, choosing the icon from the cell's integer value and its
 * column index. Column 0 maps values 1 and 2 to two icons from IconFactory. Column 6 maps values 0
 * to 3 to icons that the translator looks up by constant keys. Every other value or column gets a
 * blank icon. The renderer returns itself as the component, so each call overwrites the icon left
 * by the previous cell.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.BaseCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

class IconCellRenderer extends BaseCellRenderer {

    /**
     * Holds the icon picked by the most recent call and is replaced on every call.
     */
    private Icon icon = null;
    private final Translator messages = TranslatorFactory.a().a(getClass());

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    // Text constants are stored XOR-encoded
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 45;
                break;
            case 1:
                key = 22;
                break;
            case 2:
                key = 57;
                break;
            case 3:
                key = 47;
                break;
            default:
                key = 85;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public IconCellRenderer() {
        super();
        setHorizontalAlignment(JLabel.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        switch (column) {

        case 0:
            // The cast unboxes, so columns 0 and 6 need Integer values: null throws
            // NullPointerException and another type throws ClassCastException.
            int connStatus = (Integer) value;
            if (connStatus == 1) {
                icon = IconFactory.p();
            } else if (connStatus == 2) {
                icon = IconFactory.aj();
            } else {
                icon = new BlankIcon();
            }
            break;

        case 6: {
            int status = (Integer) value;
            // Status 1 uses the third key and status 2 uses the second, so the key order in the
            // array is not the status order.
            switch (status) {
            case 0:
                icon = messages.b(strings[0]);
                break;
            case 1:
                icon = messages.b(strings[2]);
                break;
            case 2:
                icon = messages.b(strings[1]);
                break;
            case 3:
                icon = messages.b(strings[3]);
                break;
            default:
                icon = new BlankIcon();
                break;
            }
            break;
        }

        default:
            icon = new BlankIcon();
            break;
        }

        // Every branch above assigns the icon, so no cell keeps the previous cell's icon.
        setIcon(icon);

        return this;

    }

}
