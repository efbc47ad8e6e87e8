package com.nokia.em.poseidon.gui.common.edittable;

import com.nokia.em.poseidon.widgets.uicl.table.PDeletableTableModel;
import com.nokia.widgets.table.PDisabledTableModel;

import javax.swing.table.TableModel;

/**
 * The PEditTableModel interface should implement all needed interfaces and methods for use in PEditTable.
 *
 */
public interface PEditTableModel extends TableModel, PDisabledTableModel, PDeletableTableModel
{
    public abstract boolean isCellModified(int row, int col);

    /**
     * PEditTable uses this class to choose the renderer and editor. Null means the column class
     * applies.
     */
    public abstract Class getCellClass(int row, int col);

    /**
     * Null falls back to the table's default tooltip.
     */
    public abstract String getCellToolTipText(int row, int col);
}
