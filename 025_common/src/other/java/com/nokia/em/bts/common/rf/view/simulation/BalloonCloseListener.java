/*
 * Dismisses the simulation view's balloon whenever the watched input-table property changes to
 * null; any non-null new value is ignored.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class BalloonCloseListener implements PropertyChangeListener {
	final SimulationView view;

	BalloonCloseListener(SimulationView view) {
		this.view = view;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getNewValue() == null) {
			view.hideBalloon();
		}
	}

}
