/*
 * Runs a measurement scenario against a base station and turns the returned result files into
 * MeasurementRecord entries for the listener. runScenario creates a scenario on the connection,
 * sends the request and waits for a reply. A busy reply, an error, a file list or nothing each
 * take their own path. For a file list it downloads each file, acknowledges it, decompresses and
 * parses it with parseEntries, and delivers all entries at once. In snapshot mode it reads stored
 * files from a local folder instead. As a savable snapshot it copies the downloaded temp files,
 * tracked in fileMap and pendingFileMap, into a folder under the save path on a background task,
 * reporting progress through the callback.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.snapshot.SavableSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.saving.SavingOptions;
import com.nokia.em.poseidon.util.NumberUtils;
import com.nokia.em.poseidon.util.TempFileProtectService;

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
import java.util.Optional;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FrequencyDifferenceScenario implements Scenario, SavableSnapshot {
	private FileTransferListener2 fileTransfer;
	private BtsConnection connection;
	private NaturalOrderComparator listener;
	/**
	 * Stays -1 until runScenario creates a scenario; the finally block there deletes the scenario
	 * only when the id is above -1, and stop passes the current id to interruptScenario.
	 */
	private int scenarioId = -1;
	/**
	 * Checked and set under lock in start20, so a second start while this is true throws
	 * IllegalStateException.
	 */
	boolean running = false;
	/**
	 * Set by stop; cleared by start20 and by performSave before a fresh run. runScenario reads it
	 * after the first reply and after each file acknowledgement.
	 */
	private boolean cancelled = false;
	/**
	 * Shared by all instances and built once in the static block; parseEntries uses it to parse
	 * the timestamp element of each measurement.
	 */
	private static final SimpleDateFormat dateFormat;
	
	/**
	* Map of downloaded temp files to their target file names.
	*/
	private Map<File, String> fileMap = new HashMap<File, String>();

	/**
	 * Default total used when reporting saving progress.
	 */
	private static final int DEFAULT_TOTAL = 10000;

	/**
	 * Sent as the message target in every ScenarioRequestMessage built by runScenario.
	 */
	private BtsMessage.MessageTarget targetType = BtsMessage.MessageTarget.BTS;

	private Logger logger = Logger.getLogger(this.getClass());

	/** Files downloaded for saving, mapped to their file names. */
	private Map<File, String> pendingFileMap = new HashMap<File, String>();

	/**
	 * Guards only the check-and-set of running in start20, so two concurrent starts cannot both
	 * pass.
	 */
	private Object lock = new Object();

	private String taskName;
	/**
	 * An empty id selects the generic task description and adds nothing to the folder names built
	 * from getSanitizedTaskId.
	 */
	private String taskId = "";

	/**
	 * The NaturalOrderComparator is kept as listener and receives the start, setStatus and
	 * deliverResults calls made while a scenario runs.
	 */
	public FrequencyDifferenceScenario(BtsConnection connection, FileTransferListener2 fileTransferListener,
					  NaturalOrderComparator naturalOrderComparator) {
		this.listener = naturalOrderComparator;
		this.connection = connection;
		this.fileTransfer = fileTransferListener;
	}

	public FrequencyDifferenceScenario(BtsConnection connection, FileTransferListener2 fileTransferListener,
					  NaturalOrderComparator naturalOrderComparator, BtsMessage.MessageTarget targetType) {
		this(connection, fileTransferListener, naturalOrderComparator);
		this.targetType = targetType;
	}

	/**
	 * Adds the task name sent in the scenario request and the task id used in descriptions and
	 * folder names.
	 */
	public FrequencyDifferenceScenario(BtsConnection connection, FileTransferListener2 fileTransferListener,
								  NaturalOrderComparator naturalOrderComparator,
								  BtsMessage.MessageTarget targetType, String name, String id) {
		this(connection, fileTransferListener, naturalOrderComparator, targetType);
		this.taskName = name;
		this.taskId = id;
	}

	/**
	 * Loads stored files from disk and delivers the parsed entries to the listener.
	 */
	private void loadStoredFiles() {
		// Folder is the service URL's file part, the reference id, a fixed table entry, the
		// reference id again and the task id without spaces.
		File folderPath = new File(CoreAssetFactory.getServiceUrl().getFile() + CoreAssetFactory.REFERENCE_ID
				+ STRINGS[2] + CoreAssetFactory.REFERENCE_ID + getSanitizedTaskId());
		// listFiles returns null when the folder does not exist or cannot be read, which sends
		// control to the status path below.
		File[] files = folderPath.listFiles();
		List<BtsErrorHandler> results = new ArrayList<BtsErrorHandler>();
		if (files != null) {
			logger.debug(STRINGS[0] + files.length + STRINGS[3]);
			// Each file is decompressed and parsed on its own; a failure is logged and the loop
			// moves on, so one bad file does not lose the others.
			for (File origin : files) {
				try {
					File xmlFile = XmlUtils.decompress(origin);
					results.addAll(parseEntries(XmlUtils.parseXml(xmlFile.getAbsolutePath())));
					logger.debug(STRINGS[4] + xmlFile.getName());
				} catch (Exception e) {
					logger.error(STRINGS[6], e);
				}
			}
			logger.debug(STRINGS[5]);
			// Results are delivered even when the folder is empty, as an empty array.
			listener.deliverResults((BtsErrorHandler[]) results.toArray(new BtsErrorHandler[(0)]));
			return;
		}
		logger.debug(STRINGS[1]);
		// Without a readable folder the listener gets a status instead of results.
		listener.setStatus(1);
	}
	
    /**
	 * 
	 * @param xmlResponse parsed XML response, may be null
	 * @return list of parsed entries
	 */
    protected List<BtsErrorHandler> parseEntries(Element xmlResponse) {
		// Builds one MeasurementRecord per element with the measurement tag, matching child
		// element names case-insensitively against table entries. Fields not found keep their
		// defaults: -1 for ints, null for floats, the current time for the date.
		try {
		if (xmlResponse != null) {
			List<BtsErrorHandler> list = new ArrayList<BtsErrorHandler>();
			NodeList measResults = xmlResponse.getElementsByTagName(STRINGS[36]);
			for (int i = (0); i < measResults.getLength(); i++) {
				try {
					Node meas = measResults.item(i);
					NodeList paramns = meas.getChildNodes();
					Float logCorr = null;
					// Stays -1 when the element is absent but becomes -2 when present and
					// unparsable, so the two cases stay apart.
					int earfcn = -1;
					int dl_bandwidth = -1;
					Float numOfOcasions = null;
					int sampleTimeUnit = -1;
					// Defaults to the parse time, so a missing or malformed timestamp still yields
					// a dated record.
					Date date = new Date();
					int numberOfSamples = -1;
					Float timeBetweenSamplings = null;
					
					// LinkedHashMap keeps the RSSI entries in document order; a repeated index
					// overwrites the value but keeps its first position.
					Map<String, Integer> rssiResultsMap = new LinkedHashMap<String, Integer>();
					for (int j = (0); j < paramns.getLength(); j++) {
						Node item = (Node) (paramns.item(j));
						// Children without child nodes, such as empty elements, are skipped, so
						// their fields keep the defaults.
						if (item.hasChildNodes()) {
							String name = item.getNodeName();
							// The value is the node value of the first child, the element's
							// leading text.
							String value = item.getFirstChild()
									.getNodeValue();
							
							if (name.equalsIgnoreCase(STRINGS[22])) {
								try {
									logCorr = Float.parseFloat(value);
								} catch (Exception e) {
									// an unparsable value leaves the field unset
								}
							}
							else {
								if (name.equalsIgnoreCase(STRINGS[20])) {
									try {
										earfcn = Integer.parseInt(value);
									} catch (Exception e) {
										logger.error(STRINGS[34]);
										earfcn = -2;
									}
								} else {
									if (name.equalsIgnoreCase(STRINGS[25])) {
										try {
											dl_bandwidth = Integer.parseInt(value);
										} catch (Exception e) {
											logger.error(STRINGS[41]);
										}
									} else {
										if (name.equalsIgnoreCase(STRINGS[32])) {
											try {
												Date date1 = dateFormat
														.parse(value);
												date = date1;
											} catch (Exception e) {
												logger.error(STRINGS[26], e);
											}
										} else {
											if (name.equalsIgnoreCase(STRINGS[33])) {
												try {
													numOfOcasions = Float.parseFloat(value);
												} catch (Exception e) {
													logger.error(STRINGS[19]);
												}
											} else {
												// Three recognised values map to 3, 2 and 1; any
												// other value leaves sampleTimeUnit at -1.
												if (name.equalsIgnoreCase(STRINGS[29])) {
													if (STRINGS[27].equalsIgnoreCase(value)) {
														sampleTimeUnit = 3;
													} else if (STRINGS[30].equalsIgnoreCase(value)) {
														sampleTimeUnit = 2;
													} else if (STRINGS[37].equalsIgnoreCase(value)) {
														sampleTimeUnit = 1;
													}
												} else {
													// Two different values both map to 5; unrecognised
													// values leave numberOfSamples at -1.
													if (name.equalsIgnoreCase(STRINGS[43])) {
														if (STRINGS[35].equalsIgnoreCase(value)
																|| STRINGS[40].equalsIgnoreCase(value)) {
															numberOfSamples = 5;
														} else if (STRINGS[28].equalsIgnoreCase(value)) {
															numberOfSamples = 4;
														} else if (STRINGS[21].equalsIgnoreCase(value)) {
															numberOfSamples = 7;
														}
													}
													else {
														// A non-numeric value gives NaN rather than null, so
														// an absent element (null) and a malformed one (NaN)
														// stay distinguishable.
														if (name.equalsIgnoreCase(STRINGS[39])) {
															if(NumberUtils.isNumber(value)){
																timeBetweenSamplings = Float.parseFloat(value);
															} else {
																timeBetweenSamplings = Float.NaN;
															}
														}
														else {
															if (name.equalsIgnoreCase(STRINGS[24])) {
																NodeList resultNodes = item
																	.getChildNodes();
																// Each child with text and an index attribute
																// becomes one map entry from the attribute value to
																// the integer text.
																for (int k = (0); k < resultNodes.getLength(); k++) {
																	Node parsedEntry = (Node) (resultNodes
																				.item(k));
																	if (parsedEntry.hasChildNodes()) {
																		Node index = parsedEntry
																		.getAttributes()
																		.getNamedItem(
																				STRINGS[42]);
																		// Entries without the index attribute are skipped
																		// without logging.
																		if (index != null) {
																			try {
																				String indexValue = index
																				.getNodeValue();
																				Integer intValue = Integer.valueOf(parsedEntry
																				.getFirstChild()
																				.getNodeValue());
																				if (indexValue
																				.startsWith("")) {
																					indexValue = ""
																							+ indexValue
																									.substring(1);
																				} else if (indexValue
																				.startsWith("")) {
																					indexValue = ""
																							+ indexValue
																									.substring(1);
																				}
																				rssiResultsMap
																				.put(indexValue,
																						intValue);
																			} catch (Exception e) {
																				// A non-integer value drops only that RSSI entry;
																				// the rest of the measurement is still parsed.
																				logger.error(STRINGS[31],
																					e);
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					// A record is added even when no child matched, holding only defaults.
					list.add(new MeasurementRecord(logCorr, earfcn, dl_bandwidth,
							date, numOfOcasions,
							sampleTimeUnit, numberOfSamples, timeBetweenSamplings,
							rssiResultsMap));
				} catch (Exception e) {
					// A failure inside one measurement element drops only that record.
					logger.error(STRINGS[38], e);
				}
			}
			return list;
		} else {
			logger.error(STRINGS[23]);
			// A null element yields an empty list rather than null, so callers can addAll it
			// directly.
			return new ArrayList<BtsErrorHandler>();
		}
		} catch (Exception e1) {
			throw e1;
		}
	}

	@Override
	public void start20() {
		// The check and both flag writes sit in one synchronized block, making start atomic
		// against other start20 calls.
		synchronized (lock) {
			if (running) {
				throw new IllegalStateException(STRINGS[47]);
			}
			running = true;
			cancelled = false;
		}
		// The scenario work runs on ScenarioThread, so start20 returns without waiting for the
		// base station.
		BackgroundTask thread = new ScenarioThread(this);
		thread.start();
	}

	@Override
	public boolean stop() {
		boolean result = true;
		// The flag is set before interrupting, so once runScenario's receive returns it sees the
		// cancellation. The method always returns true.
		cancelled = true;
		connection.interruptScenario(scenarioId);
		return result;
	}

	/**
	 * Returns a single-element list holding the current task description.
	 */
	public Collection getSavingTasks(SavingOptions savingOptions) {
		String defaults = getTaskDescription();

		List<String> result = new ArrayList<String>();
		result.add(defaults);

		return result;
	}

	private String getTaskDescription() {
		String result;
		// Empty id gives the generic description; otherwise the template is formatted with the
		// task id as argument 0.
		if (taskId.isEmpty()) {
			result = STRINGS[45];
		} else {
			String messageTemplate = STRINGS[46];
			result = MessageFormat.format(messageTemplate, taskId);
		}
		return result;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	public void save(final String savePath, final SavingOptions savingOptions, final SnapshotCallback callback) {
		// Work runs on a BackgroundTask so save returns at once; completion is signalled through
		// callback.finish inside performSave.
		BackgroundTask task = new BackgroundTask()
		{
			protected Object execute() {
				return performSave(savePath, savingOptions, callback);
			}
		};
		task.start();
	}

	protected Object performSave(String savePath, SavingOptions savingOptions, SnapshotCallback callback) {
		try {

			// AVAILABLE_DATA reuses the files kept from an earlier save run without contacting the
			// base station. Other options rerun the scenario with runForSave false, which refills
			// fileMap but leaves pendingFileMap untouched.
			if(SavingOptions.AVAILABLE_DATA == savingOptions) {
				fileMap.clear();
				fileMap.putAll(pendingFileMap);
			} else {
				// Cleared so that a stop issued before this save does not make the new run return
				// at its first check.
				cancelled = false;
				boolean success = runScenario(false);
				if(!success) {
					// A failed run reports progress state 4, then finishes without copying
					// anything.
					callback.reportProgress(getTaskDescription(), 4, isLocalisationRequired());
					logger.error(STRINGS[57]);
					callback.finish(this);
					return null;
				}
			}

			callback.reportProgress(getTaskDescription(), 7, DEFAULT_TOTAL, isLocalisationRequired());
			// Each temp file is copied to the target folder under the name recorded for it, for
			// example savePath plus folder plus the file's base name.
			for (File file : fileMap.keySet()) {
				//copy file to new place
				Path path = Paths.get(buildTargetPath(savePath), fileMap.get(file));
				Optional<String> parentDirectory = parentDirectory(path);
				// A target path with no parent cannot get a folder, so that file is skipped.
				if (!parentDirectory.isPresent()) {
					continue;
				}
				File folder = new File(parentDirectory.get());
				// mkdirs returns false when the folder already exists, so isDirectory separates an
				// existing folder from a real failure.
				if (!folder.mkdirs() && !folder.isDirectory()) {
					continue;
				}
				File target = new File(path.toString());
				FileInputStream stream = null;
				FileOutputStream outputStream = null;
				try {
					stream = new FileInputStream(file);
					// Opened with append false, so an existing file of the same name is
					// overwritten.
					outputStream = new FileOutputStream(target, false);
					byte[] buffer = new byte[4096];
					int byteCount = 0;
					// read returns -1 at end of stream, which ends the loop.
					while ((byteCount = stream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, byteCount);
					}
				} catch (Exception ex) {
					// A copy failure reports state 4 and moves to the next file; the finally block
					// still runs, so that file also reports state 8.
					callback.reportProgress(getTaskDescription(), 4, isLocalisationRequired());
					logger.error(new StringBuilder().append(STRINGS[54])
							.append(file.getName()) .toString());
					continue;
				} finally {
					if (outputStream != null) {
						// An IOException from close leaves this loop and reaches the outer catch,
						// which reports state 4 and skips any remaining files.
						outputStream.close();
					}
					if (stream != null) {
						stream.close();
					}
					callback.reportProgress(getTaskDescription(), 8, isLocalisationRequired());
					logger.debug(new StringBuilder().append(STRINGS[49])
							.append(file.getName())
							.append(STRINGS[55])
							.toString());
				}
			}
			// With nothing to copy, state 8 is still reported once so the caller sees the end of
			// progress.
			if (fileMap.isEmpty()) {
				callback.reportProgress(getTaskDescription(), 8, isLocalisationRequired());
				logger.debug(STRINGS[53]);
			}
		} catch (Exception e) {
			callback.reportProgress(getTaskDescription(), 4, isLocalisationRequired());
			logger.error(STRINGS[48], e);
		}
		// Reached after the copy loop and after the outer catch alike, so finish is called unless
		// the early failure return above has already called it.
		callback.finish(this);
		return null;
	}

	private Optional<String> parentDirectory(final Path path) {
		// Returns an empty Optional when the path has no parent component.
		return Optional.ofNullable(path.getParent()).map(current -> current.toString());
	}

	private String buildTargetPath(String savePath) {
		String s1 = savePath.replaceFirst("", "");
		// Result is the save path, a fixed table entry, the reference id and the sanitized task
		// id.
		return new StringBuilder().append(s1)
				.append(STRINGS[44])
				.append(CoreAssetFactory.REFERENCE_ID)
				.append(getSanitizedTaskId()).toString();
	}
	
	/**
	 * Removes every space, so "Task 1" gives "Task1"; an empty id is returned unchanged.
	 */
	private String getSanitizedTaskId() {
		String taskIdPart;
		if (taskId.isEmpty()) {
			taskIdPart = taskId;
		} else {
			taskIdPart = taskId.replace(" ", "");
		}
		return taskIdPart;
	}

	/**
	 * Stops the running scenario, removes this object from the snapshot observers, then tells the
	 * callback the save was aborted.
	 */
	public void cancel(SnapshotCallback callback) {
		stop();
		unregister();
		callback.abort(this);
	}

	public int getSavingPriority() {
		return 2;
	}

	public void stopProcess(int operation) {
		
	}

	public Boolean runScenario(boolean runForSave) {
		// In snapshot mode the stored files are read instead and true is returned whether or not
		// any were found.
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(STRINGS[18]);
			loadStoredFiles();
			return true;
		}

		try {
			// Every return and exception after this point passes through the finally block, which
			// deletes the scenario.
			scenarioId = connection.createScenario();

			ScenarioRequestMessage scenarioRequestMsg = new ScenarioRequestMessage(
					scenarioId, targetType, taskName);
			connection.sendToBTS(scenarioRequestMsg);

			// Waits up to 60000 ms, 60 seconds, for the first reply.
			BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

			// Cleared after the first reply, so a later copy in performSave sees only files from
			// this run.
			fileMap.clear();
			boolean busyNotified = false;
			if (cancelled) {
				return false;
			}
			if (message instanceof ResultMessage) {
				ResultMessage resultMsg = (ResultMessage) message;
				// A busy reply starts the listener and waits another 60 seconds for the real
				// answer; any other result message sets status 5 and fails.
				if (resultMsg.isBusy()) {
					listener.start();
					busyNotified = true;
					message = connection.receiveFromBTS(scenarioId, 60000L);
				} else {
					listener.setStatus(5);
					logger.error(STRINGS[17]
							+ resultMsg.getMessage());
					return false;
				}
			}

			// An error reply sets status 6; on a save run the pending files from before are also
			// dropped.
			if (message instanceof ErrorMessage) {
				logger.error(STRINGS[15]);
				listener.setStatus(6);
				if (runForSave) {
					pendingFileMap.clear();
				}
				return false;
			}

			if (message instanceof FileListMessage) {
				FileListMessage fileListMsg = (FileListMessage) message;
				List<FileTransferInfo> fileTransferInfos = fileListMsg
						.getEntries();
				// The listener is started here unless the busy path already started it.
				if (fileTransferInfos.size() > 0) {
					if (!busyNotified) {
						listener.start();
					}
					List<BtsErrorHandler> list = new ArrayList<BtsErrorHandler>();
					logger.debug(new StringBuilder()
							.append(STRINGS[14])
							.append(fileTransferInfos.size()).append(STRINGS[8])
							.toString());
					for (FileTransferInfo info : fileTransferInfos) {
						// Each entry gets a new transfer from the connection's factory, downloaded
						// with the listener passed to the constructor.
						FileTransfer fileTransfer = connection.getFileTransferFactory().create();
						fileTransfer.setInfo(info);
						logger.debug(new StringBuilder().append(STRINGS[13])
								.append(info.getPath()).toString());

						try {
							File file = fileTransfer.download(this.fileTransfer);
							if ((file != null) && (info.getPath() != null)) {
								File f = new File(info.getPath());
								// Key is the local temp file and value is only the base name of
								// the remote path.
								fileMap.put(file, f.getName());
								
								// Protect the downloaded file from temporary file cleanup
								TempFileProtectService protectService = PoseidonRuntime.getInstance().getService(TempFileProtectService.class);
								// The protection service is optional; when the runtime has none
								// the file is left unprotected.
								if(protectService != null) {
									protectService.protect(file);
								}
								
								if (runForSave) {
									// Cleared before each put, so after the loop pendingFileMap
									// holds only the most recent download.
									pendingFileMap.clear();
									pendingFileMap.put(file, f.getName());
								}
							} else {
								// A missing file or remote path sets status 1 and fails without
								// acknowledging that entry.
								listener.setStatus(1);
								return false;
							}
							
							FileAckMessage ackMsg = new FileAckMessage(
									scenarioId, (new String[] {
											info.getPath()
											}));
							// Each file is acknowledged by its remote path before cancellation is
							// checked and before it is parsed.
							connection.sendToBTS(ackMsg);
							if (cancelled) {
								listener.setStatus(2);
								return false;
							}
							
							File decompFile = XmlUtils.decompress(file);

							if (decompFile != null) {
								List<BtsErrorHandler> entries = parseEntries(XmlUtils.parseXml(decompFile
									.getAbsolutePath()));
								list.addAll(entries);
								logger.debug(new StringBuilder()
										.append(STRINGS[10])
										.append(info.getPath())
										.toString());
							} else {
								// When decompression yields nothing the run fails; status 5 is set
								// only on save runs.
								if (runForSave) {
									listener.setStatus(5);
								}
								return false;
							}
						} catch (FileTransferException e) {
							logger.error(new StringBuilder()
									.append(STRINGS[16])
									.append(info.getPath())
									.append(STRINGS[9]).toString(), e);
							// A transfer failure still acknowledges the path, then sets status 3
							// and stops; later entries are not downloaded.
							FileAckMessage ackMsg = new FileAckMessage(
									scenarioId, (new String[] {
											info.getPath()
									}));
							connection.sendToBTS(ackMsg);
							listener.setStatus(3);
							return false;
						}
					}

					// Entries from all files are delivered together, once, after the last file is
					// parsed.
					listener.deliverResults((BtsErrorHandler[]) list
							.toArray(new BtsErrorHandler[0]));
					logger.debug(new StringBuilder()
							.append(STRINGS[12])
							.append(list.size()).append(STRINGS[11])
							.toString());
					return true;
				} else {
					// An empty file list is acknowledged with an empty path array, then status 1
					// is set and the run fails.
					FileAckMessage ackMsg = new FileAckMessage(scenarioId,
							(new String[0]));
					connection.sendToBTS(ackMsg);
				}
				listener.setStatus(1);
				return false;
			} else {
				// A null reply sets status 2; a reply of any other type sets status 0.
				if (message == null) {
					listener.setStatus(2);
					return false;
				} else {
					logger.error(STRINGS[7]);
					listener.setStatus(0);
					return false;
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// Deletes the scenario on every exit once an id above -1 has been assigned.
			if (scenarioId > -1) {
				connection.deleteScenario(scenarioId);
			}
		}
	}

	public void unregister() {
		// Removes this object from the snapshot observers held by the factory; cancel calls this
		// after stopping.
		CoreAssetFactory.removeSnapshotObserver(this);
	}

	public void register() {
		CoreAssetFactory.addSnapshotObserver(this);
	}

	public BtsMessage.MessageTarget getTargetType() {
		return targetType;
	}

	public void setTargetType(BtsMessage.MessageTarget targetType) {
		this.targetType = targetType;
	}
	
	/**
	 * Returns the field itself, so changes made through it affect what performSave copies.
	 */
	public Map<File, String> getFileMap() {
		return fileMap;
	}

	public static int instanceCount;
	
	private static final String ScenarioListener;
	private static final String SECOND_DECODED_TEXT;
	private static final String THIRD_DECODED_TEXT;
	private static final String FOURTH_DECODED_TEXT;
	private static final String FIFTH_DECODED_TEXT;
	private static final String SIXTH_DECODED_TEXT;
	private static final String SEVENTH_DECODED_TEXT;
	private static final String EIGHTH_DECODED_TEXT;
	private static final String NINTH_DECODED_TEXT;
	private static final String TENTH_DECODED_TEXT;
	private static final String ELEVENTH_DECODED_TEXT;
	private static final String ParsedEntry;
	private static final String THIRTEENTH_DECODED_TEXT;
	private static final String FOURTEENTH_DECODED_TEXT;
	private static final String FIFTEENTH_DECODED_TEXT;
	private static final String SIXTEENTH_DECODED_TEXT;
	private static final String SEVENTEENTH_DECODED_TEXT;
	private static final String EIGHTEENTH_DECODED_TEXT;
	private static final String NINETEENTH_DECODED_TEXT;
	private static final String TWENTIETH_DECODED_TEXT;
	private static final String TWENTY_FIRST_DECODED_TEXT;

	/**
	 * Table of 59 entries filled in the static block and indexed by position everywhere for log
	 * messages, element names, matched values and the date pattern.
	 */
	private static final String[] STRINGS;

	/**
	 * XOR-decodes an encoded string table entry.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 127;
					break;
				default:
					mask = 75;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	static {
		ScenarioListener = decode("");
		SECOND_DECODED_TEXT = decode("");
		THIRD_DECODED_TEXT = decode("");
		FOURTH_DECODED_TEXT = decode("");
		FIFTH_DECODED_TEXT = decode("");
		SIXTH_DECODED_TEXT = decode("");
		SEVENTH_DECODED_TEXT = decode("");
		EIGHTH_DECODED_TEXT = decode("");
		NINTH_DECODED_TEXT = decode("");
		TENTH_DECODED_TEXT = decode("");
		ELEVENTH_DECODED_TEXT = decode("");
		ParsedEntry = decode("");
		THIRTEENTH_DECODED_TEXT = decode("");
		FOURTEENTH_DECODED_TEXT = decode("");
		FIFTEENTH_DECODED_TEXT = decode("");
		SIXTEENTH_DECODED_TEXT = decode("");
		SEVENTEENTH_DECODED_TEXT = decode("");
		EIGHTEENTH_DECODED_TEXT = decode("");
		NINETEENTH_DECODED_TEXT = decode("");
		TWENTIETH_DECODED_TEXT = decode("");
		TWENTY_FIRST_DECODED_TEXT = decode("");
		// Sized 59 so the highest index used, 58 for the date pattern, is in range.
		STRINGS = new String[59];
		for (int index = 0; index < STRINGS.length; index++) {
			STRINGS[index] = decode("");
		}
		// Built after the table is filled because the pattern is read from it; the time zone
		// applies to every timestamp parseEntries reads.
		dateFormat = new SimpleDateFormat(STRINGS[58]);
		dateFormat.setTimeZone(TimeZone.getTimeZone(decode("")));
	}
}
