package com.nokia.em.sitemgr.gui.preferences;

/**
 * The connection preferences: whether an idle connection is disconnected and
 * after what time (milliseconds), the idle mode, and whether the user is
 * prompted before.
 */
public class ConnectionSettings {

    private boolean disconnectEnabled;

    /**
     * Milliseconds. A new instance has 0 here and false in both switches.
     */
    private int timeout;

    private int idleMode;

    private boolean promptEnabled;

    public boolean isDisconnectEnabled() {
        return disconnectEnabled;
    }

    public void setDisconnectEnabled(boolean aDisconnectEnabled) {
        disconnectEnabled = aDisconnectEnabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int aTimeout) {
        timeout = aTimeout;
    }

    public int getIdleMode() {
        return idleMode;
    }

    public void setIdleMode(int aIdleMode) {
        idleMode = aIdleMode;
    }

    public boolean isPromptEnabled() {
        return promptEnabled;
    }

    public void setPromptEnabled(boolean aPromptEnabled) {
        promptEnabled = aPromptEnabled;
    }
}
