/*
 * Controls a commissioning wizard page for concurrent mode settings. On activation it enables Next
 * from the model's full validation. Cancel, Next and Previous each call the view's updateModel
 * first. Next then stays on the page and shows the view's validation errors unless validation
 * passes. The page is always enabled while the unit is undefined; otherwise the model decides
 * whether it is enabled.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.ConcurrentModeSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;

/**
 * Implements the controller for Concurrent Mode Settings Page.
 * 
 */
public class ConcurrentModeSettingsController extends PageController {

    /**
     * Online help id.
     */
    private static String ONLINE_HELP_ID = "BTS_Commissioning_ConcurrentModeSettings";

    /**
     * Constructor.
     * 
     * @param name
     *            Name of page.
     * @param pageModel
     *            Model of page.
     */
    public ConcurrentModeSettingsController(String name, PageModel pageModel) {
        super(name, pageModel);
    }

    /**
     * Same as the two-argument constructor, but also hands the given PageEQView to PageController.
     */
    public ConcurrentModeSettingsController(String name, PageModel pageModel, PageEQView eqView) {
        super(name, pageModel, eqView);
    }

    @Override
    public boolean doActivate() {
        ConcurrentModeSettingsModel model = (ConcurrentModeSettingsModel) getPageModel();
        // Next is enabled only when validateAll returns true, while returning true lets activation
        // go ahead either way.
        setNextEnabled(model.validateAll());
        return true;
    }

    @Override
    public boolean doCancel() {
        ConcurrentModeSettingsView view = (ConcurrentModeSettingsView) getView();
        view.updateModel();
        return super.doCancel();
    }

    @Override
    public boolean doNext() {
        ConcurrentModeSettingsView view = (ConcurrentModeSettingsView) getView();
        view.updateModel();
        // Validation comes after updateModel, so any model state it reads already includes that
        // call's effects.
        ValidationResult result = view.validateUserInput();
        if (!result.isOk()) {
            // Shows all errors and stays in the same page
            view.showBalloonMessage(null, result);
            // Returning false blocks the move to the next page.
            return false;
        }
        return true;
    }

    @Override
    public boolean doPrevious() {
        ConcurrentModeSettingsView view = (ConcurrentModeSettingsView) getView();
        view.updateModel();
        return super.doPrevious();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        // Make sure that we have something in wizard tree before the hardware is
        // fully known.
        if (isUnitUndefined()) {
            return true;
        }
        ConcurrentModeSettingsModel model = (ConcurrentModeSettingsModel) getPageModel();
        // initData runs again on every isEnabled call once the hardware unit is initialized,
        // before shouldEnabled is asked.
        if (model.isHWUnitInitialized()) {
            model.initData();
        }
        return model.shouldEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getPageHelpId() {
        // Fixed key used to open this page's online help.
        return ONLINE_HELP_ID;
    }
}
