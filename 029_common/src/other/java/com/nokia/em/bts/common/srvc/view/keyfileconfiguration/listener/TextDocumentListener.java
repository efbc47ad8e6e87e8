package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigHandler;

public class TextDocumentListener implements DocumentListener

{
    private static final String     errorMessage = "";
    private static final Logger     logger = Logger
                                            .getLogger(TextDocumentListener.class);
    private KeyFileConfigHandler    handler;

    public TextDocumentListener(KeyFileConfigHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Invoked when an attribute or set of attributes changes.
     */
    @Override
    public void changedUpdate(DocumentEvent e)
    {
    }

    /**
     * Invoked when an insert occurs. 
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        String text = getDocumentText(e.getDocument());
        // On insert only non-empty text is applied
        if (!text.isEmpty())
            handler.applyValue(text);
    }

    /**
     * Invoked when a remove occurs. 
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void removeUpdate(DocumentEvent e)
    {
        String text = getDocumentText(e.getDocument());
        // On remove the text is always applied
        handler.applyValue(text);
    }

    private String getDocumentText(Document document)
    {
        String text = "";
        try
        {
            text = document.getText(0, document.getLength());
        }
        catch (BadLocationException e)
        {
            logger.debug(errorMessage, e);
        }
        return text;
    }
}
