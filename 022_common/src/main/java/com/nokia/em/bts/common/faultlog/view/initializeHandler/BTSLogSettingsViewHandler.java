/*
 * Declares the steps a log settings view hands to a handler: building its panels, disabling and
 * re-enabling controls around an operation, stopping progress bars, and reacting to the start,
 * time-out and failure of restore defaults. Each implementation decides which sub-panels exist,
 * and so which controls these steps touch.
 */
package com.nokia.em.bts.common.faultlog.view.initializeHandler;

import com.nokia.em.bts.common.faultlog.view.BTSLogSettingsView;

import java.util.List;

public interface BTSLogSettingsViewHandler {

	public  void initializeView(BTSLogSettingsView theBTSLogSettingsView);
	
	public void initializeSubPanels(BTSLogSettingsView theBTSLogSettingsView, List<Integer> validTriggerList);
	
	public void disableAllForAnyOngoingOperation(BTSLogSettingsView theBTSLogSettingsView);
	
	public void enableComponentsAfterOperation(BTSLogSettingsView theBTSLogSettingsView);
	
	public void stopProgressBars(BTSLogSettingsView theLogSettingView);
	
	public void restoreDefaultStart(BTSLogSettingsView theLogSettingView);  	
	
	public void restoreDefaultTimeOutFailure(BTSLogSettingsView theLogSettingView);	
	
    public void restoreDefaultFailure(BTSLogSettingsView theLogSettingView);
    
    public void resetPanelToDefaults(BTSLogSettingsView theLogSettingView);
    
    
    
}
