package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The AutoconnParamsUpdateRequest class is used to send autoconnection
 * parameters to BTS.
 */
public class AutoconnParamsUpdateRequest extends BTSMessage
{
	/**
	 * Constructor
	 * 
	 * @param intSeqNbr int, message sequence number
	 * @param parameters {@link String}
	 */
	public AutoconnParamsUpdateRequest(int intSeqNbr, String parameters)
	{
		super(intSeqNbr);

		myParams = parameters;
	}

	/**
	 * getContent.
	 * 
	 * @return String
	 */
	public String getContent()
	{
		StringBuilder s = new StringBuilder();

		s.append("<AutoconnParamsUpdateRequest>");
		// The parameters are inserted verbatim, so they must already be well-formed XML; nothing
		// is escaped.
		s.append(myParams);
		s.append("</AutoconnParamsUpdateRequest>");

		return s.toString();
	}

	private String myParams;
}
