/*
 * Requests frequency-difference result files from the connected base station, transfers and parses
 * them into records, and hands the records to a scenario callback. It also acts as a snapshot
 * source that copies those transferred files into a snapshot folder. runScenario drives the
 * exchange: it creates a scenario id, sends the request, waits for an acceptance and then a
 * file-list response, transfers and acknowledges each listed file, parses it through parseRecords,
 * and finally deletes the scenario id. In offline mode it instead reads files already in the local
 * result directory through loadAndDispatchFiles. start runs a permanent run on a background
 * thread, and save runs saveFiles on its own thread. saveFiles either reuses the files kept by the
 * last permanent run or first runs a non-permanent scenario; savedFiles and pendingFiles are
 * shared between these threads.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.FileTransferMessage2;
import com.nokia.em.bts.coreasset.message.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSource;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.SnapshotDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Scenario that requests the frequency difference result files from the BTS,
 * parses them and passes the records to the scenario callback.<br>
 * Additionally, it acts as a snapshot source that saves the transferred result
 * files.
 */
public class FrequencyDifferenceScenario implements Scenario, SnapshotSource {

	/**
	 * Passed to FileTransfer.execute as the listener for every file transfer started in
	 * runScenario.
	 */
	private FileTransferListener fileTransfer;

	/**
	 * Used to create and delete scenario ids, exchange messages with the BTS and create file
	 * transfers.
	 */
	private BtsConnection connection;

	/**
	 * Holds -1 until the first runScenario obtains an id; abort interrupts whatever id is stored
	 * here, and the finally block in runScenario deletes it only when it is non-negative.
	 */
	private int scenarioId = -1;

	/**
	 * Receives scenarioStarted, recordsReceived and the numeric status codes passed to
	 * reportStatus.
	 */
	private ScenarioCallback callback;

    /**
     * Set once inside the lock in start; nothing shown here clears it again.
     */
    boolean started = false;

    /**
     * Set by abort and reset by start and saveFiles; runScenario reads it only after acknowledging
     * a transferred file.
     */
    private boolean cancelled = false;

    /**
     * Static and shared by all instances; configured once in the static block and used only to
     * parse measurement dates in parseRecords.
     */
    private static final SimpleDateFormat dateFormat;

	private static final String strSaveSubfolder = "";

	private static final String strResultFolder = "";

	private static final String strRecord = "";

	private static final String strCoreListNode = "";

	private static final String strSaveFolder = "";

	private static final String strDifferenceNode = "";

	private static final String strAbsCarrierNumberNode = "";

	private static final String strCellNumberNode = "";

	private static final String strMeasureDateNode = "";

	private static final String strProcessorLoadNode = "";

	private static final String strMeasurementTypeNode = "";

	private static final String strBitRateNode = "";

	private static final String strCoreIdAttribute = "";

	/**
	 * Values of the measurement-type element; parseRecords maps them to the codes 3, 2 and 1 in
	 * that order.
	 */
	private static final String strMeasurementType1 = "";
	private static final String strMeasurementType2 = "";
	private static final String strMeasurementType3 = "";

	/**
	 * The first constant is an element name; the other four are its accepted values, which
	 * parseRecords maps to mnCell codes 5, 5, 4 and 7.
	 */
	private static final String strMeasurementType11 = "";
	private static final String strMeasurementType12 = "";
	private static final String strMeasurementType13 = "";
	private static final String strMeasurementType14 = "";
	private static final String strMeasurementType15 = "";

	/**
	 * The only saving task name returned by getSavingTasks.
	 */
	private static final String strSavingTask = "";


	static {
		// Setting the time zone makes parsed measurement dates be read in that zone rather than
		// the JVM default zone.
		dateFormat = new SimpleDateFormat("");
		dateFormat.setTimeZone(TimeZone.getTimeZone(""));
	}

	/**
	 * Log message texts for the loading, parsing and saving paths.
	 */
	private static final String strMsg02 = "";

	private static final String strMsg03 = "";

	private static final String strMsg04 = "";

	private static final String strMsg05 = "";

