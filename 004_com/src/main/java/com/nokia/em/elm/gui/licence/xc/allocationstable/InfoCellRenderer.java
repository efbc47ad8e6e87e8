/*
 * Renders the info cell of a row as the localized name of the first licensable value marked in
 * use, followed by " in use", or as empty text when no value is in use. The text is drawn
 * top-aligned on a white background.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.nokia.em.elm.model.licence.LicensableValue;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class InfoCellRenderer extends DefaultTableCellRenderer
{

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        AllocationsTableDataObject data = (AllocationsTableDataObject)value;
        String infoText = "";
        // The loop breaks on the first in-use value, so when several are in use only the earliest
        // one in list order is shown.
        for (LicensableValue val : data.getItemInfo().getLicensableValues()) {
            if (val.isInUse()) {
                String key = "LmView.LicensableFeature_" + val.getValue();
                infoText = I18n.getI18n().getBaseBundle().getString(key) + " in use";
                break;
            }
        }
        // hasFocus is passed as false, so the cell never draws a focus border.
        Component comp = super.getTableCellRendererComponent(table, infoText, isSelected, false, 
                row, column);
        comp.setBackground(Color.WHITE);

        ((JLabel)comp).setVerticalAlignment(SwingConstants.TOP);
        return comp;
    }

}
