package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLExtension;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * RAML helpers of the site manager: recognising and reading SCFs, copying managed objects and
 * their parameters, merging a delta into a configuration and finding the metadata of an SCF
 * version.
 */
public final class RAMLUtils {

    /** Root element of a RAML document. */
    private static final String RAML_ELEMENT = "raml";

    /** Objects whose distinguished name contains this belong to the transport. */
    private static final String TRS_MARKER = "FTM";

    /**
     * Operation value that makes mergeDeltaFile add the delta object, replacing any object of the
     * same distinguished name.
     */
    private static final String OPERATION_CREATE = "create";

    /**
     * Operation value that makes mergeDeltaFile remove the object of that distinguished name.
     */
    private static final String OPERATION_DELETE = "delete";

    /** Metadata files by resource path; a failed load is not kept, so it is tried again. */
    private static final Map<String, RAMLMetaDataFile> theMetaDataCache = new ConcurrentHashMap<String, RAMLMetaDataFile>();

    private static final Logger theLogger = Logger.getLogger(RAMLUtils.class);

    /** Set while the commissioning beans write an SCF; see {@link #isCurrentlySaving()}. */
    private static volatile boolean theCurrentlySaving = false;

    private RAMLUtils() {
    }

    /**
     * @param doc a parsed XML document
     * @return true when the document is a RAML document (its root element is "raml")
     */
    public static boolean isRAML(Document doc) {
        // A null document or one without a root element is not RAML, so this never throws on them.
        return doc != null && doc.getDocumentElement() != null
                && RAML_ELEMENT.equals(doc.getDocumentElement().getNodeName());
    }

    /**
     * Reads the RAML file and returns the configuration of the given target: the first top level
     * object whose class (without adaptation prefix) is the target's root class.
     * 
     * @param file RAML file
     * @param rootClassName class of the target's root object, e.g. "MRBTS"
     * @return the entry, or null when the file cannot be read or has no such object
     */
    public static RAMLEntry getRAMLEntryForTarget(File file, String rootClassName) {
        // Any read failure is logged and turned into null, so a caller cannot tell an unreadable
        // file from a file without the target's object.
        try {
            return getRAMLEntryForTarget(new RAMLFile(file), rootClassName);
        } catch (Exception e) {
            theLogger.error("Failed to read RAML file " + file, e);
        }
        return null;
    }

    /**
     * Returns the configuration of the given target in a RAML file already read: the first top
     * level object whose class (without adaptation prefix) is the target's root class.
     * 
     * @param ramlFile RAML file
     * @param rootClassName class of the target's root object, e.g. "MRBTS"
     * @return the entry, or null when the file has no such object
     */
    public static RAMLEntry getRAMLEntryForTarget(RAMLFile ramlFile, String rootClassName) {
        for (RAMLCMData cmData : ramlFile.getCMData()) {
            for (RAMLManagedObject mo : cmData.getMOs()) {
                // Only top level objects count, and the first match wins; a second root object of
                // the same class is ignored.
                if (mo.getParentMO() == null && isOfClass(mo, rootClassName)) {
                    return new RAMLEntry(mo);
                }
            }
        }
        return null;
    }

    /**
     * @return true while an SCF is being written from the commissioning beans; list entries
     *         created then (e.g. copied link lists) get no default values, as their values are
     *         copied
     */
    public static boolean isCurrentlySaving() {
        return theCurrentlySaving;
    }

    /**
     * @param currentlySaving true when an SCF starts being written, false when it is written
     */
    public static void setCurrentlySaving(boolean currentlySaving) {
        theCurrentlySaving = currentlySaving;
    }

    /**
     * A parameter is commissionable when the user gives its value: its metadata does not say that
     * the system sets it (as {@link DeltaSCFFactory#removeNotCommissionableObjects} removes what the
     * system sets).
     * 
     * @param metaParameter metadata of the parameter
     * @return true when the parameter is commissionable
     */
    public static boolean isParameterCommissionable(RAMLMetaParameter metaParameter) {
        return metaParameter != null && !metaParameter.isSetByTheSystem();
    }

    /**
     * @param mo managed object
     * @return true when the object belongs to the transport (its distinguished name contains
     *         "FTM")
     */
    public static boolean isTRSMO(RAMLManagedObject mo) {
        // A plain substring test, so "FTM" anywhere in the name counts, including in a child's
        // part of the name.
        return mo.getDistName().indexOf(TRS_MARKER) >= 0;
    }

