/*
 * Runs one LTE test model on a single cell of a base station, either an uplink (RX) bit-error and
 * throughput test or a downlink (TX) test model, chosen by the type argument. run validates the
 * arguments, connects when no connection is passed in, finds the cell and starts a scenario. It
 * then blocks on the listener's monitor three times: until the start callback, for the test
 * duration, and after aborting until the stop callback. SiteTestListener and the timer's
 * TimeOutTask share the flags myTestStarted, myIsTimeOut, myFailReason and myFinished with run and
 * wake it with notify. RX reports are gathered in myRXResults and returned with the rest of the
 * outcome in a TestModelResult.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportAdapter;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Runs an LTE RX or TX test model on a single cell
 */
public class TestModelSingle extends ToolBase { // NOPMD
    
    /**
     * Matched against the type argument case-insensitively by getTestType.
     */
    enum TestType {
        RX, TX
    }
    
    /**
     * Milliseconds (150 s) that run waits for the start callback before TimeOutTask marks the run
     * as timed out.
     */
    private static final int TIME_OUT_FOR_START_RESPONSE = 150 * 1000;
    
	private static final String UL_CARRIER_FREQUENCY = "ULCarrierFrequency"; 
	private static final String ARG_TYPE = "type";
    private static final String ARG_CELL_ID = "cellid";
    private static final String ARG_TEST_MODEL = "testmodel";
    private static final String ARG_PHYSICAL_CELL_ID = "phycellid";
    private static final String ARG_RESOURCE_BLOCK_OFFSET = "offset";
    private static final String ARG_REPORTING_INTERVAL = "interval";
    private static final String ARG_DURATION = "duration";
	private static final String EARFCN_DL = "earfcnDL";
    private static final String EARFCN_UL = "earfcnUL";
    /**
     * Fallback attribute read by getEarfcn when the direction-specific EARFCN attribute is absent.
     */
    private static final String EARFCN = "earfcn";
    
	private String myAddress;
	private TestType myType = null;
	/**
	 * Starts true and is cleared only by a failed start callback, so a start that never answers is
	 * detected through myIsTimeOut instead.
	 */
	private boolean myTestStarted = true;
	private String myFailReason;
	/**
	 * Makes only the first abort callback of a run log the stop outcome.
	 */
	private boolean myFinished = false;
	private TimeOutTask myTimeOutTask;
	private Timer myTimer = new Timer();
	/**
	 * Set from the timer thread by TimeOutTask and read by run after each wait returns.
	 */
	private boolean myIsTimeOut = false;
	private List<RXTestResult> myRXResults = new ArrayList<>();
	
	/**
	 * Returns the per-run flags, fail reason and RX result list to their starting values; the
	 * timer itself is kept.
	 */
	@Override
	protected void reset() {
	    myTestStarted = true;
        myFinished = false;
        myIsTimeOut = false;
        myFailReason = null;
        myRXResults = new ArrayList<>();
    }

