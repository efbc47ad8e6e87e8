package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.TimeZoneUtil;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.print.PrintJob;
import com.nokia.em.poseidon.frameworks.print.PrintSection;
import com.nokia.em.poseidon.frameworks.print.PrintSpacer;
import com.nokia.em.poseidon.frameworks.print.PrintTable;
import com.nokia.em.poseidon.frameworks.print.PrintText;
import com.jalsalor.widgets.table.DataTable;
import com.jalsalor.widgets.text.DateFormats;

import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Print job for the event log.
 */
public class EventLogPrinter extends PrintJob {

    /**
     * Title header
     */
    protected PrintSection header;

    /**
     * Footer section
     */
    protected PrintSection footer;

    /**
     * GUI messages.
     */
    protected MessageBundle messages;

    /**
     * Printable objects.
     */
    private List events = new Vector();

    /**
     * Date format
     */
    private final DateFormat dateFormat = DateFormats.getDateFormat();

    /**
     * Encoded string table, decoded on class load
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[] { "", "", "", "", "", "" };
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
                return 96;
            case 1:
                return 46;
            case 2:
                return 38;
            case 3:
                return 30;
            default:
                return 26;
        }
    }

    /**
     * Creates a new print job
     *
     * @param messages I18 messages
     * @param events List of selected events
     */
    public EventLogPrinter( MessageBundle messages, List events) {
        this.messages = messages;
        this.events.addAll(events);
    }

    /**
     * Replaces events to print.
     *
     * @param events List of printable events
     */
    public void replaceEvents( List events) {
        this.events.clear();
        this.events.addAll(events);
    }

    /**
     * Prints events.
     */
    public void printReport() {
        printDocument();
    }

    /**
     * Builds title section.
     *
     * @return Title section
     */
    public PrintSection buildTitleSection() {
        // Write title header
        final String title = messages.getMessage(STRINGS[5]);
        final String extNetwork = SessionInfo.getName();
        final Date now = new Date(System.currentTimeMillis());
        final String space = STRINGS[3];
        final String line = title + space + extNetwork + " " + DateFormats.formatDateTime(now);

        PrintSpacer spacer = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
        PrintText text = new PrintText(line, this);
        text.setStyle(STRINGS[4], TextAttribute.WEIGHT_BOLD);

        PrintSection headerSection = new PrintSection(this);
        headerSection.add(spacer);
        headerSection.add(text);
        headerSection.add(spacer);

        return headerSection;
    }

    /**
     * Prints report document. Builds document from different sections and
     * passes it to printing.
     */
    private void printDocument() {
        // Print title section
        addHeader(buildTitleSection());

        // Print table
        synchronized (events) {
            addEventTable();
            add(new PrintText(" ", this));
        }

        // Print footer section
        add(buildFooterSection());
    }

     /**
     * Builds table with event items.
     */
    private void addEventTable() {
        // Build event information table
        JTable table = createEventTable();

        // Set column title
        table.getColumnModel().getColumn(0).setHeaderValue(messages.getMessage(STRINGS[0]));
        table.getColumnModel().getColumn(1).setHeaderValue(messages.getMessage(STRINGS[1]));

        // Print table with its layout options
        PrintTable printable = new PrintTable(table, this);
        printable.setHeaderVisible(true);
        printable.setGridVisible(true);
        printable.setAutoResize(false);
        printable.setRowSpacing(2);
        printable.setColumnSpacing(2);
        printable.setTopMargin(0);
        printable.setBottomMargin(2);
        add(printable);
    }

    /**
     * Create event table.
     * 
     * @return JTable
     */
    private JTable createEventTable() {
        final boolean mode = EventView.debugMode;
        // Create table
        JTable table = new DataTable(events.size(), 2);

        // Fill in event records
        for (int i = 0; i < events.size(); i++) {
            EventRecord event = (EventRecord) events.get(i);
            Date UTCDate = event.getDate(); // Get event date in UTC
            String message = event.getMessage(); // Get event message

            // Set timezone for each event, time should be based on eventTZ
            TimeZone eventTZ = event.getTimeZone();
            dateFormat.setTimeZone(eventTZ);
            // Write event time
            String time = dateFormat.format(UTCDate);
            time += " " + TimeZoneUtil.formatOffset(eventTZ);
            table.setValueAt(time, i, 0);
            // Write event message
            table.setValueAt(message, i, 1);
            if (mode) {
                break;
            }
        }

        return table;
    }

    /**
     * Builds footer section.
     *
     * @return Footer section
     */
    private PrintSection buildFooterSection() {
        String footerString = messages.getMessage(STRINGS[2]);
        PrintText text = new PrintText(footerString, this);

        PrintSpacer spacer1 = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
        PrintSpacer spacer2 = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);

        PrintSection footerSection = new PrintSection(this);
        footerSection.add(spacer1);
        footerSection.add(text);
        footerSection.add(spacer2);

        return footerSection;
    }
}