	private static final String strMsg06 = "";

	private static final String strMsg07 = "";

	private static final String strMsg08 = "";

	private static final String strMsg09 = "";

	private static final String strMsg10 = "";

	private static final String strMsg12 = "";

	private static final String strMsg13 = "";

	private static final String strMsg15 = "";

	private static final String strMsg16 = "";

	private static final String strMsg44 = "";

	private static final String strMsg45 = "";

	private static final String strMsg46 = "";

	private static final String strMsg47 = "";

	private static final String strMsg48 = "";

	private static final String strMsg64 = "";

	/**
	 * Log message texts used by runScenario.
	 */
	private static final String MSG_frequencydifference_coreasset_11 = "";
	private static final String MSG_frequencydifference_coreasset_14 = "";
	private static final String MSG_frequencydifference_coreasset_15 = "";
	private static final String MSG_frequencydifference_coreasset_16 = "";
	private static final String MSG_frequencydifference_coreasset_17 = "";
	private static final String MSG_frequencydifference_coreasset_20 = "";
	private static final String MSG_frequencydifference_coreasset_27 = "";
	private static final String MSG_frequencydifference_coreasset_28 = "";
	private static final String MSG_frequencydifference_coreasset_30 = "";
	private static final String MSG_frequencydifference_coreasset_31 = "";
	private static final String MSG_frequencydifference_coreasset_32 = "";
	private static final String MSG_frequencydifference_coreasset_33 = "";

    /** The files saved to disk: maps local file -> original BTS file name. */
    private Map<File,String> savedFiles = new HashMap<File,String>();

	/**
	 * Used both as a progress key when copying a file fails and as a prefix when normalising core
	 * ids in parseRecords.
	 */
	private static final String STRING_ID_12 = "";

	/** The saving timeout in milliseconds. */
	private static final int saveTimeoutMillis = 10 * 1000;

	/**
	 * Sent inside every FrequencyDifferenceRequest; the four-argument constructor or
	 * setMessageType replaces this default.
	 */
	private Destination messageType = Destination.BTS;
	private Logger logger;

	/** Files kept from the last permanent run: maps local file -> original BTS file name. */
	private Map<File,String> pendingFiles = new HashMap<File,String>();

    /**
     * Guards only the check-and-set of started in start; abort and saveFiles write cancelled
     * without it.
     */
    private Object lock = new Object();

	/**
	 * Progress keys passed to the snapshot listener by saveFiles.
	 */
	private static final String STRING_ID_11 = "";

	private static final String STRING_ID_44 = "";

	private static final String STRING_ID_45 = "";

	private static final String STRING_ID_09 = "";

	/**
	 * Only stores the collaborators; no message is sent until start, save or runScenario is
	 * called.
	 */
	public FrequencyDifferenceScenario(BtsConnection connection,
			FileTransferListener fileTransfer, ScenarioCallback scenarioCallback) {
		logger = Logger.getLogger(getClass());
		this.callback = scenarioCallback;
		this.connection = connection;
		this.fileTransfer = fileTransfer;
	}

	/**
	 * Chains to the three-argument constructor and then overrides the default destination.
	 */
	public FrequencyDifferenceScenario(BtsConnection connection,
			FileTransferListener fileTransfer,  ScenarioCallback scenarioCallback,
			Destination messageType) {
		this(connection, fileTransfer, scenarioCallback);
		this.messageType = messageType;
	}

