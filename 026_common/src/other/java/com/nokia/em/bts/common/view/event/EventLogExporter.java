package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.core.ResultCallback;
import com.nokia.em.bts.common.core.TimeZoneUtil;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserOptions;
import com.nokia.em.poseidon.plugin.application.ApplicationPlugin;
import com.nokia.em.poseidon.util.file.FileTypeFilter;
import com.nokia.em.sitemgr.services.commission.SaveChooserListener;
import com.nokia.em.sitemgr.services.event.EventDetails;
import com.jalsalor.widgets.text.DateFormats;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Event log exporter.
 */
public final class EventLogExporter extends ControllerBase implements ConnectionListener {

    private MessageBundle messages;
    // Max length of the line
    private static final int LINE_WIDTH = 72;
    // Print writer
    private PrintWriter writer;
    // Singleton instance
    private static EventLogExporter instance;
    // Date format
    private final DateFormat dateFormat = DateFormats.getDateFormat();
    // Save chooser
    private SaveChooser saveChooser;
    // Encoded string table, decoded on class load
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    /**
     * Decodes an entry of the string table.
     *
     * @param value Encoded string
     * @return Decoded string
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        // Strings of at most one character get their first character decoded without a length check
        if (chars.length <= 1) {
            chars[index] ^= keyAt(index);
            index++;
        }
        while (index < chars.length) {
            chars[index] ^= keyAt(index);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Returns the decoding key for a character position.
     *
     * @param index Character position
     * @return Key value
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 1;
            case 1:
                return 49;
            case 2:
                return 108;
            case 3:
                return 22;
            default:
                return 100;
        }
    }


    private EventLogExporter() {
        // Set i18n messages
        messages = I18nProvider.getInstance().getBundle(getClass());
    }

    /**
     * Getter for class instance.
     *
     * @return Singleton instance
     */
    public static EventLogExporter getInstance() {
        if (instance == null) {
            instance = new EventLogExporter();
        }
        return instance;
    }
    
