/*
 * Builds and prints a one-table report: a bold header with the title and the current date and
 * time, then the leading text, the table model, the notes and a trailing text, each as its own
 * print element. printReport lays the content out and hands the document to PrintSupport, and
 * layoutContent fixes the order of the sections. The fields are set once by the constructor and
 * only read while laying out.
 */
package com.nokia.em.bts.common.test;

import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintGroup;
import com.nokia.em.poseidon.frameworks.print.PrintSpacer;
import com.nokia.em.poseidon.frameworks.print.PrintTable;
import com.nokia.em.poseidon.frameworks.print.PrintText;
import com.nokia.em.poseidon.gui.print.PrintSupport;
import com.jalsalor.widgets.text.DateFormats;

public class TableReport
        extends PrintDocument
{

    /**
     * These defaults are replaced by whatever the constructor receives, including null.
     */
    private String title = ""; //$NON-NLS-1$
    private String leadingText = ""; //$NON-NLS-1$
    private TableModel model;
    private String notes = ""; //$NON-NLS-1$
    private String trailingText = ""; //$NON-NLS-1$

    /**
     * Strings looked up by index in buildTitle: one is the text attribute key set to bold, the
     * other is placed between the title and the date; filled once by the static initializer.
     */
    private static final String[] texts;

    static {
        String[] text = new String[2];
        String[] target = text;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] buffer = encoded.toCharArray();
            int length = buffer.length;
            int pos = 0;
            int limit = length;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                        case 0:
                            key = 29;
                            break;
                        case 1:
                            key = 55;
                            break;
                        case 2:
                            key = 55;
                            break;
                        case 3:
                            key = 76;
                            break;
                        default:
                            key = 125;
                            break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                    case 0:
                        target[slot] = decoded;
                        texts = text;
                        break decode;
                    default:
                        target[slot] = decoded;
                        target = text;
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

    public TableReport(String title, String leadingText2, TableModel model, String notes,
            String trailingText)
    {
        this.title = title;
        this.leadingText = leadingText2;
        this.model = model;
        this.notes = notes;
        this.trailingText = trailingText;
    }

    /**
     * Layout must come before printing, since the header, the groups and the table are added to
     * the document only by layoutContent.
     */
    public void printReport() {
        layoutContent();
        PrintSupport.print(this, title, ""); //$NON-NLS-1$
    }

    /**
     * Formats the current time with the shared date-time format, so the header shows when the
     * report was laid out, not when this object was constructed.
     */
    public PrintGroup buildTitle() {
        Date now = new Date();
        DateFormat dateFormat = DateFormats.getDateTimeFormat();
        String titleText = title + texts[1] + dateFormat.format(now);
        PrintSpacer spaceUp = new PrintSpacer(0.0, 0.0, 0.0, 0.0, this);
        // spaceDown differs from spaceUp only in its second argument, and is followed in the group
        // by a single-space text.
        PrintSpacer spaceDown = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
        // From here on, title names this local print text and hides the field; titleText was
        // already built from the field above.
        PrintText title = new PrintText(titleText, this);
        PrintText empty = new PrintText(" ", this); //$NON-NLS-1$
        // Only the title text gets the bold weight; the spacers and the trailing single-space text
        // are separate elements.
        title.setAttribute(texts[0],
                TextAttribute.WEIGHT_BOLD);
        PrintGroup titleElement = new PrintGroup(this);
        titleElement.addSpacer(spaceUp);
        titleElement.addText(title);
        titleElement.addSpacer(spaceDown);
        titleElement.addText(empty);
        return titleElement;
    }

    /**
     * Header first, then the leading note, the table, the closing notes and the trailer, in page
     * order; leadingText and notes share the same note layout.
     */
    protected void layoutContent() {
        setHeader(buildTitle());
        addGroup(buildNote(leadingText));
        addTable(buildTable());
        addGroup(buildNote(notes));
        addGroup(buildTrailer());
    }

    /**
     * Wraps the text between two empty print texts, so every note has an empty entry on either
     * side of it.
     */
    private PrintGroup buildNote(String text) {
        PrintText capacity = new PrintText(text, this);
        PrintText empty = new PrintText("", this); //$NON-NLS-1$
        PrintText newLine = new PrintText("", this); //$NON-NLS-1$
        PrintGroup trailing = new PrintGroup(this);
        trailing.addText(empty);
        trailing.addText(capacity);
        trailing.addText(newLine);
        return trailing;
    }

    /**
     * The table shows its header but no grid, pads cells by 2, separates rows and columns by 5,
     * caps a column's width at 25 and fits the whole table to the page width.
     */
    private PrintTable buildTable() {
        PrintTable table = new PrintTable(model, this);
        table.setShowGrid(false);
        table.setCellPadding(2);
        table.setRowGap(5);
        table.setMaxColumnWidth(25);
        table.setColumnGap(5);
        table.setShowHeader(true);
        table.setFitToWidth(true);
        return table;
    }

    /**
     * The trailing text sits between two identical spacers, one above it and one below.
     */
    private PrintGroup buildTrailer() {
        PrintText trailer = new PrintText(trailingText, this);
        PrintSpacer spaceUp = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
        PrintSpacer spaceDown = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
        PrintGroup trailing = new PrintGroup(this);
        trailing.addSpacer(spaceUp);
        trailing.addText(trailer);
        trailing.addSpacer(spaceDown);
        return trailing;
    }

}
