/*
 * Swing action that, on each trigger, builds a DemoCertificateView and makes it visible.
 */
package com.nokia.em.poseidon.demos.components.actions;

import com.nokia.em.poseidon.demos.components.certificate.DemoCertificateView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DemoCertificateAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		// A new view is created for every event, so repeated triggers give separate views rather
		// than reusing one.
		DemoCertificateView view = new DemoCertificateView();
		view.setVisible(true);
	}

}
