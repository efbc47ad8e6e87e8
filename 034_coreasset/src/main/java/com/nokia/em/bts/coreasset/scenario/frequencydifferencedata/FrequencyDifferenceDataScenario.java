/*
 * Fetches clock frequency history records, either from a base station or from an opened snapshot
 * folder, and parses the XML records into FrequencyData objects that go to a listener; it also
 * copies the downloaded gzip files into a snapshot when asked to save. execute starts a worker
 * thread that runs processFrequencyHistoryFile(true). That method opens a scenario on the
 * connection, sends a FrequencyHistoryRequest and waits for an optional Ack and then a response
 * listing files. Each file is transferred, acknowledged with FileLoadCompleted, gunzipped and
 * parsed. Two maps share the downloaded files with the save path: myGZipFiles holds the latest
 * fetch and myCurrentGZipFiles holds the last interactive one. myRunning and myAborted control
 * repeated execution and cancellation.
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
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst.SNAPSHOT_LEVEL;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance serves both interactive fetches and snapshot saving, which is why it keeps separate
 * file maps and a separate scenario number for the interactive case.
 */
public class FrequencyDifferenceDataScenario implements Scenario, SnapshotSaver  {
	
	/**
	 * Passed to each FileTransferClient.getFile call while the history files are downloaded.
	 */
	private FileTransferListener myFtpListener;
	private BTSConnection myConnection;
	/**
	 * Receives started, received and failed callbacks; failure codes are small integers chosen per
	 * cause (0, 1, 2, 3, 5 or 6 in processFrequencyHistoryFile).
	 */
	private FrequencyDifferenceDataListener myFrequencyListener;
	
	/**
	 * myType stays BTS, myUnitId stays null and myUnitName stays empty unless one of the longer
	 * constructors is used.
	 */
	public FrequencyDifferenceDataScenario(BTSConnection connection, FileTransferListener ftpListener, FrequencyDifferenceDataListener frequencyListener) {
		myLogger = Logger.getLogger(getClass());
		myFrequencyListener = frequencyListener;
		myConnection = connection;
		myFtpListener = ftpListener;
	}
	
	public FrequencyDifferenceDataScenario(BTSConnection connection, FileTransferListener ftpListener, FrequencyDifferenceDataListener frequencyListener, BTSMessage.Type type) {
		this(connection, ftpListener, frequencyListener);
		myType = type;
	}
	
	public FrequencyDifferenceDataScenario(BTSConnection connection, FileTransferListener ftpListener,
			FrequencyDifferenceDataListener frequencyListener, BTSMessage.Type type, String unitId, String unitName) {
		this(connection, ftpListener, frequencyListener, type);
		myUnitId = unitId;
		myUnitName = unitName;
	}
	
	/**
	 * Scenario number of the last interactive fetch, which abort interrupts; it stays -1 until
	 * such a fetch runs and is not reset after the scenario is deleted.
	 */
	private int mySeqNumber = -1;
	/**
	 * Set under myLock in execute and cleared by the worker's finished callback.
	 */
	private boolean myRunning = false;
	/**
	 * Checked only after the first response arrives and after each file is acknowledged, so an
	 * abort takes effect at those points.
	 */
	private boolean myAborted = false;

	/**
	 * The instance is static and SimpleDateFormat is not thread-safe, so parseData synchronizes on
	 * it. The static block below makes it read the pattern as GMT.
	 */
	private final static SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Element and child names are matched case-insensitively in parseData.
	 */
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
	/**
	 * Both spellings map to reference code 5.
	 */
	private static final String REFERENCE_2MEXT_NODEVALUE_MACRO = "2M External";
	private static final String REFERENCE_2MEXT_NODEVALUE_MICRO = "2MExternal";
	private static final String REFERENCE_GPSPPS_NODEVALUE = "GPS/PPS";
	private static final String REFERENCE_TRS_NODEVALUE = "Transmission (TDM/SyncE/ToP)";
	private static final String GPS_SATELLITE_AMOUNT_NODENAME = "_gpsSatelliteAmount";
	private static final String PHASE_DEVIATIONS_NODENAME = "PhaseDeviations";
	private static final String DEVIATION_RANGE_ATTRIBUTE = "_deviationRange";

	/**
	 * Maps each downloaded local gzip file to its target file name. It is cleared on every station
	 * fetch once the first response arrives, and is read by the save path and getFiles.
	 */
	private Map<File, String> myGZipFiles = new HashMap<>();
	
