/*
 * Implements the test view's listener by forwarding test calls to an RfTestController and saving
 * to an RfVisualizeController. Running tests, records, frequencies, messages, results, readiness,
 * validation and the enabled flag all go to the test controller; only save goes to the file
 * controller. The constructor checks neither controller, so a missing one fails on its first
 * forwarded call.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfModuleType;
import com.nokia.em.bts.common.rf.controller.RfTestController;
import com.nokia.em.bts.common.rf.controller.RfVisualizeController;
import com.nokia.em.bts.common.rf.service.dataobject.CellRfConfig;
import com.nokia.em.bts.common.rf.service.dataobject.RfUnit;
import com.nokia.em.bts.common.rf.view.files.visualize.FileVisualizeEvent;
import com.nokia.em.bts.common.rf.view.test.TestResultCode;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequestData;
import com.nokia.em.bts.common.rf.view.test.listener.TestViewListener;

import java.util.List;
import java.util.Set;

public class RfTestListener implements TestViewListener {
    
    private RfTestController controller;
    private RfVisualizeController fileController;
    
    public RfTestListener(RfTestController controller, RfVisualizeController fileController) {
        int count = RfFileListener.listenerCount;
        this.controller = controller;
        this.fileController = fileController;
        if (count != 0) {
            ScfUpdateState.counter++;
        }
    }

    @Override
    public void addResult(final TestRequestData testRequest) {
        // The request passes through the test controller to its test manager; startTests follows
        // the same path.
        this.controller.addResult(testRequest);
    }

    @Override
    public void startTests() {
        this.controller.startTests();
    }

    @Override
    public List<CellRfConfig> getRecords(final RfModuleType type) {        
        return this.controller.getRecords(type);
    }

    @Override
    public Set<Double> getFrequencies() {        
        return this.controller.getFrequencies();
    }

    @Override
    public boolean isReady() {
       // Readiness and completion end up at the calibration service behind the test controller.
       return this.controller.isReady();
    }
    
    @Override
    public boolean isFinished() {
        return controller.isFinished();
    }

    @Override
    public List<TestResultCode> getResults() {
        return controller.getResults();
    }

    @Override
    public List<String> getMessages() {
        return controller.getMessages();
    }

    @Override
    public boolean isRunnable(RfModuleType type) {        
        return this.controller.isRunnable(type);
    }

    @Override
    public void save(FileVisualizeEvent event) {
        // Save is the one call sent to the file controller, which hands it to the file service.
        this.fileController.save(event);        
    }

    @Override
    public boolean isEnabled() {
        return controller.isEnabled();
    }

    @Override
    public boolean isValidEntry(RfModuleType type,
            CellRfConfig currentRecord) {
        // Both validation calls reach the data store through the test controller; only
        // validateEntry needs the unit.
        return controller.isValidEntry(type, currentRecord);
    }

    @Override
    public boolean validateEntry(RfModuleType type,
            CellRfConfig currentRecord, RfUnit unit) {
        return controller.validateEntry(type, currentRecord, unit);
    }
}
