package com.nokia.em.elm.model.afmm;

import com.nokia.em.elm.model.ElmModelGroup;
import com.nokia.em.elm.model.hw.RadioLink;

import java.util.List;
import java.util.Map;

/**
 * Model group holding data related to AFMM.
 * 
 */
public interface AfmmModelGroup extends ElmModelGroup {
	
	/**
	 * Gets the results for the radio link.
	 * 
	 * @param pRadioLink radio link
	 * @return results map
	 */
	public List<Map<AfmmTarget, Integer>> getResultsForRadioLink(RadioLink pRadioLink);

	/**
	 * 
	 * Returns noise level measured at the time of beacon measurement.
	 * The service returns one level for each ODU at single and
	 * both ODUs at diversity.
	 * 
	 * @param pRadioLink radio link on interest
	 * @return map indexed with ODU sdn, containing the rounded noise value for the ODU
	 */
	public Map<String, Integer> getNoiseLevelsForRadioLink(RadioLink pRadioLink);
	
	/**
	 * 
	 * Returns maximum Rx level measured at the time of beacon measurement.
	 * The service returns one level for each ODU at single and
	 * both ODUs at diversity.
	 * 
	 * @param pRadioLink radio link on interest
	 * @return map indexed with ODU sdn, containing the rounded signal level for the ODU
	 */
	public Map<String, Integer> getRxLevelsForRadioLink(RadioLink pRadioLink);
	
	/**
	 * Returns maximum Rx level measured at the time of beacon measurement.
	 * The service returns one level for each ODU at single and
	 * both ODUs at diversity.
	 * 
	 * @param pRadioLink radio link on interest
	 * @return map indexed with ODU sdn, containing the rounded signal level for the ODU
	 */	
	public Map<String, Integer> getHSBRxLevelsForRadioLink(RadioLink pRadioLink);	
	
}
