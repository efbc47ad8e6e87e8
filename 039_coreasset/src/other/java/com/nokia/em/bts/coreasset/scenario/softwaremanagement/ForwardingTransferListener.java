/*
 * Wraps another FileTransferListener and passes each callback on to it with the same arguments,
 * except warnings, which stop here.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * This class implements the FileTransferListener interface by calling the methods on a specified listener.
 * Warnings are not forwarded.
 */
public class ForwardingTransferListener implements FileTransferListener {
    
    /**
     * Set once by the constructor and read by every forwarding method; no method checks it for
     * null.
     */
    private FileTransferListener delegate;

    /**
     * Constructor
     * @param delegate	The listener to which this class forwards the calls. 
     */
    public ForwardingTransferListener(FileTransferListener delegate) {
        // Only the reference is stored, so callbacks reach the same object the caller holds.
        this.delegate = delegate;
    }

    @Override
    public void versionsReceived(String versions) {
        delegate.versionsReceived(versions);
    }

    /**
     * Empty body, so warnings never reach the delegate; every other callback in this class
     * forwards unchanged.
     */
    @Override
    public void warningReceived(String warning) { }

    @Override
    public void valueReceived(String message, long element) {
        delegate.valueReceived(message, element);
    }

    @Override
    public void percentReceived(String percent, float decimal) {
        delegate.percentReceived(percent, decimal);
    }

    @Override
    public void progressChanged(float part) {
        delegate.progressChanged(part);
    }

    @Override
    public void transferStarted() {
        delegate.transferStarted();
    }

    @Override
    public void transferCancelled() {
        delegate.transferCancelled();
    }

    @Override
    public void requestFailed(int elements) {
        delegate.requestFailed(elements);
    }

    @Override
    public void startRejected(int value) {
        delegate.startRejected(value);
    }

    @Override
    public void transferFailed(int errorCode) {
        delegate.transferFailed(errorCode);
    }

    @Override
    public void transferAborted(int code, String additionalData) {
        delegate.transferAborted(code, additionalData);
    }

    @Override
    public void transferCompleted(String file) {
        delegate.transferCompleted(file);
    }

    @Override
    public void configValueReceived(String configID, int configValue, int configurationType) {
        delegate.configValueReceived(configID, configValue, configurationType);
    }

}
