package com.nokia.em.arieltrs.gui.main.viewbar;

import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.config.rules.availability.AutoConnectionRunningRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.HasDataRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.NotBlockedRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.NotIncompatibleRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.NotReadingFileRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.NotSavingRule;
import com.nokia.em.bts.trs.gui.config.rules.visibility.IsWnProductVisibilityRule;
import com.nokia.em.bts.trs.gui.config.rules.visibility.NotIpIubOrIpIubUnderIhspaModeVisibilityRule;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.ConfigurableViewProvider;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ViewProvider implementation for ATM subview.
 * 
 */
public class AtmViewProvider implements ConfigurableViewProvider {

	/** 'Action' name for ATM management. */
	private String myActionName = "ShowAtmViewAction";

	/** Navigation item group, to which view is associated for ATM management. */
	private SemUI.NavigationItemGroup myNavigationItemGroup = SemUI.NavigationItemGroup.DEFAULT;

	/**
	 * Logger for us.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Public constructor.
	 */
	public AtmViewProvider() {
	}

	/**
	 * Returns view name of ATM view.
	 * 
	 * @return Name of the view.
	 */
	public String getActionName() {
		return myActionName;
	}

	/**
	 * Returns the navigation item group associated with this view.
	 * 
	 * @return Navigation item group for this view.
	 */
	public SemUI.NavigationItemGroup getGroup() {
		return myNavigationItemGroup;
	}

	/**
	 * Returns name of the owner application.
	 * 
	 * @return Name of the owner application.
	 */
	public String getOwnerName() {
		// Looks up the running application on each call instead of caching it, so it always
		// reflects the current runtime instance.
		return PoseidonRuntime
				.getRuntime().getApplication(EmMainControlImpl.class)
				.getAppDescription().getStringProperty("internalName");
	}

	/**
	 * Returns the panel of ATM properties view.
	 * 
	 * @return Panel of ATM properties view.
	 */
	public Component getView() {
		// Switching the active subview happens as a side effect of fetching the panel, so every
		// getView call makes ATM the active subview.
		EmMainControlImpl myEmMainControl = PoseidonRuntime
				.getRuntime().getApplication(EmMainControlImpl.class);
		AtmSubviewControl subviewControl = myEmMainControl
				.getAtmManagementSubview();
		myEmMainControl.setActiveSubviewControl(subviewControl);
		myLogger.debug(" Switch to TRS ATM View ");
		return subviewControl.getCenterPanel();
	}

	/**
	 * Provides property name list of all used rules in this view.
	 * 
	 * @return List of rule names.
	 */
	public List<String> getRuleNames() {
		// Capacity matches the eight rules added below; rules are referenced by simple class name,
		// so renaming a rule class changes the key used here.
		List<String> rules = new ArrayList<String>(8);
		rules.add(AutoConnectionRunningRule.class.getSimpleName());
		// Unlike the other providers, ATM also uses visibility rules, so the view is hidden for
		// those configurations rather than just disabled.
		rules.add(NotIpIubOrIpIubUnderIhspaModeVisibilityRule.class
				.getSimpleName());
		rules.add(HasDataRule.class.getSimpleName());
		rules.add(NotBlockedRule.class.getSimpleName());
		rules.add(NotSavingRule.class.getSimpleName());
		rules.add(NotIncompatibleRule.class.getSimpleName());
		rules.add(NotReadingFileRule.class.getSimpleName());
		rules.add(IsWnProductVisibilityRule.class.getSimpleName());
		return rules;
	}
}
