/*
 * Wraps a log-files controller, built from a filename prefix and the main UI frame, as an
 * executable action: execute opens its dialog, and destroy releases it. After destroy, the next
 * showDialog builds a fresh controller, so the handler can be reused.
 */
package com.nokia.em.bts.gui.common.factory;

import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.btslog.BTSLogFilesController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * BTSLogHandler.
 */
public class BTSLogHandler extends ControllerBase implements BTSExecutable {

	
	/** myLogController */
	private BTSLogFilesController myLogController=null;
	/** myFilenamePrefix*/
	private String myFilenamePrefix=null;
	
	/**
	 * Constructor for BTSLogHandler.
	 * @param theFilenamePrefix String
	 */
	public BTSLogHandler(String theFilenamePrefix) {
		super();
		myFilenamePrefix = theFilenamePrefix;
		fireControllerCreated();
		myLogController = new BTSLogFilesController(this, myFilenamePrefix,
				PoseidonRuntime.getRuntime().getService(
						UserInterface.class).getFrame());
	}

	/**
	 * Method showDialog.
	 */
	public void showDialog() {		
		// The controller is null only after destroy, so this rebuilds it with the same prefix.
		if (myLogController==null)	{
			myLogController = new BTSLogFilesController(this, myFilenamePrefix,
					PoseidonRuntime.getRuntime().getService(
							UserInterface.class).getFrame());		
		}
		myLogController.showDialog(PoseidonRuntime.getRuntime().getService(
				UserInterface.class).getFrame());	
	}
	

	/**
	 * Get Controller.
	 * @return BTSLogFilesController.
	 */
	public BTSLogFilesController getController(){
		// Returns null after destroy until showDialog is called again.
		return myLogController; 
		
	}
	
	/**
	 * Destroys the log files controller.
	 */
	public void destroy() {
		
		if (myLogController != null) {
			myLogController.destroy();
		}
		// Clearing the field makes the next showDialog build a new controller instead of reusing a
		// destroyed one.
		myLogController = null; 
	}

	/**
	 * Execute method.
	 */
	public void execute() {
		showDialog();		
	}	
	
}
