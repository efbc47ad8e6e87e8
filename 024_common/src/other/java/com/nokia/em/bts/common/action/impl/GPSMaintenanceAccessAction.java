/*
 * Opens GPS maintenance access by giving the base action a new GPSMaintenanceController on each
 * createTask call. The class keeps no state of its own.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.gps.controller.GPSMaintenanceController;

/**
 * GPS maintenance access action.
 */

public class GPSMaintenanceAccessAction extends BTSAction<GPSMaintenanceController> {
   /**
    * Constructor
    */
   public GPSMaintenanceAccessAction() {
      super(GPSMaintenanceAccessAction.class);
   }

   @Override
   protected GPSMaintenanceController createTask() {
      return new GPSMaintenanceController();
   }
}
