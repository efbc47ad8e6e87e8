package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * The listener class to file transfer for SW updates.
 * It merely wraps SWOperationFTPListener.
 * You should use SWOperationFTPListener instead.
 */
@Deprecated
public class SWVersionFTPListener extends SWOperationFTPListener
{
    /**
     * Constructor.
     *
     * @param transferListener CoreAsset file transfer listener.
     */
    public SWVersionFTPListener(FileTransferListener transferListener)
    {
        // Behaviour is exactly that of SWOperationFTPListener, so single-file failures are dropped
        // here too.
        super(transferListener);
    }
}
