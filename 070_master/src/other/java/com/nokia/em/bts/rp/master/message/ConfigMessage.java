/*
 * Builds a configuration message from a list of string values plus optional code, kind, sub-code
 * and text fields, and renders it as markup in getTag. The array and list constructors copy the
 * given strings and store the third argument as the code. The Node constructor maps recognised
 * child element names to values, kind (through parseKind) and subCode (through parseCode), and
 * serialises one element into text with XmlUtils.nodeToString. getTag joins decoded label
 * fragments around each field that is set. The labels array is filled once by the static
 * initializer.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigMessage extends BaseMessage
{
	/**
	 * Keeps insertion order and keeps duplicates, so getTag emits values exactly as they were
	 * added.
	 */
	private List<String> values = new ArrayList();
	/**
	 * -1 means unset. getTag leaves out the code, priority and kind fragments while they hold -1.
	 */
	private int kind = -1;
	private int subCode = -1;
	private String text = "";
	private int code = -1;
	private int priority = -1;
	
	private static final String[] labels;
	
	public ConfigMessage(int code, String[] paramArrayOfString)
	{
		// Delegates with code -1, so getTag leaves out the code fragment for messages built this
		// way.
		this(code, paramArrayOfString, -1);
	}
	
	public ConfigMessage(int code, List<String> list)
	{
		this(code, list, -1);
	}
	
	public ConfigMessage(int code, String[] paramArrayOfString, int paramInt2)
	{
		super(code);

		int i = 0;
		
		// with strictMode set the first element is taken before the bounds check
		for (boolean skipCheck = DefaultMessage.strictMode; skipCheck || i < paramArrayOfString.length; skipCheck = false)
		{
			// Copies elements in array order; a null element is added as is.
			this.values.add(paramArrayOfString[i]);

			i++;
		}
		this.code = paramInt2;
	}
	
	public ConfigMessage(int code, List<String> list, int paramInt2)
	{
		super(code);
		
		Iterator localIterator = list.iterator();
		
		String localObject;
		
		for (boolean skipCheck = DefaultMessage.strictMode; skipCheck || localIterator.hasNext(); skipCheck = false)
		{
			localObject = (String)localIterator.next();
			
			this.values.add(localObject);
		}
		// The third argument is kept separately from the values and is written by getTag only when
		// it is not -1.
		this.code = paramInt2;
	}
	
	/**
	 * Reads each direct child of the node. Parsing failures from the helpers or from nodeToString
	 * propagate unchanged to the caller.
	 */
	public ConfigMessage(int code, Node paramNode)
	throws Exception
	{
		super(code);
		
		boolean strict = DefaultMessage.strictMode;
		
		NodeList localNodeList = paramNode.getChildNodes();
		
		int i = 0;
		
		Object localObject;
		
		for (boolean skipCheck = strict; skipCheck || i < localNodeList.getLength(); skipCheck = false)
		{
			localObject = localNodeList.item(i);
			
			if (((Node)localObject).hasChildNodes()) {
				try
				{
					// Only text-valued children are considered here: for an element first child,
					// the DOM node value is null, so that child is skipped for the value, kind and
					// sub-code checks.
					if (((Node)localObject).getFirstChild().getNodeValue() != null) {
						try
						{
							// without strictMode only the first matching element name is handled
							boolean handled = false;
							if (((Node)localObject).getNodeName().equals(labels[7])) {
								try
								{
									// Adds the trimmed text. Repeated matching elements each add
									// an entry, in document order.
									this.values.add(((Node)localObject).getFirstChild().getNodeValue().trim());
									handled = !strict;
								}
								catch (Exception localException1)
								{
									throw localException1;
								}
							}
							if (!handled && ((Node)localObject).getNodeName().equals(labels[5])) {
								try
								{
									// An unrecognised kind name does not fail. parseKind returns
									// its fallback of 28 instead.
									this.kind = parseKind(((Node)localObject).getFirstChild().getNodeValue().trim());
									handled = !strict;
								}
								catch (Exception localException2)
								{
									throw localException2;
								}
							}
							if (!handled && ((Node)localObject).getNodeName().equals(labels[8])) {
								this.subCode = parseCode(((Node)localObject).getFirstChild().getNodeValue().trim());
							}
						}
						catch (Exception localException4)
						{
							throw localException4;
						}
					}
				}
				catch (Exception localException6)
				{
					throw localException6;
				}
			}
			// This check runs for every child, even one without children, so an empty element with
			// this name is still serialised. A later match replaces earlier text.
			try
			{
				if (((Node)localObject).getNodeName().equals(labels[6])) {
					this.text = com.nokia.em.bts.rp.master.tool.XmlUtils.nodeToString((Node)localObject);
				}
			}
			catch (Exception localException8)
			{
				throw localException8;
			}
			i++;
		}
	}
	
	/**
	 * Maps a label to a code from 90 to 94, and returns -1 when nothing matches. For example, a
	 * value equal to labels[3] returns 91 at once when strictMode is off. With strictMode on,
	 * every comparison runs, and the last one that matches sets the result.
	 */
	static int parseCode(String value)
	{
		boolean strict = DefaultMessage.strictMode;
		
		int i = -1;
		
		if (value.equals(labels[4]))
		{
			i = 90;
			if (!strict) {
				return i;
			}
		}
		if (value.equals(labels[3]))
		{
			i = 91;
			if (!strict) {
				return i;
			}
		}
		if (value.equals(labels[2]))
		{
			i = 92;
			if (!strict) {
				return i;
			}
		}
		if (value.equals(labels[0]))
		{
			i = 93;
			if (!strict) {
				return i;
			}
		}
		if (value.equals(labels[1])) {
			i = 94;
		}
		return i;
	}
	
	/**
	 * Maps a label to a kind code, returning 28 when nothing matches. For example, a value equal
	 * to labels[10] gives 66. As in parseCode, strictMode makes every comparison run, and the last
	 * match wins.
	 */
	static int parseKind(String value)
	{
		boolean strict = DefaultMessage.strictMode;
		
		int i = 28;
		
		if (value.equals(labels[14]))
		{
			i = 36;
			if (!strict) {
				return i;
			}
		}
		if (value.equals(labels[12]))
		{
			i = 37;
			if (!strict) {
				return i;
			}
		}
		if (value.equals(labels[10]))
		{
			i = 66;
			if (!strict) {
				return i;
			}
		}
		if (value.equals(labels[9]))
		{
			i = 88;
			if (!strict) {
				return i;
			}
		}
		if (value.equals(labels[13]))
		{
			i = 89;
			if (!strict) {
				return i;
			}
		}
		if (value.equals(labels[11])) {
			i = 27;
		}
		return i;
	}
	
	public List<String> getValues()
	{
		return this.values;
	}
	
	public int getCode()
	{
		return this.code;
	}
	
	public int getKind()
	{
		return this.kind;
	}
	
	public void setKind(int kind)
	{
		this.kind = kind;
	}
	
	public int getSubCode()
	{
		return this.subCode;
	}
	
	public String getText()
	{
		return this.text;
	}
	
	/**
	 * Builds the tag in a fixed order: opening label, code, priority, each value, kind, closing
	 * label. Code and kind are converted through codeToString, while priority is appended as a
	 * number.
	 */
	@Override
	public String getTag()
	{
		boolean bool = DefaultMessage.strictMode;
		
		StringBuilder localStringBuilder = new StringBuilder();
		
		localStringBuilder.append(labels[24]);
		if (this.code != -1)
		{
			localStringBuilder.append(labels[23]);
			localStringBuilder.append(codeToString(this.code));
			localStringBuilder.append(labels[21]);
		}
		if (this.priority != -1)
		{
			localStringBuilder.append(labels[16]);
			localStringBuilder.append(this.priority);
			localStringBuilder.append(labels[15]);
		}
		Iterator localIterator = this.values.iterator();
		
		String str;
		
		for (boolean skipCheck = bool; skipCheck || localIterator.hasNext(); skipCheck = false)
		{
			str = (String)localIterator.next();
			
			// Each value sits between labels[20] and labels[18], and no escaping is applied to the
			// value text.
			localStringBuilder.append(labels[20]);
			
			localStringBuilder.append(str);
			
			localStringBuilder.append(labels[18]);
		}
		if (this.kind != -1)
		{
			localStringBuilder.append(labels[22]);
			localStringBuilder.append(codeToString(this.kind));
			localStringBuilder.append(labels[17]);
		}
		localStringBuilder.append(labels[19]);
		
		return localStringBuilder.toString();
	}
	
	static
	{
		// XOR-decodes the stored constants
		String[] encoded = new String[] {
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", ""
		};
		String[] decoded = new String[25];
		// Decodes all 25 entries in order. An entry's position is its index in labels, which the
		// parse methods and getTag rely on.
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			int length = chars.length;
			int index = 0;
			for (boolean decodeFirst = length <= 1; decodeFirst || index < length; decodeFirst = false)
			{
				int key;
				// The key cycles through five values by character index modulo 5, restarting for
				// each entry.
				switch (index % 5)
				{
					case 0:
						key = 97;
						break;
					case 1:
						key = 126;
						break;
					case 2:
						key = 57;
						break;
					case 3:
						key = 114;
						break;
					default:
						key = 48;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			decoded[n] = new String(chars).intern();
		}
		labels = decoded;
	}
}
