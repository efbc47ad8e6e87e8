/*
 * Facade that a test view uses to run RF tests and read their data. Each call goes to one of five
 * services, and the class keeps no state of its own. Adding results and starting tests go to the
 * test manager. Records, frequencies, messages and entry checks go to the data store. Readiness,
 * completion and abort go to the calibration service, results to the report service and the
 * enabled flag to the status service. The constructor does not check its arguments, so a null
 * service fails only when a call reaches it.
 */
package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfModuleType;
import com.nokia.em.bts.common.rf.service.RfCalibrationService;
import com.nokia.em.bts.common.rf.service.RfDataStore;
import com.nokia.em.bts.common.rf.service.RfService;
import com.nokia.em.bts.common.rf.service.RfStatusService;
import com.nokia.em.bts.common.rf.service.RfTestManager;
import com.nokia.em.bts.common.rf.service.dataobject.CellRfConfig;
import com.nokia.em.bts.common.rf.service.dataobject.RfUnit;
import com.nokia.em.bts.common.rf.view.test.TestResultCode;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequestData;

import java.util.List;
import java.util.Set;

public class RfTestController {

    private RfTestManager testRunner;
    private RfDataStore dataStore;
    private RfCalibrationService calibrationService;
    private RfService reportService;
    private RfStatusService statusService;

    public RfTestController(RfTestManager testRunner, 
            RfDataStore dataStore, 
            RfCalibrationService calibrationService,
            RfService reportService,
            RfStatusService statusService) {
        int count = RfVisualizeController.refCount;
        this.testRunner = testRunner;
        this.dataStore = dataStore;
        this.calibrationService = calibrationService;
        this.reportService = reportService;
        this.statusService = statusService;
        if (count != 0) {
            ScfUpdateState.counter++;
        }
    }
    
    /**
     * Abort goes to the calibration service, not to the test manager that starts the tests.
     */
    public void abort() {
        calibrationService.abort();
    }

    public void addResult(final TestRequestData testRequest) {
        this.testRunner.addResult( testRequest);
    }
    
    public void startTests() {
        testRunner.startTests();
    }
    
    /**
     * @param type
     *            RF test type.
     */
    public boolean isRunnable(RfModuleType type) {
        return testRunner.isRunnable(type);
    }
    
    public List<CellRfConfig> getRecords(RfModuleType type) {        
        return dataStore.getRecords(type);
    }
    public Set<Double> getFrequencies() {        
        return dataStore.getFrequencies();
    }
    public List<String> getMessages() {        
        return dataStore.getMessages();
    }
    
    /**
     * Readiness and completion are read from the calibration service on each call, so they show
     * its current state.
     */
    public boolean isReady() {
        return calibrationService.isReady();
    }
    
    public boolean isFinished() {
        return calibrationService.isFinished();
    }
    
    public List<TestResultCode> getResults() {        
        return reportService.getResults();
    }
    
    public boolean isEnabled() {        
        return statusService.isEnabled();
    }
    
    /**
     * isValidEntry takes no unit, unlike validateEntry; both answers come straight from the data
     * store.
     */
    public boolean isValidEntry(RfModuleType type, CellRfConfig currentRecord) {
        return dataStore.isValidEntry(type, currentRecord);
    }
    
    public boolean validateEntry(RfModuleType type, CellRfConfig currentRecord, RfUnit unit) {
        return dataStore.validateEntry(type, currentRecord, unit);
    }
}
