/*
 * Builds a cell configuration message either from an id and a name or by reading four elements of
 * a DOM document, whose tags are entries of a string table filled once in the static initializer.
 * Each parse helper takes the first element with its tag, trims that element's first child text
 * and maps it to the name or to an integer code. Type and mode stay -1 when the element, its text
 * or a match is missing, while status takes 132 for text it does not recognise.
 * ChannelMessage.checkFlag decides whether the helpers stop at the first match, and getLabel then
 * picks a table entry from mode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CellConfigMessage extends BaseMessage
{
	private String name;
	public final String getName()
	{
		return name;
	}

	private int type;
	public int getType()
	{
		
		return type;
	}

	private int status;
	public int getStatus()
	{
		return status;
	}

	private int mode;
	public int getMode()
	{
		return mode;
	}

	/**
	 * Type, status and mode keep -1, so a message built this way reports them as unset.
	 */
	public CellConfigMessage(int messageId, String name)
	{
		super(messageId);
		this.name = "";
		type = -1;
		status = -1;
		mode = -1;
		this.name = name;
	}

	public CellConfigMessage(int messageId, Node node)
		throws Exception
	{
		super(messageId);
		name = "";
		type = -1;
		status = -1;
		mode = -1;
		// getElementsByTagName on the owner document searches the whole document, not just the
		// subtree under node, so the first matching element anywhere in the document is used.
		Document document = node.getOwnerDocument();
		NodeList nodeList = document.getElementsByTagName(strings[12]);
		parseName(nodeList);
		nodeList = document.getElementsByTagName(strings[11]);
		parseType(nodeList);
		nodeList = document.getElementsByTagName(strings[13]);
		parseMode(nodeList);
		nodeList = document.getElementsByTagName(strings[14]);
		parseStatus(nodeList);
	}

	private void parseStatus(NodeList nodeList)
	{
		int flag = ChannelMessage.checkFlag;
		if(nodeList.getLength() > 0)
		{
			Node node = nodeList.item(0).getFirstChild();
			if(node != null && node.getNodeValue() != null)
			{
				// The trimmed text is matched case-insensitively against six table entries in
				// turn; while checkFlag is zero the first match returns, and text matching none of
				// them reaches the assignment of 132.
				String s = node.getNodeValue().trim();
				if(s.equalsIgnoreCase(strings[1]))
				{
					status = 34;
					if(flag == 0)
						return;
				}
				if(s.equalsIgnoreCase(strings[4]))
				{
					status = 126;
					if(flag == 0)
						return;
				}
				if(s.equalsIgnoreCase(strings[5]))
				{
					status = 127;
					if(flag == 0)
						return;
				}
				if(s.equalsIgnoreCase(strings[0]))
				{
					status = 128;
					if(flag == 0)
						return;
				}
				if(s.equalsIgnoreCase(strings[3]))
				{
					status = 135;
					if(flag == 0)
						return;
				}
				if(s.equalsIgnoreCase(strings[2]))
				{
					status = 58;
					if(flag == 0)
						return;
				}
				status = 132;
			}
		}
	}

	private void parseMode(NodeList nodeList)
	{
		if(nodeList.getLength() > 0)
		{
			Node node = nodeList.item(0).getFirstChild();
			if(node != null && node.getNodeValue() != null)
			{
				String s = node.getNodeValue().trim();
				// Only two entries are recognised, giving 36 and 37; any other text leaves mode at
				// -1.
				if(s.equalsIgnoreCase(strings[16]))
				{
					mode = 36;
					if(ChannelMessage.checkFlag == 0)
						return;
				}
				if(s.equalsIgnoreCase(strings[15]))
					mode = 37;
			}
		}
	}

	private void parseType(NodeList nodeList)
	{
		if(nodeList.getLength() > 0)
		{
			Node node = nodeList.item(0).getFirstChild();
			if(node != null && node.getNodeValue() != null)
			{
				String s = node.getNodeValue().trim();
				// Same scheme as parseMode, using entries 9 and 10 for 36 and 37.
				if(s.equalsIgnoreCase(strings[9]))
				{
					type = 36;
					if(ChannelMessage.checkFlag == 0)
						return;
				}
				if(s.equalsIgnoreCase(strings[10]))
					type = 37;
			}
		}
	}

	private void parseName(NodeList nodeList)
	{
		// Without a matching element or child text, name keeps the value the constructor set.
		if(nodeList.getLength() > 0)
		{
			Node node = nodeList.item(0).getFirstChild();
			if(node != null && node.getNodeValue() != null)
				name = node.getNodeValue().trim();
		}
	}

	/**
	 * While checkFlag is zero, mode 36 gives entry 7 and mode 37 gives entry 6; any other mode,
	 * including the unset -1, gives entry 8.
	 */
	public String getLabel()
	{
		int flag = ChannelMessage.checkFlag;
		String s1;
		switch(mode)
		{
		case 36: // '$'
			s1 = strings[7];
			if(flag == 0)
				return s1;
			// fall through

		case 37: // '%'
			s1 = strings[6];
			if(flag == 0)
				return s1;
			break;
		}
		String s = strings[8];
		return s;
	}
	private static final String[] strings;

    // Decodes the string table by XOR with a repeating five-value key.
    static{
    	String encoded[] = {
    		"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    	};
    	strings = new String[encoded.length];
    	for(int index = 0; index < encoded.length; index++)
    	{
    		char chars[] = encoded[index].toCharArray();
    		for(int pos = 0; pos < chars.length; pos++)
    		{
    			int key;
    			switch(pos % 5)
    			{
    			case 0: // '\0'
    				key = 57;
    				break;

    			case 1: // '\001'
    				key = 66;
    				break;

    			case 2: // '\002'
    				key = 90;
    				break;

    			case 3: // '\003'
    				key = 83;
    				break;

    			default:
    				key = 49;
    				break;
    			}
    			// Position 7 gives 7 % 5 = 2, so that character is XORed with 90.
    			chars[pos] = (char)(chars[pos] ^ key);
    		}
    		// intern() lets equal decoded entries share one instance.
    		strings[index] = (new String(chars)).intern();
    	}
    }
}
