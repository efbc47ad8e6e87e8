/*
 * Runs the reset-all scenario for the window and decides what follows it. executeRestoreAll stores
 * the list of params to read back, logs an event, notifies the view mediator and executes the
 * scenario with a SetRNDRestoreAllProcessTranslator as listener. On success the stored list picks
 * the next step: a null or empty list returns to idle, and a non-empty list moves to the getting
 * state and starts a get after a delay. Failure and timeout both log the failed event, go idle and
 * notify the view.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDRestoreAllProcessTranslator;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;
import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.bts.common.setrnd.view.OnlineSetRNDViewMediator;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsSetScenario;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Timer;

/**
 * Class that implements behavior when the window is in RESTORE_ALL state State
 * <p/>
 *
 */
public class SetRNDRestoreAllState extends SetRNDState {

    /**
     * ResourceBundle that contains the i18n strings
     */
    private ResourceBundle myRB = RBProvider.getRB(getClass());

    /**
     * Params to read back after the reset, kept from executeRestoreAll so the success callback can
     * pass them to the getting state; null and empty lead to different view calls.
     */
    private List<SetRNDDomainParamWrapper> myDPWList;

    /**
     * Constructor
     *
     * @param controller Reference to the SetRNDController
     */
    public SetRNDRestoreAllState(SetRNDController controller) {
        super(controller);
    }

    public boolean isOngoing() {
        return true;
    }

    /**
     * Method that persists new state and subsequentaly executes the associate process
     *
     * @param dpwList params to read back after restoring
     */
    public void executeRestoreAll(List<SetRNDDomainParamWrapper> dpwList) {
        myDPWList = dpwList;

        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.RestoreAllValues_Text"));

        getViewMediator().delegateVMStartRestoreAll();

        // The translator is given the controller, and the reset-all scenario receives only the
        // listener, with no params.
        RadParamsListener listener = new SetRNDRestoreAllProcessTranslator(myController);
        RadParamsSetScenario scenario = (RadParamsSetScenario) ManagerBundle.getScenarioManager().
                getRadParamsResetAllScenario(CoreUtils.spinOver(listener));
        scenario.execute();
    }

    public void delegateStateEndRestoreAllSuccess() {
        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.RestoreAllValuesCompleted_Text"));

        // A null list passes true to the view mediator and an empty list passes false; both end in
        // the idle state without a get.
        if (myDPWList == null) {
            myController.setState(myController.getIdleStateInstance());
            getViewMediator().delegateVMEndRestoreAllSuccessDontProceedToGet(true);

        } else if (myDPWList.isEmpty()) {
            myController.setState(myController.getIdleStateInstance());
            getViewMediator().delegateVMEndRestoreAllSuccessDontProceedToGet(false);

        } else {
            // The state switches to getting before the view is notified and before the timer
            // fires, so the get is started with the getting state already active.
            final SetRNDGettingState gettingState = myController.getGettingStateInstance();
            myController.setState(gettingState);

            getViewMediator().delegateVMEndRestoreAllSuccessProceedToGet();

            // One-shot Swing timer: 3000 ms after success it starts the get on the Swing event
            // thread with 10 and the stored list, and the field is read only when the timer fires.
            Timer timer = new Timer(3000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    gettingState.executeGet(10, myDPWList);
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
    }

    public void delegateStateEndRestoreAllFail() {
        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.RestoreAllValuesFailed_Text"));
        myController.setState(myController.getIdleStateInstance());
        getViewMediator().delegateVMEndRestoreAllFail();
    }

    public void delegateStateEndRestoreAllTimeout() {
        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.RestoreAllValuesFailed_Text"));
        myController.setState(myController.getIdleStateInstance());
        getViewMediator().delegateVMEndRestoreAllTimeout();
    }

    private OnlineSetRNDViewMediator getViewMediator() {
        return (OnlineSetRNDViewMediator) myController.getViewMediator();
    }
}
