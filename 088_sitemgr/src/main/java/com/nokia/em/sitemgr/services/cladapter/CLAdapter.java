package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.ConfirmationListener;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.services.cl.conf.application.ManagerInfoParser;

/**
 * The site manager's service towards the Client Launcher: it runs the launcher scenarios of the
 * adapters (closing, after-connect, cancel) and forwards confirmation requests to the launcher.
 */
public interface CLAdapter {

    /**
     * @return the manager information the launcher gave at start, or null before it is known.
     */
    ManagerInfoParser getCLXMLInfo();

    /**
     * Sends a confirmation request to the launcher; the listener gets the chosen action.
     */
    void sendConfirmationRequest(ConfirmationListener listener, ConfirmationRequestInfo request);

    /**
     * Cancels the running operation after the user declined a confirmation.
     */
    void sendCancelOperationAfterConfirmation();

    /**
     * Cancels the running operation because a confirmation was not answered in time.
     */
    void sendCancelOperationAfterTimeout(String title, String failureType);

    /**
     * Closes the scenario the adapter is running.
     */
    void closeRunningScenario();

    /**
     * Runs the scenario that closes the manager on the launcher's close request.
     */
    void createCloseEMCLInitScenario(String closeReason, CLErrorInfo errorInfo);

    /**
     * Runs the scenario that follows a successful connection.
     */
    void createAfterConnectScenario();

    /**
     * Stops the manager's own progress display and closes it: the launcher shows the progress.
     */
    void stopProgressAndClose();
}
