package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Commissions a BTS: sends a commissioning file to it and reads its commissioning information.
 * Both requests run in the background and report through the given listener.
 */
public interface CommissioningManager {

    /**
     * Sends the file that ftpTransferInfo names to the BTS and has the BTS parse it.
     */
    void updateCommissioningFile(CommissioningListener commissioningListener,
            FileTransferListener fileTransferListener, FTPTransferInfo ftpTransferInfo);

    /**
     * Asks the BTS for its commissioning files.
     */
    void updateCommissioningInformation(CommissioningListener commissioningListener);
}
