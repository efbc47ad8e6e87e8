/*
 * Drives a commissioning wizard step whose view is a ConcurrentModePanel and whose model is a
 * ConcurrentModeSettingsModel, both reached by casting the inherited getView and getModel. Before
 * cancel, reset and validation it ends any edit in progress on the panel. Validation turns a
 * policy result that is not ok into a balloon and a false return. Completion is true when there is
 * no hardware; otherwise a dirty model is refreshed before it is asked whether its settings are
 * valid.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.view.ConcurrentModePanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqUpdater;
import com.nokia.em.bts.common.util.BalloonRequest;

public class ConcurrentModeController extends CommissioningWizardController
{
    /**
     * Static, so it is computed once when the class loads and shared by every instance; getTitle
     * returns it.
     */
    private static String title = decode("");

    public ConcurrentModeController(String sfoName, CommissioningModel3 localModel)
    {
        super(sfoName, localModel);
    }

    public ConcurrentModeController(String sfoName, CommissioningModel3 localModel, EqUpdater eqUpdater)
    {
        super(sfoName, localModel, eqUpdater);
    }

    // Reverses the XOR masking applied to the embedded strings.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int mask;
            // The mask repeats every five characters. For example, the character at index 7 uses 7
            // % 5 = 2, so it is XORed with 5.
            switch(index % 5)
            {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 76;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        while(index < chars.length);
        // intern returns the pooled instance equal to the result, so equal titles share one
        // object.
        return new String(chars).intern();
    }

    @Override
    public boolean loadSettings()
    {
        // Passes the model's stored state to applyState and reports success without calling the
        // superclass loadSettings.
        applyState(((ConcurrentModeSettingsModel) getModel()).getState());
        return true;
    }

    @Override
    public boolean onCancel()
    {
        ((ConcurrentModePanel) getView()).stopEditing();
        return super.onCancel();
    }

    @Override
    public boolean validate()
    {
        ConcurrentModePanel concPanel = (ConcurrentModePanel) getView();
        // The edit is stopped before createPolicy builds the request, so the check runs after the
        // panel has left editing mode.
        concPanel.stopEditing();
        BalloonRequest balloonRequest = concPanel.createPolicy();
        if(!balloonRequest.isOk())
        {
            // The balloon is shown with a null first argument, and returning false keeps the
            // wizard on this step.
            concPanel.showBalloon(null, balloonRequest);
            return false;
        }
        return true;
    }

    @Override
    public boolean reset()
    {
        ((ConcurrentModePanel) getView()).stopEditing();
        return super.reset();
    }

    @Override
    public boolean isComplete()
    {
        if(hasNoHardware())
        {
            return true;
        }
        ConcurrentModeSettingsModel model = (ConcurrentModeSettingsModel) getModel();

        // update runs only when the model reports changes, so isSettingsValid is evaluated on
        // refreshed data.
        if(model.isDirty())
        {
            model.update();
        }
        return model.isSettingsValid();
    }

    @Override
    protected String getTitle()
    {
        return title;
    }
}
