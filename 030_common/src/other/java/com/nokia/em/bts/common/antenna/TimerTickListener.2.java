/*
 * Carries one row index into each Swing timer tick, so the dialog's onTimerTick moves only that
 * row's progress bar forward by one.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerTickListener implements ActionListener
{
	final int progressIndex;
	final AntennaTestDialog atd;

	TimerTickListener(AntennaTestDialog atd, int progressIndex)
	{
		this.atd = atd;
		this.progressIndex= progressIndex;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		atd.onTimerTick(progressIndex);
	}
}
