/*
 * Pushes the full current text of an edited document into LogTable.commitEditValue after every
 * insert or removal. The text is always read whole from offset zero, not from the event's changed
 * range. Attribute-only changes are ignored because they leave the text unchanged.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.setrnd.view.table.action.CellEditAction;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

public class DocumentTextListener implements DocumentListener {

    private static final Logger logger = Logger.getLogger( CellEditAction.class );

    private LogTable handler;

    public DocumentTextListener( LogTable table ) {
        this.handler = table;
    }

    @Override
    public void insertUpdate( DocumentEvent event ) {
        String value = getDocumentText( event.getDocument() );
        if (value != null) {
            handler.commitEditValue( value );
        }
    }

    @Override
    public void removeUpdate( DocumentEvent event ) {
        String value = getDocumentText( event.getDocument() );
        if (value != null) {
            handler.commitEditValue( value );
        }
    }

    @Override
    public void changedUpdate( DocumentEvent event ) {
    }

    /**
     * Reads from offset 0 to the document length. A BadLocationException is logged at debug level
     * and yields an empty string, so the table receives empty text instead of an exception.
     */
    private String getDocumentText( Document document ) {
        String value = "";
        try {
            value = document.getText( 0, document.getLength() );
        } catch (BadLocationException e) {
            logger.debug( logMessage, e );
            value = "";
        }
        return value;
    }

    private static final String logMessage = "";

}
