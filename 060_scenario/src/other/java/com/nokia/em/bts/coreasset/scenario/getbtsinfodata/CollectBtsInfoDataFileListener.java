package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.io.File;

/**
 * Listener for CollectBtsInfoDataFileScenario. This listener is intended to be implemented by CollectBtsInfoDataFileScenario users. By implementing all the
 * methods the scenario user gets the possibility to react to all kind of results which result from the execution of the CollectBtsInfoDataFileScenario.
 */
public interface CollectBtsInfoDataFileListener extends FileTransferListener {

    /**
     * This method gets invoked when the operation fails.
     * 
     * @param reason
     *            The failing reason
     */
    void getBtsInfoDataFileFailed(String reason);

    /**
     * This method gets invoked when the operation succeeds.
     * 
     * @param zipFilePath
     *            The transferred zip file
     * @param fileId
     *            The id of the transferred file
     */
    void getBtsInfoDataFileSuccess(File zipFilePath, String fileId);
}
