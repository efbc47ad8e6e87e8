/*
 * Builds a master message holding a numeric error code, either given directly or read from XML.
 * The XML constructor scans the direct children for the element named by the ninth tag name. It
 * maps that element's trimmed text to one of seven fixed codes. Any other child that is not a text
 * node makes the constructor throw InstantiationException, with the seventh tag name as its
 * message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ErrorCodeMessage extends MasterMessage
{
	public ErrorCodeMessage(int msgType,int code)
	{
		super(msgType);
		this.code=code;
	}
	public ErrorCodeMessage(int msgType,Node node) throws Exception
	{
		super(msgType);
		// The value -1 remains when no code element is present or its text matches none of the
		// seven tag names.
		this.code=-1;
		NodeList nlist=node.getChildNodes();
		for (int i=0;i<nlist.getLength();i++)
		{
			if (nlist.item(i).getNodeName().compareTo(tagNames[8])==0)
			{
				if (nlist.item(i).getFirstChild()!=null)
				{
					String val=nlist.item(i).getFirstChild().getNodeValue().trim();
					// The tests run in order and the first match sets the code. A later code
					// element with matching text overwrites an earlier element's code.
					if (val.compareTo(tagNames[5])==0) this.code=0x24;
					else if (val.compareTo(tagNames[1])==0) this.code=0x4D;
					else if (val.compareTo(tagNames[2])==0) this.code=0x4F;
					else if (val.compareTo(tagNames[0])==0) this.code=0x50;
					else if (val.compareTo(tagNames[4])==0) this.code=0x52;
					else if (val.compareTo(tagNames[3])==0) this.code=0x53;
					else if (val.compareTo(tagNames[7])==0) this.code=0x8B;
					// Skips the text-node check, so a filled code element is accepted even when
					// its text matches no tag. An empty code element falls through and throws,
					// because it is an element node.
					continue;
				}
			}
			// anything else beside a filled code element must be a text node
			if (nlist.item(i).getNodeType()!=Node.TEXT_NODE)
			{
				throw new java.lang.InstantiationException(tagNames[6]);
			}
		}
	}
	private int code;
	public final int getCode()
	{
		return(this.code);
	}

	private static final String tagFirst=			decode("");
	private static final String tagSecond=			decode("");
	private static final String tagThird=			decode("");
	private static final String tagFourth=			decode("");
	private static final String tagFifth=			decode("");
	private static final String tagSixth=			decode("");
	private static final String tagSeventh=			decode("");
	private static final String tagEighth=			decode("");
	
	/**
	 * Indices 0 to 5 and 7 hold code texts, index 6 is the exception message and index 8 is the
	 * code element's name.
	 */
	private static final String [] tagNames={tagFirst,
											 tagSecond,
											 tagThird,
											 tagFourth,
											 tagFifth,
											 tagSixth,
											 tagSeventh,
											 tagEighth,
											 decode("")
	};

	// XOR with a five-step repeating key
	private static String decode(String text)
	{
		char[] chars=text.toCharArray();
		for (int i=0;i<chars.length;i++)
		{
			int key;
			// For example, index 6 gives 6%5=1, so key 21 is applied.
			switch (i%5)
			{
				case 0: key=82; break;
				case 1: key=21; break;
				case 2: key=72; break;
				case 3: key=61; break;
				default: key=78; break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return(new String(chars).intern());
	}
}
