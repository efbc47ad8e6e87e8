/*
 * Wraps a DOM node as a message, passing the integer to the superclass, and reads a boolean flag
 * from the node's direct children. The constructor scans each child in order. For each child whose
 * name equals the decoded element name and which has children, it parses the first child's text
 * into the flag.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BooleanElementMessage extends DefaultMessage
{
	private Node node;
	
	private static final String elementName;
	
	/**
	 * Starts as true, so a node with no matching child, or only empty matching children, reports
	 * true.
	 */
	private boolean flag = true;
	
	public BooleanElementMessage(int paramInt, Node paramNode)
	{
		super(paramInt);
		
		this.node = paramNode;
		
		NodeList localNodeList = paramNode.getChildNodes();
		
		int i = 0;
		
		// with strictMode set the first child is read before the bounds check
		for (boolean skipCheck = strictMode; skipCheck || i < localNodeList.getLength(); skipCheck = false)
		{
			Node localNode = localNodeList.item(i);
			
			if (localNode.getNodeName().equals(elementName) && localNode.hasChildNodes()) {
				// Boolean.valueOf gives true only for "true" in any letter case, so other text,
				// including padded text, gives false. A later matching child overwrites an earlier
				// one.
				this.flag = Boolean.valueOf(localNode.getFirstChild().getTextContent()).booleanValue();
			}
			
			i++;
		}
	}
	
	public Node getNode()
	{
		return this.node;
	}
	
	public boolean getFlag()
	{
		return this.flag;
	}
	
	static
	{
		// XOR-decodes the stored constant
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		for (boolean decodeFirst = length <= 1; decodeFirst || index < length; decodeFirst = false)
		{
			int key;
			// The XOR key repeats every five characters and is picked by the index modulo 5.
			switch (index % 5)
			{
				case 0:
					key = 124;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 1;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		elementName = new String(chars).intern();
	}
}
