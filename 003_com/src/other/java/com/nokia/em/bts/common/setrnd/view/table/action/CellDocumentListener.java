/*
 * Mirrors the text of a cell editor's document into the table controller. Each insertion or
 * removal reads the whole document text and passes it to setEditingValue, so the controller holds
 * the editor's current text after every edit. Attribute-only changes are ignored.
 */
package com.nokia.em.bts.common.setrnd.view.table.action;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import com.nokia.em.bts.common.setrnd.view.table.TableController;

import org.apache.log4j.Logger;

public class CellDocumentListener implements DocumentListener
{
   private static final Logger logger=Logger.getLogger(CellDocumentListener.class);
   private static final String logMessage=new String("".toCharArray()).intern();
   TableController table;

   public CellDocumentListener(TableController table)
   {
      this.table=table;
   }

   public void changedUpdate(DocumentEvent event)
   {
   }

   public void insertUpdate(DocumentEvent event)
   {
	      String documentText = getDocumentText(event.getDocument());
	      if (null!=documentText)
	      {
	         table.setEditingValue(documentText);
	      }
   }

   public void removeUpdate(DocumentEvent event)
   {
	      String documentText = getDocumentText(event.getDocument());
	      if (null!=documentText)
	      {
	         table.setEditingValue(documentText);
	      }
   }
   
   /**
    * Reads from offset 0 for the document's full length. If that read fails, the exception is
    * logged at debug level and the empty starting value is returned.
    */
   private String getDocumentText(Document document)
   {
	   String rv="";
	   try {
		   rv=document.getText(0,document.getLength());
	   } catch (BadLocationException e) {
		   logger.debug(logMessage,e);
	   }
	   return rv;
   }
}
