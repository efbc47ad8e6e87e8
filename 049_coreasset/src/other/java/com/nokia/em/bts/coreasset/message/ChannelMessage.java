/*
 * Holds a channel code, either given directly or read from the first element of a DOM document
 * whose tag is entry 8 of a string table filled in the static initializer. The parsing constructor
 * compares that element's trimmed first child text against ten table entries in a fixed order and
 * stores the code of the match, or -1 when none matches. The public static checkFlag, also read by
 * CellConfigMessage, decides whether parsing returns at the first match. Because it is static,
 * setting it changes every later parse in both classes.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelMessage extends BaseMessage
{
	/**
	 * -1 means no channel has been read.
	 */
	private int channel = -1;

	public final int getChannel()
	{
		return channel;
	}

	// While zero, parsing stops at the first match; otherwise matching goes on.
	public static int checkFlag;
	/**
	 * Entries are looked up by fixed index, so the order of the table must stay as it is.
	 */
	private static final String strings[];

	// Decodes the string table by XOR with a repeating five-value key.
	static{
		String encoded[] = {
			"", "", "", "", "", "", "", "", "", "", ""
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
					key = 36;
					break;

				case 1: // '\001'
					key = 20;
					break;

				case 2: // '\002'
					key = 122;
					break;

				case 3: // '\003'
					key = 32;
					break;

				default:
					key = 8;
					break;
				}
				// Position 12 gives 12 % 5 = 2, so that character is XORed with 122.
				chars[pos] = (char)(chars[pos] ^ key);
			}
			// intern() lets equal decoded entries share one instance.
			strings[index] = (new String(chars)).intern();
		}
	}
	
	/**
	 * The channel is stored as given, with no check of its range.
	 */
	public ChannelMessage(int messageId, int channel)
	{
		super(messageId);
		this.channel = channel;
	}

	public ChannelMessage(int messageId, Node node)
		throws Exception
	{
		super(messageId);
		channel = -1;
		// The tag search covers the whole document; if no element has the tag or it has no child
		// text, item(0) or getFirstChild() returns null and a NullPointerException leaves the
		// constructor.
		Document document = node.getOwnerDocument();
		NodeList nodeList = document.getElementsByTagName(strings[8]);
		try
		{
			// compareTo returns zero only for equal strings, so unlike the cell parsers this match
			// is case-sensitive; the text is fetched and trimmed again for each test.
			if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[6])==0){
				channel = 34;
				if(checkFlag == 0)
					return;
			}
			try
			{
				if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[3])==0){
					channel = 39;
					if(checkFlag == 0)
						return;
				}
				try
				{
					if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[10])==0){
						channel = 40;
						if(checkFlag == 0)
							return;
					}
					try
					{
						if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[2])==0){
							channel = 58;
							if(checkFlag == 0)
								return;
						}
						try
						{
							if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[9])==0){
								channel = 59;
								if(checkFlag == 0)
									return;
							}
							try
							{
								if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[0])==0){
									channel = 105;
									if(checkFlag == 0)
										return;
								}
								try
								{
									if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[5])==0){
										channel = 106;
										if(checkFlag == 0)
											return;
									}
									try
									{
										if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[1])==0){
											channel = 107;
											if(checkFlag == 0)
												return;
										}
										try
										{
											if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[4])==0){
												channel = 108;
												if(checkFlag == 0)
													return;
											}
											if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[7])==0){
												channel = 27;
												if(checkFlag == 0)
													return;
											}
											// Text matching none of the ten entries ends with
											// channel at -1.
											channel = -1;
										}
										catch (Exception e) { throw e; }
									}
									catch (Exception e) { throw e; }
								}
								catch(Exception e){ throw e; }
							}
							catch(Exception e){ throw e; }
						}
						catch(Exception e){ throw e; }
					}
					catch(Exception e){ throw e; }
				}
				catch(Exception e){ throw e; }
			}
			catch(Exception e)	{ throw e; }
		}
		catch(Exception e){ throw e; }
	}
}
