package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * <code>GetFileFromBTSAdapter</code> is a helper class to get all notifications interested in with less code Class can be
 * used for anonymous inner classes.
 * 
 */
public class GetFileFromBTSAdapter implements GetFileFromBTSListener {
    public void fileTransferFailed(String fileId) {
        // Override me
    }

    public void fileTransferStarted(String fileId) {
        // Override me
    }

    public void fileTransferSucceeded(String fileId, String fileName) {
        // Override me
    }

    public void fileTransferSucceeded(String fileId, String fileName, int causeValue) {
        // Override me
    }

    public void filesetTransferFailed(int cause) {
        // Override me
    }

    public void filesetTransferFinished() {
        // Override me
    }
}
