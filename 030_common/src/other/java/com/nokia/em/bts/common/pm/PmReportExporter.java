/*
 * Exports performance counter data from a PmModel to a file the user picks, either as indented
 * text or, when the chosen name passes the CSV check, as comma-separated rows. There are three
 * entry points, and each sets up shared fields before writing: exportNode writes one counter
 * series of a tree node, exportDate writes every configuration that has data at one date, and
 * exportModel writes the whole model and is also reached through execute. Each entry point then
 * asks for a file through chooseSaveFile and passes the stream to a writer method. Every writer
 * calls beginReport first, which opens the PrintWriter and builds the PrintHelper, and ends by
 * flushing and closing that writer. Many loops read PMMainController.skipFlag and stop after their
 * first pass when it is nonzero.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.ServerTime;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSeries;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserConfig;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.util.file.ExtensionFilter;
import com.nokia.em.poseidon.util.helper.PrintHelper;
import com.nokia.em.poseidon.util.helper.PrintableTarget;
import com.nokia.em.sitemgr.services.commission.SaveChooserAdapter;
import com.nokia.widgets.text.DateFormats;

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

/**
 * Acts as its own PrintableTarget: the PrintHelper created in beginReport receives this object,
 * whose writer and title are set by open.
 */
public class PmReportExporter extends MvcView implements ActionTask, PrintableTarget
{
  private static final String textConstant;
  /**
   * Entries are used either as message-bundle keys or appended directly as output text and date
   * patterns.
   */
  private static final String[] stringTable;
  private static final String[] replacementTable;
  /**
   * Resolved for this class in the constructor; every localized label and file-name pattern is
   * looked up here by a key taken from stringTable.
   */
  private final MessageBundle messages;

  /**
   * Replaced on every beginReport call, so it always wraps the writer opened for the current
   * export.
   */
  private PrintHelper exportHelper;
  private String title;
  /**
   * Valid only between beginReport and the flush and close at the end of a writer method.
   */
  private PrintWriter writer;
  private String header;
  private String cellName;
  private String nodeName;
  /**
   * Measurement group of the current configuration; exportNode sets it, and the date-based detail
   * loops reassign it for each item, so after those loops it holds the last item's group.
   */
  private MeasurementGroup counter;
  private PmModel pmModel;
  /**
   * Date picked in exportDate; the detail writers look series values up at exactly this date.
   */
  private Date reportDate;
  /**
   * Configuration whose name, units and counter labels the single-series writers print.
   */
  private ChartConfig currentItem = null;
  private static final String spaceString = " ";
  /**
   * Configurations with a sample on reportDate, rebuilt by every exportDate call.
   */
  private final List selectedItems = new ArrayList();
  /**
   * The date and time formats use the current server zone through ServerTime; timeZone is
   * formatted once from that zone at construction and appended after every printed time.
   */
  private final DateFormat dateFormat = ServerTime.withCurrentZone( DateFormats.createDateFormat() );
  private final DateFormat timeFormat = ServerTime.withCurrentZone( new SimpleDateFormat(stringTable[8]) );
  private final String timeZone = ServerTime.formatOffset( dateFormat.getTimeZone() );
  /**
   * Unlike the two formats above, this one is not wrapped by ServerTime, so file-name timestamps
   * use the JVM default zone.
   */
  private final SimpleDateFormat fileDateFormat = new SimpleDateFormat(stringTable[9]);
  private static final Character colonChar = ':';
  private static final Character commaChar = ',';
  private static final Character dashChar  = '-';
  private static final String constText;
  /**
   * Seven search-to-replacement pairs used by applyReplacements; HashMap iteration order decides
   * which pair is applied first.
   */
  private Map<String, String> replacements = new HashMap<String, String>(){
    {
      put(replacementTable[6], replacementTable[3]);put(replacementTable[13], replacementTable[5]);
      put(replacementTable[12], replacementTable[11]);put(replacementTable[2], replacementTable[8]);
      put(replacementTable[1], replacementTable[4]);put(replacementTable[7], replacementTable[0]);
      put(replacementTable[9], replacementTable[10]);
    }
  };

  public PmReportExporter() {
    messages = MessageBundleFactory.getInstance().getBundle(getClass());
  }

