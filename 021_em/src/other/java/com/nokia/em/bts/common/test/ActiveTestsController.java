package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.action.impl.CabinetTestsAction;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsController;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsStatusEvent;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsStatusListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Fetches test list from the connected BTS
 */
public final class ActiveTestsController extends ControllerBase 
    implements TestControlListener, BTSExecutable, ConnectionStatusListener {
    
    private Logger        myLogger;
    private ResourceBundle myRB;

    private ActiveTestsView view;
    private ActiveTestsModel model;

    private boolean blnTestRequestPending;
    private boolean myActiveTestListReceived;
    private Vector vecTests;

    /**
     * List of active abort timers
     */
    private final Hashtable timerHash = new Hashtable();

    private SwingWorker fetchTestsWorker;

    /**
     * Timeout before active test handle requests are aborted without response
     */
    private int intTimeoutAbort;
    /**
     * Timeout before assuming that connection with the BTS is lost
     */
    private int intTimeoutFetch;
    
    /**
     * Flag to indicate that whether site test is running.
     */
    private boolean mySiteTestRunning;

    /**
     * Flag to indicate that this is a fresh run of this test
     */
    private boolean firstRun;
    
    private boolean ctObservered;

    private ActiveTestListener ctListener;
    /**
     * Constructor
     */
    public ActiveTestsController()
    {
		myRB = I18n.getI18n().getBundle(this.getClass());
		myLogger = Logger.getLogger(this.getClass());

		// Create model
		model = new ActiveTestsModel();
		setModel(model);
		
		// Create view
        view = new ActiveTestsView(this, model);
		setView(view);
        
        // Registers for connection events so that connectionInterrupted can hide the view.
        StatusListenerHandler.addConnectionListener(this);
        
        // Timeout values read from the test settings
        intTimeoutAbort = TestUtils.getInstance().getSettings().get("FileTransferWait",60000);
        // Fetching and aborting share one timeout, read from the "FileTransferWait" setting with a
        // default of 60000 ms.
        intTimeoutFetch = intTimeoutAbort;

        firstRun = true;
        
    }
    
    /**
     * Requests active tests from the BTS
     */
    public final void requestTests()
    {
        // Request active tests
        fetchTestsWorker = new SwingWorker()
        {
            @Override
            public final Object construct()
            {
                refreshModelData();
                return Boolean.TRUE;
            }
            @Override
            public final void finished() 
            {
                // Only show the dialog if there is not an active connection status 
                // interruption in place
                if(!StaticInfo.getBTSApplication().getCurrentSession().isInterrupted())
                {
                    // On the first run the dialog is shown only if an active test exists. Every
                    // later request shows it unconditionally.
                    boolean activeTestExists = model.activeTestExists();
                    // show dialog for the active tests.
                    // on the first run the dialog is displayed only when an active test exists.
                    if(isFirstRun())
                    {
                        if(activeTestExists)
                        {
                            view.showRequest();
                        }
                        setFirstRun(false);
                    }
                    else
                    {
                        view.showRequest();
                    }   
                }
            }
        };
        
        /* Set flag before starting thread
		 */
        blnTestRequestPending = true;
        // The pending flag is set before the worker starts, so isTestRunning already reports true
        // while the request is in flight. refreshModelData clears it after the wait.
        fetchTestsWorker.start();
    }
    
    public Application getApplication() 
    {
        return (Application) PoseidonRuntime.getRuntime().getApplication(BTSApplication.class);
    }
    
    /**
     * Shows dialog window
     */
    public final void showDialogWindow()
    {
        view.showRequest();
    }
    
    /**
     * Indicates if test is running (or being started)
     * 
     * @return  <code>true</code> if tests are running,
     *          <code>false</code> otherwise.
     */
    public final boolean isTestRunning()
    {
        return blnTestRequestPending || model.activeTestExists();
    }
    
    public final boolean isSiteTestRunning()
    {
        return mySiteTestRunning;
    }
    
    public final void setSiteTestRunning(boolean siteTestStarted)
    {
        mySiteTestRunning = siteTestStarted;
    }
    
    /**
     * Toolbar show view command interface
     */
    public final void showView()
    {
        showDialogWindow();
    }
    
    /**
     * Closes the view
     */
    @Override
	public void destroy()
    {
        view.setVisible(false);
    }
    
    public boolean isActiveTestListReceived()
    {
        return myActiveTestListReceived;
    }
    // MODEL METHODS

    /**
     * Stops active tests
     * 
     */
    protected final void stopTests()
    {
        AbortTimer abortTimer;
        // Send command to stop test
        Vector activeTests = model.getActiveTests();
        int size = activeTests.size();
        BtsTest btsTest;
        for(int i=0; i<size; i++)
        {
            btsTest = (BtsTest) activeTests.get(i);            
            // Abort timer.
            int sequenceNumber = btsTest.getSequenceNumber();
            abortTimer = new AbortTimer(sequenceNumber, intTimeoutAbort);
            // The timer is stored before the abort scenario executes, so an abort reply that
            // arrives quickly can find and stop it. The map is keyed by Integer, which compares by
            // value.
            timerHash.put(new Integer(sequenceNumber), abortTimer);
            model.updateTestStatus(sequenceNumber, ActiveTestsModel.I_STATUS_WAITING);
            // Test handler.
            ActiveTestListener handler = new ActiveTestListener(sequenceNumber, btsTest);
            // Get scenario
            TestListener proxy = (TestListener) CoreUtils.spinOver(handler);
            // The handler is only remembered for a cabinet test while a CabinetTestHandler is
            // observing. That lets the cabinet status end close it so its later testAborted is
            // ignored. Only the last such handler is kept.
            if (ctObservered 
            		&& btsTest.getTestType().equals("cabinetTest")){
            	ctListener = handler;
            }
            ManagerBundle.getScenarioManager().getTestAbortScenario(proxy, btsTest).execute();
            // The timer starts only after the abort request has been sent, so the abort timeout
            // counts from the request.
            abortTimer.start();
        }
    }
    
   /**
    * Gets tests that are running on the BTS.
    */
    private final synchronized void refreshModelData()
    {
        // Reset test list
        vecTests = null;
        
        // Send request to BTS
        TestControlListener proxy = (TestControlListener) CoreUtils.spinOver(this);
        // vecTests was cleared before the request is sent, so if it is still null after the wait,
        // no answer arrived in time. The proxy from spinOver is passed in place of this object.
        ManagerBundle.getScenarioManager().getActiveTestsScenario(proxy).execute();
      
         //Add "requesting for active tests" status in to the status panel
         StaticInfo.addEvent("ActiveTestsRequested_Event", null, false);
        
        /* Wait for the response or for timeout in BTS,
         * whichever happens first.
         */
        try
        {
            // Releases this object's monitor while waiting, so the synchronized callbacks
            // activeTestsReceived or activeTestsReceiveFailed can run and wake this thread.
            // Otherwise it returns once intTimeoutFetch milliseconds (60000 by default) have
            // passed.
            this.wait(intTimeoutFetch);
        }
        catch (InterruptedException e)
        {
            myLogger.error("Interrupted. Failed to fetch active tests from BTS.", e);
        }
        
        //We've got response or timeout, so request is no longer pending.
        blnTestRequestPending = false;
        
        // Three outcomes are told apart here. Null means the BTS sent no answer within the
        // timeout. An empty vector means either an empty list or a failed request, because
        // activeTestsReceiveFailed stores an empty Vector. Anything else is merged into the model.
        if(vecTests==null)
        {
            // Connection is missing, display error.
            StaticInfo.addEvent("ActiveTestsFailure_Event", null, false);
            myLogger.error("Failed to fetch active tests from BTS.");
        }
        else if(vecTests.isEmpty())
        {
            // updateData only appends, so own tests still listed as running have ended.
            if(model.activeTestExists())
            {
                model.closeRunningTests();
            }
            StaticInfo.addEvent("ActiveTestsNone_Event", null, false);
        }
        else
        {
            model.updateData(vecTests);
        }
        
        // add the cabinet handler.
        CabinetTestsController cabinetCtrl = (CabinetTestsController)ActionRegistryAccess.getBTSExecutable(CabinetTestsAction.class);
        // A new CabinetTestHandler is registered on every refresh that finds cabinet tests
        // running. Its constructor also sets ctObservered, which stopTests checks.
        if(cabinetCtrl.getModel().isTestRunning())
        {
            //only add the status listener if the cabinet tests are running.
            cabinetCtrl.addTestsStatusListener(new CabinetTestHandler());
        }
    }
    
   /**
    * Handle test list that came from BTS
    * 
    * @param   vecTests active tests
    */
    public final synchronized void activeTestsReceived(Vector vecTests)
    {
        /* Set content from the response and notify 
    	 * waiting thread that response is ready.
         */
        this.vecTests = vecTests;
        // This flag is only ever set to true here and is never reset, so it records that at least
        // one list has arrived.
        this.myActiveTestListReceived = true;
        this.notifyAll();
    }

   /**
    * Test list request failed;
    */
    public final synchronized void activeTestsReceiveFailed(int aErrorCode)
    {
        /* Timeout reached in context of the request in BTS,
         * so make empty enough response and notify 
         * waiting thread that response is ready.
         */
        vecTests = new Vector(1);
        // An empty vector is enough to mark the request as answered and report "none" rather than
        // a failure. myActiveTestListReceived is only ever set by a successful list.
        this.notifyAll();
    }
    
    @Override
	public void execute()
    {
        requestTests();
    }
    
    public final void connectionAborted()
    {
    }
    
    public boolean connectionInterrupted(ConnectionProgressNotifier processTracker) 
                throws Exception 
    {
        // Hide the view and signal that the session interruption
        // can continue
        view.setVisible(false);
        // Returning true lets the session interruption proceed.
        return true;
    }
    
    public void connectionResumed() throws Exception 
    {
        // Nothing to do, does not matter if there was active tests
    }
    /**
     * Nested inner class to update status table data when an 
     * abort timer timeout has occurred.
     */
    private final class AbortTimer extends Timer
    {
    	private Integer sequenceNumber;
    	AbortTimer(int sequenceNumber, int intMilliSeconds)
    	{
    		super(intMilliSeconds, null);
    		// One-shot timer: it fires at most once per abort request.
    		setRepeats(false);
    		
    		ActionListener listener = new ActionListener()
            {
                public final void actionPerformed( final ActionEvent e )
                {
                    // On timeout the test's own entry is removed. When no timers remain, every
                    // pending abort has ended by reply or by timeout, so the summary is shown.
                    timerHash.remove(AbortTimer.this.sequenceNumber);
                    model.updateTestStatus(AbortTimer.this.sequenceNumber.intValue(), 
                            ActiveTestsModel.I_STATUS_STOP_TIMEOUT);
                    if(timerHash.isEmpty())
                    {
                        view.showAllTestsAborted();
                    }
                }
            };
            addActionListener(listener);
    		
    		// Assigned after the listener is created. That is fine because the listener only reads
    		// the value when the timer fires.
    		this.sequenceNumber = new Integer(sequenceNumber);
    	}
    }
    
    /**
     * Handles test abort responses.
     */
    private final class ActiveTestListener extends TestAdapter
    {
    	private int sequenceNumber;

        private BtsTest myBTSTest;
        private boolean isClosed = false;

    	ActiveTestListener (int sequenceNumber, BtsTest btsTest)
    	{
    		this.sequenceNumber = sequenceNumber;
    		myBTSTest = btsTest;
    	}
        
        public final void testAborted(int command)
        {
            // This guard ensures the reply is processed once only. The flag is set at the end of
            // this method or by close() from the cabinet handler.
            if(isClosed){
            	return;
            }
            
    		// Remove timer
    		Integer mapKey = new Integer(sequenceNumber);
    		// The timer may already be gone if the timeout fired first. In that case only the
    		// status is updated.
    		AbortTimer abortTimer = (AbortTimer) timerHash.get(mapKey);
    		if (abortTimer != null){
                    abortTimer.stop();
                    timerHash.remove(mapKey);
    		}
    		
    		// Commands 1 and 2 both count as stopped. This includes the reply that the test was
    		// not found on the BTS.
    		if(command==1 ||
                    command==2)
    		{
                // Tab should follow actual situation on the BTS, even if BTS replies
                // "stop request for active test rejected because test is not found". 
                // So tab statuses is tracked as common as one shot tests.

                model.updateTestStatus(sequenceNumber, ActiveTestsModel.I_STATUS_STOP_OK);

                if (myBTSTest.getTestType().equals("testModelLTECCM"))
                {
                	StaticInfo.addEvent(TextUtils.format(myRB.getString("LTETestModels.RxCCMStopped_Event"), 
                			"" + myBTSTest.getCellId()));
                }
                else if (myBTSTest.getTestType().equals("testModelLTEDownLink"))
                {
                	StaticInfo.addEvent(TextUtils.format(myRB.getString("LTETestModels.TxStopped_Event"), 
                			"" + myBTSTest.getCellId()));
                }
                else if (myBTSTest.getTestType().equals("testModelLTEUpLinkTP"))
                {
                	StaticInfo.addEvent(TextUtils.format(myRB.getString("LTETestModels.RxTPStopped_Event"), 
                			"" + myBTSTest.getCellId()));
                }
    		}
    		else
    		{
                // A rejected stop while a snapshot is opening gets its own status, with no LTE
                // event.
                if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
                {
                     model.updateTestStatus(sequenceNumber, ActiveTestsModel.I_STATUS_STOP_SNAPSHOT);
                }
                else
                {
                    // Tab shows secondary level status only with LTE Active Test Models
                    model.updateTestStatus(sequenceNumber, ActiveTestsModel.I_STATUS_STOP_REJECT);

                    if (myBTSTest.getTestType().equals("testModelLTECCM"))
                    {
                            StaticInfo.addEvent(TextUtils.format(myRB.getString("LTETestModels.RxCCMStopFailed_Event"), 
                                            "" + myBTSTest.getCellId()));
                    }
                    else if (myBTSTest.getTestType().equals("testModelLTEDownLink"))
                    {
                        StaticInfo.addEvent(TextUtils.format(myRB.getString("LTETestModels.TxStopFailed_Event"), 
                                        "" + myBTSTest.getCellId()));
                    }
                    else if (myBTSTest.getTestType().equals("testModelLTEUpLinkTP"))
                    {
                            StaticInfo.addEvent(TextUtils.format(myRB.getString("LTETestModels.RxTPStopFailed_Event"), 
                                            "" + myBTSTest.getCellId()));
                    }
                }
    		}
    		
            // Check if all timers are gone
    		if(timerHash.isEmpty())
    		{
    			// This is the same completion check as in the timer, so the summary appears only
    			// after the last outstanding abort has ended.
    			view.showAllTestsAborted();
    		}
            isClosed = true;
    	}
    	
    	public synchronized void close() 
		{
        	isClosed = true;
		}
    }
    
    private class CabinetTestHandler implements CabinetTestsStatusListener
    {
        private int sequenceNumber;
        
        private CabinetTestHandler()
        {
        	// This flag is set here and never cleared in this class.
        	ctObservered = true;
            Vector activeTests = model.getActiveTests();
            int size = activeTests.size();
            for(int i=0; i<size; i++)
            {
                BtsTest btsTest = (BtsTest) activeTests.get(i);
                // Only the first cabinetTest in the active list is tracked. If none is found,
                // sequenceNumber stays 0 and later updates are logged as unknown.
                if(btsTest.getTestType().equals("cabinetTest"))
                {
                    sequenceNumber = btsTest.getSequenceNumber();
                    break;
                }
            }
        }
        
        public void statusChanged(CabinetTestsStatusEvent event)
        {
            switch(event.getCommand())
            {
                // Commands 2 and 3 end the cabinet test. The test is marked stopped, this listener
                // deregisters, and the pending abort handler is closed so its later reply cannot
                // override the status.
                case 2:
                case 3:
                {
                    AbortTimer abortTimer = (AbortTimer) timerHash.get(new Integer(sequenceNumber));
                    if(abortTimer != null)
                    {
                        abortTimer.stop();
                        timerHash.remove(new Integer(sequenceNumber));
                    }
                    model.updateTestStatus(sequenceNumber, ActiveTestsModel.I_STATUS_STOP_OK);
                    CabinetTestsController cabinetCtrl = (CabinetTestsController)ActionRegistryAccess.getBTSExecutable(CabinetTestsAction.class);
                    cabinetCtrl.removeTestsStatusListener(this);
                    if(ctListener!=null)
                    {
                    	ctListener.close();
                    }
                    break;
                }
                // Command 5 marks the stop as rejected but keeps listening, so a later 2 or 3 can
                // still mark it stopped.
                case 5:
                    model.updateTestStatus(sequenceNumber, ActiveTestsModel.I_STATUS_STOP_REJECT);
                    break;
                default:
                    break;
            }
        }
    }
    
    public void setFirstRun(boolean firstRun)
    {
        this.firstRun = firstRun;
    }
    
    public final boolean isFirstRun()
    {
        return firstRun;
    }
}
