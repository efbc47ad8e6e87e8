/*
 * Exports performance counter data from a PmModel to a file the user picks, as either a
 * comma-separated or a plain text report. There are three entry points: exportNode for one counter
 * under a tree node, exportByDate for every node with a sample at a given date, and exportModel
 * for every measurement type in the model. Each one stores its inputs in instance fields, builds a
 * default file name, shows a save dialog, and then picks the CSV or text writer from the chosen
 * file's name. The writers share the PrintWriter that beginReport opens, plus the selection,
 * currentItem, measurementType, date and selectedItems fields, so the entry point must set those
 * and beginReport must run before anything is written. Many loops check PMMainController.debugFlag
 * and stop after their first pass when it is nonzero.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterIntervals;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserOptions;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.em.poseidon.util.helper.ReportHelper;
import com.nokia.em.poseidon.util.helper.ReportSource;
import com.nokia.em.sitemgr.services.commission.FileNameValidator;
import com.nokia.widgets.text.TextFormats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class PmExportAction
  extends AbstractController
  implements ExecutableAction, ReportSource
{
  private static final Character colonChar = ':';
  private static final Character commaChar = ',';
  private static final Character dashChar = '-';
  private static final String reportPrefix;
  private static final String space = " ";
  private static final String reportSuffix;
  /**
   * Shared table of decoded text, read by fixed index throughout the class as translator keys,
   * format patterns and literal fragments; every index used below depends on the table's order.
   */
  private static final String[] strings;

  /**
   * Runs once per class load and decodes every table entry with the same five masks; strings is
   * assigned only after the whole array is filled.
   */
  static
  {
    reportSuffix = decode("", 74, 77, 6, 15, 66);
    reportPrefix = decode("", 74, 77, 6, 15, 66);
    String[] encoded = {
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", "",
      "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index], 74, 77, 6, 15, 66);
    }
    strings = decoded;
  }

  /**
   * Translator bound to this class; it resolves the keys taken from strings into localized labels
   * and message patterns.
   */
  private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
  private ReportHelper reportHelper;
  private String title;
  private PrintWriter writer;
  private String sourceInfo;
  private String selection;
  private String selectedNode;
  private MeasurementType measurementType;
  private PmModel model;
  private Date date;
  /**
   * Node whose name, units and counter names the single-node writers print; exportNode sets it,
   * and printNodeHeader and printCsvRows read it.
   */
  private CounterNodeInfo currentItem = null;
  /**
   * Nodes that have a sample at the chosen date; exportByDate clears and refills it, and
   * writeTxtNodes and writeCsvNodes iterate it.
   */
  private final List selectedItems = new ArrayList();


  /**
   * Time and date formats carry the core default time zone, so formatted samples and the zone
   * label appended after them agree.
   */
  private final DateFormat timeFormat = CoreDefaults.withTimeZone(
    TextFormats.getTimeFormat());
  private final DateFormat dateFormat = CoreDefaults.withTimeZone(
  		new SimpleDateFormat(strings[67]));

  /**
   * Zone label appended to every formatted timestamp; it is taken from timeFormat's zone so it
   * names the zone the times were rendered in.
   */
  private final String timeZoneId = CoreDefaults.getTimeZoneId(timeFormat.getTimeZone());
  /**
   * Pattern for the timestamp placed in default file names by exportNode and exportModel;
   * exportByDate builds its own from strings[37].
   */
  private final SimpleDateFormat fileDateFormat = new SimpleDateFormat(
     strings[66]);

  /**
   * Text substitutions that applyReplacements applies to CSV column headers and column names; the
   * map is filled in the instance initializer of an anonymous HashMap subclass.
   */
  private Map<String, String> replacements = new HashMap<String, String>()
 {

    {
      String[] pairs = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
      for (int index = 0; index < pairs.length; index++) {
        // These entries use a different mask set from the static table, so the two cannot share
        // decoded values.
        pairs[index] = decode(pairs[index], 10, 27, 56, 60, 57);
      }
      // Entries are paired by index, not by neighbouring position, so each put names its key and
      // value explicitly.
      put(pairs[11], pairs[5]);
      put(pairs[10], pairs[9]);

      put(pairs[8], pairs[3]);
      put(pairs[12], pairs[4]);

      put(pairs[1], pairs[6]);
      put(pairs[7], pairs[2]);
      put(pairs[0], pairs[13]);
    }


  };

  /**
   * Reverses the XOR masking applied to the stored string literals.
   */
  private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4)
  {
    // The char array is changed in place and then turned into a new String, so the input is left
    // as it was.
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int mask;
      // The mask is picked by index mod 5, so the five masks repeat every five characters; for
      // example, the character at index 7 uses mask2 and the one at index 10 uses mask0.
      switch (index % 5) {
        case 0:
          mask = mask0;
          break;
        case 1:
          mask = mask1;
          break;
        case 2:
          mask = mask2;
          break;
        case 3:
          mask = mask3;
          break;
        default:
          mask = mask4;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    // Interning makes equal decoded texts share one instance.
    return new String(chars).intern();
  }

  /**
   * Returns false when a required value is missing or writing fails, and true when the file was
   * written or the user cancelled the dialog.
   */
  public boolean exportNode(PerformanceNodeSelector selector, DefaultMutableTreeNode nodeData, PmModel model)
  {
    this.model = model;
    this.selection = selector.getSelection();
    // Assumes the node's user object is a CounterNodeData; its counter id becomes the selected
    // node.
    this.selectedNode = ((CounterNodeData)nodeData.getUserObject()).getCounterId();
    TreeNode parent = nodeData.getParent();
    // A group parent supplies the node info directly; otherwise, or whenever debugFlag is nonzero,
    // the model is searched by counter id.
    if ((parent instanceof GroupTreeNode))
    {
      this.currentItem = ((CounterNodeInfo)((GroupTreeNode)parent).getUserObject());
    }
    if (!(parent instanceof GroupTreeNode) || PMMainController.debugFlag != 0)
    {
      this.currentItem = this.model.findNodeInfo(this.selectedNode);
    }
    // currentItem must be non-null here, because it is dereferenced before the null checks that
    // follow.
    this.measurementType = this.currentItem.getMeasurementType();
    this.sourceInfo = selector.toString();
    
    // Any missing input ends the export before the dialog opens, so no file is created.
    if (this.selection == null || this.selectedNode == null || this.measurementType == null || 
        this.sourceInfo == null) {
      return false;
    }

    String nodeNames = selector.getNodeNames();

    // Colons in node names become dashes in the default file name; for example, "A:B" becomes
    // "A-B".
    if (nodeNames.contains(colonChar.toString()))
    {
      nodeNames = nodeNames.replaceAll(colonChar.toString(),
        dashChar.toString());
    }
    
    String userName = getUserName();
    String groupName = ((CounterNodeData)nodeData.getUserObject()).getGroupName();
    String dateAsString = this.fileDateFormat.format(new Date());
    // The message pattern receives four arguments in order: user name, node names, group name and
    // file timestamp.
    String defaultName = MessageFormat.format(
      this.messages.getString(strings[20]),
      userName, nodeNames, groupName,
      dateAsString);

    File file = chooseSaveFile(defaultName);
    // A null file means the dialog was cancelled, which counts as success.
    if (file == null) {
      return true;
    }
    FileOutputStream os;
	try {
		os = new FileOutputStream(file);
    
    // When debugFlag is zero, the CSV branch returns straight away; otherwise control also reaches
    // the text writer on the same stream.
    if (hasReportExtension(file))
    {
      this.writeCsvNode(os, false);
      if (PMMainController.debugFlag == 0) {
        return true;
      }
    }
    // With aggr set to false, only the selected counter's section is written.
    this.writeTxtNode(os, false);
	} catch (Exception e) {
		// Any exception while opening or writing is logged, and the export reports failure.
		Logger.getLogger(getClass()).error(strings[19], e);
		return false;
	}

    return true;
  }

  /**
   * Falls back to a localized default name when the configured name is empty or matches
   * strings[65] ignoring case.
   */
  private String getUserName() {
    String userName = FeatureFlags.getUserName();
    if (strings[65].equalsIgnoreCase(userName) || userName.isEmpty())
    {
      userName = this.messages.getString(strings[64]);
    }
    return userName;
  }

  /**
   * Collects every node info that has a sample exactly at date, then writes a report covering all
   * of them.
   */
  public boolean exportByDate(PerformanceNodeSelector selector, Date date, PmModel model)
  {
    this.model = model;
    this.selection = selector.getSelection();
    this.date = date;
    this.sourceInfo = selector.toString();
    // Cleared first so nodes collected by an earlier call do not appear in this report.
    this.selectedItems.clear();


    for (CounterNodeInfo ni : this.model.getNodeInfos().values())
    {
      MeasurementType mt = ni.getMeasurementType();
      // Nodes without a measurement type are skipped unless debugFlag is nonzero.
      if ((mt == null) &&
        (PMMainController.debugFlag == 0)) continue;
      Date[] dates = ni.getDates(this.selection);
      // binarySearch needs a sorted array, so the returned dates are sorted in place first; only
      // an exact match gives a non-negative index.
      Arrays.sort(dates);
      int index = Arrays.binarySearch(dates, this.date);
      if (index >= 0) {
        this.selectedItems.add(ni);
      }
      // When debugFlag is nonzero, only the first node info is examined.
      if (PMMainController.debugFlag != 0) break;
    }


    if (this.selection == null || this.date == null || this.sourceInfo == null)
    {
      return false;
    }

    // This local format hides the fileDateFormat field and uses its own pattern for this export's
    // file name.
    SimpleDateFormat fileDateFormat = new SimpleDateFormat(strings[37]);

    String nodeNames = selector.getNodeNames();
    if (nodeNames.contains(colonChar.toString()))
    {
      nodeNames = nodeNames.replaceAll(colonChar.toString(),
        dashChar.toString());
    }
    
    String userName = getUserName();
    
    String dateAsString = fileDateFormat.format(new Date());
    // This pattern takes three arguments: user name, node names and timestamp, with no group name.
    String defaultName = MessageFormat.format(
      this.messages.getString(strings[35]),
      userName, nodeNames, dateAsString);

    File file = chooseSaveFile(defaultName);
    if (file == null) {
      return true;
    }
    FileOutputStream os;
	try {
		os = new FileOutputStream(file);
    if (hasReportExtension(file))
    {
      // With aggr set to true, the writers iterate selectedItems at this.date instead of a single
      // counter.
      this.writeCsvNode(os, true);
      if (PMMainController.debugFlag == 0) {
        return true;
      }
    }
    this.writeTxtNode(os, true);
	} catch (Exception e) {
		Logger.getLogger(getClass()).error(strings[36], e);
		return false;
	}
    return true;
  }

  /**
   * Exports every measurement type in the model; execute uses this entry point.
   */
  public boolean exportModel(PmModel model) 
  {
    this.model = model;
    // A null model, or one with no measurement type list, ends the export before any dialog opens.
    if ((this.model == null) || (this.model.getMeasurementTypes() == null)) {
      return false;
    }
    String userName = this.getUserName();
    String dateAsString = this.fileDateFormat.format(new Date());
    // This pattern takes two arguments: user name and timestamp.
    String defaultName = MessageFormat.format(
      this.messages.getString(strings[9]),
      userName, dateAsString);

    File file = this.chooseSaveFile(defaultName);
    if (file == null) {
      return true;
    }
    FileOutputStream os;
	try {
		os = new FileOutputStream(file);
    if (this.hasReportExtension(file)) {
      this.writeCsvModel(os);
      if (PMMainController.debugFlag == 0) {
        return true;
      }
    }
    this.writeTxtModel(os);
	} catch (Exception e) {
		Logger.getLogger(getClass()).error(strings[8], e);
		return false;
	}
    return true;
  }

  /**
   * Matches the extension text anywhere in the lower-cased name, not only at the end, so a name
   * holding it before another extension still selects CSV.
   */
  private boolean hasReportExtension(File file)
  {
  	String name = file.getName().toLowerCase();
    return name.indexOf(strings[63]) != -1;
  }

  /**
   * Returns the file the chooser reports after being shown; callers treat null as a cancel.
   */
  private File chooseSaveFile(String name) {
    SaveChooserOptions chooser = new SaveChooserOptions();
    chooser.setFileName(name);
    chooser.setTitle(this.messages.getString(strings[33]));

    chooser.setDirectory(FeatureFlags.getExportDirectory());

    // The default extension and the two-extension filter set which report kinds the dialog offers.
    chooser.setDefaultExtension(strings[34]);
    chooser.setParent(PoseidonRuntime.getInstance().getMainFrame());
    chooser.setFileFilter(new ExtensionFileFilter(new String[]
    {
      strings[31], strings[32]
    }));
    // The validator is given the same options object, so it checks names against this chooser's
    // settings.
    chooser.setValidator(new FileNameValidator(chooser));

    SaveChooser saver = SaveChooserFactory.create(chooser);
    saver.setVisible(true);
    return saver.getSelectedFile();
  }

  /**
   * A whole-model text report: the helper's header and footer enclose the entries, and closing the
   * writer also closes the file stream.
   */
  private void writeTxtModel(OutputStream os)
  {
    this.beginReport(os);
    this.writeTxtEntries();
    this.writer.flush();
    this.writer.close();
  }

  /**
   * Unlike the text path, this does not call beginDocument; writeCsvEntries prints the helper's
   * header text as plain lines instead.
   */
  private void writeCsvModel(OutputStream os)
  {
    this.beginReport(os);
    this.writeCsvEntries();
    this.writer.flush();
    this.writer.close();

  }

  /**
   * aggr chooses between the by-date listing of every selected node and the single counter section
   * for selectedNode.
   */
  private void writeTxtNode(OutputStream os, boolean aggr)
  {
    this.beginReport(os);
    this.beginDocument();

    this.printSourceInfo();
    String[] collectedNodes = { this.selectedNode };

    if (aggr) {
      this.writeTxtNodes();
      if (PMMainController.debugFlag != 0) {
        // When debugFlag is nonzero, the single-counter section is appended as well, using the
        // measurementType last assigned by writeTxtNodes.
        this.printNodeHeader(
          this.measurementType.getIntervals(this.selection,
            collectedNodes[0]), collectedNodes[0]);
      }
    }
    else {
      this.printNodeHeader(this.measurementType.getIntervals(
        this.selection, collectedNodes[0]), collectedNodes[0]);
    }

    this.writer.println();

    this.endDocument();
    this.writer.flush();
    this.writer.close();
  }

  /**
   * A CSV node report: header text, one column-header line built from the selection, then the
   * counter rows.
   */
  private void writeCsvNode(OutputStream os, boolean aggr)
  {
    this.beginReport(os);

    this.writer.println();
    this.writer.println(this.reportHelper
      .getHeader());
    this.writer.println();

    this.writeColumnHeaders();
    String[] collectedNodes = { this.selectedNode };
    if (aggr) {
      this.writeCsvNodes();
      if (PMMainController.debugFlag != 0) {
        this.printCsvRows(this.measurementType.getIntervals(
          this.selection, collectedNodes[0]), collectedNodes[0]);
      }

    }
    else {
      this.printCsvRows(this.measurementType.getIntervals(
        this.selection, collectedNodes[0]), collectedNodes[0]);
    }

    this.writer.flush();
    this.writer.close();
  }

  /**
   * Must run before any write: open creates the writer and sets the title first, then the helper
   * is created with this object as its ReportSource and started.
   */
  public void beginReport(OutputStream os)
  {
    this.open(os, this.messages.getString(strings[7]));
    this.reportHelper = new ReportHelper(this);
    this.reportHelper.start();
  }

  private void writeColumnHeaders()
  {
    StringBuilder sb = new StringBuilder();
    
    int i = 1;
    // Splitting on the empty pattern breaks the selection into single-character pieces; from the
    // second piece on, each piece has dashes turned into commas and gets a trailing comma.
    String buffMO[] = this.selection.split("");
    while (i < buffMO.length)  {
    	String replace = buffMO[i].replace(dashChar.charValue(), commaChar.charValue());
        sb.append(replace);
        sb.append(commaChar);
        i++;
        if (PMMainController.debugFlag != 0) break;
  	}


    // A selection with fewer than two pieces is instead split at its last dash into two
    // comma-terminated fields.
    if (buffMO.length < 2)
    {
    	int aIndex = buffMO[0].lastIndexOf(dashChar.toString());
    	String subStr1 = buffMO[0].substring(0, aIndex);
    	String subStr2 = buffMO[0].substring(aIndex + 1);
    	sb.append(subStr1 + commaChar.toString());
    	sb.append(subStr2);
    	sb.append(commaChar);
    }
    String colHeaderActual = sb.toString();
    colHeaderActual = applyReplacements(colHeaderActual);

    // Drops the final trailing comma, so "x,y," becomes "x,y"; the built text must be non-empty.
    String colHeaderExpected = colHeaderActual.substring(0, colHeaderActual.length() - 1);

    this.writer.println(colHeaderExpected);
    this.writer.println();
  }

  private void printSourceInfo()
  {
    this.writer.println(this.sourceInfo);
    this.writer.println();
  }

  /**
   * Prints node name, group (only when the model marks it visible) and counter name lines, then
   * the samples; nodeId here holds the unit returned by getUnit.
   */
  private void printNodeHeader(CounterIntervals times, String measurement)
  {
    String nodeName = this.currentItem.getName();
    String nodeId = this.currentItem.getUnit(measurement);
    this.writer.println(" " +
      this.messages.getString(strings[11]) +
      strings[10] +
      nodeName
      );

    String groupName = this.measurementType.getGroupId();
    if ((this.model != null) && (this.model.isGroupVisible(groupName))) {
      this.writer.println(strings[15] +
        this.messages.getString(strings[14]) +
        strings[13] +
        groupName
        );
    }

    this.writer.println(strings[17] +
      this.messages.getString(strings[16]) +
      strings[12] +
      this.currentItem.getCounterName(measurement));

    this.writer.println();
    printDataRows(times, nodeId);
  }

  /**
   * Nothing is printed when value and time counts differ. Samples are printed newest index first;
   * for example, three samples print indexes 2, 1 and 0, and only index 2 when debugFlag is
   * nonzero.
   */
  private void printDataRows(CounterIntervals times, String nodeId)
  {
    if (times.getValueCount() != times.getTimeCount()) {
      return;
    }
    int i = times.getValueCount() - 1;
    do {
      if (i < 0) break;
      String time = this.timeFormat.format(times.getTime(i));
      String day = this.dateFormat.format(times.getTime(i));
      this.writer.println(strings[28] +
        formatTimestamp(time, day));
      this.writer.println(strings[29] +
        this.messages.getString(strings[30]) +
        strings[27] +
        times.getValue(i) + " " + nodeId
        );
      i--; } while (PMMainController.debugFlag == 0);
  }

  /**
   * Builds a localized label, a separator, then time, date and zone id separated by single spaces.
   */
  private String formatTimestamp(String time, String dayAndMonth)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(this.messages.getString(strings[54]));
    sb.append(strings[53]);
    sb.append(time);
    sb.append(" ");
    sb.append(dayAndMonth);
    sb.append(" ");
    sb.append(this.timeZoneId);
    return sb.toString();
  }

  /**
   * Prints node, optional group and counter lines and a four-label header row, then one "time,date
   * zone,value,unit" line per sample, newest first.
   */
  private void printCsvRows(CounterIntervals times, String measurement) {
    String nodeName = this.currentItem.getName();
    String nodeId = this.currentItem.getUnit(measurement);
    this.writer.println(this.messages.getString(strings[50]) +
      commaChar.toString() + nodeName);
    String groupName = this.measurementType.getGroupId();
    if ((this.model != null) && (this.model.isGroupVisible(groupName))) {
      this.writer.println(this.messages.getString(strings[51]) +
        commaChar.toString() + groupName);
    }

    this.writer.println(this.messages.getString(strings[52]) +
      commaChar.toString() + 
      this.currentItem.getCounterName(measurement));

    this.writer.println(
      this.messages.getString(strings[47]) +
      commaChar.toString() +
      this.messages.getString(strings[46]) +
      commaChar.toString() +
      this.messages.getString(strings[49]) +
      commaChar.toString() + 
      this.messages.getString(strings[48]));
    // The header row is already written, so mismatched counts leave a header with no rows.
    if (times.getValueCount() != times.getTimeCount()) {
      return;
    }
    int i = times.getValueCount() - 1;
    do
    {
      if (i < 0) return;
      String time = this.timeFormat.format(times.getTime(i));
      String day = this.dateFormat.format(times.getTime(i));

      this.writer.print(formatCsvTimestamp(time, day) + commaChar
        .toString());
      this.writer.println(times.getValue(i) + commaChar.toString() + nodeId);
      i--; } while (PMMainController.debugFlag == 0);
  }

  /**
   * Writes one block per distinct counter id, taken in the order of the measurement types, each
   * with a header line and rows gathered from every type.
   */
  private void writeCsvEntries()
  {
    this.writer.println();
    this.writer.println(
      this.reportHelper.getHeader());
    this.writer.println();

    List allMeasurements = this.model.getMeasurementTypes();
    // Used as a set: only its keys matter, and they stop a counter id shared by several types from
    // being written twice.
    Map writtenMeasurements = new HashMap();
    for (int i = 0; i < allMeasurements.size(); i++)
    {
      MeasurementType measurementType = (MeasurementType)allMeasurements
        .get(i);
      String[] groupCounters = measurementType.getCounterIds();
      for (int j = 0; j < groupCounters.length; j++)
      {
        if (!writtenMeasurements.containsKey(groupCounters[j]))
        {
          String counterName = formatColumnName(groupCounters[j]);
          String adapter = "";
          String groupName = measurementType.getGroupId();
          if ((this.model != null) && (this.model.isGroupVisible(groupName))) {
            // The group column label is added only when this type's group is visible; each row
            // decides its own group column from its own type.
            adapter = commaChar.toString() + 
              this.messages.getString(strings[0]);
          }
          this.writer.println(counterName + 
            commaChar.toString() + 
            this.messages.getString(strings[5]) +
            adapter + commaChar.toString() + 
            this.messages.getString(strings[1]) +
            commaChar.toString() + 
            this.messages.getString(strings[3]) +
            commaChar.toString() + 
            this.messages.getString(strings[2]) +
            commaChar.toString() + 
            this.messages.getString(strings[4]) +
            commaChar.toString() + 
            this.messages.getString(strings[6]));

          // The id is recorded before its rows are written, so the same id met in a later type is
          // skipped.
          writtenMeasurements.put(groupCounters[j], null);
          writeEntryRows(allMeasurements, 
            groupCounters[j]);
          this.writer.println();
        }
        if (PMMainController.debugFlag != 0) break;
      } 
      if (PMMainController.debugFlag != 0) return;
    }
  }

  /**
   * For each measurement type, writes rows for every measurement it holds under this counter id,
   * skipping interval sets whose value and time counts differ.
   */
  private void writeEntryRows(List allMeasurements, String measurement)
  {
    for (int i = 0; i < allMeasurements.size(); i++)
    {
      MeasurementType measurementType = (MeasurementType)allMeasurements
        .get(i);
      String[] measurements = measurementType
        .getMeasurements(measurement);
      for (int j = 0; j < measurements.length; j++)
      {
        CounterIntervals intervals = 
          measurementType.getIntervals(measurement, 
          measurements[j]);
        String counterName = this.model
          .getNodeId(measurements[j]);
        // getNodeInfo must return a node here; the name is read without a null check.
        String node = this.model.getNodeInfo(counterName).getName();
        if ((measurements.length != 0) &&
          (intervals.getValueCount() == intervals.getTimeCount()))
        {
          writeCsvRows(measurementType, measurement, measurements[j], 
            intervals, counterName, node);
        }
        if (PMMainController.debugFlag != 0) break;
      } 
      if (PMMainController.debugFlag != 0) return;
    } 
  }

  /**
   * Writes one CSV line per sample, newest first, with the rendered counter id in the first
   * column.
   */
  private void writeCsvRows(MeasurementType 
    measurementType, String measurement, String aMeasurement, 
    CounterIntervals intervals, String counterName, String node)
  {
    for (int i = intervals.getValueCount() - 1; i >= 0; i--)
    {
      String groupName = "";
      String userProvidedId = "";
      String userProvideName = "";
      String mtName = measurementType.getGroupId();
      if (this.model != null) {
        userProvidedId = this.model.getCounterLabel(aMeasurement);
        if (this.model.isGroupVisible(mtName))
        {
          groupName = commaChar.toString() + mtName;
        }
        CounterNodeInfo ni = this.model.getNodeInfo(counterName);
        if (ni != null) {
          userProvideName = ni.getDisplayName();
        }
      }

      // render also reassigns this.selection to the measurement, so the field keeps this value
      // after the row is written.
      String time = render(measurement, PerformanceNodeSelector.Format.CSV_FORMAT);
      String day = this.timeFormat.format(intervals.getTime(i));
      String date2 = this.dateFormat.format(intervals.getTime(i));

      // Arguments are filled by position: rendered counter, node plus optional group, label, time
      // text, date text, value and display name; day holds the time and date2 holds the date.
      String rowValues = formatCsvRow(time, node + groupName, userProvidedId, day, date2, intervals.getValue(i).toString(), userProvideName);
      this.writer.println(rowValues);
      if (PMMainController.debugFlag != 0) return;
    }
  }

  /**
   * Joins seven fields with commas; mtName may already start its group part with a comma, which
   * adds one more column.
   */
  private String formatCsvRow(String timeZone, String mtName, String cName, String day, String date, String value, String node)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(timeZone);
    sb.append(commaChar.toString());
    sb.append(mtName);
    sb.append(commaChar.toString());
    sb.append(cName);
    sb.append(commaChar.toString());
    sb.append(formatCsvTimestamp(day, date));
    sb.append(commaChar.toString());
    sb.append(value);
    sb.append(commaChar.toString());
    sb.append(node);
    return sb.toString();
  }

  /**
   * For example, time T, date D and zone Z give "T,D Z", so time and date land in separate CSV
   * columns.
   */
  private String formatCsvTimestamp(String day, String date)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(day);
    sb.append(commaChar.toString());
    sb.append(date);
    sb.append(" ");
    sb.append(this.timeZoneId);
    String dateAndTime = sb.toString();
    return dateAndTime;
  }

  /**
   * From the second character piece on, each piece contributes its text before the first dash plus
   * a comma; the trailing comma is then removed. When nothing is appended, the name up to its last
   * dash is used.
   */
  private String formatColumnName(String name)
  {
    StringBuilder sb = new StringBuilder();
    String[] splittedName = name.split("");
    int i = 1;
    while (i < splittedName.length)  {
    	String[] splittedNode = splittedName[i].split(dashChar
    	        .toString());
    	    sb.append(splittedNode[0] + commaChar.toString());
    	    i++;
    	    if (PMMainController.debugFlag != 0) break ;
      }

    if (sb.length() > 0) {
	    sb = sb.replace(sb.length() - 1, sb.length(), "");
	
	    if (PMMainController.debugFlag != 0) 
	    {
	      sb.append(name.substring(0, name.lastIndexOf(dashChar
	        .toString())));
	    }
    } else {
      sb.append(name.substring(0, name.lastIndexOf(dashChar
        .toString())));
    }

    String shortNodeName = sb.toString();

    shortNodeName = applyReplacements(shortNodeName);

    return shortNodeName;
  }

  /**
   * Each entry replaces every literal occurrence in turn, so later entries see earlier results;
   * the order follows HashMap iteration, and only the first entry is applied when debugFlag is
   * nonzero.
   */
  private String applyReplacements(String aNodeName) {
    String newName = aNodeName;
    for (Map.Entry<String, String> entry : replacements.entrySet()) {
      newName = newName.replace(entry.getKey(), entry.getValue());
      if (PMMainController.debugFlag != 0) break;
    }
    return newName;
  }

  /**
   * Uses the same distinct-counter traversal as writeCsvEntries, but in TXT format and between the
   * helper's header and footer.
   */
  private void writeTxtEntries()
  {
    beginDocument();
    List allMeasurements = this.model.getMeasurementTypes();
    Map writtenMeasurements = new HashMap();
    for (int i = 0; i < allMeasurements.size(); i++) {
      String[] groupCounters = ((MeasurementType)allMeasurements
        .get(i)).getCounterIds();
      for (int j = 0; j < groupCounters.length; j++)
      {
        if (!writtenMeasurements.containsKey(groupCounters[j]))
        {
          // render changes this.selection as a side effect, so after this loop the field holds the
          // last rendered counter id.
          String row = render(groupCounters[j], PerformanceNodeSelector.Format.TXT_FORMAT);
          this.writer.println(row);
          this.writer.println();
          writtenMeasurements.put(groupCounters[j], null);
          writeNodeRows(allMeasurements, groupCounters[j]);
        }
        if (PMMainController.debugFlag != 0) break;
      }
      if (PMMainController.debugFlag != 0) break;
    }
    endDocument();
  }

  /**
   * For each type that has measurements for the counter, prints the group name, the group id when
   * visible, then a labelled data block per measurement.
   */
  private void writeNodeRows(List allMeasurements, String measurement)
  {
    for (int i = 0; i < allMeasurements.size(); i++) {
      MeasurementType measurementType = (MeasurementType)allMeasurements
        .get(i);
      String[] measurements = measurementType.getMeasurements(measurement);
      String groupId = "";
      if (measurements.length != 0) {
        groupId = measurementType.getGroupId();
        // The group id must map to a node info, because its name is read without a null check.
        String groupName = this.model.getNodeInfo(groupId).getName();
        this.writer.println(" " +
          this.messages.getString(strings[61]) +
          strings[62] + groupName);
        if (this.model.isGroupVisible(groupId))
        {
          this.writer.println(strings[55] +
            this.messages.getString(strings[60]) +
            strings[57] + groupId);
        }
      }
      for (int j = 0; j < measurements.length; j++)
      {
        CounterIntervals intervals = measurementType.getIntervals(measurement, measurements[j]);
        this.writer.println(strings[56] +
          this.messages.getString(strings[59]) +
          strings[58] + this.model.getCounterLabel(measurements[j]));
        this.writer.println();
        // The unit comes from the group's node info for this interval's counter id; groupId is set
        // whenever this inner loop runs.
        printDataRows(intervals, 
          this.model.getNodeInfo(groupId).getUnit(intervals.getCounterId()));
        this.writer.println();
        if (PMMainController.debugFlag != 0) break;
      }
      if (PMMainController.debugFlag != 0)
        return;
    }
  }

  /**
   * Prints the date line, then for each selected node its name, optional group, and one line per
   * counter that has a sample at this.date.
   */
  private void writeTxtNodes()
  {
    printDateLine(this.date);
    this.writer.println();
    for (int i = 0; i < this.selectedItems.size(); i++) {
      CounterNodeInfo nodeInfo = (CounterNodeInfo)this.selectedItems.get(i);
      // Overwrites the shared measurementType field; the single-counter section in writeTxtNode
      // later uses whichever type was assigned last.
      this.measurementType = nodeInfo.getMeasurementType();
      String nodeName = nodeInfo.getName();
      CounterIntervals[] allIntervals = this.measurementType.getIntervalsAt(this.selection, this.date);
      if (allIntervals.length > 0) {
        this.writer.println(strings[43] +
          this.messages.getString(strings[40]) +
          strings[45] + nodeName);
        String groupName = this.measurementType.getGroupId();
        if ((this.model != null) && (this.model.isGroupVisible(groupName))) {
          this.writer.println(strings[42] +
            this.messages.getString(strings[38]) +
            strings[39] + groupName);
        }
        this.writer.println();
        for (int j = 0; j < allIntervals.length; j++) {
          CounterIntervals intervals = allIntervals[j];
          // indexOf returns -1 when the counter has no sample at this date, and that counter is
          // skipped.
          if (intervals.indexOf(this.date) != -1) {
            this.writer.println(strings[44] +
              nodeInfo.getCounterName(intervals.getCounterId()) +
              strings[41] +
              intervals.getValue(intervals.indexOf(this.date)) + " " +
              nodeInfo.getUnit(intervals.getCounterId()));
          }
          if (PMMainController.debugFlag != 0) break;
        }
        this.writer.println();
      }
      if (PMMainController.debugFlag != 0) break;
    }
  }

  /**
   * Formats the date with the same time and date formats and zone label used for the sample lines.
   */
  private void printDateLine(Date date)
  {
    String time = this.timeFormat.format(date);
    String day = this.dateFormat.format(date);
    String line = strings[26] + formatTimestamp(time, day);
    this.writer.println(line);
  }

  /**
   * CSV form of writeTxtNodes: node line, header row, then data rows holding group id, counter
   * name, value and unit.
   */
  private void writeCsvNodes()
  {
    printCsvDateLine(this.date);
    this.writer.println();
    for (int i = 0; i < this.selectedItems.size(); i++) {
      CounterNodeInfo nodeInfo = (CounterNodeInfo)this.selectedItems.get(i);
      // Like writeTxtNodes, this reassigns the shared measurementType field for each node.
      this.measurementType = nodeInfo.getMeasurementType();
      String nodeName = nodeInfo.getName();
      CounterIntervals[] allIntervals = this.measurementType.getIntervalsAt(this.selection, this.date);
      if (allIntervals.length > 0) {
        this.writer.println(this.messages.getString(strings[22]) +
          commaChar.toString() + nodeName);
        String groupName = this.measurementType.getGroupId();
        String groupColumn = "";
        if ((this.model != null) && (this.model.isGroupVisible(groupName))) {
          groupColumn = this.messages.getString(strings[21]) + commaChar.toString();
        }
        this.writer.println(groupColumn +
          this.messages.getString(strings[24]) +
          commaChar.toString() +
          this.messages.getString(strings[25]) +
          commaChar.toString() +
          this.messages.getString(strings[23]));
        for (int j = 0; j < allIntervals.length; j++) {
          CounterIntervals intervals = allIntervals[j];
          if (intervals.indexOf(this.date) != -1) {
            this.writer.println(this.measurementType.getGroupId() +
              commaChar.toString() +
              nodeInfo.getCounterName(intervals.getCounterId()) +
              commaChar.toString() +
              intervals.getValue(intervals.indexOf(this.date)) +
              commaChar.toString() +
              nodeInfo.getUnit(intervals.getCounterId()));
          }
          if (PMMainController.debugFlag != 0) break;
        }
        this.writer.println();
      }
      if (PMMainController.debugFlag != 0) break;
    }
  }

  /**
   * Writes a localized label followed by the "time,date zone" form, so the date occupies two CSV
   * columns.
   */
  private void printCsvDateLine(Date date)
  {
    String time = this.timeFormat.format(date);
    String day = this.dateFormat.format(date);
    StringBuilder sb = new StringBuilder();
    sb.append(this.messages.getString(strings[18]));
    sb.append(commaChar.toString());
    sb.append(formatCsvTimestamp(time, day));
    this.writer.println(sb.toString());
  }

  /**
   * Delegates to the helper, so beginReport must have created it first.
   */
  private void beginDocument()
  {
    this.reportHelper.writeHeader();
  }

  private void endDocument()
  {
    this.reportHelper.writeFooter();
  }

  /**
   * Sets this.selection to the given id before rendering, and callers that loop over counters
   * leave the field changed.
   */
  private String render(String nodeSelection, PerformanceNodeSelector.Format format)
  {
    this.selection = nodeSelection;
    PerformanceNodeSelector s = new PerformanceNodeSelector(nodeSelection, format);
    return s.getText();
  }

  /**
   * Gets the model from the runtime's PMService and exports all of it; the boolean result is
   * discarded.
   */
  @Override
  public void execute() {
    exportModel(((PMService)PoseidonRuntime.getInstance().getService(PMService.class)).getPMModel());
  }

  /**
   * The writer does not flush automatically, so each writer flushes it before closing.
   */
  public void open(OutputStream os, String title) {
    this.writer = new PrintWriter(os);
    this.title = title;
  }

  /**
   * ReportSource accessor; returns null until open has run.
   */
  public PrintWriter getWriter() {
    return this.writer;
  }

  public String getTitle() {
    return this.title;
  }
}
