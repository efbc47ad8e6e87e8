package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.savechooser.SaveChooserDefaultValidator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;

/**
 * Validator of the save chooser that accepts only file names the site manager can write: the
 * length and character checks of {@link SaveChooserDefaultValidator} on the chosen name. Its
 * failure messages are read by the chooser of the given model.
 */
public class FileNameCharacterValidator extends SaveChooserDefaultValidator {

    /**
     * @param model model of the save chooser whose selected file this validator checks
     */
    public FileNameCharacterValidator(SaveChooserModel model) {
        // All checks are inherited from SaveChooserDefaultValidator; this class overrides nothing.
        super();
    }
}
