/*
 * Swing timer callback that forwards each tick to advanceProgress with the fixed row index it was
 * built with, so one timer animates exactly one row.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StepTickListener implements ActionListener {
    final AntennaDialog dialog;
	final int stepIndex;

    StepTickListener(AntennaDialog dialog, int stepIndex) {
        this.dialog = dialog;
        this.stepIndex = stepIndex;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        dialog.advanceProgress(stepIndex);
    }
}
