package com.nokia.widgets.text;

import javax.swing.text.Document;

/**
 * Asks a {@link PValidationListener} to check the document of a text component (the source); it
 * is the {@link DocumentChangeEvent} that the {@link Validator}s check.
 */
public class PValidationEvent extends DocumentChangeEvent {

    /**
     * The document is passed apart from the source, so listeners read the content without casting
     * the source.
     */
    public PValidationEvent(Object source, Document document) {
        super(source, document);
    }
}
