package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.print.LineElement;
import com.nokia.em.poseidon.frameworks.print.PrintBlock;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.TableElement;
import com.nokia.em.poseidon.frameworks.print.TextElement;
import com.jalsalor.widgets.table.SimpleTable;
import com.jalsalor.widgets.text.DateTimeFormats;
import com.jalsalor.widgets.text.TimeZoneFormatter;

import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * The class EventLogPrintDocument implements the event log print document.
 */
public class EventLogPrintDocument extends PrintDocument {

    /** Events to be printed out. */
    private List events;

    /** Title block of the view for printing. */
    protected PrintBlock titleBlock;

    /** Body block of the view for printing. */
    protected PrintBlock bodyBlock;

    /** Instance of MessageBundle. */
    protected MessageBundle messages;

    private final DateFormat dateFormat = DateTimeFormats.createDateTimeFormat();

    /** Encoded string constants. */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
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
                    key = 91;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor of eventlof print document.
     *
     * @param messages MessageBundle to be used.
     * @param events List of EventEntry objects to be printed.
     */
    public EventLogPrintDocument(MessageBundle messages, List events) {
        super();
        this.events = new Vector();
        this.messages = messages;
        this.events.addAll(events);
    }

    /**
     * Sets the events for printout in the EventLogPrintDocument.
     *
     * @param events List of event objects.
     */
    public void setEvents(List events) {
        this.events.clear();
        this.events.addAll(events);
    }

    /**
     * Builds the document.
     */
    public void print() {
        buildDocument();
    }

    /**
     * This method creates the title for the document.
     *
     * @return Title block for the report.
     */
    public PrintBlock buildTitle() {
        String headStr = messages.getString(strings[2]) + strings[1] + FactoryMode.getProductName() + " " + DateTimeFormats.formatDateTime(new Date(System.currentTimeMillis()));

        LineElement sep = new LineElement(0.0, 1.0, 0.0, 0.0, this);

        TextElement headLine = new TextElement(headStr, this);
        headLine.setFont(strings[0], TextAttribute.WEIGHT_BOLD);

        PrintBlock titleBlock = new PrintBlock(this);

        titleBlock.addLine(sep);
        titleBlock.addText(headLine);
        titleBlock.addLine(sep);

        return titleBlock;
    }

    /** Builds the entire document. */
    private void buildDocument() {
        // Start with a new page.
        newPage();

        setTitle(buildTitle());

        synchronized (events) {
            addEventTable();
            addText(new TextElement(" ", this));
        }
        addBlock(buildFooter());
    }

    /** Adds the event table to the current page. */
    private void addEventTable() {
        JTable eventTable = createEventTable();

        eventTable.getColumnModel().getColumn(0).setHeaderValue(messages.getString(strings[4]));
        eventTable.getColumnModel().getColumn(1).setHeaderValue(messages.getString(strings[3]));

        TableElement eventTableBlock = new TableElement(eventTable, this);
        eventTableBlock.setHeaderVisible(true);
        eventTableBlock.setGridVisible(true);
        eventTableBlock.setAutoResize(false);

        eventTableBlock.setLeftMargin(2);
        eventTableBlock.setRightMargin(2);
        eventTableBlock.setTopMargin(0);
        eventTableBlock.setBottomMargin(2);

        addTable(eventTableBlock);
    }

    /**
     * Creates table for the events specified.
     *
     * @return Created table for the events.
     */
    private JTable createEventTable() {
        boolean sts = ScheduleEventView.testMode;

        JTable eventTable = new SimpleTable(events.size(), 2);

        for (int i = 0; i < events.size(); i++) {
            EventEntry ee = (EventEntry) events.get(i);

            Date earliestTimeDate = ee.getTime();
            String messageString = ee.getMessage();

            dateFormat.setTimeZone(ee.getTimeZone());
            String timestring = dateFormat.format(earliestTimeDate) + " " + TimeZoneFormatter.format(ee.getTimeZone(), ee.getTime());

            eventTable.setValueAt(timestring, i, 0);
            eventTable.setValueAt(messageString, i, 1);
            if (sts) {
                break;
            }
        }

        return eventTable;
    }

    /**
     * Creates the footer for the report.
     *
     * @return Footer block for the report.
     */
    private PrintBlock buildFooter() {
        // Create footer
        TextElement footer = new TextElement(messages.getString(strings[5]), this);

        // Create footer block
        LineElement topLineFooter = new LineElement(0.0, 1.0, 0.0, 0.0, this);
        LineElement bottomLineFooter = new LineElement(0.0, 1.0, 0.0, 0.0, this);

        PrintBlock footerBlock = new PrintBlock(this);

        footerBlock.addLine(topLineFooter);
        footerBlock.addText(footer);
        footerBlock.addLine(bottomLineFooter);

        return footerBlock;
    }
}