	/**
     * This method loads all the data that can be found in the local result
     * directory and dispatches it to the scenario callback.
	 */
	private void loadAndDispatchFiles() {

		// Read and parse the files
        File[] files = new File(com.nokia.em.bts.coreasset.CoreAssetState.getResultRoot().getFile() + com.nokia.em.bts.coreasset.CoreAssetState.separator + strResultFolder).listFiles();
		// Records from all readable files are collected here so they can be dispatched in a single
		// callback.
		List<FrequencyDifferenceRecord> records = new ArrayList<FrequencyDifferenceRecord>();

		// listFiles returns null when the result directory does not exist or cannot be read, which
		// leads to status 1 instead of a dispatch.
		if (files != null) {

			logger.debug(strMsg03 + files.length + strMsg12);

			for (File file : files) {
				try {
                    // A file that fails to unpack or parse is logged and skipped, so the records
                    // of the remaining files are still dispatched.
                    File dataFile = com.nokia.em.bts.rp.master.tool.XmlUtil.unpack(file);
					Element frequencyDifferenceData = com.nokia.em.bts.rp.master.tool.XmlUtil
							.parse(dataFile
									.getAbsolutePath());
					records.addAll(parseRecords(frequencyDifferenceData));

					logger.debug(strMsg04 + dataFile.getName());

				} catch (Exception e) {
                    logger.error(strMsg15, e);
				}
			}

			// Dispatch the files
			try{
			logger.debug(strMsg05);
			// Called even when no records were found, in which case an empty array is dispatched.
			callback.recordsReceived(records.toArray(new FrequencyDifferenceRecord[0]));
			}

			catch (Exception e) {
				throw e;
			}

		}

		else {
			try {
			logger.debug(strMsg10);
			callback.reportStatus(1);
			}

			catch (Exception e) {
				throw e;
			}
        }
	}

