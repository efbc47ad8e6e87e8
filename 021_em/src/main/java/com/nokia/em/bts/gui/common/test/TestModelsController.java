/*
 * Starts, stops and tracks test-model scenarios per cell for TestModelsView, and writes their text
 * reports. testStarting builds a scenario through the scenario manager and stores it under the
 * cell id as a MyScenario wrapper. The TestListener callbacks testModelStarted and testAborted
 * move that wrapper's state on, drop finished entries and tell the view. Initialize must run
 * before showRequest, because it creates the view and the snapshot handler that showRequest uses
 * to restore saved results. While the view is shown, the controller listens for connection status
 * and reports lost connections to the view.
 */
package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.util.Const;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Test models control.
 */
public class TestModelsController extends ControllerBase
	implements TestListener, ConnectionStatusListener {
	
	/**
	 * Per-cell scenario states kept in MyScenario. I_NO_SCENARIO is never stored; only
	 * getScenarioState returns it, for cells without an entry.
	 */
	protected static final int I_NO_SCENARIO = -1;
	protected static final int I_WAIT_START_ACK = 1;
	protected static final int I_RUNNING = 2;
	protected static final int I_WAIT_STOP_ACK = 3;
	
	/**
	 * "No Time info" constant.
	 */
	private static final int I_DEFAULT_TIME = -1;

    private ResourceBundle myRB;

    private Logger myLogger;
    /**
     * Active scenarios keyed by cell id. An entry exists from testStarting until a start failure
     * or an acknowledged abort removes it, so its mere presence is what isScenarioRunning reports.
     */
    private Map<Integer, MyScenario> testModelScenarios;
	/**
	 * Created in Initialize and used by showRequest, so Initialize has to come first.
	 */
	private TestSnapshotHandler mySnapshotHandler;
     
	/**
	 * Simple constructor.
	 */
	public TestModelsController() {
	    this.myRB = I18n.getI18n().getBundle(this.getClass());
        this.myLogger = Logger.getLogger(this.getClass());
        testModelScenarios = new HashMap<Integer, MyScenario>();
	}

    /**
     * Initialization method.
     */
    public void Initialize(final RAMLFile ramlFile, final TestModelManager testModelManager){
    	
    	// A failing view constructor is caught so that the snapshot handler below is still
    	// created. Only the missing-carrier message gets an error dialog; every other failure is
    	// just logged.
    	try {
			setView(new TestModelsView(this, ramlFile, testModelManager));
		} catch (Exception e) {
			if (e.getMessage() != null && e.getMessage().equals("No UARFCNs found in the commissioning document.")) {
        		StaticDialogs.getErrorDialog(myRB.getString("TestModels.Title_Text"),
        						   			 myRB.getString("TestModels.CarrierErrorHeader_Text"),
        						   			 myRB.getString("TestModels.CarrierErrorMessage_Text"), null);
			}
			myLogger.error("Error creating view", e);
		}
        // Must follow setView, because the handler's constructor caches getView() and registers
        // itself with the TestSnapshotSaver singleton for snapshot saves.
        mySnapshotHandler = new TestModelsSnapshotHandler(this);
    }

    /**
     * Overridden from superclass.  Registers listener for
     * publishing BTS Site connection status changes.
     */
    public void showRequest(){
		// Registered before the snapshot is read, so connection loss is reported for the whole
		// time the view is visible; viewHiddenNotify removes it again.
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
		
    	// Saved test results are restored into the view only while the snapshot manager is opening
    	// a snapshot.
    	if (ManagerBundle.getSnapshotManager().isSnapshotOpening()){
    		mySnapshotHandler.readSnapshotFile();
    	}
    	super.showRequest();
    }
    
    public void viewHiddenNotify() {
		StatusListenerHandler.removePermanentConnectionStatusListener(this);
    }
	 
	protected final String[][] getAllowedCarriers(List<Cell> cells) {
		return (TestUtils.getAllowedCarriers(cells));
	}
	   
    protected final String[] getDefaultCarriers(List cells) {
    	return (TestUtils.getDefaultCarriers(cells));
     }
  
     /**
      * model is a zero-based index: 0 to 5 select test models 1 to 6. Each model passes only the
      * parameters it uses, always with I_DEFAULT_TIME as the time argument, and models 5 and 6
      * pass param6_param before param5_param. For index 4, a null mimoConfig selects the SISO
      * scenario and any other value the MIMO one, which also takes mimoMode. An index outside 0 to
      * 5 leaves scenario null, so nothing is stored or executed.
      */
     protected final void testStarting(int model, int cellID, int carrierID, int earfcn, int bw, 
    		 						   float levelA, int levelB, int pattern, int param5_param, int param6_param, int mimoMode,
    		 						   String mimoConfig) {   	 
    	 
    	 Scenario scenario = null;
    	 if (model == 0) {
     	 	
    		 // Test model 1
     	 	scenario = ManagerBundle.getScenarioManager().getTestModel1Scenario(CoreUtils.spinOver(this),
			    		 												    cellID, carrierID, I_DEFAULT_TIME, earfcn, bw);
     	 } else if (model == 1) {
    		 
    	 	// Test model 2; its scenario fixes the field that the other models fill from bw
     	 	scenario = ManagerBundle.getScenarioManager().getTestModel2Scenario(CoreUtils.spinOver(this),
			    		 												    cellID, carrierID, I_DEFAULT_TIME, earfcn, levelA, levelB);
     	 } else if (model == 2) {
     	 	
     	 	// Test model 3
     	 	scenario = ManagerBundle.getScenarioManager().getTestModel3Scenario(CoreUtils.spinOver(this),
			    		 												    cellID, carrierID, I_DEFAULT_TIME, earfcn, bw);
     	 } else if (model == 3) {
     		 
     		// Test model 4 
     		scenario = ManagerBundle.getScenarioManager().getTestModel4Scenario(CoreUtils.spinOver(this), 
					                                                            cellID, carrierID, I_DEFAULT_TIME, earfcn, pattern);
     	 } else if (model == 4) {
 	    	 // Test model 5, MIMO or SISO.
 	    	 if (mimoConfig == null) {      		 
 	    		  // SISO 
	    		  scenario = ManagerBundle.getScenarioManager().getTestModel5Scenario(CoreUtils.spinOver(this), 
	    				  																  cellID, carrierID, 
	    				  																  I_DEFAULT_TIME, earfcn, param6_param, param5_param);
 	    	 } else {
 	    		scenario = ManagerBundle.getScenarioManager().getTestModel5MIMOScenario(CoreUtils.spinOver(this), 
	    				  																  cellID, carrierID, 
	    				  																  I_DEFAULT_TIME, earfcn, param6_param, param5_param, mimoMode, mimoConfig);
 	    	 }
    	 } else if (model == 5) {
 	    	// Test model 6.  
 	    	scenario = ManagerBundle.getScenarioManager().getTestModel6Scenario(CoreUtils.spinOver(this), cellID, carrierID, 
    				  																	I_DEFAULT_TIME, earfcn, param6_param, param5_param);
    	 }
    
    	 // The entry is stored before execute, and a new scenario replaces any earlier entry for
    	 // the same cell, so the start callback's lookup by id finds this wrapper in
    	 // I_WAIT_START_ACK.
    	 if (scenario != null) {
    		 MyScenario myScenario = new MyScenario(scenario);
    		 testModelScenarios.put(cellID, myScenario);
    		 scenario.execute();
    	 }
     }
     
     /**
      * Marks the entry I_WAIT_STOP_ACK before aborting; the entry stays in the map until
      * testAborted reports the outcome. A cell with no entry is ignored.
      */
     protected final void testStopping(int cellID) { 
    	 MyScenario toBeAborted = testModelScenarios.get(cellID);
    	 if (toBeAborted != null) {
    		 toBeAborted.setState(I_WAIT_STOP_ACK);
    		 toBeAborted.getScenario().abort();  
    	 }
     }

     /**
	 * Saves a report of the performed tests.
	 */   
	protected final void saveReports(String[] results, int[] cellIds) {
		// One-element array used as an out parameter: getSaveFileName fills init[0], and
		// saveResults then uses it as the append flag of the output stream. A null file name skips
		// saving.
		boolean[] init = new boolean[1];
		String fname = TestUtils.getSaveFileName((TestModelsView) getView(),
												 myRB.getString("TestModels.DefaultSaveFileName_Text"),
												 myRB.getString("TestModels.Results_Text"),
												 "btsgui.TestModelsSaveKey",
												 init);
		if (fname != null) {
			saveResults(fname, results, cellIds, init[0]);
		}
	}

	protected final int getScenarioState(int cellID) { 
		MyScenario my = testModelScenarios.get(cellID);
		if (my != null)
			return my.getState();
		else    
			return I_NO_SCENARIO;
	}
	
	/**
	 * True for any entry, including ones still waiting for a start or stop acknowledgement.
	 */
	protected final boolean isScenarioRunning() {
		return testModelScenarios.values().size() > 0;
	}
	
    protected final void stopAllTests() {
		// Iterates over a copy, so entries removed from the map while aborting, for example by
		// testAborted, cannot disturb the loop. Unlike testStopping, the states are left as they
		// are.
		Collection<MyScenario> allTests = new ArrayList<MyScenario>(testModelScenarios.values());
		Iterator<MyScenario> testScenarios = allTests.iterator();
		while (testScenarios.hasNext()) {
			MyScenario testModel = testScenarios.next();
			testModel.getScenario().abort();
		}
    }

     /**
	 * Saves the given test reports.
	 * @param fileName the file to use.
	 * @param results the reports to be saved.
	 * @param cellIds the cell ids for the reports available.
	 */
	protected final void saveResults(String fileName, String[] results, int[] cellIds, 
								   	 boolean init) {
		final String LINE = "========================================================================";
		final String LF = Const.LF;
		// The report opens with the results title, the site model name and today's date as
		// yyyy.MM.dd, framed by separator lines.
		StringBuffer report = new StringBuffer(LINE).append(LF);
		report.append(myRB.getString("TestModels.Results_Text")).append("  ");
		report.append(StaticInfo.getBTSApplication().getCurrentFactory().
				getSiteModel().getName()).append("  ");
		report.append(new SimpleDateFormat("yyyy.MM.dd").format(new Date())).append(LF);
		report.append(LINE).append(LF).append(LF);
		// results and cellIds are parallel arrays: a non-empty results[i] is written under
		// cellIds[i], and empty entries are skipped. For example, results {"", "ok"} with cellIds
		// {0, 1} gives one section, for cell 1. Newlines inside a result become Const.LF.
		for (int i = 0; i < results.length; i++) {
			if (results[i].length() > 0) {
				String repText = results[i].replace("\n", Const.LF);
				report.append(myRB.getString("TestModels.ResultsCell_Text")).append(" ");
				report.append(cellIds[i]).append(LF).append(LF);
				report.append("  ").append(repText).append(LF).append(LF);
			}
		}
		try {
			// init chooses between appending to the file and overwriting it. On a write failure
			// the error is logged and shown to the user, and if write throws, the stream is never closed.
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileName, init));
            // getBytes encodes with the platform default charset.
            bos.write(report.toString().getBytes());
            bos.close();
		} catch (Exception ex) {
			myLogger.error("Couldn't write reports to given file: ", ex);
			StaticDialogs.getErrorDialog(myRB.getString("TestModels.Title_Text"),
										 myRB.getString("TestModels.Results_Text"),
										 ex.getMessage() != null ? ex.getMessage() : fileName, null);
		}
	}
	
	/**
	 * @param report the final report of the performed tests.
	 */
	public final void testCompleted(File report) {}
	
	public final void reportProgress(int value) {}
    
	public final void testExecuting(boolean on) {}
    
	public final void testCompleted(String message) {}
    
	public final void testFailed(int testId) {}
    
	public final void testAborted(int testId) {}
    
	public final void testStarted() {}
    
	/**
	 * testId is used as the map key, the same key testStarting stored the cell id under. Result 1
	 * reports a successful abort and result 2 the no-test message, and both drop the entry. Any
	 * other result keeps the entry, and the view shows an abort failure.
	 */
	public final void testAborted(int testId, int testResult) {
		if (testResult == 1) {
			StaticInfo.addEvent(TextUtils.format("TestModels.StopOk_Event", Integer.toString(testId)),				
								   				 null, true);
			testModelScenarios.remove(testId);                        
			((TestModelsView) getView()).showAbortSuccess(testId);
		} else if (testResult == 2) {
			StaticInfo.addEvent(TextUtils.format("TestModels.StopFailed_Event", Integer.toString(testId)),				
								   				 null, true);
			testModelScenarios.remove(testId);  
			((TestModelsView) getView()).showNoTestFailure(testId);
		} else {
			StaticInfo.addEvent(TextUtils.format("TestModels.StopFailed_Event", Integer.toString(testId)),				
								   				 null, true);
			testModelScenarios.get(testId).setState(I_RUNNING); // returning running state back, the test scenario will continue running.
			((TestModelsView) getView()).showAbortFailure(testId);
		}
	}
			   
	/**
	 * TestListener interface method. 
	 * @param testModel number of started test model.
	 * @param testId id of started test.
	 * @param testResult test starting result.
	 */
	public final void testModelStarted(String testModel, int testId, int testResult) {
		// Result 1 moves the entry to I_RUNNING. Result 85 drops it and shows a snapshot error
		// without adding an event. Any other result drops it and reports a start failure.
		if (testResult == 1) {
			StaticInfo.addEvent(TextUtils.format("TestModels.StartOk_Event", Integer.toString(testId)),				
								   				 null, true);
			testModelScenarios.get(testId).setState(I_RUNNING);
			((TestModelsView) getView()).showStartSuccess(testId);
		} else if (testResult == 85) {    				
    		testModelScenarios.remove(testId);
    		((TestModelsView) getView()).showSnapshotError(testId);
		} else {
			StaticInfo.addEvent(TextUtils.format("TestModels.StartFailed_Event", Integer.toString(testId)),				
								   				 null, true);
			testModelScenarios.remove(testId);
			((TestModelsView) getView()).showStartFailure(testId);
		}
	}

	/**
	 * Implementation of "ConnectionStatusListener"
	 * interface to receive notifications when connection
	 * is interrupted.
	 */
	public boolean connectionInterrupted(ConnectionProgressNotifier notifier) {
		((TestModelsView)getView()).connectionLost();
		//true means "yes, do finish on your own".
		return true;
	}
	
	/**
	 * Implementation of "ConnectionStatusListener"
	 * interface to receive notifications when connection
	 * is re-established.
	 */
	public void connectionResumed() {
		// must be implemented but no need to do anything.
	}
	
	/**
	 * Implementation of "ConnectionStatusListener"
	 * interface to receive notifications when connection
	 * cannot be re-established.
	 */
	public void connectionAborted() {
		// must be implemented but no need to do anything.
	}
	
	/**
	 * Pairs a scenario with the controller's record of its progress. Every new wrapper starts in
	 * I_WAIT_START_ACK, and the listener callbacks move it on.
	 */
	private final class MyScenario {
		private Scenario myScenario;
		private int myState;
		
		MyScenario(Scenario s) {
			myScenario = s;
			myState = I_WAIT_START_ACK;
		}
        
        Scenario getScenario() {
        	return myScenario;
        }
		
		int getState() {
        	return myState;
        }
        
        void setState(int state) {
        	myState = state;
        }
	}
	
}
