package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 *
 * Adapter for FastTuningListener.
 *
 */
public class FastTuningAdapter implements FastTuningListener {

   /**
    * Empty method.
    */
   public void fastTuningStarted() {
   }

   /**
    * Empty method.
    */
   public void fastTuningCompleted() {
   }

   /**
    * Empty method
    */
   public void fastTuningFailed(int reason) {
   }
}
