/*
 * Wraps the output of a PropertyListWriter in one element named by labelItems, passing on the same
 * parser. The start, body, content and end hooks override BaseStaxWriter, and the body hook writes
 * nothing. The label is built once, in the static initializer.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmEntryParser;

public class SectionWriter extends BaseStaxWriter{
	
	
	private static final String labelItems;
	
	static{
		final char[] chars = "".toCharArray();
		int i = 0;

		// XOR-decode the label; the first character is always processed
		do {
			int mask = 0;
			int seed = i % 5;
			switch (seed){
			
				case 0: mask = 103;
				break;

				case 1: mask = 59;
				break;

				case 2: mask = 75;
				break;

				case 3: mask = 14;
				break;

				default: mask = 25;
				break;
			
			}

			chars[i] = (char) (mask ^ chars[i]);
			i++;
		} while (i < chars.length);
		
		labelItems = new String(chars).intern();
		
	}
 
    public SectionWriter(RfmEntryParser parser) {
        super(parser);
    }
 
    @Override
    public void writeStart(final XMLStreamWriter writer) throws XMLStreamException {
    	writer.writeStartElement(labelItems);
    }
 
    @Override
    public void writeBody(final XMLStreamWriter writer) throws XMLStreamException {
     
    }
 
    @Override
    public void writeContent(final XMLStreamWriter writer) throws XMLStreamException {
        // The property list is written between this writer's start and end tags, so writeEnd must
        // close this element only after the list writer has closed its own.
        new PropertyListWriter(this.parser).write(writer);
    }
 
    @Override
    public void writeEnd(final XMLStreamWriter writer) throws XMLStreamException {
    	writer.writeEndElement();
    }
}
