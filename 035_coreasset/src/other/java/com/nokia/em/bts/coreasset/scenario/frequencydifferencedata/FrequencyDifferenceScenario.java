/*
 * Runs a scenario over a BTS connection that downloads frequency evaluation result files, unpacks
 * and parses each one as XML into difference records, and hands all the records to a
 * ScenarioCallback. In snapshot mode it reads previously saved result files from a local directory
 * instead. As a snapshot listener, save copies the files tracked in savedFiles (local file mapped
 * to its remote file name) into a snapshot folder on a background thread, reporting each file's
 * status to a SnapshotProgress. start may run only once per instance, and requestStop sets a flag
 * that runScenario checks after each download. The log texts and XML tag names are held in a
 * static array that is filled when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetListMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.FileTypeChecker;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.level.SnapshotArgs;
import com.nokia.em.poseidon.util.StringUtil;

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
 * Frequency Difference Scenario produces frequencyDifferenceData parsing the frequency evaluation results
 */
public class FrequencyDifferenceScenario implements Scenario, SnapshotListener {
   /**
    * Callback passed to every FileTransfer.transfer call in runScenario.
    */
   private FileTransferCallback fileTransfer;
   private BtsConnection connection;
   private ScenarioCallback listener;
   /**
    * Stays -1 until runScenario obtains an id from the connection. The finally block deletes the
    * scenario only when the id is above -1, and requestStop interrupts whatever value is held at
    * that moment.
    */
   private int scenarioId = -1;
   /**
    * Checked and set together under lock in start. Nothing in this class clears it, so a second
    * start call on the same instance throws.
    */
   boolean started = false;
   /**
    * Set by requestStop and cleared by start and by non-AVAILABLE_DATA saves. runScenario reads it
    * only after a file has been downloaded and acknowledged.
    */
   private boolean cancelled = false;
   /**
    * Downloaded local file mapped to the file name of its remote path. runScenario clears and
    * refills it, and copyFilesTo writes each entry under that name.
    */
   private Map<File, String> savedFiles = new HashMap<File, String>();
   private static final String textA;
   private static final String textB;
   /**
    * Passed as the total to SnapshotProgress.reportProgress, with 7 as the current value.
    */
   private static final int PROGRESS_TOTAL = 10000;
   private MessageTarget target = MessageTarget.BTS;
   private Logger logger = Logger.getLogger(getClass());
   /**
    * Filled only when runScenario runs in saving mode. copyFilesTo copies it into savedFiles when
    * a save asks for the data that is already available.
    */
   private Map<File, String> pendingFiles = new HashMap<File, String>();
   /**
    * Guards only the check-and-set of started in start.
    */
   private Object lock = new Object();
   private static final String textH;
   private static final String textI;
   private static final String textJ;
   private static final String textK;
   private static final String textL;
   private static final String textM;
   private static final String textN;
   private static final String textO;
   private static final String textP;
   private static final String textQ;
   private static final String textR;
   private static final String textS;
   private static final String textT;
   private static final String textU;
   private static final String textV;
   private static final String textW;
   private static final String textX;
   private static final String textY;
   /**
    * When true, each constructor increments CoreAssetFactory.callCount.
    */
   public static boolean enabled;
   /**
    * Holds 68 constants, indices 0 to 67, that are decoded in the static block. They serve as XML
    * tag names, values to compare against, log and status texts, and the date pattern.
    */
   private static final String[] strings;

   /**
    * Shared by all instances. Its pattern and time zone are set once in the static block, and
    * parseResults uses it to read the last-checked date.
    */
   private static final SimpleDateFormat dateFormat;

   /**
    * Constructs a new Frequency Difference Scenario
    *
    * @param connection BTS connection
    * @param callback {@link FileTransferCallback} used for the file transfers
    * @param listener   {@link ScenarioCallback} to get progress information
    */
   public FrequencyDifferenceScenario(BtsConnection connection, FileTransferCallback callback, ScenarioCallback listener) {
      if (enabled)
         CoreAssetFactory.callCount++;

      this.listener = listener;
      this.connection = connection;
      this.fileTransfer = callback;
   }

