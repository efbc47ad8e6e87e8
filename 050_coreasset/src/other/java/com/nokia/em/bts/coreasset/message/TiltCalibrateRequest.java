package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * This message is sent by the tool to calibrate the range of the mechanical tilt
 * device of the BTS.
 * 
 *
 */
public class TiltCalibrateRequest extends BTSMessage {
    
	public TiltCalibrateRequest(int intSeqNbr, int configObjectId, String btsType)
	{
		super(intSeqNbr);
		myId = configObjectId;
		myBtsType = btsType;
	}

    public String getContent() {

        StringBuilder s = new StringBuilder();
        
        s.append("<TiltCalibrateRequest>");        // tilt calibration request tag
        
        // tilt configure id
        s.append("<_configObjectId>");
        // The id is written as a decimal integer, for example 7 becomes 7.
        s.append(myId);
        s.append("</_configObjectId>");
        
        // BTS type
        s.append("<_btsType>");
        // Inserted without escaping; a null type is written as the text "null".
        s.append(myBtsType);
        s.append("</_btsType>");
        s.append("</TiltCalibrateRequest>");
        
        return(s.toString());
    }
    
    private int     myId; // tilt device id
    private String	myBtsType;
}
