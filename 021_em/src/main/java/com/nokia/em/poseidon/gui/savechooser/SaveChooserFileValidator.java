package com.nokia.em.poseidon.gui.savechooser;

import java.io.File;
import java.util.Map;

/**
 * Rule that a file picked in the save chooser must pass before it is accepted.
 */
public interface SaveChooserFileValidator {

    /**
     * @param selectedFile the file the user picked
     * @return <code>true</code> if the file may be saved to
     */
    public boolean validateSelection(File selectedFile);

    /**
     * @return the header and body messages of the last failed validation, by message id
     */
    public Map<String, String> getValidationFailMessage();
}
