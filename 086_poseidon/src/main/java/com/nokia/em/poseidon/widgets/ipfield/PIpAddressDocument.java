package com.nokia.em.poseidon.widgets.ipfield;

import com.nokia.widgets.text.PTextComponent;

import javax.swing.text.AbstractDocument;
import javax.swing.text.PlainDocument;

public class PIpAddressDocument extends PlainDocument {
    /**
     * Default constructor.
     * @param textComponent
     */
    public PIpAddressDocument(PTextComponent textComponent) {
        super();
        setDocumentFilter(new PIpAddressDocumentFilter(textComponent));
    }
    /**
     * Constructor that takes an abstract document content object for storage.
     * @param content
     * @param textComponent
     */
    public PIpAddressDocument(AbstractDocument.Content content, PTextComponent textComponent) {
        super(content);
        setDocumentFilter(new PIpAddressDocumentFilter(textComponent));
    }
}