   /**
    * Constructs a new Frequency Difference Scenario
    *
    * @param connection BTS connection
    * @param callback {@link FileTransferCallback} used for the file transfers
    * @param listener   {@link ScenarioCallback} to get progress information
    * @param target message target
    */
   public FrequencyDifferenceScenario(BtsConnection connection, FileTransferCallback callback, ScenarioCallback listener, MessageTarget target) {
      if (enabled)
         CoreAssetFactory.callCount++;

      this.listener = listener;
      this.connection = connection;
      this.fileTransfer = callback;
      // Overrides the default BTS target that the three-argument constructor keeps. The target
      // goes into the CreateScenarioMessage.
      this.target = target;
   }

   /**
    * Loads the results saved with a snapshot
    */
   private void loadSavedResults() throws FileTransferException {
      // Builds the directory path by plain string concatenation of the base URL's file part,
      // DEFAULT_KEY and a constant. No separator is added beyond what those values contain.
      File dir = new File(CoreAssetFactory.getBaseUrl().getFile() + CoreAssetFactory.DEFAULT_KEY + strings[24]);
      File fileArray[] = dir.listFiles();
      List<DifferenceEntry> resultList = new ArrayList<DifferenceEntry>();
      // File.listFiles returns null when the path is missing or is not a directory. That case is
      // reported to the listener as failure code 1.
      if (fileArray != null) {
         logger.debug(strings[25] + fileArray.length + strings[27]);
         for (File file : fileArray) {
            // Each file gets its own try, so a file that fails to unpack or parse is logged and
            // skipped while the others still contribute records.
            try {
               file = FileTypeChecker.unpack(file);
               resultList.addAll(parseResults(FileTypeChecker.parseXml(file.getAbsolutePath())));
               logger.debug(strings[28] + file.getName());
            } catch (Exception e) {
               logger.error(strings[23], e);
            }
         }
         logger.debug(strings[26]);
         // Reports the collected records even when the array is empty, for example when the
         // directory exists but holds no files.
         listener.resultsReceived(resultList.toArray(new DifferenceEntry[0]));
      } else {
         logger.debug(strings[22]);
         listener.scenarioFailed(1);
      }
   }

