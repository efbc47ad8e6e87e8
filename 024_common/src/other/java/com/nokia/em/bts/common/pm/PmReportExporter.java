/*
 * Writes performance-measurement reports to a file the user picks, in a text layout or a CSV
 * layout, from three public entry points: exportNode for one leaf of a chart tree, exportByDate
 * for the items of a list at one timestamp, and exportModel for every counter set of a
 * PMDataModel, which execute calls for the menu. Each entry point copies its inputs into instance
 * fields, builds a suggested file name, asks chooseFile for a target and opens a FileOutputStream.
 * The chosen file name then selects the CSV writer or the text writer. The write methods share the
 * writer field and read reportKey, elementName, counterSet, currentItem, header, reportDate,
 * selectedNodes and pmModel, so an entry point must set these before any writer runs. Labels come
 * from the localized message bundle and from two static string tables decoded once at class load,
 * and when the static PMMainController.mode is nonzero most loops stop after their first pass.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.pm.model.PMDataModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSet;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementSeries;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserOptions;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.em.sitemgr.services.commission.SaveOptionsListener;
import com.jalsalor.widgets.text.DateFormats;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * PM report exporter for text and CSV files.
 * 
 */
public class PmReportExporter extends BaseController implements ActionTask {

    /** Report strings, stored XOR-encoded. */
    private static final String[] STRINGS = decodeAll(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "" }, PmReportExporter::reportStringKey);

    /** Replacement table strings, stored XOR-encoded. */
    private static final String[] REPLACEMENT_STRINGS = decodeAll(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "" }, PmReportExporter::replacementStringKey);

    /** Message bundle for localized messages. */
    private final MessageBundle messages = MessageBundleFactory.getInstance()
            .getBundle(getClass());

    /** File writer. */
    private PrintWriter writer;
    /** Tree header. */
    private String header;
    /** Report key. */
    private String reportKey;
    /** Element name. */
    private String elementName;
    /** Current counter set. */
    private CounterSet counterSet;
    /** PM model. */
    private PMDataModel pmModel;
    /** Date of the report. */
    private Date reportDate;
    /** List of selected nodes. */
    private final List selectedNodes = new ArrayList();
    /** Date format for reports. */
    private final DateFormat dateFormat = DateFormats.getDateFormat();
    /** Time format for reports. */
    private final DateFormat timeFormat = new SimpleDateFormat(STRINGS[45]);
    /** Chart config. */
    private ChartConfig currentItem = null;
    /** File date format. */
    private final SimpleDateFormat fileDateFormat = new SimpleDateFormat(
            STRINGS[46]);
    /** Replacements applied to node names. */
    private Map<String, String> replacements = new HashMap<String, String>() {
        {
            // Seven literal pairs from REPLACEMENT_STRINGS, each mapping a key text to its
            // substitute, which applyReplacements runs over node names and CSV header details. The
            // double-brace form makes this an anonymous HashMap subclass whose initializer runs
            // for each exporter instance, after the static tables are already decoded.
            put(REPLACEMENT_STRINGS[3], REPLACEMENT_STRINGS[11]);
            put(REPLACEMENT_STRINGS[5], REPLACEMENT_STRINGS[12]);
            put(REPLACEMENT_STRINGS[0], REPLACEMENT_STRINGS[6]);
            put(REPLACEMENT_STRINGS[2], REPLACEMENT_STRINGS[9]);
            put(REPLACEMENT_STRINGS[4], REPLACEMENT_STRINGS[7]);
            put(REPLACEMENT_STRINGS[8], REPLACEMENT_STRINGS[13]);
            put(REPLACEMENT_STRINGS[10], REPLACEMENT_STRINGS[1]);
        }
    };

    /**
     * Creates report exporter.
     */
    public PmReportExporter() {
        // empty
    }

    /**
     * Decodes the stored strings; at least the first character of each is
     * decoded.
     * 
     * @param encoded
     *            Encoded strings.
     * @param key
     *            Key value for each position modulo 5.
     * @return decoded strings.
     */
    private static String[] decodeAll(String[] encoded, IntUnaryOperator key) {
        // Builds a parallel array of the same length, and decoding one entry never reads another.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            int position = 0;
            // Each character is XORed with the key for its position modulo 5, so the key repeats
            // every five characters. For example, position 7 uses slot 2, which reportStringKey
            // maps to 77. The do-while form runs the body once before it tests the length.
            do {
                chars[position] = (char) (chars[position] ^ key
                        .applyAsInt(position % 5));
                position++;
            } while (position < chars.length);
            // Interning makes equal decoded strings share one instance. The decoded values serve
            // both as literals and as message-bundle keys.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Key of the report strings.
     * 
     * @param slot
     *            Position modulo 5.
     * @return key value.
     */
    private static int reportStringKey(int slot) {
        // decodeAll passes position % 5 of a non-negative position, so only slots 0 to 4 arrive
        // here. Slots 0 to 3 have their own values, and slot 4 takes the default.
        switch (slot) {
            case 0:
                return 21;
            case 1:
                return 33;
            case 2:
                return 77;
            case 3:
                return 97;
            default:
                return 24;
        }
    }

    /**
     * Key of the replacement table strings.
     * 
     * @param slot
     *            Position modulo 5.
     * @return key value.
     */
    private static int replacementStringKey(int slot) {
        // Same slot scheme as reportStringKey, with a separate set of five values for the
        // replacement table.
        switch (slot) {
            case 0:
                return 122;
            case 1:
                return 82;
            case 2:
                return 106;
            case 3:
                return 66;
            default:
                return 92;
        }
    }

    /**
     * Export node.
     * 
     * @param listItem
     *            List item.
     * @param dataChild
     *            Data child.
     * @param parent
     *            Parent frame.
     * @return success.
     */
    public boolean exportNode(ListItem listItem,
            DefaultMutableTreeNode dataChild, Component parent) {

        // The fields are filled first because writeCsvDated, writeTxtDated and their helpers read
        // them instead of taking parameters.
        reportKey = listItem.getKey();
        // The node's user object must be a LeafData, and its parent must be a PmTreeNode holding a
        // ChartConfig. Any other type fails the cast before the null checks run.
        final LeafData leafData = (LeafData) dataChild.getUserObject();
        elementName = leafData.getElementName();
        final PmTreeNode parentNode = (PmTreeNode) dataChild
                .getParent();
        currentItem = (ChartConfig) parentNode.getUserObject();
        counterSet = currentItem.getCounterSet();
        header = listItem.toString();

        // All four values must be non-null for the export to go ahead. Otherwise the method
        // returns false without showing a dialog.
        if (reportKey != null && elementName != null && counterSet != null
                && header != null) {

            // replaceAll treats its first argument as a regular expression, unlike the
            // String.replace used in applyReplacements.
            String id = listItem.getLabel();
            if (id.contains("")) {
                id = id.replaceAll("", "");
            }
            final String user = getUserName();
            // The suggested name joins two localized parts, the user name, the cleaned label, the
            // leaf label, the current time formatted with fileDateFormat, and a closing literal.
            final File file = chooseFile(messages.getString(STRINGS[31])
                    + ""
                    + user
                    + ""
                    + messages.getString(STRINGS[29])
                    + ""
                    + id
                    + ""
                    + leafData.getLabel()
                    + ""
                    + fileDateFormat.format(new Date())
                    + STRINGS[27]);
            OutputStream stream = null;
            // A null file means the dialog gave no selection. The method then skips writing and
            // still returns true.
            if (file != null) {
                try {
                    stream = new FileOutputStream(file);
                    // The chosen name decides the layout. If it contains the STRINGS[30] literal,
                    // the CSV writer runs first, and in mode 0 the method returns true right after
                    // it. In every other case, including CSV names in a nonzero mode, control
                    // reaches the text writer.
                    if (file.getName().indexOf(STRINGS[30]) != -1) {

                        // false selects the single-series layout, which is one MeasurementSeries
                        // looked up by reportKey and elementName.
                        writeCsvDated(stream, false);
                        if (PMMainController.mode == 0) {
                            return true;
                        }
                    }
                    writeTxtDated(stream, false);
                } catch (Exception ex) {
                    // Any exception from opening or writing the file is logged with the
                    // STRINGS[28] message and becomes a false result.
                    Logger.getLogger(this.getClass()).error(
                            STRINGS[28], ex);

                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Get user name.
     * 
     * @return user name
     */
    private String getUserName() {
        // A user name equal, ignoring case, to STRINGS[33], or an empty one, is replaced by a
        // localized fallback before it goes into a file name.
        String user = FactoryMode.getCurrentUser();
        if (STRINGS[33].equalsIgnoreCase(user) || user.isEmpty()) {
            user = messages.getString(STRINGS[32]);
        }
        return user;
    }

    /**
     * Export by date.
     * 
     * @param listItem
     *            List item.
     * @param date
     *            Date.
     * @param parent
     *            Parent frame.
     * @return success.
     */
    public boolean exportByDate(ListItem listItem, Date date,
            Component parent) {
        // mode is read once and used both to trim the selection and for the CSV early return, so a
        // change to the static value during this call has no effect here.
        final int mode = PMMainController.mode;

        reportKey = listItem.getKey();
        reportDate = date;
        header = listItem.toString();
        final Collection nodes = (Collection) listItem.getItems();

        // selectedNodes is reused across calls, so it is cleared first. Without this, nodes from
        // an earlier export would be written again.
        selectedNodes.clear();
        final Iterator iterator = nodes.iterator();
        // Copies the list item's items in iteration order, keeping only the first item in a
        // nonzero mode. For example, three items give three selected nodes in mode 0 and one node
        // in mode 1.
        while (iterator.hasNext()) {
            selectedNodes.add(iterator.next());
            if (mode != 0) {
                break;
            }
        }

        // Unlike exportNode, this does not check elementName, counterSet or currentItem. The
        // multi-report path reads counterSet from each selected node instead.
        if (reportKey != null && reportDate != null && header != null) {

            // A local SimpleDateFormat with the STRINGS[38] pattern formats the timestamp in this
            // file name, in place of fileDateFormat.
            final SimpleDateFormat format = new SimpleDateFormat(STRINGS[38]);
            String id = listItem.getLabel();
            if (id.contains("")) {
                id = id.replaceAll("", "");
            }
            final String user = getUserName();
            final File file = chooseFile(messages.getString(STRINGS[43])
                    + ""
                    + user
                    + ""
                    + messages.getString(STRINGS[40])
                    + ""
                    + id
                    + ""
                    + format.format(new Date())
                    + STRINGS[42]);
            OutputStream stream = null;
            if (file != null) {
                try {
                    stream = new FileOutputStream(file);
                    if (file.getName().indexOf(STRINGS[41]) != -1) {

                        // true selects the multi-report layout, built from selectedNodes and
                        // reportDate.
                        writeCsvDated(stream, true);
                        if (mode == 0) {
                            return true;
                        }
                    }
                    writeTxtDated(stream, true);
                } catch (Exception ex) {
                    Logger.getLogger(this.getClass()).error(
                            STRINGS[39], ex);

                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Export PM model.
     * 
     * @param model
     *            PM model.
     * @param parent
     *            Parent frame.
     * @return success.
     */
    public boolean exportModel(PMDataModel model, Component parent) {

        // pmModel is kept in a field because writeCsvBody, writeTxtBody and their row helpers read
        // it directly.
        pmModel = model;
        // A null model, or a model with no counter-set list, gives false before any dialog is
        // shown.
        if (pmModel != null && pmModel.getCounterSets() != null) {

            final String user = getUserName();
            // This suggested name has no item label or id, only localized parts, the user and the
            // current time.
            final File file = chooseFile(messages.getString(STRINGS[6])
                    + ""
                    + user
                    + ""
                    + messages.getString(STRINGS[10])
                    + ""
                    + fileDateFormat.format(new Date())
                    + STRINGS[7]);
            OutputStream stream = null;
            if (file != null) {
                try {
                    stream = new FileOutputStream(file);
                    // Same selection rule as the other entry points: a name containing STRINGS[9]
                    // gets the CSV body, and mode 0 stops there.
                    if (file.getName().indexOf(STRINGS[9]) != -1) {

                        writeCsvReport(stream);
                        if (PMMainController.mode == 0) {
                            return true;
                        }
                    }
                    writeTxtReport(stream);
                } catch (Exception ex) {
                    Logger.getLogger(this.getClass()).error(
                            STRINGS[8], ex);

                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Choose file.
     * 
     * @param fileName
     *            File name.
     * @return selected file.
     */
    private File chooseFile(String fileName) {
        // A new chooser with fresh options is built on each call. Its options object is then
        // fetched back from the chooser and configured before the dialog is shown.
        final SaveChooser chooser = SaveChooserFactory
                .create(new SaveChooserOptions());

        final SaveChooserOptions fileDialog = chooser.getOptions();
        fileDialog.setFileName(fileName);
        fileDialog.setTitle(messages.getString(STRINGS[19]));
        fileDialog.setDirectory(FactoryMode.getDefaultDirectory());
        fileDialog.setDescription(STRINGS[18]);
        // The dialog is parented to the runtime's main window.
        fileDialog.setParent(PoseidonRuntime.getInstance().getMainWindow());
        fileDialog.setFileFilter(new ExtensionFileFilter(new String[] {
                STRINGS[16], STRINGS[17] }));

        fileDialog.setListener(new SaveOptionsListener(fileDialog));
        // The selected file is read right after the dialog is shown. Callers treat a null result
        // as no file chosen.
        chooser.setVisible(true);
        final File file = chooser.getSelectedFile();

        return file;
    }

    /**
     * Write text report.
     * 
     * @param stream
     *            Output stream.
     */
    private void writeTxtReport(OutputStream stream) {

        // Each writer method wraps the given stream in its own PrintWriter and stores it in the
        // shared writer field that the body helpers print to. Closing the PrintWriter also closes
        // the underlying stream.
        writer = new PrintWriter(stream);
        writeTxtBody();
        writer.flush();
        writer.close();
    }

    /**
     * Write csv report.
     * 
     * @param stream
     *            Output stream.
     */
    private void writeCsvReport(OutputStream stream) {

        writer = new PrintWriter(stream);
        writeCsvBody();
        writer.flush();
        writer.close();
    }

    /**
     * Write text dated.
     * 
     * @param stream
     *            Output stream.
     * @param multiReport
     *            Is multiple report.
     */
    private void writeTxtDated(OutputStream stream, boolean multiReport) {

        // Output order is a timestamp header, then the tree header with a blank line, then either
        // the dated node section or one series.
        writer = new PrintWriter(stream);
        writeHeader();
        writeHeaderLine();
        // The sub-key list holds only elementName, so get(0) is always that name.
        final ArrayList selectedSubKeys = new ArrayList();
        selectedSubKeys.add(elementName);
        // The multi-report path writes the node section. Only in a nonzero mode does it append the
        // single series for reportKey and elementName afterwards.
        if (multiReport) {
            writeTxtNodes();
            if (PMMainController.mode != 0) {

                final MeasurementSeries series = counterSet.getSeries(
                        reportKey, (String) selectedSubKeys.get(0));

                writeTxtInfo(series, (String) selectedSubKeys.get(0));
            }
        } else {

            // The single-report path looks up one series by reportKey and elementName from the
            // counterSet that exportNode set.
            final MeasurementSeries series = counterSet.getSeries(
                    reportKey, (String) selectedSubKeys.get(0));

            writeTxtInfo(series, (String) selectedSubKeys.get(0));
        }
        writer.flush();
        writer.close();
    }

    /**
     * Write csv dated.
     * 
     * @param stream
     *            Output stream.
     * @param multiReport
     *            Is multiple report.
     */
    private void writeCsvDated(OutputStream stream, boolean multiReport) {
        // Mirrors writeTxtDated, using writeCsvHeader, writeCsvNodes and writeCsvValues in place
        // of the text writers.
        writer = new PrintWriter(stream);
        writeHeader();
        writeCsvHeader();
        final ArrayList selectedSubKeys = new ArrayList();
        selectedSubKeys.add(elementName);
        if (multiReport) {
            writeCsvNodes();
            if (PMMainController.mode != 0) {

                final MeasurementSeries series = counterSet.getSeries(
                        reportKey, (String) selectedSubKeys.get(0));

                writeCsvValues(series, (String) selectedSubKeys.get(0));
            }
        } else {

            final MeasurementSeries series = counterSet.getSeries(
                    reportKey, (String) selectedSubKeys.get(0));

            writeCsvValues(series, (String) selectedSubKeys.get(0));
        }
        writer.flush();
        writer.close();
    }

    /**
     * Writes csv header.
     */
    private void writeCsvHeader() {
        final int mode = PMMainController.mode;

        final StringBuilder nodeDetailsBuilder = new StringBuilder();
        // The loop below skips the first element of the split key, which is only used when there
        // is no second element.
        final String[] elements = reportKey.split("");
        int i = 1;
        // Each later element has its dashes turned into commas and gets a trailing comma. For
        // example, an element a-b-c yields a,b,c, and in a nonzero mode only the second element is
        // used.
        while (i < elements.length) {
            // convert dash separated node details to a comma list
            nodeDetailsBuilder.append(elements[i].replace('-', ','));
            nodeDetailsBuilder.append(',');
            i++;

            if (mode != 0) {
                break;
            }
        }

        // With fewer than two elements, the only element is cut at the last occurrence of the
        // literal into a name and an id. These are joined again and followed by a comma.
        if (elements.length < 2) {
            final int listIndexOf = elements[0].lastIndexOf("");
            final String nodeName = elements[0].substring(0, listIndexOf);
            final String nodeId = elements[0]
                    .substring(listIndexOf + 1);

            nodeDetailsBuilder.append(nodeName + "" + nodeId);
            nodeDetailsBuilder.append(',');
        }

        // Replacements are applied to the whole list at once. Then the last character is dropped,
        // which is the comma appended above unless a replacement changed the end of the text.
        String nodeDetails = applyReplacements(nodeDetailsBuilder.toString());

        // removes trailing comma
        nodeDetails = nodeDetails.substring(0, nodeDetails.length() - 1);

        writer.println(nodeDetails);
        writer.println();
    }

    /**
     * Writes header line.
     */
    private void writeHeaderLine() {

        // Writes the list item's string form as given, followed by a blank line.
        writer.println(header);
        writer.println();
    }

    /**
     * Write txt info.
     * 
     * @param series
     *            Measurement series.
     * @param source
     *            Source named by admitted sub key.
     */
    private void writeTxtInfo(MeasurementSeries series, String source) {
        // currentItem is the ChartConfig from the tree node's parent, and its unit and full name
        // are looked up for the given source.
        final String listItem = currentItem.getName();
        final String unit = currentItem.getUnit(source);

        writer.println(
                " " + messages.getString(STRINGS[13]) + ""
                + " " + listItem);
        writer.println(
                STRINGS[15] + messages.getString(STRINGS[11]) + ""
                + " " + counterSet.getName());
        writer.println(
                STRINGS[14] + messages.getString(STRINGS[12]) + ""
                + " " + currentItem.getFullName(source));
        writer.println();

        // The values follow the three labelled lines and one blank line.
        writeTxtValues(series, unit);
    }

    /**
     * Writes txt values.
     * 
     * @param series
     *            Measurement series.
     * @param unit
     *            Unit.
     */
    private void writeTxtValues(MeasurementSeries series, String unit) {
        final int mode = PMMainController.mode;

        // Values are written only when the timestamp and value counts match, since both are read
        // by the same index. A mismatch writes nothing and raises no error.
        if (series.getTimestampCount() == series.getValueCount()) {
            // Walks from the last index down to 0: with three entries it writes indices 2, 1 and
            // 0, each as a date-and-time line and a value-with-unit line. In a nonzero mode only
            // the last entry is written.
            int i = series.getTimestampCount();

            --i;
            while (i >= 0) {
                writer.println(STRINGS[34]
                        + messages.getString(STRINGS[37]) + ""
                        + " " + dateFormat.format(series.getTimestamp(i))
                        + " " + timeFormat.format(series.getTimestamp(i)));
                writer.println(
                        STRINGS[36] + messages.getString(STRINGS[35]) + ""
                        + " " + series.getValue(i) + " " + unit);
                --i;
                if (mode != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Write CSV values.
     * 
     * @param series
     *            Measurement series.
     * @param unit
     *            Source named by admitted sub key.
     */
    private void writeCsvValues(MeasurementSeries series, String unit) {
        // The parameter named unit carries the source name, and the real unit comes from
        // currentItem.getUnit.
        final int mode = PMMainController.mode;

        final String listItem = currentItem.getName();
        final String measureUnit = currentItem.getUnit(unit);

        writer.println(
                messages.getString(STRINGS[21]) + ""
                + listItem);
        writer.println(
                messages.getString(STRINGS[26]) + ""
                + counterSet.getName());
        writer.println(
                messages.getString(STRINGS[24]) + ""
                + currentItem.getFullName(unit));
        // This is the column heading line, made of four localized labels.
        writer.println(
                messages.getString(STRINGS[23]) + ""
                + messages.getString(STRINGS[25]) + ""
                + messages.getString(STRINGS[20]) + ""
                + messages.getString(STRINGS[22]));

        // Same count guard and reverse walk as writeTxtValues. Each row is written with print then
        // println, so date, time, value and unit share one line.
        if (series.getTimestampCount() == series.getValueCount()) {
            int i = series.getTimestampCount();
            --i;
            while (i >= 0) {
                writer.print(dateFormat.format(series.getTimestamp(i)) + ""
                        + timeFormat.format(series.getTimestamp(i)) + "");
                writer.println(series.getValue(i) + ""
                        + measureUnit);
                --i;
                if (mode != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Write CSV body.
     */
    private void writeCsvBody() {

        final int mode = PMMainController.mode;

        // The heading line holds a localized label, the raw current user with no getUserName
        // fallback, and the current date and time. currentTimeMillis is read twice, so the date
        // and time come from separate readings.
        final String time = messages.getString(STRINGS[69]) + " "
                + FactoryMode.getCurrentUser() + " "
                + dateFormat.format(new Date(System.currentTimeMillis())) + " "
                + timeFormat.format(new Date(System.currentTimeMillis()));
        writer.println(time);
        writer.println();
        final List pmDataList = pmModel.getCounterSets();

        // Works as a set: the keys are node names already written and the values are null. A node
        // that appears in several counter sets therefore gets one section.
        final Map alreadyUsedNodes = new HashMap();

        for (int i = 0; i < pmDataList.size(); i++) {
            final CounterSet currentCounterSet = (CounterSet) pmDataList
                    .get(i);
            final String[] nodes = currentCounterSet.getNodes();

            for (int j = 0; j < nodes.length; j++) {
                // For each unseen node, writes a header row of the abbreviated name and seven
                // localized column labels, marks the node, and then writeCsvRows gathers its rows
                // across all counter sets.
                if (!alreadyUsedNodes.containsKey(nodes[j])) {
                    final String abbreviatedName = abbreviate(nodes[j]);

                    writer.println(abbreviatedName
                            + ""
                            + messages.getString(STRINGS[62])
                            + ""
                            + messages.getString(STRINGS[63])
                            + ""
                            + messages.getString(STRINGS[68])
                            + ""
                            + messages.getString(STRINGS[65])
                            + ""
                            + messages.getString(STRINGS[67])
                            + ""
                            + messages.getString(STRINGS[64])
                            + ""
                            + messages
                                    .getString(STRINGS[66]));

                    alreadyUsedNodes.put(nodes[j], null);

                    writeCsvRows(pmDataList, nodes[j]);
                }
                // The blank line is printed for every node position, including nodes skipped as
                // already written.
                writer.println();
                // In a nonzero mode both loops stop after the first node of the first counter set.
                if (mode != 0) {
                    break;
                }
            }
            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * Writes CSV rows.
     * 
     * @param pmDataList
     *            List of PM data.
     * @param nodeName
     *            Node name.
     */
    private void writeCsvRows(List pmDataList, String nodeName) {

        final int mode = PMMainController.mode;

        // Scans every counter set, not only the one that named the node, so a node's rows come
        // from all sets that have sources for it.
        for (int i = 0; i < pmDataList.size(); i++) {
            final CounterSet currentCounterSet = (CounterSet) pmDataList
                    .get(i);
            final String[] sources = currentCounterSet.getSources(nodeName);

            for (int j = 0; j < sources.length; j++) {
                final MeasurementSeries series = currentCounterSet.getSeries(nodeName,
                        sources[j]);
                // The sub key is resolved for each source through pmModel, and the counter id
                // comes from that sub key's counter. writeTxtRows differs here, since it uses the
                // counter set name as the sub key.
                final String subKeyName = pmModel.getSubKey(sources[j]);
                final String counterId = pmModel.getCounter(subKeyName).getId();

                // A series whose timestamp and value counts differ is skipped without output.
                if (sources.length != 0 && series.getTimestampCount() == series.getValueCount()) {
                    writeCsvRow(currentCounterSet, nodeName, sources[j], series,
                            subKeyName, counterId);
                }
                if (mode != 0) {
                    break;
                }
            }
            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * Writes CSV row.
     * 
     * @param pmData
     *            PM data.
     * @param nodeName
     *            Node name.
     * @param sourceName
     *            Element name.
     * @param series
     *            Measurement series.
     * @param sourceSubKey
     *            Admitted sub key.
     * @param counterName
     *            Counter name.
     */
    private void writeCsvRow(CounterSet pmData,
            String nodeName, String sourceName, MeasurementSeries series,
            String sourceSubKey, String counterName) {

        final int mode = PMMainController.mode;

        // Writes one line per index, from the last index down to 0.
        int i = series.getTimestampCount();
        i--;
        while (i >= 0) {
            // Each line joins the node label, counter id, counter set name, source label, date,
            // time, value and unit, with the unit taken from sourceSubKey's counter for the
            // series' own source. formatReport also overwrites the reportKey field with nodeName.
            writer.println(formatReport(nodeName, ListItem.Format.CSV_FORMAT)
                    + ""
                    + counterName
                    + "" + pmData.getName() + ""
                    + pmModel.getSourceLabel(sourceName) + ""
                    + dateFormat.format(series.getTimestamp(i)) + ""
                    + timeFormat.format(series.getTimestamp(i)) + ""
                    + series.getValue(i) + ""
                    + pmModel.getCounter(sourceSubKey)
                    .getUnit(series.getSourceName()));
            i--;
            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * Abbreviate.
     * 
     * @param nodePos
     *            Node position.
     * @return abbreviation.
     */
    private String abbreviate(String nodePos) {

        final int mode = PMMainController.mode;

        final StringBuilder builder = new StringBuilder();
        // Takes the first piece of each element after the first and appends it to the builder.
        final String[] parts1 = nodePos.split("");
        int at = 1;
        while (at < parts1.length) {
            final String part = parts1[at];
            final String[] split = part.split("");
            builder.append(split[0] + "");
            at++;
            // In a nonzero mode only the second element contributes.
            if (mode != 0) {
                break;
            }
        }

        // If anything was appended, its final character is removed, and in a nonzero mode the node
        // text up to its last occurrence of the literal is added too. With nothing appended, that
        // prefix alone becomes the name, so a node with a single element is named by its prefix.
        if (builder.length() > 0) {
            builder.replace(builder.length() - 1, builder.length(), "");
            if (mode != 0) {
                builder.append(nodePos.substring(0, nodePos.lastIndexOf("")));
            }
        } else {
            builder.append(nodePos.substring(0, nodePos.lastIndexOf("")));
        }

        // The replacement table is applied last, as it is for the CSV header.
        return applyReplacements(builder.toString());
    }

    /**
     * Applies replacements.
     * 
     * @param toChange
     *            Text to change.
     * @return text with the replacements applied.
     */
    private String applyReplacements(String toChange) {

        final int mode = PMMainController.mode;

        // Each entry is a literal String.replace, not a regular expression, applied in turn to the
        // running result. HashMap iteration order is unspecified, so when one substitute contains
        // another entry's key, the outcome can depend on that order.
        String suffix = toChange;

        for (final Iterator<Map.Entry<String, String>> iterator = replacements
                .entrySet().iterator(); iterator.hasNext();) {
            final Map.Entry<String, String> replace = iterator.next();

            suffix = suffix.replace(replace.getKey(), replace.getValue());

            // In a nonzero mode only the first entry in iteration order is applied.
            if (mode != 0) {
                break;
            }
        }
        return suffix;
    }

    /**
     * Writes txt body.
     */
    private void writeTxtBody() {

        // Same node-once scan as writeCsvBody, but each new node gets its text label from
        // formatReport and a blank line before writeTxtRows.
        final int mode = PMMainController.mode;

        final String time = messages.getString(STRINGS[70]) + " "
                + FactoryMode.getCurrentUser() + " "
                + dateFormat.format(new Date(System.currentTimeMillis())) + " "
                + timeFormat.format(new Date(System.currentTimeMillis()));
        writer.println(time);
        writer.println();
        final List pmDataList = pmModel.getCounterSets();

        final Map alreadyUsedNodes = new HashMap();

        for (int i = 0; i < pmDataList.size(); i++) {

            final CounterSet currentCounterSet = (CounterSet) pmDataList
                    .get(i);
            final String[] nodes = currentCounterSet.getNodes();

            for (int j = 0; j < nodes.length; j++) {
                if (!alreadyUsedNodes.containsKey(nodes[j])) {
                    // formatReport also sets reportKey to this node as a side effect.
                    writer.println(formatReport(nodes[j],
                            ListItem.Format.TXT_FORMAT));
                    writer.println();
                    alreadyUsedNodes.put(nodes[j], null);
                    writeTxtRows(pmDataList, nodes[j]);
                }
                if (mode != 0) {
                    break;
                }
            }
            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * Writes txt rows.
     * 
     * @param pmDataList
     *            List of PM data elements.
     * @param nodeName
     *            Node name.
     */
    private void writeTxtRows(List pmDataList, String nodeName) {

        final int mode = PMMainController.mode;

        for (int i = 0; i < pmDataList.size(); i++) {
            final CounterSet currentCounterSet = (CounterSet) pmDataList
                    .get(i);
            final String[] sources = currentCounterSet.getSources(nodeName);

            // subKeyName stays empty for a set that has no sources for the node. In that case the
            // source loop below does not run and nothing is printed for the set.
            String subKeyName = "";
            if (sources.length != 0) {
                // Here the counter set's name is the sub key passed to pmModel.getCounter, both
                // for the id line and for the unit of every source in the set.
                subKeyName = currentCounterSet.getName();
                final String counterId = pmModel.getCounter(subKeyName)
                        .getId();

                // prints counter id once per counter set
                writer.println(
                        " " + messages.getString(STRINGS[49]) + ""
                        + " " + counterId);

                // prints counter set name once per counter set
                writer.println(STRINGS[53] + messages.getString(STRINGS[51])
                        + STRINGS[52] + currentCounterSet.getName());
            }

            // Each source gets a label line, a blank line, its values from the last index down via
            // writeTxtValues, and another blank line.
            for (int j = 0; j < sources.length; j++) {
                final MeasurementSeries series = currentCounterSet.getSeries(nodeName,
                        sources[j]);

                writer.println(STRINGS[47]
                        + messages.getString(STRINGS[48]) + STRINGS[50]
                        + pmModel.getSourceLabel(sources[j]));
                writer.println();

                writeTxtValues(series, pmModel.getCounter(subKeyName)
                        .getUnit(series.getSourceName()));

                writer.println();
                // In a nonzero mode only the first source of the first counter set is written.
                if (mode != 0) {
                    break;
                }
            }

            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * Writes txt nodes.
     */
    private void writeTxtNodes() {

        final int mode = PMMainController.mode;

        // The section opens with the report date and time taken from reportDate.
        writer.println(
                STRINGS[59] + messages.getString(STRINGS[61]) + ""
                + " " + dateFormat.format(reportDate)
                + " " + timeFormat.format(reportDate));
        writer.println();

        int x = 0;
        while (x < selectedNodes.size()) {
            final Object node = selectedNodes.get(x);
            final ChartConfig item = (ChartConfig) node;
            // Reassigns the shared counterSet field for each selected ChartConfig. After the loop
            // it holds the last processed node's set, which writeTxtDated then uses in a nonzero
            // mode.
            counterSet = item.getCounterSet();
            final String listItem = item.getName();
            // getSeriesAt returns the series for reportKey at reportDate. A node with no series is
            // skipped entirely, with no heading.
            final MeasurementSeries[] values = counterSet.getSeriesAt(
                    reportKey, reportDate);
            if (values.length > 0) {

                writer.println(
                        STRINGS[55] + messages.getString(STRINGS[54]) + ""
                        + " " + listItem);
                writer.println(
                        STRINGS[58] + messages.getString(STRINGS[60]) + ""
                        + " " + counterSet.getName());
                writer.println();
                final MeasurementSeries[] seriesArray = values;
                for (int count = seriesArray.length, i = 0; i
                        < count; ++i) {
                    final MeasurementSeries series = seriesArray[i];
                    // Only a series with an entry at reportDate yields a line, showing the value
                    // at that index and the unit for the series' source.
                    if (series.indexOf(reportDate) != -1) {
                        final String counterFullname = item.getFullName(series
                                .getSourceName());
                        final Object counterValue = series.getValue(series
                                .indexOf(reportDate));
                        final String sourceUnit = item.getUnit(series.getSourceName());
                        writer.println(
                                STRINGS[57]
                                + counterFullname
                                + STRINGS[56]
                                + counterValue + " "
                                + sourceUnit);
                    }
                    // In a nonzero mode only the first series is examined.
                    if (mode != 0) {
                        break;
                    }
                }
                writer.println();
            }

            ++x;
            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * Write CSV nodes.
     */
    private void writeCsvNodes() {

        final int mode = PMMainController.mode;

        // Writes a date line and a blank line. Then, for each selected node with series at
        // reportDate, it writes a name line, a column heading line, one row per matching series
        // and a blank line.
        writer.println(
                messages.getString(STRINGS[3]) + ""
                + dateFormat.format(reportDate) + ""
                + timeFormat.format(reportDate));
        writer.println();

        int x = 0;
        while (x < selectedNodes.size()) {
            final Object node = selectedNodes.get(x);
            final ChartConfig item = (ChartConfig) node;
            // As in writeTxtNodes, this overwrites the shared counterSet field for each node.
            counterSet = item.getCounterSet();
            final String listItem = item.getName();
            final MeasurementSeries[] values = counterSet.getSeriesAt(
                    reportKey, reportDate);
            if (values.length > 0) {

                writer.println(
                        messages.getString(STRINGS[0]) + ""
                        + listItem);
                writer.println(
                        messages.getString(STRINGS[2])
                        + ""
                        + messages.getString(STRINGS[5])
                        + ""
                        + messages.getString(STRINGS[1])
                        + ""
                        + messages.getString(STRINGS[4]));

                final MeasurementSeries[] seriesArray = values;
                for (int count = seriesArray.length, j = 0; j
                        < count; ++j) {
                    final MeasurementSeries seriesTable = seriesArray[j];
                    // indexOf is called once to test and again to read the value, and -1 means the
                    // series has no sample at reportDate.
                    if (seriesTable.indexOf(reportDate) != -1) {
                        final String counterFullname = item.getFullName(seriesTable
                                .getSourceName());
                        final Object counterValue = seriesTable
                                .getValue(seriesTable.indexOf(reportDate));
                        final String sourceUnit = item.getUnit(seriesTable
                                .getSourceName());
                        // Each row starts with the counter set name, while the text layout prints
                        // that name once per node.
                        writer.println(counterSet.getName() + ""
                                + counterFullname + ""
                                + counterValue + "" + sourceUnit);
                    }

                    if (mode != 0) {
                        break;
                    }
                }
                writer.println();
            }

            ++x;
            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * Write header.
     */
    private void writeHeader() {

        // Uses the raw user from FactoryMode rather than getUserName, so the fallback name applies
        // only to file names.
        final String time = messages.getString(STRINGS[44]) + " "
                + FactoryMode.getCurrentUser() + " "
                + dateFormat.format(new Date(System.currentTimeMillis())) + " "
                + timeFormat.format(new Date(System.currentTimeMillis()));
        writer.println(time);
        writer.println();
    }

    /**
     * Format report.
     * 
     * @param reportKey
     *            Report key.
     * @param format
     *            Report format.
     * @return formatted string
     */
    private String formatReport(String reportKey,
            ListItem.Format format) {
        // Overwrites the reportKey field, so after a model export it holds the last formatted
        // node. exportNode and exportByDate set it again before they write.
        this.reportKey = reportKey;
        // The label comes from a ListItem built for the key in the requested text or CSV format.
        final ListItem li = new ListItem(reportKey, format);

        return li.getLabel();
    }

    /**
     * Execute (triggered by the menu).
     */
    @Override
    public void execute() {
        // Looks up the main PM controller and the user interface as runtime services, then exports
        // the controller's current model into a file. The boolean result is not used.
        final PMMainController main = (PMMainController) PoseidonRuntime.getInstance()
                .getService(PMMainController.class);
        final UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(
                UserInterface.class);

        exportModel(main.getPMModel(), ui.getFrame());
    }
}
