/*
 * Forwards each resize of the component it listens to into the panel's table viewport fitting.
 */
package com.nokia.em.bts.common.pm.view;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeAdapter extends ComponentAdapter {

	final MeasurementConfigPanel panel;

	ResizeAdapter( MeasurementConfigPanel panel ) {

		this.panel = panel;
	}

	@Override
	public void componentResized( ComponentEvent e ) 
	{
		panel.resizeTable( e );
	}
}
