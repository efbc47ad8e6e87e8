/*
 * A table whose status column can show a live progress bar. When the controller state is 0 and a
 * cell in column 1 holds a JProgressBar, getCellRenderer returns a renderer that hands back that
 * bar itself. In all other cases it uses the default JTable renderer.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

final class UpdateAntennaSWView$FilesTable extends JTable
{

	private UpdateAntennaSWView$FilesTable(UpdateAntennaSWView view, AbstractTableModel model)
	{
		super(model);
		this.view = view;
		this.model = model;
	}

	/**
	 * This constructor is visible within the package; the third argument is never read and only
	 * selects this overload.
	 */
	UpdateAntennaSWView$FilesTable(UpdateAntennaSWView view, AbstractTableModel model, UpdateAntennaSWView$1 ignored)
	{
		this(view, model);
	}

    public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex)
    {
        int state = AntennaConnectController.state;
        int colIndex = columnIndex, ci;
        // Trace for state 0, column 1 and a JProgressBar value: both checks pass, continue sets i
        // to 1, and the loop condition fails, so control reaches the custom renderer. With any
        // nonzero state, column 1 gets the default renderer on the first pass.
        for(int i = 0; state != 0 || i == 0; i = ci)
        {
            if(colIndex != 1)
                return super.getCellRenderer(rowIndex, columnIndex);
            if(state == 0)
            {
                boolean flag = model.getValueAt(rowIndex, columnIndex) instanceof JProgressBar;
                if(!flag)
                    return super.getCellRenderer(rowIndex, columnIndex);
            }
            ci = 1;
            if(state == 0)
                continue;
            return super.getCellRenderer(rowIndex, columnIndex);
        }
        // The progress bar stored in the cell is used as its own renderer
        return ((TableCellRenderer) (new TableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                return (JProgressBar)model.getValueAt(rowIndex, columnIndex);
            }

        }));
    }

    private AbstractTableModel model;
	final UpdateAntennaSWView view;

}
