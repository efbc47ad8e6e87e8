package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerEvent;

/**
 * A class for CL-specific ControllerEvents. 
 * These events cover only actions and events specific to the
 * CL UI.
 */
public class CLControllerEvent extends ControllerEvent {

	/** the type of the event */
	private String myType;
	
	/**
	 * Constructs a new CLControllerEvent related to a CLController.
	 * @param sourceCtrl
	 * 			the CLController related to this event.
	 * @param type
	 * 			the event type.
	 */
	public CLControllerEvent(Controller sourceCtrl, String type) {
		super(sourceCtrl);
		// Listeners compare the type with equals against fixed strings such as "update_ui", so the
		// exact spelling must match.
		myType = type;
	}

	/**
	 * Retrieves the type descriptor of this event. 
	 * The type descriptor tells what type of an event this is.
	 * @return the type descriptor of this event.
	 */
	public String getType() {
		return myType;
	}

	/**
	 * Sets the type descriptor of this event.
	 * @param type
	 */
	public void setType(String type) {
		// The type can be changed, so an event's type is only fixed at the moment a listener reads
		// it.
		myType = type;
	}
	
	/**
	 * Retrieves a printable string representation of this controller event for 
	 * debugging.
	 */
	public String toString() {
		StringBuffer retVal = new StringBuffer();
		retVal.append("----CLControllerEvent----\n");
		retVal.append("Type: "+myType+"\n");
		retVal.append("-------------------------");
		return retVal.toString();
	}	
	
}
