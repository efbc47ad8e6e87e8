package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * <code>SendFileToBTSAdapter</code> is a helper class to get all notifications interested in with less code Class can be used
 * for anonymous inner classes.
 * 
 */
public class SendFileToBTSAdapter implements SendFileToBTSListener {
    @Override
    public void fileTransferFailed(int cause, int resetCoverage, String name) {
    }

    @Override
    public void fileTransferSucceeded(String name, int resetCoverage, String operationFeedback) {
    }
}
