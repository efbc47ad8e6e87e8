/*
 * Writes the property list element and, for each Group among the parser's properties, a fixed
 * sequence: a header element holding a reformatted date, an optional names list, then the output
 * of the name, map, value-list and unit writers for that group. Properties that are not Groups are
 * skipped. The header and names list are repeated for each Group, because both read only the
 * parser and not the group. The element and attribute names and the two date patterns come from
 * labelItems.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter;

import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.btsproperties.Group;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmFileLocator;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmEntryParser;

public class PropertyListWriter extends BaseStaxWriter {
	
	private static final String[] labelItems;
	
	static{
		String[] outputItems = new String[7];

		for (int currentItem = 0; currentItem < outputItems.length; currentItem++) {
			final char[] chars = "".toCharArray();
			int i = 0;

			// XOR-decode the label; the first character is always processed
			do {
				int mask = 0;
				int seed = i % 5;
				switch (seed) {
				case 0:
					mask = 100;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 62;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 79;
					break;
				}

				chars[i] = (char) (mask ^ chars[i]);
				i++;
			} while (i < chars.length);

			outputItems[currentItem] = new String(chars).intern();
		}
		labelItems = outputItems;
	}
 
    public PropertyListWriter(RfmEntryParser parser) {
        super(parser);
    }
 
    @Override
    public void writeStart(final XMLStreamWriter writer) throws XMLStreamException {
        writer.writeStartElement(labelItems[0]);
    }
 
    @Override
    public void writeBody(final XMLStreamWriter writer) throws XMLStreamException {
     
    }
 
    @Override
    public void writeContent(final XMLStreamWriter writer) throws XMLStreamException {
    	int shouldStop = stopFlag;

    	List<BtsProperty> props = this.parser.getProperties();
    	
        for(BtsProperty prop:props){
        	if(prop instanceof Group){
        		BtsProperty property = prop;
            	this.writeHeader(writer);
            	
            	this.writeNames(writer);
        		new PropertyNameWriter(this.parser, (Group)property).write(writer);
        		new PropertyMapWriter(this.parser, (Group)property).write(writer);
            	new PropertyValueListWriter(this.parser, (Group)property).write(writer);
            	new PropertyUnitWriter(this.parser, (Group)property).write(writer);

        	}
        	
        	// When stopFlag is non-zero, the loop ends after the first property, whether or not it
        	// was a Group.
        	if(shouldStop != 0){
        		break;
			}
        }
    }
 
    @Override
    public void writeEnd(final XMLStreamWriter writer) throws XMLStreamException {
    	writer.writeEndElement();
    }

	/**
	 * Converts the parser's text between the date patterns at labelItems[5] and labelItems[4]
	 * using RfmFileLocator.reformatDate, and writes it as the text of a single element.
	 */
	private void writeHeader(final XMLStreamWriter writer) throws XMLStreamException{
		writer.writeStartElement(labelItems[6]);
		writer.writeCharacters(RfmFileLocator.reformatDate(this.parser.getText(),labelItems[5],labelItems[4]));
		writer.writeEndElement();
		
	}

	/**
	 * Returns without writing anything when the parser has no values, so no empty wrapper element
	 * is written. Otherwise, each value becomes one empty element carrying it as an attribute.
	 */
	private void writeNames(final XMLStreamWriter writer) throws XMLStreamException{
		int shouldStop = stopFlag;
		
		List<String> names = this.parser.getValues();
		if(names == null || names.isEmpty() == true){
			return;
		}
		
		writer.writeStartElement(labelItems[3]);
		for(String name:names){
			writer.writeEmptyElement(labelItems[2]);
			writer.writeAttribute(labelItems[1], name);

			if(shouldStop != 0){
				break;
			}
		}
		writer.writeEndElement();
	}
}
