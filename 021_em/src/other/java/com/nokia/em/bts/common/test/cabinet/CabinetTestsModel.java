package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Cabinet tests model class
 * This class holds all data & logic related to cabinet tests
 * 
 */
public class CabinetTestsModel implements CabinetTestListener, CabinetTestDefinitions {
	// Display prefixes used for tilt (RET) and RAS units in the UI
	public static final String RET = "RET ";
	public static final String RAS = "RAS ";
	
	// Default value when some property can't be defined for one reason or another
	protected static final String UNKNOWN = "Unknown"; 

	// Tilt component's string type
	protected static final String TILT = HWConstants.TILT;

	// Date format object for results
	private static final SimpleDateFormat RESULTS_DATE_FORMAT = new SimpleDateFormat();
	
	// Variable containing the tests duration in a test run
	private static final int DEFAULT_DURATION = 0;

	// Variable containing the amount of packets sent to antenna
	private static final int DEFAULT_ANTENNA_PACK_AMOUNT = 50;

	// Variable containing the limit for packets sent successfully to antenna for a test to be determined as PASSED
	// The limit is given in promilles of successfully sent packets
	private static final int DEFAULT_ANTENNA_SUCCESS_LIMIT_PROMILLE = 950;

	// Variable containing the amount of consecutive failures to send packets to antenna
	private static final int DEFAULT_ANTENNA_MAX_CONSECUTIVE_FAILURES = 10;

	// Variable containing the amount of ethernet packages sent in a normal test
	private static final int DEFAULT_NORMAL_TEST_ETHERNET_PACK_AMOUNT = 1000;
	
	// Variable containing the amount of ethernet packages sent in a long test
	private static final int DEFAULT_LONG_TEST_ETHERNET_PACK_AMOUNT = 10000;

	// Variable containing the size of each ethernet packet
	private static final int DEFAULT_ETHERNET_PACK_SIZE = 1480;

	// Variable containing the interval between sending ethernet packs
	private static final int DEFAULT_ETHERNET_PACK_INTERVAL = 100;
	
	// Variable containing the limit for ethernet packets handled successfully for a test to be determined as PASSED
	// The limit is given in promilles of successfully handled packets
	private static final int DEFAULT_ETHERNET_SUCCESS_LIMIT_PROMILLE = 990;

	/**
	 * Separator (/) used in some component names
	 */
	private static final String COMPONENT_SEPARATOR_STRING = "/";

	// List of reported test keys
	protected List<String> reportedTests = new ArrayList<String>();
	
	// Tests description objects map 
	protected Map<String, CabinetTestDescription> myTestDescriptionMap = new HashMap<String, CabinetTestDescription>();

	// Main nodes containing hw resource groups
	protected Map<String, CabinetTestGroup> myTestTypeMap = new HashMap<String, CabinetTestGroup>();

	protected int myEstimatedTestDuration = -1;
	protected int myFailed;
	protected int myPassed;
	protected int myUntested;
	
	// List of Cabinet Test objects which have been reported during test
	protected List<CabinetTest> myHWResourceList = new ArrayList<CabinetTest>();

	protected Logger myLogger;
	protected PSettings mySettings;
	
	private ResourceBundle myRB;

		
	// true if the tests start response has been received
	private boolean myStartResponse = false;
		
	// variable to hold the state for confirmation message showing
	private boolean myShowUserConfirmation = true;

	// Variable to hold the state for testing run's result
	private boolean myIsFailed = false;

	// Scenario of cabinet tests
	private CabinetTestScenario myTestsScenario;
				
	// List for the model change listeners
	private List<CabinetTestsModelListener> myListenerList = new CopyOnWriteArrayList<CabinetTestsModelListener>();
	
	// List for the status model change listeners
	private List<CabinetTestsStatusListener> myStatusListenerList = new CopyOnWriteArrayList<CabinetTestsStatusListener>();
	
	private boolean isTestRunning;

	// enumerated values for different test length options
	public enum TestLength { LONG, NORMAL};
	
	/**
	 * Constructor of the model, initializes necessary resources.
	 */
	public CabinetTestsModel() {
		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(getClass());
		mySettings = TestUtils.getInstance().getSettings();
	}

