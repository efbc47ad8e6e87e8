package com.nokia.em.bts.common.test.energyefficiency.view;

import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Event passed to the view. It contains information regarding reporting
 * sessions, if the service has sent modified data or not.
 * 
 * 
 */
public class EnergyEfficiencyMonitoringServicePropertyChangeEvent {

	private List<EnergyEfficiencyMonitoringBean> myRFViewData;

	private List<EnergyEfficiencyMonitoringBean> mySMViewData;

	private EnergyEfficiencyMonitoringBean myLastUpdatedBean;

	private String myLastUpdateProperty;

	/**
	 * Create an event containing data to be visualised in the view
	 * 
	 * @param lastUpdatedBean
	 *            The EnergyEfficiencyMonitoringBean to be updated
	 * @param lastUpdatedProperty
	 *            The property of the bean that is updated
	 * @param newRFViewData
	 *            The new list of data to be visualised, deemed as the RF data
	 * @param newSMViewData
	 *            The new list of data to be visualised, deemed as the SM data
	 */
	public EnergyEfficiencyMonitoringServicePropertyChangeEvent(
			EnergyEfficiencyMonitoringBean lastUpdatedBean,
			String lastUpdatedProperty,
			List<EnergyEfficiencyMonitoringBean> newRFViewData,
			List<EnergyEfficiencyMonitoringBean> newSMViewData) {
		myLastUpdatedBean = lastUpdatedBean;
		myLastUpdateProperty = lastUpdatedProperty;
		myRFViewData = newRFViewData;
		mySMViewData = newSMViewData;
	}

	/**
	 * Get the list of data to be sent to the table model if an RF module is
	 * connected
	 * 
	 * @return List of EnergyEfficiencyMonitoringBean or an empty ArrayList if
	 *         the data is "null" or empty.
	 */
	public List<EnergyEfficiencyMonitoringBean> getRFData() {
		// Null and empty are both mapped to a fresh empty list, so callers can call size() and
		// isEmpty() without a null check.
		if (myRFViewData == null || myRFViewData.size() == 0) {
			return new ArrayList<EnergyEfficiencyMonitoringBean>();
		}
		// The list passed to the constructor is returned as is; changes made through it reach the
		// event's data.
		return myRFViewData;
	}

	/**
	 * Get the list of data to be sent to the table model if an SM module is
	 * connected
	 * 
	 * @return List of EnergyEfficiencyMonitoringBean or an empty ArrayList if
	 *         list is null or empty.
	 */
	public List<EnergyEfficiencyMonitoringBean> getSMData() {
		// Same rule as getRFData: this never returns null, and a non-empty list is returned
		// without copying.
		if (mySMViewData == null || mySMViewData.size() == 0) {
			return new ArrayList<EnergyEfficiencyMonitoringBean>();
		}
		return mySMViewData;
	}

	/**
	 * Get the bean that has had an update.
	 * 
	 * @return EnergyEfficiencyMonitoringBean
	 */
	public EnergyEfficiencyMonitoringBean getLastUpdatedBean() {
		// May be null if the event was built without a bean.
		return myLastUpdatedBean;
	}

	/**
	 * Get the property of the bean to be updated
	 * 
	 * @return String, name of property in class EnergyEfficiencyMonitoringBean
	 */
	public String getLastUpdatedProperty() {
		return myLastUpdateProperty;
	}

}
