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
 * This class implements the RequestTechLogFilesScenario CoreAsset. 
 * User can request file(s) from a BTS.
 */
public class RequestTechLogFilesScenario implements Scenario
{
    // running flag on scenario, used for execution
    private boolean myRunning = false;
    // flag for the last message
    private boolean blnLastMsg = false;
    // flag for the first message
    private boolean blnFirstMsg = true;
    // flag for first ack
    private boolean blnFirstAck = true;
    // the connection reference
    private BTSConnection myConnection;
    // listener for file transfer notifications
    private FileTransferListener myFileTransferListener;
    // listener for BTS log notifications
    private BTSLogListener myBTSLogListener;
    // requested techLogFile log coverage as a string
    private String myLogCoverage;
    // Flag to show whether to use threads
    private boolean myUseThreads = false;
    // timeout for incoming messages in milliseconds
    private static final int LOG_TIMEOUT = 650000;
    // default counter for timeouts 1 means a single try
    private static final int TIMER_COUNTER = 1;
    // path separators used in the file id received from the BTS
    private static final String UNIX_FILE_SEP = "/";
    /**
     * The file id may use either separator, so both are checked when cutting it down to the bare
     * file name.
     */
    private static final String WIN_FILE_SEP = "\\";
    // counter for timeouts
    private int intTimerCounter = 0;
    // filename to be saved to disk
    private String myFileName;
    // sequence number of the techLogFile scenario
    private int mySeqNumber;
    // FTP client adapter instance
    private FileTransferClient myFtpClientAdapter;
    //Zip thread map: key = transaction id, value = zip thread
    private Map myZipperMapping = Collections.synchronizedMap(new HashMap());
    // timer listener for scenario
    private ActionListener myTimerActionListener = null;

    /**
     * Set by abort() and read by the worker loop, so a cancel stops the loop before the next
     * request is sent; execute() clears it again for each run.
     */
    private boolean blnIsCancelled;
    // Logger for this Instance 
    private Logger myLogger;
    
    /**
     * List of modules for which tracelog files need to be created
     **/
    private List<String> myModules;
    
    /**
     * Flag indicating whether to send cancel request on abort.
     */
    private boolean mySendCancelOnAbort = false;
    
    /**
     * Passed to each new ZipperThread, so changing it affects only zippers created after the
     * change.
     */
    private boolean myIsWillZipFiles = true;
    
    // Type of log categories
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Class constructor.
     * @param connection BTS connection
     * @param btsLogListener BTS log listener
     * @param fileTransferListener File transfer listener
     * @param strFileName File name to be saved to disk, e.g. tracelog_0.tar.gz
     * @param blnUseThreads true if threads are used in the execution, false otherwise
     * @param sendCancelRequestOnAbort send cancel request or not on abort
     */
    public RequestTechLogFilesScenario(BTSConnection connection,
                                       BTSLogListener btsLogListener,
                                       FileTransferListener fileTransferListener,
                                       String strLogCoverage,
                                       String strFileName,
                                       boolean blnUseThreads,
                                       boolean sendCancelRequestOnAbort){
        // assign the logger
        myLogger = Logger.getLogger(getClass());
        myConnection      = connection;
        myFileTransferListener = fileTransferListener;
        myBTSLogListener = btsLogListener;
        myLogCoverage     = strLogCoverage;
        myFileName        = strFileName;
        myUseThreads      = blnUseThreads;
        mySendCancelOnAbort = sendCancelRequestOnAbort;
        // set the timerlistener for the scenario
        myTimerActionListener = new ActionListener(){
            // The counter starts at 0 and is never made negative here, so the first expiry always
            // takes the else branch: it reports failure code 68 and aborts.
            public void actionPerformed(ActionEvent ev) {
                // A negative value would let the timer expire that many extra times before the
                // scenario fails.
                if (intTimerCounter < 0) {
                    intTimerCounter++;
                } else {
                    intTimerCounter = 0;
                    myFileTransferListener.fileSetTransferFailed(FileTransferListener.TIMEOUT);
                    abort();
                }
            }
        };
    }
     