	/**
	 * Registers observer of the cabinet tests model
	 * 
	 * @param listener
	 */
	public void addModelListener(CabinetTestsModelListener listener) {
		CabinetTestsModelListener observer = CoreUtils.spinOver(listener);
		myListenerList.add(observer);
		}
	
	/**
	 * Registers new status listener
	 * 
	 * @param listener
	 */
	public void addTestsStatusListener(CabinetTestsStatusListener listener) {
		myStatusListenerList.add(CoreUtils.spinOver(listener));
		}
		
	public void childAdded(int index, int count) {
		}

	// getter methods
	public int getEstimatedTestDuration() {
		return myEstimatedTestDuration;
		}
	public int getFailed() {
		return myFailed;
		}
	public int getPassed() {
		return myPassed;
		}
	public Map getTestTypeMap() {
		return myTestTypeMap;
		}
	public int getUntested() {
		return myUntested;
		}

	/**
	 * Print (printer) results of a group
	 * 
	 * @param group
	 */
	public void printGroupResults(CabinetTestGroup group) {
		String header = getPrintHeader();
		String text = CabinetTestsUtil.generateGroupResultsText(group);
		new CabinetTestResultsPrinter(header, text);
		}

	/**
	 * Print (printer) test results
	 */
	public void printResults() {
		String header = getPrintHeader();
		String text = CabinetTestsUtil.generateResultsText(myTestTypeMap.values()); 
		new CabinetTestResultsPrinter(header, text);
		}
				
	/**
	 * Print (printer) test result summary
	 */
	public void printResultsSummary() {
		String header = getPrintHeader();
		String text = CabinetTestsUtil.generateResultsSummaryText(myTestTypeMap.values());
		new CabinetTestResultsPrinter(header, text);
		}

	/**
	 * Unregisters observer of the cabinet tests model
	 * 
	 * @param listener
	 */
	public void removeModelListener(CabinetTestsModelListener listener) {
		myListenerList.remove(listener);
		}
			
	/**
	 * Removes a status listener from the model
	 * 
	 * @param listener
	 */
	public void removeTestsStatusListener(CabinetTestsStatusListener listener) {
		myStatusListenerList.remove(CoreUtils.spinOver(listener));
		}

	/**
	 * Resets test data model object
	 */
	public void resetTestData() {
		myTestsScenario = null;
		myEstimatedTestDuration = -1;
		myUntested = 0;
		myPassed = 0;
		myFailed = 0;
		}

	/**
	 * Saves results of a group to a file
	 * 
	 * @param fileName
	 * @param append
	 * @param group
	 */
	public void saveGroupResults(String fileName, boolean append, CabinetTestGroup group) {
		PrintWriter resultsFileWriter = getResultsFileWriter(fileName, append);
		if (resultsFileWriter != null) {
			writeSeparatorLine(resultsFileWriter);
			resultsFileWriter.println(getSaveHeader());
			writeSeparatorLine(resultsFileWriter);
			resultsFileWriter.println();
			resultsFileWriter.println(CabinetTestsUtil.generateGroupResultsText(group));
			resultsFileWriter.close();
			}
		}

	/**
	 * Saves test results to a file
	 * 
	 * @param fileName
	 * @param append
	 */
	public void saveResults(String fileName, boolean append) {
		PrintWriter resultsFileWriter = getResultsFileWriter(fileName, append);
		if (resultsFileWriter != null) {
			writeSeparatorLine(resultsFileWriter);
			resultsFileWriter.println(getSaveHeader());
			writeSeparatorLine(resultsFileWriter);
			resultsFileWriter.println();
			resultsFileWriter.println(CabinetTestsUtil.generateResultsText(myTestTypeMap.values()));
			resultsFileWriter.close();
			}
		}
			
	/**
	 * Saves test result summary to a file
	 * 
	 * @param fileName
	 * @param append
	 */
	public void saveResultsSummary(String fileName, boolean append) {
		PrintWriter resultsFileWriter = getResultsFileWriter(fileName, append);
		if (resultsFileWriter != null) {
			writeSeparatorLine(resultsFileWriter);
			resultsFileWriter.println(getSaveHeader());
			writeSeparatorLine(resultsFileWriter);
			resultsFileWriter.println();
			resultsFileWriter.println(CabinetTestsUtil.generateResultsSummaryText(myTestTypeMap.values()));
			resultsFileWriter.close();
			}
		}

