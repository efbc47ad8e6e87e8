/*
 * Turns a result element of an XML document into an integer result code for a connection, or takes
 * the code directly from the caller. The node's owner document is searched for the result element.
 * The first child's value is trimmed and compared against a table of strings, and each match
 * selects a fixed code. Anything unmatched leaves -1, which getResultCode then returns.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CoreAssetResultMessage extends MasterMessage
{
	private int resultCode;

	public CoreAssetResultMessage(final int connectionID, int iResultCode)
	{
		super(connectionID);
		this.resultCode = iResultCode;
	}

	public CoreAssetResultMessage(final int connectionID, Node node)
			throws Exception
	{

		super(connectionID);
		// Once a code is chosen, complete skips every later check, so only the first matching
		// string decides the code.
		boolean complete = false;
		this.resultCode = -1;
		// The whole owner document is searched, not just the given node's subtree, so the first
		// matching element anywhere in the document is used.
		Document doc = node.getOwnerDocument();

		// Look up the element that carries the result value
		NodeList nodes = doc
				.getElementsByTagName(CoreAssetResultMessage.tagNames[8]);

		Node nodeItem = null;
		String value = null;
		try
		{
			// get the tag element item
			nodeItem = nodes.item(0).getFirstChild();
			// Comparison is exact and case-sensitive after trimming whitespace. If the element is
			// missing, has no child, or the child has a null value, this chain throws. The catch
			// rethrows, so the constructor fails instead of yielding -1.
			value = nodeItem.getNodeValue().trim();
			if (value.compareTo(CoreAssetResultMessage.tagNames[0]) == 0)
			{
				this.resultCode = 34;
				complete = true;
			}
			if (!complete)
			{
				if (value.compareTo(CoreAssetResultMessage.tagNames[3]) == 0)
				{
					this.resultCode = 39;
					complete = true;
				}
			}
			if (!complete)
			{
				if (value.compareTo(CoreAssetResultMessage.tagNames[1]) == 0)
				{
					this.resultCode = 40;
					complete = true;
				}
			}
			if (!complete)
			{
				if (value.compareTo(CoreAssetResultMessage.tagNames[10]) == 0)
				{
					this.resultCode = 58;
					complete = true;
				}
			}
			if (!complete)
			{
				if (value.compareTo(CoreAssetResultMessage.tagNames[6]) == 0)
				{
					this.resultCode = 59;
					complete = true;
				}
			}
			if (!complete)
			{
				if (value.compareTo(CoreAssetResultMessage.tagNames[5]) == 0)
				{
					this.resultCode = 105;
					complete = true;
				}
			}
			if (!complete)
			{
				if (value.compareTo(CoreAssetResultMessage.tagNames[9]) == 0)
				{
					this.resultCode = 106;
					complete = true;
				}
			}
			if (!complete)
			{
			if (value.compareTo(CoreAssetResultMessage.tagNames[4]) == 0)
			{
				this.resultCode = 107;
				complete = true;
			}
			}
			if (!complete)
			{
			if (value.compareTo(CoreAssetResultMessage.tagNames[7]) == 0)
			{
				this.resultCode = 108;
				complete = true;
			}
			}
			if (!complete)
			{
			if (value.compareTo(CoreAssetResultMessage.tagNames[2]) == 0)
			{
				this.resultCode = 27;
				complete = true;
			}
			}
			// An unmatched value falls back to -1, the same value set before the try.
			if (!complete)

			{
			 this.resultCode = -1;
			}
			 
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	public final int getResultCode()
	{
		return this.resultCode;
	}

	// Strings are stored masked; each char is unmasked with a repeating five-value XOR mask
	private static String decode(String encoded)
	{
		// Each char is XORed with the mask for its index modulo 5; for example, index 7 gives 7 %
		// 5 = 2 and mask 35. The result is interned.
		char[] chars = encoded.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 5)
			{
			case 0:
				mask = 53;
				break;
			case 1:
				mask = 69;
				break;
			case 2:
				mask = 35;
				break;
			case 3:
				mask = 21;
				break;
			default:
				mask = 12;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * The constructor reads entries by index, so their order fixes which string maps to which
	 * result code.
	 */
	private static final String[] tagNames = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

}
