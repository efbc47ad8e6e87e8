/*
 * Runs one performance-data fetch over a BTS connection. On a background thread it sends a
 * PerformanceDataRequest and waits for the reply. It then downloads each listed file, acknowledges
 * with FileLoadCompleted, unzips and renames the archives, and hands them, keyed by date and time,
 * to a PerformanceDataBuilder whose results go to the PerformanceDataListener. Every outcome
 * passes through informListener, so once abort clears the listener, events are only logged. In
 * snapshot mode execute reads saved results from a PM folder instead. Later single files go
 * through processPerformanceData, which waits until the fetch thread has cleared the running flag
 * before feeding the builder.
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
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.apache.log4j.Logger;

public class PerformanceDataScenario implements Scenario {

	/**
	 * Stays empty unless the constructor taking a PerformanceMonitoringScenarioListener gets a
	 * non-null one; execute signals fetch start and finish to it, and runScenario passes it each
	 * fetched file.
	 */
	private Optional<PerformanceMonitoringScenarioListener> myScenarioListener = Optional.empty();

	/**
	 * Registers the performance listener with the handler and takes the handler's PMFileHandler,
	 * which runScenario uses to check names and unzip files. perfListener must not be null,
	 * because Optional.of throws NullPointerException for null; myType keeps its BTS default here.
	 */
	public PerformanceDataScenario(BTSConnection btsConnection, PerformanceDataListener perfListener, FileTransferListener ftpListener,
			PerformanceDataScenarioHandler scenarioHandler, String techType, Map groupMap, boolean storeOldResults) {
		myLogger = Logger.getLogger(this.getClass());
		myStoreOldResults = storeOldResults;
		myGroupMap = groupMap;
		this.myConnection = btsConnection;
		this.myFtpListener = ftpListener;
		this.myPerformanceListener = Optional.of(perfListener);
		this.myScenarioHandler = scenarioHandler;
		this.myScenarioHandler.setPeformanceListener(perfListener);
		this.myTechType = techType;

		myPMFileHandler = scenarioHandler.getPMFileHandler();
	}

	public PerformanceDataScenario(BTSConnection btsConnection, PerformanceDataListener perfListener, FileTransferListener ftpListener,
			PerformanceDataScenarioHandler scenarioHandler, String techType, Map groupMap, boolean storeOldResults, BTSMessage.Type type) {
		// Delegates all setup, then overrides the message type that runScenario puts into the
		// PerformanceDataRequest.
		this(btsConnection, perfListener, ftpListener, scenarioHandler, techType, groupMap, storeOldResults);
		this.myType = type;
	}
	
	public PerformanceDataScenario(BTSConnection btsConnection, PerformanceDataListener perfListener,
			PerformanceMonitoringScenarioListener scenarioListener, FileTransferListener ftpListener,
			PerformanceDataScenarioHandler scenarioHandler, String techType, Map groupMap, boolean storeOldResults, BTSMessage.Type type) {
		
		this(btsConnection, perfListener, ftpListener, scenarioHandler, techType, groupMap, storeOldResults, type);
		// ofNullable lets a caller pass null and get the same behaviour as the other constructors.
		this.myScenarioListener = Optional.ofNullable(scenarioListener);
	}

	/**
	 * Core Asset thread where performance data is processed.
	 *
	 */
	protected void processPerformanceData(final String timeDate, final File performanceData) {
		// Runs the work on a CoreAssetThread so the caller returns at once; the Boolean from
		// startProcessingPerformanceData is not inspected here.
		CoreAssetThread performanceDataThread = new CoreAssetThread() {
			@Override
			protected Object construct() {
				return startProcessingPerformanceData(timeDate, performanceData);
			}
		};
		performanceDataThread.start();
	}

	/**
	 * Method to analyze performancedata
	 *
	 * @return Boolean.TRUE on success, Boolean.FALSE otherwise
	 */
	protected Object startProcessingPerformanceData(String timeAndDate, final File xmlFile) {
		// Polls every 100 ms until the fetch thread's finished() clears the running flag, so no
		// file is merged while runScenario is still building or delivering its own results; if
		// execute was never called, the flag is already false and there is no wait.
		while (isRunning()) {
			// Should not be parsable since scenario thread is still ongoing.
			try {
				Thread.sleep(100);
			} catch (InterruptedException iE) {
			}
		}

		// A null file reports failure code 10 and returns before the builder is touched.
		if (xmlFile == null) {
			myLogger.debug("Failed to process Performance Data.");
			informListener(l -> l.performanceDataFailed(10));
			return Boolean.FALSE;
		} else if (myPerformanceDataBuilder == null || !isPMDataRecieved()) {
			// Start a new builder with this file when none exists yet or no
			// data has been received
			SortedMap fileCache = new TreeMap();
			// The new builder is seeded with this single file under its time-and-date key and the
			// listener is told one file is expected; the same file is still passed to
			// processNewResult below.
			fileCache.put(timeAndDate, xmlFile);
			myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType, fileCache, myStoreOldResults, myGroupMap);
			informListener(l -> l.performanceDataFileAmountToFetch(fileCache.size()));
		}

		myPerformanceDataBuilder.processNewResult(timeAndDate, xmlFile);
		// hasCounterError gives -1 when there is no counter error; any other value stops delivery
		// here with code 10, whereas runScenario forwards the value itself as the failure code.
		if (myPerformanceDataBuilder.hasCounterError() != -1) {
			informListener(l -> l.performanceDataFailed(10));
			return Boolean.FALSE;
		}

		// A PMDataListener gets the file count, the latest counter file and the PMResults
		// collection; any other listener gets the array from getResults through informListener,
		// which does nothing once abort has cleared the listener.
		if (myPerformanceListener.isPresent() && myPerformanceListener.get() instanceof PMDataListener) {
			PMDataListener pmDataListener = (PMDataListener) myPerformanceListener.get();
			pmDataListener.setFileCount(myPerformanceDataBuilder.getFileCount());
			pmDataListener.setLatestCounterFile(myPerformanceDataBuilder.getLatestCounterFile());
			pmDataListener.performanceDataReceived(myPerformanceDataBuilder.getPMResults());
		} else {
			informListener(l -> l.performanceDataReceived(myPerformanceDataBuilder.getResults()));
		}

		return Boolean.TRUE;
	}

	/**
	 * @return the myFtpListener
	 */
	protected FileTransferListener getFTPListener() {
		return myFtpListener;
	}

	/**
	 * Sends PerformanceDataUpdating event to all subscribers of
	 * PerformanceDataListener.
	 * 
	 */
	protected void sendPerformanceDataUpdating() {
		myLogger.debug("Send performanceDataUpdating");
		informListener(l -> l.performanceDataUpdating());
	}

	/**
	 * Sends PerformanceDataFailed event to all subscribers of
	 * PerformanceDataListener.
	 * 
	 */
	protected void sendPerformanceDataFailed(int reason) {
		myLogger.debug("Send performanceDataFailed Reason: " + reason);
		informListener(l -> l.performanceDataFailed(reason));
	}

	/**
	 * Sends PerfomanceDataInitialized event to all subscribers of
	 * PerformanceDataListener.
	 */
	protected void sendPerfomanceDataInitialized() {
		myLogger.debug("Send performanceDataInitializing");
		informListener(l -> l.perfomanceDataInitialized());
	}

	/**
	 * Set true by execute and false by abort or by the fetch thread's finished(); read through the
	 * synchronized isRunning to decide waiting, unzipping and delivery.
	 */
	private boolean myRunning = false;
	/**
	 * Guards against a second non-snapshot execute; snapshot mode never sets it.
	 */
	private boolean myExecuted = false;
	private final boolean myStoreOldResults;
	private final Map myGroupMap;
	private BTSConnection myConnection;
	private FileTransferListener myFtpListener;
	private PerformanceDataScenarioHandler myScenarioHandler;
	/**
	 * Holds the client of the file currently or most recently fetched, so abort can stop a
	 * transfer in progress.
	 */
	private FileTransferClient myFileTransferClient;
	private Optional<PerformanceDataListener> myPerformanceListener;
	/**
	 * Null until a fetch or snapshot builds one; replaced on each successful fetch and possibly by
	 * startProcessingPerformanceData, and read by savePMFile and clearPMFiles.
	 */
	private PerformanceDataBuilder myPerformanceDataBuilder;
	private String myTechType;
	/**
	 * Stays -1 until runScenario obtains a number from createScenario; that number tags the
	 * request, the wait for its reply, every FileLoadCompleted and abort's interruptScenario.
	 */
	private int mySeqNumber = -1;
	private Logger myLogger;
	private BTSMessage.Type myType = BTSMessage.Type.BTS;

	private PMFileHandler myPMFileHandler;

	/**
	 * Read performancedata from file under folder "PM".
	 */
	private void openSnapshot() {
		// A missing PM folder under the snapshot location reports failure code 1, and so does an
		// empty result on either delivery path, instead of delivering nothing.
		CoreAssetThread performanceDataThread = new CoreAssetThread() {
			protected Object construct() {
				File[] xmlFileLocation = new File[1];
				xmlFileLocation[0] = new File(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR
						+ "PM" + CoreAsset.FILE_SEPARATOR);
				if (!xmlFileLocation[0].exists()) {
					informListener(l -> l.performanceDataFailed(1));
					return Boolean.FALSE;
				}

				// The builder gets a null file cache plus both listeners, and its results are read
				// right after construction.
				myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType, null, myStoreOldResults, myGroupMap,
						myFtpListener, myPerformanceListener.get());

				if (myPerformanceListener.isPresent() && myPerformanceListener.get() instanceof PMDataListener) {
					Collection<PMResultImpl> performanceDataResult = myPerformanceDataBuilder.getPMResults();
					if (performanceDataResult.size() > 0) {
						PMDataListener pmDataListener = (PMDataListener) myPerformanceListener.get();
						pmDataListener.performanceDataReceived(performanceDataResult);
					} else {
						informListener(l -> l.performanceDataFailed(1));
					}
				} else {
					PMResult[] performanceDataResult = myPerformanceDataBuilder.getResults();
					if (performanceDataResult.length > 0) {
						informListener(l -> l.performanceDataReceived(performanceDataResult));
					} else {
						informListener(l -> l.performanceDataFailed(1));
					}
				}

				return Boolean.TRUE;
			}

			@Override
			protected void finished() {
				super.finished();
			}
		};
		performanceDataThread.start();
	}

	/**
	 * Executes the scenario in CoreAsset Swing Worker -thread. Call abort to
	 * abort the execution.
	 *
	 * @see abort()
	 * @see CoreAssetThread
	 */
	@Override
	public void execute() {
		// Snapshot mode returns before the single-execution check, so it neither marks the
		// scenario executed nor sets it running, and it can be repeated.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Opening in snapshot mode.");
			openSnapshot();
			return;
		} else if (myExecuted) {
			throw new java.lang.IllegalStateException("This scenario can not be executed more than once.");
		} else {
			myExecuted = true;
			myRunning = true;
		}

		// construct runs runScenario off the calling thread; finished runs after it completes.
		CoreAssetThread performanceDataThread = new CoreAssetThread() {
			protected Object construct() {
				myScenarioListener.ifPresent(PerformanceMonitoringScenarioListener::fileFetchStarted);
				return runScenario();
			}

			@Override
			protected void finished() {
				// get rethrows any exception that escaped construct, which is logged and reported
				// as code 5. Whatever the result, the running flag is cleared only afterwards,
				// which releases the wait in startProcessingPerformanceData.
				try {
					get();
				} catch (Exception e) {
					myLogger.error("Unknown error.");
					informListener(l -> l.performanceDataFailed(5));
				}
				setIsRunning(false);
				myScenarioListener.ifPresent(PerformanceMonitoringScenarioListener::fileFetchFinished);
			}

		};
		performanceDataThread.start();
	}

	protected Object runScenario() {
		try {
			// Order matters: reserve a sequence number, send the request, register this scenario
			// with the handler under its tech type, then block for the reply with the 60000
			// timeout value and release the number before inspecting the reply.
			mySeqNumber = myConnection.createScenario();
			PerformanceDataRequest performanceDataRequest = new PerformanceDataRequest(mySeqNumber, myType);
			myConnection.sendToBTS(performanceDataRequest);

			myScenarioHandler.addPerformanceScenario(myTechType, this);

			BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
			myConnection.deleteScenario(mySeqNumber);

			if (response instanceof PerformanceDataResponse) {
				// fetch all files from response
				PerformanceDataResponse performanceDataOperResponse = (PerformanceDataResponse) response;
				// Only results -1 and 36 lead to file transfer; result 1 reports failure code 2
				// and any other value code 5.
				int operationResult = performanceDataOperResponse.getOperationResult();

				// see if the operation has been successful
				if (operationResult == -1
						|| operationResult == 36) {
					// With an empty list, or a first id that is blank or equals the shown marker,
					// failure code 1 is reported and the BTS still receives a FileLoadCompleted
					// with an empty name list.
					List<FTPTransferInfo> ftpTransferInfo = performanceDataOperResponse.getFTPTransferInformations();
					// No valid transfer information, stop processing
					if (ftpTransferInfo.isEmpty() || ftpTransferInfo.get(0).getFileId().equals("Coreasset_Unknown")
							|| ftpTransferInfo.get(0).getFileId().length() == 0) {
						myLogger.debug("Empty ftpTransferInfo received");
						informListener(l -> l.performanceDataFailed(1));
						BTSMessage resp = new FileLoadCompleted(mySeqNumber, new String[] {});
						myConnection.sendToBTS(resp);
						return Boolean.FALSE;
					}

					myFileTransferClient = myConnection.getFileTransferFactory()
							.getFileTransferClient();

					String serverFileName = "";
					// Use old Core Asset FTP
					boolean useOldFTP = myFileTransferClient instanceof FTPClientAdapter ? true : false;

					// The factory's client type picks the mode. With FTPClientAdapter, FTP reply
					// 550 marks a missing file and a client built from the first transfer info is
					// the one disconnected on the early exit; otherwise error code 404 marks a
					// missing file.
					if (useOldFTP) {
						myFileTransferClient = new FTPClientAdapter(ftpTransferInfo.get(0));
					}

					File[] files;
					try {
						serverFileName = ftpTransferInfo.get(0).getFileId();

						List fileNameArray = new ArrayList();
						List fileDateTimeArray = new ArrayList();
						Iterator fileIterator = ftpTransferInfo.iterator();
						// The first pass collects every trimmed id plus a date-time key. A name
						// that passes isValidFileName and splits on dots into seven or eight
						// tokens yields its third and fourth tokens joined, so "a.b.D.T.e.f.g"
						// gives key "DT". Any other name gets an empty key but is still fetched,
						// keeping both lists index-aligned with ftpTransferInfo.
						while (fileIterator.hasNext()) {
							String fileNameCandidate = ((FTPTransferInfo) fileIterator.next()).getFileId().trim();
							// lastIndexOf gives -1 when there is no slash, so the whole id is
							// kept.
							String fileName = fileNameCandidate.substring(fileNameCandidate.lastIndexOf("/") + 1);
							StringTokenizer tokenizer = new StringTokenizer(fileName, ".");

							String date = "";
							String time = "";
							if (myPMFileHandler.isValidFileName(fileName) && (tokenizer.countTokens() == 8
									|| tokenizer.countTokens() == 7)) // File format check
							{
								tokenizer.nextToken(); // skip the first two tokens
								tokenizer.nextToken();
								date = tokenizer.nextToken();
								time = tokenizer.nextToken();
								String fileNameEnd = tokenizer.nextToken() + "." + tokenizer.nextToken() + "."
										+ tokenizer.nextToken();
								if (tokenizer.hasMoreTokens())
									fileNameEnd = fileNameEnd + "." + tokenizer.nextToken();
							}

							fileNameArray.add(fileNameCandidate);
							fileDateTimeArray.add(date + "" + time);
						}

						if (fileNameArray.size() == 0) // no transfer file in ftpFileTransferInfo
						{
							informListener(l -> l.performanceDataFailed(1));
							if (useOldFTP) {
								try {
									((FTPClientAdapter) myFileTransferClient).disconnect();
								} catch (FtpException ftpExeption) {
									myLogger.debug("Failed to close ftp client.");
								}
							}
							BTSMessage resp = new FileLoadCompleted(mySeqNumber, new String[] { serverFileName });
							myConnection.sendToBTS(resp);
							return Boolean.FALSE;
						}

						final int amount = fileNameArray.size();
						informListener(l -> l.performanceDataFileAmountToFetch(amount));

						// amount of files = size of fileNameArray
						files = new File[fileNameArray.size()];
						FTPTransferInfo transferInfo;
						int counter = 0;
						Iterator fileIterator1 = ftpTransferInfo.iterator();
						// The second pass fetches each id with a fresh client from the factory.
						// Because the first pass added every id, counter stays aligned with
						// fileNameArray and fileDateTimeArray; a missing file leaves its slot null
						// but still advances counter.
						while (fileIterator1.hasNext()) {
							transferInfo = (FTPTransferInfo) fileIterator1.next();

							// only fetch files defined in fileNameArray
							if (fileNameArray.contains(transferInfo.getFileId().trim())) {
								myFileTransferClient = myConnection.getFileTransferFactory()
										.getFileTransferClient();

								// get files

								myFileTransferClient.setFTPTransferInfo(transferInfo);

								// A missing file is skipped; other errors abort
								try {
									files[counter] = myFileTransferClient.getFile(myFtpListener);
								} catch (FileTransferException ftE) {
									// 550 is the standard FTP reply for an unavailable file. In
									// FTPClientAdapter mode any other code is rethrown to the
									// outer catch, which acknowledges and reports code 3; in the
									// other mode any code but 404 reports code 8 and returns
									// without sending FileLoadCompleted.
									if (useOldFTP && ftE.getErrorResponseCode() != Integer
											.parseInt("550")) {
										throw ftE;
									} else if (!useOldFTP && ftE.getErrorResponseCode() != 404) {
										informListener(l -> l.performanceDataFailed(8));
										myLogger.debug(
												"Error occurred while fetching file - " + transferInfo.getFileId());
										return Boolean.FALSE;
									}

								}

								counter++;
							}
						}

						// let's acknowledge the file transfer to the node
						BTSMessage resp = new FileLoadCompleted(mySeqNumber, fileNameArray);
						// The acknowledgement lists every requested id, including ones skipped as
						// missing, and goes out before unzipping, so an abort during unzipping
						// still leaves the BTS acknowledged.
						myConnection.sendToBTS(resp);

						File[] xmlFiles = new File[files.length];
						for (int i = 0; i < files.length; i++) // unzip and rename files
						{
							// Checked for each file, so an abort stops unzipping at the next file
							// with code 2.
							if (isRunning()) {

								if (files[i] != null) {
									// When unzipFile gives null, no rename happens and the slot
									// stays null; otherwise the result is renamed to the archive
									// path's name without directory or extension.
									xmlFiles[i] = myPMFileHandler.unzipFile(files[i]);

									if (xmlFiles[i] != null) {
										String fileName = getExtractedFilename((String) fileNameArray.get(i));
										xmlFiles[i] = PFileUtils.renameFile(xmlFiles[i], fileName);
									}
								} else {
									xmlFiles[i] = null;
									myLogger.error("Null file from FTP server, continuing to next.");
								}
							} else {
								informListener(l -> l.performanceDataFailed(2));
								return Boolean.FALSE;
							}
						}

						boolean isAllEmptyFile = true;
						// TreeMap orders the files by their date-time key, and two files with the
						// same key, such as two unparsed names sharing the empty key, keep only
						// the later one. Each kept file is also passed to the scenario listener.
						SortedMap fileCache = new TreeMap();
						for (int i = 0; i < files.length; i++) {
							File file = xmlFiles[i];
							if (file != null) {
								isAllEmptyFile = false;
								String filedate = (String) fileDateTimeArray.get(i);
								fileCache.put(filedate, file);
								myScenarioListener.ifPresent(c -> c.fileFetched(filedate, file));
							}
						}

						// Code 9 is reported when no slot survived fetch and unzip, and the
						// existing builder is then left in place.
						if (isAllEmptyFile) {
							informListener(l -> l.performanceDataFailed(9));
							return Boolean.FALSE;
						} else {
							myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType, fileCache, myStoreOldResults, myGroupMap);
						}

					} catch (FileTransferException ftpE) {
						myLogger.error("FTP Error occurred, ", ftpE);
						if (myConnection.isBTSConnected()) {
							BTSMessage resp = new FileLoadCompleted(mySeqNumber, new String[] { serverFileName });
							myConnection.sendToBTS(resp);
						}
						informListener(l -> l.performanceDataFailed(3));
						return Boolean.FALSE;
					}
					// If abort ran meanwhile, results are neither checked nor delivered, but the
					// downloaded archives are still deleted below.
					if (isRunning()) {

						// Any value other than -1 from hasCounterError is reported directly as the
						// failure code.
						int hasCounterError = myPerformanceDataBuilder.hasCounterError();
						if (hasCounterError != -1) {
							informListener(l -> l.performanceDataFailed(hasCounterError));
							return Boolean.FALSE;
						} else {
							if (myPerformanceListener.isPresent()
									&& myPerformanceListener.get() instanceof PMDataListener) {
								PMDataListener pmDataListener = (PMDataListener) myPerformanceListener.get();
								pmDataListener.performanceDataReceived(myPerformanceDataBuilder.getPMResults());
							} else {
								informListener(l -> l.performanceDataReceived(myPerformanceDataBuilder.getResults()));
							}
						}
					} // else, backing down

					// cleanup
					for (File file : files) {
						// try to delete temporary files
						if (file != null && !file.delete()) {
							// Only the downloaded archives in files are deleted, with deleteOnExit
							// as a fallback when delete fails; the unzipped files in xmlFiles are
							// left in place.
							file.deleteOnExit();
						}
					}
				} else {
					if (operationResult == 1) {
						informListener(l -> l.performanceDataFailed(2));
					} else {
						informListener(l -> l.performanceDataFailed(5));
					}
					return Boolean.FALSE;
				}

			} else if (response instanceof Timeout) {
				// A Timeout reports code 6, a null reply code 2 and any other message type code 0;
				// each of these still reaches the TRUE return below.
				myLogger.error("No reply received from BTS.");
				informListener(l -> l.performanceDataFailed(6));
			} else if (response == null) {
				informListener(l -> l.performanceDataFailed(2));
			} else {
				myLogger.error("Wrong reply received from BTS. " + "PerformanceDataOperResponse expected, "
						+ response.getClass() + " received.");
				informListener(l -> l.performanceDataFailed(0));
			}

			// Failed or Success, the scenario is over.
			return Boolean.TRUE;
		} catch (Exception eee) { // handle any other unknown exceptions
			// Any other exception from the connection, the transfer or the builder ends up here
			// and reports code 5.
			myLogger.error("Unknown Error occurred. ", eee);
			informListener(l -> l.performanceDataFailed(5));
			return Boolean.FALSE;
		}
		
	}

	/**
	 * Strips the directory and the extension from the archive path through PFileUtils, giving the
	 * name that the unzipped file is renamed to.
	 */
	private String getExtractedFilename(String archivedFileDirectory) {
		File file = new File(archivedFileDirectory);
		String extractedFilename = PFileUtils.getFileNameWithoutExtension(file);

		return extractedFilename;
	}

	/**
	 * Called if the user wants to abort the execution of the scenario.
	 */
	@Override
	public boolean abort() {
		// A scenario that is not running has nothing to stop, as in snapshot mode or after the
		// fetch has finished.
		if (!isRunning())
			return true;
		myLogger.debug("unregistering listener");
		// Dropping the listener first makes every later informListener call from the still-running
		// thread only log, and the FileTransferAdapter replaces the transfer listener for any
		// getFile call made after this.
		myPerformanceListener = Optional.empty();
		myLogger.debug("trying to abort performance monitoring scenario " + myTechType);
		myFtpListener = new FileTransferAdapter();
		if (myConnection != null) {
			myLogger.debug("Trying to interrupt message receiving...");
			// Interrupts the connection's handling of this sequence number, which the fetch thread
			// may be waiting on in receiveFromBTS.
			myConnection.interruptScenario(mySeqNumber);
		}
		// Clearing the flag makes runScenario stop unzipping and skip delivery, and it releases
		// the wait in startProcessingPerformanceData.
		setIsRunning(false);

		myScenarioHandler.removePerformanceScenario(myTechType);
		if (myFileTransferClient != null) {
			myLogger.debug("Trying to interrupt file transfer...");
			myFileTransferClient.abort();
		}
		myLogger.debug("Performance monitoring scenario " + myTechType + " aborted successfully");
		return true;
	}

	/**
	 * @param targetFile
	 *            - directory where files are to be saved
	 * @return false if there is no data to save, otherwise the result of saving
	 */
	public boolean savePMFile(File targetFile) {
		// No builder exists before a fetch or snapshot has produced one, so there is nothing to
		// save.
		if (myPerformanceDataBuilder == null) {
			myLogger.warn("PMDataBuilder is null, cannot save PM counter " + this.myTechType);
			return false;
		}
		return myPerformanceDataBuilder.savePMFiles(targetFile);
	}

	/**
	 * Clear all PM files
	 */
	public void clearPMFiles() {
		// Without a builder there are no files to clear.
		if (myPerformanceDataBuilder == null) {
			return;
		}
		myPerformanceDataBuilder.clearMyFilesData();
	}

	public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type aType) {
		this.myType = aType;
	}

	public boolean isPMDataRecieved() {
		// Gives false when the listener is absent, so after abort startProcessingPerformanceData
		// always starts a fresh builder.
		return myPerformanceListener.map(l -> l.isPMDataRecieved())
									.orElse(false);
	}

	/**
	 * Synchronized together with isRunning so a value written by abort or finished() is seen by
	 * the other threads.
	 */
	protected synchronized void setIsRunning(boolean value) {
		myRunning = value;
	}

	public synchronized boolean isRunning() {
		return myRunning;
	}

	/**
	 * Lets a subclass clear or set the single-execution guard that execute checks.
	 */
	protected void setIsExecuted(boolean value) {
		myExecuted = value;
	}
	
	private void informListener(Consumer<PerformanceDataListener> listenerConsumer) {
		// After abort the Optional is empty, so events are logged at debug level instead of
		// delivered.
		myPerformanceListener.ifPresent(listenerConsumer::accept);
		if(!myPerformanceListener.isPresent()) {
			myLogger.debug("skipped informing listener");
		}
	}
}