	// setter methods 
	public void setFailed(int failed) {
		myFailed = failed;
		}
	public void setPassed(int passed) {
		myPassed = passed;
		}
	public void setUntested(int untested) {
		myUntested = untested;
		}

	/**
	 * Retrieves the interval between consecutive Ethernet packet sending
	 * 
	 * @return the interval between consecutive Ethernet packet sending
	 */
	public int getEthernetPackInterval() {
		int ethPackInterval = mySettings.get("CabinetTestsEthernetPackInterval", DEFAULT_ETHERNET_PACK_INTERVAL);
		return ethPackInterval;
		}

	/**
	 * Starts cabinet tests
	 * 
	 * @param testLength
	 * @param enticeUser
	 */
	public void startTests(TestLength testLength, boolean enticeUser) {
		// Reset model data
		myHWResourceList.clear();
		reportedTests.clear();
		myTestDescriptionMap.clear();
		myTestTypeMap.clear();

		// Retrieve settings values
		int tempDuration = mySettings.get("CabinetTestsDuration", DEFAULT_DURATION);
		int tempAntennaPackAmount = mySettings.get("CabinetTestsAntennaPackAmount", DEFAULT_ANTENNA_PACK_AMOUNT);
		// Success limits are in promilles, so the default 950 means 47 of 50 antenna packets (940)
		// falls short, while 48 (960) passes.
		int tempAntennaSuccessLimitPromille = mySettings.get("CabinetTestsAntennaSuccessLimitPromille", DEFAULT_ANTENNA_SUCCESS_LIMIT_PROMILLE);
		int tempAntennaMaxConsecutiveFailures = mySettings.get("CabinetTestsAntennaMaxConsecutiveFailures", DEFAULT_ANTENNA_MAX_CONSECUTIVE_FAILURES);
		// Only the Ethernet packet amount depends on test length: NORMAL defaults to 1000 packets
		// and LONG to 10000; each setting key falls back to its default constant.
		int tempEthernetPackAmount = (testLength.equals(TestLength.NORMAL)) ? mySettings.get("CabinetTestsNormalTestEthernetPackAmount", DEFAULT_NORMAL_TEST_ETHERNET_PACK_AMOUNT) 
				: mySettings.get("CabinetTestsLongTestEthernetPackAmount", DEFAULT_LONG_TEST_ETHERNET_PACK_AMOUNT);
		int tempEthernetPackSize = mySettings.get("CabinetTestsEthernetPackSize", DEFAULT_ETHERNET_PACK_SIZE);
		int tempEthernetPackInterval = getEthernetPackInterval();
		int tempEthernetSuccessLimitPromille = mySettings.get("CabinetTestsEthernetSuccessLimitPromille", DEFAULT_ETHERNET_SUCCESS_LIMIT_PROMILLE);

		// Create the scenario to perform tests and execute it
		myTestsScenario = (CabinetTestScenario)ManagerBundle.getScenarioManager().getCabinetTestScenario(this,
				tempDuration, enticeUser, 
				tempAntennaPackAmount, tempAntennaSuccessLimitPromille, tempAntennaMaxConsecutiveFailures,
				tempEthernetPackAmount, tempEthernetPackSize, tempEthernetPackInterval, tempEthernetSuccessLimitPromille
				);
		// The scenario answers through this listener's testStarted, testStartFailed, testReported,
		// testStopped and testFinished callbacks.
		myTestsScenario.execute();
		myLogger.debug("startTests: tests start request send");
		}

	/**
	 * Stops currently running cabinet tests
	 */
	public void stoTests() {
		// Requires a prior startTests, since myTestsScenario is null before it and again after
		// resetTestData.
		myTestsScenario.abort();
		myLogger.debug("stoTests: tests stop request send");
		}

	/**
	 * Sets the failed state of the test run
	 * 
	 * @param isFailed
	 */
	void setIsFailed(boolean isFailed) {
		myIsFailed = isFailed;
		}
	
	/**
	 * Returns the failed state of the test run
	 * 
	 * @return
	 */
	boolean isFailed() {
		return myIsFailed;
		}
	
	void setTestRunningState(boolean isTestRunning) {
	   this.isTestRunning = isTestRunning;
    }
	
