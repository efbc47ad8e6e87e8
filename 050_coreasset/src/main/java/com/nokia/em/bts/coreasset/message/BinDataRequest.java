package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 *	Sends binary message to BTS. 
 *
 */
public class BinDataRequest extends GSMMessage
{
	/**
	 * Constructor.
	 * @param seqNum Sequence number
	 * @param message Binary message for BTS
	 * @param compression Type of message compression (NONE, GZIP etc.)
	 * @param encoding Type of message encoding
	 */
	public BinDataRequest(int seqNum, String message, BTSMessage.Compression compression, BTSMessage.Encoding encoding)
	{
		super(seqNum);
		myMessage = message;
		myCompression = compression;
		myEncoding = encoding;
	}

	/**
	 * Constructor.
	 * @param seqNum Sequence number
	 * @param message Binary message for BTS
	 * @param compression Type of message compression (NONE, GZIP etc.)
	 * @param encoding Type of message encoding
	 * @param logTrace additional info for logging only
	 */
	public BinDataRequest(int seqNum, String message, BTSMessage.Compression compression, BTSMessage.Encoding encoding, String logTrace)
	{
		super(seqNum);
		myMessage = message;
		myCompression = compression;
		myEncoding = encoding;
		myLogTrace = logTrace;
	}
	
	/**
	 * Sets additional info used only for logging
	 *
	 * @param logTrace trace message
	 */
	public void setLogTrace(String logTrace)
	{
		myLogTrace = logTrace;
	}
	
	/**
	 * Gets additional info used only for logging
	 *
	 * @return String with trace message
	 */
	public String getLogTrace()
	{
		return myLogTrace;				
	}
	
	
	/**
	 * getContent.
	 * @return String
	 */
	public String getContent()
	{
		StringBuilder s = new StringBuilder();
		// The enum values are written through toString, which must match the attribute spellings
		// the receiver expects.
		s.append("<BinDataRequest compression=\"");
		s.append(myCompression);
		s.append("\" encoding=\"");
		s.append(myEncoding);
		s.append("\">");
		// The message is inserted without escaping, so it must not contain XML markup characters.
		s.append(myMessage);
		s.append("</BinDataRequest>");
		return s.toString();
	}
	
	private BTSMessage.Compression myCompression;
	private BTSMessage.Encoding myEncoding;
	private String myMessage;
	/**
	 * Not part of getContent, so it never reaches the BTS.
	 */
	private String myLogTrace = null;	// For logging only
}
