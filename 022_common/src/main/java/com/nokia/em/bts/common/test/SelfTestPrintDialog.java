/*
 * Builds a printable Self Test report and passes it to the print dialog. The constructor keeps the
 * header, the test level line, the result table model, the overall result and the footer, and
 * binds a PPrintHelper to this document. printData runs doPrinting, which sets the page header and
 * then adds, in order, the test level text, the table, the overall result text and the footer.
 * PrintDialogFactory then shows the dialog with the header text as its title. Every element is
 * created with this document as its owner.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.frameworks.print.PPrintHelper;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.frameworks.print.PPrintableSection;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * This class shall be responsible for printing the data of the Self Test Report.
 */
public class SelfTestPrintDialog extends PPrintableDoc implements PPrintableSection {
    /** Header text */
    private String myHeaderText = "";

    private String myTestLevel = "";

    private TableModel myModel;

    private String myOverallTestResult = "";
    
    /** Footer text */
    private String myFooterText = "";

    /** Print engine. */
    private PPrintHelper myPrintHelper;
    
    /**
     * Returned by getAlignment, so any section that asks this document for its alignment gets
     * centred placement.
     */
    private static final PPrintText.ALIGN myAlignment = PPrintText.ALIGN.CENTER;
    
    /**
     * Constructor
     * @param headerText the header text for the report
     * @param testLevel format of the "Test Level (?)" string.
     * @param model the model which will be printed
     * @param overallTestResult Overall result of self test set.
     * @param footerText Test report footer text.
     */
    public SelfTestPrintDialog(String headerText, String testLevel, TableModel model,
            String overallTestResult, String footerText) {
        myHeaderText = headerText;
        myTestLevel = testLevel;
        myModel = model;
        myOverallTestResult = overallTestResult;
        myFooterText = footerText;
        // The helper is bound to this document and builds the header and footer areas; it is given
        // the custom header or footer text just before each area is created.
        myPrintHelper = new PPrintHelper(this);
    }

    /**
     * Prints the data of the report
     */
    public void printData() {
        doPrinting();
        // doPrinting runs first so the document already holds all of its sections when the dialog
        // is shown.
        PrintDialogFactory.showPrintdialog(this, myHeaderText, "");
    }
    
    public PPrintableArea createPageHeader() {
        Date date = new Date();   
        DateFormat df = TimestampFormatter.getLongFormatter();
        // Header line is the report header, four spaces, then the current time in the long
        // timestamp format, e.g. "Site A Self Tests" becomes "Site A Self Tests    " followed by
        // the timestamp.
        String headerLine = myHeaderText + "    " + df.format(date);
        myPrintHelper.setCustomHeaderText(headerLine);
        return myPrintHelper.createPageHeader(1);
    }
    
    protected void doPrinting() {
        setPageHeader(createPageHeader());
        add(createTextArea(myTestLevel));
        add(createTable());
        add(createTextArea(myOverallTestResult));
        add(createPageFooter());
    }

    private PPrintableArea createTextArea(String text) {
        PPrintableArea textArea;
        PPrintText padding;
        PPrintText textField;
        
        textField = new PPrintText(text, this);
        // Two empty text lines frame the given text, one above and one below, separating it from
        // the table and the footer.
        padding = new PPrintText("", this);
        PPrintText padding2 = new PPrintText("", this);
        
        textArea = new PPrintableArea(this);
        textArea.add(padding);
        textArea.add(textField);
        textArea.add(padding2);
        
        return textArea;
    }
    
    private PPrintTable createTable() {
        PPrintTable eventDataTable = new PPrintTable(myModel, this);
        
        // Grid lines are off, but the header row and the line under it are drawn; the left cell
        // margin of 25 is larger than the other margins, which indents each cell.
        eventDataTable.setDrawTableLines(false);
        eventDataTable.setCellBottomMarginal(2);
        eventDataTable.setCellTopMarginal(5);
        eventDataTable.setCellLeftMarginal(25);
        eventDataTable.setCellRightMarginal(5);
        eventDataTable.setPaintTableHeader(true);
        eventDataTable.setPaintHeaderLine(true);
        return eventDataTable;
    }
    
    private PPrintableArea createPageFooter() {
        myPrintHelper.setCustomFooterText(myFooterText);
        return myPrintHelper.createPageFooter();
    }

    public String getReportName() {
        return null;
    }

    // interface from PPrintableSection
    public PPrintText.ALIGN getAlignment() {
        return myAlignment;
    }

}
