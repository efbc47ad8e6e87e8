/*
 * Tracks one run of cabinet hardware tests and turns its callbacks into a grouped result tree,
 * pass/fail/untested counters and listener events. startTests clears the previous run, reads test
 * parameters from settings, and runs a scenario that calls back into this object. testStarted
 * builds the tree: groups keyed by test type, optional sub-groups per hardware resource, and a
 * description per test, indexed in myTestDescriptionMap. testReported, testFinished, testStopped
 * and testStartFailed then update statuses and counters and notify two copy-on-write listener
 * lists. The collected tree can be printed or written to a text file under a header holding the
 * site name and current time.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.test.ActiveTestsModel;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.text.TimestampFormatter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Passes itself as the listener when the scenario is created in startTests, so test results arrive
 * through the public callback methods below.
 */
public class CabinetTestsModel implements CabinetTestListener, CabinetTestDefinitions
{
    
    /**
     * Both start at 3; setSiteTestStatus moves the current value into the previous one before
     * storing the new value.
     */
    private int myTestStatus = 3;
    private int myPrevTestStatus = 3; 
    /**
     * Test-type keys compared case-insensitively in getTestTypeTitleText, and also searched for as
     * substrings of description keys in isCanBeSetToNotTested.
     */
    protected static final String TILT_EXERCISE = "tiltExerc";
    protected static final String ANTENNA_COMMUNICATION_TYPE = "antComm";
    
    /**
     * The trailing space lets a unit number be appended directly, e.g. RET + "2" gives "RET 2".
     */
    public static final String RET = "RET ";
    public static final String RAS = "RAS ";
    protected static final String UNKNOWN = "Unknown";

    public enum TestLength
    {
        LONG,
        NORMAL
    }
    
    /**
     * One of these is attached to the start-failed status event under the "TestsStartError"
     * parameter.
     */
    public enum TestsStartError
    {
        ALREADY_RUNNING,
        PARAMETER_MISMATCH,
        UNEXPECTED_ERROR,
        SNAPSHOT
    }
    
    protected static final String TILT = HWConstants.TILT;
    
    private final DateFormat RESULTS_DATE_FORMAT = TimestampFormatter.getShortFormatter();
    
    /**
     * Fallbacks used by startTests and getEthernetPackInterval when the settings hold no value for
     * the matching key.
     */
    private static final int DEFAULT_DURATION = 0;
    private static final int DEFAULT_ANTENNA_PACK_AMOUNT = 50;
    private static final int DEFAULT_ANTENNA_SUCCESS_LIMIT_PROMILLE = 950;
    private static final int DEFAULT_ANTENNA_MAX_CONSECUTIVE_FAILURES = 10;
        
    private static final int DEFAULT_NORMAL_TEST_ETHERNET_PACK_AMOUNT = 1000;
    private static final int DEFAULT_LONG_TEST_ETHERNET_PACK_AMOUNT = 10000;
    private static final int DEFAULT_ETHERNET_PACK_SIZE = 1480;
    private static final int DEFAULT_ETHERNET_PACK_INTERVAL = 100;
    private static final int DEFAULT_ETHERNET_SUCCESS_LIMIT_PROMILLE = 990;

    private static final String COMPONENT_SEPARATOR_STRING = "/";

    /**
     * Description keys of tests already reported in this run; writeNotTestedResults uses it to
     * find descriptions that never got a result.
     */
    protected List<String> reportedTests = new ArrayList<String>();
    /**
     * Maps testType + hwResource + component, joined with no separator, to the description shown
     * for that test; testStarted fills it and testReported looks results up with the same formula.
     */
    protected Map<String, CabinetTestDescription> myTestDescriptionMap = new HashMap<String, CabinetTestDescription>();
    /**
     * Top-level groups keyed by test type; LinkedHashMap keeps groups in the order testStarted
     * first meets each type.
     */
    protected Map<String, CabinetTestGroup> myTestTypeMap = new LinkedHashMap<String, CabinetTestGroup>();
    /**
     * -1 until testStarted stores the duration from the scenario; resetTestData sets it back to
     * -1.
     */
    protected long myEstimatedTestDuration = -1;
    protected int myFailed;
    protected int myPassed;
    protected int myUntested;
    private int myElapsedTime;
    private String myRunningState;
    private String myTestDurationOption;
    
    /**
     * Every accepted reported test in arrival order, sent to status listeners under "Test results"
     * when the run finishes.
     */
    protected List<CabinetTest> myHWResourceList = new ArrayList<CabinetTest>();
    protected Logger myLogger;

    protected PSettings mySettings;

    private ResourceBundle myRB;
    
    private boolean myStartResponse = false;
    private boolean myShowUserConfirmation = true;
    private boolean myIsFailed = false;
    private CabinetTestScenario myTestsScenario;

    /**
     * Copy-on-write lists let a listener add or remove itself while an event is being delivered,
     * since each fire loop walks a snapshot.
     */
    private List<CabinetTestsModelListener> myListenerList = new CopyOnWriteArrayList<CabinetTestsModelListener>();
    private List<CabinetTestsStatusListener> myStatusListenerList = new CopyOnWriteArrayList<CabinetTestsStatusListener>();

