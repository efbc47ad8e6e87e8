package com.nokia.em.bts.gui.common.swversion;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 *  Central repository for all SW versions.
 */

public class SWVersions implements SnapshotSaver
{
    /**
     * Instance of base resource bundle.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    /**
     * The list of SW versions.
     */
    private List<SWVersionData> mySWVersions = new ArrayList<SWVersionData>();
    /**
     * Contains the complete sw package version.
     */
    private String mySWPackageVersion = theRB.getString("NotAvailable_Text");

    /**
     * SnapshotSaver interface is to be used for saving a feature outside 
     * the view.
     * List which has descrition of the tasks to be shown in the snapshot
     * progress monitor.
     */
    private ArrayList myTasks=null;

    /** Timer instance used to check the timeout of SW Version save operation*/
    private Timer mySaverTimer = null;

    /** Timer instance used to check the timeout of SW Version cancel operation*/
    private Timer myCancelTimer = null;

    /** Constant indicating time period used for Timeout timer during save operation */
    private static final int TIMEOUT_PERIOD = 20000; // equals to 20 seconds

    /** Constant indicating delay period used to check the existence of SW version file */
    private static final int WAIT_PERIOD = 5000; // equals to 5 seconds
    
    /** Thread instances used to hold the running thread status */
    private Thread myThreadSave, myThreadCancel;

    /** Flag to check SW Version file reception status */
    private boolean SWVersionSaving = false;

    /** Flag to indicate Snapshot SW Versions Saving is failed or not */
    private boolean mySWVersionsSavingFailed = false;

    /** File reference to indicate SW Versions File contents */
    private File mySWVersionsFile = null;

    /** Flag to indicate thread is alive while using only one instance of thread */
    private boolean myThreadSaveAlive = false;

    /** Flag to indicate thread is alive not */
    private boolean myThreadCancelAlive = false;
    // Logger module that stores the data to logs.
    private Logger myLogger = Logger.getLogger( this.getClass() );

    /**
     * Constructor for SWVersions.
     */
    public SWVersions()
    {
        myTasks = new ArrayList();
        //Add Task in myTasks List
        myTasks.add(new String(theRB.getString("Snapshot_SWVersionsTask")));
        // Each new instance registers itself as a snapshot saver. SWFileReceiver.start creates a
        // new one every time, so repeated starts register several savers.
        ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
    }

    // Getters and setters
    public List<SWVersionData> getSWVersions()
    {
        return mySWVersions;
    }

    public void setSWVersions(List aSWVersions)
    {
        // The list is stored as given, not copied, so the caller's list becomes the repository
        // contents.
        mySWVersions = aSWVersions;
    }

    /** checks saving status of SW Versions
     * @return boolean indicating true or false
     */
    public boolean isSWVersionSaved()
    {
        return SWVersionSaving;
    }
    
    /** Sets SW versions saving flag */
    protected void setThreadSave(boolean currentThreadStatus)
    {
        myThreadSaveAlive = currentThreadStatus;
    }

    /** Sets SW versions cancel flag */
    protected void setThreadcancel(boolean currentThreadStatus)
    {
        myThreadCancelAlive = currentThreadStatus;
    }

    /** Returns thread save status
     * @ return boolean value
     */
    protected boolean getThreadSaveStatus()
    {
        return myThreadSaveAlive;
    }

    /** Returns thread cancel status
     * @ return boolean value
     */
    protected boolean getThreadCancelStatus()
    {
        return myThreadCancelAlive;
    }

    public String getSWPackageVersion()
    {
        return mySWPackageVersion;
    }

    public void setSWPackageVersion( String aSWPackageVersion )
    {
        mySWPackageVersion = aSWPackageVersion;
    }

    /**
     * Method is called whenever the SaveTask is called in save()
     * @param stream stream containing the path of snapshot folder in which the file is saved.
     */
    private File createSWVersionsFile(String stream)throws Exception
    {
      // The file name comes from the resource bundle; an existing file is reused and overwritten
      // by the copy below.
      File f = new File(stream + File.separator +  theRB.getString("Snapshot_SWVersionsFileName"));

        try
        {
            if(!f.exists())
            {
                f.createNewFile();
            }

        }
        catch(Exception e)
        {
            throw e;
        }
        return f;
    }

