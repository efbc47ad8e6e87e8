/*
 * Builds a print document from a table model and shows it in a print preview. printReport fills
 * the document through buildContent. It adds a title row with the report name and the current date
 * and time, then the heading block, the table, the note block and the footer, in that order. The
 * object also acts as its own PrintSettings, giving centered alignment and a null style name to
 * the cells, rows and table it creates.
 */
package com.nokia.em.bts.common.test;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintRow;
import com.nokia.em.poseidon.frameworks.print.PrintSettings;
import com.nokia.em.poseidon.frameworks.print.PrintTable;
import com.nokia.em.poseidon.frameworks.print.SectionBuilder;
import com.nokia.em.poseidon.frameworks.print.TextCell;
import com.nokia.em.poseidon.gui.print.PrintPreview;
import com.nokia.widgets.text.DateFormats;

/**
 * Converts a table model together with its heading, note and footer texts to a printable document.
 */
public class TablePrintReport extends PrintDocument implements PrintSettings
{
    private String title = "";
    private String heading = "";
    private TableModel tableModel;
    private String note = "";
    private String footer = "";
    /**
     * Shared by buildTitle and createFooter; each sets the header or footer text on it just before
     * the matching create call.
     */
    private SectionBuilder builder;

    /**
     * Arguments are stored as given, so a null argument replaces the empty-string defaults and
     * stays null.
     */
    public TablePrintReport(String name, String head, TableModel dataModel, String extraNote, String footer)
    {
        this.title = name;
        this.heading = head;
        this.tableModel = dataModel;
        this.note = extraNote;
        this.footer = footer;
        this.builder = new SectionBuilder(this);
    }

    /**
     * Content is built only here, right before the preview opens, so the date in the title is the
     * time of this call.
     */
    public void printReport()
    {
        buildContent();
        PrintPreview.showPreview(this, this.title, "");
    }

    public String getStyleName()
    {
        return null;
    }

    public TextCell.Alignment getAlignment()
    {
        return alignment;
    }

    /**
     * The title text is the report name, then the separator, then the current time in the
     * DateFormats date-time pattern; the header text is stored in the shared builder before
     * createHeader(1) is called.
     */
    public PrintRow buildTitle()
    {
        Date date = new Date();
        DateFormat dateF = DateFormats.getDateTimeFormat();
        String text = this.title + separator + dateF.format(date);
        builder.setHeaderText(text);
        return builder.createHeader(1);
    }

    /**
     * The order of the add calls is the printed order: heading, table, note, footer.
     */
    protected void buildContent()
    {
        setTitleRow(buildTitle());

        addRow(createTextBlock(heading));
        addTable(createTable());
        addRow(createTextBlock(note));
        addRow(createFooter());
    }

    /**
     * The given text goes in the middle of three cells with an empty cell on each side, so an
     * empty heading or note still adds a row of three empty cells.
     */
    private PrintRow createTextBlock(String head)
    {
        TextCell m = new TextCell(head, this);
        TextCell left = new TextCell("", this);
        TextCell right = new TextCell("", this);

        PrintRow block = new PrintRow(this);

        block.addCell(left);
        block.addCell(m);
        block.addCell(right);

        return block;
    }

    /**
     * Border is off while header and grid are on; padding 2, column spacing 5, maximum column
     * width 25 and row spacing 5 are passed as is to the print framework.
     */
    private PrintTable createTable()
    {
        PrintTable table = new PrintTable(tableModel, this);
        table.setShowBorder(false);
        table.setCellPadding(2);
        table.setColumnSpacing(5);
        table.setMaxColumnWidth(25);
        table.setRowSpacing(5);
        table.setShowHeader(true);
        table.setShowGrid(true);

        return table;
    }

    private PrintRow createFooter()
    {
        // The footer text is set right before the row is created, so the row is built from this
        // report's footer.
        builder.setFooterText(footer);

        return builder.createFooter();
    }

    /**
     * Both are set once in the static block below; alignment is always CENTER.
     */
    private static final TextCell.Alignment alignment;
    private static final String separator;

    // Decodes the separator text
    static
    {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        int state;
        if (length <= 1)
        {
            state = 0;
        }
        else
        {
            state = 1;
        }
        while (true)
        {
            if (state == 0)
            {
                int position = index;
                while (true)
                {
                    char current = chars[position];
                    int key;
                    switch (index % 5)
                    {
                        case 0:
                            key = 33;
                            break;
                        case 1:
                            key = 12;
                            break;
                        case 2:
                            key = 117;
                            break;
                        case 3:
                            key = 117;
                            break;
                        default:
                            key = 126;
                            break;
                    }
                    chars[position] = (char) (current ^ key);
                    index++;
                    if (end != 0)
                    {
                        break;
                    }
                    position = end;
                }
                state = 1;
                continue;
            }
            if (end <= index)
            {
                separator = new String(chars).intern();
                alignment = TextCell.Alignment.CENTER;
                break;
            }
            state = 0;
        }
    }
}
