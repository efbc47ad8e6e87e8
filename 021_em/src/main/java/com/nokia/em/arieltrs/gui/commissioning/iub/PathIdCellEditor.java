/*
 * Table cell editor for path identifiers limited to 1 through 99999999; Integer cell values are
 * widened to Long, and anything else leaves the field empty.
 */
package com.nokia.em.arieltrs.gui.commissioning.iub;

import com.nokia.em.arieltrs.gui.widgets.IntegerCellEditor;

import java.awt.Component;

import javax.swing.JTable;

public class PathIdCellEditor extends IntegerCellEditor
{
	public PathIdCellEditor()
	{
		super(1L, 99999999L);
	}

	public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow,
			int aCol)
	{
		if (aValue instanceof Integer)
		{
			this.setValue(new Long(((Integer) aValue).intValue()));
		}
		else
		{
			// non-integer values leave the editor empty
			this.setText("");
		}

		return this;
	}
}
