package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * Class responsible for creating the common controller and adjusting
 * user's choices to the model. Controller takes the support of interface
 * to separate behaviour between GUI components.
 * 
 */
public class AntennaVSWRController extends ControllerBase {

    /**
     * The views.
     */
    private AntennaVSWRView myVSWRView;
    /**
     * The model for this Executeable
     */
    private AntennaVSWRModel myVSWRModel;

    /**
     * constructor.
     * It creates class variables
     * and creates new view and
     * makes it visible.
     */
    public AntennaVSWRController() {
        super();
        // The model is built first because the view takes it in its constructor; swapping these
        // two lines would hand the view a null model.
        myVSWRModel = new AntennaVSWRModel();
        myVSWRView = new AntennaVSWRView(this, myVSWRModel);
        // The view must be registered before setVisible, so there is something to show.
        setView(myVSWRView);
        setVisible(true);
    }
}
