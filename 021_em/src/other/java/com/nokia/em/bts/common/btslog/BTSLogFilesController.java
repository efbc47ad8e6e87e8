package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.BTSLogHandler;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogAdapter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Controller for BTS Log Fetch
 */
public class BTSLogFilesController extends ControllerBase implements SnapshotSaver, ConnectionStatusListener
{
    private BTSLogFilesView myView = null;
    private LogTransferListener myLogListener = null;
    private BTSLogListener myCompListener = null;
    private String siteName = null;
    private ResourceBundle myRB;
    private ArrayList myTasks = null;
    private Timer mySaverTimer = null;
    private Timer myCancelTimer = null;
    private Thread myThreadSave;
    private Thread myThreadCancel;
    private SaverProgressListener mySnapshotSaverListener = null;
    private boolean myBTSLogFilesSaved = false;
    private String fileNameofLastSavedFile = null;
    
    private final static int TIMEOUT_PERIOD = 60 * 1000; // 1 minute

    private Logger myLogger;

    // Constant declaration
    public static final int SNAPSHOT_MODE = 1;
    public static final int GUI_MODE = 2;
    private boolean myThreadSaveAlive = false;
    private boolean myThreadCancelAlive = false;
    private int myFileNumber = 0;
    private int myMode = GUI_MODE;
    private Scenario myLogFetchScenario = null;

    private void setFileNumber( int thisFileNumber ) {
        myFileNumber = thisFileNumber;
    }

    private int getFileNumber() {
        return myFileNumber;
    }

/**
 * Creates file to save BTS Log files
 * 
 * @param savePath Directory Path where the files need to be saved 
 * @returns File created if success
 * @throws Exception, if there any Exception while creating the BTS Log file
 */    
    private File createBTSLogFile(String savePath) throws Exception {
        // The file name comes from the resource bundle, so every snapshot in one directory reuses
        // the same file; an existing file is kept, not recreated.
        File logFile = new File(savePath + File.separator + myRB.getString("Snapshot_BTSLogFileName"));
        try {
          if ( !logFile.exists() ) {
            logFile.getParentFile().mkdirs();
            logFile.createNewFile();
          }
        } catch (Exception createFileException) {
            throw createFileException;  
        }    
        return logFile;
    }    

    /**
     * Constructor.
     * 
     * @param manager
     *            Who is constructing myself
     * @param siteName
     *            Site to which fetch the files
     * @param parent
     *            Java parent frame
     */
    public BTSLogFilesController(BTSLogHandler manager, String siteName,
        JFrame parent)
    {
        super(manager);
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        this.siteName = siteName;
        myView = new BTSLogFilesView(this, parent);
        setView(myView);
        myLogListener = new LogTransferListener(myView, this);
        myTasks = new ArrayList();
        myTasks.add(new String (myRB.getString("Snapshot_BTSLogFilesTask")) );
        StatusListenerHandler.addConnectionListener(this);
        myView.hideRequest();
    }

    /**
     * Shows the dialog.
     * 
     * @param owner component the dialog is placed relative to on first showing
     */
    public final void showDialog(Component owner) 
    {
        Point p = myView.getLocation();
        double x = p.getX();
        double y = p.getY();
        if(x == 0 && y == 0) 
        {
            // was at 0,0 => did not yet show => show at default location.
            myView.setLocationRelativeTo(owner);
        }
        myView.showRequest();
    }

/**
 * 
 * @param value
 *            to set myThreadSaveAlive flag
 */ 
    protected void setThreadSave( boolean value ) {
      myThreadSaveAlive = value;
    } 
/**
 * 
 * @param value
 *            to set myThreadCancelAlive flag
 */     
    protected void setThreadcancel ( boolean value ) {
      myThreadCancelAlive = value;
    }   
/**
 * Get the status of myThreadSaveAlive thread
 * 
 * @return myThreadSaveAlive's status
 */
    protected boolean getThreadSaveStatus() {
      return myThreadSaveAlive;
    }
    
/**
 * Get the status of myThreadCancelAlive thread
 * 
 * @return myThreadCancelAlive's status
 */
    protected boolean getThreadCancelStatus() {
      return myThreadCancelAlive;
    }    
    
/** 
 * Determines the save task is done or not
 * 
 * @returns myBTSLogFilesSave value
 */

