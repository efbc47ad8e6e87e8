/*
 * Keeps a per-file model of properties entries, applies merge and delete requests to it, and
 * reports each outcome to registered listeners. loadFiles builds one ConfigurationItem per input
 * file and keys it by file name in entryMap. Each item holds a default entry read from a zip
 * archive, the entries found in the file's result directory, and a current entry. applyChanges
 * walks the separate entries list, matches each entry to its item by file name and merges its
 * properties into that item's current entry; allUpdated then decides whether listeners hear
 * success or failure. applyDeletions follows the same path for PropertyUpdate requests, and the
 * loops over files, entries, updates and listeners stop after their first pass whenever the static
 * loopFlag is nonzero.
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
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmConstants;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.ConfigurationItem;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.PropertiesContent;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.PropertiesEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.PropertyUpdate;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;

/**
 * Holds the property entries of a set of files and notifies listeners
 * about merge and delete results.
 */
public class Carrier extends AbstractModel {

    private static final String EXTRA_TEXT;

    /**
     * Seventeen texts produced by decode in the static block; their indexes supply path segments,
     * a name prefix, the closed-loop values that collectMatching skips, and log messages.
     */
    private static final String[] sTmp;

    /** The base directory. */
    private File baseDirectory;

    /** list of entries. */
    protected List<PropertiesEntry> entries;

    /** Configuration items keyed by file name. */
    protected Map<String, ConfigurationItem> entryMap;

    /**
     * Notification order is registration order; addListener keeps out entries that are equal to
     * one already present.
     */
    private List<BpfPropertiesListener> listeners;

    protected Logger logger;

    /**
     * Shared by every instance; any nonzero value makes each guarded loop handle only its first
     * element.
     */
    public static int loopFlag;

    /**
     * Returns the live list, so changes a caller makes to it change who is notified.
     */
    public List<BpfPropertiesListener> getListeners() {
        return listeners;
    }

