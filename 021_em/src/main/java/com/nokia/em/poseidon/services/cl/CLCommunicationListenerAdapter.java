package com.nokia.em.poseidon.services.cl;

import java.util.Map;

import org.w3c.dom.NodeList;

/**
 * Default adapter for listening
 * 
 *
 */
public class CLCommunicationListenerAdapter implements CLCommunicationListener {

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveStartOperationMessage(java.lang.String, org.w3c.dom.NodeList, java.util.Map)
     */
    public void receiveStartOperationMessage(String opName, NodeList baseStationInfo, Map<String, String> operationParameters) {
        // Intentionally do nothing!
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveGetProgressMessage()
     */
    public void receiveGetProgressMessage() {
        // Intentionally do nothing!

    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveShowGuiMessage()
     */
    public void receiveShowGuiMessage() {
        // Intentionally do nothing!

    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveTroubleshootMessage()
     */
    public void receiveTroubleshootMessage() {
        // Intentionally do nothing!
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveOnlySWDownloadMessage()
     */
    public void receiveOnlySWDownloadMessage() {
        // Intentionally do nothing!
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveCancelConnectMessage()
     */
    public void receiveCancelConnectMessage() {
        // Intentionally do nothing!        
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveConfigurationChangedMessage(org.w3c.dom.NodeList)
     */
    public void receiveConfigurationChangedMessage(NodeList changedParameters) {
        // Intentionally do nothing!         
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveCancelOperationMessage()
     */
    public void receiveCancelOperationMessage() {
        // Intentionally do nothing!
    }

    /**
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveReconnectFailedMessage(String, CLErrorInfo)
     */
    public void receiveReconnectFailedMessage(String desiredView, CLErrorInfo errorInfo) {
        // Intentionally do nothing!
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveHideGuiMessage()
     */
    public void receiveHideGuiMessage() {
        // Intentionally do nothing!
    }

    /**
    * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveCloseRequestMessage(String, CLErrorInfo)
    */
    public void receiveCloseRequestMessage(String closeReason, CLErrorInfo errorInfo) {
        // Intentionally do nothing! 
    }

    /**
    * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveResponseMessage(String)
    */
    public void receiveResponseMessage(String message) {
        // Intentionally do nothing! 
    }

    /**
    * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveStillAliveMessage()
    */
    public void receiveStillAliveMessage() {
        // Intentionally do nothing! 
    }

    /**
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receivePropertyMessage(String, String)
     */
    public void receivePropertyMessage(String parameter, String value) {
        // Intentionally do nothing! 
    }

    /**
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveConfirmationRequestMessage(String, ConfirmationRequestInfo)
     */
    public void receiveConfirmationRequestMessage(String statementId, ConfirmationRequestInfo confirmationRequestInfo) {
        // Intentionally do nothing! 
    }

    /**
     * @see com.nokia.em.poseidon.services.cl.CLCommunicationListener#receiveConfirmationResponseMessage(String, Map)
    */
    public void receiveConfirmationResponseMessage(String statementId, Map<String, String> responseMap) {
        // Intentionally do nothing!
    }
}
