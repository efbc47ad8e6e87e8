/*
 * Builds a `NodeBasedValue` for an attribute node by reading a tag attribute on that node and
 * choosing a value type from it. One tag is refined further by scanning the node's children,
 * choosing a list, boolean array or integer range value. Each created value receives the attribute
 * node, a fixed lookup string and the parent entry. An unrecognized tag yields null, so callers
 * must handle a missing value.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanArrayValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DecimalRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NodeBasedValue;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueFactory implements ValueCreator, Serializable {

	private static final long serialVersionUID = 5331113043991030524L;

	@Override
	public NodeBasedValue createValue(RamlMetadataEntry parent ,Node attribute, Node value) {
		

		String tag = attribute.getAttributes().getNamedItem(names[6]).getNodeValue();
		
		// Children are scanned in document order and the first child whose name matches either
		// entry decides the type; if none matches, an integer range is used.
		if (tag.equals(names[7]))
		{
			NodeList list = attribute.getChildNodes();
			for (int j = 0; j < list.getLength(); j++) {
				Node c = list.item(j);
				
				if (c.getNodeName().equals(names[3]))
				{
					return new ListValue(attribute,names[12], parent);
				}
				else
				if (c.getNodeName().equals(names[1]))
					{
						return new BooleanArrayValue(attribute, names[8], parent);
					}					
			}		
			return new IntegerRangeValue(attribute,names[9], parent);
		}
		else
		if (tag.equals(names[5]))
		{
			return new DecimalRangeValue(attribute, names[2], parent);
		}
		else
			if (tag.equals(names[4]))
			{
				return new IntegerValue(attribute, names[0], parent);
			}
			else
				if (tag.equals(names[11]))
				{
					return new EnumValue(attribute, names[10], parent);
				}
		// Tags outside the four handled ones produce no value.
		return null;
	}

	
	/**
	 * Lookup strings used both as tag values to compare and as the second constructor argument for
	 * each value type.
	 */
	private static final String[] names;
	
	// XOR-decodes the obfuscated lookup names
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int slot = 0; slot < encoded.length; slot++) {
			char[] chars = encoded[slot].toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 46;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[slot] = new String(chars).intern();
		}
		names = decoded;
	}

}