    /**
     * Writes data to file with SaveChooser.
     * 
     * @param events - event records
     */
    public void exportEvents(List events) {
    	
        ConnectionNotifier.addTempListener(this); 
        
        SimpleDateFormat formatter = new SimpleDateFormat(STRINGS[12]);

        String extNetworkName = SessionInfo.getName();
        // Use a default name when none is set, then remove spaces
        if (extNetworkName == null) {
            extNetworkName = STRINGS[8];
        }
        extNetworkName = extNetworkName.trim();
        
        
        // Replace a missing or generic network name with a message text
        List pages = ((ApplicationPlugin) PoseidonRuntime.getInstance().getPlugin(ApplicationPlugin.class)).getPages();
        if (STRINGS[6].equalsIgnoreCase(extNetworkName) || extNetworkName.isEmpty()) {
            if (pages.size() > 1) {
                extNetworkName = messages.getMessage(STRINGS[14]);
            }
            if (pages.size() <= 1 || EventView.debugMode) {
                extNetworkName = messages.getMessage(STRINGS[7]);
            }
        }

        // Default file name
        String defaultFile =
            messages.getMessage(STRINGS[5]) + "" + extNetworkName + ""
                + formatter.format(new Date()) + STRINGS[13];
        
        saveChooser = SaveChooserFactory.create(new SaveChooserOptions());
        SaveChooserOptions options = saveChooser.getOptions();
        options.setFileName(defaultFile);
        options.setDialogTitle(messages.getMessage(STRINGS[15]));
        options.setSubject(SessionInfo.getSubject());
        options.setDefaultExtension(STRINGS[11]);
        // Start from the runtime base directory
        options.setDirectory(PoseidonRuntime.getInstance().getBaseDirectory());
        // Set filter for event log file
        options.addFileFilter(
                new FileTypeFilter(STRINGS[16], messages.getMessage(STRINGS[10])));

        // Set listener
        options.setListener(new SaveChooserListener(options));
       

        // Show the save dialog
        saveChooser.show(true);

        // Check the return of the dialog and save the file
        File selectedFile = saveChooser.getSelectedFile();
        if (selectedFile != null) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(selectedFile);
                writeReport(out, events);
            } catch (Exception ex) {
                Logger.getLogger(this.getClass()).error(STRINGS[9], ex);
            }
        }
    }
    
    
    /**
     * Writes events to the event log file below the given directory.
     *
     * @param selectedDirectory Target directory
     * @param events Event records
     * @throws FileNotFoundException If the file cannot be created
     */
    public void writeEventsTo(String selectedDirectory, List events) 
            throws FileNotFoundException {

        final boolean mode = EventView.debugMode;

        // Set filename and path for event log
        String path = selectedDirectory + File.separator
            + messages.getMessage(STRINGS[20]);
        String fileName = path + File.separator
            + messages.getMessage(STRINGS[18]);
        // Create file    	
        FileOutputStream outputStream = new FileOutputStream(new File(fileName));
        writer = new PrintWriter(outputStream);
        
        // Copy list to keep main list unchanged
        for (EventRecord event : new ArrayList<EventRecord>(events)) {

            // Write event date
            writer.print("" + event.getDate() + "");
            // Write event message
            writer.print("" + event.getMessage() + "");
            // Write time zone id
            writer.print("" +event.getTimeZone().getID() + "");
            
            boolean hasSource = event.hasSource();
            if (hasSource) {
                EventDetails details = event.getSource();
                // Write event details
                for (int t = 0; t < details.getCount(); t++) {
                    String[] eventDetail = details.getLines(t);
                    for (int r = 0; r < eventDetail.length; r++) {
                        writer.print("" + eventDetail[r] + "");
                        if (mode) {
                            break;
                        }
                    }
                    if (mode) {
                        break;
                    }
                }
                writer.println(STRINGS[19]);
            }
            if (!hasSource || mode) {
                writer.println(STRINGS[17]);
            }
            if (mode) {
                break;
            }

        }

        
        writer.flush();
        writer.close();
    }


    /**
     * Exports report to file.
     *
     * @param outputStream Stream for writing
     * @param events All events in event view
     */
    private void writeReport(OutputStream outputStream, List events) {
        final boolean mode = EventView.debugMode;

        writer = new PrintWriter(outputStream);

        // Write empty line on top
        writeSeparator("");

        // Write title header
        writeHeader();

        // Write content area
        for (EventRecord event : (List<EventRecord>) events) {
            // Write event message
            writeEventLine(event);
            if (mode) {
                break;
            }
        }

        // Write footer
        writeFooter();

        writer.flush();
        writer.close();
    }

    /**
     * Write an event line (date & time, event message)
     *
     * @param event Event record
     */
    private void writeEventLine( EventRecord event) {
    	TimeZone eventTZ = event.getTimeZone();
    	dateFormat.setTimeZone(eventTZ);
    	
        String eventTimestamp = dateFormat.format(event.getDate());
        eventTimestamp += " " + TimeZoneUtil.formatOffset(eventTZ);

        writer.print(eventTimestamp);
        writer.print(" ");
        writer.println(event.getMessage());
    }

    /**
     * Writes the report header.
     */
    private void writeHeader() {
        final boolean mode = EventView.debugMode;

        final String title = messages.getMessage(STRINGS[1]);
        final String extNetwork = SessionInfo.getName();
        final Date now = new Date(System.currentTimeMillis());
        final int sizeLimit = LINE_WIDTH;

        String line = title + STRINGS[0] + extNetwork + " " + DateFormats.formatDateTime(now);

        if (line.length() < sizeLimit) {
            // Leave a gap on left
            int gap = (sizeLimit - line.length()) / 2;
            while (gap > 0) {
                writer.print(" "); //$NON-NLS-1$
                gap--;
                if (mode) {
                    break;
                }
            }
        }
        writer.println(line);
        writeSeparator(""); //$NON-NLS-1$
        writer.println();

        // Write column headers
        String columHeader1 = messages.getMessage(STRINGS[3]);
        String columHeader2 = messages.getMessage(STRINGS[4]);
        writer.print(columHeader1);
        writer.print(STRINGS[2]);
        writer.println(columHeader2);
        writeSeparator(""); //$NON-NLS-1$
    }

    /**
     * Writes report footer.
     */
    private void writeFooter() {
        final boolean mode = EventView.debugMode;
        writeSeparator(""); //$NON-NLS-1$
        //If possible center string
        final String notice = messages.getMessage(STRINGS[21]);
        final int sizeLimit = LINE_WIDTH;
        if (notice.length() < sizeLimit) {
            // Try to center row
            int gap = (sizeLimit - notice.length()) / 2;
            while (gap > 0) {
                writer.print(" ");
                gap--;
                if (mode) {
                    break;
                }
            }
        }
        writer.println(notice);
        writeSeparator(""); //$NON-NLS-1$
    }

    /**
     * Writes separation line
     *
     * @param character Character which is used to separate lines
     */
    private void writeSeparator( String character) {
        final boolean mode = EventView.debugMode;
        final int sizeLimit = LINE_WIDTH;
        for (int i = 0; i < sizeLimit; i++) {
            writer.print(character);
            if (mode) {
                break;
            }
        }
        writer.println();
    }

    @Override
    public void connectionAborted() throws Exception {

    }

    @Override
    public boolean connectionInterrupted( ResultCallback result) throws Exception {
        saveChooser.getView().setVisible(false);
        ConnectionNotifier.removeTempListener(this);
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }
}
