/*
 * Sets up and drives a log settings view that holds both a log data level panel and a fault
 * trigger panel, so each step acts on both. initializeSubPanels builds the panels, and the trigger
 * table model gets the valid trigger list and an info text carrying the value limits. Around a
 * long operation all controls are disabled together, then enabled again or updated afterwards. The
 * start, time-out and failure of restore defaults go to the log data part first and the fault
 * trigger part second.
 */
package com.nokia.em.bts.common.faultlog.view.initializeHandler;

import com.nokia.em.bts.common.faultlog.view.BTSLogSettingsView;
import com.nokia.em.bts.common.faultlog.view.FaultDiagnosisTabPanel;
import com.nokia.em.bts.common.faultlog.view.LogCategoriesTabPanel;
import com.nokia.em.bts.common.faultlog.view.LogDataLevelTabPanel;
import com.nokia.em.bts.common.faultlog.view.TriggerTableModel;

import java.text.MessageFormat;
import java.util.List;

public class BTSLogSettingsViewHandlerWithFaultTrigger implements BTSLogSettingsViewHandler  {

	/**
	 * {@inheritDoc}
	 */
	@Override
     public  void initializeView(BTSLogSettingsView theBTSLogSettingsView){
		
		theBTSLogSettingsView.addMainPaneToUpperPanel();
		theBTSLogSettingsView.addSaveSnapshotButton();
		theBTSLogSettingsView.removeLogCategories();
	
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
   public void initializeSubPanels(BTSLogSettingsView theBTSLogSettingsView, List<Integer> validTriggerList) {
	
		   theBTSLogSettingsView.setLogDataTabPanel(new LogDataLevelTabPanel(theBTSLogSettingsView));
		   
	       String trigInfoText = theBTSLogSettingsView.getString("BTS_FDL.View.Component.TrigInfo_Text");
		   // The limits are passed as strings so MessageFormat inserts them unchanged; as Long
		   // values they would get locale grouping, giving 9,999 instead of 9999 in an English
		   // locale.
		   Object[] unsignedLimits={String.valueOf(0L),
                     			    String.valueOf(9999L)};
		   trigInfoText = MessageFormat.format(trigInfoText, unsignedLimits);
		   
		   TriggerTableModel triggerModel = new TriggerTableModel( trigInfoText, validTriggerList);
		   theBTSLogSettingsView.setFaultTriggerTabPanel(new FaultDiagnosisTabPanel(theBTSLogSettingsView, triggerModel));	 
		   theBTSLogSettingsView.setLogCategoriesTabPanel(new LogCategoriesTabPanel(theBTSLogSettingsView));

		   theBTSLogSettingsView.removeLogDataLevelLabelForLTE();

	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    public void disableAllForAnyOngoingOperation(BTSLogSettingsView theBTSLogSettingsView) {
		 // Disables every control on both panels for the length of an ongoing operation, including
		 // the save snapshot button and the trigger info table.
		 theBTSLogSettingsView.disableRestoreDefaultsButton();
		 theBTSLogSettingsView.disableLogDataLevelTabPanelSendButton();
		 theBTSLogSettingsView.disableLogDataPanelOptions();
		 theBTSLogSettingsView.disableSaveSnapShotButton();
		 theBTSLogSettingsView.disableFaultTriggerSendButton();
		 theBTSLogSettingsView.disableFaultTriggerClearButton();
		 theBTSLogSettingsView.disableFaultTriggerOption();
		 theBTSLogSettingsView.disableFaultTriggerInfoTable();
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void enableComponentsAfterOperation(BTSLogSettingsView theBTSLogSettingsView) {

		 // The options, trigger table and restore button are enabled outright, while the send,
		 // clear-all and snapshot buttons go through the view's update methods instead of being
		 // switched on directly.
		 theBTSLogSettingsView.enableLogDataPanelOptions();
		 theBTSLogSettingsView.updateLogDataSendButton();
		 theBTSLogSettingsView.updateFaultTriggerClearAllButtonStatus();
		 theBTSLogSettingsView.enableFaultTriggerInfoTable();
		 theBTSLogSettingsView.updatefaultTriggerSendButton();
		 theBTSLogSettingsView.updateSaveSnapshotButtonStatus();
		 theBTSLogSettingsView.enableRestoreDefaultsButton();
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stopProgressBars(BTSLogSettingsView theLogSettingView) {
		theLogSettingView.getFaultDiagnosisTabPanel().getProgressController()
				.stop();
		theLogSettingView.getLogDataLevelPanel().getProgressController().stop();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void restoreDefaultStart(BTSLogSettingsView theLogSettingView) {

		theLogSettingView.logDataLevelRestoreDefaultStart();  	
		
		theLogSettingView.faultTriggerRestoreDefaultStart();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void restoreDefaultTimeOutFailure(BTSLogSettingsView theLogSettingView) {

		// Open messages are closed first, then each panel handles the time-out, and last any new
		// trigger is shown.
		theLogSettingView.closeMessages();
		theLogSettingView.logDataLevelRestoreDefaultTimeOutFailure();	
		theLogSettingView.faultTriggerRestoreDefaultTimeOutFailure();
		theLogSettingView.displayNewTriggerIfAvailable();
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public void restoreDefaultFailure(BTSLogSettingsView theLogSettingView) {
		
		theLogSettingView.closeMessages();
		theLogSettingView.logDataLevelRestoreDefaultFailure();
		theLogSettingView.faultTriggerRestoreDefaultFailure();
		theLogSettingView.displayNewTriggerIfAvailable();
	}


    /**
	 * {@inheritDoc}
	 */
    @Override
    public void resetPanelToDefaults(BTSLogSettingsView theLogSettingView) {


  	       theLogSettingView.resetFaultTriggerProgress();
		   theLogSettingView.resetLogDataProgress();
		   theLogSettingView.clearFaultTriggerTableModel();
		   theLogSettingView.resetLogDataUI();
		   theLogSettingView.resetFaultTriggerUI();

   }



}
