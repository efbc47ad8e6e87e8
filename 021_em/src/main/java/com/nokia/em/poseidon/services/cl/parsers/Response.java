/*
 * Reads the failureReason child value of a response message and passes it to each listener.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;

import org.w3c.dom.Node;

public class Response extends CLParser {

	private String myFailureReason;

	public void parseMessage(Node msg) {
		// The value is passed on unchanged, so listeners see exactly what the message carried for
		// failureReason.
		myFailureReason = CLCommunicationUtils.getNodeValue(msg, "failureReason");
	}

	public void notifyListeners(CLCommunicationListener l) {
		l.receiveResponseMessage(myFailureReason);
		
	}

}
