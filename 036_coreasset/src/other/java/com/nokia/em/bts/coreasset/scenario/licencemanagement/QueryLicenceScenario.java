package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.LicenceQueryReply;
import com.nokia.em.bts.coreasset.message.LicenceQueryRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Scenario for listing current licences from the BTS.
 */
public class QueryLicenceScenario implements Scenario, SnapshotSaver
{
  private BTSConnection myConnection;
  private LicenceListener myLicenceListener;
  private String myFileId;
  private int myFeatureCode;
  private boolean myExecution = false;
  /**
   * Coded reply text that save writes to the snapshot file; it stays empty until a query succeeds
   * with code 36.
   */
  private String myData = "";
  
  // Snapshot related
  private static final String SNAPSHOT_TASK = "Licences";
  /**
   * Same name is returned by getSavingTasks and used in every progress callback, so the listener
   * can match updates to the task.
   */
  private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;
  private static final int SNAPSHOT_TIMEOUT = 10000;
  
  // Kept as a member variable because a possible scenario interruption has to be
  // called from a different thread.
  private int myRequestSeqNumber;

  //logs
  private Logger myLogger = Logger.getLogger(getClass());

  /**
   * Create scenario object for querying licences from the BTS.
   * 
   * @param theConnection Connection object used to communicate with the BTS
   * @param theLicenceListener Object listening licence related callbacks
   * @param theFileId String indicates (partially) the licences included in query.
   * @param theFeatureCode Licences for which feature will be included in the response.
   */    
  public QueryLicenceScenario(BTSConnection theConnection,
                              LicenceListener theLicenceListener,
                              String theFileId,
                              int theFeatureCode)
  {
    myConnection         = theConnection;
    myLicenceListener    = theLicenceListener;
    myFileId             = theFileId;
    myFeatureCode        = theFeatureCode;
  } //QueryLicenceScenario
  
  /**
   * Open licence snapshot.
   */
  private void openSnapshot()
  {
    // Parse snapshot.
    Element root = Tools.parseElement(CoreAsset.getSnapshotOpenLocation().getFile() +
                                      CoreAsset.FILE_SEPARATOR +
                                      SNAPSHOT_TASK +
                                      CoreAsset.FILE_SEPARATOR +
                                      SNAPSHOT_TASK +
                                      ".xml");
    
    // A null root means the snapshot file could not be parsed; the listener still gets exactly one
    // callback, a failure with code 10.
    if (root == null)
    {
      myLogger.error("Cannot parse licence snapshot.");
      
      try
      {
        // Both snapshot failure paths pause 200 ms before calling queryFailed; keep them alike.
        CoreAssetThread.sleep(200L);
      }
      catch (Exception e) {}
      
      myLicenceListener.queryFailed(10);
      return;
    }
    
    try
    {
      // Sequence number 0 is passed because no BTS scenario is created when reading from a
      // snapshot.
      LicenceQueryData[] data = new LicenceQueryReply(0, root).getData();
      myLicenceListener.querySuccessful(data);
    }
    catch (Exception e)
    {
      myLogger.error("Cannot create licence data.", e);
      
      try
      {
        Thread.sleep(200L);
      }
      catch (Exception e1) {}
      
      myLicenceListener.queryFailed(10);
    }
  } // openSnapshot
  
  /**
   * Execute scenario in a background thread. Query
   * information is returned to the observer object.
   */
  public void execute()
  {
    // Guards against a second run while one is in progress; the flag is only cleared in
    // finished(), after the background work ends.
    if (myExecution)
    {
      //error
      throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
    } //if

   myExecution = true;

   //run the scenario in a background thread
    CoreAssetThread thread = new CoreAssetThread()
    {
      protected Object construct()
      {
        // While a snapshot is being opened, the BTS is not contacted and the result comes from the
        // saved file.
        if (CoreAsset.isSnapshotOpening())
        {
          myLogger.debug("Opening snapshot.");
          openSnapshot();
          return new Boolean(true);
        }
        
        try
        {
          // Stored in a field so that abort(), called from another thread, can interrupt the
          // receive with the same number.
          myRequestSeqNumber = myConnection.createScenario();
          LicenceQueryRequest request = new LicenceQueryRequest(myRequestSeqNumber, myFileId, myFeatureCode);

          //sending and receiving as usual
          myConnection.sendToBTS(request);
          BTSMessage response = myConnection.receiveFromBTS(myRequestSeqNumber);

          // Released as soon as the reply is in; finished() calls deleteScenario again with the
          // same number.
          myConnection.deleteScenario(myRequestSeqNumber);
          
          if (response instanceof LicenceQueryReply)
          {
            LicenceQueryReply lic = (LicenceQueryReply) response;
            int op = lic.getOperationResult();
                
            // 36 is the only reply code treated as success. Only on this path is the saver
            // registered and myData filled, so a snapshot of licences is written only after a
            // successful query.
            if (op == 36)
            {
              LicenceQueryData[] data = lic.getData();
              CoreAsset.addSnapshotSaver(QueryLicenceScenario.this);
              
              myData = lic.getCodedMessage();
              
              // -success-> call back with licence data
              myLicenceListener.querySuccessful(data);
              return new Boolean(true);
            }
            else if (op == 77)
            {
              // BTS reply codes are translated into listener error codes: 77 to 1, 78 to 2, 83 to
              // 8, and any other code to 5.
              myLicenceListener.queryFailed(1);
            }
            else if (op == 78)
            {
              myLicenceListener.queryFailed(2);
            }
            else if (op == 83)
            {
              myLicenceListener.queryFailed(8);
            }
            else
            {
              // unknown operation result
              myLogger.debug("Unknown operation result in licence query: " + op);
              myLicenceListener.queryFailed(5);
            } //else

            return new Boolean(false);
          }
          else
          {
            //error
            myLicenceListener.queryFailed(5);
            // A null response is logged as "null received" rather than dereferenced.
            myLogger.debug("Wrong reply received from BTS. LicenceQueryReply expected, "
                               + (response == null? null : response.getClass()) + " received.");
          }
        }
        catch(Exception e)
        {
          myLogger.error("Unknown Error occurred.", e);
          // Any exception, including one from a receive interrupted by abort(), is reported as
          // error code 9.
          myLicenceListener.queryFailed(9);
        } //catch;
        
        return new Boolean(false);
      } //construct

      /**
       * Execute clean up operation defined by the caller, e.g. close connection etc.
       * Overrides the inherited method.
       */
      protected void finished() 
      {
        myConnection.deleteScenario(myRequestSeqNumber);
        myExecution = false;
      } //finished

    };//CoreAssetThread

   //because scenario running on the background, we leave the execute finished
   thread.start();
  } //execute

