/*
 * Runs a data-collection scenario over a BTS connection and turns the data files it downloads into
 * DataEntry results for a ResultListener. execute creates a scenario id, sends a
 * DataRequestMessage, waits for replies, downloads and acknowledges each listed file, then unpacks
 * and parses its XML; when CoreAssetFactory reports an active snapshot, it reads files saved
 * earlier from disk instead. Downloaded files are kept in filesToSave and selectedFiles, which a
 * background save copies into a snapshot directory. start guards re-entry through lock and
 * running, and stop sets cancelled, which execute checks between files.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.DataRequestMessage;
import com.nokia.em.bts.coreasset.message.EntryListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.services.snapshot.save.SaveOptions;
import com.nokia.em.poseidon.util.StringUtil;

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

public class FrequencyDifferenceScenario implements Scenario, SnapshotCallback {
   /**
    * Filled once in the static block by running decode on each stored entry. Callers use the
    * entries by index as log text, XML element and attribute names, matched values and, at index
    * 67, the date pattern.
    */
   private static final String[] STRINGS;
   /**
    * Maps each downloaded file to the last component of its BTS-side path. execute clears it after
    * the first reply, copySnapshotFiles reads it, and getFileNames returns this same map, so
    * callers see later changes.
    */
   private Map<File, String> filesToSave = new HashMap();
   private MessageTarget target;
   private Logger log;
   /**
    * Changed only when execute runs with updateSelection true, and cleared before each put, so it
    * holds at most one file: the last one downloaded in that run. copySnapshotFiles copies from it
    * for AVAILABLE_DATA saves.
    */
   private Map<File, String> selectedFiles;
   /**
    * Guards only the check-and-set of running in start.
    */
   private Object lock;
   private FileTransferListener fileTransfer;
   private BtsConnection connection;
   private ResultListener resultListener;
   /**
    * -1 means no scenario has been created yet. execute deletes the scenario in its finally block
    * only when the id is above -1, and stop interrupts whatever id the last execute stored.
    */
   private int scenarioId;
   /**
    * start throws IllegalStateException while this is true. Unlike the other fields, it is
    * package-visible rather than private.
    */
   boolean running;
   /**
    * Set by stop, and cleared by start and by the non-AVAILABLE_DATA path of copySnapshotFiles.
    * execute checks it only after acknowledging each downloaded file.
    */
   private boolean cancelled;
   /**
    * One static instance is shared by every scenario and used to parse timestamp elements. Its
    * pattern and time zone are set in the static block.
    */
   private static final SimpleDateFormat dateFormat;
   // When non-zero, every new instance increments CoreAssetFactory.invocationCount.
   public static int countInstances;

   static {
      String[] encoded = {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         decoded[index] = decode(encoded[index]);
      }
      STRINGS = decoded;
      // This has to run after STRINGS is assigned, because the pattern is read from it.
      dateFormat = new SimpleDateFormat(STRINGS[67]);
      dateFormat.setTimeZone(TimeZone.getTimeZone(decode("")));
   }

   // Reverses the character-wise XOR applied to the stored string constants.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         // The key cycles with the character's position modulo 5. For example, index 7 gives 7 % 5
         // = 2 and key 34, and index 9 gives 4, which falls to the default key of 28. XOR with the
         // same key is its own inverse, so applying decode twice gives back the input.
         switch (index % 5) {
            case 0:
               key = 37;
               break;
            case 1:
               key = 28;
               break;
            case 2:
               key = 34;
               break;
            case 3:
               key = 4;
               break;
            default:
               key = 28;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      // Interning makes equal decoded constants share one String instance.
      return new String(chars).intern();
   }

   /**
    * The target defaults to MessageTarget.BTS, and scenarioId starts at -1 until execute creates a
    * scenario.
    */
   public FrequencyDifferenceScenario(BtsConnection connection, FileTransferListener fileTransfer, ResultListener resultListener) {
      this.target = MessageTarget.BTS;
      this.selectedFiles = new HashMap();
      this.lock = new Object();
      this.scenarioId = -1;
      this.running = false;
      this.cancelled = false;
      this.log = Logger.getLogger(this.getClass());
      this.resultListener = resultListener;
      this.connection = connection;
      this.fileTransfer = fileTransfer;
      if (countInstances != 0) {
         ++CoreAssetFactory.invocationCount;
      }

   }

   /**
    * Delegates to the other constructor first, so the counter step there also runs, and then
    * replaces the default target.
    */
   public FrequencyDifferenceScenario(BtsConnection connection, FileTransferListener fileTransfer, ResultListener resultListener, MessageTarget target) {
      this(connection, fileTransfer, resultListener);
      this.target = target;
   }

   /**
    * Used in place of a live request while a snapshot is active. It reads every file in the
    * saved-data directory, unpacks and parses each one, and hands all the entries to onResults in
    * one call, even when there are none. A file that fails to unpack or parse is logged and
    * skipped. If listFiles returns null, because the path is not a directory or cannot be read,
    * the listener gets onFailure(1) instead.
    */
   private void loadSavedFiles() {
      File[] files = (new File(CoreAssetFactory.getServerUrl().getFile() + CoreAssetFactory.DEFAULT_LABEL + STRINGS[63])).listFiles();
      List<BaseScenario> entries = new ArrayList();
      if (files != null) {
         this.log.debug((new StringBuilder(STRINGS[61])).append(files.length).append(STRINGS[62]).toString());
         for (File file : files) {
            try {
               File unpacked = XmlTool.unpack(file);
               entries.addAll(this.parseDataElements(XmlTool.parseRootElement(unpacked.getAbsolutePath())));
               this.log.debug((new StringBuilder(STRINGS[66])).append(unpacked.getName()).toString());
            } catch (Exception e) {
               this.log.error(STRINGS[60], e);
            }
         }

         this.log.debug(STRINGS[65]);
         // A zero-length array argument makes toArray allocate an array of exactly the list's
         // size.
         this.resultListener.onResults((BaseScenario[]) entries.toArray(new BaseScenario[0]));
         return;
      }

      this.log.debug(STRINGS[64]);
      this.resultListener.onFailure(1);
   }

   /**
    * Turns every descendant element named STRINGS[47] into one DataEntry. Fields start at defaults
    * (-1 for ints, null for Floats, the current time for the timestamp, an empty map for
    * neighbours) and are overwritten by child elements whose names match case-insensitively.
    * Unknown children are ignored. An exception while building one entry is logged and drops only
    * that entry. A null root gives an empty list.
    */
   protected List<BaseScenario> parseDataElements(Element element) {
      if (element == null) {
         this.log.error(STRINGS[40]);
         return new ArrayList();
      }

      List<BaseScenario> entries = new ArrayList();
      NodeList dataNodes = element.getElementsByTagName(STRINGS[47]);
      for (int index = 0; index < dataNodes.getLength(); index++) {
         try {
            NodeList children = dataNodes.item(index).getChildNodes();
            Float start = null;
            int duration = -1;
            int cumulativeDuration = -1;
            Float measureInterval = null;
            int mobilityState = -1;
            Date timestamp = new Date();
            int bandwidthPreference = -1;
            Float practicalPathloss = null;
            Map<String, Integer> goodNeighbours = new LinkedHashMap();

            for (int childIndex = 0; childIndex < children.getLength(); childIndex++) {
               Node child = children.item(childIndex);
               // Skipping nodes with no children, such as whitespace text or empty elements,
               // ensures getFirstChild below is non-null.
               if (!child.hasChildNodes()) {
                  continue;
               }

               String name = child.getNodeName();
               // Only the first child's value is used; if that child is an element rather than
               // text, getNodeValue returns null.
               String value = child.getFirstChild().getNodeValue();
               if (name.equalsIgnoreCase(STRINGS[43])) {
                  try {
                     start = Float.parseFloat(value);
                  } catch (Exception e) {
                     // an unparsable value leaves the start unset
                  }
               } else if (name.equalsIgnoreCase(STRINGS[56])) {
                  try {
                     duration = Integer.parseInt(value);
                  } catch (Exception e) {
                     this.log.error(STRINGS[59]);
                     // -2 marks a value that was present but unparsable, as distinct from -1 for a
                     // missing one. A bad cumulative duration, by contrast, stays at -1.
                     duration = -2;
                  }
               } else if (name.equalsIgnoreCase(STRINGS[55])) {
                  try {
                     cumulativeDuration = Integer.parseInt(value);
                  } catch (Exception e) {
                     this.log.error(STRINGS[51]);
                  }
               } else if (name.equalsIgnoreCase(STRINGS[53])) {
                  try {
                     // If parsing fails, the timestamp keeps the creation time of this entry's
                     // Date.
                     timestamp = dateFormat.parse(value);
                  } catch (Exception e) {
                     this.log.error(STRINGS[42], e);
                  }
               } else if (name.equalsIgnoreCase(STRINGS[41])) {
                  try {
                     measureInterval = Float.parseFloat(value);
                  } catch (Exception e) {
                     this.log.error(STRINGS[50]);
                  }
               } else if (name.equalsIgnoreCase(STRINGS[57])) {
                  // Three recognised values map to 3, 2 and 1. Anything else leaves the state at
                  // -1.
                  if (STRINGS[46].equalsIgnoreCase(value)) {
                     mobilityState = 3;
                  } else if (STRINGS[45].equalsIgnoreCase(value)) {
                     mobilityState = 2;
                  } else if (STRINGS[49].equalsIgnoreCase(value)) {
                     mobilityState = 1;
                  }
               } else if (name.equalsIgnoreCase(STRINGS[54])) {
                  // Two different values both map to 5. Unmatched values leave the preference at
                  // -1.
                  if (STRINGS[52].equalsIgnoreCase(value) || STRINGS[38].equalsIgnoreCase(value)) {
                     bandwidthPreference = 5;
                  } else if (STRINGS[48].equalsIgnoreCase(value)) {
                     bandwidthPreference = 4;
                  } else if (STRINGS[39].equalsIgnoreCase(value)) {
                     bandwidthPreference = 7;
                  }
               } else if (name.equalsIgnoreCase(STRINGS[58])) {
                  // A non-numeric value gives NaN, which callers can tell apart from null (element
                  // absent).
                  if (StringUtil.isNumeric(value)) {
                     practicalPathloss = Float.parseFloat(value);
                  } else {
                     practicalPathloss = Float.NaN;
                  }
               } else if (name.equalsIgnoreCase(STRINGS[35])) {
                  // Each neighbour child that has content and the STRINGS[36] attribute becomes a
                  // key-to-count pair. A repeated key overwrites the count but keeps its first
                  // position in the LinkedHashMap. A count that is not an integer is logged and
                  // only that neighbour is skipped.
                  NodeList neighbourNodes = child.getChildNodes();
                  for (int neighbourIndex = 0; neighbourIndex < neighbourNodes.getLength(); neighbourIndex++) {
                     Node neighbour = neighbourNodes.item(neighbourIndex);
                     if (!neighbour.hasChildNodes()) {
                        continue;
                     }

                     Node keyAttribute = neighbour.getAttributes().getNamedItem(STRINGS[36]);
                     if (keyAttribute == null) {
                        continue;
                     }

                     try {
                        String key = keyAttribute.getNodeValue();
                        Integer count = Integer.valueOf(neighbour.getFirstChild().getNodeValue());
                        // normalises the first character of the key
                        if (key.startsWith("")) {
                           key = new StringBuilder("").append(key.substring(1)).toString();
                        } else if (key.startsWith("")) {
                           key = new StringBuilder("").append(key.substring(1)).toString();
                        }

                        goodNeighbours.put(key, count);
                     } catch (Exception e) {
                        this.log.error(STRINGS[44], e);
                     }
                  }
               }
            }

            // An entry is added even when no child matched, carrying only the defaults.
            entries.add(new DataEntry(start, duration, cumulativeDuration, timestamp, measureInterval, mobilityState, bandwidthPreference, practicalPathloss, goodNeighbours));
         } catch (Exception e) {
            this.log.error(STRINGS[37], e);
         }
      }

      return entries;
   }

   @Override
   public void start() {
      // Doing the test and the set under one lock stops two concurrent calls from both passing.
      // The task itself is started after the lock is released.
      synchronized(this.lock) {
         if (this.running) {
            throw new IllegalStateException(STRINGS[13]);
         }

         this.running = true;
         this.cancelled = false;
      }

      (new FrequencyDifferenceScenarioTask(this)).start();
   }

   @Override
   public boolean stop() {
      // Returns true whatever happens. The interrupt uses the stored scenarioId, which is -1 if
      // execute has never run.
      this.cancelled = true;
      this.connection.interruptScenario(this.scenarioId);
      return true;
   }

   public Collection getSavingTasks(SaveOptions level) {
      List tasks = new ArrayList();
      // A single task token is returned whatever the level.
      tasks.add(STRINGS[0]);
      return tasks;
   }

   public boolean isLocalisationRequired() {
      return true;
   }

   /**
    * Returns at once. The copy runs on a BackgroundTask, and copySnapshotFiles reports completion
    * through sp.taskFinished.
    */
   public void save(String url, SaveOptions level, SnapshotProgress sp) {
      (new BackgroundTask() {
         protected Object doWork() {
            return FrequencyDifferenceScenario.this.copySnapshotFiles(url, level, sp);
         }
      }).start();
   }

   /**
    * For AVAILABLE_DATA it copies the current selection. For any other level it first reruns
    * execute(false) to fetch fresh data into filesToSave, and reports failure and finishes if that
    * returns false. Each file is copied on its own, so one failed copy is reported and the loop
    * moves on to the next.
    */
   protected Object copySnapshotFiles(String url, SaveOptions level, SnapshotProgress sp) {
      try {
         if (SaveOptions.AVAILABLE_DATA == level) {
            this.filesToSave.clear();
            this.filesToSave.putAll(this.selectedFiles);
         } else {
            this.cancelled = false;
            if (!this.execute(false)) {
               sp.report(STRINGS[33], 4, this.isLocalisationRequired());
               this.log.error(STRINGS[28]);
               sp.taskFinished(this);
               return null;
            }
         }

         sp.reportProgress(STRINGS[27], 7, 10000, this.isLocalisationRequired());
         File directory = new File(url + CoreAssetFactory.DEFAULT_LABEL + STRINGS[26]);
         // mkdir returns false if the directory already exists or cannot be created; either way
         // this only warns, and any resulting failure shows up per file.
         if (!directory.mkdir()) {
            this.log.warn(STRINGS[15]);
         }

         Iterator iterator = this.filesToSave.keySet().iterator();
         while (iterator.hasNext()) {
            File source = (File) iterator.next();
            // The destination keeps the BTS-side file name stored in the map. Opening it with
            // append false replaces any existing file.
            File destination = new File(url + CoreAssetFactory.DEFAULT_LABEL + STRINGS[22] + CoreAssetFactory.DEFAULT_LABEL + this.filesToSave.get(source));
            FileInputStream input = null;
            FileOutputStream output = null;
            boolean copied = false;

            try {
               try {
                  input = new FileInputStream(source);
                  output = new FileOutputStream(destination, false);
                  byte[] buffer = new byte[4096];
                  int read;
                  // Copies in 4096-byte chunks until read returns -1 at end of stream.
                  while ((read = input.read(buffer)) > 0) {
                     output.write(buffer, 0, read);
                  }

                  copied = true;
               } catch (Exception e) {
                  sp.report(STRINGS[20], 4, this.isLocalisationRequired());
                  this.log.error((new StringBuilder(STRINGS[24])).append(source.getName()).toString());
               }
            } catch (Throwable t) {
               if (output != null) {
                  output.close();
               }

               if (input != null) {
                  input.close();
               }

               sp.report(STRINGS[18], 8, this.isLocalisationRequired());
               this.log.debug((new StringBuilder(STRINGS[30])).append(source.getName()).append(STRINGS[34]).toString());
               throw t;
            }

            // On success both streams are closed before the per-file success report.
            if (copied) {
               output.close();
               input.close();
               sp.report(STRINGS[17], 8, this.isLocalisationRequired());
               this.log.debug((new StringBuilder(STRINGS[21])).append(source.getName()).append(STRINGS[19]).toString());
            } else {
               if (output != null) {
                  output.close();
               }

               if (input != null) {
                  input.close();
               }

               sp.report(STRINGS[23], 8, this.isLocalisationRequired());
               this.log.debug((new StringBuilder(STRINGS[14])).append(source.getName()).append(STRINGS[32]).toString());
            }
         }

         // When there was nothing to copy, this is reported separately, after the loop has done no
         // work.
         if (this.filesToSave.isEmpty()) {
            sp.report(STRINGS[29], 8, this.isLocalisationRequired());
            this.log.debug(STRINGS[16]);
         }
      } catch (Exception e) {
         sp.report(STRINGS[31], 4, this.isLocalisationRequired());
         this.log.error(STRINGS[25], e);
      }

      // Reached after a normal finish and after any caught Exception, so the progress tracker is
      // told the task ended.
      sp.taskFinished(this);
      return null;
   }

   public void cancel(SnapshotProgress sp) {
      // Only notifies the tracker; it does not stop a copy that is already running on the
      // background task.
      sp.taskCancelled(this);
   }

   public int getSavingPriority() {
      return 2;
   }

   public void stopProcess(int processId) {
   }

   /**
    * Returns true only when results were delivered, or when a snapshot is active. In the live
    * path, the first reply may be an accepted ErrorMessage, which triggers onStarted and a second
    * wait. Each wait is up to 60000 ms. The final reply decides the outcome: ErrorMessage2, an
    * EntryListMessage, null on timeout, or any other message, each with its own failure code. The
    * finally block deletes the created scenario on every exit from the try.
    */
   public Boolean execute(boolean updateSelection) {
      if (CoreAssetFactory.isSnapshotActive()) {
         this.log.debug(STRINGS[1]);
         this.loadSavedFiles();
         return true;
      }

      try {
         this.scenarioId = this.connection.createScenario();
         DataRequestMessage request = new DataRequestMessage(this.scenarioId, this.target);
         this.connection.sendToBTS(request);
         BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);
         // Cleared after the first reply arrives, so files from an earlier run are dropped even
         // when this run then fails.
         this.filesToSave.clear();
         boolean started = false;
         if (response instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) response;
            if (error.isAccepted()) {
               this.resultListener.onStarted();
               started = true;
               response = this.connection.receiveFromBTS(this.scenarioId, 60000L);
            } else {
               this.resultListener.onFailure(5);
               this.log.error((new StringBuilder(STRINGS[11])).append(error.getReason()).toString());
               return false;
            }
         }

         // Also applies to the second reply that follows an accepted ErrorMessage.
         if (response instanceof ErrorMessage2) {
            this.log.error(STRINGS[8]);
            this.resultListener.onFailure(6);
            if (updateSelection) {
               this.selectedFiles.clear();
            }

            return false;
         }

         if (response instanceof EntryListMessage) {
            List entries = ((EntryListMessage) response).getEntries();
            if (entries.size() > 0) {
               // onStarted is called at most once per run, because an accepted ErrorMessage has
               // already sent it.
               if (!started) {
                  this.resultListener.onStarted();
               }

               List<BaseScenario> results = new ArrayList();
               this.log.debug((new StringBuilder(STRINGS[7])).append(entries.size()).append(STRINGS[6]).toString());
               Iterator iterator = entries.iterator();
               while (iterator.hasNext()) {
                  FileTransferRequest transferRequest = (FileTransferRequest) iterator.next();
                  FileTransfer transfer = this.connection.getFileTransferFactory().createTransfer();
                  transfer.setRequest(transferRequest);
                  this.log.debug((new StringBuilder(STRINGS[4])).append(transferRequest.getPath()).toString());

                  try {
                     File file = transfer.transfer(this.fileTransfer);
                     if (file == null || transferRequest.getPath() == null) {
                        this.resultListener.onFailure(1);
                        return false;
                     }

                     // The value is the last path component; for example, a request path
                     // "a/b/data.xml" stores "data.xml".
                     this.filesToSave.put(file, (new File(transferRequest.getPath())).getName());
                     if (updateSelection) {
                        this.selectedFiles.clear();
                        this.selectedFiles.put(file, (new File(transferRequest.getPath())).getName());
                     }

                     // The acknowledgement is sent before the cancel check, so a file that was
                     // downloaded is acknowledged even when the run then stops.
                     FileListMessage acknowledgement = new FileListMessage(this.scenarioId, new String[]{transferRequest.getPath()});
                     this.connection.sendToBTS(acknowledgement);
                     if (this.cancelled) {
                        this.resultListener.onFailure(2);
                        return false;
                     }

                     File unpacked = XmlTool.unpack(file);
                     // onFailure(5) is reported only when updateSelection is true; otherwise the
                     // method returns false silently.
                     if (unpacked == null) {
                        if (updateSelection) {
                           this.resultListener.onFailure(5);
                        }

                        return false;
                     }

                     results.addAll(this.parseDataElements(XmlTool.parseRootElement(unpacked.getAbsolutePath())));
                     this.log.debug((new StringBuilder(STRINGS[10])).append(transferRequest.getPath()).toString());
                  } catch (FileTransferException e) {
                     // A failed transfer is still acknowledged with its path, the same as a
                     // successful one, before the run aborts.
                     this.log.error((new StringBuilder(STRINGS[2])).append(transferRequest.getPath()).append(STRINGS[9]).toString(), e);
                     FileListMessage acknowledgement = new FileListMessage(this.scenarioId, new String[]{transferRequest.getPath()});
                     this.connection.sendToBTS(acknowledgement);
                     this.resultListener.onFailure(3);
                     return false;
                  }
               }

               // Results go out only after every file has succeeded. An early return on any file
               // discards the entries parsed so far, although filesToSave keeps the files already
               // downloaded.
               this.resultListener.onResults((BaseScenario[]) results.toArray(new BaseScenario[0]));
               this.log.debug((new StringBuilder(STRINGS[3])).append(results.size()).append(STRINGS[5]).toString());
               return true;
            }

            // An empty entry list is acknowledged with an empty path array before failing with
            // code 1.
            FileListMessage acknowledgement = new FileListMessage(this.scenarioId, new String[0]);
            this.connection.sendToBTS(acknowledgement);
            this.resultListener.onFailure(1);
            return false;
         }

         if (response == null) {
            this.resultListener.onFailure(2);
            return false;
         }

         this.log.error(STRINGS[12]);
         this.resultListener.onFailure(0);
         return false;
      } finally {
         if (this.scenarioId > -1) {
            this.connection.deleteScenario(this.scenarioId);
         }

      }
   }

   public void register() {
      // Passes this scenario to CoreAssetFactory.createAlarmHandlers.
      CoreAssetFactory.createAlarmHandlers(this);
   }

   public void unregister() {
      CoreAssetFactory.createAlarmHandler(this);
   }

   public MessageTarget getTarget() {
      return this.target;
   }

   public void setTarget(MessageTarget target) {
      this.target = target;
   }

   public Map<File, String> getFileNames() {
      // Returns the live map itself, so a later execute or save changes what callers hold.
      return this.filesToSave;
   }
}