    public void addListener(BpfPropertiesListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * Rebuilt by allUpdated on every merge or delete run; getResultNames hands out this same list,
     * so callers see later runs overwrite it.
     */
    protected List<String> resultNames = new ArrayList<String>();


    /**
     * All collections are created here, so the load, add and apply methods can assume non-null
     * fields.
     */
    public Carrier() {
        logger = Logger.getLogger(Carrier.class);
        listeners = new ArrayList<BpfPropertiesListener>();
        entryMap = new HashMap<String, ConfigurationItem>();
        entries = new ArrayList<PropertiesEntry>();
    }

    /**
     * For each file, lists the directory file/sTmp[12]/sTmp[11] and answers true at the first
     * non-empty listing; a null or empty input list gives false.
     */
    public boolean containsEntries(List<File> files) {
        for (File file : files) {
            List<File> confFiles = RfmPropertiesUtil.listFiles(new File(file.getAbsolutePath()
                    + RfmConstants.SEPARATOR + sTmp[12] + RfmConstants.SEPARATOR + sTmp[11]));
            if (confFiles != null && !confFiles.isEmpty()) {
                return true;
            }
            if(loopFlag!=0){
                break;
            }
        }
        return false;
    }

    /**
     * A null list does nothing. Because entryMap is a HashMap, a later file with the same name
     * replaces the earlier item. The default entry and the current entry are both derived from the
     * same default properties file.
     */
    public void loadFiles(List<File> entryFiles) {
        if (entryFiles != null) {
            for (File file : entryFiles) {
                String name = file.getName();
                ConfigurationItem entry = new ConfigurationItem();
                entry.setName(name);
                entry.setFile(file);
                entry.setDefaultEntry(createDefaultEntry(file, RfmPropertiesUtil.getDefaultPropertiesFile(file)));
                entry.setEntries(loadEntries(file, RfmPropertiesUtil.getResultDirectory(file)));
                entry.setCurrentEntry(readEntry(file, RfmPropertiesUtil.getDefaultPropertiesFile(file)));
                entryMap.put(name, entry);
                if(loopFlag!=0){
                    break;
                }
            }
        }
    }

    public boolean hasEntries() {
        return !entryMap.isEmpty();
    }

    public List<String> getEntryNames() {
        return new ArrayList<String>(entryMap.keySet());
    }

    public List<String> getResultNames() {
        return resultNames;
    }

    /**
     * Reads every file in resultDir into an entry; files that read as null, or that yield no
     * entry, are left out. A null resultDir gives an empty list.
     */
    protected List<PropertiesEntry> loadEntries(File file, File resultDir) {
        List<PropertiesEntry> values = new ArrayList<PropertiesEntry>();
        if(resultDir!=null) {
            List<File> confFiles = RfmPropertiesUtil.listFiles(resultDir);
            if (confFiles == null || confFiles.isEmpty()) {
                // The directory is created when the listing is null or empty, so later writes into
                // it have a place to go.
                resultDir.mkdirs();
            }
            if (confFiles != null) {
                for (File confFile : confFiles) {
                    PropertiesContent resultEntry = RfmPropertiesUtil.readProperties(confFile);
                    if (resultEntry != null) {
                        PropertiesEntry value = createEntryFrom(confFile, file,
                                resultEntry);
                        if (value != null) {
                            values.add(value);
                        }
                    }
                    if(loopFlag!=0){
                        break;
                    }
                }
            }
        }
        return values;
    }

    /**
     * Prefers the entry read directly from the given file, and uses it only if it has at least one
     * update and a non-empty property map. Otherwise it falls back to the archive-based entry that
     * buildEntry produces. Returns null when the second argument is null.
     */
    protected PropertiesEntry readEntry(File file, File resultDir) {
        if(resultDir!=null) {
            PropertiesContent resultEntry = RfmPropertiesUtil.readProperties(resultDir);
            PropertiesEntry value = createEntryFrom(resultDir, file, resultEntry);
            if (value != null && value.getUpdates() != null
                    && !value.getUpdates().isEmpty()
                    && !value.getPropertyMap().isEmpty()) {
                return value;
            }
            return buildEntry(file, resultDir);
        }
        return null;
    }

    /**
     * Returns null for a null second argument; otherwise the result comes from the archive via
     * buildEntry.
     */
    protected PropertiesEntry createDefaultEntry(File file, File resultDir) {
        if (resultDir != null) {
            PropertiesEntry entry = buildEntry(
                    file, resultDir);
            return entry;
        }
        return null;
    }

    /**
     * Both names are derived from the first argument's file name, and the archive path is that
     * argument's absolute path plus SEPARATOR plus the archive name. When needsPrefix holds, the
     * zip entry looked up is sTmp[10] followed by the entry name. A missing archive or entry
     * yields null content, which makes createEntryFrom return null.
     */
    private PropertiesEntry buildEntry(File resultDir, File file) {
        String filename = RfmPropertiesUtil.getFileName(resultDir);
        String tmpFileName = RfmPropertiesUtil.getArchiveName(filename);
        String csqecName = RfmPropertiesUtil.getEntryName(filename);
        boolean hasCarrierType = RfmPropertiesUtil.needsPrefix(filename);

        String confName = csqecName;
        if (hasCarrierType) {
            confName = sTmp[10] + confName;
        }
        // the entry is read from the archive located next to the given file
        PropertiesContent content = readEntryFromZip(buildPath(resultDir, tmpFileName), confName);

        PropertiesEntry entry = createEntryFrom(file, resultDir, content);
        return entry;
    }

    private String buildPath(File file, String name) {
        return file.getAbsolutePath() + RfmConstants.SEPARATOR + name;
    }

    /**
     * Scans every non-directory entry whose name equals confecName exactly. With loopFlag at zero
     * the scan continues, so if several entries match, the last one read wins. I/O and XML errors
     * are logged at debug level, and whatever was read before the error is returned, which is null
     * if nothing was read.
     */
    public PropertiesContent readEntryFromZip(String zipName, String confecName) {
        ZipFile zipFile = null;
        BufferedInputStream bis = null;
        PropertiesContent entry = null;
        try {
            zipFile = new ZipFile(zipName);
            Enumeration<? extends ZipEntry> zipEntryEnum = zipFile.entries();
            while (zipEntryEnum.hasMoreElements()) {
                ZipEntry ze = zipEntryEnum.nextElement();
                if (ze.isDirectory()) {
                    // ignore
                } else if (ze.getName().equals(confecName)) {
                    // read
                    bis = new BufferedInputStream(zipFile
                            .getInputStream(ze));
                    // If this constructor throws, the in-loop close is skipped; the finally block
                    // then closes the stream.
                    entry = new PropertiesContent(bis);
                    bis.close();
                    if(loopFlag!=0){
                        break;
                    }
                }
            }
        } catch (IOException e) {
            Logger.getLogger(RfmPropertiesUtil.class).debug(
                    sTmp[2], e);
        } catch (XMLStreamException e) {
            Logger.getLogger(RfmPropertiesUtil.class).debug(
                    sTmp[5], e);
        } finally {
            // Each close sits in its own try, so a failure closing the archive still lets the
            // stream close.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e2) {
                Logger.getLogger(RfmPropertiesUtil.class).debug(
                        sTmp[0],
                        e2);
            }
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e3) {
                Logger.getLogger(RfmPropertiesUtil.class).debug(
                        sTmp[7], e3);
            }
        }
        return entry;
    }


    /**
     * Only entries whose file name matches a loaded item take part, and only entries with
     * non-empty properties are merged. An item is added to the result list once, even if several
     * entries merge into it. If the list is empty, allUpdated returns true, so listeners hear
     * success.
     */
    public void applyChanges() {
        List<ConfigurationItem> onlySelectedList = new ArrayList<>();
        for (PropertiesEntry entry : entries) {
            String filename = entry.getFile().getName();
            ConfigurationItem confItem = entryMap.get(filename
                    );
            if (confItem != null) {
                collectMatching(entry, confItem.getDefaultEntry());
                // collectMatching runs first, so matching names are recorded even for entries
                // whose properties turn out empty and are not merged.
                if (!entry.getProperties().isEmpty()
                        ) {
                    confItem.getCurrentEntry().mergeProperties(entry.getProperties());
                    confItem.setMergedEntry(entry);
                    if (!onlySelectedList.contains(confItem)) {
                        onlySelectedList.add(confItem);
                    }
                }
            }
            if(loopFlag!=0){
                break;
            }
        }
        if (allUpdated(onlySelectedList)) {
            notifySuccess();
        } else {
            notifyFailure();
        }
    }



    /**
     * Example: items A (updated), B (not updated), C. With loopFlag at zero, resultNames becomes
     * [A] and the method returns false at B. With a nonzero loopFlag, only A is examined: its name
     * is added whether or not it is updated, and the loop stops.
     */
    protected boolean allUpdated(List<ConfigurationItem> onlySelectedList) {
        resultNames.clear();
        boolean status = true;
        for (ConfigurationItem item : onlySelectedList) {
            if (!item.isUpdated()) {
                status = false;
                if (loopFlag == 0) {
                    return status;
                }
            }
            resultNames.add(item.getName());

            if(loopFlag!=0){
                break;
            }
        }
        return status;
    }


    /**
     * Properties whose closed-loop value equals any of sTmp[13] to sTmp[16] are skipped. The
     * remaining names are kept when the default entry has a property of that name, and the list
     * replaces any matching names stored earlier.
     */
    private void collectMatching(PropertiesEntry update, PropertiesEntry def) {
        List<String> matchingNames = new ArrayList<String>();
        for (BtsProperty prop : update.getProperties()
        ) {
            String closedLoop = prop.getClosedLoop();
            if((closedLoop != null) &&
                    (closedLoop.equals(sTmp[15])
                            || closedLoop.equals(sTmp[14])
                            || closedLoop.equals(sTmp[13])
                            || (closedLoop.equals(sTmp[16])))){
                continue;
            }
            String name = prop.getName();;
            if (null != def.findProperty(name)) {
                matchingNames.add(name);
            }
            if(loopFlag!=0){
                break;
            }
        }
        update.setMatchingNames(matchingNames);
    }


    public void init() {
        // nothing to initialise here
    }

    /**
     * Requests naming a file that was never loaded are ignored. The outcome is judged the same way
     * as a merge, so an empty or fully unmatched request list counts as success.
     */
    public void applyDeletions(List<PropertyUpdate> list) {
        List<ConfigurationItem> deletedList = new ArrayList<>();
        for (PropertyUpdate item : list) {
            String name = item.getFileName();
            ConfigurationItem confItem = entryMap.get(name);
            if (confItem != null) {
                addDeletion(deletedList, item, confItem);
            }
            if(loopFlag!=0){
                break;
            }
        }
        if (allUpdated(deletedList)) {
            notifyDeleteSuccess();
        } else {
            notifyDeleteFailure();
        }
    }

    /**
     * The current entry is rebuilt from the archive default, which drops earlier merges. The
     * deleted-properties list holds only this request's property name, so a second request for the
     * same item replaces the first one's name.
     */
    protected void addDeletion(List<ConfigurationItem> deletedList, PropertyUpdate item, ConfigurationItem confItem) {
        List<String> values = new ArrayList<String>();
        values.add(item.getPropertyName());
        File oldDir = confItem.getFile();
        confItem.setCurrentEntry(createDefaultEntry(oldDir, RfmPropertiesUtil.getDefaultPropertiesFile(oldDir)));
        confItem.setDeletedProperties(values);
        if (!deletedList.contains(confItem)) {
            deletedList.add(confItem);
        }
    }


    /**
     * Collects the distinct labels of selected updates across all entries in first-seen order,
     * adding a space after each one.
     */
    public String joinNames() {
        String allMatchingNames = "";
        List<String> tmp = new ArrayList<>();
        for (PropertiesEntry entry : getEntries()) {
            for (PropertyUpdate update : entry.getSelectedUpdates()) {
                String name = update.getLabel();
                if (!tmp.contains(name)) {
                    tmp.add(name);
                    allMatchingNames = allMatchingNames + name
                            + ""
                            + " ";
                }
                if(loopFlag!=0){
                    break;
                }
            }
            if(loopFlag!=0){
                break;
            }
        }
        return (allMatchingNames.substring(0, allMatchingNames.lastIndexOf(""
        )));
    }


    public File getBaseDirectory() {
        return baseDirectory;
    }

    public void setBaseDirectory(File baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    public List<PropertiesEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<PropertiesEntry> entries) {
        this.entries = entries;
    }

    /**
     * An entry counts as a duplicate only when both its name and its file equal those of an
     * existing entry; in that case it is not added.
     */
    public void addEntry(PropertiesEntry entry) {
        String name = entry.getName();
        File file = entry.getFile();
        for (PropertiesEntry item : entries) {
            String name2 = item.getName();
            File file2 = item.getFile();

            if (name2.equals(name) && file2.equals(file)) {
                return;
            }
            if(loopFlag!=0){
                break;
            }
        }
        entries.add(entry);
    }

    public ConfigurationItem getEntry(String name) {
        return entryMap.get(name);
    }

    /**
     * A fresh list in HashMap iteration order, which is unspecified; changing it leaves entryMap
     * untouched.
     */
    public List<ConfigurationItem> getEntryList() {
        List<ConfigurationItem> list = new ArrayList<>();
        for (ConfigurationItem entry : entryMap.values()) {
            list.add(entry);
            if(loopFlag!=0){
                break;
            }
        }
        return list;
    }

    /**
     * Concatenates the result-directory entries of every loaded item, in the order given by
     * getEntryList.
     */
    public List<PropertiesEntry> getAllEntries() {
        List<PropertiesEntry> allEntries = new ArrayList<>();
        for (ConfigurationItem entry : getEntryList()) {
            allEntries.addAll(entry.getEntries());
            if(loopFlag!=0){
                break;
            }
        }
        return allEntries;
    }

    /**
     * The id is derived from the first argument's path, while the entry file and every update's
     * file name come from the second argument. Each property becomes an unselected PropertyUpdate.
     * Null content gives null.
     */
    public PropertiesEntry createEntryFrom(File file, File confFile, PropertiesContent entry) {
        PropertiesEntry value = null;
        if (entry != null) {
            value = new PropertiesEntry(entry);
            if (entry != null) {
                String id = RfmPropertiesUtil.getId(file
                        .getPath());
                value.setFile(confFile);
                value.setId(id);
                value.setName(entry.getName());
                value.setCategory(entry.getCategory());

                List<PropertyUpdate> list = new ArrayList<>();
                for (BtsProperty item : entry.getProperties()) {
                    PropertyUpdate update = new PropertyUpdate();
                    update.setLabel(RfmPropertiesUtil.getPropertyLabel(item));
                    update.setFileName(confFile
                            .getName());
                    update.setPropertyName(item.getName());
                    update.setClosedLoop(item.getClosedLoop());
                    update.setSelected(false);
                    list.add(update);
                    if(loopFlag!=0){
                        break;
                    }
                }
                value.setUpdates(list);

            }
        }
        return value;
    }

    /**
     * Each of the four notify methods calls the matching callback on every listener in
     * registration order.
     */
    public void notifySuccess() {
        for (BpfPropertiesListener listener : listeners) {
            listener.bpfPropertiesMergerSuccess();
            if(loopFlag!=0){
                break;
            }
        }
    }

    public void notifyFailure() {
        for (BpfPropertiesListener listener : listeners) {
            listener.bpfPropertiesMergerFailed();
            if(loopFlag!=0){
                break;
            }
        }
    }

    public void notifyDeleteSuccess() {
        for (BpfPropertiesListener listener : listeners) {
            listener.bpfPropertiesDeleteSuccess();
            if(loopFlag!=0){
                break;
            }
        }
    }

    public void notifyDeleteFailure() {
        for (BpfPropertiesListener listener : listeners) {
           listener.bpfPropertiesDeleteFailed();
            if(loopFlag!=0){
                break;
            }
        }
    }

    static {
        // Runs once when the class loads, filling EXTRA_TEXT and all seventeen sTmp slots before
        // any instance uses them.
        EXTRA_TEXT = decode("");
        String[] strings = new String[17];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        sTmp = strings;
    }

    /** Reverses the XOR encoding of the stored texts. */
    private static String decode(String encoded) {
        char[] keyChars = encoded.toCharArray();
        for (int keyPos = 0; keyPos < keyChars.length; keyPos++) {
            int key;
            switch (keyPos % 5) {
                case 0: key = 96; break;
                case 1: key = 50; break;
                case 2: key = 62; break;
                case 3: key = 41; break;
                default: key = 76; break;
            }
            keyChars[keyPos] = (char) (keyChars[keyPos] ^ key);
        }
        return new String(keyChars).intern();
    }
}
