/*
 * Widens the progress dialog's minimum size to its current width plus 100 pixels, keeping its
 * height, then displays it; performSave queues it with SwingUtilities.invokeLater.
 */
package com.nokia.em.poseidon.gui.snapshot;

import java.awt.Dimension;

class ProgressDialogResizer implements Runnable
{
	final SnapshotChooser owner;

	ProgressDialogResizer(SnapshotChooser snapshotChooser) {
		this.owner = snapshotChooser;
	}

	@Override
	public void run() {
		int width = this.owner.progressDialog.getDialog().getWidth();
		int height = this.owner.progressDialog.getDialog().getHeight();

		this.owner.progressDialog.getDialog().setMinimumSize(new Dimension(width + 100, height));
		this.owner.progressDialog.display();
	}
}
