/*
 * Declares the sending side of a command-line link. It covers adding and removing
 * CommunicationListener instances and closing the link. It also has one method per outgoing
 * message kind: progress, property, confirmation, reconnect, disconnect, response and keep-alive.
 * getLastSent returns a String.
 */
package com.nokia.em.poseidon.services.cl;

import java.util.Map;

public interface CLCommunication {
    void addCommunicationListener(CommunicationListener communicationListener);

    void close();

    void removeCommunicationListener(CommunicationListener communicationListener);

    void sendCancellableMessage(boolean cancellable);

    void sendCancelReconnectMessage();

    void sendConfirmationRequestMessage(String title, ConfirmationRequest confirmationRequest);

    void sendConfirmationResponseMessage(String address, Map<String, String> response);

    void sendGetPropertyMessage(String id, String defaultValue);

    void sendInitializedMessage();

    /**
     * Same message as the parameterless form, with a version string added.
     */
    void sendInitializedMessage(String newProgrammingVersion);

    void sendManagerClosedMessage(boolean disconnect, Map<String, String> parameters, String text);

    void sendManagerDisconnectedMessage(String title, String message, String information, String stackTraceId);

    void sendOperationFinishedMessage(String id, String operation, String status);

    void sendProgressTaskFinishedMessage(boolean success);

    void sendProgressTaskStartedMessage(String taskId);

    void sendProgressTasksMessage(int maxValue, String[] progressTasks);

    void sendReconnectMessage(String address, String username, String password, String errorMessage, boolean sslEnabled);

    void sendResponseMessage(String key);

    /**
     * The one-argument form sends a key alone, while this form pairs it with a value.
     */
    void sendResponseMessage(String key, String value);

    void sendSetPropertyMessage(String id, String value);

    void sendStillAliveMessage();

    String getLastSent();
}
