package com.nokia.em.bts.common.rfview.rfdata;

import com.nokia.widgets.LabeledComponentPanel;

import javax.swing.Icon;
import javax.swing.JComponent;

final class IconLabelItem extends LabeledComponentPanel {

	IconLabelItem(String label, JComponent component, Icon icon) {
		super(label, component, icon);
	}

	// refreshes once the component has been attached to its parent
	@Override
	public void addNotify() {
		super.addNotify();
		refresh();
	}
}