  /**
   * Returns false when the cell name, node name, measurement group or header is missing, or when
   * writing throws; returns true after a write and also when the dialog yields no file.
   */
  public boolean exportNode(final PmElement element, final DefaultMutableTreeNode selectedNode, final PmModel model) {
    // Read once per call; a zero flag means full loops and a CSV-only export, a nonzero flag
    // changes which configuration is used and how far loops run.
    final int serie = PMMainController.skipFlag;
    this.pmModel = model;
    this.cellName = element.getCellName();
    this.nodeName = ((ChartSeriesSpec)selectedNode.getUserObject()).getNodeName();
    final TreeNode parent = selectedNode.getParent();
    // The parent tree node's configuration is preferred; the model lookup by node name replaces it
    // when the parent is not a PmTreeNode, and always when the flag is nonzero.
    if (parent instanceof PmTreeNode) {
      this.currentItem = (ChartConfig)((PmTreeNode)parent).getUserObject();
    }
    if (!(parent instanceof PmTreeNode) || serie != 0) {
      this.currentItem = this.pmModel.getConfig(this.nodeName);
    }
    this.counter = this.currentItem.getMeasurementGroup();
    this.header = element.toString();
    if (this.cellName == null || this.nodeName == null || this.counter == null || this.header == null) {
      return false;
    }
    final String bts = element.getLabel();
    // Colons become dashes before the label goes into the suggested file name, e.g. a label "X:1"
    // becomes "X-1".
    final String logicalMo = bts.contains(PmReportExporter.colonChar.toString()) ? bts.replaceAll(PmReportExporter.colonChar.toString(), PmReportExporter.dashChar.toString()) : bts;
    final String mode = getHostName();
    final String counterGroup = ((ChartSeriesSpec)selectedNode.getUserObject()).getCounterGroup();
    final String date = this.fileDateFormat.format(new Date());
    final String fileName = this.messages.getString(stringTable[56]);
    // The bundle pattern receives host name, adjusted label, counter group and timestamp as
    // arguments 0 to 3.
    final File targetFile = this.chooseSaveFile(MessageFormat.format(fileName, mode, logicalMo, counterGroup, date));
    if (targetFile != null) {
      try {
        final FileOutputStream stream = new FileOutputStream(targetFile);
        if (this.isCsvFile(targetFile)) {
          this.writeCsvDetailSection(stream, false);
          // With a zero flag the CSV branch is the whole export; with a nonzero flag control
          // continues into the text writer on the same stream.
          if (serie == 0) {
            return true;
          }
        }
        this.writeDetailSection(stream, false);
        return true;
      }
      catch (Exception e) {
        Logger.getLogger(this.getClass()).error(stringTable[55], e);
        return false;
      }
    }
    // A null file from the chooser ends the export with true and writes nothing.
    return true;
  }
  
  /**
   * Falls back to a localized name when the factory host name matches stringTable[12] ignoring
   * case, or is empty.
   */
  private String getHostName() {
    String hostName = FactoryMode.getHostName();
    if (stringTable[12].equalsIgnoreCase(hostName) || hostName.isEmpty()) {
      hostName = this.messages.getString(stringTable[11]);
    }
    return hostName;
  }

  public boolean exportDate(final PmElement pmElement, final Date selectedDate, final PmModel model) {
    final int serie = PMMainController.skipFlag;
    this.pmModel = model;
    this.cellName = pmElement.getCellName();
    this.reportDate = selectedDate;
    this.header = pmElement.toString();
    // Cleared first so repeated date exports do not accumulate configurations from earlier calls.
    this.selectedItems.clear();
    for (final ChartConfig config: this.pmModel.getConfigs().values()) {
      final MeasurementGroup counter = config.getMeasurementGroup();
      // With a zero flag, configurations without a group are skipped; with a nonzero flag only the
      // first configuration is examined, whatever its group.
      if (counter == null && serie == 0) {
        continue;
      }
      final Date[] dateArray = config.getDates(this.cellName);
      // binarySearch needs a sorted array; a non-negative result means the exact date is present.
      // For example, dates {d1, d3} with d2 selected give a negative result, and that
      // configuration is left out.
      Arrays.sort(dateArray);
      if (Arrays.binarySearch(dateArray, selectedDate) >= 0) {
        this.selectedItems.add(config);
      }
      if (serie != 0) {
        break;
      }
    }
    // Checked after the loop, so selectedItems is already rebuilt even when this returns false.
    if (this.cellName == null || this.reportDate == null || this.header == null) {
      return false;
    }
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(stringTable[45]);
    final String s = pmElement.getLabel();
    final String s2 = s.contains(PmReportExporter.colonChar.toString()) ? s.replaceAll(PmReportExporter.colonChar.toString(), PmReportExporter.dashChar.toString()) : s;
    final String hostName = this.getHostName();
    final String format = simpleDateFormat.format(new Date());
    // Arguments 0 to 2 are the host name, the label with colons turned into dashes, and the
    // current time in the stringTable[45] pattern.
    final String text = MessageFormat.format(this.messages.getString(stringTable[44]), hostName, s2, format);
    final File saveFile = this.chooseSaveFile(text);
    if (saveFile != null) {
      try {
        final FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
        if (this.isCsvFile(saveFile)) {
          this.writeCsvDetailSection(fileOutputStream, true);
          if (serie == 0) {
            return true;
          }
        }
        this.writeDetailSection(fileOutputStream, true);
        return true;
      }
      catch (Exception ex) {
        Logger.getLogger(this.getClass()).error(stringTable[43], ex);
        return false;
      }
    }
    return true;
  }

