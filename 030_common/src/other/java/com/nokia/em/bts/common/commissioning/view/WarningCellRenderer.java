/*
 * Renders column 0 cells of CommissioningTable. For each painted row it fetches that row's
 * CellSettings from the model and flags rows with a missing or out-of-range value with a warning
 * icon and a bundle tooltip. Other rows get neither.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareSettingsTableModel;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.table.AlignedRenderer;

import java.awt.Component;

import javax.swing.JTable;

class WarningCellRenderer extends AlignedRenderer {

    WarningCellRenderer(CommissioningTable commissioningtable, int i) {
        super(i);
        owner = commissioningtable;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j) {
        // The model must be a HardwareSettingsTableModel. The view row index is passed straight to
        // getUnit, so view rows are assumed to match model rows.
        CellSettings cellsettings = ((HardwareSettingsTableModel) jtable.getModel()).getUnit(i);

        if (cellsettings.isMissingValue() || cellsettings.isOutOfRange()) {
            setIcon(Icons.getWarningIcon());
            setToolTipText(CommissioningTable.messages.getString(tooltipMessageKey));
            if (ValidatingPanel.flag) {
                setIcon(null);
                setToolTipText(null);
            }
        } else {
            // One renderer component paints every cell in the column. Clearing the icon and
            // tooltip here stops a previous warning row's state from carrying over to a valid row.
            setIcon(null);
            setToolTipText(null);
        }
        // The superclass is called after the icon and tooltip are set and returns the component
        // that is painted.
        return super.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
    }

    private static final long serialVersionUID = 5818852902933845353L;
    final CommissioningTable owner;
    /**
     * Bundle key for the warning tooltip, decoded once when the class loads.
     */
    private static final String tooltipMessageKey;

    // The message key is stored XOR-encoded and decoded once at class load
    static {
        char[] chars = "".toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        tooltipMessageKey = new String(chars).intern();
    }
}
