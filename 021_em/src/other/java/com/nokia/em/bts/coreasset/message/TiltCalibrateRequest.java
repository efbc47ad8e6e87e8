package com.nokia.em.bts.coreasset.message;

/**
 * A message where the user defines calibration angle which is the physical
 * current angle of the antenna. A constructor for the class
 * TiltCalibrateRequest.
 * 
 * 
 * 
 * @param intSeqNbr
 *                the sequence number of the message
 * @param configObjectId
 *                Tilt configuration object ID.
 * @param btsType
 *                The type of BTS.
 * 
 */
public class TiltCalibrateRequest
    extends BTSMessage
{

    /**
     * The config id and BTS type are inserted unescaped. A null btsType is written as the text
     * "null".
     */
    public TiltCalibrateRequest(int intSeqNbr,
                                int configObjectId,
                                String btsType)
    {
        super(intSeqNbr);
        setCodedMessage(getXMLVersion() + "<BTSMessage>" +
                                          createBTSMessageHdr() +
                          "<TiltCalibrateRequest>" +
                          "<_configObjectId>" +
                          configObjectId +
                          "</_configObjectId>" +
                          "<_btsType>" +
                          btsType +
                          "</_btsType>" +
                          "</TiltCalibrateRequest>" +
                          "</BTSMessage>");
    }

}
