/*
 * Tab key action for a table. Outside column 2 it first runs the default tab action and then
 * dispatches with forward false; in column 2 it skips the default and dispatches with forward
 * true.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

final class TabDispatchAction extends AbstractAction {
	final JTable table;
	final Action defaultTab;

	final CompareTableSupport.ComparisonTabAction tabAction;

	TabDispatchAction(JTable table, Action defaultTab,
			CompareTableSupport.ComparisonTabAction tabAction) {
		this.table = table;
		this.defaultTab = defaultTab;
		this.tabAction = tabAction;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean forward = true;
		if (table.getSelectedColumn() != 2) {
			defaultTab.actionPerformed(e);
			forward = false;
		}
		CompareTableSupport.dispatch(table, tabAction, defaultTab, e, forward);
	}
}
