package com.nokia.em.arieltrs.gui.main.viewbar;

import com.nokia.em.arieltrs.gui.hwproperties.HwSubviewsControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.config.rules.availability.AutoConnectionRunningRule;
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
 * Provider for hardware configuration sub view.
 * 
 */
public class HwViewProvider implements ConfigurableViewProvider {

	/** 'Action' name for hardware configuration. */
	private String myActionName = "ShowHwViewAction";

	/** Navigation item group, to which this view is associated. */
	private SemUI.NavigationItemGroup myNavigationItemGroup = SemUI.NavigationItemGroup.HW;

	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Public constructor.
	 */
	public HwViewProvider() {
	}

	/**
	 * Returns view name of hardware configuration view.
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
		// The owner name comes from the application description property "internalName" and is
		// shared by all TRS view providers.
		return PoseidonRuntime
				.getRuntime().getApplication(EmMainControlImpl.class)
				.getAppDescription().getStringProperty("internalName");
	}

	/**
	 * Returns the panel of hardware configuration view.
	 * 
	 * @return Panel of hardware configuration view.
	 */
	public Component getView() {
		// Calling this makes the hardware subview the active subview control before its panel is
		// returned.
		EmMainControlImpl myEmMainControl = PoseidonRuntime
				.getRuntime().getApplication(EmMainControlImpl.class);
		HwSubviewsControl subviewControl = myEmMainControl
				.getHwManagementSubview();
		myEmMainControl.setActiveSubviewControl(subviewControl);
		myLogger.debug(" Switch to TRS HW View ");
		return subviewControl.getCenterPanel();
	}

	/**
	 * Provides property name list of all used rules in this view.
	 * 
	 * @return List of rule names.
	 */
	public List<String> getRuleNames() {
		// Capacity matches the six common rules; all are referenced by simple class name, so
		// renaming a rule class breaks the match.
		List<String> rules = new ArrayList<String>(6);
		rules.add(AutoConnectionRunningRule.class.getSimpleName());
		rules.add(HasDataRule.class.getSimpleName());
		rules.add(NotBlockedRule.class.getSimpleName());
		rules.add(NotSavingRule.class.getSimpleName());
		rules.add(NotIncompatibleRule.class.getSimpleName());
		rules.add(NotReadingFileRule.class.getSimpleName());
		return rules;
	}
}
