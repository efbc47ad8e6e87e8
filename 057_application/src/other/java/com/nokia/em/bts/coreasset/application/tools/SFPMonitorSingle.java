/*
 * Runs one SFP monitoring pass against a BTS and turns the collected data into an output file. The
 * execute method reads the interval and mode arguments, then obtains or creates a session and
 * resolves the antenna configuration. It then starts a scenario with this object as its callback
 * and polls once a second. The on* callbacks run while execute sleeps: they set the failed,
 * stopRequested and eventReceived flags, write error codes into result, and merge each event into
 * parsedItems. After the stop, either saveEventNode writes the last event node as XML, or
 * createReport combines the merged items with nodes from the scenario file; reset clears the flags
 * for another run.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpConstants;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpParsedItem;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpDocumentParser;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpNodeReader;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpDocumentMerger;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpMonitorParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpLinkField;
import com.nokia.em.bts.coreasset.application.sfp.model.SfpReportModel;
import com.nokia.em.bts.coreasset.application.sfp.report.SfpReportBuilder;
import com.nokia.em.bts.coreasset.application.sfp.report.SfpReportWriter;
import com.nokia.em.bts.coreasset.application.sfp.SfpFlags;
import com.nokia.em.bts.coreasset.application.sfp.SfpMessageFormatter;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.ToolSession;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioProvider;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorEvent;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.util.ArgumentSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Runs SFP data monitoring against a single BTS: starts a monitoring scenario on the master,
 * collects the SFP events it sends until the interval elapses or the monitoring stops, and then
 * either saves the last received event or writes a report.
 */
public class SFPMonitorSingle extends ToolBase implements SfpMonitorCallback {

  /**
   * Taken from BtsInformation in execute; appended to every log message and embedded in each
   * output file name.
   */
  protected String btsName;
  /**
   * Set from antennaConfig, or to a fixed table entry when no configuration exists, in which case
   * execute then stops with error code 70.
   */
  protected String antennaId;
  /**
   * Taken from the session, or read over the master connection when the session has none;
   * createReport passes it to SfpReportBuilder.
   */
  protected AntennaConfig antennaConfig;
  /**
   * Both the default and the minimum interval in seconds; execute raises any smaller requested
   * value to this.
   */
  private static final int DEFAULT_INTERVAL = 120;
  /**
   * Number of one-second ticks to poll; because the loop tests timer <= interval, 120 allows up to
   * 121 sleeps.
   */
  private int monitorInterval = DEFAULT_INTERVAL;
  /**
   * Set by cancel, onMonitoringStopped and onMonitoringStopFailed; the second wait loop in execute
   * tests only this flag, so execute blocks until one of them runs.
   */
  protected boolean stopRequested = false;
  /**
   * Set only by onMonitoringStartFailed; makes execute return right after the first wait loop
   * without calling scenario.stop().
   */
  protected boolean failed = false;
  /**
   * Set by onMonitoringEvent; decides whether execute writes output or fails with error code 140.
   */
  protected boolean eventReceived = false;
  /**
   * True when its argument is present; selects saveEventNode instead of createReport.
   */
  protected boolean checkSfp = false;
  /**
   * Assigned once in the static initializer and visible to subclasses.
   */
  protected static final String SHARED_TEXT;
  protected static final String SHARED_LABEL;
  /**
   * DOM node of the most recent event; each event overwrites it, so saveEventNode writes only the
   * last one received.
   */
  protected Node eventNode;
  
  /**
   * Merged items keyed by SfpParsedItem.getKey(); replaced as a whole on each event and reset to
   * an empty HashMap at the start of every execute.
   */
  protected AtomicReference<Map<String, SfpParsedItem>> parsedItems;

  /**
   * Either the caller's session or one created by execute; the local createdSession flag records
   * which, for releaseSession.
   */
  protected ToolSession session;
  /**
   * Created in execute from the master connection; loadDocumentNodes also uses it, so createReport
   * only works after execute has set it.
   */
  protected ScenarioProvider scenarioProvider;
  /**
   * Null until execute creates it; cancel and the callbacks write their error codes into it.
   */
  protected OperationResult result = null;