    /**
     * Cleared by testFinished and testStartFailed; testStartFailed does nothing unless this flag
     * is set.
     */
    private boolean isTestRunning;

    

    public CabinetTestsModel()
    {
        // Bundle and logger are looked up with getClass(), so a subclass gets its own resource
        // bundle and logger category.
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        mySettings = TestUtils.getInstance().getSettings();
    }

    public void addModelListener(CabinetTestsModelListener testListener)
    {
        // The listener is stored in its wrapped form; removeModelListener wraps its argument the
        // same way so the stored element can be matched.
        testListener = CoreUtils.spinOver(testListener);
        myListenerList.add(testListener);
    }
    
    public void addTestsStatusListener(CabinetTestsStatusListener listener)
    {
        myStatusListenerList.add(CoreUtils.spinOver(listener));
    }
    
    /**
     * Returns the live map, so callers see and can change the groups the model itself uses.
     */
    public Map  getTestTypeMap()
    {
        return myTestTypeMap;
    }
    
    /**
     * The supplied map becomes the model's own; the next startTests clears that same map instance.
     */
    public void setTestTypeMap(Map<String, CabinetTestGroup> testTypeMap)
    {
        myTestTypeMap = testTypeMap;
    }
    public String  getTestDurationOption()
    {
        return myTestDurationOption;
    }
    
    public void setElapsedTime(int elapsedTime)
    {
        myElapsedTime = elapsedTime;
    }
    
    public int  getElapsedTime()
    {
        return myElapsedTime;
    }
    public String  getRunningState()
    {
        return myRunningState;
    }
    
    public void setRunningState(String runningState)
    {
        myRunningState = runningState;
    }
    
    public void setTestDurationOption(String strTestDurationOption)
    {
        myTestDurationOption = strTestDurationOption;
    }
    /**
     * Each print method builds a header and a text body and hands both to a new
     * CabinetTestResultsPrinter; the object is not kept.
     */
    public void printGroupResults(CabinetTestGroup group)
    {
        String headerText = getPrintHeader();
        String printText = CabinetTestsUtil.generateGroupResultsText(group);
        new CabinetTestResultsPrinter(headerText, printText);
    }
    
    public void printResults()
    {
        String headerText = getPrintHeader();
        String printText = CabinetTestsUtil.generateResultsText(myTestTypeMap.values());
        new CabinetTestResultsPrinter(headerText, printText);
    }
    
    public void printResultsSummary()
    {
        String headerText = getPrintHeader();
        String printText = CabinetTestsUtil.generateResultsSummaryText(myTestTypeMap.values());
        new CabinetTestResultsPrinter(headerText, printText);
    }

    public void removeModelListener(CabinetTestsModelListener listener)
    {
        // Removal only succeeds if the wrapped argument equals the wrapped form stored by
        // addModelListener.
        myListenerList.remove(CoreUtils.spinOver(listener));
    }
    
    public void removeTestsStatusListener(CabinetTestsStatusListener listener)
    {
        myStatusListenerList.remove(CoreUtils.spinOver(listener));
    }

    /**
     * Counters are zeroed here and not in startTests, so a run that was never reset keeps adding
     * to the old counts.
     */
    public void resetTestData()
    {
        myTestsScenario = null;
        myEstimatedTestDuration = -1;
        myUntested = 0;
        myPassed = 0;
        myFailed = 0;
    }
    
    public long getEstimatedTestDuration()
    {
        return myEstimatedTestDuration;
    }
    
    public void saveGroupResults(String fileName, boolean append, CabinetTestGroup testGroup)
    {
        // A null writer means the file could not be opened (already logged), and nothing is
        // written.
        PrintWriter testResultsWriter = getResultsFileWriter(fileName, append);
        if (testResultsWriter != null)
        {
            // Layout: a 72-character '=' line, the header, another '=' line, a blank line, then
            // the results text; the writer is closed afterwards.
            writeSeparatorLine(testResultsWriter);
            testResultsWriter.println(getSaveHeader());
            writeSeparatorLine(testResultsWriter);
            testResultsWriter.println();
            testResultsWriter.println(CabinetTestsUtil.generateGroupResultsText(testGroup));
            testResultsWriter.close();
        }
    }

    /**
     * Save results.
     *
     * @param fileName the file name.
     * @param append flag to append file.
     */
    public void saveResults(String fileName, boolean append)
    {
        PrintWriter testResultsWriter = getResultsFileWriter(fileName, append);
        // With append false the file is truncated; with true the new block follows any earlier
        // saved results.
        if (testResultsWriter != null)
        {
            writeSeparatorLine(testResultsWriter);
            testResultsWriter.println(getSaveHeader());
            writeSeparatorLine(testResultsWriter);
            testResultsWriter.println();
            testResultsWriter.println(CabinetTestsUtil.generateResultsText(myTestTypeMap.values()));
            testResultsWriter.close();
        }
    }
    
