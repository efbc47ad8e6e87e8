package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * A file transfer listener that is also told how many files of the set are still to come.
 */
public interface ExtendedFileTransferListener extends FileTransferListener {

    /**
     * @param totalFile number of files in the set
     * @param remainingFile number of files still to be transferred
     */
    void fileTransferCountUpdated(int totalFile, int remainingFile);
}
