/*
 * Builds a printable document from a JTable's model and shows it in the framework's print dialog.
 * printData first lays out the content through doPrinting. That sets a page header with the report
 * title and current date, adds the table with fixed print properties and a spacer line, and
 * appends a footer. Only then is the dialog opened with a localized title. The table's monitor is
 * held while its model is turned into the print table.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;

public class TuneBTSPrintDialog extends PPrintableDoc
{
	final static String FONT_NAME = "Nokia Sans Wide";
	
	final static int FONT_SIZE = 10;
	
	final static Font DEFAULT_FONT = new Font( FONT_NAME, Font.PLAIN, FONT_SIZE );
	
	//The table to print
	private JTable myTable;
	
	//The controller
	protected Controller cl;
	
	protected ResourceBundle myRB;
	
	protected PPrintableArea myFooter;
	
	protected PPrintableArea myHeader;

	public TuneBTSPrintDialog( Controller _cl, JTable _t )
	{
		this.cl = _cl;
		this.myRB = I18n.getI18n().getBundle( getClass() );
		myTable = _t;
	}
	
	/**
	 * Prints out the data from the JTable to the printout.
	 * 
	 */
	public void printData()
	{
		// Content is laid out before the dialog opens, because this document is what the dialog
		// receives.
		doPrinting();
	
		StaticInfo.getSettings();
		Set s = Collections.synchronizedSet( new HashSet() );
		
		s.add( this );
        PrintDialogFactory.showPrintdialog( this, myRB.getString( "TuneBTSClockManually.PrintFrequencyHistoryDialogTitle_Text" ), "TUNE_BTS_DIALOG" );
	}
	
	/**
	 * Lays out header, table and footer without opening the dialog.
	 */
	public void doPrinting()
	{
		doPrintOut();
	}
	
	/**
	 * The header text fills the report-header template with the localized product name as argument
	 * 0 and the current date and time, in the default locale's medium style, as argument 1.
	 */
	public PPrintableArea createPageHeader()
	{
		Date today = new Date();
		DateFormat df = java.text.DateFormat.getDateTimeInstance( java.text.DateFormat.MEDIUM, java.text.DateFormat.MEDIUM );
		String currentDate = df.format( today );
		
		String productName = myRB.getString( "TuneBTSClockManually.OutputHeader_Text" );
		
		Object[] headerArgs = new Object[]{ productName, currentDate };
		String headerText = MessageFormat.format( myRB.getString( "TuneBTSClockManually.FrequencyHistoryReportHeader" ), headerArgs );
		
		// graphical objects for header
		com.nokia.em.poseidon.frameworks.print.PPrintLine pLine = new com.nokia.em.poseidon.frameworks.print.PPrintLine( 0.0, 0.0, 0.0, 0.0, this );
		com.nokia.em.poseidon.frameworks.print.PPrintLine pLine2 = new com.nokia.em.poseidon.frameworks.print.PPrintLine( 0.0, 1.0, 0.0, 0.0, this );
		com.nokia.em.poseidon.frameworks.print.PPrintText pText = new com.nokia.em.poseidon.frameworks.print.PPrintText( headerText, this );
		com.nokia.em.poseidon.frameworks.print.PPrintText dummyText = new com.nokia.em.poseidon.frameworks.print.PPrintText( " ", this );
		
		// Only the header text is bold; the blank text added after the second line leaves space
		// before the body.
		pText.setAttribute( "Bold", TextAttribute.WEIGHT_BOLD );
		
		// create header, i.e. PPrintableArea which contains the graphical objects to present the header
		PPrintableArea header = new PPrintableArea( this );
		header.add( pLine );
		header.add( pText );
		header.add( pLine2 );
		header.add( dummyText );
		
		return header;
	}
	
	private void doPrintOut()
	{
		setPageHeader( createPageHeader() );
		
		// Holding the table's monitor keeps other code that synchronises on this table from
		// running while the print table is built from its model.
		synchronized ( myTable )
		{
			createPrintOut( myTable );	
			// A blank line separates the table from the footer.
			add( new com.nokia.em.poseidon.frameworks.print.PPrintText( " ", this ) );
		}
		
		// The footer is appended to the body after the table through add, unlike the header, which
		// is installed with setPageHeader.
		add( createPageFooter() );
	}
	
	/**
	 * Builds the print table from the model with a painted header and header line, no grid lines,
	 * cell margins of 5 top, 2 bottom, 8 left and 2 right, and columns capped at width 200.
	 */
	private void createPrintOut( JTable t )
	{
		// create PPrintTable as an object from the JTable
		// PPrintTable offers special properties for printout
		PPrintTable pt1 = new PPrintTable( t.getModel(), this );

		// specific print properties for the table
		pt1.setPaintTableHeader( true );
		pt1.setPaintHeaderLine( true );
		pt1.setDrawTableLines( false );
		pt1.setCellBottomMarginal( 2 );
		pt1.setCellTopMarginal( 5 );
		pt1.setCellLeftMarginal( 8 );
		pt1.setCellRightMarginal( 2 );
		pt1.setColumnMaxWidth( 200 );

		// add the table
		add( pt1 );
	}
	
	/**
	 * The footer text fills the report-footer template with the same localized product name the
	 * header uses, with a line above and below it.
	 */
	private PPrintableArea createPageFooter()
	{
		//Page footer
		Object[] footerArgs = new Object[]{ myRB.getString( "TuneBTSClockManually.OutputHeader_Text" ) };
		com.nokia.em.poseidon.frameworks.print.PPrintText footerText = new com.nokia.em.poseidon.frameworks.print.PPrintText( MessageFormat.format( myRB.getString( "TuneBTSClockManually.FrequencyHistoryReportFooter" ), footerArgs ), this );
		
		com.nokia.em.poseidon.frameworks.print.PPrintLine pLine = new com.nokia.em.poseidon.frameworks.print.PPrintLine( 0.0, 1.0, 0.0, 0.0, this );
		com.nokia.em.poseidon.frameworks.print.PPrintLine pLine2 = new com.nokia.em.poseidon.frameworks.print.PPrintLine( 0.0, 1.0, 0.0, 0.0, this );
		
		PPrintableArea footerArea = new PPrintableArea( this );
		footerArea.add( pLine );
		footerArea.add( footerText );
		footerArea.add( pLine2 );
		
		return footerArea;
	}
}
