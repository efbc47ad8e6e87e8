/*
 * Yields a numeric result code, given directly or read from a response document. The DOM
 * constructor takes the trimmed text of the first tagNames[2] element in the whole owner document,
 * not just under the given node. It maps that text to 65, 66 or 67, and sets 34 when no such
 * element exists.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeMessage extends DefaultMessage
{
	private int code;

	private static final String firstTag = "";
	private static final String secondTag = "";
	private static final String thirdTag = "";
	private static final String fourthTag = "";
	private static final String[] tagNames = new String[5];

	static
	{
		tagNames[0] = "".intern();
		tagNames[1] = "".intern();
		tagNames[2] = "".intern();
		tagNames[3] = "".intern();
		tagNames[4] = "".intern();
	}

	public ResultCodeMessage(int id, int numCode)
	{
		super(id);
		this.code = numCode;
	}

	public ResultCodeMessage(int id, Node node) throws Exception
	{
		super(id);
		
		// With flowFlag false, each matched case returns at once; with it true, no case returns,
		// so construction always ends in an exception.
		boolean flag = DefaultMessage.flowFlag;
		this.code = -1;

		NodeList resultCode = node.getOwnerDocument().getElementsByTagName(tagNames[2]);
		
		String resultContent;
		try
		{
			if (resultCode.getLength() == 0) {
				this.code = 34;
				if (!flag)
					return;
			}

			// Throws NullPointerException if the element has no text child.
			resultContent = resultCode.item(0).getFirstChild().getNodeValue().trim();

		} catch (Exception ex) {
			throw ex;
		}
		
		try
		{
			if (resultContent.compareTo(tagNames[4]) == 0) {
				this.code = 65;
				if (!flag)
					return;
			}
		} catch (Exception ex) {
			throw ex;
		}
		
		try
		{
			if (resultContent.compareTo(tagNames[0]) == 0) {
				this.code = 66;
				if (!flag)
					return;
			}
		} catch (Exception ex) {
			throw ex;
		}

		try
		{
			if (resultContent.compareTo(tagNames[3]) == 0) {
				this.code = 67;
				if (!flag)
					return;
			}

		} catch (Exception ex) {
			throw ex;
		}

		try
		{
			// Text matching no compared slot ends here, failing construction with an
			// InstantiationException carrying tagNames[1].
			throw new InstantiationException(tagNames[1]);
		} catch (Exception ex) {
			throw ex;
		}
	}

	public int getCode() {
		return this.code;
	}
}
