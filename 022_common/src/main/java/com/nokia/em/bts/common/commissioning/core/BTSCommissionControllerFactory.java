package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.gui.commission.DecommissioningWizard;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.groups.GroupFactory;

import java.util.List;

/**
 * Factory that will get the proper instance of {@link CommissionController}
 * regarding the commission mode.
 */
public class BTSCommissionControllerFactory {

    /**
     * Creates a {@link CommissionController} instance with default values.
     *
     * @param mode
     *        Mode of uses for decission of SCF update
     * @return Commission controller instance
     */
    public static CommissionController createCommission(final CommissionMode mode) {
        CommissionSessionFactory service = PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class);

        CommissionSession session = service.createCommissionSession(mode);

        // Keys are looked up in the bundle registered for this factory class, so all keys used
        // here must exist there.
        ResourceBundle bundle = I18n.getI18n().getBundle(BTSCommissionControllerFactory.class);

        // Any mode other than COMMISSIONING, including null, falls through to the decommissioning
        // wizard. The constant is on the left so a null mode does not throw at this check.
        if (CommissionMode.COMMISSIONING.equals(mode)) {
            // The step list title is set on the session before the session is handed to the
            // controller.
            session.setStepListTitle(bundle.getString("Commission.Wizard.StepTitle"));

            // The icon label is passed as the raw key, while the name is resolved through the
            // bundle.
            return new BTSCommissionController("Commission.Wizard.IconLabel",
                                                bundle.getString("Commission.Wizard.Name"),
                                                session);
        }

        session.setStepListTitle(bundle.getString("ScfCreation.Wizard.StepTitle"));

        return new DecommissioningWizard("ScfCreation.Wizard.IconLabel",
                                            bundle.getString("ScfCreation.Wizard.Name"),
                                            session);
    }

    /**
     * Creates a {@link CommissionController} instance with predefined
     * values.
     *
     * @param mode
     *        Mode of uses for decision of SCF update
     * @param scfSender
     *        Strategy for sending SCF to certain group
     * @param commissionables
     *        List of commissionable (parameters) objects to be shown
     * @param groupInitializers
     *        List of all group initializers for API group processing
     * @return Commission controller instance
     */
    public static CommissionController createCommission(final CommissionMode mode,
            final ScfSender scfSender,
            final List<Commissionable> commissionables,
            final List<GroupFactory> groupInitializers) {

        CommissionSessionFactory service = PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class);

        CommissionSession session = service.createCommissionSession(mode, scfSender, commissionables,
                groupInitializers);

        ResourceBundle bundle = I18n.getI18n().getBundle(BTSCommissionControllerFactory.class);

        // Titles and names use the "Vendor." keys, but the icon label keys are the same ones the
        // default overload uses.
        if (CommissionMode.COMMISSIONING.equals(mode)) {
            session.setStepListTitle(bundle.getString("Vendor.Commission.Wizard.StepTitle"));

            return new BTSCommissionController("Commission.Wizard.IconLabel",
                                                bundle.getString("Vendor.Commission.Wizard.Name"),
                                                session);
        }

        session.setStepListTitle(bundle.getString("Vendor.ScfCreation.Wizard.StepTitle"));

        // Any mode other than COMMISSIONING ends here, as in the default overload.
        return new DecommissioningWizard("ScfCreation.Wizard.IconLabel",
                                            bundle.getString("Vendor.ScfCreation.Wizard.Name"),
                                            session);

    }
}
