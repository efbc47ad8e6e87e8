/*
 * Restores a list of params one at a time by sending each with the value 0 through a rad params
 * set scenario, then reads them back. executeRestore checks the list, logs and notifies the view,
 * copies the domain and param of each wrapper into a queue and sends the first entry. Each success
 * or fail callback records the outcome and sends the next queued entry until the queue is empty,
 * and then the collected failures decide the end. A timeout stops at once and reports the current
 * and all unsent params. Only a run with no failures moves to the getting state and starts a get
 * after a delay.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDRestoreProcessTranslator;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;
import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.OnlineSetRNDViewMediator;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsSetScenario;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

/**
 * Class that implements behavior when the window is in RESTORING state State
 *
 */
public class SetRNDRestoringState extends SetRNDState {

    /**
     * Default value when reseting data
     */
    private static final long DEFAULT_VALUE = 0L;
    /**
     * List of param list
     */
    private List<SetRNDDomainParam> myDPList;
    /**
     * List of Fail param list
     */
    private List<SetRNDDomainParam> myFailDPList;
    /**
     * current Domain Param
     */
    private SetRNDDomainParam myCurrentDP;
    /**
     * ResourceBundle that contains the i18n strings
     */
    private ResourceBundle myRB = RBProvider.getRB(getClass());
    /**
     * Original wrappers, kept only so finalizeRestoreSuccess can read the same params back through
     * the getting state.
     */
    private List<SetRNDDomainParamWrapper> myDPWList;

    /**
     * Constructor
     *
     * @param controller Reference to the SetRNDController
     */
    public SetRNDRestoringState(SetRNDController controller) {
        super(controller);
    }

    public boolean isOngoing() {
        return true;
    }

    private OnlineSetRNDViewMediator getViewMediator() {
        return (OnlineSetRNDViewMediator) myController.getViewMediator();
    }

    /**
     * Persist new state stores dpList and subsequently calls executeRestoreForOneRow() to perform restoring
     *
     * @param dpwList params to restore
     */
    public void executeRestore(List<SetRNDDomainParamWrapper> dpwList) {
        // Null and empty are rejected, since executeRestoreForOneRow needs at least one entry in
        // the queue.
        boolean isArgumentValid = ((dpwList != null) && (!dpwList.isEmpty()));

        if (!isArgumentValid) {
            throw new IllegalArgumentException("Cannot perform RESTORE, dpList must not be null or empty");
        }

        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.RestoringValues_Text"));

        getViewMediator().delegateVMStartRestore();

        myDPWList = dpwList;
        // The queue is a new list built here, so taking entries from it leaves the caller's list
        // unchanged.
        myDPList = extractDPList(dpwList);

        // Failures are reset for each restore, because the state object keeps its fields between
        // runs.
        myFailDPList = new ArrayList<SetRNDDomainParam>();

        executeRestoreForOneRow();
    }

private List<SetRNDDomainParam> extractDPList(List<SetRNDDomainParamWrapper> dpwList) {
        List<SetRNDDomainParam> dpList = new ArrayList<SetRNDDomainParam>();
        for (SetRNDDomainParamWrapper dpw : dpwList) {
        dpList.add(new SetRNDDomainParam(dpw.getDomain(), dpw.getParam()));
        }

        return dpList;
    }

    /**
     * Perform Restore for One row
     */
    private void executeRestoreForOneRow() {
        // Takes the head of the queue as the current param; callers reach this only when the queue
        // is non-empty.
        myCurrentDP = myDPList.get(0);
        myDPList.remove(0);

        Map<Long, Long> radParams = new HashMap<Long, Long>();
        // Sends a single param, keyed by its number cast to long, with DEFAULT_VALUE as the new
        // value; the scenario is given set type 1.
        radParams.put((long) myCurrentDP.getParam(), DEFAULT_VALUE);

        String domain = myCurrentDP.getDomainAsString();
        RadParamsListener listener = new SetRNDRestoreProcessTranslator(myController);

        RadParamsSetScenario scenario = (RadParamsSetScenario) ManagerBundle.getScenarioManager().getRadParamsSetScenario(
                CoreUtils.spinOver(listener), domain, 1, radParams);
        scenario.execute();
    }

    @Override
    public void delegateStateEndRestoreTimeout() {
        // The current param is listed first, followed by every param still queued; none of them is
        // retried.
        List<SetRNDDomainParam> timedOutParams = new ArrayList<SetRNDDomainParam>();
        timedOutParams.add(myCurrentDP);
        timedOutParams.addAll(myDPList);

        String argument = SetRNDUtils.generateHexKeyList(timedOutParams);
        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.RestoringValuesFailed_Text"), new String[]{argument});

        myController.setState(myController.getIdleStateInstance());
        getViewMediator().delegateVMEndRestoreTimeout();
    }

    @Override
    public void delegateStateEndRestoreFail() {
        // A failure is recorded and the run carries on with the next queued param rather than
        // stopping.
        myFailDPList.add(myCurrentDP);

        if (myDPList.isEmpty()) {
            endOperationWithoutTimeout();
        } else {
            executeRestoreForOneRow();
        }
    }

    @Override
    public void delegateStateEndRestoreSuccess() {
        // Example with queue A, B, C where B fails: A succeeds and sends B, B fails and sends C,
        // and C succeeds with an empty queue. endOperationWithoutTimeout then sees failures [B]
        // and finalizes as failed, with no get.
        if (myDPList.isEmpty()) {
            endOperationWithoutTimeout();
        } else {
            executeRestoreForOneRow();
        }
    }

    private void endOperationWithoutTimeout() {
        if (myFailDPList.isEmpty()) {
            finalizeRestoreSuccess();
        } else {
            finalizeRestoreFail();
        }
    }

    private void finalizeRestoreFail() {
        // The failed params go to the event log as a hex key list and to the view as the list
        // itself, after the state returns to idle.
        String argument = SetRNDUtils.generateHexKeyList(myFailDPList);
        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.RestoringValuesFailed_Text"), new String[]{argument});

        myController.setState(myController.getIdleStateInstance());
        getViewMediator().delegateVMEndRestoreFail(myFailDPList);
    }

    private void finalizeRestoreSuccess() {
        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.RestoringValuesCompleted_Text"));

        // Here the view is notified before the state switches to getting, the reverse of the order
        // in the failure path.
        getViewMediator().delegateVMEndRestoreSuccess();

        final SetRNDGettingState gettingState = myController.getGettingStateInstance();
        myController.setState(gettingState);

        // One-shot Swing timer that starts the get 3000 ms later with 10 and all the original
        // wrappers.
        Timer timer = new Timer(3000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                gettingState.executeGet(10, myDPWList);
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Requests to start any operation are refused while restoring.
     */
    public void delegateStateStartImport(File fileName) {
        throw new IllegalStateException("Cannot start IMPORT when already in RESTORE");
    }

    public void delegateStateStartSave(File file, List<SetRNDDomainParamValueValidity> dpvList) {
        throw new IllegalStateException("Cannot start SAVE when already in RESTORE");
    }

    public void delegateStateStartGet(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start GET when already in RESTORE");
    }

    public void delegateStateStartSet(List<SetRNDDomainParamValueValidity> dpvvList) {
        throw new IllegalStateException("Cannot start SET when already in RESTORE");
    }

    public void delegateStateStartRestore(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start RESTORE when already in RESTORE");
    }

}
