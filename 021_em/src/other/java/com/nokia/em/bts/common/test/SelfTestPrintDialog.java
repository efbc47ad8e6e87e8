/*
 * Builds a printable document from a header, a test-level line, a table model, an overall result
 * line and a footer, then opens the print dialog for it. The constructor only stores the five
 * values and lays nothing out. printData first runs doPrinting, which sets the page header and
 * adds the body parts in a fixed order, and only then shows the dialog.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;

import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Class to create dynamically texts and tables via poseidon print service,
 * using the poseidon print dialog
 * 
 */
public class SelfTestPrintDialog extends PPrintableDoc {

    private String myHeaderText = ""; 

    private String myTestLevel = ""; 
    
    private TableModel myModel = null;
    
    private String myOverallTestResult = "";
    
    private String myFooterText = ""; 
    
    /*
     * Constructor
     */
    public SelfTestPrintDialog(String headerText, String testLevel,
            TableModel model, String overallTestResult, String footerText) {

        myHeaderText = headerText;
        myTestLevel = testLevel;
        myModel = model;
        myOverallTestResult = overallTestResult;
        myFooterText = footerText;
    }

    /**
     * Do the printing. Shows print dialog.
     * 
     */
    public void printData() {
        // doPrinting runs first so the document already holds all its parts when it is handed to
        // the print dialog together with the header text.
        doPrinting();
        PrintDialogFactory.showPrintdialog(this, myHeaderText, "");
    }

    /**
     * Creates pageheader for this document
     */
    public PPrintableArea createPageHeader() {

        Date date = new Date();
        // The date and time use the default locale's MEDIUM style and are taken when the header is
        // built, not when the test ran.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM);

        // The header line is the header text, four spaces, then the formatted timestamp.
        String headerLine = myHeaderText + "    " + df.format(date);

        PPrintLine line = new PPrintLine(0, 0, 0, 0, this);
        PPrintLine line1 = new PPrintLine(0, 1, 0, 0, this);
        PPrintText headerTextFirstLine = new PPrintText(headerLine, this);

        PPrintText emptyRow = new PPrintText(" ", this);

        headerTextFirstLine.setAttribute("Bold",
                java.awt.font.TextAttribute.WEIGHT_BOLD);

        // The header reads top to bottom: a line, the bold header text, another line, then a blank
        // row that separates it from the body.
        PPrintableArea headerArea = new PPrintableArea(this);

        // Add all elements.
        headerArea.add(line);
        headerArea.add(headerTextFirstLine);
        headerArea.add(line1);
        headerArea.add(emptyRow);

        return headerArea;

    }

    /**
     * Here we define the data which will be printed.
     */
    protected void doPrinting() {

        // The footer is added as ordinary content after the result text, not set as a page footer,
        // so it appears once at the end of the body.
        setPageHeader(createPageHeader());
        
        add(createTextArea(myTestLevel));

        add(createTable());

        add(createTextArea(myOverallTestResult));

        add(createPageFooter());

    }

    /**
     * Create textarea
     */
    private PPrintableArea createTextArea(String text) {

        // The text sits between two empty texts, giving a blank line above and below it.
        PPrintText footer = new PPrintText(text, this);
        PPrintText line = new PPrintText("", this);
        PPrintText line2 = new PPrintText("", this);

        PPrintableArea footerArea = new PPrintableArea(this);
        //Add all elements.
        footerArea.add(line);
        footerArea.add(footer);
        footerArea.add(line2);

        return footerArea;
    }

    /**
     * Creates the table to print.
     */
    private PPrintTable createTable() {

        PPrintTable eventDataTable = new PPrintTable(myModel, this);
        // The table prints without grid lines but with its header row and a header line, and with
        // a left cell margin of 25 against 5 on the right.
        eventDataTable.setDrawTableLines(false);
        eventDataTable.setCellBottomMarginal(2);
        eventDataTable.setCellTopMarginal(5);
        eventDataTable.setCellLeftMarginal(25);
        eventDataTable.setCellRightMarginal(5);
        eventDataTable.setPaintTableHeader(true);
        eventDataTable.setPaintHeaderLine(true);
        return eventDataTable;
    }

    /**
     * Create the bottom comment text.
     */
    private PPrintableArea createPageFooter() {

        // The footer text is framed by two lines built with the same arguments.
        PPrintText footer = new PPrintText(myFooterText, this);
        
        PPrintLine line = new PPrintLine(0, 1, 0, 0, this);
        PPrintLine line2 = new PPrintLine(0, 1, 0, 0, this);

        PPrintableArea footerArea = new PPrintableArea(this);
        // Add all elements.
        footerArea.add(line);
        footerArea.add(footer);
        footerArea.add(line2);

        return footerArea;
    }
    
} //end of class
