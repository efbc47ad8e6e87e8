/*
 * Result table that always stretches to the full viewport height, so its background and empty text
 * fill the scroll pane even with few rows.
 */
package com.nokia.em.bts.common.test;

import javax.swing.table.TableModel;

import com.nokia.widgets.table.SimTable;

class FillViewportTable extends SimTable
{
	final ResultTableDialog dialog;
	
	FillViewportTable(ResultTableDialog d, TableModel model)
	{
		super(model);
		this.dialog = d;
	}

    @Override
    public boolean getScrollableTracksViewportHeight()
    {
        return true;
    }
}
