package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.desc.SystemDescription;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.xml.XmlLoader;
import com.jalsalor.widgets.systeminfo.SystemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SnapshotLoader {

    /**
     * A snapshot information directory.
     *
     */
    private File snapshotDir;
    /**
     * A snapshot settings object.
     *
     */
    private PreferenceStore settings;
    /**
     * A snapshot info object.
     *
     */
    private SnapshotInfo snapshotInfo;
    /**
     * A snapshot system info adapter
     */
    private SystemInfo systemInfo;
    /**
     * A load-related logger.
     *
     */
    private Logger logger;
    /**
     * Decoded string constants.
     */
    private static final String[] stringTable;

    /**
     * Constructs a snapshot loader.
     *
     * @param dir a snapshot info directory.
     * @param infoFileName a name of snapshot file
     */
    public SnapshotLoader(File dir, String infoFileName) {
        snapshotDir = dir;

        logger = Logger.getLogger(getClass());

        if (!snapshotDir.isDirectory()) {
            throw new IllegalArgumentException(stringTable[2]);
        }

        // Load saved snapshot information.

        try {
            settings = loadSettings(stringTable[3], stringTable[1]);
            snapshotInfo = loadSnapshotInfo(infoFileName);
            if (snapshotInfo != null) {
                systemInfo = new SystemInfoAdapter(snapshotInfo.getSystemDescription());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Returns a snapshot settings object.
     *
     * @return a settings object.
     */
    public PreferenceStore getSettings() {
        return settings;
    }

    /**
     * Returns a snapshot system info adapter
     *
     * @return a system info object
     */
    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    /**
     * Returns a map of directories URLs related to a snapshot data.
     *
     * @return a map of directories URLs related to a snapshot data
     * or <code>null</code> if directories are not available.
     */
    public Map<String, URL> getDirectoryUrls() {
        Map<String, URL> urls = new HashMap<String, URL>();
        String[] array = snapshotDir.list();
        for (int i = 0; i < array.length; i++) {
            File file = new File(snapshotDir, array[i]);
            if (file.isDirectory()) {
                try {
                    urls.put(array[i], file.toURI().toURL());
                } catch (MalformedURLException e) {
                    logger.error(stringTable[6], e);
                }

                
            }
        }
        return urls.size() > 0 ? urls : null;
    }

    /**
     * Returns the loaded snapshot information.
     *
     * @return the snapshot information or <code>null</code> if it is not available.
     */
    public SnapshotInfo getSnapshotInfo() {
        return snapshotInfo;
    }

    /**
     * Clear all data. It technically makes this object unusable.
     *
     */
    public void clear() {

        settings = null;
        snapshotInfo = null;
        systemInfo = null;
    }

    /**
     * Loads a snapshot settings.
     *
     * @param fileName a settings file name.
     * @param rootName a root name.
     * @return a settings object.
     */
    private PreferenceStore loadSettings(String fileName, String rootName) {

        PreferenceStore s = null;
        FileInputStream strm = null;

        File file = findFile(fileName);
        if (file == null) {
            return s;
        }

        s = PreferenceStore.create(rootName);
        try {
            strm = new FileInputStream(file);
            s.load(strm);
            strm.close();
        } catch (IOException e) {
            // Configuration file is corrupted.
            logger.error(stringTable[4], e);

            s = null;
        }
        return s;
    }

    /**
     * Loads a index description object.
     *
     * @param infoFileName a name of an index file.
     * @return a index description or <code>null</code> if the
     * file does not exist.
     */
    private SnapshotInfo loadSnapshotInfo(String infoFileName) {

        SnapshotInfo index = null;

        File file = findFile(stringTable[5]);
        if (file == null) {
            return index;
        }

        XmlLoader loader = new XmlLoader(SnapshotInfo.class.getPackage().getName());
        try {
            index = (SnapshotInfo) loader.load(file.toURI().toURL());
            index.setFileName(infoFileName);
        } catch (Exception e) {
            logger.error(stringTable[4], e);
            index = null;
        }
        return index;
    }

    /**
     * Finds a file by its name in the dir.
     *
     * @param fileName name of a file to find.
     * @return file instance of found file or <code>null</code> if
     * the required file is not found.
     */
    private File findFile(String fileName) {
        String[] array = snapshotDir.list();
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(fileName)) {
                return new File(
                    new StringBuilder(snapshotDir.toString()).
                        append(System.getProperty(stringTable[0])).
                        append(array[i]).
                    toString());
            }
        }
        return null;
    }

    /**
     * XORs each character with a repeating five-character key.
     * The first character is always processed.
     */
    private static String decode(String encoded) {
        char[] tempChar = encoded.toCharArray();
        int tempChar_counter = 0;
        do {
            int tempChar_key;
            switch (tempChar_counter % 5) {
                case 0: tempChar_key = ','; break;
                case 1: tempChar_key = 'F'; break;
                case 2: tempChar_key = '>'; break;
                case 3: tempChar_key = 'K'; break;
                default: tempChar_key = 'Q';
            }
            tempChar[tempChar_counter] = (char) (tempChar[tempChar_counter] ^ tempChar_key);
            tempChar_counter++;
        } while (tempChar_counter < tempChar.length);
        return new String(tempChar).intern();
    }

    private static class SystemInfoAdapter implements SystemInfo {
        private String java;
        private String locale;
        private String cpu;
        private String os;
        private String path;
        private String patch;

        public SystemInfoAdapter(SystemDescription system) {
            java = system.getJava();
            locale = system.getLocale();
            cpu = system.getCpu();
            os = system.getOs();
            path = system.getPath();
            patch = system.getPatch();
        }

        public String getOs() {
			return os;
		}

		public String getJava() {
			return java;
		}

		public String getLocale() {
			return locale;
		}

		public String getCpu() {
			return cpu;
		}

		public String getPath() {
			return path;
		}

		public String getPatch() {
			return patch;
		}

    }
    static {
        stringTable = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }
}
