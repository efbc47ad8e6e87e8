package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;

import java.util.List;

/**
 * A default listener adapter for the CommissioningListener interface: empty methods, so a
 * subclass overrides only the callbacks it needs.
 */
public class CommissioningAdapter implements CommissioningListener {

    public void fileSent() {
    }

    /**
     * Every callback is empty, so a subclass that does not override a failure callback ignores
     * that failure silently.
     */
    public void fileSendingFailed(int reason) {
    }

    public void fileDistributed() {
    }

    public void fileDistributionFailed(int reason) {
    }

    public void commissioningInformationUpdated(List<FTPTransferInfo> ftpTransferInfos) {
    }

    public void commissioningInformationUpdateFailed(int reason) {
    }
}
