package com.jalsalor.widgets.text;

import java.util.EventListener;

/**
 * Implement this interface to allow clients to listen
 * to document change events. Throws validation exceptions if the documents
 * data was not validated successfully.
 */
public interface DocumentChangeListener extends EventListener {
    
    /**
     * Sent when the contents of the document have changed.
     * @param e the document change event
     * @throws ValidationException if the validation did not succeed
     */
    void documentChanged(DocumentChangeEvent e) throws ValidationException;
}
