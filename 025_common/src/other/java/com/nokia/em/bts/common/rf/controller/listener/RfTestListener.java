/*
 * Implements the test view's listener by delegating to two controllers. Test data, readiness,
 * running state, steps, frequencies, labels, results, mode support and start checks go to
 * RfController, which routes them on to its services. Visualization changes go to
 * RfFileController, which hides the given file. No state is kept beyond the two controller
 * references.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.controller.RfController;
import com.nokia.em.bts.common.rf.controller.RfFileController;
import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;
import com.nokia.em.bts.common.rf.view.files.visualize.FileLoadResult;
import com.nokia.em.bts.common.rf.view.test.TestCase;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestResult;
import com.nokia.em.bts.common.rf.view.test.listener.TestViewListener;

import java.util.List;
import java.util.Set;

/**
 * Acts as a glue object between the test view and the RF controllers.
 * Forwards the test view calls to the RF controller
 * and visualization changes to the file controller.
 */
public class RfTestListener implements TestViewListener {

    private RfController controller;
    private RfFileController fileController;

    /**
     * Stores both controllers without null checks. fileController is used only by
     * onVisualizationChanged.
     */
    public RfTestListener(RfController controller, RfFileController fileController){

        boolean val = RfFileListener.debugFlag;
        this.controller = controller;
        this.fileController = fileController;
        if (val){
            ScfUpdateState.updateCount++;
        }
    }

    @Override
    public void onTestDataChanged(TestResult results) {
        controller.applyResult(results);
    }

    /**
     * The view's refresh resets the test runner through controller.reset, not
     * RfController.refresh.
     */
    @Override
    public void refresh(){
        controller.reset();
    }

    /**
     * Returns the records list from RfController.getRecords for the mode.
     */
    @Override
    public List<RfTestResult> listSteps(RfMode type){
        return controller.getRecords(type);
    }

    @Override
    public Set<Double> getFrequencies(){
        return controller.getFrequencies();
    }

    @Override
    public boolean isReady(){
         return controller.isReady();
    }

    @Override
    public boolean isRunning(){
        return controller.isBusy();
    }

    @Override
    public List<TestCase> getResults(){
        return controller.getTestResults();
    }

    @Override
    public List<String> getLabels(){
        return controller.getLabels();
    }

    /**
     * A mode can be selected when the test runner reports it as supported.
     */
    @Override
    public boolean isSelectable(RfMode test){
        return controller.isSupported(test);
    }

    /**
     * Every visualization change hides the given file. It is never shown or updated from here.
     */
    @Override
    public void onVisualizationChanged(FileLoadResult result){
        fileController.hideFile(result);
    }

    /**
     * The view is enabled when RfController.isComplete is true, meaning the status service is
     * active.
     */
    @Override
    public boolean isEnabled(){
        return controller.isComplete();
    }

    /**
     * Returns RfController.checkRecord's validity check for the mode and step.
     */
    @Override
    public boolean canStart(RfMode type, RfTestResult testStep){
        return controller.checkRecord(type, testStep);
    }

    /**
     * Like canStart, but also passes a cell measurement to the detailed check.
     */
    @Override
    public boolean canStartWith(RfMode testType, RfTestResult testStep, RfCellMeasurement message) {
        return controller.checkRecordDetailed(testType, testStep, message);
    }
}
