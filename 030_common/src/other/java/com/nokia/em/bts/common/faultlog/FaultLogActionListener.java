/*
 * Action handler that refreshes or updates a fault log view depending on factory mode.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.factory.FactoryMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FaultLogActionListener implements ActionListener
{
	FaultLogActionListener(FaultLogView paramFaultLogView)
	{
		this.faultLogView = paramFaultLogView;
	}

	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		// In factory mode the view is refreshed, and it is also updated only when
		// FaultLogFlags.mode is non-zero. Outside factory mode it is only updated.
		if (FactoryMode.isModeActive()) {
			this.faultLogView.refresh();
			if (FaultLogFlags.mode == 0) {
				return;
			}
		}
		this.faultLogView.update();
	}

	final FaultLogView faultLogView;
}
