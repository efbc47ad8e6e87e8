/*
 * Wraps one element around the output of ElementListWriter. Opening starts the element and the
 * header adds nothing. The body delegates to an ElementListWriter on the same reader, and closing
 * calls writeEndElement, which ends the most recently opened element, here the one started in
 * writeOpening.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesReader;

/**
 * Writer class wrapping the element list in a single element
 */
public class HeaderWriter extends ElementWriter {
	
	private static final String tag = "";
	
	public HeaderWriter(RfmPropertiesReader entry) {
		super(entry);
	}

	@Override
	public void writeOpening(XMLStreamWriter writer)
			throws XMLStreamException {
		writer.writeStartElement(tag);
	}

	@Override
	public void writeHeader(XMLStreamWriter writer)
			throws XMLStreamException {
	}

	@Override
	public void writeBody(XMLStreamWriter writer)
			throws XMLStreamException {
		new ElementListWriter(entry).writeElement(writer);
	}

	@Override
	public void writeClosing(XMLStreamWriter writer)
			throws XMLStreamException {
		writer.writeEndElement();
	}

}
