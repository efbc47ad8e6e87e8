package com.nokia.em.poseidon.gui.raml;

import com.nokia.widgets.table.PTable;

import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

/**
 * Table definition for validation details view.
 *
 */
public class ValidationDetailsTable extends PTable
{

    private static final long serialVersionUID = 1737154195092275532L;

    public ValidationDetailsTable(TableModel aTableModel)
    {
        super(aTableModel);
    }

    /**
     * Returns tooltip text for given mouse event.
     *
     * Returns null for detailed desc column since
     * we do not want any tooltip shown for that column.
     */
    @Override
    public String getToolTipText(MouseEvent aEvent)
    {
        // The detailed description column takes no tooltip because its text is shown in full in
        // the expanded row.
        int col = columnAtPoint(aEvent.getPoint());
        if (col == ValidationDetailsTableModel.DETAILED_DESC_COLUMN_INDEX)
        {
            return null;
        }
        return super.getToolTipText(aEvent);
    }

    @Override
    public void setRowHeight(int aRow, int aHeight)
    {
        // The renderer calls this on every paint; skipping unchanged heights avoids the relayout
        // and repaint that would trigger another paint in an endless loop.
        if (isRowHeightUpdated(aRow, aHeight))
        {
            super.setRowHeight(aRow, aHeight);
        }
    }

    /*
     * Check whether the row height should be updated or not. If previous row height is equal
     * to the height which will be set to row, repaint is not need to be invoked.
     * This prevent difficulties with excessive updating of row heights in renderer.
     */
    private boolean isRowHeightUpdated(int aRow, int aHeight)
    {
        if (getRowHeight(aRow) != aHeight)
        {
            return true;
        }
        return false;
    }
}
