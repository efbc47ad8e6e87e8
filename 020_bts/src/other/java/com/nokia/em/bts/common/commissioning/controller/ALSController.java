/*
 * Drives the antenna line settings wizard page, enabling Next according to the antenna settings
 * error count of ALSModel. After a successful base activation it listens to the model, and each
 * modelChanged(Object) call recomputes whether Next is enabled. doNext first lets the view check
 * its input and show balloons, then accepts the page only at an error count of zero. At that point
 * it detaches the listener, notifies observers, marks the model changed and refreshes the enabled
 * state of all wizard pages before running the shared PageController validation and RNW write.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.view.ALSView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

/**
 * The Class ALSController.
 */
public class ALSController extends PageController implements PageModelListener {

    /**
     * Constructor
     *
     * @param aPageName
     * @param aPageModel
     */
    public ALSController(String aPageName, PageModel aPageModel, PageEQView eqView) {
        super(aPageName, aPageModel, eqView);
        // Next stays disabled until doActivate reads the error count.
        setNextEnabled(false);
    }

    @Override
    public boolean doActivate() {
        // The listener is added and Next set only when the base activation succeeds; otherwise
        // nothing is registered and false is returned.
        if (super.doActivate()) {
            ALSModel model = ((ALSModel)getPageModel());
            model.addPageModelListener(this);
            setNextEnabled(model.getAntennaSettingsErrorCount() == 0);
            return true;
        }
        return false;
    }

    /**
     * Refresh model before switch to next page.
     *
     * @return true, if successful
     * @see PWizardPageController#doNext()
     */
    public boolean doNext() {
        ALSView theView = (ALSView)myView;
        if (!theView.checkAndShowBalloon()) {
            return false;
        }
        ALSModel model = ((ALSModel)getPageModel());
        int errorCount = model.getAntennaSettingsErrorCount();
        // One error moves focus to the invalid field; a count above one returns false without
        // moving focus.
        if (errorCount == 1) {
            theView.requestFocusToInvalidField();
            return false;
        } else if (errorCount == 0) {
            // Detaching the listener first keeps the notifications below from re-entering
            // modelChanged and toggling Next.
            getPageModel().removePageModelListener(this);
            getPageModel().notifyObservers();
            model.setModelChanged();
            setPagesEnabled();
            return super.doNext();
        }

        return false;
    }

    public void modelDataValidated(ValidationResult validationResult) {
        // do nothing
    }

    public void modelChanged() {
        // do nothing
    }

    public void modelChanged(Object aValue) {
        ALSModel model = ((ALSModel)getPageModel());
        int totalCount = model.getAntennaSettingsErrorCount();
        // Zero errors enable Next. Exactly one error arising from an RTTMeasurements change on a
        // non-LTE-macro product leaves Next to isRTTValidEnough. Any other case, for example a
        // count of 2, or a count of 1 from another kind of change, disables it.
        if (totalCount == 0) {
            setNextEnabled(true);
        } else if (totalCount == 1 && aValue instanceof RTTMeasurements && !ProductInfo.isLTEMacro()) {
            setNextEnabled(isRTTValidEnough());
        }  else {
            setNextEnabled(false);
        }
    }

    protected boolean isRTTValidEnough() {
        ALSModel model = ((ALSModel)getPageModel());
        RTTMeasurements rtt = model.getSelectedAntennaSettings().getRTTMeasurements();
        if (rtt.getRTTD().isEmpty()) {
            return false;
        }
        boolean rttdValid = rtt.isRTTDValid();
        return !rttdValid;
    }

    @Override
    protected String getPageHelpId() {
        return "BTS_Commissioning_AntennaLineSettings";
    }

    @Override
    public boolean isEnabled() {
        // A model with no antenna or radio disables the page regardless of the base rule.
        if (((ALSModel)getPageModel()).hasNoAntennaOrRadio()) {
            return false;
        } else {
            return super.isEnabled();
        }
    }
}
