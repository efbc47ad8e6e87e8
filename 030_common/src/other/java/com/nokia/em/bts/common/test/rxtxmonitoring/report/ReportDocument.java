/*
 * Builds a printable report document from a monitor model, a date and report settings. The
 * constructor stores all three and then lays the document out in a fixed order: a title block
 * handed to the page header, content that the settings fill in, and a body section framed by
 * horizontal lines.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorController;
import com.nokia.em.poseidon.frameworks.print.PrintContainer;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintLine;
import com.nokia.em.poseidon.frameworks.print.PrintText;

import java.awt.font.TextAttribute;
import java.util.Date;

public class ReportDocument extends PrintDocument
{
    private MonitorController model;
    private Date date;
    private ReportSettings settings;

    /**
     * All fields are assigned before initialize runs, because the layout steps read the settings,
     * the date and the model.
     */
    public ReportDocument(MonitorController model, Date date,
            ReportSettings settings)
    {
        this.model = model;
        this.date = date;
        this.settings = settings;

        initialize();
    }

    protected void initialize()
    {
        reset();

        // The title goes into its own container, which is passed to addHeader. The content and the
        // body are then added to the document itself.
        addTitle();
        renderContent();
        addBody();
    }

    public MonitorController getModel()
    {
        return model;
    }

    public ReportSettings getSettings()
    {
        return settings;
    }

    public Date getDate()
    {
        return date;
    }

    private void renderContent()
    {
        // The settings object decides what content is added, writing into this document from the
        // model.
        settings.fillDocument(this, model);
    }

    private void addTitle()
    {
        PrintContainer container = new PrintContainer(this);

        PrintLine topHorizontalLine = new PrintLine(0.0, 1.0, 0.0, 0.0, container);
        // The settings build the title text from the report date, and it is then set in bold under
        // the decoded TITLE_STYLE key.
        PrintText title = settings.createTitleText(container, date);
        PrintLine bottomHorizontalLine = new PrintLine(0.0, 1.0, 0.0, 0.0, container);
        PrintText blankLine = new PrintText(" ", container);

        title.setStyle(TITLE_STYLE, TextAttribute.WEIGHT_BOLD);

        container.add(topHorizontalLine);
        container.add(title);
        container.add(bottomHorizontalLine);
        container.add(blankLine);

        addHeader(container);
    }

    private void addBody()
    {
        PrintLine topHorizontalLine = new PrintLine(0.0, 1.0, 0.0, 0.0, this);
        PrintText body = settings.createBodyText(this);
        PrintLine bottomHorizontalLine = new PrintLine(0.0, 1.0, 0.0, 0.0, this);

        add(topHorizontalLine);
        add(body);
        add(bottomHorizontalLine);
    }

    /**
     * Decoded once when the class is initialized, before any document is built.
     */
    private static final String TITLE_STYLE = decode("");

    // Strings are kept XOR-encoded in the class and decoded once at class load.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int key;

            // The key cycles through five values by character position, so index 7 uses 7 % 5 = 2
            // and key 112.
            switch (index % 5)
            {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 47;
                    break;
            }

            // XOR with the same key undoes itself, so applying decode to its own output gives back
            // the input.
            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }
}
