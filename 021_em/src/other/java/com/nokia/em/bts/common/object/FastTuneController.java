/*
 * Runs fast tuning after the user confirms in FastTuneView, and relays the scenario's callbacks
 * back to that view. execute picks the confirmation with a warning when any cell is unblocked,
 * otherwise the plain one, and starts the clock operation scenario only if the user presses Start.
 * Each FastTuningReceiver callback adds an event, updates the view and logs.
 */
package com.nokia.em.bts.common.object;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FastTuningListener;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import org.apache.log4j.Logger;

/**
 * Controller for fast tuning.
 *
 */
public class FastTuneController extends ControllerBase implements BTSExecutable {

    /**
     * Created with the field so the constructor can register it; execute and the receiver both use
     * this one instance.
     */
    private FastTuneView fastTuneView = new FastTuneView(this);
    private static Logger theLogger = Logger.getLogger(FastTuneController.class);


    /**
     * Construct controller and it's view.
     */
    public FastTuneController() {
        setView(fastTuneView);
    }


    /**
     * Initiate fast tuning scenario.
     */
    private void startFastTuningScenario() {
        // The receiver is passed through CoreUtils.spinOver before the scenario gets it.
        FastTuningListener receiver = CoreUtils.spinOver(new FastTuningReceiver());
        ManagerBundle.getScenarioManager().getClockOperationScenario(receiver).execute();
    }


    /**
     * @see com.nokia.em.bts.common.action.BTSExecutable#execute()
     */
    public void execute() {
        // With at least one unblocked cell the warning dialog is shown; with every cell blocked,
        // or no cells, the plain dialog is shown.
        if (fastTuneView.isAnyCellsUnblocked()) {
            if (fastTuneView.confirmFastTuningWithWarning()) {
                startFastTuningScenario();
            }
        } else {
            if (fastTuneView.confirmFastTuning()) {
                startFastTuningScenario();
            }
        }
    }


    /**
     * Class for receiving fast tuning items.
     */
    public class FastTuningReceiver implements FastTuningListener {

        public void fastTuningStarted() {
            StaticInfo.addEvent("FastTuningStarted_Event", null, false);
            fastTuneView.fastTuningStarted();
            theLogger.debug("Fast tuning started.");
        }


        /**
         * nackReason goes to the view unchanged, which shows separate texts for 85.
         */
        public void fastTuningFailed(int nackReason) {
            StaticInfo.addEvent("FastTuningFailed_Event", null, false);
            fastTuneView.fastTuningFailed(nackReason);
            theLogger.debug("Fast tuning failed nackReason=" + nackReason);
        }


        public void fastTuningCompleted() {
            StaticInfo.addEvent("FastTuningCompleted_Event", null, false);
            fastTuneView.fastTuningCompleted();
            theLogger.debug("Fast tuning Completed.");
        }
    }
}
