/*
 * Opens a dialog for the passive units on a PassiveUnitsModel. The constructor builds the view,
 * owned by the runtime's main UI frame, and registers it as this controller's view. showDialog
 * then places the dialog and shows it, backing up the table model's units before each showing.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.PassiveUnitsView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Point;

public class PassiveUnitsController extends ControllerBase {
    private PassiveUnitsView myView;
    private PassiveUnitsModel myModel;

    public PassiveUnitsController(final Controller parent, final PassiveUnitsModel aModel) {
        super(parent);    
        myView = new PassiveUnitsView(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),aModel);
        setView(myView);
        myModel = aModel;
    }
    
    public final void showDialog() {
        // Center on the owner if no location has been set yet
        final Point location = myView.getLocation();
        // A location of exactly (0,0) is taken to mean the dialog was never placed. Once it has
        // been moved anywhere else, it reopens where it was.
        if( location.getX() == 0 && location.getY() == 0 ) {
            myView.setLocationRelativeTo(myView.getOwner());
        }       
        // The backup is taken on every call, just before the request is shown, so it holds the
        // unit state from the moment this dialog was opened.
        myModel.getTableModel().backupUnits();  
        myView.showRequest();   
    }
}