  /**
   * Created lazily by initDocumentMerger when the first event arrives.
   */
  protected SfpDocumentMerger documentMerger = null;

  /**
   * Text constants looked up by index for log messages, argument names, the date pattern and
   * output file suffixes.
   */
  private static final String strings[];
  static {
    SHARED_LABEL = decode("");
    SHARED_TEXT = decode("");
    // Size 30 matches indexes 0 to 29, and every slot is filled before the table is published.
    String array[] = new String[30];
    array[0] = decode("");
    array[1] = decode("");
    array[2] = decode("");
    array[3] = decode("");
    array[4] = decode("");
    array[5] = decode("");
    array[6] = decode("");
    array[7] = decode("");
    array[8] = decode("");
    array[9] = decode("");
    array[10] = decode("");
    array[11] = decode("");
    array[12] = decode("");
    array[13] = decode("");
    array[14] = decode("");
    array[15] = decode("");
    array[16] = decode("");
    array[17] = decode("");
    array[18] = decode("");
    array[19] = decode("");
    array[20] = decode("");
    array[21] = decode("");
    array[22] = decode("");
    array[23] = decode("");
    array[24] = decode("");
    array[25] = decode("");
    array[26] = decode("");
    array[27] = decode("");
    array[28] = decode("");
    array[29] = decode("");
    strings = array;
  }

  /**
   * Decodes one of the XOR-obfuscated string constants.
   */
  private static String decode(String encoded) {
    // toCharArray returns a copy, so the argument is never modified.
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      // The key cycles through five fixed values by position; for example index 7 gives 7 % 5 = 2
      // and so key 23.
      switch (index % 5) {
        case 0:
          key = 125;
          break;
        case 1:
          key = 1;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = 60;
          break;
      }
      // XOR with the same key is its own inverse, so applying the same cycle twice restores the
      // input.
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    // intern returns the canonical instance, so equal constants share one String object.
    return new String(chars).intern();
  }

  @Override
  protected void cancel() {
    // Ends both wait loops in execute; the failure and code 150 make execute return at its
    // isSuccessful check without writing any output.
    stopRequested = true;
    result.setSuccessful(false);
    result.setErrorCode(150);
  }

  @Override
  protected String getToolName() {
    return strings[5];
  }

  /**
   * Fetches the scenario file, parses it as a RamlDocument and returns the named nodes of its
   * first element. A missing file, a parse error or an empty document is logged, and an empty list
   * is returned so that createReport can still continue.
   */
  protected List<RamlNode> loadDocumentNodes() {
    File file = fetchScenarioFile(session, scenarioProvider);
    
    if (file == null) {
      ToolLog.error(strings[29] + btsName);
      
      return Collections.emptyList();
    }
    
    if (debugEnabled) {
      ToolLog.debug(strings[28] + btsName);
    }

    RamlDocument document;
    
    try {
      document = new RamlDocument(file);
    } catch (Exception ex) {
      ToolLog.error(strings[27] + btsName, ex);
      
      return Collections.emptyList();
    } finally {
      // Runs whether or not parsing succeeded; when the delete fails, deletion is deferred until
      // the JVM exits.
      if (!keepTemporaryFiles) {
        if (!file.delete()) {
          file.deleteOnExit();
        }
      }
    }

    // Guards the get(0) below.
    if (document.getElements().isEmpty()) {
      ToolLog.error(strings[26] + btsName);
      return Collections.emptyList();
    }

    return ((RamlElement2) document.getElements().get(0)).getNodes(strings[25]);
  }

  /**
   * Serializes the last event node into a new output file; any failure is logged and marks the
   * result as failed with code 140.
   */
  protected void saveEventNode() {
    DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
    documentFactory.setNamespaceAware(true);
    DocumentBuilder documentBuilder;
    try {
      documentBuilder = documentFactory.newDocumentBuilder();
      Document newDocument = documentBuilder.newDocument();
      // importNode with deep set to true copies the whole subtree into the new document, since DOM
      // does not allow appending a node owned by another document.
      Node adoptedNode = newDocument.importNode(eventNode, true);
      newDocument.appendChild(adoptedNode);
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(strings[24], strings[22]);
      transformer.setOutputProperty(strings[21], "");
      transformer.transform(new DOMSource(newDocument),
          new StreamResult(createOutputFile(strings[20])));
    } catch (Exception e) {
      ToolLog.error(strings[23] + btsName);
      result.setSuccessful(false);
      result.setErrorCode(140);
    }

  }

