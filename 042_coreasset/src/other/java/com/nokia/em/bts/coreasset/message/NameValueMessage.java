/*
 * Pulls one string out of an XML element into a master message. The constructor checks each direct
 * child. For a child named by elementName whose first child has a non-null node value, it stores
 * that value trimmed. Later matches overwrite earlier ones.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NameValueMessage extends MasterMessage
{
	public NameValueMessage(int msgType,Node node)
	{
		super(msgType);
		NodeList nlist=node.getChildNodes();
		for (int i=0;i<nlist.getLength();i++)
		{
			Node xmlNode=nlist.item(i);
			// Children whose first child is a nested element have a null node value and are
			// skipped, so only text content is read.
			if (xmlNode.hasChildNodes() && xmlNode.getFirstChild()!=null)
			{
				if (xmlNode.getFirstChild().getNodeValue()!=null)			
				{
					if (xmlNode.getNodeName().equals(NameValueMessage.elementName))
					{
						this.value=xmlNode.getFirstChild().getNodeValue().trim();
					}
				}
			}
		}
	}
	
	/**
	 * Starts empty, so getValue returns an empty string rather than null when nothing matches.
	 */
	private String value="";
	private static final String nodeName=	decode("");
	private static final String elementName=	decode("");
	
	public String getValue()
	{
		return(value);
	}

	// XOR with a five-step repeating key
	private static String decode(String text)
	{
		char[] chars=text.toCharArray();
		for (int i=0;i<chars.length;i++)
		{
			int key;
			// At index 3, 3%5=3 selects key 76.
			switch (i%5)
			{
				case 0: key=10; break;
				case 1: key=114; break;
				case 2: key=83; break;
				case 3: key=76; break;
				default: key=43; break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return(new String(chars).intern());
	}
}
