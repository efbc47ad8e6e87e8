/*
 * Controls the PM counter view: it starts a data fetch through a PMDataListenerImpl, drives a
 * progress bar as files arrive, and reacts to state changes of the model's PMDataHandler in
 * modelUpdated. Errors found during a fetch are queued in myErrorList as dialogs or balloons. They
 * are shown only while the PM navigation item is active and the session is connected or a snapshot
 * is opening. Connection events and navigation changes reset the progress and close the balloon.
 * start() must run before any other call, because it creates the model, listener and view that
 * every other method uses.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.view.PMMainView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Registered in start() both as a permanent connection status listener and as a property change
 * listener on the SemUI service.
 */
public class PMMainController extends ControllerBase implements PProgressSource, ConnectionStatusListener, Service, PropertyChangeListener
{
    // view
    protected PMMainView myView = null;
    /**
     * Created in start(); its PMDataHandler holds the state and fail reason read by modelUpdated
     * and scenarioFailed.
     */
    protected PMModel myPMModel = null;
    protected PMDataListenerImpl myPMDataListener = null;
    protected ProgressController myProgressController;
    protected ProgressBarModel myProgressModel;
    /**
     * False from the start of a fetch until groupFetchFinished runs; viewDisplayed shows the
     * progress view only while it is false.
     */
    private boolean fetchFinished = false;
    /**
     * Reset to 1 by groupFetchStarting and raised on each finished file transfer; after n finished
     * files it holds 1 + n.
     */
    private int myFileCount = 1;
    /**
     * Set by scenarioFailed for fail reasons 1, 3, 5 and 6 and cleared on state 4; when set, the
     * next viewDisplayed restarts the fetch.
     */
    private boolean noPMFiles = false;
    /**
     * The balloon shown most recently; showErrorIfExists compares against it so it does not show
     * the same message twice in a row.
     */
    protected Balloon myBalloon = null;
    protected Logger myLogger = Logger.getLogger(getClass());

    // Internationalization framework
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    public static final int FILE_TRANSFER_STARTED = 1;
    public static final int FILE_TRANSFER_FINISHED = 2;

    //file name for PM data
    private static String STR_FILE_NAME = "PM_counters_WBTS.xml";
    /**
     * Read from the bundle in start() and passed to the listener, so it must be set before
     * createDataListener.
     */
    protected String myPMCounterType;

    // Parameter values for Progress bar text
    Object[] args = new Object[] { "", "" };
    
    /**
     * Filled lazily by getPMView and then reused as the anchor for error balloons.
     */
    private JPanelViewBase pmView = null;
    
    // the error list
    private List myErrorList = new ArrayList();
    
    //TimeOut Error Dialog
    private JDialog myErrorForTimeOut;
    
    /**
     * Only read and written through IsParsed and setParsed.
     */
    private boolean myIsParsed = false;
    /**
     * True from the start of a fetch, and again on state 5, until a state that ends the request;
     * while it is true viewDisplayed keeps errors queued.
     */
    private boolean myHasOngoingRequest = false;

    /**
     * Flags and queued errors are reset before the listener is triggered, so callbacks from
     * updatePMData start from a clean state and errors from an earlier fetch are never shown.
     */
    public void startPMDataFetch()
    {
        fetchFinished = false;
        myHasOngoingRequest = true;
        createProgress();
        
        // clear the error list first
        this.myErrorList.clear();
        
        // Stops any running fetch first so two fetches never run at the same time.
        myPMDataListener.stopFetching();
        myPMDataListener.updatePMData();
    }

    public JPanelViewBase getPMView(){
        if (this.pmView == null){
            this.pmView = ((PMMainView)this.myView).getView();
        }
        return this.pmView;
    }

