package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.TestType;
import com.nokia.em.bts.common.rf.service.RfDataService;
import com.nokia.em.bts.common.rf.service.RfScanController;
import com.nokia.em.bts.common.rf.service.RfService;
import com.nokia.em.bts.common.rf.service.RfTestRunService;
import com.nokia.em.bts.common.rf.service.RfTestService;
import com.nokia.em.bts.common.rf.service.dataobject.RfCarrier;
import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;
import com.nokia.em.bts.common.rf.view.test.RfTestItem;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequest;

import java.util.List;
import java.util.Set;

/**
 * Controller for tab test
 */
public class TestController
{
    /**
     * Create new instance
     * @param testRunner test runner
     * @param dataService data service
     * @param simulationService simulation service
     * @param resultService results
     * @param fileservice file service
     */
    public TestController(final RfTestRunService testRunner, final RfDataService dataService, 
            final RfScanController simulationService, final RfTestService resultService, final RfService fileservice)
    {
    	boolean flag = VisualizeController.enabled2;
        this.testRunner = testRunner;
        this.dataService = dataService;
        this.simulationService = simulationService;
        this.resultService = resultService;
        this.fileService = fileservice;
        if(flag)
        	ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
    }

    /**
     * Stop simulation
     */
    public void stopSimulation()
    {
        simulationService.stopScan();
    }

    /**
     * Start test from UI data object
     * @param request test request
     */
    public void startTest(final TestRequest request)
    {
        testRunner.startTest(request);

    }

    /**
     * Stop test
     */
    public void stopTest()
    {
        testRunner.stopTest();
    }

    /**
     * Check test type to run
     * @param band test type
     * @return true if allowed
     */
    public boolean canRun(final TestType band)
    {
        return testRunner.canRun(band);
    }

    /**
     * Check compatibility of the two
     * @param type type
     * @param dataObject dataobject
     * @return true if compatible
     */
    public boolean canRunWith(final TestType type, final RfScanData dataObject)
    {
        return dataService.checkScanResult(type, dataObject);
    }

    /**
     * Check cell and configuration compatibility
     * @param type type
     * @param dataObject data object
     * @param config config
     * @return true if compatible
     */
    public boolean canRunWithConfig(final TestType type, final RfScanData dataObject, final RfCarrier config)
    {
        return dataService.checkScanCell(type, dataObject, config);
    }

    /**
     * Get frequencies
     * @return frequencies
     */
    public Set<Double> getFrequencies()
    {
        return dataService.getFrequencies();
    }

    /**
     * Get data for given test type
     * @param type test type
     * @return data
     */
    public List<RfScanData> getDataObjects(final TestType type)
    {
        return dataService.getResultsFor(type);

    }

    /**
     * Get errors
     * @return error messages
     */
    public List<String> getMessages()
    {
        return dataService.getNames();
    }

    /**
     * Check if scanning
     * @return true if scanning
     */
    public boolean isSimulating()
    {
        return simulationService.isScanning();
    }

    /**
     * Is simulator ready?
     * @return true if is ready
     */
    public boolean isReady()
    {
        return simulationService.isReady();
    }

    /**
     * Get tests
     * @return tests
     */
    public List<RfTestItem> getTests()
    {
        return resultService.getTests();
    }

    /**
     * Check if file is loaded
     * @return true if file is loaded
     */
    public boolean isFileLoaded()
    {
    	return fileService.isFileLoaded();
    }

    /**
     * Test runner
     */
    private RfTestRunService testRunner;

    /**
     * Store for RF files
     */
    private RfDataService dataService;

    /**
     * Simulation controller
     */
    private RfScanController simulationService;

    /**
     * Result service
     */
    private RfTestService resultService;
    
    /***
     * File service
     */
    private RfService fileService;
}
