package com.nokia.em.poseidon.services.cl;

import java.util.Map;

/**
 * Public interface for CL comunication implementation plugin.
 * 
 * 
 */
public interface CLCommunication {
    /**
     * returns of last message that was sent to CL.
     * 
     * @return last message.
     */
    String getLastSent();

    /**
     * Closes communication channel.
     */
    void close();

    /**
     * Add new CLCommunicationListener instance to communication channel.
     * 
     * @param listener
     *            to register.
     */
    void addCommunicationListener(CLCommunicationListener listener);

    /**
     * Remove CLCommunicationListener from communication channel. instance.
     * 
     * @param listener
     *            to remove.
     */
    void removeCommunicationListener(CLCommunicationListener listener);

    /**
     * Sends initialized message to CL.
     * 
     * @param version
     *            version number to send to CL.
     */
    void sendInitializedMessage(String version);

    /**
     * Sends initialized message to CL using interface version
     * Definitions.CL_COMM_INTERFACEVERSION.
     */
    void sendInitializedMessage();

    /**
     * Sends progressTaskStarted message to CL
     * 
     * @param progress
     *            task name.
     */
    void sendProgressTaskStartedMessage(String progress);

    /**
     * Sends progressTaskFinished message to CL
     * 
     * @param failed
     *            if progress task failed.
     */
    void sendProgressTaskFinishedMessage(boolean failed);

    /**
     * sends operationFinished message to CL
     * 
     * @param op
     *            finished operation.
     * @param ft
     *            type of failure.
     * @param fv
     *            failure value.
     */
    void sendOperationFinishedMessage(String op, String ft, String fv);

    /**
     * Sends cancelable message to CL.
     * 
     * @param b
     *            flag indicating if operation can be cancelled
     */
    void sendCancellableMessage(boolean b);

    /**
     * Sends reconnect message to CL
     * 
     * @param pv
     *            target
     * @param ft
     *            type of failure
     * @param fv
     *            failure value
     */
    void sendReconnectMessage(String pv, String ft, String fv);

    /**
     * Send cancelreconnect message to CL
     */
    void sendCancelReconnectMessage();

    /**
     * Sends setProperty message to CL
     * 
     * @param p
     *            property
     * @param v
     *            value
     */
    void sendSetPropertyMessage(String p, String v);

    /**
     * Sends getProperty message to CL
     * 
     * @param p
     *            property
     * @param v
     *            value
     */
    void sendGetPropertyMessage(String p, String v);

    /**
     * Sends manager disconnectedMessage to cl.
     * 
     * @param ip
     *            IP address
     * @param un
     *            username
     * @param pw
     *            password
     * @param key
     *            unique key
     */
    void sendManagerDisconnectedMessage(String ip, String un, String pw,
            String key);

    /**
     * Sends response message to cl.
     * 
     * @param scenario
     *            Executed scenario in CL
     * @param fontSizeIncrement
     *            font size increment
     */
    void sendResponseMessage(String scenario, String fontSizeIncrement);

    /**
     * Sends response message to cl. That means ready received.
     * 
     * @param scenario 
     * 			  Response message to which the response is being sent.
     */
    void sendResponseMessage(String scenario);

    /**
     * Send progress task list to CL
     * 
     * @param totalProgressCount
     *            total number of different progress etapes
     * 
     * @param tasks
     *            all tasks in array
     */
    void sendProgressTasksMessage(int totalProgressCount, String[] tasks);

    /**
     * Send stillAlive message to CL.
     */
    void sendStillAliveMessage();

    /**
     * Sends managerClosed message to CL
     * 
     * @param viewInCl
     *            Anything can be visible in CL
     * @param changedProps
     *            changes that occured in EM
     * @param reason
     *            reason why EM closed
     */
    void sendManagerClosedMessage(boolean viewInCl,
            Map<String, String> changedProps, String reason);

    /**
     * Sends confirmationRequest message to CL.
     * 
     * @param statementId
     *            statement identifier
     * @param confirmationInfo
     *            confirmation request data
     */
    void sendConfirmationRequestMessage(String statementId,
            ConfirmationRequestInfo confirmationInfo);

    /**
     * Sends confirmationResponse message to CL.
     * 
     * @param statementId
     *            statement identifier
     * @param responseMap
     *            user responses
     */
    void sendConfirmationResponseMessage(String statementId,
            Map<String, String> responseMap);
}
