/*
 * Fetches frequency difference data from a BTS, or from snapshot files in snapshot mode, and hands
 * the parsed records to a ScenarioListener. start launches a ScenarioWorker that calls
 * fetchFrequencyData(true). That method sends a setup message, waits for replies, downloads and
 * acknowledges each listed file, records it in filesToSave (and in availableData when
 * autoloading), then unpacks it and parses its XML with parseFrequencyData. As a SnapshotSavable,
 * save runs saveFiles on a separate task, which reuses availableData or reruns the fetch before
 * copying the recorded files into the snapshot directory. running, cancelled and scenarioId are
 * shared across threads, and only start's check-and-set of running is guarded by lock.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileEntryListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioSetupMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.ArchiveTypes;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.poseidon.util.StringUtils;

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

/*
 Scenario that requests frequency difference data from the BTS, downloads the
 resulting files, parses them for the listener and can save them to a snapshot.
 */
public class FrequencyDifferenceDataScenario implements Scenario, SnapshotSavable
{

  /**
   * Set by interrupt and read only after each file download in fetchFrequencyData. start and
   * saveFiles reset it, so an earlier interrupt does not abort a new run.
   */
  private boolean cancelled;
  private BtsConnection connection;
  /**
   * This is the listener passed to every FileTransfer.download call, not a transfer itself.
   */
  private FileTransferListener fileTransfer;
  /**
   * Holds -1 until createScenario has run. The finally block in fetchFrequencyData deletes the
   * scenario only when the id is above -1.
   */
  private int scenarioId;
  private ScenarioListener listener;
  /**
   * Package-private so ScenarioWorker.onFinish can clear it once the fetch ends.
   */
  boolean running;
  /**
   * Maps each downloaded local file to the file name taken from its BTS path. saveFiles uses that
   * name for the copied file, and each live fetch clears the map first.
   */
  private Map<File, String> filesToSave;
  private BtsMessage.MessageOrigin mode;
  /**
   * Filled only by autoload fetches and copied into filesToSave for AVAILABLE_DATA snapshots.
   * Because it is cleared before each put, it holds at most one entry.
   */
  private Map<File, String> availableData;
  private Logger logger;
  /**
   * Shared by every instance. The static initializer builds it from table entry 65, and
   * parseFrequencyData uses it to read timestamp elements.
   */
  private static final SimpleDateFormat timestampFormat;
  /**
   * Guards only the check-and-set of running in start.
   */
  private Object lock;
  /**
   * Decoded text used as log messages, XML tag and attribute names, enum values and progress
   * status keys, all looked up by index.
   */
  private static final String[] STRINGS;