   public boolean isTestRunning()
   {
      return isTestRunning;
   }

	// <implementation of CabinetTestListener>
	/**
	 * Implementation of @see CabinetTestListener
	 * 
	 */
	public void testFinished(int status) {
	   // Untested entries are written before the final status event so listeners get complete
	   // results with it.
	   isTestRunning = false;
		// If all tests weren't reported they still need to be written
		setShowUserConfirmation(true);
		writeNotTestedResults();
		// Status event codes used in this class: 0 started, 1 test reported, 2 stopped, 3
		// finished, 4 start failed, 5 stop failed.
		CabinetTestsStatusEvent statusEvent = new CabinetTestsStatusEvent(this, 3, myFailed, myPassed, myUntested);
		statusEvent.addParameter("Test results", myHWResourceList);
		statusEvent.addParameter("TestTypeMap", myTestTypeMap);
		fireStatusChanged(statusEvent);
		StaticInfo.addEvent("CabinetTestsCompleted_Event", null, false);
		myLogger.debug("testFinished: tests finished");
		}

	/**
	 * Implementation of @see CabinetTestListener
	 * 
	 */
	public void testReported(CabinetTest cabinetTest) {
		// The key is test type + hw resource + component concatenated with no separator, and must
		// match the key built in testStarted exactly; a report whose key was never registered
		// there is ignored and counts toward nothing.
		String hwResourceKey = cabinetTest.getCabTestType() + cabinetTest.getHwResource() + cabinetTest.getComponent();
		CabinetTestDescription ctd = myTestDescriptionMap.get(hwResourceKey);
		if (ctd == null) {
			return;
			}

		myHWResourceList.add(cabinetTest);
		
		int testVerdict = cabinetTest.getTestVerdict();
		// Verdicts 0 and 1 both count as passed, 2 as failed and 3 as untested; any other value is
		// still recorded in myHWResourceList and reportedTests but changes no counter or status.
		switch (testVerdict) {
			case 0:
				myPassed++;
				ctd.setStatus(CabinetTestDescription.CabinetTestStatus.PASS);
				break;
			case 1:
				myPassed++;
				ctd.setStatus(CabinetTestDescription.CabinetTestStatus.PASS);
				break;
			case 2:
				myFailed++;
				ctd.setStatus(CabinetTestDescription.CabinetTestStatus.FAIL);
				break;
			case 3:
				myUntested++;
				ctd.setStatus(CabinetTestDescription.CabinetTestStatus.UNTESTED);
				break;
			default:
				break;
			}
		// A test reported twice is added to reportedTests twice and counted twice, which can make
		// isAllTestResultsReported compare unequal sizes.
		reportedTests.add(hwResourceKey);
		fireStatusChanged(new CabinetTestsStatusEvent(this, 1, myFailed, myPassed, myUntested));
		fireTestUpdated(ctd);
		myLogger.debug("testReported: test " + hwResourceKey + " reported");
		}
	
