/*
 * Reads an XML element into a master message that carries one active flag. The constructor scans
 * the element's direct children for an element named by the first tag name. If that element's
 * trimmed text equals the second tag name, the flag is cleared.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActiveFlagMessage extends MasterMessage
{
	public ActiveFlagMessage(int msgType,Node node) throws Exception
	{
		super(msgType);
		NodeList nlist=node.getChildNodes();
		for (int i=0;i<nlist.getLength();i++)
		{
			if (nlist.item(i).getNodeName().compareTo(tagNames[0])==0)
			{
				if (nlist.item(i).getFirstChild()!=null)
				{
					if (nlist.item(i).getFirstChild().getNodeValue().trim().equals(tagNames[1]))
					{
						// Once cleared, the flag is never set back to true, so a single matching
						// child anywhere in the list decides the result.
						this.active=false;
					}
				}
			}			
		}
	}
	/**
	 * Defaults to true, so an element with no matching child, or with empty child elements, gives
	 * an active message.
	 */
	private boolean active=true;
	public final boolean getActive()
	{
		return(this.active);
	}
	private static final String tagFirst=		decode("");
	private static final String tagSecond=		decode("");
	private static final String [] tagNames={tagFirst,
											 tagSecond
	};

	// XOR with a five-step repeating key
	private static String decode(String text)
	{
		char[] chars=text.toCharArray();
		for (int i=0;i<chars.length;i++)
		{
			int key;
			// The key depends only on the character's position: index 7 gives 7%5=2 and key 44.
			switch (i%5)
			{
				case 0: key=53; break;
				case 1: key=41; break;
				case 2: key=44; break;
				case 3: key=35; break;
				default: key=40; break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return(new String(chars).intern());
	}
}
