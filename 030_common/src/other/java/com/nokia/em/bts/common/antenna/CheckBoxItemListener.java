/*
 * Resets one row's progress bar whenever that row's checkbox changes state, whether by a user
 * click or by select-all.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.nokia.widgets.progress.models.ProgressModel;

class CheckBoxItemListener implements ItemListener
{
	final ProgressModel currentProgressModel;
	final AntennaTestDialog atd;

	CheckBoxItemListener(AntennaTestDialog atd, ProgressModel currentProgressModel)
	{
		this.atd = atd;
		this.currentProgressModel = currentProgressModel;
	}

	@Override
	public void itemStateChanged(ItemEvent arg0)
	{
		// reset the progress bar
		currentProgressModel.setValue(0);
		// State 2 is the value buildContent gives each bar at creation, so the row returns to its
		// initial state.
		currentProgressModel.setState(2);
	}
}
