package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.CLCommunicationListenerAdapter;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.ConfirmationListener;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.services.cl.Definitions;
import com.nokia.em.poseidon.services.cl.conf.application.ManagerInfoParser;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * The manager's side of the launcher channel (CLCommunication, services.cl): it forwards the
 * manager's confirmation requests to the launcher and hands each answer (the launcher's
 * confirmationResponse, its "userResponse" parameter) to the listener of its request; it keeps
 * the manager information named by the launcher's startOperation ("cl_xml_url"), and tells the
 * launcher of a cancelled operation and of the manager's close.
 */
public class CLAdapterImpl extends CLCommunicationListenerAdapter implements CLAdapter, Service {

    private static final Logger LOGGER = Logger.getLogger(CLAdapterImpl.class);

    private CLCommunication myChannel;

    private ManagerInfoParser myManagerInfo;

    /** The listeners of the confirmation requests not yet answered, by request id. */
    private final Map<String, ConfirmationListener> myPendingConfirmations = new HashMap<String, ConfirmationListener>();

    private int myNextRequestId;

    /**
     * The send methods go through myChannel, so they need start to have run first.
     */
    public void start() {
        myChannel = PoseidonRuntime.getRuntime().getService(CLCommunication.class);
        myChannel.addCommunicationListener(this);
    }

    public void stop() {
        if (myChannel != null) {
            myChannel.removeCommunicationListener(this);
        }
    }

    public ManagerInfoParser getCLXMLInfo() {
        return myManagerInfo;
    }

    @Override
    public void receiveStartOperationMessage(String opName, NodeList baseStationInfo, Map<String, String> parameters) {
        // A null parameter map, or one without the URL, keeps the manager information read
        // earlier.
        String url = parameters == null ? null : parameters.get(Definitions.OPPARAM_KEY_CL_XML_URL);
        if (url != null) {
            try {
                // The information is replaced only when the new URL parses; on failure the earlier
                // information stays and the error is logged.
                myManagerInfo = new ManagerInfoParser(new URL(url));
            } catch (Exception e) {
                LOGGER.error("The manager information of the launcher could not be read", e);
            }
        }
    }

    /**
     * Synchronized with the removal in the response handler, so the id counter and the pending map
     * change together.
     */
    public synchronized void sendConfirmationRequest(ConfirmationListener listener, ConfirmationRequestInfo request) {
        // Ids are decimal strings 0, 1, 2 and so on.
        String requestId = Integer.toString(myNextRequestId++);
        // The listener is registered before the message goes out, so an answer that arrives at
        // once still finds it.
        myPendingConfirmations.put(requestId, listener);
        myChannel.sendConfirmationRequestMessage(requestId, request);
    }

    @Override
    public void receiveConfirmationResponseMessage(String requestId, Map<String, String> responseMap) {
        ConfirmationListener listener;
        synchronized (this) {
            // Removing the entry means each listener gets at most one answer; a repeated or
            // unknown id is ignored.
            listener = myPendingConfirmations.remove(requestId);
        }
        // The listener runs outside the lock, so other requests and answers do not wait on it.
        if (listener != null) {
            // If the response lacks the user-response parameter, the listener gets null.
            listener.confirmationResponseReceived(responseMap.get(Definitions.MSGPARAM_CONFIRMATION_USER_RESPONSE));
        }
    }

    public void sendCancelOperationAfterConfirmation() {
        // An empty title and detail, with "cancelled" as the result.
        myChannel.sendOperationFinishedMessage("", "", "cancelled");
    }

    public void sendCancelOperationAfterTimeout(String title, String failureType) {
        // The failure type given by the caller is sent as the result.
        myChannel.sendOperationFinishedMessage(title, "", failureType);
    }

    /**
     * The scenarios run here end within their own call: nothing is left running to close.
     */
    public void closeRunningScenario() {
    }

    /**
     * Tells the launcher that the manager closes for the launcher's reason, then closes the manager.
     */
    public void createCloseEMCLInitScenario(String closeReason, CLErrorInfo errorInfo) {
        // The launcher is told first, before the close request ends the manager.
        myChannel.sendManagerClosedMessage(true, Collections.<String, String>emptyMap(), closeReason);
        LifecycleManager.getInstance().closeRequest();
    }

    /**
     * After a connection the launcher's progress is done and the manager's window is shown.
     */
    public void createAfterConnectScenario() {
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        // With no user interface service, nothing is shown.
        if (ui != null) {
            ui.setVisible(true);
        }
    }

    /**
     * The launcher shows the progress; no built part holds a progress display of the manager's own.
     */
    public void stopProgressAndClose() {
    }
}
