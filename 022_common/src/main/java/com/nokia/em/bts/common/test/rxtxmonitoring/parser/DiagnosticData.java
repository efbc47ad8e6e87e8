package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One measurement series for a single dist name and measurement type, with first, current, min and
 * max samples.
 */
public interface DiagnosticData extends Serializable {

	/**
	 * 
	 * @return The DiagnosticData distName
	 */
	public String getDistName();
	
	/**
	 * 
	 * @return The Diagnostic Data MeasurementType
	 */
	public MeasurementType getMeasurementType();
	
	/**
	 * 
	 * @return The Diagnostic Data Unit
	 */
	public String getUnit();
	
	/**
	 * 
	 * @return MeasurementValue which holds the value and corresponding timestamp of the first occurrence
	 */
	public MeasurementValue getFirstValue();
	
	/**
	 * 
	 *	@return MeasurementValue which holds the value and corresponding timestamp of the current occurrence
	 */
	public MeasurementValue getCurrentValue();
	
	/**
	 * 
	 * 
	 * @return MeasurementValue which holds the value and corresponding timestamp of the minimum occurrence
	 */
	public MeasurementValue getMinValue();
	
	/**
	 * 
	 * 
	 * @return MeasurementValue which holds the value and corresponding timestamp of the maximum occurrence
	 */
	public MeasurementValue getMaxValue();
	
	/**
	 * 
	 * @return The timestamp of the latest raise of the corresponding alarm which is raised due to the crossing of the respective thresholds.
	 */
	public Date getErrorTimestamp();
	
	/**
	 * 
	 * @return The string that represents the minimum occurrence of specific alarm type from the start of the session
	 */
	public String getMinValueOfEntireSession();
	/**
	 * 
	 * @return The string that represents the maximum occurrence of specific alarm type from the start of the session
	 */
	public String getMaxValueOfEntireSession();
	
	/**
	 * 
	 * @return ordered list of HistogramDataItem(s)
	 */
	public List<HistogramDataItem> getHistogramDataList();
}