    /**
     * Save results summary.
     *
     * @param fileName the file name.
     * @param append flag to append file.
     */
    public void saveResultsSummary(String fileName, boolean append)
    {
        PrintWriter testResultsWriter = getResultsFileWriter(fileName, append);
        if (testResultsWriter != null)
        {
            writeSeparatorLine(testResultsWriter);
            testResultsWriter.println(getSaveHeader());
            writeSeparatorLine(testResultsWriter);
            testResultsWriter.println();
            testResultsWriter.println(CabinetTestsUtil.generateResultsSummaryText(myTestTypeMap.values()));
            testResultsWriter.close();
        }
    }

    public int getEthernetPackInterval()
    {
        // Read from settings on each call, so a changed setting takes effect at the next start.
        return mySettings.get("CabinetTestsEthernetPackInterval", DEFAULT_ETHERNET_PACK_INTERVAL);
    }

    public void startTests(TestLength testLength, boolean tiltSelected)
    {
        // Throws away the previous run's tree, descriptions and reported keys before the new
        // scenario can call testStarted.
        myHWResourceList.clear();
        reportedTests.clear();
        myTestDescriptionMap.clear();
        myTestTypeMap.clear();
        
        // Only the ethernet packet count depends on the length; with no settings, NORMAL gives
        // 1000 packets and LONG gives 10000.
        int packageAmount = testLength.equals(TestLength.NORMAL) 
                                ? mySettings.get("CabinetTestsNormalTestEthernetPackAmount", DEFAULT_NORMAL_TEST_ETHERNET_PACK_AMOUNT)
                                : mySettings.get("CabinetTestsLongTestEthernetPackAmount", DEFAULT_LONG_TEST_ETHERNET_PACK_AMOUNT);
        
        // The scenario manager receives this model as its listener plus every tuning value from
        // settings, falling back to the DEFAULT_* constants when a key is absent.
        myTestsScenario = (CabinetTestScenario) 
                            ManagerBundle.getScenarioManager().getCabinetTestScenario(this, 
                                                             mySettings.get("CabinetTestsDuration", DEFAULT_DURATION), 
                                                             tiltSelected,
                                                             mySettings.get("CabinetTestsAntennaPackAmount", DEFAULT_ANTENNA_PACK_AMOUNT),
                                                             mySettings.get("CabinetTestsAntennaSuccessLimitPromille", DEFAULT_ANTENNA_SUCCESS_LIMIT_PROMILLE),
                                                             mySettings.get("CabinetTestsAntennaMaxConsecutiveFailures", DEFAULT_ANTENNA_MAX_CONSECUTIVE_FAILURES),
                                                             packageAmount,
                                                             mySettings.get("CabinetTestsEthernetPackSize", DEFAULT_ETHERNET_PACK_SIZE),
                                                             getEthernetPackInterval(),
                                                             mySettings.get("CabinetTestsEthernetSuccessLimitPromille", DEFAULT_ETHERNET_SUCCESS_LIMIT_PROMILLE));
        
        myTestsScenario.execute();
        myLogger.debug("startTests: tests start request send");
    }
    
    public void stoTests()
    {
        // Needs a scenario from startTests; after resetTestData the field is null and this call
        // would fail.
        myTestsScenario.abort();
        myLogger.debug("stoTests: tests stop request send");
    }

    void setIsFailed(boolean failed)
    {
        myIsFailed = failed;
    }
    
    boolean isFailed() 
    {
        return myIsFailed;
    }  
    
    void setTestRunningState(boolean state) 
    {
        this.isTestRunning = state;
    }
    
    public boolean isTestRunning() 
    {
        return isTestRunning;
    }  
    
    public void testFinished(int status)
    {
        // Ends the run, re-enables user confirmation, and marks unreported descriptions as
        // untested before the final event is built.
        isTestRunning = false;
        
        setShowUserConfirmation(true);
        
        writeNotTestedResults();

        // The final event carries the live result list and the live type map as named parameters
        // for status listeners.
        CabinetTestsStatusEvent event = 
            new CabinetTestsStatusEvent(this, 3, status, myPassed, 
                                        myUntested);
        event.addParameter("Test results", myHWResourceList);
        event.addParameter("TestTypeMap", myTestTypeMap);
        
        fireStatusChanged(event);
        
        StaticInfo.addEvent("CabinetTestsCompleted_Event", null, false);
        
        myLogger.debug("testFinished: tests finished");
    }
        
