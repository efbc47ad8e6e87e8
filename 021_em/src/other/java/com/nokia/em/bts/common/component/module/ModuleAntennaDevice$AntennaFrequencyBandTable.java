/*
 * Displays antenna frequency bands in a single-selection table. Double columns use the
 * right-aligned number renderer, and header columns cannot be reordered or resized.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class ModuleAntennaDevice$AntennaFrequencyBandTable extends JTable {

	public ModuleAntennaDevice$AntennaFrequencyBandTable() {
		// Passing a null model makes JTable fall back to its default model.
		this(null);
	}

	public ModuleAntennaDevice$AntennaFrequencyBandTable(TableModel table) {
		super(table);
		setDefaultRenderer(Double.class, new ModuleAntennaDevice$AntennaFrequencyBandTable$1(this));

		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);

	    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
