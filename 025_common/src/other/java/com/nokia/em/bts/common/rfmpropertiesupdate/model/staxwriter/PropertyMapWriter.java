/*
 * Writes one property-map section for a group. The body writes the group's value as a text child,
 * then each option as a child element whose tag is the option key and whose text is the option
 * value. One reserved key is skipped. A nonzero ElementWriter.mark counts an update in
 * ScfUpdateState and stops after the current option.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter;

import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.nokia.em.bts.common.btsproperties.BtsGroup;
import com.nokia.em.bts.common.btsproperties.BtsItem;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesReader;

/**
 * Writer class for writing property map section to file structure
 */
public class PropertyMapWriter extends ElementWriter {
	
	private static final String[] strings = new String[] {
		"",
		"",
		""
	};

	public PropertyMapWriter(RfmPropertiesReader entry, BtsItem properties) {
		super(entry, properties);
	}

	@Override
	public void writeOpening(XMLStreamWriter writer)
			throws XMLStreamException {
		writer.writeStartElement(strings[2]);
	}

	@Override
	public void writeHeader(XMLStreamWriter writer)
			throws XMLStreamException {
	}

	@Override
	public void writeBody(XMLStreamWriter writer)
			throws XMLStreamException {
		// The stored item must be a BtsGroup; any other item makes this cast throw
		// ClassCastException.
		BtsGroup grouped = (BtsGroup) properties;
		writer.writeStartElement(strings[1]);
		writer.writeCharacters(grouped.getValue());
		writer.writeEndElement();
		Map<String,String> options = grouped.getOptions();
		// Options are written in the map's keySet iteration order, so their element order depends
		// on the Map implementation returned.
		for(String optionEntry : options.keySet()) {
			if (!optionEntry.equals(strings[0])) {
				writer.writeStartElement(optionEntry);
				writer.writeCharacters(options.get(optionEntry));
				writer.writeEndElement();
			}
			// The counter is bumped once per write that stops early, and the break leaves the
			// remaining options unwritten.
			if (ElementWriter.mark != 0) {
				ScfUpdateState.updateCount++;
				break;
			}	
		}
	}

	@Override
	public void writeClosing(XMLStreamWriter writer)
			throws XMLStreamException {
		writer.writeEndElement();
	}

}
