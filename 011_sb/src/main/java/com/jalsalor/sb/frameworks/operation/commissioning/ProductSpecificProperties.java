/*
 * Maps a cabinet id to product-specific values and prepares RAML commissioning files. The mapped
 * values are SCF and R&D file names, MO class names, the master unit name, the transfer file type
 * id and metadata resource paths. updateCMData rewrites the first cmData header as a plan and
 * strips objects, lists and parameters that the metadata marks as set by the system. It then
 * attaches a BTSExtensions extension and writes the result back over the same file. Metadata files
 * are loaded from classpath resources and cached per path in a concurrent map. A static flag, set
 * by checkRAMLFileVersion when a BTSSCL object is found, changes the cell and site-component class
 * names returned later, so the check must run before those lookups.
 */
package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLExtension;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.jalsalor.sb.frameworks.hw.SiteModel;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Is the only class where product specific properties are defined.
 */
public class ProductSpecificProperties {

    /** A cache for metadata files. */
    private static final Map<String, RAMLMetaDataFile> metaDataCache = new ConcurrentHashMap<String, RAMLMetaDataFile>();
    /** Resource bundle where product specific settings located. */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(ProductSpecificProperties.class);
    /** The logger instance for this class. */
    private static final Logger theLogger = Logger.getLogger(ProductSpecificProperties.class);
    /** Check whether there is a mo with the class name BTSSCL in the file. */
    private static boolean isnewLTEMOExist = false;

    /** The class type of MRBTS object. */
    private static final String MRBTS_CLSSS_NAME = "MRBTS"; //$NON-NLS-1$

    /** The class type of BTSSC object. */
    private static final String BTSSC_CLSSS_NAME = "BTSSC"; //$NON-NLS-1$

    /**
     * Retrieves the name of the scf file.
     * 
     * @param cabinetId
     *            cabinet id
     * @param btsId
     *            the BTS id
     * @return the SCF file name
     */
    public static String getSCFFileNameForSend(final int cabinetId, final String btsId) {
        String fileName = null;
        // Cabinet 19 uses the BTSA prefix and every other cabinet uses BTSC. For example, cabinet
        // 17 with btsId "12" gives "CDNL_BTSC_12_3221225472.xml". The numeric part matches the id
        // that updateCMData writes into the header.
        switch (cabinetId) {
        case 19:
            fileName = "CDNL_BTSA_" + btsId + "_3221225472.xml";
            break;
        default:
            fileName = "CDNL_BTSC_" + btsId + "_3221225472.xml"; //$NON-NLS-1$
            break;
        }
        return fileName;
    }