  protected boolean isBTSLogfFileSaved() {
    return myBTSLogFilesSaved;
  }
   /**
     * Set field presenting the folder where BtsLog files are saved.
     * 
     * @param folder as String
     */
    public void setFileNameToField(String folder) {
       myView.setFileNameToField(folder);
    }

/**
 * Gets the folder path where BTS Log files are saved.
 * 
 * @return folder path
 */
    public String getLogFileName() {
       return myView.getLogFileName();
    }
    

    /**
     * Starts fetching log files.
     * 
     * Fetches log files from the site into the given file
     * 
     * @param type
     *            Identifies the type of files to fetch, the parameter is given
     *            to the site and it has significance only there.
     * @param fileName
     *            Identifies BTSLog file to save any Tech Log files
     * @param mode Identifies the mode in which file is saved
     * @see #stopFetch()
     */
    protected final void startFetch(final String type, final String fileName, int mode) 
    {
      myLogger.debug("Starting to fetch files: " + fileName);
      myLogListener.resetFlags();
      myLogListener.setMode( mode );
      myMode = mode;
      // GUI mode reports compression progress to the view; snapshot mode uses an adapter that
      // ignores those events.
      if (myMode == GUI_MODE) { 
        myCompListener = new LogCompressionListener(myView);
      } else {
        myCompListener = new BTSLogAdapter() {};
      }
      // Flags the listener before the scenario runs, so progress callbacks see the files as being
      // saved.
      setFilesSaved( true );
      fileNameofLastSavedFile = fileName;
      myLogFetchScenario = ManagerBundle.getScenarioManager().getRequestTechLogFilesScenario(
       myCompListener, CoreUtils.spinOver(myLogListener), type, fileName, true);
      myLogFetchScenario.execute();
    }

    protected final void fileSetTransferFailed() {
      myLogger.debug("File " + getFileNumber() + " transfer failed");
      myLogFetchScenario = null;
      setThreadSave( false );
      setFileNumber(0);
      // Snapshoter should not used when in GUI mode
      // If In Snapshot mode, update task Information to snapshot saver.
      if ( myMode == SNAPSHOT_MODE ) {
        // Snapshot mode only: mySaverTimer is created by save(), so this assumes save() ran first.
        mySaverTimer.stop();
        if ( myThreadCancel != null && myThreadCancel.isAlive() ) {
          setThreadcancel( false );
        }
        if ( myCancelTimer != null && myCancelTimer.isRunning() ) {
          myCancelTimer.stop();
        }
        // Status 4 is passed on failure and 3 on success, as elsewhere in this class.
        mySnapshotSaverListener.taskUpdated( myRB.getString(
          "Snapshot_BTSLogFilesTask"), 4,
          isLocalisationRequired() );
        mySnapshotSaverListener.saveCompleted(this);
      }
    }
    
    protected final void fileTransferSucceeded( String fileName ) {
      myLogger.debug("File " + getFileNumber() + " fetching succeeded");
      // The file counter starts at 0 and counts failed and successful files alike, so the first
      // file is reported as number 1.
      int fileNumber = myFileNumber;
      setFileNumber(++fileNumber);
      String taskName = myRB.getString("Snapshot_BTSLogFilesTask") + " " + 
        TextUtils.format("Snapshot_BTSLogFilesFileNumber", String.valueOf( getFileNumber() ) );
      myLogger.debug("New task '" + taskName + "' starting");
      // Snapshoter should only be used when in Snapshot mode
      // Update task information to snapshot saver.
      if ( myMode == SNAPSHOT_MODE ) {
          mySnapshotSaverListener.taskNameUpdateforUI(myRB.getString(
            "Snapshot_BTSLogFilesTask"), taskName);
      }
    }
    
