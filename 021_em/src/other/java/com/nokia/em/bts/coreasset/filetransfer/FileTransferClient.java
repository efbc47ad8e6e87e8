package com.nokia.em.bts.coreasset.filetransfer;

import java.io.File;

/**
 * The interface defines an object that is used for file transfer. 
 */

public interface FileTransferClient
{
    /**
     * Gets the file.
     * @param listener The listener that gets the updates.
     * @throws FileTransferException 
     * @return java.io.File The transferred file. Null if not found.
     */
    File getFile(FileTransferListener listener) throws FileTransferException;

    /**
     * Gets the file.
     * @return java.io.File The transferred file. Null if not found.
     * @throws FileTransferException 
     */
    File getFile() throws FileTransferException;
	
    /**
     * Aborts the file transfer.
     */
    void abort();
	
    /**
     * Must be called before getFile, otherwise implementations may fail for lack of a file id or
     * address.
     */
    void setFTPTransferInfo(FTPTransferInfo info);
    
    

}
