package com.nokia.em.poseidon.services.cl;

import java.util.Map;

import org.w3c.dom.NodeList;

/**
 * Receives the messages that the launcher sends to a manager started by it; each message parser
 * calls the method of its message type. CLCommunicationListenerAdapter implements every method
 * with an empty body.
 */
public interface CLCommunicationListener {

    /**
     * baseStationInfo and operationParameters come as parsed from the start message of the named
     * operation.
     */
    void receiveStartOperationMessage(String opName, NodeList baseStationInfo, Map<String, String> operationParameters);

    void receiveGetProgressMessage();

    void receiveShowGuiMessage();

    void receiveTroubleshootMessage();

    void receiveOnlySWDownloadMessage();

    void receiveCancelConnectMessage();

    void receiveConfigurationChangedMessage(NodeList changedParameters);

    void receiveCancelOperationMessage();

    void receiveReconnectFailedMessage(String desiredView, CLErrorInfo errorInfo);

    void receiveHideGuiMessage();

    void receiveCloseRequestMessage(String closeReason, CLErrorInfo errorInfo);

    void receiveResponseMessage(String message);

    void receiveStillAliveMessage();

    void receivePropertyMessage(String parameter, String value);

    /**
     * statementId ties this request to the later confirmation response.
     */
    void receiveConfirmationRequestMessage(String statementId, ConfirmationRequestInfo confirmationRequestInfo);

    /**
     * The answers arrive as a map, matched to their request by statementId.
     */
    void receiveConfirmationResponseMessage(String statementId, Map<String, String> responseMap);
}
