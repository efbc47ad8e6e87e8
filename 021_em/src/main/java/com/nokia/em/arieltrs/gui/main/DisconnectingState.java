/*
 * Intermediate state that runs a disconnect operation and reacts to state ID notifications until
 * its target is reached. Activation starts the operation and listens for its completion.
 * Notification 1 completes the state, 2 and 3 report an error and disconnect again, and 13 or 14
 * switch to ExitState. Errors are never thrown. They are reported as a PErrorInfo progress step
 * with a localized title and description.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.StateControl;
import com.nokia.em.bts.trs.gui.main.TrsIntermediateState;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;

import org.apache.log4j.Logger;

public class DisconnectingState extends TrsIntermediateState implements PProgressListener {

    private PProgressListener mySource;

    private ModelOperation    myOperation;

    private EmMainControlImpl myMainController;

    public DisconnectingState(StateControl stateControl, PProgressListener pProgressListener) {
        // Unlike ConnectingState, no login info is passed to the base state.
        super(stateControl, false, null);
        myMainController = (EmMainControlImpl) myStateControl.getEmMainControl();
        mySource = pProgressListener;
        initGuiState();
    }

    public void activateStateRelatedOperations() {
        myOperation = myMainController.disconnect();
        myOperation.addProgressListener(this);
    }

    protected void initGuiState() {
        myMainController.setState(4);
    }

    @Override
    public int stateChangeNotification(int stateID) {
        // Once the target is reached, the standalone application immediately asks the state
        // service for a ConnectState change. Any Throwable from that request becomes an error step
        // instead of propagating.
        if (stateID == 1) {
            progressTargetStateReached();
            if (StateControlImpl.isStandaloneApplication()) {
                try {
                    PStateEvent event = new PStateEvent(this, new ConnectState(), myMainController);
                    myStateControl.getStateService().requestStateChange(event);
                } catch (Throwable pe) {
                    handleError(new PException(pe.getMessage(), 1));
                }
            }
            return stateID;
        } else if (stateID == 3) {
            Logger.getLogger(getClass()).debug(" disconnecting failed - connected");
            handleError(new PException("DisconnectingState.Interrupted_Text",
                    1));
            // IDs 3 and 2 take the same path: report an interrupted error, request another
            // disconnect and return the incoming ID.
            myMainController.disconnect();
        } else if (stateID == 2) {
            Logger.getLogger(getClass()).debug(" disconnecting failed - connecting");
            handleError(new PException("DisconnectingState.Interrupted_Text",
                    1));
            myMainController.disconnect();
        } else if(stateID == 14 || stateID == 13) {
            Logger.getLogger(getClass()).debug(
                    " exiting... - interrupting state/" + stateID);
            // IDs 13 and 14 move the state control straight to ExitState, without an error report.
            myStateControl.setState(new ExitState());
        }
        else {
            Logger.getLogger(getClass()).debug(" Disconnecting - notification on state " + stateID);
        }
        return stateID;
    }

    public PState stateChangeNotification(PState state) {
        return state;
    }

    @Override
    public void cancel() {
        // A cancellable operation is cancelled; otherwise it is dropped and a cancelling error is
        // reported through stopState.
        if (myOperation != null && myOperation.isCancellable()) {
            myOperation.cancel();
        } else {
            myOperation = null;
            stopState(new PException("DisconnectingState.SemCancelling_Text",
                    1));
        }
    }

    protected void handleError(Throwable e) {
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        String title = bundle.getString("DisconnectingState.Failure_Text");
        String desc = bundle.getString("DisconnectingState.DisconnectingFailed_Text");
        // The cause is always empty; only the description varies.
        String cause = "";
        // A PException supplies the description from its localized copy; any other Throwable keeps
        // the generic disconnecting-failed text.
        if (e instanceof PException) {
            desc = ((PException) e).getLocalizedCopy(bundle).getLocalizedMessage();
        }
        progressState(new PErrorInfo(title, desc, cause));
    }

    public void setTargetStateDefaults(Object source) {
        if (myTargetState == null) {
            // Created only once, as a current DisconnectState.
            myTargetState = new DisconnectState(PState.Status.CURRENT);
        }
    }

    @Override
    public void stopState(Throwable e) {
        // Only reports the error; unlike ConnectingState, this class never disconnects here.
        if (e != null) {
            handleError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public PState createProgressStepEnd(String stepName) {
        return new DisconnectState(PState.Status.PENDING_FINISHED, stepName, myStateInfo.getTimeOut());
    }

    @SuppressWarnings("unchecked")
    public PState createProgressStepStart(String stepName) {
        return new DisconnectState(PState.Status.PENDING_STARTED, stepName, myStateInfo.getTimeOut());
    }

    public PState createProgressStepForError(String stepName) {
        return new DisconnectState(PState.Status.ERROR, stepName, myStateInfo.getTimeOut());
    }

    public Object getSource() {
        return mySource;
    }

    public ModelOperation getOperation() {
        return myOperation;
    }

    @Override
    public String toString() {
        String result = "Disconnecting State";
        // The step suffix is left out while myCurrentStep is null.
        if (myCurrentStep != null) {
            result = result + " - " + myCurrentStep;
        }
        return result;
    }

    public void operationUpdated(PProgressEvent e) {
    }

    public void operationCompleted(PProgressEvent e) {
        ModelProgressEvent me = (ModelProgressEvent) e;
        Throwable error = me.getError();
        // Neither path reports anything; the operation reference is cleared whatever the outcome.
        if (error != null && !(error instanceof PCancelledException)) {
            myOperation = null;
            return;
        }
        myOperation = null;
    }
}