    public void testReported(CabinetTest cabinetTest)
    {
        // Built with the same concatenation testStarted used, so a component that is null on both
        // sides still matches, both keys ending in "null".
        String descKey = cabinetTest.getCabTestType() + cabinetTest.getHwResource() + cabinetTest.getComponent();
        
        CabinetTestDescription testDescription = myTestDescriptionMap.get(descKey);

        // Results whose key has no description from testStarted are dropped without touching
        // counters, lists or listeners.
        if (isReportedTestInvalid(cabinetTest, testDescription))
        {            
            //TODO: check which test types can get into this if and add a message to log to clarify which tests skipped
            return;
        }
        
        // Added before the verdict switch, so an accepted result stays in the list even if its
        // verdict matches no case.
        myHWResourceList.add(cabinetTest);            
        
        // Verdicts 0 and 1 both count as a pass, 2 as a fail, 3 as untested; any other value
        // leaves the counters and the description's status unchanged.
        switch (cabinetTest.getTestVerdict())
        {
            case 0:
            {
                myPassed++;
                testDescription.setStatus(CabinetTestDescription.CabinetTestStatus.PASS);
                break;
            }

            case 1:
            {
                myPassed++;
                testDescription.setStatus(CabinetTestDescription.CabinetTestStatus.PASS);
                break;
            }

            case 2:
            {
                myFailed++;
                testDescription.setStatus(CabinetTestDescription.CabinetTestStatus.FAIL);
                break;
            }

            case 3:
            {
                myUntested++;
                testDescription.setStatus(CabinetTestDescription.CabinetTestStatus.UNTESTED);
                break;
            }
        }

        // The key is recorded even for an unmatched verdict, so writeNotTestedResults later skips
        // this description.
        reportedTests.add(descKey);
        fireStatusChanged(new CabinetTestsStatusEvent(this, 1, myFailed, myPassed, myUntested));
        
        // The group comes from the test type alone, so listeners get the top-level group even when
        // the description sits in a sub-group.
        CabinetTestGroup testTypeGroup = myTestTypeMap.get(cabinetTest.getCabTestType());
        fireTestUpdated(testDescription, testTypeGroup);
        
        myLogger.debug("testReported: test " + descKey + " reported");
    }

    /**
     * Returns true if reported test is invalid.
     * By default invalid when no test description was found.
     * @param cabinetTest reported test
     * @param testDescription received description
     * @return true if reported test is invalid
     */
    protected boolean isReportedTestInvalid(CabinetTest cabinetTest, CabinetTestDescription testDescription)
    {
        return testDescription == null;
    }

    public void testStarted(int duration, List<CabinetTest> cabinetTests)
    {
        myLogger.debug("testStarted: tests start response got");
        
        // Records that the scenario answered the start request, then builds the tree from the
        // announced tests.
        setStartResponse(true);
        for (CabinetTest cabinetTest : cabinetTests)
        {
            String testType = cabinetTest.getCabTestType();
            String testComponent = cabinetTest.getComponent();
            String testResource = cabinetTest.getHwResource();

            // A subclass can exclude whole test types; by default every type is kept.
            if (isInvalidTestType(testType))
            {
                continue;
            }

            // Tests whose resource matches no unit in the cabinet are skipped and get neither a
            // group entry nor a description.
            UnitModel hwResourceUnit = getHwResourceUnit(testResource);
            if (hwResourceUnit == null)
            {
                continue;
            }

            // Creates the type group the first time a type appears; later tests of that type reuse
            // it.
            CabinetTestGroup testTypeGroup = myTestTypeMap.get(testType);
            if (testTypeGroup == null)
            {
                String testTypeTitleText = getTestTypeTitleText(testType);
                testTypeGroup = new CabinetTestGroup(testTypeTitleText);
                myTestTypeMap.put(testType, testTypeGroup);
            }

            String hwResourceTitleText = getHwResourceTitleText(testResource);
            String hwResourceValueText = getHwResourceValueText(testResource, hwResourceUnit);
            // Sub-groups are looked up by resource title and instance name, so tests of the same
            // resource gather under one sub-group.
            CabinetTestGroup hwResourceGroup = testTypeGroup.getSubGroup(hwResourceTitleText, hwResourceValueText);
            if (hwResourceGroup == null)
            {
                // A sub-group is only made when the component names something other than the
                // resource itself; otherwise the resource is the test and gets a description
                // placed directly on the type group.
                if ((testComponent != null) && (!"".equals(testComponent)) && (!testComponent.equals(testResource)))
                {
                    hwResourceGroup = new CabinetTestGroup(hwResourceTitleText, hwResourceValueText);
                    testTypeGroup.addSubGroup(hwResourceGroup);
                }
                else
                {
                    CabinetTestDescription testDescription = new CabinetTestDescription(hwResourceTitleText);
                    testTypeGroup.addTest(testDescription);
                    // Same key formula as testReported, so that method can find this description
                    // later.
                    myTestDescriptionMap.put(testType + testResource + testComponent, testDescription);
                }
            }

            // Reached when a sub-group was found or just created; the component becomes a
            // description titled by getComponentTitleText.
            if (hwResourceGroup != null)
            {
                CabinetTestDescription testDescription = new CabinetTestDescription(getComponentTitleText(testComponent, hwResourceUnit));
                hwResourceGroup.addTest(testDescription);
                myTestDescriptionMap.put(testType + testResource + testComponent, testDescription);
            }
        }

        // The estimate is stored before listeners are told, so getEstimatedTestDuration already
        // returns it during testDataChanged.
        myEstimatedTestDuration = duration;
        fireTestDataChanged(duration);
        fireStatusChanged(new CabinetTestsStatusEvent(this, 0, myFailed, myPassed, myUntested));
        
        StaticInfo.addEvent("CabinetTestsStartOk_Event", null, false);
    }

