/*
 * Drives the SetRND window through a state machine: each user action and each result callback from
 * the import, save, get, set, restore and restore-all processes is forwarded to the current state
 * object. The controller implements all of those result-listener interfaces, so the processes and
 * translators report straight back into it. State objects are created lazily, one per kind, and
 * each receives this controller, so it can switch the current state through setState and the
 * get...StateInstance methods. The controller also listens for connection interruptions, which
 * reset it to idle and hide the window.
 */
package com.nokia.em.bts.common.setrnd.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDGetResultListener;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDImportResultListener;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDRestoreAllResultListener;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDRestoreResultListener;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDSaveResultListener;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDSetResultListener;
import com.nokia.em.bts.common.setrnd.controller.snapshot.SetRNDSnapshotSaver;
import com.nokia.em.bts.common.setrnd.controller.state.SetRNDGettingState;
import com.nokia.em.bts.common.setrnd.controller.state.SetRNDIdleState;
import com.nokia.em.bts.common.setrnd.controller.state.SetRNDImportingState;
import com.nokia.em.bts.common.setrnd.controller.state.SetRNDRestoreAllState;
import com.nokia.em.bts.common.setrnd.controller.state.SetRNDRestoringState;
import com.nokia.em.bts.common.setrnd.controller.state.SetRNDSavingState;
import com.nokia.em.bts.common.setrnd.controller.state.SetRNDSettingState;
import com.nokia.em.bts.common.setrnd.controller.state.SetRNDState;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;
import com.nokia.em.bts.common.setrnd.model.SetRNDParamValueValidity;
import com.nokia.em.bts.common.setrnd.view.OnlineSetRNDViewMediator;
import com.nokia.em.bts.common.setrnd.view.ReadOnlySetRNDViewMediator;
import com.nokia.em.bts.common.setrnd.view.SetRNDView;
import com.nokia.em.bts.common.setrnd.view.SetRNDViewMediator;
import com.nokia.em.bts.common.setrnd.view.SnapshotSetRNDViewMediator;
import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 *
 * SetRND Controller class
 */

public class SetRNDController extends ControllerBase implements BTSExecutable, SetRNDImportResultListener, SetRNDSaveResultListener, SetRNDGetResultListener, SetRNDSetResultListener, SetRNDRestoreResultListener, SetRNDRestoreAllResultListener, ConnectionStatusListener {

    /**
     * Current state; every start, end and close call below is handed to this object, so its
     * behaviour decides what each action does.
     */
    private SetRNDState myState;
    /**
     * Chosen once, together with the view, on the first execute call; null until then.
     */
    private SetRNDViewMediator myViewMediator;
    /**
     * Keeps the snapshot data for the whole life of the controller, across window openings.
     */
    private SetRNDSnapshotSaver mySnapshotSaver;
    /**
     * State instances are created on first request and then reused, so every transition into a
     * given kind lands on the same object.
     */
    private SetRNDIdleState IDLE_STATE;
    private SetRNDImportingState IMPORTING_STATE;
    private SetRNDSavingState SAVING_STATE;
    private SetRNDGettingState GETTING_STATE;
    private SetRNDSettingState SETTING_STATE;
    private SetRNDRestoringState RESTORING_STATE;
    private SetRNDRestoreAllState RESTORE_ALL_STATE;

