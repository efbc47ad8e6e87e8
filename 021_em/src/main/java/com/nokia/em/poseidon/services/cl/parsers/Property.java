/*
 * Reads the key and value child values of a property message and passes both to each listener.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;

import org.w3c.dom.Node;

public class Property extends CLParser {

	private String myKey;
	private String myValue;

	/**
	 * Both fields are overwritten on each parse, so a parser instance holds the pair from its
	 * latest message.
	 */
	public void parseMessage(Node msg) {
		myKey = CLCommunicationUtils.getNodeValue(msg, "key");
		myValue = CLCommunicationUtils.getNodeValue(msg, "value");
	}

	public void notifyListeners(CLCommunicationListener l) {
		l.receivePropertyMessage(myKey, myValue);
		
	}

}
