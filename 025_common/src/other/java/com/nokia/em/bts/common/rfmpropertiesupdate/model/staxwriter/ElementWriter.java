package com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.nokia.em.bts.common.btsproperties.BtsItem;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesReader;

/**
 * Base class for building StAX writer elements composed of other elements
 */
public abstract class ElementWriter {
	
	protected RfmPropertiesReader entry;
	protected BtsItem properties;
	public static int mark;
	
	public ElementWriter(RfmPropertiesReader entry) {
		this.entry = entry;
	}
	
	public ElementWriter(RfmPropertiesReader entry, BtsItem properties) {
		this.entry = entry;
		this.properties = properties;
	}
	
	/**
	 * Write STaX element into common structure
	 * 
	 * @param writer STaX writer object
	 * @throws XMLStreamException XML STaX parsing error
	 */
	public void writeElement(XMLStreamWriter writer) throws XMLStreamException {
		writeOpening(writer);
		writeHeader(writer);
		writeBody(writer);
		writeClosing(writer);
	}
	
	/**
	 * Write STaX element with single text key
	 * 
	 * @param writer STaX Writer object
	 * @param tag Related element tag
	 * @param text Text for value element
	 * @throws XMLStreamException XML STaX parsing error
	 */
	protected void writeTextElement(XMLStreamWriter writer, String tag, String text) throws XMLStreamException {
		writer.writeStartElement(tag);
		writer.writeCharacters(text);
		writer.writeEndElement();
	}
	
	/**
	 * Write opening tag for element (including element parametres)
	 * 
	 * @param writer StaX XML writer object
	 * @throws XMLStreamException XML writing error
	 */
	public abstract void writeOpening(XMLStreamWriter writer) throws XMLStreamException;
	
	/**
	 * Write header tag for element (including elements)
	 * 
	 * @param writer StaX XML writer object
	 * @throws XMLStreamException XML writing error
	 */
	public abstract void writeHeader(XMLStreamWriter writer) throws XMLStreamException;
	
	/**
	 * Write common element contents 
	 * 
	 * @param writer StaX XML writer object
	 * @throws XMLStreamException XML writing error
	 */
	public abstract void writeBody(XMLStreamWriter writer) throws XMLStreamException;
	
	/**
	 * Write closing tag for xml element
	 * 
	 * @param writer StaX XML writer
	 * @throws XMLStreamException XML writing error
	 */
	public abstract void writeClosing(XMLStreamWriter writer) throws XMLStreamException;

}
