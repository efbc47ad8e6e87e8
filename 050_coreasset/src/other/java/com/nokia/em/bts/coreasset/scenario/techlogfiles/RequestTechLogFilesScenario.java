package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.UploadBTSTechLogCancelRequest;
import com.nokia.em.bts.coreasset.message.UploadBTSTechLogRequest;
import com.nokia.em.bts.coreasset.message.UploadBTSTechLogResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This scenario transfers the technology log files from a BTS.
 * <p>
 * Scenario flow: an UploadBTSTechLogRequest is sent to the BTS, which answers with an Ack followed by an
 * UploadBTSTechLogResponse. The announced file is fetched, a FileLoadCompleted is sent back and the
 * request is repeated until the BTS marks a response as the last one. The fetched files are then zipped.
 */

public class RequestTechLogFilesScenario implements Scenario
{
  /**
   * Creates a <code>RequestTechLogFilesScenario</code>.
   * 
   * @param connection a connection to the BTS
   * @param btsLogListener the BTS log listener
   * @param fileTransferListener for informing about state of transfer and transferred files
   */
  public RequestTechLogFilesScenario(BTSConnection connection, BTSLogListener btsLogListener, FileTransferListener fileTransferListener,
                                     String strLogCoverage, String strFileName, boolean blnUseThreads,
                                     boolean sendCancelRequestOnAbort)
  {
    myLogger = Logger.getLogger(getClass());
    myConnection = connection;
    myFileTransferListener = fileTransferListener;
    myBTSLogListener = btsLogListener;
    myLogCoverage = strLogCoverage;
    myFileName = strFileName;
    myUseThreads = blnUseThreads;
    mySendCancelOnAbort = sendCancelRequestOnAbort;

    // Each timer firing while the counter is below zero only counts it up; at zero or above the
    // transfer is treated as timed out, the counter is reset to 0 and the scenario is aborted.
    myTimerActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        if (intTimerCounter < 0) {
          intTimerCounter++;
        } else {
          // The transfer timed out: report the failure and abort the scenario.
          intTimerCounter = 0;
          myFileTransferListener.fileSetTransferFailed(68);
          abort();
        }
      }
    };
  }
  
  /**
   * Creates a <code>RequestTechLogFilesScenario</code> with specified list of modules for which files are to be created.
   * 
   * @param connection a connection to the BTS
   * @param btsLogListener the BTS log listener
   * @param fileTransferListener for informing about state of transfer and transferred files
   * @param modules List of modules for which files are to be created/transferred.
   */
  public RequestTechLogFilesScenario(BTSConnection connection, BTSLogListener btsLogListener, FileTransferListener fileTransferListener,
                                     String strLogCoverage, String strFileName, boolean blnUseThreads,
                                     List<String> modules, boolean sendCancelRequestOnAbort)
  {
    this(connection, btsLogListener, fileTransferListener, strLogCoverage, strFileName, blnUseThreads,
             sendCancelRequestOnAbort);
    myModules = modules;
  }



  // Flags to control the flow of the current scenario.
  private boolean myRunning = false;
  private boolean blnLastMsg = false;
  private boolean blnFirstMsg = true;
  private boolean blnFirstAck = true;
  private boolean myUseThreads = false;

  /** Time-out for the file transfer. */
  private static final int LOG_TIMEOUT = 650000; // 10.8 min

  /** Limit of the timer counter. */
  private static final int TIMER_COUNTER = 1;
  
  
  private static final String UNIX_FILE_SEP = "/";
  private static final String WIN_FILE_SEP = "\\";
  
  
  
  private int intTimerCounter = 0;

  
  private BTSConnection myConnection;
  private FileTransferListener myFileTransferListener;
  private BTSLogListener myBTSLogListener;
  private int mySeqNumber;
  private String myLogCoverage;
  private String myFileName;
  private FileTransferClient myFtpClientAdapter;

  private Map myZipperMapping = Collections.synchronizedMap(new HashMap());

  /**
   * Used to trigger actions when the log files are not downloaded within given time
   */
  private ActionListener myTimerActionListener = null;
  
  private boolean blnIsCancelled;
  private Logger myLogger;
  private List<String> myModules;
  private boolean mySendCancelOnAbort = false;
  
  private boolean myIsWillZipFiles = true;

  /**
   * Start scenario execution.
   */
  public void execute() {
    if (myRunning) {
      throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
    }

    myRunning = true;
    blnFirstAck = true;
    blnFirstMsg = true;
    blnLastMsg = false;
    blnIsCancelled = false;

    final List lstLogFiles = new LinkedList();
    
    
    CoreAssetThread worker = new CoreAssetThread() {
      protected Object construct() {
        if (CoreAsset.isSnapshotOpening()) {
          myLogger.debug("Snapshot open not supported.");
          myFileTransferListener.fileSetTransferFailed(85);
          return true;
        }
        int seqNumber = myConnection.createScenario();
        setTechLogSequenceNumber(seqNumber);
        UploadBTSTechLogRequest techLogRequest;
        BTSMessage response;
        
        ZipperThread zipper = null;
        
        // The loop stops on the last response, on a timeout (the counter reaching TIMER_COUNTER)
        // or on cancel; after an abort the loop exits between requests because blnIsCancelled is
        // set.
        while (!blnLastMsg && intTimerCounter < TIMER_COUNTER && !blnIsCancelled) {
          if (myModules == null) {
            techLogRequest = new UploadBTSTechLogRequest(seqNumber, myLogCoverage, blnFirstMsg);
          } else {
            techLogRequest = new UploadBTSTechLogRequest(seqNumber, myLogCoverage, blnFirstMsg, myModules);
          }
          // Only the first request carries the first-message flag; later ones continue the same
          // BTS session under the same sequence number.
          if (blnFirstMsg) {
            blnFirstMsg = false;
          }
          myConnection.sendToBTS(techLogRequest);
          // The timer is restarted for every request and stopped when a file response arrives
          // or the worker ends, so each request/response round has its own 650000 ms limit.
          TimerService.getInstance().startTimer(myTimerActionListener, LOG_TIMEOUT);
          //response is Ack or UploadBTSTechLogResponse message
          response = myConnection.receiveFromBTS(seqNumber);
          
          // If we got unauthorized notification we should stop the scenario here
          if (response != null && response.isUnauthorized()) {
            myFileTransferListener.fileSetTransferFailed(117);
            myLogger.error("Tech log files unauthorized.");
            return Boolean.FALSE;
          }
          
          if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            if (ackResponse.getAck()) {
              // fileSetTransferStarted is reported once per execute, on the first positive Ack,
              // not once per file.
              if (blnFirstAck) {
                myFileTransferListener.fileSetTransferStarted();
                blnFirstAck = false;
              }
              response = myConnection.receiveFromBTS(seqNumber);
              //response is UploadBTSTechLogResponse message
              intTimerCounter = 0;
              if (response instanceof UploadBTSTechLogResponse) {
                if (myTimerActionListener != null) {
                  TimerService.getInstance().stopTimer(myTimerActionListener);
                }
                
                // Create the zipper after the 1st response; it runs as a thread only if Threads are used
                if (zipper == null){
                  zipper = new ZipperThread(myFileTransferListener, myBTSLogListener, myFileName,
                                       myConnection.getBTSId(), myIsWillZipFiles);
                
                  // The zipper runs one step below the current priority so that zipping yields to
                  // the transfer; the step is skipped when it would drop below MIN_PRIORITY.
                  int priority = zipper.getPriority();
                  priority -= 1;
                  if (priority >= Thread.MIN_PRIORITY) {
                    zipper.setPriority(priority);
                  }
                
                  // A weak reference keyed by sequence number lets abort() find and close the
                  // zipper without keeping it alive after the worker is gone.
                  myZipperMapping.put(seqNumber, new WeakReference(zipper));
                
                  // Without threads the zipper is never started; files are collected in
                  // lstLogFiles and zipped on the worker thread after the last response.
                  if (myUseThreads) {
                    zipper.start();
                  }
                }
                
                File tempGZIPFile = null;
                UploadBTSTechLogResponse techLogResponse = (UploadBTSTechLogResponse) response;
                FTPTransferInfo ftpInfo = null;
                try {
                  ftpInfo = techLogResponse.getFTPTransferInfo();
                  if (ftpInfo != null) {
                    String strFileId = ftpInfo.getFileId();
                    if (strFileId == null || strFileId.trim().length() == 0) {
                      myLogger.debug("Null fileId received, aborting.");
                    } else {
                      // Remove the file path (Unix or Windows separators), only the name is wanted
                      if (strFileId.lastIndexOf(UNIX_FILE_SEP) > 0) {
                        strFileId = strFileId.substring(strFileId.lastIndexOf(UNIX_FILE_SEP) + 1);
                      } else if (strFileId.lastIndexOf(WIN_FILE_SEP) > 0) {
                        strFileId = strFileId.substring(strFileId.lastIndexOf(WIN_FILE_SEP) + 1);
                      }
                      String actualTechLogFileName = strFileId;

                  myFtpClientAdapter = (myConnection.getFileTransferFactory()).
                    getFileTransferClient();
                  myFtpClientAdapter.setFTPTransferInfo(ftpInfo);
                  // A null result means no file was fetched, so nothing is queued for zipping, but
                  // FileLoadCompleted is still sent below.
                  tempGZIPFile = myFtpClientAdapter.getFile(myFileTransferListener);
                  if (tempGZIPFile != null) {
                    LogFileDescriptor descriptor = new LogFileDescriptor(actualTechLogFileName, tempGZIPFile);
                    

                    if (myUseThreads) {
                      zipper.add(descriptor);
                    } else {
                      lstLogFiles.add(descriptor);
                    }
                  }
                    }
                  }
                  
                } catch (Exception e) {
                  myLogger.debug("unable to get file: " + e);
                  if (ftpInfo != null) {
                    try{
                      myFileTransferListener.fileTransferFailed(ftpInfo.getFileId());
                    }catch (Exception e1){
                      myLogger.error("error notifying listener: " + e1);
                    }
                  
                  }
                }
                // The ftpInfo may be null if problems occur on the BTS side.
                if (ftpInfo != null && ftpInfo.getFileId() != null) {
                  myConnection.sendToBTS(new FileLoadCompleted(seqNumber, new String[]
                    { ftpInfo.getFileId() }));
                }

                if (techLogResponse.isLastMsg()) {
                  blnLastMsg = true;

                  if (myUseThreads) {
                    joinZipper(zipper, true, seqNumber);
                  } else {
                    // Process the log files here to zip.
                    boolean transferOk = false;
                    while (!lstLogFiles.isEmpty()) {
                      LogFileDescriptor tempFile = (LogFileDescriptor)lstLogFiles.remove(0);
                      zipper.gunzip(myBTSLogListener, tempFile);
                      boolean zipOk = zipper.zipFile(myBTSLogListener, tempFile);
                      if (zipOk) {
                        transferOk = true;
                      }
                    }
                    if (transferOk) {
                      zipper.transferOk();
                    } else {
                      zipper.transferFailed();
                    }
                    // closeFile must come before done(true) because this zipper was never started
                    // and join would not close it.
                    zipper.closeFile();
                    zipper.done(true);
                  }

                  return Boolean.TRUE;
                }
              } else {
               
                // A null reply after a positive Ack is read as a user cancel, since abort()
                // interrupts the pending receive.
                if (response == null) {
                  // if scenario is cancelled by the user return false  
                  myLogger.debug("response is null, user cancelled scenario");
                  return false;
                }
                myFileTransferListener.fileSetTransferFailed(28);
                myLogger.error("Wrong reply received from BTS. UploadBTSTechLogResponse or Ack expected, "
                               + response.getClass()
                               + " received.");
                return Boolean.FALSE;
              }

            } else {
              // A negative Ack passes the BTS's own reason code on to the listener.
              myFileTransferListener.fileSetTransferFailed(ackResponse.getNackReason());
              myLogger.debug("Nack was received.");
              return Boolean.FALSE;
            }
          } else {
            // protocol state error occurred
            if (response == null) {
              // if scenario is cancelled by the user return false  
              myLogger.debug("response is null, user cancelled scenario"); 
              return false;
            }
            else {
              myFileTransferListener.fileSetTransferFailed(28);
              myLogger.debug("Wrong reply received from BTS. Ack expected, "
                             + response.getClass()
                             + " received.");
            }
            return Boolean.FALSE;
          }

        }

        // Reached on timeout or cancel; joinZipper also handles a null zipper and then only clears
        // the mapping.
        joinZipper(zipper, true, seqNumber);
        return Boolean.TRUE;
      }

      protected void finished() {
        // Uses the field rather than a local, so it deletes the sequence number that
        // setTechLogSequenceNumber stored for this run.
        myConnection.deleteScenario(mySeqNumber);
        TimerService.getInstance().stopTimer(myTimerActionListener);
        myRunning = false;
      }
    };

    worker.start();

  }

  /**
   * Abort file transfer.
   */
  public boolean abort() {
    // The blnIsCancelled guard makes abort idempotent: the timer callback and the user may both
    // call it, but the cancel steps run only once.
    if (!blnIsCancelled) {
      myLogger.debug("Abort called.");
      if (CoreAsset.isSnapshotOpening()) {
        return true;
      }
      blnIsCancelled = true;
      if (myConnection == null || myFileTransferListener == null) {
        myLogger.debug("BTS connection or File transfer listener is null");
        return true;
      } else {
        try {
          // myFtpClientAdapter stays null until the first file is fetched; any exception from this
          // call is caught and logged, so abort continues.
          myFtpClientAdapter.abort();
        } catch (Exception e) {
          myLogger.debug("Error in cancelling technical log files creation: ", e);
        }
        int seqNbrToCancel = getTechLogSequenceNumber();
        // A cancel request is sent only if at least one request went out (blnFirstMsg cleared) and
        // the caller asked for it.
        if (mySendCancelOnAbort && !blnFirstMsg) {
          myConnection.sendToBTS(new UploadBTSTechLogCancelRequest(seqNbrToCancel));
        }
        // Interrupting the scenario wakes the worker's blocking receive, which then returns null
        // and ends as a user cancel.
        myConnection.interruptScenario(seqNbrToCancel);
        myConnection.deleteScenario(seqNbrToCancel);
        myFileTransferListener.fileSetTransferCancelled();

        // Close the zipper thread of the cancelled scenario, if it is still alive.
        WeakReference weakReference = (WeakReference) myZipperMapping.get(seqNbrToCancel);
        if (weakReference != null) {
          ZipperThread zipper = (ZipperThread) weakReference.get();
          
          if (zipper != null) {
            joinZipper(zipper, true, seqNbrToCancel);
          }
        }
          
        if (myTimerActionListener != null) {
          TimerService.getInstance().stopTimer(myTimerActionListener);
        }
      }
    } else {
      myLogger.debug("Abort called but already aborted. Ignoring.");
    }
    return true;
  }

  /**
   * Sets corresponding technology log sequence number.
   */
  private void setTechLogSequenceNumber(int intSeqNumber) {
    mySeqNumber = intSeqNumber;
  }

  /**
   * Returns corresponding technology log sequence number.
   */
  private int getTechLogSequenceNumber() {
    return mySeqNumber;
  }

  /**
   * Join a ZipperThread to this. If the thread was never started, its file is closed first.
   * Afterwards the zipper mapping of the sequence number is removed.
   * 
   * @param zipper ZipperThread which will be joined.
   * @param closingOk the value which will be passed to the zipper's done().
   */
  private void joinZipper(ZipperThread zipper, boolean closingOk, int seqNbr) {
    // A started zipper closes its own file; an unstarted one has no thread to do so, and join
    // returns at once on it.
    try {
      if (zipper != null) {
        if (!zipper.isStarted()) {
          zipper.closeFile();
        }
        zipper.done(closingOk);
        zipper.join();
      }
    } catch (InterruptedException e) {
      myLogger.debug("Interrupted", e);
    }
    // The key is boxed to match the autoboxed Integer used by put.
    myZipperMapping.remove(Integer.valueOf(seqNbr));
  }

  /**
   * Must be called before execute creates the zipper; later calls do not affect a zipper that
   * already exists.
   */
  public void setWillZipFiles(boolean willZip) {
    myIsWillZipFiles = willZip;
  }
}