  /**
   * STRINGS must be filled before timestampFormat is built, because the date pattern is read from
   * entry 65.
   */
  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", ""
    };
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
      STRINGS[i] = decode(encoded[i]);
    timestampFormat = new SimpleDateFormat(STRINGS[65]);
    timestampFormat.setTimeZone(TimeZone.getTimeZone(decode("")));
  }

  // Reverses the XOR obfuscation applied to the string table entries.
  private static String decode(String encoded)
  {
    // XORs each character with a mask picked by its position modulo 5, cycling 84, 123, 15, 123,
    // 89. For example, the character at position 7 uses 7 % 5 = 2, so mask 15. XOR undoes itself,
    // so the same routine reverses its own output.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 5)
      {
        case 0:
          mask = 84;
          break;
        case 1:
          mask = 123;
          break;
        case 2:
          mask = 15;
          break;
        case 3:
          mask = 123;
          break;
        default:
          mask = 89;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // intern returns the canonical instance, so equal decoded strings share one object.
    return new String(chars).intern();
  }

  /**
   * Defaults are BTS origin, no scenario (-1), not running and empty file maps.
   */
  public FrequencyDifferenceDataScenario(BtsConnection connection, FileTransferListener fileTransfer, ScenarioListener listener)
  {
    this.scenarioId = -1;
    this.running = false;
    this.cancelled = false;
    this.filesToSave = new HashMap();
    this.mode = BtsMessage.MessageOrigin.BTS;
    this.availableData = new HashMap();
    this.lock = new Object();

    this.logger = Logger.getLogger(getClass());
    this.listener = listener;
    this.connection = connection;
    this.fileTransfer = fileTransfer;
  }

  /**
   * Same as the three-argument form, except the message origin sent in the setup message is
   * overridden.
   */
  public FrequencyDifferenceDataScenario(BtsConnection connection, FileTransferListener fileTransfer, ScenarioListener listener, BtsMessage.MessageOrigin mode)
  {
    this(connection, fileTransfer, listener);
    this.mode = mode;
  }

  /**
   * Parses every file in the snapshot's data subdirectory and reports all records in a single
   * resultsReceived call. A file that fails to unpack or parse is logged and skipped. An empty
   * directory still yields resultsReceived with an empty array. If listFiles returns null
   * (missing, unreadable or not a directory), scenarioFailed(1) is reported instead.
   */
  private void loadSavedData()
  {
    File saveDirectory = new File(CoreAsset.getSnapshotUrl().getFile() + CoreAsset.fileSeparator + STRINGS[37]);

    File[] files = saveDirectory.listFiles();
    List allFdd = new ArrayList();
    if (files != null)
    {
      this.logger.debug(STRINGS[39] + files.length + STRINGS[35]);
      for (File file : files)
        try
        {
          // The unpacked file replaces the loop variable, so the unpacked path is what gets
          // parsed.
          file = ArchiveTypes.unpack(file);
          allFdd.addAll(parseFrequencyData(ArchiveTypes.parseXml(file.getAbsolutePath())));
          this.logger.debug(STRINGS[38] + file.getName());
        }
        catch (Exception e)
        {
          this.logger.error(STRINGS[33], e);
        }
      this.logger.debug(STRINGS[34]);
      this.listener.resultsReceived((FrequencyDifferenceData[])allFdd.toArray(new FrequencyDifferenceData[0]));
    }
    else
    {
      this.logger.debug(STRINGS[36]);
      this.listener.scenarioFailed(1);
    }
  }

  /**
   * Builds one FrequencyDifferenceRecord per element matching the tag in entry 44. Child elements
   * are matched to fields by case-insensitive name. Unset fields default to null floats, -1
   * integers and the current time. A null element returns an empty list. A record whose parsing
   * throws is logged and dropped, and the others are kept.
   */
  protected List<FrequencyDifferenceData> parseFrequencyData(Element data)
  {
    if (data == null)
    {
      this.logger.error(STRINGS[52]);
      return new ArrayList();
    }
    List fdd = new ArrayList();
    NodeList rawResult = data.getElementsByTagName(STRINGS[44]);
    for (int i = 0; i < rawResult.getLength(); i++)
      try
      {
        NodeList item = rawResult.item(i).getChildNodes();

        Float maxSp = null;
        int bandFrequency = -1;
        int channelNumber = -1;
        Float avgSp = null;
        int numSweeps = -1;
        int maxSweeps = -1;
        Date timestamp = new Date();
        Float minSp = null;
        Map mapOfSamples = new LinkedHashMap();
        for (int j = 0; j < item.getLength(); j++)
        {
          Node node = item.item(j);
          // Text and whitespace nodes between elements have no children, so they are skipped here.
          if (node.hasChildNodes())
          {
            String key = node.getNodeName();
            String value = node.getFirstChild().getNodeValue();

            if (key.equalsIgnoreCase(STRINGS[42]))
              try
              {
                maxSp = Float.parseFloat(value);
              }
              catch (Exception e)
              {
                // a non-numeric value leaves maxSp unset
              }
            else if (key.equalsIgnoreCase(STRINGS[57]))
            {
              try
              {
                bandFrequency = Integer.parseInt(value);
              }
              catch (Exception e)
              {
                this.logger.error(STRINGS[46]);
                // An unparsable band frequency becomes -2, which keeps it apart from -1 (element
                // absent). The other integer fields stay -1 when parsing fails.
                bandFrequency = -2;
              }

            }
            else if (key.equalsIgnoreCase(STRINGS[43]))
            {
              try
              {
                channelNumber = Integer.parseInt(value);
              }
              catch (Exception e)
              {
                this.logger.error(STRINGS[60]);
              }
            }
            else if (key.equalsIgnoreCase(STRINGS[51]))
            {
              try
              {
                timestamp = timestampFormat.parse(value);
              }
              catch (Exception e)
              {
                this.logger.error(STRINGS[47], e);
              }
            }
            else if (key.equalsIgnoreCase(STRINGS[55]))
            {
              try
              {
                avgSp = Float.parseFloat(value);
              }
              catch (Exception e)
              {
                this.logger.error(STRINGS[64]);
              }
            }
            else if (key.equalsIgnoreCase(STRINGS[45]))
            {
              // Maps recognised text values to the numbers 3, 2 or 1. Any other text leaves
              // numSweeps at -1.
              if (STRINGS[56].equalsIgnoreCase(value))
                numSweeps = 3;
              else if (STRINGS[41].equalsIgnoreCase(value))
                numSweeps = 2;
              else if (STRINGS[53].equalsIgnoreCase(value))
                numSweeps = 1;
            }
            else if (key.equalsIgnoreCase(STRINGS[50]))
            {
              // Two different text values both map to 5. Unrecognised text leaves maxSweeps at -1.
              if (STRINGS[59].equalsIgnoreCase(value) || STRINGS[61].equalsIgnoreCase(value))
                maxSweeps = 5;
              else if (STRINGS[48].equalsIgnoreCase(value))
                maxSweeps = 4;
              else if (STRINGS[63].equalsIgnoreCase(value))
                maxSweeps = 7;
            }
            else if (key.equalsIgnoreCase(STRINGS[40]))
            {
              // When StringUtils.isNumeric rejects the text, minSp becomes NaN rather than staying
              // null as maxSp and avgSp would.
              if (StringUtils.isNumeric(value))
                minSp = Float.parseFloat(value);
              else
                minSp = Float.NaN;
            }
            else if (key.equalsIgnoreCase(STRINGS[58]))
            {
              // Each sample element that has the named attribute and integer content is stored
              // under that attribute's value. LinkedHashMap keeps document order, and a repeated
              // name replaces the value but keeps its first position. A bad sample is logged and
              // the rest continue.
              NodeList samples = node.getChildNodes();
              for (int k = 0; k < samples.getLength(); k++)
              {
                Node samplesNode = samples.item(k);
                if (samplesNode.hasChildNodes())
                {
                  Integer sampleValue = null;
                  String sampleName = null;
                  Node attributes = samplesNode.getAttributes().getNamedItem(STRINGS[54]);
                  if (attributes != null)
                    try
                    {
                      sampleName = attributes.getNodeValue();
                      sampleValue = Integer.valueOf(samplesNode.getFirstChild().getNodeValue());

                      if (sampleName.startsWith(""))
                        sampleName = "" + sampleName.substring(1);
                      else if (sampleName.startsWith(""))
                        sampleName = "" + sampleName.substring(1);
                      mapOfSamples.put(sampleName, sampleValue);
                    }
                    catch (Exception e)
                    {

                      this.logger.error(STRINGS[49], e);
                    }

                }

              }

            }

          }

        }

        FrequencyDifferenceRecord frequencyDifference = new FrequencyDifferenceRecord(
          maxSp,
          bandFrequency,
          channelNumber,
          timestamp,
          avgSp,
          numSweeps,
          maxSweeps,
          minSp,
          mapOfSamples
        );
        fdd.add(frequencyDifference);
      }
      catch (Exception e)
      {
        this.logger.error(STRINGS[62], e);
      }
    return fdd;
  }

  @Override
  public void start()
  {
    // The check and the set happen under one lock, so when two callers race, only one worker
    // starts and the other gets IllegalStateException. ScenarioWorker.onFinish clears running
    // again.
    synchronized (this.lock)
    {
      if (this.running)
        throw new IllegalStateException(STRINGS[18]);

      this.running = true;
      this.cancelled = false;
    }

    new ScenarioWorker(this).start();
  }

  @Override
  public boolean interrupt()
  {
    // The flag is only noticed after the current file download finishes. If no scenario was
    // created yet, -1 is passed to the connection. The method returns true in every case.
    this.cancelled = true;
    this.connection.interruptScenario(this.scenarioId);
    return true;
  }

  /**
   * Reports a single saving task labelled by table entry 32, whatever the context.
   */
  public Collection getSavingTasks(SnapshotContext type)
  {
    List list = new ArrayList();
    list.add(STRINGS[32]);
    return list;
  }

  public boolean isLocalisationRequired()
  {
    return true;
  }

  /**
   * Returns at once. saveFiles runs on an AsyncTask and reports through sp.
   */
  public void save(String url, SnapshotContext level, SnapshotProgress sp)
  {
    new AsyncTask()
    {

      protected Object runTask()
      {
        return FrequencyDifferenceDataScenario.this.saveFiles(url, level, sp);
      }
    }
    .start();
  }

  /**
   * For AVAILABLE_DATA, copies availableData into filesToSave. Otherwise it reruns the fetch with
   * autoload off, which refills filesToSave but leaves availableData alone. It then creates the
   * data subdirectory and copies each recorded file. Each return path calls taskCompleted once.
   */
  protected Object saveFiles(String path, SnapshotContext type, SnapshotProgress progress)
  {
    try
    {
      if (SnapshotContext.AVAILABLE_DATA == type)
      {
        this.filesToSave.clear();
        this.filesToSave.putAll(this.availableData);
      }
      else
      {
        this.cancelled = false;
        // A failed fetch ends the task with an error status and copies nothing.
        if (!(fetchFrequencyData(false).booleanValue()))
        {
          progress.addStatus(STRINGS[11], 4, isLocalisationRequired());
          this.logger.error(STRINGS[9]);
          progress.taskCompleted(this);
          return null;
        }
      }
      progress.addProgressStatus(STRINGS[12], 7, 10000, isLocalisationRequired());

      File saveDirectory = new File(path + CoreAsset.fileSeparator + STRINGS[0]);
      // mkdir returns false if the directory already exists or cannot be created. In that case
      // nothing is copied and an error status is added.
      if (saveDirectory.mkdir())
      {
        Iterator iter = this.filesToSave.keySet().iterator();
        while (iter.hasNext())
        {
          Object next = iter.next();
          File sourceFile = (File)next;
          // The destination file name is the BTS-derived name stored as the map value.
          File destination = new File(path + CoreAsset.fileSeparator + STRINGS[5] + CoreAsset.fileSeparator + this.filesToSave.get(sourceFile));

          FileInputStream inStream = null;

          FileOutputStream outStream = null;
          try
          {
            inStream = new FileInputStream(sourceFile);
            outStream = new FileOutputStream(destination, false);

            // Copies in 4096-byte chunks until read returns -1 at end of file.
            byte[] buf = new byte[4096];
            while (true)
            {
              int len = inStream.read(buf);
              if (len <= 0)
                break;
              outStream.write(buf, 0, len);
            }
            // Close failures get their own error status, separate from failures while opening or
            // copying.
            try
            {
              outStream.close();
              inStream.close();
              progress.addStatus(STRINGS[3], 3, isLocalisationRequired());
              this.logger.debug(STRINGS[15] + sourceFile.getName() + STRINGS[10]);
            }
            catch (Exception e)
            {
              progress.addStatus(STRINGS[7], 4, isLocalisationRequired());
              this.logger.error(STRINGS[16] + sourceFile.getName());
            }
          }
          catch (Exception e)
          {
            progress.addStatus(STRINGS[17], 4, isLocalisationRequired());
            this.logger.error(STRINGS[13] + sourceFile.getName());
          }
        }

        // With nothing to copy, an informational status is still reported.
        if (this.filesToSave.isEmpty())
        {
          progress.addStatus(STRINGS[8], 3, isLocalisationRequired());
          this.logger.debug(STRINGS[14]);
        }

      }
      else
      {
        progress.addStatus(STRINGS[2], 4, isLocalisationRequired());
        this.logger.error(STRINGS[1]);
      }
    }
    catch (Exception e)
    {
      progress.addStatus(STRINGS[4], 4, isLocalisationRequired());
      this.logger.error(STRINGS[6], e);
    }

    progress.taskCompleted(this);
    return null;
  }

  /**
   * Only reports cancellation to progress. The AsyncTask started by save keeps running.
   */
  public void cancel(SnapshotProgress progress)
  {
    progress.taskCancelled(this);
  }

  public int getSavingPriority()
  {
    return 2;
  }

  public void stopProcess(int id)
  {
  }

  /**
   * In snapshot mode, saved data is loaded and true is returned even if loading reported a
   * failure. Otherwise a scenario is created and a setup message sent, with up to 60000 ms allowed
   * for each reply. Outcomes: isFailure gives 117; an unsuccessful ScenarioResultMessage gives 5;
   * RejectMessage gives 6; an empty file list gives 1; no message gives 2; any other message type
   * gives 0. A file list with entries is downloaded and parsed.
   */
  public Boolean fetchFrequencyData(boolean autoload) {
    if (CoreAsset.isSnapshotMode()) {
      this.logger.debug(STRINGS[31]);
      loadSavedData();
      return Boolean.valueOf(true);
    }
    try
    {
      this.scenarioId = this.connection.createScenario();

      ScenarioSetupMessage scenarioSetupMessage = new ScenarioSetupMessage(this.scenarioId, this.mode);

      this.connection.sendToBTS(scenarioSetupMessage);

      BtsMessage result = this.connection.receiveFromBTS(this.scenarioId, 60000L);
      this.filesToSave.clear();
      // Becomes 1 once a successful ScenarioResultMessage has already produced scenarioStarted, so
      // the file-list branch does not send it twice.
      int numOfFiles = 0;

      // Checked before the message type, so a failure reply of any type ends the run.
      if ((result != null) &&
        (result.isFailure()))
      {
        this.listener.scenarioFailed(117);
        this.logger.error(STRINGS[26]);
        return Boolean.valueOf(false);
      }

      if ((Object) result instanceof ScenarioResultMessage)
      {
        ScenarioResultMessage message = (ScenarioResultMessage) (Object) result;

        // A successful result is followed by a second wait, this time for the file list.
        if (message.isSuccess()) {
          this.listener.scenarioStarted();
          numOfFiles++;
          result = this.connection.receiveFromBTS(this.scenarioId, 60000L);
        }
        else
        {
          this.listener.scenarioFailed(5);
          this.logger.error(STRINGS[25] + message.getStatusText());
          return Boolean.valueOf(false);
        }
      }
      if (((Object) result instanceof RejectMessage))
      {
        this.logger.error(STRINGS[24]);
        this.listener.scenarioFailed(6);

        // Clearing on reject keeps a later AVAILABLE_DATA save from copying files from an older
        // run.
        if (autoload) {
          this.availableData.clear();
        }
        return Boolean.valueOf(false);
      }if ((result instanceof FileEntryListMessage))
      {
        FileEntryListMessage fileEntryList = (FileEntryListMessage)result;
        if (fileEntryList.getEntries().size() > 0)
        {
          if (numOfFiles == 0) {
            this.listener.scenarioStarted();
          }
          List fdd = new ArrayList();

          this.logger.debug(STRINGS[22] + fileEntryList.getEntries().size() + STRINGS[30]);

          // For each entry: download, record, acknowledge the path to the BTS, check for
          // cancellation, unpack, then parse. Any failure returns false, and records parsed from
          // earlier files are not delivered.
          for (Object entry : fileEntryList.getEntries())
          {
            FileTransferInfo info = (FileTransferInfo) entry;
            FileTransfer fileTransfer = this.connection.getFileTransferFactory().createFileTransfer();
            fileTransfer.setTransferInfo(info);
            this.logger.debug(STRINGS[27] + info.getPath());
            try
            {
              File file = fileTransfer.download(this.fileTransfer);
              if ((file == null) || (info.getPath() == null))
              {
                this.listener.scenarioFailed(1);
                return Boolean.valueOf(false);
              }
              this.filesToSave.put(file, new File(info.getPath()).getName());
              if (autoload) {
                this.availableData.clear();
                this.availableData.put(file, new File(info.getPath()).getName());
              }

              // Each file is acknowledged by its path right after download, before unpacking, so
              // an unpack or parse failure does not withhold the acknowledgement.
              FileListMessage2 msg = new FileListMessage2(this.scenarioId, new String[] { info.getPath() });
              this.connection.sendToBTS(msg);

              if (this.cancelled)
              {
                this.listener.scenarioFailed(2);
                return Boolean.valueOf(false);
              }

              File unpackedFile = ArchiveTypes.unpack(file);
              if (unpackedFile == null)
              {
                // Only an autoload run reports scenarioFailed(5). For the save path, saveFiles
                // reports the false result itself.
                if (autoload)
                {
                  this.listener.scenarioFailed(5);
                }
                return Boolean.valueOf(false);
              }
              fdd.addAll(parseFrequencyData(ArchiveTypes.parseXml(unpackedFile.getAbsolutePath())));
              this.logger.debug(STRINGS[19] + info.getPath());
            }
            catch (FileTransferException e)
            {
              this.logger.error(STRINGS[23] + info.getPath() + STRINGS[21], e);

              // The path is acknowledged on a transfer failure too, and only then is failure 3
              // reported.
              FileListMessage2 msg = new FileListMessage2(this.scenarioId, new String[] { info.getPath() });
              this.connection.sendToBTS(msg);
              this.listener.scenarioFailed(3);
              return Boolean.valueOf(false);
            }
          }
          // Records from all files arrive in one call, and only after every entry has succeeded.
          this.listener.resultsReceived((FrequencyDifferenceData[])fdd.toArray(new FrequencyDifferenceData[0]));
          this.logger.debug(STRINGS[20] + fdd.size() + STRINGS[29]);
          return Boolean.valueOf(true);
        }

        // An empty list is still acknowledged, with an empty path array, before failing with code
        // 1.
        FileListMessage2 msg = new FileListMessage2(this.scenarioId, new String[0]);
        this.connection.sendToBTS(msg);

        this.listener.scenarioFailed(1);
        return Boolean.valueOf(false);
      }
      if (result == null)
      {
        this.listener.scenarioFailed(2);
        return Boolean.valueOf(false);
      }
      this.logger.error(STRINGS[28]);
      this.listener.scenarioFailed(0);
      return Boolean.valueOf(false);
    } finally {
      // Runs on every exit after createScenario, including early returns and exceptions.
      if (this.scenarioId > -1)
        this.connection.deleteScenario(this.scenarioId);
    }
  }

  /**
   * Adds this object to CoreAsset's savables. unregister removes it again.
   */
  public void register() {
    CoreAsset.registerSavable(this);
  }

  public void unregister() {
    CoreAsset.unregisterSavable(this);
  }

  public BtsMessage.MessageOrigin getMode()
  {
    return this.mode;
  }

  public void setMode(BtsMessage.MessageOrigin mode)
  {
    this.mode = mode;
  }

  /**
   * Returns the live map, not a copy, so callers see later fetches clear and refill it.
   */
  public Map<File, String> getFilesToSave() {
    return this.filesToSave;
  }
}
