/*
 * Queued after a balloon is shown. It focuses the table and, when the table's selected row differs
 * from the model's, selects that row in column 0 again; exceptions are swallowed.
 */
package com.nokia.em.bts.common.commissioning.view;

class RefocusTableTask implements Runnable {
			final AbstractLcrPanel panel;
	RefocusTableTask(final AbstractLcrPanel e){ panel = e;}

	@Override
	public void run() {
		try {
			panel.table.requestFocusInWindow();

			if (panel.table.getSelectedRow() == -1) {
				return;
			} else if (panel.table.getSelectedRow() == panel.model
					.getSelectedRow()) {
				return;
			}
			panel.table.changeSelection(panel.table.getSelectedRow(), 0, false, false);
		} catch (final Exception ex) {

		}
	}
}
