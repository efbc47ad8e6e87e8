/*
 * Pairs a failing input field and an error kind with the balloon text and header to show for it,
 * and keeps a separate validity flag that callers set explicitly.
 */
package com.nokia.em.bts.common.autoconnect;

/**
 * Result of validating autoconnection parameters: the faulty field, the kind
 * of error and the balloon text to show.
 */
public class AutoconnParasValidationResult {

			
	public enum ERRORFIELD{
		SELECTEDFILE,
		MANAGEMENTPLANE,
		DEFAULTGATEWAY,
		IDENTISERVER,				
		CMPCASERVER,								
		SECURITYGATEWAY,
		IDENTIFICATIONSERVER,
		CMPCASERVERPORT,
		CMPCASUBJECTNAME,
		CMPCADIRECTORY,
		VLANID,
		BTSID,
		SUBNETPREFIX
	}
	
	public enum ERRORTYPE{
		EMPTY, NOTIP, INCORRECTIP, NOTAUTOCONNPARAFILE, FILEPARTIALINCORRECT, OUTOFRANGE
	};
	
	private ERRORFIELD myField;
	private ERRORTYPE myType;
	private String balloonText;
	private String balloonHeader;
	/**
	 * Starts false under every constructor and is not derived from the field or type; only
	 * setValid changes it.
	 */
	private boolean isValid;

	public AutoconnParasValidationResult() {
		
	}
		
	/**
	 * Leaves the balloon text and header null.
	 */
	public AutoconnParasValidationResult(ERRORFIELD field, ERRORTYPE type) {
		this.myField = field;
		this.myType = type;
	}
	
	public AutoconnParasValidationResult(ERRORFIELD field, ERRORTYPE type,String text,String header) {
		this.myField = field;
		this.myType = type;
		this.balloonText = text;
		this.balloonHeader = header;
	}
	
	public ERRORFIELD getErrorField() {
		return myField;
	}

	public void setErrorField(ERRORFIELD field) {
		this.myField = field;
	}

	public ERRORTYPE getErrorType() {
		return myType;
	}

	public void setErrorType(ERRORTYPE type) {
		this.myType = type;
	}

	public String getBalloonText() {
		return balloonText;
	}

	public void setBalloonText(String ballonText) {
		this.balloonText = ballonText;
	}

	/**
	 * No setter exists for the header, so it is non-null only when the four-argument constructor
	 * was given one.
	 */
	public String getBalloonHeader() {
		return balloonHeader;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean valid) {
		isValid = valid;
	}
	
	
}
