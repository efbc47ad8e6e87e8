package com.nokia.em.bts.coreasset.scenario.commissioning;

/**
 * Follows the transfer of the commissioning files (SCF) from the BTS.
 */
public interface SCFTransferListener {

    /**
     * The per-file callbacks use the BTS file name; only success also names the local file
     * written.
     */
    void fileTransferStarted(String originalFileName);

    /**
     * @param tempFileName the file the transfer wrote
     * @param originalFileName the file's name on the BTS
     */
    void fileTransferSucceeded(String tempFileName, String originalFileName);

    /**
     * One file failing is reported apart from fileTransfersFailed, which covers the whole
     * transfer.
     */
    void fileTransferFailed(String originalFileName);

    /** All files are transferred. */
    void fileTransfersFinished();

    /** The transfer as a whole failed with the BTS fail reason code. */
    void fileTransfersFailed(int failReason);
}
