/*
 * Builds a fresh registration model and view when constructed, and execute resets the model and
 * then shows the view.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * Controller for BTSM <--> NE registration use case.
 */
public class AutoconnectionRegistrationController extends ControllerBase implements BTSExecutable{
    
    public AutoconnectionRegistrationController(){
        
        // Any model or view already present is destroyed and cleared before the new ones replace
        // it.
        if (getModel() != null) {
            ((AutoconnectionRegistrationModel)getModel()).destroy();
            setModel(null);
        }
        if (getView() != null) {
            ((AutoconnectionRegistrationView)getView()).destroy();
            setView(null);
        }
        setModel(new AutoconnectionRegistrationModel());
        // The model is set first, so the view is built with a controller that already holds it.
        setView(new AutoconnectionRegistrationView(this));    
    }
    
    @Override
    public void execute(){          
        ((AutoconnectionRegistrationModel)getModel()).reset();    
        // The reset comes first, so the view opens on the model's reset state.
        setVisible(true);
    }
    
    public boolean isViewHasEverBeenClosedByUser(){
        return ((AutoconnectionRegistrationModel)getModel()).isViewHasEverBeenClosed();
    }
}
