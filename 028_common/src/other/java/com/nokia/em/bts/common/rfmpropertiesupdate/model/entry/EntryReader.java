package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.btsproperties.BtsPropertiesParser;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertyFiles;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmEntryModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads one rfm property file.
 */
public class EntryReader extends BtsPropertiesParser implements RfmEntryModel {

	private List<String> attributeValues;
	private String elementText;

	private static final String[] lookupStrings;

	static {
		String[] strItems = new String[4];
		String[] encodedItems = { "", "", "", "" };
		int[] key = { 123, 15, 16, 78, 6 };
		for (int idx = 0; idx < strItems.length; idx++) {
			char[] chars = encodedItems[idx].toCharArray();
			int pos = 0;
			// every character is XOR-ed with the key, cycling through its five values
			do {
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
				pos++;
			} while (pos < chars.length);
			strItems[idx] = new String(chars).intern();
		}
		lookupStrings = strItems;
	}

	/**
	 * @param stream source to process
	 * @throws XMLStreamException
	 */
	public EntryReader(InputStream stream) throws XMLStreamException {
		super(stream);
	}
	
	/**
	 * Parses the next section of bts properties from the given reader.
	 *
	 * @param reader
	 * @throws XMLStreamException
	 */
	@Override
	protected void readSectionStart(XMLStreamReader reader) throws XMLStreamException{
		super.readSectionStart(reader);

		if (lookupStrings[2].equals(reader.getLocalName())) {
			elementText = reader.getElementText();
			setElementText(RfmPropertyFiles.reformatDate(elementText, lookupStrings[0], lookupStrings[3]));
			return;
		}
		
		if (lookupStrings[1].equals(reader.getLocalName())) {			
			if (getAttributeValues() == null) {
				setAttributeValues(new ArrayList<String>());
			}
			String attributeValue = reader.getAttributeValue(0);
			getAttributeValues().add(attributeValue);
		}			
	}

	public String getElementText() {
		return elementText;
	}

	public void setElementText(String elementText) {
		this.elementText = elementText;
	}

	public List<String> getAttributeValues() {
		return attributeValues;
	}

	public void setAttributeValues(List<String> attributeValues) {
		this.attributeValues = attributeValues;
	}

	/**
	 * Adds list of entry items.
	 *
	 * @param items list to add
	 */
	@Override
	public void addEntries(List<BtsProperty> items) {
		List<String> names = findMatchingNames(items);

		removeByNames(names);

		// add
		for (BtsProperty btsProperty : items) {
			if (btsProperty != null && (!ComponentUtils.isNumeric(btsProperty.getName()))) {
				sections.add(btsProperty);
			}
		}
	}

	private List<String> findMatchingNames(List<BtsProperty> items) {
		List<String> names = new ArrayList<String>();
		for (BtsProperty btsProperty : items) {
			String name = btsProperty.getName();
			if (!ComponentUtils.isNumeric(name)) {
				for (BtsProperty section : sections) {
					String sectionName = section.getName();
					if (sectionName != null && !sectionName.isEmpty()) {
						if (name.equalsIgnoreCase(section.getName())) {
							names.add(sectionName);
						}
					}
				}
			}
		}
		return names;
	}

	/**
	 * First removes entries found by key and then adds new ones.
	 *
	 * @param items list to replace
	 */
	@Override
	public void replaceEntries(List<BtsProperty> items) {
		addEntries(items);
	}

	/**
	 * Removes entries found by key.
	 *
	 * @param names names to remove
	 */
	@Override
	public void removeByNames(List<String> names) {
		List<BtsProperty> items = new ArrayList<BtsProperty>();
		for (BtsProperty section : sections) {
			// getting properties with one of the given names
			String name = section.getName();
			if (name != null && !name.isEmpty()) {
				if (names.contains(name)) {
					items.add(section);
				}
			}
		}

		// remove all matching properties
		sections.removeAll(items);
	}

}
