/*
 * Printable report built from a title, a sub header, a table model, a summary and notes.
 * printReport lays out the content and then hands the document to PrintDialog. Layout sets a
 * header made of the title and the current date and time, then adds, in fixed order, the sub
 * header section, a bordered table without a header row, the summary section and the notes, which
 * are built through the shared PrintCanvas.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.frameworks.print.PrintCanvas;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.ReportLayout;
import com.nokia.em.poseidon.frameworks.print.Section;
import com.nokia.em.poseidon.frameworks.print.TableElement;
import com.nokia.em.poseidon.frameworks.print.TextElement;
import com.nokia.em.poseidon.gui.print.PrintDialog;
import com.nokia.widgets.text.DateFormats;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

public class TableReportPrintable extends PrintDocument implements ReportLayout {

    /**
     * Header text.
     */
    private String reportTitle = "";

    /**
     * Sub header text.
     */
    private String headerText = "";

    /**
     * Table model.
     */
    private TableModel dataModel;

    /**
     * Summary.
     */
    private String summary = "";

    /**
     * Notes.
     */
    private String notes = "";

    /**
     * Print canvas.
     */
    private PrintCanvas printCanvas;

    /**
     * Title alignment.
     */
    private static final TextElement.Alignment titleAlignment;
    
    /**
     * Placed between the report title and the formatted date in buildHeader.
     */
    private static final String DATE_SEPARATOR;
    static {
        // The separator is stored XOR-encoded with a five-value key cycle
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
              case 0: key = 0x3E; break;
              case 1: key = 0x15; break;
              case 2: key = 0x3B; break;
              case 3: key = 0x4A; break;
              default: key = 0x1E;
            }
            chars[pos] ^= key;
        }
        DATE_SEPARATOR = new String(chars).intern();
        // Set in the same static block and returned by getTitleAlignment.
        titleAlignment = TextElement.Alignment.CENTER;
    }
    
    /**
     * Constructor with table details.
     */
    public TableReportPrintable(final String name, final String header,
            final TableModel model, final String summ, final String notes) {
        super();
        reportTitle = name;
        headerText = header;
        dataModel = model;
        summary = summ;
        this.notes = notes;

        // One canvas serves both the header title and the notes body.
        printCanvas = new PrintCanvas(
                this);
    }

    /*
     * Prints the table report.
     */
    public void printReport() {
        // Layout must run before PrintDialog.print, so the document holds its sections when it is
        // printed.
        this.layoutContent();
        PrintDialog.print(this, reportTitle, "");
    }

    /**
     * Build generated report header.
     */
    public Section buildHeader() {
        // The date is taken when the header is built, so each printReport call stamps its own
        // time, as title, then DATE_SEPARATOR, then the formatted date.
        final Date timeDate = new Date();
        final DateFormat dateFormat = DateFormats.getDateTimeFormat();
        final String dateText = reportTitle + DATE_SEPARATOR 
                              + dateFormat.format(timeDate);

        printCanvas.setTitle(dateText);
        return printCanvas.buildSection(1);
    }

    /*
     * Build content of the report document.
     */
    protected void layoutContent() {
        // The header is set before any section is added.
        this.setHeader(this.buildHeader()); // keep this in top of document
        // title
        this.add(this.createSection(headerText));
        // data table
        this.add(this.createDataTable());
        // summary
        this.add(this.createSection(summary));
        // notes
        this.add(this.createNotes());
    }

    /**
     * Creates a document section with given header text.
     */
    private Section createSection(final String headerText) {
        // Each section is a blank row, the text, then another blank row.
        TextElement mainHeader = new TextElement(headerText, this);
        TextElement emptyRow1 = new TextElement("", this);
        TextElement emptyRow2 = new TextElement("", this);

        Section section = new Section(this);
        section.add(emptyRow1);
        section.add(mainHeader);
        section.add(emptyRow2);

        return section;
    }

    private TableElement createDataTable() {
        // The model is wrapped as given, with its column header hidden and borders drawn.
        TableElement table = new TableElement(dataModel, this);
        table.setHeaderVisible(false);
        table.setColumnSpacing(2);
        table.setRowSpacing(5);
        table.setRowHeight(25);
        table.setCellPadding(5);
        table.setAutoResize(true);
        table.setBordered(true);

        return table;
    }

    private Section createNotes() {
        // The notes become the canvas body, which the canvas then turns into a section.
        printCanvas.setBody(notes);
        return printCanvas.buildBodySection();
    }

    /**
     * @see ReportLayout#getDocumentName()
     */
    public String getDocumentName() {
        // Always returns null.
        return null;
    }

    /**
     * Returns title alignment.
     */
    public TextElement.Alignment getTitleAlignment() {
        return titleAlignment;
    }
}
