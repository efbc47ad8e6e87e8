package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 *
 * Listener interface used get responses from BTS via CoreAsset
 * for observing frequency difference data.
 *
 */
public interface FrequencyDifferenceDataListener {

   /** Reason code for invalid message */
   public static final int INVALID_MESSAGE = 0;

   /** Reason code If there is no file in BTS */
   public static final int NO_FILE_IN_BTS = 1;

   /** Reason code when process is aborted */
   public static final int ABORTED = 2;

   /** Reason code when there is an ftp error. */
   public static final int FTP_ERROR = 3;

   /** Reason code when there is an xml parse error. */
   public static final int XML_PARSE_ERROR = 4;

   /** Reason code for unknown error. */
   public static final int UNKNOWN_ERROR = 5;

   /**
    * Frequency difference data retrieval has started.
    */
   public void frequencyDifferenceDataStarted();

   /**
    * Frequency difference data retrieval has failed.
    *
    * @param reason of error.
    */
   public void frequencyDifferenceDataFailed(int reason);

   /**
    * DAC word and frequency difference information has been received.
    *
    * @param  frequencyDifferenceData - frequency data
    */
   public void frequencyDifferenceDataReceived(FrequencyData[] frequencyDifferenceData);
}
