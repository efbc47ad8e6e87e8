package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatValueMessage extends MasterMessage
{
	private float value = 0.0f;

	/**
	 * @return Returns the value
	 */
	public final float getValue()
	{
		return value;
	}

	/**
	 * Constructor for FloatValueMessage
	 * @param serverId Id of the server
	 * @param messageNode Message-Node
	 * @throws Exception if a child node cannot be read
	 */
	public FloatValueMessage(int serverId, Node messageNode) throws Exception
	{
		super(serverId);

		NodeList nodes = messageNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node.hasChildNodes() == false)
			{
				continue;
			}
			try
			{
				if (node.getNodeName().equalsIgnoreCase(tagNames[1]))
				{
					parseValue(node.getFirstChild().getNodeValue().trim());
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}
	}

	private void parseValue(String data)
	{
		try
		{
			value = Float.parseFloat(data);
		}
		catch (Exception ex)
		{
			Logger log = Logger.getLogger(getClass());
			String msg = tagNames[0] + data;
			log.error(msg, ex);
		}
	}

	/**
	 * Decodes an encoded string constant by XOR with a rotating five-value key
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 20;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] tagNames = new String[] { decode(""), decode("") };
}
