/*
 * Clears the view's progress label on every table change, whatever rows or columns the event
 * names.
 */
package com.nokia.em.bts.common.faultlog;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class BTSFaultDiagnosisLogController$1 implements TableModelListener {
	final BTSFaultDiagnosisLogController controller;

	BTSFaultDiagnosisLogController$1( BTSFaultDiagnosisLogController controller )
	{
		super();
		this.controller = controller;
	}

	public void tableChanged( TableModelEvent event )
	{
		// The event itself is ignored, and the view is reached through the controller's static
		// accessor getView.
		BTSFaultDiagnosisLogController.getView( controller ).myProgressLabel.setText( "" );
	}
}
