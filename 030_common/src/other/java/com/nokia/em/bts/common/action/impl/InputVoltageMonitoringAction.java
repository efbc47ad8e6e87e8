/*
 * Opens input voltage monitoring; each createCommand call returns a new HwChangeWatcherAction as
 * the command.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.HwChangeWatcherAction;

public class InputVoltageMonitoringAction extends BTSAction<HwChangeWatcherAction>
{
   private static final long serialVersionUID = 1L;

   public InputVoltageMonitoringAction()
   {
      super(InputVoltageMonitoringAction.class);
   }

   @Override
   protected HwChangeWatcherAction createCommand()
   {
      return new HwChangeWatcherAction();
   }

}
