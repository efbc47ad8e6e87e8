/*
 * Builds a tilt calibration request as an XML string holding a config object id and a BTS type.
 * Its content is produced on demand from the stored fields.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class TiltCalibrateRequest extends BTSMessage {

	/**
	 * Constructor
	 * @param iSeqNum : Sequence number
	 * @param configObjectId : Config Object Id
	 * @param btsType : BTS Type
	 */
	public TiltCalibrateRequest(int iSeqNum, int configObjectId, String btsType) {
		super(iSeqNum);		
		myId = configObjectId;
		myBtsType = btsType;
	}
	
	public TiltCalibrateRequest(int iSeqNum, int configObjectId, String btsType, Type type) {
		// Same as the three-argument form but passes the type to the superclass constructor.
		super(iSeqNum, type);		
		myId = configObjectId;
		myBtsType = btsType;
	}
	public String getContent() {
		StringBuilder s = new StringBuilder();

		s.append("<TiltCalibrateRequest>");
		s.append("<_configObjectId>");
		s.append(myId);
		s.append("</_configObjectId>");
		s.append("<_btsType>");
		// Appended as it is, so a null type becomes the text "null" and XML special characters are
		// not escaped.
		s.append(myBtsType);
		s.append("</_btsType>");
		s.append("</TiltCalibrateRequest>");

		return s.toString();
	}
	
	private int myId;
	private String myBtsType;
}
