package com.nokia.em.bts.common.antenna.antennalinemanagement;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import org.apache.log4j.Logger;

/**
 *
 * Controller for Antenna Line Management dialog.
 *
 */
public class AntennaLineManagementController extends ControllerBase implements BTSExecutable {

    /**
     * Logging component
     */
    private Logger myLogger = Logger.getLogger(getClass());

    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private AntennaLineManagementModel myModel;

    private AntennaLineManagementView myView;

    public AntennaLineManagementModel getModel() {
        return myModel;
    }

    //Method required to implement MVC BaseController interface.
    public boolean destroyRequestToView() {
        return false;
    }

    /**
     ** This needs to be implemented as part of BTSExecutable interface.
     ** It is called by the execution framework after initializing the class.
     */
    public void execute() {
        //Create the model
        myModel = new AntennaLineManagementModel();

        //create the view
        myView = new AntennaLineManagementView(this, PoseidonRuntime.getRuntime()
                .getService(UserInterface.class).getFrame(),
                "BTS_AntennaLineManagement");
        //add the view to the controller
        setView(myView);

        //and make dialog visible
        showRequest();
    }
}
