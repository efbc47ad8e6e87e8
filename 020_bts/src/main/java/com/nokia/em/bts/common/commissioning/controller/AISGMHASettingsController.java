/*
 * Drives the AISG MHA settings wizard page by keeping the Next button in step with the model's
 * AISG error count. doActivate registers the controller as a model listener and sets Next from the
 * current count. modelChanged(Object) re-runs the model's MHA checks whenever an MHASettings value
 * changes, then re-evaluates Next. doNext accepts the page only at a count of zero: it prunes
 * redundant passive MHAs, detaches the listener and refreshes the enabled state of all pages
 * before running the shared PageController validation and RNW write.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.view.AISGMHASettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;

/**
 * Controller for the AISG MHA settings page.
 */
public class AISGMHASettingsController extends PageController implements PageModelListener {

    private static String ONLINE_HELP_ID =
        "BTS_Commissioning_AISGMHASettings";

    // ---------- Construction
    /**
     * Constructor
     *
     * @param aPageName
     *                  name of page
     * @param aPageModel
     *                  MHA/LNA commissioning model
     */
    public AISGMHASettingsController(String aPageName,
                                     PageModel aPageModel,
                                     PageEQView pageEQView) {
        super(aPageName, aPageModel, pageEQView);
        // Next starts disabled; doActivate enables it only when the model reports no AISG errors.
        setNextEnabled(false);
    }

    // ---------- Public implementation of PageController
    @Override
    public boolean doActivate() {
        AISGMHASettingsModel model = getPageModel();
        model.addPageModelListener(this);
        setNextEnabled(model.getAISGErrorCount() == 0);
        return super.doActivate();
    }

    @Override
    public boolean isEnabled() {
        // Before any unit exists in the commissioning cabinet, the page stays enabled without
        // consulting the model; after that it needs a non-null model that allows the page to be
        // shown.
        if (isUnitUndefined()) {
            return true;
        }
        AISGMHASettingsModel model = getPageModel();
        return model != null && model.canPageShown();
    }

    @Override
    public AISGMHASettingsModel getPageModel() {
        return (AISGMHASettingsModel) super.getPageModel();
    }

    @Override
    public boolean doNext() {
        AISGMHASettingsModel model = getPageModel();
        AISGMHASettingsView view = (AISGMHASettingsView) getView();
        if (!view.validateCurrentMode()) {
            return false;
        }

        int errorCount = model.getAISGErrorCount();
        // Exactly one error moves focus to the offending field; two or more errors block Next
        // without moving focus and fall through to the final return false.
        if (errorCount == 1) {
            // focus to invalid field
            view.requestFocusToInvalidField();
            return false;
        } else if (errorCount == 0) {
            model.removeRedundantPassiveMHA();
            // Removing the listener stops later modelChanged calls from toggling Next once the
            // page is accepted; doActivate adds it back on the next visit.
            getPageModel().removePageModelListener(this);
            setPagesEnabled();
            return super.doNext();
        }

        return false;
    }

    // ----------- Public implementation of PageModelListener
    public void modelDataValidated(ValidationResult validationResult) {
        // do nothing
    }

    public void modelChanged() {
    }

    /**
     * @see PageModelListener#modelChanged(Object)
     */
    public void modelChanged(Object aValue) {
        if (aValue instanceof MHASettings) {
            AISGMHASettingsModel model = getPageModel();
            // Both model updates run before the count is read, so the count reflects the changed
            // MHA; for example a count of 2 disables Next and a count of 0 enables it.
            model.updateIfMHAConfigureWrong();
            model.updateIsFaultThresholdInValidInMHASettings();
            if (model.getAISGErrorCount() == 0) {
                setNextEnabled(true);
            } else {
                setNextEnabled(false);
            }

        }
    }

    @Override
    protected String getPageHelpId() {
        return ONLINE_HELP_ID;
    }

}
