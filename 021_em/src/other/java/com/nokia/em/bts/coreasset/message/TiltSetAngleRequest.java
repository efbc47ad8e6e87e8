package com.nokia.em.bts.coreasset.message;

/**
 * A message where the user defines a new Tilt angle value. A constructor
 * for the class TiltSetAngleRequest.
 * 
 * 
 * 
 * @param intSeqNbr
 *                the sequence number of the message
 * @param configObjectId
 *                Tilt configuration object ID at BTS side.
 * @param btsType
 *                The type of BTS.
 * @param tiltAngle
 *                Angle that should be set to Tilt controlled antenna
 * 
 */
public class TiltSetAngleRequest
    extends BTSMessage
{

    /**
     * Unlike TiltConfigureRequest, the angle is written using Float.toString with no fixed format.
     * For example, 5f gives "5.0" and 0.0001f gives "1.0E-4".
     */
    public TiltSetAngleRequest(int intSeqNbr,
                               int configObjectId,
                               String btsType,
                               float tiltAngle)
    {
        super(intSeqNbr);
        // The BTS type is inserted unescaped, and a null becomes the text "null".
        setCodedMessage(getXMLVersion() + "<BTSMessage>" +
                                          createBTSMessageHdr() +
                                          "<TiltSetAngleRequest>" +
                                          "<_configObjectId>" +
                                          configObjectId +
                                          "</_configObjectId>" +
                                          "<_btsType>" +
                                          btsType +
                                          "</_btsType>" +
                                          "<_tiltAngle>" +
                                          tiltAngle +
                                          "</_tiltAngle>" +
                                          "</TiltSetAngleRequest>" +
                                          "</BTSMessage>");
    }

}
