package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Broadcaster implements a mechanism of forwarding original events
 * to registered document change listeners.
 */
public class DocumentChangeBroadcaster implements DocumentChangeListener {

    private final List listeners = new ArrayList();

    /**
     * Create a new default broadcaster.
     */
    public DocumentChangeBroadcaster() {
        super();
    }

    /**
     * Add the specified listener to the document. Note that it is safe
     * to add null or already existing listeners (nothing will happen in that case)
     *
     * @param listener the listener to the document
     */
    public void addListener( DocumentChangeListener listener ) {
        if ( listener != null && !listeners.contains(listener) ) {
            listeners.add(listener);
        }
    }

    /**
     * Remove listener from document. Note that it is safe to remove
     * nonexistent or null listeners (no operation is performed).
     *
     * @param listener the listener to remove
     */
    public void removeListener( DocumentChangeListener listener ) {
        listeners.remove(listener);
    }

    /**
     * Send document change event to all registered listeners.
     * @throws ValidationException thrown if all validation operations fail
     */
    @Override
    public void documentChanged( DocumentChangeEvent e ) throws ValidationException {
        if ( listeners.isEmpty() ) {
            return;
        }
        boolean documentChanged = false;
        for ( Iterator it = listeners.iterator(); it.hasNext(); ) {
            DocumentChangeListener l = (DocumentChangeListener) it.next();
            try {
                l.documentChanged(e);
                documentChanged = true;
            } catch ( ValidationException ex ) {
                // keep notifying the remaining listeners
            }
        }
        if ( !documentChanged ) {
            throw new ValidationException();
        }
    }
}
