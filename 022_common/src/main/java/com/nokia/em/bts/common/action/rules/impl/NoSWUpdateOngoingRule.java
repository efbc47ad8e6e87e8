package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.software.SWUpdateController;

import java.beans.PropertyChangeEvent;

/**
 * Rule that disables the action when software update is ongoing.
 * Once the HW model is created, the state also depends on site.getSWUpdateSource().
 *
 */
public class NoSWUpdateOngoingRule extends AbstractHWModelRule<ObjectModel> {

	private boolean mySWUpdateOngoing;

	/**
	 * When creating the Rule adding listener
	 */
	public NoSWUpdateOngoingRule(){		
		// Subscribes to the controller at construction, so software update events are handled even
		// before the HW model exists.
		SWUpdateController.getInstance().addPropertyChangeListener(this, "PROPERTY_SWUPDATE_ONGOING");
	}
	
	/**
	 * Software update ongoing changes come from the controller,
	 * other changes come from the site model.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if("PROPERTY_SWUPDATE_ONGOING".equals(evt.getPropertyName())){			
			// The new value is unboxed here, so an event carrying null throws.
			mySWUpdateOngoing = (Boolean)evt.getNewValue();
			if (getObjectModel() == null) {
				updateBTSSMUpdateState(mySWUpdateOngoing);
			} else {
				updateRuleEnabledState();
			}
		} else {
			updateRuleEnabledState();
		}
	}

	/**
	 * Graphical state of action is enabled/disabled depending on value
	 * @param ongoing value disabled when ongoing
	 */
	protected void updateBTSSMUpdateState(boolean ongoing) {
		setEnabled(!ongoing);		
	}
	
	/**
	 * Enables the action only when no software update is ongoing and the
	 * software update source of the site is 72, 76 or not known (-1).
	 */
	protected void updateRuleEnabledState(){
		SiteModel site = (SiteModel) getObjectModel();
		
		// Both the ongoing update and the site's update source are checked, whichever event came
		// last.
		boolean enabled = !mySWUpdateOngoing && (
			site.getSWUpdateSource() == 72 ||
			site.getSWUpdateSource() == 76 ||
			site.getSWUpdateSource() == -1);
		
		setEnabled(enabled);
	}
	
	@Override
	protected void doHwModelCreated() {
		setObjectModel(getHWModelService().getSiteModel(ObjectModel.class));
		updateRuleEnabledState();
		listenProperties("swUpdateSource");	
	}
	
	
	@Override
	public void hwModelDestroyed() {
		// Without a model the site check cannot run, so the action falls back to enabled.
		setEnabled(true);
	}
}
