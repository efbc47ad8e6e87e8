package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;

/**
 * Fetches one file from the BTS with the protocol that FileTransferFactory picked (FTP, HTTP or
 * HTTPS), as its FTPTransferInfo describes it.
 */
public interface FileTransferClient {

    /**
     * This describes the transfer to make. It is separate from the local path given through
     * setFilePath.
     */
    void setFTPTransferInfo(FTPTransferInfo info);

    /** The local path the file is written to. */
    void setFilePath(String filePath);

    /** Fetches the file, telling the listener of the progress. */
    File getFile(FileTransferListener listener) throws FileTransferException;

    /**
     * Same fetch as the listener variant, but no progress is reported.
     */
    File getFile() throws FileTransferException;

    /** Stops a transfer in progress. */
    void abort();
}
