/*
 * Prints a table report with a dated header. The constructor stores the texts and the table model
 * and creates a page decorator bound to this document. print() then builds the content and hands
 * the document to the print launcher. buildContent adds a header made of the title, a separator
 * and the current date-time, then the subtitle row, the table, the footer row and the notes. The
 * document also acts as its own layout, supplying centered alignment and no footer text.
 */
package com.nokia.em.bts.common.test;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

import com.nokia.em.poseidon.frameworks.print.PageDecorator;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintLayout;
import com.nokia.em.poseidon.frameworks.print.PrintRow;
import com.nokia.em.poseidon.frameworks.print.PrintTable;
import com.nokia.em.poseidon.frameworks.print.PrintText;
import com.nokia.em.poseidon.gui.print.PrintLauncher;
import com.nokia.widgets.text.DateFormats;

/**
 * Table print document.
 * <p/>
 * This class adds <b>TableModel</b> to print document and provides functionality for
 * its printing to defined contents like header, table and footer.
 */
public class TablePrintDocument extends PrintDocument implements PrintLayout {

    private String title = "";
    private String subtitle = "";
    private TableModel tableModel;
    private String footer = "";
    private String notes = "";
    private PageDecorator printer;
    private static final PrintText.Alignment alignment = PrintText.Alignment.CENTER;
    /**
     * Decoded once when the class loads; used only to join the title and the timestamp in the
     * header.
     */
    private static final String dateSeparator = decode("");

    /**
     * Each character is XORed with a key picked by its position modulo 5, so the keys repeat every
     * five characters; the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public TablePrintDocument(String title, String subtitle, TableModel tableModel, String footer, String notes) {
        this.title = title;
        this.subtitle = subtitle;
        this.tableModel = tableModel;
        this.footer = footer;
        this.notes = notes;
        // The decorator gets this document as its layout, and it builds both the header and the
        // notes footer.
        this.printer = new PageDecorator(this);
    }

    public void print() {
        // Content is assembled only here, just before printing, so the header time is the moment
        // print() is called.
        buildContent();
        PrintLauncher.print(this, title, "");
    }

    public PrintRow buildTitle() {
        Date date = new Date();
        DateFormat dateFormat = DateFormats.getDateTimeFormat();

        String challenge = title + dateSeparator + dateFormat.format(date);
        printer.setHeaderText(challenge);
        return printer.createHeader(1);
    }

    /**
     * Rows are added in this order: subtitle, table, footer text, then notes.
     */
    protected void buildContent() {
        setHeader(buildTitle());
        add(createTextBlock(subtitle));
        add(createTable());
        add(createTextBlock(footer));
        add(createNotes());
    }

    public String getFooterText() {
        return null;
    }

    /**
     * The text sits in the middle of three cells, with empty cells on both sides.
     */
    private PrintRow createTextBlock(String text) {
        PrintText mainBlock = new PrintText(text, this);
        PrintText leftBlock = new PrintText("", this);
        PrintText rightBlock = new PrintText("", this);

        PrintRow lineBlock = new PrintRow(this);
        lineBlock.addCell(leftBlock);
        lineBlock.addCell(mainBlock);
        lineBlock.addCell(rightBlock);
        return lineBlock;
    }

    private PrintTable createTable() {
        // No grid lines, but column headers are shown; padding and spacing values are passed
        // straight to the print table.
        PrintTable table = new PrintTable(tableModel, this);
        table.setGridVisible(false);
        table.setCellPadding(2);
        table.setRowSpacing(5);
        table.setRowHeight(25);
        table.setColumnSpacing(5);
        table.setHeaderVisible(true);
        table.setAutoResize(true);

        return table;
    }

    private PrintRow createNotes() {
        // Notes go through the decorator's footer rather than a plain text row.
        printer.setFooterText(notes);
        return printer.createFooter();
    }

    /**
     * Returned to every text block and row that takes this document as its layout.
     */
    public PrintText.Alignment getAlignment() {
        return alignment;
    }
}