    /**
     * Parses the records.
     * 
     * @param listOfRadioSignalResultElement
     * @return the list of Records
     */
	protected List<FrequencyDifferenceRecord> parseRecords(
			Element listOfRadioSignalResultElement) {

		// A null document is logged and yields an empty list, so callers can always call addAll on
		// the result.
		if (listOfRadioSignalResultElement == null) {
			logger.error(strMsg64);
            return new ArrayList<FrequencyDifferenceRecord>();
		}

        List<FrequencyDifferenceRecord> records = new ArrayList<FrequencyDifferenceRecord>();
		// getElementsByTagName matches record elements at any depth, not only direct children.
		NodeList frequencyDifferences = listOfRadioSignalResultElement
				.getElementsByTagName(strRecord);

		for (int i = 0; i < frequencyDifferences.getLength(); i++) {

			try {
				NodeList params = frequencyDifferences.item(i).getChildNodes();

				// Defaults used when an element is missing: null for the floats, -1 for the
				// integer codes and the current time for the date.
				Float difference = null;
				int absCarrierNumber = -1;
				int cellNumber = -1;
				Float carrierAverageProcessorLoad = null;
                int measurementType = -1;
				Date measureDate = new Date();
				int mnCell = -1;
				Float bitRate = null;
                Map<String,Integer> coreList = new LinkedHashMap<String,Integer>();

				for (int j = 0; j < params.getLength(); j++) {
					Node parameter = params.item(j);
					// Elements with no children, such as empty elements, are skipped, so their
					// fields keep their defaults.
					if (parameter.hasChildNodes()) {
						String nodeName = parameter.getNodeName();
						// Only the first child's value is read, which is the text when the element
						// holds plain text.
						String nodeValue = parameter.getFirstChild().getNodeValue();
						
						if (nodeName.equalsIgnoreCase(strDifferenceNode)) {							
							try {
								// An unparsable difference is ignored silently and stays null.
								difference = Float.parseFloat(nodeValue);
							} catch (Exception e) {
							}
						}else if (nodeName.equalsIgnoreCase(strAbsCarrierNumberNode)) {
							try {
								absCarrierNumber = Integer.parseInt(nodeValue);
							} catch (Exception e) {
								logger.error(strMsg44);
								// Uses -2 so an unparsable carrier number can be told apart from a
								// missing one, which stays -1.
								absCarrierNumber = -2;
							}
						}else if (nodeName.equalsIgnoreCase(strCellNumberNode)) {
							try {
								cellNumber = Integer.parseInt(nodeValue);
							} catch (Exception e) {
								logger.error(strMsg47);
							}
						}else if (nodeName.equalsIgnoreCase(strMeasureDateNode)) {
							try {
								// If parsing fails, measureDate keeps the current time set above.
								measureDate = dateFormat.parse(nodeValue);
							} catch (Exception e) {
								logger.error(strMsg45, e);
							}
						}else if (nodeName.equalsIgnoreCase(strProcessorLoadNode)) {
							try {
								carrierAverageProcessorLoad = Float.parseFloat(nodeValue);
							} catch (Exception e) {
								logger.error(strMsg48);
							}
						}else if (nodeName.equalsIgnoreCase(strMeasurementTypeNode)) {
							// Matching ignores case; a value that matches none of the three leaves
							// measurementType at -1.
							if (strMeasurementType1
                                    .equalsIgnoreCase(nodeValue)) {
                                measurementType = 3;
							} else if (strMeasurementType2
									.equalsIgnoreCase(nodeValue)) {
                                measurementType = 2;
							}else if (strMeasurementType3
									.equalsIgnoreCase(nodeValue)) {
                                measurementType = 1;
							}
						} else if (nodeName.equalsIgnoreCase(strMeasurementType11)) {
							if (strMeasurementType12
									.equalsIgnoreCase(nodeValue)
									|| strMeasurementType13
											.equalsIgnoreCase(nodeValue)) {
                                mnCell = 5;
							} else if (strMeasurementType14
									.equalsIgnoreCase(nodeValue)) {
                                mnCell = 4;
							} else if (strMeasurementType15
									.equalsIgnoreCase(nodeValue)) {
                                mnCell = 7;
							}
                        } else if (nodeName.equalsIgnoreCase(strBitRateNode)) {
                                // A non-numeric bit rate becomes NaN rather than null, so it
                                // differs from a missing bit rate.
                                if (com.nokia.em.poseidon.util.NumberUtil
                                        .isNumber(nodeValue)) {
                                    bitRate = Float.parseFloat(nodeValue);
								} else {
                                    bitRate = Float.NaN;
								}
                        } else if (nodeName.equalsIgnoreCase(strCoreListNode)) {
                            // Each child of the core-list element that has content and carries the
                            // core id attribute becomes one map entry of id to integer load.
                            NodeList params1 = parameter.getChildNodes();
                            for (int k = 0; k < params1.getLength(); k++) {
                                Node taskNode = params1.item(k);
                                if (taskNode.hasChildNodes()) {
                                    Node task = taskNode.getAttributes()
                                            .getNamedItem(strCoreIdAttribute);
                                    if (task != null) {
                                        try {
                                            String taskid = task.getNodeValue();
                                            // A load that is not an integer throws
                                            // NumberFormatException, so only that entry is skipped
                                            // after logging.
                                            Integer taskload = Integer
                                                    .valueOf(taskNode.getFirstChild().getNodeValue());
                                            // An id starting with one of the two prefixes is
                                            // rebuilt as that prefix followed by everything after
                                            // the id's first character.
                                            if (taskid.startsWith(STRING_ID_12)) {
                                                taskid = STRING_ID_12 + taskid.substring(1);
                                            } else if (taskid.startsWith(STRING_ID_44)) {
                                                taskid = STRING_ID_44 + taskid.substring(1);
                                            }
                                            // LinkedHashMap keeps document order; a repeated id
                                            // overwrites the earlier load.
                                            coreList.put(taskid, taskload);
                                        } catch (Exception ee) {
                                            logger.error(strMsg46, ee);
								}
							}
						}
					}
				}
			}
			}
                // A record is built even when no field was recognised, using the defaults above.
                FrequencyDifferenceRecord record = new FrequencyDifferenceRecordImpl(
                        difference, absCarrierNumber, cellNumber, measureDate, carrierAverageProcessorLoad, measurementType, mnCell, bitRate, coreList); 
			records.add(record);

		} catch (Exception e) {
			// A failure inside one record logs and skips only that record; the loop continues with
			// the next one.
			logger.error(strMsg02, e);
		}
	}
		return records;
}

