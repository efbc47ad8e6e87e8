/*
 * Builds a message that carries a status, either from a status passed in or by looking up a named
 * element in the document that owns the given XML node. The parsing constructor checks only the
 * text of the first matching element and records an acknowledgement code, which getStatus returns.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocumentElement extends DefaultMessage
{

	public DocumentElement(final int msgId, final Node xmlNode)
		throws InstantiationException
	{
		super(msgId);
		final boolean strict = DefaultMessage.strictMode;
		final NodeList statusList = xmlNode.getOwnerDocument().getElementsByTagName(elementName);
		// Outside strict mode, a missing element gives status 34 with no error. If the first
		// element's trimmed text equals the expected value, the status is 37. Any other text
		// throws InstantiationException.
		if(statusList.getLength() == 0)
		{
			status = ackCode_ElementNotFound;
			if(!strict)
				return;
		}
		if(statusList.item(0).getFirstChild().getNodeValue().trim().compareTo(ackStatusValue) == 0)
		{
			status = ackCode_Ok;
			if(!strict)
				return;
		}
		throw new InstantiationException(wrongDocumentElement);
	}

	public DocumentElement(final int docType, final int docStatus)
	{
		super(docType);
		status = docStatus;
	}

	public int getStatus()
	{
		return status;
	}

	private static final String labels[] = {
		"", "", ""
	};
	private static final String elementName = labels[0];
	private static final String wrongDocumentElement = labels[1];
	private static final String ackStatusValue = labels[2];
	private static final int ackCode_ElementNotFound = 34;
	private static final int ackCode_Ok = 37;
	private int status;

}
