package com.jalsalor.sb.ui.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.sb.application.SBProperties;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * The values the properties dialog edits: the location of the site address list and the
 * installation folder of the BTS Site Manager. They are read from and saved to SBProperties.
 */
public class PropertiesModel extends ModelBase {

    /** The launcher of the BTS Site Manager, relative to its installation folder */
    private static final String LAUNCHER_JAR = "cl" + File.separator + "cl.jar";

    private URL myAddressList;
    private URL myLastValidAddressList;
    private File myBTSSMInstallFolder;

    public PropertiesModel() {
        SBProperties properties = getSBProperties();
        // toURL gives null for a malformed location. save then leaves the stored location as it
        // is.
        myAddressList = toURL(properties.getIpAddressListLocation());
        // Until the first save, restoring goes back to the location read at start.
        myLastValidAddressList = myAddressList;
        myBTSSMInstallFolder = new File(properties.getBTSSiteManagerInstallationFolder());
    }

    private static SBProperties getSBProperties() {
        return PoseidonRuntime.getRuntime().getService(SBProperties.class);
    }

    /**
     * A location starting with "http" is a URL; anything else is a file path.
     */
    private static URL toURL(String location) {
        try {
            if (location.toLowerCase().startsWith("http")) {
                return new URL(location);
            }
            // Every other location is a file path. toURI resolves a relative one against the
            // working directory.
            return new File(location).toURI().toURL();
        } catch (MalformedURLException e) {
            Logger.getLogger(PropertiesModel.class).error("Not a valid address list location " + location, e);
            return null;
        }
    }

    public URL getAddressList() {
        return myAddressList;
    }

    public void setAddressList(URL addressList) {
        myAddressList = addressList;
        // Observers are told on every set, also when the value is unchanged.
        notifyObservers(this);
    }

    /**
     * Goes back to the address list that was last saved.
     */
    public void restoreLastValidAddressListLocation() {
        // If the last saved location was null, this sets null.
        setAddressList(myLastValidAddressList);
    }

    public File getBTSSMInstallFolder() {
        return myBTSSMInstallFolder;
    }

    public void setBTSSMInstallFolder(File folder) {
        myBTSSMInstallFolder = folder;
        notifyObservers(this);
    }

    /**
     * @return true if the folder holds the launcher of the BTS Site Manager
     */
    public boolean isValidBTSManagerInstallationFolder(String folder) {
        // Example: folder "/opt/btssm" is valid only when "/opt/btssm/cl/cl.jar" is a regular
        // file. Null is never valid.
        return folder != null && new File(folder, LAUNCHER_JAR).isFile();
    }

    /**
     * Stores the values in SBProperties and saves them; the address list saved becomes the one
     * restoreLastValidAddressListLocation goes back to.
     */
    public void save() {
        SBProperties properties = getSBProperties();
        if (myAddressList != null) {
            // A file URL is stored as a decoded path, which reads back through toURL's file
            // branch. For example, "file:/opt/a%20b.txt" is stored as "/opt/a b.txt".
            String location = "file".equals(myAddressList.getProtocol())
                    ? toFilePath(myAddressList) : myAddressList.toString();
            properties.setIpAddressListLocation(location);
            // Only a location handed to SBProperties becomes the one to go back to.
            myLastValidAddressList = myAddressList;
        }
        // A null folder leaves the stored folder unchanged.
        if (myBTSSMInstallFolder != null) {
            properties.setBTSSiteManagerInstallationFolder(myBTSSMInstallFolder.getAbsolutePath());
        }
        properties.save();
    }

    /**
     * The decoded file path of a file URL.
     */
    private static String toFilePath(URL url) {
        try {
            // toURI lets File decode percent escapes.
            return new File(url.toURI()).getPath();
        } catch (Exception e) {
            // Used when the URL is not a valid URI; the raw path keeps its percent escapes.
            return new File(url.getPath()).getPath();
        }
    }
}
