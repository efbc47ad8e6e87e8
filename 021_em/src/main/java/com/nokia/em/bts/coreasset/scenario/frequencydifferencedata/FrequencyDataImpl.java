package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

/**
 *
 * This class is used to store frequency difference result data.
 *
 */
public class FrequencyDataImpl implements FrequencyData {

   /** Frequency */
   private Float myFrequency = null;

   /** DAC word */
   private int myDacWord;

   /** Unit Id */
   private int myUnitId;

   /** Time Date */
   private Date myTimeDate;

   /** Rejected Sample Percentage  */
   private Float myRejectedSamplePercentage = null;

   /** Tuning mode  */
   private int myTuningMode;

   /** Reference Source  */
   private int myReferenceSource;

   /** Amount Of GPS satellite's  */
   private Float myGPSSatelliteAmount = null;

   /** Phase Deviations<STRING, INTEGER> */
   private Map<String, Integer> myPhaseDeviations;

   /**
    * Constructor
    *
    * @param frequency, frequency of measurement
    * @param dacWord, in dac word   *
    * @param unitId, unit Id
    * @param timeDate, time Date
    * @param rejectedSamplePercentage   *
    * @param tuningMode, tuning mode
    * @param referenceSource, reference Source
    * @param gpsSatelliteAmount, amount Of GPS satellite
    * @param phaseDeviations, phase Deviation Map.
    */
   public FrequencyDataImpl(Float frequency, int dacWord, int unitId, Date timeDate, Float rejectedSamplePercentage, int tuningMode,
                            int referenceSource, Float gpsSatelliteAmount, Map<String, Integer> phaseDeviations) {
      // Frequency, rejected percentage and satellite amount are Float objects and may be null;
      // callers must check before unboxing.
      myFrequency = frequency;
      myDacWord = dacWord;
      myUnitId = unitId;
      // The Date is kept as the same object, not copied, so changes by the caller show through and
      // affect ordering in FrequencyDataComparator.
      myTimeDate = timeDate;
      myRejectedSamplePercentage = rejectedSamplePercentage;
      myTuningMode = tuningMode;
      myReferenceSource = referenceSource;
      myGPSSatelliteAmount = gpsSatelliteAmount;
      // The map is stored by reference and returned as is by getPhaseDeviations, so changes
      // through either side are shared.
      myPhaseDeviations = phaseDeviations;
   }

   /**
    * @return frequency difference
    */
   public Float getFrequencyDifference() {
      // Returns the value passed as frequency; the getter names it frequency difference.
      return myFrequency;
   }

   /**
    * @return dac word
    */
   public int getDacWord() {
      return myDacWord;
   }

   /**
    * @return unit Id
    */
   public int getUnitId() {
      return myUnitId;
   }

   /**
    * @return time date
    */
   public Date getTimeDate() {

      return myTimeDate;
   }

   /**
    * @return rejected sample percentage
    */
   public Float getRejectedSamplePercentage() {

      return myRejectedSamplePercentage;
   }

   /**
    * @return tuning mode
    */
   public int getTuningMode() {

      return myTuningMode;
   }


   /**
    * @return reference source
    */
   public int getReferenceSource() {

      return myReferenceSource;
   }

  /**
    * @return amount GPS Satellite's
    */
   public Float getGPSSatelliteAmount() {

      return myGPSSatelliteAmount;
   }

   /**
    * @return phase Deviation Map
    */
   public Map<String, Integer> getPhaseDeviations() {

      return myPhaseDeviations;
   }

}
