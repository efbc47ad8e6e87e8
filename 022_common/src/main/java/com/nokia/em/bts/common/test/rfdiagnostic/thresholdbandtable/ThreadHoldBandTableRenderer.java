/*
 * Right-aligned cell renderer that puts an edit icon on a row when the diagnostic model reports
 * that row's band threshold as modified, and clears the icon otherwise.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the edit icon for modified band threshold rows.
 */
public class ThreadHoldBandTableRenderer extends DefaultTableCellRenderer {

    private RFDiagnosticModel myRFDiagnosticModel;

    /**
     * Creates a new ThreadHoldBandTableRenderer.
     * 
     * @param rfDiagnosticModel
     */
    public ThreadHoldBandTableRenderer(RFDiagnosticModel rfDiagnosticModel) {
        super();
        this.myRFDiagnosticModel = rfDiagnosticModel;
        this.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * DefaultTableCellRenderer hands back the same label for every cell, so the icon must be reset
     * explicitly; without the else branch an unmodified row would keep the icon drawn for an
     * earlier row.
     */
    @Override
    public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
        JLabel renderer = (JLabel) super.getTableCellRendererComponent(tbl, value, isSelected, hasFocus, row, column);
        if (myRFDiagnosticModel.isThresholdBandClassModified(row)) {
            renderer.setIcon(CommonIcons.getEditIcon());
        }
        else {
            renderer.setIcon(null);
        }
        return renderer;
    }

}
