package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 *    Request for the result of a cabinet test.
 */
public class TestReportRequest extends BTSMessage
{
	/**
	 * Constructor.
	 * @param intSeqNbr	: (i) : Sequence number used for matching request/response
	 * @param strFileId	: (i) : File containing the cabinet test result to get.
	 * @param intFilter	: (i) : Filter on the result to focus on specific tests. A negative value means no filter is set.
	 */
	public TestReportRequest(int intSeqNbr,
							 String strFileId,
							 int	intFilter)
	{
		super(intSeqNbr);
	    myFileId = strFileId;
	    myFilter = intFilter;
	}

	public String getContent()
	{
	    StringBuilder strBuilder;
		strBuilder = new StringBuilder();
	    strBuilder.append("<TestReportRequest>");
	    strBuilder.append("<_fileId>");
	    // Inserted without XML escaping; a null file id is written as the text "null".
	    strBuilder.append(myFileId);
	    strBuilder.append("</_fileId>");
	    // A negative filter omits the element entirely, meaning no filter; zero is sent as a real
	    // filter.
	    if (myFilter >= 0)
	    {
		    strBuilder.append("<_filter>");
		    strBuilder.append(myFilter);
		    strBuilder.append("</_filter>");
	    }
	    strBuilder.append("</TestReportRequest>");

	    String content;
		content = strBuilder.toString();

		return content;
	}

	private String myFileId;
	
	private int myFilter;
}
