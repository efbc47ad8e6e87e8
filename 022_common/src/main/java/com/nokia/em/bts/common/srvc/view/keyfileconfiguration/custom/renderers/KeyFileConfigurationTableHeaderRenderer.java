/*
 * Renders every header cell of the key file table as a centred icon taken from this class's
 * resource bundle, with the look-and-feel's header border and a compact margin; the cell's value
 * is not used.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.renderers;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.table.TableHeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

public class KeyFileConfigurationTableHeaderRenderer extends TableHeaderRenderer {

    private final static String TABLE_HEADER_CELL_BORDER_RESOURCE_KEY_STRING = "TableHeader.cellBorder";
    private final static String DELETE_UNIT_COLUMN_ICON_RESOURCE_KEY_STRING = "PassiveUnit.DeleteUnitColumn_Icon";
    
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    
    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
    {
    	 // The renderer returns itself, so all header cells share this one component, and icon,
    	 // border, margin and alignment are applied again on each call.
    	 setIcon(myRB.getImageIcon(DELETE_UNIT_COLUMN_ICON_RESOURCE_KEY_STRING));
         setBorder(UIManager.getBorder(TABLE_HEADER_CELL_BORDER_RESOURCE_KEY_STRING));
         setMargin(COMPACT_MARGIN);
         setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
         return this;
    }
}
