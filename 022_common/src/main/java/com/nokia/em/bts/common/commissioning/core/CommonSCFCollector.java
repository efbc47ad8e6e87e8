package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * SCFCollector. Collects all the required files(.raml/...) and put in stack.
 * <ul>
 * <li>Save all the files in temporary directory.</li>
 * </ul>
 */
public class CommonSCFCollector implements SCFCollector {

    protected Logger myLogger;
    private File mySaveDir;
    private List<File> myTempFiles;
    private Map<RAMLCMData, List<RAMLManagedObject>> originalCMDatas = new HashMap<RAMLCMData, List<RAMLManagedObject>>();
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * {@inheritDoc}
     */
    public List<File> collectSCF(List<RAMLFile> controlFlags) {
        // Each top level object of the given files is one entry to combine.
        List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
        for (RAMLFile file : controlFlags) {
            for (RAMLCMData cmData : file.getCMData()) {
                for (RAMLManagedObject mo : cmData.getMOs()) {
                    if (mo.getParentMO() == null) {
                        entries.add(new RAMLEntry(mo));
                    }
                }
            }
        }
        // A new list and a new temporary directory are made on each call; earlier files are no
        // longer tracked for clearing.
        myTempFiles = new ArrayList<File>();
        createTempDir();
        myTempFiles.addAll(parseProductSpecificFiles());
        File combinedFile = parseCommonFile(entries);

        if (combinedFile != null) {
            // The combined file is always first in the result, before product specific files.
            myTempFiles.add(0, combinedFile); // common file first, then all the rest
        }
        return new ArrayList<File>(myTempFiles);
    }

    /**
     * Parse physical SCF files.
     * <ul>
     * <li>PlanID = 3221225472</li>
     * <li>Configuration Type = plan</li>
     * <li>Scope ID = all, unless an entry defines another scope</li>
     * </ul>
     */
    public File parseCommonFile(List<RAMLEntry> entries) {
        RAMLFile ramlFile = new RAMLFile();
        RAMLCMData cmData = ramlFile.createCMData();

        // The plan id is used both as the CM data id and in the file name.
        String planId = String.valueOf(3221225472L);
        cmData.setAttribute("type", "plan");
        cmData.setAttribute("id", planId);
        cmData.setAttribute("scope", "all");

        String fileName = getFileName(planId, entries);
        final File file = new File(getSaveDir(), fileName);
        file.deleteOnExit();
        myLogger.debug("Start to puts BTS and TRS scf data into one RAML file.");
        for (RAMLEntry entry : entries) {
            RAMLCMData entryCMData = entry.getRootObject().getCMData();
            // header and metadata are taken from non-FTM entries, or from the only entry
            if (!entry.getRootElementClassName().contains("FTM") || entries.size() == 1) {
                cmData.setHeader(entryCMData.getHeader());
                ramlFile.addMetaData(entryCMData.getMetaData());
            }
            List<RAMLManagedObject> mos = entryCMData.getMOs();
            // getMOs may detach the MOs when they are added to the combined data; they are stored
            // here so reBoundCMData can return them.
            originalCMDatas.put(entryCMData, mos);
            myLogger.trace(mos.size() + " MOs found for:" + entry.getRootElementClassName() + "\n" + entryCMData.getMOs().toString());
            // Any scope other than "all" overrides the default; with several, the last one wins.
            if (entryCMData.getAttribute("scope") != null && !"all".equals(entryCMData.getAttribute("scope"))) {
                cmData.setAttribute("scope", entryCMData.getAttribute("scope"));
            }
            for (RAMLManagedObject managedObject : mos) {
                // MOs whose name contains LMBTS are logged and never written.
                if (managedObject.getDistName().indexOf("LMBTS") >= 0) {
                    myLogger.error(managedObject.getDistName() + " is not valid MO.");
                } else {
                    // Non-FTM entries drop MOs whose name contains FTM; FTM entries keep all their
                    // MOs.
                    if ((!entry.getRootElementClassName().contains("FTM") && managedObject.getDistName().indexOf("FTM") < 0)
                            || (entry.getRootElementClassName().contains("FTM"))) {
                        cmData.addMO(managedObject);
                    }
                }
            }
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            ramlFile.writeTo(output);
        } catch (final Exception e) {
            myLogger.error("Error writing RAML to File.", e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (final IOException e) {
                    myLogger.debug("Failed to close output stream.", e);
                }
            }
        }
        // Runs after writing, whatever its outcome.
        reBoundCMData();

        return file;
    }