    protected final void fileTransferFailed( String fileName ) {
      myLogger.debug("File " + getFileNumber() + " fetching failed");
      int fileNumber = myFileNumber;
      setFileNumber(++fileNumber);
      String taskName = myRB.getString("Snapshot_BTSLogFilesTask") + " " + 
        TextUtils.format("Snapshot_BTSLogFilesFileNumber", String.valueOf( getFileNumber() ) );
      myLogger.debug("New task '" + taskName + "' starting");
      // Snapshoter should not used when in GUI mode
      if ( myMode == SNAPSHOT_MODE ) {
          mySnapshotSaverListener.taskNameUpdateforUI(myRB.getString(
            "Snapshot_BTSLogFilesTask"), taskName);
      }
    }
    
    protected final void fileSetTransferSuccessful() {
      myLogger.debug("File transfer successful, ending Snapshot saving compeleted");
      myLogFetchScenario = null;
      myBTSLogFilesSaved = true;
      setFileNumber(0);
      if ( myMode == SNAPSHOT_MODE ) {
        mySaverTimer.stop();
        mySnapshotSaverListener.taskUpdated( myRB.getString(
          "Snapshot_BTSLogFilesTask"), 3,
          isLocalisationRequired() );
        mySnapshotSaverListener.saveCompleted(this);
      }
    }

    /**
     * Stop current fetch procedure.
     * 
     * @see #startFetch(String, String, int)
     */
    protected final void stopFetch() 
    {
        // abort is done on another thread to avoid suspending the EDT
        if(myLogFetchScenario == null) {
          myLogger.error("myLogFetchScenario was NULL");
          return;
        }
        // The abort runs on its own thread so the event dispatch thread is not blocked; the null
        // check is repeated because the field may be cleared by then.
        Thread aborter = new Thread() 
        {
            public void run()
            {
                if(myLogFetchScenario != null) 
                {
                    myLogFetchScenario.abort();
                    myLogFetchScenario = null;
                    myLogger.debug("BTS Log files fetch stopped.");
                }
            }
        };
        aborter.start();
    }

    /**
     * Get fetched site's name.
     * 
     * @return the name
     */
    protected final String getSiteName()
    {
        return siteName;
    }

    /**
     * Get the status of BTS Log files fetching.
     * 
     * @return true if time consuming FTIO is ongoing, false if not
     */
    protected final boolean isFetchingOnGoing()
    {
        return myLogListener.isFetchingOnGoing();
    }

