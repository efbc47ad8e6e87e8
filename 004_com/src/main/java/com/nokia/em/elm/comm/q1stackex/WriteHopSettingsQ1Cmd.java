/*
 * Sends hop settings like its parent, then inspects the reply's second-to-last byte for a
 * unit-specific failure. A non-zero byte is turned into a PException naming the failing unit and
 * the error.
 */
package com.nokia.em.elm.comm.q1stackex;

import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;

public class WriteHopSettingsQ1Cmd extends SingleQ1Cmd {
	
	public WriteHopSettingsQ1Cmd( String sdn, String q1Command, String value ) {
		super( sdn, q1Command, value );
	}
							
	protected void handleSpecialErrorCodes( Q1CommandResponse response ) throws PException {
		if( response != null ) {
			byte[] respPayload = response.getResponse();
			// Shorter replies have no error byte and are treated as success.
			if( respPayload.length >= 2 ) {
				byte errorByte = respPayload[respPayload.length - 2];
				if( errorByte != 0 ) {
					// The high nibble selects the unit and the low nibble the error. For example,
					// 0x17 gives unit 1 "Far-end" and code 7 "License for chosen capacity is
					// missing". A byte with the top bit set sign-extends to a negative unit and so
					// reports "Unknown unit".
					int unitNumber = errorByte >> 4;
					int errorCode = errorByte & 0x0f;
					String unitName = getUnitString( unitNumber );
					String errorMessage = getErrorString( errorCode );
					throw new PException( "Sending hop settings failed in " + unitName + ":\n" +
							errorMessage, 2 );
				}
			}
		}
	}

	private String getUnitString( int aUnitNumber ) {
		String unitString = "Unknown unit";
			switch( aUnitNumber ) {
			case 0:
				// Unit 0 is the addressed element itself, so its SDN is shown.
				unitString = mySDN;
				break;
			case 1:
				unitString = "Far-end";
				break;
			case 2:
				unitString = "Far-end OUA";
				break;
			case 3:
				unitString = "Far-end OUB";
				break;
			case 4:
				unitString = "Near-end protecting OU";
				break;
		}
		
		return unitString;
	}

	private String getErrorString( int aErrorCode ) {
		String errorString = "Unknown error";
		
		switch( aErrorCode ) {
		case 0:
			errorString = "No error";
			break;
		case 1:
			errorString = "Incompatible software version";
			break;
		case 2:
			errorString = "Communication error";
			break;
		case 3:
			errorString = "Functional error";
			break;
		case 4:
			errorString = "Modulation mode not supported";
			break;
		case 5:
			errorString = "Incorrect combination of modulation and capacity";
			break;
		case 6:
			errorString = "Frequency out of range";
			break;
		case 7:
			errorString = "License for chosen capacity is missing";
			break;
		case 8:
			errorString = "License for 16-state modulation is missing";
			break;
		}
		
		return errorString;
	}
}
