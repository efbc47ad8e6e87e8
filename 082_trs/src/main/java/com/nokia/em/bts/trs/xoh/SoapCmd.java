package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.TRSRequest;
import com.nokia.em.bts.rp.master.message.TRSResponse;

/**
 * This abstract class is used to construct the SOAP commands
 * 
 */
public abstract class SoapCmd extends XohCmd {
	/**
	 * name of the SOAP component.
	 */
	protected static final String COMPONENT_NAME = "SOAPCMD";

	/**
	 * Subclass implements this method to create and return the message
	 * 
	 * @return SOAP message (the real message as text)
	 */
	public abstract String createSoapMessage();

	/**
	 * Adds SOAP-tags to the message
	 * 
	 * @param message
	 * @param name
	 *            of the tag
	 * @param value
	 *            of the tag
	 */
	protected final void addTag(StringBuilder message, String name, Object value) {
		// A null value gives an empty element such as <name></name>. The value is not escaped.
		final String text = String.valueOf((value == null) ? "" : value);
		
		message.append('<').append(name).append('>');
		message.append(text);
		message.append("</").append(name).append('>');		
	}

	@Override
	protected void sendCancelCommand() {
		// not defined for SoapCmd
	}

	@Override
	protected final void sendCommand() throws Throwable {
		BTSConnection connection = myXohComm.getBtsConnection();
		
		// When there is no connection nothing is sent and no error is set. waitForResponse returns
		// in the same way, so the command finishes with a null response.
		if(null != connection) {
			// A new scenario is created for every send. Its sequence number is what
			// waitForResponse and cancel use later to find or interrupt this exchange.
			setCurrentSeqNumber(connection.createScenario());
			connection.sendToBTS(
					new TRSRequest(
							getCurrentSeqNumber(), 
							createSoapMessage()));
		}
	}

	@Override
	protected final void waitForResponse() throws Throwable {
		BTSConnection connection = myXohComm.getBtsConnection();
	
		if(null != connection) {
			TRSResponse response = (TRSResponse) connection.receiveFromBTS(getCurrentSeqNumber());
			SoapResponseParser responseParser;

			// A null response is read as a lost connection, unless a cancel caused it.
			if (null == response) {
				if (!myIsCancelRequested) {
					// if command was cancelled,
					// response is null, and so no error to set
					myError = new XohConnectionLostException(
							"XohComm.ConnectionLost_Text", 2,
							COMPONENT_NAME);
				}
			} else {
				responseParser = new SoapResponseParser(response.getTRSResponse());
				// The parsed node is stored even when the status is fail, so callers must check
				// getError as well as the response.
				myResponse = responseParser.parse();
				
				if (responseParser.getError() != null) {
					myError = responseParser.getError();
				}
				// The scenario is deleted only after a response arrives. On a null response it
				// stays open.
				connection.deleteScenario(getCurrentSeqNumber());
			} 
		}
	}
}
