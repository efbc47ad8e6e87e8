package com.nokia.em.launcher.model;

/**
 * CLInfoListener interface. Contains methods for setting site/software info.
 */
public interface CLInfoListener {

    /**
     * Set info has been read.
     */
    void infoRead(int site);

    /**
     * Set info reading has failed.
     * @param siteAvailableWithoutAuth latter is needed for the semantics of info reading failed:
     * even while auth fails, site may be there
     */
    void infoReadingFailed(boolean siteAvailableWithoutAuth);
}
