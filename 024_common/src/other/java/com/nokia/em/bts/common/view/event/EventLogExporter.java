package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.plugin.application.ApplicationManager;
import com.nokia.em.sitemgr.services.commission.SaveChooserListener;
import com.nokia.em.sitemgr.services.event.EventVariables;
import com.jalsalor.widgets.text.DateTimeFormats;
import com.jalsalor.widgets.text.TimeZoneFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * EventLogExporter writes a list of event entries either to a file selected
 * with a save chooser or to a file below a given directory.
 */
public final class EventLogExporter extends BaseController implements ConnectionListener {

    private MessageBundle messages;

    private static EventLogExporter instance;

    private final DateFormat dateFormat = DateTimeFormats.createDateTimeFormat();

    private PrintWriter writer;

    private com.nokia.em.poseidon.gui.savechooser.SaveChooser saveChooser;

    private int maxLineWidth;

    /** Encoded string constants. */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Decodes a string constant stored XOR-encoded with a five-character key.
     *
     * @param s Encoded string.
     *
     * @return Decoded string.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /** Private constructor, use getInstance() instead. */
    private EventLogExporter() {
        messages = MessageBundleFactory.getInstance().getBundle(this.getClass());
    }

    /**
     * Returns a common instance of the EventLogExporter.
     *
     * @return Common instance of EventLogExporter.
     */
    public static EventLogExporter getInstance() {
        if (instance == null) {
            instance = new EventLogExporter();
        }
        return instance;
    }

    /**
     * Writes a list of event entries to a file chosen.
     *
     * @param events List of EventEntry objects to be written.
     */
    public void saveEvents(List events) {
        // Register for connection events so that the save chooser can be
        // closed if the connection gets interrupted.
        ComponentBinder.bind(this);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strings[15]);

        String scheme = FactoryMode.getScheme();
        if (scheme == null) {
            scheme = strings[7];
        }
        scheme = scheme.trim();

        List sites = ApplicationManager.class.cast(PoseidonRuntime.getInstance().getService(ApplicationManager.class)).getApplications();

        String sitInfo = "";

        if (strings[9].equalsIgnoreCase(scheme) || scheme.isEmpty()) {
            if (sites.size() > 1) {
                sitInfo = messages.getString(strings[6]);
            } else {
                sitInfo = messages.getString(strings[16]);
            }
        } else {
            sitInfo = scheme;
        }

        // Show the file chooser.
        String fileName = messages.getString(strings[12]) + sitInfo + simpleDateFormat.format(new Date()) + strings[13];

        saveChooser = com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory.create(new com.nokia.em.poseidon.gui.savechooser.SaveChooserData());

        com.nokia.em.poseidon.gui.savechooser.SaveChooserData saveChooserData = saveChooser.getData();

        saveChooserData.setFileName(fileName);
        saveChooserData.setTitle(messages.getString(strings[11]));
        saveChooserData.setDirectory(FactoryMode.getDefaultDirectory());
        saveChooserData.setExtension(strings[5]);
        saveChooserData.setParent(PoseidonRuntime.getInstance().getMainFrame());
        saveChooserData.setFileFilter(new com.nokia.em.poseidon.util.file.ExtensionFileFilter(strings[10], messages.getString(strings[8])));

        saveChooserData.setListener(new SaveChooserListener(saveChooserData));

        saveChooser.setVisible(true);
        File file = saveChooser.getSelectedFile();

        // If a file was selected, write the events in that file.
        if (file != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);

                // Compute width of max event line.
                computeMaxLineWidth(events);

