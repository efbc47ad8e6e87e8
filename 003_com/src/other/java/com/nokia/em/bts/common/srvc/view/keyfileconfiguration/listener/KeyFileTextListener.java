package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigHandler;

import org.apache.log4j.Logger;

/**
 * Listener for text changes in a document of the key file configuration form.
 *
 */
public class KeyFileTextListener implements DocumentListener {

    private static final Logger log = Logger.getLogger(KeyFileTextListener.class);

    private static final String errorMessage = "";

    private KeyFileConfigHandler fieldHandler;

    /**
     * Constructor - creates a new listener with the provided field handler.
     *
     * @param handler the field handler that will process the key file values entered
     */
    public KeyFileTextListener(KeyFileConfigHandler handler) {
        this.fieldHandler = handler;
    }

    @Override
    public void changedUpdate(DocumentEvent anEvent) {
        // nothing to do for now
    }

    @Override
    public void insertUpdate(DocumentEvent anEvent) {
        String text = readText(anEvent.getDocument());
        if (!text.isEmpty()) {
            fieldHandler.setEditorValue(text);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent anEvent) {
        String text = readText(anEvent.getDocument());
        fieldHandler.setEditorValue(text);
    }

    /**
     * Helper method for reading text from a document.
     *
     * @param doc the source document
     * @return the text of the document or an empty string in case of error
     */
    private String readText(Document doc) {
        String text = "";
        try {
            text = doc.getText(0, doc.getLength());
        } catch (BadLocationException e) {
            log.debug(errorMessage, e);
        }
        return text;
    }
}
