package com.nokia.em.bts.coreasset.message;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.apache.commons.codec.binary.Base64;

/**
 * A message where the user sends BTS an info of the device and the angle delta
 * of the antenna. If mechanicalTiltAngle and deviceData are both null, only
 * the tilt min/max angles are sent.
 * <p>
 * A constructor for the class TiltConfigureRequest
 * 
 * @param intSeqNbr
 *                the sequence number of the message
 * @param configObjectId
 *                Tilt configuration object ID.
 * @param mechanicalTiltAngle
 *                Mechanical tilt angle of the antenna, formatted with one
 *                decimal and dot as a separator (optional, may be null)
 * @param deviceData
 *                Device data, sent Base64 encoded (optional, may be null)
 * @param tiltAngleMin
 *                Minimum possible angle value for tilt controlled antenna
 * @param tiltAngleMax
 *                Maximum possible angle value for tilt controlled antenna
 * 
 */
public class TiltConfigureRequest
    extends BTSMessage
{

    /**
     * Exactly one of two shapes is sent: min/max angles only, when both optional values are null,
     * or else only the optional values that are present, without min/max.
     */
    public TiltConfigureRequest(int intSeqNbr,
                                int configObjectId,
                                Float mechanicalTiltAngle,
                                Byte[] deviceData,
                                float tiltAngleMin,
                                float tiltAngleMax)

    {
        super(intSeqNbr);

        // The decimal separator is fixed to a dot so that the output does not depend on the
        // default locale, which may use a comma.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        // One decimal place, rounded half-even by default. For example, 12.34 gives "12.3" and 5
        // gives "5.0".
        DecimalFormat myFormatter = new DecimalFormat("0.0", symbols);

        StringBuilder optParameters = new StringBuilder();

        if (mechanicalTiltAngle == null && deviceData == null)
        {
            optParameters.append("<_tiltAngleMin>" +
                                  myFormatter.format(tiltAngleMin) +
                                 "</_tiltAngleMin>");
            optParameters.append("<_tiltAngleMax>" +
                                  myFormatter.format(tiltAngleMax) +
                                 "</_tiltAngleMax>");
        }
        else
        { 
            if (deviceData != null)
            {
                Base64 base64 = new Base64();
                // Copies the boxed Byte values into a primitive array for the encoder. A null
                // element would throw NullPointerException on unboxing.
                byte[] deviceDataBytes = new byte[deviceData.length];
                for (int i = 0; i < deviceData.length; i++)
                {
                    deviceDataBytes[i] = deviceData[i];
                }
                // commons-codec encode produces standard Base64 without line breaks. For example,
                // the bytes {1, 2, 3} give "AQID".
                byte[] encoded = base64.encode(deviceDataBytes);
                // The encoded bytes are ASCII, so decoding them with the platform charset keeps
                // the text intact.
                optParameters.append("<_deviceData>" + new String(encoded) +
                                "</_deviceData>");
            }
            // The device data is appended before the tilt angle, so this element order is what the
            // receiver gets.
            if (mechanicalTiltAngle != null)
            {
                optParameters.append("<_mechanicalTiltAngle>" +
                                   myFormatter.format(mechanicalTiltAngle) +
                                   "</_mechanicalTiltAngle>");
            }
        }

        setCodedMessage(getXMLVersion() +
                                  "<BTSMessage>" +
                                  createBTSMessageHdr() +
                                  "<TiltConfigureRequest>" +
                                  "<_configObjectId>" +
                                  configObjectId +
                                  "</_configObjectId>" +
                                  optParameters.toString() +
                                  "</TiltConfigureRequest>" +
                                  "</BTSMessage>");

    }
}
