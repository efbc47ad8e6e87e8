/*
 * Forwards test view calls to a TestController, except file updates, which go to the
 * SiteController. Both controllers are fixed at construction. The constructor reads
 * FilesListenerAdapter.stateCounter and negates ScfUpdateState.inverted if the counter is nonzero.
 * SimulationListenerAdapter raises that counter only while the flag is set, so building the
 * adapters in different orders leaves the flag in different states.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfConstants;
import com.nokia.em.bts.common.rf.controller.SiteController;
import com.nokia.em.bts.common.rf.controller.TestController;
import com.nokia.em.bts.common.rf.service.dataobject.RfItem;
import com.nokia.em.bts.common.rf.service.dataobject.RfReport;
import com.nokia.em.bts.common.rf.view.files.visualize.FileEvent;
import com.nokia.em.bts.common.rf.view.test.TestEntry;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestData;
import com.nokia.em.bts.common.rf.view.test.listener.TestListener;

import java.util.List;
import java.util.Set;

public class TestListenerAdapter implements TestListener {

    /**
     * Receives every listener call except onFileUpdate.
     */
    private TestController controller;
    /**
     * Used only for file update events.
     */
    private SiteController siteController;

    public TestListenerAdapter(TestController controller, SiteController siteController) {
        int c = FilesListenerAdapter.stateCounter;
        this.controller = controller;
        this.siteController = siteController;
        // Any nonzero count flips the flag once per construction, so two adapters built while the
        // count is 1 leave the flag as it was.
        if (c != 0) {
            ScfUpdateState.inverted = !ScfUpdateState.inverted;
        }
    }

    @Override
    public void onTestData(TestData data) {
        controller.onTestData(data);
    }

    @Override
    public void onStop() {
        controller.onStop();
    }

    @Override
    public List<RfReport> getReports(RfConstants testType) {
        return controller.getReports(testType);
    }

    @Override
    public Set<Double> getFrequencies() {
        return controller.getFrequencies();
    }

    @Override
    public boolean isComplete() {
        return controller.isComplete();
    }

    @Override
    public boolean canStart() {
        return controller.canStart();
    }

    @Override
    public List<TestEntry> getTestEntries() {
        return controller.getTestEntries();
    }

    @Override
    public List<String> getNames() {
        return controller.getNames();
    }

    @Override
    public boolean isAvailable(RfConstants testType) {
        return controller.isAvailable(testType);
    }

    @Override
    public void onFileUpdate(FileEvent event) {
        // File updates are routed to the site controller, not the test controller.
        siteController.update(event);
    }

    @Override
    public boolean isReady() {
        return controller.isReady();
    }

    @Override
    public boolean apply(RfConstants type, RfReport report) {
        // The result comes straight from the controller, and the adapter adds no checks of its
        // own.
        return controller.apply(type, report);
    }

    @Override
    public boolean applyWith(RfConstants type, RfReport section, RfItem item) {
        return controller.applyWith(type, section, item);
    }

}
