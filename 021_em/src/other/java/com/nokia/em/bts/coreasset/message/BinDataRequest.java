package com.nokia.em.bts.coreasset.message;

/**
 * BinDataRequest is used to send binary file to BTS.
 */
public class BinDataRequest extends BTSMessage {

	/**
	 * Performer of the request.
	 */
	private String myLogTrace = null;
	
	/**
	 * Constructor for BinDataRequest.
	 * @param seqNumber
	 *            Message sequence number.
	 * @param message
	 *            Binary octet stream.
	 * @param compression
	 *            Compression of the stream.
	 * @param encoding
	 *            Encoding of the stream.
	 */
	public BinDataRequest(final int seqNumber, final String message,
			final BTSMessage.Compression compression,
			final BTSMessage.Encoding encoding) {
		super(seqNumber);
		// The message text is inserted without escaping, so it must not contain markup characters.
		// Base64 text meets this.
		this.setCodedMessage(getXMLVersion()
				+ "<BTSMessage>" + createGSMMessageHdr()
				+ "<BinDataRequest compression=\"" + compression
				+ "\" encoding=\"" + encoding
				+ "\">" + message + "</BinDataRequest></BTSMessage>");		
	}
	/**
	 * Same message as the constructor above, but also records who performed the request. That
	 * value is not sent in the message.
	 */
	public BinDataRequest(final int seqNumber, final String message,
			final BTSMessage.Compression compression,
			final BTSMessage.Encoding encoding,String logTrace) {
		super(seqNumber);
		this.setCodedMessage(getXMLVersion()
				+ "<BTSMessage>" + createGSMMessageHdr()
				+ "<BinDataRequest compression=\"" + compression
				+ "\" encoding=\"" + encoding
				+ "\">" + message + "</BinDataRequest></BTSMessage>");
		this.myLogTrace = logTrace;	
	}
	/**
	 * performer of the request
	 * @param logTrace
	 * 
	 * */
	public void setLogTrace(final String logTrace) {
		this.myLogTrace = logTrace;
	}
	
	/**
	 * Getter for myLogTrace
	 * @return myLogTrace as String
	 */
	public String getLogTrace()
	{
		return myLogTrace;
	}
	
}
