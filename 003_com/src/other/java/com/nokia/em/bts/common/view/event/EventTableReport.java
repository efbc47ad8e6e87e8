/*
 * Builds a printable document that lists events in a two-column table of formatted timestamps and
 * descriptions. The constructor copies the given events into an internal Vector, reads the title
 * from the localizer and creates a PageDecorator bound to this document. printReport rebuilds the
 * content: a header from the decorator, the table, a single-space text element, then a footer.
 * setEvents replaces the list contents, so the next printReport shows the new events. The title
 * and column headers are localized through keys kept in the static string table, which is filled
 * when the class loads.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.print.PageDecorator;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintSection;
import com.nokia.em.poseidon.frameworks.print.ReportProperties;
import com.nokia.em.poseidon.frameworks.print.TableElement;
import com.nokia.em.poseidon.frameworks.print.TextElement;
import com.nokia.widgets.table.SimpleTable;
import com.nokia.widgets.text.DateFormats;
import com.nokia.widgets.text.TimeZoneNames;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * A table report that has events and time. The first column has event time and the second column has
 * event description.
 *
 */
public class EventTableReport extends PrintDocument implements ReportProperties
{
    /**
     * The field is only assigned here, and the constructor and setEvents change its contents
     * rather than the reference, so buildReport always locks the same object.
     */
    private List events = new Vector();

    protected PrintSection topSection;

    protected PrintSection bottomSection;

    /** For getting localized texts. */
    protected MessageBundle localizer;
    
    /** The format for printing timestamps. */
    private final DateFormat dateFormat = DateFormats.getDateFormat();
    
    private PageDecorator printManager;
    
    private String title;
    
    /** The horizontal alignment for the report */
    private TextElement.Alignment alignment = TextElement.Alignment.CENTER;

    
    /** Constructor */
    public EventTableReport(final MessageBundle localizer, final List events)
    {
        super();
        this.localizer = localizer;
        // addAll copies the elements, so later changes to the caller's list do not affect the
        // report; a null argument throws NullPointerException.
        this.events.addAll(events);
        title = localizer.getString(strings[0]);
        printManager = new PageDecorator(this);
    }

    public void setEvents(final List events)
    {
        this.events.clear();
        this.events.addAll(events);
    }

    public void printReport()
    {
        buildReport();
    }
    
    public PrintSection getHeader()
    {
        return printManager.createHeader();
    }

    private void buildReport()
    {
        clear();
        setHeader(getHeader());
        
        // Vector's own clear and addAll lock this same object, so a setEvents call from another
        // thread waits until the table rows have been read.
        synchronized (events)
        {
            configureTable();
            
            final TextElement t = new TextElement(" ", this);
            add(t);
        }
        add(getFooter());
    }

    private void configureTable()
    {
        final JTable table = createTable();

        // Column 0 takes the time header and column 1 the event header, matching the order in
        // which createTable fills the cells.
        final TableColumn tableColumn = table.getColumnModel().getColumn(0);
        tableColumn.setHeaderValue(localizer.getString(strings[2]));

        final TableColumn tableColumnEvent = table.getColumnModel().getColumn(1);
        tableColumnEvent.setHeaderValue(localizer.getString(strings[1]));

        final TableElement tableHeaderContainer = new TableElement(table, this);

        tableHeaderContainer.setHeaderVisible(true);
        tableHeaderContainer.setGridVisible(true);
        tableHeaderContainer.setFitToWidth(false);

        tableHeaderContainer.setTopPadding(2);
        tableHeaderContainer.setBottomPadding(2);
        tableHeaderContainer.setLeftPadding(0);
        tableHeaderContainer.setRightPadding(2);

        add(tableHeaderContainer);
    }

    private JTable createTable()
    {
        // Gives one row per event and two columns; an empty list yields a table with only its
        // headers.
        final JTable table = new SimpleTable(events.size(), 2);

        for (int i = 0; i < events.size(); i++)
        {
            final EventEntry eventEntry = (EventEntry) events.get(i);

            final Date time = eventEntry.getTime();
            final String message = eventEntry.getDescription();
            // The shared dateFormat is re-zoned for each row, so every timestamp is shown in its
            // own event's zone, followed by a space and that zone's display name for the event's
            // time.
            dateFormat.setTimeZone(eventEntry.getTimeZone());

            table.setValueAt(dateFormat.format(time) + " " + TimeZoneNames.getDisplayName(eventEntry.getTimeZone(), eventEntry.getTime()), i, 0);
            table.setValueAt(message, i, 1);
        }
        return table;
    }

    private PrintSection getFooter()
    {
        return printManager.createFooter();
    }

    public String getReportTitle()
    {
        return title;
    }
    
    public TextElement.Alignment getAlignment()
    {
        return alignment;
    }
    
    /**
     * Entry 0 is the title key, 1 the event column header key and 2 the time column header key,
     * each passed to localizer.getString.
     */
    private static final String[] strings = new String[3];

    static
    {
        buildStringTable(strings);
    }

    private static void buildStringTable(String[] decodedStrings)
    {
        decodedStrings[0] = decode("");
        decodedStrings[1] = decode("");
        decodedStrings[2] = decode("");
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends only on the character's position modulo 5, so the keys repeat every
            // five characters; for example, index 7 uses the case 2 key, the same as index 2.
            switch (i % 5)
            {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance for equal contents.
        return new String(chars).intern();
    }
}