	@Override
	public void start() {
        // The check-and-set runs under the lock, so of two concurrent calls only one starts a
        // thread and the other throws IllegalStateException.
        synchronized (lock) {
            if (started) {
				throw new IllegalStateException(strMsg06);
			}
			started = true;
            cancelled = false;
		}
        // The permanent run happens on a ScenarioThread, so start returns before any message is
        // exchanged.
        new ScenarioThread() {
            protected Object runTask() {
				return runScenario(true);
			}
		}.start();
	}

    /**
     * Abort.
     */
	@Override
	public boolean abort() {
        // The flag is set before interrupting, so runScenario stops with status 2 at its next
        // check after a file acknowledgement; the method returns true in every case.
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
	}

	public Collection getSavingTasks(SnapshotDescriptor.State state) {
		List<String> strings = new ArrayList<String>();
        // Always a one-element list, whatever state is passed.
        strings.add(strSavingTask);
		return strings;
	}

	public boolean isLocalisationRequired() {
		// This value is passed on every reportProgress and startTask call below.
		return true;
	}

    public void save(final String destinationFolder, final SnapshotDescriptor.State state, final SnapshotListener listener) {

		// Run saving in a separate thread of its own to avoid hanging up the save process.
		new ScenarioThread() {
			protected Object runTask() {
				return saveFiles(destinationFolder, state, listener);
			}
		}.start();

	}

	/**
	 * Copies the transferred result files into the destination folder. Unless
	 * only the available data is requested, the scenario is run first.
	 * 
	 * @param destinationFolder
	 *            the destination folder
	 * @param state
	 *            the state
	 * @param listener
	 *            the listener
	 * 
	 * @return always null
	 */
    protected Object saveFiles(String destinationFolder, SnapshotDescriptor.State state, SnapshotListener listener) {
		try {
		// For available data the BTS is not contacted; the files kept by the last permanent run
		// are copied instead.
		if (SnapshotDescriptor.State.AVAILABLE_DATA == state) {
				savedFiles.clear(); // forget old data
				savedFiles.putAll(pendingFiles);
		} else {
			try {
				// Resets the flag so that an earlier abort does not stop this snapshot run.
				cancelled = false;
				// A non-permanent run refills savedFiles and still sends records to the callback,
				// but it leaves pendingFiles untouched on success.
				boolean result = runScenario(false);
				if (!result) {
					// On failure, progress code 4 is reported and savingFinished is still called
					// before returning.
					listener.reportProgress(STRING_ID_44, 4, this.isLocalisationRequired());
					logger.error(strMsg07);
					listener.savingFinished(this);
					return null;
				}

			} catch (Exception se) {
				throw se;
			}
		}
		// Starts the copy task with the 10 000 ms timeout.
		listener.startTask(STRING_ID_11, 7, saveTimeoutMillis, this.isLocalisationRequired());

		/* Save result files */
			File dir = new File(destinationFolder + com.nokia.em.bts.coreasset.CoreAssetState.separator + strSaveFolder);
		try {
			// mkdir also returns false when the folder already exists; that is only logged, and
			// copying continues.
			if (!dir.mkdir()) {
				logger.warn(strMsg08);
			}
		} catch (Exception fe) {
			throw fe;
		}

			// Each local file is copied under the base file name recorded from its BTS path.
			Iterator<File> iterator = savedFiles.keySet().iterator();
			while (iterator.hasNext()) {
				File file = (File) iterator.next();
			File savedFile = new File(destinationFolder
						+ com.nokia.em.bts.coreasset.CoreAssetState.separator
						+ strSaveSubfolder + com.nokia.em.bts.coreasset.CoreAssetState.separator
						+ savedFiles.get(file));
			FileInputStream source = null;
			FileOutputStream sink = null;

			try {
				source = new FileInputStream(file);
				// false opens the target for overwriting, so an existing file of the same name is
				// replaced.
				sink = new FileOutputStream(savedFile, false);

				byte[] buf = new byte[4096];
				int n;
				// read returns -1 at end of stream, which ends the loop; each chunk holds at most
				// 4096 bytes.
				while ((n = source.read(buf)) > 0) {
					sink.write(buf, 0, n);
				}
				} catch (Exception ie) {
					// A failed copy is reported with code 4, and the loop goes on with the next
					// file.
					listener.reportProgress(STRING_ID_12, 4, this.isLocalisationRequired());
					logger.error(strMsg09 + file.getName());
				} finally {
					if (sink != null) {
						sink.close();
					}
					if (source != null) {
						source.close();
					}
					// Progress code 8 is reported for every file, including one whose copy failed.
					listener.reportProgress(STRING_ID_44, 8, this.isLocalisationRequired());
					logger.debug(strMsg13 + file.getName() + strMsg08);
				}
			}
			try {
				// With no files to copy, a separate progress key is reported so the snapshot shows
				// that nothing was saved.
				if (savedFiles.isEmpty()) {
					listener.reportProgress(STRING_ID_45, 8, this.isLocalisationRequired());
					logger.debug(strMsg02);
				}
			} catch (Exception e) {
				throw e;
			}
		} catch (Exception ex) {
			// Any other failure, such as an exception from close, ends the copying with progress
			// code 4.
			listener.reportProgress(STRING_ID_09, 4, this.isLocalisationRequired());
			logger.error(strMsg16, ex);
		}
		// Reached on every path that does not return early, so the listener is always told that
		// saving ended.
		listener.savingFinished(this);
        return null;
	}

