/*
 * Listens to a document and passes its full text to the TTI trace table's handleDocumentChanged
 * after each insertion or removal. Attribute-only changes are ignored.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDDataUpdaterAction;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

public class LogCollectionDataUpdaterAction implements DocumentListener {
    private static final Logger myLogger = Logger.getLogger(SetRNDDataUpdaterAction.class);
    private LogCollectionTtiTraceTable myTtiTraceTable;

    public LogCollectionDataUpdaterAction(LogCollectionTtiTraceTable ttiTraceTable) {
        this.myTtiTraceTable = ttiTraceTable;
    }

    @Override
    public void insertUpdate(DocumentEvent documentEvent) {
        String cellValue = retrieveDocumentText(documentEvent.getDocument());
        if (cellValue != null) {
            this.myTtiTraceTable.handleDocumentChanged(cellValue);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent documentEvent) {
        // Deletions are forwarded the same way as insertions, so clearing the cell sends an empty
        // string to the table.
        String cellValue = retrieveDocumentText(documentEvent.getDocument());
        if (cellValue != null) {
            this.myTtiTraceTable.handleDocumentChanged(cellValue);
        }
    }

    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
        //not needed for now
    }

    /**
     * Reads the whole document. If reading fails, the error is logged only at debug level and an
     * empty string is returned, so the table then receives "" as the cell value.
     */
    private String retrieveDocumentText(Document doc) {
        String value = "";
        try {
            value = doc.getText(0, doc.getLength());
        } catch (BadLocationException ble) {
            if (myLogger.isDebugEnabled()) {
                myLogger.debug("Bad location found in document", ble);
            }
        }
        return value;
    }
}