	/**
	 * Implementation of @see CabinetTestListener
	 * 
	 * Called when test start response received, so when it is successfully started.
	 */
	public void testStarted(int estimatedDuration, List<CabinetTest> cabTestList) {
		myLogger.debug("testStarted: tests start response got");
		setStartResponse(true);
		for (CabinetTest cabinetTest : cabTestList) {
			String cabinetTestType = cabinetTest.getCabTestType();
			String component = cabinetTest.getComponent();
			String hwResource = cabinetTest.getHwResource();
			
			// Retrieve unit for hw resource
			UnitModel unitModel = getHwResourceUnit(hwResource);
			// Resources that match no unit in the site's cabinet get no group and no description,
			// so any report for them is dropped by testReported.
			if (unitModel == null) { continue; }

			CabinetTestGroup testTypeGroup = myTestTypeMap.get(cabinetTestType);
			if (testTypeGroup == null) {
				String label = getTestTypeTitleText(cabinetTestType);
				testTypeGroup = new CabinetTestGroup(label);
				myTestTypeMap.put(cabinetTestType, testTypeGroup);
				}

			// Check if required group already exists
			String hwResourceTitle = getHwResourceTitleText(hwResource);
			String hwResourceValue = getHwResourceValueText(hwResource, unitModel);
			CabinetTestGroup hwResourceGroup = testTypeGroup.getSubGroup(hwResourceTitle, hwResourceValue);
			
			if (hwResourceGroup == null) {
				// Create a subgroup for a separate component, otherwise the hw resource itself is the test
				if (component != null && !component.equals("") && !component.equals(hwResource)) {
					hwResourceGroup = new CabinetTestGroup(hwResourceTitle, hwResourceValue);
					testTypeGroup.addSubGroup(hwResourceGroup);
					}
				else {
					CabinetTestDescription description = new CabinetTestDescription(hwResourceTitle);
					testTypeGroup.addTest(description);
					// Stored under the same concatenated key that testReported rebuilds; a null
					// component becomes the text "null" in the key.
					myTestDescriptionMap.put(cabinetTestType + hwResource + component, description);
					}
				}
			
			// Group was either created or it still exists, add description
			if (hwResourceGroup != null) {
				CabinetTestDescription description = new CabinetTestDescription(getComponentTitleText(component, unitModel));
				hwResourceGroup.addTest(description);
				myTestDescriptionMap.put(cabinetTestType + hwResource + component, description);
				}

			}
		// The estimated duration is stored only after the groups are built, so listeners see the
		// full tree together with the new duration.
		myEstimatedTestDuration = estimatedDuration;
		fireTestDataChanged(myEstimatedTestDuration);
		fireStatusChanged(new CabinetTestsStatusEvent(this, 0, myFailed, myPassed, myUntested));
		StaticInfo.addEvent("CabinetTestsStartOk_Event", null, false);
		}
		
	/**
	 * Implementation of @see CabinetTestListener
	 * 
	 * @param errorCode
	 */
	public void testStartFailed(int errorCode) {
		isTestRunning = false;
		CabinetTestsStatusEvent statusEvent = new CabinetTestsStatusEvent(this, 4, myFailed, myPassed, myUntested);
		
		TestsStartError error = null;
		switch (errorCode) {
		// Start error codes reported by the scenario; any other code maps to UNEXPECTED_ERROR.
		case 85:
			// snapshot error
			error = TestsStartError.SNAPSHOT;
			break;
		case 27:
			// test already running
			error = TestsStartError.ALREADY_RUNNING;
			break;
		case 42:
			// parameter mismatch
			error = TestsStartError.PARAMETER_MISMATCH;
			break;
		default:
			// unknown error
			error = TestsStartError.UNEXPECTED_ERROR;
			break;
		}
		statusEvent.addParameter("TestsStartError", error);
		myLogger.error("testStartFailed: " + error);
		fireStatusChanged(statusEvent);
		// Reset happens after listeners are notified, so the event still carries this run's
		// counters.
		resetTestData();
		StaticInfo.addEvent("CabinetTestsStartFailed_Event", null, false);
		}

	/**
	 * Implementation of @see CabinetTestListener
	 * 
	 * @param status
	 */
	public void testStopped(int status) {
		// Only status 34 counts as a successful stop; any other value is handled as a failed stop
		// and the test data is reset.
		if (status == 34) {
			// Test stopped successfully
			writeNotTestedResults();
			fireStatusChanged(new CabinetTestsStatusEvent(this, 2, myFailed, myPassed, myUntested));
			StaticInfo.addEvent("CabinetTestsStopOk_Event", null, false);
			myLogger.debug("testStopped: tests stopped successfully");
			}
		else {
			// Test stop failed
			fireStatusChanged(new CabinetTestsStatusEvent(this, 5, myFailed, myPassed, myUntested));
			CabinetTestScenario runningScenario = myTestsScenario;
			resetTestData();
			myTestsScenario = runningScenario;
			StaticInfo.addEvent("CabinetTestsStopFailed_Event", null, false);
			myLogger.error("testStopped: test stop failed: status = " + status);
			}
		}
	// </implementation of CabinetTestListener>

	/**
	 * Notifies all listeners of status event.
	 * 
	 * @param event
	 */
	protected void fireStatusChanged(CabinetTestsStatusEvent event) {
		for (CabinetTestsStatusListener listener : myStatusListenerList) {
			listener.statusChanged(event);
			}
		}

