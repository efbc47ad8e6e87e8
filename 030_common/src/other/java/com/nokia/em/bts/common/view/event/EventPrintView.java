/*
 * Builds a printable document listing event records as a two-column table of localized time stamp
 * and description. The records are copied into a synchronized Vector when the view is built and
 * can be replaced with setEvents. prepare must be called to assemble the page: it clears old
 * content, adds the decorator's header, the table and a spacer line, then the footer. A
 * PageDecorator wrapping this view supplies both header and footer.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.print.PageDecorator;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintElement;
import com.nokia.em.poseidon.frameworks.print.TableElement;
import com.nokia.em.poseidon.frameworks.print.TextElement;
import com.nokia.em.poseidon.frameworks.print.TitledPrintable;
import com.nokia.widgets.table.SimTable;
import com.nokia.widgets.text.DateFormats;
import com.nokia.widgets.text.TimeZoneFormatter;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Gives the print framework a title and alignment through TitledPrintable.
 */
public class EventPrintView extends PrintDocument implements TitledPrintable {

    /**
     * Vector methods lock the list itself, which is the same monitor buildPrintJob holds while
     * building the table.
     */
    private List events = new Vector();

    protected PrintElement headerPanel;

    protected PrintElement footerPanel;

    protected MessageBundle messages;

    /**
     * Reused for every row; createTable resets its time zone before each format.
     */
    private final DateFormat dateFormat = DateFormats.createDateFormat();

    private PageDecorator printer;

    private String title;

    /**
     * Always CENTER, as nothing here changes it.
     */
    private TextElement.Alignment alignment = TextElement.Alignment.CENTER;

    /**
     * Copies the given records rather than keeping the caller's list, and reads the title from the
     * bundle. The decorator is built last and receives this view.
     */
    public EventPrintView(MessageBundle messages, List events) {
        this.messages = messages;
        this.events.addAll(events);
        title = messages.getString(strings[2]);

        printer = new PageDecorator(this);
    }

    /**
     * Replaces the records, but the printed content changes only on the next prepare call.
     */
    public void setEvents(List events) {
        this.events.clear();
        this.events.addAll(events);
    }

    /**
     * Must be called after construction or setEvents, since content is assembled only here.
     */
    public void prepare() {
        buildPrintJob();
    }

    /**
     * Returns the decorator's header, which buildPrintJob uses as the document header.
     */
    public PrintElement getContent() {
        return printer.getHeader();
    }

    /**
     * Removes earlier elements first so repeated prepare calls do not stack copies. Order is
     * header, table, blank text line, footer.
     */
    private void buildPrintJob() {
        clear();

        setHeader(getContent());
        // Holds the list's lock so the row count used for the table matches the rows read while
        // filling it.
        synchronized (events) {
            configureTable();
            add(new TextElement(" ", this));
        }
        add(getFooter());
    }

    /**
     * Builds the table, sets the two localized column headers, and adds it with a grid, header row
     * and 2-unit padding on three sides.
     */
    private void configureTable() {
        JTable table = createTable();
        table.getColumnModel().getColumn(0).setHeaderValue(messages
                .getString(strings[0]));
        table.getColumnModel().getColumn(1).setHeaderValue(messages
                .getString(strings[1]));

        TableElement tp = new TableElement(table, this);
        tp.setHeaderVisible(true);
        tp.setGridVisible(true);
        // Table keeps its own width rather than being scaled to the page.
        tp.setFitToPage(false);
        tp.setTopPadding(2);
        tp.setLeftPadding(2);
        tp.setBottomPadding(0);
        tp.setRightPadding(2);

        add(tp);
    }

    /**
     * Sizes the table to the record count. Column 0 gets "formatted date + space + zone text" and
     * column 1 the description. Each element must be an EventRecord.
     */
    private JTable createTable() {
        JTable table = new SimTable(events.size(), 2);

        for (int row = 0; row < events.size(); row++) {
            EventRecord event = (EventRecord) events.get(row);
            Date date = event.getDate();
            String message = event.getDescription();

            // Per-row zone so each stamp shows the record's own local time.
            dateFormat.setTimeZone(event.getTimeZone());
            table.setValueAt(dateFormat.format(date) + " "
                    + TimeZoneFormatter.format(event.getTimeZone(), event.getDate()), row, 0);
            table.setValueAt(message, row, 1);

            // Under singlePass only row 0 is filled; the other rows stay empty but still exist.
            if (SnapshotEventView.singlePass) {
                break;
            }
        }

        return table;
    }

    private PrintElement getFooter() {
        return printer.getFooter();
    }

    public String getTitle() {
        return title;
    }

    public TextElement.Alignment getAlignment() {
        return alignment;
    }

    /**
     * Three text constants: two column headers and the title, filled by the static block.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table at class initialization.
    static {
        // Fills slots 0, 1 and 2 in order before assigning strings.
        String[] table = new String[3];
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
                        switch (index % 5) {
                            case 0:
                                key = 48;
                                break;
                            case 1:
                                key = 49;
                                break;
                            case 2:
                                key = 16;
                                break;
                            case 3:
                                key = 121;
                                break;
                            default:
                                key = 5;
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
                    // The default branch (step -1) fills slot 0, case 0 fills slot 1, and case 1
                    // fills slot 2 and publishes the table.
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