    /**
     * Class constructor. Optional constructor with type.
     * @param connection BTS connection
     * @param btsLogListener BTS log listener
     * @param fileTransferListener File transfer listener
     * @param strFileName File name to be saved to disk, e.g. tracelog_0.tar.gz
     * @param blnUseThreads true if threads are used in the execution, false otherwise
     * @param sendCancelRequestOnAbort send cancel request or not on abort
     * @param type type of the file set to be transferred
     */
    public RequestTechLogFilesScenario(BTSConnection connection,
                                       BTSLogListener btsLogListener,
                                       FileTransferListener fileTransferListener,
                                       String strLogCoverage,
                                       String strFileName,
                                       boolean blnUseThreads,
                                       boolean sendCancelRequestOnAbort,
                                       BTSMessage.Type type){
        // Reuses the basic constructor so that the logger, the listeners and the timer listener
        // are set up before the type is replaced.
        this(connection, btsLogListener,
                fileTransferListener, strLogCoverage, strFileName,
                    blnUseThreads, sendCancelRequestOnAbort);
        myType = type;
    }

    /**
     * Class constructor for the use cases where the list of modules
     * for which tracelog files needs to be created is received.
     * @param connection BTS connection
     * @param btsLogListener BTS log listener
     * @param fileTransferListener File transfer listener
     * @param strFileName File name to be saved to disk, e.g. tracelog_0.tar.gz
     * @param blnUseThreads true if threads are used in the execution, false otherwise
     * @param sendCancelRequestOnAbort send cancel request or not on abort     
     */
    public RequestTechLogFilesScenario(BTSConnection connection,
                                       BTSLogListener btsLogListener,
                                       FileTransferListener fileTransferListener,
                                       String strLogCoverage,
                                       String strFileName,
                                       boolean blnUseThreads,
                                       List<String> modules,
                                       boolean sendCancelRequestOnAbort){
        // myModules stays null in the other constructors, and a null value makes execute() build
        // requests without a module list.
        this(connection, btsLogListener,
                fileTransferListener, strLogCoverage, strFileName,
                        blnUseThreads, sendCancelRequestOnAbort);
      
        this.myModules = modules;
    }

    /**
     * Class constructor for the use cases where the list of modules
     * for which tracelog files needs to be created is received.
     * @param connection BTS connection
     * @param btsLogListener BTS log listener
     * @param fileTransferListener File transfer listener
     * @param strFileName File name to be saved to disk, e.g. tracelog_0.tar.gz
     * @param blnUseThreads true if threads are used in the execution, false otherwise
     * @param sendCancelRequestOnAbort send cnacel request or not on abort
     * @param type type of the file set to be transferred
     */
    public RequestTechLogFilesScenario(BTSConnection connection,
                                       BTSLogListener btsLogListener,
                                       FileTransferListener fileTransferListener,
                                       String strLogCoverage,
                                       String strFileName,
                                       boolean blnUseThreads,
                                       List<String> modules,
                                       boolean sendCancelRequestOnAbort,
                                       BTSMessage.Type type){
        this(connection, btsLogListener,
                fileTransferListener, strLogCoverage, strFileName,
                        blnUseThreads, modules, sendCancelRequestOnAbort);
        myType = type;
    }

