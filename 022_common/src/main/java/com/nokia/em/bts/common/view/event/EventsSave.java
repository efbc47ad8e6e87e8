/*
 * Singleton controller that writes event lists to text files in two formats. saveEvents asks the
 * user for a file through a save chooser, proposing a name made of a localized prefix, the site
 * name and today's date. It then writes a 72-column report: a rule, a centered header, column
 * titles, one line per event and a centered footer. saveSnapshotEvents writes bracketed records,
 * one line per event ending in [EOR], to a fixed file under a given directory. Both formats go
 * through the shared myWriter field, so calls must not overlap.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.widgets.text.TimeZoneFormatter;
import com.nokia.widgets.text.TimestampFormatter;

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

public final class EventsSave extends ControllerBase implements ConnectionStatusListener {
    private ResourceBundle myRB;

    /* limit text lines to 72 characters */
    private static final int MAX_LINE_LENGTH = 72;

    private PrintWriter myWriter;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static EventsSave myInstance;

    /**
     * One formatter for all events; its time zone is reset per event before formatting.
     */
    private final DateFormat myEventsSaveDataFormat = TimestampFormatter.getLongFormatter();

    /**
     * Kept as a field so connectionInterrupted can close the open dialog.
     */
    private SaveChooserController myChooser;

    private EventsSave() {
        super();
        myRB = I18n.getI18n().getBundle(getClass());
    }

    public static EventsSave getInstance() {
        if (myInstance == null) {
            myInstance = new EventsSave();
        }
        return myInstance;
    }

    public void saveEvents(final List eventData) {
        // Registered before the dialog opens, so a connection interruption while choosing can
        // close it; removal happens in connectionInterrupted.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String siteName = StaticInfo.getSiteNameWithoutSpaces();
        // A missing site name becomes the placeholder, so the check below treats it as unknown.
        if (siteName == null) {
            siteName = "Coreasset_Unknown";
        }
        siteName = siteName.trim();

        ApplicationRegistry registry = PoseidonRuntime.getRuntime()
                .getRegistry(ApplicationRegistry.class);
        List<Object> applications = registry.getAll();
        // Unknown or empty names get a localized name: the integrated one when more than one
        // application is registered, otherwise the BTS-only one.
        if (("Coreasset_Unknown".equalsIgnoreCase(siteName)) || siteName.isEmpty()) {
            if (applications.size() > 1) {
                siteName = myRB.getString("SiteNameIntegrated");
            } else {
                siteName = myRB.getString("SiteNameBTSOnly");
            }
        }
        // For example, prefix Events and site SiteA give Events_SiteA_ followed by the eight-digit
        // year, month and day, then .txt.
        String defaultFileName =
                myRB.getString("EventView.SaveEventsFileName") + "_" + siteName + "_"
                        + dateFormat.format(new Date()) + ".txt";

        myChooser = SaveChooserFactory.createFileChooserController(new SaveChooserModel());

        SaveChooserModel saveModel = myChooser.getModel();
        saveModel.setDefaultFileName(defaultFileName);
        saveModel.setDialogTitleKey(myRB.getString("EventView.SaveEventsDialogTitle"));
        saveModel.setSettings(StaticInfo.getSettings());
        saveModel.setSettingsKey("Common.EventSaveKey");

        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        saveModel.setFileFilter(new PFileFilter("txt", myRB
                .getString("EventInfoDialogFileFilter_Text")));
        saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));

        myChooser.setVisible(true);

        // A null result means no file was chosen, and nothing is written.
        File destination = myChooser.selectFile();
        FileOutputStream outputStream = null;

        if (destination != null) {
            try {
                // Opening the stream truncates an existing file; any failure while opening or
                // writing is logged and not rethrown.
                outputStream = new FileOutputStream(destination);
                saveEventRequest(outputStream, eventData);
            } catch (Exception exception) {
                Logger.getLogger(getClass()).error("EventsSave: ", exception);
            }
        }
    }

    /**
     * created Method for Event save at the time of Snapshot creation
     * 
     * @param url
     * @param events
     * @throws FileNotFoundException
     */
    public void saveSnapshotEvents(final String url, final List events) throws FileNotFoundException {
        // Target is url, then the localized snapshot directory, then the localized file name; if
        // the file cannot be opened, FileNotFoundException reaches the caller.
        String absoulteDir =
                url + File.separator + myRB.getString("Snapshot_EventsDirectory");
        File file =
                new File(absoulteDir + File.separator
                        + myRB.getString("Snapshot_EventsFileName"));
        java.io.FileOutputStream outputStream = new java.io.FileOutputStream(file);
        myWriter = new PrintWriter(outputStream);

        // Iterates over a copy, so later changes to the caller's list do not affect this loop.
        for (Object item : new ArrayList(events)) {

            EventData eventData = (EventData) item;
            // Uses Date.toString rather than the long formatter, and the zone ID is written
            // separately.
            myWriter.print("[" + eventData.getDate() + "]");
            myWriter.print("[" + eventData.getDescription() + "]");
            myWriter.print("[" + eventData.getTimeZone().getID() + "]");

            // Every extra-info cell is flattened into its own bracketed field; for example, two
            // rows of two cells give [date][desc][zone][a][b][c][d][EOR].
            if (eventData.hasExtraInfo()) {
                EventExtraInfo extraInfo = eventData.getExtraInfo();
                for (int i = 0; i < extraInfo.getRowCount(); i++) {
                    String[] tempArr = extraInfo.getInfoRow(i);
                    for (int j = 0; j < tempArr.length; j++) {
                        myWriter.print("[" + tempArr[j] + "]");
                    }
                }
                myWriter.println("[EOR]");
            } else {
                myWriter.println("[EOR]");
            }
        }
        myWriter.flush();
        myWriter.close();
    }

    /**
     * Writes in this order: the top rule, the header, the event lines and the footer; closing the
     * writer also closes the stream.
     */
    private void saveEventRequest(final OutputStream outputStream, final List events) {
        myWriter = new PrintWriter(outputStream);
        writeSeparatorLine("=");
        writeHeader();
        Iterator iter = events.iterator();

        while (iter.hasNext()) {
            EventData eventData = (EventData) iter.next();
            writeEventInfo(eventData);
        }
        writeFooter();
        myWriter.flush();
        myWriter.close();
    }

    /**
     * Each line is the long-format time in the event's zone, its GMT offset text, a space and the
     * description.
     */
    private void writeEventInfo(final EventData eventData) {
        TimeZone eventTimeZone = eventData.getTimeZone();

        myEventsSaveDataFormat.setTimeZone(eventTimeZone);

        myWriter.print(myEventsSaveDataFormat.format(eventData.getDate()) + " "
                + TimeZoneFormatter.formatGMTText(eventTimeZone, eventData.getDate()));
        myWriter.print(" ");
        myWriter.println(eventData.getDescription());
    }

    private void writeHeader() {
        String header =
                myRB.getString("EventView.EventsReportHeader") + "  "
                        + StaticInfo.getSiteName() + " "
                        + TimestampFormatter.applyLongFormat(new Date(System.currentTimeMillis()));

        // Centering pads with (72 - length) / 2 spaces, so a 50-character header gets 11; text of
        // 72 characters or more gets no padding.
        int index = 1;
        if (header.length() < MAX_LINE_LENGTH) {
            for (index = (MAX_LINE_LENGTH - header.length()) / 2; index > 0; index--) {
                myWriter.print(" ");
            }
        }
        myWriter.println(header);
        writeSeparatorLine("=");

        myWriter.println();

        String firstColumn = myRB.getString("EventView.EventReportFirstColumn");
        String secondColumn = myRB.getString("EventView.EventReportSecondColumn");

        myWriter.print(firstColumn);
        // A fixed gap of spaces separates the titles, regardless of how long the first one is.
        myWriter.print("                          ");
        myWriter.println(secondColumn);
        writeSeparatorLine("-");
    }

    private void writeFooter() {
        // The footer sits between two rules, matching the header's framing.
        writeSeparatorLine("=");

        String footer = myRB.getString("EventView.EventReportFooter");
        int index = 1;
        if (footer.length() < MAX_LINE_LENGTH) {
            for (index = (MAX_LINE_LENGTH - footer.length()) / 2; index > 0; index--) {
                myWriter.print(" ");
            }
        }
        myWriter.println(footer);
        writeSeparatorLine("=");
    }

    /**
     * Prints the separator 72 times and ends the line.
     */
    private void writeSeparatorLine(final String separator) {
        for (int index = 0; index < MAX_LINE_LENGTH; index++) {
            myWriter.print(separator);
        }
        myWriter.println();
    }

    /**
     * No action is needed when a connection is aborted.
     */
    public void connectionAborted() throws Exception {
    }

    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier)
            throws Exception {
        // Closes the open save dialog and drops this listener registration made in saveEvents.
        myChooser.closeSaveChooserView();
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        return true;
    }

    /**
     * No action is needed when a connection resumes.
     */
    public void connectionResumed() throws Exception {
    }
}
