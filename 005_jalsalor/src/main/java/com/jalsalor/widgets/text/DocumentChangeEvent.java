package com.jalsalor.widgets.text;

import java.util.EventObject;

import javax.swing.text.Document;

/**
 * Signals that a document has changed somehow.
 */
public class DocumentChangeEvent extends EventObject {

    private Document document;     
    
    /**
     * Construct a document change event. 
     * @param source source object that broadcast the event 
     * @param document document that changed
     */
    public DocumentChangeEvent( Object source, Document document ) {
        super(source);
        this.document = document;
    }

    /**
     * Get the document that has changed.
     *
     * @return the document that has changed
     */
    public Document getDocument() {
        return document;
    }
}
