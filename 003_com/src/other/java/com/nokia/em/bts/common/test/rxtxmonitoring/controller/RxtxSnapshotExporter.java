/*
 * Builds a tagged text report of RX/TX monitoring data and writes it, together with formatter
 * output, into a snapshot directory. exportData parses a configuration element into a DataSample
 * and stores it on the model. exportToDirectory resolves the target folder, then writeSnapshot
 * creates it and writes the data file before the log file, and reports an IO failure to the
 * listener. buildReport walks the model's rows and nests direction, record, measurement and sample
 * elements through small wrap helpers. When ExportFlags.singlePass is set, every loop in the
 * builder stops after its first item.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.test.ReportStatus;
import com.nokia.em.bts.common.test.SnapshotHandler;
import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitorModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Attribute;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DirectionData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldKey;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MapLoader;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ReportTags;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Row;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Sample;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportFormatter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.DataSample;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.widgets.text.DateFormats;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Snapshot handler for the RX/TX monitor; the instance holds the model and formatter, while report
 * building is static and shares only the label loader and string table.
 */
public class RxtxSnapshotExporter implements SnapshotHandler {
  
  /**
   * Set once in the constructor and read by writeSnapshot, writeDataFile and the formatter; it is
   * never replaced here.
   */
  private RxTxMonitorModel model;
  private Logger logger;
  /**
   * Static and created in the initializer, so all exporters and all static builders share one
   * label lookup; a missing label becomes "" at each call site.
   */
  private static MapLoader labelLoader;
  private ReportFormatter formatter;
  /**
   * Filled once at class load and addressed only by index, so entries must keep their positions.
   */
  private static final String[] STRINGS;

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      ""
    };
    // Results go into a new array of the same length, so index i of STRINGS always comes from
    // index i of the encoded table.
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    STRINGS = decoded;
    // Created after the table and before any static builder can run, since class initialization
    // finishes before the first static call.
    labelLoader = new MapLoader();
  }

  // Decodes a string of the table masked with a repeating five-value XOR key.
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
      case 0:
        key = 14;
        break;

      case 1:
        key = 75;
        break;

      case 2:
        key = 110;
        break;

      case 3:
        key = 3;
        break;

      default:
        key = 56;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return (new String(chars)).intern();
  }

  /**
   * The logger is keyed by the runtime class, so a subclass logs under its own name.
   */
  public RxtxSnapshotExporter(RxTxMonitorModel data, ReportFormatter format) {
    super();
    this.model = data;
    this.logger = Logger.getLogger(getClass());
    formatter = format;
  }

  @Override
  public void exportData() {
    // Any parse or load failure is logged and swallowed; the model then keeps whatever sample it
    // had before.
    try {
      Element element =
        XmlTools.loadElement(LabelUtil.getConfiguration());
      DataSample sample = new DataSample(element);

      // Reached only when both loading and parsing succeeded.
      model.setDataSample(sample);
    } catch (Exception e) {
      logger.error(STRINGS[25], e);
    }
  }

  @Override
  public boolean exportToDirectory(String directory, SnapshotListener listener, boolean data) {
    File toolReport = resolveDirectory(directory);
    return writeSnapshot(toolReport, listener, data);
  }

  /**
   * Returns true without touching the disk when the model is empty. It returns false with no
   * listener call when the directory cannot be created.
   */
  private boolean writeSnapshot(File directory, SnapshotListener listener, boolean startSnapshot) {
    if (model.isEmpty3())
      return true;

    if (!directory.exists() && !directory.mkdirs())
      return false;

    String path = directory.getAbsolutePath();
    try {
      // The data file is written first; if it throws, the log file is not attempted.
      writeDataFile(path);
      writeLogFile(path);
    } catch (IOException e) {
      // The listener hears only about IOExceptions from the two writes, with status code 4 and the
      // caller's start flag passed through.
      listener.reportStatus(ReportStatus.ERROR, 4, startSnapshot);
      logger.error(STRINGS[23], e);
      return false;
    }
    return true;
  }

  private void writeDataFile(String path)
    throws IOException {
    File file = new File(path + File.separator + LabelUtil.resolveName(STRINGS[15]));

    OutputStreamWriter writer =
      new OutputStreamWriter(new FileOutputStream(file));
    // The whole report is built in memory before any byte is written; the writer uses the platform
    // default charset because none is given.
    String datatxt = buildReport(model.getPeriods());
    writer.write(datatxt);
    writer.flush();
    writer.close();
  }

  private File resolveDirectory(String directory) {
    String path = directory;
    if ((!path.endsWith("")) && !path.endsWith(""))
      path = path + File.separator;

    return LabelUtil.resolveFile(path + LabelUtil.resolveName(STRINGS[5]) + File.separator + LabelUtil.resolveName(STRINGS[6]));
  }

  /**
   * A failure to open the stream propagates as an IOException into writeSnapshot's catch.
   */
  private void writeLogFile(String path) throws FileNotFoundException {
    OutputStream logStream =
      LabelUtil.openOutputStream(path + File.separator + LabelUtil.resolveName(STRINGS[7]));
    writeTo(logStream);
  }

  private void writeTo(OutputStream stream) {
    formatter.write(model, stream);
  }

  /**
   * Output is the header STRINGS[20], the row blocks, then the footer STRINGS[19]. For example, a
   * row with only a left side yields one direction block; a row with both sides yields left,
   * right, then a port block; a row with neither yields nothing. An empty list gives just header
   * and footer.
   */
  public static String buildReport(List<Row> rows)
  {
    boolean singlePass = ExportFlags.singlePass;
    StringBuilder root = new StringBuilder(STRINGS[20]);
    for (Row current : rows) {
      DirectionData left = current.getLeft();
      DirectionData right = current.getRight();

      boolean hasLeftData = isPresent(left);
      boolean hasRightData = isPresent(right);

      if (hasLeftData) {
        appendDirection(root, left);
      }
      if (hasRightData) {
        appendDirection(root, right);
      }
      // A port block needs both names, so it is emitted only when both sides exist.
      if (hasLeftData && hasRightData) {
        appendPort(root, current);
      }
      if (singlePass) {
        break;
      }
    }
    root.append(STRINGS[19]);
    return root.toString();
  }

  private static boolean isPresent(DirectionData data) {
    return null != data;
  }

  /**
   * Called only when both sides are non-null, so getLeft() and getRight() can be dereferenced
   * directly.
   */
  private static void appendPort(StringBuilder builder, Row row) {
    builder.append("" + ReportTags.PORT + "");
    builder.append(wrapElement(ReportTags.LINKED, orEmpty(Boolean.valueOf(row.isLinked()))));
    builder.append(wrapElement(ReportTags.LEFT, nullToEmpty(row.getLeft().getName())));
    builder.append(wrapElement(ReportTags.RIGHT, nullToEmpty(row.getRight().getName())));
    appendAttributes(builder, row);
    builder.append(STRINGS[8] + ReportTags.PORT + "");
  }

  /**
   * Each attribute emits a value element and then an attribute element under the same label;
   * absent label, value or metadata each become "".
   */
  private static void appendAttributes(StringBuilder builder, Row row)
  {
    boolean singlePass = ExportFlags.singlePass;
    for (Attribute current : row.getAttributes()) {
      String label = (String)labelLoader.getLabel(current).orElse("");
      String value = (String)row.getValue(current).orElse("");
      String metaData = (String)row.getMetaData(current).orElse("");
      builder.append(wrapValue(label, value));
      builder.append(wrapAttribute(label, metaData));
      if (singlePass) {
        break;
      }
    }
  }

  /**
   * The order is fixed: name, then field attributes, then one block per cable type.
   */
  private static void appendDirection(StringBuilder builder, DirectionData data) {
    builder.append("" + ReportTags.DIRECTION + "");
    builder.append(wrapElement(ReportTags.DIRECTION_NAME, nullToEmpty(data.getName())));
    appendDirectionAttributes(builder, data);
    appendRecords(builder, data);
    builder.append(STRINGS[24] + ReportTags.DIRECTION + "");
  }

  private static void appendDirectionAttributes(StringBuilder builder, DirectionData data)
  {
    boolean singlePass = ExportFlags.singlePass;
    for (FieldKey current : data.getFields()) {
      String label = (String)labelLoader.getLabel(current).orElse("");
      String value = (String)data.getValue(current).orElse("");
      String metaData = (String)data.getMetaData(current).orElse("");
      builder.append(wrapValue(label, value));
      builder.append(wrapAttribute(label, metaData));
      if (singlePass) {
        break;
      }
    }
  }

  /**
   * Each cable type opens with its label, then writes the measurement pairs in the order
   * quaternary, tertiary, secondary, primary, then name, state, detail, note and samples, and
   * closes with the label.
   */
  private static void appendRecords(StringBuilder builder, DirectionData data) {
    boolean singlePass = ExportFlags.singlePass;
    for (CableType current : data.getCableTypes()) {
      String label = (String)labelLoader.getLabel(current).orElse("");
      // The record and its four measurements are dereferenced without checks, so every listed
      // cable type must have a record with all measurements set.
      MeasurementRecord record = (MeasurementRecord)data.getRecord(current);
      builder.append("" + label + "");
      builder.append(formatQuaternary(record));
      builder.append(formatTertiary(record));
      builder.append(formatSecondary(record));
      builder.append(formatPrimary(record));
      builder.append(wrapElement(STRINGS[27], nullToEmpty(record.getName())));
      builder.append(wrapElement(STRINGS[29], orEmpty(record.getState())));
      builder.append(wrapElement(STRINGS[28], nullToEmpty(record.getDetail())));
      builder.append(wrapElement(STRINGS[26], nullToEmpty(record.getNote())));
      builder.append(formatSamples(record));
      builder.append(STRINGS[30] + label + "");
      if (singlePass) {
        break;
      }
    }
  }

  /**
   * The container tags are written even when there are no samples, so an empty list gives an open
   * tag followed directly by its close.
   */
  private static String formatSamples(MeasurementRecord record) {
    boolean singlePass = ExportFlags.singlePass;
    StringBuilder builder = new StringBuilder();
    String tag = STRINGS[17];
    String tag2 = ReportTags.SAMPLE;
    String tag3 = ReportTags.SAMPLE_NAME;
    String tag4 = ReportTags.SAMPLE_VALUE;
    String tag5 = ReportTags.SAMPLE_UNIT;
    String tag6 = ReportTags.SAMPLE_STATUS;
    builder.append("" + tag + "");
    for (Sample sample : record.getSamples()) {
      builder.append("" + tag2 + "");
      builder.append(wrapElement(tag3, nullToEmpty(sample.getName())));
      builder.append(wrapElement(tag4, nullToEmpty(sample.getValue())));
      builder.append(wrapElement(tag5, nullToEmpty(sample.getUnit())));
      builder.append(wrapElement(tag6, orEmpty(sample.getStatus())));
      builder.append(STRINGS[16] + tag2 + "");
      if (singlePass) {
        break;
      }
    }
    builder.append(STRINGS[18] + tag + "");
    return builder.toString();
  }

  /**
   * Like the other three format methods, this writes the value element and then the status
   * element; a null value or status is written as "".
   */
  private static String formatPrimary(MeasurementRecord record) {
    StringBuilder builder = new StringBuilder();
    Measurement measure = record.getPrimaryMeasurement();
    builder.append(wrapElement(STRINGS[13], nullToEmpty(measure.getValue())));
    builder.append(wrapElement(STRINGS[14], orEmpty(measure.getStatus())));
    return builder.toString();
  }

  private static String formatSecondary(MeasurementRecord record) {
    StringBuilder builder = new StringBuilder();
    Measurement measure = record.getSecondaryMeasurement();
    builder.append(wrapElement(STRINGS[21], nullToEmpty(measure.getValue())));
    builder.append(wrapElement(STRINGS[22], orEmpty(measure.getStatus())));
    return builder.toString();
  }

  private static String formatTertiary(MeasurementRecord record) {
    StringBuilder builder = new StringBuilder();
    Measurement measure = record.getTertiaryMeasurement();
    builder.append(wrapElement(STRINGS[11], nullToEmpty(measure.getValue())));
    builder.append(wrapElement(STRINGS[12], orEmpty(measure.getStatus())));
    return builder.toString();
  }

  private static String formatQuaternary(MeasurementRecord record) {
    StringBuilder builder = new StringBuilder();
    Measurement measure = record.getQuaternaryMeasurement();
    builder.append(wrapElement(STRINGS[3], nullToEmpty(measure.getValue())));
    builder.append(wrapElement(STRINGS[4], orEmpty(measure.getStatus())));
    return builder.toString();
  }

  /**
   * Callers pass values already run through nullToEmpty or orEmpty, so the appended object never
   * prints as "null".
   */
  private static Object wrapElement(String label, Object value) {
    StringBuilder builder = new StringBuilder();
    builder.append("" + label + "");
    builder.append(value);
    builder.append(STRINGS[9] + label + "");
    return builder.toString();
  }

  public static String wrapValue(String label, String value) {
    StringBuilder builder = new StringBuilder();
    builder.append("" + label + "");
    builder.append(value);
    builder.append(STRINGS[10] + label + "");
    return builder.toString();
  }

  /**
   * Unlike wrapValue, this inserts STRINGS[1] after the label and uses different closing strings.
   * In single-pass mode, each call also adds one to the static ScfUpdateState.counter.
   */
  public static String wrapAttribute(String label, String value) {
    boolean singlePass = ExportFlags.singlePass;
    StringBuilder builder = new StringBuilder();
    builder.append("" + label + STRINGS[1] + "");
    builder.append(value);
    builder.append(STRINGS[2] + label + STRINGS[0] + "");
    String result = builder.toString();
    if (singlePass)
      ScfUpdateState.counter += 1;

    return result;
  }

  /**
   * Used for non-String values such as booleans and statuses; the non-null object is appended
   * through its toString.
   */
  private static Object orEmpty(Object value) {
    return null != value ? value : "";
  }

  private static String nullToEmpty(String value)
  {
    return (String)Optional.ofNullable(value).orElse("");
  }

  /**
   * Formats with the shared date format from DateFormats and returns "" for a null date.
   */
  private static String formatDate(Date date) {
    DateFormat format = DateFormats.getDateFormat();
    return null != date ? format.format(date) : "";
  }
}