	private static final String SNAPSHOT_TASK = "ClockFreq"; 
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;
	private static final String SAVING_FREQ_HIST_DATA_TASK_NAME = "Saving {0} frequency history data"; 
	/**
	 * Passed to taskStarted when snapshot copying begins.
	 */
	private static final int SNAPSHOT_TIMEOUT = 10000;

	static {
		DATA_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	private BTSMessage.Type myType = BTSMessage.Type.BTS;

	private Logger myLogger;
	/**
	 * Files of the last interactive fetch, which an AVAILABLE_DATA save copies without contacting
	 * the station again.
	 */
	private Map<File, String> myCurrentGZipFiles = new HashMap<>();
	private Object myLock = new Object();
	private String myUnitId;
	/**
	 * An empty unit name selects the default snapshot task name and an empty folder name.
	 */
	private String myUnitName = "";

	/**
	 * Reads every file in <open location>/ClockFreq/<folder>. A file that fails to unzip or parse
	 * is logged and skipped. An existing but empty folder still delivers an empty array, while a
	 * missing folder (listFiles returns null) reports failure 1.
	 */
	private void openSnapshot(){
		File[] gZipFiles = new File(CoreAsset.getSnapshotOpenLocation().getFile()
				+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
				+ CoreAsset.FILE_SEPARATOR + generateFolderName()).listFiles();
		List<FrequencyData> data = new ArrayList<>();
		if(gZipFiles != null){
			myLogger.debug("Found " + gZipFiles.length + " frequency history data files.");
			for(File f : gZipFiles){
				try{
					File file = Tools.gunZip(f);
					Element element = Tools.parseElementFromFile(file.getAbsolutePath());
					data.addAll(parseData(element));
					myLogger.debug("Parsed clock frequency history data file " + file.getName());
				} catch (Exception e) {
					myLogger.error("Failed to open clock frequency history data file: ", e);
				}
			}
			myLogger.debug("All files parsed, sending to GUI.");
			myFrequencyListener.frequencyDifferenceDataReceived(data.toArray(new FrequencyData[0]));
		} else {
			myLogger.debug("No clock frequency data in snapshot");
			myFrequencyListener.frequencyDifferenceDataFailed(1);
		}
	}
	
	/**
	 * Builds one FrequencyDataImpl per FrequencyHistoryData element found anywhere below the given
	 * element. Defaults are null for the floats, -1 for the integer codes, the current time for
	 * the date and an empty deviation map. A value that cannot be parsed leaves its default, and
	 * any other exception inside a record drops only that record.
	 */
	protected List<FrequencyData> parseData(Element element){
		if(element == null) {
			myLogger.error("No XML Element data.");
			return new ArrayList<>();
		}
		List<FrequencyData> dataSet = new ArrayList<>();
		NodeList dataNodeList = element.getElementsByTagName(FREQUENCY_HISTORY_DATA_NODENAME);
		for(int i = 0; i < dataNodeList.getLength(); i++){
			try{
				Node node = dataNodeList.item(i);
				NodeList childNodes = node.getChildNodes();
	
				Float frequencyDifference = null;
				int dacWord = -1;
				int unitId = -1;
				Float rejectedSamplePercentage = null;
				int tuningMode = -1;
				// Used as-is when the observation time is missing or cannot be parsed.
				Date timeDate = new Date();
				int referenceSource = -1;
				Float gpsAmount = null;
				Map<String, Integer> phaseDeviations = new LinkedHashMap<>();
	
				for(int j = 0; j < childNodes.getLength(); j++){
					Node childNode = childNodes.item(j);
					// Empty elements and whitespace text nodes have no children and are skipped; a
					// child's value is the text of its first child.
					if(childNode.hasChildNodes()){
						String childNodeName = childNode.getNodeName();
						String childNodeValue = childNode.getFirstChild().getNodeValue();
						if(childNodeName.equalsIgnoreCase(CLOCK_FREQUENCY_DIFF_NODENAME)){
							try{
								frequencyDifference = Float.parseFloat(childNodeValue);
							} catch(Exception e){}
						} else if(childNodeName.equalsIgnoreCase(DAC_WORD_NODENAME)){
							try{
								dacWord = Integer.parseInt(childNodeValue);
							} catch(Exception e){
								myLogger.error("Unable to get DAC word");
								// -2 marks a DAC word that was present but unparsable, while -1
								// means it was absent.
								dacWord = -2;
							}
						} else if(childNodeName.equalsIgnoreCase(UNIT_ID_NODENAME)){
							try{
								unitId = Integer.parseInt(childNodeValue);
							} catch(Exception e){
								myLogger.error("Unable to get unit Id");
							}
						} else if(childNodeName.equalsIgnoreCase(OBSERVATION_TIME_NODENAME)){
							try{
								synchronized(DATA_DATE_FORMAT){
									timeDate = DATA_DATE_FORMAT.parse(childNodeValue);
								}
							} catch(Exception e){
								myLogger.error("Failed to parse observation time: ", e);
							}
						} else if(childNodeName.equalsIgnoreCase(REJECTED_SAMPLE_NODENAME)){
							try{
								rejectedSamplePercentage = Float.parseFloat(childNodeValue);
							} catch(Exception e){
								myLogger.error("Unable to get rejected sample percentage");
							}
						} else if(childNodeName.equalsIgnoreCase(TUNING_MODE_NODENAME)){
							// Normal maps to 3, Fast to 2 and Manual to 1; any other text leaves
							// -1.
							if(TUNING_MODE_NORMAL_NODEVALUE.equalsIgnoreCase(childNodeValue)){
								tuningMode = 3;
							} else if(TUNING_MODE_FAST_NODEVALUE.equalsIgnoreCase(childNodeValue)){
								tuningMode = 2;
							} else if(TUNING_MODE_MANUAL_NODEVALUE.equalsIgnoreCase(childNodeValue)){
								tuningMode = 1;
							}
						} else if(childNodeName.equalsIgnoreCase(REFERENCE_SOURCE_NODENAME)){
							// 2M external maps to 5, GPS/PPS to 4 and transmission to 7; unknown
							// text leaves -1.
							if(REFERENCE_2MEXT_NODEVALUE_MACRO.equalsIgnoreCase(childNodeValue) || REFERENCE_2MEXT_NODEVALUE_MICRO.equalsIgnoreCase(childNodeValue)){
								referenceSource = 5;
							} else if(REFERENCE_GPSPPS_NODEVALUE.equalsIgnoreCase(childNodeValue)){
								referenceSource = 4;
							} else if(REFERENCE_TRS_NODEVALUE.equalsIgnoreCase(childNodeValue)){
								referenceSource = 7;
							}
						} else if(childNodeName.equalsIgnoreCase(GPS_SATELLITE_AMOUNT_NODENAME)){
							// A non-numeric value becomes NaN, which tells "present but not a
							// number" apart from an absent value, which stays null.
							if(TextUtils.isNumeric(childNodeValue)){
								gpsAmount = Float.parseFloat(childNodeValue);
							} else {
								gpsAmount = Float.NaN;
							}
						} else if(childNodeName.equalsIgnoreCase(PHASE_DEVIATIONS_NODENAME)){
							// Each child that has text and a range attribute becomes one entry.
							// The LinkedHashMap keeps document order, and a repeated range
							// overwrites the earlier value but keeps the earlier position.
							NodeList deviationNodes = childNode.getChildNodes();
							for(int k = 0; k < deviationNodes.getLength(); k++){
								Node deviationNode = deviationNodes.item(k);
								if(deviationNode.hasChildNodes()){
									Node rangeNode = deviationNode.getAttributes().getNamedItem(DEVIATION_RANGE_ATTRIBUTE);
									if(rangeNode != null){
										try{
											String strRange = rangeNode.getNodeValue();
											Integer intValue = Integer.valueOf(deviationNode.getFirstChild().getNodeValue());
											// Leading "u"/"o" of the range label are shown as "<"/">"
											if(strRange.startsWith("u")){
												strRange = "<" + strRange.substring(1);
											} else if(strRange.startsWith("o")){
												// For example, the range "o50" is stored as ">50";
												// labels with any other first letter are kept
												// unchanged.
												strRange = ">" + strRange.substring(1);
											}
											phaseDeviations.put(strRange, intValue);
										} catch(Exception e){
											myLogger.error("Failed to parse phase deviation: ", e);
										}
									}
								}
							}
						}
					}
				}
				
				// A record is added even when none of its fields were found.
				dataSet.add(new FrequencyDataImpl(
						frequencyDifference,
						dacWord,
						unitId,
						timeDate,
						rejectedSamplePercentage,
						tuningMode,
						referenceSource,
						gpsAmount,
						phaseDeviations
						));
			} catch (Exception e){
				myLogger.error("Exception, ", e);
			}
		}
		return dataSet;
	}
	
	@Override
	public void execute(){
		synchronized(myLock){
			if(myRunning){
				throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
			} 
			myRunning = true;
			myAborted = false;
		}
		
		CoreAssetThread worker = new CoreAssetThread(){
			protected Object construct(){
				return processFrequencyHistoryFile(true);				
			}
			
			@Override
			protected void finished(){
				// Clearing the flag here allows execute to be called again.
				myRunning = false;				
			}
		};
		worker.start();
	}
	
	@Override
	public boolean abort() {
		myAborted = true;
		myConnection.interruptScenario(mySeqNumber);
		return true;
	}
	
	/**
	 * The level is ignored; the single task name must match the one used in taskStarted and
	 * taskUpdated.
	 */
	public Collection getSavingTasks(SNAPSHOT_LEVEL level) {
		String savingDACWordSnapshotText = getSnapshotTaskName();
		List<String> tasks = new ArrayList<String>();
		tasks.add(savingDACWordSnapshotText);
		
		return tasks;
	}

	/**
	 * For example, unit name "Unit A" gives "Saving Unit A frequency history data", while an empty
	 * name gives "CoreAsset_Snapshot_ClockFreq".
	 */
	private String getSnapshotTaskName() {
		return myUnitName.isEmpty() ? SNAPSHOT_TASK_NAME : MessageFormat.format(SAVING_FREQ_HIST_DATA_TASK_NAME, myUnitName);
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	/**
	 * Returns at once; completion is reported through sp.saveCompleted from the worker thread.
	 */
	public void save(final String url,
			final SNAPSHOT_LEVEL level,
			final SaverProgressListener sp) {
		
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				return saveMethodConstruct(url, level, sp);
			}
		};
		worker.start();	
	}