    @Override
	public OperationResult run(ConnectionInformation connection, BTSInformation btsInfo, PCmdLineParams args) {
		ConnectionInformation connectionInfo = connection;
		parseCommonParamsFrom(args);
		myAddress = btsInfo.getBTSAddress();
		String username = btsInfo.getUserName();
		String password = btsInfo.getPassword();
		Map<String,String> credentials = getCredentialsFrom(args);
		TestModelResult result = new TestModelResult(myAddress);
		// Null here means the type was missing or unknown; every argument error returns exit code
		// 3 without connecting.
		myType =  getTestType(args.getFirstValue(ARG_TYPE));
		if (myType == null) {
			Console.error("Invalid or missing test type");
			result.setOK(false);
			result.setFeedback("Invalid or missing test type");
			result.setExitCode(3);
			return result;
		}
		int cellId;
		try {
			// A missing value reaches Integer.valueOf as null and throws, so both missing and
			// non-numeric input land in the catch.
			cellId = Integer.valueOf(args.getFirstValue(ARG_CELL_ID));
		} catch (Exception e) {
		    Console.error("Invalid or missing cell", e);
            result.setOK(false);
            result.setFeedback("Invalid or missing cell");
            result.setExitCode(3);
            return result;
        }
		String tmId = args.getFirstValue(ARG_TEST_MODEL);
		if (tmId == null) {
			Console.error("Missing test model");
			result.setOK(false);
			result.setFeedback("Missing test model");
			result.setExitCode(3);
			return result;
		}
		int phyCellId = 0;
		// The physical cell id is required only for TX, and the resource block offset and
		// reporting interval only for RX; the unused ones stay 0.
		if (myType == TestType.TX) {
			try {
			    phyCellId = Integer.valueOf(args.getFirstValue(ARG_PHYSICAL_CELL_ID));
			} catch (Exception e) {
			    Console.error("Invalid or missing physical cell id", e);
	            result.setOK(false);
	            result.setFeedback("Invalid or missing physical cell id");
	            result.setExitCode(3);
	            return result;
	        }            
		}
		int offset = 0;
		if (myType == TestType.RX) {           
		    try {
		        offset = Integer.valueOf(args.getFirstValue(ARG_RESOURCE_BLOCK_OFFSET));
	        } catch (Exception e) {
	            Console.error("Invalid or missing resource block offset", e);
	            result.setOK(false);
	            result.setFeedback("Invalid or missing resource block offset");
	            result.setExitCode(3);
	            return result;
	        } 
		} 
		int interval = 0;
        if (myType == TestType.RX) {           
	        try {
	            interval = Integer.valueOf(args.getFirstValue(ARG_REPORTING_INTERVAL));
	        } catch (Exception e) {
	            Console.error("Invalid or missing reporting interval", e);
	            result.setOK(false);
	            result.setFeedback("Invalid or missing reporting interval");
	            result.setExitCode(3);
	            return result;
	        }
		}
        int duration = 0;
        try {
            duration = Integer.valueOf(args.getFirstValue(ARG_DURATION));
            // Durations under 10 seconds are raised to 10, e.g. 3 becomes 10, while 45 is kept.
            if (duration < 10) {
                duration = 10;
            }
        } catch (Exception e) {
            Console.error("Invalid or missing duration");
            result.setOK(false);
            result.setFeedback("Invalid or missing duration");
            result.setExitCode(3);
            return result;
        }
		boolean disconnect = false;
		// A connection is opened here only when none was passed in, and the flag records that so
		// the later disconnect call knows this method opened it.
		if (connectionInfo == null) {
			connectionInfo = connect(myAddress, username, password, credentials);
			disconnect = true;
		}
		if (connectionInfo.isConnected()) {
		    Site site = connectionInfo.getSite();
            if (site == null) {
                site = buildHWModel(connectionInfo.getConnection());
            }
			result.setOperationalState(getOperationalStateText(site));
			if (site == null) {
				Console.error("Failed to get HW data from " + myAddress);
	        	result.setOK(false);
	        	result.setFeedback("Failed to get HW data");
	        	result.setExitCode(103);
			} else {
	            Cell cell = site.getCell(cellId);
	            if (cell == null) {
	            	Console.error("Cell " + cellId + " not found from " + myAddress);
	            	result.setOK(false);
	            	result.setFeedback("Cell not found");
	            	result.setExitCode(104);
	            } else {
	            	TestListener listener = new SiteTestListener();
	                // run holds the listener monitor from before execute, so a callback arriving
	                // early blocks on synchronized(this) until a wait releases the monitor, and
	                // its notify cannot be lost.
	                synchronized (listener) {
	                    Scenario scenario = null;
	                    if (myType == TestType.RX) {
	                        scenario = new ScenarioManagerImpl(connectionInfo.getConnection()).getLTEUplinkTPBerTestScenario(listener, 
	                        new SiteTestReportListener(), cellId, tmId, offset, interval, getEarfcn(cell));
	        			} else {
	        			    scenario =  new ScenarioManagerImpl(connectionInfo.getConnection()).getLTEDLTestModelScenario(listener, cellId, tmId, getEarfcn(cell), phyCellId, null);
	        			}      
	                    scenario.execute();
	                    // Blocks until testModelStarted or TimeOutTask notifies; if the timer
	                    // fires first it sets exit code 8, but the branch below then overwrites it
	                    // with 105.
	                    scheduleTimeOutTask(listener, TIME_OUT_FOR_START_RESPONSE, connectionInfo, result);
	                    if (!myTestStarted || myIsTimeOut) {
	                        result.setOK(false);
	                        result.setFeedback(myFailReason);
	                        result.setExitCode(105);
	                    } else {
	                        try {
	                            // Lets the test run for the requested time, e.g. 30 gives a 30000
	                            // ms wait; a notify on the listener, such as an early abort
	                            // callback, ends it sooner.
	                            listener.wait(duration * 1000);
	                        } catch (Exception e) {
	                            Logger.getLogger(getClass()).error(e.getMessage());
	                        }
	                        // Stopping the scenario triggers testAborted, which the next wait
	                        // listens for, bounded this time by the inherited myTimeout.
	                        scenario.abort();
	                        scheduleTimeOutTask(listener, myTimeout, connectionInfo, result);
	                        // On a timeout during the stop wait, the false result and exit code 8
	                        // set by TimeOutTask are left as they are.
	                        if (!myIsTimeOut) {
	                            if (myType == TestType.RX) {
	                                result.setRXResults(myRXResults);
	                                result.setOffset(String.valueOf(offset));
	                                result.setFrequency(Integer.valueOf(cell.getCustomAttributeValue(UL_CARRIER_FREQUENCY)));
	                            } else if (myType == TestType.TX) {
	                                // Formats the duration as minutes and seconds: 75 seconds
	                                // gives "00:01:15", and substring(3) leaves "01:15".
	                                LocalTime timeOfDay = LocalTime.ofSecondOfDay(duration);
	                                String time = timeOfDay.toString();
	                                TXTestResult tXResult = new TXTestResult(String.valueOf(cell.getCellId()),
	                                        tmId, getDLCarrierFrequency(cell), String.valueOf(phyCellId), "", time.substring(3));
	                                result.setTXResult(tXResult);
	                            }
	                        }
	                    }
	                }
	            }
			}		
			// Reached whenever the connection succeeded, including after the HW-data and
			// cell-not-found failures.
			disconnect(connectionInfo, disconnect);
		} else {
			createUnconnectedResult(result, connectionInfo);
		}
		return result;
	}
	
