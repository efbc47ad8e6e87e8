/*
 * Builds the XML request that configures or reads the tilt device. The constructor renders the
 * parameter elements into a string once, and getContent wraps them after the config object id.
 * Sending both the device data and the angle is allowed.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.poseidon.util.security.Base64;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * This message is sent by the tool. It is used to configure and to fetch data
 * from the mechanical tilt device of the BTS.
 * 
 *
 */
public class TiltConfigureRequest extends BTSMessage {
    
    public TiltConfigureRequest(int intSeqNbr, int configObjectId, Float mechanicalTiltAngle, Byte[] deviceData, 
            float tiltAngleMin, float tiltAngleMax) { 
        super(intSeqNbr);
        
        myId = configObjectId;
        StringBuilder s = new StringBuilder();
        
        // Forcing '.' as the separator keeps the number format the same in every default locale.
        // With pattern "0.0", one decimal is kept, so 12.34 is written as "12.3".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat myFormatter = new DecimalFormat("0.0", symbols);
        
        // When neither the angle nor the device data is given, only the min/max range is sent. In
        // the other branch the range arguments are ignored.
        if (mechanicalTiltAngle == null && deviceData == null) {
            s.append("<_tiltAngleMin>").
                append(myFormatter.format(tiltAngleMin)).append("</_tiltAngleMin>");
            s.append("<_tiltAngleMax>").
                append(myFormatter.format(tiltAngleMax)).append("</_tiltAngleMax>");
        } 
        else {
            if (deviceData != null) {
                // device data is sent Base64 encoded
                byte[] deviceDataBytes = new byte[deviceData.length];
                // Unboxes each Byte into a primitive array, which is the form the Base64 encoder
                // takes.
                for (int i = 0; i < deviceData.length; i++) {
                    deviceDataBytes[i] = deviceData[i];
                }
                s.append("<_deviceData>").
                    append(new String(Base64.encodeToBytes(deviceDataBytes, false))).append("</_deviceData>");
            }
            
            if (mechanicalTiltAngle != null) {
                s.append("<_mechanicalTiltAngle>").append(myFormatter.format(mechanicalTiltAngle)).append("</_mechanicalTiltAngle>");
            }
        }
        
        // Parameters are fixed here, so each getContent call emits the same elements.
        myParameters = s.toString();
    }
    
    public String getContent() {
        StringBuilder s = new StringBuilder();
        
        s.append("<TiltConfigureRequest>");        // tilt configure request tag
        
        // tilt configure id
        s.append("<_configObjectId>");
        s.append(myId);
        s.append("</_configObjectId>");
        
        s.append(myParameters);
        s.append("</TiltConfigureRequest>");
        
        return(s.toString());
    }
    
    private int     myId; // tilt configure id
    private String  myParameters; // request parameters
}
