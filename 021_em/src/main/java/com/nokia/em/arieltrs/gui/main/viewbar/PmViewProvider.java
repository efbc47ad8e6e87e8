package com.nokia.em.arieltrs.gui.main.viewbar;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.newpm.PmSubviewControl;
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
 * ViewProvider for PM view.
 * 
 */
public class PmViewProvider implements ConfigurableViewProvider {

	/** Action name for PM management. */
	private String myActionName = "ShowPmViewAction";

	/** Navigation item group, to which PM view is associated. */
	private SemUI.NavigationItemGroup myNavigationItemGroup = SemUI.NavigationItemGroup.DEFAULT;

	/**
	 * Logger for us.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Public constructor.
	 */
	public PmViewProvider() {
	}

	/**
	 * Returns view name of PM configuration view.
	 * 
	 * @return Name of the view.
	 */
	public String getActionName() {
		return myActionName;
	}

	/**
	 * Returns to which group view belongs to.
	 * 
	 * @return type of the navigationItemGroup.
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
		// Owner name is read from the application description's "internalName" property each time.
		return PoseidonRuntime
				.getRuntime().getApplication(EmMainControlImpl.class)
				.getAppDescription().getStringProperty("internalName");
	}

	/**
	 * Returns the panel of PM configuration view.
	 * 
	 * @return Panel of PM configuration view.
	 */
	public Component getView() {
		// Fetching the panel makes the PM subview the active subview as a side effect.
		EmMainControlImpl myEmMainControl = PoseidonRuntime
				.getRuntime().getApplication(EmMainControlImpl.class);
		PmSubviewControl subviewControl = myEmMainControl
				.getPmManagementSubview();
		myEmMainControl.setActiveSubviewControl(subviewControl);
		myLogger.debug(" Switch to TRS PM View ");
		return subviewControl.getCenterPanel();
	}

	/**
	 * Provides property name list of all used rules in this view.
	 * 
	 * @return List of rule names.
	 */
	public List<String> getRuleNames() {
		// Capacity matches the six common rules; names are simple class names and must stay in
		// step with the rule classes.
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
