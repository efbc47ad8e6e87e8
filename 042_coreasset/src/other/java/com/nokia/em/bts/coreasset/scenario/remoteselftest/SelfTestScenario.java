/*
 * Builds a scenario from a DOM element's child nodes and writes it back as text. Named children
 * set name, type and value from their first child's trimmed text, and each child with the group
 * name becomes a SelfTestGroup built from its own children. toXml joins fixed fragments with the
 * three fields, then appends each group's toXml output. The text for a whole scenario is therefore
 * produced by this class, SelfTestGroup and SelfTestCase in turn.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestScenario
{

	public SelfTestScenario(NodeList items)
	{
		// items is already set here, because field initialisers run before the constructor body
		// even though the field is declared further down.
		parseChildren(items);
	}
	
	public List<SelfTestGroup> getItems()
	{
		// Returns the live list, so a caller that adds groups changes the toXml output.
		return items;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setType(String type)
	{
		this.type = type;
	}
	
	private void parseChildren(NodeList items)
	{
		for (int i = 0; i < items.getLength(); i++)
		{
			Node item = items.item(i);

			if(strings[6].equals(item.getNodeName()))
			{
				// The element must have a first child; if it repeats, the last value read wins.
				setName(item.getFirstChild().getNodeValue().trim());
			}
 			else if(strings[5].equals(item.getNodeName()))
			{
				setType(item.getFirstChild().getNodeValue().trim());
			}
 			else if(strings[7].equals(item.getNodeName()))
			{
				setValue(item.getFirstChild().getNodeValue().trim());
			}
 			else if(strings[4].equals(item.getNodeName()))
			{
				NodeList list = item.getChildNodes();
				
				// Every matching element adds a new group, so repeated groups are all kept in
				// document order.
				SelfTestGroup group = new SelfTestGroup(list);
				getItems().add(group);
			}
		}
	}

	public String toXml()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(strings[1]);
		sb.append(strings[2]);
		// A field that was never set is appended as the text null.
		sb.append(name);
		sb.append(strings[0]);
		sb.append(type);
		sb.append(strings[3]);
		sb.append(value);
		
		for (SelfTestGroup group : items)
		{
			sb.append(group.toXml());
		}
		
		return sb.toString();
	}
	
	private static final String UNUSED_TEXT;
	private static final String SPARE_TEXT;
	private static final String EXTRA_TEXT;
	private static final String RESERVED_TEXT;
	private List<SelfTestGroup> items = new ArrayList<SelfTestGroup>();
    private String name;
    private String value;
    private String type;
    private static final String strings[];
    
	static 
	{
		RESERVED_TEXT = decode("");
		SPARE_TEXT = decode("");
		UNUSED_TEXT = decode("");
		EXTRA_TEXT = decode("");
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
	}

	// Unmasks a string of the table by XOR with a five-step key
	private static String decode(String s)
	{
		// Position i uses the key for i % 5, so index 5 starts the key cycle again; applying the
		// XOR twice gives back the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 85;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