  protected void createReport() {
    final SfpMessageFormatter mf = new SfpMessageFormatter();
    // The order of these additions is the order in which the constants are handed to the model.
    final List<SfpConstants> infoParameters = new ArrayList<SfpConstants>(18);
    infoParameters.add(SfpConstants.VENDOR);
    infoParameters.add(SfpConstants.SERIAL_NUMBER);
    infoParameters.add(SfpConstants.CONNECTOR_TYPE);
    infoParameters.add(SfpConstants.SFP_WAVELENGTH);
    infoParameters.add(SfpConstants.SFP_TRANSMISSION_MODE);
    infoParameters.add(SfpConstants.SFP_TRANSMISSION_RATE);
    infoParameters.add(SfpConstants.TRANSMISSION_DISTANCE);
    infoParameters.add(SfpConstants.TX_POWER_HIGH_ALARM_THRESHOLD);
    infoParameters.add(SfpConstants.TX_POWER_LOW_ALARM_THRESHOLD);
    infoParameters.add(SfpConstants.TX_POWER_HIGH_WARNING_THRESHOLD);
    infoParameters.add(SfpConstants.TX_POWER_LOW_WARNING_THRESHOLD);
    infoParameters.add(SfpConstants.RX_POWER_HIGH_ALARM_THRESHOLD);
    infoParameters.add(SfpConstants.RX_POWER_LOW_ALARM_THRESHOLD);
    infoParameters.add(SfpConstants.RX_POWER_HIGH_WARNING_THRESHOLD);
    infoParameters.add(SfpConstants.RX_POWER_LOW_WARNING_THRESHOLD);
    infoParameters.add(SfpConstants.TEMPERATURE_HIGH_ALARM_THRESHOLD);
    infoParameters.add(SfpConstants.TEMPERATURE_LOW_ALARM_THRESHOLD);

    final List<SfpMonitorParameter> monitoringParameters = new ArrayList<SfpMonitorParameter>(7);
    monitoringParameters.add(SfpMonitorParameter.MODULE_TEMPERATURE);
    monitoringParameters.add(SfpMonitorParameter.TRANSCEIVER_TX_SUPPLY_VOLTAGE);
    monitoringParameters.add(SfpMonitorParameter.TRANSCEIVER_TX_BIAS_CURRENT);
    monitoringParameters.add(SfpMonitorParameter.TRANSCEIVER_TX_POWER);
    monitoringParameters.add(SfpMonitorParameter.TRANSCEIVER_RX_OPTICAL_POWER);

    final List<SfpLinkField> linkFields = new ArrayList<SfpLinkField>(4);
    linkFields.add(SfpLinkField.LINK_TYPE);
    linkFields.add(SfpLinkField.LINK_SPEED);
    linkFields.add(SfpLinkField.BIT_ERROR_RATE);
    linkFields.add(SfpLinkField.LINE_CODE_VIOLATIONS);

    final SfpReportModel sfpReportModel = new SfpReportModel();
    sfpReportModel.setInfoParameters(infoParameters);
    sfpReportModel.setMonitoringParameters(monitoringParameters);
    sfpReportModel.setLinkFields(linkFields);

    final SfpReportBuilder reportBuilder =
        new SfpReportBuilder(mf, sfpReportModel, antennaConfig, false);

    // May be empty if the scenario file could not be loaded; buildParameters then receives an
    // empty list.
    final List<RamlNode> documentNodes = loadDocumentNodes();

    final String information = reportBuilder.buildInformation(antennaId);
    // Reads the merged map as it stands at this moment.
    final String parameters = reportBuilder.buildParameters(parsedItems.get(), documentNodes);
    final String links = reportBuilder.buildLinks();

    final SfpReportWriter sfpReportWriter = SfpFlags.createWriter();

    try {
      // A FileNotFoundException is only logged; result is not changed, so the run still counts as
      // successful.
      final File reportFile = createOutputFile(strings[3]);
      sfpReportWriter.write(new FileOutputStream(reportFile), information, links,
          parameters);
      ToolLog.info(strings[1] + reportFile.getName() + strings[2] + btsName);
    } catch (FileNotFoundException e) {
      ToolLog.error(strings[0] + btsName);
    }
  }

