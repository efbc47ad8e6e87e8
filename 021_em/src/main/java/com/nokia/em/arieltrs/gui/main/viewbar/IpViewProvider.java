package com.nokia.em.arieltrs.gui.main.viewbar;

import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.config.rules.availability.AutoConnectionRunningRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.DcnAvailableRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.DhcpAvailableRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.HasDataRule;
import com.nokia.em.bts.trs.gui.config.rules.availability.IpRoutingAvailableRule;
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
 * ViewProvider for IP view.
 * 
 */
public class IpViewProvider implements ConfigurableViewProvider {

	/** 'Action' name for IP management. */
	private String myActionName = "ShowIpViewAction";

	/** Navigation item group, to which ip view is associated. */
	private SemUI.NavigationItemGroup myNavigationItemGroup = SemUI.NavigationItemGroup.DEFAULT;

	/**
	 * Logger for us.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Creates IP view provider.
	 */
	public IpViewProvider() {
	}

	/**
	 * Returns view (action) name of IP view.
	 * 
	 * @return View name of the view.
	 */
	public String getActionName() {
		return myActionName;
	}

	/**
	 * Returns the navigation item group to which IP view belongs.
	 * 
	 * @return Type of the navigationItemGroup for this view.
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
		// Resolves the running application on every call rather than holding a reference.
		return PoseidonRuntime
				.getRuntime().getApplication(EmMainControlImpl.class)
				.getAppDescription().getStringProperty("internalName");
	}

	/**
	 * Returns the panel of IP configuration view.
	 * 
	 * @return Panel of IP configuration view.
	 */
	public Component getView() {
		// Fetching the view also sets the IP subview as active, so the order of calls here matters
		// to the main control.
		EmMainControlImpl myEmMainControl = PoseidonRuntime
				.getRuntime().getApplication(EmMainControlImpl.class);
		IpSubviewControl subviewControl = myEmMainControl
				.getIpManagementSubview();
		myEmMainControl.setActiveSubviewControl(subviewControl);
		myLogger.debug(" Switch to TRS IP View ");
		return subviewControl.getCenterPanel();
	}

	/**
	 * Provides property name list of all used rules in this view.
	 * 
	 * @return List of rule names.
	 */
	public List<String> getRuleNames() {
		// Nine rules: the six common ones plus DCN, DHCP and IP routing availability; rule names
		// are simple class names, so renaming a class changes the key.
		List<String> rules = new ArrayList<String>(9);
		rules.add(AutoConnectionRunningRule.class.getSimpleName());
		rules.add(HasDataRule.class.getSimpleName());
		rules.add(NotBlockedRule.class.getSimpleName());
		rules.add(NotSavingRule.class.getSimpleName());
		rules.add(NotIncompatibleRule.class.getSimpleName());
		rules.add(NotReadingFileRule.class.getSimpleName());
		rules.add(DcnAvailableRule.class.getSimpleName());
		rules.add(DhcpAvailableRule.class.getSimpleName());
		rules.add(IpRoutingAvailableRule.class.getSimpleName());
		return rules;
	}
}
