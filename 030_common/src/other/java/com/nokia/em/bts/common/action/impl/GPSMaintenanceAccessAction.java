/*
 * Opens GPS maintenance access; each createCommand call builds a new GpsMaintenanceController.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.gps.controller.GpsMaintenanceController;

public class GPSMaintenanceAccessAction extends BTSAction<GpsMaintenanceController>
{
   public GPSMaintenanceAccessAction()
   {
      super(GPSMaintenanceAccessAction.class);
   }

   @Override
   protected GpsMaintenanceController createCommand()
   {
      return new GpsMaintenanceController();
   }
}
