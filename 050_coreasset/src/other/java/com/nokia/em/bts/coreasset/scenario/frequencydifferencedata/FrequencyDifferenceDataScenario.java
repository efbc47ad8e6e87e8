/*
 * Fetches clock frequency history files from the BTS over the connection, parses their XML into
 * FrequencyData records and hands them to a FrequencyDifferenceDataListener. It also copies the
 * fetched gzip files into snapshots, and while a snapshot is being opened it reads the data from
 * the snapshot directory instead. execute() runs processFrequencyHistoryFile on a worker thread.
 * That method sends a request, waits for an optional Ack and then a FrequencyHistoryResponse, and
 * for each listed file downloads it, confirms it with FileLoadCompleted, unzips it and parses it.
 * Downloaded files are kept in myGZipFiles and, for runs started by execute(), in
 * myCurrentGZipFiles, which save() uses for AVAILABLE_DATA snapshots.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FrequencyHistoryRequest;
import com.nokia.em.bts.coreasset.message.FrequencyHistoryResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts both as a Scenario, driven by execute and abort, and as a SnapshotSaver; the constructor
 * registers it with CoreAsset.
 */
public class FrequencyDifferenceDataScenario implements Scenario,
		SnapshotSaver {

	private FrequencyDifferenceDataListener myFrequencyListener;
	private FileTransferListener myFtpListener;
	private BTSConnection myConnection;
	/**
	 * Sequence number of the last run started by execute(). abort() and the worker's finished()
	 * use it, and fetches made for save() never overwrite it.
	 */
	private int mySeqNumber;
	/**
	 * Set before the worker starts and cleared in finished(), so a second execute() during a run
	 * throws.
	 */
	private boolean myRunning = false;
	/**
	 * Checked only after each file transfer, so an abort stops the fetch between files.
	 */
	private boolean myAborted = false;
	/**
	 * Parsed in GMT because of the static block below. Access in parseData is synchronized because
	 * SimpleDateFormat is not thread-safe and this instance is shared by all scenarios.
	 */
	private static final SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	private static final String FREQUENCY_HISTORY_DATA_NODENAME = "FrequencyHistoryData";
	private static final String CLOCK_FREQUENCY_DIFF_NODENAME = "_clockFrequencyDiff";
	private static final String DAC_WORD_NODENAME = "_dacWord";
	private static final String UNIT_ID_NODENAME = "_unitId";
	private static final String OBSERVATION_TIME_NODENAME = "_observationTime";
	private static final String REJECTED_SAMPLE_NODENAME = "_rejectedSamplePc";
	private static final String TUNING_MODE_NODENAME = "_tuningMode";
	private static final String TUNING_MODE_NORMAL_NODEVALUE = "NormalTuning";
	private static final String TUNING_MODE_FAST_NODEVALUE = "FastTuning";
	private static final String TUNING_MODE_MANUAL_NODEVALUE = "ManualTuning";
	private static final String REFERENCE_SOURCE_NODENAME = "_referenceSource";
	private static final String REFERENCE_2MEXT_NODEVALUE = "2MExternal";
	private static final String REFERENCE_GPSPPS_NODEVALUE = "GPS/PPS";
	private static final String REFERENCE_TRS_NODEVALUE = "Transmission (TDM/SyncE/ToP)";
	private static final String GPS_SATELLITE_AMOUNT_NODENAME = "_gpsSatelliteAmount";
	private static final String PHASE_DEVIATIONS_NODENAME = "PhaseDeviations";
	private static final String DEVIATION_RANGE_ATTRIBUTE = "_deviationRange";
	/**
	 * Maps each downloaded local file to the name it gets in a snapshot, which is the base name of
	 * its file id. It is cleared at the start of every BTS fetch.
	 */
	private Map<File, String> myGZipFiles = new HashMap<File, String>();
	private static final String SNAPSHOT_TASK = "ClockFreq";
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_"
			+ SNAPSHOT_TASK;
	private static final int SNAPSHOT_TIMEOUT = 10000;
	private Logger myLogger;

	/**
	 * Files from the last fetch started by execute(). AVAILABLE_DATA snapshots copy from here
	 * instead of contacting the BTS.
	 */
	private Map<File, String> myCurrentGZipFiles = new HashMap<File, String>();

	static {
		DATA_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	public FrequencyDifferenceDataScenario(BTSConnection connection,
			FileTransferListener ftpListener,
			FrequencyDifferenceDataListener frequencyListener) {
		myLogger = Logger.getLogger(this.getClass());
		myFrequencyListener = frequencyListener;
		myConnection = connection;
		myFtpListener = ftpListener;
		CoreAsset.addSnapshotSaver(this);
	}

	/**
	 * Lists the ClockFreq subdirectory of the snapshot being opened, gunzips and parses each file,
	 * and sends all records in one call. A file that fails is logged and skipped. An empty
	 * directory yields an empty array, while a missing directory, where listFiles returns null, is
	 * reported as failure code 1.
	 */
	private void openSnapshot() {
		File[] gZipFiles = new File(CoreAsset.getSnapshotOpenLocation()
				.getFile()
				+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK).listFiles();
		List<FrequencyData> data = new ArrayList<FrequencyData>();
		if (gZipFiles != null) {
			myLogger.debug("Found " + gZipFiles.length + " "
					+ "frequency history data files.");
			for (File f : gZipFiles) {
				try {
					File file = Tools.gunZip(f);
					Element element = Tools.parseElement(file.getAbsolutePath());
					data.addAll(parseData(element));
					myLogger.debug("Parsed clock frequency history data file "
							+ file.getName());
				} catch (Exception e) {
					myLogger
							.error("Failed to open clock frequency history data file: ",
									e);
				}
			}
			myLogger.debug("All files parsed, sending to GUI.");
			myFrequencyListener
					.frequencyDifferenceDataReceived((FrequencyData[]) data
							.toArray(new FrequencyData[0]));
		} else {
			myLogger.debug("No clock frequency data in snapshot");
			myFrequencyListener
					.frequencyDifferenceDataFailed(1);
		}
	}

	/**
	 * Builds one record per FrequencyHistoryData element, matching child element names
	 * case-insensitively. Missing fields keep their defaults: -1 for ints, null for Floats and the
	 * current time for the date.
	 */
	private List<FrequencyData> parseData(Element element) {
		if (element == null) {
			myLogger.error("No XML Element data.");
			return new ArrayList<FrequencyData>();
		}
		List<FrequencyData> dataSet = new ArrayList<FrequencyData>();
		NodeList dataNodeList = element
				.getElementsByTagName(FREQUENCY_HISTORY_DATA_NODENAME);
		for (int i = 0; i < dataNodeList.getLength(); i++) {
			try {
				Node node = dataNodeList.item(i);
				NodeList childNodes = node.getChildNodes();
				Float frequencyDifference = null;
				int dacWord = -1;
				int unitId = -1;
				Float rejectedSamplePercentage = null;
				int tuningMode = -1;
				Date timeDate = new Date();
				int referenceSource = -1;
				Float gpsAmount = null;
				Map<String, Integer> phaseDeviations = new LinkedHashMap<String, Integer>();
				for (int j = 0; j < childNodes.getLength(); j++) {
					Node childNode = childNodes.item(j);
					// Children without their own child nodes are skipped, such as whitespace text
					// nodes or empty elements, so getFirstChild below is never null.
					if (childNode.hasChildNodes()) {
						String childNodeName = childNode.getNodeName();
						String childNodeValue = childNode.getFirstChild()
								.getNodeValue();
						if (childNodeName
								.equalsIgnoreCase(CLOCK_FREQUENCY_DIFF_NODENAME)) {
							try {
								frequencyDifference = Float
										.parseFloat(childNodeValue);
							} catch (Exception e) {
							}
						} else if (childNodeName
								.equalsIgnoreCase(DAC_WORD_NODENAME)) {
							try {
								dacWord = Integer.parseInt(childNodeValue);
							} catch (Exception e) {
								// DAC word is unknown
								myLogger.error("Unable to get DAC word");
								// -2 marks a DAC word that was present but not numeric, as opposed
								// to -1 for an absent one.
								dacWord = -2;
							}
						} else if (childNodeName
								.equalsIgnoreCase(UNIT_ID_NODENAME)) {
							try {
								unitId = Integer.parseInt(childNodeValue);
							} catch (Exception e) {
								myLogger.error("Unable to get unit Id");
							}
						} else if (childNodeName
								.equalsIgnoreCase(OBSERVATION_TIME_NODENAME)) {
							try {
								synchronized (DATA_DATE_FORMAT) {
									timeDate = DATA_DATE_FORMAT.parse(childNodeValue);
								}
							} catch (Exception e) {
								myLogger.error("Failed to parse observation time: ", e);
							}
						} else if (childNodeName
								.equalsIgnoreCase(REJECTED_SAMPLE_NODENAME)) {
							try {
								rejectedSamplePercentage = Float
										.parseFloat(childNodeValue);
							} catch (Exception e) {
								myLogger
										.error("Unable to get rejected sample percentage");
							}
						} else if (childNodeName
								.equalsIgnoreCase(TUNING_MODE_NODENAME)) {
							// Known tuning mode texts map to 3, 2 or 1. Any other text leaves -1.
							if (TUNING_MODE_NORMAL_NODEVALUE
									.equalsIgnoreCase(childNodeValue)) {
								tuningMode = 3;
							} else if (TUNING_MODE_FAST_NODEVALUE
									.equalsIgnoreCase(childNodeValue)) {
								tuningMode = 2;
							} else if (TUNING_MODE_MANUAL_NODEVALUE
									.equalsIgnoreCase(childNodeValue)) {
								tuningMode = 1;
							}
						} else if (childNodeName
								.equalsIgnoreCase(REFERENCE_SOURCE_NODENAME)) {
							// Known reference source texts map to 5, 4 or 7. Any other text leaves
							// -1.
							if (REFERENCE_2MEXT_NODEVALUE
									.equalsIgnoreCase(childNodeValue)) {
								referenceSource = 5;
							} else if (REFERENCE_GPSPPS_NODEVALUE
									.equalsIgnoreCase(childNodeValue)) {
								referenceSource = 4;
							} else if (REFERENCE_TRS_NODEVALUE
									.equalsIgnoreCase(childNodeValue)) {
								referenceSource = 7;
							}
						} else if (childNodeName
								.equalsIgnoreCase(GPS_SATELLITE_AMOUNT_NODENAME)) {
							try {
								gpsAmount = Float.parseFloat(childNodeValue);
							} catch (Exception e) {
							}
						} else if (childNodeName
								.equalsIgnoreCase(PHASE_DEVIATIONS_NODENAME)) {
							NodeList deviationNodes = childNode
									.getChildNodes();
							for (int k = 0; k < deviationNodes.getLength(); k++) {
								Node deviationNode = deviationNodes.item(k);
								// A deviation entry counts only if it has text content and a
								// _deviationRange attribute; other entries are silently ignored.
								if (deviationNode.hasChildNodes()) {
									Node rangeNode = deviationNode
											.getAttributes()
											.getNamedItem(
													DEVIATION_RANGE_ATTRIBUTE);
									if (rangeNode != null) {
										try {
											String strRange = rangeNode
													.getNodeValue();
											Integer intValue = Integer
													.valueOf(deviationNode
															.getFirstChild()
															.getNodeValue());
											// A leading "u" becomes "<" and a leading "o" becomes
											// ">", so "u10" is stored as "<10" and "o50" as ">50".
											// Other ranges are kept as written, and a repeated
											// range overwrites the earlier value.
											if (strRange.startsWith("u")) {
												strRange = "<"
														+ strRange
																.substring(1);
											} else if (strRange
													.startsWith("o")) {
												strRange = ">"
														+ strRange
																.substring(1);
											}
											phaseDeviations.put(strRange,
													intValue);
										} catch (Exception e) {
											myLogger.error("Failed to parse phase deviation: ", e);
										}
									}
								}
							}
						}
					}
				}
				// A record is added even when no field parsed, carrying only defaults.
				dataSet.add(new FrequencyDataImpl(frequencyDifference,
						dacWord, unitId, timeDate, rejectedSamplePercentage,
						tuningMode, referenceSource, gpsAmount,
						phaseDeviations));
			} catch (Exception e) {
				// An exception here drops only this element's record; the loop goes on with the
				// next element.
				myLogger.error("Exception, ", e);
			}
		}
		return dataSet;
	}

	/**
	 * myRunning is set on the calling thread before the worker starts, so the guard takes effect
	 * at once. finished() deletes the BTS scenario by mySeqNumber and then allows a new run.
	 */
	public void execute() {
		if (myRunning) {
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		}
		myRunning = true;
		myAborted = false;
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				return processFrequencyHistoryFile(true);
			}

			protected void finished() {
				myConnection.deleteScenario(mySeqNumber);
				myRunning = false;
			}
		};
		worker.start();
	}

	/**
	 * Always returns true. The flag is only seen by the fetch loop between files;
	 * interruptScenario acts on the current sequence number.
	 */
	public boolean abort() {
		myAborted = true;
		myConnection.interruptScenario(mySeqNumber);
		return true;
	}

	public void addSnapshotSaver() {
		CoreAsset.addSnapshotSaver(this);
	}

	public void removeSnapshotSaver() {
		CoreAsset.removeSnapshotSaver(this);
	}

	/**
	 * Reports the same single task name for every snapshot level.
	 */
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
		List tasks = new ArrayList();
		tasks.add(SNAPSHOT_TASK_NAME);
		return tasks;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	/**
	 * Runs on a worker thread. AVAILABLE_DATA reuses the files from the last execute() run. Any
	 * other level fetches anew with isCurrent false, leaving mySeqNumber and myCurrentGZipFiles
	 * alone. Both the early failure return and the normal end call saveCompleted.
	 */
	public void save(final String url,
			final PSnapshotConst.SNAPSHOT_LEVEL level,
			final SaverProgressListener progressListener) {
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				try {
					if (PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA == level) {
						myGZipFiles.clear();
						myGZipFiles.putAll(myCurrentGZipFiles);
					} else {
						// Cleared so that an abort of an earlier run does not stop this fetch.
						myAborted = false;
						if (!processFrequencyHistoryFile(false)) {
							progressListener.taskUpdated(
									SNAPSHOT_TASK_NAME,
									4,
									isLocalisationRequired());
							myLogger.error("processFrequencyHistoryFile failure");
							progressListener
									.saveCompleted(FrequencyDifferenceDataScenario.this);
							return null;
						}
					}
					progressListener.taskStarted(SNAPSHOT_TASK_NAME,
							7,
							SNAPSHOT_TIMEOUT, isLocalisationRequired());
					File dir = new File(url + CoreAsset.FILE_SEPARATOR
							+ SNAPSHOT_TASK);
					// mkdir returns false if the directory already exists or cannot be created. In
					// that case nothing is copied and the task gets status 4.
					if (dir.mkdir()) {
						// Each file is copied under its file-id base name. A failure on one file
						// reports status 4 and the loop continues with the others.
						for (File file : myGZipFiles.keySet()) {
							File f = new File(url + CoreAsset.FILE_SEPARATOR
									+ SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR
									+ myGZipFiles.get(file));
							FileInputStream in = null;
							FileOutputStream out = null;
							try {
								in = new FileInputStream(file);
								out = new FileOutputStream(f, false);
								// Plain 4096-byte block copy; the output stream is opened with
								// append false, so an existing file is overwritten.
								byte[] buffer = new byte[4096];
								int length;
								while ((length = in.read(buffer)) > 0) {
									out.write(buffer, 0, length);
								}
								try {
									out.close();
									in.close();
									// Status 3 is reported once per copied file, so several files
									// give several updates.
									progressListener
											.taskUpdated(
													SNAPSHOT_TASK_NAME,
													3,
													isLocalisationRequired());
									myLogger
											.debug("Clock frequency history snapshot file "
													+ file.getName()
													+ " successfully copied");
								} catch (Exception  e) {
									progressListener.taskUpdated(
											SNAPSHOT_TASK_NAME,
											4,
											isLocalisationRequired());
									myLogger
											.error("Failed to close clock frequency history snapshot file "
													+ file.getName());
								}
							} catch (Exception e) {
								progressListener
										.taskUpdated(
												SNAPSHOT_TASK_NAME,
												4,
												isLocalisationRequired());
								myLogger
										.error("Failed to copy clock frequency history snapshot file "
												+ file.getName());
							}
						}
						// With no files, status 3 is still sent so that the task does not stay
						// open.
						if (myGZipFiles.isEmpty()) {
							progressListener
									.taskUpdated(
											SNAPSHOT_TASK_NAME,
											3,
											isLocalisationRequired());
							myLogger
									.debug("No clock frequency history files found for snapshot");
						}
					} else {
						progressListener.taskUpdated(SNAPSHOT_TASK_NAME,
								4,
								isLocalisationRequired());
						myLogger
								.error("Failed to create clock frequency history snapshot directory");
					}
				} catch (Exception e) {
					progressListener.taskUpdated(SNAPSHOT_TASK_NAME,
							4,
							isLocalisationRequired());
					myLogger
							.error("Failed to save clock frequency history snapshot data: ",
									e);
				}
				progressListener.saveCompleted(FrequencyDifferenceDataScenario.this);
				return null;
			}
		};
		worker.start();
	}

	public void cancel(SaverProgressListener progressListener) {
		progressListener.saveCancelled(this);
	}

	public int getSavingPriority() {
		return 2;
	}

	public void stopProcess(int process) {
		// unused
	}

	/**
	 * Returns true on success. While a snapshot is opening it only reads the snapshot and sends
	 * nothing to the BTS. isCurrent true means an execute() run: its sequence number is stored and
	 * its files go into myCurrentGZipFiles.
	 */
	private Boolean processFrequencyHistoryFile(boolean isCurrent) {
		boolean sentStarted = false;

		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Opening snapshot.");
			openSnapshot();
			return true;
		}

		int seqNumber = myConnection.createScenario();
		if (isCurrent) {
			mySeqNumber = seqNumber;
		}
		FrequencyHistoryRequest frequencyHistoryRequest = new FrequencyHistoryRequest(
				seqNumber);
		myConnection.sendToBTS(frequencyHistoryRequest);

		BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);
		// Cleared before the response is examined, so after a failed fetch the map is empty or
		// holds only the files fetched before the failure.
		myGZipFiles.clear();
		if (response != null && response.isUnauthorized()) {
			myFrequencyListener
					.frequencyDifferenceDataFailed(117);
			myLogger.error("Frequency difference data unauthorized.");
			return false;
		} else if (response instanceof Ack) {
			Ack ack = (Ack) response;
			if (!ack.getAck()) {
				myFrequencyListener
						.frequencyDifferenceDataFailed(5);
				myLogger.error("BTS Nacked, reason "
						+ ack.getNackReasonString());
				return false;
			}
			myFrequencyListener.frequencyDifferenceDataStarted();
			sentStarted = true;
			response = myConnection.receiveFromBTS(seqNumber, 60000L);
			// continue with the response (or TIMEOUT) below
		}
		// Handles a Timeout arriving either as the first reply or after the Ack.
		if (response instanceof Timeout) {
			myLogger.error("BTS Timeout");
			myFrequencyListener
					.frequencyDifferenceDataFailed(6);
			if (isCurrent) {
				myCurrentGZipFiles.clear();
			}
			return false;
		} else if (response instanceof FrequencyHistoryResponse) {
			FrequencyHistoryResponse frequencyHistoryResponse = (FrequencyHistoryResponse) response;
			List<FTPTransferInfo> ftpTransferInfos = frequencyHistoryResponse
					.getFtpTransferInfos();
			// An empty file list is still confirmed with an empty FileLoadCompleted before failing
			// with code 1.
			if (ftpTransferInfos.size() > 0) {
				if (!sentStarted) {
					myFrequencyListener.frequencyDifferenceDataStarted();
				}
				List<FrequencyData> data = new ArrayList<FrequencyData>();
				myLogger.debug("Found " + ftpTransferInfos.size() + " "
						+ "frequency history data files");
				if (isCurrent) {
					myCurrentGZipFiles.clear();
				}
				for (FTPTransferInfo f : ftpTransferInfos) {
					// A fresh transfer client is taken for every file.
					FileTransferClient client = myConnection
							.getFileTransferFactory().getFileTransferClient();
					client.setFTPTransferInfo(f);
					myLogger.debug("Getting frequency history data file "
							+ f.getFileId());
					try {
						File myGZipFile = client.getFile(myFtpListener);
						if (myGZipFile == null || f.getFileId() == null) {
							myFrequencyListener
									.frequencyDifferenceDataFailed(1);
							return false;
						}
						// The snapshot name is the last path element of the file id, so
						// "a/b/hist.gz" is stored as "hist.gz".
						myGZipFiles.put(myGZipFile, (new File((f.getFileId())))
								.getName());
						if (isCurrent) {
							myCurrentGZipFiles.put(myGZipFile, (new File(
									(f.getFileId()))).getName());
						}
						// The BTS is told the file is loaded right after the download, before the
						// abort check and the unzip, so it gets this message even when processing
						// stops afterwards.
						BTSMessage fileLoadCompleted = new FileLoadCompleted(
								seqNumber, new String[] { f.getFileId() });
						// Send the file load completed message
						myConnection.sendToBTS(fileLoadCompleted);
						if (myAborted) {
							myFrequencyListener
									.frequencyDifferenceDataFailed(2);
							return false;
						}
						File file = Tools.gunZip(myGZipFile);
						if (file != null) {
							Element element = Tools.parseElement(file
									.getAbsolutePath());
							data.addAll(parseData(element));
							myLogger
									.debug("Succesfully got frequency history data file "
											+ f.getFileId());
						} else {
							// An unzip failure is reported to the listener only for execute()
							// runs; save() fetches just return false.
							if (isCurrent) {
								myFrequencyListener
										.frequencyDifferenceDataFailed(5);
							}
							return false;
						}
					} catch (FileTransferException ftpE) {
						myLogger.error("Failed to get frequency history data file " + f.getFileId() + ": ", ftpE);
						// The failed file is still confirmed to the BTS before failing with code
						// 3.
						BTSMessage fileLoadCompleted = new FileLoadCompleted(
								seqNumber, new String[] { f.getFileId() });
						// Send the file load completed message
						myConnection.sendToBTS(fileLoadCompleted);
						myFrequencyListener
								.frequencyDifferenceDataFailed(3);
						return false;
					}
				}
				// Records are delivered only after every file succeeded. Any earlier failure
				// returns without sending data, though files fetched up to then stay in
				// myGZipFiles.
				myFrequencyListener.frequencyDifferenceDataReceived(
						(FrequencyData[]) data
								.toArray(new FrequencyData[0]));
				myLogger.debug("Sent frequency history data (" + data.size() + ") to GUI");
			} else {
				BTSMessage fileLoadCompleted = new FileLoadCompleted(
						seqNumber, new String[0]);
				// Send the file load completed message
				myConnection.sendToBTS(fileLoadCompleted);
				myFrequencyListener
						.frequencyDifferenceDataFailed(1);
				return false;
			}
		} else {
			// A null response falls here because it is neither Timeout nor
			// FrequencyHistoryResponse and gets code 2. Any other message type gets code 0.
			if (response == null) {
				myFrequencyListener
						.frequencyDifferenceDataFailed(2);
				return false;
			} else {
				myLogger.error("Invalid message from BTS");
				myFrequencyListener
						.frequencyDifferenceDataFailed(0);
				return false;
			}
		}
		return true;
	}

}
