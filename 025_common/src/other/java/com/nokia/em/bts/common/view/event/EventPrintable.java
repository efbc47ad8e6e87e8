/*
 * Builds a printable event list. The constructor copies the supplied entries and looks up a
 * localized title. Each printDocument call then rebuilds the document, adding the factory-made
 * header, a two-column table of formatted time and description, a blank spacer text section, and
 * the footer, in that order. The object passes itself to HeaderFooterFactory as the TitleProvider
 * that supplies title and alignment. setItems can replace the entries between prints, and the
 * table is built while the items list is locked.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.print.HeaderFooterFactory;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintSection;
import com.nokia.em.poseidon.frameworks.print.TableSection;
import com.nokia.em.poseidon.frameworks.print.TextSection;
import com.nokia.em.poseidon.frameworks.print.TitleProvider;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.text.TextFormats;
import com.nokia.widgets.text.TimeZoneLabels;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public class EventPrintable extends PrintDocument implements TitleProvider {

    /**
     * Entries to print. createTable casts every element to EventEntry, so an element of any other
     * type fails at print time, not when it is added.
     */
    private List items = new Vector();

    protected PrintSection headerSection;

    protected PrintSection footerSection;

    protected Translator resources;

    private final DateFormat dateFormat = TextFormats.createDateTimeFormat();

    private HeaderFooterFactory builder;

    private String title;

    /**
     * Returned through getAlignment to whoever asks this TitleProvider, and never changed after
     * construction.
     */
    private TextSection.Alignment alignment = TextSection.Alignment.CENTER;

    public EventPrintable(Translator res, List data) {

        this.resources = res;

        items.addAll(data);

        // The static block below has filled strings before any constructor runs, so strings[0] is
        // already set when it is used as the title key.
        title = resources.getString(strings[0]);

        // The factory is given this object, which answers getTitle and getAlignment as its
        // TitleProvider.
        builder = new HeaderFooterFactory(this);

    }

    public void setItems(List data) {

        // Clears and refills the existing list instead of replacing it, so the object that
        // buildDocument locks stays the same.
        items.clear();

        items.addAll(data);

    }

    @Override
    public void printDocument() {

        buildDocument();

    }

    @Override
    public PrintSection getHeader() {

        return builder.createHeader();

    }

    private void buildDocument() {

        // The document is emptied first, and the header, table, spacer and footer are then added
        // in a fixed order.
        clear();

        this.setHeader(getHeader());

        // Vector methods lock the list itself, so holding this lock stops setItems's clear and
        // addAll from changing the entries while the table is filled.
        synchronized (items) {

            configureTable();

            add(new TextSection(" ", this));

        }

        this.add(getFooter());

    }

    private void configureTable() {

        JTable table = createTable();

        // Column 0 gets its header from the strings[1] key and column 1 from the strings[2] key;
        // createTable makes exactly these two columns.
        table.getColumnModel().getColumn(0).setHeaderValue(resources.getString(strings[1]));

        table.getColumnModel().getColumn(1).setHeaderValue(resources.getString(strings[2]));

        // The section shows header and grid, keeps the column widths as they are, puts 2 units of
        // padding around each cell, and leaves only a bottom margin of 2.
        TableSection tableSection = new TableSection(table, this);

        tableSection.setShowHeader(true);

        tableSection.setShowGrid(true);

        tableSection.setAutoResize(false);

        tableSection.setHorizontalPadding(2);

        tableSection.setVerticalPadding(2);

        tableSection.setTopMargin(0);

        tableSection.setBottomMargin(2);

        add(tableSection);

    }

    private JTable createTable() {

        // One row per entry: the formatted time goes in column 0 and the description in column 1.
        JTable table = new BaseTable(items.size(), 2);

        for (int i = 0; i < items.size(); i++) {

            EventEntry eventData = (EventEntry) items.get(i);

            Date eventDate = eventData.getDate();

            String eventDetail = eventData.getDescription();

            // The shared formatter is switched to each entry's zone before use. The time therefore
            // appears in that entry's own zone, followed by the zone's label for that date.
            dateFormat.setTimeZone(eventData.getTimeZone());

            String eventTime = dateFormat.format(eventDate) + " " + TimeZoneLabels.getLabel(eventData.getTimeZone(), eventData.getDate());

            table.setValueAt(eventTime, i, 0);

            table.setValueAt(eventDetail, i, 1);

            // With EventView.mode nonzero the loop stops after the first entry, and the remaining
            // rows stay empty.
            if (EventView.mode != 0) {

                break;

            }

        }

        return table;

    }

    private PrintSection getFooter() {

        return builder.createFooter();

    }

    @Override
    public String getTitle() {

        return title;

    }

    @Override
    public TextSection.Alignment getAlignment() {

        return alignment;

    }

    /**
     * Translator keys: index 0 for the title, 1 and 2 for the column headers. The static block
     * fills them once when the class loads.
     */
    private static final String[] strings = new String[3];

    // decodes the obfuscated string table
    static {
        char[] buf0 = "".toCharArray();
        for (int i = 0; i < buf0.length; i++) {
            buf0[i] ^= (char) (i % 5 == 0 ? 90 : i % 5 == 1 ? 4 : i % 5 == 2 ? 103 : i % 5 == 3 ? 36 : 62);
        }
        strings[0] = new String(buf0).intern();
        char[] buf1 = "".toCharArray();
        for (int i = 0; i < buf1.length; i++) {
            buf1[i] ^= (char) (i % 5 == 0 ? 90 : i % 5 == 1 ? 4 : i % 5 == 2 ? 103 : i % 5 == 3 ? 36 : 62);
        }
        strings[1] = new String(buf1).intern();
        char[] buf2 = "".toCharArray();
        for (int i = 0; i < buf2.length; i++) {
            buf2[i] ^= (char) (i % 5 == 0 ? 90 : i % 5 == 1 ? 4 : i % 5 == 2 ? 103 : i % 5 == 3 ? 36 : 62);
        }
        strings[2] = new String(buf2).intern();
    }
}
