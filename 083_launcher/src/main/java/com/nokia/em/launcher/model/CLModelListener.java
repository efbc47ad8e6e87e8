package com.nokia.em.launcher.model;

/**
 * Interface for class which wants to know if the child dies
 * unexpectedly.
 */
public interface CLModelListener {

    /**
     * This method is called if the child process exited unexpectedly.
     */
    void notifyChildExitedUnexpectedly();

    /**
     * Shows or hides the launcher's window.
     * @param show true to show it
     */
    void showGUI(boolean show);
}
