/*
 * When a table text field loses focus, finds the cell under the field's location and asks the
 * controller to validate that row: by name for column 1, by value for column 2. Other columns are
 * left alone.
 */
package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.view.table.EditableTable;
import com.nokia.em.bts.common.setrnd.view.table.TableController;
import com.nokia.widgets.text.PTextField;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class CellFocusListener implements FocusListener
{
   private TableController table;

   public CellFocusListener(TableController controller)
   {
      table=controller;
   }

   public void focusGained(FocusEvent arg0)
   {}

   public void focusLost(FocusEvent arg0)
   {
	  // Reads the static flag shared with RowActionListener once, before any validation runs.
	  int i=RowActionListener.enabled?1:0;
	  
      PTextField source=(PTextField)arg0.getSource();
      Point p=source.getLocation();
      
      EditableTable editableTable = table.getTable();
      int rowIndex = editableTable.rowAtPoint(p);
      int column = editableTable.columnAtPoint(p);
      if (column!=1) {
    	  if (column==2)
    		  table.validateRowFromValue(rowIndex);
      } else {
	      table.validateRowFromName(rowIndex);
	      // Only name-column validation counts a message, and only while the flag was set.
	      // RowActionListener reads this count to decide whether to flip the flag.
	      if (0!=i) {
	         int j=1+ScfUpdateState.messageCount;
	         ScfUpdateState.messageCount=j;
	      }
      }
   }
}
