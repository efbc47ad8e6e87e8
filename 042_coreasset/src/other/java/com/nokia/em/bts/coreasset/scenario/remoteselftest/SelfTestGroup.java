/*
 * Builds a group of SelfTestCase objects from the child nodes of a DOM element and writes the
 * group back as text. The constructor walks the nodes once. Three named children set title,
 * description and note from their first child's trimmed text, and inside a container child each
 * matching element becomes a case built from one attribute and that element's own children. toXml
 * joins fixed fragments with those fields, then appends each case's output in list order.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestGroup
{
	public SelfTestGroup(NodeList items)
	{
		// cases is already set here, because field initialisers run before the constructor body
		// even though the field is declared further down.
		parseChildren(items);
	}

	public List<SelfTestCase> getCases()
	{
		// Returns the live list, so a caller that adds to it changes what toXml writes.
		return cases;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setNote(String value)
	{
		this.note = value;
	}

	private void parseChildren(NodeList items)
	{
		for (int i = 0; i < items.getLength(); i++)
		{
			Node item = items.item(i);

			if(strings[6].equals(item.getNodeName()))
			{
				// The element must have a first child; if the element repeats, the later value
				// overwrites the earlier one.
				setTitle(item.getFirstChild().getNodeValue().trim());
			}
 			else if(strings[4].equals(item.getNodeName()))
			{
				setDescription(item.getFirstChild().getNodeValue().trim());
			}
 			else if(strings[8].equals(item.getNodeName()))
			{
				setNote(item.getFirstChild().getNodeValue().trim());
			}
 			else if(strings[7].equals(item.getNodeName()))
			{
				NodeList list = item.getChildNodes();
				
				for (int j = 0; j < list.getLength(); j++)
				{
					Node child = list.item(j);
					
					if(strings[9].equals(child.getNodeName()))
					{
						NodeList list1 = child.getChildNodes();
						
						// Each case element must carry this attribute, because its value is read
						// without a null check and is passed to the case along with the element's
						// children.
						Node n1 = child.getAttributes().getNamedItem(strings[5]);
	
						SelfTestCase testCase = new SelfTestCase(n1.getNodeValue(), list1);
						
						getCases().add(testCase);
					}
				}
			}
		}
	}

	public String toXml()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(strings[3]);
		sb.append(strings[2]);
		// A field that was never set is appended as the text null.
		sb.append(title);
		sb.append(strings[1]);
		sb.append(description);
		sb.append(strings[0]);
		sb.append(note);
		
		for (SelfTestCase testCase : cases)
		{
			sb.append(testCase.toXml());
		}
		
		return sb.toString();
	}	
	
	
	private List<SelfTestCase> cases = new ArrayList<SelfTestCase>();
	
	private String title;
	private String description;
	private String note;

	private static final String UNUSED_TEXT;
	private static final String SPARE_TEXT;
	private static final String EXTRA_TEXT;
	private static final String RESERVED_TEXT;
	private static final String LEFTOVER_TEXT;
	private static final String[] strings;
	
	static 
	{
		RESERVED_TEXT = decode("");
		LEFTOVER_TEXT = decode("");
		EXTRA_TEXT = decode("");
		UNUSED_TEXT = decode("");
		SPARE_TEXT = decode("");
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	// Unmasks a string of the table by XOR with a five-step key
	private static String decode(String s)
	{
		// Position i uses the key for i % 5, so index 7 takes the third key; applying the XOR
		// again restores the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 121;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
