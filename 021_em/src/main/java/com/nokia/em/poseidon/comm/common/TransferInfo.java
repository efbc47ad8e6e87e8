package com.nokia.em.poseidon.comm.common;

import java.io.File;

/**
 * Contains info about ongoing transfer. This data structure contains at least following information: - username creating
 * transfer request - target of transfer - transfer status - transferred value in percentage - length of the file
 */
public class TransferInfo {
    /**
     * Status of the transfer.
     */
    private TransferStatus myTransferStatus;

    /**
     * Length of the data added to transfer request
     */
    private long myDataLenght;
    /**
     * Contains transferred data in percentage
     */
    private double myTransferredPercentage;
    /**
     * Transfer target
     */
    private Object myTransferTarget;
    /**
     * Username who created this transfer request
     */
    private String myUserName;
    /**
     * Protocol response code to this transfer.
     */
    private Object myProtocolResponseCode;
    /**
     * Contains possible info message related to current transfer.
     */
    private String myInfoMessage;
    /**
     * Contains error data if transfer status is TRANSFER_ERROR. If there is an exception error data contains exception
     * data.
     */
    private Object myErrorData;

    /**
     * Creates new transfer info with given values.
     * 
     * @param aDataLenght Length of the data that this transfer request has
     * @param aTransferredPercentage Percentage that has been transferred
     * @param aTransferStatus status of the request (see {@link TransferStatus})
     * @param aTransferTarget target of this transfer
     * @param aUserName User who requested transfer
     * @param aProtocolResponseCode response code that related protocol (e.g. FTP) gives.
     * @param aInfoMessage possible info message
     */
    public TransferInfo(long aDataLenght,
            double aTransferredPercentage,
            TransferStatus aTransferStatus,
            Object aTransferTarget,
            String aUserName,
            Object aProtocolResponseCode,
            String aInfoMessage) {

        // Error data is not a constructor argument; it stays null until setErrorData is called.
        this.myDataLenght = aDataLenght;
        this.myTransferredPercentage = aTransferredPercentage;
        this.myTransferStatus = aTransferStatus;
        this.myTransferTarget = aTransferTarget;
        this.myUserName = aUserName;
        this.myProtocolResponseCode = aProtocolResponseCode;
        this.myInfoMessage = aInfoMessage;
    }

    /**
     * Creates new transfer info with given values. Protocol response code and info message are set to <code>null</code>.
     * 
     * @param aDataLenght Length of the data that this transfer request has
     * @param aTransferredPercentage Percentage that has been transferred
     * @param aTransferStatus status of the request (see {@link TransferStatus})
     * @param aTransferTarget target of this transfer
     * @param aUserName User who requested transfer
     */
    public TransferInfo(long aDataLenght,
            double aTransferredPercentage,
            TransferStatus aTransferStatus,
            Object aTransferTarget,
            String aUserName) {
        // Delegates with null response code and info message, so both getters return null for such
        // instances.
        this(aDataLenght, aTransferredPercentage, aTransferStatus, aTransferTarget, aUserName, null, null);
    }

    /**
     * Gets transfer status. Returns one of following values:
     * <ul>
     * <li> - TRANSFER_INITIALIZING: Operation is request but it is not yet initialized (connection is done, transfer
     * procedure is going)
     * <li> - TRANSFER_ONGOING: Operation is ongoing.
     * <li> - TRANSFER_COMPLETED: Operation is completed successfully.
     * <li> - TRANSFER_CANCELLED: Operation is cancelled.
     * <li> - TRANSFER_ERROR: Operation failed due to some reason.
     * </ul>
     * 
     * @return the status of the file transfer.
     */
    public TransferStatus getTransferStatus() {
        return this.myTransferStatus;
    }

    /**
     * Returns the number of bytes in the resource referenced by this file request.
     * 
     * @return the length of the data in this request.
     */
    public long getContentLength() {
        return this.myDataLenght;
    }

    /**
     * Returns how much of the data has currently been transferred, in percent.
     * 
     * @return the percentage of the data that has been transferred.
     */
    public double getTransferPercentage() {
        return this.myTransferredPercentage;
    }

    /**
     * Returns the File object reflecting the resource targeted by this transfer request. If the transfer target is not a
     * File, then null is returned.
     * 
     * @return the File that is the target of this file request.
     */
    public File getFile() {
        // instanceof is false for null, so a null target also yields null here.
        if (this.myTransferTarget instanceof File) {
            return (File) this.myTransferTarget;
        } else {
            return null;
        }
    }

    /**
     * Gets transfer target.
     * 
     * @return Transfer target.
     */
    public Object getTransferTarget() {
        return this.myTransferTarget;
    }

    /**
     * Get user name of user who created this transfer request.
     * 
     * @return user name.
     */
    public String getUserName() {
        return this.myUserName;
    }

    /**
     * Gets protocol response code (e.g for FTP 200) of this transfer request.
     * 
     * @return response code
     */
    public Object getProtocolResponseCode() {
        return this.myProtocolResponseCode;
    }

    /**
     * Gets info message related to this transfer request (if any).
     * 
     * @return info message or null if data is not available
     */
    public String getInfoMessage() {
        return this.myInfoMessage;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The separator appended after each field is the two characters "/n", not a newline.
        StringBuilder builder = new StringBuilder();
        builder.append(" UserName: ");
        builder.append(getUserName());
        builder.append("/n");
        builder.append(" FileName: ");
        File file = getFile();
        // Appends the text "null" when the target is not a File.
        builder.append(file != null ? file.getName() : null);
        builder.append("/n");
        builder.append(" ResponseCode: ");
        builder.append(getProtocolResponseCode());
        builder.append("/n");
        builder.append(" TransferStatus: ");
        builder.append(getTransferStatus());
        builder.append("/n");
        builder.append(" TransferPercentage: ");
        builder.append(getTransferPercentage());
        builder.append("/n");
        builder.append(" ErrorData: ");
        builder.append(getErrorData());
        builder.append("/n");
        return builder.toString();
    }

    /**
     * Gets error data related to current transfer if any.
     * 
     * @return returns error data if existing, otherwise null.
     */
    public Object getErrorData() {
        return this.myErrorData;
    }

    /**
     * Set error data related to current transfer
     * 
     * @param aErrorData, error data related to current transfer
     */
    public void setErrorData(Object aErrorData) {
        this.myErrorData = aErrorData;
    }

    /**
     * getTransferStatus may also return null when the constructor was given null.
     */
    public static enum TransferStatus {
        TRANSFER_INITIALIZING,
        TRANSFER_ONGOING,
        TRANSFER_COMPLETED,
        TRANSFER_CANCELLED,
        TRANSFER_ERROR
    }

}