    /**
     * Starts idle and registers as a permanent connection listener, so interruptions are handled
     * even before the window has been opened.
     */
    public SetRNDController() {
        myState = getIdleStateInstance();
        mySnapshotSaver = new SetRNDSnapshotSaver();
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    //--------------------------------------------------------------------------
    @Override
    public void execute() {
        // Each opening of the window starts from idle, whatever state was left from the previous
        // session.
        myState = getIdleStateInstance();

        // The view and its mediator are built only on the first call; later calls reuse them, so
        // the mediator kind chosen then stays for the controller's lifetime.
        if (myView == null) {
            myView = new SetRNDView(this);
            myViewMediator = createViewMediator();
        }
        myViewMediator.setVisible(true);
    }

    /**
     * Snapshot mode wins over read-only access, which wins over online: with a snapshot open and
     * read-only access, the snapshot mediator is returned.
     */
    private SetRNDViewMediator createViewMediator() {
        if (RPMaster.isSnapshotOpening()) {
            return new SnapshotSetRNDViewMediator(this, getView());
        } else if (ManagerBundle.getReadOnlyAccess()) {
            return new ReadOnlySetRNDViewMediator(this, getView());
        } else {
            return new OnlineSetRNDViewMediator(this, getView());
        }
    }

    /**
     * Narrows the inherited view field to SetRNDView; it is null until execute has run.
     */
    @Override
    public SetRNDView getView() {
        return (SetRNDView) myView;
    }

    /**
     * Called with one of the shared instances from the get...StateInstance methods to move the
     * machine to another state.
     */
    public void setState(SetRNDState aState) {
        myState = aState;
    }

    public SetRNDState getState() {
        return myState;
    }

    public SetRNDViewMediator getViewMediator() {
        return myViewMediator;
    }

    /**
     * Closing the window is left to the current state, which may react differently, for example
     * while an operation is running.
     */
    public void startClose() {
        myState.delegateWindowClosed();
    }

    /**
     * Forwards the successfully applied entries to the snapshot saver created in the constructor.
     */
    public void updateSnapshotData(List<SetRNDDomainParamValueValidity> mySuccessDPVList) {
        mySnapshotSaver.updateSnapshotData(mySuccessDPVList);
    }

    //--------------------------------------------------------------------------
    public SetRNDIdleState getIdleStateInstance() {
        // Lazy creation; not synchronized, so calls are expected from a single thread.
        if (IDLE_STATE == null) {
            IDLE_STATE = new SetRNDIdleState(this);
        }
        return IDLE_STATE;
    }

    /**
     * Same lazy, one-instance pattern as the idle state.
     */
    public SetRNDImportingState getImportingStateInstance() {
        if (IMPORTING_STATE == null) {
            IMPORTING_STATE = new SetRNDImportingState(this);
        }
        return IMPORTING_STATE;
    }

    /**
     * Whether an import actually starts is up to the current state; the controller itself does no
     * checks.
     */
    public void startImport(File file) {
        myState.delegateStateStartImport(file);
    }

    /**
     * Import callbacks; SetRNDImportProcess calls these from its own worker thread, not from the
     * caller's thread.
     */
    public void endImportSuccess(List<SetRNDDomainParamValueValidity> results) {
        myState.delegateStateEndImportSuccess(results);
    }

    public void endImportFail() {
        myState.delegateStateEndImportFail();
    }

    //--------------------------------------------------------------------------
    public SetRNDSavingState getSavingStateInstance() {
        if (SAVING_STATE == null) {
            SAVING_STATE = new SetRNDSavingState(this);
        }
        return SAVING_STATE;
    }

    /**
     * The list is passed to the state unchanged; SetRNDSaveProcess writes it in the file format
     * that import reads back.
     */
    public void startSave(File file, List<SetRNDDomainParamValueValidity> dpvList) {
        myState.delegateStateStartSave(file, dpvList);
    }

    /**
     * Called by SetRNDSaveProcess from its worker thread once the file is written.
     */
    public void endSaveSuccess() {
        myState.delegateStateEndSaveSuccess();
    }

    public void endSaveFail() {
    	myState.delegateStateEndSaveFail();
    }

    //--------------------------------------------------------------------------
    public SetRNDGettingState getGettingStateInstance() {
        if (GETTING_STATE == null) {
            GETTING_STATE = new SetRNDGettingState(this);
        }
        return GETTING_STATE;
    }

    /**
     * Parameters to read back are given as domain/parameter wrappers; the results arrive through
     * endGetSuccess.
     */
    public void startGet(List<SetRNDDomainParamWrapper> dpwList) {
        myState.delegateStateStartGet(dpwList);
    }

    /**
     * Map keyed by parameter index, as built by SetRNDGetProcessTranslator.
     */
    public void endGetSuccess(Map<Long, SetRNDParamValueValidity> params) {
        myState.delegateStateEndGetSuccess(params);
    }

    public void endGetFail() {
    	myState.delegateStateEndGetFail();
    }

    /**
     * Reached when the get request fails with reason 0x44; any other failure reason goes to
     * endGetFail.
     */
    public void endGetTimeout() {
        myState.delegateStateEndGetTimeout();
    }

    //--------------------------------------------------------------------------
    public SetRNDSettingState getSettingStateInstance() {
        if (SETTING_STATE == null) {
            SETTING_STATE = new SetRNDSettingState(this);
        }
        return SETTING_STATE;
    }

    /**
     * Values are sent together with their validity; the outcome comes back as success, fail or
     * timeout through the three methods below.
     */
    public void startSet(List<SetRNDDomainParamValueValidity> dpvvList) {
        myState.delegateStateStartSet(dpvvList);
    }

    public void endSetSuccess() {
        myState.delegateStateEndSetSuccess();
    }

    public void endSetFail() {
        myState.delegateStateEndSetFail();
    }

    public void endSetTimeout() {
        myState.delegateStateEndSetTimeout();
    }

    //--------------------------------------------------------------------------
    public SetRNDRestoringState getRestoringStateInstance() {
        if (RESTORING_STATE == null) {
            RESTORING_STATE = new SetRNDRestoringState(this);
        }
        return RESTORING_STATE;
    }

    /**
     * Restore takes only domain/parameter wrappers, with no values.
     */
    public void startRestore(List<SetRNDDomainParamWrapper> dpwList) {
        myState.delegateStateStartRestore(dpwList);
    }

    public void endRestoreSuccess() {
        myState.delegateStateEndRestoreSuccess();
    }

    public void endRestoreFail() {
        myState.delegateStateEndRestoreFail();
    }

    public void endRestoreTimeout() {
        myState.delegateStateEndRestoreTimeout();
    }

    //--------------------------------------------------------------------------
    public SetRNDRestoreAllState getRestoreAllStateInstance() {
        if (RESTORE_ALL_STATE == null) {
            RESTORE_ALL_STATE = new SetRNDRestoreAllState(this);
        }
        return RESTORE_ALL_STATE;
    }

    /**
     * Same callback pattern as restore, reported through SetRNDRestoreAllProcessTranslator.
     */
    public void startRestoreAll(List<SetRNDDomainParamWrapper> dpwList) {
        myState.delegateStateStartRestoreAll(dpwList);
    }

    public void endRestoreAllSuccess() {
        myState.delegateStateEndRestoreAllSuccess();
    }

    public void endRestoreAllFail() {
        myState.delegateStateEndRestoreAllFail();
    }

    public void endRestoreAllTimeout() {
        myState.delegateStateEndRestoreAllTimeout();
    }

    //============================================================================
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // The active state is notified before the reset to idle, so the operation in progress, not
        // the idle state, handles the interruption.
        myState.delegateStateConnectionInterrupted();
        myState = getIdleStateInstance();

        // The view is null if execute was never called, so it is only hidden when it exists.
        if (myView != null) {
            myView.setVisible(false);
        }

        return true;
    }

    /**
     * Nothing is restored on resume; the user must reopen the window, which execute starts again
     * from idle.
     */
    @Override
    public void connectionResumed() throws Exception {
        // Do nothing
    }

    @Override
    public void connectionAborted() throws Exception {
        // Do nothing
    }
    //----------------------------------------------------------------------------
}
