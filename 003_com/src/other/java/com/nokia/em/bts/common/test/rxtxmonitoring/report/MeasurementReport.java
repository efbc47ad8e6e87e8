/*
 * Builds a printable measurement report as a PrintDocument. The constructor stores the model, date
 * and builder and then lays out the document in a fixed order: a title section, then the summary,
 * then a footer. The content comes from the CounterMenuAction builder, which creates the title and
 * footer texts and writes the summary from the model. This class only frames that content with
 * rule lines and a blank spacer.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitorModel;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintLine;
import com.nokia.em.poseidon.frameworks.print.PrintSection;
import com.nokia.em.poseidon.frameworks.print.PrintText;

import java.awt.font.TextAttribute;
import java.util.Date;

public class MeasurementReport extends PrintDocument {
    private RxTxMonitorModel model;
    private Date date;
    private CounterMenuAction builder;
    private static final String TITLE;
    static {
        char[] cArray = "".toCharArray();
        char cTemp;
        for (int i = 0; i < cArray.length; i++) {
            cTemp = cArray[i];
            switch (i % 5) {
            case 0:
                cArray[i] = (char) (cTemp ^ 30);
                break;
            case 1:
                cArray[i] = (char) (cTemp ^ 2);
                break;
            case 2:
                cArray[i] = (char) (cTemp ^ 74);
                break;
            case 3:
                cArray[i] = (char) (cTemp ^ 25);
                break;
            default:
                cArray[i] = (char) (cTemp ^ 70);
            }
        }
        TITLE = new String(cArray).intern();
    }

    /**
     * Constructor for MeasurementReport.
     */
    public MeasurementReport(RxTxMonitorModel model, Date d, CounterMenuAction builder) {
        this.model = model;
        this.date = d;
        this.builder = builder;
        // The fields must be assigned before init runs, because each layout step reads the
        // builder, the date or the model.
        init();
    }

    /**
     * Initializes the document structure.
     */
    protected void init() {
        // The order of these calls sets the order of content in the document, so reordering them
        // moves the summary or the footer.
        initDocument();
        addTitleSection();
        addSummary();
        addFooter();
    }

    public RxTxMonitorModel getModel() {
        return model;
    }

    public CounterMenuAction getBuilder() {
        return builder;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Adds the summary built from the model to the document.
     */
    private void addSummary() {
        builder.buildSummary(this, model);
    }

    /**
     * Adds the title section that includes the document main header
     */
    private void addTitleSection() {
        PrintSection section = new PrintSection(this);

        PrintLine line1 = new PrintLine(0.0d, 1.0d, 0.0d, 0.0d, section);
        PrintText title = builder.createTitle(section, date);
        PrintLine line2 = new PrintLine(0.0d, 1.0d, 0.0d, 0.0d, section);
        // make some vertical "space" between the header an content
        PrintText empty = new PrintText(" ", section);

        // The fixed title is appended in bold to the text element that the builder created for
        // this section.
        title.append(TITLE, TextAttribute.WEIGHT_BOLD);

        section.addElement(line1);
        section.addElement(title);
        section.addElement(line2);
        section.addElement(empty);

        addSection(section);
    }

    /**
     * Adds the footer.
     */
    private void addFooter() {
        // The footer parts are added directly to the document with addElement, instead of going
        // into a PrintSection as the title does.
        PrintLine line1 = new PrintLine(0.0d, 1.0d, 0.0d, 0.0d, this);
        PrintText text = builder.createFooter(this);
        PrintLine line2 = new PrintLine(0.0d, 1.0d, 0.0d, 0.0d, this);

        addElement(line1);
        addElement(text);
        addElement(line2);
    }
}
