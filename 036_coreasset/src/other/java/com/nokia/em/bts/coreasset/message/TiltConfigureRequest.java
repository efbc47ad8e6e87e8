/*
 * Builds the XML text of a tilt configuration request in the constructor and stores it with
 * setCodedMessage. When either device data or a mechanical tilt angle is given, whichever are
 * non-null are sent. Only when both are null are the minimum and maximum angles sent instead.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.apache.commons.codec.binary.Base64;

public class TiltConfigureRequest
    extends BTSMessage
{
	public TiltConfigureRequest(int aMessageId,
	                            int aConfigObjectId,
								Float aMechanicalTiltAngle,
								Byte[] aDeviceData,
								float aTiltAngleMin,
								float aTiltAngleMax)
	{
		super(aMessageId);
		
		DecimalFormatSymbols	myDecimalFormatSymbol = new DecimalFormatSymbols();
	    DecimalFormat		myDecimalFormat;
	    byte[]				myResultBytes;
	    
	    // build decimal mask and symbol
	    myDecimalFormatSymbol.setDecimalSeparator('.');
		// The fixed '.' separator keeps the output independent of the default locale. The 0.0
		// pattern gives one decimal place, so 2 becomes 2.0 and -1.26 becomes -1.3.
		myDecimalFormat = new DecimalFormat("0.0",myDecimalFormatSymbol);

		StringBuilder sb = new StringBuilder();
		
		// send device data and/or tilt angle if given, otherwise tilt min and max
		if (aMechanicalTiltAngle != null || aDeviceData != null)
		{
			if (aDeviceData != null)
			{
				Base64	myCodec = new Base64();
				// The boxed Byte array is copied into a primitive array for the encoder; a null
				// element throws NullPointerException when it is unboxed.
				byte[] bytes = new byte[aDeviceData.length];
				for (int i=0; i<aDeviceData.length; i++){
					bytes[i] = aDeviceData[i];
				}
				myResultBytes = myCodec.encode(bytes);
				sb.append("<_deviceData>" + new String(myResultBytes) + "</_deviceData>");			
			}
			if (aMechanicalTiltAngle != null)
			{
				sb.append("<_mechanicalTiltAngle>" + myDecimalFormat.format(aMechanicalTiltAngle) + "</_mechanicalTiltAngle>");			
			}
		}
		else
		{
			sb.append("<_tiltAngleMin>" + myDecimalFormat.format(aTiltAngleMin) + "</_tiltAngleMin>");
			sb.append("<_tiltAngleMax>" + myDecimalFormat.format(aTiltAngleMax) + "</_tiltAngleMax>");
		}
		
		// Inside the request element, the config object id is written first as a decimal integer.
		// Device data, when present, comes before the tilt angle.
		setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<TiltConfigureRequest>" + "<_configObjectId>" +
				aConfigObjectId + "</_configObjectId>" + sb.toString() + "</TiltConfigureRequest></BTSMessage>");
		
	}

}