	/**
	 * AVAILABLE_DATA copies the files of the last interactive fetch. Any other level runs a fresh
	 * non-current fetch, which refills myGZipFiles but leaves myCurrentGZipFiles and mySeqNumber
	 * alone; the listener still receives most of its callbacks. Status codes passed to sp are 7 at
	 * start, 8 for each copied file and 4 on failure.
	 */
	protected Object saveMethodConstruct(final String url,
			final SNAPSHOT_LEVEL level,
			final SaverProgressListener sp) {
		try {
			if (SNAPSHOT_LEVEL.AVAILABLE_DATA == level) {
				// Clearing first makes myGZipFiles an exact copy of the current set.
				myGZipFiles.clear();
				myGZipFiles.putAll(myCurrentGZipFiles);
			} else {
				// Reset so that an earlier abort does not end this fetch at its first checkpoint.
				myAborted = false;
				if (!processFrequencyHistoryFile(false)) {
					sp.taskUpdated(
							getSnapshotTaskName(),
							4,
							isLocalisationRequired());
					myLogger.error("processFrequencyHistoryFile failure");
					sp.saveCompleted(FrequencyDifferenceDataScenario.this);
					return null;
				}
			}
			
			sp.taskStarted(getSnapshotTaskName(),
					7,
					SNAPSHOT_TIMEOUT, isLocalisationRequired());

			for (Entry<File,String> entry : myGZipFiles.entrySet()) {

				// Recomputed for each entry, but it depends only on url and the unit name, so
				// every file lands in the same folder.
				String tempSnapshotPath = generateSnapshotFolderPath(url);

				// The entry value is the bare file name, so the parent is the snapshot folder.
				Path directory = Paths.get(tempSnapshotPath, entry.getValue());
				Optional<String> parentDirectory = getParentPathAsString(directory);

				if(!parentDirectory.isPresent()) {
					continue;
				}

				File fileDirectory = new File(parentDirectory.get());
				// An entry whose folder cannot be created is skipped without any status update.
				if(!fileDirectory.isDirectory() && !fileDirectory.mkdirs()) {
					continue;
				}

				File f = new File(directory.toString());

				FileInputStream in = null;
				FileOutputStream out = null;
				boolean copied = false;

				try {
					in = new FileInputStream(entry.getKey());
					// false truncates any existing file of the same name.
					out = new FileOutputStream(f , false);

					byte[] buffer = new byte[4096];
					int length;
					// read returns -1 at end of stream, which ends the loop.
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
					copied = true;
				} catch (Exception e) {
					// A copy failure is reported as status 4; the finally block below reports 8
					// and logs success only for a copied file.
					sp.taskUpdated(getSnapshotTaskName(),
							4,
							isLocalisationRequired());
					myLogger.error("Failed to copy clock frequency history snapshot file " + entry.getKey().getName());
				} finally {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}

					if (copied) {
						sp.taskUpdated(getSnapshotTaskName(),
								8,
								isLocalisationRequired());
						myLogger.debug("Clock frequency history snapshot file " + entry.getKey().getName() + " successfully copied");
					}
				}
			}
			// With no files, status 8 is still reported so the task completes.
			if(myGZipFiles.isEmpty()){
				sp.taskUpdated(getSnapshotTaskName(),
						8,
						isLocalisationRequired());
				myLogger.debug("No clock frequency history files found for snapshot");
			}
		} catch (Exception e) {
			sp.taskUpdated(getSnapshotTaskName(),
					4,
					isLocalisationRequired());
			myLogger.error("Failed to save clock frequency history snapshot data: ", e);
		}

