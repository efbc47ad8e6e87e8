/*
 * Keeps one group of property entries per unzipped file and merges or deletes properties across
 * those groups, then reports the result to registered listeners. Each group holds an original
 * entry, report entries and a writable staging entry. loadEntries must run first, because it fills
 * entryMap keyed by each unzipped file's name. mergeProperties and deleteProperties find groups by
 * that same name, taken from a writer's source file or from a PropertyValue's zip name. newEntry
 * turns each reader into a writer and records the unzipped file as the source, which is what makes
 * those lookups match. After a merge or delete, the touched groups are validated and the outcome
 * decides which notify method fires.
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
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmFileUtils;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesEntryReader;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesFileWriter;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryGroup;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.PropertyValue;

public class RfmPropertiesUpdateModel extends
        com.nokia.em.poseidon.frameworks.model.BaseModel {
    private static final String TEXT;
    private static final String[] TEXTS;

    static {
        // Both constants are decoded once, at class load. Other code reads TEXTS by position, so
        // reordering the array changes which text each caller gets.
        TEXT = decode("");
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXTS[index] = decode(encoded[index]);
        }
    }

    /**
     * Only read and written through getRootFile and setRootFile; no other method here uses it.
     */
    private File rootFile;
    /**
     * Writers queued for mergeProperties, filled through addEntry or setEntries.
     */
    protected List<RfmPropertiesFileWriter> entries;
    /**
     * One EntryGroup per unzipped file, keyed by the file's name. A later file with the same name
     * replaces the earlier group.
     */
    protected Map<String,EntryGroup> entryMap;
    protected Logger logger;
    
    private List<BpfPropertiesListener> listeners ;
    
    /** Validation messages */
    protected List<String> messages = new ArrayList<String>();

    /**
     * Decodes an encoded string constant by XOR-ing each character with a repeating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends on the character's position modulo 5, so a five-value cycle repeats
            // along the string. Applying the same XOR twice gives back the input, so one routine
            // serves both directions.
            switch (index % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public List<BpfPropertiesListener> getListeners() {
        return listeners;
    }

    public void addListener(BpfPropertiesListener listener) {
        // Registering the same listener twice has no effect, so each listener is notified once per
        // event, in registration order.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public RfmPropertiesUpdateModel() {
        logger = Logger.getLogger(RfmPropertiesUpdateModel.class);
        this.listeners = new ArrayList<BpfPropertiesListener>();
        entryMap = new HashMap<String, EntryGroup>();
        entries = new ArrayList<RfmPropertiesFileWriter>();
    }

    public boolean hasPropertyFiles(List<File> files) {
        // Builds a fixed two-level subpath under each given file from TEXTS[12] and TEXTS[11]. It
        // returns true as soon as one listing is non-empty and false when none are, including for
        // an empty input list.
        for (File file : files) {
            List<File> ff = RfmFileUtils.listAllFiles(new File(file.getAbsolutePath()
                    + PathConstants.SEPARATOR + TEXTS[12] + PathConstants.SEPARATOR + TEXTS[11]));
            if (ff != null && !ff.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    public void loadEntries(List<File> unZipFiles) {
        if (unZipFiles != null) {
            // For each unzipped file, the original entry is built straight from the archive data
            // and the report entries come from the report directory. The write entry is read from
            // staging, falling back to a fresh build; see loadEntry.
            for (File unzippedFile : unZipFiles) {
                String zipEntryName = unzippedFile.getName();
                EntryGroup entryGroup = new EntryGroup();
                entryGroup.setName(zipEntryName);
                entryGroup.setFile(unzippedFile);
                entryGroup.setOriginalEntry(createEntry(unzippedFile, RfmFileUtils.getStagingFile(unzippedFile)));
                entryGroup.setReportEntries(collectEntries(unzippedFile, RfmFileUtils.getReportFile(unzippedFile)));
                entryGroup.setWriteEntry(loadEntry(unzippedFile, RfmFileUtils.getStagingFile(unzippedFile)));
                // A null input list leaves the map unchanged rather than clearing it.
                entryMap.put(zipEntryName, entryGroup);
            }
        }
    }
    
    public boolean hasEntries() {
        return !entryMap.isEmpty();
    }
    
    public List<String> getEntryNames() {
        // Returns a copy, so callers can change it without touching the map. The order follows the
        // HashMap and is not defined.
        List<String> names = new ArrayList<String>(entryMap.keySet());
        return names;
    }
    
    public List<String> getMessages() {
        return messages;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected List<RfmPropertiesFileWriter> collectEntries(File unzippedFile, File stagingFile) {
        List<RfmPropertiesFileWriter> fileEntries = new ArrayList<RfmPropertiesFileWriter>();
        if (stagingFile != null) {
            List<File> entryFiles = RfmFileUtils.listAllFiles(stagingFile);
            // When the staging directory is missing or empty, it is created so later writes have a
            // target.
            if (entryFiles == null || entryFiles.isEmpty()) {
                stagingFile.mkdirs();
            }

            for (File reportFile : entryFiles) {
                // Files that give no reader, or whose reader gives no writer, are skipped
                // silently.
                RfmPropertiesEntryReader entry = RfmFileUtils.readEntry(reportFile);
                if (entry != null) {
                    RfmPropertiesFileWriter fileEntry = newEntry(reportFile, unzippedFile, entry);
                    if (fileEntry != null) {
                        fileEntries.add(fileEntry);
                    }
                }
            }
        }
        
        return fileEntries;
    }

    protected RfmPropertiesFileWriter loadEntry(File unzippedFile, File stagingFile) {
        if (stagingFile != null) {
            // The staging file is read first, and a freshly built entry from the archive replaces
            // it when that read yields no writer or no property values. The same replacement also
            // happens when the writer's removed-parameter list is empty.
            RfmPropertiesEntryReader entry = RfmFileUtils.readEntry(stagingFile);

            RfmPropertiesFileWriter entryItem = newEntry(stagingFile, unzippedFile, entry);
            if (entryItem == null || entryItem.getPropertyValues() == null || entryItem.getPropertyValues().isEmpty()
                    || entryItem.getRemovedParameters().isEmpty()) {
                entryItem = buildEntry(unzippedFile, stagingFile);
            }

            return entryItem;
        }
        
        return null;
    }
    
    protected RfmPropertiesFileWriter createEntry(File unzippedFile, File stagingFile) {
        if (stagingFile != null) {
            return  buildEntry(unzippedFile, stagingFile);
        }
        return null;
    }
    
    private RfmPropertiesFileWriter buildEntry(File unzippedFile, File stagingFile) {
        // The XML value read from the unzipped directory yields two mappings. The primary one
        // names the archive beneath that directory, and the secondary one, prefixed with TEXTS[0],
        // names the entry to read inside it.
        String pFile = RfmFileUtils.readXmlValue(unzippedFile);
        String mapValue = RfmFileUtils.findPrimaryMapping(pFile);
        String cfgFile = RfmFileUtils.findSecondaryMapping(pFile);
        String path = buildPath(unzippedFile, mapValue);
        String cfgPath = TEXTS[0] + cfgFile;
        RfmPropertiesEntryReader entry = readZipEntry(path, cfgPath);
        return newEntry(stagingFile, unzippedFile, entry);
    }

    private String buildPath(File file, String name) {
        return file.getAbsolutePath() + PathConstants.SEPARATOR + name;
    }


    /**
     * 
     * @param unzipPath
     *            input zip path
     * @param entryName
     *            input zip entry
     * @return the entry read from the zip, or null if it was not found or could not be read
     */
    public RfmPropertiesEntryReader readZipEntry(String unzipPath, String entryName) {

        ZipFile zipFile = null;
        BufferedInputStream bis = null;
        RfmPropertiesEntryReader propertyEntries = null;
        try {
            zipFile = new ZipFile(unzipPath);
            Enumeration enu = zipFile.entries();

            // Every entry is scanned, so if several non-directory entries carry the same name, the
            // last one read wins.
            while (enu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enu.nextElement();
                if (!entry.isDirectory()) {
                    if (entry.getName().equals(entryName)) {
                        bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        propertyEntries = new RfmPropertiesEntryReader(bis);
                        bis.close();
                    }
                }
            }

        } catch (IOException e) {
            // Read and parse failures are logged at debug level only. The method then returns
            // whatever was parsed before the failure, null if nothing was.
            Logger.getLogger(RfmFileUtils.class).debug(TEXTS[9], e);

        } catch (XMLStreamException e1) {
            Logger.getLogger(RfmFileUtils.class).debug(TEXTS[3], e1);
        } finally {
            // The archive and stream are released here on every path, including after an
            // exception.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logger.getLogger(RfmFileUtils.class).debug(TEXTS[7], e);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    Logger.getLogger(RfmFileUtils.class).debug(TEXTS[10], e);

                }
            }
        }

        return propertyEntries;

    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void mergeProperties() {
        List<EntryGroup> mergeEntries = new ArrayList<EntryGroup>();
        // For each queued writer, the group is found by the writer's source-file name, which
        // newEntry sets to the unzipped file. Writers with no matching group are skipped.
        for (RfmPropertiesFileWriter entry : entries) {
            File reportFile = entry.getSourceFile();
            String zipName = reportFile.getName();
            EntryGroup entryGroup = entryMap.get(zipName);
            if (entryGroup != null) {
                RfmPropertiesFileWriter oldEntry = entryGroup.getOriginalEntry();
                // Records, as removed parameters on the new writer, those parameters that already
                // exist in the original entry, except for the four exempt class names.
                filterProperties(entry, oldEntry);
                // Only writers that still have properties change the group's write entry. Each
                // group is added to the validation list at most once, however many writers touch
                // it.
                if (!entry.getProperties().isEmpty()) {
                    entryGroup.getWriteEntry().addProperties(entry.getProperties());
                    entryGroup.addMergedEntry(entry);
                    if (!mergeEntries.contains(entryGroup)) {
                        mergeEntries.add(entryGroup);
                    }
                }
            }
        }

        // Validation covers only the groups touched by this merge. If none were touched the result
        // is valid, so the success notification fires.
        boolean valid = validateEntries(mergeEntries);
        if (valid) {
            notifyMergeSuccess();
        } else {
            notifyMergeFailed();
        }
    }

    /**
     * Validate the writer entries
     * 
     * @param entries
     *            the entry groups to validate
     * @return true if every entry group is valid
     */
    protected boolean validateEntries(List<EntryGroup> entries) {
        // Messages from a previous validation are cleared first. The loop stops at the first
        // invalid group, so its message and those of later groups are not collected, and the
        // messages list then holds only the earlier groups' messages.
        boolean valid = true;
        this.messages.clear();
        for (EntryGroup group : entries) {
            valid = group.isValid();
            if (!valid) {
                return valid;
            }
            this.messages.add(group.getMessage());
        }

        return valid;
    }

    private void filterProperties(RfmPropertiesFileWriter entryWriter,
            RfmPropertiesFileWriter oldEntryWriter) {
        List<String> removeList = new ArrayList<String>();
        // Properties whose class name matches one of TEXTS[13] to TEXTS[16] are never marked as
        // removed. A null class name falls through to the parameter check.
        for (BtsProperty prop : entryWriter.getProperties()) {
            String className = prop.getClassName();
            if (className != null) {
                if (className.equals(TEXTS[14]) || className.equals(TEXTS[15])
                        || className.equals(TEXTS[16]) || className.equals(TEXTS[13])) {
                    continue;
                }
            }

            String parameter = prop.getParameterName();
            if (null != oldEntryWriter.findProperty(parameter)) {
                removeList.add(parameter);
            }
        }

        // The list is set even when empty, so the writer's removed parameters always reflect this
        // call.
        entryWriter.setRemovedParameters(removeList);

    }

    public void onPrepare() {
    }

    // for delete properties from property files
    public void deleteProperties(List<PropertyValue> propertyValues) {
        List<EntryGroup> mergeEntries = new ArrayList<EntryGroup>();
        // Values whose zip name matches no loaded group are ignored. The validation result and
        // notification then cover only the groups that matched.
        for (PropertyValue value : propertyValues) {
            String zipName = value.getZipName();
            EntryGroup entryGroup = entryMap.get(zipName);
            if (entryGroup != null) {
                addDeletedEntry(mergeEntries, value, entryGroup);
            }
        }

        boolean valid = validateEntries(mergeEntries);
        if (valid) {
            notifyDeleteSuccess();
        } else {
            notifyDeleteFailed();
        }
    }

    protected void addDeletedEntry(List<EntryGroup> mergeEntries, PropertyValue value,
            EntryGroup entryGroup) {
        List<String> removeList = new ArrayList<String>();
        removeList.add(value.getParameter());
        File reportFile = entryGroup.getFile();
        // The write entry is rebuilt from the archive, discarding staged changes. The group then
        // receives a one-item removal list naming this value's parameter.
        entryGroup.setWriteEntry(createEntry(reportFile, RfmFileUtils.getStagingFile(reportFile)));
        entryGroup.setRemovedParameters(removeList);
        // Keeps each group once in the list passed to validation.
        if (!mergeEntries.contains(entryGroup)) {
            mergeEntries.add(entryGroup);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public String getPropertyNames() {
        String allName = "";
        List<String> removeDup = new ArrayList<String>();
        // Collects distinct property names across the queued writers in first-seen order, each
        // followed by a space. A name repeated in another writer appears only once.
        for (RfmPropertiesFileWriter entry : getEntries()) {
            for (PropertyValue value : entry.getValues()) {
                String name = value.getName();
                if (!removeDup.contains(name)) {
                    removeDup.add(name);
                    allName = allName + name + "" + " ";
                }
            }
        }
        allName = allName.substring(0, allName.lastIndexOf(""));
        return allName;
    }
    
    public File getRootFile() {
        return rootFile;
    }

    public void setRootFile(File rootFile) {
        this.rootFile = rootFile;
    }

    public List<RfmPropertiesFileWriter> getEntries() {
        return entries;
    }

    public void setEntries(List<RfmPropertiesFileWriter> entries) {
        this.entries = entries;
    }
    public void addEntry(RfmPropertiesFileWriter entry) {
        // An entry counts as a duplicate only when both its name and its source file equal an
        // already queued entry's. Duplicates are dropped silently.
        String entryName = entry.getName();
        File file = entry.getSourceFile();
        for (RfmPropertiesFileWriter e : entries) {
            String name = e.getName();
            File f = e.getSourceFile();
            if (name.equals(entryName) && f.equals(file)) {
                return;
            }
        }

        entries.add(entry);

    }
    
    public EntryGroup findEntry(String name) {
        // Returns null for a name that loadEntries never stored.
        return entryMap.get(name);
    }
    
    public List<EntryGroup> getAllEntries() {
        // A snapshot of the groups. Its order follows the HashMap and later map changes do not
        // affect it.
        List<EntryGroup> groups = new ArrayList<EntryGroup>();
        for (EntryGroup group : entryMap.values()) {
            groups.add(group);
        }
        return groups;
    }
    
    public List<RfmPropertiesFileWriter> getAllEntryItems() {
        List<RfmPropertiesFileWriter> entries = new ArrayList<RfmPropertiesFileWriter>();
        List<EntryGroup> groups = getAllEntries();
        // Concatenates each group's merged writers, that is, those added through mergeProperties.
        for (EntryGroup group : groups) {
            List<RfmPropertiesFileWriter> writers = group.getMergedEntries();
            entries.addAll(writers);
        }
        return entries;
    }
    
	@SuppressWarnings("unchecked")
	public RfmPropertiesFileWriter newEntry(File reportFile, File unzippedFile,
		RfmPropertiesEntryReader entry) {
		RfmPropertiesFileWriter writer = null;
		// A null reader gives a null writer, which callers treat as nothing loaded.
		if (entry != null) {
			writer = new RfmPropertiesFileWriter(entry);
			if (entry != null) {
			    // The writer's name is the last path segment of the report file, while its source
			    // is the unzipped file. mergeProperties relies on that source to find the group.
			    String name = RfmFileUtils.lastPathSegment(reportFile.getPath());
			    writer.setSourceFile(unzippedFile);
			    writer.setName(name);
                writer.setHeader(entry.getHeader());
                writer.setAttributes(entry.getAttributes());

				List<PropertyValue> propertyList = new ArrayList<PropertyValue>();
				for (BtsProperty property : (List<BtsProperty>) entry.getProperties()) {
					PropertyValue value = new PropertyValue();
							value.setName(RfmFileUtils.formatBtsKey(property));
							// The zip name is what deleteProperties uses later to find this
							// value's group. Every value starts unselected.
							value.setZipName(unzippedFile.getName());
							value.setParameter(property.getParameterName());
							value.setClassName(property.getClassName());
							value.setSelected(false);
							propertyList.add(value);
				}
				writer.setPropertyValues(propertyList);
            }
		}

		return writer;
	}
	
	public void notifyMergeSuccess() {
	    // All notify methods call the listeners in registration order on the calling thread.
	    for (BpfPropertiesListener listener : listeners) {
	        listener.bpfPropertiesMergerSuccess();
	    }
	}
	
	public void notifyMergeFailed() {
	    for (BpfPropertiesListener listener : listeners) {
            listener.bpfPropertiesMergerFailed();
        }
    }
	
	public void notifyDeleteSuccess() {
        for (BpfPropertiesListener listener : listeners) {
            listener.bpfPropertiesDeleteSuccess();
        }
    }
        
    public void notifyDeleteFailed() {
        for (BpfPropertiesListener listener : listeners) {
            listener.bpfPropertiesDeleteFailed();
        }
    }

}