    /**
     * Return true if test type is invalid.
     * By default false.
     * @param testType
     * @return true if test type is invalid
     */
    protected boolean isInvalidTestType(String testType)
    {
        return false;
    }

    public void testStartFailed(int failReason)
    {
        // The check makes this act only when the running flag is set, so a failure while no run is
        // marked as running is ignored.
        if (isTestRunning) 
        {
            isTestRunning = false;
            
            final CabinetTestsStatusEvent statusEvent = 
                new CabinetTestsStatusEvent(this, 4, myFailed, myPassed, myUntested);
            
            TestsStartError startError = null;
            
            // Maps scenario failure codes to TestsStartError; codes 27, 42 and 85 have their own
            // values and every other code becomes UNEXPECTED_ERROR.
            switch (failReason)
            {
                case 27:
                {
                    startError = TestsStartError.ALREADY_RUNNING;
                    break;
                }
                case 42:
                {
                    startError = TestsStartError.PARAMETER_MISMATCH;
                    break;
                }
                case 85:
                {
                    startError = TestsStartError.SNAPSHOT;
                    break;
                }
                // Shows the unauthorized-operation dialog and, having no break, falls into
                // default, so the event still reports UNEXPECTED_ERROR.
                case 117: 
                {
                    StaticDialogs.showUnauthorizedOperationError();
                }
                default:
                {
                    startError = TestsStartError.UNEXPECTED_ERROR;
                    break;
                }
            }
            
            statusEvent.addParameter("TestsStartError", startError);
            myLogger.error("testStartFailed: " + startError);
            
            fireStatusChanged(statusEvent);
            // Listeners are notified before the reset, so they see the counters as they stood when
            // the start failed.
            resetTestData();
            
            StaticInfo.addEvent("CabinetTestsStartFailed_Event", null, false);
        }    
    }
    
    public void testStopped(int status)
    {
        // On 34 the partial results are kept and unreported tests are marked untested; any other
        // status resets all run data after notifying listeners.
        if (status == 34)
        {
            writeNotTestedResults();
            fireStatusChanged(new CabinetTestsStatusEvent(this, 2, myFailed, myPassed, myUntested));            
            StaticInfo.addEvent("CabinetTestsStopOk_Event", null, false);            
            myLogger.debug("testStopped: tests stopped successfully");
        }
        else
        {            
            fireStatusChanged(new CabinetTestsStatusEvent(this, 5, myFailed, myPassed, myUntested));
            resetTestData();            
            StaticInfo.addEvent("CabinetTestsStopFailed_Event", null, false);
            myLogger.error("testStopped: test stop failed: status = " + status);
        }

        // Called on both paths, so a related active-test entry is informed whatever the stop
        // status was.
        notifyStoppedToActiveTest(status );
    }

    private void notifyStoppedToActiveTest(int status ) 
    {
        // Does nothing if the active-test action is not registered; a missing model is only
        // logged.
        ActiveTestAction at = ActionRegistryAccess.getBTSAction(ActiveTestAction.class);
        if(at!=null) {
            ActiveTestsModel model = (ActiveTestsModel) at.getExecutable().getModel();
            if (model!=null) {            
                for(Object activeTest : model.getActiveTests()) {                
                    BtsTest test = (BtsTest) activeTest;
                    // Only the first active test of type "cabinetTest" is notified; the return
                    // ends the search after it.
                    if(test.getTestType().equals("cabinetTest")) {
                            myLogger.debug("Found:"+test.getSequenceNumber());                            
                            int statusTest=1;
                            // Stop status 34 maps to 1, 39 to 2, and any other value to 3 before
                            // being passed on.
                            switch(status) {
                            case 34:
                                statusTest=1;
                                break;
                            case 39:
                                statusTest=2;
                                break;
                            default:
                                statusTest=3;                                                            
                            }
                            at.getExecutable().notifyTestStopped(test, statusTest);
                            return;
                        }
                }
            } else {
                myLogger.warn("Model is null");
            }
        }
    }

    protected void fireStatusChanged(CabinetTestsStatusEvent statusEvent)
    {
        // Delivery runs on the calling thread in registration order, over a snapshot of the list.
        for (Iterator<CabinetTestsStatusListener> it = myStatusListenerList.iterator(); it.hasNext(); )
        {
            (it.next()).statusChanged(statusEvent);
        }
    }

    protected void fireTestDataChanged(long estimatedTestDuration)
    {
        for (Iterator<CabinetTestsModelListener> it = myListenerList.iterator(); it.hasNext(); )
        {
            (it.next()).testDataChanged(myTestTypeMap, estimatedTestDuration);
        }
    }
    
