package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * This is an adapter class for <code>RFTestListener</code>
 * so that concrete implementations can implement 
 * only methods that are relevant for them.
 */

public class RFTestAdapter implements RFTestListener {
    
    /**
     * Constructor used by concrete adapter 
     * implementations.
     */
    public RFTestAdapter() {
        
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.btstests.
     * rftest.RFTestListener#started()
     */
    public void started() {

    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.btstests.
     * rftest.RFTestListener#startFailed(com.nokia.em.bts.coreasset.
     * scenario.btstests.rftest.RFTestListener.StartFailure)
     */
    public void startFailed(StartFailure failReason) {

    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.btstests.
     * rftest.RFTestListener#fileReceived(java.lang.String, java.lang.String)
     */
    public void fileReceived(String filename, String path) {

    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.btstests.
     * rftest.RFTestListener#aborted()
     */
    public void aborted() {

    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.btstests.
     * rftest.RFTestListener#timeout()
     */
    public void timeout() {

    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.btstests.
     * rftest.RFTestListener#abortFailed(com.nokia.em.bts.coreasset.scenario.
     * btstests.rftest.RFTestListener.AbortFailure)
     */
    public void abortFailed(AbortFailure failReason) {

    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.btstests.
     * rftest.RFTestListener#completed(com.nokia.em.bts.coreasset.scenario.
     * btstests.rftest.RFTestListener.TestSuccess)
     */
    public void completed(TestSuccess success) {

    }

    /**
    * @see com.nokia.em.bts.coreasset.scenario.btstests.rftest.
    * RFTestListener#fileTransferFailed(java.lang.String)
    */
    public void fileTransferFailed(String filename) {

    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.btstests.rftest.
     * RFTestListener#fileTransferStarted()
     */
    public void fileTransferStarted() {

    }
    
    

}
