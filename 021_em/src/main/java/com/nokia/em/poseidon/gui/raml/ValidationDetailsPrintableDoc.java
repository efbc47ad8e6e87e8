/*
 * Builds a printable report from the results held by a RAMLValidationContext. The constructor
 * loads the localized row labels once. doPrinting then sets a page header with the report title,
 * the connected network element's name and the current date and time, appends one block per result
 * and ends with a footer. Each block is a heading of state and distinguished name, a borderless
 * two-column table of label and value rows, and blank text lines for spacing. doPrinting must run
 * before the document is handed to a print dialog, because nothing is added until then.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;

import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;

/**
 * Content is assembled through the add and setPageHeader methods inherited from PPrintableDoc.
 */
public class ValidationDetailsPrintableDoc extends PPrintableDoc
{
	/** Colon char */
    private static final char   COLON             = ':';

    /** Contains Type row text */
	private String myTypeText;

	/** Contains Managed Object row text */
	private String myMngObjectText;

	/** Contains Parameter row text */
	private String myParameterText;

	/** Contains ErrorDesc row text */
	private String myErrorDescText;

	/** Contains Details row text */
	private String myDetailedDescText;

    /** This contains the validation errors to print. */
    private RAMLValidationContext myValidationContext;

    /**Resource bundle used */
	private ResourceBundle         myResourceBundle;

	/**
     * Constructor.
     */
    public ValidationDetailsPrintableDoc(RAMLValidationContext validationContext)
    {
    	// Only the reference is stored, and the results are read from it when doPrinting runs, not
    	// at construction.
    	myValidationContext = validationContext;
    	// The bundle is resolved for this class, so every key read below must exist in this
    	// class's bundle.
    	myResourceBundle    = I18n.getI18n().getBundle(getClass());

        // Must follow the bundle lookup, because every label is read from that bundle.
        initLocalizations();
    }

    /**
     * Initialize localized text which is printed to the page.
     */
    private void initLocalizations()
    {
        // Each label gets a trailing colon; if the bundle text were Type, the table cell would
        // read Type:.
        myTypeText         = myResourceBundle.getString("ValidationDetailsView.Type_Text") + COLON;
        myMngObjectText    = myResourceBundle.getString("ValidationDetailsView.ManagedObject_Text") + COLON;
        myParameterText    = myResourceBundle.getString("ValidationDetailsView.Parameter_Text") + COLON;
        myErrorDescText    = myResourceBundle.getString("ValidationDetailsView.ErrorDesc_Text") + COLON;
        myDetailedDescText = myResourceBundle.getString("ValidationDetailsView.DetailErrorDesc_Text") + COLON;
    }

    /**
     * Gets Network Element's name from Connection Status.
     * @return NE's name
     */
    private String getNetworkElementName()
    {
    	// Either lookup may yield null, and each one is checked, so the header falls back to an
    	// empty name instead of failing.
    	ConnectionInfo connectionInfo    	 = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
    	// Only the latest event that matches CONNECTED status is considered.
    	ConnectionEvent connectionStatus 	= connectionInfo == null ? null : connectionInfo.getLatestConnectionEvent(new BasicConnectionFilter(ConnectionStatus.CONNECTED));
        String neName = connectionStatus == null ? "" : connectionStatus.getNetworkElementName();

        return neName;
    }

    /**
    * Prints the validation result.
    */
    private void createValidationResultPrintOut(RAMLValidationResult result)
    {
		// The heading relies on the state's toString; a state printing as ERROR and a name X give
		// "ERROR - X".
		PPrintText pPrintText = new PPrintText(result.getState() + " - " + result.getDistName(), this);
		PPrintTable pPrintTable = new PPrintTable(createValidationResultTable(result), this);
		// No grid lines are drawn, so cells are separated only by their margins: 10 units on the
		// left and 2 units on the top, bottom and right.
		pPrintTable.setDrawTableLines(false);
		pPrintTable.setCellBottomMarginal(2);
		pPrintTable.setCellTopMarginal(2);
		pPrintTable.setCellLeftMarginal(10);
		pPrintTable.setCellRightMarginal(2);
		// This blank text spaces the block after the table, and doPrinting adds one more blank
		// line per result.
		PPrintText ppt = new PPrintText(" ", this);

      	add(pPrintText);
      	add(pPrintTable);
      	add(ppt);
    }

