package com.nokia.em.bts.common.test.energyefficiency.view;

import com.nokia.em.bts.common.test.energyefficiency.core.AbstractEnergyEfficiencyMonitoringService;
import com.nokia.em.bts.common.test.energyefficiency.core.EnergyEfficiencyMonitoringServiceListener;

/**
 * Class creates mediator between GUI and listener to Energy Efficiency
 * Monitoring service. It keeps view up to date and calls view methods.
 * 
 * 
 */

public class EnergyEfficiencyMonitoringViewMediator implements
        EnergyEfficiencyMonitoringServiceListener {

    protected EnergyEfficiencyMonitoringView myView;

    /**
     * Creates mediator between Energy Efficiency Monitoring view and Service
     * listener
     * 
     * @param view
     *            The view where the mediator is attached.
     */
	public EnergyEfficiencyMonitoringViewMediator(
			EnergyEfficiencyMonitoringView view) {
        myView = view;
    }

    /**
     * {@inheritDoc}
     */
	public void onPowerReportReceived(
			EnergyEfficiencyMonitoringServicePropertyChangeEvent propertyEvent) {

		// The buttons are enabled only when RF data exists. getRFData never returns null, so
		// size() cannot throw.
		boolean isButtonEnabled = propertyEvent.getRFData().size() > 0;

		myView.setRMData(propertyEvent.getRFData());
		myView.setSaveButtonEnabled(isButtonEnabled);
		myView.setPrintButtonEnabled(isButtonEnabled);
	}

    /**
     * {@inheritDoc}
     */
    public void onStateChanged(AbstractEnergyEfficiencyMonitoringService.EEMServiceState state) {
        // Idle enables both buttons even if the table is empty. Any state other than the three
        // handled here leaves the buttons as they are.
        if (state == AbstractEnergyEfficiencyMonitoringService.EEMServiceState.IDLE_STATE) {
            myView.setSaveButtonEnabled(true);
            myView.setPrintButtonEnabled(true);
        } else if (state == AbstractEnergyEfficiencyMonitoringService.EEMServiceState.SAVE_ONGOING_STATE
                || state == AbstractEnergyEfficiencyMonitoringService.EEMServiceState.PRINT_ONGOING_STATE) {
            // While a save or print is running, both buttons are disabled so a second operation
            // cannot be started.
            myView.setSaveButtonEnabled(false);
            myView.setPrintButtonEnabled(false);
        }

    }

}
