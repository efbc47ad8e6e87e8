/*
 * Builds a confirmation dialog description from a list of Base64-encoded key/value children and
 * passes it, with the message's type attribute, to each listener. The keys Icon, Text, Header,
 * Details and AutomaticDefault fill single fields; each Action key adds one action; every other
 * key is kept as a property. Actions are then completed from those properties.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.util.security.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfirmationRequest extends CLParser {

	private ConfirmationRequestInfo myConfirmationRequestInfo;
	private String myType;

	public void parseMessage(Node msg) {
		// The type attribute is required: without it getNamedItem returns null and the
		// getNodeValue call on it throws.
		myType = msg.getAttributes().getNamedItem("type").getNodeValue();
		NodeList children = msg.getChildNodes();

		ConfirmationRequestInfo.ICON icon = null;
		String header = null;
		String message = null;
		String details = null;
		String autoDeFault = null;
		List actions = new ArrayList();
		// map has all props except "Icon", "Text", "Header", "Action",
		// "Details", "AutomaticDefault"
		Map props = new HashMap();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			// Both key and value are Base64-decoded before any comparison, so the names checked
			// below are the decoded text.
			String key = Base64.decodeToString(CLCommunicationUtils.getNodeValue(n,
					"key"));
			String value = Base64.decodeToString(CLCommunicationUtils.getNodeValue(n,
					"value"));
			// Only the exact values error and warning choose those icons; any other value gives
			// INFO, and no Icon entry leaves the icon null.
			if (key.equals("Icon")) {
				if (value.equals("error")) {
					icon = ConfirmationRequestInfo.ICON.ERROR;
				} else if (value.equals("warning")) {
					icon = ConfirmationRequestInfo.ICON.WARNING;
				} else {
					icon = ConfirmationRequestInfo.ICON.INFO;
				}
			} else if (key.equals("Text")) {
				message = value;
			} else if (key.equals("Header")) {
				header = value;
			} else if (key.equals("Action")) {
				// Action may appear many times; each occurrence adds an action, in the order the
				// children appear.
				actions.add(value);
			} else if (key.equals("Details")) {
				details = value;
			} else if (key.equals("AutomaticDefault")) {
				autoDeFault = value;
			} else {
				// A later child with the same key replaces the earlier value in props.
				props.put(key, value);
			}
		}
		myConfirmationRequestInfo = new ConfirmationRequestInfo(icon, header, message);
		if (details != null) {
			myConfirmationRequestInfo.setDetails(details);
		}
		// Each action looks up its mnemonic and text by suffixed name: for action OK, the
		// properties OK_Mnemonic and OK_Text; a missing property passes null to the setter.
		for (Iterator it = actions.iterator(); it.hasNext();) {
			String action = (String) it.next();
			ConfirmationAction ca = new ConfirmationAction(action);
			ca.setMnemonic((String) props.get(action + "_Mnemonic"));
			ca.setText((String) props.get(action + "_Text"));
			// An action is marked as the automatic default only when its name equals the
			// AutomaticDefault value exactly, e.g. AutomaticDefault OK marks only action OK.
			if (autoDeFault != null && autoDeFault.equals(action)) {
				ca.setAsAutomaticDefault();
			}
			myConfirmationRequestInfo.addConfirmationAction(ca);
		}

	}

	public void notifyListeners(CLCommunicationListener l) {
		l.receiveConfirmationRequestMessage(myType, myConfirmationRequestInfo);
		
	}

}
