/*
 * Builds and shows a settings dialog whose model is derived from an LCR page model. The
 * constructor creates the model first and then the view, because the view needs both this
 * controller and the model. The view is owned by the main frame of the runtime's UserInterface
 * service and is registered with the base controller. showDialog positions the dialog and opens
 * it.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.AdditionalSettingsDialogModel;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.view.AdditionalSettingsDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Point;

public class AdditionalSettingsDialogController extends ControllerBase
{

    

    protected AdditionalSettingsDialogView myAdditionalSettingsDialogView;

    private AdditionalSettingsDialogModel myAdditionalSettingsDialogModel;    

    public AdditionalSettingsDialogController(LCRModel pageModel)
    {
        myAdditionalSettingsDialogModel = new AdditionalSettingsDialogModel(pageModel);
        // The dialog's owner is the application frame, so the centring in showDialog is done
        // relative to that frame.
        myAdditionalSettingsDialogView = new AdditionalSettingsDialogView(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), myAdditionalSettingsDialogModel);
        setView(myAdditionalSettingsDialogView);
    }

    public AdditionalSettingsDialogModel getAdditionalSettingsDialogModel()
    {
        return myAdditionalSettingsDialogModel;
    }

    public AdditionalSettingsDialogView getAdditionalSettingsDialogView()
    {
        return myAdditionalSettingsDialogView;
    }    
    
    public final void showDialog()
    {
        Point p = myAdditionalSettingsDialogView.getLocation();
        // A location of (0,0) is taken to mean the dialog has not been placed yet, so only then is
        // it centred on its owner. A position the dialog already has at any other point is left
        // unchanged on later calls.
        if(p.x == 0 && p.y == 0)
        {
            myAdditionalSettingsDialogView.setLocationRelativeTo(myAdditionalSettingsDialogView.getOwner());
        }
        // The OK button is disabled on every call before the dialog becomes visible, whatever
        // state it was left in last time.
        myAdditionalSettingsDialogView.setOKButton(false);
        myAdditionalSettingsDialogView.setVisible(true);
    }
}
