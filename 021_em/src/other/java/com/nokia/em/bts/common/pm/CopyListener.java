package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Action that loads data for one cell into the shared PMCopy instance and then has it copy the
 * contents. Which loader runs is fixed by the constructor used: a selected tree node or a
 * displayed time. A failed load shows an error dialog instead of copying.
 */
public class CopyListener implements ActionListener {
   /**
    * 1 selects loading by tree node and 3 by time; only the constructors set it, so the default
    * branch is not reached.
    */
   private int mySelection = 1;

   private LocalCellModel mySelectedCell;
   private Date myDisplayedTime;
   private DefaultMutableTreeNode mySelectedNode;
   private ResourceBundle myRB;

   public CopyListener(LocalCellModel aSelectedCell, DefaultMutableTreeNode aSelectedNode) {
      mySelectedCell = aSelectedCell;
      mySelectedNode = aSelectedNode;
      myRB = I18n.getI18n().getBundle(getClass());
      mySelection = 1;
   }

   public CopyListener(LocalCellModel aSelectedCell, Date aSelectedTime) {
      mySelectedCell = aSelectedCell;
      myDisplayedTime = aSelectedTime;
      myRB = I18n.getI18n().getBundle(getClass());
      mySelection = 3;
   }

   public void actionPerformed(ActionEvent event) {
      PMCopy pmCopy = PMCopy.getPMCopy();
      boolean isSuccess = false;
      switch (mySelection) {
         case 1:
            isSuccess = pmCopy.setPMData(mySelectedCell, mySelectedNode);
            break;
         case 3:
            isSuccess = pmCopy.setPMDataTime(mySelectedCell, myDisplayedTime);
            break;
         default:
            break;
      }
      // Copies only after the load reports success; otherwise the localized error dialog is shown.
      if (isSuccess) {
         pmCopy.copyContents();
      } else {
         StaticDialogs.getErrorDialog(myRB.getString("PM.InfoDialogTitle_Text"),
               myRB.getString("PM.ErrorCannotRead_Text"), myRB
               .getString("PM.ErrorCannotReadDescription_Text"), null);
      }
   }
}
