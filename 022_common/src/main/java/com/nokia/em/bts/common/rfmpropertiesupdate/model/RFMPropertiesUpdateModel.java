/*
 * Holds one ProductEntry per product work directory, merges or deletes RFM plugin units in them,
 * and reports the outcome to BPFPropertiesUpdateListener objects. initialize must run first: it
 * builds myProductEntries, loading for each work path a normal entry read from the bpf file inside
 * the product jar, the installed plugin entries and the current entry. Plugin entries queued
 * through addNewPluginBTSPropertiesEntry are later folded into the current entries by
 * mergeRFMProperties, after dropping units the normal entry already has; deleteRFMProperties
 * removes units by product code. Both paths write each modified product with writeProductsToFiles
 * and then call exactly one notify method.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesConstants;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.BTSPropertiesEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.ModifiableBTSProperties;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.ProductEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.UnitEntry;
import com.nokia.em.poseidon.frameworks.model.PropertyModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;

public class RFMPropertiesUpdateModel extends PropertyModel {

    /**
     * Folder inside the product jar that holds the bpf file; readZipFile compares entry names
     * against this prefix plus the file name, so the trailing slash is part of the match.
     */
    private static final String TRUNK_BPF_FOLDER = "bpf/";

    private File myTempRFMFilePath;

    /**
     * Listeners in registration order; each notify method calls all of them in that order.
     */
    private List<BPFPropertiesUpdateListener> myUpdateListeners;

    protected Logger myLogger;

    /**
     * Products keyed by the name of their work path directory; unit entries carry the same name as
     * their used-in version, which lets deleteRFMProperties find their product.
     */
    protected Map<String, ProductEntry> myProductEntries;

    /**
     * Plugin entries waiting to be merged; mergeRFMProperties reads them but does not clear the
     * list, and the setter replaces the list object itself.
     */
    protected List<BTSPropertiesEntry> myNewPluginBTSPropertiesEntries;

    /**
     * Names of products written by the last writeProductsToFiles call; cleared at the start of
     * each call and handed out as the live list, not a copy.
     */
    protected List<String> myLatestSuccessMergedProducts = new ArrayList<String>();

    /**
     * @return the updateListener
     */
    public List<BPFPropertiesUpdateListener> getUpdateListeners() {
        return myUpdateListeners;
    }

    /**
     * @param updateListener the updateListener to set
     */
    public void addUpdateListeners(final BPFPropertiesUpdateListener updateListener) {

        // contains uses equals, so a listener already present is not added again and is not
        // notified twice.
        final boolean existed = myUpdateListeners.contains(updateListener);

        if (!existed) {

            myUpdateListeners.add(updateListener);
        }

    }

    public RFMPropertiesUpdateModel() {

        myLogger = Logger.getLogger(RFMPropertiesUpdateModel.class);
        myUpdateListeners = new ArrayList<BPFPropertiesUpdateListener>();
        myProductEntries = new HashMap<String, ProductEntry>();
        myNewPluginBTSPropertiesEntries = new ArrayList<BTSPropertiesEntry>();

    }

    /**
     * Returns true as soon as one work path has RFM files under its RFMPlugin/RFMPlugin subfolder,
     * and false for an empty list or when none has any.
     */
    public boolean hasPluginInstalled(final List<File> workPaths) {

        for (final File workPath : workPaths) {

            final File pluginPathFile =
                    new File(workPath.getAbsolutePath() + RFMPropertiesConstants.SEPERATOR
                            + "RFMPlugin" + RFMPropertiesConstants.SEPERATOR
                            + "RFMPlugin");
            final List<File> rfmFiles = RFMPropertiesUpdateUtil.getRFMFiles(pluginPathFile);

            if (rfmFiles != null && !rfmFiles.isEmpty()) {

                return true;

            }
        }
        return false;

    }

    /**
     * Builds one ProductEntry per work path, named by the directory name; a null list is ignored,
     * and a later path with the same name replaces the earlier entry. Entries from an earlier call
     * are kept, not cleared.
     */
    public void initialize(final List<File> workPaths) {

        if (workPaths != null) {

            for (final File workPath : workPaths) {

                final String productName = workPath.getName();
                final ProductEntry productEntry = new ProductEntry();
                productEntry.setProductName(productName);
                productEntry.setWorkPath(workPath);
                // Load normal BTS properties from jar&bpf
                productEntry.setNormalBTSPropertiesEntry(this.loadNormalBTSProperties(workPath, RFMPropertiesUpdateUtil
                        .getCurrentBTSPropertiesFile(workPath)));

                // Load all plugin BTS properties
                final List<BTSPropertiesEntry> installedBTSPropertiesEntries = this.loadInstalledPluginBTSProperties(
                        workPath, RFMPropertiesUpdateUtil.getInstalledPluginBTSPropertiesFile(workPath));
                productEntry.setInstalledPluginBTSPropertiesEntries(installedBTSPropertiesEntries);

                // Load current BTS properties
                productEntry.setCurrentBTSPropertiesEntry(this.loadCurrentBTSProperties(workPath,
                        RFMPropertiesUpdateUtil.getCurrentBTSPropertiesFile(workPath)));
                myProductEntries.put(productName, productEntry);
            }

        }

    }

    /**
     * True once initialize has stored at least one product, so an empty or null work path list
     * leaves it false.
     */
    public boolean isInitialized() {
    	return !myProductEntries.isEmpty();
    }

    /**
     * Returns a copy of the keys in HashMap order, which is unspecified.
     */
    public List<String> getProductNames() {
        return new ArrayList<String>(myProductEntries.keySet());
    }

    public List<String> getLatestSuccessProductNames() {
        return myLatestSuccessMergedProducts;
    }

    /**
     * Reads every RFM file under pluginPathFile and turns each one that loads into an entry; files
     * that fail to load or give no entry are skipped. When the folder yields no RFM files it is
     * created with mkdirs. A null folder gives an empty list.
     */
    protected List<BTSPropertiesEntry> loadInstalledPluginBTSProperties(final File workPath,
            final File pluginPathFile) {

        final List<BTSPropertiesEntry> installedPlugins = new ArrayList<BTSPropertiesEntry>();

        if (pluginPathFile != null) {

            final List<File> rfmFiles = RFMPropertiesUpdateUtil.getRFMFiles(pluginPathFile);

            if (rfmFiles == null || rfmFiles.isEmpty()) {

                pluginPathFile.mkdirs();

            }

            for (final File rfmFile : rfmFiles) {

                final ModifiableBTSProperties BTSProperties = RFMPropertiesUpdateUtil.loadRFMProperties(rfmFile);

                if (BTSProperties != null) {

                    final BTSPropertiesEntry entry = this.createRFMEntry(rfmFile, workPath, BTSProperties);

                    if (entry != null) {

                        installedPlugins.add(entry);

                    }
                }
            }
        }

        return installedPlugins;
    }

    /**
     * Uses the current properties file as it is only when it gives an entry with a non-empty
     * release date and at least one unit; otherwise falls back to the normal properties from the
     * product jar. A null file gives null.
     */
    protected BTSPropertiesEntry loadCurrentBTSProperties(final File workPath, final File currentBTSPropertiesFile) {

        if (currentBTSPropertiesFile != null) {
            final ModifiableBTSProperties BTSProperties = RFMPropertiesUpdateUtil
                    .loadRFMProperties(currentBTSPropertiesFile);
            final BTSPropertiesEntry entry = this.createRFMEntry(currentBTSPropertiesFile, workPath, BTSProperties);
            if (entry == null
                    || (entry.getReleaseDate() == null || entry.getReleaseDate().isEmpty() || entry.getUnits()
                            .isEmpty())) {
                // Load normal properties
                return loadNormalProperties(workPath, currentBTSPropertiesFile);
            } else
                return entry;
        } else {
            return null;
        }
    }

    /**
     * The file's content is not read here: with a non-null file the bpf is read from the product
     * jar, and the file only supplies the path recorded in the entry.
     */
    protected BTSPropertiesEntry loadNormalBTSProperties(final File workPath, final File currentBTSPropertiesFile) {

        if (currentBTSPropertiesFile != null) {

            // Load normal properties
            return loadNormalProperties(workPath, currentBTSPropertiesFile);

        } else {

            return null;
        }
    }

    /**
     * Derives the jar name and bpf file name from the product version, then reads bpf/ plus that
     * file name out of the jar in the work path; if the jar or entry cannot be read, readZipFile
     * returns null and so does createRFMEntry.
     */
    private BTSPropertiesEntry loadNormalProperties(final File workPath, final File currentBTSPropertiesFile) {

        // Load normal properties
        final String productVersion = RFMPropertiesUpdateUtil.getProductVersion(workPath);
        final String jarName = RFMPropertiesUpdateUtil.getJarName(productVersion);

        final String bpfFileName = RFMPropertiesUpdateUtil.getBpfFileName(productVersion);

        final String zipFile = getProjectJarPath(workPath, jarName);

        final String bpfFilePath = TRUNK_BPF_FOLDER + bpfFileName;

        final ModifiableBTSProperties BTSProperties = readZipFile(zipFile, bpfFilePath);

        return this.createRFMEntry(currentBTSPropertiesFile, workPath, BTSProperties);
    }

    private String getProjectJarPath(final File workPath, final String jarName) {

        return (workPath.getAbsolutePath() + RFMPropertiesConstants.SEPERATOR + jarName);

    }

    /**
     * Scans all entries of the zip and parses the non-directory entry whose name equals
     * relativeFilePath exactly. Returns null when no entry matches or when an IOException or
     * XMLStreamException occurs; those are only logged at debug level, so callers must check for
     * null.
     */
    public ModifiableBTSProperties readZipFile(final String zipFilePath, final String relativeFilePath) {

        ModifiableBTSProperties normalBpfProperties = null;

        ZipFile zipFile = null;
        BufferedInputStream bis = null;
        try {
            zipFile = new ZipFile(zipFilePath);

            final Enumeration<? extends ZipEntry> e = zipFile.entries();

            ZipEntry entry = null;

            while (e.hasMoreElements()) {

                entry = e.nextElement();

                if (!entry.isDirectory()) {

                    if (entry.getName().equals(relativeFilePath)) {

                        bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        normalBpfProperties = new ModifiableBTSProperties(bis);
                        bis.close();
                    }
                }
            }

        } catch (final IOException e) {

            Logger.getLogger(RFMPropertiesUpdateUtil.class).debug("Failed to loadNormalProperties.", e);

        } catch (final XMLStreamException e1) {

            Logger.getLogger(RFMPropertiesUpdateUtil.class).debug("Failed to loadNormalProperties.", e1);

        } finally {

            // Runs on success and failure alike, so the zip file is closed whichever way the try
            // block ends.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (final IOException ex) {

                    Logger.getLogger(RFMPropertiesUpdateUtil.class).debug(
                            "Failed to close input stream, loadNormalProperties.", ex);
                }
            }

            if (bis != null) {

                try {
                    bis.close();
                } catch (final IOException ex) {

                    Logger.getLogger(RFMPropertiesUpdateUtil.class).debug(
                            "Failed to close input stream, loadNormalProperties. ", ex);
                }

            }
        }

        return normalBpfProperties;

    }

    /**
     * For each pending plugin entry, finds the product by the name of the entry's working path and
     * skips entries with no product. Units the normal entry already has are stripped from the
     * plugin entry itself; whatever remains is added to the current entry and the plugin is
     * recorded as installed. With nothing to write, writeProductsToFiles returns true and success
     * is reported.
     */
    public void mergeRFMProperties() {

        final List<ProductEntry> modifiedProducts = new ArrayList<ProductEntry>();

        ProductEntry productEntry = null;

        for (final BTSPropertiesEntry newPluginEntity : myNewPluginBTSPropertiesEntries) {

            final File workPath = newPluginEntity.getWorkingPath();
            final String productName = workPath.getName();
            productEntry = myProductEntries.get(productName);

            if (productEntry != null) {

                // Remove the exist units which loaded from jar and bpf
                final BTSPropertiesEntry normalPropertiesEntry = productEntry.getNormalBTSPropertiesEntry();
                // This changes newPluginEntity in place, so its unit list stays reduced for any
                // later use of the pending entry.
                removeExistCommonElement(newPluginEntity, normalPropertiesEntry);

                if (!newPluginEntity.getAllHwResource().isEmpty()) {
                    final BTSPropertiesEntry currentPropertiesEntry = productEntry.getCurrentBTSPropertiesEntry();
                    currentPropertiesEntry.addHwResource(newPluginEntity.getAllHwResource());
                    productEntry.addInstalledPluginBTSPropertiesEntry(newPluginEntity);

                    // A product touched by several plugin entries is still written only once.
                    if (!modifiedProducts.contains(productEntry)) {

                        modifiedProducts.add(productEntry);

                    }

                }
            }

        }
        if (writeProductsToFiles(modifiedProducts)) {

            this.notifyBpfPropertiesMergerSuccess();

        } else {

            this.notifyBpfPropertiesMergerFailed();

        }
    }

    /**
     * Writes products in list order and stops at the first failure, returning false; names of
     * products written before it stay in myLatestSuccessMergedProducts. For example, with A, B, C
     * where B fails, the list holds only A and C is not written. An empty list returns true.
     */
    protected boolean writeProductsToFiles(final List<ProductEntry> modifiedProducts) {

        myLatestSuccessMergedProducts.clear();

        boolean isWriteSuccess = true;

        for (final ProductEntry product : modifiedProducts) {

            if (!product.writeToFile()) {

                isWriteSuccess = false;
                break;

            }

            myLatestSuccessMergedProducts.add(product.getProductName());

        }

        return isWriteSuccess;

    }

    /**
     * Collects product codes of plugin units that the normal entry also has and deletes them from
     * the plugin entry in one call. For example a TX unit whose code is also in the jar stays,
     * while a unit of another type with such a code is removed; a unit with a null type is checked
     * like other types.
     */
    private void removeExistCommonElement(final BTSPropertiesEntry newPluginEntity,
            final BTSPropertiesEntry normalPropertiesEntry) {

        final List<String> existCommonHWResources = new ArrayList<String>();

        final List<HWResource> hwResources = newPluginEntity.getAllHwResource();

        for (final HWResource hwResource : hwResources) {

            // These unit types are always kept in the plugin
            final String unitType = hwResource.getUnitType();
            if (unitType != null
                    && (unitType.equals("CORE_FR") || unitType.equals("FR")
                            || unitType.equals("RX") || unitType
                            .equals("TX"))) {

                continue;

            } else {

                final String productCode = hwResource.getProductCode();

                final HWResource existHWResource = normalPropertiesEntry.getHWResourceByProductCode(productCode);

                if (null != existHWResource) {

                    existCommonHWResources.add(productCode);

                }

            }

        }

        newPluginEntity.deleteHwResource(existCommonHWResources);

    }

    public void clearEmptyProducts() {

    }

    /**
     * Looks up each unit's product by its used-in version, which createRFMEntry fills with the
     * work path directory name; units with no matching product are skipped. As with merge, each
     * product is written once and one delete notification follows, success also when nothing
     * changed.
     */
    public void deleteRFMProperties(final List<UnitEntry> removeUnits) {

        final List<ProductEntry> modifiedProducts = new ArrayList<ProductEntry>();

        for (final UnitEntry unitEntry : removeUnits) {

            final String usedInBTSSMVersion = unitEntry.getUsedInBTSSMVersions();
            final ProductEntry productEntry = myProductEntries.get(usedInBTSSMVersion);

            if (productEntry != null) {

                this.executeDelete(modifiedProducts, unitEntry, productEntry);

            }

        }
        if (writeProductsToFiles(modifiedProducts)) {

            this.notifyBpfPropertiesDeleteSuccess();

        } else {

            this.notifyBpfPropertiesDeleteFailed();

        }

    }

    /**
     * First replaces the product's current entry with a fresh load of the normal bpf from the
     * product jar, then removes the unit's product code. The reload runs once per unit, so for two
     * units of one product it happens twice, each time before that unit's removal.
     */
    protected void executeDelete(final List<ProductEntry> modifiedProducts, final UnitEntry unitEntry,
            final ProductEntry productEntry) {

        final List<String> removedHWResource = new ArrayList<String>();
        removedHWResource.add(unitEntry.getProdCode());

        final File workPath = productEntry.getWorkPath();

        // Refresh current working BTSProperties
        productEntry.setCurrentBTSPropertiesEntry(this.loadNormalBTSProperties(workPath,
                RFMPropertiesUpdateUtil.getCurrentBTSPropertiesFile(workPath)));

        productEntry.removeUnits(removedHWResource);

        if (!modifiedProducts.contains(productEntry)) {

            modifiedProducts.add(productEntry);

        }

    }

    /**
     * Joins distinct radio unit names of all pending plugin entries with a comma and space, in
     * first-seen order. For units A, B, A the loop builds "A, B, " and the cut at the last comma
     * gives "A, B"; with no units it returns an empty string.
     */
    public String generateNewUnitNameToShow() {

        String unitNames = "";

        final List<String> existUnit = new ArrayList<String>();

        for (final BTSPropertiesEntry entry : this.getNewPluginBTSPropertiesEntries()) {

            for (final UnitEntry unit : entry.getRadioUnits()) {

                final String name = unit.getName();

                if (!existUnit.contains(name)) {

                    existUnit.add(name);

                    unitNames = unitNames + name + "," + " ";

                }

            }
        }

        // Strip the trailing separator, if any unit was added
        if (!unitNames.isEmpty()) {
            unitNames = unitNames.substring(0, unitNames.lastIndexOf(","));
        }

        return unitNames;

    }

    /**
     * @return the tempRFMFilePath
     */
    public File getTempRFMFilePath() {
        return myTempRFMFilePath;
    }

    /**
     * @param tempRFMFilePath the tempRFMFilePath to set
     */
    public void setTempRFMFilePath(final File tempRFMFilePath) {

        this.myTempRFMFilePath = tempRFMFilePath;

    }

    /**
     * @return the newPluginBTSPropertiesEntries
     */
    public List<BTSPropertiesEntry> getNewPluginBTSPropertiesEntries() {
        return myNewPluginBTSPropertiesEntries;
    }

    /**
     * @param newPluginBTSPropertiesEntries the newPluginBTSPropertiesEntries
     *            to set
     */
    public void setNewPluginBTSPropertiesEntries(final List<BTSPropertiesEntry> newPluginBTSPropertiesEntries) {
        this.myNewPluginBTSPropertiesEntries = newPluginBTSPropertiesEntries;
    }

    /**
     * Skips an entry whose file path and working path both equal those of one already queued, so
     * the same plugin file for the same product is queued once; the same file for another product
     * is still added.
     */
    public void addNewPluginBTSPropertiesEntry(final BTSPropertiesEntry newPluginBTSPropertiesEntry) {
        boolean toAdd = true;
        final String newPluginFilePath = newPluginBTSPropertiesEntry.getFilePath();
        final File newPluginWorkingPath = newPluginBTSPropertiesEntry.getWorkingPath();
        for (final BTSPropertiesEntry plugin : myNewPluginBTSPropertiesEntries) {
            final String filePath = plugin.getFilePath();
            final File workingPath = plugin.getWorkingPath();
            if (filePath.equals(newPluginFilePath) && workingPath.equals(newPluginWorkingPath)) {
                toAdd = false;
                break;
            }
        }
        if (toAdd) {
            this.myNewPluginBTSPropertiesEntries.add(newPluginBTSPropertiesEntry);
        }
    }

    public ProductEntry getProductEntry(final String name) {
        return myProductEntries.get(name);
    }

    /**
     * Copies the map values into a new list, so changing the list does not change the map; order
     * follows the HashMap.
     */
    public List<ProductEntry> getAllProductEntries() {
        final List<ProductEntry> products = new ArrayList<ProductEntry>();
        final Collection<ProductEntry> productEntries = myProductEntries.values();
        for (final ProductEntry productEntry : productEntries) {
            products.add(productEntry);
        }
        return products;
    }

    /**
     * Concatenates the installed plugin entries of all products into a new list.
     */
    public List<BTSPropertiesEntry> getAllInstalledPluginBTSPropertiesEntries() {
        final List<BTSPropertiesEntry> installedPlugins = new ArrayList<BTSPropertiesEntry>();
        final List<ProductEntry> productEntries = getAllProductEntries();
        for (final ProductEntry productEntry : productEntries) {
            installedPlugins.addAll(productEntry.getInstalledPluginBTSPropertiesEntries());
        }
        return installedPlugins;
    }

    /**
     * Returns null when BTSProperties is null; otherwise file must be non-null, as its path is
     * parsed into the entry's file path. Each HWResource becomes one UnitEntry named by
     * generateUnitName, tagged with the work path directory name as its product, and marked not
     * obsolete.
     */
    public BTSPropertiesEntry createRFMEntry(final File file, final File workPath,
            final ModifiableBTSProperties BTSProperties) {

        BTSPropertiesEntry entry = null;
        if (BTSProperties != null) {
            entry = new BTSPropertiesEntry(BTSProperties);

            if (BTSProperties != null) {

                final String filePath = RFMPropertiesUpdateUtil.parseFilePath(file.getPath());
                entry.setWorkingPath(workPath);
                entry.setFilePath(filePath);
                entry.setReleaseDate(BTSProperties.getReleaseDate());
                entry.setSWReleases(BTSProperties.getSwReleases());

                final List<UnitEntry> units = new ArrayList<UnitEntry>();
                final List<HWResource> hwResources = BTSProperties.getHWResources();
                UnitEntry unitEntry = null;

                for (final HWResource hwResource : hwResources) {

                    unitEntry = new UnitEntry();

                    unitEntry.setName(RFMPropertiesUpdateUtil.generateUnitName(hwResource));
                    unitEntry.setUsedInBTSSMVersion(workPath.getName());
                    unitEntry.setProdCode(hwResource.getProductCode());
                    unitEntry.setType(hwResource.getUnitType());
                    unitEntry.setIsObsolete(false);
                    units.add(unitEntry);

                }
                entry.setUnits(units);

            }
        }
        return entry;

    }

    /**
     * Notifies the listeners that the merge succeeded
     */
    public void notifyBpfPropertiesMergerSuccess() {

        for (final BPFPropertiesUpdateListener updateListener : myUpdateListeners) {

            updateListener.bpfPropertiesMergerSuccess();

        }
    }

    /**
     * Like the other notify methods, calls each listener in registration order on the caller's
     * thread.
     */
    public void notifyBpfPropertiesMergerFailed() {

        for (final BPFPropertiesUpdateListener updateListener : myUpdateListeners) {

            updateListener.bpfPropertiesMergerFailed();

        }
    }

    public void notifyBpfPropertiesDeleteSuccess() {

        for (final BPFPropertiesUpdateListener updateListener : myUpdateListeners) {

            updateListener.bpfPropertiesDeleteSuccess();

        }
    }

    public void notifyBpfPropertiesDeleteFailed() {

        for (final BPFPropertiesUpdateListener updateListener : myUpdateListeners) {

            updateListener.bpfPropertiesDeleteFailed();

        }
    }

}
