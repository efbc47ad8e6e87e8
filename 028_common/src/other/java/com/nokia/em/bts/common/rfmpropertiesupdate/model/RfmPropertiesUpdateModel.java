/*
 * Loads property groups from a list of root directories, then merges property documents into them
 * or deletes entries from them, and reports the outcome to registered listeners. loadFiles builds
 * one EntryCollection per root, keyed by the root's name, from zip defaults, source files and the
 * target file. Callers queue documents through addEntry or setPropertyEntries before calling
 * mergeProperties. That method matches each document to its group by file name, calls save on the
 * affected groups and notifies the listeners. deleteProperties follows the same save-and-notify
 * path, and mergedNames records the groups saved by the latest call.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.rfmpropertiesupdate.PathConstants;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertyFiles;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryCollection;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryDocument;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryItem;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryReader;
import com.nokia.em.poseidon.frameworks.model.BaseModel;

public class RfmPropertiesUpdateModel extends BaseModel
{
	private static final String constantText;
	/**
	 * Positional constants used as path segments, a zip entry prefix, the four property types that
	 * matching skips, and debug log messages.
	 */
	private static final String[] texts;
	/**
	 * Only stored and returned by its accessors; no other member here reads it.
	 */
	private File baseFile;
	private List<BpfPropertiesListener> listeners;
	/**
	 * Keyed by root directory name, so a later root with the same name replaces the earlier group.
	 */
	protected Map<String, EntryCollection> propertyGroups;
	/**
	 * Documents queued for mergeProperties; addEntry keeps one per name3 and file pair.
	 */
	protected List<EntryDocument> propertyEntries;
	protected Logger logger;
	/**
	 * Cleared and refilled on each checkGroupsMerged call.
	 */
	protected List<String> mergedNames = new ArrayList<String>();

	static
	{
		constantText = decode("");
		texts = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	// Restores a masked string constant by XOR-ing each character with a rotating value.
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			// The mask cycles with the index modulo 5; for example, index 7 gives 7 % 5 = 2 and
			// mask 19. XOR with the same mask twice returns the original character.
			switch (index % 5)
			{
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 111;
					break;
				default:
					mask = 39;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public List<BpfPropertiesListener> getListeners()
	{
		return listeners;
	}

	/**
	 * Duplicates are rejected through equals-based contains, so each listener is notified once, in
	 * the order added.
	 */
	public void addListener(BpfPropertiesListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public RfmPropertiesUpdateModel()
	{
		logger = Logger.getLogger(RfmPropertiesUpdateModel.class);
		listeners = new ArrayList<BpfPropertiesListener>();
		propertyGroups = new HashMap<String, EntryCollection>();
		propertyEntries = new ArrayList<EntryDocument>();
	}

	/**
	 * Returns true at the first root whose two-segment subdirectory lists any file; an empty list
	 * gives false.
	 */
	public boolean hasPropertiesIn(List<File> files)
	{
		for (File root : files)
		{
			final File rfmPath = new File(root.getAbsolutePath() + PathConstants.SEPARATOR
					+ texts[1] + PathConstants.SEPARATOR
					+ texts[0]);
			List<File> contents = RfmPropertyFiles.listFilesRecursive(rfmPath);
			if (contents != null && !contents.isEmpty())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A null list is ignored. The primary document always comes from zip defaults, the documents
	 * from the source location, and the secondary from the target file with a zip fallback.
	 */
	public void loadFiles(List<File> roots)
	{
		if (roots != null)
		{
			for (File root : roots)
			{
				String name = root.getName();
				EntryCollection group = new EntryCollection();
				group.setName(name);
				group.setFile(root);
				group.setPrimaryDocument(createDefaultEntry(root,
						RfmPropertyFiles.getTargetFile(root)));
				group.setDocuments(parseEntries(root, RfmPropertyFiles.getSourceFile(root)));
				group.setSecondaryDocument(resolveEntry(root, RfmPropertyFiles.getTargetFile(root)));
				propertyGroups.put(name, group);
			}
		}
	}

	public boolean hasPropertyGroups()
	{
		return !propertyGroups.isEmpty();
	}

	public List<String> getGroupNames()
	{
		return new ArrayList<String>(propertyGroups.keySet());
	}

	public List<String> getMergedNames()
	{
		return mergedNames;
	}

	/**
	 * Files that fail to load, or that give no document, are skipped. An empty location is created
	 * as a directory.
	 */
	protected List<EntryDocument> parseEntries(File root, File rfm)
	{
		List<EntryDocument> result = new ArrayList<EntryDocument>();
		if (rfm != null)
		{
			List<File> files = RfmPropertyFiles.listFilesRecursive(rfm);
			if (files == null || files.isEmpty())
			{
				rfm.mkdirs();
			}
			for (File rfmFile : files)
			{
				EntryReader properties = RfmPropertyFiles.loadEntry(rfmFile);
				if (properties != null)
				{
					EntryDocument entry = createEntry(rfmFile, root, properties);
					if (entry != null)
					{
						result.add(entry);
					}
				}
			}
		}
		return result;
	}

	/**
	 * The target file is used only if it yields a document with a non-empty description and at
	 * least one entry. Otherwise the document is rebuilt from zip defaults and named after the
	 * target file. A null rfm gives null.
	 */
	protected EntryDocument resolveEntry(File root, File rfm)
	{
		if (rfm != null)
		{
			EntryReader properties = RfmPropertyFiles.loadEntry(rfm);
			EntryDocument entry = createEntry(rfm, root, properties);
			if (entry != null && entry.getDescription() != null && !entry.getDescription().isEmpty()
					&& !entry.getEntries().isEmpty())
			{
				return entry;
			}
			else
			{
				return buildEntry(root, rfm);
			}
		}
		return null;
	}

	protected EntryDocument createDefaultEntry(File root, File rfm)
	{
		if (rfm != null)
		{
			return buildEntry(root, rfm);
		}
		return null;
	}

	private EntryDocument buildEntry(File root, File rfm)
	{
		// The root's version selects both the zip file under the root and the subtype that
		// completes the entry name. If the zip read fails, createEntry receives null and returns
		// null.
		final String version = RfmPropertyFiles.getVersionOf(root);
		final String type = RfmPropertyFiles.lookupType(version);
		final String subType = RfmPropertyFiles.lookupSubtype(version);
		EntryReader properties = readPropertiesFromZip(joinPath(root, type),
				texts[2] + subType);
		return createEntry(rfm, root, properties);

	}

	private String joinPath(File root, String type)
	{
		return root.getAbsolutePath() + PathConstants.SEPARATOR + type;
	}

	/**
	 * Every entry is scanned, so if several share the name, the last one parsed wins. IO and XML
	 * errors are logged at debug level and give null, as does a zip with no matching entry.
	 */
	public EntryReader readPropertiesFromZip(String zip, String entryName)
	{
		EntryReader properties = null;
		ZipFile zipFile = null;
		BufferedInputStream bis = null;
		try
		{
			zipFile = new ZipFile(zip);

			Enumeration entries = zipFile.entries();
			while (entries.hasMoreElements())
			{
				ZipEntry zipEntry = (ZipEntry) entries.nextElement();

				if (!zipEntry.isDirectory())
				{
					if (zipEntry.getName().equals(entryName))
					{
						bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
						properties = new EntryReader(bis);
						// Closed right after parsing. The finally block also closes the last
						// stream opened.
						bis.close();
					}
				}				
			}

		}
		catch (IOException e)
		{
			Logger.getLogger(RfmPropertyFiles.class).debug(texts[8], e);
		}
		catch (javax.xml.stream.XMLStreamException e)
		{
			Logger.getLogger(RfmPropertyFiles.class).debug(texts[9], e);
		}
		finally
		{
			if (zipFile != null)
				try
				{
					zipFile.close();
				}
				catch (IOException e)
				{
					Logger.getLogger(RfmPropertyFiles.class).debug(texts[11], e);
				}
			if (bis != null)
				try
				{
					bis.close();
				}
				catch (IOException e)
				{
					Logger.getLogger(RfmPropertyFiles.class).debug(texts[10], e);
				}
		}
		return properties;
	}

	/**
	 * Documents whose file name has no group are skipped. Matching names are collected for every
	 * matched document, even one with no property entries. A group's secondary document ends up
	 * with the entries of the last non-empty document processed for it. If the queue is empty, no
	 * group is saved and success is reported.
	 */
	public void mergeProperties()
	{
		List<EntryCollection> groups = new ArrayList<EntryCollection>();
		for (EntryDocument entryDocument : propertyEntries)
		{
			// createEntry sets the document's file to its root, so this name equals the key
			// loadFiles used.
			String key = entryDocument.getFile().getName();
			EntryCollection group = propertyGroups.get(key);
			if (group != null)
			{
				collectMatchingNames(entryDocument, group.getPrimaryDocument());
				if (!entryDocument.getPropertyEntries().isEmpty())
				{
					group.getSecondaryDocument().setPropertyEntries(
							entryDocument.getPropertyEntries());
					group.addDocument(entryDocument);
					if (!groups.contains(group))
					{
						groups.add(group);
					}
				}
			}
		}
		if (checkGroupsMerged(groups))
		{
			notifyMergeSuccess();
		}
		else
		{
			notifyMergeFailed();
		}
	}

	/**
	 * Stops at the first group whose save returns false, so mergedNames then holds only the groups
	 * saved before it. An empty list gives true.
	 */
	protected boolean checkGroupsMerged(List<EntryCollection> groups)
	{
		mergedNames.clear();
		boolean result = true;
		for (EntryCollection group : groups)
		{
			if (!group.save())
			{
				result = false;
				return result;
			}
			mergedNames.add(group.getName());
		}
		return result;
	}

	private void collectMatchingNames(EntryDocument entryDocument, EntryDocument baseDocument)
	{
		List<String> list = new ArrayList<String>();
		for (BtsProperty property : entryDocument.getPropertyEntries())
		{
			final String marker = property.getType();
			// A null type is not skipped, so such a property is still checked against the base
			// document.
			if (marker != null
					&& (marker.equals(texts[5])
							|| marker.equals(texts[6])
							|| marker.equals(texts[4]) || marker
							.equals(texts[3])))
			{
				continue;
			}
			else
			{
				String name = property.getName();
				if (null != baseDocument.findMatchingNames(name))
				{
					list.add(name);
				}
			}
		}
		// Replaces the document's matching names with the names the base document found a match
		// for.
		entryDocument.setMatchingNames(list);
	}

	public void onBeforeUpdate()
	{
	}

	/**
	 * Items whose collection name has no group are ignored. Each group is saved once, however many
	 * items it received.
	 */
	public void deleteProperties(List<EntryItem> items)
	{
		List<EntryCollection> groups = new ArrayList<EntryCollection>();
		for (EntryItem item : items)
		{
			String name = item.getCollectionName();
			EntryCollection group = propertyGroups.get(name);
			if (group != null)
			{
				queueDeletion(groups, item, group);
			}
		}
		if (checkGroupsMerged(groups))
		{
			notifyDeleteSuccess();
		}
		else
		{
			notifyDeleteFailed();
		}
	}

	protected void queueDeletion(List<EntryCollection> groups, EntryItem item, EntryCollection group)
	{
		List<Object> list = new ArrayList<Object>();
		list.add(item.getValue());
		File file = group.getFile();
		// The secondary document is rebuilt from zip defaults before applyFilter runs with a
		// one-element list holding the item's value.
		EntryDocument entryDocument = createDefaultEntry(file,
				RfmPropertyFiles.getTargetFile(file));
		group.setSecondaryDocument(entryDocument);
		group.applyFilter(list);
		if (!groups.contains(group))
		{
			groups.add(group);
		}
	}

	/**
	 * Collects the distinct names of selected entries in first-seen order, each followed by a
	 * space, before the final trim.
	 */
	public String getPropertyNames()
	{
		String result = "";
		List<String> names = new ArrayList<String>();
		for (EntryDocument entryDocument : getPropertyEntries())
		{
			for (EntryItem entryItem : entryDocument.getSelectedEntries())
			{
				String name = entryItem.getName();
				if (!names.contains(name))
				{
					names.add(name);
					result += name + "" + " ";
				}
			}
		}
		return result.substring(0, result.lastIndexOf(""));
	}

	public File getBaseFile()
	{
		return baseFile;
	}

	public void setBaseFile(File baseFile)
	{
		this.baseFile = baseFile;
	}

	public List<EntryDocument> getPropertyEntries()
	{
		return propertyEntries;
	}

	public void setPropertyEntries(List<EntryDocument> content)
	{
		this.propertyEntries = content;
	}

	/**
	 * A document counts as a duplicate when both name3 and file are equal; the first one added is
	 * kept.
	 */
	public void addEntry(EntryDocument entryDocument)
	{
		String n = entryDocument.getName3();
		File f = entryDocument.getFile();
		for (EntryDocument d : propertyEntries)
		{
			String nn = d.getName3();
			File ff = d.getFile();
			if (nn.equals(n) && ff.equals(f))
			{
				return;
			}
		}
		propertyEntries.add(entryDocument);
	}

	public EntryCollection getPropertyGroup(String name)
	{
		return propertyGroups.get(name);
	}

	/**
	 * Returns a new list in HashMap iteration order, not in load order.
	 */
	public List<EntryCollection> getPropertyGroups()
	{
		List<EntryCollection> list = new ArrayList<EntryCollection>();
		for (EntryCollection group : propertyGroups.values())
		{
			list.add(group);
		}
		return list;
	}

	/**
	 * Includes the documents that mergeProperties added to groups.
	 */
	public List<EntryDocument> getAllEntries()
	{
		List<EntryDocument> list = new ArrayList<EntryDocument>();
		for (EntryCollection group : getPropertyGroups())
		{
			list.addAll(group.getDocuments());
		}
		return list;
	}

	/**
	 * A null reader gives null. The document's file is the root, not the given file, and its name
	 * is the last path segment of the file. Each property becomes an unselected item whose
	 * collection name is the root's name, which deleteProperties uses to look up the group.
	 */
	public EntryDocument createEntry(File file, File root, EntryReader properties)
	{
		EntryDocument entryDocument = null;
		if (properties != null)
		{
			entryDocument = new EntryDocument(properties);
			if (properties != null)
			{
				String tag = RfmPropertyFiles.lastPathSegment(file.getPath());
				entryDocument.setFile(root);
				entryDocument.setName(tag);
				entryDocument.setDescription(properties.getElementText());
				entryDocument.setNames(properties.getAttributeValues());
				List<EntryItem> list = new ArrayList<EntryItem>();
				for (BtsProperty property : (List<BtsProperty>) properties.getProperties())
				{
					EntryItem entryItem = new EntryItem();
					entryItem.setName(RfmPropertyFiles.composeKey(property));
					entryItem.setCollectionName(root.getName());
					entryItem.setValue(property.getName());
					entryItem.setType(property.getType());
					entryItem.setSelected(false);
					list.add(entryItem);
				}
				entryDocument.setEntries(list);
			}
		}
		return entryDocument;
	}

	public void notifyMergeSuccess()
	{
		// Calls each listener in registration order on the calling thread.
		for (BpfPropertiesListener listener : listeners)
		{
			listener.bpfPropertiesMergerSuccess();
		}
	}

	public void notifyMergeFailed()
	{
		for (BpfPropertiesListener listener : listeners)
		{
			listener.bpfPropertiesMergerFailed();
		}
	}

	public void notifyDeleteSuccess()
	{
		for (BpfPropertiesListener listener : listeners)
		{
			listener.bpfPropertiesDeleteSuccess();
		}
	}

	public void notifyDeleteFailed()
	{
		for (BpfPropertiesListener listener : listeners)
		{
			listener.bpfPropertiesDeleteFailed();
		}
	}

	public static int breakFlag;
}
