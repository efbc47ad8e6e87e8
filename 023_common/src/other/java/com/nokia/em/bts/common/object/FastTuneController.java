/*
 * Runs a fast-tuning clock operation on a base station once the user confirms and a role check
 * passes, then relays its progress to registered listeners and to the view. execute reads the site
 * model from the hardware model service and picks the unit-specific scenario only when getUnitId
 * yields an id. Which confirmation dialog is shown depends on whether any cells are unblocked. A
 * FastTuningReceiver carries the scenario callbacks, and each callback sets every listener's
 * ongoing flag, records an event, updates the view and logs.
 */
package com.nokia.em.bts.common.object;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.FastTuneBTSClockOperationListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FastTuningListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.services.authorization.UserProf;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class FastTuneController extends ControllerBase implements BTSExecutable {

    private static final String EMPTY_STRING = "";
    private FastTuneView fastTuneView;

    public FastTuneController() {
        // The view gets this controller so it can call back into it, and is then handed to the
        // base class as its view.
        this.fastTuneView = new FastTuneView(this);
        setView(fastTuneView);
        // addOperationListener appends without a duplicate check, so a listener added twice
        // receives each status change twice.
        this.myOperationListeners = new ArrayList<FastTuneBTSClockOperationListener>();
    }

    private void startFastTuningScenario() {
        FastTuningListener fastTuningReceiver = CoreUtils.spinOver(new FastTuningReceiver());
        // Called before the scenario is built, so listeners are marked ongoing and the view
        // updated before execute runs.
        fastTuningReceiver.fastTuningStarted();
        Scenario scenario = ManagerBundle.getScenarioManager().getClockOperationScenario(fastTuningReceiver);
        scenario.execute();
    }

    private void startFastTuningScenario(String unitId) {
        FastTuningListener fastTuningReceiver = CoreUtils.spinOver(new FastTuningReceiver());
        fastTuningReceiver.fastTuningStarted();
        Scenario scenario = ManagerBundle.getScenarioManager().getClockOperationScenario(fastTuningReceiver, unitId);
        scenario.execute();
    }

    private static Logger theLogger = Logger.getLogger(FastTuneController.class);
    private List<FastTuneBTSClockOperationListener> myOperationListeners;

    @Override
    public void execute() {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel siteModel = hwService.getSiteModel(AbstractSiteModel.class);

        // An empty id means the count of qualifying units is not exactly two, for example one FSM,
        // and the scenario runs without a unit id.
        if (getUnitId(siteModel).isEmpty()) {
            executeScenarioForSingleConfig();
        } else {
            executeScenarioForDualCOnfig(siteModel);
        }
    }

    private void executeScenarioForSingleConfig() {
        // Only one branch can reach its dialog, because the two checks test opposite results of
        // isAnyCellsUnblocked; if the user declines, nothing starts.
        if (shouldStartFastTuningWhenAnyCellsUnblocked() || shouldStartFastTuningWhenNoCellsUnblocked()) {
            startFastTuningScenario();
        }
    }

    private void executeScenarioForDualCOnfig(AbstractSiteModel siteModel) {
        if (shouldStartFastTuningWhenAnyCellsUnblocked() || shouldStartFastTuningWhenNoCellsUnblocked()) {
            startFastTuningScenario(getUnitId(siteModel));
        }
    }

    private boolean shouldStartFastTuningWhenAnyCellsUnblocked() {
        if (fastTuneView.isAnyCellsUnblocked() && fastTuneView.confirmFastTuningWithWarning()) {
            // The role check is reached only after the user confirms, and its result alone decides
            // the return value.
            return ActionExecutableMonitor.checkExecutable(new Object[]{UserProf.UserAccountRole.SYSTEM_ADMIN, UserProf.UserAccountRole.APPLICATION_ADMIN});
        }
        return false;
    }

    private boolean shouldStartFastTuningWhenNoCellsUnblocked() {
        if (!fastTuneView.isAnyCellsUnblocked() && fastTuneView.confirmFastTuning()) {
            return ActionExecutableMonitor.checkExecutable(new Object[]{UserProf.UserAccountRole.SYSTEM_ADMIN, UserProf.UserAccountRole.APPLICATION_ADMIN});
        }
        return false;
    }

    // Returns the O&M master id when exactly two dual-config capable units exist, otherwise an empty string.
    private String getUnitId(AbstractSiteModel siteModel) {
        List<UnitModel> fsmModels = siteModel.getCabinet().getBBModels().stream()
                .filter(bbModel -> isUnitSupportsDualConfig(bbModel))
                .collect(Collectors.toCollection(ArrayList::new));

        String unitId = EMPTY_STRING;
        // With three qualifying units this stays empty, so execute takes the single-config path
        // even though dual-config units exist.
        if (fsmModels.size() == 2) {
            unitId = Integer.toString(siteModel.getOMMaster().getId());
        }
        return unitId;
    }

    private boolean isUnitSupportsDualConfig(BBModel bbModel) {
        // All three conditions must hold, so a release 4 FSM owned by another BTS is not counted.
        return bbModel.isFSM() && bbModel.isRelease4OrBigger() && bbModel.isOwnedByThisBts();
    }

    public void addOperationListener(FastTuneBTSClockOperationListener listener) {
        myOperationListeners.add(listener);
    }

    /**
     * Being an inner class lets the callbacks reach the controller's listener list, view and
     * logger.
     */
    public class FastTuningReceiver implements FastTuningListener {

        @Override
        public void fastTuningStarted() {
            myOperationListeners.forEach(operationListener -> operationListener.setFastTuneBTClockSOngoingStatus(true));
            StaticInfo.addEvent("FastTuningStarted_Event", null, false);
            fastTuneView.fastTuningStarted();
            theLogger.debug("Fast tuning started.");
        }

        public void fastTuningFailed(int nackReason) {
            // Failure and completion both clear the ongoing flag, and the nack reason goes
            // unchanged to the view and the log.
            myOperationListeners.forEach(operationListener -> operationListener.setFastTuneBTClockSOngoingStatus(false));
            StaticInfo.addEvent("FastTuningFailed_Event", null, false);
            fastTuneView.fastTuningFailed(nackReason);
            theLogger.debug("Fast tuning failed nackReason=" + nackReason);
        }

        public void fastTuningCompleted() {
            // The listener reset comes first, so listeners already see the operation as finished
            // when the view is updated.
            myOperationListeners.forEach(operationListener -> operationListener.setFastTuneBTClockSOngoingStatus(false));
            StaticInfo.addEvent("FastTuningCompleted_Event", null, false);
            fastTuneView.fastTuningCompleted();
            theLogger.debug("Fast tuning Completed.");
        }
    }
}
