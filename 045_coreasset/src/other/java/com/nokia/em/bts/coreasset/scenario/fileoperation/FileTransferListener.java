package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Serves as callback whenever a file transfer takes place.
 */

public interface FileTransferListener
{
    void filesetTransferFinished();

    void filesetTransferFailed(int errorCode);

    void fileTransferStarted(String targetName);

    void fileTransferFailed(String targetName);

    void fileTransferSucceeded(String sourceFile,
                               String targetName);

    void fileTransferSucceeded(String sourceFile,
                               String targetName,
                               int bytesUnused);

    /**
     * FileActivationTask passes this as the primary code when CoreAsset is blocked, with secondary
     * code -1.
     */
    static final int REJECTED_CODE = 0x55;

    /**
     * 0x24 is 36; a reply whose primary code equals it is reported to the callback as a successful
     * activation.
     */
    static final int SUCCESS_CODE = 0x24;

    /**
     * Used for activation when the reply is null or a FailureMessage, paired with secondary code
     * 94.
     */
    static final int FAILED_CODE = 0x44;

    /**
     * Used for activation when the reply is of any other unexpected type, with secondary code -1.
     */
    static final int ERROR_CODE = 0x1c;

    static final int REASON_27 = 0x1b;

    static final int CODE_66 = 0x42;

    static final int CODE_87 = 0x57;

    static final int FILESET_CODE_37 = 0x25;
}
