package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationListener;

/**
 * Base interface for all user authentication views in the
 * PoseidonRuntime.
 *
 */
public interface UserAuthenticationView extends UserAuthenticationListener {

    /**
     * Sets the message factory used by the view.
     *
     * @param messages message factory for the view
     */
    public void setMessageFactory(UserAuthenticationMessageFactory messages);

    /**
     * Checks if the view can be closed in it's current state.
     *
     * @return <code>true</code> when the view is able to destroyed or
     * 		<code>false</code> when not
     */
    public boolean confirmClose();

    /**
     * Checks if the view can be automatically destroyed by the
     * controller, for example after the configured time has
     * been elapsed.
     *
     * @return <code>true</code> when the view can be automatically
     * 		closed, or <code>false</code> when not
     */
    public boolean confirmTimeout();

    /**
     * Sets how many seconds since sending user authentication details
     * has been elapsed.
     *
     * @param elapsed amount of seconds elapsed since sending has
     * 		been initiated
     */
    public void updateElapsedTime(int elapsed);
}
