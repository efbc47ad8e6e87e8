package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.io.File;

/**
 * Extends FileTransferListener so the same object can be handed to the file transfer client while
 * the zip is downloaded.
 */
public interface CollectBtsInfoDataFileListener extends FileTransferListener {

    /**
     * on success.
     * 
     * @param file
     *            zip file
     * 
     */
    void getBtsInfoDataFileSuccess(final File file);

    /**
     * on fail.
     * 
     * @param reason
     *            fail reason
     * 
     */
    void getBtsInfoDataFileFailed(final String reason);

}
