/*
 * Builds a printable events report: a bold header between two rules, a two-column table of
 * timestamp and description, a blank line, and a footer between two rules. doPrinting drives the
 * assembly in that order. It sets the header as the page header, builds and adds the table while
 * holding the event list's lock, and then appends the footer. The constructor and setEventData
 * copy the caller's entries into an internal list. Each row's timestamp is shown in that event's
 * own time zone through one shared formatter.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.TimeZoneFormatter;
import com.nokia.widgets.text.TimestampFormatter;

import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public class EventPrinter extends PPrintableDoc {

    /**
     * Vector, so its own mutators synchronize on this list, the same monitor createEventsPrintOut
     * holds while reading rows.
     */
    private List myEventData = new Vector();

    protected PPrintableArea myHeader;

    protected PPrintableArea myFooter;

    protected ResourceBundle myI18n;

    /**
     * One formatter serves every row; its time zone is reassigned per row, so after printing it
     * keeps the zone of the last event.
     */
    private final DateFormat myEventsSaveDataFormat = TimestampFormatter.getLongFormatter();

    public EventPrinter(final ResourceBundle i18n, final List eventData) {
        super();
        myI18n = i18n;
        myEventData.addAll(eventData);
    }

    /**
     * Replaces the contents rather than the list object, so the lock used during printing stays
     * the same instance.
     */
    public void setEventData(List eventList) {
        myEventData.clear();
        myEventData.addAll(eventList);
    }

    public void doPrinting() {
        createEventsPrintOut();
    }

    /**
     * Header text is the localized title, two spaces, the site name, a space and the current time
     * in long format; the same rule object is added above and below it.
     */
    public PPrintableArea createPageHeader() {
        String headerLine1 = myI18n.getString("EventView.EventsReportHeader") + "  "
                + StaticInfo.getSiteName() + " "
                + TimestampFormatter.applyLongFormat(new Date(System.currentTimeMillis()));

        PPrintLine line = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintText headerTextFirstLine = new PPrintText(headerLine1, this);
        headerTextFirstLine.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
        PPrintableArea headerArea = new PPrintableArea(this);
        headerArea.add(line);
        headerArea.add(headerTextFirstLine);
        headerArea.add(line);
        return headerArea;
    }

    private void createEventsPrintOut() {
        // The header is set before any body content is added; the footer is added as ordinary
        // content after the table, not as a page footer.
        setPageHeader(createPageHeader());
        // While this lock is held, Vector methods such as clear and addAll from setEventData wait,
        // so row count and row contents stay consistent during the table build.
        synchronized (myEventData) {
            createEventPrintOut();
            add(new PPrintText(" ", this));
        }
        add(createPageFooter());
    }

    private void createEventPrintOut() {
        JTable eventTable = createEventTable();
        // Column headers are set on the column model, so the printed table shows the localized
        // titles.
        eventTable.getColumnModel().getColumn(0).setHeaderValue(
                myI18n.getString("EventView.EventReportFirstColumn"));
        eventTable.getColumnModel().getColumn(1).setHeaderValue(
                myI18n.getString("EventView.EventReportSecondColumn"));
        PPrintTable eventDataTable = new PPrintTable(eventTable, this);
        eventDataTable.setPaintTableHeader(true);
        eventDataTable.setPaintHeaderLine(true);
        eventDataTable.setDrawTableLines(false);
        eventDataTable.setCellBottomMarginal(2);
        eventDataTable.setCellTopMarginal(2);
        eventDataTable.setCellLeftMarginal(0);
        eventDataTable.setCellRightMarginal(2);
        add(eventDataTable);
    }

    private JTable createEventTable() {
        // Table size is fixed from the list size, so three events give a 3-by-2 table; an empty
        // list gives a table with only the header.
        JTable eventTable = new PTable(myEventData.size(), 2);
        for (int i = 0; i < myEventData.size(); i++) {
            EventData eventData = (EventData) myEventData.get(i);
            Date eventTime = eventData.getDate();
            String eventDescription = eventData.getDescription();
            // The zone is set before formatting so the time reads in the event's zone; the GMT
            // offset text for that zone and date is appended after a space.
            myEventsSaveDataFormat.setTimeZone(eventData.getTimeZone());
            String timestamp =
                    myEventsSaveDataFormat.format(eventTime) + " "
                            + TimeZoneFormatter.formatGMTText(eventData.getTimeZone(),
                                    eventData.getDate());
            eventTable.setValueAt(timestamp, i, 0);
            eventTable.setValueAt(eventDescription, i, 1);
        }
        return eventTable;
    }

    /**
     * Unlike the header, the footer uses two separate rule objects around the localized footer
     * text.
     */
    private PPrintableArea createPageFooter() {
        PPrintText footer = new PPrintText(myI18n.getString("EventView.EventReportFooter"), this);

        PPrintLine line = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintLine line2 = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintableArea footerArea = new PPrintableArea(this);
        footerArea.add(line);
        footerArea.add(footer);
        footerArea.add(line2);
        return footerArea;
    }
}