  /**
   * Notification to the scenario to cancel its execution.
   * During the licence query scenario we try to interrupt the process here.
   * 
   * @return true because scenario resources can be freed immediately
   */
  public boolean abort() 
  {
    // The listener is swapped for one that ignores every callback, so a background thread that
    // still finishes after abort() reports nothing.
    myLicenceListener =
      new LicenceListener()
      {
        public void querySuccessful(LicenceQueryData[] theLicences) {}
        public void queryFailed(int theErrorCode) {}
        public void updateSuccessful(String theFileId) {}
        public void updateFailed(String theFileId, int theErrorCode) {}
        public void updateDenied(String theFileId) {}
        public void updateAccepted(String theFileId) {}
        public void deleteSuccessful(String theFileId) {}
        public void deleteFailed(String theFileId, int theErrorCode) {}
      };

    if (myConnection != null)
    {
      myLogger.debug("Trying to interrupt LicenceQueryReply receiving...");
      // Uses the last stored sequence number; if abort() comes before createScenario, the field
      // still holds its default of 0.
      myConnection.interruptScenario(myRequestSeqNumber);
    }

    // Always true; nothing is waited for here.
    return true;
  } //abort
  
  /**
   * Returns the list of tasks related to this snapshot saver.
   * 
   * @param theLevel Snapshot level
   * @return Collection containing all the task names
   */
  public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL theLevel)
  {
    Collection list = new ArrayList();
    
    list.add(SNAPSHOT_TASK_NAME);
    
    return list;
  } // getSavingTasks
  
  /**
   * @return Should localisation be done for task names / errors
   */
  public boolean isLocalisationRequired()
  {
    return true;
  } // isLocalisationRequired
  
  /**
   * Start the snapshot saving operation
   * 
   * @param theSnapshotLocation Base directory to use
   * @param theLevel Level of this snapshot
   * @param progressListener Progress info listener
   */
  public void save(final String theSnapshotLocation,
                   final PSnapshotConst.SNAPSHOT_LEVEL theLevel,
                   final SaverProgressListener progressListener)
  {
    // write the snapshot file in a background thread
    CoreAssetThread thread = new CoreAssetThread()
    {
      protected Object construct()
      {
        try
        {
          progressListener.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
          
          // mkdir returns false when the directory already exists or cannot be made, and both
          // cases are reported as status 4 without writing.
          if(new File(theSnapshotLocation +
                      CoreAsset.FILE_SEPARATOR +
                      SNAPSHOT_TASK).mkdir())
          {
            File file = new File(theSnapshotLocation +
                                 CoreAsset.FILE_SEPARATOR +
                                 SNAPSHOT_TASK +
                                 CoreAsset.FILE_SEPARATOR +
                                 SNAPSHOT_TASK + ".xml");
            
            OutputStreamWriter writer = null;
            FileOutputStream fos = null;
            
            try
            {
              // false opens the file for overwrite, not append.
              fos = new FileOutputStream(file, false);
              writer = new OutputStreamWriter(fos);
              writer.write(myData);
              
              try
              {
                // Success, status 3, is reported only after close succeeds, because close flushes
                // the writer.
                writer.close();
                progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
                myLogger.debug("Licence snapshot file successfully created");
              }
              catch (Exception e)
              {
                progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                myLogger.error("Failed to close licence snapshot file");
              }
            }
            catch (Exception e)
            {
              progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
              myLogger.error("Failed to save licence snapshot information");
            }
          }
          else
          {
            progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
          }
        }
        catch (Exception e)
        {
          progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
          myLogger.error("Failed to save licence snapshot information");
        }
        
        // Reached on success and on every failure, so the listener always gets saveCompleted once
        // per save.
        progressListener.saveCompleted(QueryLicenceScenario.this);
        return null;
      } // construct
    };
    
    thread.start();
  } // save
  
  /**
   * Cancel save task
   * 
   * @param progressListener Progress info listener
   */
  public void cancel(final SaverProgressListener progressListener)
  {
    // No write is stopped here; the listener is only notified.
    progressListener.saveCancelled(this);
  } // cancel
  
  /**
   * Nothing to cancel in this snapshot saver
   * 
   * @param theTaskID Task to be interrupted
   */
  public void stopProcess(int theTaskID)
  {
    // Do nothing    
  } // stopProcess
  
  /**
   * @return Priority of the saving operation
   */
  public int getSavingPriority()
  {
    // Fixed priority reported to the snapshot framework.
    return 2;
  } // getSavingPriority
}
