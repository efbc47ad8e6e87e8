/*
 * Renders icon-only cells. Column 0 maps a status code to an ok, error or blank icon, and column 6
 * maps codes 0 to 3 to icons looked up by key in the class's message bundle. Any other column or
 * code gets a blank icon, and so does every cell while the panel's break flag is set. The single
 * icon field is reused on each call, so the renderer keeps no per-cell state between calls.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.table.AlignedRenderer;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

class IconCellRenderer extends AlignedRenderer {
    private Icon icon = null;
    private final MessageBundle translator = MessageBundleFactory.getInstance().getBundle(getClass());
    private static final String strings[];

    static {
        // Derives the icon keys used by column 6 from the encoded table once, at class load.
        String encoded[] = { "", "", "", "" };
        String decoded[] = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++) {
            char ac[] = encoded[index].toCharArray();
            for(int k = 0; k < ac.length; k++)
                ac[k] = (char)(ac[k] ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 101 : 111 : 126 : 23 : 29));
            decoded[index] = (new String(ac)).intern();
        }
        strings = decoded;
    }

    public IconCellRenderer() {
        // Alignment 0 is SwingConstants.CENTER, so the icon is centred in the cell.
        setHorizontalAlignment(0);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean flag, boolean flag1, int i, int j) {
        boolean breakFlag = VswrTuningPanel.breakFlag;
        switch(j) {
        case 0: // '\0'
        {
            // The value must be an Integer; a null or another type throws before any icon is
            // chosen.
            int value = ((Integer)obj).intValue();

            if(value == 1)
                icon = Icons.getOkIcon();
            else if(value == 2)
                icon = Icons.getErrorIcon();
            else
                icon = new BlankIcon();
            break;
        }

        case 6: // '\006'
        {
            int value = ((Integer)obj).intValue();

            // Code 3 uses key index 3 and code 0 uses index 0, but codes 2 and 1 use indexes 1 and
            // 2 respectively.
            if(value == 3)
                icon = translator.getIcon(strings[3]);
            else if(value == 2)
                icon = translator.getIcon(strings[1]);
            else if(value == 1)
                icon = translator.getIcon(strings[2]);
            else if(value == 0)
                icon = translator.getIcon(strings[0]);
            else
                icon = new BlankIcon();
            break;
        }

        default:
            icon = new BlankIcon();
            break;
        }
        if(breakFlag)
            icon = new BlankIcon();
        setIcon(icon);
        return this;
    }
}
