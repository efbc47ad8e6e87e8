package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsObject;
import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertyFiles;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmEntryModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter.EntryStaxWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

/**
 * Represents one edited list of entry xml elements.
 *
 */
public class EntryDocument implements RfmEntryModel {
	
	/**Logger for class EntryDocument*/
	private Logger logger = Logger.getLogger(EntryDocument.class);
	private File file;
	private String name;
	private String description;
	private EntryReader reader;
	private List<EntryItem> entries;
	private List<String> names;
	
	private static final String[] lookupStrings;
	
	/**
	 * Constructor.
	 *
	 * @param reader reader to set
	 */
	public EntryDocument(EntryReader reader) {
		this.reader = reader;
	}

	/**
	 * Getter.
	 *
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Setter.
	 *
	 * @param file the file to set
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Getter.
	 *
	 * @return name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Setter.
	 *
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Getter.
	 *
	 * @return entries of File
	 */
	public List<EntryItem> getEntries() {
		return entries;
	}

	/**
	 * Setter.
	 *
	 * @param entries
	 *            the entries to set
	 */
	public void setEntries(List<EntryItem> entries) {
		this.entries = entries;
	}

	/**
	 * Getter.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Setter.
	 *
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Getter.
	 *
	 * @return the reader
	 */
	public EntryReader getReader() {
		return reader;
	}

	/**
	 * Setter.
	 *
	 * @param reader
	 *            the reader to set
	 */
	public void setReader(EntryReader reader) {
		this.reader = reader;
	}

	/**
	 * Getter.
	 *
	 * @return names
	 */
	public List<String> getNames() {
		return names;
	}

	/**
	 * Setter.
	 *
	 * @param names
	 *            the names to set
	 */
	public void setNames(List<String> names) {
		this.names = names;
	}

	/**
	 * @return the entries whose status equals the filter value
	 */
	public List<EntryItem> getSelectedEntries() {
		List<EntryItem> filteredList = new ArrayList<EntryItem>();

		for (EntryItem item : entries) {
			if (lookupStrings[14].equals(item.getStatus())) {
				filteredList.add(item);
			}
		}

		return filteredList;
	}

	/**
	 * Adds list of entry items.
	 *
	 * @param items
	 *            list to add
	 */
	@Override
	public void addEntries(List<BtsProperty> items) {
		reader.addEntries(items);
		refreshFromReader();
	}

	/**
	 * First removes entries found by key and then adds new ones.
	 *
	 * @param items
	 *            list to replace
	 */
	@Override
	public void replaceEntries(List<BtsProperty> items) {
		reader.replaceEntries(items);
		refreshFromReader();
	}

	/**
	 * Removes entries found by key.
	 *
	 * @param names
	 *            names to remove
	 */
	@Override
	public void removeByNames(List<String> names) {
		reader.removeByNames(names);
		refreshFromReader();
	}

	/**
	 * Writes contents to file.
	 *
	 * @param file
	 *            to write to
	 */
	public void writeToFile(File file) {
		FileOutputStream outputStream = null;
		try {
			EntryStaxWriter entryStaxWriter = new EntryStaxWriter(reader);
			XMLOutputFactory xMLOutputFactory = XMLOutputFactory.newInstance();
			xMLOutputFactory.setProperty(lookupStrings[10], false);
			outputStream = new FileOutputStream(file);
			XMLStreamWriter xMLStreamWriter = xMLOutputFactory.createXMLStreamWriter(outputStream, lookupStrings[1]);
			xMLStreamWriter.writeStartDocument(lookupStrings[6], lookupStrings[9]);
			entryStaxWriter.write(xMLStreamWriter);
			outputStream.close();
		} catch (FileNotFoundException e) {
			logger.error(lookupStrings[3] + file.getPath(), e);
		} catch (XMLStreamException e) {
			logger.error(lookupStrings[4] + file.getPath(), e);
		} catch (IOException e) {
			logger.error(lookupStrings[7] + file.getPath(), e);
		} finally {
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					logger.error(lookupStrings[5] + file.getPath(), e);
				}
			}
		}
	}
	
	/**
	 * Deletes the given file if it exists.
	 *
	 * @param file
	 *            to delete
	 */
	public void deleteFile(File file) {
		if (file != null && file.exists()) {
			try {
				file.delete();
			} catch (Exception e) {
				logger.error(lookupStrings[13], e);
			}
		}
	}

	/**
	 * Finds entry by name.
	 *
	 * @param name
	 *            of entry
	 * @return entry
	 */
	public BtsProperty getEntry(String name) {
		BtsProperty entry = reader.findSectionByName(name);
		return entry;
	}

	/**
	 * Returns all entries from reader.
	 *
	 * @return list of all entries
	 */
	public List<BtsProperty> getAllEntries() {
		List<BtsProperty> entries = reader.getSectionsByKind(lookupStrings[0]);
		return entries;
	}

	/**
	 * Returns all property entries from reader.
	 *
	 * @return list of property entries
	 */
	public List<BtsProperty> getPropertyEntries() {
		List<BtsProperty> entries = new ArrayList<BtsProperty>();
		for (BtsObject section : reader.getAllSections()) {
			if (section instanceof BtsProperty) {
				entries.add((BtsProperty)section);
			}
		}
		return entries;
	}

	/**
	 * Refreshes name, description, list of names and updates list of EntryItems.
	 */
	public void refreshFromReader() {
		setName(getName());
		setDescription(reader.getElementText());
		setNames(reader.getAttributeValues());
		setReader(reader);

		List<EntryItem> documentEntries = new ArrayList<EntryItem>();
		for (BtsProperty btsProperty : reader.getSections()) {
			EntryItem entry = new EntryItem();
			entry.setKey(RfmPropertyFiles.composeKey(btsProperty));
			entry.setFileName(getFile().getName());
			entry.setName(btsProperty.getName());
			entry.setValue(btsProperty.getValue());
			entry.setModified(false);

			documentEntries.add(entry);
		}
		setEntries(documentEntries);
		
	}
	
	static {
		String[] strItems = new String[15];
		String[] encodedItems = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		int[] key = { 80, 66, 76, 10, 20 };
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
}
