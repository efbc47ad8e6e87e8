package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.desc.SystemDescription;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.xml.ObjectLoader;
import com.nokia.widgets.systeminfo.SystemInfoInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Offline model representation for Poseidon Snapshot Dialog. This model is filled from a snapshot directory on local
 * disk.
 * 
 */
public class PSnapshotFileModel {
    /**
     * Name for settings owner
     */
    private static final String SETTINGS_OWNERNAME = "snapshot";
    /**
     * Directory file where the SCF can be found
     */
    private File mySnapshotDirFile;
    /**
     * Settings of the snapshot
     */
    private PSettings mySettings;
    /**
     * Model for snapshots information dialog
     */
    private SnapshotInfo mySnapshotInfo;
    /**
     * System information stored in the snapshot
     */
    private SystemInfoInterface mySystemInfo;
    /**
     * Logger to be used in this class
     */
    private Logger myLogger;

    /**
     * Constructor. Sets up internal data using the given directory.
     * 
     * @param snapshotFile
     *            directory from where snapshot data will be read.
     * @param snapshotFileName
     *            name of the snapshot file.
     */
    public PSnapshotFileModel(final File snapshotFile, final String snapshotFileName) {
        // The name given in snapshotFileName is only stored on the SnapshotInfo; files are looked
        // up inside this directory.
        this.mySnapshotDirFile = snapshotFile;

        this.myLogger = Logger.getLogger(getClass());

        // A plain file or a missing path is refused before any settings or description are read.
        if (!this.mySnapshotDirFile.isDirectory()) {
            throw new IllegalArgumentException("The model can only be created from a directory");
        }

        // Settings and info may each come back null when the file is absent or cannot be read; the
        // constructor does not fail in that case.
        this.mySettings = createSettings("snapshot.properties", PSnapshotFileModel.SETTINGS_OWNERNAME);

        this.mySnapshotInfo = createSnapshotInfo(snapshotFileName);

        // System info exists only when the description loaded, so getSystemInformation may return
        // null.
        if (this.mySnapshotInfo != null) {
            this.mySystemInfo = new SnapshotSystemInfo(this.mySnapshotInfo.getSystemDescription());
        }
    }

    /**
     * Getter for system settings
     * 
     * @return map containing system settings
     */
    public PSettings getSettings() {
        return this.mySettings;
    }

    /**
     * Gets the system information.
     * 
     * @return system information data object.
     */
    public SystemInfoInterface getSystemInformation() {
        return this.mySystemInfo;
    }

