package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rfmpropertiesupdate.PathConstants;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertyFiles;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Model containing the list of EntryDocuments and their file path.
 *
 */
public class EntryCollection {
	/**Logger for class EntryCollection*/
	private Logger logger = Logger.getLogger(EntryCollection.class);
	private File file;
	private String name;
	private EntryDocument primaryDocument;
	private EntryDocument secondaryDocument;
	private List<EntryDocument> documents;

	private static final String[] lookupStrings;
	
	/**
	 * Default constructor that initializes documents.
	 */
	public EntryCollection() {
		documents = new ArrayList<EntryDocument>();
	}

	/**
	 * Getter.
	 *
	 * @return primary Entry Document
	 */
	public EntryDocument getPrimaryDocument() {
		return primaryDocument;
	}

	/**
	 * Setter.
	 *
	 * @param primaryDocument
	 *            document to set
	 */
	public void setPrimaryDocument(EntryDocument primaryDocument) {
		this.primaryDocument = primaryDocument;
	}

	public EntryDocument getSecondaryDocument() {
		return secondaryDocument;
	}

	public void setSecondaryDocument(EntryDocument secondaryDocument) {
		this.secondaryDocument = secondaryDocument;
	}

	/**
	 * Getter.
	 *
	 * @return list of Entry Documents
	 */
	public List<EntryDocument> getDocuments() {
		return documents;
	}

	/**
	 * Setter.
	 *
	 * @param documents
	 *            the documents to set
	 */
	public void setDocuments(List<EntryDocument> documents) {
		this.documents = documents;
	}

	/**
	 * Adds one document.
	 *
	 * @param entry
	 *            document to add
	 */
	public void addDocument(EntryDocument entry) {
		if (entry.getName() == null) {
			return;
		}

		EntryDocument entryDocument = null;
		for (EntryDocument ed : documents) {
			if (ed.getName().equals(entry.getName())) {
				entryDocument = ed;
				break;
			}
		}

		if (entryDocument != null) {
			documents.remove(entryDocument);
		}

		documents.add(0, entry);
	}

	/**
	 * Processes the list of documents in order to find and handle all newest versions of keys.
	 *
	 */
	protected void deduplicate() {
		Map<String, String> keys = new HashMap<String, String>();

		// scan all versions
		collectVersions(keys);

		removeOlderVersions(keys);
	}

	/**
	 * Scans through all entry documents and stores the newest date of each
	 * entry.
	 *
	 * During scanning also removes entries that have no key, or whose document
	 * has no description.
	 *
	 * @param keys
	 *            keys
	 */
	private void collectVersions(Map<String, String> keys) {
		for (EntryDocument entryDocument : documents) {
			String currentEntry = entryDocument.getDescription();
			for (EntryItem entryItem : entryDocument.getEntries()) {
				String key = entryItem.getName();

				if (key != null && !key.isEmpty() && currentEntry != null) {

					String path = keys.get(key);
					if (path == null || path.equals(currentEntry) || isEarlierDate(path, currentEntry)) {
						// no entry, or current entry is later
						keys.put(key, currentEntry);
					}
				} else {
					// remove entries without key or date
					List<String> names = new ArrayList<String>();
					names.add(key);
					entryDocument.removeByNames(names);
				}
			}
		}
	}

	/**
	 * Removes entries that are present in more than one file and which are not
	 * from the most recent file.
	 *
	 * @param keys
	 *            keys
	 */
	private void removeOlderVersions(Map<String, String> keys) {
		Set<String> handledKeys = new HashSet<String>();
		for (EntryDocument entryDocument : documents) {
			String currentEntry = entryDocument.getDescription();
			for (EntryItem entryItem : entryDocument.getEntries()) {
				String key = entryItem.getName();

				if (keys.containsKey(key)) {
					String path = keys.get(key);
					if (path == null) {
						continue;
					}

					// keep the first occurrence of the key in its newest file
					if (collectKeys(key, currentEntry, handledKeys, path)) {
						continue;
					}

					if (path.equals(currentEntry) || isEarlierDate(currentEntry, path)) {
						List<String> names = new ArrayList<String>();
						names.add(key);
						entryDocument.removeByNames(names);
					}
				}
			}
		}
	}

