/*
 * Contract for PM tab views: restore default selections and react to cell-list and counter-tree
 * selection changes.
 */
package com.nokia.em.bts.common.pm.view;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;

public interface PMSubView {

	public void setDefaultSelections();

	public void cellListSelected(ListSelectionEvent event);

	public void counterTreeSelected(TreeSelectionEvent event);

}