    /**
     * Sets the files saved flag of the log listener.
     * 
     * @param value new flag value
     */
    protected final void setFilesSaved( boolean value )
    {
        myLogListener.setFilesSaved( value );
    }

    
/**
 * Method to save the Log files
 * 
 * @param siteID
 *            directory where the snapshot is saved
 * @param listener
 *            An interface for classes that listen to the progress of snapshot
 *            saving.
 *            <p>
 *            Note: at EDT method calls. Avoid heavy actions.
 * @param snapshots
            holding level of Log files to be saved
 */  
    final void saveBTSLogFilesforSnapshot(String siteID, SaverProgressListener listener, PSnapshotConst.SNAPSHOT_LEVEL snapshots) {
      myLogger.debug("Saving BTS Log files Snapshot task starting");
      boolean copyFailed = false;
      String fileSeparator = System.getProperty("file.separator");
      String path = "";
      // Adds a separator only when siteID does not already end with one, e.g. "C:\snap" becomes
      // "C:\snap\" plus the directory name.
      if (!siteID.endsWith("\\") && !siteID.endsWith("/")) { path = fileSeparator; }
      String savePath = siteID + path + myRB.getString("Snapshot_BTSLogFilesDirectory");
      myMode = SNAPSHOT_MODE;
      // AVAILABLE_DATA copies the file from the last fetch; ALL_DATA and MOST_IMPORTANT_DATA start
      // a new fetch of type "full" or "minor".
      if ( snapshots == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA ) {
        // the available Bts Log Files are saved in the snapshot
        // in the similar manner as they were fetched through the Tech Log panel  
        if ( myLogListener.areFilesFetched() ) { 
        // check if the fileName contains absolutepath if not add path to name
        if( (fileNameofLastSavedFile.contains(fileSeparator) || fileNameofLastSavedFile.contains( File.separator))){          
         }else{
          // A bare file name is taken relative to the working directory.
          fileNameofLastSavedFile = System.getProperty("user.dir") + fileSeparator + fileNameofLastSavedFile;
        } 
        // the file saved by the last fetch
        File source = new File(fileNameofLastSavedFile);
         if ( source.exists()) {
          try {
            // target file is created
            File target = createBTSLogFile(savePath);
            BufferedOutputStream bufOTStream = new BufferedOutputStream( 
              new FileOutputStream( target ) );

            FileInputStream aFiStream = new FileInputStream( source ); 
            FileOutputStream aFoStream = new FileOutputStream( target );

	    // The contents of the source file are copied to the target by using file channels
            try {
              FileChannel theSourceChannel = aFiStream.getChannel();
              FileChannel theTargetChannel = aFoStream.getChannel();
              // Copies the whole source in one call, starting at offset 0, for source.size()
              // bytes.
              theTargetChannel.transferFrom( theSourceChannel, 0, 
                theSourceChannel.size() );
              theSourceChannel.close();
              theTargetChannel.close();
            } catch (IOException tCFailed) {
              throw tCFailed;
            }
            bufOTStream.close();
           } catch ( Exception e ){
              e.printStackTrace();
              myLogger.error("Failed to save BTS Log files");
              copyFailed = true;
              // Snapshoter should only be used when in Snapshot mode
              // Update task information to snapshot saver.
              if ( myMode == SNAPSHOT_MODE ) {
                mySaverTimer.stop();
                listener.taskUpdated(myRB.getString( 
                "Snapshot_BTSLogFilesTask"), 4,  
                isLocalisationRequired() );
                listener.saveCompleted(this);
              }
           }
        }
        } else {
          myLogger.debug("BTSLogFiles are not available yet");
        }
        // A copied file, or nothing to copy, counts as done, which ends the save loop in save().
        if ( !copyFailed ) {
          myBTSLogFilesSaved = true;
          // Snapshoter should only be used when in Snapshot mode
          if ( myMode == SNAPSHOT_MODE ) {
            mySaverTimer.stop();
            listener.taskUpdated( myRB.getString("Snapshot_BTSLogFilesTask"), 
            3, isLocalisationRequired() );
            listener.saveCompleted(this);
          }
        }
      } else if (snapshots == PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA) {
        startFetch("full", savePath + File.separator + 
          myRB.getString("Snapshot_BTSLogFileName"), SNAPSHOT_MODE);
      } else if (snapshots == PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA) {
        startFetch("minor", savePath + File.separator + 
          myRB.getString("Snapshot_BTSLogFileName"), SNAPSHOT_MODE);
      }
//     Setting myThreadSaveAlive to false ends the save loop run by myThreadSave
      setThreadSave(false);
    }

/**
 * Method to Cancel active Saver task of BTS Log files 
 * 
 * @param listener
 *            An interface for classes that listen to the progress of snapshot
 *            saving.
 *            <p>
 *            Note: at EDT method calls. Avoid heavy actions.
 */ 
    final void stopFetchLogFiles(SaverProgressListener listener) {
      myLogger.debug("Saving BTS Log files stopped");
      stopFetch();
      setThreadSave( false );
      setThreadcancel( false );
      setFileNumber(0);
      if ( myMode == SNAPSHOT_MODE ) {
        mySaverTimer.stop();
        if ( myCancelTimer != null ) {
          myCancelTimer.stop();
        }
        listener.saveCancelled(this);
      }
    }
    
    // Implemented methods from Snapshot interface

    /**
    * {@inheritDoc}.
    */
    public int getSavingPriority()
    {
      return 0;
    }


    /**
    * {@inheritDoc}.
    */
    public boolean isLocalisationRequired()
    {
      return false;
    }


    /**
     * {@inheritDoc}.
     */
    public Collection getSavingTasks( PSnapshotConst.SNAPSHOT_LEVEL level ) {
      return myTasks;
    }


