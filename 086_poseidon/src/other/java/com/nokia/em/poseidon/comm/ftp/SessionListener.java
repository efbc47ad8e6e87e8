package com.nokia.em.poseidon.comm.ftp;

/**To be implemented for getting the FTPsession related updates.*/
public interface SessionListener
{
    /**
     * Gets called by the network thread when there is a download or upload progress.
     *
     * @param evt FileProgressEvent.
     */
    public void fileTransferProgressUpdated(FileProgressEvent evt);

    /**
     * Gets called by the network thread when a file transfer is finished.
     *
     * @param evt FileProgressEvent.
     */
    public void fileTransferCompleted(FileProgressEvent evt);

}
