/*
 * Sends new param values one at a time through rad params set scenarios, using the value and set
 * type stored with each entry. executeSet checks the list, logs and notifies the view, resets the
 * failed and succeeded lists and sends the first entry. Each success callback updates that row in
 * the view and records it, and each failure records the param; both then send the next entry until
 * none remain. A timeout stops at once and reports the current and unsent params. Otherwise the
 * controller goes idle, and the snapshot is updated only when no entry failed.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDSetProcessTranslator;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;
import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.OnlineSetRNDViewMediator;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsSetScenario;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class that implements behavior when the window is in SETTING state State
 *
 */
public class SetRNDSettingState extends SetRNDState {

    /**
     * List of param list
     */
    private List<SetRNDDomainParamValueValidity> myDPVVList;
    /**
     * current Domain Param
     */
    private SetRNDDomainParamValueValidity myCurrentDPVV;
    /**
     * List of Fail param list
     */
    private List<SetRNDDomainParam> myFailedDPList;
    /**
     * List of Success param value list
     */
    private List<SetRNDDomainParamValueValidity> mySuccessDPVList;
    /**
     * ResourceBundle that contains the i18n strings
     */
    private ResourceBundle myRB = RBProvider.getRB(getClass());

    /**
     * Constructor
     *
     * @param controller Reference to the SetRNDController
     */
    public SetRNDSettingState(SetRNDController controller) {
        super(controller);
    }

    public boolean isOngoing() {
        return true;
    }

    /**
     * Method that persists new state and subsequentaly executes the associate process
     *
     * @param dpvvList list of new values
     */
    public void executeSet(List<SetRNDDomainParamValueValidity> dpvvList) {
        boolean isArgumentValid = (dpvvList != null) && (!dpvvList.isEmpty());

        if (!isArgumentValid) {
            throw new IllegalArgumentException("Cannot perform SET, dpvvList must not be null or empty");
        }

        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.Sending_Text"));

        getViewMediator().delegateVMStartSet();

        // The caller's list is used as the queue itself, so the sends remove its entries one by
        // one.
        myDPVVList = dpvvList;

        // Both result lists are reset per run because the state object keeps its fields between
        // runs.
        myFailedDPList = new ArrayList<SetRNDDomainParam>();
        mySuccessDPVList = new ArrayList<SetRNDDomainParamValueValidity>();

        executeSetForOneRow();
    }

    private OnlineSetRNDViewMediator getViewMediator() {
        return (OnlineSetRNDViewMediator) myController.getViewMediator();
    }

    /**
     * Sends the next queued value
     */
    private void executeSetForOneRow() {
        // Takes the head of the queue; this is reached only after a check that the queue is not
        // empty.
        myCurrentDPVV = myDPVVList.get(0);
        myDPVVList.remove(0);

        Map<Long, Long> radParams = new HashMap<Long, Long>();
        radParams.put((long) myCurrentDPVV.getParam(), myCurrentDPVV.getValue());

        String domain = myCurrentDPVV.getDomainAsString();

        // The set type comes from the entry's validity and is passed to the scenario together with
        // the single-entry map.
        int setType = myCurrentDPVV.getValidity().getSetType();

        RadParamsListener listener = new SetRNDSetProcessTranslator(myController);

        ScenarioManager scenarioManager = ManagerBundle.getScenarioManager();
        RadParamsSetScenario scenario = (RadParamsSetScenario) scenarioManager.getRadParamsSetScenario(
                CoreUtils.spinOver(listener),
                domain,
                setType, radParams);
        scenario.execute();
    }

    @Override
    public void delegateStateEndSetTimeout() {
        List<SetRNDDomainParam> timedOutParams = new ArrayList<SetRNDDomainParam>();
        // The current entry can go into a SetRNDDomainParam list because the value-validity type
        // is a SetRNDDomainParam; the unsent entries follow it.
        timedOutParams.add(myCurrentDPVV);
        timedOutParams.addAll(myDPVVList);

        String argument = SetRNDUtils.generateHexKeyList(timedOutParams);
        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.SendingFailed_Text"), new String[]{argument});

        myController.setState(myController.getIdleStateInstance());
        getViewMediator().delegateVMEndSetTimeout();
    }

    @Override
    public void delegateStateEndSetFail() {
        // A failure is recorded and the run continues with the next entry.
        myFailedDPList.add(myCurrentDPVV);

        if (myDPVVList.isEmpty()) {
            endOperationWithoutTimeout();
        } else {
            executeSetForOneRow();
        }
    }

    @Override
    public void delegateStateEndSetSuccess() {
        // The view gets each successful row right away, not only at the end of the run.
        getViewMediator().delegateVMEndSetSuccessOneRow(myCurrentDPVV);
        mySuccessDPVList.add(myCurrentDPVV);

        // Example with entries X then Y: X succeeds and is shown and recorded, then Y fails and
        // the queue is empty. endOperationWithoutTimeout goes idle and finalizeSetFail reports Y,
        // and the snapshot is not updated even for X.
        if (myDPVVList.isEmpty()) {
            endOperationWithoutTimeout();
        } else {
            executeSetForOneRow();
        }
    }

    private void endOperationWithoutTimeout() {
        // Idle is set before either finalize step, so the view is told the outcome with the
        // controller already idle.
        myController.setState(myController.getIdleStateInstance());

        if (myFailedDPList.isEmpty()) {
            finalizeSetSuccess();
        } else {
            finalizeSetFail();
        }
    }

    private void finalizeSetFail() {
        String argument = SetRNDUtils.generateHexKeyList(myFailedDPList);
        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.SendingFailed_Text"), new String[]{argument});

        getViewMediator().delegateVMEndSetFail(myFailedDPList);
    }

    private void finalizeSetSuccess() {
        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.SendingCompleted_Text"));
        // Reached only when every entry succeeded, so the snapshot receives the full list of sent
        // values.
        myController.updateSnapshotData(mySuccessDPVList);

        getViewMediator().delegateVMEndSetSuccess();
    }

    /**
     * Start requests for any operation are refused while setting.
     */
    public void delegateStateStartImport(File fileName) {
        throw new IllegalStateException("Cannot start IMPORT when already in SET");
    }

    public void delegateStateStartSave(File file, List<SetRNDDomainParamValueValidity> dpvList) {
        throw new IllegalStateException("Cannot start SAVE when already in SET");
    }

    public void delegateStateStartGet(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start GET when already in SET");
    }

    public void delegateStateStartSet(List<SetRNDDomainParamValueValidity> dpvvList) {
        throw new IllegalStateException("Cannot start SET when already in SET");
    }

    public void delegateStateStartRestore(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start RESTORE when already in SET");
    }

}
