/*
 * Supplies shared parts for logical validators. It reads localized result-type labels once from
 * the base resource bundle, offers static factories that build RAMLValidationResult objects with a
 * consistent field layout, and provides helpers that query the current commissioning session for
 * its apply mode, its active wizard page or a named page model. Each session helper looks the
 * session up again on every call and returns null or false when there is no current session.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.controller.RNWFileEditController;
import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionManager;
import com.nokia.em.sitemgr.services.commission.ApplyMode;

import java.util.List;

/**
 *         Base class for Model Validators
 */

public class ValidatorBase implements LogicalValidator {

    /**
     * Must stay above the label constants below, because static fields initialize in textual order
     * and those constants read from this bundle.
     */
    protected static final ResourceBundle RB = I18n.getI18n().getBaseBundle();

    /**
     * These labels are read once at class load, so they keep the text of the bundle as it was at
     * that time.
     */
    public static final String INCOMPLETE_CONFIGURATION = RB.getString("Prevalidation.Incomplete_Configuration_Text");
    public static final String INCORRECT_PARAMETER = RB.getString("Prevalidation.Incorrect_Parameter_Text");
    public static final String INCORRECT_CONFIGURATION = RB.getString("Prevalidation.Incorrect_Configuration_Text");
    /**
     * Empty string used for the value field, and in some factories for the parameter field, of a
     * result.
     */
    public static final String NOT_APPLICABLE_VALUE = "";

    /**
     * Helper method for creating <i>missing</i> result.
     */
    public static RAMLValidationResult createMissingResult(String parameter, String distName) {
        // The parameter name only goes into the formatted message. The result's parameter field is
        // left empty.
        return new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format("Prevalidation.MissingParameter_Text", parameter), distName, NOT_APPLICABLE_VALUE,
                NOT_APPLICABLE_VALUE, INCOMPLETE_CONFIGURATION);
    }

    public static RAMLValidationResult createRAMLValidationResult(boolean incorrectParam, String distName, String param, String text) {
        // false maps to INCOMPLETE_CONFIGURATION and true maps to INCORRECT_PARAMETER. The state
        // here is always ERROR.
        String type = !incorrectParam ? INCOMPLETE_CONFIGURATION : INCORRECT_PARAMETER;
        return new RAMLValidationResult(RAMLValidationResult.State.ERROR, text, distName, param, NOT_APPLICABLE_VALUE, type);
    }

    /**
     * Same type mapping as the overload above, but the caller chooses the state, e.g. WARNING.
     */
    public static RAMLValidationResult createRAMLValidationResult(boolean incorrectParam, String distName, String param, String text, RAMLValidationResult.State faultState) {
        String type = !incorrectParam ? INCOMPLETE_CONFIGURATION : INCORRECT_PARAMETER;
        return new RAMLValidationResult(faultState, text, distName, param, NOT_APPLICABLE_VALUE, type);
    }

    /**
     * Helper method for creating <i>incorrect</i> result.
     */
    public static RAMLValidationResult createIncorrectResult(String parameter, String distName) {
        // Typed INCORRECT_PARAMETER. As in createMissingResult, the parameter appears only in the
        // message text.
        return new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format("Prevalidation.IncorrectConfiguration_Text", parameter), distName, NOT_APPLICABLE_VALUE,
                NOT_APPLICABLE_VALUE, INCORRECT_PARAMETER);
    }

    public static RAMLValidationResult createIncorrectResult(String parameter, String distName, RAMLValidationResult.State faultState) {
        return new RAMLValidationResult(faultState, TextUtils.format("Prevalidation.IncorrectConfiguration_Text", parameter), distName, NOT_APPLICABLE_VALUE,
                NOT_APPLICABLE_VALUE, INCORRECT_PARAMETER);
    }

    /**
     * Leaves the results unchanged. Subclasses such as SynchronizationSettingsModelValidator
     * override it with their own checks.
     */
    @Override
    public void validate(Object target, List<RAMLValidationResult> results) {

    }

    /**
     * get the Commissionmodel
     */
    protected PageModel getCommissioningmodel(String name) {
        // The cast assumes the session factory service returns CommissionManager. A missing
        // service makes this throw rather than return null.
        CommissionManager commissionSession = (CommissionManager) PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class).getCurrentSession();
        if (commissionSession != null) {
            // Only the first CommissioningMediator is searched. If that mediator has no model
            // under name, this returns null without trying later mediators.
            // The session's mediators are the ones the BTS commissionable created for its elements.
            BTSCommissionable commissionable = PoseidonRuntime.getRuntime().getService(
                    BTSCommissionable.class);
            // Elements are visited in session order, so which CommissioningMediator is found first
            // depends on that order.
            for (CommissionableElement element : commissionSession.getElements()) {
                // When no BTSCommissionable service is registered, every mediator is null, so the
                // loop ends without a match and the method returns null.
                CommissionMediator mediator = (commissionable == null) ? null : commissionable.getMediator(element);
                if (mediator instanceof CommissioningMediator) {
                    return ((CommissioningMediator) mediator).getCommissioningModel().get(name);
                }
            }
        }
        return null;

    }

    /**
     * check if is a manual commissioning
     */
    protected boolean isManualCommissioning() {
        // The session is fetched on each call, so the result reflects the session that is current
        // now rather than one kept from earlier.
        CommissionManager commissionSession = (CommissionManager) PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class).getCurrentSession();
        if (commissionSession != null) {
            // Any mode other than MANUAL gives false.
            return commissionSession.getMode() == ApplyMode.MANUAL;
        }
        return false;
    }

    /**
     * check if is a template commissioning
     */
    protected boolean isTemplateCommissioning() {
        CommissionManager commissionSession = (CommissionManager) PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class).getCurrentSession();
        if (commissionSession != null) {
            // Any mode other than TEMPLATE gives false, and no session also gives false.
            return commissionSession.getMode() == ApplyMode.TEMPLATE;
        }
        return false;
    }

    protected boolean isRNWPageActive() {
        CommissionManager commissionSession = (CommissionManager) PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class).getCurrentSession();
        if (commissionSession != null) {
            // A null current page gives false, because instanceof is false for null.
            PWizardPage currentPage = commissionSession.getCurrentPage();
            return currentPage instanceof RNWFileEditController;
        }
        return false;

    }

}
