/*
 * Drives a log settings view that has only a log data level panel. The log data panel goes
 * straight into the upper panel, the main-pane listeners are removed, and only the log data level
 * tab panel is created. Disabling, enabling, stopping progress and the restore-defaults steps
 * touch only that panel's controls and the restore button.
 */
package com.nokia.em.bts.common.faultlog.view.initializeHandler;

import com.nokia.em.bts.common.faultlog.view.BTSLogSettingsView;
import com.nokia.em.bts.common.faultlog.view.LogDataLevelTabPanel;

import java.util.List;

public class BTSLogSettingsViewHandlerWithOutFaultTrigger implements BTSLogSettingsViewHandler {

	/**
	 * {@inheritDoc}
	 */
   @Override
	public  void initializeView(BTSLogSettingsView theBTSLogSettingsView){
		
		 theBTSLogSettingsView.addLogDataPanelToUpperPanel();
	     theBTSLogSettingsView.removeMainPaneListeners();
	     theBTSLogSettingsView.removeLogCategories();
	
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initializeSubPanels(BTSLogSettingsView theBTSLogSettingsView, List<Integer> validTriggerList) {
	
		  theBTSLogSettingsView.setLogDataTabPanel(new LogDataLevelTabPanel(theBTSLogSettingsView));
	
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
    public void disableAllForAnyOngoingOperation(BTSLogSettingsView theBTSLogSettingsView)  {
		   
		   theBTSLogSettingsView.disableRestoreDefaultsButton();
		   theBTSLogSettingsView.disableLogDataLevelTabPanelSendButton();
		   theBTSLogSettingsView.disableLogDataPanelOptions();	 
	}
	
	
	/**
	 * {@inheritDoc}
	 */
   @Override
	public void enableComponentsAfterOperation(BTSLogSettingsView theBTSLogSettingsView) {
		   
		 // The send button is updated through the view rather than enabled directly, unlike the
		 // options and the restore button.
		 theBTSLogSettingsView.enableLogDataPanelOptions();
	     theBTSLogSettingsView.enableRestoreDefaultsButton();
	     theBTSLogSettingsView.updateLogDataSendButton();
		 
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stopProgressBars(BTSLogSettingsView theLogSettingView) {
		theLogSettingView.getLogDataLevelPanel().getProgressController().stop();
	}
	
	
	
    /**
	 * {@inheritDoc}
	 */
	@Override
	public void restoreDefaultStart(BTSLogSettingsView theLogSettingView) {

		theLogSettingView.logDataLevelRestoreDefaultStart();  	
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void restoreDefaultTimeOutFailure(BTSLogSettingsView theLogSettingView) {

		
		// On a time-out, the controls turned off by disableAllForAnyOngoingOperation are enabled
		// again before the log data panel is told of the failure.
		enableComponentsAfterOperation(theLogSettingView);		
		theLogSettingView.logDataLevelRestoreDefaultTimeOutFailure();
	}
	/**
	 * {@inheritDoc}
	 */

    @Override
	public void restoreDefaultFailure(BTSLogSettingsView theLogSettingView) {
		
		// Same order as the time-out case: enable the controls again, then report the failure to
		// the log data panel.
		enableComponentsAfterOperation(theLogSettingView);
		theLogSettingView.logDataLevelRestoreDefaultFailure();
	}

    /**
	 * {@inheritDoc}
	 */
    @Override
	public void resetPanelToDefaults(BTSLogSettingsView theLogSettingView) {
		
    	theLogSettingView.resetLogDataProgress();
		theLogSettingView.resetLogDataUI();

   }
	
}
