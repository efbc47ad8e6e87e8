package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the confirmationResponse message that CL sends when the user has answered a
 * confirmation request, and notifies the listeners with the request's type and the answers.
 */
public class ConfirmationResponse extends CLParser {

	private String myType;
	private Map<String, String> myResponses;

	/**
	 * The type attribute names the request that is answered; every parameter child holds one
	 * answer as key and value, written by CL as they are (not Base64 encoded).
	 */
	public void parseMessage(Node msg) {
		NamedNodeMap attributeMap = msg.getAttributes();
		// The type attribute is required; without it getNamedItem gives null and this line throws
		// NullPointerException.
		myType = attributeMap.getNamedItem("type").getNodeValue();

		// A new map for every message, so listeners get only this message's answers. When a key is
		// repeated, its last value wins.
		myResponses = new HashMap<String, String>();
		NodeList paramList = msg.getChildNodes();
		for (int i = 0; i < paramList.getLength(); i++) {
			Node paramNode = paramList.item(i);
			// Other children, such as whitespace text between the elements, are skipped.
			if (paramNode.getNodeName().equals("parameter")) {
				myResponses.put(CLCommunicationUtils.getNodeValue(paramNode, "key"),
						CLCommunicationUtils.getNodeValue(paramNode, "value"));
			}
		}
	}

	public void notifyListeners(CLCommunicationListener l) {
		l.receiveConfirmationResponseMessage(myType, myResponses);
	}

}
