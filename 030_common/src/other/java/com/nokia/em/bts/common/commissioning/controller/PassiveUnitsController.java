/*
 * Wizard step whose view is a BtsSettingsView and whose model is a BTSSettingsModel. It also holds
 * a PassiveUnitsModel for a setup dialog and the core controller for session access. loadSettings
 * copies three string session attributes into the model. For a commissioning session that lacks
 * the third attribute, it registers the model's SCF delivery listener instead. It then queues a
 * validation on the Swing event thread. validate blocks on policy errors or warnings; otherwise it
 * checks, saves and publishes the fields. Cancel, hide and reset save the view's fields before
 * delegating to the superclass.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioningController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.BtsSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.EqUpdater;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissioningSession;

import javax.swing.SwingUtilities;

public class PassiveUnitsController extends CommissioningWizardController
{
    private static final String key = decode("");
    private static final String label = decode("");
    /**
     * Model handed to the setup dialog controller that startSetup creates.
     */
    private PassiveUnitsModel model2;
    /**
     * Supplies the commissioning session read in loadSettings and serves as the key for the
     * per-controller attribute 1013.
     */
    private AbstractCommissioningController core;
    /**
     * Null until the first startSetup call, then reused for every later call.
     */
    private PassiveUnitsDialogController subController;

    public PassiveUnitsController(String sfoName, CommissioningModel3 model, PassiveUnitsModel model2, EqUpdater eqUpdater,
                                  AbstractCommissioningController core)
    {
        super(sfoName, model, eqUpdater);
        this.model2 = model2;
        this.core = core;
        // The step starts out not dirty once construction completes.
        setDirty(false);
    }

    // Reverses the XOR masking applied to the embedded strings.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int mask;
            switch(index % 5)
            {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        while(index < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected String getTitle()
    {
        return key;
    }

    @Override
    public boolean validate()
    {
        BtsSettingsView view = (BtsSettingsView) getView();
        BalloonRequest balloonRequest = view.createPolicy();
        // Warnings block the step just like errors, and the balloon is shown with a null first
        // argument.
        if(balloonRequest.isError() || balloonRequest.isWarning())
        {
            view.showBalloon(null, balloonRequest);
            return false;
        }
        else
        {
            boolean isValid = view.checkValid();
            if(isValid)
            {
                // Modifications are checked and the fields saved before observers are notified,
                // and only when checkValid succeeds.
                view.checkModified();
                view.saveFields();
                getModel().notifyObservers();
            }
            return isValid;
        }
    }

    @Override
    public boolean onCancel()
    {
        ((BtsSettingsView) getView()).saveFields();
        return super.onCancel();
    }

    @Override
    public void onHide()
    {
        BtsSettingsView view = (BtsSettingsView) getView();
        // Hiding a view that has not been initialized skips the save and goes straight to
        // super.onHide.
        if(view.isInitialized())
        {
            view.saveFields();
        }
        super.onHide();
    }

    @Override
    public boolean reset()
    {
        BtsSettingsView view = (BtsSettingsView) getView();
        view.checkModified();
        view.saveFields();
        return super.reset();
    }

    @Override
    public boolean markDone()
    {
        BtsSettingsView view = (BtsSettingsView) getView();
        super.markDone();
        return view.isContentValid();
    }

    @Override
    public boolean loadSettings()
    {
        BTSSettingsModel model = (BTSSettingsModel) getModel();
        CommissioningSession session = core.getSession();
        // The instanceof test already rejects null, so only String values reach the model; values
        // of any other type are ignored.
        Object txt = session.getAttribute(1004);
        if(txt != null && txt instanceof String)
        {
            model.setSessionValue1004((String) txt);
        }
        txt = session.getAttribute(1005);
        if(txt != null && txt instanceof String)
        {
            model.setSessionValue1005((String) txt);
        }
        // Unlike 1004 and 1005, this attribute is looked up for the core controller through
        // getAttributeFor.
        txt = session.getAttributeFor(1013, core);
        if(txt != null && txt instanceof String)
        {
            model.setSessionValue1013((String) txt);
        }
        else
        {
            if(CommissionType.COMMISSIONING.equals(session.getCommissionType()))
            {
                SCFReceiver scfListener = (SCFReceiver) PoseidonRuntime.getInstance().getService(com.nokia.em.bts.common.scf.SCFReceiver.class);
                // Removing the listener before adding it keeps repeated loadSettings calls from
                // stacking registrations of the same listener.
                scfListener.removeSCFDeliveryListener(model.getScfDeliveryListener());
                scfListener.addSCFDeliveryListener(model.getScfDeliveryListener());
            }
        }
        // validate runs later on the Swing event dispatch thread rather than inside this call, and
        // its result is discarded.
        SwingUtilities.invokeLater(this.new ValidationTask());
        return super.loadSettings();
    }

    public void startSetup()
    {
        if(subController == null)
        {
            subController = new PassiveUnitsDialogController(model2);
        }
        // show is called on every startSetup, including after the first creation.
        subController.show();
    }

    /**
     * Runnable that calls the outer controller's validate, so queued validation goes through the
     * same balloon and save path as a direct call.
     */
    private class ValidationTask
        implements Runnable
    {
        public void run()
        {
            validate();
        }

        private ValidationTask()
        {
        }

    }

}
