package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmFileLocator;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.UpdateModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter.RfmStaxWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

/**
 *  Model of an RFM file.
 */
public class RfmUpdateModel implements UpdateModel {

	private Logger logger = Logger.getLogger(RfmUpdateModel.class);
	private RfmEntryParser reader;
	private List<PropertyEntry> entries;
	private File file;
	private String name;
	private List<String> names;
	private String title;
	private static final String[] strings;

	static {
		String[] stringsList = new String[15];
		// each entry is decoded by xor-ing its characters with a five-value key
		for (int indexToStrings = 0; indexToStrings < stringsList.length; indexToStrings++) {
			char[] character = "".toCharArray();
			int position = 0;
			// the first character is decoded before the length is checked
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 110;
					break;
				}
				character[position] = (char) (character[position] ^ key);
				position++;
			} while (position < character.length);
			stringsList[indexToStrings] = new String(character).intern();
		}
		strings = stringsList;
	}

	public RfmUpdateModel(RfmEntryParser rfmItem) {

		reader = rfmItem;
	}

	/**
	 * @return the RFM file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @param file
	 *            the RFM file to set
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * @return the name
	 */
	public String getName2() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the PropertyEntry
	 */
	public List<PropertyEntry> getEntries() {
		return entries;
	}

	/**
	 * @param entries
	 *            the PropertyEntry to set
	 */
	public void setEntries(List<PropertyEntry> entries) {
		this.entries = entries;
	}

	/**
	 * @return the title in RFM file
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the RFM items
	 */
	public RfmEntryParser getReader() {
		return reader;
	}

	/**
	 * @param reader
	 *            the RfmEntryParser to set
	 */
	public void setReader(RfmEntryParser reader) {
		this.reader = reader;
	}

	/**
	 * @return list of names in RFM file
	 */
	public List<String> getNames() {
		return names;
	}

	/**
	 * @param names
	 *            the names to set
	 */
	public void setNames(List<String> names) {
		this.names = names;
	}

	/**
	 * Get matching PropertyEntries from RFM file
	 * @return list of matching entries
	 */
	public List<PropertyEntry> getMatchingEntries() {

		List<PropertyEntry> matches = new ArrayList<PropertyEntry>();
		for (PropertyEntry entry : entries) {
			if (strings[12].equals(entry.getUnit())) {
				matches.add(entry);
			}
		}
		return matches;
	}

	/**
	 * Add properties and rebuild the entries
	 */
	@Override
	public void addProperties(final List<BtsProperty2> properties) {

		reader.addProperties(properties);
		rebuildEntries();
	}

	/**
	 * Replace properties and rebuild the entries
	 */
	@Override
	public void replaceProperties(final List<BtsProperty2> properties) {

		reader.replaceProperties(properties);
		rebuildEntries();
	}

	/**
	 * Delete properties by name and rebuild the entries
	 */
	@Override
	public void removeNamed(final List<String> names) {

		reader.removeNamed(names);
		rebuildEntries();
	}

	/**
	 *  Writes the RFM properties file to disk
	 *  @param file the file that should be saved
	 */
	public void write(final File file) {

		RfmStaxWriter writer = new RfmStaxWriter(reader);
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		factory.setProperty(strings[0], false);
		OutputStream stream = null;
		// message logged when closing the stream fails, chosen by how writing ended
		String closeError = strings[1];
		try {
			stream = new FileOutputStream(file);
			XMLStreamWriter streamWriter = factory.createXMLStreamWriter(stream, strings[10]);
			streamWriter.writeStartDocument(strings[9], strings[7]);
			writer.writeTo(streamWriter);
			stream.close();
			closeError = strings[3];
		} catch (FileNotFoundException e) {
			logger.error(strings[11] + file.getPath(), e);
			closeError = strings[2];
		} catch (XMLStreamException e) {
			logger.error(strings[6] + file.getPath(), e);
			closeError = strings[4];
		} catch (IOException e) {
			logger.error(strings[8] + file.getPath(), e);
			closeError = strings[5];
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					logger.error(closeError + file.getPath(), e);
				}
			}
		}
	}

	/**
	 *  deletes file from a filesystem/hard drive
	 *  
	 *  @param file file that should be deleted
	 */
	public void deleteFile(final File file) {

		if (file == null || !file.exists()) {
			return;
		}
		try {
			file.delete();
		} catch (Exception e) {
			logger.error(strings[13], e);
		}
	}

	/**
	 *  Find property by name
	 * @return the property found by name
	 */
	public BtsProperty2 findProperty(final String name) {

		return reader.findEntry(name);
	}

	/**
	 *  Find properties of one kind
	 * @return list of properties of that kind
	 */
	public List<BtsProperty2> getAllProperties() {

		return reader.findCellsByKind(strings[14]);
	}

	/**
	 *  Find matching entries
	 * @return list of matching properties
	 */
	public List<BtsProperty2> getEntryProperties() {

		List<BtsProperty2> temp = new ArrayList<BtsProperty2>();

		for (BtsProperty property : (List<BtsProperty>) reader.getAllItems()) {
			if (property instanceof BtsProperty2) {
				temp.add((BtsProperty2) property);
			}
		}
		return temp;
	}

	/**
	 *  Rebuild the entries from the properties of the reader
	 */
	public void rebuildEntries() {

		setName(getName2());
		setTitle(reader.getText());
		setNames(reader.getValues());
		setReader(reader);
		List<PropertyEntry> propertyEntries = new ArrayList<PropertyEntry>();

		for (BtsProperty2 property : (List<BtsProperty2>) reader.getCells()) {
			PropertyEntry entry = new PropertyEntry();
			entry.setCategory(RfmFileLocator.formatKey(property));
			entry.setValue(getFile().getName());
			entry.setKey(property.getName());
			entry.setUnit(property.getUnit());
			entry.setReadOnly(false);
			propertyEntries.add(entry);
		}
		setEntries(propertyEntries);
	}
}
