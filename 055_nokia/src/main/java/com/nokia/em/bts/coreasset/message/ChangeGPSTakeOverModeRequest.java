package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * This message is sent to change the GPS takeover mode
 *
 */
public class ChangeGPSTakeOverModeRequest extends BTSMessage {
	/**
	 * The unit Id of the GNSS unit which was sent to turn on the take over mode.
	 */
	private int myUnitId;

	/**
	 * Holds whether the take over mode is to be activated.
	 */
	private boolean myActivated;

	/**
	 * The constructor.
	 *
	 * @param intSeqNbr
	 *            Sequence number
	 */
	public ChangeGPSTakeOverModeRequest(int intSeqNbr, int unitId, boolean activated) {
		// The unit id is an int here, whereas other requests use String unit ids.
		super(intSeqNbr);
		myUnitId = unitId;
		myActivated = activated;
	}

	/**
	 * The constructor.
	 *
	 * @param intSeqNbr
	 *            Sequence number
	 * @param type
	 *            Type of the source module of the message.
	 */
	public ChangeGPSTakeOverModeRequest(int intSeqNbr, int unitId, boolean activated, Type type) {
		super(intSeqNbr, type);
		myUnitId = unitId;
		myActivated = activated;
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
		sb.append("ChangeGPSTakeOverModeRequest");
		// Both elements are always written, in the order unitId, activated. The activated element
		// is the text true or false.
		sb.append("><_unitId>");
		sb.append(myUnitId);
		sb.append("</_unitId>");
		sb.append("<_activated>");
		sb.append(myActivated);
		sb.append("</_activated>");
		sb.append("</");
		sb.append("ChangeGPSTakeOverModeRequest");
		sb.append(">");

		return sb.toString();
	}
}