   /**
    * Parse the frequency difference xml message
    *
    * @param document  xml message
    * @return list of DifferenceEntry structures
    */
   protected List<DifferenceEntry> parseResults(Element document) {
      // A null document, as parseXml may supply, yields an empty list rather than an exception.
      if (document == null) {
         logger.error(strings[32]);
         return new ArrayList<DifferenceEntry>();
      }
      List<DifferenceEntry> list = new ArrayList<DifferenceEntry>();
      NodeList waveSoftwareList = document.getElementsByTagName(strings[52]);
      // One record is built for each element carrying the tag at strings[52]. Its child elements
      // are matched by name without regard to case.
      for (int i = 0; i < waveSoftwareList.getLength(); i++) {
         try {
            NodeList waveSoftwareDetails = waveSoftwareList.item(i).getChildNodes();
            Float distance = null;
            int oldEarfcn = -1;
            int newEarfcn = -1;
            Float towardRatio = null;
            // Defaults: the int fields use -1 and the Float fields use null when their element is
            // absent. lastChecked falls back to the time of parsing when the date is missing or
            // does not parse.
            Date lastChecked = new Date();
            int restorationDelay = -1;
            Float averageUeCount = null;
            int preference = -1;
            Map<String, Integer> neighbours = new LinkedHashMap<String, Integer>();
            for (int j = 0; j < waveSoftwareDetails.getLength(); j++) {
               Node item = waveSoftwareDetails.item(j);
               // Nodes without children, such as empty elements or text nodes, carry no value and
               // are skipped. This guards the getFirstChild call below.
               if (!item.hasChildNodes())
                  continue;
               String name = item.getNodeName();
               String value = item.getFirstChild().getNodeValue();

               // A distance that does not parse is silently left null. Example: oldEarfcn reads -1
               // when its element is absent and -2 when its text is not an integer.
               if (name.equalsIgnoreCase(strings[46]))
                  try {
                     distance = Float.parseFloat(value);
                  } catch (Exception ignored) {
                  }
               else if (name.equalsIgnoreCase(strings[35]))
                  try {
                     oldEarfcn = Integer.parseInt(value);
                  } catch (Exception ignored) {
                     logger.error(strings[34]);
                     oldEarfcn = -2; // not a value, but an indicator of an error
                  }
               else if (name.equalsIgnoreCase(strings[53]))
                  try {
                     // A newEarfcn that does not parse is logged and stays -1, so it cannot be
                     // told apart from a missing element.
                     newEarfcn = Integer.parseInt(value);
                  } catch (Exception ignored) {
                     logger.error(strings[41]);
                  }
               else if (name.equalsIgnoreCase(strings[45]))
                  try {
                     lastChecked = dateFormat.parse(value);
                  } catch (Exception ignored) {
                     logger.error(strings[51], ignored);
                  }
               else if (name.equalsIgnoreCase(strings[31]))
                  try {
                     towardRatio = Float.parseFloat(value);
                  } catch (Exception ignored) {
                     logger.error(strings[42]);
                  }
               else if (name.equalsIgnoreCase(strings[43])) {
                  // Maps three text values to preferences 3, 2 and 1. Any other value leaves -1.
                  if (strings[50].equalsIgnoreCase(value))
                     preference = 3;
                  else if (strings[47].equalsIgnoreCase(value))
                     preference = 2;
                  else if (strings[29].equalsIgnoreCase(value))
                     preference = 1;
               } else if (name.equalsIgnoreCase(strings[49])) {
                  // Two different texts both map to a restoration delay of 5, and two others map
                  // to 4 and 7; anything else stays -1. In the next branch, averageUeCount becomes
                  // Float.NaN when StringUtil.isNumeric rejects its text.
                  if (strings[33].equalsIgnoreCase(value) || strings[44].equalsIgnoreCase(value))
                     restorationDelay = 5;
                  else if (strings[36].equalsIgnoreCase(value))
                     restorationDelay = 4;
                  else if (strings[37].equalsIgnoreCase(value))
                     restorationDelay = 7;
               } else if (name.equalsIgnoreCase(strings[38]))
                  averageUeCount = (StringUtil.isNumeric(value)) ? Float.parseFloat(value) : Float.NaN;
               else if (name.equalsIgnoreCase(strings[48])) {
                  // Each child of the neighbour-list element that has children and carries the
                  // attribute at strings[30] adds an entry. The entry is keyed by that attribute
                  // and holds the integer parsed from the child's first text node.
                  NodeList neighboringCells = item.getChildNodes();
                  for (int cellIndex = 0; cellIndex < neighboringCells.getLength(); cellIndex++) {
                     Node cell = neighboringCells.item(cellIndex);
                     if (!cell.hasChildNodes())
                        continue;
                     Node attribute = cell.getAttributes().getNamedItem(strings[30]);
                     if (attribute != null)
                        try {
                           String key = attribute.getNodeValue();
                           Integer earfcn = Integer.valueOf(cell.getFirstChild().getNodeValue());
                           if (key.startsWith(""))
                              key = "" + key.substring(1);
                           else if (key.startsWith(""))
                              key = "" + key.substring(1);

                           // The LinkedHashMap keeps neighbours in document order. A repeated key
                           // keeps its first position but takes the later EARFCN.
                           neighbours.put(key, earfcn);
                        } catch (Exception e) {
                           logger.error(strings[39], e);
                        }
                  }
               }
            }
            // The argument order differs from the order of the local declarations: towardRatio
            // follows lastChecked, and preference comes before restorationDelay.
            DifferenceRecord record = new DifferenceRecord(distance, oldEarfcn, newEarfcn, lastChecked, towardRatio, preference, restorationDelay, averageUeCount, neighbours);
            list.add(record);
         } catch (Exception e) {
            // An unexpected failure drops only the current record. Later elements are still
            // parsed.
            logger.error(strings[40], e);
         }
      }

      return list;
   }

   /**
    * The synchronized check-and-set lets only one caller pass, and it resets cancelled for this
    * run. The work itself runs outside the lock on a StartTask that is given this instance.
    */
   @Override
   public void start() {
      synchronized (lock) {
         if (started)
            throw new IllegalStateException(strings[0]);
         started = true;
         cancelled = false;
      }

      new StartTask(this).start();
   }

   @Override
   public boolean requestStop() {
      // Always returns true. A cancellation only takes effect in runScenario after the download in
      // progress completes.
      cancelled = true;
      connection.interruptScenario(scenarioId);
      return true;
   }

   /**
    * Returns a single task name whatever the level.
    */
   public Collection getSavingTasks(SnapshotArgs level) {
      List<String> list = new ArrayList<String>();
      list.add(strings[54]);
      return list;
   }

