package com.nokia.em.bts.trs.xoh;

import org.w3c.dom.Node;

/**
 * SOAP Notification class is used to convert notification from soap document to notification class structure
 */
public final class SoapNotification extends XohNotification {
	/**
	 * XML Node
	 */
	private final Node myMessage;
	/**
	 * SOAP Notification types
	 */
	private final Type myType;

	/**
	 * SoapNotification constructor.
	 * @param message XML Node
	 * @param type Message type
	 */
	public SoapNotification(Node message, Type type) {
		// Neither argument is checked, so getNode and getType can return null.
		myMessage = message;
		myType = type;
	}

	/**
	 * XML Node
	 * @return message node
	 */
	public Node getNode() {
		return myMessage;
	}

	/**
	 * Returns SOAP Notification type
	 * @return Notification type
	 */
	public Type getType() {
		return myType;
	}
	/**
	 * SOAP Notification types.
	 */
	public enum Type {
		ALARM,
		STATE_CHANGE
	}
}