	/**
	 * The attribute is divided by 10 to get MHz, e.g. "21400" becomes "2140.0 MHz".
	 */
	private String getDLCarrierFrequency(Cell cell) {
		String freqString = cell.getCustomAttributeValue("DLCarrierFrequency");
		return String.valueOf(Double.valueOf(freqString)/10) + " MHz"; 
	}
	
    /**
     * RX prefers earfcnUL and TX prefers earfcnDL, each falling back to the plain earfcn attribute
     * when the specific one is absent.
     */
    private int getEarfcn(Cell cell) {
        String earfcnString =cell.getCustomAttributeValue(EARFCN);
        switch (myType) {
            case RX:
                return Integer.valueOf(cell.getCustomAttributeValue(EARFCN_UL) != null ? cell.getCustomAttributeValue(EARFCN_UL) : earfcnString);
            case TX:
                return Integer.valueOf(cell.getCustomAttributeValue(EARFCN_DL) != null ? cell.getCustomAttributeValue(EARFCN_DL) : earfcnString);
            default:
                return 0;
        }
    }

    /**
     * A null type makes toUpperCase throw and an unknown name makes valueOf throw, so both return
     * null.
     */
    private TestType getTestType(String type) {
		try {
			return TestType.valueOf(type.toUpperCase());
		} catch (Exception e) {
			return null;
		}
	}
	
