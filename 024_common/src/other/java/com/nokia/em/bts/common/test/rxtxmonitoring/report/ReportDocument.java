/*
 * Builds a printable report document for one monitoring run, leaving the title, body and footer
 * text to a ReportOptions renderer. The constructor stores the run, date and renderer and then
 * calls build, which clears the document and adds the header, the renderer's content and the
 * footer in that order. Calling build again rebuilds the same layout from the stored fields.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitorController;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintSection;
import com.nokia.em.poseidon.frameworks.print.PrintSeparator;
import com.nokia.em.poseidon.frameworks.print.PrintText;

import java.awt.font.TextAttribute;
import java.util.Date;

public class ReportDocument extends PrintDocument {

    /**
     * Text appended in bold to the end of the renderer's title line, assigned once by the static
     * initializer.
     */
    private static final String boldTitle;
    private Date date;
    private MonitorController run;
    private ReportOptions renderer;

    static {
        // decodes the bold title text
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        int limit = length;
        char[] buffer = chars;
        int ready;
        if (length <= 1) {
            ready = 0;
        } else {
            ready = 1;
        }
        while (true) {
            if (ready == 0) {
                char[] work = buffer;
                int slot = position;
                while (true) {
                    char ch = work[slot];
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 114;
                            break;
                        case 1:
                            key = 60;
                            break;
                        case 2:
                            key = 49;
                            break;
                        case 3:
                            key = 35;
                            break;
                        default:
                            key = 26;
                            break;
                    }
                    work[slot] = (char) (ch ^ key);
                    position++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    work = buffer;
                    slot = limit;
                }
                ready = 1;
                continue;
            }
            if ((limit = limit) <= position) {
                String value = new String(buffer).intern();
                int lastLimit = limit;
                boldTitle = value;
                break;
            }
            ready = 0;
        }
    }

    public ReportDocument(MonitorController run, Date date, ReportOptions renderer) {
        // The fields are set before build runs because build reads renderer, run and date.
        this.run = run;
        this.date = date;
        this.renderer = renderer;
        build();
    }

    protected void build() {
        // Clearing first keeps a repeated build from appending a second title, body and footer.
        clear();
        addTitleSection();
        // Content is written between header and footer, so the footer parts land after whatever
        // the renderer adds.
        writeContent();
        addFooterSection();
    }

    public MonitorController getRun() {
        return run;
    }

    public ReportOptions getRenderer() {
        return renderer;
    }
    
    public Date getDate() {
        return date;
    }

    private void writeContent() {
        renderer.renderContent(this, run);
    }

    private void addTitleSection() {
        // The header is its own section, installed through setHeader rather than added to the
        // body; its separators and texts are created with it as parent.
        PrintSection header = new PrintSection(this);
        PrintText decoratedTitle;
        PrintSeparator top = new PrintSeparator(0.0, 1.0, 0.0, 0.0, header);
        decoratedTitle = renderer.createTitle(header, date);
        PrintSeparator bottom = new PrintSeparator(0.0, 1.0, 0.0, 0.0, header);
        PrintText blankLine = new PrintText(" ", header);

        // Appended after createTitle returns, so the bold text follows whatever the renderer put
        // in the title.
        decoratedTitle.append(boldTitle, TextAttribute.WEIGHT_BOLD);
        // The add order fixes the layout: rule, title, rule, then a blank line spacing the header
        // from the content.
        header.addSeparator(top);
        header.addText(decoratedTitle);
        header.addSeparator(bottom);
        header.addText(blankLine);

        setHeader(header);
    }

    private void addFooterSection() {
        // Unlike the header, these parts are created on the document itself and added after the
        // content written by build.
        PrintSeparator top = new PrintSeparator(0.0, 1.0, 0.0, 0.0, this);
        PrintText footer = renderer.createFooter(this);
        PrintSeparator bottom = new PrintSeparator(0.0, 1.0, 0.0, 0.0, this);

        addSeparator(top);
        addText(footer);
        addSeparator(bottom);
    }

}
