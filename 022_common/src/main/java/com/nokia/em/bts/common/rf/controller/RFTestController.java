/*
 * Forwards the RF test view's commands and queries to five services and keeps no state beyond
 * their references. Test start, stop and running state go to the test service. Antenna, cell, Tx
 * power and missing DTP setting queries go to the cabinet service. Matlab install and load go to
 * the MCR loader, failed restriction rules to the restriction service, and connection interruption
 * to the connection service.
 */
package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.RFCabinetService;
import com.nokia.em.bts.common.rf.service.RFConnectionService;
import com.nokia.em.bts.common.rf.service.RFMCRLoaderService;
import com.nokia.em.bts.common.rf.service.RFTestRestrictionService;
import com.nokia.em.bts.common.rf.service.RFTestService;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.view.test.RFTestRestrictionRulesEnum;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;

import java.util.List;
import java.util.Set;

public class RFTestController {

    private RFTestService myTestService;
    private RFCabinetService myCabinetService;
    private RFMCRLoaderService myMRCLoaderService;
    private RFTestRestrictionService myTestRestrictionService;
    private RFConnectionService myConnectionService;

    /**
     * Services are stored without null checks, so a missing one surfaces only when a method that
     * uses it runs.
     */
    public RFTestController(RFTestService testService, RFCabinetService cabinetService, RFMCRLoaderService mcrLoaderService,
            RFTestRestrictionService testRestrictionService, RFConnectionService connectionService) {
        myTestService = testService;
        myCabinetService = cabinetService;
        myMRCLoaderService = mcrLoaderService;
        myTestRestrictionService = testRestrictionService;
        myConnectionService = connectionService;
    }

    /**
     * Starts the loader; isMatlabLoaded reports the loaded state from the same service.
     */
    public void runMatlabLoader() {
        myMRCLoaderService.runMatlabLoader();
    }

    public void startTest(RFTestRequestObject requestObject) {
        myTestService.startTest(requestObject);
    }

    /**
     * Takes no test type, unlike isTestRunning, so which test is stopped is decided inside the
     * test service.
     */
    public void stopTest() {
        myTestService.stopTest();
    }

    public boolean isTestRunning(RFTestEnum testType) {
        return myTestService.isTestRunning(testType);
    }

    public Set<Double> getTxPowerValues() {
        return myCabinetService.getTxPowerValues();
    }

    public List<RFAntenna> getAntennaModel(RFTestEnum test) {
        return myCabinetService.getRFAntennas(test);
    }

    /**
     * Operational state is asked per test type, so the same antenna can give different answers for
     * different tests.
     */
    public boolean isAntennaHaveOperationalCell(RFTestEnum testType, RFAntenna antenna) {
        return myCabinetService.isAntennaHaveOperationalCell(testType, antenna);
    }

    public boolean isCellOfAntennaOperational(RFTestEnum testType, RFAntenna antenna, RFCellData cell) {
        return myCabinetService.isCellOfAntennaOperational(testType, antenna, cell);
    }

    public List<String> getMissingDTPSettingRFModel() {
        return myCabinetService.getMissingDTPSettingRFModel();
    }

    public boolean isMatlabInstalled() {
        return myMRCLoaderService.isMatlabInstalled();
    }

    public boolean isMatlabLoaded() {
        return myMRCLoaderService.isMatlabLoaded();
    }

    /**
     * The result comes from the restriction service; this controller does not evaluate any rules
     * itself.
     */
    public List<RFTestRestrictionRulesEnum> getFailedTestRules() {
        return myTestRestrictionService.getFailedTestRules();
    }

    public boolean isConnectionInterrupted() {
        return myConnectionService.isConnectionInterrupted();
    }

}