    /**
     * Runs the scenario
     */
    @Override
    public void execute(){
        // Only one run at a time is allowed; finished() clears the flag once the worker ends, so a
        // rerun is possible only after that.
        if(myRunning){
                throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        // These flags are reset on every run, so a new execution begins with a first-message
        // request and a fresh first-Ack notification.
        blnFirstAck = true;
        blnFirstMsg = true;
        blnLastMsg  = false;
        blnIsCancelled = false;
        // Used only when threads are off; downloaded files are collected here and zipped in one
        // pass after the last message.
        final List lstLogFiles = new LinkedList();
        //Execute the methods that take long time in a worker thread
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct(){
                // While a snapshot is opening, the transfer fails with code 85 before any sequence
                // number is reserved.
                if(CoreAsset.isSnapshotOpening()) {
                	myLogger.debug("Snapshot open not supported.");
                	myFileTransferListener.fileSetTransferFailed(FileTransferListener.NO_SNAPSHOT);
                	return true;
                }
                
                // assign the sequence number from the factory
                int seqNumber = myConnection.createScenario();
                setTechLogSequenceNumber(seqNumber);
                ZipperThread zipper = null;
                BTSMessage response;
                File tempGZIPFile;
                // The loop ends on the last message, on a timeout (the counter reaching
                // TIMER_COUNTER, which is 1), or on a cancel.
                while (!blnLastMsg && intTimerCounter < TIMER_COUNTER &&
                        !blnIsCancelled){
                    final UploadBTSTechLogRequest techLogRequest;
                    if(null == myModules) {
                        techLogRequest = new UploadBTSTechLogRequest(seqNumber,
                                myLogCoverage, blnFirstMsg);
                    } else {
                        techLogRequest = new UploadBTSTechLogRequest(seqNumber,
                                myLogCoverage, blnFirstMsg, myModules);
                    }

                    // set the first message flag to false
                    if (blnFirstMsg) {
                        // Only the first request carries the first-message flag. Once it is false,
                        // abort() knows that a request has gone out and that a cancel may be sent.
                        blnFirstMsg = false;
                    }
                    // send the request to the BTS
                    myConnection.sendToBTS(techLogRequest);
                    
                    // start the timeout timer
                    TimerService.getInstance().startTimer(myTimerActionListener, LOG_TIMEOUT);
                    // waiting for reply from the BTS
                    response = myConnection.receiveFromBTS(seqNumber);
                    if (response instanceof Ack) {
                        Ack ackResponse = (Ack)response;
                        if (ackResponse.getAck()) {
                            // fileSetTransferStarted is reported once per run, on the first
                            // positive Ack only.
                            if (blnFirstAck) {
                                // the first Ack, set the filesettransferstarted listeners
                                myFileTransferListener.fileSetTransferStarted();
                                blnFirstAck = false;
                            }
                            // A positive Ack is followed by a second message on the same sequence
                            // number, which carries the actual file information.
                            response = myConnection.receiveFromBTS(seqNumber);
                            // a message came from the BTS reset the timeout counter
                            intTimerCounter = 0;
                            if (response instanceof UploadBTSTechLogResponse) {
                                // The timer is stopped here when a real response arrives; on any
                                // other reply the worker ends and finished() stops it.
                                if (myTimerActionListener != null) {
                                    TimerService.getInstance().stopTimer(myTimerActionListener);
                                }
                                // One zipper is created per run, on the first response, and every
                                // later file goes into the same archive.
                                if (zipper == null) {
                                    zipper = new ZipperThread(
                                        myFileTransferListener, myBTSLogListener,
                                        myFileName, myConnection.getBTSId(), myIsWillZipFiles);
                                    // The zipper runs one priority level below the worker, but is
                                    // never lowered below Thread.MIN_PRIORITY.
                                    int priority = zipper.getPriority()-1;
                                    if (priority >=Thread.MIN_PRIORITY) {
                                        zipper.setPriority(priority);
                                    }
                                    // The zipper is held through a WeakReference under the
                                    // sequence number, so abort() can find it without keeping it
                                    // alive.
                                    myZipperMapping.put(seqNumber, new WeakReference(zipper));
                                    if(myUseThreads){
                                        zipper.start();
                                    }
                                }
                                // We have received the tarred and gzipped file
                                tempGZIPFile = null;
                                final UploadBTSTechLogResponse techLogResponse = (UploadBTSTechLogResponse)response;
                                FTPTransferInfo ftpInfo = null;
                                try{
                                    ftpInfo = techLogResponse.getFTPTransferInfo();
                                    // Skip the download if received fileId from BTS is null or empty
                                    if(ftpInfo != null) {
                                        // String of real log file name received from BTS
                                        String strFileId = ftpInfo.getFileId();
                                        // An empty or blank file id means there is nothing to
                                        // download, but FileLoadCompleted is still sent below if
                                        // the id is not null.
                                        if(strFileId == null || strFileId.trim().length() == 0) {
                                            // Log only
                                            myLogger.debug("Null fileId received, aborting.");
                                        } else {
                                            // The check is > 0 and not >= 0, so a separator at
                                            // index 0 is left in place. For example, "/x.log"
                                            // stays as it is, while "a/b/x.log" becomes "x.log".
                                            if(strFileId.lastIndexOf(UNIX_FILE_SEP) > 0) {
                                                strFileId = strFileId.substring(strFileId.lastIndexOf(UNIX_FILE_SEP) + 1);
                                            } else if(strFileId.lastIndexOf(WIN_FILE_SEP) > 0) {
                                                strFileId = strFileId.substring(strFileId.lastIndexOf(WIN_FILE_SEP) + 1);
                                            }
                                            String actualTechLogFileName = strFileId;
                                            myFtpClientAdapter = myConnection.getFileTransferFactory().getFileTransferClient();
                                            myFtpClientAdapter.setFTPTransferInfo(ftpInfo);
                                            // get the file
                                            tempGZIPFile = myFtpClientAdapter.getFile(myFileTransferListener);
                                            
                                            // A null result from getFile adds no descriptor, so
                                            // that file is skipped without failing the set.
                                            if(tempGZIPFile != null){
                                                LogFileDescriptor descriptor =
                                                    new LogFileDescriptor(actualTechLogFileName, tempGZIPFile);
                                                if(myUseThreads){
                                                    zipper.add(descriptor);
                                                }else{
                                                    lstLogFiles.add(descriptor);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    //log the error
                                    myLogger.debug("unable to get file: "+e);
                                    // A failure inside the listener callback is logged so that the
                                    // loop can still send FileLoadCompleted and continue.
                                    try{
                                        // notify the listener of the failure
                                        if(ftpInfo != null) {
                                            // Now we have the real file ID
                                            myFileTransferListener.fileTransferFailed(ftpInfo.getFileId());
                                        }
                                    } catch (Exception ex) {
                                        myLogger.error("error notifying listener: "+ex);
                                    }
                                }

                                // The BTS sends the next file only after FileLoadCompleted, so
                                // this message must go out even after a download failure.
                                if(ftpInfo != null) {
                                if(ftpInfo.getFileId() != null) {
                                    // send file load completed msg to BTS to get next log file
                                    myConnection.sendToBTS(new FileLoadCompleted(seqNumber,
                                        new String[]{ftpInfo.getFileId()}));
                                }
                                }

                                // check if it was the last message
                                if (techLogResponse.isLastMsg()) {
                                    blnLastMsg = true;
                                }
                                // case not using threading                    
                                if(blnLastMsg && (!myUseThreads)){
                                    LogFileDescriptor tempFile;
                                    boolean transferOk = false;
                                    boolean zipOk;
                                    // When threads are off, the zipper was never started, so
                                    // gunzip and zip run here on the worker thread.
                                    while(!lstLogFiles.isEmpty()){
                                        tempFile = (LogFileDescriptor) lstLogFiles.remove(0);
                                        zipper.gunzip(myBTSLogListener, tempFile);
                                        zipOk = zipper.zipFile(myBTSLogListener, tempFile);
                                        if(zipOk){
                                            // The archive is kept if at least one file was zipped
                                            // successfully; if none were, transferFailed removes
                                            // it.
                                            transferOk = true;
                                        }
                                    }
                                    // inform the zipper what to do with the target file
                                    if(transferOk){
                                        // save file to disk
                                        zipper.transferOk();
                                    }else{
                                        // delete file from disk
                                        zipper.transferFailed();
                                    }
                                    // close the tar gz file
                                    zipper.closeFile();
                                    // finished with this zipper thread
                                    zipper.done(true);
                                    return true;
                                }else{
                                    if (blnLastMsg) {
                                        // In threaded mode, the zipper already received each
                                        // descriptor, and this waits for it to finish.
                                        joinZipper(zipper, true, seqNumber);
                                        return true;
                                    }
                                }
                            } else {
                                if (response == null) {
                                    myLogger.debug("response is null, user cancelled scenario");
                                } else {
                                    myFileTransferListener.fileSetTransferFailed(FileTransferListener.INVALID_MESSAGE);
                                    myLogger.error("Wrong reply received from BTS. UploadBTSTechLogResponse " +
                                                               "or Ack expected, " + response.getClass() + " received.");
                                   
                                }
                                // A null response means receiveFromBTS returned nothing, which is
                                // treated as a user cancel, so no failure is reported to the
                                // listener.
                                return false;
                            }
                        } else { // a nack was received, fail immediately
                            myFileTransferListener.fileSetTransferFailed(ackResponse.getNackReason());
                            myLogger.debug("Nack was received.");
                            return false;
                        }
                    } else { // not an ack, fall thru
                        if (response == null) {
                            myLogger.debug("response is null, user cancelled scenario");
                        } else {
                            myFileTransferListener.fileSetTransferFailed(FileTransferListener.INVALID_MESSAGE);
                            myLogger.debug("Wrong reply received from BTS. Ack expected, " +
                                                           response.getClass() + " received.");
                        }
                        return false;
                    }
                }
                // join the zipper thread
                joinZipper(zipper, true, seqNumber);
                return true;
            }
            protected void finished(){
                // release the sequence number to the factory
                myConnection.deleteScenario(mySeqNumber);
                TimerService.getInstance().stopTimer(myTimerActionListener);
                // reset the running flag
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Aborts the currently running scenario.
     */
    public boolean abort(){
        // Repeated calls, including the one from the timer after a cancel, do nothing after the
        // first.
        if(!blnIsCancelled)
        {
            myLogger.debug("Abort called.");
            if(CoreAsset.isSnapshotOpening()) {
                // blnIsCancelled is not set on this path, so a later abort() after the snapshot
                // has opened will still run.
                return true;
            }else {
                //start aborting.
                blnIsCancelled = true;
                if( myConnection == null || myFileTransferListener == null) {
                    //return true
                    myLogger.debug("BTS connection or File transfer listener is null");
                    return true;
                }
                WeakReference weakReference;
                // trigger ftp abort in any case
                try {
                    // myFtpClientAdapter stays null until the first download. Any exception from
                    // calling abort() on it is caught and only logged.
                    myFtpClientAdapter.abort();
                } catch (Exception e) {                
                    // ignored, only logged
                    myLogger.debug("Error in cancelling technical log files creation: ", e);
                }
                int seqNbrToCancel = getTechLogSequenceNumber();
                // No cancel request is sent before the first request, because the BTS would know
                // nothing of this sequence number yet.
                if( mySendCancelOnAbort && !blnFirstMsg ) {
                    //send cancel only if already sent techlog request message.
                    myConnection.sendToBTS(new UploadBTSTechLogCancelRequest(seqNbrToCancel));
                }
                // The interrupt wakes up a worker blocked in receiveFromBTS; that call then
                // returns null, and the worker ends as if the user cancelled.
                myConnection.interruptScenario(seqNbrToCancel);
                myConnection.deleteScenario(seqNbrToCancel);
                myFileTransferListener.fileSetTransferCancelled();
                weakReference = (WeakReference)myZipperMapping.get(seqNbrToCancel);
                if(weakReference != null){
                    ZipperThread zipperRef = (ZipperThread)(weakReference.get());
                    if(zipperRef != null){
                        // joinZipper removes the mapping entry, so a second lookup finds nothing.
                        joinZipper(zipperRef, true, seqNbrToCancel);
                    }
                }
                // stop the timer
                if(myTimerActionListener != null) {
                    TimerService.getInstance().stopTimer(myTimerActionListener);
                }
            }
        }
        else
        {
            myLogger.debug("Abort called but already aborted. Ignoring.");
        }
        return true;
    }

    private void setTechLogSequenceNumber(int intSeqNumber){
        mySeqNumber = intSeqNumber;
    }

    private int getTechLogSequenceNumber(){
        return mySeqNumber;
    }
    
    //process the zipper in the right way
    private void joinZipper(ZipperThread zipper, boolean saveFile, int seqNbr){
        try{
            if(zipper != null){
                // Close the file directly if the zipper thread was never started
                if(!zipper.isStarted()){
                    zipper.closeFile();
                }
                // Finished with this zipper thread
                zipper.done(saveFile);
                // Wait for the zipper thread to finish
                zipper.join();
            }
        }catch (InterruptedException e) {
            myLogger.debug("Interrupted", e);
        }
        // The entry is removed even when the wait was interrupted, so the map does not keep stale
        // sequence numbers.
        myZipperMapping.remove(seqNbr);
    }
    
    /**
     * Sets WillZip Property as false or true.
     * @param willZip to set the property.
     */
    public void setWillZipFiles(boolean willZip) {
    	myIsWillZipFiles = willZip;
    }

    /**
     * Returns type.
     * @return type of the file set
     */
    public BTSMessage.Type getType(){
        return myType;
    }
    
    /**
     * Sets type.
     * @param type of the file set
     */
    public void setType(BTSMessage.Type type){
        myType = type;
    }
}
