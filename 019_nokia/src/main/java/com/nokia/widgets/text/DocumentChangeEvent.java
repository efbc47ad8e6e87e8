package com.nokia.widgets.text;

import java.util.EventObject;

import javax.swing.text.Document;

/**
 * Class DocumentChangeEvent. This event is sent to validators with the document model 
 * of the text component being validated.
 *
 */
public class DocumentChangeEvent extends EventObject
{
	/** The document being validated */
    private Document document;

    public DocumentChangeEvent(Object source, Document document)
    {
        super(source);
        this.document = document;
    }

    /* The document */
    public Document getDocument()
    {
        return document;
    }
}
