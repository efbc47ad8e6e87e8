/*
 * Runs a licence query against a BTS and reports the licence items or a failure code to a
 * ScenarioCallback. It can also save the last reply as part of a snapshot. start30 marks the
 * scenario started, drops it from the snapshot observers and hands the work to a
 * LicenseRequestTask. That task fills scenarioId and result and clears started through this
 * class's package-visible fields. Once a reply holds licences, the scenario is registered as a
 * snapshot observer, and a later save writes result to disk on a background task. stop swaps the
 * callback and interrupts the connection scenario, so results that arrive later no longer reach
 * the original caller.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SavableSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.services.snapshot.saving.SavingOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenseManagementScenario implements Scenario, SavableSnapshot
{
  BtsConnection connection;
  /**
   * Replaced by stop(), so every later report goes to whatever callback is held at that moment
   * rather than to the one passed to the constructor.
   */
  ScenarioCallback callback;
  String url;
  long timeoutTag;
  /**
   * Set by start30 and cleared by the request task's cleanup; while true, a second start30 throws.
   */
  boolean started = false;
  /**
   * Holds the content of the last type-36 licence reply and stays empty until one arrives;
   * writeFile writes exactly this text.
   */
  String result = "";
  private static final String stringConstA;
  private static final String stringConstB;
  private static final int progressMax = 10000;
  protected static final long defaultTimeout = 120000L;
  /**
   * Filled by the request task from connection.createScenario(); stop() uses it to interrupt that
   * exchange.
   */
  int scenarioId;
  Logger log = Logger.getLogger(getClass());
  BtsMessage.MessageTarget nodeType = BtsMessage.MessageTarget.BTS;
  /**
   * Read by the constructors and, once per run, by the request task, where a nonzero value lets
   * specific failure replies fall through to the generic failure report.
   */
  public static int instanceCount;
  private static final String[] strings;

  /**
   * Fills the strings table once at class load; every log text, path segment and message key below
   * is looked up from it by index.
   */
  static
  {
    stringConstB = decode("");
    stringConstA = decode("");
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      decoded[i] = decode(encoded[i]);
    }
    strings = decoded;
  }

  public LicenseManagementScenario(BtsConnection btsConnection, ScenarioCallback callback, String url, long timeoutTag)
  {
    this.connection = btsConnection;
    this.callback = callback;
    this.url = url;
    this.timeoutTag = timeoutTag;
    // A nonzero instanceCount makes each new instance add one to the factory-wide activeCount.
    if (instanceCount != 0)
    {
      CoreAssetFactory.activeCount += 1;
    }
  }

  /**
   * Same as the four-argument form, but replaces the default BTS target that is later put into the
   * ScenarioRequest.
   */
  public LicenseManagementScenario(BtsConnection btsConnection, ScenarioCallback callback, String url, long timeoutTag, BtsMessage.MessageTarget targetNodeType)
  {
    this(btsConnection, callback, url, timeoutTag);
    this.nodeType = targetNodeType;
  }

  /**
   * Used in snapshot mode instead of the connection. It reads an XML element from a path built
   * from the service URL's file part with REFERENCE_ID separators and fixed segments. The element
   * is parsed as a type-0 LicenceMessage and its items go to the callback. Both a missing file and
   * a parse error end in onFailure(10).
   */
  final void loadLicenseFromFile()
  {
    Element xmlDocument = XmlUtils.readElement(CoreAssetFactory.getServiceUrl().getFile() + CoreAssetFactory.REFERENCE_ID + strings[4] + CoreAssetFactory.REFERENCE_ID + strings[0] + strings[2]);

    if (xmlDocument == null)
    {
      this.log.error(strings[1]);
      try
      {
        // Waits 200 ms before the failure report and ignores any interruption of that wait.
        BackgroundTask.sleep(200L);
      }
      catch (Exception e)
      {
      }
      this.callback.onFailure(10);
      return;
    }
    try
    {
      LicenceMessage msg = new LicenceMessage(0, xmlDocument);
      LicenceItem[] items = msg.getLicenceItems();
      this.callback.onLicencesReceived(items);
    }
    catch (Exception e)
    {
      this.log.error(strings[3], e);
      try
      {
        Thread.sleep(200L);
      }
      catch (Exception exception)
      {
      }
      this.callback.onFailure(10);
    }
  }

  /**
   * Guards against a second concurrent run. It also removes this scenario from the snapshot
   * observers, so only a new successful reply makes it savable again.
   */
  @Override
  public void start30()
  {
    if (this.started)
    {
      throw new IllegalStateException(strings[26]);
    }
    CoreAssetFactory.removeSnapshotObserver(this);
    this.started = true;
    new LicenseRequestTask(this).start();
  }

  /**
   * Always returns true; the connection is interrupted only when one was supplied.
   */
  @Override
  public boolean stop()
  {
    this.callback = new StoppedScenarioCallback(this);
    if (this.connection != null)
    {
      this.log.debug(strings[6]);
      this.connection.interruptScenario(this.scenarioId);
    }
    return true;
  }

  /**
   * Offers exactly one saving task, identified by a fixed string from the table.
   */
  public Collection getSavingTasks(SavingOptions savingOptions)
  {
    List tasks = new ArrayList();
    tasks.add(strings[5]);
    return tasks;
  }

  public boolean isLocalisationRequired()
  {
    return true;
  }

  /**
   * Returns at once; the file is written on a background task with the url and callback captured
   * from this call.
   */
  public void save(final String url, final SavingOptions savingOptions, final SnapshotCallback snapshotCallback)
  {
    new BackgroundTask()
    {

      protected Object doInBackground()
      {
        writeFile(url, snapshotCallback);
        return null;
      }
    }.start();
  }

  /**
   * Reports progress step 7 of 10000, creates the target directory and writes result to a file
   * beneath url. It then reports how closing the writer went, using level 8 for success and 4 for
   * error. Each branch ends in taskCompleted unless a throwable escapes.
   */
  private void writeFile(String url, SnapshotCallback snapshotCallback)
  {
    snapshotCallback.reportProgress(strings[14], 7, 10000, isLocalisationRequired());

    File file = new File(url + CoreAssetFactory.REFERENCE_ID + strings[22]);
    // The return value of mkdir is ignored, so an existing directory is not treated as an error.
    file.mkdir();

    File file2 = new File(url + CoreAssetFactory.REFERENCE_ID + strings[17] + CoreAssetFactory.REFERENCE_ID + strings[7] + strings[10]);
    OutputStreamWriter outputStreamWriter = null;
    boolean writeFailed = false;
    // each way out of the write reports the closing of the writer with its own messages
    try
    {
      try
      {
        // Passing false to FileOutputStream truncates any earlier file instead of appending.
        outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file2, false));
        outputStreamWriter.write(this.result);
      }
      catch (IOException e1)
      {
        snapshotCallback.reportMessage(strings[25], 4, isLocalisationRequired());
        this.log.error(strings[8]);
        writeFailed = true;
      }
    }
    catch (Throwable t)
    {
      try
      {
        outputStreamWriter.close();
        snapshotCallback.reportMessage(strings[23], 8, isLocalisationRequired());
        this.log.debug(strings[20]);
      }
      catch (Exception ex)
      {
        snapshotCallback.reportMessage(strings[21], 4, isLocalisationRequired());
        this.log.error(strings[11]);
      }
      throw t;
    }
    // The write-failed and success branches differ only in the messages they report and log.
    if (writeFailed)
    {
      try
      {
        outputStreamWriter.close();
        snapshotCallback.reportMessage(strings[18], 8, isLocalisationRequired());
        this.log.debug(strings[15]);
      }
      catch (Exception ex)
      {
        snapshotCallback.reportMessage(strings[9], 4, isLocalisationRequired());
        this.log.error(strings[12]);
      }
    }
    else
    {
      try
      {
        outputStreamWriter.close();
        snapshotCallback.reportMessage(strings[13], 8, isLocalisationRequired());
        this.log.debug(strings[24]);
      }
      catch (Exception ex)
      {
        snapshotCallback.reportMessage(strings[16], 4, isLocalisationRequired());
        this.log.error(strings[19]);
      }
    }

    snapshotCallback.taskCompleted(this);
  }

  /**
   * Reports cancellation at once and does nothing to a write already running.
   */
  public void cancel(SnapshotCallback snapshotCallback)
  {
    snapshotCallback.taskCancelled(this);
  }

  public int getSavingPriority()
  {
    return 2;
  }

  public void stopProcess(int timeoutTag)
  {
  }

  public BtsMessage.MessageTarget getNodeType()
  {
    return this.nodeType;
  }

  public void setNodeType(BtsMessage.MessageTarget nodeType)
  {
    this.nodeType = nodeType;
  }

  public String getResult()
  {
    return this.result;
  }

  // Strings are stored XOR-masked and unmasked once during class initialisation.
  private static String decode(String encoded)
  {
    // Each char is XORed in place with a key that repeats every five positions: 79, 18, 95, 41,
    // 41. For example, index 7 gives 7 % 5 = 2 and key 95. The result is interned.
    char[] chars = encoded.toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 79; break;
      case 1:
        key = 18; break;
      case 2:
        key = 95; break;
      case 3:
        key = 41; break;
      default:
        key = 41; break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }
}