    /**
     * Copies the received SW version file into the snapshot directory and reports the result.
     */
     private void saveSWVersions(String aPath, final SaverProgressListener listener, PSnapshotConst.SNAPSHOT_LEVEL snapLevel)
     {
        // AVAILABLE_DATA level: if no file has been received, an empty directory is created and
        // the task is reported done (state 3) without waiting.
        if(snapLevel == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA)
       {
            if (mySWVersionsFile == null)
            {
                File file = null;
               try {
                 //Create directory in which to save data.
                 String path = aPath + File.separator + theRB.getString("Snapshot_SWVersionsDirectory");
                 file = new File(path);
                 file.mkdir();
                  }
               catch (Exception ex) {
              myLogger.debug("SWVersions directory not created");
               }

                // SW Version file doesn't exist, so respond with a file not created message.
                mySaverTimer.stop();
                myLogger.debug("SWVersions are not available yet");
                setThreadSave(false);

                // report the task as finished to the snapshot monitor.
                listener.taskUpdated(
                       theRB.getString("Snapshot_SWVersionsTask"), 3, isLocalisationRequired());
                listener.saveCompleted(this);
                return;
            }
        }
        else
        {
             if (mySWVersionsFile == null)
             {
               try 
                {
                  // Other levels wait WAIT_PERIOD (5 s) once for the file to arrive. If it is
                  // still null afterwards, the code below reports success without copying
                  // anything.
                  Thread.sleep(WAIT_PERIOD);
                } catch (InterruptedException ex) 
                {
                   myLogger.error("Failed to save SW Versions. Wait Interrupted");
                   mySWVersionsSavingFailed = true;
                   mySaverTimer.stop();

              // send message "saving failed" to the snapshot monitor.
                   listener.taskUpdated(
                       theRB.getString("Snapshot_SWVersionsTask"), 4, isLocalisationRequired());
                 // No return follows, so after an interrupted wait the success path below also
                 // runs, and saveCompleted is called twice.
                 listener.saveCompleted(this);

                }
             }
        }
        try
        {   //Create directory in which to save data.
            String path = aPath + File.separator + theRB.getString("Snapshot_SWVersionsDirectory");
            File file = new File(path);
            file.mkdir();

           if (mySWVersionsFile != null) // Received file exist
           {
               String SnapshotFileName  = path;

               // The copy is made only while the save loop is still active; after a cancel or
               // stopProcess has cleared the flag, the task is still reported as finished.
               if(getThreadSaveStatus()== true)
               {
                  File snapshotFile = createSWVersionsFile(SnapshotFileName);

                  // Copy the contents from received file to the selected path
                   OutputStream out = new BufferedOutputStream(new FileOutputStream(snapshotFile));

                  FileInputStream sourceFile = new FileInputStream(mySWVersionsFile);
                  FileOutputStream destinationFile = new FileOutputStream(snapshotFile);

                 try
                 {
                     // Getting channel for source file
                     FileChannel sourceChannel = sourceFile.getChannel();

                     // Getting channel for destination file
                     FileChannel destinationChannel = destinationFile.getChannel();

                    // Copying file contents from source to destination
                    destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
                    sourceChannel.close();
                    destinationChannel.close();
                 }
                 catch(IOException e)
                 {
                   //Exception in channel closing
                   myLogger.error("Exception in Closing Channels");
                   throw e;
                 }
                // This stream is opened on the same file as destinationFile but never written to;
                // closing it leaves the copied content in place.
                out.close();
               }
        }
        mySaverTimer.stop();
    
        //File was successfully saved
        listener.taskUpdated(
             theRB.getString("Snapshot_SWVersionsTask"), 3, isLocalisationRequired());
        myLogger.debug("SWVersions Snapshot Save is completed");
        listener.saveCompleted(this);
      }
      catch( Exception e )
      {
        // Saving failed
           myLogger.error("Failed to save SW Versions");
           mySWVersionsSavingFailed = true;
           mySaverTimer.stop();

           // send message "saving failed" to the snapshot monitor.
           listener.taskUpdated(
                   theRB.getString("Snapshot_SWVersionsTask"), 4, isLocalisationRequired());
           listener.saveCompleted(this);
       }
       // Clearing the flag ends the while loop in save(), so each save normally runs
       // saveSWVersions once.
       setThreadSave(false);
     }
   /**
    * This function will help in storing the received SW Version file.
    * @param receivedFile received file handler stored in this function.
    */
     protected void storeFile(File receivedFile)
    {
        //get the file from SWFileReceiver class
        mySWVersionsFile = receivedFile;
    }
    /**
     *The primary save method. This is where the bulk of the data saving happens.
     *
     * @param aPath method requires path to which the saved data should be written.
     * @param listener interface for  Saving methods
     */
    public void save(final String aPath, final PSnapshotConst.SNAPSHOT_LEVEL snapLevel, final SaverProgressListener listener )
    {
        // Registers the task with the progress monitor before the worker thread starts, so the
        // monitor knows about it even if the thread is slow to run.
        listener.taskStarted(theRB.getString("Snapshot_SWVersionsTask"),
                                                   7,
                                                   15000,
                                                   false);
       myThreadSave =   new Thread()
                {
                    public void run()
                    {
                        // Let saver know that saving is started
                        SWVersionSaving = false;
                        myThreadSaveAlive = true;

                       // A new save stops any cancel still in progress, so its timer does not keep
                       // reporting state 5 for this task.
                       if(myCancelTimer != null && myCancelTimer.isRunning())
                       {
                          // Cancel timer was running
                         myCancelTimer.stop();
                         setThreadcancel(false);
                       }

                    // Startup the Timer to check timeout operations of taskUpdated()
                    mySaverTimer = new Timer(TIMEOUT_PERIOD,
                                           new ActionListener()
                                           {
                                               public void actionPerformed(ActionEvent ae)
                                               {
                                                   if (mySWVersionsSavingFailed == true  )
                                                   {
                                                   // Saving failed need to stop the thread
                                                    setThreadSave(false);
                                                   }
                                                  // send message "Saving in progress" to the snapshot monitor
                                                  listener.taskUpdated(
                                                  theRB.getString("Snapshot_SWVersionsTask"),
                                                  5,
                                                  isLocalisationRequired());
                                               } //actionPerformed
                                           } // new actionListener
                                        );
                   mySaverTimer.start();

                // Loops while the flag is set. The flag is cleared at the end of each pass or by
                // cancel and stopProcess.
                while (getThreadSaveStatus() == true)
                    {
                       saveSWVersions(aPath, listener,snapLevel);
                    }
             }//run
          };//theThread
       myThreadSave.start(); //Start the thread
    }


