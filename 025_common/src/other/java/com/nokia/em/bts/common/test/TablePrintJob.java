/*
 * Builds a print document and opens it in a print preview. The page header carries the title and
 * the current time, and the body holds a heading, a table, a subtitle and a footer. The object
 * also acts as the PrintFormat passed to every block, giving no style name and centred alignment.
 * The document is filled only when print() calls buildDocument, so the header timestamp is the
 * time of printing rather than of construction.
 */
package com.nokia.em.bts.common.test;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

import com.nokia.em.poseidon.frameworks.print.CompositeBlock;
import com.nokia.em.poseidon.frameworks.print.HeaderFooterBuilder;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintFormat;
import com.nokia.em.poseidon.frameworks.print.TableBlock;
import com.nokia.em.poseidon.frameworks.print.TextBlock;
import com.nokia.em.poseidon.gui.print.PrintPreview;
import com.nokia.widgets.text.TextFormats;

public class TablePrintJob
    extends PrintDocument
    implements PrintFormat
{
    private String title = "";
    private String heading = "";
    private String subtitle = "";
    private String footer = "";

    private TableModel tableModel;
    private HeaderFooterBuilder printer;

    /**
     * The header/footer builder is created here with this object as its format, and later header
     * and footer text is set on it.
     */
    public TablePrintJob(String title, String heading, TableModel tableModel, String subtitle, String footer)
    {
        this.title = title;
        this.heading = heading;
        this.tableModel = tableModel;
        this.subtitle = subtitle;
        this.footer = footer;

        this.printer = new HeaderFooterBuilder(this);
    }

    public void print()
    {
        buildDocument();
        PrintPreview.show(this, title, "");   //$NON-NLS-1$

    }

    /**
     * The header line joins the title, TITLE_SEPARATOR and the current date-time in the shared
     * date-time format.
     */
    public CompositeBlock createHeader()
    {
        Date now = new Date();
        DateFormat dateFormatter = TextFormats.getDateTimeFormat();
        String headerLine = title + TITLE_SEPARATOR + dateFormatter.format(now);
        printer.setHeaderText(headerLine);

        return printer.buildHeader(1);
    }

    /**
     * The order of the addBlock calls sets the page order: heading, table, subtitle, then the
     * footer added as the last block rather than set like the header.
     */
    protected void buildDocument()
    {
        //
        // Header
        //
        setHeader(createHeader());

        //
        // Section 1: Heading text
        //
        addBlock(createTextBlock(heading));

        //
        // Section 2: Table
        //
        addBlock(createTable());

        //
        // Section 3: Subtitle
        //
        addBlock(createTextBlock(subtitle));

        //
        // Footer
        //
        addBlock(createFooter());
    }

    /**
     * Puts the given text between two empty text blocks; the empty blocks are added first and
     * last.
     */
    private CompositeBlock createTextBlock(String text)
    {
        TextBlock eBlock = new TextBlock(text, this);
        TextBlock bodyBlock = new TextBlock("", this); //$NON-NLS-1$
        TextBlock wBlock = new TextBlock("", this); //$NON-NLS-1$
        CompositeBlock block = new CompositeBlock(this);
        block.add(bodyBlock);
        block.add(eBlock);
        block.add(wBlock);
        return block;
    }

    /**
     * A borderless table with its header row shown, scaled to fit the page, with padding 2, row
     * and column spacing 5 and a minimum column width of 25.
     */
    private TableBlock createTable()
    {
        TableBlock tBlock = new TableBlock(tableModel, this);
        tBlock.setBordered(false);
        tBlock.setCellPadding(2);
        tBlock.setRowSpacing(5);
        tBlock.setMinColumnWidth(25);
        tBlock.setColumnSpacing(5);
        tBlock.setHeaderVisible(true);
        tBlock.setFitToPage(true);       

        return tBlock;
    }

    private CompositeBlock createFooter()
    {
        printer.setFooterText(footer);
        return printer.buildFooter();
    }

    /**
     * Returning null gives no named style to the blocks formatted by this object.
     */
    public String getStyleName()
    {
        return null;
    }

    public TextBlock.Alignment getAlignment()
    {
        return DEFAULT_ALIGNMENT;
    }

    //
    // FINAL STATIC FIELDS
    //

    /**
     * The separator in the page heading.
     */ 
    private final static String TITLE_SEPARATOR = ""; //$NON-NLS-1$

    /**
     * The default alignment.
     */ 
    private final static TextBlock.Alignment DEFAULT_ALIGNMENT = TextBlock.Alignment.CENTER;
}
