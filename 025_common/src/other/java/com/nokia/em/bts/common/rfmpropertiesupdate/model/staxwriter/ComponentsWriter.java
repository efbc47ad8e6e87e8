/*
 * Writes one element holding the reader's components. The base writeElement calls opening, header,
 * body and closing in that order. The body walks entry.getComponents() and, for each BtsGroup,
 * writes a date descriptor, an optional attribute list and then the Name, PropertyMap, Value and
 * State writers, all sharing the same reader and group. Loops stop early once the shared static
 * ElementWriter.mark is nonzero.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter;

import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.nokia.em.bts.common.btsproperties.BtsGroup;
import com.nokia.em.bts.common.btsproperties.BtsItem;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesFiles;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesReader;

/**
 * Writer class for saving the components structure
 */
public class ComponentsWriter extends ElementWriter {
	
	private static final String[] strings = new String[] {
		"",
		"",
		"",
		"",
		"",
		"",
		""
	};
	
	public ComponentsWriter(RfmPropertiesReader entry) {
		super(entry);
	}

	@Override
	public void writeOpening(XMLStreamWriter writer)
			throws XMLStreamException {
		writer.writeStartElement(strings[0]);
	}

	@Override
	public void writeHeader(XMLStreamWriter writer)
			throws XMLStreamException {
	}

	@Override
	public void writeBody(XMLStreamWriter writer)
			throws XMLStreamException {
		List<BtsItem> components = entry.getComponents();
		
		for (BtsItem component : components) {
			// Items that are not a BtsGroup produce no output. The descriptor and entries come
			// from the reader rather than the group, so every group repeats the same values.
			if (component instanceof BtsGroup) {
				writeDescriptor(writer);
				writeEntries(writer);
				BtsGroup grouped = (BtsGroup) component;
				new NameWriter(entry, grouped).writeElement(writer);
				new PropertyMapWriter(entry, grouped).writeElement(writer);
				new ValueWriter(entry, grouped).writeElement(writer);
				new StateWriter(entry, grouped).writeElement(writer);
			}
			// The mark check runs for every component, grouped or not, so a nonzero mark ends the
			// walk after the current item.
			if(ElementWriter.mark != 0) {
				break;
			}
		}
	}
	
	private void writeDescriptor(XMLStreamWriter writer) throws XMLStreamException {
		writer.writeStartElement(strings[4]);
		String stamp = RfmPropertiesFiles.reformatDate(entry.getText(), strings[5], strings[6]);
		writer.writeCharacters(stamp);
		writer.writeEndElement();
	}
	
	private void writeEntries(XMLStreamWriter writer) throws XMLStreamException {
		List<String> attributes = entry.getAttributeValues();
		// A null or empty list returns before any start tag, so no empty wrapper element is
		// written.
		if (attributes == null || attributes.isEmpty()) {
			return;
		}
		writer.writeStartElement(strings[1]);
		for (String element : attributes) {
			writer.writeEmptyElement(strings[2]);
			writer.writeAttribute(strings[3], element);
			if (ElementWriter.mark != 0) {
				break;
			}
		}
		// This closes the wrapper even when the loop breaks early, which keeps start and end tags
		// balanced.
		writer.writeEndElement();
	}

	@Override
	public void writeClosing(XMLStreamWriter writer)
			throws XMLStreamException {
		writer.writeEndElement();		
	}

}