	/**
	 * Notifies registered test model listeners that test data has changed.
	 */
	protected void fireTestDataChanged(int estimatedTestDuration) {
		for (CabinetTestsModelListener listener : myListenerList) {
			listener.testDataChanged(myTestTypeMap.values(), estimatedTestDuration);
			}
		}

	/**
	 * Notifies registered test model listeners that a test description has been updated.
	 * 
	 * @param testDescription
	 */
	protected void fireTestUpdated(CabinetTestDescription testDescription) {
		for (CabinetTestsModelListener listener : myListenerList) {
			listener.testUpdated(testDescription);
			}
		}
		
	/**
	 * Sets the result parameters for the given event.
	 * 
	 * @param statusEvent
	 */
	protected void setResultParameters(CabinetTestsStatusEvent statusEvent) {
		if (statusEvent != null) {
			statusEvent.addParameter("Test results", myHWResourceList);
			Map map = new HashMap();
			Iterator mapKeys = myTestTypeMap.keySet().iterator();
			while (mapKeys.hasNext()) {
				String mapKey = (String) mapKeys.next();
				map.put(mapKey, myTestTypeMap.get(mapKey));
				}
			statusEvent.addParameter("TestTypeMap", map);
			}
		}

   /**
    * Resolve title text containing component specific information.
    *  
    * @param componentName
    * @param unitModel
    * 
    * @return
    */
	protected String getComponentTitleText(String componentName, UnitModel unitModel) {
		// Remove the first part of component's name if it is separated by a '/'
		int indexOfSeparator = componentName.indexOf(COMPONENT_SEPARATOR_STRING);
		// Only the part after the first "/" is kept, so "A/B/C" becomes "B/C".
		if (indexOfSeparator != -1) {
			componentName = componentName.substring(indexOfSeparator + 1);
			}
			
		// Radio units' components are named by direction (UL or DL)
		if (unitModel != null) {
			if (HWConstants.RADIO.contains(unitModel.getType())) {
				// For radio units a name holding "DL" is checked first, so one holding both "DL"
				// and "UL" is shown as downlink.
				if (componentName.indexOf("DL") > -1) {
					componentName = myRB.getString("CabinetTests.ComponentDownlink_Text");
					}
				else if (componentName.indexOf("UL") > -1) {
					componentName = myRB.getString("CabinetTests.ComponentUplink_Text");
				}
			}
		}
		
      // Resolve the component's unit to build a more descriptive name
		if (unitModel != null) {
			// Split the component's name in two parts
			char[] elements = componentName.toCharArray();
			StringBuilder elementType = new StringBuilder();
			StringBuilder elementNumber = new StringBuilder();
			for (char element : elements) {
				if (Character.isDigit(element)) {
					elementNumber.append(element);
					}
				else {
					elementType.append(element);
					}
				}
			
			// Retrieve the component
			Unit unit = getComponentUnit(elementType.toString(), elementNumber.toString(), unitModel.getCoreEditableModel());
			if (unit != null) {
				// Retrieve the unit's variant to use it in the name
				String unitVariant = unit.getVariant();
				// Requires a non-null variant; the "Unknown" placeholder is dropped so the built
				// name has no filler text.
				if (unitVariant.equalsIgnoreCase(UNKNOWN)) {
					unitVariant = "";
					}
					
				// Tilt and RAS units get a fixed display prefix
				String unitType = "";
				if (unit.getUnitType().indexOf(TILT) > -1) {
					unitType = RET;
					}
				else if (unit.getUnitType().indexOf(HWConstants.RAS) > -1) {
					unitType = RAS;
					}
				else {
					unitType = unit.getUnitType();
					}
				
				// Build component's name as <type> + <variant> + <number>
				componentName = unitType + unitVariant + unit.getNumber();
				}
			}
			
		// Return the component's name
		return componentName;
		}