    /**
     * @param mo managed object
     * @return the site id of the object: the id of the first part of its distinguished name, e.g.
     *         "12" for "MRBTS-12/LNBTS-12"
     */
    public static String getSiteIdFromMO(RAMLManagedObject mo) {
        String distName = mo.getDistName();
        // The site part is everything before the first '/', or the whole name when there is none.
        String siteRdn = distName.indexOf('/') < 0 ? distName : distName.substring(0, distName.indexOf('/'));
        // With no '-' in the site part, indexOf gives -1, so the whole part is returned: "MRBTS"
        // gives "MRBTS".
        return siteRdn.substring(siteRdn.indexOf('-') + 1);
    }

    /**
     * Empties the metadata cache, so the metadata of every SCF version is loaded again on its next
     * use (as after a conversion changed the SCF's version).
     */
    public static void clear() {
        theMetaDataCache.clear();
    }

    /**
     * @return the metadata of the SCF version of this manager
     */
    public static RAMLMetaDataFile getRAMLMetaDataFile() {
        return getRAMLMetaDataFile(ProductInfo.getSCFVersion());
    }

    /**
     * Loads the metadata of an SCF version from the resource named by the bundle's
     * "SCFMetaDataPath" pattern, with the version without dots in lower case (version "LN5.0"
     * gives "ln50").
     * 
     * @param version SCF version
     * @return the metadata, or null when there is none for the version
     */
    public static RAMLMetaDataFile getRAMLMetaDataFile(String version) {
        if (version == null) {
            return null;
        }
        // The dot must be escaped, as replaceAll takes a regular expression: "LN5.0" gives "ln50".
        String versionPackage = version.replaceAll("\\.", "").toLowerCase();
        String path = MessageFormat.format(I18n.getI18n().getBaseBundle().getString("SCFMetaDataPath"), versionPackage);
        // Get and put are not one step, so two threads may both load the same file; the later put
        // replaces the earlier one.
        RAMLMetaDataFile mdFile = theMetaDataCache.get(path);
        if (mdFile == null) {
            try {
                // When loading throws, nothing is put, so null is returned and the next call tries
                // the file again.
                mdFile = new RAMLMetaDataFile(RAMLUtils.class.getClassLoader().getResourceAsStream(path));
                theMetaDataCache.put(path, mdFile);
            } catch (Exception e) {
                theLogger.error("Failed to create metadata file " + path, e);
            }
        }
        return mdFile;
    }

    /**
     * Copies the object and all its descendants into new CM data (with the same metadata), so that
     * changes of the copy leave the original unchanged.
     * 
     * @param mo managed object
     * @return the copy of the object
     */
    public static RAMLManagedObject copy(RAMLManagedObject mo) {
        RAMLCMData cmData = new RAMLCMData();
        if (mo.getCMData() != null && mo.getCMData().getMetaData() != null) {
            // The copy gets the same metadata, so lookups on it behave as on the original.
            cmData.addMetaData(mo.getCMData().getMetaData());
        }
        // copyInto does not recurse, so besides the root only the objects returned by getChildMOs
        // are copied, each into the same CM data.
        RAMLManagedObject root = copyInto(mo, cmData);
        List<RAMLManagedObject> children = mo.getChildMOs();
        if (children != null) {
            for (RAMLManagedObject child : children) {
                copyInto(child, cmData);
            }
        }
        return root;
    }

    /**
     * Sets a copy of the parameter on the object, replacing a parameter of the same name.
     */
    public static void copyParameter(RAMLManagedObject mo, RAMLParameter param) {
        // A new parameter object, so changing the copy's value leaves the source parameter
        // unchanged.
        mo.setParameter(new RAMLParameter(param.getName(), param.getValue()));
    }

    /**
     * Adds a copy of the parameter list to the object, replacing a list of the same name.
     */
    public static void copyParamList(RAMLManagedObject mo, RAMLParameterList list) {
        mo.addList(copyParamList(list));
    }

    /**
     * Adds a copy of the item list to the object, replacing a list of the same name.
     */
    public static void copyItemList(RAMLManagedObject mo, RAMLItemList list) {
        mo.addList(copyItemList(list));
    }

