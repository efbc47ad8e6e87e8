/*
 * Turns a close-request message into a close reason plus optional error details, then passes both
 * to each listener. parseMessage runs first and fills the fields; parseAndNotify then calls
 * notifyListeners later on the Swing event thread.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.UserOption;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CloseRequest extends CLParser {

	private String myCloseReason;
	private CLErrorInfo myErrorInfo;
	
	public void parseMessage(Node msg) {
		myCloseReason = CLCommunicationUtils.getNodeValue(msg, "closeReason");
		NodeList errorInfoNodes = msg.getOwnerDocument().getElementsByTagName(
				"errorInfo");
		// item(0) is null when the document has no errorInfo element; then myErrorInfo is not set
		// and stays null on a fresh parser.
		Node errorInfoNode = errorInfoNodes.item(0);
		if (errorInfoNode != null) {
			String failureText = CLCommunicationUtils.getNodeValue(errorInfoNode,
					"failureText");
			String failureType = CLCommunicationUtils.getNodeValue(errorInfoNode,
					"failureType");

			// userOption elements are gathered from the whole document, not only from inside the
			// errorInfo element.
			NodeList userOptionNodes = msg.getOwnerDocument().getElementsByTagName(
					"userOption");
			List userOptions = new ArrayList();
			List optionList = new ArrayList();
			// Each userOption becomes one UserOption from its optionText, optionMnemonic and
			// desiredAction values, kept in document order.
			for (int i = 0; i < userOptionNodes.getLength(); i++) {
				Node n = userOptionNodes.item(i);
				optionList.add(new UserOption(CLCommunicationUtils.getNodeValue(n,
						"optionText"), CLCommunicationUtils.getNodeValue(n,
						"optionMnemonic"), CLCommunicationUtils
						.getNodeValue(n, "desiredAction")));
			}
			myErrorInfo = new CLErrorInfo(failureText, failureType, optionList);
		}
	}

	public void notifyListeners(CLCommunicationListener l) {
		l.receiveCloseRequestMessage(myCloseReason,myErrorInfo);
	}

}
