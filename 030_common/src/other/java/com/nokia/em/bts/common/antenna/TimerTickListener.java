package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A mini helper to handle the timer ticks for the progress bar.
 *
 */
class TimerTickListener implements ActionListener {
    final AntennaDialog dialog;

    final int antennaIndex;

    TimerTickListener(AntennaDialog dialog, int antennaIndex) {
        super();
        this.dialog = dialog;
        this.antennaIndex = antennaIndex;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent arg0) {
        dialog.onTimerTick(antennaIndex);

    }
}
