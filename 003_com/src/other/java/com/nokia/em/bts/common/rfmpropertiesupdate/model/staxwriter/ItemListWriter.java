/*
 * Writes a list element and, inside it, one MultiValueItemWriter output for each child of the
 * wrapped property, all with the shared parser. The element name comes from labelItems, built in
 * the static initializer. A property with no children gives an empty list element.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter;

import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmEntryParser;

public class ItemListWriter extends BaseStaxWriter {
	
	private static final String labelItems;
	
	static{
		final char[] chars = "".toCharArray();
		int i = 0;

		// XOR-decode the label; the first character is always processed
		do {
			int mask = 0;
			int seed = i % 5;
			switch (seed){
			
				case 0: mask = 73;
				break;

				case 1: mask = 50;
				break;

				case 2: mask = 52;
				break;

				case 3: mask = 117;
				break;

				default: mask = 48;
				break;
			
			}

			chars[i] = (char) (mask ^ chars[i]);
			i++;
		} while (i < chars.length);
		
		labelItems = new String(chars).intern();
		
	}
 
    /**
     * The constructor accepts any BtsProperty, but writeContent casts it to BtsProperty2, so any
     * other type throws ClassCastException at write time.
     */
    public ItemListWriter(RfmEntryParser parser,BtsProperty property) {
        super(parser,property);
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
    	// The inherited stopFlag is read once. When it is non-zero, only the first child is
    	// written.
    	int shouldStop = stopFlag;

    	List<BtsProperty2> children = ((BtsProperty2)this.property).getChildren();
    	
        for(BtsProperty2 prop:children){
        	new MultiValueItemWriter(this.parser,prop).write(writer);

        	if(shouldStop != 0){
				break;
			}
        }
    }
 
    @Override
    public void writeEnd(final XMLStreamWriter writer) throws XMLStreamException {
    	writer.writeEndElement();
    }
}
