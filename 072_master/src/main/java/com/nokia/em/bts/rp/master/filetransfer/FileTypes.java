package com.nokia.em.bts.rp.master.filetransfer;

/**
 * The file transfer factory of a BTS connection as its callers see it: the client and server for
 * the protocol that the BTS chose.
 */
public interface FileTypes {

    /**
     * Chooses the protocol whose client and server the two getters below hand out.
     */
    void setUsedProtocol(String protocol);

    FileTransferClient getFileTransferClient();

    FileTransferServer getFileTransferServer();
}
