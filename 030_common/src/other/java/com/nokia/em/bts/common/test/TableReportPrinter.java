/*
 * Builds a table report and prints it through the client PrintService. print first assembles the
 * page: a header with the title, a separator and the current date, then the subtitle, a table
 * drawn from the supplied TableModel, the footer text, and a footer block that carries the
 * comment. It then passes itself to PrintService with the title. The separator and the centre
 * header alignment are fixed at class load.
 */
package com.nokia.em.bts.common.test;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

import com.nokia.em.poseidon.frameworks.print.BlockGroup;
import com.nokia.em.poseidon.frameworks.print.PageBuilder;
import com.nokia.em.poseidon.frameworks.print.PrintJob;
import com.nokia.em.poseidon.frameworks.print.PrintableDocument;
import com.nokia.em.poseidon.frameworks.print.TableBlock;
import com.nokia.em.poseidon.frameworks.print.TextBlock;
import com.nokia.em.poseidon.gui.print.PrintService;
import com.nokia.widgets.text.DateFormats;

/**
 * Generic Table Report Printer implementation. Uses the client print service.
 * 
 */
public class TableReportPrinter extends PrintJob implements PrintableDocument
{

    /**
     * These defaults are replaced by whatever the constructor receives.
     */
    private String title = "";
    private String subtitle = "";
    private TableModel model;
    private String footer = "";
    private String comment = "";

    private PageBuilder pageBuilder;
    private static final TextBlock.Alignment HEADER_ALIGNMENT;
    /**
     * Placed between the title and the date in the header text.
     */
    private static final String SEPARATOR;

    static
    {
        SEPARATOR = decode("");
        HEADER_ALIGNMENT = TextBlock.Alignment.CENTER;
    }

    /**
     * Decodes an XOR-masked string constant.
     */
    private static String decode(String text)
    {
        // Same position-cycled XOR as elsewhere but with its own five keys, e.g. index 4 gives 4 %
        // 5 = 4 and key 126.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new printable table report.
     * 
     * @param title the report title.
     * @param subtitle the report subtitle
     * @param model the table model.
     * @param footer the report footer.
     * @param comment the footer comment.
     */
    public TableReportPrinter(String title, String subtitle, TableModel model,
        String footer, String comment)
    {
        super();
        this.title = title;
        this.subtitle = subtitle;
        this.model = model;
        this.footer = footer;
        this.comment = comment;
        // The builder is bound to this document and supplies the header and footer blocks.
        pageBuilder = new PageBuilder(this);
    }

    /**
     * Prints the generic report.
     */
    public void print()
    {
        // The page is built on each call before printing.
        buildPage();
        PrintService.print(this, title, "");
    }

    /**
     * {@inheritDoc}
     */
    public BlockGroup buildTitleBlock()
    {
        Date date = new Date();
        DateFormat dateformat = DateFormats.getDateFormat();
        // The date is formatted at build time, so the header shows when the page was built.
        String headerText = title + SEPARATOR + dateformat.format(date);
        pageBuilder.setHeaderText(headerText);
        // The header block is requested from the builder after its header text is set.
        return pageBuilder.createBlock(1);
    }

    /**
     * {@inheritDoc}
     */
    protected void buildPage()
    {
        addHeader(buildTitleBlock());
        addBlock(buildTextBlock(subtitle));
        addBlock(buildDataTable());
        addBlock(buildTextBlock(footer));
        addBlock(buildFooter());
    }

    private BlockGroup buildTextBlock(String text)
    {
        TextBlock textBlock = new TextBlock(text, this);
        // The text sits between two empty blocks in the group.
        TextBlock leftBlock = new TextBlock("", this);
        TextBlock rightBlock = new TextBlock("", this);
        BlockGroup textBlockGroup = new BlockGroup(this);
        textBlockGroup.add(leftBlock);
        textBlockGroup.add(textBlock);
        textBlockGroup.add(rightBlock);
        return textBlockGroup;
    }

    private TableBlock buildDataTable()
    {
        // Borderless, striped rows with bold headers: 2 padding, 5 left margin, 25 row height, 5
        // cell spacing.
        TableBlock scenarioTable = new TableBlock(model, this);
        scenarioTable.setBorderVisible(false);
        scenarioTable.setPadding(2);
        scenarioTable.setLeftMargin(5);
        scenarioTable.setRowHeight(25);
        scenarioTable.setCellSpacing(5);
        scenarioTable.setStriped(true);
        scenarioTable.setHeaderBold(true);
        return scenarioTable;
    }

    private BlockGroup buildFooter()
    {
        // The comment becomes the footer text just before the footer block is fetched.
        pageBuilder.setFooterText(comment);
        return pageBuilder.getFooterBlock();
    }

    /**
     * {@inheritDoc}
     */
    public String getPageNote()
    {
        // No page note.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public TextBlock.Alignment getAlignment()
    {
        return HEADER_ALIGNMENT;
    }

}