  /**
   * Returns false only for a missing model or group list, or when writing throws; a cancelled
   * dialog still returns true.
   */
  public boolean exportModel(final PmModel model) {
    this.pmModel = model;
    if (this.pmModel == null || this.pmModel.getMeasurementGroups() == null) {
      return false;
    }
    String mode = getHostName();
    final String date = this.fileDateFormat.format(new Date());
    final String fileName = this.messages.getString(stringTable[24]);
    final File targetFile = this.chooseSaveFile(MessageFormat.format(fileName, mode, date));
    if (targetFile != null) {
      try {
        final FileOutputStream stream = new FileOutputStream(targetFile);
        if (this.isCsvFile(targetFile)) {
          this.writeCsvReport(stream);
          // As in the other exports, a zero flag makes the CSV report the only output.
          if (PMMainController.skipFlag == 0) {
            return true;
          }
        }
        this.writeTxtReport(stream);
        return true;
      }
      catch (Exception e) {
        Logger.getLogger(this.getClass()).error(stringTable[25], e);
        return false;
      }
    }
    return true;
  }
  
  /**
   * A case-insensitive substring test on the whole name rather than on the final extension:
   * stringTable[66] anywhere in the lower-cased name selects CSV.
   */
  private boolean isCsvFile(File file) {
    return file.getName().toLowerCase().indexOf(stringTable[66]) != -1;
  }

  /**
   * The chooser is preset with the suggested name, the factory save directory, a preference key
   * and a two-extension filter. The result is whatever the chooser reports after setVisible, and
   * callers treat null as no file chosen.
   */
  private File chooseSaveFile(final String fileName) {
    final SaveChooserConfig saveFileRequest = new SaveChooserConfig();
    saveFileRequest.setFileName(fileName);
    saveFileRequest.setTitle(this.messages.getString(stringTable[60]));
    saveFileRequest.setDirectory( FactoryMode.getSaveDirectory() );
    saveFileRequest.setPreferenceKey(stringTable[57]);
    saveFileRequest.setParent( PoseidonRuntime.getInstance().getMainFrame() );
    saveFileRequest.setFileFilter(new ExtensionFilter(new String[] {stringTable[59],stringTable[58]}));
    saveFileRequest.setListener(new SaveChooserAdapter(saveFileRequest));
    final SaveChooser chooser = SaveChooserFactory.create(saveFileRequest);
    chooser.setVisible(true);
    return chooser.getSelectedFile();
  }

  /**
   * Closing the PrintWriter also closes the stream the caller opened, so each stream serves one
   * report.
   */
  private void writeTxtReport(final OutputStream outputStream) {
    beginReport(outputStream);
    this.writeTxtBody();
    this.writer.flush();
    this.writer.close();
  }

  private void writeCsvReport(final OutputStream outputStream) {
    beginReport(outputStream);
    this.writeCsvRows();
    this.writer.flush();
    this.writer.close();
  }

  /**
   * detail is true for the date export, which writes every selected configuration at reportDate;
   * false writes only the node's series for cellName. The PrintHelper's begin and end bracket the
   * body.
   */
  private void writeDetailSection(final OutputStream outputStream, final boolean detail) {
    this.beginReport(outputStream);
    this.startWriting();
    this.printHeader();
    final String[] nodeNameArr = { this.nodeName };
    if (detail) {
      this.writeDetailRows();
      if (PMMainController.skipFlag != 0) {
        this.printTxtMeasurement(this.counter.getSeries(this.cellName, nodeNameArr[0]), nodeNameArr[0]);
      }
    }
    else {
      this.printTxtMeasurement(this.counter.getSeries(this.cellName, nodeNameArr[0]), nodeNameArr[0]);
    }
    this.writer.println();
    this.finishWriting();
    this.writer.flush();
    this.writer.close();
  }

