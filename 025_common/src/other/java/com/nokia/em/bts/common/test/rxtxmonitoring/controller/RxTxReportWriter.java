/*
 * Writes an RX/TX monitoring snapshot to disk from a shared RxtxMonitorModel. writeSnapshot
 * resolves a nested target folder and creates it when absent. It then writes two files: a report
 * file built by buildReport from the model's cable pairs, and a status file produced by the
 * injected ReportBuilder. buildReport walks each CablePair and emits text elements for each
 * present side, covering ids, field values, alarm items with their four measurements, and channel
 * records. It adds a cable element only when both sides exist. Fixed tag and message strings come
 * from STRINGS, filled once at class load; other names come from ReportTokens and the shared
 * ConfigLoader.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.ReportWriter;
import com.nokia.em.bts.common.test.DefaultSnapshotSaver;
import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxtxMonitorModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableField;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ConfigLoader;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ChannelRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Element2;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CablePair;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ReportTokens;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportBuilder;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpData;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.widgets.text.TextFormats;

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

public class RxTxReportWriter implements ReportWriter {

    /**
     * Shared state: read for the cancel check and the cable pairs, handed to reportSink, and given
     * new SFP data by loadSfpData.
     */
    private RxtxMonitorModel model;
    private Logger logger;
    /**
     * Static, so one instance serves every writer; the static append methods use it to map fields
     * and alarm types to element names, falling back to an empty name when lookup yields nothing.
     */
    private static ConfigLoader parser = new ConfigLoader();
    /**
     * Produces the status file's content; this class only supplies the model and the open stream.
     */
    private ReportBuilder reportSink;

    /**
     * Read by fixed index throughout the class, so entries must keep their positions; the table
     * holds 31 entries and index 30 is the highest used.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        // Decoding into the same positions keeps each index pointing at the string its users
        // expect.
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // XOR with a key that cycles over five values
    private static String decode(String encoded) {
        // The key depends only on the character's position: positions 0, 5, 10 share the first
        // key, positions 1, 6, 11 the second, and so on; since XOR is its own inverse, decoding a
        // result again restores the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one canonical instance.
        return new String(chars).intern();
    }

    /**
     * The logger is named after the runtime class, so a subclass logs under its own name.
     */
    public RxTxReportWriter(RxtxMonitorModel model, ReportBuilder reportSink) {
        this.model = model;
        this.logger = Logger.getLogger(getClass());
        this.reportSink = reportSink;
    }

    /**
     * Reads SFP content, parses it as XML and stores the parsed SfpData in the model. Any
     * exception at any step is logged and swallowed, and the model's SFP data is then left
     * unchanged.
     */
    @Override
    public void loadSfpData() {
        try {
            Element sfpNode = XmlTools.parse(Formatter.readContent());
            SfpData data = new SfpData(sfpNode);
            model.setSfpData(data);
        } catch (Exception e) {
            logger.error(STRINGS[6], e);
        }

    }

    /**
     * The snapshot lands in a subfolder resolved beneath dir rather than in dir itself.
     */
    @Override
    public boolean writeSnapshot(String dir, SnapshotCallback callback, boolean keepOld) {
        File folder = resolveDirectory(dir);
        return writeSnapshotTo(folder, callback, keepOld);
    }

    /**
     * Cancellation counts as success and writes nothing. A folder that cannot be created returns
     * false without notifying the callback. An IOException from either file reports error code 4
     * with keepOld to the callback, logs it and returns false.
     */
    private boolean writeSnapshotTo(File folder, SnapshotCallback callback, boolean keepOld) {
        if(model.isCancelled()) {
            return true;
        }

        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return false;
            }
        }

        String folderPath = folder.getAbsolutePath();
        try {
            // The report file is written first; if it throws, the status file is not attempted.
            writeSnapshotFile(folderPath);
            writeStatusFile(folderPath);
            return true;
        } catch (IOException e) {
            callback.onError(DefaultSnapshotSaver.DESCRIPTION, 4, keepOld);
            logger.error(STRINGS[22], e);
            return false;
        }
    }

    /**
     * FileOutputStream replaces any existing file of that name, and OutputStreamWriter without a
     * charset encodes with the platform default.
     */
    private void writeSnapshotFile(String folder) throws IOException {
        OutputStreamWriter writer = null;
        File statusFile = new File(folder + File.separator +
            Formatter.formatName(STRINGS[7]));
        writer = new OutputStreamWriter(new FileOutputStream(statusFile));
        String output = buildReport(model.getPairs());
        writer.write(output);
        writer.flush();
        writer.close();
    }

    private File resolveDirectory(String targetDir) {

        String folder = targetDir;
        if (!folder.endsWith("") && !folder.endsWith("")) {
            folder += File.separator;
        }

        // Two formatted folder names are appended, so the result sits two levels below targetDir
        // before Formatter turns it into a File.
        folder += Formatter.formatName(STRINGS[10]);
        folder += File.separator + Formatter.formatName(STRINGS[11]);

        File report = Formatter.toFile(folder);
        return report;
    }

    /**
     * The FileNotFoundException from opening the stream is an IOException, so writeSnapshotTo
     * catches it and reports it through the callback.
     */
    private void writeStatusFile(String targetFolder) throws FileNotFoundException {

        String folder = targetFolder;
        OutputStream outputStream = Formatter.openStream(folder + File.separator +
            Formatter.formatName(STRINGS[16]));

        writeReport(outputStream);
    }

    private void writeReport(OutputStream out) {
        this.reportSink.writeReport(model, out);
    }

    /**
     * Public and static, so it works without an instance. For each pair it emits the first side if
     * present, then the second side if present, then a cable element only when both are present.
     * For example, a pair whose second side is null yields one side element and no cable element.
     * An empty list yields just the opening and closing strings.
     */
    public static String buildReport(List<CablePair> pairs) {
        boolean flag = ControllerState.initialized;

        StringBuilder builder = new StringBuilder(STRINGS[3]);
        for (CablePair cablePair : pairs) {
            DataSet unitA = cablePair.getFirst();
            DataSet unitB = cablePair.getSecond();
            boolean unitAContent = isPresent(unitA);
            boolean unitBContent = isPresent(unitB);
            if (unitAContent) {
                appendSide(builder, unitA);
            }
            if (unitBContent) {
                appendSide(builder, unitB);
            }
            if (unitAContent && unitBContent) {
                appendEntry(builder, cablePair);
            }
            if (flag) {
                break;
            }
        }

        builder.append(STRINGS[4]);

        return builder.toString();
    }

    /**
     * Presence means non-null only; a DataSet with no fields or items still counts as present.
     */
    private static boolean isPresent(DataSet unit) {
        return null != unit;
    }

    /**
     * Requires both sides non-null, because both ids are read; buildReport calls it only in that
     * case. A null active flag renders as empty content.
     */
    private static void appendEntry(StringBuilder builder, CablePair cablePair) {
        //open cable element
        builder.append("" + ReportTokens.a + "");

        builder.append(wrapElement(ReportTokens.G,
            orEmpty(cablePair.isActive())));
        builder.append(wrapText(ReportTokens.b,
            nonNullString(cablePair.getFirst().getId())));
        builder.append(wrapText(ReportTokens.c,
            nonNullString(cablePair.getSecond().getId())));

        appendEntryKeys(builder, cablePair);

        //close cable element
        builder.append(STRINGS[13] + ReportTokens.a + "");
    }

    /**
     * Each field yields two elements. The first value goes under the plain name and the second
     * under the labeled variant of the same name. A missing name or value becomes empty content
     * instead of being skipped.
     */
    private static void appendEntryKeys(StringBuilder builder, CablePair cablePair) {
        boolean flag = ControllerState.initialized;
        for (CableField entry : cablePair.getFields()) {
            String groupId = parser.lookupName(entry).orElse("");
            String firstValue = cablePair.getValue(entry).orElse("");
            String secondValue = cablePair.getSecondValue(entry).orElse("");
            builder.append(wrapText(groupId, firstValue));
            builder.append(wrapLabeledText(groupId, secondValue));
            if (flag) {
                break;
            }
        }
    }

    /**
     * Output order is fixed: id, then field values, then alarm items, all inside the connection
     * element.
     */
    private static void appendSide(StringBuilder builder, DataSet unit) {
        //open connection element
        builder.append("" + ReportTokens.h + "");

        builder.append(wrapText(ReportTokens.i, nonNullString(unit.getId())));

        appendSideKeys(builder, unit);
        appendSideItems(builder, unit);

        //close connection element
        builder.append(STRINGS[12] + ReportTokens.h + "");
    }

    /**
     * Same pairing as appendEntryKeys, applied to a side's FieldSpec entries.
     */
    private static void appendSideKeys(StringBuilder builder, DataSet unit) {
        boolean flag = ControllerState.initialized;
        for (FieldSpec entry : unit.getFields()) {
            String groupId = parser.lookupName(entry).orElse("");
            String firstValue = unit.getValue(entry).orElse("");
            String secondValue = unit.getSecondValue(entry).orElse("");
            builder.append(wrapText(groupId, firstValue));
            builder.append(wrapLabeledText(groupId, secondValue));
            if (flag) {
                break;
            }
        }
    }

    /**
     * Each alarm type becomes one element containing current, average, max and min, then name,
     * timestamp, unit, description and channel details, in that order. The item returned for each
     * listed type is dereferenced, so it must be non-null.
     */
    private static void appendSideItems(StringBuilder builder, DataSet unit) {
        boolean flag = ControllerState.initialized;
        for (AlarmType type : unit.getItems()) {
            String typeId = parser.lookupName(type).orElse("");

            Element2 item = unit.getItem(type);
            builder.append("" + typeId + "");
            builder.append(buildItemCurrent(item));
            builder.append(buildItemAvg(item));
            builder.append(buildItemMax(item));
            builder.append(buildItemMin(item));
            builder.append(wrapText(STRINGS[26], nonNullString(item.getName())));

            // A null timestamp yields an empty element, not an exception.
            String date = wrapText(STRINGS[30], formatDate(item.getTimestamp()));
            String unitStr = wrapText(STRINGS[27], nonNullString(item.getUnit()));
            String description = wrapText(STRINGS[28], nonNullString(item.getDescription()));
            builder.append(date);
            builder.append(unitStr);
            builder.append(description);
            builder.append(buildItemDetails(item));

            builder.append(STRINGS[29] + typeId + "");
            if (flag) {
                break;
            }
        }
    }

    /**
     * All channel records go inside one container element. With no channels the container is still
     * written, empty. Each record carries id, label, unit and reading, and a null reading renders
     * as empty.
     */
    private static String buildItemDetails(Element2 item) {
        boolean flag = ControllerState.initialized;
        StringBuilder builder = new StringBuilder();

        String eRec = STRINGS[25];
        String e0 = ReportTokens.U;
        String e1 = ReportTokens.V;
        String e2 = ReportTokens.W;
        String e3 = ReportTokens.X;
        String r = ReportTokens.Y;

        builder.append("" + eRec + "");
        for (ChannelRecord rec : item.getChannels()) {
            builder.append("" + e0 + "");
            builder.append(wrapText(e1, nonNullString(rec.getId())));
            builder.append(wrapText(e2, nonNullString(rec.getLabel())));
            builder.append(wrapText(e3, nonNullString(rec.getUnit())));
            builder.append(wrapElement(r, orEmpty(rec.getReading())));
            builder.append(STRINGS[24] + e0 + "");
            if (flag) {
                break;
            }
        }
        builder.append(STRINGS[23] + eRec + "");
        return builder.toString();
    }

    /**
     * Value then flag, for the item's min measurement; that measurement must be non-null because
     * its getters are called directly.
     */
    private static String buildItemMin(Element2 item) {
        StringBuilder builder = new StringBuilder();
        Measurement min = item.getMin();
        builder.append(wrapText(STRINGS[9], nonNullString(min.getValue())));
        builder.append(wrapElement(STRINGS[8], orEmpty(min.getFlag())));
        return builder.toString();
    }

    /**
     * Same shape as buildItemMin, for the max measurement, with its own pair of tag strings.
     */
    private static String buildItemMax(Element2 item) {
        StringBuilder builder = new StringBuilder();
        Measurement max = item.getMax();
        builder.append(wrapText(STRINGS[20], nonNullString(max.getValue())));
        builder.append(wrapElement(STRINGS[21], orEmpty(max.getFlag())));
        return builder.toString();
    }

    /**
     * Same shape as buildItemMin, for the average measurement.
     */
    private static String buildItemAvg(Element2 item) {
        StringBuilder builder = new StringBuilder();
        Measurement average = item.getAvg();
        builder.append(wrapText(STRINGS[15], nonNullString(average.getValue())));
        builder.append(wrapElement(STRINGS[14], orEmpty(average.getFlag())));
        return builder.toString();
    }

    /**
     * Same shape as buildItemMin, for the current measurement.
     */
    private static String buildItemCurrent(Element2 item) {
        StringBuilder builder = new StringBuilder();
        Measurement value = item.getCurrent();
        builder.append(wrapText(STRINGS[1], nonNullString(value.getValue())));
        builder.append(wrapElement(STRINGS[0], orEmpty(value.getFlag())));
        return builder.toString();
    }

    /**
     * The value is appended through StringBuilder.append(Object), so a Boolean true renders as
     * "true". A null would render as "null", which is why callers pass values through orEmpty.
     */
    private static Object wrapElement(String name, Object value) {
        StringBuilder builder = new StringBuilder();
        builder.append("" + name + "");
        builder.append(value);
        builder.append(STRINGS[2] + name + "");
        return builder.toString();
    }

    /**
     * Public and used by every element writer here. A null value would render as "null", so
     * callers wrap values with nonNullString.
     */
    public static String wrapText(String name, String value) {
        StringBuilder builder = new StringBuilder();
        builder.append("" + name + "");
        builder.append(value);
        builder.append(STRINGS[5] + name + "");
        return builder.toString();
    }

    /**
     * Extra fixed strings join the name in both the opening and closing tags, keeping this element
     * distinct from the plain wrapText element of the same name.
     */
    public static String wrapLabeledText(String name, String value) {
        boolean flag = ControllerState.initialized;
        StringBuilder builder = new StringBuilder();
        builder.append("" + name + STRINGS[18] + "");
        builder.append(value);
        builder.append(STRINGS[19] + name + STRINGS[17] + "");
        String result = builder.toString();
        if (flag) {
            int counter = ScfUpdateState.counter;
            counter++;
            ScfUpdateState.counter = counter;
        }
        return result;
    }

    /**
     * Non-null values pass through unchanged so wrapElement renders them as their own text.
     */
    private static Object orEmpty(Object value) {
        return null != value ? value : "";
    }

    /**
     * Turns null into empty content and keeps every other string as is.
     */
    private static String nonNullString(String value) {
        return Optional.ofNullable(value).orElse("");
    }

    /**
     * A fresh format is fetched from TextFormats on each call, and a null date gives an empty
     * string without using it.
     */
    private static String formatDate(Date date) {
        DateFormat dateFormat = TextFormats.dateFormat();
        return null != date ? dateFormat.format(date) : "";
    }
}