   public boolean isLocalisationRequired() {
      return true;
   }

   public void save(final String url, final SnapshotArgs level, final SnapshotProgress sp) {
      // Runs copyFilesTo on a ScenarioThread so the snapshot caller is not blocked. Completion is
      // signalled through the SnapshotProgress, not through a return value.
      new ScenarioThread() {
         protected Object execute() {
            return copyFilesTo(url, level, sp);
         }
      }.start();
   }

   /**
    * <p>Copy the last results of the scenario to the folder</p>
    */
   protected Object copyFilesTo(String url, SnapshotArgs level, SnapshotProgress sp) {
      try {
         // For AVAILABLE_DATA, nothing is fetched: the files kept by a saving-mode run are copied
         // as they are. Any other level runs the scenario again, without saving mode, to fetch
         // fresh files.
         if (SnapshotArgs.AVAILABLE_DATA == level) {
            savedFiles.clear();
            savedFiles.putAll(pendingFiles);
         } else {
            cancelled = false;
            // A failed run reports status code 4, calls taskFinished and returns early, so no
            // folder is created.
            if (!runScenario(false)) {
               sp.reportStatus(strings[4], 4, isLocalisationRequired());
               logger.error(strings[2]);
               sp.taskFinished(FrequencyDifferenceScenario.this);
               return null;
            }
         }

         sp.reportProgress(strings[5], 7, PROGRESS_TOTAL, isLocalisationRequired());

         File modelUrl = new File(url + CoreAssetFactory.DEFAULT_KEY + strings[8]);
         // File.mkdir also returns false when the folder already exists, so the warning does not
         // stop the copy.
         if (!modelUrl.mkdir())
            logger.warn(strings[21]);
         for (File file : savedFiles.keySet()) {
            // Each copy is named after the file name of the remote path, and the false append flag
            // makes it replace any earlier file of that name.
            File destinationFile = new File(url + CoreAssetFactory.DEFAULT_KEY + strings[9]
                     + CoreAssetFactory.DEFAULT_KEY + savedFiles.get(file));
            FileInputStream input = null;
            FileOutputStream output = null;
            boolean copied = false;
            try {
               try {
                  input = new FileInputStream(file);
                  output = new FileOutputStream(destinationFile, false);

                  byte buffer[] = new byte[4096];
                  int len;
                  // Copies in 4096-byte chunks until read returns -1 at the end of the file.
                  while ((len = input.read(buffer)) > 0) {
                     output.write(buffer, 0, len);
                  }
                  copied = true;
               } catch (Exception e) {
                  sp.reportStatus(strings[16], 4, isLocalisationRequired());
                  logger.error(strings[19] + file.getName());
               }
            } catch (Throwable t) {
               // Catches what the inner Exception handler lets through. It closes the streams,
               // reports a status and rethrows; an exception is then reported by the method's
               // outer handler, while an Error leaves the method.
               if (output != null)
                  output.close();
               if (input != null)
                  input.close();
               sp.reportStatus(strings[20], 8, isLocalisationRequired());
               logger.debug(strings[6] + file.getName() + strings[11]);
               throw t;
            }
            // the streams are closed and reported on both the copied and the failed path
            if (output != null)
               output.close();
            if (input != null)
               input.close();
            // A failed file does not stop the loop. The remaining files are still copied and each
            // one gets its own status.
            if (copied) {
               sp.reportStatus(strings[10], 8, isLocalisationRequired());
               logger.debug(strings[17] + file.getName() + strings[13]);
            } else {
               sp.reportStatus(strings[1], 8, isLocalisationRequired());
               logger.debug(strings[7] + file.getName() + strings[14]);
            }
         }

         // Reports a separate status when there was nothing to copy, for example after an
         // AVAILABLE_DATA save that came before any saving-mode run.
         if (savedFiles.isEmpty()) {
            sp.reportStatus(strings[3], 8, isLocalisationRequired());
            logger.debug(strings[18]);
         }
      } catch (Exception e) {
         // Code 4 accompanies failure statuses, while per-file and empty-result statuses use 8.
         sp.reportStatus(strings[12], 4, isLocalisationRequired());
         logger.error(strings[15], e);
      }

      // Reached on every path that does not return or rethrow earlier, so the progress object
      // learns that this listener is done.
      sp.taskFinished(this);
      return null;
   }

