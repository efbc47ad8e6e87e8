package com.nokia.em.bts.gui.common.open;

/**
 * Interface for SWFileChooser class to keep the functionality
 * of JFileChooser after modifications.
 */

public interface FileSelectionListener {

    /**
     * Returns true to accept the given absolute path; false keeps the chooser open with the
     * selection unapproved.
     */
    boolean checkSelection(String aName);

}
