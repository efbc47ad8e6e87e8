/*
 * Builds a tilt configuration request as an XML string. The constructor decides once which
 * parameter elements to include and stores them. getContent wraps that stored text with the config
 * object id, so later changes to the inputs have no effect.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.poseidon.util.security.Base64;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class TiltConfigureRequest extends BTSMessage{

	/**
	 * Constructor
	 * @param iSeqNum
	 * @param configObjectId
	 * @param mechanicalTiltAngle
	 * @param deviceData
	 * @param tiltAngleMin
	 * @param tiltAngleMax
	 */
	public TiltConfigureRequest(int iSeqNum, int configObjectId, Float mechanicalTiltAngle, Byte[] deviceData, float tiltAngleMin, float tiltAngleMax) {
		super(iSeqNum);
		myId = configObjectId;
		// Forcing '.' as the decimal separator keeps output the same in every locale.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		// "0.0" gives at least one digit before the point and exactly one after, for example 2 to
		// "2.0" and -3 to "-3.0". Rounding is half-even, so 7.25 becomes "7.2".
		DecimalFormat myFormatter = new DecimalFormat("0.0", symbols);
		StringBuilder s = new StringBuilder();
		// The min and max values are written only when both the angle and the device data are
		// null; otherwise they are ignored.
		if (mechanicalTiltAngle == null && deviceData == null) {
			//No angle or device data: send the tilt angle range
			s.append("<_tiltAngleMin>");
			s.append(myFormatter.format(tiltAngleMin));
			s.append("</_tiltAngleMin>");
			s.append("<_tiltAngleMax>");
			s.append(myFormatter.format(tiltAngleMax));
			s.append("</_tiltAngleMax>");
		} else {
			if (deviceData != null) {
				// Copies the boxed array into primitives for encoding; a null element would throw
				// NullPointerException on unboxing.
				byte[] deviceDataBytes = new byte[deviceData.length];
				for (int i = 0; i < deviceData.length; i++) {
					deviceDataBytes[i] = deviceData[i];
				}
				// Decodes the encoded bytes with the platform's default charset.
				s.append("<_deviceData>").append(new String(Base64.encodeToBytes(deviceDataBytes, false)));
				s.append("</_deviceData>");
			}
			if (mechanicalTiltAngle != null) {
				// The boxed Float is accepted by DecimalFormat.format as a Number, with the same
				// one-decimal rounding.
				s.append("<_mechanicalTiltAngle>").append(myFormatter.format(mechanicalTiltAngle));
				s.append("</_mechanicalTiltAngle>");
			}
		}
		myParameters = s.toString();
	}
	
	public TiltConfigureRequest(int iSeqNum, int configObjectId, Float mechanicalTiltAngle, Byte[] deviceData, float tiltAngleMin, float tiltAngleMax,  Type type) {
		this(iSeqNum, configObjectId, mechanicalTiltAngle, deviceData, tiltAngleMin, tiltAngleMax);
		// Runs after the full constructor, so the type is set on an already-built message.
		setType(type);
	}

	/**
	 * Returns the message as a string
	 */
	public String getContent() {
		StringBuilder s = new StringBuilder();

		s.append("<TiltConfigureRequest>");
		s.append("<_configObjectId>");
		s.append(myId);
		s.append("</_configObjectId>");
		// Parameter elements are inserted exactly as the constructor built them, with no further
		// escaping.
		s.append(myParameters);
		s.append("</TiltConfigureRequest>");

		return s.toString();
	}

	private int myId;
	private String myParameters;


}
