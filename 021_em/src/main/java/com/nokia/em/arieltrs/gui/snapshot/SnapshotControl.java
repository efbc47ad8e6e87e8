/*
 * Loads network-element snapshot files into the plug-in's model and saves new snapshots at one of
 * three levels, acting as the framework's snapshot mediator. Loading reads TRS.xml, Snapshot.xml,
 * TRS_PM.xml and a certificates folder from a snapshot directory. Saving has two phases:
 * getSnapshotSavingTasks builds a main progress task with child sub-tasks for the level and
 * records their names in mySubTaskList, then saveSnapshot starts the first sub-task on the Swing
 * event thread, and each sub-task's listener starts the next one when it completes. Cancellation,
 * the liveness check and the listeners all share the operation fields, the task list and the
 * cancelled and error flags, so getSnapshotSavingTasks must run before saveSnapshot or
 * cancelSnapshotSaving, and a change listener must be registered first.
 */
package com.nokia.em.arieltrs.gui.snapshot;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.model.ArielModelRootImpl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.pm.xoh.PmModelXohDataMapper;
import com.nokia.em.bts.trs.model.security.CertificateManagerImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.MutableBoolean;
import com.nokia.em.bts.trs.xoh.XohConnectionLostException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask.State;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.services.snapshot.PSnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SnapshotControl implements PSnapshotMediator {
    
    /**
     * Exact, case-sensitive entry names that openSnapshotFile looks for in the snapshot directory.
     */
    private static final String TRS_FILE_NAME = "TRS.xml";
    private static final String SNAPSHOT_FILE_NAME = "Snapshot.xml";
    private static final String PM_FILE_NAME = "TRS_PM.xml";
    
    //Time Outs for snapshot.
    private static final int TIME_OUT_OF_SNAPSHOT_XML_SUB_TASK = 3000 * 1000;
    /**
     * Each sub-task timeout is 3000 * 1000 = 3,000,000; saveSnapshot adds all four to give
     * 12,000,000 for the main task.
     */
    private static final int TIME_OUT_OF_REFRESH_NE_DATA_SUB_TASK = 3000 * 1000;
    private static final int TIME_OUT_OF_UPLOAD_NE_LOG_EXTENDED_NE_LOGS_SUB_TASK = 3000 * 1000;
    private static final int TIME_OUT_OF_UPLOAD_NE_LOG_BASIC_NE_LOGS_SUB_TASK = 3000 * 1000;

    /**
     * Passed unchanged as the display-name argument of getNeLogFile; unlike the file names below,
     * they are not looked up in the resource bundle.
     */
    private static final String EXTENDED_LOGS_DISP_NAME = "UploadNeLogFiles.ExtendedNeLogs_Text";
    private static final String BASIC_LOGS_DISP_NAME = "UploadNeLogFiles.BasicNeLogs_Text";
	//This is registered by the framework
    protected PSnapshotChangeListener myPSnapshotChangeListener;
    
    //Main control of the plug-in. 
    protected EmMainControlImpl myMainCtrl; 
    /**
     * Handles of the asynchronous operations; each stays null until its step is started and is
     * then read by the cancel methods and hasOngoingOperations.
     */
    private ModelOperation mySnapshotXMLFileOperation;
    private ModelOperation myRefreshNeDataOperation;
    private ModelOperation myUploadNELogFileExtendedNeLogsOperation;
	private ModelOperation myUploadNELogFileBasicNeLogsOperation;
	
	// Task Objects
    protected PStepProgressTask myMainProgressTask;
    /**
     * Names of sub-tasks that have neither finished nor been cancelled; cancel methods and
     * listeners remove a name when its step ends, and the contains checks keep a step from being
     * cancelled twice.
     */
    protected List<String> mySubTaskList;
    
    /**
     * Local filesystem path of the snapshot target, set in saveSnapshot and used by the XML save
     * and both log uploads.
     */
    private String myOutputPath;
    
	// ModelRoot instance - Access to DataModel 
	private ArielModelRootImpl myArielModelRoot;
	
	//This variable is used to set different sub task for different level of Snapshot
	protected PStepProgressTask mySnapshotXmlSavingSubProgressTask;
	protected PStepProgressTask myRefreshNeDataSubProgressTask;
	protected PStepProgressTask myUploadNeLogFileExtendedNeLogsSubProgressTask;
	protected PStepProgressTask myUploadNeLogFileBasicNeLogsSubProgressTask;
    
	/**
	 * Captured when MOST_IMPORTANT_DATA tasks are built, so saveMostImportantData runs exactly the
	 * steps whose sub-tasks were created.
	 */
	private boolean myArielModelRootIsCompleted;
    protected PSnapshotConst.SNAPSHOT_LEVEL mySnapshotSavingLevel;
    
    /**
     * Captured in getSnapshotSavingTasks; saveSnapshot branches on this stored value, not on a
     * fresh isConnected call.
     */
    private boolean myTrsConnectedState = false;
    
    //Different task used for sub tasks
    private String myMainTaskName;
    protected String myRefreshDataTaskName;
    /**
     * Kept in a field so cancellation can detach it from the refresh operation and call it
     * directly.
     */
    protected SnapshotRefreshNeDataOperationListener myNeRefreshOperListener;
    protected String mySnapshotXmlFileTaskName;
    protected String myUploadingLogFileTaskName;    
    
    protected String myExtLogFileName;
    protected String myExtLogSaveFileName;
    protected String myBasicLogFileName;
    protected String myBasicLogSaveFileName;
    
    //when a we receive a cancel Message this flag is set true
    protected boolean mySnapshotCancelled = false;
    
    //when an error is thrown by the task this flag is set.
    protected boolean myHasErrorOccured = false;

    private ResourceBundle myResourceBundle;

    
    /**
     * Looks up all task names and NE log file names once, so later sub-task names compare equal to
     * the entries in mySubTaskList.
     */
    public SnapshotControl(EmMainControlImpl mainCtrl) {
        this.myMainCtrl = mainCtrl;
        this.myArielModelRoot = (ArielModelRootImpl) myMainCtrl.getModelRoot();

        this.myResourceBundle = I18n.getI18n().getBundle(getClass());

        this.myMainTaskName = this.myResourceBundle.getString("SnapshotFeatureMainTaskName");
        this.myRefreshDataTaskName = this.myResourceBundle.getString("SnapshotFeatureRefreshTaskName");
        this.mySnapshotXmlFileTaskName = this.myResourceBundle.getString("SnapshotFeatureSavingReadOnlyDataTaskName");
        this.myUploadingLogFileTaskName = this.myResourceBundle.getString("SnapshotFeatureUploadingLogTaskName");

        this.myExtLogFileName = this.myResourceBundle.getString("UploadNeLogFiles.ExtendedNeLogs_FileNameAtNe"); 
        this.myExtLogSaveFileName = this.myResourceBundle.getString("UploadNeLogFiles.ExtendedNeLogs_FileNameAtEm"); 
        
        this.myBasicLogFileName = this.myResourceBundle.getString("UploadNeLogFiles.BasicNeLogs_FileNameAtNe");
        this.myBasicLogSaveFileName = this.myResourceBundle.getString("UploadNeLogFiles.BasicNeLogs_FileNameAtEm");
        
        Logger.getLogger(getClass()).debug("SnapshotControl Class Initialized");
    }
    
    /**
	* Loads the snapshot data of this application into the model.
	*/	
	public void openSnapshotFiles(Map<String, URL> fileNamesAndUrls){    	
		// The URL is chosen by the application's internalName property, so the map must be keyed
		// by that value.
		URL filePath = fileNamesAndUrls.get(this.myMainCtrl.getAppDescription().getProperty("internalName"));
		openSnapshotFile(filePath);
	}
    
	/**
	 * Finds the three known files in the directory named by the URL and feeds each to the model;
	 * each read has its own try block, so one bad file is logged and the remaining files are still
	 * attempted.
	 */
	public void openSnapshotFile(URL filePath){
		FileInputStream xmlStream = null;
		FileInputStream xmlTRS2Stream = null;
		File trsFileLoc = null;
		File pmXmlFile = null;

		File yourDirectory = null;
		
		try{
			// Converts the URL to a plain path so the directory can be listed with java.io.File.
			yourDirectory = new File(filePath.toURI().getPath());
		}catch(URISyntaxException e){
			Logger.getLogger(this.getClass()).error("Error reading TRS.xml", e);
		}
		
		// File.list returns null when the path is not a readable directory; then nothing matches
		// and the streams and PM file passed below stay null.
		String[] myFiles = yourDirectory.list();

		if (null != myFiles) {	        
			for (int i = 0; i < myFiles.length; i++) {
				if (myFiles[i].equals(TRS_FILE_NAME)) {
					trsFileLoc = new File(yourDirectory, myFiles[i]);
					try {
						xmlStream = new FileInputStream(trsFileLoc);
					}
					catch (Exception e) {
						Logger.getLogger(this.getClass()).error("Error reading TRS.xml", e);
					}
				}

				// trsFileLoc is reused for Snapshot.xml; only the stream variable distinguishes
				// the two files.
				if (myFiles[i].equals(SNAPSHOT_FILE_NAME)) {
					trsFileLoc = new File(yourDirectory, myFiles[i]);
					try{
						xmlTRS2Stream = new FileInputStream(trsFileLoc);
					}
					catch (Exception e) {
						Logger.getLogger(this.getClass()).error("Error reading snapshot.xml", e);
					}
				}
				// The PM file is handed over as a File rather than opened here, because the PM
				// data mapper takes a File.
				if (myFiles[i].equals(PM_FILE_NAME)) {
					pmXmlFile = new File(yourDirectory, myFiles[i]);							
				}

			}
		}
		
		// TRS.xml is read first and Snapshot.xml second, with different numeric arguments to
		// readFrom.
		try {
		    myMainCtrl.getModelRoot().readFrom(xmlStream, 1,
		            null);  
		}catch (Exception e) {
		    Logger.getLogger(this.getClass()).error("Error reading SCF for snapshot", e);
		}
		
		try {
		    myMainCtrl.getModelRoot().readFrom(xmlTRS2Stream, 2,
		            null);
		    // Certificates are read only when reading Snapshot.xml did not throw, since both share
		    // this try block.
		    readCertificates(yourDirectory);
		}
		catch (Exception e) {
		    Logger.getLogger(this.getClass()).error("Error reading snapshot file", e);
		}
		// Reaches the PM mapper through casts of the model group and its data mapper; a failed
		// cast is caught and logged like a read error.
		try {
		    ((PmModelXohDataMapper)((PmModelGroupImpl)myMainCtrl.getModelRoot().getModelGroup(PmModelGroup.class)).getDataMapper()).map(pmXmlFile);
		}
        catch (Exception e) {
            Logger.getLogger(this.getClass()).error("Error reading TRS_PM.xml", e);
        }
       

	}
		
	/**
	 * This method initiates the saving of only the read only data available
	 */
	protected void saveAvailableData() {				
		// Marks the XML sub-task started and reports it with its timeout before launching the
		// asynchronous save, whose listener then decides the next step from the saving level.
		mySnapshotXmlSavingSubProgressTask.setState(State.STARTED);		
        myPSnapshotChangeListener.taskStarted(
                new PStepProgressEvent(mySnapshotXmlSavingSubProgressTask),
                TIME_OUT_OF_SNAPSHOT_XML_SUB_TASK);
        mySnapshotXMLFileOperation = myArielModelRoot.saveSnapshotXml(myOutputPath,
												new SnapshotXmlOperationListener(this, mySnapshotXmlSavingSubProgressTask));
	}
	
	/**
	 * This method Saves only those data which is most important to save 
	 */
	private void saveMostImportantData() {		
		//Checks if the ArielModelRoot is not complete
		if(!myArielModelRootIsCompleted){
			// An incomplete model is refreshed first; the refresh listener then calls
			// saveAvailableData, so both paths end in the XML save.
			saveAllData();			
		}else{
			saveAvailableData();
		}		
	}
	
	
	/**
	 * Reached only from the XML listener at MOST_IMPORTANT_DATA level; the basic-log listener then
	 * finishes the main task.
	 */
	protected void saveBasicNeLogs(){		
		myUploadNeLogFileBasicNeLogsSubProgressTask.setState(State.STARTED);
		myPSnapshotChangeListener.taskStarted(
                new PStepProgressEvent(myUploadNeLogFileBasicNeLogsSubProgressTask),
                TIME_OUT_OF_UPLOAD_NE_LOG_BASIC_NE_LOGS_SUB_TASK);
        uploadNeLogFileBasicNeLogs();
	}
	
	
	/**
	 * Used by ALL_DATA and by MOST_IMPORTANT_DATA with an incomplete model; both create the
	 * refresh sub-task in getSnapshotSavingTasks, so that task is not null here.
	 */
	private void saveAllData(){	
		myRefreshNeDataSubProgressTask.setState(State.STARTED);
		myPSnapshotChangeListener.taskStarted(
                new PStepProgressEvent(myRefreshNeDataSubProgressTask),
                TIME_OUT_OF_REFRESH_NE_DATA_SUB_TASK);
        refreshNeData();
	}
	
	/**
	 * Reached only from the XML listener at ALL_DATA level; the extended-log listener then
	 * finishes the main task.
	 */
	protected void saveExtendedNeLogs(){
		myUploadNeLogFileExtendedNeLogsSubProgressTask.setState(State.STARTED);
		myPSnapshotChangeListener.taskStarted(
                new PStepProgressEvent(myUploadNeLogFileExtendedNeLogsSubProgressTask),
                TIME_OUT_OF_UPLOAD_NE_LOG_EXTENDED_NE_LOGS_SUB_TASK);
        uploadNeLogFileExtendedNeLogs();
	}
	
	private void refreshNeData(){
		try{
			// The listener is stored before refresh starts so cancellation can use it; an
			// exception from refresh is only logged.
			myNeRefreshOperListener = new SnapshotRefreshNeDataOperationListener(this, myRefreshNeDataSubProgressTask);
			myRefreshNeDataOperation = myArielModelRoot.refresh(myNeRefreshOperListener);
		}catch (Exception e) {
			Logger.getLogger(this.getClass()).error("Refresh all operation failed for Snapshot!", e);
        }
	}
	
	private void uploadNeLogFileExtendedNeLogs(){
		// Uploads with the user and password of the current connection.
		ModelConnectionInfo modelConnInfo = myMainCtrl.getConnectionInfo();			
		myUploadNELogFileExtendedNeLogsOperation = myArielModelRoot.getNeLogFile(myOutputPath, 
    			myExtLogFileName, myExtLogSaveFileName, EXTENDED_LOGS_DISP_NAME, 
    			modelConnInfo.getUser(), modelConnInfo.getPassword(),
    			new UploadNeLogFileExtendedNeLogsOperationListener(this, myUploadNeLogFileExtendedNeLogsSubProgressTask)); 
	}
	
	
	private void uploadNeLogFileBasicNeLogs(){
		ModelConnectionInfo modelConnInfo = myMainCtrl.getConnectionInfo();			
		myUploadNELogFileBasicNeLogsOperation = myArielModelRoot.getNeLogFile(myOutputPath, 
				myBasicLogFileName, myBasicLogSaveFileName, BASIC_LOGS_DISP_NAME, 
				modelConnInfo.getUser(), modelConnInfo.getPassword(), 
				new UploadNeLogFileBasicNeLogsOperationListener(this, myUploadNeLogFileBasicNeLogsSubProgressTask));
	}

	/**
	 * Loads every file in the certificates subfolder as X.509 and puts it into the security
	 * model's certificate manager.
	 */
	private void readCertificates(File snapshotDir)
	{
		File certDir = new File(snapshotDir, "certificates");
		
		// When there is no certificate manager or no certificates folder, nothing is read.
		CertificateManagerImpl cm = (CertificateManagerImpl)myArielModelRoot.getModelGroup(SecurityModelGroup.class).getCertificateManager();
		
		if(certDir.exists() && cm!=null)
		{
			try {				
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				Certificate cert = null;
				FileInputStream inFile;
				BufferedInputStream in;		

				// Every file in the folder is parsed, whatever its name or extension.
				for (File certFile:certDir.listFiles()){

					inFile = new FileInputStream(certFile);
					in = new BufferedInputStream(inFile); 

					// Reads certificates one after another while bytes remain; only the last one
					// parsed from a file is kept, so a file with two certificates stores just the
					// second.
					while (in.available() > 0) {
						cert = cf.generateCertificate(in);
					}

					if(cert instanceof X509Certificate)
					{
						// NeCertificate.pem and VendorCertificate.pem fill the two named slots;
						// any other file is added as a root certificate.
						if(certFile.getName().equals("NeCertificate.pem")){
							cm.setNeCertificateImpl((X509Certificate)cert);
						}
						else if(certFile.getName().equals("VendorCertificate.pem")){
							cm.setVendorCertificateImpl((X509Certificate)cert);
						}
						else{
							cm.addRootCertificateImpl((X509Certificate)cert);
						}
					}
				}
			}catch (Throwable ex) {
				Logger.getLogger(getClass()).error("Could not read certificates",ex);
			}	
		}
	}
	
	/**
	 * Resets the flags from any earlier run and builds a new main task; when the NE is not
	 * connected, the main task is returned with no sub-tasks, and saveSnapshot then reports
	 * failure.
	 */
	public PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotSavingLevel) {	
		this.mySnapshotSavingLevel = snapshotSavingLevel;		
		this.mySnapshotCancelled = false;
		this.myHasErrorOccured = false;			
		myTrsConnectedState = myMainCtrl.isConnected(); 
		myMainProgressTask = new PStepProgressTask("Main Task", myMainTaskName);	
		if(myTrsConnectedState){
			mySubTaskList = new ArrayList<String>();	

			if(this.mySnapshotSavingLevel == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA){
				createTaskForAvailableData();		
			}else if(this.mySnapshotSavingLevel == PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA){			
				createTaskForMostImportantData();
			}else if(this.mySnapshotSavingLevel == PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA){
				createTaskForAllData();
			}else{
				Logger.getLogger(getClass()).warn("This level is still not handled");
			}
		}else{
			Logger.getLogger(getClass()).info("The TRS NE is not in connected state ");
		}
		return this.myMainProgressTask;
	}

	
	/**
	 * AVAILABLE_DATA has one step: saving the snapshot XML.
	 */
	private void createTaskForAvailableData() {
		this.mySnapshotXmlSavingSubProgressTask = createSubTask(this.myMainProgressTask, 
				mySnapshotXmlFileTaskName, this.myMainTaskName);
		this.mySubTaskList.add(this.mySnapshotXmlFileTaskName);
	}
	
	/**
	 * MOST_IMPORTANT_DATA has either two or three steps: refresh (only if the model is
	 * incomplete), XML save and basic log upload.
	 */
	private void createTaskForMostImportantData(){

		//Check if the arielModelRoot is not complete		
		myArielModelRootIsCompleted = this.myArielModelRoot.isComplete();	
		if(!myArielModelRootIsCompleted){
			this.myRefreshNeDataSubProgressTask = createSubTask(this.myMainProgressTask, 
					this.myRefreshDataTaskName, this.myMainTaskName); 
			this.mySubTaskList.add(this.myRefreshDataTaskName);
		} 

		this.mySnapshotXmlSavingSubProgressTask = createSubTask(this.myMainProgressTask, 
				mySnapshotXmlFileTaskName, this.myMainTaskName);

		this.mySubTaskList.add(this.mySnapshotXmlFileTaskName);

		// The basic log sub-task uses the same uploading name as the extended one, so cancel and
		// listeners find it under myUploadingLogFileTaskName.
		this.myUploadNeLogFileBasicNeLogsSubProgressTask = createSubTask(this.myMainProgressTask, 
				this.myUploadingLogFileTaskName, this.myMainTaskName);		
		this.mySubTaskList.add(this.myUploadingLogFileTaskName);
	}

	/**
	 * ALL_DATA always has three steps: refresh, XML save and extended log upload.
	 */
	private void createTaskForAllData(){

		//Creating sub tasks for these three sub steps
		this.myRefreshNeDataSubProgressTask = createSubTask(this.myMainProgressTask, 
				this.myRefreshDataTaskName, this.myMainTaskName);

		this.mySnapshotXmlSavingSubProgressTask = createSubTask(this.myMainProgressTask, 
				this.mySnapshotXmlFileTaskName, this.myMainTaskName);

		this.myUploadNeLogFileExtendedNeLogsSubProgressTask = createSubTask(this.myMainProgressTask, 
				this.myUploadingLogFileTaskName, this.myMainTaskName);
		
		this.mySubTaskList.add(this.myRefreshDataTaskName);
		this.mySubTaskList.add(this.mySnapshotXmlFileTaskName);
		this.mySubTaskList.add(this.myUploadingLogFileTaskName);

	}
       
    /**
     * Creates a child task and attaches it to the main task; the column name passed is always the
     * main task name.
     */
    private PStepProgressTask createSubTask(PStepProgressTask mainProgressTask, String taskName, String columnName) {
		PStepProgressTask task = new PStepProgressTask(taskName, columnName);
		mainProgressTask.addChildTask(task);
		return task;		
	}

	
	/**
	 * Only one listener is kept; adding replaces the previous one.
	 */
	public void addSnapshotChangeListener(PSnapshotChangeListener listener) {
		this.myPSnapshotChangeListener = listener;
	}
    
    /**
     * Clears the listener whatever argument is given.
     */
    public void removeSnapshotChangeListener(PSnapshotChangeListener listener) {	
		this.myPSnapshotChangeListener = null;
	}
    
	
	/**
	* This method cancels ongoing Saving tasks. 
	* Depending on the selection by the user we set cancel requests
	* in that task.  
	*/
	 public void cancelSnapshotSaving() {
	    // Runs on the event thread, after any saveSnapshot runnable that is already queued.
	    SwingUtilities.invokeLater(new Runnable() {	  	
	      public void run() {
	    	  // Set before cancelling so that an operation ending with PCancelledException is
	    	  // treated by the listeners as cancelled rather than failed.
	    	  mySnapshotCancelled = true;	    	  
	    	  if(mySnapshotSavingLevel == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA){
	    		  cancelTaskForAvailableData();  
	    	  }else if(mySnapshotSavingLevel == PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA){
					cancelTaskForMostImportanteData();			 
	    	  }else if(mySnapshotSavingLevel == PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA){
					cancelTaskForAllData();
	    	  }else{
	    		  Logger.getLogger(getClass()).warn("This level is not handled");
	    	  }
	     }
	    });
	  }
	 
	 private void cancelTaskForAvailableData(){
		// Only a step that has started, is still listed and has not completed is cancelled; its
		// sub-task is marked CANCELLED and reported.
		if ( (this.mySnapshotXMLFileOperation != null) && mySubTaskList.contains(this.mySnapshotXmlFileTaskName) && 
				!this.mySnapshotXMLFileOperation.isCompleted()) {
			mySubTaskList.remove(this.mySnapshotXmlFileTaskName);
			this.mySnapshotXMLFileOperation.cancel();
			this.mySnapshotXmlSavingSubProgressTask.setState(State.CANCELLED);
			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(this.mySnapshotXmlSavingSubProgressTask));
		}
	 }
	 
	private void cancelTaskForMostImportanteData(){		
		// Refresh is not stopped with cancel(); its listener is detached and then sent a
		// completion event carrying PCancelledException, and because mySnapshotCancelled is true
		// the listener marks the step cancelled, reports savingCancelled and does not start the
		// XML save.
		if (null != this.myRefreshNeDataOperation && mySubTaskList.contains(this.myRefreshDataTaskName) && 
				!this.myRefreshNeDataOperation.isCompleted()){
			mySubTaskList.remove(this.myRefreshDataTaskName);
			this.myRefreshNeDataSubProgressTask.setState(State.CANCELLED);
			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(this.myRefreshNeDataSubProgressTask));
			
			//fake externally job cancelled
			this.myRefreshNeDataOperation.removeProgressListener(this.myNeRefreshOperListener);
			// The event carries the refresh operation itself, so it looks like the operation's own
			// completion.
			ModelProgressEvent event = new ModelProgressEvent();
			event.setModelOperation(this.myRefreshNeDataOperation);
			event.setError(new PCancelledException());		
			this.myNeRefreshOperListener.operationCompleted(event);
		}
		
		// The XML save is cancelled only if the chain had reached it; a later step that never
		// started has a null operation and is skipped.
		if ((null != this.mySnapshotXMLFileOperation) && mySubTaskList.contains(this.mySnapshotXmlFileTaskName) && 
				!this.mySnapshotXMLFileOperation.isCompleted()) {
			mySubTaskList.remove(this.mySnapshotXmlFileTaskName);
			this.mySnapshotXMLFileOperation.cancel();
			this.mySnapshotXmlSavingSubProgressTask.setState(State.CANCELLED);
			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(this.mySnapshotXmlSavingSubProgressTask));
		}
		
		// Basic log upload is the last MOST_IMPORTANT_DATA step.
		if (this.myUploadNELogFileBasicNeLogsOperation != null && mySubTaskList.contains(this.myUploadingLogFileTaskName)
				&&	!this.myUploadNELogFileBasicNeLogsOperation.isCompleted()) {
			mySubTaskList.remove(this.myUploadingLogFileTaskName);
			this.myUploadNELogFileBasicNeLogsOperation.cancel();
			this.myUploadNeLogFileBasicNeLogsSubProgressTask.setState(State.CANCELLED);
			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(this.myUploadNeLogFileBasicNeLogsSubProgressTask));
		}		
	}
	
	
	private void cancelTaskForAllData(){	 
		// Same synthetic cancellation of the refresh step as at MOST_IMPORTANT_DATA level.
		if (null != this.myRefreshNeDataOperation && mySubTaskList.contains(this.myRefreshDataTaskName) && 
				!this.myRefreshNeDataOperation.isCompleted()){
			mySubTaskList.remove(this.myRefreshDataTaskName);
			this.myRefreshNeDataSubProgressTask.setState(State.CANCELLED);
			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(this.myRefreshNeDataSubProgressTask));
			
			//fake externally job cancelled
			this.myRefreshNeDataOperation.removeProgressListener(this.myNeRefreshOperListener);
			ModelProgressEvent event = new ModelProgressEvent();
			event.setModelOperation(this.myRefreshNeDataOperation);
			event.setError(new PCancelledException());		
			this.myNeRefreshOperListener.operationCompleted(event);
		}
		
		if ((null != this.mySnapshotXMLFileOperation) && mySubTaskList.contains(this.mySnapshotXmlFileTaskName) && 
				!this.mySnapshotXMLFileOperation.isCompleted()) {
			mySubTaskList.remove(this.mySnapshotXmlFileTaskName);
			this.mySnapshotXMLFileOperation.cancel();
			this.mySnapshotXmlSavingSubProgressTask.setState(State.CANCELLED);
			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(this.mySnapshotXmlSavingSubProgressTask));
		}
	 
		// Extended log upload is the last ALL_DATA step.
		if ( ( null != this.myUploadNELogFileExtendedNeLogsOperation) && mySubTaskList.contains(this.myUploadingLogFileTaskName) && 
				!this.myUploadNELogFileExtendedNeLogsOperation.isCompleted()) {
			mySubTaskList.remove(this.myUploadingLogFileTaskName);
			this.myUploadNELogFileExtendedNeLogsOperation.cancel();						
			this.myUploadNeLogFileExtendedNeLogsSubProgressTask.setState(State.CANCELLED);
			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(
					this.myUploadNeLogFileExtendedNeLogsSubProgressTask));
		}
	}
	
	/**
	 * Starts saving on the event thread; the level argument chooses the first step, while the
	 * listeners choose later steps from mySnapshotSavingLevel set in getSnapshotSavingTasks.
	 */
	public void saveSnapshot(final URL snapshotURL, final PSnapshotConst.SNAPSHOT_LEVEL level) {
		
		SwingUtilities.invokeLater(new Runnable() 
		{		
			@Override
			public void run() {
				if(myTrsConnectedState){
					try{ 
						// If the URL cannot be converted, the error is logged and myOutputPath
						// keeps its previous value.
						myOutputPath = snapshotURL.toURI().getPath();
					}catch(URISyntaxException e){
						Logger.getLogger(getClass()).error("Error when writing snapshot", e);
					}		

					// 4 * 3,000,000 = 12,000,000, the main task's timeout.
					int TIME_OUT_OF_SNAPSHOT_TASK = TIME_OUT_OF_SNAPSHOT_XML_SUB_TASK + TIME_OUT_OF_REFRESH_NE_DATA_SUB_TASK +
					TIME_OUT_OF_UPLOAD_NE_LOG_EXTENDED_NE_LOGS_SUB_TASK + TIME_OUT_OF_UPLOAD_NE_LOG_BASIC_NE_LOGS_SUB_TASK;

					myMainProgressTask.setState(State.STARTED);
					myPSnapshotChangeListener.taskStarted(
							new PStepProgressEvent(myMainProgressTask),
							TIME_OUT_OF_SNAPSHOT_TASK);
					// Starts the first sub task of the chosen level
					if(level == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA){
						saveAvailableData();
					}else if(level == PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA){
						saveMostImportantData();    	
					}else if(level == PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA){
						saveAllData();							
					}else{
						Logger.getLogger(getClass()).warn("This level is not handled");
					}
					Logger.getLogger(getClass()).debug("Snapshot Operation Initialized for TRS Manager");
				}else{						
					// Without a connection, the main task is started and then immediately reported
					// as failed.
					myMainProgressTask.setState(State.STARTED);
					myPSnapshotChangeListener.taskStarted(
							new PStepProgressEvent(myMainProgressTask),
							TIME_OUT_OF_REFRESH_NE_DATA_SUB_TASK);
					myPSnapshotChangeListener.savingFailed(SnapshotControl.this);
				}

			}		    
		});	  
	 
	}


	/**
	 * Returns true when no snapshot operation is running; the check runs on the event thread
	 * through invokeAndWait.
	 */
	public boolean stillAlive() {
        // Starts as true so a failed invokeAndWait reads as still running and the method returns
        // false.
        final MutableBoolean b = new MutableBoolean(true); 
        
        // check on the event thread whether operations are still running
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                b.set( hasOngoingOperations() );
              }
            });
        } catch (Throwable e) {
            // invokeAndWait throws when called from the event thread itself, so such a call also
            // lands here and returns false.
            Logger.getLogger(getClass()).error("stillAlive(): invokeAndWait failed: ",e);
        }
        if (b.get()) {
            Logger.getLogger(getClass()).error("stillAlive(): snapshot saving still not completed.");
        } 
		return !b.get();
	}

	public AppDescription getDescription() {
	      return myMainCtrl.getDescription();
	}

    
    /**
     * An operation counts as running when it has been started and is not completed; steps never
     * started count as idle.
     */
    private boolean hasOngoingOperations() {
        boolean snapshotOpRunning = false;
        boolean refreshOpRunning = false;
        boolean uploadNeLogExtNeLogsOpRunning = false;
        boolean uploadNeLogBasicNeLogsOpRunning = false;

        
        if ( this.mySnapshotXMLFileOperation != null){
        	snapshotOpRunning = !(this.mySnapshotXMLFileOperation.isCompleted());
        }
    	
        if ( this.myRefreshNeDataOperation != null){
        	refreshOpRunning = !(this.myRefreshNeDataOperation.isCompleted());
        }
        
        if ( this.myUploadNELogFileExtendedNeLogsOperation != null){
        	uploadNeLogExtNeLogsOpRunning = !(this.myUploadNELogFileExtendedNeLogsOperation.isCompleted());
        }
        
        if ( this.myUploadNELogFileBasicNeLogsOperation != null){
        	uploadNeLogBasicNeLogsOpRunning = !(this.myUploadNELogFileBasicNeLogsOperation.isCompleted());
        }
        
		return snapshotOpRunning || refreshOpRunning || uploadNeLogExtNeLogsOpRunning
				|| uploadNeLogBasicNeLogsOpRunning;
    
	}
     
    /**
     * Called after the snapshot XML has been saved.
     * Continues with the log upload or completes the main task.
     */
    private class SnapshotXmlOperationListener extends SnapshotOperationListener 
    {
        
        SnapshotXmlOperationListener(SnapshotControl mainCtrl, PStepProgressTask progressTask) {
			super(mainCtrl, progressTask);
		}

		/**
         * Event sent when operation has been completed.
         * @param e {@inheritDoc}
         */
        public void operationCompleted(PProgressEvent e) 
        {          
        	// The base class updates the sub-task state and flags first, and only then is the next
        	// step chosen.
        	super.operationCompleted(e);
        	if (!this.myIsCancelled && !this.myIsFailed)
        	{					
    			//Cehcks if the level is most important data
				if(mySnapshotSavingLevel == PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA){					
					saveBasicNeLogs();
				}else if(mySnapshotSavingLevel == PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA){
					saveExtendedNeLogs();
				}else{
					// AVAILABLE_DATA ends after the XML save; the main task becomes
					// FAILED_CONTINUE if any earlier step reported an error and COMPLETED
					// otherwise.
					myMainProgressTask.setState((myHasErrorOccured ? State.FAILED_CONTINUE : State.COMPLETED));
					myPSnapshotChangeListener.taskUpdated(
							new PStepProgressEvent(myMainProgressTask));
					myPSnapshotChangeListener.savingCompleted(mySnapshotControl);
            	}        		
        	}            
        }
    }
   
    
   

    /**
     * Listener for the refresh step; on success it starts the XML save, and on cancel or failure
     * the chain stops here.
     */
    protected class SnapshotRefreshNeDataOperationListener  extends SnapshotOperationListener{
      
    	SnapshotRefreshNeDataOperationListener(SnapshotControl mainCtrl, PStepProgressTask progressTask) {
			super(mainCtrl, progressTask);
		}
		
		public void operationCompleted(PProgressEvent event) {					
			super.operationCompleted(event);
			if (!this.myIsCancelled && !this.myIsFailed){
				mySnapshotControl.saveAvailableData();
			}			
		}
    }
            
	
    
    /**
     * Listener for the last MOST_IMPORTANT_DATA step; on success it sets the final state of the
     * main task and reports completion.
     */
    private class UploadNeLogFileBasicNeLogsOperationListener extends SnapshotOperationListener {
    	
    	UploadNeLogFileBasicNeLogsOperationListener(SnapshotControl mainCtrl, PStepProgressTask progressTask) {
			super(mainCtrl, progressTask);
		}
		
        /**
         * Event sent when operation has been completed.
         * @param e {@inheritDoc}
         */
        public void operationCompleted(PProgressEvent e) 
        {
        	super.operationCompleted(e);
        	
        	// Cancelled and failed outcomes were already reported by the base class, so only
        	// success finishes the main task here.
        	if (!this.myIsCancelled && !this.myIsFailed){	
    			myMainProgressTask.setState((myHasErrorOccured ? State.FAILED_CONTINUE : State.COMPLETED));
    			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
    			myPSnapshotChangeListener.savingCompleted(mySnapshotControl);        		
        	} 
        }
    }
    
    /**
     * A listener used for UploadNElog.
     */
    private class UploadNeLogFileExtendedNeLogsOperationListener extends SnapshotOperationListener {	
    	
    	/**
    	 * Listener for the last ALL_DATA step; it finishes the main task as the basic-log listener
    	 * does.
    	 */
    	UploadNeLogFileExtendedNeLogsOperationListener(SnapshotControl mainCtrl, PStepProgressTask progressTask) {
			super(mainCtrl, progressTask);
		}
		
        /**
         * Event sent when operation has been completed.
         * @param e {@inheritDoc}
         */
        public void operationCompleted(PProgressEvent e) 
        {
        	super.operationCompleted(e);        	
        	
        	if (!this.myIsCancelled && !this.myIsFailed){		
    			myMainProgressTask.setState((myHasErrorOccured ? State.FAILED_CONTINUE : State.COMPLETED));
    			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
    			myPSnapshotChangeListener.savingCompleted(mySnapshotControl);        		
        	}         	
        }
    }
	
	
    /**
     * This is the base class for the operation listeners used by Snapshot Manager
     */
    private abstract class SnapshotOperationListener implements PProgressListener 
    {
    	/**
    	 * The outer instance passed to the constructor, handed back in savingCompleted.
    	 */
    	protected SnapshotControl mySnapshotControl;
    	protected PStepProgressTask myTask;
    	/**
    	 * Set only in operationCompleted; subclasses read them to decide whether to continue the
    	 * chain.
    	 */
    	protected boolean myIsCancelled;
    	protected boolean myIsFailed;       
        
    	SnapshotOperationListener(SnapshotControl mainCtrl, PStepProgressTask progressTask) { 
    		this.mySnapshotControl = mainCtrl;
    		this.myTask = progressTask; 
    	}
    	
        /**
         * Progress updates are ignored; only completion drives the chain.
         */
        public void operationUpdated(PProgressEvent e) 
        {
        
        }

        /**
         * Event sent when operation has been completed.
         * @param e {@inheritDoc}
         */
        public void operationCompleted(PProgressEvent e) 
        {   
        	//Checks if the snapshot sub operation has been cancelled 
        	ModelProgressEvent modelPE = (ModelProgressEvent)e;
        	// Assumes every event is a ModelProgressEvent; any other type throws
        	// ClassCastException.
        	Throwable error = modelPE.getError();
        	// PCancelledException means a user cancel only when mySnapshotCancelled is set; the
        	// same exception without that flag, or a lost XOH connection, fails the whole save,
        	// while any other error marks only this step FAILED_CONTINUE and lets the chain go on.
        	if (mySnapshotCancelled && (error instanceof PCancelledException)) {
        		this.myIsCancelled = true;
        		handleSnapshotOperationCancelled();              
        		myPSnapshotChangeListener.savingCancelled(SnapshotControl.this);
        	}else if ((error instanceof XohConnectionLostException) || (error instanceof PCancelledException))
                {
                this.myIsFailed = true;
                myPSnapshotChangeListener.savingFailed(SnapshotControl.this);                
            }else if (error != null) {
            	myHasErrorOccured = true;
            	handleSnapshotOperationError(error);
            } else {
            	handleSnapshotSubOperationCompleted();        		
            }
            // The name is removed after every outcome, so later cancel calls skip this finished
            // step.
            if(mySubTaskList.contains(myTask.getOperationName())){
            	mySubTaskList.remove(myTask.getOperationName());
            }           
        }
        
        protected void handleSnapshotOperationCancelled() {   
        	// Removing a name that is already gone leaves the list unchanged, so this is harmless
        	// after a cancel method removed it.
        	mySubTaskList.remove(myTask.getOperationName());
            myTask.setState(State.CANCELLED);
			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(myTask));
			Logger.getLogger(this.getClass()).debug("Snapshot operation cancelled: " + myTask.getOperationName());
        }
        
        protected void handleSnapshotOperationError(Throwable e) {
        	// Marks this step FAILED_CONTINUE, which later makes the main task FAILED_CONTINUE
        	// through myHasErrorOccured.
        	myTask.setState(State.FAILED_CONTINUE);
			// snapshot saving will continue even if one operation fails
			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(myTask));
			Logger.getLogger(this.getClass()).error("Snapshot operation failed: " + myTask.getOperationName(), e);
        }
        
        protected void handleSnapshotSubOperationCompleted() {
			myTask.setState(State.COMPLETED);
			myPSnapshotChangeListener.taskUpdated(new PStepProgressEvent(myTask));
			Logger.getLogger(this.getClass()).debug("Snapshot operation completed: " + myTask.getOperationName());
        }        
    }
}
