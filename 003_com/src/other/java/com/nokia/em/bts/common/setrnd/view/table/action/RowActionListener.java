/*
 * On a row action, finds the row under the event source's location and selects it through the
 * controller. It also updates the shared static enabled flag that CellFocusListener reads.
 */
package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.view.table.EditableTable;
import com.nokia.em.bts.common.setrnd.view.table.TableActionSource;
import com.nokia.em.bts.common.setrnd.view.table.TableController;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RowActionListener implements ActionListener
{
   private TableController table;
   public static boolean enabled;
   
   public RowActionListener(TableController controller)
   {
      table=controller;
   }
   
   public void actionPerformed(ActionEvent arg0)
   {
	   int i=enabled?1:0;
	   TableActionSource source=(TableActionSource)arg0.getSource();
	   Point p=source.getLocation();
	   
	   EditableTable editableTable = table.getTable();
	   int rowIndex = editableTable.rowAtPoint(p);
	   table.selectRow(rowIndex);
	   
	   int messageCount=ScfUpdateState.messageCount;
	   // With a nonzero count, each action flips the flag: true becomes false and false becomes
	   // true. While the count is zero, the flag keeps its value.
	   if (0!=messageCount) {
		   enabled=(0==i);
	   }
   }
}
