/*
 * Renders RET table cells with the base renderer and puts an edit icon on every cell of a row
 * whose data is modified, but only while the controller reports no running scenario. In every
 * other case the icon is set to null, so no cell keeps an icon from an earlier call.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Cell renderer for the table cells of the RET panel.
 */
class TiltTableCellRenderer extends PDefaultTableCellRenderer
{
    private RetControllerImpl retController;

    /**
     * Creates the renderer for the given controller
     */
    public TiltTableCellRenderer(RetControllerImpl myRETController)
    {
        super(4);
        retController = myRETController;
    }

    /**
     * {@inheritDoc}
     */
    public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
        final RetModel myTiltData = (RetModel)tbl.getModel();
        final JLabel renderer = (JLabel)super.getTableCellRendererComponent(tbl, value, isSelected,
            hasFocus, row, column);

        // Once a scenario starts, modified rows lose the icon until isScenarioRunning() returns
        // false again.
        if (myTiltData.isDataModified(row) && !retController.isScenarioRunning()) {
            renderer.setIcon(CommonIcons.getEditIcon());
        } else {
            renderer.setIcon(null);
        }
        return renderer;
    }
}