	/**
	 * Stores the key if it has not been handled yet.
	 * @param key key
	 * @param currentEntry current entry
	 * @param handledKeys a list of keys that have by now been handled
	 * @param path path of entry
	 * @return true if the key was stored now
	 */
	private boolean collectKeys (String key, String currentEntry, Set<String> handledKeys, String path) {
		if (path.equals(currentEntry) && !handledKeys.contains(key)) {
			handledKeys.add(key);
			return true;
		}
		return false;
	}

	/**
	 * Compares two dates if earlier.
	 *
	 * @param path1
	 *            first date
	 * @param path2
	 *            second date
	 * @return true if first date is earlier, otherwise false
	 */
	public boolean isEarlierDate(String path1, String path2) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(lookupStrings[1]);
		try {
			int compareTo = dateFormat.parse(path1).compareTo(dateFormat.parse(path2));
			return !(compareTo >= 0);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Getter.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Setter.
	 *
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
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
	 * @param file
	 *            the file to set
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**Prepares the documents and writes the secondary document to the target file.
	 * @return true if save was successful.
	 */
	public boolean save() {
		boolean result = true;
		try {
			prepareFiles();
			File customerFile = RfmPropertyFiles.getTargetFile(file);
			secondaryDocument.writeToFile(customerFile);
		} catch (Exception e) {
			result = false;
			logger.error(lookupStrings[2] + name, e);
		}
		return result;
	}

	/**
	 * Processes all entries, writes each document next to the source file and
	 * deletes the files of empty documents, removing them from the list.
	 */
	private void prepareFiles() {
		// remove double entries
		deduplicate();
		List<EntryDocument> filesToRemove = new ArrayList<EntryDocument>();
		String parentPath = "";
		for (EntryDocument entryDocument : documents) {
			parentPath = RfmPropertyFiles.getSourceFile(file).getPath() + PathConstants.SEPARATOR + entryDocument.getName();
			if (entryDocument.getEntries().isEmpty()) {
				entryDocument.deleteFile(new File(parentPath));
				filesToRemove.add(entryDocument);
			} else {
				entryDocument.writeToFile(new File(parentPath));
			}
		}

		for (EntryDocument fileToRemove : filesToRemove) {
			documents.remove(fileToRemove);
		}
	}

	/**
	 * Removes the given entries from the EntryDocuments, writes the documents
	 * and adds their remaining property entries to the secondary document.
	 *
	 * @param entriesForSave
	 *            names of the entries to remove
	 */
	public void applyFilter(List<String> entriesForSave) {
		// use keys to delete from all documents
		for (EntryDocument entryDocument : documents) {
			List<String> names = resolveNames(entriesForSave, entryDocument);
			entryDocument.removeByNames(names);
		}

		prepareFiles();

		for (EntryDocument entryDocument : documents) {
			// add the remaining property entries to the secondary document
			secondaryDocument.addEntries(entryDocument.getPropertyEntries());
		}
		
		if (ScfUpdateFlags.toggled) {
			EntryItem.flag = !EntryItem.flag;
		}
	}

	/**
	 * Resolves names to process for the given entryDocument.
	 * @param entriesForSave entries to save
	 * @param entryDocument document to look the entries up in
	 * @return list of names to process from the given document
	 */
	public List<String> resolveNames(List<String> entriesForSave, EntryDocument entryDocument) {
		List<String> names = new ArrayList<String>();
		for (String entrySave : entriesForSave) {
			BtsProperty entry = entryDocument.getEntry(entrySave);

			if (entry != null) {
				// add the attribute value if present
				String attributeValue = entry.getAttribute(lookupStrings[0]);
				if (attributeValue != null && !attributeValue.isEmpty()) {
					names.add(attributeValue);
				}
				// add the ids of its properties
				for (BtsProperty property2 : entry.getProperties()) {
					names.add(property2.getId());
				}
				names.add(entry.getName());
			}
		}
		return names;
	}

	
	static {
		String[] strItems = new String[3];
		String[] encodedItems = { "", "", "" };
		int[] key = { 62, 29, 41, 34, 87 };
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