    protected void fireTestUpdated(CabinetTestDescription test, CabinetTestGroup testTypeGroup)
    {
        for (Iterator<CabinetTestsModelListener> it = myListenerList.iterator(); it.hasNext(); )
        {
            (it.next()).testUpdated(test, testTypeGroup);
        }
    }
    
    protected void setResultParameters(CabinetTestsStatusEvent event)
    {
        // Unlike testFinished, this attaches a HashMap copy of the groups, so listeners get a
        // separate map without the insertion order of myTestTypeMap.
        if (event != null)
        {
            event.addParameter("Test results", myHWResourceList);
            
            Map<String, CabinetTestGroup> testTypeMap = new HashMap<String, CabinetTestGroup>();        
            for (String key : myTestTypeMap.keySet())
            {
                testTypeMap.put(key, myTestTypeMap.get(key));
            }
            event.addParameter("TestTypeMap", testTypeMap);   
        }
    }
    
    protected String getComponentTitleText(String text, UnitModel unitModel)
    {
        String componentText = text;
        
        // keep only the part after the component separator
        int startIndex = componentText.indexOf(COMPONENT_SEPARATOR_STRING);
        if (startIndex != -1)
        {
            componentText=componentText.substring(startIndex+1);
        }

        // For a radio unit, any text containing "DL" or "UL" is replaced by the localized downlink
        // or uplink text, and "DL" is checked first.
        if ((unitModel != null) && unitModel.isRadioModel(unitModel.getType()))
        {
            if (componentText.indexOf("DL") > -1)
            {
                componentText = myRB.getString("CabinetTests.ComponentDownlink_Text");
            }
            else if (componentText.indexOf("UL") > -1)
            {
                componentText = myRB.getString("CabinetTests.ComponentUplink_Text");
            }
        }
        // Without a unit model the text after the separator is returned as it is.
        if(unitModel != null)
        {
         // resolve component texts
           
                char[] componentChars = componentText.toCharArray();
                // Splits the text into all non-digit characters (type) and all digits (number)
                // wherever they occur, e.g. "AB12" gives type "AB" and number "12", and "A1B2"
                // also gives "AB" and "12".
                StringBuilder typeStringBuilder = new StringBuilder();
                StringBuilder numberStringBuilder = new StringBuilder();
                for (char componentChar : componentChars)
                {
                    if (Character.isDigit(componentChar))
                    {
                        numberStringBuilder.append(componentChar);
                    }
                    else 
                    {
                        typeStringBuilder.append(componentChar);
                    }
                }

                String unitType = typeStringBuilder.toString();
                String unitNumber = numberStringBuilder.toString();

                // Searches the unit's contained units depth-first; an empty number matches the
                // first unit of that type.
                Unit subUnit = getComponentUnit(unitType, unitNumber, unitModel.getCoreEditableModel());
                if (subUnit != null)
                {
                	String uType = "";
                	// Tilt units get the RET title and MHA units the MHA title; RAE units are
                	// shown as "RAS " plus number, others as their unit type plus number.
                	if(subUnit.getUnitType().indexOf(TILT) > -1){
                	    return buildTiltComponentText(subUnit);
                	} else if (subUnit.getUnitType().indexOf(HWConstants.RAE) > -1){
                		uType = "RAS ";
                	} else if (subUnit.getUnitType().indexOf(HWConstants.MHA) > -1){
                	    return buildMHAComponentTextTitle(subUnit);
                	} else {
                		uType = subUnit.getUnitType();
                	}
                    return uType + subUnit.getNumber();
                }
                else if (TILT.equals(unitType))
                {
                    // No sub-unit was found but the type is the tilt type, so the RET prefix is
                    // used with the parsed digits.
                    componentText = RET + unitNumber;
                }
            
        }

        return componentText;
    }

    private String buildMHAComponentTextTitle(Unit subUnit) 
    {
        
        
        String result = "";
        
        String mhaType =  subUnit.getCustomAttributeValue("mhaType");
        String mhaVariant = subUnit.getCustomAttributeValue("mhaVariant");

        // Since && binds tighter than ||, the first test is true when both attributes are unknown
        // or both are null, giving the unit type; if only one is unknown or null the unit name is
        // used; otherwise type and variant are joined.
        if("Coreasset_Unknown".equals(mhaType) && "Coreasset_Unknown".equals(mhaVariant)||(mhaType == null && mhaVariant == null)) {
            result = subUnit.getUnitType();
        } else if("Coreasset_Unknown".equals(mhaType) || "Coreasset_Unknown".equals(mhaVariant) || (mhaType == null||mhaVariant == null)) {
                result = subUnit.getUnitName();
        } else {
            result = mhaType+mhaVariant;            
        }
        // The unit number is always appended after a space, e.g. type "A", variant "B", number 2
        // gives "A" + "B" + " 2" = "AB 2".
        result+= " "+subUnit.getNumber();
        return result;
    }

