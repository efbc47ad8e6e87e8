/*
 * Input voltage monitoring action whose task is a new HwChangeController created on each
 * createTask call. Apart from serialVersionUID it holds no fields.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.HwChangeController;

/**
 * Action for input voltage monitoring.
 *
 */
public class InputVoltageMonitoringAction extends BTSAction<HwChangeController> {
   private static final long serialVersionUID = 1L;
   
   public InputVoltageMonitoringAction() {
      super(InputVoltageMonitoringAction.class);
   }

   @Override
   protected HwChangeController createTask() {
      return new HwChangeController();
   }
}
