package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

/**
 * This class contains frequency different data stored for a single clock frequency in the BTS
 * 
 *
 */
public interface FrequencyData {
	
	/**
	 * The tuning mode values 1 to 3 and the reference source values 4 to 6 do not overlap; the
	 * parser uses -1 when a value is missing or unrecognised.
	 */
	static final int TUNINGMODE_MANUAL = 1;

	static final int TUNINGMODE_FAST = 2;
	
	static final int TUNINGMODE_NORMAL = 3;
	
	/**
	 * The reference source values are not in order of declaration: GPS/PPS is 4, 2M external is 5
	 * and Iub is 6.
	 */
	static final int REFERENCE_2MEXT = 5;
	
	static final int REFERENCE_GPSPPS = 4;
	
	static final int REFERENCE_IUB = 6;
	
	/**
     * Get the frequency difference
     * 
     * @return the frequency difference 
     */
	Float getFrequencyDifference();
	
	/**
	 * Get the Dac word for the database
	 * 
	 * @return the Dac word for the database
	 */
	int getDacWord();
	
	/**
	 * The unit id of the BTS database
	 * 
	 * @return the unit id of the BTS database
	 */
	int getUnitId();
	
	/**
	 * Get the date of the observation
	 * 
	 * @return the date of the observation
	 */
	Date getTimeDate();
	
	/**
	 * Get the percentage of rejected signal samples in latest tuning operation
	 * 
	 * @return the percentage of rejected signal samples in latest tuning operation
	 */
	Float getRejectedSamplePercentage();
	
	/**
	 * Get the tuning mode for the BTS database in latest tuning operation
	 * 
	 * @return the tuning mode for the BTS database in latest tuning operation
	 */
	int getTuningMode();
	
	/**
	 * Get the reference source for the latest tuning operation
	 * 
	 * @return the reference source for the latest tuning operation
	 */
	int getReferenceSource();
	
	/**
	 * Get the amount of Global Positioning System sattelites received by the local antenna.
	 * 
	 * @return the amount of Global Positioning System sattelites received by the local antenna.
	 */
	Float getGPSSatelliteAmount();
	
	/**
	 * Get the histogram of phase deviations
	 * 
	 * @return the histogram of phase deviation
	 */
	Map<String, Integer> getPhaseDeviations();
	
}
