/*
 * Lets an edit table ask a cell editor to start editing the table's current cell.
 */
package com.nokia.em.poseidon.widgets.edittable.editors;

import com.nokia.em.poseidon.gui.common.edittable.PEditTable;

public interface PEditTableEditor {
	
	public void doEditCell(PEditTable theTable);

}
