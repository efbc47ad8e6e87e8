package com.nokia.em.bts.common.open;

/**
 *
 * To permit NLFOpenDialog to check opened file selection from the application.
 */
public interface FileSelectionListener {

    /**
     * Returns true to accept the chosen absolute path; false keeps the chooser open.
     */
    public boolean checkSelection(String fn);

}