	/**
	 * Resolve and return title string for resource.
	 *
	 * @param hwResource
	 * 
	 * @return
	 */
	protected String getHwResourceTitleText(String hwResource) {
		// Map known resource prefixes to localized titles
		if (hwResource == null) {
			hwResource = null;
			}
		else if (hwResource.equals(HWConstants.SYSTEM + "1")) {
			hwResource = myRB.getString("CabinetTests.HwResource_System_Text");
			}
		else if (hwResource.startsWith(HWConstants.SYSTEM+2)) {
			// Resources starting with SYSTEM + "2" are extension resources; any other resource
			// starting with SYSTEM falls to the System branch below.
			hwResource = myRB.getString("CabinetTests.HwResource_Ext_Text");
			}
		else if (hwResource.startsWith(HWConstants.SYSTEM)) {
			hwResource = myRB.getString("CabinetTests.HwResource_System_Text");
			}
		
		else if (hwResource.startsWith(HWConstants.RADIO_COMMISSIONG_TYPE)) {
			hwResource = myRB.getString("CabinetTests.HwResource_Radio_Text");
			}

		return hwResource;
		}

	/**
	 * Resolves configuration's unit object from hw resource string identifier
	 * 
	 * @return
	 */
	protected UnitModel getHwResourceUnit(String hwResource) {
		// Split the hw resource's name in two parts
		char[] elements = hwResource.toCharArray();
		StringBuilder elementType = new StringBuilder();
		StringBuilder elementNumber = new StringBuilder();
		for (char element : elements) {
			// Dots are kept with the digits so RF identifiers like "1.2" can match
			// RFModel.getIdentifier("."); other units compare against their plain number.
			if (Character.isDigit(element) || element == '.') {
				elementNumber.append(element);
				}
			else {
				elementType.append(element);
				}
			}
		
		// Iterate through configuration's units in search for matching unit
		BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		SiteModel siteModel = hwModelService.getSiteModel(SiteModel.class);
		for (UnitModel unit : siteModel.getCabinet().getUnitModels()) {
			if (unit.getType().equals(elementType.toString())) {
				// An RF unit whose identifier does not match falls through to the plain number
				// comparison.
				if (unit instanceof RFModel && elementNumber.toString().equals(((RFModel) unit).getIdentifier("."))) {
					return unit;
					}
				else if (elementNumber.toString().equals("" + unit.getNumber())) {
					return unit;
					}
				}
			}
		
		// If no matching unit was found then return null
		return null;
		}

	/**
	 * Resolve and return value string for resource. This is something extra on top
	 * of the resource name and contains information on the resource like the configuration's unit name.
	 * 
	 * @param hwResource
	 * @param unitModel
	 * 
	 * @return
	 */
	protected String getHwResourceValueText(String hwResource, UnitModel unitModel) {
		if (unitModel != null) {
			return unitModel.getUIName();
			}
		else {
			return hwResource;
			}
		}

	/**
	 * Returns boolean telling if start response has been received.
	 * 
	 * @return
	 */
	protected boolean getStartResponse() {
		return myStartResponse; 
		}

	/**
	 * Resolve and return title string for test type.
	 * 
	 * @param testType
	 * 
	 * @return
	 */
	protected String getTestTypeTitleText(String testType) {
		String titleText = testType;		
		if ("ethTest".equals(testType)) {
			titleText = myRB.getString("CabinetTestsView.EthernetTest_Text");
			}
		else if ("antComm".equalsIgnoreCase(testType)) {
			titleText = myRB.getString("CabinetTestsView.AntComm_Text");
			}
		else if ("tiltExerc".equalsIgnoreCase(testType)) {
			titleText = myRB.getString("CabinetTestsView.AntTiltExerc_Text");
			}
		return titleText;
		}

	/**
	 * Returns boolean telling if user confirmation dialog should be shown.
	 * 
	 * @return
	 */
	protected boolean isShowUserConfirmation() {
		return myShowUserConfirmation;
		}

	/**
	 * Removes all registered model objects change listeners
	 * 
	 */
	protected void removeObjChangeListeners() {
		}

	/**
	 * Set boolean to tell if user confirmation dialog should be shown
	 * 
	 * @param showUserConfirmation
	 */
	protected void setShowUserConfirmation(boolean showUserConfirmation) {
		myShowUserConfirmation = showUserConfirmation;
		}

	/**
	 * Sets boolean telling if start response has been received.
	 * 
	 * @param startResponse
	 */
	protected void setStartResponse(boolean startResponse) {
		myStartResponse = startResponse;
		}

