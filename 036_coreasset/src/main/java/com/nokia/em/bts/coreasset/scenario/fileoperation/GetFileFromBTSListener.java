package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * This interface provides the scenario specific interface to inform the GUI
 * about the progress of fetching a file or set of files from the BTS.
 * 
 */
public interface GetFileFromBTSListener {

    /**
     * Request has been send successfully.
     */
    int SUCCESSFUL = 36;

    /**
     * Cause values are shared with the BTS reply causes; 36 is also the success cause checked in
     * FileActivationScenario.
     */
    int FAILED = 37;

    /**
     * Requested file does not exist.
     */
    int FILE_NOT_FOUND = 66;

    /**
     * Some other process communication operation is in process and the
     * requested operation cannot align in. Try again later.
     */
    int BUSY = 27;

    /**
     * BTS received not applicable message.
     */
    int INVALID_MESSAGE = 28;
    
    /**
     * BTS does not support snapshot opening.
     */
    int NO_SNAPSHOT = 85;

    /**
     * Informs that the file set transfer has failed.
     * 
     * Causes for failing:<br>
     * - {@link #BUSY} Some other process operation is in process and the
     * requested operation cannot align in. Try again later. <br>
     * - {@link #INVALID_MESSAGE} BTS has received not applicable message.
     * 
     * @param cause
     *            Cause of file set transfer failure.
     */
    void filesetTransferFailed(int cause);

    /**
     * Informs that all file transfers have finished.
     */
    void filesetTransferFinished();

    /**
     * Informs that the transfer of the file called fileName has started.
     * 
     * @param fileName
     *            name of the file being transferred
     */
    void fileTransferStarted(String fileName);  

    /**
     * File transfer is successfully done.
     * 
     * @param fileName
     *            Name of file.
     */
    void fileTransferSucceeded(String fileName, String cause, int extendedCause);
    
    /**
     * File transfer is successfully done.
     * 
     * @param fileName
     *            Name of file.
     */
    void fileTransferSucceeded(String fileName, String cause);    

    /**
     * File transfer has failed.
     * 
     * @param fileName
     *            Name of file.
     */
    void fileTransferFailed(String fileName);


}