  /**
   * Builds the name from the output directory, a fixed prefix, the BTS name, the timestamp and the
   * suffix. If that file exists, it tries counters 1, 2 and so on between the base and the suffix
   * until it finds a free name.
   */
  private File createOutputFile(String suffix) {
    final String timeString = formatTimestamp(Calendar.getInstance());
    final String baseFileName =
        getOutputDirectory() + strings[4] + btsName + "" + timeString;
    File baseFile = new File(baseFileName + suffix);
    // retry counter
    int counter = 0;
    while (baseFile.exists()) {
      counter++;
      baseFile = new File(baseFileName + "" + counter + "" + suffix);
    }
    return baseFile;
  }

  /**
   * Uses the calendar's own time zone so the text matches its local time; a new SimpleDateFormat
   * per call avoids sharing that non-thread-safe class.
   */
  public String formatTimestamp(final Calendar calend) {
    final SimpleDateFormat dateFormatter = new SimpleDateFormat(strings[17]);
    dateFormatter.setTimeZone(calend.getTimeZone());
    return dateFormatter.format(calend.getTime());
  }


  @Override
  public OperationResult execute(ToolSession session, BtsInformation btsInfo,
      ArgumentSet parameters) {
    readCommonArguments(parameters);

    // Values below 120 are raised to 120 with a warning, and unparsable text falls back to 120;
    // for example 60 becomes 120, while 300 stays 300.
    if (parameters.contains(strings[11])) {
      try {
        this.monitorInterval = Integer.parseInt(parameters.getValue(strings[8]));
        if (this.monitorInterval < DEFAULT_INTERVAL) {
          ToolLog.warn(strings[13]);
          this.monitorInterval = DEFAULT_INTERVAL;
        }
      } catch (NumberFormatException e) {
        ToolLog.error(strings[10]);
        this.monitorInterval = DEFAULT_INTERVAL;
      }
    }
    checkSfp = parameters.contains(strings[7]);
    this.btsName = btsInfo.getName();
    this.result = new OperationResult();
    // A fresh map per run keeps events from an earlier run out of this merge.
    this.parsedItems = new AtomicReference<>(new HashMap<>());
    boolean createdSession = false;

    this.session = session;
    if (this.session == null) {
      final String multipleCoreSW = btsInfo.getMultipleCoreSw();
      final String bbSW = btsInfo.getBbSw();
      Map<String, String> configuration = getSessionConfiguration(parameters);
      // Create Session for the Test.
      this.session = createSession(this.btsName, multipleCoreSW, bbSW, configuration);
      createdSession = true;
    }
   
    // A session that is not connected goes to handleConnectionFailure, which fills in result.
    if (this.session.isConnected()) {
      initializeSession(this.session);
      MasterConnection connection = this.session.getConnection();
      this.antennaConfig = this.session.getAntennaConfig();
      
      if (this.antennaConfig == null) {
        this.antennaConfig = readAntennaConfig(connection);
      }

      this.antennaId = this.antennaConfig == null ? strings[12] : this.antennaConfig.getAntennaId();
      result.setAntennaDetails(getAntennaDetails(this.antennaConfig));
      result.setSessionDetails(this.session.getSessionDetails());

      // A missing antenna configuration ends the run with error code 70 before any scenario
      // starts.
      if (this.antennaConfig == null) {
        ToolLog.error(strings[9] + this.btsName);
        result.setSuccessful(false);
        result.setErrorCode(70);
        releaseSession(this.session, createdSession);
        return result;
      }
     
      this.scenarioProvider = new ConnectionScenario(connection);
      // Passing this as the callback routes the scenario's notifications to the on* methods below.
      Scenario scenario = scenarioProvider.createScenario(this);
      scenario.start();

      // Wait one second per tick until the interval elapses, the start fails or monitoring stops.
      int timer = 0;
      while (timer <= this.monitorInterval && !failed && !stopRequested) {
        timer++;
        try {
          Thread.sleep(1000L);
        } catch (InterruptedException e) {
          // interruptions are ignored, keep waiting
        }
      }

      // result already holds code 140 from onMonitoringStartFailed.
      if (failed) {
        return result;
      }

      // Stop the scenario and wait until it reports that monitoring has stopped.
      scenario.stop();
      
      // Returns at once if the first loop already ended because of stopRequested; otherwise it
      // waits for a stop callback.
      while (!stopRequested) {
        try {
          Thread.sleep(1000L);
        } catch (InterruptedException e) {
          // interruptions are ignored, keep waiting
        }
      }

      // Catches cancel's code 150 and any other failure recorded during monitoring.
      if (!result.isSuccessful()) {
        return result;
      }

      // Without any event there is nothing to save or report, so the run fails with code 140.
      if (this.eventReceived) {
        if (this.checkSfp) {
          saveEventNode();
        } else {
          createReport();
        }
      } else {
        ToolLog.error(strings[6]);
        result.setSuccessful(false);
        result.setErrorCode(140);
      }

      finishExecution();
    } else {
      handleConnectionFailure(result, this.session);
    }

    return result;
  }

  
  public void onMonitoringStarted() {
    ToolLog.info(strings[18] + this.btsName);
  }


