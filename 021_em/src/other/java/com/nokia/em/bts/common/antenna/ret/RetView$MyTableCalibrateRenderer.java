/*
 * Renders the calibrate toggle column of the view's table. Null values, and rows whose tilt does
 * not exist, show a blank cell from the table's String renderer. Otherwise the toggle is drawn and
 * enabled only when the model does not disable the cell and no scenario is running.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.gui.common.edittable.renderers.PToggleCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class RetView$MyTableCalibrateRenderer extends PToggleCellRenderer {
    
    final RetView view;
    
    /**
     * Creates the renderer for the given view
     */
    RetView$MyTableCalibrateRenderer(RetView retTab)
    {
    	super(1);
        this.view = retTab;
        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
        Component component = null;
        
        if (value == null) {
            // The blank is drawn by the table's default String renderer, with column 0 passed
            // instead of the real column.
            component = RetView.getTable(view).getDefaultRenderer(String.class).
            getTableCellRendererComponent(table, "", isSelected, hasFocus, row, 0); //$NON-NLS-1$
        }
        else {
            if (! RetView.getModel(view).getTiltByRow(row).getExist()) {
                component = RetView.getTable(view).getDefaultRenderer(String.class).
                getTableCellRendererComponent(table, "", isSelected, hasFocus, row, 0); //$NON-NLS-1$
                // Returns early, so the blank cell never gets the enabled state set below.
                return component;
            }
            else {
                component = super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, column);
            }                
            
            // A disabled cell stays disabled; an enabled one is also disabled while the scenario
            // controller reports a running scenario.
            boolean enabled = !RetView.getModel(view).isCellDisabled(row, column);
            
            if(enabled) {
                enabled = !RetView.getScenarioController(view).isScenarioRunning();
            }
            
            component.setEnabled(enabled);
        }
        
        return component;
    }
}
