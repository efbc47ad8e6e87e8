/*
 * Pairs a message ID with an integer code, either given directly or derived from the text of an
 * element in a node's DOM document. The Node constructor finds the first element tagged
 * tagNames[0] and maps its trimmed text to one of three codes. Any other text makes the
 * constructor throw. The static initializer fills tagNames at class load, before any constructor
 * reads it.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlTypeMessage extends BaseMessage
{
	private int code;
	private static String constantOne;
	private static String constantTwo;
	private static String constantThree;
	private static String constantFour;
	private static String[] tagNames;
	
	public XmlTypeMessage(int message, int code)
	{
		super(message);
		// Any int is stored as given, unchecked.
		this.code = code;
	}

	public XmlTypeMessage(int message, Node node) throws Exception
	{
		super(message);
		// Every normal return below overwrites this, so a finished object never holds -1.
		code = -1;
		// This searches the whole owner document, not only the subtree under node.
		NodeList nodeList = node.getOwnerDocument().getElementsByTagName(tagNames[0]);
		if(nodeList.getLength() == 0)
		{
			code = 34;
			return;
		}
		String value = nodeList.item(0).getFirstChild().getNodeValue().trim();
		if(value.compareTo(tagNames[1]) == 0)
		{
			code = 65;
			return;
		}
		if(value.compareTo(tagNames[4]) == 0)
		{
			code = 66;
			return;
		}
		if(value.compareTo(tagNames[3]) == 0)
		{
			code = 67;
			return;
		} else
		{
			// Unrecognised text aborts construction, with tagNames[2] as the exception message.
			throw new InstantiationException(tagNames[2]);
		}
	}

	public int getCode()
	{
		return code;
	}

	// Decodes the XOR-encoded string constants
	static 
	{
		// Runs nine passes: steps 4 to 7 set the single constants, then steps -1 and 0 to 3 fill
		// strings[0] to strings[4] in order, and step 3 publishes the array as tagNames and leaves
		// the loop.
		String strings[] = new String[5];
		String target[] = strings;
		int index = 0;
		String encoded = "";
		int nextStep = 4;
		decode:
		do
		{
			int step = nextStep;
			char chars[] = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			char buffer[] = chars;
			int cursor;
			if(length <= 1)
			{
				cursor = 0;
			} else
			{
				cursor = 1;
			}
			do
			{
				if(cursor != 0)
				{
					if(length <= pos)
					{
						break;
					}
					buffer = chars;
					cursor = pos;
				}
				char ch = buffer[cursor];
				char key;
				// Position 4 of each five-position cycle reaches default, so it uses 'L'.
				switch(pos % 5)
				{
				case 0: // '\0'
					key = '\002';
					break;

				default:
					key = 'L';
					break;

				case 1: // '\001'
					key = 'e';
					break;

				case 2: // '\002'
					key = 'A';
					break;

				case 3: // '\003'
					key = '\036';
					break;
				}
				buffer[cursor] = (char)(ch ^ key);
				pos++;
				cursor = 1;
			} while(true);
			// intern hands back the pooled instance for equal text.
			String decoded = (new String(chars)).intern();
			switch(step)
			{
			case 0: // '\0'
				target[index] = decoded;
				target = strings;
				index = 2;
				encoded = "";
				nextStep = 1;
				break;

			case 1: // '\001'
				target[index] = decoded;
				target = strings;
				index = 3;
				encoded = "";
				nextStep = 2;
				break;

			case 2: // '\002'
				target[index] = decoded;
				target = strings;
				index = 4;
				encoded = "";
				nextStep = 3;
				break;

			case 3: // '\003'
				target[index] = decoded;
				tagNames = strings;
				break decode;

			case 4: // '\004'
				constantFour = decoded;
				encoded = "";
				nextStep = 5;
				break;

			case 5: // '\005'
				constantThree = decoded;
				encoded = "";
				nextStep = 6;
				break;

			case 6: // '\006'
				constantOne = decoded;
				encoded = "";
				nextStep = 7;
				break;

			case 7: // '\007'
				constantTwo = decoded;
				encoded = "";
				nextStep = -1;
				break;

			default:
				target[index] = decoded;
				target = strings;
				index = 1;
				encoded = "";
				nextStep = 0;
				break;
			}
		} while(true);
	}
}
