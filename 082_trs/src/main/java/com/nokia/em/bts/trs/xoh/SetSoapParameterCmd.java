/*
 * Builds the SOAP request text by wrapping a caller-given XML fragment, unescaped, in
 * modifyParameterReq tags; SoapCmd then sends this text over the BTS connection.
 */
package com.nokia.em.bts.trs.xoh;

public class SetSoapParameterCmd extends SoapCmd {
	private String myMessage;

	public SetSoapParameterCmd(String message) {
		setMessage(message);
	}

	@Override
	public String createSoapMessage() {
		StringBuilder modifyParameterReq = new StringBuilder(200);
		
		modifyParameterReq.append("<modifyParameterReq>");
		modifyParameterReq.append(myMessage);
		modifyParameterReq.append("</modifyParameterReq>");	
		
		return modifyParameterReq.toString();
	}

	/**
	 * NOTE! This function excepts only modifyParameterReq. 
	 * @param message
	 */
	public void setMessage(String message) {
		// Null is refused so the request never carries the text null between the tags.
		if (message == null) {
			throw new NullPointerException("message");
		}

		myMessage = message;
	}
}