  /**
   * Setting failed ends the first wait loop in execute on its next tick.
   */
  public void onMonitoringStartFailed(int errorCode) {
    ToolLog.error(strings[15] + this.btsName);
    result.setErrorCode(140);
    result.setSuccessful(false);
    failed = true;
  }


  public void onMonitoringStopped() {
    ToolLog.info(strings[14] + this.btsName);
    stopRequested = true;
  }


  /**
   * A failed stop still sets stopRequested, so the second wait loop in execute ends and the run
   * continues.
   */
  public void onMonitoringStopFailed(int errorCode) {
    ToolLog.error(strings[19] + this.btsName);
    stopRequested = true;
  }


  public void onMonitoringEvent(SfpMonitorEvent event) {
    ToolLog.info(strings[16] + this.btsName);
    eventNode = event.getNode();
    // Replaces the stored map with the result of merging this event into the current items.
    parsedItems.getAndUpdate(oldValue -> mergeEvent(oldValue, eventNode));
    eventReceived = true;
  }

 
  /**
   * Merges the event node with the current items through the document merger, then keys the
   * resulting list by item key.
   */
  private Map<String, SfpParsedItem> mergeEvent(Map<String, SfpParsedItem> storedParsedItems, final Node eventNode) {
    initDocumentMerger();

    return toMap(documentMerger.merge(eventNode, new ArrayList<SfpParsedItem>(parsedItems.get().values())));
  }

  protected void initDocumentMerger() {
    if (documentMerger == null) {
      documentMerger = new SfpDocumentParser(new SfpNodeReader());
    }
  }


  /**
   * Later items overwrite earlier ones with the same key, so two items with key K leave only the
   * second; an empty list gives an empty map.
   */
  private Map<String, SfpParsedItem> toMap(final List<SfpParsedItem> parsedItems) {
    Map<String, SfpParsedItem> map = new HashMap<>();
    Iterator<SfpParsedItem> iterator = parsedItems.iterator();
    
    SfpParsedItem item;
    while (iterator.hasNext()) {
      item = iterator.next();
      map.put(item.getKey(), item);
    }

    return map;
  }
  
  
  @Override
  protected void reset() {
    // Only the three flags are cleared here; parsedItems, result and checkSfp are reassigned at
    // the start of execute.
    super.reset();
    stopRequested = false;
    failed = false;
    eventReceived = false;
  }
}
