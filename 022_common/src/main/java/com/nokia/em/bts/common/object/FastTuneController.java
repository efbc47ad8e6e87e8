/*
 * Runs the user-triggered fast tuning of the clock. execute asks the view for confirmation,
 * refuses in read-only mode, and otherwise starts a clock operation scenario. A FastTuningReceiver
 * passes the scenario's start, failure and completion on to the registered operation listeners,
 * the event log, the view and the logger. Listeners added through addOperationListener are marked
 * as ongoing when tuning starts, and as not ongoing when it fails or completes.
 */
package com.nokia.em.bts.common.object;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.FastTuneBTSClockOperationListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FastTuningListener;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class FastTuneController extends ControllerBase implements BTSExecutable {

    /**
     * The receiver's fastTuningStarted is called here directly, before the scenario is fetched and
     * executed, so listeners and the view already treat tuning as ongoing while the scenario runs.
     * Failure or completion later resets that status through the same receiver.
     */
    private void startFastTuningScenario() {
        FastTuningListener fastTuningReceiver =
            CoreUtils.spinOver(new FastTuningReceiver());
        fastTuningReceiver.fastTuningStarted();
        Scenario scenario =
            ManagerBundle.getScenarioManager().getClockOperationScenario(fastTuningReceiver);

        scenario.execute();
    }

    private FastTuneView fastTuneView;

    private static Logger theLogger =
        Logger.getLogger(FastTuneController.class);

    private List<FastTuneBTSClockOperationListener> myOperationListeners;

    /**
     * The view is built with this controller, and the listener list starts empty here, so
     * addOperationListener can be called any time after construction.
     */
    public FastTuneController() {
        fastTuneView = new FastTuneView(this);
        setView(fastTuneView);
        myOperationListeners = new ArrayList<FastTuneBTSClockOperationListener>();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.nokia.em.bts.common.action.BTSExecutable#execute()
     */
    public void execute() {
        // When at least one cell is unblocked, the confirmation carries a warning. In both
        // branches the read-only check comes only after the user confirms, so a cancel never shows
        // the read-only error.
        if (fastTuneView.isAnyCellsUnblocked()) {
            if (fastTuneView.confirmFastTuningWithWarning()) {
                if (ManagerBundle.getReadOnlyAccess()) {
                    StaticDialogs.showReadOnlyModeError(fastTuneView,
                                                 fastTuneView.getString("FastTuneConfirmTitle"));
                } else {
                    startFastTuningScenario();
                }
            }
        } else {
            if (fastTuneView.confirmFastTuning()) {
                if (ManagerBundle.getReadOnlyAccess()) {
                    StaticDialogs.showReadOnlyModeError(fastTuneView,
                                                 fastTuneView.getString("FastTuneConfirmTitle"));
                } else {
                    startFastTuningScenario();
                }

            }
        }
    }

    /**
     * Each callback works in the same order: listener status flags first, then the event, then the
     * view's dialog, then the debug log.
     */
    public class FastTuningReceiver implements FastTuningListener {
        public void fastTuningStarted() {
            myOperationListeners.forEach((operationListener) ->
                operationListener.setFastTuneBTClockSOngoingStatus(true)
            );
            StaticInfo.addEvent("FastTuningStarted_Event", null, false);
            fastTuneView.fastTuningStarted();
            theLogger.debug("Fast tuning started.");
        }

        public void fastTuningFailed(int nackReason) {
            myOperationListeners.forEach((operationListener) ->
                operationListener.setFastTuneBTClockSOngoingStatus(false)
            );
            StaticInfo.addEvent("FastTuningFailed_Event", null, false);
            fastTuneView.fastTuningFailed(nackReason);
            theLogger.debug("Fast tuning failed nackReason=" +
                            nackReason);
        }

        public void fastTuningCompleted() {
            myOperationListeners.forEach((operationListener) ->
                operationListener.setFastTuneBTClockSOngoingStatus(false)
            );
            StaticInfo.addEvent("FastTuningCompleted_Event", null, false);
            fastTuneView.fastTuningCompleted();
            theLogger.debug("Fast tuning Completed.");
        }
    }
    
    /**
     * Listeners are kept in a plain list with no duplicate check, so adding the same listener
     * twice makes it receive every status change twice.
     */
    public void addOperationListener(FastTuneBTSClockOperationListener listener){
    	myOperationListeners.add(listener);
    }    
}