    /**
     * {@inheritDoc}.
     */
    public void save(final String path, final PSnapshotConst.SNAPSHOT_LEVEL level, 
        final SaverProgressListener listener){
      myLogger.debug("Save Snapshot called");
      // Tell Snapshot saver, that save operation has started
      listener.taskStarted( myRB.getString("Snapshot_BTSLogFilesTask"), 
        7, 90000, false );
     /**
      * Thread "myThreadSave" communicates with Snapshot saver either to send a 
      * Keep Snapshot Alive message after every 60 seconds to Snapshot saver 
      * or prompt Snapshot saver about the completion of the Saving task
      */ 
      myThreadSave = new Thread() {
      public void run() {
        // Snapshot provider is not threaded, thereby setting myThreadSaveAlive to true
        // this flag is then used for the duration of the transfer 
        myThreadSaveAlive = true;
        myBTSLogFilesSaved = false;
//      Timer will send live message every 60 seconds to snapshot saver
        mySaverTimer = new Timer( TIMEOUT_PERIOD, new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            myLogger.debug("Keep Snapshot Alive timer event called");
            listener.taskUpdated( myRB.getString("Snapshot_BTSLogFilesTask"), 
            5, 
            isLocalisationRequired() );
          }
        });
        mySaverTimer.start();
        mySnapshotSaverListener = listener;
        while (getThreadSaveStatus() && !isBTSLogfFileSaved() ) {
          saveBTSLogFilesforSnapshot(path, listener, level);
         }
       } 
     };
    myThreadSave.start();  
  }


    /**
    * {@inheritDoc}.
    */
  public void cancel(final SaverProgressListener listener){
    myLogger.debug("Cancel Snapshot called");
    // Cancelling only matters while a save is still in progress.
    if ( !isBTSLogfFileSaved() ) {
    /**
     * This Thread is implemented separately to communicate with Snapshot saver
     * either to send Keep BTS Log Snapshot Alive message after every 60 seconds 
     * to Snapshot saver or prompt Snapshot saver about the completion of the Saving task
     */  
      myThreadCancel = new Thread() {
      public void run() {
          myThreadCancelAlive = true;
          myCancelTimer = new Timer( TIMEOUT_PERIOD, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
              myLogger.debug("Cancels keep Snapshot Alive timer event called");
              listener.taskUpdated( myRB.getString("Snapshot_BTSLogFilesTask"), 
                5, 
                isLocalisationRequired() );
            }
          });
          myCancelTimer.start();
          // stopFetchLogFiles clears the flag, so this loop runs once unless the flag is set
          // again.
          while ( getThreadCancelStatus() ) {
            stopFetchLogFiles(listener);
          }
        } 
      };
      myThreadCancel.start();
    }
  } 


  /**
   * {@inheritDoc}.
   */
  public void stopProcess( int stopProcess )
  {
    // 13 stops a save and 14 stops a cancel; any other value is only logged.
    if ( stopProcess == 13 ) 
    {
      myLogger.debug("Stop process called for Snapshot saving");
      if ( mySaverTimer != null ) {
        mySaverTimer.stop();
      }
      setThreadSave( false );
    } 
    else if( stopProcess == 14 ) 
    {
      myLogger.debug("Stop process called for Snapshot canceling");
      if( myCancelTimer != null )
      {
        myCancelTimer.stop();
      }

      setThreadcancel( false );

      if (( myThreadSave != null ) && myThreadSave.isAlive() )
      {
        setThreadSave( false );
      }

      if( ( mySaverTimer != null ) && mySaverTimer.isRunning() )
      {
        mySaverTimer.stop();
      }  
    } 
    else 
    {
      myLogger.debug("BTSLogFiles : StopProcess Invalid value of process type " + stopProcess);
    }
  }

    
    /**
     * {@inheritDoc}.
     */
    public final void connectionAborted() {}

    /**
     * {@inheritDoc}.
     */
    public final boolean connectionInterrupted( ConnectionProgressNotifier notifier )
    {
        // Aborts an ongoing fetch, then always resets the view and returns true.
        if ( isFetchingOnGoing() )
        {
            stopFetch();
        }

        myView.stopFetch();
        return true;
    }

    /**
     * {@inheritDoc}.
     */
    public final void connectionResumed() {}

}