                // Write the report for the events.
                writeReport(fos, events);
            } catch (Exception e) {
                Logger.getLogger(getClass()).error(strings[14], e);
            }
        }
    }

    /**
     * Writes the events to a file below the directory specified.
     *
     * @param outputDirectoryName Base directory of the output file.
     * @param eventList List of EventEntry objects to be written.
     *
     * @throws FileNotFoundException If the output file cannot be opened.
     */
    public void writeEvents(String outputDirectoryName, List eventList)
                     throws FileNotFoundException {
        boolean sts = ScheduleEventView.testMode;
        // Path of the output directory
        String outputFullName = outputDirectoryName + File.separator + messages.getString(strings[4]);
        File outputFile = new File(outputFullName + File.separator + messages.getString(strings[2]));
        FileOutputStream fosLogData = null;
        fosLogData = new FileOutputStream(outputFile);
        writer = new PrintWriter(fosLogData);

        // Iterate over a copy of the event list.
        List duplicateList = new ArrayList(eventList);

        for (Iterator i = duplicateList.iterator(); i.hasNext();) {
            EventEntry eventEntry = (EventEntry) i.next();

            writer.print("" + eventEntry.getTime() + "");
            writer.print("" + eventEntry.getMessage() + "");
            writer.print("" + eventEntry.getTimeZone().getID() + "");
            if (eventEntry.hasVariables()) {
                // There are variables associated with this event.
                EventVariables vars = eventEntry.getVariables();
                for (int m = 0; m < vars.getRowCount(); m++) {
                    String[] columns = vars.getRow(m);
                    for (int n = 0; n < columns.length; n++) {
                        writer.print("" + columns[n] + "");
                        if (sts) {
                            break;
                        }
                    }
                    if (sts) {
                        break;
                    }
                }
                writer.println(strings[1]);
            } else {
                writer.println(strings[3]);
            }
            if (sts) {
                break;
            }
        }
        writer.flush();
        writer.close();
    }
    /**
     * Writes a report of the specified list of events to the file specified.
     *
     * @param fos File output stream to the file receiving the event report.
     * @param events List of EventEntry objects to be written.
     */
    private void writeReport(OutputStream fos, List events) {
        boolean sts = ScheduleEventView.testMode;

        writer = new PrintWriter(fos);

        writeRule("");
        writeHeader();
        for (Iterator i = events.iterator(); i.hasNext();) {
            writeEventLine((EventEntry) i.next());

            if (sts) {
                break;
            }
        }
        writeFooter();

        writer.flush();
        writer.close();
    }

    /**
     * Writer a single event line.
     *
     * @param entry Event entry to be written.
     */
    private void writeEventLine(EventEntry entry) {
        TimeZone tz = entry.getTimeZone();

        dateFormat.setTimeZone(tz);
        String timestring = dateFormat.format(entry.getTime()) + " " + TimeZoneFormatter.format(tz, entry.getTime());

        writer.print(padRight(timestring, maxLineWidth));
        writer.println(entry.getMessage());
    }

    /** Writes the header into the log. */
    private void writeHeader() {

        boolean sts = ScheduleEventView.testMode;

        String s = messages.getString(strings[20]) + strings[19] + FactoryMode.getProductName() + " " + DateTimeFormats.formatDateTime(new Date(System.currentTimeMillis()));

        if (s.length() < 72) {
            int i = (72 - s.length()) / 2;
            while (i > 0) {
                writer.print(" ");
                if (sts) {
                    break;
                }
                i--;
            }
        }
        writer.println(s);

        writeRule("");
        writer.println();
        String dateTimeTimeZone = messages.getString(strings[18]);
        String eventMessage = messages.getString(strings[17]);
        writer.print(padRight(dateTimeTimeZone, maxLineWidth));
        writer.println(eventMessage);

        writeRule("");
    }

    /**
     * Computes the max line width of event lines and stores it into the
     * variable maxLineWidth.
     *
     * @param events List of EventEntry objects for which the line width is to
     *         be computed.
     */
    private void computeMaxLineWidth(List events) {
        boolean sts = ScheduleEventView.testMode;

        for (Iterator i = events.iterator(); i.hasNext();) {
            EventEntry entry = (EventEntry) i.next();

            TimeZone tz = entry.getTimeZone();

            String timestring = dateFormat.format(entry.getTime()) + " " + TimeZoneFormatter.format(tz, entry.getTime());

            if (timestring.length() > maxLineWidth) {
                maxLineWidth = timestring.length();
            }
            if (sts) {
                break;
            }
        }
    }

    /** Write the footer to the log. */
    private void writeFooter() {
        boolean sts = ScheduleEventView.testMode;

        writeRule("");
        // Create footer
        String footerString = messages.getString(strings[0]);

        if (footerString.length() < 72) {
            int i = (72 - footerString.length()) / 2;
            while (i > 0) {
                writer.print(" ");
                if (sts) {
                    break;
                }
                i--;
            }
        }
        writer.println(footerString);
        writeRule("");
    }

    /**
     * Writes a rule into the log file using the string specified.
     *
     * @param lineString String to be used for creating the rule.
     */
    private void writeRule(String lineString) {
        boolean sts = ScheduleEventView.testMode;

        for (int i = 0; i < 72; i++) {
            writer.print(lineString);
            if (sts) {
                break;
            }
        }

        writer.println();
    }

    /**
     * Creates a padded string using the width specified.
     *
     * @param inputString String to be pad.
     * @param width Width for which the input string will be padded.
     *
     * @return Padded string object.
     */
    private String padRight(String inputString, int width) {
        boolean sts = ScheduleEventView.testMode;

        if (inputString == null) {
            inputString = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(inputString);

        int padLen = width - inputString.length();

        for (int i = 0; i <= padLen; i++) {
            sb.append(" ");
            if (sts) {
                break;
            }
        }
        String paddedString = sb.toString();
        return paddedString;
    }

    /**
     * Called if the connection is aborted. Nothing to do here.
     *
     * @throws Exception Generic exception.
     */
    @Override
    public void connectionAborted() throws Exception {
    }

    /**
     * Closes the save chooser and unregisters this listener if the connection
     * has been interrupted.
     *
     * @param event ConnectionEvent object.
     *
     * @return Always true.
     *
     * @throws Exception Generic exception.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        saveChooser.close();
        ComponentBinder.unbind(this);
        return true;
    }

    /**
     * Called if the connection has been resumed. Nothing to do here.
     *
     * @throws Exception Generic exception.
     */
    @Override
    public void connectionResumed() throws Exception {
    }
}
