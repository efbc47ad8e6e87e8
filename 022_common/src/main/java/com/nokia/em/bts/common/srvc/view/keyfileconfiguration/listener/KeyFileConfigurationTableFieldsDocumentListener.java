package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Listens to the key description and key value editors of the key file table and passes every
 * new text of the edited cell to the table handler.
 */
public class KeyFileConfigurationTableFieldsDocumentListener implements DocumentListener
{
    private static final Logger theLogger = Logger.getLogger(KeyFileConfigurationTableFieldsDocumentListener.class);

    private KeyFileConfigurationTableHandler myHandler;

    public KeyFileConfigurationTableFieldsDocumentListener(KeyFileConfigurationTableHandler handler)
    {
        myHandler = handler;
    }

    public void insertUpdate(DocumentEvent e)
    {
        update(e.getDocument());
    }

    public void removeUpdate(DocumentEvent e)
    {
        update(e.getDocument());
    }

    /**
     * changedUpdate reports attribute changes; the text is passed on anyway, as for inserts and
     * removals.
     */
    public void changedUpdate(DocumentEvent e)
    {
        update(e.getDocument());
    }

    private void update(Document document)
    {
        try
        {
            // Every change passes the whole text of the cell, from offset 0 to its length, not
            // just the inserted or removed part.
            myHandler.handleDocumentChanged(document.getText(0, document.getLength()));
        }
        catch (BadLocationException e)
        {
            // On failure the handler gets no text for this change, and the error is only logged at
            // debug level.
            theLogger.debug("Cannot read the edited key file cell", e);
        }
    }
}
