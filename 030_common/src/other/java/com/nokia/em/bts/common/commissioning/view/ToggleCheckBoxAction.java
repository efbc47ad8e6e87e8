/*
 * Action behind the panel's toggle check box: each click writes the box's checked state into the
 * model through setActive, so the event source must be a JCheckBox.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

class ToggleCheckBoxAction extends AbstractAction {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	final AlsCommissioningPanel originClass;

	ToggleCheckBoxAction(AlsCommissioningPanel diag) {
		super();
		originClass = diag;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		originClass.getModel4().setActive(((JCheckBox) e.getSource()).isSelected());
	}
}
