/*
 * Writes event lists to text files along two paths. export is interactive: it registers for
 * connection events, builds a default file name from a localized prefix, a site fragment and the
 * current time, and shows a modal save chooser. If a file comes back, it measures the column
 * widths and writes a padded time/description report between ReportHelper begin and finish calls.
 * writeEvents needs no dialog and writes each entry with its zone ID and any detail rows to a
 * fixed file under a given folder. One shared instance keeps the writer, widths and chooser in
 * fields, and widths must be measured before the report is written.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserOptions;
import com.nokia.em.poseidon.plugin.application.ApplicationManager;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.em.poseidon.util.helper.ReportHelper;
import com.nokia.em.poseidon.util.helper.ReportSource;
import com.nokia.em.sitemgr.services.commission.SaveFileValidator;
import com.nokia.em.sitemgr.services.event.EventDetailTable;
import com.nokia.widgets.text.TextFormats;
import com.nokia.widgets.text.TimeZoneLabels;

import java.io.File;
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

public final class EventReportExporter extends Controller implements ConnectionListener, ReportSource {

    /**
     * Translator for this class, resolved once in the constructor and used for every key lookup
     * below.
     */
    private Translator resources;

    /**
     * Longest description length seen by measureColumns; together with maxDateLength it sets
     * lineWidth in export.
     */
    private int maxDetailLength;

    /**
     * Starts at 100. export replaces it with the sum of the two measured widths before writing,
     * and writeRule repeats its string this many times.
     */
    private int lineWidth = 100;

    /**
     * Longest formatted time-plus-zone-label seen by measureColumns; writeHeader and writeEntry
     * pad the time column to this width.
     */
    private int maxDateLength;

    /**
     * Replaced by setOutput and by writeEvents, then closed at the end of each write. getWriter
     * returns whichever writer was set last.
     */
    private PrintWriter writer;

    /**
     * A single formatter shared by every entry; writeEntry sets its time zone before each use.
     */
    private final DateFormat dateFormat = TextFormats.createDateTimeFormat();

    private ReportHelper reportBuilder;

    private String title;

    /**
     * Created lazily in getInstance and returned on every later call.
     */
    private static EventReportExporter instance;

    /**
     * Kept in a field so that connectionInterrupted can close the dialog that export opened.
     */
    private SaveChooser saveChooser;

    private EventReportExporter() {
        resources = TranslatorFactory.getInstance().getTranslator(this.getClass());
    }

    public static EventReportExporter getInstance() {

        // The first call creates the instance; every later call returns that same object.
        if (instance == null) {

            instance = new EventReportExporter();

        }

        return instance;

    }

    public void export(List eventData) {

        // Registering before the chooser opens lets connectionInterrupted close the dialog if the
        // connection drops while it is showing.
        ConnectionMonitor.addPendingListener(this);

        SimpleDateFormat formatter = new SimpleDateFormat(strings[2]);

        String siteFragment = FeatureFlags.getSiteName();

        // A missing site name falls back to strings[9] before trimming.
        if (siteFragment == null) {

            siteFragment = strings[9];

        }

        siteFragment = siteFragment.trim();

        List apps = ((ApplicationManager) PoseidonRuntime.getInstance().getService(ApplicationManager.class)).getApplications();

        // A trimmed name that is empty or equals strings[4], ignoring case, is replaced by a
        // localized one. With more than one application loaded that is strings[3], or strings[8]
        // when EventView.mode is nonzero; with one application or none it is strings[8].
        if (strings[4].equalsIgnoreCase(siteFragment) || siteFragment.isEmpty()) {

            if (apps.size() > 1) {

                siteFragment = resources.getString(strings[3]);

                if (EventView.mode != 0) {

                    siteFragment = resources.getString(strings[8]);

                }

            } else {

                siteFragment = resources.getString(strings[8]);

            }

        }

        // The default file name joins the localized strings[5] prefix, the site fragment and the
        // current time in the strings[2] pattern, then appends strings[6].
        String text = resources.getString(strings[5]) + "" + siteFragment + "" + formatter.format(new Date()) + strings[6];

        SaveChooserOptions savePanel = new SaveChooserOptions();

        savePanel.setFileName(text);

        savePanel.setTitle(resources.getString(strings[1]));

        savePanel.setDirectory(FeatureFlags.getDefaultDirectory());

        // The dialog gets the strings[10] extension and a filter for strings[0] with a localized
        // label, while SaveFileValidator checks the choice against this panel.
        savePanel.setExtension(strings[10]);

        savePanel.setParent(PoseidonRuntime.getInstance().getMainWindow());

        savePanel.addFileFilter(new ExtensionFileFilter(strings[0], resources.getString(strings[11])));

        savePanel.setValidator(new SaveFileValidator(savePanel));

        saveChooser = SaveChooserFactory.create(savePanel);

        // The chooser is made modal before the selected file is read. A null file means nothing is
        // written.
        saveChooser.setModal(true);

        File file = saveChooser.getSelectedFile();

        FileOutputStream outputStream = null;

        if (file != null) {

            try {

                outputStream = new FileOutputStream(file);

                // Widths must be measured before writing, because the padding and lineWidth depend
                // on them. For example, a widest time of 25 characters and a widest description of
                // 40 give a lineWidth of 65.
                measureColumns(eventData);

                lineWidth = maxDateLength + maxDetailLength;

                writeReport(outputStream, eventData);

            } catch (Exception e) {

                // Any failure while opening or writing is logged with the strings[7] message and
                // does not reach the caller.
                Logger.getLogger(this.getClass()).error(strings[7], e);

            }

        }

    }

    public void writeEvents(String eventPath, List eventData) throws Exception {

        // The target is the strings[18] file inside the strings[15] subfolder of eventPath. The
        // folder is not created here, so FileOutputStream throws if it is absent, and callers
        // receive that exception.
        String eventsPath = eventPath + File.separator + resources.getString(strings[15]);

        File file = new File(eventsPath + File.separator + resources.getString(strings[18]));

        FileOutputStream outputStream = new FileOutputStream(file);

        writer = new PrintWriter(outputStream);

        // The loop runs over a copy, so later changes to eventData do not affect it.
        List listCopy = new ArrayList(eventData);

        for (Iterator i = listCopy.iterator(); i.hasNext();) {

            EventEntry row = (EventEntry) i.next();

            writer.print("" + row.getDate() + "");
            writer.print("" + row.getDescription() + "");
            writer.print("" + row.getTimeZone().getID() + "");

            // An entry with details also gets every cell of every detail row, row by row, and its
            // line ends with strings[16]. An entry without details ends with strings[17].
            if (row.hasDetails()) {

                EventDetailTable model = row.getDetails();

                for (int x = 0; x < model.getRowCount(); x++) {

                    String[] values = model.getRow(x);

                    for (int idx = 0; idx < values.length; idx++) {

                        writer.print("" + values[idx] + "");

                    }

                }

                writer.println(strings[16]);

            } else {

                writer.println(strings[17]);

            }

        }

        // The writer is flushed and then closed, which also closes the file stream.
        writer.flush();

        writer.close();

    }

    /**
     * The order is fixed: setOutput makes the writer and title, then ReportHelper is built on this
     * ReportSource, begin runs in writeHeader, entries follow, and finish runs in writeFooter
     * before the final flush and close.
     */
    private void writeReport(OutputStream output, List eventData) {

        setOutput(output, resources.getString(strings[12]));

        reportBuilder = new ReportHelper(this);

        this.writeHeader();

        for (Iterator i = eventData.iterator(); i.hasNext();) {

            EventEntry entry = (EventEntry) i.next();

            this.writeEntry(entry);

            if (EventView.mode != 0) {

                break;

            }

        }

        writer.println();

        this.writeFooter();

        writer.flush();

        writer.close();

    }

    private void writeEntry(EventEntry entry) {

        TimeZone tzone = entry.getTimeZone();

        dateFormat.setTimeZone(tzone);

        // Builds the same time-plus-label text that measureColumns measured and pads it to
        // maxDateLength, so the descriptions start in one column.
        String logTime = dateFormat.format(entry.getDate()) + " " + TimeZoneLabels.getLabel(tzone, entry.getDate());

        writer.print(this.padRight(logTime, maxDateLength));

        writer.println(entry.getDescription());

    }

    private void writeHeader() {

        reportBuilder.begin();

        // The column titles come from strings[14] and strings[13]. The time title is padded like
        // the entries so it lines up above them.
        String time = resources.getString(strings[14]);

        String description = resources.getString(strings[13]);

        writer.print(padRight(time, maxDateLength));

        writer.println(description);

        writeRule("");

    }

    /**
     * Keeps the longest formatted time-plus-label and the longest description. This method only
     * ever raises the two fields.
     */
    private void measureColumns(List list) {

        for (Iterator i = list.iterator(); i.hasNext();) {

            EventEntry entry = (EventEntry) i.next();

            TimeZone tzone = entry.getTimeZone();

            String eventDate = dateFormat.format(entry.getDate());

            String timeZone = eventDate + " " + TimeZoneLabels.getLabel(tzone, entry.getDate());

            if (timeZone.length() > maxDateLength) {

                maxDateLength = timeZone.length();

            }

            if (entry.getDescription().length() > maxDetailLength) {

                maxDetailLength = entry.getDescription().length();

            }

            if (EventView.mode != 0) {

                break;

            }

        }

    }

    private void writeFooter() {

        // Lets ReportHelper close the report it opened with begin in writeHeader, before
        // writeReport flushes the writer.
        reportBuilder.finish();

    }

    private void writeRule(String ruleString) {

        for (int i = 0; i < lineWidth; i++) {

            writer.print(ruleString);

            if (EventView.mode != 0) {

                break;

            }

        }

        writer.println();

    }

    private String padRight(String toPad, int maxLength) {

        // Null is treated as an empty string.
        if (toPad == null) {

            toPad = "";

        }

        StringBuilder sb = new StringBuilder();

        sb.append(toPad);

        // The loop runs maxLength minus length plus one times, so a padded value is one character
        // wider than maxLength. For example, "12:00" with maxLength 8 gets 4 spaces, 9 characters
        // in all. A string longer than maxLength gets none.
        for (int i = 0; (i <= (maxLength - toPad.length())); i++) {

            sb.append(" ");

            if (EventView.mode != 0) {

                break;

            }

        }

        return sb.toString();

    }

    /**
     * Abort and resume need no action here; only an interruption is handled.
     */
    @Override
    public void connectionAborted() throws Exception {
    }

    /**
     * Closes the save chooser that export opened and removes this listener from the pending list,
     * then returns true.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent connectionEvent) throws Exception {

        saveChooser.close();

        ConnectionMonitor.removePendingListener(this);

        return true;

    }

    @Override
    public void connectionResumed() throws Exception {
    }

    /**
     * Wraps the stream in a new writer and sets the title that getTitle returns. writeReport calls
     * it with the localized strings[12] title.
     */
    public void setOutput(OutputStream output, String title) {

        writer = new PrintWriter(output);

        this.title = title;

    }

    public PrintWriter getWriter() {
        return writer;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keys, patterns and fixed text used throughout this class, filled once by the static block
     * below when the class loads.
     */
    private static final String[] strings = new String[19];

    // decodes the obfuscated string table
    static {
        char[] buf0 = "".toCharArray();
        for (int i = 0; i < buf0.length; i++) {
            buf0[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[0] = new String(buf0).intern();
        char[] buf1 = "".toCharArray();
        for (int i = 0; i < buf1.length; i++) {
            buf1[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[1] = new String(buf1).intern();
        char[] buf2 = "".toCharArray();
        for (int i = 0; i < buf2.length; i++) {
            buf2[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[2] = new String(buf2).intern();
        char[] buf3 = "".toCharArray();
        for (int i = 0; i < buf3.length; i++) {
            buf3[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[3] = new String(buf3).intern();
        char[] buf4 = "".toCharArray();
        for (int i = 0; i < buf4.length; i++) {
            buf4[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[4] = new String(buf4).intern();
        char[] buf5 = "".toCharArray();
        for (int i = 0; i < buf5.length; i++) {
            buf5[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[5] = new String(buf5).intern();
        char[] buf6 = "".toCharArray();
        for (int i = 0; i < buf6.length; i++) {
            buf6[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[6] = new String(buf6).intern();
        char[] buf7 = "".toCharArray();
        for (int i = 0; i < buf7.length; i++) {
            buf7[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[7] = new String(buf7).intern();
        char[] buf8 = "".toCharArray();
        for (int i = 0; i < buf8.length; i++) {
            buf8[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[8] = new String(buf8).intern();
        char[] buf9 = "".toCharArray();
        for (int i = 0; i < buf9.length; i++) {
            buf9[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[9] = new String(buf9).intern();
        char[] buf10 = "".toCharArray();
        for (int i = 0; i < buf10.length; i++) {
            buf10[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[10] = new String(buf10).intern();
        char[] buf11 = "".toCharArray();
        for (int i = 0; i < buf11.length; i++) {
            buf11[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[11] = new String(buf11).intern();
        char[] buf12 = "".toCharArray();
        for (int i = 0; i < buf12.length; i++) {
            buf12[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[12] = new String(buf12).intern();
        char[] buf13 = "".toCharArray();
        for (int i = 0; i < buf13.length; i++) {
            buf13[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[13] = new String(buf13).intern();
        char[] buf14 = "".toCharArray();
        for (int i = 0; i < buf14.length; i++) {
            buf14[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[14] = new String(buf14).intern();
        char[] buf15 = "".toCharArray();
        for (int i = 0; i < buf15.length; i++) {
            buf15[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[15] = new String(buf15).intern();
        char[] buf16 = "".toCharArray();
        for (int i = 0; i < buf16.length; i++) {
            buf16[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[16] = new String(buf16).intern();
        char[] buf17 = "".toCharArray();
        for (int i = 0; i < buf17.length; i++) {
            buf17[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[17] = new String(buf17).intern();
        char[] buf18 = "".toCharArray();
        for (int i = 0; i < buf18.length; i++) {
            buf18[i] ^= (char) (i % 5 == 0 ? 25 : i % 5 == 1 ? 73 : i % 5 == 2 ? 93 : i % 5 == 3 ? 29 : 100);
        }
        strings[18] = new String(buf18).intern();
    }
}
