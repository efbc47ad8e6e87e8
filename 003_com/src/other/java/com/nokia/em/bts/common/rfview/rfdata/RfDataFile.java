/*
 * Holds a set of header text fields and an ordered list of named entries, and moves them between
 * memory and an XML file with StAX. Reading walks the stream events in readXml, which keeps the
 * current element name and its text in a two-slot array and hands each pair to dispatchElement.
 * dispatchElement picks a setter on the file itself or on the most recent entry. Writing in
 * writeXml emits the header elements, then one element per entry with its name as an attribute.
 * Element and attribute names come from the lookup table built once in the static initializer; the
 * reader matches indices 11 to 20 and the writer uses 0 to 10.
 */
package com.nokia.em.bts.common.rfview.rfdata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class RfDataFile {
	private String version;
	private String title;
	private String band;
	private String channel;
	private String notes;
	/**
	 * Kept in read order, because readXml appends one entry per matching start element. getEntries
	 * hands out this same list, so a caller's changes affect what saveTo writes.
	 */
	private List<RfDataEntry> entries = new ArrayList<RfDataEntry>();

	/**
	 * Creates a rf data file from the given xml file.
	 */
	public RfDataFile(File file) {
		// Parse failures and a missing file are only printed, so the constructor does not throw
		// and the object may come out partly filled or empty.
		readXml(file);
	}

	public RfDataFile() {
	}

	/**
	 * Stores the rf data in the given file.
	 */
	public File saveTo(String file) {
		File rfdata = new File(file);
		// writeXml prints and swallows stream and I/O errors, so the File is returned even when
		// nothing, or only part, was written.
		writeXml(rfdata);
		
		return rfdata;
	}
	
	/**
	 * Helper for the xml (StAX) parser. Based on the
	 * given element name the file or the given entry will be updated.
	 */
	private void dispatchElement(String[] element, RfDataEntry entry) {
		// element[0] holds a local element name and element[1] its text. The name is first mapped
		// to an index from 0 to 8. A name that matches nothing keeps -1, which no case handles, so
		// the call then does nothing.
		boolean alternateFlow = RfDataFlags.alternateFlow;
		String name = element[0];
		int index = -1;
		if (name.equals(lookup[12])) {
			index = 0;
		} else if (name.equals(lookup[14])) {
			index = 1;
		} else if (name.equals(lookup[13])) {
			index = 2;
		} else if (name.equals(lookup[16])) {
			index = 3;
		} else if (name.equals(lookup[15])) {
			index = 4;
		} else if (name.equals(lookup[18])) {
			index = 5;
		} else if (name.equals(lookup[20])) {
			index = 6;
		} else if (name.equals(lookup[17])) {
			index = 7;
		} else if (name.equals(lookup[19])) {
			index = 8;
		}
		// Indices 0 to 4 set header fields and 5 to 8 set fields of the given entry. While
		// RfDataFlags.alternateFlow is false, each case returns after its single setter. For
		// example, a name equal to lookup[13] gives index 2, and only setBand runs.
		switch (index)	{
		case 0: 
			setVersion(element[1]);
			if (!alternateFlow)return;
		case 1:
			setTitle(element[1]);
			if (!alternateFlow)return;
		case 2:
			setBand(element[1]);
			if (!alternateFlow)return;
		case 3:
			setChannel(element[1]);
			if (!alternateFlow)return;
		case 4:
			setNotes(element[1]);
			if (!alternateFlow)return;
		case 5:
			entry.setValue(element[1]);
			if (!alternateFlow)return;
		case 6: 
			entry.setUnit(element[1]);
			if (!alternateFlow)return;
		case 7: 
			entry.setMax(element[1]); 
			if (!alternateFlow)return;
		case 8: 
			entry.setMin(element[1]); 
		}
	}

	/**
	 * Filled once by the static initializer with 21 names. Order matters, because the reader and
	 * the writer refer to the names by fixed index.
	 */
	private static final String lookup[];
	private static final String UNUSED_TEXT_ONE;
	private static final String UNUSED_TEXT_TWO;
	private static final String UNUSED_TEXT_THREE;
	private static final String UNUSED_TEXT_FOUR;
	private static final String UNUSED_TEXT_FIVE;
	private static final String UNUSED_TEXT_SIX;
	private static final String UNUSED_TEXT_SEVEN;
	private static final String UNUSED_TEXT_EIGHT;
	private static final String UNUSED_TEXT_NINE;
	private static final String UNUSED_TEXT_TEN;
	/**
	 * Simple StAX parser for reading the xml.
	 */
	private void readXml(File file) {
		boolean alternateFlow = RfDataFlags.alternateFlow;
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		// external entities are never resolved
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		BufferedReader reader = null;
        XMLStreamReader streamReader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			streamReader = inputFactory.createXMLStreamReader(reader);
			// Slot 0 is the name of the last opened element and slot 1 its text. Both are cleared
			// after each dispatch, so a later text event is not filed under a name that has
			// already been handled.
			String[] element = new String[2];
			// Stays null until the first entry element is seen. Text for entry fields always goes
			// to whichever entry was opened last.
			RfDataEntry currentEntry = null;
	        do {
	        	// The loop ends when the stream has no more events. The do-while condition only
	        	// repeats while RfDataFlags.alternateFlow is false.
	        	if (!streamReader.hasNext()) {
	        		break;
	        	}
	        	streamReader.next();
	        	switch(streamReader.getEventType()) {
	        	case XMLStreamReader.START_ELEMENT:
	        	{
        			// Every start element records its name so that the following text event can be
        			// routed by it. Only the entry element with a non-null first attribute goes
        			// further; all others continue and wait for their text.
        			element[0] = streamReader.getLocalName();
        			String data = streamReader.getAttributeValue(0);
        			if (!element[0].equals(lookup[11]) || data == null) 
        			{
        				continue;
        			}
	        		// The new entry is named from the attribute value and appended to entries.
	        		// That value is then dispatched under the entry element's name.
	        		currentEntry = new RfDataEntry(data);
	        		entries.add(currentEntry);
	        		element[1] = data;
	        		dispatchElement(element, currentEntry);
	        		element[1] = ""; element[0] = "";
	        		if (!alternateFlow)continue;
	        	}
	        	case XMLStreamReader.CHARACTERS:
	        	{
	        		// The text is cut from the reader's character buffer using its start and
	        		// length, because that buffer may hold more than this event's text.
	        		int start = streamReader.getTextStart();
	        		int length = streamReader.getTextLength();
	    			element[1] = new String(streamReader.getTextCharacters(), start, length);
	    			dispatchElement(element, currentEntry);
	    			element[1] = ""; element[0] = "";
	    			if (!alternateFlow)continue;
	        	}
	        	case XMLStreamReader.ATTRIBUTE:
	        		// An attribute event routes its first attribute value under the last recorded
	        		// name, the same way as text.
	        		element[1] = streamReader.getAttributeValue(0);
	        		dispatchElement(element, currentEntry);
	        		element[1] = ""; element[0] = "";
	        		continue;
	    		default:
	    			continue;
	    		}
	        } while (!alternateFlow);
		} catch (XMLStreamException | FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The file reader and the stream reader are closed separately, each failure printed on
			// its own, so one failing close does not stop the other.
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(streamReader != null) {
				try {
					streamReader.close();
				} catch (XMLStreamException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Writes the given rf data to the given file.
	 */
	private void writeXml(File file) {
		boolean alternateFlow = RfDataFlags.alternateFlow;
		XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
        try {
			XMLStreamWriter sw = outputFactory.createXMLStreamWriter(new FileWriter(file));
			sw.writeStartDocument();
			// One root element wraps the values of getVersion, getTitle, getBand and getNotes in
			// that order, followed by the entry elements.
			sw.writeStartElement(lookup[2]);
			{
				sw.writeStartElement(lookup[10]);
				sw.writeCharacters(getVersion());
				sw.writeEndElement();

				sw.writeStartElement(lookup[6]);
				sw.writeCharacters(getTitle());
				sw.writeEndElement();

				sw.writeStartElement(lookup[1]);
				sw.writeCharacters(getBand());
				sw.writeEndElement();

				sw.writeStartElement(lookup[9]);
				sw.writeCharacters(getNotes());
				sw.writeEndElement();

				// Each entry becomes one element that carries its name as an attribute and four
				// child elements holding value, unit, min and max, in that order.
				for(RfDataEntry entry : entries) {
					sw.writeStartElement(lookup[4]);
					sw.writeAttribute(lookup[3], entry.getName());
					{
						sw.writeStartElement(lookup[5]);
						sw.writeCharacters(entry.getValue());
						sw.writeEndElement();
						
						sw.writeStartElement(lookup[0]);
						sw.writeCharacters(entry.getUnit());
						sw.writeEndElement();
						
						sw.writeStartElement(lookup[8]);
						sw.writeCharacters(entry.getMin());
						sw.writeEndElement();
						
						sw.writeStartElement(lookup[7]);
						sw.writeCharacters(entry.getMax());
						sw.writeEndElement();
					}
					sw.writeEndElement();
					if (alternateFlow)break;
				}
			}
			sw.writeEndElement();
			// Flush and then close end the document; any errors along the way are printed, not
			// thrown.
			sw.flush();
			sw.close();
		} catch (XMLStreamException | IOException e) {
			e.printStackTrace();
		}
			
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getBand() {
		return band;
	}
	
	public void setBand(String band) {
		this.band = band;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * Returns the live list, not a copy, so adding to it here has the same effect as addEntry.
	 */
	public List<RfDataEntry> getEntries() {
		return entries;
	}
	
	public void addEntry(RfDataEntry rfDataEntry) {
		entries.add(rfDataEntry);
	}
	
	/**
	 * One named data row, with every field kept as a raw string exactly as read. Only the name is
	 * set at construction, so value, unit, min and max stay null until they are set.
	 */
	public static class RfDataEntry {
		private String name;
		private String value;
		private String unit;
		private String min;
		private String max;
		
		public RfDataEntry(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public String getValue() {
			return value;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
		
		public String getUnit() {
			return unit;
		}
		
		public void setUnit(String unit) {
			this.unit = unit;
		}
		
		public String getMin() {
			return min;
		}
		
		public void setMin(String min) {
			this.min = min;
		}
		
		public String getMax() {
			return max;
		}
		
		public void setMax(String max) {
			this.max = max;
		}
	};
	/**
	 * Runs once at class load and fills the named constants and the 21-slot lookup table through
	 * decode. lookup must be assigned here before any instance reads or writes XML.
	 */
	static
	{
		UNUSED_TEXT_FIVE = decode("");
		UNUSED_TEXT_TWO = decode("");
		UNUSED_TEXT_EIGHT = decode("");
		UNUSED_TEXT_SEVEN = decode("");
		UNUSED_TEXT_THREE = decode("");
		UNUSED_TEXT_FOUR = decode("");
		UNUSED_TEXT_TEN = decode("");
		UNUSED_TEXT_ONE = decode("");
		UNUSED_TEXT_SIX = decode("");
		UNUSED_TEXT_NINE = decode("");
		String[] strings = new String[21];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		lookup = strings;
	}

	/**
	 * Restores a text that is stored xor-masked in the class file.
	 */
	private static String decode(String masked) {
		// XORs each character with a mask chosen by its position modulo 5 from a repeating cycle
		// of five values; for example, the character at index 7 uses 7 % 5 = 2, so mask 78.
		// Because XOR undoes itself, applying the same cycle again gives back the input. The
		// result is interned so that equal texts share one instance.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 70;
				break;
			case 1:
				mask = 56;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 99;
				break;
			default:
				mask = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
