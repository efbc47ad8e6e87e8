/*
 * An operation result for one address that also carries a free-text feedback string, stored by
 * setFeedback and returned unchanged by getFeedback.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class FeedbackResult extends OperationResult {
    private String myFeedback;
    
    public FeedbackResult(String address) {
        setAddress(address);
    }
    
    public void setFeedback(String failReason) {
        myFeedback = failReason;
    }
    
    public String getFeedback() {
        return myFeedback;
    }
}
