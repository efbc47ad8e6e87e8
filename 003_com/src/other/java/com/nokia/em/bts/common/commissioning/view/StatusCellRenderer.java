/*
 * Renders the status column of the commissioning table. For each row it fetches the HwUnit from
 * the table's RetSettingsTableModel. When the unit reports a warning or an error, it sets a
 * warning icon and a tooltip translated through CommissioningTable's shared message bundle;
 * otherwise it clears both. The base AlignedCellRenderer then returns the component.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.RetSettingsTableModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.AlignedCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer that shows an icon and a tooltip for flagged units
 */
class StatusCellRenderer extends AlignedCellRenderer {

	private static final long serialVersionUID = 5818852902933845353L;
    
    /** Tooltip message key */
    private static final String tooltip = decode("");
    
    /**
     * This is the owning table given at construction. The render method reads the model from its
     * table argument, not from this field.
     */
    final CommissioningTable outer;
    
    /**
     * Constructor
     * @param outer owning table
     * @param alignment alignment passed to the base renderer
     */
    StatusCellRenderer(CommissioningTable outer, final int alignment) {
        super(alignment);
    	this.outer = outer;
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     * @param encoded obfuscated string
     * @return decoded string
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5 from the five listed
        // values, and the result is interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * @see com.nokia.widgets.table.AlignedCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(
            final JTable table, final Object value, 
            final boolean selected, final boolean focused, 
            final int row, final int column) {
        // The row index is passed straight to the model, so it matches the view row only while the
        // table is unsorted and unfiltered. The cast fails for any other model type.
        final HwUnit ret = ((RetSettingsTableModel) table.getModel()).getUnit(row);
        if (ret.hasWarning() || ret.hasError()) {
            setIcon(IconFactory.getWarningIcon());
            setToolTipText(CommissioningTable.messages.translate(tooltip));
            if(ValidatingBalloonPanel.singleFlag != 0){
            	setIcon(null);
                setToolTipText(null);
            }
        } else {
            // Icon and tooltip are cleared explicitly because one renderer instance paints every
            // cell. Without this, the warning from an earlier row would carry over.
            setIcon(null);
            setToolTipText(null);
        }
        return super.getTableCellRendererComponent(table, value, selected, focused, row, column);
    }
}