    /**
     * Translates a callback success code into a reason for feedback and logs; code 1 is treated as
     * success by the listeners, and unlisted codes come back as their number.
     */
    protected String getSuccessText(int successCode) {
    	switch (successCode) {
    		case 2:
    			return "No test";
    		case 3:
    			return "Access denied";
    		case 4:
    			return "Busy";
    		case 5:
    			return "File write error";
    		case 6:
    			return "Invalid parameter";
    		case 7:
    			return "File transfer error";
    		case 8:
    			return "Invalid parameter";
    		case 10:
    			return "Telecom not responding";
    		case 11:
    			return "Telecom rejecting";
    		case 12:
    			return "Invalid state";
    		case 13:
    			return "Existing test referenced";
    		case 14:
    			return "Interrupted by user";
    		case 15:
    			return "RROM not responding";
    		case 16:
    			return "RROM rejecting";
    		case 17:
    			return "Unknown host";
    		case 18:
    			return "RFSW rejecting";
    		case 28:
    			return "Invalid message";
    		case -1:
    			return "Unexpected code";
    		default:
    			return String.valueOf(successCode);   			
    			
    	}
    }
    
    private synchronized void cancelTimeOutTask() {
        if (myTimeOutTask != null) {
            myTimeOutTask.cancel();
        }
    }
    
    /**
     * Must be called while holding the listener monitor, since wait() requires it; the task is
     * scheduled first so that an unanswered wait is always ended by the timer.
     */
    private void scheduleTimeOutTask(TestListener listener, int milSecond, ConnectionInformation conn, FeedbackResult result) {
        try {
            myTimeOutTask = new TimeOutTask(listener, conn, result);
           
            myTimer.schedule(myTimeOutTask, milSecond);
            // Waits with no limit of its own; only a listener callback or the scheduled
            // TimeOutTask can wake it.
            listener.wait();
          
        } catch (Exception e) {
            Logger.getLogger(getClass()).error(e.getMessage());
        }
    }
    
    @Override
    protected String getDefaultConnectionType() {
        return "write";
    }
	
	/**
	 * Both callbacks run outside run's thread and notify on this same object, the monitor run
	 * waits on.
	 */
	private final class SiteTestListener extends TestAdapter {
		@Override
        public void testAborted(int cellId, int successCode) {
			if (!myFinished) {
				myFinished = true;
	            if (successCode != 1) {
	            	myFailReason = getSuccessText(successCode);
	            	Console.error("Failed to stop " + myType + " test (" + myFailReason +") in " + myAddress);
	            } else {
                    Console.info(myType + " test finished in " + myAddress);
	            }
			}
            // Cancelling the timer before notifying keeps a late TimeOutTask from setting
            // myIsTimeOut after the callback has already answered.
            synchronized(this) { // NOPMD
                cancelTimeOutTask();
                this.notify();
            }
        }
		
		@Override
		public void testModelStarted(String testModel, int cellId, int successCode) {
            // A failed start records the reason and clears myTestStarted, which sends run to its
            // exit-code-105 branch.
            if (successCode != 1) {
                myFailReason = getSuccessText(successCode);
                Console.error("Failed to start " + myType + " test (" + myFailReason +") in " + myAddress);
                myTestStarted = false;
            } else {
                Console.info(myType + " test started in " + myAddress);
            }
            synchronized(this) { // NOPMD
                cancelTimeOutTask();
                this.notify();
            }
		}
		
	}
	
	/**
	 * Each received BER/throughput report is stamped with the current time and appended to
	 * myRXResults, which run copies into the result after the stop wait.
	 */
	private final class SiteTestReportListener extends TestReportAdapter {
	    
	    @Override
        public void testReportBERLTETPReceived(String resultStatus, int lcrId, float throughputPercentage,
                long receivedBits, long defectedBits, long receivedBlocks, long unreceivedBlocks) {
	        RXTestResult result = new RXTestResult(new Date(), 
                resultStatus, lcrId, throughputPercentage, receivedBits, defectedBits, receivedBlocks, unreceivedBlocks);    
	        myRXResults.add(result);
	    }
	}
	
	/**
	 * Runs on myTimer's thread when a callback does not cancel it first.
	 */
	private final class TimeOutTask extends TimerTask {
        
        TestListener listener;
        FeedbackResult result;
        
        TimeOutTask(TestListener listener, ConnectionInformation conn, FeedbackResult result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            // Locks the listener so the flag and result are set while run is still parked in wait
            // and cannot read them until this block exits.
            synchronized(listener) { // NOPMD
                Console.error(" Test execute time out ");
                myIsTimeOut = true;
                listener.notify();
                result.setOK(false);
                result.setExitCode(8);
            }
        }
    }
}
