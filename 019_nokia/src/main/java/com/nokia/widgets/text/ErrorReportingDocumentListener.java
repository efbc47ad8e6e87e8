package com.nokia.widgets.text;

import javax.swing.event.DocumentListener;

/**
 * A document listener that is also told when the document refused an input.
 */
public interface ErrorReportingDocumentListener extends DocumentListener {

    /**
     * Called for each refused input. The content is left unchanged.
     */
    void notifyUpdateError();
}
