/*
 * Runs clock fast tuning. Initialize builds the dialog view, registers it with the controller and
 * asks the user to confirm. Only after confirmation does it execute the clock operation scenario
 * with a receiver whose callbacks report back. Each callback records an event, forwards the
 * outcome to the view and logs it.
 */
package com.nokia.em.bts.gui.common.object;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FastTuningListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import org.apache.log4j.Logger;

/**
 * Controller for fast tuning.
 *
 */
public class FastTuneController extends ControllerBase
{
   private FastTuneView fastTuneView;
   private static Logger theLogger = Logger.getLogger(FastTuneController.class);

   /** Creates the fast tune view and activates fast tuning. */
   public void Initialize()
   {
      // The view must exist before the scenario starts, because the receiver's callbacks reach it
      // through this field.
      fastTuneView = new FastTuneView(this);
      setView(fastTuneView);
      
      // If the user declines, no receiver or scenario is created, so none of the callbacks below
      // fire.
      if (fastTuneView.confirmFastTuning())
      {
         FastTuningListener listener = (FastTuningListener)CoreUtils.spinOver(new FastTuningReceiver());
         ManagerBundle.getScenarioManager().getClockOperationScenario(listener).execute();
      }
   }

   /** Handles the events received from fast tuning manager. */
   public class FastTuningReceiver implements FastTuningListener
   {
      /** Notify that fast tuning started. */
      public void fastTuningStarted()
      {
         StaticInfo.addEvent("FastTuningStarted_Event", null, false);
         fastTuneView.fastTuningStarted();
         theLogger.debug("Clock fast tuning started.");
      }
      
      /** Fast tuning failed.
       *
       * @param causeCode Cause code.
       */
      public void fastTuningFailed(int causeCode)
      {
         StaticInfo.addEvent("FastTuningFailed_Event", null, false);
         // The view shows a snapshot-open dialog for cause code 85 and a generic failure dialog
         // for any other code.
         fastTuneView.fastTuningFailed(causeCode);
         theLogger.debug("Clock fast tuning failed. Nack Reason = "+causeCode);
      }
      
      /** Fast tuning completed. */
      public void fastTuningCompleted()
      {
         StaticInfo.addEvent("FastTuningCompleted_Event", null, false);
         fastTuneView.fastTuningCompleted();
         theLogger.debug("Clock fast tuning completed.");
      }
   }
}
