/*
 * Window listener that destroys the process obtained from the view when the user starts closing
 * the window, so that process ends with the window.
 */
package com.nokia.em.bts.common.software;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SWUpdateView$10 extends WindowAdapter {
	
	final SWUpdateView view;
	
	SWUpdateView$10(SWUpdateView view)
	{
		super();
		this.view = view;
	}

	@Override
	public void windowClosing(WindowEvent event)
	{
		SWUpdateView.getProcess(view).destroy();
	}
}
