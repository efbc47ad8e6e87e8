/*
 * Adapts ActionListener so that subclasses handle any action by implementing performAction,
 * ignoring the event itself.
 */
package com.nokia.em.bts.common.rf.view.files.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class ActionHandler implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		performAction();
	}

	public abstract void performAction();

}
