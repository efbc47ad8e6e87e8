/*
 * Power line control action that gives the base action a new PowerControlController on each
 * createTask call. Apart from serialVersionUID it declares no fields.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.powercontrol.PowerControlController;

/**
 * Action for power line control.
 *
 */
public class PowerLineControlAction extends BTSAction<PowerControlController> {
   private static final long serialVersionUID = 1L;
   
   public PowerLineControlAction() {
      super(PowerLineControlAction.class);
   }

   @Override
   protected PowerControlController createTask() {
      return new PowerControlController();
   }
}
