/*
 * Backs the wizard page for AISG MHA settings and decides whether the page is shown and when the
 * user may leave it. The Next button is driven by the model's configured count: onEnter attaches
 * this controller as a dialog listener, and modelChanged recomputes the button on each item
 * change. onNext commits the model and refreshes the availability of sibling pages only when that
 * count is zero. The page title comes from a static string built once at class load.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialogView;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.view.AbstractSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.EqUpdater;
import com.nokia.em.bts.common.util.BalloonRequest;

public class AisgMhaController extends CommissioningWizardController implements
        CommissioningDialogView {

    /**
     * Assigned only by the static initializer below and returned by getTitle.
     */
    private static String title;

    // Construction
    public AisgMhaController(String name, CommissioningModel3 model,
            EqUpdater equpdater) {
        super(name, model, equpdater);
        // Next starts disabled, and onEnter sets it again from the model's configured count.
        setNextEnabled(false);
    }

    /**
     * Registers this controller at the model and initializes the next button
     */
    @Override
    public boolean onEnter() {

        AISGMHASettingsModel model = getAisgMhaModel();

        // attach listener
        model.addDialogListener(this);

        // init next enable state
        setNextEnabled(model.countConfigured() == 0);

        // The dialog listener stays attached until onNext leaves through its zero-count branch.
        // Every early return in onNext leaves it registered, so later item changes still reach
        // modelChanged.
        return super.onEnter();
    }

    /**
     * Tells whether this page is available in the wizard
     */
    @Override
    public boolean isAvailable() {

        // always available without external hardware
        if (hasNoHardware()) {
            // With no hardware units in the editable site model, the page is always offered and
            // the checks below are skipped.
            return true;
        }

        AISGMHASettingsModel model = getAisgMhaModel();
        // A model that is not configurable hides the page, whatever items it holds.
        if (!model.isConfigurable()) {
            return false;
        }

        // While the settings model is active, only placed items count. For example, three items
        // with one of them unplaced hides the page.
        if (model.getSettingsModel().isActive()) {
            return model.getItems().size() > 0 && !model.hasUnplacedItem();
        }

        // When inactive, detected items alone are enough. For example, zero items with two
        // detected shows the page.
        return model.getDetectedItems().size() > 0
                || (model.getItems().size() > 0 && !model.hasUnplacedItem());
    }

    /**
     * Narrowing parents'
     * 
     * @return concrete model type
     */
    public AISGMHASettingsModel getAisgMhaModel() {
        // This must call super.getModel(), because getModel in this class is overridden to call
        // this method; calling the override here would recurse without end.
        return (AISGMHASettingsModel) super.getModel();
    }

    /**
     * Checks the panel and the model state before advancing
     * 
     * @return advance permission
     */
    @Override
    public boolean onNext() {

        AISGMHASettingsModel model = getAisgMhaModel();

        // The view must be an AbstractSettingsView, or this cast fails. An unsupported panel
        // blocks advancing.
        AbstractSettingsView panel = (AbstractSettingsView) getView();
        if (!panel.isSupported()) {
            return false;
        }

        // check state of the model
        int cfgCount = model.countConfigured();

        // A count of one keeps the user on the page and moves focus to the panel's initial field.
        if (cfgCount == 1) {

            panel.requestInitialFocus();

            return false;

        } else if (cfgCount == 0) {

            // Changes are committed before the listener is removed and observers are notified.
            // Sibling pages are re-evaluated last, so their isAvailable checks see the committed
            // state.
            model.commitChanges();
            getAisgMhaModel().removeDialogListener(this);
            getAisgMhaModel().notifyObservers();
            notifyWizardChildren();

        } else {
            // Any count above one blocks advancing without further feedback.
            return false;
        }

        return super.onNext();
    }

    /**
     * No action needed
     */
    @Override
    public void showWarning(BalloonRequest warn) {
        return;
    }

    /**
     * No action needed
     */
    @Override
    public void clearWarning() {
        return;
    }

    /**
     * Model callback to enable or disable the next button
     */
    @Override
    public void modelChanged(Object notice) {

        // Only CommissioningItem notices matter. Any other notice leaves the Next state unchanged.
        if (!(notice instanceof CommissioningItem)) {
            return;
        }

        AISGMHASettingsModel model = getAisgMhaModel();
        // Duplicate flags are refreshed on every item change before the Next state is decided.
        model.updateDuplicateFlags();

        if (model.countConfigured() == 0) {
            // Next stays enabled only when the count is zero and guard is zero. In every other
            // case control falls through and disables it.
            setNextEnabled(true);
            if (CommissioningWizardController.guard == 0) {
                return;
            }
        }

        setNextEnabled(false);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public CommissioningModel3 getModel() {
        // Inherited code that calls getModel gets the same object, already narrowed to the AISG
        // MHA model type.
        return getAisgMhaModel();
    }

    static {
        // decode the title
        char[] chars = "".toCharArray();
        // This runs once at class load. Each pass of the outer loop rewrites one char by XOR with
        // a key that cycles every five positions, and the loop stops when index reaches end. The
        // interned result becomes title.
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int state;
        if (length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] work = buffer;
                int position = index;
                while (true) {
                    char c = work[position];
                    int key;
                    switch (index % 5) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 69;
                        break;
                    }
                    work[position] = (char) (c ^ key);
                    index++;
                    if (end != 0) {
                        break;
                    }
                    work = buffer;
                    position = end;
                }
                state = 1;
                continue;
            }
            if (end <= index) {
                String s = new String(buffer).intern();
                title = s;
                break;
            }
            state = 0;
        }
    }

}
