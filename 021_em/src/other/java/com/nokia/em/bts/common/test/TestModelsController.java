/*
 * Starts and stops test model scenarios for each cell, and keeps one entry per cell whose state
 * moves from waiting for the start ack, to running, to waiting for the stop ack. testStarting
 * builds a scenario through the scenario manager and passes this controller wrapped by
 * CoreUtils.spinOver. The results come back here through testModelStarted and testAborted, which
 * update the map, log events and tell TestModelsView. saveResults writes the text report both for
 * a user save and for TestModelsSnapshotHandler. The controller listens for connection changes
 * only between showRequest and viewHiddenNotify.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.sitemgr.services.commission.Test;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class TestModelsController extends ControllerBase implements TestListener, ConnectionStatusListener 
{
    /**
     * This value is passed as the time argument of every scenario created in testStarting.
     */
    private static final int I_DEFAULT_TIME = -1;
    
    /**
     * Scenario state index constants
     */
    protected static final int I_NO_SCENARIO = -1;
    /**
     * A scenario is in this state from creation until testModelStarted reports on it.
     */
    protected static final int I_WAIT_START_ACK = 1;
    protected static final int I_RUNNING = 2;
    protected static final int I_WAIT_STOP_ACK = 3;
    
	/**
	 * An entry exists from testStarting until a confirmed stop or a failed start removes it.
	 * isScenarioRunning counts entries, so a scenario still waiting for an ack also counts as
	 * running.
	 */
	private final Map<Integer, MyScenario> testModelScenarios;
	private final ResourceBundle myRB;
	private final Logger myLogger;
    private final TestSnapshotHandler mySnapshotHandler;
    
    /**
     * This is set by the first testStarting and never cleared. It separates SUCCESS from
     * UNAVAILABLE in getStatus.
     */
    private boolean testStarted = false;
    
	public TestModelsController(Document siteDoc, TestModelManager tmm)
	{
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        testModelScenarios = new HashMap<Integer, MyScenario>();
		try
		{
			// Building the view can throw. Only the exception with the UARFCN message shows a
			// dialog. Any other exception is caught with nothing shown, and no view is set.
			setView(new TestModelsView(this, siteDoc, tmm) );
		}
		catch (Exception e)
		{
			if (e.getMessage() != null && e.getMessage().equals("No UARFCNs found in the commissioning document."))
			{
				StaticDialogs.getErrorDialog(
						myRB.getString("TestModels.Title_Text"),
						myRB.getString("TestModels.CarrierErrorHeader_Text"),
						myRB.getString("TestModels.CarrierErrorMessage_Text") ,
						null);
			}
		}
        // The handler is created after setView because its constructor reads getView() and
        // registers itself with TestSnapshotSaver.
        mySnapshotHandler = new TestModelsSnapshotHandler(this);
	}
	

	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#showRequest()
	 */
	public void showRequest()
	{
	    // The listener added here is removed again in viewHiddenNotify.
	    StatusListenerHandler.addPermanentConnectionStatusListener(this);
        
        // While a snapshot is being opened, the stored results are loaded into the view before it
        // is shown.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            mySnapshotHandler.readSnapshotFile();
        }
		super.showRequest();
	}
	
	public void viewHiddenNotify()
	{
	    StatusListenerHandler.removePermanentConnectionStatusListener(this);				
	}
	
	public String[] getResults()
	{
		return ((TestModelsView) getView()).getResults();
	}
	
   public int[] getIntCellIds()
   {
       return ((TestModelsView) getView()).getIntCellIds();
   }
   
    /**
     * Returns RUNNING while any map entry exists, in any state. It returns SUCCESS once a test has
     * ever been started and no entries remain, and UNAVAILABLE otherwise.
     */
    public Test.Status getStatus()
    {
        if (isScenarioRunning())
        {
            return Test.Status.RUNNING;
        }
        else if (testStarted)
        {
            return Test.Status.SUCCESS;
        }
        else
        {
            return Test.Status.UNAVAILABLE;
        }
    }
   
	protected final String[][] getAllowedCarriers(List<CellModel> cells)
	{
		return TestUtils.getAllowedCarriers(cells);
	}
	protected final String[] getDefaultCarriers(List<CellModel> cells)
	{
		return TestUtils.getDefaultCarriers(cells);
	}

	/*
	 * Test model operations
	 */
	protected final void testStarting(int testModel, int cellIndex, int txPower, int txLevel, int mimoMode,
			float beta, int codeClass, int dchRate, int codeChannels, int spreadingFactor, int codeCoverage, String codeList)
	{
		Scenario scenario = null;
		
		// testModel is a zero-based index, so 0 selects TestModel1 and 5 selects TestModel6. Any
		// other value leaves scenario null, and execute below then throws NullPointerException.
		if (testModel == 0)
		{
			scenario = ManagerBundle.getScenarioManager().getTestModel1Scenario(
					CoreUtils.spinOver(this), cellIndex, txPower, I_DEFAULT_TIME, txLevel, mimoMode);
		}
		else if (testModel == 1)
		{
			scenario = ManagerBundle.getScenarioManager().getTestModel2Scenario(
					CoreUtils.spinOver(this), cellIndex, txPower, I_DEFAULT_TIME, txLevel, mimoMode, beta, codeClass);
		}
		else if (testModel == 2)
		{
			scenario = ManagerBundle.getScenarioManager().getTestModel3Scenario(
					CoreUtils.spinOver(this), cellIndex, txPower, I_DEFAULT_TIME, txLevel, mimoMode);
		}
		else if (testModel == 3)
		{
			scenario = ManagerBundle.getScenarioManager().getTestModel4Scenario(
					CoreUtils.spinOver(this), cellIndex, txPower, I_DEFAULT_TIME, txLevel, dchRate);
		}
		else if (testModel == 4)
		{
		    // For the fifth model, a non-null codeList selects the MIMO variant, which also takes
		    // codeCoverage.
		    if (codeList == null)
		    {
		        scenario = ManagerBundle.getScenarioManager().getTestModel5Scenario(
		                CoreUtils.spinOver(this), cellIndex, txPower, I_DEFAULT_TIME, txLevel, spreadingFactor, codeChannels);
		    }
		    else
		    {
		        scenario = ManagerBundle.getScenarioManager().getTestModel5MIMOScenario(
		                CoreUtils.spinOver(this), cellIndex, txPower, I_DEFAULT_TIME, txLevel, spreadingFactor, codeChannels, codeCoverage, codeList);
		    }
		}
		else if (testModel == 5)
		{
			scenario = ManagerBundle.getScenarioManager().getTestModel6Scenario(
					CoreUtils.spinOver(this), cellIndex, txPower, I_DEFAULT_TIME, txLevel, spreadingFactor, codeChannels);
		}
		
		// The entry is stored in I_WAIT_START_ACK before execute, so testModelStarted can find it
		// by cell index. It replaces any earlier entry for the same cell.
		MyScenario ts = new MyScenario(scenario);
		testModelScenarios.put(cellIndex, ts);
		testStarted = true;
		scenario.execute();
	}
	
	protected final void testStopping(int cellIndex)
	{
		MyScenario scenario = testModelScenarios.get(cellIndex);
		if (scenario != null)
		{
			// The state changes before abort so the entry reads as waiting for the stop ack. The
			// entry leaves the map only when testAborted reports status 1 or 2.
			scenario.setState(I_WAIT_STOP_ACK);
			scenario.getScenario().abort();
		}
	}

	protected final void saveReports(String[] reports, int[] cells)
	{
		// This one-element array lets TestUtils.getSaveFileName return a second flag. saveResults
		// then receives that flag as its append argument.
		boolean[] newFile = new boolean[1];
		String file = TestUtils.getSaveFileName(((TestModelsView) getView()),
				myRB.getString("TestModels.DefaultSaveFileName_Text"),
				myRB.getString("TestModels.Results_Text"), "btsgui.TestModelsSaveKey", newFile);
		// A null file name ends the save without writing anything.
		if (file != null)
		{
			saveResults(file, reports, cells, newFile[0]);
		}
	}
	
	/*
	 * Helpers
	 */
	protected final int getScenarioState(int cellIndex)
	{
		MyScenario ts = testModelScenarios.get(cellIndex);
		return (ts != null) ? ts.getState() : I_NO_SCENARIO;
	}	
	
	protected final boolean isScenarioRunning()
	{
		return (testModelScenarios.values().size() > 0) ? true : false;
	}	
		
	protected final void stopAllTests()
	{
		// The loop runs over a copy of the values, so entries that testAborted removes from the
		// map do not disturb it. Unlike testStopping, it does not change any entry's state.
		Iterator<MyScenario> iter = new ArrayList<MyScenario>(testModelScenarios.values()).iterator();
		while (iter.hasNext())
		{
			iter.next().getScenario().abort();
		}
	}
	
    /**
     * Writes a header with the site name and the date in yyyy.MM.dd form, then one block per
     * non-empty result, labelled with cells[i]. cells must therefore be at least as long as
     * results. With append true, the text is added to the end of an existing file.
     */
    protected final void saveResults(String file, String results[], int[] cells, boolean append)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("========================================================================").append(Const.LF);
        sb.append(myRB.getString("TestModels.Results_Text")).append("  ");
        sb.append(((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class).getName()).append("  ");
        sb.append(new SimpleDateFormat("yyyy.MM.dd").format(new Date())).append(Const.LF);
        sb.append("========================================================================").append(Const.LF).append(Const.LF);                
        for (int i = 0; i < results.length; i++)
        {
        	// Empty results produce no block, but a null element throws NullPointerException.
        	if (results[i].length() > 0)
        	{	
        		// Newlines inside a result are replaced by Const.LF before it is written.
        		String result = results[i].replace("\n", Const.LF);
        		sb.append(myRB.getString("TestModels.ResultsCell_Text")).append(" ");
        		sb.append(cells[i]).append(Const.LF).append(Const.LF);
        		sb.append("  ").append(result).append(Const.LF).append(Const.LF);
        	}
        }
        
        try
        {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, append));
            // getBytes() encodes the report with the platform default charset.
            bos.write(sb.toString().getBytes());
            bos.close();
        }
        catch (Exception e)
        {
            // A failure is logged and shown in a dialog, using the exception message or, when that
            // is null, the file name. It is not passed on to the caller.
            myLogger.error("Couldn't write reports to given file: ", e);
            StaticDialogs.getErrorDialog(myRB.getString("TestModels.Title_Text"),
                    myRB.getString("TestModels.Results_Text"),
                    e.getMessage() != null ? e.getMessage() : file, null);
        }
    }
    
	/*
	 * Internal class for handling more then one test at the same time
	 */
	private final class MyScenario
	{
		private final Scenario myScenario;
		private int myState;

		/**
		 * A new entry always starts by waiting for the start acknowledgement.
		 */
		MyScenario(Scenario scenario)
		{
			myScenario = scenario;
			myState = I_WAIT_START_ACK;
		}
		
		Scenario getScenario()
		{
			return myScenario;
		}
		
		int getState()
		{
			return myState;
		}
		
		void setState(int state)
		{
			myState = state;
		}
	}
	
	/*
	 * TestListener implementation
	 */
	public final void reportProgress(int percent) {}
	public final void testExecuting(boolean state) {}
	public final void testCompleted(String buf) {}
	public final void testCompleted(File file) {}
	// Must implement following methods because of TestListener interface, but doesn't need them.
	public final void testFailed(int cellIndex) {}
	public final void testAborted(int cellIndex) {}
	public final void testStarted() {}
	
	/**
	 * Status 1 means the stop succeeded, and status 2 leads to showNoTestFailure. Both remove the
	 * cell's entry. Any other status leaves the test running and puts the entry back to I_RUNNING,
	 * which needs an entry to exist for that cell.
	 */
	public final void testAborted(int cellIndex, int status)
	{
		if (status == 1)
		{
			StaticInfo.addEvent(TextUtils.format("TestModels.StopOk_Event", Integer.toString(cellIndex)), null, true);
			testModelScenarios.remove(cellIndex);
            ((TestModelsView) getView()).showAbortSuccess(cellIndex);
		}
		else if(status == 2)
		{
			StaticInfo.addEvent(TextUtils.format("TestModels.StopFailed_Event", Integer.toString(cellIndex)), null, true);
			testModelScenarios.remove(cellIndex);
            ((TestModelsView) getView()).showNoTestFailure(cellIndex);
		}
		else
		{
			StaticInfo.addEvent(TextUtils.format("TestModels.StopFailed_Event", Integer.toString(cellIndex)), null, true);
			testModelScenarios.get(cellIndex).setState(I_RUNNING);
            ((TestModelsView) getView()).showAbortFailure(cellIndex);
		}
	}

	/**
	 * Status 1 moves the entry to I_RUNNING. Status 85 removes it and shows a snapshot error
	 * without logging an event. Any other status logs a failure event and removes the entry, so
	 * getStatus no longer counts that cell.
	 */
	public final void testModelStarted(String testModel, int cellIndex, int status)
	{
		if (status == 1)
		{
			StaticInfo.addEvent(TextUtils.format("TestModels.StartOk_Event", Integer.toString(cellIndex)), null, true);
			testModelScenarios.get(cellIndex).setState(I_RUNNING);
			((TestModelsView) getView()).showStartSuccess(cellIndex);
		}
        else if (status == 85)
        {
            testModelScenarios.remove(cellIndex);
            ((TestModelsView) getView()).showSnapshotError(cellIndex);
        }
		else
		{
			StaticInfo.addEvent(TextUtils.format("TestModels.StartFailed_Event", Integer.toString(cellIndex)), null, true);
			testModelScenarios.remove(cellIndex);
			((TestModelsView) getView()).showStartFailure(cellIndex);			
		}
	}


	/*
	 * Handling connection status changes
	 */
	public boolean connectionInterrupted(ConnectionProgressNotifier notifier)
	{
		((TestModelsView) getView()).connectionLost();
		// The view is told the connection was lost, and this method always returns true.
		return true;
	}
    /**
     * Connection abort and resume need no action here.
     */
    public void connectionAborted() {}
    public void connectionResumed() {}	
}
