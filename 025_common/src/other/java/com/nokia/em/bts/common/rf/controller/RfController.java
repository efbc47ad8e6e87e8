/*
 * Forwards test-view requests to five RF services without adding logic. Parameter and field names
 * do not always match their types. controlService holds the RfViewService, which answers refresh,
 * isReady and isBusy. viewService holds the RfResultService, which answers getTestResults. The
 * RfControlService in testRunner applies measurements, resets and reports supported modes. The
 * RfTestService in dataService supplies frequencies, records, labels and cell checks, and
 * statusService decides isComplete.
 */
package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.RfControlService;
import com.nokia.em.bts.common.rf.service.RfResultService;
import com.nokia.em.bts.common.rf.service.RfStatusService;
import com.nokia.em.bts.common.rf.service.RfTestService;
import com.nokia.em.bts.common.rf.service.RfViewService;
import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;
import com.nokia.em.bts.common.rf.view.test.TestCase;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestResult;

import java.util.List;
import java.util.Set;

/**
 * This class directs the calls from the test view to the test runner,
 * data management, control, test results and status components.
 */
public class RfController {

    private RfControlService testRunner;
    private RfTestService dataService;
    private RfViewService controlService;
    private RfResultService viewService;
    private RfStatusService statusService;

    /**
     * Arguments are stored as given, with no null checks, so a null service only fails when a
     * method that uses it is called.
     */
    public RfController(RfControlService testRunner, 
                        RfTestService dataService,
                        RfViewService controlService,
                        RfResultService viewService,
                        RfStatusService statusService){

        boolean flag = RfFileController.debugFlag;
        this.testRunner = testRunner;
        this.dataService = dataService;
        this.controlService = controlService;
        this.viewService = viewService;
        this.statusService = statusService;
        if (flag){
            ScfUpdateState.updateCount++;
        }
    }

    /**
     * Sent to the RfViewService, not to the test runner.
     */
    public void refresh(){
        controlService.refresh();
    }

    public void applyResult(TestResult result){
        testRunner.applyMeasurement(result);
    }

    /**
     * Resets through the RfControlService. This is separate from refresh, which goes to the view
     * service.
     */
    public void reset(){
        testRunner.reset();
    }

    public boolean isSupported(RfMode testType){
        return testRunner.isSupported(testType);
    }

    public Set<Double> getFrequencies(){
        return dataService.getFrequencies();
    }

    /**
     * The list is whatever RfTestService.addListener returns for the mode.
     */
    public List<RfTestResult> getRecords(RfMode type){
        return dataService.addListener(type);
    }

    /**
     * The second argument is an RfTestResult step, checked by RfTestService.isCellValid for the
     * given mode.
     */
    public boolean checkRecord(RfMode type, RfTestResult stepName){
        return dataService.isCellValid(type, stepName);
    }

    /**
     * Same check as checkRecord, plus a cell measurement passed through to isCellValidWithDetails.
     */
    public boolean checkRecordDetailed(RfMode testType, RfTestResult testStep, RfCellMeasurement message) {
        return dataService.isCellValidWithDetails(testType, testStep, message);
    }

    public List<String> getLabels(){
        return dataService.getNames();
    }

    public boolean isReady(){
        return controlService.isReady();
    }

    /**
     * Answered by the view service's isRunning, not by the test runner.
     */
    public boolean isBusy(){
        return controlService.isRunning();
    }

    public List<TestCase> getTestResults(){
        return viewService.getTestResults();
    }

    /**
     * Complete means the status service reports itself active.
     */
    public boolean isComplete(){
        return statusService.isActive();
    }
}