    /**
     * Only the first cmData block is edited. Every exception is printed to standard error, and a
     * failure before writeTo leaves the file on disk unchanged.
     */
    public static void updateCMData(File file) {
        try {
            RAMLFile ramlFile = new RAMLFile(file);
            // If the document has no cmData block, this throws, and the catch-all reports it.
            RAMLCMData cmData = ramlFile.getCMData().get(0);
            cmData.setAttribute("type", "plan");
            cmData.setAttribute("id", "3221225472");
            cmData.setAttribute("scope", "all");
            // Metadata-driven removal runs first; the extension is added afterwards to the
            // filtered data.
            removeNotCommissionableObjects(cmData);
            addBTSRAMLExtension(cmData);
            
            ramlFile.writeTo(file.getAbsolutePath());
        } catch (SAXException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Adds the extension to the first qualifying MO and stops. For WN versions the number between
     * the first "N" and the first "." is parsed, so "WN6.0" gives 6 and a BTSSC object qualifies,
     * while "WN7.0" adds nothing. For other versions the first MRBTS object qualifies. A WN
     * version without a number there throws NumberFormatException, which updateCMData catches, and
     * nothing is written.
     */
    private static void addBTSRAMLExtension(RAMLCMData cmData) {
        final List<RAMLManagedObject> Mos = cmData.getMOs();
        RAMLManagedObject originalObject;
        if (Mos != null && Mos.size() != 0) {
            for (int i = 0; i < Mos.size(); i++) {
                originalObject = Mos.get(i);
                if (originalObject == null) {
                    continue;
                }
                String version = originalObject.getVersion();
                boolean isWNVersion = version.contains("WN") ? true : false;
                String MOClass = originalObject.getMOClass();
                if (isWNVersion) {
                    int versionNum = Integer.parseInt(version.substring(version.indexOf("N") + 1, version.indexOf(".")));
                    if (versionNum < 7 && MOClass.equals(BTSSC_CLSSS_NAME)) {
                        addBTSRAMLExtension(originalObject);
                        break;
                    }
                } else {
                    if (MOClass.equals(MRBTS_CLSSS_NAME)) {
                        addBTSRAMLExtension(originalObject);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The extension is named BTSExtensions and carries one parameter, scope=full.
     */
    private static void addBTSRAMLExtension(RAMLManagedObject originalObject) {
        RAMLExtension ramlExt = new RAMLExtension();
        ramlExt.setName("BTSExtensions");
        ramlExt.setParameter(new RAMLParameter("scope", "full"));
        originalObject.addExtension(ramlExt);
        theLogger.debug("Add BTSExtension to commissioning file: " + ramlExt);
    }

    /**
     * Retrieves the name of the RnD file.
     * 
     * @return the R&D file name
     */
    public static String getRnDFileNameForSend() {
        // Gives "RnDParameters_" plus the current day as yyyyMMdd plus ".xml", computed in the
        // default time zone at each call.
        String fileName = null;
        final SimpleDateFormat timeformat = new SimpleDateFormat("yyyyMMdd"); // $NON-NLS-1$
        final Calendar cal = Calendar.getInstance();
        final String time = timeformat.format(cal.getTime());

        fileName = "RnDParameters_" + time + ".xml";
        return fileName;
    }

    /**
     * Retrieves the MOClassName for Cell MO.
     * 
     * @param cabinetId
     *            cabinet id
     * @return String which is MOClassName.
     */
    public static String getCellMOClassName(final int cabinetId) {
        String className = null;
        // The switch has only a default branch, so the cabinet id does not matter: the result is
        // LCEL, or LCELL once the new-LTE flag is set.
        switch (cabinetId) {
        default:
            className = "LCEL";
            if (isNewLTEMOExist()) {
                className = "LCELL";
            }
            break;
        }
        return className;
    }

    /**
     * Retrieves the MOClassName for BTS planning MO.
     * 
     * @param cabinetId
     *            cabinet id
     * @return String which is MOClassName.
     */
    public static String getBTSMOClassName(final int cabinetId) {
        String className = null;
        // Cabinet 19 maps to LNBTS; every other id maps to WBTS.
        switch (cabinetId) {
        case 19:
            className = "LNBTS";
            break;
        default:
            className = "WBTS";
            break;
        }
        return className;
    }

    /**
     * Retrieves the MOClassName for BTS Site Component MO.
     * 
     * @param cabinetId
     *            cabinet id
     * @return String which is MOClassName.
     */
    public static String getBTSSCMOClassName(final int cabinetId) {
        String className = null;
        // Cabinets 17 and 19 give BTSSC and all others give BTSSCU. The flag check below overrides
        // both with BTSSCL for any cabinet.
        switch (cabinetId) {
        case 17:
        case 19:
            className = "BTSSC";
            break;
        default:
            className = "BTSSCU";
            break;
        }
        if (isNewLTEMOExist()) {
            className = "BTSSCL";
        }
        return className;
    }

    /**
     * @param ramlFile
     *            ramlFile
     * @param className
     *            className
     * @return MoList by given ramlFile and className
     */
    public static List<RAMLManagedObject> getManagedObjectsByClassName(final RAMLFile ramlFile,
            final String className) {
        // Class names are compared case-insensitively, and matches are collected across all cmData
        // blocks in document order. An empty file gives an empty list.
        final List<RAMLManagedObject> moList = new ArrayList<RAMLManagedObject>();
        final List<RAMLCMData> cmDatas = ramlFile.getCMData();
        for (RAMLCMData cmData : cmDatas) {
            final List<RAMLManagedObject> mos = cmData.getMOs();
            for (RAMLManagedObject mo : mos) {
                if (mo.getMOClass().equalsIgnoreCase(className)) {
                    moList.add(mo);
                }
            }
        }
        return moList;
    }

    /**
     * @param ramlFile
     *            ramlFile
     */
    public static void checkRAMLFileVersion(final RAMLFile ramlFile) {
        // Can only set the flag to true. Once set, it stays true for every later lookup until
        // setNewLTEMOExist(false) is called.
        final List<RAMLCMData> cmDatas = ramlFile.getCMData();
        for (RAMLCMData cmData : cmDatas) {
            final List<RAMLManagedObject> mos = cmData.getMOs();
            for (RAMLManagedObject mo : mos) {
                if (mo.getMOClass().equalsIgnoreCase("BTSSCL")) {
                    setNewLTEMOExist(true);
                }
            }
        }
    }

    /**
     * check whether cabinetId in SCF file is correct.
     * 
     * @param cabinetType
     *            cabinetType
     * @param file
     *            file
     * @return if cabinet id in scf is valid.
     */
    public static boolean isValidCabinetId(final int cabinetType, final RAMLFile file) {

        // The class looked up depends on the cabinet and on the static flag. For example, cabinet
        // 17 with the flag unset looks for BTSSC. The first such object must have a cabinetType
        // parameter equal to "17" for the check to pass. A missing object or a missing parameter
        // gives false.
        final List<RAMLManagedObject> rootObjectList = ProductSpecificProperties.getManagedObjectsByClassName(file,
                ProductSpecificProperties.getBTSSCMOClassName(cabinetType));
        RAMLManagedObject btsRootObject = null;
        if (!rootObjectList.isEmpty()) {
            btsRootObject = rootObjectList.get(0);
            RAMLParameter cabinetId = btsRootObject.getParameter("cabinetType");
            if (cabinetId != null) {
                return (cabinetType + "").equals(cabinetId.getValue());
            }
        }
        return false;
    }

    public static String getMasterUnitName(final int cabinetId) {
        String name = null;
        // Cabinets 17 and 19 use FSM as master unit; every other cabinet uses WAM.
        switch (cabinetId) {
        case 17:
        case 19:
            name = "FSM";
            break;
        default:
            name = "WAM";
            break;
        }
        return name;
    }

    public static int getFileTypeId(final SiteModel site) {
        // A null site gets 96, which is the same value as the 0x60 default below.
        if (site == null) {
            return 96;
        }
        final int cabinetId = site.getCabinetId();
        int filetype = 0x60; // Ultra
        switch (cabinetId) {
        case 19:
            filetype = 0x61; // Flexi LTE
            break;
        default:
            break;
        }
        return filetype;
    }

    public static RAMLMetaDataFile getMetadataFileBySieModel(final SiteModel site) {
        final int cabinetId = site.getCabinetId();
        // Each branch reads a bundle key for the path. Cabinet 17 uses the Flexi path, cabinet 19
        // the LTE path, and any other id the Ultra path.
        switch (cabinetId) {
        case 17:
            return getRAMLMetaDataFileByPath(theRB.getString("FlexiSCFMetaDataPath"));
        case 19:
            return getRAMLMetaDataFileByPath(theRB.getString("LTESCFMetaDataPath"));
        default:
            return getRAMLMetaDataFileByPath(theRB.getString("UltraSCFMetaDataPath")); //$NON-NLS-1$
        }
    }

    /**
     * Get the metadatafile by matching the commission file version.
     * 
     * @return RAMLMetaDataFile
     */
    private static RAMLMetaDataFile getMetadataFileBySCFVersion(final String version) {
        // Dots are removed and letters lowercased before the result is placed into the bundle's
        // path pattern. For example, "LN7.0" becomes "ln70".
        final String versionPackage = version.replaceAll("\\.", "").toLowerCase();
        final String path = MessageFormat.format(theRB.getString("SCFMetaDataPath"), versionPackage);
        return getRAMLMetaDataFileByPath(path);

    }

    /**
     * @param path
     *            .
     * @return meta data.
     */
    public static final RAMLMetaDataFile getRAMLMetaDataFileByPath(final String path) {
        // The lookup and the put are separate steps, so two threads that both miss may each load
        // the file; the map keeps whichever put runs last. A failed load caches nothing and
        // returns null, so a later call tries again.
        RAMLMetaDataFile mdFile = metaDataCache.get(path);
        if (mdFile == null) {
            try {
                mdFile = new RAMLMetaDataFile(ProductSpecificProperties.class.getClassLoader().getResourceAsStream(path));
                metaDataCache.put(path, mdFile);
            } catch (Exception e) {
                Logger.getLogger(ProductSpecificProperties.class).fatal("Failed to create metadata file.", e);
            }
        }
        return mdFile;
    }

    /**
     * Strips the class name prefix from the last part of the dist name.
     */
    public static String createId(final String distName, final String className) {
        // Works on the last path segment only. For example, "MRBTS-1/BTSSC-5" with class "BTSSC"
        // yields "/BTSSC-5", then "5". A name without "/" such as "BTSSC-5" also yields "5". The
        // class name is used as a regular expression by replaceFirst.
        if (distName.indexOf("/") == -1) {
            return distName.replaceFirst(className + "-", "");
        }
        String idSection = distName.substring(distName.lastIndexOf("/"));
        return idSection.replaceFirst("/" + className + "-", "");
    }

    /**
     * @return the isnewLTEMOExist
     */
    public static boolean isNewLTEMOExist() {
        return isnewLTEMOExist;
    }

    /**
     * @param isExist
     *            the isnewLTEMOExist to set
     */
    public static void setNewLTEMOExist(final boolean isExist) {
        isnewLTEMOExist = isExist;
    }

    /**
     * The version comes from the first MO of the file's first cmData. WN versions return with
     * nothing removed. "LL" is rewritten to "LN" so that the LN metadata path is used, and a
     * missing metadata file also leaves the data untouched. Any exception stops the loop and is
     * logged without its stack trace, keeping the removals already made.
     */
    public static void removeNotCommissionableObjects(final RAMLCMData cmData) {
        try {
            RAMLManagedObject originalObject;
            RAMLMetaManagedObject metaObj;
            RAMLCMData cmdData = cmData.getRAMLFile().getCMData().get(0);
            // String.valueOf turns a null version into "null", which is then looked up as a
            // metadata path.
            String version = String.valueOf(cmdData.getMOs().get(0).getVersion());
            if (version.toUpperCase().startsWith("WN")) {
                return;
            }
            if (version.toUpperCase().startsWith("LL")) {
                version = version.replace("LL", "LN");
            }
            RAMLMetaDataFile origianlMeta = getMetadataFileBySCFVersion(version);
            if (origianlMeta == null) {
                return;
            }
            final List<RAMLManagedObject> Mos = cmData.getMOs();
            // Walks backwards so that removing the current MO does not shift the indexes still to
            // be visited.
            for (int i = Mos.size() - 1; 0 <= i; i--) {
                originalObject = Mos.get(i);
                // FTM related objects are not removed
                if (originalObject.getDistName().contains("FTM")) {
                    continue;
                }
                metaObj = origianlMeta.getMetaManagedObject(originalObject.getMOClass());
                if (isRAMLObjectSetBySystem(originalObject, metaObj)) {
                    cmData.removeMO(originalObject); // Remove MO which is set
                                                     // by the system
                } else { // remove the lists and parameters which is set by the
                         // system
                    final Iterator listIterator = originalObject.getLists().iterator();
                    while (listIterator.hasNext()) {
                        final Object listObj = (RAMLList) listIterator.next();
                        final RAMLList list = (RAMLList) listObj;
                        if (isRAMLObjectSetBySystem(list, metaObj)) {
                            originalObject.removeList(list.getName());
                        }
                    }
                    final Iterator paramIterator = originalObject.getParameters().iterator();
                    while (paramIterator.hasNext()) {
                        final Object paramObj = (RAMLParameter) paramIterator.next();
                        final RAMLParameter parameter = (RAMLParameter) paramObj;
                        if (isRAMLObjectSetBySystem(parameter, metaObj)) {
                            originalObject.removeParameter(parameter.getName());
                        }
                    }
                    // remove the MO, if the operation is update and has no
                    // attribute, no child MO and no list
                    final List<RAMLManagedObject> childMO = originalObject.getChildMOs();
                    // After stripping, an update MO left with no children, parameters or lists is
                    // removed as well.
                    if (childMO.isEmpty() && "update".equals(originalObject.getOperation())
                            && originalObject.getParameters().size() == 0 && originalObject.getLists().size() == 0) {
                        cmData.removeMO(originalObject);
                    }
                }
            }

        } catch (Exception e) {
            theLogger.error("Error happened in removeNotCommissionableObjects()!");
        }
    }

    /**
     * An MO is judged by its class's instance parameter, and a list or parameter by the metadata
     * entry with its name. Any exception, such as a null metaManagedObject, gives false, so the
     * item is kept.
     */
    private static boolean isRAMLObjectSetBySystem(final Object ramlObj, final RAMLMetaManagedObject metaManagedObject) {
        boolean isSetBySystem = false;

        try {
            if (ramlObj instanceof RAMLManagedObject) {
                isSetBySystem = metaManagedObject.getInstanceParameter().isSetByTheSystem();
            }
            if (ramlObj instanceof RAMLList) {
                final RAMLMetaParameter p = metaManagedObject.getMetaParameter(((RAMLList) ramlObj).getName());
                isSetBySystem = p.isSetByTheSystem();
            } else if (ramlObj instanceof RAMLParameter) {
                final RAMLMetaParameter p = metaManagedObject.getMetaParameter(((RAMLParameter) ramlObj).getName());
                isSetBySystem = p.isSetByTheSystem();
            }
        } catch (Exception ex) {
            isSetBySystem = false;
        }
        return isSetBySystem;
    }
}
