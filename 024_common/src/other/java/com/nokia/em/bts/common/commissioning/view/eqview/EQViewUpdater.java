package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningDialog;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * An abstract class for all EQView updater implementation.
 * 
 * This is used so that EQ view for different commission page can be updated upon a model change in CommissioningContentProvider.
 * 
 */
public abstract class EQViewUpdater implements CommissioningDialog {

    private CommissioningModel model;

    private boolean enabled = false;

    public static boolean abortRequested =false;

    /**
     * Creates a new object which can update the equipment view based on the given model.
     * 
     * @param model
     *            the object wraps the data of current commission page
     */
    public EQViewUpdater(CommissioningModel model) {
        this.model = model;
        this.model.notifyItem(this);
    }

    public EQView getEQView() {
        BTSCommissioningEQInfoProvider eqInfoProvider = (BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class);

        return eqInfoProvider.getCurrentEQview();
    }

    /**
     * Updates the equipment view according to the given data of commission model. This method should be called after current commission page has been created and commission
     * model content has been set if any.
     */
    public abstract void update();

    /**
     * @return the model
     */
    public CommissioningModel getModel() {
        return model;
    }

    /**
     * Disables the update process of the equipment view. That is, if the commission model is changed, the equipment view is updated automatically. However, if disable()
     * method has been called, the automatic update will be discarded
     */
    public void disable() {
        enabled = false;
    }

    /**
     * Returns true if current equipment view is enabled to update upon a commission model change.
     * 
     * @return true if the equipment view will be updated upon a commission model change
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables the update process of the equipment view, and then the equipment view will be updated automatically upon a commission model change. This method will
     * immediately update the equipment view the refresh. This is because the update() method will only be called upon a model change. That is, if a commission page does
     * not have control on the model, then the equipment won't be updated.
     */
    public void enable() {
        enabled = true;
        refreshIfEnabled();
    }

    /**
     * Calls update() method if the updater is enabled
     */
    protected void refreshIfEnabled() {
        if (isEnabled()) {
            update();
        }
    }

    /**
     * Updates the equipment view if the updater is enabled and a view exists.
     */
    @Override
    public void dismiss() {
        if (isEnabled() && getEQView() != null) {
            update();
        }
    }

    /**
     * Updates the equipment view if the updater is enabled and a view exists.
     */
    @Override
    public void dismissWith(Object stateToSwitch) {
        if (isEnabled() && getEQView() != null) {
            update();
        }
    }

    /**
     * Updates the equipment view if the updater is enabled.
     */
    @Override
    public void showMessage(ViewState state) {
        if (isEnabled()) {
            update();
        }
    }
}
