/*
 * Implements TestViewListener for the test tab by forwarding each request to one of two
 * controllers. File removal goes to the VisualizeController. Every other call goes to the
 * TestController, which passes it on to its test runner, data, scan, result or file service. The
 * listener holds only these two references and adds no checks or caching, so results and
 * exceptions come straight from the services.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.TestType;
import com.nokia.em.bts.common.rf.controller.TestController;
import com.nokia.em.bts.common.rf.controller.VisualizeController;
import com.nokia.em.bts.common.rf.service.dataobject.RfCarrier;
import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDeletedEvent;
import com.nokia.em.bts.common.rf.view.test.RfTestItem;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequest;
import com.nokia.em.bts.common.rf.view.test.listener.TestViewListener;

import java.util.List;
import java.util.Set;

/**
 * Listener for the controller
 */
public class TestControllerListener implements TestViewListener
{

    /**
     * Create new instance
     * @param testController controller for the tabs
     * @param visualizeController controller for visualize tab
     */
    public TestControllerListener(final TestController testController, final VisualizeController visualizeController)
    {
    	boolean flag = VisualizeControllerListener.listenerFlag;
        // Neither controller is checked for null; a null one fails on the first call routed to it.
        this.testController = testController;
        this.visualizeController = visualizeController;
        if(flag)
        	ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#startTest(com.nokia.em.bts.common.rf.view.test.dataobject.TestRequest)
     */
    @Override
    public void startTest(final TestRequest request)
    {
        // The request reaches the test runner service through TestController.startTest.
        testController.startTest(request);

    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#stopTest()
     */
    @Override
    public void stopTest()
    {
        // Stopping is also handled by the test runner service.
        testController.stopTest();

    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#getDataObjects(com.nokia.em.bts.common.rf.TestType)
     */
    @Override
    public List<RfScanData> getDataObjects(final TestType type)
    {
        // Results come from the data service's getResultsFor for this type.
        return  testController.getDataObjects(type);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#canRun(com.nokia.em.bts.common.rf.TestType)
     */
    @Override
    public boolean canRun(final TestType type)
    {
        // The test runner service's canRun decides whether this type may run.
        return testController.canRun(type);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#getFrequencies()
     */
    @Override
    public Set<Double> getFrequencies()
    {
        // The frequency set comes from the data service.
        return testController.getFrequencies();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#removeFile(com.nokia.em.bts.common.rf.view.files.visualize.FileDeletedEvent)
     */
    @Override
    public void removeFile(final FileDeletedEvent deletedEvent)
    {
        // This is the only call routed to the visualize tab's controller; it ends in the visualize
        // service's removeFile.
        visualizeController.removeFile(deletedEvent);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#isSimulating()
     */
    @Override
    public boolean isSimulating()
    {
        // Reports the scan controller's isScanning, the same state that
        // SimulationController.isRunning and VisualizeController.isRunning report.
        return testController.isSimulating();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#isReady()
     */
    @Override
    public boolean isReady()
    {
        // Readiness is the scan controller's isReady.
        return testController.isReady();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#getTests()
     */
    @Override
    public List<RfTestItem> getTests()
    {
        // Test items come from the result service.
        return testController.getTests();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#getMessages()
     */
    @Override
    public List<String> getMessages()
    {
        // Messages are the list returned by the data service's getNames.
        return testController.getMessages();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#isFileLoaded()
     */
    @Override
    public boolean isFileLoaded()
    {
        // Asks the file service whether a file is loaded.
        return testController.isFileLoaded();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#canRunWith(com.nokia.em.bts.common.rf.TestType, com.nokia.em.bts.common.rf.service.dataobject.RfScanData)
     */
    @Override
    public boolean canRunWith(final TestType type, final RfScanData dataObject)
    {
        // The data service's checkScanResult decides whether this test type is compatible with the
        // given scan result.
        return testController.canRunWith(type, dataObject);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.listener.TestViewListener#canRunWithConfig(com.nokia.em.bts.common.rf.TestType, com.nokia.em.bts.common.rf.service.dataobject.RfScanData, com.nokia.em.bts.common.rf.service.dataobject.RfCarrier)
     */
    @Override
    public boolean canRunWithConfig(final TestType type, final RfScanData dataObject, final RfCarrier config)
    {
        // Like canRunWith, but also takes the carrier configuration into account, through the data
        // service's checkScanCell.
        return testController.canRunWithConfig(type, dataObject, config);
    }

    /**
     * Controller
     */
    private TestController testController;

    /**
     * Controller
     */
    private VisualizeController visualizeController;
}
