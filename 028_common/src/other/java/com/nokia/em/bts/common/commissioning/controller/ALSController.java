/*
 * Wizard page for antenna line settings that listens to its ALS model while shown and lets the
 * user continue only once the model status is 0. Status 1 means work remains: saving commits the
 * view's input and stays, and completion then depends on RTT measurements being error-free and
 * finished. Status 0 detaches the listener, notifies observers and sibling pages, then runs the
 * inherited save.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.view.AntennaSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.EqViewModel;
import com.nokia.em.bts.common.util.ConfirmationRequest;

public class ALSController extends CommissioningWizardPage implements
        ModelListener
{
    /**
     * Title returned by getTitleText; the static initializer sets it once.
     */
    private static final String title;

    public ALSController(String title, CommissioningModel3 model,
            EqViewModel eqView)
    {
        super(title, model, eqView);
        setPageComplete(false);
    }

    @Override
    public boolean onAccept()
    {
        // The listener is attached only when the inherited accept succeeds, so a refused accept
        // leaves the page unregistered.
        if (super.onAccept())
        {
            ALSModel alsmodel = (ALSModel) getModel();
            alsmodel.addListener(this);
            setPageComplete(alsmodel.getStatus() == 0);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean validateAndSave()
    {
        // The page's view must be an AntennaSettingsView, and its input check runs before the
        // status is read.
        AntennaSettingsView antennasettingsview = (AntennaSettingsView) pageView;
        if (!antennasettingsview.validateInput())
            return false;
        int i = ((ALSModel) getModel()).getStatus();
        // Status 1 commits the view and stays on the page; any status other than 0 or 1 also
        // stays, without committing.
        if (i == 1)
        {
            antennasettingsview.commit();
            return false;
        }
        if (i == 0)
        {
            // Detaching before notifying keeps the resulting events from toggling this page's
            // completion.
            getModel().removeListener(this);
            getModel().notifyObservers();
            notifyParents();
            return super.validateAndSave();
        } else
        {
            return false;
        }
    }

    @Override
    public void onValidationResult(
            ConfirmationRequest confirmationrequest)
    {
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onModelChanged(Object obj)
    {
        // Completion is cleared first, so any status or event not handled below leaves the page
        // incomplete.
        setPageComplete(false);
        int i = ((ALSModel) getModel()).getStatus();
        if (i == 0)
        {
            setPageComplete(true);
            return;
        }
        // With status 1, only RTT measurement events can complete the page; other events keep it
        // incomplete.
        if (i == 1)
            if (obj instanceof RTTMeasurements)
                setPageComplete(isRttAllowed());
    }

    protected boolean isRttAllowed()
    {
        // Both conditions must hold: a measurement with validation errors, or one still in
        // progress, blocks the page.
        RTTMeasurements rttmeasurements = ((ALSModel) getModel()).getRttController().getMeasurements();
        if (rttmeasurements.getValidation().hasErrors())
            return false;
        return !rttmeasurements.isInProgress();
    }

    @Override
    protected String getTitleText()
    {
        return title;
    }

    static
    {
        // Decodes the title string
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int phase;
        if (length <= 1)
        {
            phase = 0;
        } else
        {
            phase = 1;
        }
        while (true)
        {
            if (phase == 0)
            {
                int at = pos;
                while (true)
                {
                    char ch = chars[at];
                    int key;
                    // Characters are XORed in place with a key chosen by position modulo 5, and
                    // the interned result becomes title.
                    switch (pos % 5)
                    {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 12;
                        break;
                    }
                    chars[at] = (char) (ch ^ key);
                    pos++;
                    if (length != 0)
                    {
                        break;
                    }
                    at = length;
                }
                phase = 1;
                continue;
            }
            if (length <= pos)
            {
                String value = new String(chars).intern();
                title = value;
                break;
            }
            phase = 0;
        }
    }
}
