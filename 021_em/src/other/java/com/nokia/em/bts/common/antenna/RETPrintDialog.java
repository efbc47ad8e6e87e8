/*
 * Builds a printable document that lists either antenna hardware-version rows or software-version
 * rows, then passes it to the shared print dialog. The constructor copies the caller's rows into a
 * private Vector. printData refreshes that copy from the same caller vector, then assembles a page
 * header, a data table, a spacer and a footer, and finally opens the dialog. The isHW flag chooses
 * the hardware or software title and column headings, and all visible text comes from this class's
 * resource bundle.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Creates layout document (Document) for printing to be used
 * by Poseidon's print dialog service.
 * 
 */
public class RETPrintDialog extends PPrintableDoc
{
    /**
     * Font name of document.
     */
    static final String FONT_NAME = "Nokia Sans Wide";

    /**
     * Font size of document.
     */
    static final int FONT_SIZE = 10;

    /**
    * Default font is Nokia Sans Wide, size 10, plain
    */

    static final java.awt.Font DEFAULT_FONT =
        new java.awt.Font(FONT_NAME, java.awt.Font.PLAIN,FONT_SIZE);

    /**
     * Private copy of the rows to print; doPrintOut casts it back to Vector, so it must stay a
     * Vector.
     */
    private List myData;
    private ResourceBundle myRB;
    private Controller cl;
    private Vector vData;
    /**
     * True selects the hardware title and columns, false the software ones.
     */
    private boolean isHWVersion;
    private String myTitletext = "";
    protected PPrintableArea myFooter;
    protected PPrintableArea myHeader;

    
    public RETPrintDialog(Controller cont, Vector dataVect, String modelPrefix, boolean isHW, String aTitletext)
    {
        // A fresh Vector, so the clear in setData never empties the caller's vector.
        this.myData = new Vector();
        this.myRB = I18n.getI18n().getBundle(getClass());
        this.cl = cont;
        this.isHWVersion = isHW;
        this.vData = dataVect;
        myData.addAll(vData);
        myTitletext = aTitletext;
    	
    }
    
    /**
     * Starts printing and shows a print dialog.
     */
    public void printData()
    {
       // Refills myData from the constructor's vector, so rows added to that vector after
       // construction are also printed.
       setData(vData);
       doPrinting();
       // The dialog is opened only after the document is fully built.
       PrintDialogFactory.showPrintdialog(this,myTitletext,"RET_COMPONENT");
    }	
    
	/**
	 * Sets the data to print
     * @param aData rows to print
	 */
	public void setData(final Vector aData)
	{
	    // Clearing before adding replaces the rows, so repeated calls do not duplicate them.
	    myData.clear();
	    myData.addAll(aData);
	}
	
	
	/**
	 * Starts printing
	 */
	public void doPrinting()
	{
	    doPrintOut();
	    
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.print.PPrintableDoc#createPageHeader()
	 */
	public PPrintableArea createPageHeader() 
	{
		
		Date timestampDate = new Date();
		DateFormat timestampFormatter;
		String timestamp;
		
		String title;
	
		// MEDIUM date and time in the default locale, so the header shows when the document was
		// built.
		timestampFormatter = DateFormat.getDateTimeInstance(
		            DateFormat.MEDIUM,
		            DateFormat.MEDIUM);
		timestamp = timestampFormatter.format(timestampDate);	

		if(isHWVersion)
		{
			title = myRB.getString("AntennaHWVersionViewTitle");
			
		}
		else
		{
			title = myRB.getString("AntennaSWVersionsTitle_Text");
			
		}
		
		// Example: the resolved title, four spaces, then the formatted timestamp, all on one bold
		// line.
		String headerLine = title + "    " + timestamp;

		
		
		PPrintLine headerTopLine = new PPrintLine(0, 0, 0, 0, this);
		
		PPrintLine headerLowerLine =
			new PPrintLine(0, 1,  0, 0, this);  
		
        PPrintText headerTitle = new PPrintText(headerLine,
		        this);
        
        PPrintText empte = new PPrintText(" ",
                this);
		
        // header title is printed in bold
        headerTitle.setAttribute("Bold",
        TextAttribute.WEIGHT_BOLD);
        
        PPrintableArea header = new PPrintableArea(this);
        
		header.add(headerTopLine);
		header.add(headerTitle);
		header.add(headerLowerLine);
		// The blank text leaves an empty line between the header and the table.
		header.add(empte);
		
		return header;
	}
	
	/**
	 * Builds the document: header, data table and footer.
	 */
	private void doPrintOut()
	{
	    
	    setPageHeader(createPageHeader());
		// Vector methods lock the list itself, so a concurrent clear or addAll on it waits until
		// the table and spacer are added.
		synchronized(myData)
		{
		    createPrintOut((Vector) myData);
		    add(new PPrintText(" ", this));
		}
		add(createPageFooter());
		
	}
	
    /**
     * Creates the print table from the data and adds it to the document.
     *  
     */
    private void createPrintOut(Vector aData)
    {
    	
        // Only the model is used; the JTable exists just to wrap the row and column Vectors.
        javax.swing.table.TableModel model = createDataTable(aData).getModel();
        PPrintTable printTable = new PPrintTable(model, this);
        // Table lines are off, so cell margins alone space the columns.
        printTable.setDrawTableLines(false);
        printTable.setCellBottomMarginal(2);
        printTable.setCellTopMarginal(5);
        printTable.setCellLeftMarginal(25); 
        printTable.setCellRightMarginal(5); 
        add(printTable);
    }	
	
    /**
     * Returns a table with the data rows
     * 
     * @return table with the data rows
     */
    private JTable createDataTable(Vector aDataVect)
    {
       
    	Vector data = aDataVect;
    	Vector columnNames = new Vector();
    	
    	// Exactly three headings are added in each branch, so rows should supply their values in
    	// this column order.
    	if(isHWVersion)  
		{
			columnNames.add(myRB.getString("HWVersion_UnitColumnName"));
			columnNames.add(myRB.getString("HWVersion_SerialNumberColumnName"));
			columnNames.add(myRB.getString("AntennaHWVersion"));
		}
		else
		{
	    	columnNames.add(myRB.getString("FileNameColumn_Text"));
	    	columnNames.add(myRB.getString("VersionColumn_Text"));
	    	columnNames.add(myRB.getString("HWUnitColumn_Text"));
		}
		
        // This JTable constructor expects data to be a Vector of row Vectors.
        JTable tabl = new JTable(data,columnNames);
        

        
        return tabl;  
    }	
    
	private PPrintableArea createPageFooter()
	{
		PPrintText printFooter = 
			new PPrintText(myRB.getString("EventReportFooter"), this);
		
		PPrintLine footerTopLine = new PPrintLine(0, 1,  0, 0, this);
		PPrintLine footerBtmLine = new PPrintLine(0, 1, 0, 0, this);
			
		// Footer text sits between two lines, in the same way the header title does.
		PPrintableArea footer = new PPrintableArea(this);
		
		footer.add(footerTopLine);
		footer.add(printFooter);
		footer.add(footerBtmLine);
		
		return footer;
	}   
	
}
