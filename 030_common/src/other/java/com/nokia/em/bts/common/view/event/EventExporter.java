/*
 * Writes a list of event records to a user-chosen text file as a two-column report of time stamp
 * and description. export builds a file name from a mode label and the current time, then shows a
 * modal save dialog. If a file is chosen, measureColumns sizes the columns, and writeReport prints
 * a header, one padded line per record and a footer through a PrintHelper that reads this object's
 * writer and title. Column widths, the writer and the dialog are fields on a single shared
 * instance, so they persist from one export to the next. While the dialog is open, a connection
 * interruption closes it.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserSettings;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.em.poseidon.util.helper.PrintHelper;
import com.nokia.em.poseidon.util.helper.PrintableTarget;
import com.nokia.em.sitemgr.services.commission.SaveChooserAdapter;
import com.nokia.em.sitemgr.services.event.EventDetail;
import com.nokia.widgets.text.DateFormats;
import com.nokia.widgets.text.TimeZoneFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Acts as a ConnectionListener so a dropped connection can dismiss the save dialog, and as the
 * PrintableTarget handed to PrintHelper in writeReport.
 */
public final class EventExporter
        extends MvcView
        implements ConnectionListener, PrintableTarget {

    private MessageBundle messages;

    /**
     * Shared by measureColumns and writeEvent; writeEvent sets its time zone per record before
     * formatting, so the zone left over from the last record stays in place afterwards.
     */
    private final DateFormat dateFormat = DateFormats.createDateFormat();

    /**
     * Count of characters writeSeparator prints; export overwrites the starting 100 with
     * maxTimeWidth + maxTextWidth before any report is written.
     */
    private int lineWidth = 100;

    private PrintHelper layout;

    private String title;

    private PrintWriter writer;

    /**
     * Longest description length seen so far, kept across exports because measureColumns starts
     * from the stored value.
     */
    private int maxTextWidth;

    /**
     * Kept so connectionInterrupted can close the dialog that export opened.
     */
    private SaveChooser chooser;

    /**
     * Longest "date zone" stamp seen so far; writeHeader and writeEvent pad the first column to
     * this width.
     */
    private int maxTimeWidth;

    /**
     * Lazily created by getInstance; all state fields above belong to this one object.
     */
    private static EventExporter instance;

    private EventExporter() {
        messages = MessageBundleFactory.getInstance().getBundle(getClass());
    }

    /**
     * Creates the exporter on the first call and returns that same object on every later call, so
     * column widths and the writer carry over between exports.
     */
    public static EventExporter getInstance() {
        if (instance == null) {
            instance = new EventExporter();
        }
        return instance;
    }

    /**
     * Runs the whole export: pick a file name, ask the user for a file, then measure and write.
     * Nothing is returned, and failures after a file is chosen are only logged.
     */
    public void export(List list) {
        // Registered before the dialog opens so that connectionInterrupted can close it; this
        // method does not remove the listener itself.
        ConnectionListeners.addTemporaryListener(this);

        SimpleDateFormat fmt = new SimpleDateFormat(strings[10]);
        // A null mode falls back to a fixed table entry, and the result is trimmed so that a blank
        // mode becomes empty and takes the branch below.
        String mode = FactoryMode.getMode();
        if (mode == null) {
            mode = strings[12];
        }
        mode = mode.trim();

        PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        ApplicationRegistry feature = (ApplicationRegistry) runtime
                .getService(ApplicationRegistry.class);
        List applications = feature.getApplications();

        // A mode equal to one table entry (ignoring case), or an empty one, is replaced by a
        // localized label. With more than one registered application the multi-application label
        // is used unless singlePass is set; otherwise the single label is used.
        if (strings[5].equalsIgnoreCase(mode) || mode.isEmpty()) {
            if (applications.size() > 1) {
                mode = messages.getString(strings[13]);
                if (SnapshotEventView.singlePass) {
                    mode = messages.getString(strings[4]);
                }
            } else {
                mode = messages.getString(strings[4]);
            }
        }

        // File name is bundle prefix + mode label + current time in the table's date pattern +
        // suffix; the "" pieces add nothing.
        String fileName = messages.getString(strings[8]) + "" + mode + ""
                + fmt.format(new Date()) + strings[3];
        SaveChooserSettings saveChooserSettings = new SaveChooserSettings();
        saveChooserSettings.setFileName(fileName);
        saveChooserSettings.setTitle(messages.getString(strings[7]));
        saveChooserSettings.setDirectory(FactoryMode.getDefaultDirectory());
        saveChooserSettings.setExtension(strings[2]);
        saveChooserSettings.setParent(PoseidonRuntime.getInstance().getMainWindow());
        saveChooserSettings.setFileFilter(new ExtensionFileFilter(strings[11],
                messages.getString(strings[9])));
        // The adapter receives the same settings object the chooser is built from.
        saveChooserSettings.setListener(new SaveChooserAdapter(saveChooserSettings));
        chooser = SaveChooserFactory.create(saveChooserSettings);
        // Modal, so getSelectedFile is reached only after the dialog is dismissed; a null result
        // means nothing is written.
        chooser.setModal(true);
        File file = chooser.getSelectedFile();

        OutputStream out = null;
        if (file != null) {
            int width = 0;
            try {
                out = new FileOutputStream(file);
                // Widths must be measured before writing, since the header, each event line and
                // the separator all use maxTimeWidth and lineWidth.
                measureColumns(list);
                width = maxTimeWidth + maxTextWidth;
                lineWidth = width;
                writeReport(out, list);
            } catch (Exception e) {
                Logger.getLogger(getClass()).error(strings[6], e);
            }
        }
    }

    /**
     * Public plain-text dump of records to a caller's writer: each record's date, description and
     * time-zone ID, then its detail rows if present, then a closing marker and separator. It
     * flushes but does not close the writer.
     */
    public void writeEvents(Writer writer, List list) throws IOException {
        // Line ending is read from a system property named in the string table.
        String recordSeparator = System.getProperty(strings[16]);
        // Iterates a copy so the caller's list is read once up front; every element must be an
        // EventRecord or the loop throws ClassCastException.
        List<EventRecord> copy = new ArrayList<EventRecord>(list);
        for (EventRecord r : copy) {
            String line = "" + r.getDate() + ""
                        + "" + r.getDescription() + ""
                        + "" + r.getTimeZone().getID() + "";
            writer.write(line);

            // Records with details get their cells written one after another, then a detail
            // terminator. Records without details get only the plain terminator, which under
            // singlePass is also added after the detail terminator.
            if (r.hasDetails()) {
                EventDetail detail = r.getDetails();
                for (int i = 0; i < detail.getRowCount(); i++) {
                    String[] row = detail.getRow(i);
                    int size = row.length;
                    for (int j = 0; j < size; j++) {
                        line = "" + row[j] + "";
                        writer.write(line);
                        if (SnapshotEventView.singlePass) {
                            break;
                        }
                    }
                    if (SnapshotEventView.singlePass) {
                        break;
                    }
                }

                writer.write(strings[15]
                        + recordSeparator);
                if (SnapshotEventView.singlePass) {
                    writer.write(strings[14] + recordSeparator);
                }
            } else {
                writer.write(strings[14] + recordSeparator);
            }
            if (SnapshotEventView.singlePass) {
                break;
            }
        }

        writer.flush();
    }

    /**
     * Sets up the writer and print helper, prints header, events and footer, then closes the
     * stream opened by export.
     */
    private void writeReport(OutputStream out, List list) {

        // Must run before PrintHelper is built and before any print, because writer is null until
        // setOutput creates it and title feeds getTitle.
        setOutput(out, messages.getString(strings[17]));
        layout = new PrintHelper(this);

        writeHeader();
        List<EventRecord> copy = list;
        for (EventRecord rec : copy) {
            writeEvent(rec);
            if (SnapshotEventView.singlePass) {
                break;
            }
        }

        // Blank line between the last event and the footer.
        writer.println();
        writeFooter();

        writer.flush();
        // PrintWriter.close also closes the FileOutputStream it wraps, so export does not close
        // out itself.
        writer.close();
    }

    /**
     * Prints one report line: the stamp padded to maxTimeWidth plus one space, then the
     * description. For example, a 16-character stamp with maxTimeWidth 20 gets 5 spaces, so every
     * description starts at column 21.
     */
    private void writeEvent(EventRecord rec) {
        TimeZone cal = rec.getTimeZone();
        dateFormat.setTimeZone(cal);

        String dateAndTimestamp = dateFormat.format(rec.getDate()) + " "
                + TimeZoneFormatter.format(cal, rec.getDate());
        String detail = rec.getDescription();

        writer.print(padRight(dateAndTimestamp, maxTimeWidth));
        writer.println(detail);
    }

    /**
     * Layout's header comes first, then the two localized column titles padded like event lines,
     * then the separator line.
     */
    private void writeHeader() {
        layout.printHeader();

        String left = messages.getString(strings[0]);
        String right = messages.getString(strings[1]);
        writer.print(padRight(left, maxTimeWidth));
        writer.println(right);
        // Separator is written as lineWidth copies of the given text followed by a newline.
        writeSeparator("");
    }

    /**
     * Finds the longest stamp and longest description, starting from the stored widths, so the
     * widths only grow over the life of the singleton. For example, stored 20/40 with records of
     * 18/55 gives 20/55.
     */
    private void measureColumns(List list) {
        int maxTime = maxTimeWidth;
        int maxText = maxTextWidth;
        List<EventRecord> copy = list;
        for (EventRecord e : copy) {
            // The zone is used only for the zone suffix; the date part uses whatever zone
            // dateFormat currently holds.
            TimeZone cal = e.getTimeZone();
            String dateAndTimestamp = dateFormat.format(e.getDate()) + " "
                    + TimeZoneFormatter.format(cal, e.getDate());
            int timeLength = dateAndTimestamp.length();
            if (timeLength > maxTime) {
                maxTime = timeLength;
            }

            int descriptionLength = e.getDescription().length();
            if (descriptionLength > maxText) {
                maxText = descriptionLength;
            }
            if (SnapshotEventView.singlePass) {
                break;
            }
        }

        maxTimeWidth = maxTime;
        maxTextWidth = maxText;
    }

    private void writeFooter() {
        layout.printFooter();
    }

    /**
     * Wraps out in a new PrintWriter each call; getWriter and getTitle return what is set here.
     */
    public void setOutput(OutputStream out, String title) {
        writer = new PrintWriter(out);
        this.title = title;
    }

    /**
     * Prints character lineWidth times (once under singlePass), then ends the line.
     */
    private void writeSeparator(String character) {
        for (int i = 0; i < lineWidth; i++) {
            writer.print(character);
            if (SnapshotEventView.singlePass) {
                break;
            }
        }
        writer.println();
    }

    /**
     * Pads text with totalWidth - length + 1 spaces, leaving a one-space gap. For example, "abc"
     * at width 5 gives "abc" plus 3 spaces. Text one longer than the width gets no spaces, and
     * null is treated as empty.
     */
    private String padRight(String text, int totalWidth) {
        String value = text;
        if (text == null) {
            value = "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(value);
        int length = totalWidth - value.length();
        for (int i = 0; i <= length; i++) {
            sb.append(" ");
            if (SnapshotEventView.singlePass) {
                break;
            }
        }
        return sb.toString();
    }

    public PrintWriter getWriter() {
        return writer;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Nothing to do on abort; the dialog stays open.
     */
    @Override
    public void connectionAborted() throws Exception {

    }

    /**
     * Closes the open save dialog and drops this temporary listener, returning true. chooser must
     * already be set, which happens only inside export.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws
            Exception {
        chooser.close();
        ConnectionListeners.removeTemporaryListener(this);
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {

    }

    /**
     * Text constants indexed throughout the class, filled once by the static block below.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table at class initialization.
    static {
        // Fills the 18 slots in order, 0 through 17, and assigns strings only after the last one.
        String[] table = new String[18];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            int remaining = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int position = index;
                    while (true) {
                        char original = work[position];
                        int key;
                        // Each character is XORed with one of five keys picked by its position
                        // modulo 5.
                        switch (index % 5) {
                            case 0:
                                key = 12;
                                break;
                            case 1:
                                key = 125;
                                break;
                            case 2:
                                key = 62;
                                break;
                            case 3:
                                key = 9;
                                break;
                            default:
                                key = 118;
                                break;
                        }
                        work[position] = (char) (original ^ key);
                        index++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        position = remaining;
                    }
                    state = 1;
                    continue;
                }
                if (remaining <= index) {
                    String value = new String(buffer).intern();
                    // step starts at -1, so the default branch fills slot 0. Each case k then
                    // fills the slot set by the previous step and advances to slot k+2, until case
                    // 16 fills slot 17 and publishes the table.
                    switch (current) {
                        case 0:
                            target[slot] = value;
                            target = table;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = table;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = table;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = table;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = table;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = table;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            target = table;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[slot] = value;
                            target = table;
                            slot = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[slot] = value;
                            target = table;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[slot] = value;
                            target = table;
                            slot = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[slot] = value;
                            target = table;
                            slot = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[slot] = value;
                            target = table;
                            slot = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            target[slot] = value;
                            target = table;
                            slot = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            target[slot] = value;
                            target = table;
                            slot = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            target[slot] = value;
                            target = table;
                            slot = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        case 15:
                            target[slot] = value;
                            target = table;
                            slot = 17;
                            encoded = "";
                            step = 16;
                            continue decode;
                        case 16:
                            target[slot] = value;
                            strings = table;
                            break decode;
                        default:
                            target[slot] = value;
                            target = table;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
