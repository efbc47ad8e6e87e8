/*
 * Passes the choice made in the properties view's two-entry selector combo box to the view's
 * controller as its count, then asks the controller to update.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.widgets.ComboField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionListener implements ActionListener {

	final PropertiesView view;

	SelectionListener(PropertiesView view) {
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		ComboField source = (ComboField) event.getSource();
		if (source.getSelectedIndex() == 0) {
			((PropertiesController) this.view.getController()).setCount(0);
			((PropertiesController) this.view.getController()).update();
			return;

		}
		// An index other than 0 or 1 skips setCount, so the controller keeps its earlier count and
		// only updates.
		if (source.getSelectedIndex() == 1) {
			((PropertiesController) this.view.getController()).setCount(1);
		}
		((PropertiesController) this.view.getController()).update();

	}

}