    /**
     * Applies a delta to a configuration: objects with operation "delete" are removed with their
     * descendants, objects with operation "create" are added, and every other object has its
     * parameters and lists set on the object of the same distinguished name (added when there is
     * none).
     * 
     * @param delta the delta file
     * @param entry the configuration that is changed
     */
    public static void mergeDeltaFile(RAMLFile delta, RAMLEntry entry) {
        if (delta == null || entry == null || entry.getRootObject() == null) {
            return;
        }
        RAMLCMData target = entry.getRootObject().getCMData();
        for (RAMLCMData cmData : delta.getCMData()) {
            for (RAMLManagedObject deltaMO : cmData.getMOs()) {
                // Looked up before the operation is read, as every branch below depends on whether
                // the object exists.
                RAMLManagedObject actualMO = target.getMO(deltaMO.getDistName(), null);
                if (OPERATION_DELETE.equals(deltaMO.getOperation())) {
                    if (actualMO != null) {
                        target.removeMOs(deltaMO.getDistName());
                    }
                } else if (actualMO == null || OPERATION_CREATE.equals(deltaMO.getOperation())) {
                    // For "create" on an existing object, the old one is removed first, so none of
                    // its old values survive.
                    if (actualMO != null) {
                        target.removeMOs(deltaMO.getDistName());
                    }
                    // Created with no operation and no parent, so the merged configuration does
                    // not carry the delta's "create".
                    RAMLManagedObject created = new RAMLManagedObject(deltaMO.getMOClass(), deltaMO.getDistName(), null,
                            deltaMO.getVersion(), target);
                    copyContent(deltaMO, created);
                } else {
                    // An update sets only what the delta holds; parameters and lists missing from
                    // the delta keep their current values.
                    copyContent(deltaMO, actualMO);
                }
            }
        }
    }

    /**
     * Removes the parameters without value and the empty lists from the BTS objects (all objects
     * that are no transport objects) of the configuration.
     * 
     * @param entry configuration
     */
    public static void removeBTSEmptyListAndParameters(RAMLEntry entry) {
        if (entry == null || entry.getRootObject() == null) {
            return;
        }
        // Only the root and its getChildMOs are cleaned, whereas the RAMLFile variant covers every
        // object of every CM data.
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        mos.add(entry.getRootObject());
        if (entry.getRootObject().getChildMOs() != null) {
            mos.addAll(entry.getRootObject().getChildMOs());
        }
        for (RAMLManagedObject mo : mos) {
            if (isTRSMO(mo)) {
                continue;
            }
            // Iterates over a copy, as removing from the list being iterated would throw
            // ConcurrentModificationException.
            for (RAMLParameter param : new ArrayList<RAMLParameter>(mo.getParameters())) {
                if (param.getValue() == null || param.getValue().length() == 0) {
                    mo.removeParameter(param.getName());
                }
            }
            // Also a copy, for the same reason; a list counts as empty when its size is 0.
            for (RAMLList<?> list : new ArrayList<RAMLList<?>>(mo.getLists())) {
                if (list.size() == 0) {
                    mo.removeList(list.getName());
                }
            }
        }
    }

    /**
     * Removes the empty parameters and lists of every non-transport object of the file.
     *
     * @param file RAML file
     */
    public static void removeBTSEmptyListAndParameters(RAMLFile file) {
        if (file == null || file.getCMData() == null) {
            return;
        }
        for (RAMLCMData cmData : file.getCMData()) {
            for (RAMLManagedObject mo : cmData.getMOs()) {
                removeBTSEmptyListAndParameters(mo);
            }
        }
    }

    /**
     * Removes the empty parameters and lists of one object, unless it belongs to the transport.
     *
     * @param mo managed object
     */
    public static void removeBTSEmptyListAndParameters(RAMLManagedObject mo) {
        if (mo == null || isTRSMO(mo)) {
            return;
        }
        for (RAMLParameter param : new ArrayList<RAMLParameter>(mo.getParameters())) {
            if (param.getValue() == null || param.getValue().length() == 0) {
                mo.removeParameter(param.getName());
            }
        }
        for (RAMLList<?> list : new ArrayList<RAMLList<?>>(mo.getLists())) {
            if (list.size() == 0) {
                mo.removeList(list.getName());
            }
        }
    }

    /**
     * The RAML files that hold the entries, for an SCFCollector: the file of the entry's CM data,
     * or, for CM data in no file (e.g. a delta built in new CM data), a new file around it.
     * Entries without a root object are skipped.
     *
     * @param entries the entries to be collected
     * @return one file per entry
     */
    public static List<RAMLFile> getRAMLFiles(List<RAMLEntry> entries) {
        List<RAMLFile> files = new ArrayList<RAMLFile>();
        for (RAMLEntry entry : entries) {
            if (entry == null || entry.getRootObject() == null || entry.getRootObject().getCMData() == null) {
                continue;
            }
            RAMLCMData cmData = entry.getRootObject().getCMData();
            RAMLFile file = cmData.getRAMLFile();
            // CM data in no file gets a new file each time; two entries of the same file put that
            // file in the result twice.
            if (file == null) {
                file = new RAMLFile();
                file.addCMData(cmData);
            }
            files.add(file);
        }
        return files;
    }

