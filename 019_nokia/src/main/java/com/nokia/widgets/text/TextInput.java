package com.nokia.widgets.text;

import javax.swing.text.Document;

/**
 * The content of an entry handed to its {@link EntryListener}s: the {@link DocumentChangeEvent}
 * of the entry (the source) and its document.
 */
public class TextInput extends DocumentChangeEvent {

    /**
     * The source is the entry; the document carries the content to check.
     */
    public TextInput(Object source, Document document) {
        super(source, document);
    }
}