    /**
     * Creates a table from the given validation result.
     * @param  result validation result
     * @return JTable
     */
    private JTable createValidationResultTable(RAMLValidationResult result)
    {
    	// Fixed 5 x 2 layout: column 0 holds the labels, and column 1 holds the result's values in
    	// the same row order.
    	int rowCount = 5;
        int columnCount = 2;
        JTable table = new JTable(rowCount, columnCount);
        table.setValueAt(myTypeText, 0, 0);
        table.setValueAt(result.getState().toString(), 0, 1);
        table.setValueAt(myMngObjectText, 1, 0);
        table.setValueAt(result.getDistName(), 1, 1);
        table.setValueAt(myParameterText, 2, 0);
        table.setValueAt(result.getParameterName(), 2, 1);
        table.setValueAt(myErrorDescText, 3, 0);
        table.setValueAt(result.getText(), 3, 1);
        table.setValueAt(myDetailedDescText, 4, 0);
        table.setValueAt(result.getDetails(), 4, 1);

        return table;
    }

    /**
     * Creates the page footer.
     * @return PPrintableArea pPrintableArea.
     */
    private PPrintableArea createPageFooter()
    {
    	String reportFooterText = myResourceBundle.getString("ValidationDetailsPrinter.ReportFooter_Text");
    	PPrintText reportFooter = new PPrintText(reportFooterText, this);
    	// Two identical lines are made, one placed above the footer text and one below it.
    	PPrintLine lineFromX = new PPrintLine(0, 1, 0, 0, this);
    	PPrintLine lineToX = new PPrintLine(0, 1, 0, 0, this);

    	PPrintableArea pPrintableArea = new PPrintableArea(this);
    	pPrintableArea.add(lineFromX);
    	pPrintableArea.add(reportFooter);
    	pPrintableArea.add(lineToX);

    	return pPrintableArea;
    }

    /*
	 * (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PPrintableDoc#createPageHeader()
	 */
	protected PPrintableArea createPageHeader()
	{
	    // Uses the JVM's default date-time format, and the timestamp is taken when the header is
	    // built.
	    DateFormat dateFormat = DateFormat.getDateTimeInstance();

	    StringBuilder headerBuilder = new StringBuilder();
	    headerBuilder.append(myResourceBundle.getString("ValidationDetailsPrinter.ReportHeader_Text"));
	    // A single space comes before the element name and two before the timestamp, so with no
	    // connection the title and date are separated by three spaces.
	    headerBuilder.append(" " + getNetworkElementName());
	    headerBuilder.append("  " + dateFormat.format(new Date(System.currentTimeMillis())));

	    PPrintLine lineFromX = new PPrintLine(0, 1, 0, 0, this);
	    PPrintLine lineToX = new PPrintLine(0, 1, 0, 0, this);
	    PPrintText reportHeader = new PPrintText(headerBuilder.toString(), this);
	    // Only the header text is bold; the lines and the spacer use default attributes.
	    reportHeader.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
	    PPrintText ppt = new PPrintText(" ", this);

	    PPrintableArea headerArea = new PPrintableArea(this);
	    headerArea.add(lineFromX);
	    headerArea.add(reportHeader);
	    headerArea.add(lineToX);
	    // The trailing blank text separates the header from the first result block.
	    headerArea.add(ppt);

	    return headerArea;
	}

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.print.PPrintableDoc#doPrinting()
     */
    protected void doPrinting()
    {
    	// The header is set before any content is added.
    	setPageHeader(createPageHeader());

    	// An empty result list produces a document with only the header and the footer.
    	for (RAMLValidationResult result : myValidationContext.getResults())
    	{
    		createValidationResultPrintOut(result);
    		add(new PPrintText(" ", this));
    	}

    	// The footer goes in through add like the result blocks, after the last one, rather than
    	// through a header-style setter.
    	add(createPageFooter());
    }
}
