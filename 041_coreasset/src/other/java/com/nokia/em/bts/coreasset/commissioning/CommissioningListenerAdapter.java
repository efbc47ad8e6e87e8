package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

import java.util.List;

/**
 * A default (empty) implementation of the {@link CommissioningListener} 
 * interface. Subclasses override only the methods they need.
 *
 */
public abstract class CommissioningListenerAdapter implements CommissioningListener {

    @Override
    public void onStepDone(int percentage) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onProgress(int percentage) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onFilesReceived(List<FileTransferRequest> files) {
    }

    @Override
    public void onError(int errorCode) {
    }

}
