package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsPropertiesReader;
import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.component.StringUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmFileLocator;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.UpdateModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 *  Parser of BTS properties file
 *
 */
public class RfmEntryParser extends BtsPropertiesReader implements UpdateModel {

	private String text2;
	private List<String> values;
	private static final String[] strings;

	static {
		String[] stringsList = new String[4];
		// each entry is decoded by xor-ing its characters with a five-value key
		for (int indexToStrings = 0; indexToStrings < stringsList.length; indexToStrings++) {
			char[] character = "".toCharArray();
			int position = 0;
			// the first character is decoded before the length is checked
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 111;
					break;
				default:
					key = 30;
					break;
				}
				character[position] = (char) (character[position] ^ key);
				position++;
			} while (position < character.length);
			stringsList[indexToStrings] = new String(character).intern();
		}
		strings = stringsList;
	}

	/**
	 * 
	 * @param stream
	 *            Inputstream from the rfm file.
	 * @throws XMLStreamException 
	 */
	public RfmEntryParser(InputStream stream) throws XMLStreamException {
		super(stream);
	}

	/**
	 *  Reads the body of the entry
	 *  
	 *  @param reader the XMLStreamReader
	 *  @throws XMLStreamException
	 */
	@Override
	protected void readBody(XMLStreamReader reader) throws XMLStreamException {

		try {
			super.readBody(reader);
			String tag = "";
			if (strings[1].equals(reader.getLocalName())) {
				text2 = reader.getElementText();
				setText(RfmFileLocator.reformatDate(text2, strings[2], strings[0]));
				return;
			}
			if (!strings[3].equals(reader.getLocalName())) {
				return;
			}
			if (getValues() == null) {
				setValues(new ArrayList<String>());
			}
			tag = reader.getAttributeValue(0);
			getValues().add(tag);
			return;
		} catch (XMLStreamException e) {
			throw e;
		}
	}

	/**
	 * @return the text2
	 */
	public String getText() {
		return text2;
	}

	/**
	 * @param text
	 *            the text2 to set
	 */
	public void setText(String text) {
		this.text2 = text;
	}

	/**
	 * @return the collected attribute values
	 */
	public List<String> getValues() {
		return values;
	}

	/**
	 * @param values
	 *            the values to set
	 */
	public void setValues(List<String> values) {
		this.values = values;
	}

	/**
	 *  Add list of properties to the RFM Properties List.
	 *  @param properties list of properties to add.
	 */
	@Override
	public void addProperties(final List<BtsProperty2> properties) {

		List<String> keys = collectMatches(properties);
		removeNamed(keys);

		for (BtsProperty2 property : properties) {
			if (property != null) {
				if (!StringUtil.isNullOrEmpty(property.getName())) {
					cells.add(property);
				}
			}
		}
	}

	/**
	 *  Collect names of the existing properties that match the given properties.
	 *  @param properties list of properties to match.
	 */
	private List<String> collectMatches(final List<BtsProperty2> properties) {

		List<String> keys = new ArrayList<String>();
		for (BtsProperty2 update : properties) {
			String updateValues = update.getName();
			if (!StringUtil.isNullOrEmpty(updateValues)) {
				for (BtsProperty2 entry : cells) {
					String entryVal = entry.getName();
					if (!(entryVal == null || entryVal.isEmpty())) {
						if (updateValues.equalsIgnoreCase(entry.getName())) {
							keys.add(entryVal);
						}
					}
				}
			}
		}
		return keys;
	}

	/**
	 *  Replace the properties with the same names in the RFM Properties List.
	 *  @param properties list of properties to set.
	 */
	@Override
	public void replaceProperties(final List<BtsProperty2> properties) {

		addProperties(properties);
	}

	/**
	 *  Remove property from RFM Properties List by name of the property.
	 *  @param names list of properties names.
	 */
	@Override
	public void removeNamed(final List<String> names) {

		List<BtsProperty2> matches = new ArrayList<BtsProperty2>();
		for (BtsProperty2 item : cells) {
			String key = item.getName();
			if (!(key == null || key.isEmpty())) {
				if (names.contains(key)) {
					matches.add(item);
				}
			}
		}
		cells.removeAll(matches);
	}
}
