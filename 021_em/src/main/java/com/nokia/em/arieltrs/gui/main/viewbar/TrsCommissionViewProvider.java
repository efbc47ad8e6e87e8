package com.nokia.em.arieltrs.gui.main.viewbar;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningSubViewControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.config.rules.availability.HasDataRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.NotBlockedRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.NotIncompatibleRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.NotReadingFileRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.NotSavingRule;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.ConfigurableViewProvider;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ViewProvider for TRS commissioning view.
 * 
 */
public class TrsCommissionViewProvider implements ConfigurableViewProvider {

	/** 'Action' name for TRS commissioning configuration. */
	private String myActionName = "CommissioningAction";

	/**
	 * Navigation item group, to which this view is associated.
	 */
	private SemUI.NavigationItemGroup myNavigationItemGroup = SemUI.NavigationItemGroup.COMMON;

	/**
	 * Logger for us.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());

	//
	// CONSTRUCTOR
	//

	/**
	 * Public constructor.
	 */
	public TrsCommissionViewProvider() {
		// Empty.
	}

	//
	// PUBLIC METHODS
	//

	/**
	 * Returns view (action) name of TRS commissioning view.
	 * 
	 * @return View name of the view.
	 */
	public String getActionName() {
		return myActionName;
	}

	/**
	 * Returns to which group view belongs to.
	 * 
	 * @return type of the navigationItemGroup for this view.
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
		// Resolves the application from the runtime on each call and returns its "internalName"
		// property.
		return PoseidonRuntime
				.getRuntime().getApplication(EmMainControlImpl.class)
				.getAppDescription().getStringProperty("internalName");
	}

	/**
	 * Returns the panel of TRS commissioning view.
	 * 
	 * @return Panel of TRS commissioning view.
	 */
	public Component getView() {
		// Fetching the panel makes the commissioning tool the active subview control as a side
		// effect.
		EmMainControlImpl myEmMainControl = PoseidonRuntime
				.getRuntime().getApplication(EmMainControlImpl.class);
		CommissioningSubViewControl subviewControl = myEmMainControl
				.getCommissioningTool();
		myEmMainControl.setActiveSubviewControl(subviewControl);
		myLogger.debug(" Switch to TRS Commission View ");
		return subviewControl.getCenterPanel();
	}

	/**
	 * Provides property name list of all used rules in this view.
	 * 
	 * @return List of rule names.
	 */
	public List<String> getRuleNames() {
		// Five rules: the common set without AutoConnectionRunningRule, so this view does not
		// depend on the auto connection state.
		List<String> rules = new ArrayList<String>(5);
		rules.add(HasDataRule.class.getSimpleName());
		rules.add(NotBlockedRule.class.getSimpleName());
		rules.add(NotSavingRule.class.getSimpleName());
		rules.add(NotIncompatibleRule.class.getSimpleName());
		rules.add(NotReadingFileRule.class.getSimpleName());
		return rules;
	}
}
