package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.cl.ConfirmationListener;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;

/**
 * A state event of the site manager's applications that also tells what happened (the event
 * type, e.g. "authenticationcompleted" or "nonsecureconfirm") and, where the user must confirm
 * something, the confirmation request and the listener of the answer.
 */
public class SEMStateEvent extends PStateEvent {

    /**
     * The three extra values are fixed at construction; the event has no setters.
     */
    private final String eventType;

    private final ConfirmationRequestInfo requestInfo;

    /**
     * Null when nothing is to be confirmed; it then goes with a null requestInfo.
     */
    private final ConfirmationListener confirmationListener;

    /**
     * @param source the source of the event
     * @param desiredState the state
     * @param sourcePlugin the application that sends the event
     * @param eventType what happened
     * @param requestInfo the confirmation to ask the user, or null
     * @param confirmationListener the listener of the user's answer, or null
     */
    public SEMStateEvent(Object source, PState desiredState, PPlugin sourcePlugin, String eventType,
            ConfirmationRequestInfo requestInfo, ConfirmationListener confirmationListener) {
        // desiredState and sourcePlugin are held by PStateEvent; only the extra values are kept
        // here.
        super(source, desiredState, sourcePlugin);
        this.eventType = eventType;
        this.requestInfo = requestInfo;
        this.confirmationListener = confirmationListener;
    }

    /**
     * @return what happened
     */
    public String getEventType() {
        // Not checked, so it may be null.
        return eventType;
    }

    /**
     * @return the confirmation to ask the user, or null
     */
    public ConfirmationRequestInfo getRequestInfo() {
        return requestInfo;
    }

    /**
     * @return the listener of the user's answer, or null
     */
    public ConfirmationListener getConfirmationListener() {
        return confirmationListener;
    }
}
