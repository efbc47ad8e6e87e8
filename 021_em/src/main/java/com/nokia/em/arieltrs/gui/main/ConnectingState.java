/*
 * Intermediate state that runs a connect request and reports it as four progress steps, indexes 0
 * to 3 held in the ConnectSteps fields. Activation starts the operation through EmMainControlImpl
 * and registers this object for its completion. State ID notifications and the completion event
 * then advance the steps or abort. cancel, stopState and operationCompleted decide whether to
 * cancel the running operation, disconnect, or hand a cancellation back to the state control.
 * operationCompleted always clears myOperation, so any later cancel takes the stopState path.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.StateControl;
import com.nokia.em.bts.trs.gui.main.TrsIntermediateState;
import com.nokia.em.bts.trs.gui.views.login.LoginInfo;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.InterruptState;

import org.apache.log4j.Logger;

public class ConnectingState extends TrsIntermediateState implements PProgressListener {

    private PProgressListener mySource;

    private ModelOperation    myOperation;

    private EmMainControlImpl myMainController;

    private LoginInfo myLoginInfo;

    /**
     * Step indexes passed to progressState, in the order that activation and completion reach
     * them.
     */
    private int ConnectStepsCONNECTING = 0;

    private int ConnectStepsAUTHENTICATING = 1;

    private int ConnectStepsREADING_DATA = 2;

    private int ConnectStepsBUILDING_VIEW = 3;

    /**
     * Passed through unchanged to connectRequest.
     */
    private final boolean myShowError;

    public ConnectingState(StateControl stateControl, PProgressListener pProgressListener, LoginInfo loginInfo,
            boolean showError) {
        super(stateControl, false, loginInfo);
        myShowError = showError;

        myMainController = (EmMainControlImpl) myStateControl.getEmMainControl();
        mySource = pProgressListener;
        myLoginInfo = loginInfo;

        initGuiState();
    }

    public void activateStateRelatedOperations() {
        // Only the standalone application reports the current ConnectState to the state service,
        // and it does so before the request starts.
        if (StateControlImpl.standAloneTrsApplication) {
            myStateControl.notifyStateProgressToStateService(new ConnectState(PState.Status.CURRENT));
        }
        progressState(ConnectStepsCONNECTING);
        // mySource goes to the request itself; this object is attached as progress listener only
        // after the operation has been returned.
        myOperation = myMainController.connectRequest(myLoginInfo, mySource, myShowError);
        myOperation.addProgressListener(this);
        progressState(ConnectStepsAUTHENTICATING);
    }

    @Override
    public int stateChangeNotification(int stateID) {
        // State ID 3 moves to the reading step and is answered with 2 instead of the incoming ID.
        // IDs 4, 13 and 14 log, then return to the last permanent state. All IDs other than 3 are
        // returned unchanged.
        if (stateID == 3) {
            progressState(ConnectStepsREADING_DATA);
            return 2;
        } else if (stateID == 4
                || stateID == 14 || stateID == 13) {
            Logger.getLogger(getClass()).debug(
                    " connect creation failed, interrupting state/" + stateID);
            // handleError in this class only logs the exception at debug level; nothing is shown
            // to the user.
            handleError(new PException("ConnectingState.ConnectingInterrupted_Text",
                    2));
            myStateControl.returnToLastPermanentState();
        }
        Logger.getLogger(getClass()).debug(" Connecting - notification on state " + stateID);
        return stateID;
    }

    public PState stateChangeNotification(PState state) {
        return state;
    }

    protected void initGuiState() {
        myMainController.setState(2);
    }

    @Override
    public void cancel() {
        // A cancellable operation is cancelled. Otherwise the operation reference is dropped and
        // stopState runs with a cancelling exception.
        if (myOperation != null && myOperation.isCancellable()) {
            myOperation.cancel();
        } else {
            myOperation = null;
            stopState(new PException("ConnectingState.SemCancelling_Text",
                    1));
        }
    }

    protected void handleError(Throwable e) {
        Logger.getLogger(getClass()).debug("TRS ConnectOperation failed: ", e);
    }

    public void setTargetStateDefaults(Object source) {
        // The target is created only once; later calls overwrite just its address and credentials.
        if (myTargetState == null) {
            myTargetState = new ConnectState(PState.Status.CURRENT);
        }
        if (source != null && source instanceof LoginInfo) {
            LoginInfo logInfo = (LoginInfo) source;
            // The first entry of the address list is used; an empty list falls back to a fixed
            // default address.
            if (logInfo.myAddressList.size() != 0) {
                ((ConnectState) myTargetState).setIPAddress(logInfo.myAddressList.get(0));
            }
            else {
                ((ConnectState) myTargetState).setIPAddress("192.168.255.129");
            }
            ((ConnectState) myTargetState).setPassWord(logInfo.myPassword);
            ((ConnectState) myTargetState).setUserName(logInfo.myUserName);
        }
    }

    @Override
    public void stopState(Throwable e) {
        if (e != null) {
            handleError(e);
        }
        // The model is disconnected only when the last permanent state is a disconnect or
        // interrupt state and the model state is 2. Otherwise stopState only logs.
        if (((Object) myLastPermanentState instanceof DisconnectState
                || (Object) myLastPermanentState instanceof InterruptState)
                && myMainController.getModelRoot().getModelState() == 2) {
            myMainController.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    public PState createProgressStepEnd(String stepName) {
        return new ConnectState(PState.Status.PENDING_FINISHED, stepName, myStateInfo.getTimeOut());
    }

    @SuppressWarnings("unchecked")
    public PState createProgressStepStart(String stepName) {
        return new ConnectState(PState.Status.PENDING_STARTED, stepName, myStateInfo.getTimeOut());
    }

    public PState createProgressStepForError(String stepName) {
        return new ConnectState(PState.Status.ERROR, stepName, myStateInfo.getTimeOut());
    }

    public ConnectState getDesiredConnection() {
        return (ConnectState) myTargetState;
    }

    public Object getSource() {
        return mySource;
    }

    public ModelOperation getOperation() {
        return myOperation;
    }

    @Override
    public String toString() {
        return " Connecting State - " + myCurrentStep;
    }

    public void operationUpdated(PProgressEvent e) {}

    public void operationCompleted(PProgressEvent e) {
        ModelProgressEvent me = (ModelProgressEvent) e;
        Throwable error = me.getError();
        // A successful operation moves to the building view step.
        if (me.getModelOperation().isSuccessful()) {
            progressState(ConnectStepsBUILDING_VIEW);
        } else {
            // Cancellation aborts with true when the model state is not 2 and with false when it
            // is. Other errors get no handling here.
            if (error != null && error instanceof PCancelledException) {
                if (myStateControl.getEmMainControl().getModelRoot().getModelState() != 2) {
                    Logger.getLogger(getClass()).debug("ConnectOperation was cancelled", error);
                    myStateControl.abortState(error, true);
                } else
                    myStateControl.abortState(error, false);
            }
        }
        // Cleared in every case, so cancel no longer reaches a finished operation.
        myOperation = null;
    }
}