		// Reached on every path except the early return above, which calls saveCompleted itself.
		sp.saveCompleted(FrequencyDifferenceDataScenario.this);
		return null;

	}

	private Optional<String> getParentPathAsString(Path directory) {
		Optional<Path> parentPath = Optional.ofNullable(directory.getParent());

		return parentPath.map(path -> path.toString());
	}

	/**
	 * replaceFirst removes the first "/" of url. For example, url "/tmp/x/" and unit name "Unit A"
	 * give "tmp/x/ClockFreq" + separator + "Unit_A".
	 */
	private String generateSnapshotFolderPath(final String url) {
		String tempSnapshotPath = url.replaceFirst("/", "");
		String folderPath = tempSnapshotPath + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + generateFolderName();

		return folderPath;
	}

	/**
	 * Spaces become underscores; an empty name stays empty. openSnapshot uses the same name, so
	 * saved and reopened folders match.
	 */
	private String generateFolderName() {
		String folderName = myUnitName.isEmpty() ? myUnitName : myUnitName.replace(" ", "_"); 

		return folderName;
	}

	/**
	 * Aborts any running fetch, removes this saver from CoreAsset and then reports the
	 * cancellation.
	 */
	public void cancel(SaverProgressListener sp) {		
		abort();
		
		removeSnapshotSaver();
		
		sp.saveCancelled(FrequencyDifferenceDataScenario.this);
	}

	public int getSavingPriority() {		
		return 2;
	}

	/**
	 * Does nothing.
	 */
	public void stopProcess(int process) {
		//Dummy method
	}
	
	/**
	 * While a snapshot is open, reads the files from disk and returns true. Otherwise it waits up
	 * to 60 seconds for each reply. A negative Ack reports 5, a Timeout reports 6, a response
	 * without files reports 1, a null response reports 2 and any other message reports 0. It
	 * returns true only when every listed file is fetched, unzipped and delivered. Exceptions
	 * other than FileTransferException propagate to the caller after the finally block.
	 */
	public Boolean processFrequencyHistoryFile(boolean isCurrent){
		
		if(CoreAsset.isSnapshotOpening()){
			
			myLogger.debug("Opening snapshot.");
			openSnapshot();
			return true;
		}
		
		int seqNumber = -1;
		try {
			seqNumber = myConnection.createScenario();
			if(isCurrent) {
				// Only an interactive fetch records its number, so abort never targets a fetch
				// started by the save path.
				mySeqNumber = seqNumber;
			}
			FrequencyHistoryRequest frequencyHistoryRequest = new FrequencyHistoryRequest(seqNumber, myType, myUnitId);
			myConnection.sendToBTS(frequencyHistoryRequest);
			
			BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);

			// Cleared before the abort check, so an abort at this point leaves the map empty.
			myGZipFiles.clear();
			
			boolean sentStarted = false;
			
			// Returns without any listener callback.
			if(myAborted) {
				return false;
			}
			
			if (response instanceof Ack){			
				Ack ack = (Ack) response;
				if(!ack.getAck()){				
					myFrequencyListener.frequencyDifferenceDataFailed(5);
					myLogger.error("BTS Nacked, reason " + ack.getNackReasonString());
					return false;
				}
				myFrequencyListener.frequencyDifferenceDataStarted();
				sentStarted = true;
				// After a positive Ack, a second wait receives the actual response.
				response = myConnection.receiveFromBTS(seqNumber, 60000L);
			}
			// A Timeout from either wait lands here.
			if(response instanceof Timeout){
				myLogger.error("BTS Timeout");
				myFrequencyListener.frequencyDifferenceDataFailed(6);
				if(isCurrent) {
					myCurrentGZipFiles.clear();
				}
				return false;
			}
			else if (response instanceof FrequencyHistoryResponse){	
				FrequencyHistoryResponse frequencyHistoryResponse = (FrequencyHistoryResponse) response;
				List<FTPTransferInfo> ftpTransferInfos = frequencyHistoryResponse.getFtpTransferInfos();
				if(ftpTransferInfos.size() > 0){
					// Avoids a second started callback when an Ack already triggered one.
					if(!sentStarted){
						myFrequencyListener.frequencyDifferenceDataStarted();
					}
					
					List<FrequencyData> data = new ArrayList<>();
					
					myLogger.debug("Found " + ftpTransferInfos.size() + " frequency history data files");
					if(isCurrent) {
						// Cleared only when files were listed; an empty list leaves the previous
						// current files in place.
						myCurrentGZipFiles.clear();
					}
					for(FTPTransferInfo f : ftpTransferInfos){
						// A new client is taken for each file.
						FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
						client.setFTPTransferInfo(f);
						
						myLogger.debug("Getting frequency history data file " + f.getFileId());
						try{
							File myGZipFile = client.getFile(myFtpListener);
							// Stops the remaining files and reports 1 without sending
							// FileLoadCompleted for this file.
							if((myGZipFile == null) || (f.getFileId() == null)){
								myFrequencyListener.frequencyDifferenceDataFailed(1);
								return false;
							}
							// For example, file id "a/b/hist.gz" is stored under the name
							// "hist.gz".
							myGZipFiles.put(myGZipFile, new File(f.getFileId()).getName());
							if(isCurrent) {
								// Every transferred file of this current request is kept in
								// this map.
								myCurrentGZipFiles.put(myGZipFile, new File(f.getFileId()).getName());
							}
							// Each file is acknowledged right after its transfer and before it is
							// unzipped.
							response = new FileLoadCompleted(seqNumber, new String[]{ f.getFileId() });
							myConnection.sendToBTS(response);
							
							if(myAborted) {
								myFrequencyListener.frequencyDifferenceDataFailed(2);
								return false;
							}
							
							File file = Tools.gunZip(myGZipFile);
							
							// The listener is told about an unzip failure only for an interactive
							// fetch.
							if(file == null) {
								if(isCurrent) {
									myFrequencyListener.frequencyDifferenceDataFailed(5);
								}
								return false;
							}
							
							Element element = Tools.parseElementFromFile(file.getAbsolutePath());
							// Records from all files are collected and delivered together once,
							// after the loop.
							data.addAll(parseData(element));
							myLogger.debug("Succesfully got frequency history data file " + f.getFileId());
							
						} catch (FileTransferException ftpE){
							myLogger.error("Failed to get frequency history data file " + f.getFileId() + ": ", ftpE);
							response = new FileLoadCompleted(seqNumber, new String[]{ f.getFileId() });
							myConnection.sendToBTS(response);
							myFrequencyListener.frequencyDifferenceDataFailed(3);
							return false;
						}
					}					
					myFrequencyListener.frequencyDifferenceDataReceived(data.toArray(new FrequencyData[0]));
					myLogger.debug("Sent frequency history data (" + data.size() + ") to GUI");
					return true;
				} else {
					// An empty file list is acknowledged with no file ids.
					response = new FileLoadCompleted(seqNumber, new String[0]);
					myConnection.sendToBTS(response);
					myFrequencyListener.frequencyDifferenceDataFailed(1);
					return false;
				}
			} 
			else if(response == null) {
				myFrequencyListener.frequencyDifferenceDataFailed(2);
				return false;
			}
			else {
				myLogger.error("Invalid message from BTS");
				myFrequencyListener.frequencyDifferenceDataFailed(0);
				return false;
			}
		} 
		finally {
			// The scenario is deleted on every exit after createScenario has run, including early
			// returns; a number still at -1 means none was created.
			if(seqNumber > -1){
				myConnection.deleteScenario(seqNumber);
			}
		}
	}

	/**
	 * Called by cancel so that CoreAsset no longer asks this instance to save.
	 */
	public void removeSnapshotSaver() {
		CoreAsset.removeSnapshotSaver(this);
	}

	public void addSnapshotSaver() {
		CoreAsset.addSnapshotSaver(this);
	}

	public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type type) {
		myType = type;
	}

	/**
	 * Returns the field itself, so callers see later fetches and clears.
	 */
	public Map<File, String> getFiles() {
		return myGZipFiles;
	}
}