    /**
     * Adds a log entry to a RAML header, stamped with the current time and the site manager as
     * its user.
     *
     * @param header header of the RAML file
     * @param appInfo application info of the entry
     * @param version version of the entry
     * @param action action of the entry (e.g. "created", "modified")
     * @param content content of the entry
     */
    public static void addRAMLHeaderLog(RAMLHeader header, String appInfo, String version, String action,
            String content) {
        RAMLLogEntry logEntry = new RAMLLogEntry();
        logEntry.setAction(action);
        logEntry.setAppInfo(appInfo);
        logEntry.setAppVersion(version);
        // A new SimpleDateFormat per call, as the class is not thread-safe; the time is local and
        // written without a zone.
        logEntry.setDateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime()));
        logEntry.setUser("BTSSM");
        logEntry.setContent(content);
        header.addLog(logEntry);
    }

    /**
     * Gives a validation result that names no version the SCF version of this manager.
     * 
     * @param result validation result
     */
    public static void updateValidationResultVersion(RAMLValidationResult result) {
        // An empty version counts as missing, just like null.
        if (result.getVersion() == null || result.getVersion().length() == 0) {
            result.setVersion(ProductInfo.getSCFVersion());
        }
    }

    private static boolean isOfClass(RAMLManagedObject mo, String className) {
        String moClass = mo.getMOClass();
        // Strips everything up to the first ':', so "prefix:MRBTS" matches "MRBTS"; a class
        // without ':' is compared whole, case-sensitively.
        return moClass != null && moClass.substring(moClass.indexOf(':') + 1).equals(className);
    }

    private static RAMLManagedObject copyInto(RAMLManagedObject mo, RAMLCMData cmData) {
        // Unlike a merged object, the copy keeps the source's operation.
        RAMLManagedObject copy = new RAMLManagedObject(mo.getMOClass(), mo.getDistName(), mo.getOperation(),
                mo.getVersion(), cmData);
        copyContent(mo, copy);
        // Extensions are copied element by element; their parameters and lists come back untyped,
        // hence the casts.
        for (RAMLExtension extension : mo.getExtensions()) {
            RAMLExtension extensionCopy = new RAMLExtension();
            extensionCopy.setName(extension.getName());
            for (Object param : extension.getParameters()) {
                extensionCopy.setParameter(new RAMLParameter(((RAMLParameter) param).getName(),
                        ((RAMLParameter) param).getValue()));
            }
            for (Object list : extension.getLists()) {
                extensionCopy.addList(copyList((RAMLList<?>) list));
            }
            copy.addExtension(extensionCopy);
        }
        return copy;
    }

    /** Parameters and lists of the source are set on the target. */
    private static void copyContent(RAMLManagedObject source, RAMLManagedObject target) {
        for (RAMLParameter param : source.getParameters()) {
            copyParameter(target, param);
        }
        for (RAMLList<?> list : source.getLists()) {
            target.addList(copyList(list));
        }
    }

    /** A copy of a parameter or item list. */
    static RAMLList<?> copyList(RAMLList<?> list) {
        // Every list that is not an item list is cast to a parameter list, so any other RAMLList
        // type throws ClassCastException.
        if (list instanceof RAMLItemList) {
            return copyItemList((RAMLItemList) list);
        }
        return copyParamList((RAMLParameterList) list);
    }

    private static RAMLParameterList copyParamList(RAMLParameterList list) {
        RAMLParameterList copy = new RAMLParameterList();
        copy.setName(list.getName());
        for (RAMLParameter param : list.getParameters()) {
            copy.add(new RAMLParameter(param.getName(), param.getValue()));
        }
        return copy;
    }

    private static RAMLItemList copyItemList(RAMLItemList list) {
        RAMLItemList copy = new RAMLItemList();
        copy.setName(list.getName());
        for (RAMLItem item : list.getItems()) {
            RAMLItem itemCopy = new RAMLItem();
            for (RAMLParameter param : item.getParameters()) {
                itemCopy.addParameter(new RAMLParameter(param.getName(), param.getValue()));
            }
            // The item's operation is copied only when set, leaving the new item's default
            // otherwise.
            if (item.getOperation() != null) {
                itemCopy.setOperation(item.getOperation());
            }
            copy.add(itemCopy);
        }
        return copy;
    }
}
