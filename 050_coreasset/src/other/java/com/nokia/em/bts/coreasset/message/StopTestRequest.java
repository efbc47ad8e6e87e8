package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Request for Coreasset module to stop the cabinet test identified by its test info.
 */
public class StopTestRequest extends BTSMessage
{

	/**
	 * Constructor.
	 * @param intSeqNbr		: (i) : Sequence number used for 
	 * 								matching request/response.
	 * @param strTestType	: (i) : Test info corresponding
	 * 								to the request to stop.
	 */
	public StopTestRequest( int 	intSeqNbr,
							String	strTestType)
	{
		super(intSeqNbr);
		// Trimmed once here so the sent value has no surrounding whitespace; a null test type
		// throws NullPointerException.
		myTestType = strTestType.trim();
	}
	
	/**
	 * Implementation of BTSMessage's method.
	 * @see BTSMessage#getContent()
	 */
	public String getContent()
	{
		StringBuilder s = new StringBuilder();
		
		s.append("<StopTestRequest>");
		s.append("<_testInfo>");
		// Inserted without XML escaping, so the text must not contain markup characters.
		s.append(myTestType);
		s.append("</_testInfo>");
		s.append("</StopTestRequest>");
		
		return s.toString();
	}
	
	// Attributes
	private String myTestType;
}
