/*
 * RF diagnostic action whose task is a new RfDiagnosticAction from the test.rfdiagnostic package,
 * created on every createTask call.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.rfdiagnostic.RfDiagnosticAction;

public class RFDiagnosticAction extends BTSAction<RfDiagnosticAction> {

   public RFDiagnosticAction() {
      super(RFDiagnosticAction.class);
   }

   @Override
   protected RfDiagnosticAction createTask() {
      return new RfDiagnosticAction();
   }
}
