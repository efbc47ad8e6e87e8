package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FilesView;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDrilldownPanel;
import com.nokia.widgets.drilldown.DrilldownEvent;
import com.nokia.widgets.drilldown.DrilldownListener;

/**
 * Represents listener for selection events.
 */
public class DrillDownSelectionListener implements DrilldownListener {

	private FilesView view;

	public DrillDownSelectionListener(FilesView view) {
		this.view = view;
	}

	/**
	 * Is called when an item was selected
	 * 
	 * @param event
	 *            selection event whose source is the selected panel
	 */
	public void itemSelected(DrilldownEvent event) {
		FileDrilldownPanel panel = (FileDrilldownPanel) event.getSource();
		view.pushPanel(panel);
		view.refreshDetails();
	}

	/**
	 * Is called when unselected
	 * 
	 * @param event
	 *            selection event
	 */
	public void itemUnselected(DrilldownEvent event) {
	}
}
