package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;

import java.util.List;

/**
 * Receives the results of the commissioning manager's requests. The int arguments are the
 * reason codes the manager passes on (the BTS's nack reasons or the manager's own codes).
 */
public interface CommissioningListener {

    /** The commissioning file has been transferred to the BTS. */
    void fileSent();

    /** The commissioning file could not be transferred to the BTS. */
    void fileSendingFailed(int reason);

    /** The BTS has parsed and taken the commissioning file into use. */
    void fileDistributed();

    /** The BTS could not parse the commissioning file. */
    void fileDistributionFailed(int reason);

    /**
     * The BTS has told its commissioning files.
     * 
     * @param ftpTransferInfos
     *            the files, or null if the BTS has none
     */
    void commissioningInformationUpdated(List<FTPTransferInfo> ftpTransferInfos);

    /** The commissioning information could not be read from the BTS. */
    void commissioningInformationUpdateFailed(int reason);
}