    public void cancel(SnapshotListener listener) {
		// Only notifies the listener; a save thread that is already running is not stopped.
		listener.savingCancelled(this);
	}

	public int getSavingPriority() {
		// Fixed priority returned to the snapshot process.
		return 2;
	}

	public void stopProcess(int id) {
		// Not needed.
	}

    public Boolean runScenario(boolean permanent) {
        // In offline mode the results come from local files, and the method returns true whatever
        // was found.
        if (com.nokia.em.bts.coreasset.CoreAssetState.isOfflineMode()) {
			logger.debug(MSG_frequencydifference_coreasset_14);
			loadAndDispatchFiles();
			return true;
		}
		try {
			// A new scenario id is obtained for every run, and the finally block releases it.
			scenarioId = connection.createScenario();
            FrequencyDifferenceRequest request = new FrequencyDifferenceRequest(scenarioId, this.messageType);
			connection.sendToBTS(request);

			// Waits up to 60 000 ms for the first response.
			Message response = connection.receiveFromBTS(scenarioId, 60000);
			// Old file entries are dropped only after a response arrives, so they survive a
			// failure to send or receive.
			savedFiles.clear(); // forget old data
			/* if the first response is accepted, the start is reported and another response is received */
			boolean state = false;
			if (response instanceof ErrorResponse) {
				ErrorResponse error = (ErrorResponse) response;
				// An accepted ErrorResponse reports the start and waits another 60 000 ms for the
				// real result; a rejected one ends with status 5.
				if (error.isAccepted()) {
					callback.scenarioStarted();
					response = connection.receiveFromBTS(scenarioId, 60000);
					state = true;
				}
				else {
					callback.reportStatus(5);
					logger.error(MSG_frequencydifference_coreasset_11 + error.getErrorText());
					return false;
				}
			}
			if (response instanceof ErrorMessage) {
				logger.error(MSG_frequencydifference_coreasset_33);
				callback.reportStatus(6);
				// Permanent runs drop the kept files, so a later save of available data has
				// nothing to copy.
				if (permanent) {
					pendingFiles.clear();
				}
				return false;
			}
			/* delivered files */
			if (response instanceof FileTransferMessage2) {
				List<FileTransferInfo> paths = ((FileTransferMessage2) response).getEntries();
				// An empty file list is still acknowledged, with an empty FileListMessage, before
				// the run ends with status 1.
				if (paths.size() > 0 ) {
                    /* report the start unless already done */
					if (!state) {
						callback.scenarioStarted();
					}

                    // Parse the transferred files
                    List<FrequencyDifferenceRecord> list = new ArrayList<FrequencyDifferenceRecord>();
					logger.debug(MSG_frequencydifference_coreasset_20 + paths.size() + MSG_frequencydifference_coreasset_32);

					for (FileTransferInfo path : paths) {
						// Each listed entry gets its own transfer object configured from its
						// FileTransferInfo.
						FileTransfer transfer = connection.getFileTransferFactory().createTransfer();
						transfer.setTransferInfo(path);
						logger.debug(MSG_frequencydifference_coreasset_15 + path.getPath());
						File result;
						try {
							result = transfer.execute(fileTransfer);
							Element parameter;
							if (result != null && path.getPath() != null) {
								// Keys the local file by the base name of the BTS path; for
								// example a path ending in "/res/r1.xml" is stored as "r1.xml".
								savedFiles.put(result, new File(path.getPath()).getName());
								if (permanent) {
									pendingFiles.clear();
									pendingFiles.put(result, new File(path.getPath()).getName());
								}

								// Each file is acknowledged to the BTS by its path as soon as it
								// arrives, before parsing starts.
								FileListMessage files = new FileListMessage(scenarioId, new String[] {
                                    path.getPath()
								});
								connection.sendToBTS(files);

								/* if aborted by external call - if abort called, skip parsing files */
								if (cancelled) {
									callback.reportStatus(2);
									return false;
								}

                                // Parse the delivered file
                                File file = com.nokia.em.bts.rp.master.tool.XmlUtil
										.unpack(result);
								// A file that cannot be unpacked ends the run; status 5 is
								// reported only for permanent runs.
								if (file == null) {
                                    if (permanent) {
										callback.reportStatus(5);
									}
									return false;
								}
                                parameter = com.nokia.em.bts.rp.master.tool.XmlUtil
										.parse(file.getAbsolutePath());

								list.addAll(parseRecords(parameter));

								logger.debug(MSG_frequencydifference_coreasset_27 + path.getPath());
							}
							else {
								// A missing local file or BTS path ends the run with status 1.
								callback.reportStatus(1);
								return false;
							}
						} catch (FileTransferException e) {
							logger.error(MSG_frequencydifference_coreasset_17 + path.getPath() + MSG_frequencydifference_coreasset_16, e);
							// A failed transfer is still acknowledged, so the BTS is told about
							// that path before the run ends with status 3.
							FileListMessage files = new FileListMessage(scenarioId, new String[] {
								path.getPath()
							});
							connection.sendToBTS(files);
							callback.reportStatus(3);
							return false;
						}
					}

                    /* if got files, return results */
					callback.recordsReceived(list.toArray(new FrequencyDifferenceRecord[0]));
					logger.debug(MSG_frequencydifference_coreasset_28 + list.size() + MSG_frequencydifference_coreasset_30);
					return true;
				}
				else {
					FileListMessage files = new FileListMessage(scenarioId, new String[] {
                    });
					connection.sendToBTS(files);
					callback.reportStatus(1);
					return false;
				}
			}
			else {
				/* nothing was delivered. Exit with no results given. */
				if (response == null) {
					callback.reportStatus(2);
					return false;
				}
				logger.error(MSG_frequencydifference_coreasset_31);
				callback.reportStatus(0);
				return false;
			}
		} catch (Exception ie) {
			throw ie;
		} finally {
			// Runs on every return and exception path, so the scenario id is released even after a
			// failure.
			if (scenarioId > -1)
				connection.deleteScenario(scenarioId);
		}
	}

	public void register() {
		// Adds this instance to the snapshot sources held by CoreAssetState; unregister removes it
		// again.
		CoreAssetState.addSnapshotSource(this);
	}

	public void unregister() {
		CoreAssetState.removeSnapshotSource(this);
	}

	/**
	 * @return the messageType
	 */
	public Destination getMessageType() {
		return messageType;
	}

	/**
	 * @param messageType
	 *            the messageType to set
	 */
	public void setMessageType(Destination messageType) {
		// Only requests created after this call use the new destination.
		this.messageType = messageType;
	}

	/**
	 * @return the savedFiles
	 */
	public Map<File, String> getSavedFiles() {
        // Returns the live map rather than a copy, so callers see entries that later runs add or
        // clear.
        return savedFiles;
	}
}
