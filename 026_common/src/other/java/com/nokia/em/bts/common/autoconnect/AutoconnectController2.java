/*
 * Builds a fresh AutoconnectPanel model and an AutoconnectView bound to this controller, and runs
 * as an ActionTask whose execute() opens that view. Each run either prepares the view for
 * registration or starts a connection, depending on the registration action's pending flag, and
 * then clears that flag.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.beans.PropertyChangeEvent;

/**
 * The Class AutoconnectController2.
 */
public class AutoconnectController2  extends  ControllerBase implements ActionTask{


    /** The registration action. */
    private  AutoconnectionRegistrationAction registrationAction;


    /**
     * Instantiates a new autoconnect controller2.
     *
     * @param registrationAction the registration action
     */
    public AutoconnectController2(AutoconnectionRegistrationAction registrationAction) {
        this.registrationAction=registrationAction;

        // Any model or view already attached is released or disposed before the new pair is
        // installed, so only one panel and one view stay live.
        if (getModel() != null) {
            ((AutoconnectPanel)getModel()).release();
            setModel(null);
        }

        if (getView() != null) {
            ((AutoconnectView)getView()).dispose();
            setView(null);
        }

        setModel(new AutoconnectPanel());
        setView(new AutoconnectView(this));


    }



    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.action.ActionTask#execute()
     */
    @Override
    public void execute() {
        // Nothing happens when the view is absent or already showing, so a repeated run neither
        // restarts a connection nor clears the pending flag.
        if (getView() != null && !getView().isVisible()) {
            if(registrationAction.isPending()) {

                ((AutoconnectView)getView()).prepareForRegistration();
                ((AutoconnectPanel)getModel()).propertyChange(new PropertyChangeEvent(this, null,null, null));
            }
            else {
                ((AutoconnectPanel)getModel()).startConnection();
            }
            //at the end of this action, whatever happens, clear pending flag
            registrationAction.clearPending();
            setViewVisible(true);
        }
    }



}
