/*
 * Stores the untrimmed text of the first tagNames[0] element in the owner document. A missing
 * element is logged; with flowFlag false construction stops there, leaving value null.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextMessage extends DefaultMessage
{
	private static final String extraTag = "";
	private String value;
	private static final String[] tagNames = new String[2];

	static
	{
		tagNames[0] = "".intern();
		tagNames[1] = "".intern();
	}
	
	public TextMessage(int id, Node node)
	{
		super(id);
		
		NodeList valueNodes = node.getOwnerDocument().getElementsByTagName(tagNames[0]);
		if (valueNodes.getLength() == 0)
		{
			Logger.getLogger(getClass()).error(tagNames[1]);
			if (!DefaultMessage.flowFlag)
				return;
		}

		// Reached with no element only when flowFlag is true, where item(0) is null and this
		// throws NullPointerException.
		this.value = valueNodes.item(0).getFirstChild().getNodeValue();
	}
	
	public String getValue()
	{ 
		return this.value;
	}
}
