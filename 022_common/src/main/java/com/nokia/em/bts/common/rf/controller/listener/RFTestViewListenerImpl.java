/*
 * Implements the RF test view's listener interface by forwarding calls to two controllers. All
 * test, antenna, cell, Matlab, restriction and connection calls go to RFTestController. Only
 * requestVisualize goes to RFVisualizeController, which lets the test view ask for a visualization
 * without a separate listener.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.controller.RFTestController;
import com.nokia.em.bts.common.rf.controller.RFVisualizeController;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;
import com.nokia.em.bts.common.rf.view.test.RFTestRestrictionRulesEnum;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.common.rf.view.test.listener.RFTestViewListener;

import java.util.List;
import java.util.Set;

public class RFTestViewListenerImpl implements RFTestViewListener {

    private RFTestController myTestController;
    private RFVisualizeController myVisualizeController;

    /**
     * Both controllers are stored without null checks; a null visualize controller fails only when
     * requestVisualize is called.
     */
    public RFTestViewListenerImpl(RFTestController testController, RFVisualizeController visualizeController) {
        myTestController = testController;
        myVisualizeController = visualizeController;
    }

    @Override
    public void startTest(RFTestRequestObject requestObject) {
        myTestController.startTest(requestObject);
    }

    @Override
    public void stopTest() {
        myTestController.stopTest();
    }

    /**
     * The plural interface method maps to the controller's singular getAntennaModel, passing the
     * test type through.
     */
    @Override
    public List<RFAntenna> getAntennaModels(RFTestEnum test) {
        return myTestController.getAntennaModel(test);
    }

    @Override
    public Set<Double> getTxPowerValues() {
        return myTestController.getTxPowerValues();
    }

    @Override
    public boolean isMatlabInstalled() {
        return myTestController.isMatlabInstalled();
    }

    @Override
    public boolean isMatlabLoaded() {
        return myTestController.isMatlabLoaded();
    }

    @Override
    public List<RFTestRestrictionRulesEnum> getFailedTestRules() {
        return myTestController.getFailedTestRules();
    }

    @Override
    public List<String> getMissingDTPSettingRFModel() {
        return myTestController.getMissingDTPSettingRFModel();
    }

    @Override
    public boolean isTestRunning(RFTestEnum testType) {
        return myTestController.isTestRunning(testType);
    }

    /**
     * The only path from this listener to the visualize controller; all other calls use the test
     * controller.
     */
    @Override
    public void requestVisualize(RFVisualizeRequestObject requestObject) {
        myVisualizeController.requestVisualize(requestObject);
    }

    @Override
    public boolean isConnectionInterrupted() {
        return myTestController.isConnectionInterrupted();
    }

    @Override
    public boolean isAntennaHaveOperationalCell(RFTestEnum testType, RFAntenna antenna) {
        return myTestController.isAntennaHaveOperationalCell(testType, antenna);
    }

    /**
     * The parameter named test here is the test type the controller expects.
     */
    @Override
    public boolean isCellOfAntennaOperational(RFTestEnum test, RFAntenna antenna, RFCellData cell) {
        return myTestController.isCellOfAntennaOperational(test, antenna, cell);
    }
}
