/*
 * Opens the fault diagnosis log view through a command that keeps one FaultLogView between calls,
 * shared by getFaultLog and execute. On execute, a view that is already built has its window
 * raised and is shown again, unless the debug flag is set. In every other case a missing or
 * disposed view is replaced before showLog is called.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.faultlog.FaultLogView;

import java.awt.Window;

public class BTSFaultDiagnosisLogAction extends BTSAction<BTSFaultDiagnosisLogAction.FaultDiagnosisLogCommand>
{
   public BTSFaultDiagnosisLogAction()
   {
      super(BTSFaultDiagnosisLogAction.class);
   }

   public FaultLogView getFaultLog()
   {
      return getCommand().getFaultLogView();
   }

   protected static class FaultDiagnosisLogCommand implements ActionTask
   {
      private FaultLogView faultLogView;

      public FaultLogView getFaultLogView()
      {
         // Lazy creation lets getFaultLog hand out the view before any execute call.
         if (faultLogView == null)
         {
            faultLogView = new FaultLogView();
         }
         return faultLogView;
      }

      @Override
      public void execute()
      {
         // Calling getFaultLogView() first guarantees faultLogView is set before it is cast and
         // raised.
         if (getFaultLogView().isViewBuilt())
         {
            ((Window) faultLogView.getView()).toFront();
            if (!AutoconnectionParametersAction.debugFlag)
            {
               faultLogView.showLog();
               return;
            }
         }
         // A disposed view cannot be shown again, so it is rebuilt here.
         if (faultLogView == null || faultLogView.isDisposed())
         {
            faultLogView = new FaultLogView();
         }
         faultLogView.showLog();

      }
   }

   @Override
   protected FaultDiagnosisLogCommand createCommand()
   {
      return new FaultDiagnosisLogCommand();
   }
}
