/*
 * Turns the root node of a BTS reply into a result: a TRSResponse root yields its first child
 * element, and a TRSNotification root yields a SoapNotification for its first alarm or
 * state-change child. Construct it, call parse once, then read getError, which stays null unless
 * the response reported status fail. Any other root, or a root without a suitable child, raises
 * Error.
 */
package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.trs.util.DomParserHelper;

import org.w3c.dom.Node;

public class SoapResponseParser {
	private final Node mySoapMessage;
	/**
	 * Set only by parseResponse when status reads fail; parse still returns the node then, so
	 * callers must check this too.
	 */
	private XohException myError;

	public SoapResponseParser(Node soapMessage) {
		mySoapMessage = soapMessage;
	}

	public XohException getError() {
		return myError;
	}

	public Object parse() {
		String name = mySoapMessage.getNodeName();
		Object result;
		
		if ("TRSResponse".equals(name)) {
			result = parseResponse();
		} else if ("TRSNotification".equals(name)) {
			result = parseNotification();
		} else {
			throw new Error("SoapResponseParser: cannot parse element \"" + name + "\"");
		}
		
		return result;
	}
	
	private SoapNotification parseNotification() {
		SoapNotification.Type type;
		Node element;
		
		type = null;
		
		for (element = mySoapMessage.getFirstChild(); element != null; element = element.getNextSibling()) {
			if (element.getNodeType() == Node.ELEMENT_NODE) {
				if ("alarmNotif".equals(element.getNodeName())) {
					type = SoapNotification.Type.ALARM; 
				} else if ("stateChangeInd".equals(element.getNodeName())) {
					type = SoapNotification.Type.STATE_CHANGE; 
				} else {
					// Other elements are skipped, so the first alarmNotif or stateChangeInd child
					// wins whatever elements precede it.
					continue;
				}
				
				return  new SoapNotification(element, type);
			}
		}

		throw new Error("SoapResponseParser: cannot parse notification");
	}
	
	private Node parseResponse() {
		Node element;
		DomParserHelper.StringTarget statusName = new DomParserHelper.StringTarget("status");
		DomParserHelper.StringTarget errorCode = new DomParserHelper.StringTarget("failureReason", "failureCode");
		DomParserHelper.StringTarget errorText = new DomParserHelper.StringTarget("failureReason", "failureText");
				
		for (element = mySoapMessage.getFirstChild(); element != null; element = element.getNextSibling()) {
			if (element.getNodeType() == Node.ELEMENT_NODE) {
				// Only the first element child is searched for status and the failureReason code
				// and text.
				DomParserHelper.parseTarget(element, statusName, errorCode, errorText);
				
				if ("fail".equals(statusName.getValue())) {
					this.myError = new XohException(
							errorCode.getValue(), 
							errorText.getValue(), 
							2,
							"XOHCOMM");
				}
					
				return element;
			}
		}
		
		throw new Error("SoapResponseParser: cannot parse response");
	}
}
