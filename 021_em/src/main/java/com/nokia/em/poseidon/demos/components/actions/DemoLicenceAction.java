/*
 * Swing action that constructs a new DemoLicenseView on each trigger. It keeps no reference to the
 * view and calls nothing else on it.
 */
package com.nokia.em.poseidon.demos.components.actions;

import com.nokia.em.poseidon.demos.components.license.DemoLicenseView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DemoLicenceAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		new DemoLicenseView();
	}
}
