package com.nokia.widgets.text;

/**
 * A field that shows the user that a typed character was refused (by a document filter).
 */
public interface InvalidInputNotifier {

    /**
     * Called after a typed character was refused, to show the user.
     */
    void notifyInvalidInput();
}
