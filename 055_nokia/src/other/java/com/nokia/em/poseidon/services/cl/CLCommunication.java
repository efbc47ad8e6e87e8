package com.nokia.em.poseidon.services.cl;

import java.util.Map;

/**
 * Messages exchanged with the CL process. Each send method builds one message and writes it to the
 * CL output stream.
 */
public interface CLCommunication {

    /**
     * @return The last sent CL message
     */
    public String getLastSent();

    /**
     * Closes communication with CL.
     */
    public void close();

    /**
     * Adds given listener to the listeners of CL.
     * 
     * @param listener
     *            Listener to be added
     */
    public void addCommunicationListener(CLCommunicationListener listener);

    /**
     * Removes given listener from the listeners of CL.
     * 
     * @param listener
     *            Listener to be removed
     */
    public void removeCommunicationListener(CLCommunicationListener listener);

    /**
     * Sends <i>initialized</i> message to CL.
     * 
     * @param interfaceVersion
     *            Interface version
     */
    public void sendInitializedMessage(String interfaceVersion);

    /**
     * Sends <i>initialized</i> message to CL.
     */
    public void sendInitializedMessage();

    /**
     * Sends <i>progressTaskStarted</i> message to CL.
     * 
     * @param startedTaskName
     *            Name of the started task
     */
    public void sendProgressTaskStartedMessage(String startedTaskName);

    /**
     * Sends <i>progressTaskFinished</i> message to CL.
     * 
     * @param failed
     *            Flag for failure task
     */
    public void sendProgressTaskFinishedMessage(boolean failed);

    /**
     * Sends <i>operationFinished</i> message to CL.
     * 
     * @param failureText
     *            Text describing the failure
     * @param troubleshootFunction
     *            Identifier of the failed function
     * @param failureType
     *            Type of the failure
     */
    public void sendOperationFinishedMessage(String failureText, String troubleshootFunction, String failureType);

    /**
     * Sends <i>cancellable</i> message to CL.
     * 
     * @param value
     *            New value for cancellable property
     */
    public void sendCancellableMessage(boolean value);

    /**
     * Sends <i>reconnect</i> message to CL.
     * 
     * @param address
     *            Address for reconnect
     * @param userName
     *            Username for reconnect
     * @param password
     *            Password for reconnect
     * @param sessionId
     *            Session id for reconnect
     * @param readOnly
     *            Read-only flag for reconnect
     */
    public void sendReconnectMessage(String address, String userName, String password, String sessionId,
            boolean readOnly);

    /**
     * Sends <i>cancelReConnect</i> message to CL.
     */
    public void sendCancelReconnectMessage();

    /**
     * Sends <i>setProperty</i> message to CL.
     * 
     * @param key
     *            Key for setProperty
     * @param value
     *            Value for setProperty
     */
    public void sendSetPropertyMessage(String key, String value);

    /**
     * Sends <i>getProperty</i> message to CL.
     * 
     * @param key
     *            Key for getProperty
     * @param value
     *            Value for getProperty
     */
    public void sendGetPropertyMessage(String key, String value);

    /**
     * Sends <i>managerDisconnected</i> message to CL.
     * 
     * @param viewInCL
     *            View in CL
     * @param failureText
     *            Text describing the failure
     * @param troubleshootFunction
     *            Identifier of the failed function
     * @param failureType
     *            Type of the failure
     */
    public void sendManagerDisconnectedMessage(String viewInCL, String failureText, String troubleshootFunction,
            String failureType);

    /**
     * Sends <i>response</i> message to CL.
     * 
     * @param failureReason
     *            Reason of the failure
     * @param desiredAction
     *            Desired action in CL
     */
    public void sendResponseMessage(String failureReason, String desiredAction);

    /**
     * Sends <i>response</i> message to CL.
     * 
     * @param failureReason
     *            Reason of the failure
     */
    public void sendResponseMessage(String failureReason);

    /**
     * Sends <i>progressTasks</i> message to CL.
     * 
     * @param timeout
     *            Timeout for operation
     * @param progressTasks
     *            Progress tasks related to the operation
     */
    public void sendProgressTasksMessage(int timeout, String[] progressTasks);

    /**
     * Sends <i>stillAlive</i> message to CL.
     */
    public void sendStillAliveMessage();

    /**
     * Sends <i>managerClosed</i> message to CL.
     * 
     * @param closeCL
     *            Whether CL should be closed
     * @param changedProperties
     *            Changed properties
     * @param desiredAction
     *            Desired action in CL
     */
    public void sendManagerClosedMessage(boolean closeCL, Map<String, String> changedProperties, String desiredAction);

    /**
     * Sends <i>confirmationRequest</i> message to CL.
     * 
     * @param type
     *            Type of the request
     * @param details
     *            Details of the request
     */
    public void sendConfirmationRequestMessage(String type, ConfirmationRequestInfo details);

    /**
     * Sends <i>confirmationResponse</i> message to CL.
     * 
     * @param type
     *            Type of the response
     * @param details
     *            Parameters of the response
     */
    public void sendConfirmationResponseMessage(String type, Map<String, String> details);
}
