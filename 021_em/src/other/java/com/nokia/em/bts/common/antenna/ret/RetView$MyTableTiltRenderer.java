/*
 * Renders cells as labels and shows an icon on rows that the RetView table model reports as
 * modified, but only while no scenario is running and the shared bypass flag is off. The icon path
 * is computed once, by decode, when the class loads.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

class RetView$MyTableTiltRenderer extends PDefaultTableCellRenderer {
    final RetView view;
    private static final String ICON_PATH = decode("");

    // Reverses the XOR applied to the stored string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by character position; index 7, for example,
            // gives 7 % 5 = 2 and so key 112.
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 104;
                    break;
            }
            // XOR with the same key is its own inverse, so running the result through again gives
            // back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public RetView$MyTableTiltRenderer(RetView rView) {
        super(4);
        this.view = rView;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        boolean bypass = RetView.bypassFlag;
        JLabel aLabel = (JLabel)super.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
        if (!bypass && RetView.getTableModel(this.view).isDataModified(row)
                && !RetView.getScenarioController(this.view).isScenarioRunning()) {
            aLabel.setIcon(RetView.getImageProvider().getImageIcon(ICON_PATH));
        }
        else {
            // Every other case sets the icon to null, so it appears only while all three
            // conditions hold.
            aLabel.setIcon(null);
        }
        return aLabel;
    }
}
