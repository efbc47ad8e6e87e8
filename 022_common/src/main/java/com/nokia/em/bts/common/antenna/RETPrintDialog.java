/*
 * Builds a printable report of antenna hardware or software version rows and hands it to the print
 * dialog. The constructor stores the rows, the hardware/software flag and the dialog title.
 * printData reloads myData from the stored list, then builds the document in order: a page header
 * with a bold heading and timestamp, a borderless table, a blank line and a footer. Only after
 * that is the print dialog shown. The isHWVersion flag selects both the heading text and the three
 * column names.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.TimestampFormatter;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public class RETPrintDialog extends PPrintableDoc {
	
    static final String FONT_NAME_FOR_RET_PRINT  = "Nokia Sans Wide";
    static final int FONT_SIZE_FOR_RET_PRINT  = 10;
    static final Font DEFAULT_FONT_FOR_RET_PRINT  = new Font(FONT_NAME_FOR_RET_PRINT, Font.PLAIN, FONT_SIZE_FOR_RET_PRINT);

	private boolean isHWVersion; 
	private List vData; 
	private List myData = new Vector();
	private ResourceBundle myRB;
	private String myTitletext = "";
	
	protected PPrintableArea myFooter;
	protected PPrintableArea myHeader;

	public RETPrintDialog(List data, boolean version, String titleText)

	{
		super();
		myRB = I18n.getI18n().getBundle(getClass());
		
		isHWVersion = version;
		vData = data;
		
        // Copies the rows into the Vector at once, so myData holds rows even before printData
        // runs. vData is kept so printData can reload from it.
        myData.addAll(vData);
        myTitletext = titleText;
  }

	/**
	 * Method to print the data retrieved from the BTS.
	 */
	public void printData(){		
		// Reloads myData from the list given to the constructor before the document content is
		// built from it.
		setData(vData);
		doPrinting();
		// Runs last, so the dialog receives a document whose header, table and footer are already
		// added.
		PrintDialogFactory.showPrintdialog(this, myTitletext, "RET_COMPONENT");
		
	}
	   	
    /**
     * Set the event data.
     *
     */
        
    public void setData(List list) {
        // clear previous data
        myData.clear();

        // The list must not be myData itself: clear() would empty it first, and no rows would be
        // copied back.
        myData.addAll(list);
    }

    
    public void doPrinting() {
        doPrintOut();
    }

	/**
	 * Creates part of the page header as the content is different compared
	 * to other parts of the page header
	 * 
	 * @see PPrintableArea
	 */

	public PPrintableArea createPageHeader()
	{
		Date date = new Date();
		DateFormat df = TimestampFormatter.getLongFormatter();
		// The timestamp is taken when the header is built, at print time, not when the object is
		// constructed.
		String text = df.format(date);
		
		String versionText ;
		if (isHWVersion) {
			versionText = myRB.getString("AntennaHWVersionViewTitle");
		} else {
			versionText = myRB.getString("AntennaSWVersionsTitle_Text");
		}
		// Four spaces separate the heading from the time, giving the heading text, then the four
		// spaces, then the formatted timestamp.
		String headerLine1 = versionText + "    " + text;

		// linefeed
		PPrintLine line = new PPrintLine(0, 0, 0, 0, this);
		PPrintLine line1 = new PPrintLine(0, 1, 0, 0, this);

		// First text row of the page header
		PPrintText headerTextFirstLine = new PPrintText(headerLine1, this);

		PPrintText emptyRow = new PPrintText(" ", this);

		// Set font attributes to headerText
		headerTextFirstLine.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);

		// Header area
		PPrintableArea headerArea = new PPrintableArea(this);

		// add header items to the header
		headerArea.add(line);
		// Header items print in the order they are added: a line, the bold heading, a second line
		// and a blank text row.
		headerArea.add(headerTextFirstLine);
		
		headerArea.add(line1);
		headerArea.add(emptyRow);

		return headerArea;
	}
	
    /**
     * Carries out the printing action.
     */

    private void doPrintOut() {

        //create and add page header
    	
        setPageHeader(createPageHeader());

        //create and add the event table description
        synchronized(myData) {
            // The cast holds because myData is created as a Vector and only cleared and refilled
            // after that. The lock on myData covers building the table and adding the blank spacer
            // after it.
            createPrintOut((Vector)myData);
            add(new PPrintText(" ", this));
        }

        // Create page footer
        add(createPageFooter());
    }
    
    
    private void createPrintOut(Vector data) {
    	
        JTable printableDataTable = createDataTable(data);
        
        //Create PPrintTable
        PPrintTable eventDataTable = new PPrintTable(printableDataTable.getModel(), this);
        // The table prints without grid lines, and its left cell margin is wider than the other
        // three margins.
        eventDataTable.setDrawTableLines(false);
        eventDataTable.setCellBottomMarginal(2);
        eventDataTable.setCellTopMarginal(5);
        eventDataTable.setCellLeftMarginal(25);
        eventDataTable.setCellRightMarginal(5);
        add(eventDataTable);
    	
    }
    
    
    private JTable createDataTable(Vector data){
    	
    	//Create the table data
        Vector columns = new Vector();
        
        
        // The flag chooses which three column titles are read from the resource bundle.
        if (isHWVersion) {
            columns.add(myRB.getString("HWVersion_UnitColumnName"));
            columns.add(myRB.getString("HWVersion_SerialNumberColumnName"));
            columns.add(myRB.getString("AntennaHWVersion"));
        } else {
            columns.add(myRB.getString("FileNameColumn_Text"));
            columns.add(myRB.getString("VersionColumn_Text"));
            columns.add(myRB.getString("HWUnitColumn_Text"));
        }
               
        // createPrintOut uses only this table's model; the JTable itself is never shown.
        JTable printableDataTable  = new PTable(data, columns);
        
		return printableDataTable;
    	
    }
    
    
    /**
     * Creates page footer text.
     * @return page footer text
     */

    private PPrintableArea createPageFooter()
    {
        // The footer text comes from the same bundle key whichever version type is printed.
        PPrintText footer = new PPrintText(myRB.getString("EventReportFooter"), this);

        PPrintLine line = new PPrintLine(0, 1, 0, 0, this);
        PPrintLine line2 = new PPrintLine(0, 1, 0, 0, this);


        PPrintableArea footerArea = new PPrintableArea(this);
        footerArea.add(line);
        footerArea.add(footer);
        footerArea.add(line2);

        return footerArea;
    }  
    
}