    private String buildTiltComponentText(Unit subUnit) 
    {
        String retUnitDeviceType = subUnit.getCustomAttributeValue("retDeviceType");
        String retUnitId = subUnit.getCustomAttributeValue("retAntUnitNumber");
        // Only a multi-antenna device with a known antenna-unit number uses the formatted text
        // with both the unit number and that id; every other tilt unit gets the localized tilt
        // name plus its number.
        if(retUnitDeviceType != null && retUnitId != null && "MultiAntennaDevice".equalsIgnoreCase(retUnitDeviceType) &&
                !"Coreasset_Unknown".equals(retUnitId)) 
        {
            return MessageFormat.format(myRB.getString("RetProperties.RETSubUnitTab_Text"), subUnit.getNumber(), retUnitId);
        }    
        return myRB.getString("SiteInfo.HWVersion_Tilt_Name") + " " + subUnit.getNumber();
    }
    
    protected String getHwResourceTitleText(String hwResourceText)
    {
        String hwResourceTitleText = null;

        // A null resource gives a null title. SYSTEM+"2" is checked before the general SYSTEM
        // prefix, so extension resources get the Ext text; other SYSTEM resources get System.
        if (hwResourceText == null)
        {
            hwResourceTitleText = null;
        }
        else if (hwResourceText.equals(HWConstants.SYSTEM + "1"))
        {
            hwResourceTitleText = myRB.getString("CabinetTests.HwResource_System_Text");
        }
        else if (hwResourceText.startsWith(HWConstants.SYSTEM + "2"))
        {
            hwResourceTitleText = myRB.getString("CabinetTests.HwResource_Ext_Text");
        }
        else if (hwResourceText.startsWith(HWConstants.SYSTEM))
        {
            hwResourceTitleText = myRB.getString("CabinetTests.HwResource_System_Text");
        }
        else if (hwResourceText.startsWith(HWConstants.RADIO_COMMISSIONG_TYPE))
        {
            hwResourceTitleText = myRB.getString("CabinetTests.HwResource_Radio_Text");
        }
        else
        {
            hwResourceTitleText = hwResourceText;
        }

        return hwResourceTitleText;
    }

    protected UnitModel getHwResourceUnit(String hwResourceText)
    {
        // Digits and underscores go to the number, everything else to the type, e.g. "XY1_2" gives
        // type "XY" and number "1_2".
        char[] hwResourceChars = hwResourceText.toCharArray();
        StringBuilder typeStringBuilder = new StringBuilder();
        StringBuilder numberStringBuilder = new StringBuilder();
        for (char hwResourceChar : hwResourceChars)
        {
            if (Character.isDigit(hwResourceChar) || (hwResourceChar == '_'))
            {
                numberStringBuilder.append(hwResourceChar);
            }
            else 
            {
                typeStringBuilder.append(hwResourceChar);
            }
        }

        String unitType = typeStringBuilder.toString();
        String unitNumber = numberStringBuilder.toString();
        
        // Searches only the cabinet's unit models and returns the first whose type matches and
        // whose number matches.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel siteModel = hwService.getSiteModel(AbstractSiteModel.class);
        for (UnitModel unitModel : siteModel.getCabinet().getUnitModels())
        {
            if (unitModel.getType().equals(unitType))
            {
                // RF models are first compared by their underscore-joined identifier, which is how
                // a number like "1_2" can match; if that fails, the plain unit number is tried
                // next.
                if ((unitModel instanceof RFModel) && unitNumber.equals(((RFModel)unitModel).getIdentifier("_")))
                {
                    return unitModel;
                }
                if (unitNumber.equals("" + unitModel.getNumber()))
                {
                    return unitModel;
                }
            }
        }
        
        return null;
    }
    
    protected String getHwResourceValueText(String hwResourceText, UnitModel unitModel)
    {
        if (unitModel != null)
        {
            // The unit's instance name is preferred; the raw resource text is only used when no
            // unit was found.
            return unitModel.getInstanceName();
        }
        return hwResourceText;
    }
    
    protected boolean getStartResponse()
    {
        return myStartResponse;
    }
    
    protected String getTestTypeTitleText(String testType)
    {
        String testTypeTitleText = testType;
        // "ethTest" is matched case-sensitively, the other two types case-insensitively; unknown
        // types keep their raw key as the title.
        if ("ethTest".equals(testType)) 
        {
            testTypeTitleText = myRB.getString("CabinetTestsView.EthernetTest_Text");
        }
        else if (ANTENNA_COMMUNICATION_TYPE.equalsIgnoreCase(testType)) 
        {
            testTypeTitleText = myRB.getString("CabinetTestsView.AntComm_Text");
        }
        else if (TILT_EXERCISE.equalsIgnoreCase(testType)) 
        {
            testTypeTitleText = myRB.getString("CabinetTestsView.AntTiltExerc_Text"); 
        }

        return testTypeTitleText;
    }
    
    protected boolean isShowUserConfirmation()
    {
        return myShowUserConfirmation;
    }

    /**
     * Remove obj change listeners.
     */
    protected void removeObjChangeListeners()
    {
        
    }
    