   /**
    * Only tells the progress object that this task was cancelled. It does not change cancelled or
    * stop a copy in progress.
    */
   public void cancel(SnapshotProgress progress) {
      progress.taskCancelled(this);
   }

   public int getSavingPriority() {
      return 2;
   }

   public void stopProcess(int reason) {

   }

   /**
    * <p>Method to run the snapshot scenario</p>
    * @param savingMode whether the downloaded files are also kept for saving the available data
    * @return true if the frequency evaluation result is downloaded successfully
    */
   public Boolean runScenario(boolean savingMode) throws FileTransferException {
      // In snapshot mode, no message is sent to the BTS. The method returns true after
      // loadSavedResults has reported its outcome through the listener.
      if (CoreAssetFactory.isSnapshotMode()) {
         logger.debug(strings[64]);
         loadSavedResults();
         return true;
      }

      try {
         // Creates the scenario id first because the create message, every reply, every
         // acknowledgement and the final delete all refer to it.
         scenarioId = connection.createScenario();
         CreateScenarioMessage create = new CreateScenarioMessage(scenarioId, target);
         connection.sendToBTS(create);

         // Receives the reply for this scenario id, passing 60000L as the limit. The same limit
         // applies to the second receive after a successful response.
         BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
         boolean inited = false;

         // Cleared before any download, so a failed run leaves only the files fetched during that
         // run.
         savedFiles.clear();
         // The assignment records whether the response succeeded, and the trailing true enters the
         // branch for any ResponseMessage. A success then reads the next message, while a failure
         // reports code 5 and returns.
         if (message instanceof ResponseMessage &&
                  ((inited = ((ResponseMessage) message).isSuccess()) || true)) {
            if (inited) {
               listener.scenarioStarted();
               message = connection.receiveFromBTS(scenarioId, 60000L);
            } else {
               listener.scenarioFailed(5);
               logger.error(strings[65] + ((ResponseMessage) message).getReason());
               return false;
            }
         }
         // An error reply reports code 6. In saving mode it also discards the files kept for a
         // later AVAILABLE_DATA save.
         if (message instanceof ErrorMessage) {
            logger.error(strings[59]);
            listener.scenarioFailed(6);
            if (savingMode)
               pendingFiles.clear();
            return false;
         }

         if (message instanceof CoreAssetListMessage) {
            List<FileTransferRequest> fileList = ((CoreAssetListMessage) message).getEntries();
            if (fileList.size() > 0) {
               // When the list arrives without a preceding successful response, scenarioStarted is
               // called here, so the listener hears it exactly once either way.
               if (!inited)
                  listener.scenarioStarted();

               List<DifferenceEntry> resultList = new ArrayList<DifferenceEntry>();
               logger.debug(strings[57] + fileList.size() + strings[56]);
               // Files are handled one at a time. Each is downloaded, recorded, acknowledged to
               // the BTS, then unpacked and parsed, and any failure ends the run with false.
               for (FileTransferRequest file : fileList) {
                  FileTransfer fileTransferImpl = connection.getFileTransferFactory().createFileTransfer();
                  fileTransferImpl.setRequest(file);
                  logger.debug(strings[55] + file.getPath());
                  try {
                     File result = fileTransferImpl.transfer(fileTransfer);
                     // A missing local file or remote path ends the run with code 1, and the
                     // remaining files are not fetched.
                     if (result == null || file.getPath() == null) {
                        listener.scenarioFailed(1);
                        return false;
                     }
                     // Keyed by the local file, so a second remote path that shares a file name
                     // keeps its own entry.
                     savedFiles.put(result, new File(file.getPath()).getName());
                     if (savingMode) {
                        pendingFiles.clear();
                        pendingFiles.put(result, new File(file.getPath()).getName());
                     }

                     // Acknowledges each remote path once it is downloaded. The catch below sends
                     // the same acknowledgement when a transfer fails.
                     FileListMessage fileMessage = new FileListMessage(scenarioId, new String[] { file.getPath() });
                     connection.sendToBTS(fileMessage);

                     // The cancel flag is checked only here, after the download and its
                     // acknowledgement, and is reported with code 2.
                     if (cancelled) {
                        listener.scenarioFailed(2);
                        return false;
                     } else {
                        File unpackedFile = FileTypeChecker.unpack(result);
                        // When unpacking yields no file, failure code 5 is reported only in saving
                        // mode. The method returns false in both cases.
                        if (unpackedFile == null) {
                           if (savingMode)
                              listener.scenarioFailed(5);
                           return false;
                        }
                        resultList.addAll(parseResults(FileTypeChecker.parseXml(unpackedFile.getAbsolutePath())));
                        logger.debug(strings[62] + file.getPath());
                     }
                  } catch (FileTransferException ex) {
                     // A transfer failure is logged, acknowledged with the same path and reported
                     // with code 3, instead of being rethrown.
                     logger.error(strings[61] + file.getPath() + strings[60], ex);
                     FileListMessage fileMessage = new FileListMessage(scenarioId, new String[] { file.getPath() });
                     connection.sendToBTS(fileMessage);
                     listener.scenarioFailed(3);
                     return false;
                  }
               }

               // Records from all files go out in one array, and only after every file has been
               // parsed.
               listener.resultsReceived(resultList.toArray(new DifferenceEntry[0]));
               logger.debug(strings[58] + resultList.size() + strings[66]);

               return true;

            } else {
               // An empty list is still answered with an empty FileListMessage before code 1 is
               // reported.
               FileListMessage emptyMessage = new FileListMessage(scenarioId, new String[0]);
               connection.sendToBTS(emptyMessage);
               listener.scenarioFailed(1);
               return false;
            }

         } else if (message == null) {
            // Reports code 2, the same code used for cancellation.
            listener.scenarioFailed(2);
            return false;
         } else {
            // Any other message type reports code 0.
            logger.error(strings[63]);
            listener.scenarioFailed(0);
            return false;
         }

      } catch (FileTransferException exception) {
         throw exception;
      } finally {
         try {
            // Runs on every exit, including the early returns, so a created scenario is always
            // deleted on the connection.
            if (scenarioId > -1) {
               connection.deleteScenario(scenarioId);
            }
         } catch (FileTransferException e) {
            throw e;
         }
      }

   }

