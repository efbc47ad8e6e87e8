/*
 * Models one choice of antenna tilt configuration, which is one of three states: base64 contents
 * taken from the unit and marked current, a file the user selected for activation, or nothing at
 * all. Static factories pick the state and the private constructors fill only the matching fields.
 * getBase64EncodedContents turns any state into base64 text, reading and encoding a selected file
 * on each call. toString builds a localized label per state. equals and hashCode compare all four
 * fields.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.security.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Class for RET module model representing antenna tilt configuration file. It
 * either holds the contents encoded as base64 string or refers to a selected
 * file.
 */
public class TiltConfigurationFile {

    /**
     * Resolved once for the class and used only by toString to build the labels.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(
            TiltConfigurationFile.class);

    /**
     * Filled only by the current-contents constructor and returned unchanged while myIsCurrent is
     * true.
     */
    private String myBase64EncodedContents;
    /**
     * Filled only by the file constructor; when it is non-null, toString shows the activate label
     * no matter what the other flags say.
     */
    private File myConfigurationFile;
    private boolean myIsActivationNeeded;
    /**
     * True only for instances built from encoded contents, so those contents take priority in
     * getBase64EncodedContents.
     */
    private boolean myIsCurrent;

    /**
     * A selected file always needs activation, and its bytes are not read until
     * getBase64EncodedContents is called.
     */
    public static TiltConfigurationFile createActivateSelectedFile(File aFile) {
        return new TiltConfigurationFile(aFile);
    }

    public static TiltConfigurationFile createCurrentConfigurationFile(String aEncodedConfigurationFile, boolean isActivationNeeded) {
        return new TiltConfigurationFile(aEncodedConfigurationFile, isActivationNeeded);
    }

    /**
     * Requires model.hasConfigurationFile(), which becomes true only after a current file is set
     * on the model; otherwise IllegalArgumentException is thrown. The checked IOException declared
     * by getBase64EncodedContents is rethrown as a RuntimeException without its cause.
     */
    public static TiltConfigurationFile reCreateCurrentConfigurationFile(TiltModel model, boolean isActivationNeeded) {

        if (!model.hasConfigurationFile()) {
            throw new IllegalArgumentException("Can't re-create current file from the tilt model that doesn't have configuration file defined");
        }

        try {
            return createCurrentConfigurationFile(model.getConfigurationFile().getBase64EncodedContents(), isActivationNeeded);
        } catch (IOException e) {
            throw new RuntimeException("Recreate fail, unkonwn reason");
        }
    }

    /**
     * All fields keep their defaults, so toString gives the None label, getBase64EncodedContents
     * returns null and isCurrent is false.
     */
    public static TiltConfigurationFile createNullConfigurationFile() {
        return new TiltConfigurationFile();
    }

    private TiltConfigurationFile() {
    }

    private TiltConfigurationFile(File aFile) {
        myConfigurationFile = aFile;
        myIsActivationNeeded = true;
    }

    private TiltConfigurationFile(String aEncodedConfigurationFile, boolean isActivationNeeded) {
        myBase64EncodedContents = aEncodedConfigurationFile;
        myIsActivationNeeded = isActivationNeeded;
        myIsCurrent = true;
    }

    /**
     * The checks run in order: stored current contents first, then the selected file, which is
     * read in full and re-encoded on every call, then null when neither is set.
     */
    public String getBase64EncodedContents() throws FileNotFoundException, IOException {

        if (myIsCurrent) {
            return myBase64EncodedContents;

        } else if (myConfigurationFile != null) {
            byte[] bytes = getBytesFromFile(myConfigurationFile);
            return Base64.encodeToString(bytes, true);

        } else {
            return null;
        }

    }

    private byte[] getBytesFromFile(File aFile) throws FileNotFoundException, IOException {

        // The buffer is sized from the file length cast to int, and try-with-resources closes the
        // stream even if reading fails.
        byte[] bytes = new byte[(int) myConfigurationFile.length()];

        try (FileInputStream stream = new FileInputStream(myConfigurationFile)) {
            stream.read(bytes);
        }

        return bytes;
    }

    public File getConfigurationFile() {
        return myConfigurationFile;
    }

    public boolean isActivationNeeded() {
        return myIsActivationNeeded;
    }

    @Override
    public String toString() {
        // The file check comes first, so a selected file shows the activate label followed by its
        // name; for current contents the label depends only on whether activation is needed.
        if (myConfigurationFile != null) {
            return theRB.getString("RETManangement.Activate") + " " + myConfigurationFile.getName();
        } else if (myIsCurrent) {
            if (!myIsActivationNeeded) {
                return theRB.getString("RETManangement.UseCurrent");
            } else {
                return theRB.getString("RETManangement.ActivateCurrent");
            }
        } else {
            return theRB.getString("RETManangement.None");
        }
    }

    /**
     * @return <code>true</code> if this model has a contained configuration
     * file else <code>false</code>.
     */
    public boolean isCurrent() {
        return myIsCurrent;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((myBase64EncodedContents == null) ? 0 : myBase64EncodedContents.hashCode());
        result = prime * result + ((myConfigurationFile == null) ? 0 : myConfigurationFile.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (myIsActivationNeeded ? 1231 : 1237);
        result = prime * result + (myIsCurrent ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof TiltConfigurationFile))
            return false;
        TiltConfigurationFile other = (TiltConfigurationFile) obj;
        if (myBase64EncodedContents == null) {
            if (other.myBase64EncodedContents != null)
                return false;
        } else if (!myBase64EncodedContents.equals(other.myBase64EncodedContents))
            return false;
        if (myConfigurationFile == null) {
            if (other.myConfigurationFile != null)
                return false;
        } else if (!myConfigurationFile.equals(other.myConfigurationFile))
            return false;
        if (myIsActivationNeeded != other.myIsActivationNeeded)
            return false;
        if (myIsCurrent != other.myIsCurrent)
            return false;
        return true;
    }

}
