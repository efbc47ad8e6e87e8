package com.nokia.widgets.progress.views;

/**
 * Decides what happens when the user closes a progress dialog; without one the dialog controller
 * closes the dialog itself once its close button is enabled.
 */
public interface ProgressDialogCloseListener {

    /**
     * Called when the user closes the dialog; the listener decides what follows.
     */
    void closeRequest();
}
