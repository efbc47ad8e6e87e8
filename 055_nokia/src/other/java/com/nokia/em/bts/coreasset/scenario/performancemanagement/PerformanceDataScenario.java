/*
 * Fetches performance counter files from a base station and turns them into results for a
 * listener. execute starts runScenario on a background worker, which sends a
 * PerformanceDataRequest and waits for the reply. It then keeps only the listed files with valid
 * counter-file names, downloads them through either the FTPClientAdapter or one transfer client
 * per file, decompresses them and builds a PerformanceDataBuilder keyed by date and time. It
 * reports either results or a numeric failure reason. In snapshot-opening mode execute loads saved
 * data instead, abort blocks until the worker calls allowScenarioTermination, and
 * processPerformanceData adds single files once no run is active.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPClientAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.PerformanceDataRequest;
import com.nokia.em.bts.rp.master.message.PerformanceDataResponse;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FileInfo;
import com.nokia.em.poseidon.comm.ftp.FtpException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class PerformanceDataScenario implements Scenario {
    /**
     * Replaced by a no-op FileTransferAdapter in abort, so downloads started after an abort report
     * progress to nobody; runScenario reads this field at each getFile call.
     */
    private FileTransferListener myFtpListener;
    private BTSConnection myConnection;
    /**
     * Receives every outcome: file counts, results, or performanceDataFailed with a numeric reason
     * code.
     */
    private PerformanceDataListener myPerformanceListener;

    private PerformanceDataScenarioHandler myScenarioHandler;
    private String myTechType;
    /**
     * Guarded by the synchronized isRunning/setIsRunning pair because the worker threads and abort
     * read it concurrently.
     */
    private boolean myRunning = false;
    /**
     * Set once in execute so a second execute throws; snapshot mode never sets it.
     */
    private boolean myExecuted = false;
    private final boolean myStoreOldResults;

    /**
     * Passed unchanged to every PerformanceDataBuilder this scenario creates.
     */
    private final Map myGroupMap;
    
    /**
     * Kept in a field so abort can call abort() on whichever client is transferring at that
     * moment.
     */
    private FileTransferClient myFileTransferClient;

    /**
     * Replaced after each successful fetch and registered as a snapshot saver; it stays null until
     * data has arrived, which savePMFile and clearPMFiles check for.
     */
    private PerformanceDataBuilder myPerformanceDataBuilder;

    /**
     * Stays -1 until runScenario gets a number from createScenario; abort passes it to
     * interruptScenario even if no number was assigned yet.
     */
    private int mySeqNumber = -1;
    private Logger myLogger;

    /**
     * Lock used to wait until the scenario may be terminated.
     */

    private Object abortLock;

    /**
     * Boolean variable that is true if scenario is ready to be terminated
     */

    private boolean myScenarioReady;
    
    /**
     * Message type used in the performance data request.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Taken from the scenario handler and used only to validate counter-file names before
     * tokenizing.
     */
    private PMFileHandler myPMFileHandler;

    /**
     * Registers the performance listener with the scenario handler, creates the abort lock, and
     * leaves the message type at its default BTS.
     */
    public PerformanceDataScenario(BTSConnection connection, PerformanceDataListener perfListener,
            FileTransferListener ftpListener,
            PerformanceDataScenarioHandler scenarioHandler, String techType, Map groupMap,
            boolean storeOldResults) {
        myLogger = Logger.getLogger(getClass());
        myStoreOldResults = storeOldResults;
        myGroupMap = groupMap;
        myConnection = connection;
        myFtpListener = ftpListener;
        myPerformanceListener = perfListener;
        myScenarioHandler = scenarioHandler;
        // The handler gets the same listener instance that this scenario reports to.
        myScenarioHandler.setPeformanceListener(myPerformanceListener);
        myTechType = techType;
        abortLock = new Object();
        myPMFileHandler = scenarioHandler.getPMFileHandler();
    }
    
    public PerformanceDataScenario(BTSConnection connection, PerformanceDataListener perfListener,
            FileTransferListener ftpListener,
            PerformanceDataScenarioHandler scenarioHandler, String techType, Map groupMap,
            boolean storeOldResults, BTSMessage.Type type) {
        // Delegates all setup and then overrides the default request message type.
        this(connection, perfListener, ftpListener, scenarioHandler, techType, groupMap, storeOldResults);
        this.myType = type;
    }

    /**
     * Hands a single downloaded file to a background worker so the caller's thread does not wait
     * for the active run to finish or for decompression.
     */
    protected void processPerformanceData(final String timeDate, final File performanceData,
            final String tech) {
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return startProcessingPerformanceData(timeDate, performanceData, tech);
            }
        };
        worker.start();
    }

    /**
     * Adds one file's data to the current builder. If there is no builder yet, or the listener has
     * not received PM data, it first starts a new builder seeded with just this file and announces
     * one file to fetch. It returns Boolean.TRUE on success and a boxed false after reporting
     * reason 10.
     */
    protected Object startProcessingPerformanceData(String timeDate, File performanceData,
            String tech) {
        // Polls every 100 ms until the main scenario run is no longer running, so a full fetch and
        // this single-file update never use the builder at the same time.
        while (isRunning()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        File xmlFile = unzipPMFile(performanceData);
        if (xmlFile == null) {
            myLogger.debug("Failed to process Performance Data.");
            myPerformanceListener.performanceDataFailed(10);
            return false;
        }
        // For example, with no builder the map holds one entry, so
        // performanceDataFileAmountToFetch receives 1.
        if (myPerformanceDataBuilder == null || !isPMDataRecieved()) {
            SortedMap map = new TreeMap();
            map.put(timeDate, xmlFile);
            myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType, map,
                    myStoreOldResults, myGroupMap, tech);
            CoreAsset.addSnapshotSaver(myPerformanceDataBuilder);

            myPerformanceListener.performanceDataFileAmountToFetch(map.size());
        }
        // Runs for both a new and an existing builder, so the seeding file also goes through
        // processNewResult.
        myPerformanceDataBuilder.processNewResult(timeDate, xmlFile);
        // hasCounterError returns -1 when there is no error; any other value is treated as a
        // failure here, reported always as reason 10.
        if (myPerformanceDataBuilder.hasCounterError() != -1) {
            myPerformanceListener.performanceDataFailed(10);
            return false;
        }
        // PMDataListener callers get the file count, the latest file and the collection form of
        // results; other listeners get the array form.
        if (myPerformanceListener instanceof PMDataListener) {
            PMDataListener listener = (PMDataListener) myPerformanceListener;
            listener.setFileCount(myPerformanceDataBuilder.getFileCount());
            listener.setLatestCounterFile(myPerformanceDataBuilder.getLatestCounterFile());
            listener.performanceDataReceived(myPerformanceDataBuilder.getPMResults());
        } else {
            myPerformanceListener.performanceDataReceived(myPerformanceDataBuilder.getResults());
        }
        return Boolean.TRUE;
    }
    
    protected FileTransferListener getFTPListener() {
    	return myFtpListener;
    }

    protected void sendPerformanceDataUpdating() {
        myLogger.debug("Send performanceDataUpdating");
        myPerformanceListener.performanceDataUpdating();
    }

    protected void sendPerformanceDataFailed(int reason) {
        myLogger.debug("Send performanceDataFailed Reason: " + reason);
        myPerformanceListener.performanceDataFailed(reason);
    }

    protected void sendPerfomanceDataInitialized() {
        myLogger.debug("Send performanceDataInitializing");
        myPerformanceListener.perfomanceDataInitialized();
    }

    /**
     * Loads previously saved PM data from the PM subfolder of the snapshot location on a
     * background worker instead of contacting the station. A missing folder or an empty result set
     * is reported as reason 1.
     */
    private void openSnapshot() {
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                File pmFolder;

                pmFolder = new File(CoreAsset.getSnapshotOpenLocation().getFile()
                        + CoreAsset.FILE_SEPARATOR + "PM" + CoreAsset.FILE_SEPARATOR);
                if (!pmFolder.exists()) {
                    myPerformanceListener.performanceDataFailed(1);
                    return false;
                }
                // Built with a null file map and the listeners, unlike the fetch path, which
                // passes a date-keyed map; tech is an empty string here.
                myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType, null,
                        myStoreOldResults, myGroupMap, myFtpListener, myPerformanceListener,
                        "");
                if (myPerformanceListener instanceof PMDataListener) {
                    Collection<PMResultImpl> pmResults = myPerformanceDataBuilder.getPMResults();
                    if (pmResults.size() > 0) {
                        ((PMDataListener) myPerformanceListener)
                                .performanceDataReceived(pmResults);
                    } else {
                        myPerformanceListener.performanceDataFailed(1);
                    }
                } else {
                    PMResult[] results = myPerformanceDataBuilder.getResults();
                    if (results.length > 0) {
                        myPerformanceListener.performanceDataReceived(results);
                    } else {
                        myPerformanceListener
                                .performanceDataFailed(1);
                    }
                }

                return true;
            }

            // Runs whether construct succeeded or not, so abort can never block forever on a
            // snapshot load.
            protected void finished() {
                super.finished();
                allowScenarioTermination();
            }
        };
        worker.start();
    }

    /**
     * Sets the ready flag under the lock before notifying, so an abort that starts waiting after
     * this call sees the flag and does not wait.
     */
    private void allowScenarioTermination() {
        synchronized (abortLock) {
            myScenarioReady = true;
            abortLock.notify();
        }
    }

    /**
     * In snapshot mode it returns right after starting the snapshot worker, without marking the
     * scenario executed or running. A live run may be started once; flags are set before the
     * worker starts so isRunning is true immediately.
     */
    public void execute() {
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Opening in snapshot mode.");

            openSnapshot();

            return;
        }

        if (myExecuted) {
            throw new IllegalStateException("This scenario can not be executed more than once.");
        }

        myExecuted = true;
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            // Releases any waiting abort first, then calls get(), which is expected to throw if
            // construct failed. That case is logged and reported as reason 5, and the running flag
            // is cleared last in every case.
            protected void finished() {
                try {
                    allowScenarioTermination();
                    get();
                } catch (Exception e) {
                    myLogger.error("Unknown error.");
                    myPerformanceListener.performanceDataFailed(5);
                }

                setIsRunning(false);
            }
        };
        worker.start();
    }

    /**
     * Runs the whole fetch on the worker thread. It opens a sequence-numbered exchange, sends the
     * request, registers itself with the handler and waits for one reply, then deletes the
     * exchange. Most failures are reported through the listener and answered with false, and any
     * unexpected exception becomes reason 5. A Timeout, null or unexpected reply is reported but
     * still returns true.
     */
    protected Object runScenario() {
        try {
            mySeqNumber = myConnection.createScenario();
            PerformanceDataRequest performanceDataRequest = new PerformanceDataRequest(
                    mySeqNumber, myType);

            myConnection.sendToBTS(performanceDataRequest);
            // Registers this scenario under its technology type before waiting, so the handler can
            // reach it while the reply is pending.
            myScenarioHandler.addPerformanceScenario(myTechType, this);

            // Blocks for at most the given timeout; abort's interruptScenario can end the wait
            // early.
            BTSMessage response = myConnection.receiveFromBTS(
                    mySeqNumber, 60000);

            myConnection.deleteScenario(mySeqNumber);
            if (response instanceof PerformanceDataResponse) {
            	
                PerformanceDataResponse performanceDataOperResponse = (PerformanceDataResponse) response;

                int operationResult = performanceDataOperResponse
                        .getOperationResult();

                // Only operation results -1 and 36 continue. Result 1 maps to reason 2 and any
                // other value to reason 5.
                if (operationResult != -1
                        && operationResult != 36) {
                	
                    if (operationResult == 1) {
                        myPerformanceListener.performanceDataFailed(2);
                    } else {
                        myPerformanceListener.performanceDataFailed(5);
                    }

                    return false;
                }
                List<FTPTransferInfo> ftpTransferInfo = performanceDataOperResponse
                        .getFTPTransferInformations();

                // A missing list, the "Coreasset_Unknown" marker or an empty first file id all
                // mean nothing to fetch. The station still gets a FileLoadCompleted with no names
                // so the exchange is closed.
                if (ftpTransferInfo.isEmpty()
                		|| ftpTransferInfo.get(0).getFileId()
                				.equals("Coreasset_Unknown")
                		|| ftpTransferInfo.get(0).getFileId().length() == 0) {
                	
                    myLogger.debug("Empty ftpTransferInfo received");
                    myPerformanceListener
                            .performanceDataFailed(1);
                    BTSMessage message = new FileLoadCompleted(mySeqNumber,
                            new String[0]);
                    
                    myConnection.sendToBTS(message);

                    return false;
                }
                
                // If the factory's client is an FTPClientAdapter, the older path is used and a new
                // adapter is built from the first transfer entry. Otherwise each file later gets
                // its own client from the factory.
                myFileTransferClient = myConnection.getFileTransferFactory().getFileTransferClient();

                boolean useOldFTP = myFileTransferClient instanceof FTPClientAdapter;
                
                if (useOldFTP) {
                    myFileTransferClient = new FTPClientAdapter(ftpTransferInfo.get(0));
                }

                String serverFileName = "";
                File[] files;
                
                try {
                    // The first file id is also the name reported back in FileLoadCompleted on the
                    // no-valid-file and exception paths.
                    serverFileName = ftpTransferInfo.get(0).getFileId();

                    List fileNameArray = new ArrayList();
                    List fileDateTimeArray = new ArrayList();
                    String tech = "";
                    
                    String path = "";
                    // The directory part keeps its trailing slash, for example "a/b/file" gives
                    // path "a/b/", and an id with no slash gives an empty path. The older path
                    // lists that directory and prefixes each listed name with it.
                    int lastIndex = serverFileName.lastIndexOf('/');
                    
                    if (lastIndex != -1) {
                    	path = serverFileName.substring(0, lastIndex + 1);
                    }
             
                    
                    //loop through files on server and filter out names that does not match pm counter file
                    //naming convention and after that copy file locations and dates from valid names to data structures
                    
                    Collection fileInfoCollection = null;
                    
                    // The older path connects and lists the whole directory, so it can pick up
                    // more counter files than the first transfer entry names.
                    if (useOldFTP) {
                    	((FTPClientAdapter) myFileTransferClient).connect();
                    	fileInfoCollection = ((FTPClientAdapter) myFileTransferClient).list(path);
                    	                    	
                    	Iterator fileIterator = fileInfoCollection.iterator();
                        
                    	while (fileIterator.hasNext()) {
                           
                    		String fileNameCandidate = ((FileInfo) fileIterator.next()).getName().trim();
                    		
                    		StringTokenizer tokenizer = new StringTokenizer(fileNameCandidate, ".");
                            String time = "";
                            String date = "";
                            
                            /*
                            * Only files with a valid PM counter file name of seven or eight
                            * dot-separated parts are handled; the server can hold other files too.
                            */
                            if (myPMFileHandler.isValidFileName(fileNameCandidate) && ((tokenizer.countTokens() == 8) || (tokenizer.countTokens() == 7))) {
                            	// Parts are read in order: product, technology, date, time, then
                            	// three or four trailing parts. The trailing parts are read only
                            	// to consume the tokens, and the last file's technology becomes
                            	// the tech passed to the builder.
                            	String fileNameEnd;
                            	
                            	tokenizer.nextToken(); //name of the product                            	
                            	tech = tokenizer.nextToken();
                            	
                            	date = tokenizer.nextToken();
                            	time = tokenizer.nextToken();

                            	fileNameEnd = tokenizer.nextToken() + "." + tokenizer.nextToken() + "." + tokenizer.nextToken();
                            	
                            	if (tokenizer.hasMoreTokens()) {
                            		fileNameEnd += ("." + tokenizer.nextToken());
                            	}

                            	fileNameArray.add(path + fileNameCandidate);
                                // Date and time are joined without a separator, so date "D" and
                                // time "T" give the key "DT". The TreeMap later sorts on this
                                // string, and a repeated key replaces the earlier file.
                                fileDateTimeArray.add(date + time);
                            }
                        } // while
                        // to trim correct length
                        ((ArrayList) fileNameArray).trimToSize();
                        ((ArrayList) fileDateTimeArray).trimToSize();
                    } else {
                    	
                    	// Without the older adapter, the transfer entries from the reply are the
                    	// candidate list. Each full file id is kept, but only the part after the
                    	// last slash is validated and tokenized.
                    	fileInfoCollection = ftpTransferInfo;
                    	Iterator fileIterator = fileInfoCollection.iterator();
                                                
                    	while (fileIterator.hasNext()) {
                            
                    		String fileNameCandidate = ((FTPTransferInfo) fileIterator.next()).getFileId().trim();
                    		
                    		String tokenizedFileName = fileNameCandidate.substring(fileNameCandidate.lastIndexOf("/") + 1);
                    		
                    		StringTokenizer tokenizer = new StringTokenizer(tokenizedFileName, ".");
                            String time = "";
                            String date = "";
                            
                            /*
                            * Only files with a valid PM counter file name of seven or eight
                            * dot-separated parts are handled.
                            */
                            if (myPMFileHandler.isValidFileName(tokenizedFileName) && ((tokenizer.countTokens() == 8) || (tokenizer.countTokens() == 7))) {
                            	String fileNameEnd;
                            	
                            	tokenizer.nextToken(); //name of the product                            	
                            	tech = tokenizer.nextToken();
                            	
                            	date = tokenizer.nextToken();
                            	time = tokenizer.nextToken();

                            	fileNameEnd = tokenizer.nextToken() + "." + tokenizer.nextToken() + "." + tokenizer.nextToken();
                            	
                            	if (tokenizer.hasMoreTokens()) {
                            		fileNameEnd += ("." + tokenizer.nextToken());
                            	}

                            	fileNameArray.add(fileNameCandidate);
                                fileDateTimeArray.add(date + time);
                            }
                        } // while
                        // to trim correct length
                        ((ArrayList) fileNameArray).trimToSize();
                        ((ArrayList) fileDateTimeArray).trimToSize();
                    }

                    // No listed name passed validation. This reports reason 1, disconnects the
                    // older adapter if it was used, and closes the exchange with the first file
                    // id.
                    if (fileNameArray.size() == 0) {
                        // there were no valid file names among files fetched
                    	
                        myPerformanceListener
                                .performanceDataFailed(1);
                        
                        if (useOldFTP) {
                        	try {
                         	 ((FTPClientAdapter) myFileTransferClient).disconnect();
                          } catch (FtpException ftpExeption) {
                         	 myLogger.debug("Failed to close ftp client.");
                          }
                        }
                        
                        BTSMessage message = new FileLoadCompleted(mySeqNumber,
                                new String[] { serverFileName });
                        
                        myConnection.sendToBTS(message);

                        return false;
                    }

                    // The count reported here is the number of valid names, before any download
                    // can fail.
                    myPerformanceListener
                            .performanceDataFileAmountToFetch(fileNameArray.size());

                    String[] fileNames = (String[]) fileNameArray.toArray(new String[fileNameArray
                            .size()]);
                    
                    // Each entry whose id is in the valid-name list gets a new client and is
                    // downloaded into the next slot. Files and names therefore share an index,
                    // which the date-time lookup below relies on.
                    if (!useOldFTP) {
                    	//new FTP
                    	files = new File[fileNameArray.size()];
                    	Iterator fileIterator = fileInfoCollection.iterator();
                    	
                    	int counter = 0;
                                                
                    	while (fileIterator.hasNext()) {
                            
                    		FTPTransferInfo transferInfo  = (FTPTransferInfo) fileIterator.next();
                    		
                    		if (fileNameArray.contains(transferInfo.getFileId().trim())) {
                    			myFileTransferClient = myConnection.getFileTransferFactory().getFileTransferClient();
                    			
                    			myFileTransferClient.setFTPTransferInfo(transferInfo);
                    			
                    			try {
                    				files[counter] = myFileTransferClient.getFile(myFtpListener);
                    			} catch (FileTransferException ftE) {
                    				// A 404 leaves that slot null and still advances the counter,
                    				// so later files keep their matching index. Any other transfer
                    				// error stops the run with reason 8.
                    				if (ftE.getErrorResponseCode() == 404) {
                    					//file was not found on the server, continue to fetch other files
                    				} else {
                    					myPerformanceListener.performanceDataFailed(8);
                    					myLogger.debug("Error occurred while fetching file - " +  transferInfo.getFileId());
                    					return false;
                    				}
                    			}
                    			counter++;
                    		}
                    		
                    	}
                    	
                    } else {
                    	//old FTP
                    	files = ((FTPClientAdapter) myFileTransferClient).getFiles(fileNames, myFtpListener);
                    }
                    
                    // The station is told which files were fetched before decompression begins.
                    BTSMessage message = new FileLoadCompleted(mySeqNumber,
                            fileNameArray);
                    
                    myConnection.sendToBTS(message);

                    // Decompression checks isRunning before each file, so an abort stops work
                    // between files and reports reason 2.
                    File[] xmlFiles = new File[files.length];
                    
                    for (int i = 0; i < files.length; i++) {
                        if (!isRunning()) {
                            myPerformanceListener.performanceDataFailed(2);
                            return false;
                        }
                        // A null slot comes from a skipped 404 or a null download and is carried
                        // through as a null XML file, keeping indexes aligned with
                        // fileDateTimeArray.
                        if (files[i] != null) {
                            xmlFiles[i] = unzipPMFile(files[i]);
                        } else {
                            xmlFiles[i] = null;
                            myLogger.error("Null file from FTP server, continuing to next.");
                        }
                    }
                    SortedMap map = new TreeMap();
                    boolean isAllEmptyFile = true;
                    
                    // Only decompressed files enter the date-time map. If none decompressed,
                    // reason 9 is reported and no new builder is made.
                    for (int i = 0; i < files.length; i++) {
                        if (xmlFiles[i] != null) {
                            isAllEmptyFile = false;
                            map.put(fileDateTimeArray.get(i), xmlFiles[i]);
                        }
                    }
                    if (isAllEmptyFile) {
                        myPerformanceListener
                                .performanceDataFailed(9);
                        return false;
                    }
                    
                    // If there are at least some file in the array..
                    CoreAsset.removeSnapshotSaver(myPerformanceDataBuilder);
                    myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType,
                            map, myStoreOldResults, myGroupMap, tech);
                    CoreAsset.addSnapshotSaver(myPerformanceDataBuilder);
                    
                } catch (FileTransferException ftpE) {
                	
                    myLogger.error("FTP Error occurred, ", ftpE);
                    
                    // Each exception path tells the station the load is complete only while the
                    // connection is still up. A transfer failure is reported as reason 3 and an IO
                    // failure as reason 5.
                    if (myConnection.isBTSConnected()) {
                        BTSMessage message = new FileLoadCompleted(mySeqNumber,
                                new String[] { serverFileName });
                        
                        myConnection.sendToBTS(message);
                    }
                    
                    myPerformanceListener
                            .performanceDataFailed(3);
                    
                    return false;
                } catch (IOException ioE) {
                    myLogger.error("IO Error occurred, ", ioE);
                    
                    if (myConnection.isBTSConnected()) {
                        BTSMessage message = new FileLoadCompleted(mySeqNumber,
                                new String[] { serverFileName });
                        
                        myConnection.sendToBTS(message);
                    }
                    
                    myPerformanceListener
                            .performanceDataFailed(5);
                    
                    return false;
                } catch (FtpException ftpE) {
                	
                	myLogger.error("FTP Error occurred, ", ftpE);
                    
                    if (myConnection.isBTSConnected()) {
                        BTSMessage message = new FileLoadCompleted(mySeqNumber,
                                new String[] { serverFileName });
                        
                        myConnection.sendToBTS(message);
                    }
                    
                    myPerformanceListener
                            .performanceDataFailed(3);
                    
                    return false;                	
                }
                // Results are delivered only if the run was not aborted in the meantime. A counter
                // error is reported with the code that hasCounterError returned.
                if (isRunning()) {
                    int hasCounterError = myPerformanceDataBuilder
                            .hasCounterError();
                    if (hasCounterError != -1) {
                        myPerformanceListener.performanceDataFailed(hasCounterError);
                        return false;
                    }
                    if (myPerformanceListener instanceof PMDataListener) {
                        ((PMDataListener) myPerformanceListener)
                                .performanceDataReceived(myPerformanceDataBuilder
                                        .getPMResults());
                    } else {
                        myPerformanceListener
                                .performanceDataReceived(myPerformanceDataBuilder.getResults());
                    }
                }
                
                // Downloaded compressed files are removed once processed; any that cannot be
                // deleted now are scheduled for deletion at JVM exit.
                for (File file : files) {
                    if (file != null) {
                        if (!file.delete()) {
                            file.deleteOnExit();
                        }
                    }
                }
            } else if (response instanceof Timeout) {
            	
                myLogger.error("No reply received from BTS.");
                myPerformanceListener.performanceDataFailed(6);
            } else if (response == null) {
                myPerformanceListener.performanceDataFailed(2);
            } else {
                myLogger
                        .error("Wrong reply received from BTS. PerformanceDataOperResponse expected, "
                                + response.getClass() + " received.");
                myPerformanceListener.performanceDataFailed(0);
            }

            return true;
        } catch (Exception eee) {
            myLogger.error("Unknown Error occurred. ", eee);
            myPerformanceListener.performanceDataFailed(5);
            return false;
        }
    }


    /**
     * Chooses the decompressor from the runtime property "manageType": for "BTS" or "WLBTS" the
     * file is always gunzipped, otherwise gzip is checked before xz. A file of neither kind, or an
     * IOException, returns null, and the IOException case also reaches the final "Not a gz or xz
     * file" log line.
     */
    private File unzipPMFile(File file) {
        try {
            String productType = (String) PoseidonRuntime.getRuntime()
                    .getRuntimeProperty("manageType");
            if ("BTS".equals(productType) || "WLBTS".equals(productType)) {
                return Tools.gunZip(file);
            } else {
                if (Tools.isGZipFile(file)) {
                    return Tools.gunZip(file);
                } else if (Tools.isXZipFile(file)) {
                    return Tools.xunZip(file);
                }
            }
        } catch (IOException e) {
            myLogger.error("Exception happned when decompressing file: "
                    + file.getName() + ". " + e.getMessage());
        }
        myLogger.error("Not a gz or xz file: " + file.getName());
        return null;
    }

    /**
     * Returns true at once when the scenario is not running. Otherwise it silences progress,
     * interrupts the pending reply wait, clears the running flag, unregisters from the handler and
     * aborts any transfer, then blocks until a worker has called allowScenarioTermination. An
     * interrupted wait is logged and abort still returns true.
     */
    public boolean abort() {
        if (!isRunning()) {
            return true;
        } else {
        	myLogger.debug("trying to abort performance monitoring scenario " + myTechType);
			myFtpListener = new FileTransferAdapter();
			if (myConnection != null) {
        		myLogger.debug("Trying to interrupt message receiving...");
				this.myConnection.interruptScenario(mySeqNumber);
        	}
        	
			setIsRunning(false);
			
			myScenarioHandler.removePerformanceScenario(myTechType);
			
			if (myFileTransferClient != null) {
				myLogger.debug("Trying to interrupt file transfer...");
				myFileTransferClient.abort();
			}
		}

        synchronized (abortLock) {
        	try {
        		// The loop guards against spurious wakeups; the flag is never cleared, so once a
        		// worker has finished any later abort passes straight through.
        		while (!myScenarioReady) {
        			abortLock.wait();
        		}
        	} catch (InterruptedException e) {
        		myLogger.error(e);
        	}
        }
        
        myLogger.debug("Performance monitoring scenario " + myTechType + " aborted successfully");
        
        return true;

    }

    /**
     * Synchronized on the instance, separate from abortLock, so reading the running flag never
     * waits on an abort.
     */
    protected synchronized void setIsRunning(boolean value) {
        myRunning = value;
    }

    public synchronized boolean isRunning() {
        return myRunning;
    }

    /**
     * Lets subclasses reset the run-once guard that execute enforces.
     */
    protected void setIsExecuted(boolean value) {
        myExecuted = value;
    }

    /**
     * Saves the PM files of the data builder.
     * 
     * @param targetFile the target the files are saved to.
     * @return true if files were saved successfully, otherwise false.
     */      
    public boolean savePMFile(File targetFile) {
    	// The builder exists only after snapshot loading or a successful fetch, so saving before
    	// that fails with a warning instead of throwing.
    	if (myPerformanceDataBuilder == null) {
    		myLogger.warn("PMDataBuilder is null, cannot save PM counter " + myTechType);
    		return false;
    	} else {
    		return myPerformanceDataBuilder.savePMFiles(targetFile);
    	}
    }
    
    /**
     * Clear cached files data in PM data builder. 
     */
    public void clearPMFiles() {
    	if (myPerformanceDataBuilder != null) {
    		myPerformanceDataBuilder.clearMyFilesData();
    	}
    }
    
    /**
     * runScenario reads this type when it builds the request, so setType affects a run only if it
     * happens before the worker reaches that point.
     */
    public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type type) {
		this.myType = type;
	}	
	
	/**
	 * Delegates to the listener; startProcessingPerformanceData uses this answer to decide whether
	 * to start a fresh builder.
	 */
	public boolean isPMDataRecieved() {
		return myPerformanceListener.isPMDataRecieved();
	}
}
