/*
 * Reads a status code and optional text from a response document. The constructor takes the
 * trimmed text of the first tagNames[1] element anywhere in the owner document and compares it
 * against three tag slots, setting 75, 138 or 76. Other text falls through to 28, and a document
 * with no such element sets 34. Only the 138 case also reads text, from the first tagNames[0]
 * element.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage extends DefaultMessage
{
	private int code;
	private String text = "";

	private static final String valueTag = "";
	private static final String codeTag = "";
	private static final String textTag = "";
	private static final String fileTag = "";
	private static final String nameTag = "";
	private static final String[] tagNames = new String[5];

	static
	{
		tagNames[0] = "".intern();
		tagNames[1] = "".intern();
		tagNames[2] = "".intern();
		tagNames[3] = "".intern();
		tagNames[4] = "".intern();
	}

	public StatusMessage(int id, Node node) throws Exception
	{
		super(id);

		// When flowFlag is true nothing returns early, so every path ends at 28 unless the item(0)
		// lookup throws first.
		boolean flag = DefaultMessage.flowFlag;

		Document ownerDoc = node.getOwnerDocument();
		String str = "";

		NodeList codeNodes = ownerDoc.getElementsByTagName(tagNames[1]);
		
		try
		{
			if (codeNodes.getLength() == 0)
			{
				this.code = 34;
				if (!flag)
					return;
			}
		} catch (Exception ex) {
			throw ex;
		}
		
		Node textNode = codeNodes.item(0).getFirstChild();
		
		try
		{
			// An element with no text child keeps str at its initial value instead of throwing.
			if (textNode != null)
				str = textNode.getNodeValue().trim();
		} catch (Exception ex) {
			throw ex;
		}
		
		try
		{
			if (str.compareTo(tagNames[4]) == 0)
			{
				this.code = 75;
				if (!flag)
					return;
			}
		} catch (Exception ex) {
			throw ex;
		}
		
		try
		{
			if (str.compareTo(tagNames[3]) == 0)
			{
				NodeList textTags = ownerDoc.getElementsByTagName(tagNames[0]);
				if (textTags.getLength() > 0)
				{
					// If that element is missing or has no text, text keeps its initial value
					// while code is still 138.
					textNode = textTags.item(0).getFirstChild();
					if (textNode != null)
						this.text = textNode.getNodeValue().trim();
				}
				this.code = 138;
				
				if (!flag)
					return;
			}
		} catch (Exception ex) {
			throw ex;
		}
		
		try
		{
			if (str.compareTo(tagNames[2]) == 0)
			{
				this.code = 76;
				if (!flag)
					return;
			}
		} catch (Exception ex) {
			throw ex;
		}
		
		this.code = 28;
	}

	public final int getCode()
	{
		return this.code;
	}
	
	
	public String getText() {
		return text;
	}
}
