/*
 * Reads a start-operation message into an operation name, its networkElement nodes and a map of
 * named parameters, then passes all three to each listener.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StartOperation extends CLParser {

	private String myOpName;
	private NodeList myElements;
	private HashMap<String, String> myOpParams;

	public void parseMessage(Node msg) {
		myOpName = CLCommunicationUtils.getNodeValue(msg, "opName");
		// networkElement nodes are searched across the whole owning document, not only under msg.
		myElements = msg.getOwnerDocument()
				.getElementsByTagName("networkElement");
		
		NodeList elements = msg.getOwnerDocument()
		.getElementsByTagName("operationParameters");
		// Only the first operationParameters element is read; any further ones are ignored.
		Node parent = elements.item(0);
		if (parent != null) {
			// Without an operationParameters element the map is not created, so a fresh parser
			// passes null to listeners.
			myOpParams = new HashMap<String, String>();
			NodeList children = parent.getChildNodes();
			int sz = children.getLength();
			for (int i = 0; i < sz; i ++) {
				Node n = children.item(i);				
				// Children not named parameter, such as text nodes between elements, are skipped.
				if (n.getNodeName().equals("parameter")) {				
					String key = XmlUtils.getInstance().getNodeValue(n , "key");
					String value = XmlUtils.getInstance().getNodeValue(n , "value");
					// A repeated key keeps the value of the last parameter with that key.
					myOpParams.put(key, value);
				}
			}		
		}
	}

	public void notifyListeners(CLCommunicationListener l) {
		l.receiveStartOperationMessage(myOpName, myElements, myOpParams);
	}

}
