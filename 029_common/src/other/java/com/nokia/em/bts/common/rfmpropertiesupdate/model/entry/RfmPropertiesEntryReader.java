package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.btsproperties.BtsPropertiesReader;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmFileUtils;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmPropertiesModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * <p>
 * The reader implementation for the RFM properties file.
 * 
 * <p>
 * Reads the xml elements and their attributes from the file. Properties are
 * added through the super class (<code>BtsPropertiesReader</code>).
 */
public class RfmPropertiesEntryReader extends BtsPropertiesReader implements RfmPropertiesModel {
	private String text;
	private List<String> values;

	/**
	 * Creates a new instance of RfmPropertiesEntryReader object.
	 * 
	 * @param inputStream
	 *        the stream to read.
	 * @throws XMLStreamException
	 *         an unexpected processing error.
	 */
	public RfmPropertiesEntryReader(final InputStream inputStream) throws XMLStreamException {
		super(inputStream);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.nokia.em.bts.common.btsproperties.BtsPropertiesReader#readDetailElements
	 * (javax.xml.stream.XMLStreamReader)
	 */
	@Override
	protected void readDetailElements(final XMLStreamReader reader) throws XMLStreamException {
		super.readDetailElements(reader);
		if (strings[1].equals(reader.getLocalName())) {
			text = reader.getElementText();
			setText(RfmFileUtils.reformatDate(text, strings[3], strings[0]));
		} else if (strings[2].equals(reader.getLocalName())) {
			if (getValues() == null) {
				setValues(new ArrayList<String>());
			}
			final String name = reader.getAttributeValue(0);
			getValues().add(name);
		}
	}

	/**
	 * Returns the text.
	 * 
	 * @return the text.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text.
	 * 
	 * @param text
	 *        the text to set.
	 */
	public void setText(final String text) {
		this.text = text;
	}

	/**
	 * Returns the values.
	 * 
	 * @return the values.
	 */
	public List<String> getValues() {
		return values;
	}

	/**
	 * Sets the values.
	 * 
	 * @param values
	 *        the values to set.
	 */
	public void setValues(final List<String> values) {
		this.values = values;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void replaceEntries(final List<BtsProperty> entries) {
		final List<String> names = collectMatches(entries);
		removeEntries(names);
		for (final BtsProperty entry : entries) {
			if ((entry != null) && !ComponentUtil.isEmptyOrNull(entry.getKey())) {
				this.entries.add(entry);
			}
		}
	}

	/**
	 * @param entries
	 *        the entries to look up.
	 * @return A list of all names of the found matches.
	 */
	private List<String> collectMatches(final List<BtsProperty> entries) {
		final List<String> result = new ArrayList<String>();
		for (final BtsProperty entry : entries) {
			final String key = entry.getKey();
			if (!ComponentUtil.isEmptyOrNull(key)) {
				for (final BtsProperty actualEntry : this.entries) {
					final String actualKey = actualEntry.getKey();
					if ((actualKey != null) && !actualKey.isEmpty() && key.equalsIgnoreCase(actualEntry.getKey())) {
						result.add(actualKey);
					}
				}
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateEntries(final List<BtsProperty> entries) {
		replaceEntries(entries);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeEntries(final List<String> names) {
		final List<BtsProperty> toRemove = new ArrayList<BtsProperty>();
		for (final BtsProperty actualEntry : this.entries) {
			final String key = actualEntry.getKey();
			if ((key != null) && !key.isEmpty() && names.contains(key)) {
				toRemove.add(actualEntry);
			}
		}
		this.entries.removeAll(toRemove);
	}

	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode("") };

	/**
	 * Restores a string that is stored in XOR-encoded form.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int m;
			switch (i % 5) {
			case 0:
				m = 22;
				break;
			case 1:
				m = 50;
				break;
			case 2:
				m = 42;
				break;
			case 3:
				m = 125;
				break;
			default:
				m = 61;
			}
			chars[i] = (char) (chars[i] ^ m);
		}
		return new String(chars).intern();
	}

}
