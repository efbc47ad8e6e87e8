package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableViewMediator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * This class watches the field (text fields) of 
 * SetRNDTableView and notifies if those fields 
 * change. 
 * 
 *
 *
 */
public class SetRNDDataUpdaterAction  implements DocumentListener{

	/**
	 * Reference to log4 logger 
	 */
	private static final Logger myLogger = Logger.getLogger(SetRNDDataUpdaterAction.class);
	
	/**
	 * Reference to view's mediator
	 */
	SetRNDTableViewMediator myTableViewMediator;
	
	/**
	 * Class constructor
	 * 
	 * @param tableViewMediator reference to the table's mediator so this class 
	 * 		  can interact with the application
	 */
	public SetRNDDataUpdaterAction(SetRNDTableViewMediator tableViewMediator) {
		myTableViewMediator = tableViewMediator;
	}
	
	/**
	 * Attribute-only changes do not alter the text, so no update is sent.
	 */
	public void changedUpdate(DocumentEvent event) {
	}

	public void insertUpdate(DocumentEvent event) {
		// retrieveDocumentText never returns null, so the null check always passes; on failure an
		// empty string is forwarded instead.
		String cellValue = retrieveDocumentText(event.getDocument());
		if (cellValue != null) {
			myTableViewMediator.handleDocumentChanged(cellValue);
		}
	}

	public void removeUpdate(DocumentEvent event) {
		String cellValue = retrieveDocumentText(event.getDocument());
		if (cellValue != null) {
			myTableViewMediator.handleDocumentChanged(cellValue);
		}
	}

	/**
	 * Retrieves document's text. 
	 * 
	 * @param aDocument document to retrieve text from
	 * @return text from the given document, or an empty string if it could not
	 * 		   be retrieved.
	 */
	private String retrieveDocumentText(Document aDocument) {
		// Falls back to an empty string so callers get a value even when the text cannot be read.
		String retval = "";
		try {
			// Reading from 0 to getLength() covers the whole document, so this call is not
			// expected to throw.
			retval = aDocument.getText(0, aDocument.getLength());
		} catch (BadLocationException ble) {
			myLogger.debug("Bad location found in document", ble);
			retval = "";
		}
		return retval;
	}
	
}