    protected void setShowUserConfirmation(boolean showUserConfirmation)
    {
        myShowUserConfirmation = showUserConfirmation;
    }
    
    protected void setStartResponse(boolean response)
    {
        myStartResponse = response;
    }
    
    protected void  writeNotTestedResults()
    {
            // Marks every description that got no result as untested, except keys containing the
            // tilt-exercise or antenna-communication type, which keep their current status.
            Set keyset = myTestDescriptionMap.keySet();
            Iterator iter = keyset.iterator();
            while (iter.hasNext())
            {
                String desc = (String)iter.next();
                
                if (!reportedTests.contains(desc) && isCanBeSetToNotTested(desc))
                {
                    CabinetTestDescription testDescription = myTestDescriptionMap.get(desc);
                    testDescription.setStatus(CabinetTestDescription.CabinetTestStatus.UNTESTED);
                    
                    // The counters are not changed here, so the event repeats the current totals
                    // while the listener update carries the new status and a null group.
                    fireStatusChanged(new CabinetTestsStatusEvent(this, 1, myFailed, myPassed, myUntested));
                    fireTestUpdated(testDescription, null);
                }
            }
    }

    /**
     * Return true if this desc can be set to not tested status.
     * By default all except antenna communication and tilt exercise tests.
     * @param desc
     * @return true if this desc can be set to not tested
     */
    protected boolean isCanBeSetToNotTested(String desc) 
    {        
        return (desc.indexOf(TILT_EXERCISE) == -1) && (desc.indexOf(ANTENNA_COMMUNICATION_TYPE) == -1);
    }

    /**
     * Return true if all tests has been reported.
     * @return true if all tests has been reported
     */
    protected boolean isAllTestResultsReported()
    {
        // Compares counts only, so it depends on each description key being reported once.
        return reportedTests.size() == myTestDescriptionMap.size();
    }

    private Unit getComponentUnit(String unitType, String unitNumber, Unit unit)
    {
        // A null unit ends that branch of the recursion, so a model without an editable unit gives
        // no match.
        if (unit != null)
        {
            Collection<Unit> units = unit.getContainedUnits();
            for (Unit subUnit : units)
            {
                // A unit that does not match is searched recursively, so a deeper match under an
                // earlier sibling wins over a later sibling.
                if (subUnit.getUnitType().equals(unitType) && 
                    (unitNumber.equals("" + subUnit.getNumber()) ||
                     ("".equals(unitNumber))))
                {                    
                    return subUnit;
                }
                else
                {
                    Unit temp = getComponentUnit(unitType, unitNumber, subUnit);
                    if (temp != null)
                    {
                        return temp;
                    }
                }
            }
        }
        
        return null;
    }
        
    private String getPrintHeader()
    {
        // Header arguments: {0} is the site's instance name and {1} is the current time in the
        // short timestamp format.
        Object[] printHeaderArguments =  { getSiteName(), RESULTS_DATE_FORMAT.format(new Date()) };
        String printHeader = myRB.getString("CabinetTestResultsPrint_Header");
        return MessageFormat.format(printHeader, printHeaderArguments);
    }
    
    private PrintWriter getResultsFileWriter(String resultsFileName, boolean append)
    {
        File resultsFile = new File(resultsFileName);
        PrintWriter resultsFileWriter = null;
        try
        {
            // FileWriter opens in append or truncate mode depending on the flag; an IOException is
            // logged and a null writer is returned.
            resultsFileWriter = new PrintWriter(new FileWriter(resultsFile, append));    
        }
        catch (IOException e)
        {
            myLogger.error("Can't create Cabinet Tests Results File");
            myLogger.error(e);
        }
        
        return resultsFileWriter;
    }
    
    private String getSaveHeader()
    {
        Object[] saveHeaderArguments =  { getSiteName(), RESULTS_DATE_FORMAT.format(new Date()) };
        String saveHeader = myRB.getString("CabinetTestResultsSave_Header");
        return MessageFormat.format(saveHeader, saveHeaderArguments);
    }
    
    private String getSiteName()
    {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // The site name comes from the hardware model service, so the headers show whatever
        // instance name the site model holds when printing or saving.
        return hwService.getSiteModel(SiteModel.class).getInstanceName();
    }

    /** Writes separator line to given PrinterWriter
     * @param testResultsWriter given PrinterWriter
     */
    private void writeSeparatorLine(PrintWriter testResultsWriter)
    {
        // Writes exactly 72 '=' characters and then ends the line.
        for (int index = 0; index < 72; index++)
        {
            testResultsWriter.print("=");
        }
        testResultsWriter.println();
    }
    public int  getSiteTestStatus()
    {
        return myTestStatus;
    }
    public void setSiteTestStatus(int status)
    {
         // Example: from 3/3, setting 1 gives current 1 and previous 3; then setting 2 gives
         // current 2 and previous 1.
         myPrevTestStatus = myTestStatus;
         myTestStatus = status;
    }
    
    public int getPreviousSiteTestStatus() 
    {
        return myPrevTestStatus;
        
    }
}