  /**
   * Unlike the text variant, the helper's begin and end are not called; its header text is printed
   * directly between blank lines, followed by the header row built from the cell name.
   */
  private void writeCsvDetailSection(final OutputStream outputStream, final boolean detail) {
    this.beginReport(outputStream);
    this.writer.println();
    this.writer.println(this.exportHelper.getHeader());
    this.writer.println();
    this.writeCsvHeader();
    final String[] nodeNameArr = { this.nodeName };
    if (detail) {
      this.writeCsvDetails();
      if (PMMainController.skipFlag != 0) {
        this.printCsvMeasurement(this.counter.getSeries(this.cellName, nodeNameArr[0]), nodeNameArr[0]);
      }
    }
    else {
      this.printCsvMeasurement(this.counter.getSeries(this.cellName, nodeNameArr[0]), nodeNameArr[0]);
    }
    this.writer.flush();
    this.writer.close();
  }

  /**
   * open must run before the PrintHelper is constructed, because the helper receives this object,
   * whose writer and title are set by open.
   */
  public void beginReport(final OutputStream outputStream) {
    this.open(outputStream, this.messages.getString(stringTable[67]));
    (this.exportHelper = new PrintHelper(this)).initialize();
  }

  /**
   * Builds a header row from the cell name's one-character split pieces, starting at index 1. Each
   * piece has its dash turned into a comma and is followed by a comma; for example, pieces "x",
   * "-", "y" give ",,y," before replacements.
   */
  private void writeCsvHeader() {
	final int serie = PMMainController.skipFlag;
    final StringBuilder sb = new StringBuilder();
    final String[] split2 = this.cellName.split("");
    int i = 1;
    while (i < split2.length) {
      sb.append(split2[i].replace(PmReportExporter.dashChar.charValue(), PmReportExporter.commaChar.charValue()));
      sb.append(PmReportExporter.commaChar);
      ++i;
      if (serie != 0) {
        break;
      }
    }
    // A name that splits into fewer than two pieces is cut at its last dash instead, and that dash
    // becomes a comma.
    if (split2.length < 2) {
      final int dashIndex = split2[0].lastIndexOf(PmReportExporter.dashChar.toString());
      sb.append(split2[0].substring(0, dashIndex) + PmReportExporter.commaChar.toString() + split2[0].substring(dashIndex + 1));
      sb.append(PmReportExporter.commaChar);
    }
    final String applyReplacements = this.applyReplacements(sb.toString());
    // Drops the final character, which is the comma appended after the last piece.
    this.writer.println(applyReplacements.substring(0, applyReplacements.length() - 1));
    this.writer.println();
  }

  private void printHeader() {
    this.writer.println(this.header);
    this.writer.println();
  }

  /**
   * Prints the configuration name, the counter id when shown, and the counter label for key s,
   * then the values with currentItem's unit for s.
   */
  private void printTxtMeasurement(final CounterSeries counterSeries, final String s) {
    final String m = this.currentItem.getName();
    final String d = this.currentItem.getUnit(s);
    this.writer.println(PmReportExporter.spaceString + this.messages.getString(stringTable[37]) + stringTable[40] + m);
    final String counterID = this.counter.getCounterId();
    // The id line appears only when the model reports this counter id as shown.
    if (this.pmModel != null && this.pmModel.isCounterIdShown(counterID)) {
      this.writer.println(stringTable[35] + this.messages.getString(stringTable[39]) + stringTable[34] + counterID);
    }
    this.writer.println(stringTable[41] + this.messages.getString(stringTable[38]) + stringTable[36] + this.currentItem.getCounterLabel(s));
    this.writer.println();
    this.printTxtValues(counterSeries, d);
  }

  /**
   * A series whose value count differs from its date count prints no rows at all.
   */
  private void printTxtValues(final CounterSeries counterSeries, final String s) {
	final int serie = PMMainController.skipFlag;
    if (counterSeries.getValueCount() != counterSeries.getDateCount()) {
      return;
    }
    // Walks from the last index down to 0, so a series with three values prints indices 2, 1 and
    // 0; with a nonzero flag it prints only index 2.
    int i = counterSeries.getValueCount() - 1;
    while (i >= 0) {
      final String format = this.dateFormat.format(counterSeries.getDate(i));
      final String format2 = this.timeFormat.format(counterSeries.getDate(i));
      this.writer.println(stringTable[14] + this.formatTimestamp(format, format2));
      this.writer.println(stringTable[16] + this.messages.getString(stringTable[15]) + stringTable[13] + counterSeries.getValue(i) + PmReportExporter.spaceString + s);
      --i;
      if (serie != 0) {
        break;
      }
    }
  }

