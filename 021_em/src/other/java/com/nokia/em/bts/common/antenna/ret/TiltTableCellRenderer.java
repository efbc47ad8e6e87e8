/*
 * Renders tilt table cells right-aligned. It adds an edited marker icon to every cell of a row
 * whose data has been modified, but only while the controller reports that no scenario is running.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class TiltTableCellRenderer extends PDefaultTableCellRenderer
{
    /**
     * Bundle shared by all instances. The marker icon is looked up from it under the key Edited on
     * each render.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(TiltTableCellRenderer.class);
    private RetControllerImpl retController;
    
    public TiltTableCellRenderer(RetControllerImpl myRETController)
    {
        super(SwingConstants.RIGHT);
        retController = myRETController;
    }

    public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        RetModel myTiltData = (RetModel) tbl.getModel();

        // The parent renderer must return a JLabel, because setIcon is called on the result below.
        JLabel renderer = (JLabel) super.
            getTableCellRendererComponent(tbl, value, isSelected, hasFocus, row, column);
        
        // The else branch clears the icon explicitly, since renderers commonly reuse one label for
        // every cell and a stale marker would otherwise appear on unmodified rows.
        if ( myTiltData.isDataModified(row) && ! retController.isScenarioRunning() )
            renderer.setIcon(theRB.getImageIcon("Edited"));
        else
            renderer.setIcon(null);
        
        return renderer;
    }

}
