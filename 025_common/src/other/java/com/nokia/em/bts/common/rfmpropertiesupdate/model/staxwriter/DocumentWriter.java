/*
 * Writes the outer element that wraps the components. Opening starts an element and the header
 * writes nothing. The body runs a ComponentsWriter on the same reader, which closes its own
 * element, and then writeClosing ends the element opened here, so the components are nested inside
 * it.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesReader;

/**
 * Writer class for the element wrapping the components
 */
public class DocumentWriter extends ElementWriter {
	
	private static final String tag = "";

	public DocumentWriter(RfmPropertiesReader entry) {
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
		new ComponentsWriter(entry).writeElement(writer);
	}

	@Override
	public void writeClosing(XMLStreamWriter writer)
			throws XMLStreamException {
		writer.writeEndElement();
	}

}
