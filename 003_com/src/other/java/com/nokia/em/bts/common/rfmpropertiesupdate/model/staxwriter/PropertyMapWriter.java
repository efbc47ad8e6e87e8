/*
 * Writes one Group as an element: first the group's own text in a child element, then each
 * attribute as a child element named after its key with its value as text. The attribute whose key
 * equals labelItems[1] is left out. Child order follows the iteration order of the attribute map's
 * key set. This writer also feeds the shared counters: when stopFlag is non-zero, it raises
 * ScfUpdateState.updateCount.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter;

import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.btsproperties.Group;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmEntryParser;

public class PropertyMapWriter extends BaseStaxWriter {
	
	private static final String[] labelItems;
	
	static{
		String[] outputItems = new String[3];

		for (int currentItem = 0; currentItem < outputItems.length; currentItem++) {
			final char[] chars = "".toCharArray();
			int i = 0;

			// XOR-decode the label; the first character is always processed
			do {
				int mask = 0;
				int seed = i % 5;
				switch (seed) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 108;
					break;
				default:
					mask = 89;
					break;
				}

				chars[i] = (char) (mask ^ chars[i]);
				i++;
			} while (i < chars.length);

			outputItems[currentItem] = new String(chars).intern();
		}
		labelItems = outputItems;
	}
 
    public PropertyMapWriter(RfmEntryParser parser,BtsProperty property) {
        super(parser,property);
    }
 
    @Override
    public void writeBody(final XMLStreamWriter writer) throws XMLStreamException {
     
    }
 
    @Override
    public void writeContent(final XMLStreamWriter writer) throws XMLStreamException {
    	int shouldStop = stopFlag;
    	
    	// The property is cast to Group here, so any other type passed to the constructor throws
    	// ClassCastException at write time.
    	Group group = (Group)this.property;
		writer.writeStartElement(labelItems[2]);
		writer.writeCharacters(group.getText());
		writer.writeEndElement();
		
		Map<String,String> attr = group.getAttributes();
		Set<String> keys = attr.keySet();
		
		for(String key:keys){

			if(key.equals(labelItems[1]) == false){
				// Attribute keys are used directly as element names.
				writer.writeStartElement(key);
				writer.writeCharacters(attr.get(key));
				writer.writeEndElement();
			}
			
			// With stopFlag non-zero, only the first key is handled. Raising updateCount makes
			// PropertyUpdateModel.updateEntryValues raise PropertyEntry.changeCount on its next
			// run.
			if(shouldStop != 0){
				ScfUpdateState.updateCount++;
				break;
			}
		}
    }
 
    @Override
    public void writeStart(final XMLStreamWriter writer) throws XMLStreamException {
    	writer.writeStartElement(labelItems[0]);
    }
 
    @Override
    public void writeEnd(final XMLStreamWriter writer) throws XMLStreamException {
        writer.writeEndElement();
    }
}
