package com.nokia.em.poseidon.frameworks.raml;

import java.util.Iterator;
import java.util.Vector;

/**
 * The RAMLHeader can contain one or more RAMLLogEntrys.
 */
public class RAMLHeader {
	
	private Vector myLogs = new Vector();

	
	/**
	 * Protected constructor. Hides implementation details. 
	 */
	protected RAMLHeader() {
		
	}

	/**
	 * Adds a log entry to this RAMLHeader.
	 * @param aLog A log entry to be added; null is ignored.
	 */
	public void addLog(RAMLLogEntry aLog) {
		if (aLog !=  null) {
			myLogs.add(aLog);
		}
	}

	/**
	 * Gets the list of <code>RAMLLogEntry</code>s of this RAMLHeader.
	 * 
	 * @return The list of <code>RAMLLogEntry</code>s.
	 */
	public Vector getLogs() {
		// Returns a new Vector each time, so callers can add or remove entries without changing
		// this header's list.
		Vector returnValue = new Vector();
		for (Object aLog: myLogs){
			returnValue.add(aLog);
		}
		return returnValue;
	}

	/**
	 * Removes a log entry from this RAMLHeader.
	 * @param aLog A log entry to be removed.
	 */
	public void removeLog(RAMLLogEntry aLog) {
		myLogs.remove(aLog);
	}

	
	/**
	 * Destroys this object. This method should always be called before removing
	 * last reference to the object. 
	 */
	void destroy() {
		myLogs.clear();
		// After this the header is unusable: addLog, getLogs and clearLogs would hit a null list.
		myLogs=null;
	}

	/**
	 * Clears logs entry from RAMLHeader.
	 */
	public void clearLogs() {
		myLogs.clear();
	}

	
	/**
	 * Provides a string representation of the object.
	 * 
	 * @return String representation of object
	 */
	public String toString() {
		StringBuilder myString = new StringBuilder();
		myString.append("RAMLHeader: \n");
		
		// Iterates over a copy, so a log entry removed while the text is being built does not
		// disturb the loop.
		Iterator iterator = getLogs().iterator();
		while (iterator.hasNext()) {
			myString.append("  " + iterator.next().toString() + "\n");
		}
		return myString.toString();
	}

	/**
	 * Provides a xml string representation of the object.
	 * 
	 * @return String representation of object
	 */
	public String toXmlString() {
		StringBuilder myString = new StringBuilder();
		myString.append("<header");
		myString.append(">");
		for( RAMLLogEntry aLog: (Vector<RAMLLogEntry>)getLogs()){
			myString.append(aLog.toXmlString());
		}
		myString.append("</header>");
		return myString.toString();
	}

}