    /**
     * Errors stay queued while disconnected, unless a snapshot is opening. A balloon is shown only
     * if none was shown before or its text differs from the current one; for example, two queued
     * balloons with the same text show once. Each dialog is made visible.
     */
    public void showErrorIfExists(){
    	if ((StaticInfo.getBTSApplication().getCurrentSession().isCurrentlyConnected() ||
                ManagerBundle.getSnapshotManager().isSnapshotOpening()) &&
    			this.myErrorList != null && 
				this.myErrorList.size() > 0){
			this.myLogger.debug("Error message for PM view is shown. there are " + this.myErrorList.size() + " error messages");
    		for (int i=0; i<this.myErrorList.size(); i++){
    			if (this.myErrorList.get(i) instanceof Balloon){
    				if (this.myBalloon == null){
    					this.myBalloon = (Balloon) this.myErrorList.get(i);
    	                this.myBalloon.showBalloon();
    	            }else{
    	            	if (! ((Balloon)this.myErrorList.get(i)).getBalloonMessage().equals(this.myBalloon.getBalloonMessage())){
    	            		this.myBalloon = (Balloon) this.myErrorList.get(i);
    	                    this.myBalloon.showBalloon();
    	            	}
    	            }                
    			}else{
    				((JDialog)this.myErrorList.get(i)).setVisible(true);
    			}
    		}
    		// Each queued error is shown at most once.
    		this.myErrorList.clear();
    		// in state 2 the balloon message is closed and the view changes to HW view
    		if (this.getPMDataHandler().getState() == 2){
    			this.closeBalloonMessage();
    			//trigger tp change to HW view
                ((SemUI)PoseidonRuntime.getRuntime().getService(SemUI.class)).invokeNavigationItem("HWViewAction");
                this.cancel();
                this.getPMDataHandler().setState(0);
    		}
    	}
	}
    
    public boolean isViewShown(){
        // If the SemUI service is missing, actionName stays "" and the method returns false.
        SemUI sem = (SemUI)PoseidonRuntime.getRuntime().getService(SemUI.class);        
        String actionName = "";
        if (sem != null){
            actionName = sem.getCurrentNavigationItemName(); 
        }
        return actionName.equals("PMViewAction");        
    }
    
    public void updatePMData()
    {
        // Copies the model's latest update result into the results the view reads.
        myPMModel.setPMResults(this.myPMModel.getUpdateResult());
    }
    
    public void viewDisplayed(){
    	// When the last fetch ended with no files, showing the view starts a new fetch. When a
    	// fetch is unfinished for any other reason, the view only shows progress.
    	if (this.fetchFinished == false){
			if (isNoPMFiles()){
		    	// if PM folder is empty , fetch again.
	    		setNoPMFiles(false);
	    		this.myErrorList.clear();
	    		// need to create a progress bar first
	            createProgress();
	            this.myPMDataListener.stopFetching();
	            this.myPMDataListener.updatePMData();
	            myHasOngoingRequest = true;
			}        		
            ((PMMainView)this.myView).showProgressView();
            myView.requestFocusInWindow();
            // wait for the udpate finished.
    	}
    	// Errors found during a fetch wait in the queue; modelUpdated shows them once the PM view
    	// is active.
    	if (!myHasOngoingRequest)
    	{
    	    showErrorIfExists();    	    
    	}
    }
    
