package com.nokia.em.bts.common.autoconnect;

/**
 * This class is used to provide the result of autoconnection parameters validation.
 */
public class AutoconnParasValidationResult
{

	/**
	 * Identifies which autoconnection input failed, so the view can place the balloon next to that
	 * field.
	 */
	public enum ERRORFIELD
	{
		SELECTEDFILE,
		MANAGEMENTPLANE,
		DEFAULTGATEWAY,
		IDENTIFICATIONSERVER,
		NE3SIP,
		CMPCASERVER,
		SECURITYGATEWAY,
		CMPCASERVERPORT,
		CMPCASUBJECTNAME,
		CMPCADIRECTORY,
		VLANID,
		BTSID,
		SUBNETPREFIX
	}

	/**
	 * Kind of failure found for the field; paired with ERRORFIELD to choose the message.
	 */
	public enum ERRORTYPE
	{
		EMPTY,
		NOTIP,
		INCORRECTIP,
		NOTAUTOCONNPARAFILE,
		FILEPARTIALINCORRECT,
		OUTOFRANGE
	}

	private ERRORFIELD myField;

	private ERRORTYPE myType;

	private String balloonText;

	private String balloonHeader;

	/**
	 * Defaults to false, so a result built by any constructor counts as invalid until
	 * setValid(true) is called.
	 */
	private boolean isValid;

	public AutoconnParasValidationResult()
	{

	}

	public AutoconnParasValidationResult(ERRORFIELD field, ERRORTYPE type)
	{
		myField = field;
		myType = type;
	}

	/**
	 * Balloon text and header are only filled by this constructor or setBalloonText; otherwise
	 * they stay null.
	 */
	public AutoconnParasValidationResult(ERRORFIELD field, ERRORTYPE type, String ballonText, String balloonHeader)
	{
		myField = field;
		myType = type;
		balloonText = ballonText;
		this.balloonHeader = balloonHeader;
	}

	/**
	 * This method is used to get the error field
	 *
	 * @return
	 */
	public ERRORFIELD getErrorField()
	{
		return myField;
	}

	/**
	 * Set the error field
	 *
	 * @param field
	 */
	public void setErrorField(ERRORFIELD field)
	{
		myField = field;
	}

	/**
	 * Get the error type
	 *
	 * @return
	 */
	public ERRORTYPE getErrorType()
	{
		return myType;
	}

	/**
	 * set the error type
	 *
	 * @param type
	 */
	public void setErrorType(ERRORTYPE type)
	{
		myType = type;
	}

	public String getBalloonText()
	{
		return balloonText;
	}

	public void setBalloonText(String ballonText)
	{
		this.balloonText = ballonText;
	}

	public String getBalloonHeader()
	{
		return balloonHeader;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean valid) {
		isValid = valid;
	}
}