    /**
     * Returns the tasks handled in this SnapshotSaver implementation.
     * @param snapLevel the intended snapshot level.
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapLevel)
    {
        // The same single-task list is returned for every snapshot level.
        return myTasks;
    }

    /** Cancels Saving of SW Versions  */
    public void cancelSWVersionSaving(SaverProgressListener listener)
    {
       //Stop the thread
      setThreadSave(false);
      // Clearing the cancel flag ends the loop in cancel() after this one call.
      setThreadcancel(false);
            
      //Stop the mySaverTimer
        if (mySaverTimer != null)
        {
            mySaverTimer.stop();
        }
        // Stop the myCancelTimer
      myCancelTimer.stop();

      //notify that data saving is cancelled
      listener.saveCancelled(this);
    }
    /**
     * Cancels the save operation
     */
    public  void cancel(final SaverProgressListener listener )
    {
        // cancel the saving operation if not completed
        if(isSWVersionSaved() == false)
        {
               myThreadCancel = new Thread()
               {
                public void run()
                {
                    myThreadCancelAlive = true;
                    // Startup the Timer to check the cancel operation completion.
                    myCancelTimer = new Timer(TIMEOUT_PERIOD,
                                           new ActionListener()
                                           {
                                               public void actionPerformed(ActionEvent ae)
                                               {   // send message "cancellation in progress" to the snapshot monitor
                                                listener.taskUpdated(
                                                theRB.getString("Snapshot_SWVersionsTask"),
                                                5,
                                                isLocalisationRequired());
                                               } //actionPerformed
                                           } // new actionListener

                                        );// Timer is created
                    myCancelTimer.start();
                    while(getThreadCancelStatus() == true)
                    {
                                              //Cancel the SW version saving operation
                            cancelSWVersionSaving(listener);
                    }
                }
              };// cancelThread BLOCK
           myThreadCancel.start();
        }
        return;
    }

    /**
     * Specifies the saving priority of SW Version data.
     * @return the desired saving priority.
     */
    public int getSavingPriority()
    {
        return 2;
    }
    /**
     * Should this data saver implementation request localised information?
     * @return tells if localised data is required.
     */
    public boolean isLocalisationRequired()
    {
        return false;
    }

    /**
     * Stop the started process type.
     * @param processType process type to stop: 13 stops saving, 14 stops cancelling
     */
    public void stopProcess( int processType )
    {
        if( processType == 13 )
        {
            // this will make the thread wanted to finish
            mySaverTimer.stop();

            //stop the thread
            setThreadSave(false);        

            //Thread is running
            if (myThreadSave != null && myThreadSave.isAlive() != false)
            {
                setThreadSave(false);
            }
            // Stop the cancel timer
            if(myCancelTimer != null && myCancelTimer.isRunning() != false)
            {
               myCancelTimer.stop();
            }

        }
        else if( processType == 14)
        {
            //stops the thread cancellation
            myCancelTimer.stop();
            setThreadcancel(false);

            //Thread is running
            if (myThreadSave != null && myThreadSave.isAlive() != false)
            {
                setThreadSave(false);
            }
            //Stop the save timer
            if(mySaverTimer != null && mySaverTimer.isRunning() != false)
            {
                     mySaverTimer.stop();
            }

        }
        else
        {
            myLogger.debug("SWVersions : StopProcess Invalid value of process type "+processType);
        }
    }

}
