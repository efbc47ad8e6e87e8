/*
 * Swing action that constructs a new PSaveSnapshotController on each trigger and drops the
 * reference. All further work rests on that constructor.
 */
package com.nokia.em.poseidon.demos.components.actions;

import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DemoSnapshotAction extends AbstractAction {
	@Override
	public void actionPerformed(ActionEvent e) {
		new PSaveSnapshotController();
	}
}
