/*
 * Signals a get-progress request to each listener; the message carries no payload, so parsing
 * reads nothing.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;

import org.w3c.dom.Node;

public class GetProgress extends CLParser {

	public void parseMessage(Node msg) {
	}

	public void notifyListeners(CLCommunicationListener l) {
		l.receiveGetProgressMessage();
		
	}

}
