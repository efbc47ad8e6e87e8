/*
 * Deferred task queued by updateView. It focuses the table and, when the cell has no id yet,
 * starts editing row 0 and focuses the editor. Any exception, such as from a missing editor, is
 * swallowed.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.CellHwModel;

class EditCellTask implements Runnable {
	final CellHwModel cell;
	final AbstractLcrPanel panel;

	EditCellTask(final AbstractLcrPanel abstractLcrPanel, final CellHwModel cell) {
		this.panel = abstractLcrPanel;
		this.cell = cell;
	}

	@Override
	public void run() {

		try {
			panel.table.requestFocusInWindow();

			if (!cell.hasCellId()) {

				panel.table.editCellAt(0, 0);
				panel.table.getEditorComponent().requestFocusInWindow();
			}
		} catch (final Exception e2) {

		}

	}
}
