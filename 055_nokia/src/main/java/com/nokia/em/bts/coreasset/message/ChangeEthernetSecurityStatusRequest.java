package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Message for changing the security status of the Ethernet Port used by the
 * Local Maintenance Channel (LMC).
 *
 *
 */
public class ChangeEthernetSecurityStatusRequest extends BTSMessage {
	/**
	 * The unit Id of the LMC slot holding the required Ma Channel to configure.
	 */
	private String myUnitId;

	/**
	 * Holds the wanted enabled state of the port security
	 */
	private boolean myEnableState;

	/**
	 * The constructor.
	 *
	 * @param intSeqNbr
	 *            Sequence number
	 */
	public ChangeEthernetSecurityStatusRequest(int intSeqNbr, boolean enableState, String unitId) {
		// A null unitId is not rejected. It would later be written as the text "null".
		super(intSeqNbr);
		myEnableState = enableState;
		myUnitId = unitId;
	}

	/**
	 * The constructor.
	 *
	 * @param intSeqNbr
	 *            Sequence number
	 * @param type
	 *            Type of the source module of the message.
	 */
	public ChangeEthernetSecurityStatusRequest(int intSeqNbr, boolean enableState, String unitId, Type type) {
		super(intSeqNbr, type);
		myEnableState = enableState;
		myUnitId = unitId;
	}

	/**
	 * Gets the content of the message.
	 *
	 * @return The message snippet.
	 */
	@Override
	public String getContent() {
		StringBuilder sb = new StringBuilder();

		sb.append("<");
		// The root element name, ChangeEthernetPortSecurityStateRequest, differs from the class
		// name. The receiver matches on this tag, so it must not be renamed to follow the class.
		sb.append("ChangeEthernetPortSecurityStateRequest");
		sb.append("><_unitId>");
		sb.append(myUnitId);
		sb.append("</_unitId>");
		sb.append("<_enabledState>");
		// The boolean is mapped to the words enabled or disabled, not true or false.
		sb.append(myEnableState ? "enabled" : "disabled");
		sb.append("</_enabledState>");
		sb.append("</");
		sb.append("ChangeEthernetPortSecurityStateRequest");
		sb.append(">");

		return sb.toString();
	}
}