   public void register() {
      CoreAssetFactory.removeSnapshotListener(this);
   }

   public void unregister() {
      CoreAssetFactory.addSnapshotListener(this);
   }

   public MessageTarget getTarget() {
      return target;
   }

   /**
    * Takes effect on the next runScenario call, when the create message is built.
    */
   public void setTarget(MessageTarget target) {
      this.target = target;
   }

   /**
    * Returns the field itself, so a caller sees later changes and its own edits reach copyFilesTo.
    */
   public Map<File, String> getSavedFiles() {
      return savedFiles;
   }

   /**
    * Restores an encoded text constant by XOR-ing each character with a repeating five value key.
    */
   private static String decode(String text) {
      // XOR is its own inverse, so applying the same key sequence again restores the input.
      char[] data = text.toCharArray();
      for (int index = 0; index < data.length; index++) {
         int key;
         // The key repeats every five characters. Example: index 7 gives 7 % 5 = 2 and so key 39,
         // and index 10 wraps back to key 43.
         switch (index % 5) {
            case 0:
               key = 43;
               break;
            case 1:
               key = 35;
               break;
            case 2:
               key = 39;
               break;
            case 3:
               key = 124;
               break;
            default:
               key = 12;
               break;
         }
         data[index] = (char) (data[index] ^ key);
      }
      // intern makes equal decoded results share one String instance.
      return new String(data).intern();
   }

   static {
      // Each constant is decoded once, when the class loads, before any constructor runs.
      textO = decode("");
      textX = decode("");
      textI = decode("");
      textV = decode("");
      textU = decode("");
      textK = decode("");
      textJ = decode("");
      textA = decode("");
      textT = decode("");
      textM = decode("");
      textN = decode("");
      textW = decode("");
      textH = decode("");
      textY = decode("");
      textR = decode("");
      textP = decode("");
      textL = decode("");
      textQ = decode("");
      textS = decode("");
      textB = decode("");

      // The 68 entries are filled by position, so indices used elsewhere depend on this exact
      // order.
      strings = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
      };

      // The pattern comes from the last array entry, and the time zone set here applies to every
      // parsed last-checked date.
      dateFormat = new SimpleDateFormat(strings[67]);
      dateFormat.setTimeZone(TimeZone.getTimeZone(decode("")));
   }

}