    /**
     * Gets mediator snapshot data urls for mediator snapshot data customizers from the mediator snapshot data.
     * 
     * @return mediator system snapshot data urls for mediator snapshot data customizers
     */
    public Map<String, URL> getMediatorURLs() {
        // Each subdirectory of the snapshot directory counts as one mediator's data, keyed by the
        // directory name.
        final Map<String, URL> urlMap = new HashMap<String, URL>();

        String fileName;

        final String[] files = this.mySnapshotDirFile.list();

        // File.list() returns null on an I/O error or when the path is no longer a directory.
        if (files == null) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            fileName = files[i];

            final File file = new File(this.mySnapshotDirFile, fileName);

            if (file.isDirectory()) {
                try {
                    // A directory that cannot be turned into a URL is logged and skipped, so the
                    // map may hold fewer entries than there are subdirectories.
                    urlMap.put(fileName, file.toURI().toURL());
                } catch (final MalformedURLException exception) {
                    this.myLogger.error("Unable to create url from the snapshot", exception);
                }
            }
        }
        // An empty result is reported as null, not as an empty map, so callers must check for
        // null.
        if (urlMap.size() > 0) {
            return urlMap;
        }
        return null;
    }

    /**
     * Getter for snapshot information.
     * 
     * @return snapshot information
     */
    public SnapshotInfo getSnapshotInfo() {
        return this.mySnapshotInfo;
    }

    /**
     * Clears the data of the model.
     */
    public void clear() {
        // After clear the getters return null; the directory is kept but nothing is reloaded.
        this.mySettings = null;
        this.mySnapshotInfo = null;
        this.mySystemInfo = null;
    }

    /**
     * Reads snapshot settings from the given file of the snapshot directory.
     * 
     * @param filename
     *            settings file name.
     * @param ownerName
     *            name of the settings owner.
     * @return snapshot settings.
     */
    private PSettings createSettings(final String filename, final String ownerName) {
        // Returns null when the file is absent or loading fails, so callers never get half-loaded
        // settings.
        PSettings settings = null;
        FileInputStream fos = null;
        // Load settings
        final File settingsFile = getFile(filename);
        if (settingsFile != null) {
            settings = PSettings.getInstance(ownerName);
            try {
                fos = new FileInputStream(settingsFile);
                settings.load(fos);
                // The stream is closed only on success; when load throws, it is left open.
                fos.close();
            } catch (final IOException exception) {
                this.myLogger.error("Unable to load settings from snapshot", exception);
                settings = null;
            }
        }
        return settings;
    }

    /**
     * Created and returns snapshot information data object.
     * 
     * @return snapshot information data object.
     */
    private SnapshotInfo createSnapshotInfo(final String snapshotFileName) {
        SnapshotInfo info = null;
        final File descFile = getFile("snapshotDesc.xml");
        if (descFile != null) {
            // The loader is built from the package name of SnapshotInfo, so the description file
            // maps onto classes in that package.
            final ObjectLoader objectLoader = new ObjectLoader(SnapshotInfo.class.getPackage().getName());
            try {
                info = (SnapshotInfo) objectLoader.loadObject(descFile.toURI().toURL());
                // A description that loads as null makes this throw, and the catch below then
                // leaves info null.
                info.setFileName(snapshotFileName);
            } catch (final Exception exception) {
                // Any failure, including a bad cast or a malformed URL, is logged and turns into a
                // null result.
                this.myLogger.error("Unable to load settings from snapshot", exception);
                info = null;
            }
        }
        return info;
    }

    /**
     * Locates file inside the SCF.
     * 
     * @param fileName
     *            name of the file.
     * @return file description.
     */
    private File getFile(final String fileName) {

        final String[] files = this.mySnapshotDirFile.list();

        if (files == null) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            // Only an exact, case-sensitive name in the top level of the directory matches;
            // subdirectories are not searched.
            if (files[i].equals(fileName)) {
                return new File(this.mySnapshotDirFile.toString()
                        + System.getProperty("file.separator") + files[i]);
            }
        }
        return null;
    }

    /**
     * System information read from the snapshot description
     */
    private static class SnapshotSystemInfo implements SystemInfoInterface {
        private String myJava;
        private String myLocale;
        private String myCpu;
        private String myOs;
        private String myPath;
        private String myPatch;

        /**
         * Constructor of system information
         * 
         * @param systemInfo
         *            system information
         */
        public SnapshotSystemInfo(final SystemDescription systemInfo) {
            // Values are copied once, so later changes to the description are not seen here; a
            // null description throws.
            this.myJava = systemInfo.getJava();
            this.myLocale = systemInfo.getLocale();
            this.myCpu = systemInfo.getCpu();
            this.myOs = systemInfo.getOs();
            this.myPath = systemInfo.getPath();
            this.myPatch = systemInfo.getPatch();
        }

        /**
         * Gets the operating system.
         * 
         * @return operating system.
         */
        public String getOperatingSystem() {
            return this.myOs;
        }

        /**
         * Gets the jre.
         * 
         * @return the jre.
         */
        public String getJre() {
            return this.myJava;
        }

        /**
         * Gets the locale.
         * 
         * @return locale.
         */
        public String getLocale() {
            return this.myLocale;
        }

        /**
         * Gets the cpu string.
         * 
         * @return the cpu string.
         */
        public String getCpuString() {
            return this.myCpu;
        }

        /**
         * Gets the installation path.
         * 
         * @return the installation path.
         */
        public String getInstallationPath() {
            return this.myPath;
        }

        /**
         * Gets the patch.
         * 
         * @return the patch.
         */
        public String getPatch() {
            return this.myPatch;
        }
    }
}
