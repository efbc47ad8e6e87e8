/*
 * Builds one printable report page for a monitoring model at a given time, using ReportOptions for
 * the header text, the body and the footer text. The constructor stores its three inputs, then
 * lays out the page in order: reset, header, content, footer. The header section holds a spacer,
 * the header text with a bold title appended, another spacer and a blank line. Content is drawn by
 * the options, and the footer spacer, text and spacer are appended directly to the page after it.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringModel;
import com.nokia.em.poseidon.frameworks.print.PrintPage;
import com.nokia.em.poseidon.frameworks.print.PrintSection;
import com.nokia.em.poseidon.frameworks.print.PrintSpacer;
import com.nokia.em.poseidon.frameworks.print.PrintText;

import java.awt.font.TextAttribute;
import java.util.Date;

public class ReportPage extends PrintPage {

    private static final String TITLE;

    static {
        // The title is rebuilt by XOR-ing each character with one of five keys, chosen by position
        // modulo 5.
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        TITLE = new String(chars).intern();
    }

    private MonitoringModel measurement;
    private Date timestamp;
    private ReportOptions renderer;

    public ReportPage(MonitoringModel measurement, Date timestamp, ReportOptions renderer) {

        this.measurement = measurement;
        this.timestamp = timestamp;
        this.renderer = renderer;

        // buildPage reads the three fields, so they are assigned first. Because buildPage is
        // protected and called from the constructor, an override runs before any subclass fields
        // are initialised.
        buildPage();
    }

    protected void buildPage() {
        // The header is installed as its own section through setHeader, while the content and then
        // the footer items are added to the page itself, so the footer lines come after the
        // content.
        reset();
        addHeader();
        drawContent();
        addFooter();
    }

    public MonitoringModel getMeasurement() {
        return measurement;
    }

    public ReportOptions getRenderer() {
        return renderer;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    private void drawContent() {
        renderer.renderContent(this, measurement);
    }

    private void addHeader() {

        PrintSection header = new PrintSection(this);

        PrintSpacer headerLine1 = new PrintSpacer(0.0, 1.0, 0.0, 0.0, header);
        PrintText headerText = renderer.createHeaderText(header, timestamp);
        PrintSpacer headerLine2 = new PrintSpacer(0.0, 1.0, 0.0, 0.0, header);

        // A text holding a single space produces a blank line between the header and the content.
        PrintText headerEmptyLine = new PrintText(" ", header);

        // The bold title goes after whatever text the options already put into the header.
        headerText.append(TITLE, TextAttribute.WEIGHT_BOLD);

        header.add(headerLine1);
        header.add(headerText);
        header.add(headerLine2);
        header.add(headerEmptyLine);

        setHeader(header);
    }

    private void addFooter() {

        PrintSpacer footerLine1 = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
        PrintText footerText = renderer.createFooterText(this);
        PrintSpacer footerLine2 = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);

        add(footerLine1);
        add(footerText);
        add(footerLine2);
    }
}
