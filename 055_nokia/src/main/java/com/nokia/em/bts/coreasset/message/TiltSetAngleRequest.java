/*
 * Builds an XML request that sets a tilt angle, from a config object id, a BTS type and a float
 * angle. The XML is assembled each time the content is requested.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class TiltSetAngleRequest extends BTSMessage {
	public TiltSetAngleRequest(int iSeqNum, int configObjectId, String btsType, float tiltAngle) {
		super(iSeqNum);
		myId = configObjectId;
		myBtsType = btsType;
		myAngle = tiltAngle;
	}
	
	public TiltSetAngleRequest(int iSeqNum, int configObjectId, String btsType, float tiltAngle, Type type) {
		this(iSeqNum, configObjectId, btsType, tiltAngle);
		// Delegates to the four-argument constructor and then sets the type.
		setType(type);
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();
		s.append("<TiltSetAngleRequest>");
		s.append("<_configObjectId>").append(myId).append("</_configObjectId>");
		s.append("<_btsType>").append(myBtsType).append("</_btsType>");
		// The float is appended with Java's default conversion rather than a fixed format, so 5
		// becomes "5.0" and 0.00001 becomes "1.0E-5".
		s.append("<_tiltAngle>").append(myAngle).append("</_tiltAngle>");
		s.append("</TiltSetAngleRequest>");
		return s.toString();
	}

	private int myId;
	private String myBtsType;
	private float myAngle;
}
