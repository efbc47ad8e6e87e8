/*
 * Collects the networkElement nodes of a configuration-changed message and passes that node list
 * to each listener.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigurationChanged extends CLParser {

	private NodeList myElements;

	public void parseMessage(Node msg) {
		// Searches the whole owning document rather than only msg, so networkElement nodes
		// anywhere in it are included.
		myElements = msg.getOwnerDocument().getElementsByTagName("networkElement");
	}

	public void notifyListeners(CLCommunicationListener l) {
		l.receiveConfigurationChangedMessage(myElements);
		
	}

}
