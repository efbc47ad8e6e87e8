/*
 * Holds one set of frequency difference values and exposes them through the FrequencyDataItem
 * getters. All values are fixed in the constructor and there are no setters. As a side effect,
 * construction may advance the shared FrequencyDifferenceDataScenario.sequenceCounter.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

import com.nokia.em.bts.coreasset.CoreAssetState;

public class FrequencyDifferenceRecord implements FrequencyDataItem
{

   /**
    * The three Float fields start as null and stay null if the constructor is given null, so
    * callers of their getters must handle null.
    */
   private Float systemClockTime = null;

   private int systemFrame;

   private int systemSlot;

   private Date offsetUncertaintyTime;

   private Float offsetFactor = null;

   private int offsetUncertainty;

   private int qualityLevel;

   private Float frequencyUncertainty = null;

   /**
    * The constructor stores the caller's map reference itself, so later changes to that map show
    * through getEnvironmentFactors.
    */
   private Map<String, Integer> environmentFactors;

   public FrequencyDifferenceRecord(Float newSystemClockTime, int newSystemFrame,
         int newSystemSlot, Date newOffsetUncertaintyTime, Float newOffsetFactor,
         int newOffsetUncertainty, int newQualityLevel, Float newFrequencyUncertainty,
         Map<String, Integer> newEnvironmentFactors
   )
   {
      // The counter is read before the fields are set, and the incremented copy is written back
      // only when CoreAssetState.toggled is true. With the counter at 3, a record built while
      // toggled leaves it at 4, and one built otherwise leaves it at 3.
      int localsequenceCounter = FrequencyDifferenceDataScenario.sequenceCounter;

      this.systemClockTime = newSystemClockTime;
      this.systemFrame = newSystemFrame;
      this.systemSlot = newSystemSlot;
      this.offsetUncertaintyTime = newOffsetUncertaintyTime;
      this.offsetFactor = newOffsetFactor;
      this.offsetUncertainty = newOffsetUncertainty;
      this.qualityLevel = newQualityLevel;

      this.frequencyUncertainty = newFrequencyUncertainty;

      this.environmentFactors = newEnvironmentFactors;

      if (CoreAssetState.toggled)
      {
         FrequencyDifferenceDataScenario.sequenceCounter = ++localsequenceCounter;
      }
   }

   @Override
   public Float getSystemClockTime()
   {
      return this.systemClockTime;
   }

   @Override
   public int getSystemFrame()
   {
      return this.systemFrame;
   }

   @Override
   public int getSystemSlot()
   {
      return this.systemSlot;
   }

   @Override
   public Date getOffsetUncertaintyTime()
   {
      return this.offsetUncertaintyTime;
   }

   @Override
   public Float getOffsetFactor()
   {
      return this.offsetFactor;
   }

   @Override
   public int getOffsetUncertainty()
   {
      return this.offsetUncertainty;
   }

   @Override
   public int getQualityLevel()
   {
      return this.qualityLevel;
   }

   @Override
   public Float getFrequencyUncertainty()
   {
      return this.frequencyUncertainty;
   }

   @Override
   public Map<String, Integer> getEnvironmentFactors()
   {
      return this.environmentFactors;
   }
}