  /**
   * Built from the bundle label, the stringTable[47] separator, then date, time and zone offset
   * joined by single spaces.
   */
  private String formatTimestamp(final String arg1, final String arg2) {
    final StringBuilder sb = new StringBuilder();
    sb.append(this.messages.getString(stringTable[46]));
    sb.append(stringTable[47]);
    sb.append(arg1);
    sb.append(PmReportExporter.spaceString);
    sb.append(arg2);
    sb.append(PmReportExporter.spaceString);
    sb.append(this.timeZone);
    final String string = sb.toString();
    return string;
  }

  /**
   * The heading and column lines are written even when the counts differ; in that case only the
   * value rows are skipped.
   */
  private void printCsvMeasurement(final CounterSeries counterSeries, final String s) {
	final int serie = PMMainController.skipFlag;
    final String m = this.currentItem.getName();
    final String d = this.currentItem.getUnit(s);
    this.writer.println(this.messages.getString(stringTable[18]) + PmReportExporter.commaChar.toString() + m);
    final String counterID = this.counter.getCounterId();
    if (this.pmModel != null && this.pmModel.isCounterIdShown(counterID)) {
      this.writer.println(this.messages.getString(stringTable[21]) + PmReportExporter.commaChar.toString() + counterID);
    }
    this.writer.println(this.messages.getString(stringTable[23]) + PmReportExporter.commaChar.toString() + this.currentItem.getCounterLabel(s));
    this.writer.println(this.messages.getString(stringTable[20]) + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[17]) + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[19]) + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[22]));
    if (counterSeries.getValueCount() != counterSeries.getDateCount()) {
      return;
    }
    int i = counterSeries.getValueCount() - 1;
    while (i >= 0) {
      final String format = this.dateFormat.format(counterSeries.getDate(i));
      final String format2 = this.timeFormat.format(counterSeries.getDate(i));
      // print and println together form one line: the date, the time with zone, the value and the
      // unit.
      this.writer.print(this.formatDateTime(format, format2) + PmReportExporter.commaChar.toString());
      this.writer.println(counterSeries.getValue(i) + PmReportExporter.commaChar.toString() + d);
      --i;
      if (serie != 0) {
        break;
      }
    }
  }

  /**
   * Each distinct element name across all groups gets one header row, then its rows from every
   * group, then a blank line; done serves as a set, with null values.
   */
  private void writeCsvRows() {
    final int serie = PMMainController.skipFlag;
    this.writer.println();
    this.writer.println(this.exportHelper.getHeader());
    this.writer.println();
    final List g = this.pmModel.getMeasurementGroups();

    Map<String,String> done = new HashMap<String,String>();

    for (int i = 0; i < g.size(); ++i) {
      final MeasurementGroup group = (MeasurementGroup)g.get(i);
      final String[] a = group.getElementNames();
      for (int j = 0; j < a.length; ++j) {
        if (!done.containsKey(a[j])) {
          final String elementHeader = this.formatElementHeader(a[j]);
          String idColumn = "";
          final String counterId = group.getCounterId();
          // The id column is added to the header only when the id of the group where the element
          // is first met is shown.
          if (this.pmModel != null && this.pmModel.isCounterIdShown(counterId)) {
            idColumn = PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[51]);
          }
          this.writer.println(elementHeader + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[53]) + idColumn
              + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[52])
              + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[50])
              + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[49])
              + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[54])
              + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[48]));
          done.put(a[j], null);
          writeCsvRowsFor(g, a[j]);
          this.writer.println();
        }
        if (serie != 0) {
          break;
        }
      }
      if (serie != 0) {
        return;
      }
    }
  }

  /**
   * For one element, visits every group's counter ids; the configuration name comes from mapping
   * each counter id to a configuration id through the model.
   */
  private void writeCsvRowsFor(List g, String elementName) {
    final int serie = PMMainController.skipFlag;
    for (int i = 0; i < g.size(); ++i) {
      final MeasurementGroup group = (MeasurementGroup)g.get(i);
      final String[] counterIds = group.getCounterIds(elementName);
      for (int k = 0; k < counterIds.length; ++k) {
        final CounterSeries counterSeries = group.getSeries(elementName, counterIds[k]);
        final String configId = this.pmModel.getConfigId(counterIds[k]);
        final String configName = this.pmModel.findConfig(configId).getName();
        // Rows are written only for series whose value and date counts match.
        if (counterIds.length != 0 && counterSeries.getValueCount() == counterSeries.getDateCount()) {
          writeCsvValues(group, elementName, counterIds[k], counterSeries, configId, configName);
        }
        if (serie != 0) {
          break;
        }
      }
      if (serie != 0) {
        return;
      }
    }
  }

  /**
   * Writes one CSV row per value, highest index first; the counter name, optional group id and
   * configuration description are looked up from the model again for each row.
   */
  private void writeCsvValues(final MeasurementGroup group, final String elementName, final String counterKey,
      final CounterSeries counterSeries, final String configId, final String configName) {
    final int serie = PMMainController.skipFlag;
    int i = counterSeries.getValueCount() - 1;
    while (i >= 0) {
      String idSuffix = "";
      String counterName = "";
      String description = "";
      final String groupId = group.getCounterId();
      if (this.pmModel != null) {
        counterName = this.pmModel.getCounterName(counterKey);
        if (this.pmModel.isCounterIdShown(groupId)) {
          // The comma makes the group id its own column, right after the configuration name.
          idSuffix = PmReportExporter.commaChar.toString() + groupId;
        }
        final ChartConfig config = this.pmModel.findConfig(configId);
        if (config != null) {
          description = config.getDescription();
        }
      }
      // renderFormat also overwrites cellName with this element name as a side effect.
      final String row = joinCsvRow(this.renderFormat(elementName, PmElement.Format.CSV_FORMAT), configName + idSuffix, counterName,
          this.dateFormat.format(counterSeries.getDate(i)), this.timeFormat.format(counterSeries.getDate(i)),
          counterSeries.getValue(i).toString(), description);
      this.writer.println(row);
      --i;
      if (serie != 0) {
        break;
      }
    }
  }

  private String joinCsvRow(final String element, final String config, final String counterName, final String date,
      final String time, final String value, final String description) {
    final StringBuilder sb = new StringBuilder();
    sb.append(element);
    sb.append(PmReportExporter.commaChar.toString());
    sb.append(config);
    sb.append(PmReportExporter.commaChar.toString());
    sb.append(counterName);
    sb.append(PmReportExporter.commaChar.toString());
    sb.append(this.formatDateTime(date, time));
    sb.append(PmReportExporter.commaChar.toString());
    sb.append(value);
    sb.append(PmReportExporter.commaChar.toString());
    sb.append(description);
    return sb.toString();
  }

  /**
   * For date D, time T and zone Z the result is "D,T Z": date and time land in separate columns,
   * and the offset shares the time column.
   */
  private String formatDateTime(final String date, final String time) {
    final StringBuilder sb = new StringBuilder();
    sb.append(date);
    sb.append(PmReportExporter.commaChar.toString());
    sb.append(time);
    sb.append(PmReportExporter.spaceString);
    sb.append(this.timeZone);
    return sb.toString();
  }

  // Keeps the part before the first dash of every character piece; falls back to the text before the last dash.
  private String formatElementHeader(final String s) {
    // With a nonzero flag the loop runs once, and the text before the last dash is appended after
    // the first piece's text.
    final int serie = PMMainController.skipFlag;
    StringBuilder sb = new StringBuilder();
    final String[] pieces = s.split("");
    int i = 1;
    while (i < pieces.length) {
      final String[] parts = pieces[i].split(PmReportExporter.dashChar.toString());
      sb.append(parts[0] + PmReportExporter.commaChar.toString());
      ++i;
      if (serie != 0) {
        break;
      }
    }
    if (sb.length() > 0) {
      // Removes the trailing comma left by the loop.
      sb = sb.replace(sb.length() - 1, sb.length(), "");
      if (serie != 0) {
        sb.append(s.substring(0, s.lastIndexOf(PmReportExporter.dashChar.toString())));
      }
    }
    else {
      sb.append(s.substring(0, s.lastIndexOf(PmReportExporter.dashChar.toString())));
    }
    return this.applyReplacements(sb.toString());
  }

  /**
   * Each pair is applied to the result of the previous one, in HashMap iteration order; with a
   * nonzero flag only the first pair is applied.
   */
  private String applyReplacements(final String s) {
    final int serie = PMMainController.skipFlag;
    String result = s;
    for (final Map.Entry<String, String> entry : this.replacements.entrySet()) {
      result = result.replace(entry.getKey(), entry.getValue());
      if (serie != 0) {
        break;
      }
    }
    return result;
  }

  /**
   * Text counterpart of writeCsvRows, bracketed by the helper's begin and end: the element label
   * in TXT format, a blank line, then that element's counters from every group.
   */
  private void writeTxtBody() {
	final int serie = PMMainController.skipFlag;
    this.startWriting();
    final List g = this.pmModel.getMeasurementGroups();
    
    Map<String,String> done = new HashMap<String,String>();

    for (int i = 0; i < g.size(); ++i) {
      final MeasurementGroup counterNumber = (MeasurementGroup)g.get(i);
      final String[] a = counterNumber.getElementNames();
      for (int j = 0; j < a.length; ++j) {
        if (!done.containsKey(a[j])) {
          this.writer.println(this.renderFormat(a[j], PmElement.Format.TXT_FORMAT));
          this.writer.println();
          done.put(a[j], null);
          writeTxtRowsFor(g, a[j]);
        }
        if (serie != 0) {
          break;
        }
      }
      if (serie != 0) {
        break;
      }
    }
    this.finishWriting();
  }

  /**
   * A group that has counters for the element prints a block headed by the configuration found
   * under the group's counter id, with the id line when shown. Each counter then prints its name,
   * a blank line, and values with the unit that configuration gives for the series' counter key.
   */
  private void writeTxtRowsFor(List g, String counterNumber) {
    final int serie = PMMainController.skipFlag;
    for (int i = 0; i < g.size(); ++i) {
      final MeasurementGroup counterNumbers = (MeasurementGroup)g.get(i);
      final String[] counterNumbers2 = counterNumbers.getCounterIds(counterNumber);
      String counterId = "";
      if (counterNumbers2.length != 0) {
        counterId = counterNumbers.getCounterId();
        final String m = this.pmModel.findConfig(counterId).getName();
        this.writer.println(PmReportExporter.spaceString + this.messages.getString(stringTable[7]) + stringTable[5] + m);
        if (this.pmModel.isCounterIdShown(counterId)) {
          this.writer.println(stringTable[2] + this.messages.getString(stringTable[1]) + stringTable[3] + counterId);
        }
      }
      for (int k = 0; k < counterNumbers2.length; ++k) {
        final CounterSeries counterSeries = counterNumbers.getSeries(counterNumber, counterNumbers2[k]);
        this.writer.println(stringTable[4] + this.messages.getString(stringTable[0]) + stringTable[6] + this.pmModel.getCounterName(counterNumbers2[k]));
        this.writer.println();
        this.printTxtValues(counterSeries, this.pmModel.findConfig(counterId).getUnit(counterSeries.getCounterKey()));
        this.writer.println();
        if (serie != 0) {
          break;
        }
      }
      if (serie != 0) {
        break;
      }
    }
  }

  /**
   * Prints the reportDate line, then for each selected configuration that has at least one series
   * at cellName and that date: its name, the optional id, and one line per series.
   */
  private void writeDetailRows() {
	final int serie = PMMainController.skipFlag;
    this.writeTxtDate(this.reportDate);
    this.writer.println();
    for (int i = 0; i < this.selectedItems.size(); ++i) {
      final ChartConfig currentItem = (ChartConfig)this.selectedItems.get(i);
      // Overwrites the shared counter field, so after the loop it refers to the last processed
      // configuration's group.
      this.counter = currentItem.getMeasurementGroup();
      final String m = currentItem.getName();
      final CounterSeries[] a = this.counter.getSeriesAt(this.cellName, this.reportDate);
      if (a.length > 0) {
        this.writer.println(stringTable[29] + this.messages.getString(stringTable[28]) + stringTable[32] + m);
        final String counterID = this.counter.getCounterId();
        if (this.pmModel != null && this.pmModel.isCounterIdShown(counterID)) {
          this.writer.println(stringTable[27] + this.messages.getString(stringTable[33]) + stringTable[26] + counterID);
        }
        this.writer.println();
        for (int j = 0; j < a.length; ++j) {
          final CounterSeries counterSeries = a[j];
          // indexOf returns -1 when the series has no sample exactly at reportDate, and such a
          // series is left out.
          if (counterSeries.indexOf(this.reportDate) != -1) {
            this.writer.println(stringTable[31] + currentItem.getCounterLabel(counterSeries.getCounterKey()) + stringTable[30] + counterSeries.getValue(counterSeries.indexOf(this.reportDate)) + PmReportExporter.spaceString + currentItem.getUnit(counterSeries.getCounterKey()));
          }
          if (serie != 0) {
            break;
          }
        }
        this.writer.println();
      }
      if (serie != 0) {
        break;
      }
    }
  }

  /**
   * The stringTable[10] prefix is followed by the same label, date, time and offset text that
   * formatTimestamp builds for value rows.
   */
  private void writeTxtDate(final Date date) {
    final String format = this.dateFormat.format(date);
    final String format2 = this.timeFormat.format(date);
    final String str = stringTable[10] + this.formatTimestamp(format, format2);
    this.writer.println(str);
  }

  /**
   * CSV counterpart of writeDetailRows: a date row, then per configuration a name row, a column
   * row that includes the id heading only when shown, and data rows that begin with the group's
   * counter id.
   */
  private void writeCsvDetails() {
	final int serie = PMMainController.skipFlag;
    this.writeCsvDate(this.reportDate);
    this.writer.println();
    final List selectedItems = this.selectedItems;
    for (int i = 0; i < selectedItems.size(); ++i) {
      final ChartConfig currentItem = (ChartConfig)selectedItems.get(i);
      this.counter = currentItem.getMeasurementGroup();
      final String m = currentItem.getName();
      final CounterSeries[] a = this.counter.getSeriesAt(this.cellName, this.reportDate);
      if (a.length > 0) {
        this.writer.println(this.messages.getString(stringTable[63]) + PmReportExporter.commaChar.toString() + m);
        final String pmId = this.counter.getCounterId();
        String s = "";
        if (this.pmModel != null && this.pmModel.isCounterIdShown(pmId)) {
          s = this.messages.getString(stringTable[62]) + PmReportExporter.commaChar.toString();
        }
        this.writer.println(s + this.messages.getString(stringTable[64]) + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[65]) + PmReportExporter.commaChar.toString() + this.messages.getString(stringTable[61]));
        for (int j = 0; j < a.length; ++j) {
          final CounterSeries counterSeries = a[j];
          if (counterSeries.indexOf(this.reportDate) != -1) {
            this.writer.println(this.counter.getCounterId() + PmReportExporter.commaChar.toString() + currentItem.getCounterLabel(counterSeries.getCounterKey()) + PmReportExporter.commaChar.toString() + counterSeries.getValue(counterSeries.indexOf(this.reportDate)) + PmReportExporter.commaChar.toString() + currentItem.getUnit(counterSeries.getCounterKey()));
          }
          if (serie != 0) {
            break;
          }
        }
        this.writer.println();
      }
      if (serie != 0) {
        break;
      }
    }
  }

  /**
   * Row layout: the localized label, then the date and time-with-zone columns from formatDateTime.
   */
  private void writeCsvDate(final Date date) {
    final String format = this.dateFormat.format(date);
    final String format2 = this.timeFormat.format(date);
    final StringBuilder sb = new StringBuilder();
    sb.append(this.messages.getString(stringTable[42]));
    sb.append(PmReportExporter.commaChar.toString());
    sb.append(this.formatDateTime(format, format2));
    this.writer.println(sb.toString());
  }

  /**
   * Callers pair this with finishWriting around a text body.
   */
  private void startWriting() {
    this.exportHelper.begin();
  }

  private void finishWriting() {
    this.exportHelper.end();
  }

  /**
   * Besides building the label, this sets cellName to the element name, so after the model-wide
   * writers cellName holds the last element rendered.
   */
  private String renderFormat(final String s, final PmElement.Format format) {
    this.cellName = s;
    return new PmElement(s, format).getLabel();
  }

  /**
   * ActionTask entry point: exports the model held by the PMService; the boolean result is
   * dropped, and failures are logged inside exportModel.
   */
  @Override
  public void execute() {
    exportModel(((PMService)PoseidonRuntime.getInstance().getService(PMService.class)).getPMModel());
  }

  /**
   * Stores the writer and title that getWriter and getTitle hand to the PrintHelper.
   */
  public void open(final OutputStream out, final String title) {
    this.writer = new PrintWriter(out);
    this.title = title;
  }

  public PrintWriter getWriter() {
    return this.writer;
  }

  public String getTitle() {
    return this.title;
  }
  
  static {
    // The tables are filled once at class load, so they are ready before any instance field
    // initializer reads stringTable.
    final int[] tableKey = { 42, 76, 84, 100, 93 };
    // Decoded in this order: constText, textConstant, then the table entries.
    constText = decode("", tableKey);
    textConstant = decode("", tableKey);
    final String[] encodedTable = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    // Sized to match the 68 encoded entries, index for index.
    stringTable = new String[68];
    for (int index = 0; index < stringTable.length; ++index) {
      stringTable[index] = decode(encodedTable[index], tableKey);
    }
    // The replacement table uses its own five-entry key.
    final int[] replacementKey = { 68, 59, 16, 16, 61 };
    final String[] encodedReplacements = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", ""
    };
    // The 14 entries form the seven key-value pairs put into the replacements map.
    replacementTable = new String[14];
    for (int index = 0; index < replacementTable.length; ++index) {
      replacementTable[index] = decode(encodedReplacements[index], replacementKey);
    }
  }

  // Each character is xor-ed with the key entry at its position modulo five.
  private static String decode(final String encoded, final int[] key) {
    // toCharArray returns a copy, so the encoded input is left unchanged while characters are
    // transformed in place.
    final char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; ++index) {
      chars[index] = (char) (chars[index] ^ key[index % 5]);
    }
    // intern returns the canonical instance, so equal decoded strings share one object.
    return new String(chars).intern();
  }
}
