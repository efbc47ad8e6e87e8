/*
 * Signals a hide-GUI message to each listener; the message carries no payload, so parsing reads
 * nothing.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;

import org.w3c.dom.Node;

public class HideGUI extends CLParser {

	public void parseMessage(Node msg) {
	}

	public void notifyListeners(CLCommunicationListener l) {
		l.receiveHideGuiMessage();
		
	}

}