    /**
     * Adds the collected MOs back to their original CM data.
     */
    private void reBoundCMData() {
        for (RAMLCMData originalCMData : originalCMDatas.keySet()) {
            List<RAMLManagedObject> mos = originalCMDatas.get(originalCMData);
            for (RAMLManagedObject managedObject : mos) {
                originalCMData.addMO(managedObject);
            }
        }
        originalCMDatas.clear();
    }

    @Deprecated
    public void clearTempFiles() {
        if (myTempFiles != null) {
            for (File file : myTempFiles) {
                if (file.exists() && !file.delete()) {
                    file.deleteOnExit();
                }
            }
            myTempFiles.clear();
        }
        if (mySaveDir != null && mySaveDir.exists() && !mySaveDir.delete()) {
            mySaveDir.deleteOnExit();
        }
    }

    /**
     * Parse non standard SCF files like for example PIU packages. Have to be overwritten by products.
     * 
     * @return List with all the additional files.
     */
    public List<File> parseProductSpecificFiles() {
        return new ArrayList<File>();
    }

    /**
     * Returns the BTS id taken from the first entry, or null if there are no entries.
     */
    protected Object getBTSId(List<RAMLEntry> entries) {
        if (entries.size() > 0) {
            return getBTSIDFromEntry(entries.get(0));
        }
        return null;
    }

    private void createTempDir() {
        // The directory is named after the current time in milliseconds inside the system
        // temporary directory.
        mySaveDir = new File(System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + System.currentTimeMillis());
        if (!mySaveDir.mkdir()) {
            myLogger.error("Can not create temporary dir for SCF collection: " + mySaveDir.getAbsolutePath()
                    + ". There will be imposible to store any file there.");
        }
        // Deletion on exit works only if the directory is empty by then.
        mySaveDir.deleteOnExit();
    }

    /**
     * Provides file name of real physical file saved (or going to be saved)
     * 
     * @param planId
     * @param entries
     * @return file name
     */
    private String getFileName(String planId, List<RAMLEntry> entries) {
        final BTSSMVendorHandler handler = PoseidonRuntime.getRuntime().getService(BTSSMVendorHandler.class);
        boolean vendor = false;
        if (handler != null) {
            vendor = handler.isVendorCommissioningActivate();
        }
        String base = "";
        if (vendor) {
            base = SupportedSCFTypes.FILE_NAME_TEMPLATE_VENDOR_DNL;
        } else {
            base = SupportedSCFTypes.FILE_NAME_TEMPLATE_SCF_DNL;
        }

        // The template gets the BTS id as argument 0 and the plan id as argument 1.
        return MessageFormat.format(base, getBTSId(entries), planId);
    }

    /**
     * Temporary directory where all the file are saved
     * 
     * @return temporary directory where all the file are saved
     */
    public File getSaveDir() {
        return mySaveDir;
    }

    /**
     * Returns BTS Id from entry
     * 
     * @param btsEntry BTS Entry
     * @return BTS Id
     */
    public String getBTSIDFromEntry(RAMLEntry btsEntry) {
        String distName = btsEntry.getRootObject().getDistName();
        // The id starts one character after the root product name, skipping the separator, and
        // ends at the next slash or the end of the name.
        int startIndex = distName.indexOf(myRB.getString("Root_Product_Name")) + myRB.getString("Root_Product_Name").length() + 1;
        int endIndex = distName.indexOf("/", startIndex);
        if (endIndex < 0) {
            endIndex = distName.length();
        }
        return distName.substring(startIndex, endIndex);
    }

    /** {@inheritDoc} */
    public void start() {
        this.myLogger = Logger.getLogger(getClass());
    }

    /** {@inheritDoc} */
    public void stop() {
        clearTempFiles();
    }
}