    /** Closes the balloon message.
     *
     */
    public void closeBalloonMessage() {
        // Balloon handling stays on the event dispatch thread; a call from another thread posts
        // itself again and takes the first branch there.
        if (SwingUtilities.isEventDispatchThread()) {
            closeBalloon();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    PMMainController.this.closeBalloonMessage();
                }
            });
        }
    }

    private void closeBalloon() {
        // Guards against a balloon that was never created or is already closed.
        if ( myBalloon != null && !myBalloon.isClosed() ){
            myBalloon.close();
        }
    }

    public PMDataHandler getPMDataHandler(){
    	return this.myPMModel.getPMDataHandler();
    }
    
    public PMModel getPMModel(){
    	return this.myPMModel;
    }
    
    // listener for disconnect
    public boolean connectionInterrupted(ConnectionProgressNotifier progressSource) throws Exception {
    	// Queued errors are cleared and fetching stops right away; the UI reset runs later on the
    	// event dispatch thread and the method always returns true.
    	this.myErrorList.clear();
	    this.myPMDataListener.stopFetching();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
        		PMMainController.this.closeBalloonMessage();            			     
        		if (PMMainController.this.myBalloon != null ){
        			// Dropping the reference makes the next queued balloon count as the first one,
        			// even if its text equals the old one.
        			PMMainController.this.myBalloon = null;
        		}
        		PMMainController.this.myView.setSaveButtonEnabled(false);
				PMMainController.this.myView.showSummaryView();
				if (null != PMMainController.this.myView.getSummaryView()){
				    PMMainController.this.myView.getSummaryView().clearView();
				}        			
        		if ( PMMainController.this.myProgressController != null && PMMainController.this.myProgressController.isStarted()){
        			PMMainController.this.myProgressController.stop();
        			// Puts "progresstate" back to 2, the value createProgress sets at creation.
        			PMMainController.this.myProgressModel.setProperty("progresstate", 2);
                    PMMainController.this.myProgressController.getView().setEnabled(false);
        		}        		
            }
        });

        return true;
    }
    
    // listener for connect
    public void connectionResumed() throws Exception {
    	// The bar is reset to 0 and re-enabled only if createProgress has already built it; the
    	// progress view is shown in either case.
    	if (this.myProgressModel != null && this.myProgressController != null){
    		this.myProgressModel.setCurrentValue(0);
    		this.myProgressController.getView().setEnabled(true);
    		this.myProgressController.getView().repaint();
    	}    	
        this.myView.showProgressView();
    }

    // listener for cancel file transferring
    public void connectionAborted() throws Exception {
    }

    /**
     * Creates the progress bar view
     */
    private void createProgress() {
    	// Builds the progress model and controller once; later calls reuse them.
    	// groupFetchStarting and updateProgress cast the controller's model and depend on this
    	// having run.
    	if (myProgressController == null)
    	{
            myProgressModel = new ProgressBarModel();
            myProgressModel.setProperty("progresstate", 2);
            myProgressModel.setActionButtonVisible(false); // Action button is not visible!
            myProgressModel.setIndeterminated(false);
            myProgressModel.setEstimatedDurationVisible(false);
            myProgressModel.setDefaultIcons();
            
            // Create control
            myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
            if (myView != null )
            {
            	this.myView.setProgressView(myProgressController.getView());        	
            }
    	}
    }

    /**
     * Stars the group fetching.
     */
    protected void groupFetchStarting(int expectedNumOfFiles)
    {
    	// Save stays disabled until groupFetchFinished. For example, with 3 expected files the
    	// text is formatted with {0, 3} and the bar range is set to 0..3. With 0 expected files
    	// the bar is enabled but never started. Exceptions are printed, not rethrown.
    	this.myView.setSaveButtonEnabled(false);
        try
        {
            // Set progress bar texts and amount
            myFileCount = 1;
            args[0] = 0; // Process 0 of total file amount
            args[1] = expectedNumOfFiles;

            myProgressModel = (ProgressBarModel) myProgressController.getModel();
            myProgressModel.setMinimumValue(0);
            myProgressModel.setMaximumValue(expectedNumOfFiles);
            myProgressModel.setCurrentValue(0);
            this.myProgressModel.setProgressText(TextUtils.format("PM.Progress_Text", args));
            //Resume the progress bar
            this.myProgressController.getView().setEnabled(true);        	
            // the progress is only started when files are expected
            if (expectedNumOfFiles != 0){
                this.myProgressController.start();
            }              
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Updates the progress bar.
     *
     * @param filetransferStatus
     *            The file transfer status; the progress advances on FILE_TRANSFER_FINISHED.
     */
    protected void updateProgress(int filetransferStatus){
    	// Both statuses let queued errors show when the PM view is active, but only
    	// FILE_TRANSFER_FINISHED moves the bar. In state 6 the bar is not touched, and errors
    	// during the update are logged.
    	if (this.isViewShown()){
    		this.showErrorIfExists();
    	}    	
    	// the progress is ignored in state 6
    	if (getPMDataHandler().getState() == 6){
    		return;
    	}
        if (filetransferStatus == FILE_TRANSFER_FINISHED ){
            try
            {
                ProgressBarModel progModel = (ProgressBarModel) myProgressController
                        .getModel();
                args[0] = myFileCount++;
                args[1] = progModel.getMaximumValue();
                progModel.setCurrentValue(myFileCount);
                progModel.setProgressText(TextUtils.format(
                        "PM.Progress_Text", args));
            } catch (Exception e)
            {
                myLogger.error("PM: update progress error caused by ", e);
            }        	
        }
    }

    /**
     * Stops the progress bar and enable the buttons and refreshes the data.
     */
    protected void groupFetchFinished(int state)
    {
    	// Save is re-enabled for every state. State 7 leaves the bar running and only refreshes
    	// the view's data. Any other state stops and disables the bar. State 4 also hides the
    	// progress view on the event dispatch thread and records a completion event.
    	this.myView.setSaveButtonEnabled(true);
    	if (state != 7){
            myProgressController.stop();
            myProgressController.getView().setEnabled(false);    		
    	}
    	this.fetchFinished = true;    		
        if (state == 4)
        {
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    displayPMData();
                }
             });
            StaticInfo.addEvent(myRB.getString("PM.EventTranferCompleted_Text"), null, true);
        }else if (state == 7){
        	newDataAvailable();
        }
    }

    /**
     * @return number of collected files
     */
    protected int getFileAmount()
    {
        // Returns 1 plus the number of finished-transfer updates since the last
        // groupFetchStarting.
        return myFileCount;
    }

    /**
     * Updates XML data into view.
     */
    protected void newDataAvailable()
    {
        myView.newDataAvailable();
    }

    protected void displayPMData()
    {
        // Runs on the event dispatch thread when groupFetchFinished(4) schedules it.
        myView.cancelProgressView();
    }

    private boolean isNoPMFiles() {
		return noPMFiles;
	}

	private void setNoPMFiles(boolean noPM) {
		this.noPMFiles = noPM;
	}	
	
    public boolean cancel(){
    	// Does nothing; showErrorIfExists and scenarioFailed call it and ignore the result.
    	return true;
    }
    
    public boolean isCancellable()
    {
        return false;
    }
    
    public void modelUpdated(Model model){
        // Each state sets myHasOngoingRequest. State 5 sets it to true, states 4, 8, 2, 3 and 7
        // set it to false, and any other state leaves it unchanged. After the switch, queued
        // errors show if the PM view is active.
        int state = this.myPMModel.getPMDataHandler().getState();
        this.myLogger.debug("PerformanceData is updated , the current state is: " + state);
        switch (state){
            case 4:
                myHasOngoingRequest = false;
                this.setNoPMFiles(false);
                groupFetchFinished(4);
                // A timeout error queued by an earlier fail is withdrawn once a later fetch
                // succeeds, so it is never shown after the data arrived.
                if ( this.myErrorForTimeOut != null && this.myErrorList.contains(this.myErrorForTimeOut))
                {
                    this.myErrorList.remove(this.myErrorForTimeOut);
                }
                break;
            case 8:
                myHasOngoingRequest = false;
                StaticInfo.addEvent(myRB.getString("PM.EventTranferCanceled_Text"), null, true);
                break;
            case 2:
                myHasOngoingRequest = false;
                scenarioFailed();                
                break;
            case 3:
                myHasOngoingRequest = false;             
                // the files cannot be transferred
                this.myErrorList.add(StaticDialogs.getInformationDialog(
                        myRB.getString("PM.InfoDialogTitle_Text"), 
                        myRB.getString("PM.InfoCannotTrasfer_Text"), 
                        myRB.getString("PM.InfoCannotDesc_Text"),
                        null));

                break;
            case 5:
                myHasOngoingRequest = true;
                // tell the user when fewer files than expected were transferred
                int expectedFiles = this.myPMModel.getPMDataHandler().getExpectedFiles();
                int totalFiles = this.myPMModel.getPMDataHandler().getTotalFiles();
                // For example, with 10 expected and 7 transferred files, the balloon text is
                // formatted with "7" and "10", queued and logged as an event. With 10 or more
                // files nothing is queued.
                if (totalFiles < expectedFiles){
                    String textToBalloon = TextUtils.format("PM.InfoCannotGetDescription_Text", String.valueOf(totalFiles),String.valueOf(expectedFiles));
                    // The balloon is anchored to the cached PM view and its window, which
                    // getPMView creates if needed.
                    Balloon error = new Balloon(this.getPMView(), SwingUtilities.getWindowAncestor(this.getPMView()), textToBalloon, myRB.getString("PM.InfoCannotGet_Text"), 0);                    
                    this.myErrorList.add(error);
                    StaticInfo.addEvent(myRB.getString("PM.EventCannotGet_Text"), null, true);
                }
                break;
            case 7:
                myHasOngoingRequest = false;
                this.groupFetchFinished(7);
                //load new PM data.
                break;
            default://others
		    	break;
        }
        // show the error
        if(this.isViewShown()){
        	this.showErrorIfExists();
        }
    }

    public boolean isGroupFetchFinished(){
    	return this.fetchFinished;
    }
    
    /**
     * Fail reasons 1, 3 and 6 queue a dialog and log an event; for reason 1 this happens only when
     * the PM view is shown, otherwise cancel is called. Reasons 1, 3, 5 and 6 set noPMFiles so
     * viewDisplayed retries; any other reason changes nothing.
     */
    private void scenarioFailed(){
        int reason = this.myPMModel.getPMDataHandler().getFailReason();
        this.myLogger.debug("Scenario for PM has failed , the failed reasion is :" + reason);
    	//need to show the failed reason
        if (reason == 1){
            // show the message "No Performance Data available."
            if(this.isViewShown()){
                this.myErrorList.add(StaticDialogs.getInformationDialog(
                        myRB.getString("PM.InfoDialogTitle_Text"), 
                        myRB.getString("PM.InfoNoFiles_Text"), 
                        myRB.getString("PM.InfoNoFilesDescription_Text"),
                        null));    	        	
             }else{
				// the PM view is not shown, so the task is cancelled
	            this.cancel();
	       	}
            this.setNoPMFiles(true);
            StaticInfo.addEvent(myRB.getString("PM.EventNoFiles_Text"), null, true);
        }else if (reason == 3) {
            // show the FTP error
            this.myErrorList.add(StaticDialogs.getErrorDialogBox(myRB.getString("PM.InfoDialogTitle_Text"), myRB.getString("PM.InfoTransferError_Text"), TextUtils.format("PM.InfoTranferErrorDescription_Text", myRB.getString("PM.InfoTranferFtpError_Text")),new String[] {"CloseButton"}, 0, null));            
            this.setNoPMFiles(true);
            StaticInfo.addEvent(myRB.getString("PM.EventTranferError_Text"), null, true);
        //Time Out should use the Error Message
        }else if (reason == 6) {
            // show the time out error
            myErrorForTimeOut =   StaticDialogs.getErrorDialogBox(
                    myRB.getString("PM.InfoDialogTitle_Text"), 
                    myRB.getString("BTSNotRespondErrorHeadLine"),
                    myRB.getString("BTSNotRespondErrorText"),
                    new String[] {"CloseButton"}, 0, null);            
            // Kept in a field so that a later state 4 can take it off the queue.
            this.myErrorList.add(this.myErrorForTimeOut);            
            this.setNoPMFiles(true);
            StaticInfo.addEvent(myRB.getString("PM.EventTranferError_Text"), null, true);
        }else if (reason == 5) {
            // show the Read file error
            StaticDialogs.getErrorDialog(
                myRB.getString("PM.InfoDialogTitle_Text"), 
                myRB.getString("PM.ErrorCannotRead_Text"), 
                myRB.getString("PM.ErrorCannotReadDescription_Text"),
                null);          
            this.setNoPMFiles(true);
        }    	
    }

    //This method creates the listener used for the update of data, for example for the PM data listener.
    protected void createDataListener()
    {
        // Uses myPMCounterType, so start() sets it before calling this method.
        myPMDataListener = new PMDataListenerImpl(this, myPMCounterType);
    }

    /**
     * Order matters: the counter type and model come before the listener, and the view comes last,
     * since the PMMainView constructor gets this controller with its model and listener already in
     * place.
     */
    public void start()
    {
        // Get counter type from resources
        myPMCounterType = myRB.getString("PM.CountersType_Text");

        // Create a new model for PM Counters
        myPMModel = new PMModel(STR_FILE_NAME);
        // Integer.parseInt throws NumberFormatException if the bundle value is not an integer, and
        // then start() stops before the listener and view exist.
        int expectedFiles = Integer.parseInt(I18n.getI18n().getBundle(getClass()).getString("PM.CountersFileAmount_Text"));
        this.myPMModel.getPMDataHandler().setExpectedFiles(expectedFiles);
        setModel(myPMModel);

        // create the listener instance, used in mediation for updates of data
        createDataListener();
        myView = new PMMainView(this);
        setView(myView);
        //Define a listener for connection changes
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        ((SemUI)PoseidonRuntime.getRuntime().getService(SemUI.class)).addPropertyChangeListener(this);
    }

    /**
     * The listeners registered in start() stay registered.
     */
    public void stop()
    {
        // nothing to be done here...
    }

    /*
     * Returns the PM data update interval from the properties file
     */
    public int getPMDataInterval()
    {
        // Integer.parseInt throws NumberFormatException if "PM.Data.Interval" is not an integer.
        return Integer.parseInt(myRB.getString("PM.Data.Interval"));
    }

    /** Returns the interval in x axis
	 *  @return Returns the interval in x axis.
	 */
    public int getIntervalInX()
    {
    	// Integer.parseInt throws NumberFormatException if the axis interval value is not an
    	// integer.
    	return Integer.parseInt(myRB.getString("PM.Interval.In.Axis"));
    }

    public void propertyChange(PropertyChangeEvent event){
        // Leaving the PM view closes any open balloon, so it does not stay over another view.
        if (event.getPropertyName().equals("ActiveView") && !event.getNewValue().equals("PMViewAction")){
            closeBalloonMessage();
        }
    }

    public boolean IsParsed()
    {
        return myIsParsed;
    }

    public void setParsed(boolean flag)
    {
        myIsParsed = flag;
    }
    
    public void updateTimeZone(String updateTimeZoneStr)
    {
        // Does nothing before start() has created the view.
        if (this.myView != null)
        {
            this.myView.updateTimeZone(updateTimeZoneStr);
        }
    }
}