	/**
	 * Write not tested results
	 */
	protected void writeNotTestedResults() {
		Iterator reportedItr = myTestDescriptionMap.keySet().iterator();
		// For all test that have not been reported
		while (reportedItr.hasNext()) {
			String key = (String) reportedItr.next();
			// Keys already reported keep their status; the remaining ones are marked UNTESTED
			// without changing myUntested.
			if (reportedTests.contains(key) == false) {
				// antComm and tiltExerc shouldn't be modified
				if ((key.indexOf("tiltExerc") == -1)
					&& (key.indexOf("antComm") == -1)) {
					CabinetTestDescription description = (CabinetTestDescription) myTestDescriptionMap.get(key);
					description.setStatus(CabinetTestDescription.CabinetTestStatus.UNTESTED);
					fireStatusChanged(new CabinetTestsStatusEvent(this, 1, myFailed, myPassed, myUntested));
					fireTestUpdated(description);
					}
				}
			}
		}

	/**
	 * Returns boolean telling if all tests reported.
	 * 
	 * @return
	 */
   protected boolean isAllTestResultsReported() {
   	// Compares counts only, so duplicate reports can make this true or false without every test
   	// being reported.
   	return reportedTests.size() == myTestDescriptionMap.size();
      }

	/**
	 * Finds the unit which is reference to component type and number
	 * 
	 * @param unitType
	 * @param componentNumber
	 * @param parentUnit
	 * 
	 * @return
	 */
	private Unit getComponentUnit(String unitType, String componentNumber, Unit parentUnit) {
		Iterator units;
		if (parentUnit != null) {
			for (units = parentUnit.getContainedUnits().iterator(); units.hasNext();) {
				Unit unit = (Unit)units.next();
				if ( (unit.getUnitType().equals(unitType)) &&
					 ((componentNumber.equals(unit.getNumber() + "")) || (componentNumber.equals("")))) {
					return unit;
					}
				Unit subUnit = getComponentUnit(unitType, componentNumber, unit);
				if (subUnit != null) {
					return subUnit;
					}
				}
			}
		return null;
		}
		
	/**
	 * Returns the text to be printed as header
	 * 
	 * @return
	 */
	private String getPrintHeader() {
		Object[] arguments = new Object[] {getSiteName(), RESULTS_DATE_FORMAT.format(new Date())};
		String header = MessageFormat.format(myRB.getString("CabinetTestResultsPrint_Header"), arguments);
		return header;
		}

	/**
	 * Returns a PrintWriter object pointing to the results file. If for any reason there
	 * is a problem creating the file within the specified path, it returns null.
	 * 
	 * @param filePath
	 * @param fileAppendState
	 * 
	 * @return
	 */
	private PrintWriter getResultsFileWriter(String filePath, boolean fileAppendState) {
		File resultsFile = new File(filePath);
		PrintWriter resultsFileWriter = null;
		
		try {
			// Returns null when the file cannot be opened; every save method skips writing in that
			// case.
			resultsFileWriter = new PrintWriter(new FileWriter(resultsFile, fileAppendState));
			} 
		catch (IOException ioe) {
			myLogger.error("Can't create Cabinet Tests Results File");
			myLogger.error(ioe);
			}

		// Return the object pointing to the file
		return resultsFileWriter;
		}

	/**
	 * Returns save file header string, containing BTS name and current date-time stamp.
	 * 
	 * @return
	 */
	private String getSaveHeader() {
		Object[] arguments = new Object[] { getSiteName(), RESULTS_DATE_FORMAT.format(new Date()) };
		String header = MessageFormat.format(myRB.getString("CabinetTestResultsSave_Header"), arguments);
		return header;
		}

	/**
	 * Returns site (BTS) name.
	 * 
	 * @return
	 */
	private String getSiteName() {
		BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		SiteModel siteModel = hwModelService.getSiteModel(SiteModel.class);
		String siteName = siteModel.getName(); 
		return siteName; 
		}
			
	/**
	 * Writes an separator line to the file.
	 * 
	 * @param resultsFileWriter
	 */
	private void writeSeparatorLine(PrintWriter resultsFileWriter) {
		for (int i = 0; i < 72; i++) {
			resultsFileWriter.print("=");
			}
		resultsFileWriter.println();
		}

	/**
	 * Enumeration describing the different error conditions encountered during test start.
	 * 
	 */
	public enum TestsStartError { ALREADY_RUNNING, PARAMETER_MISMATCH, UNEXPECTED_ERROR, SNAPSHOT; }
}
