package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.gui.commission.CommissionSCFController;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.groups.GroupInitializer;

import java.util.List;

/**
 * Builds commissioning or SCF-creation wizard controllers on top of a session created by the
 * runtime's CommissionSessionFactory.
 */
public class BTSCommissionControllerFactory
{
/**
 * Creates a commissioning controller for the given mode.
 *
 * @param aMode mode to define commissioning.
 * @return new instance of CommissionController.
 */
	public static CommissionController createCommission(CommissionMode aMode) {
		CommissionSessionFactory fact = (CommissionSessionFactory)PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class);
		CommissionSession session = fact.createCommissionSession(aMode);
		CommissionController ret = null;
		ResourceBundle rb = I18n.getI18n().getBundle(BTSCommissionControllerFactory.class);
		// Only COMMISSIONING gets the plain commission wizard; every other mode gets the SCF
		// creation wizard.
		if (CommissionMode.COMMISSIONING.equals(aMode)) {
			session.setStepListTitle(rb.getString("Commission.Wizard.StepTitle"));
			// The icon label is passed as a resource key, while the wizard name is resolved here.
			ret = new CommissionController("Commission.Wizard.IconLabel", rb.getString("Commission.Wizard.Name"), session);
		} else {
			session.setStepListTitle(rb.getString("ScfCreation.Wizard.StepTitle"));
			ret = new CommissionSCFController("ScfCreation.Wizard.IconLabel", rb.getString("ScfCreation.Wizard.Name"), session);
		}
		return ret;
	}

/**
 * Creates a commissioning controller for the given mode with vendor specific settings.
 *
 * @param aMode mode to define commissioning.
 * @param aSender scf sender implementations.
 * @param aFeatures list of features to be used on commissioning.
 * @param aListInitializer list inititializers.
 * @return instance of CommissionController
 */
	public static CommissionController createCommission(CommissionMode aMode, ScfSender aSender, List<Commissionable> aFeatures, List<GroupInitializer> aListInitializer) {
		CommissionSessionFactory fact = (CommissionSessionFactory)PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class);
		// The vendor variant passes the sender, features and group initializers on to the session
		// factory.
		CommissionSession session = fact.createCommissionSession(aMode, aSender, aFeatures, aListInitializer);
		CommissionController ret = null;
		ResourceBundle rb = I18n.getI18n().getBundle(BTSCommissionControllerFactory.class);
		// Vendor wizards use separate title and name keys but share the icon labels with the plain
		// wizards.
		if (CommissionMode.COMMISSIONING.equals(aMode)) {
			session.setStepListTitle(rb.getString("Vendor.Commission.Wizard.StepTitle"));
			ret = new CommissionController("Commission.Wizard.IconLabel", rb.getString("Vendor.Commission.Wizard.Name"), session);
		} else {
			session.setStepListTitle(rb.getString("Vendor.ScfCreation.Wizard.StepTitle"));
			ret = new CommissionSCFController("ScfCreation.Wizard.IconLabel", rb.getString("Vendor.ScfCreation.Wizard.Name"), session);
		}
		return ret;
	}

}
