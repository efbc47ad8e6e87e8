package com.nokia.em.poseidon.gui.licence;

import java.io.File;

/**
 * Checks a chosen licence file before the licence chooser accepts it.
 */
public interface PLicenceValidator {

    /**
     * @param licenceFile the chosen licence file
     * @return the message to show when the file is refused, or null when it is accepted
     */
    PLicenceValidationMessage validateLicence(File licenceFile);
}
