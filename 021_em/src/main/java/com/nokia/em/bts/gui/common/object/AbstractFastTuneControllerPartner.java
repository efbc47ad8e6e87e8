package com.nokia.em.bts.gui.common.object;

/**
 * Abstract partner for fast tune controller.
 *
 */
public interface AbstractFastTuneControllerPartner
{
   /**
    * Ask for user input to confirm fast tuning.
    * @return true if the user confirmed.
    */
   public boolean confirmFastTuning();
   
   /**
    * Notify that fast tuning started.
    */
   public void fastTuningStarted();

   /**
    * Fast tuning failed.
    * @param causeCode Cause code.
    */
   public void fastTuningFailed(int causeCode);
   
   /**
    * Fast tuning completed.
    */
   public void fastTuningCompleted();
}
