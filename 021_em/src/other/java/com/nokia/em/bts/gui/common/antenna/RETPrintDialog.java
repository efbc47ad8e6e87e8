/*
 * Builds a printable document that lists antenna hardware or software version rows as a
 * three-column table and then opens a print dialog for it. The constructor copies the row vector
 * into a working list. printData refills that list from the same vector, and doPrintOut then adds
 * a header, the table, one blank row and a footer. Finally the document goes to the print dialog
 * factory, with the controller's view as owner. The isHWVersion flag picks both the header title
 * and the column names, so one class serves both version views.
 */
package com.nokia.em.bts.gui.common.antenna;

import com.nokia.em.bts.gui.common.component.SiteOperational;
import com.nokia.em.bts.gui.common.util.ui.print.PrintDialogFactoryAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.awt.Dialog;
import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public class RETPrintDialog extends PPrintableDoc
{

    /**
     * The variable <code>cl</code> represents the parent controller.
     */

    private Controller cl;
    private boolean isHWVersion;
    private Vector vData;

    /**
     * Holds the rows the table is built from. It stays the same Vector object for the document's
     * lifetime because setData clears and refills it rather than replacing it, so the cast and the
     * lock in doPrintOut always see this instance.
     */
    private List myData = new Vector();
    private ResourceBundle myRB;
    private String myTitletext = "";
    protected PPrintableArea myFooter;
    protected PPrintableArea myHeader;
    protected SiteOperational mySiteOperational = null;

    public RETPrintDialog(Controller controller, 
            Vector vData, 
            String sFileName, 
            boolean bHWVersion,
            String sTitle)
    {
        myRB = I18n.getI18n().getBundle(this.getClass());
        cl = controller;
        isHWVersion = bHWVersion;
        this.vData = vData;
        // Fills the working list at construction, so it has rows even before setData or printData
        // runs.
        myData.addAll(this.vData);
        myTitletext = sTitle;
    }
    
    public void printData()
    {
        // Reloads the working list from vData so the printout reflects what that vector holds at
        // print time, not at construction.
        setData(vData);
        doPrinting();
        // The controller's view is cast to Dialog, so a view of any other type throws
        // ClassCastException here, after the document has already been built.
        PrintDialogFactoryAdapter.showPrintdialog(this, (Dialog)cl.getView());
    }

    public void setData(Vector data)
    {
        myData.clear();
        myData.addAll(data);
    }
    
    /**
     * The method <code>doPrinting</code> performs printing.
     *
     */
    public void doPrinting()
    {
        doPrintOut();
    }

    /**
     * Title and date
     */
    public PPrintableArea createPageHeader()
    {
        //For printing the date when printed.
        Date dateObj = new Date();
        // Uses medium date and time in the default locale, so the title becomes the bundle text
        // followed by four spaces and the formatted timestamp.
        DateFormat df = DateFormat.getDateTimeInstance( DateFormat.MEDIUM,
                                                        DateFormat.MEDIUM);
        String date = df.format( dateObj );
        
        String title = null;
        if( isHWVersion )
        {
            title = myRB.getString( "AntennaHWVersionViewTitle" );
        }
        else
        {
            title = myRB.getString( "AntennaSWVersionsTitle_Text" );
        }
        title += "    " + date;
        
        PPrintLine line1 = new PPrintLine( 0,0,0,0,this );
        PPrintLine line2 = new PPrintLine( 0,1,0,0,this );
        
        PPrintText text = 
            new PPrintText( title, this );
        
        // The single-space text is the last element of the header, which leaves a blank row
        // between the header rule and the page content.
        PPrintText emptyText = new PPrintText( " ", this );
        
        text.setAttribute( "Bold", TextAttribute.WEIGHT_BOLD );
        
        PPrintableArea header = 
            new PPrintableArea( this );
        
        header.add( line1 );
        header.add( text );
        header.add( line2 );
        header.add( emptyText );
        return header;
    }

    
    /**
     * Print out implementation. Uses the internal format.
     * Uses createPageHeader method to create header content. Adds footer also.
     */
    private void doPrintOut( )
    {       
        // The header is set before any body content is added. Each page gets it through
        // setPageHeader, unlike the footer.
        setPageHeader( createPageHeader() );

        // Locking myData keeps a concurrent setData from clearing the list while the table model
        // is being built from it.
        synchronized (myData)
        {
            createPrintOut( (Vector) myData );
            
            
            //Add an empty row after the table so that
            //the end result looks better.
            for( int i = 0; i < 1; i++ )
            {
                PPrintText emptyText = new PPrintText( " ", this );
                add( emptyText );            
            }
        }
        
        // The footer is added as ordinary content after the blank row, not set as a page footer,
        // so it follows the table in the document flow.
        add( createPageFooter() );
    }

    /**
     * Fills the print out data into the print area as a table.
     */
    private void createPrintOut(Vector vTableData_p)
    {

        // The JTable only supplies a TableModel. Its Vector constructor expects each element of
        // the row vector to be a Vector of cell values, with three cells lining up with the three
        // column names.
        PPrintTable table = 
            new PPrintTable( createDataTable(vTableData_p).getModel(), this );

        table.setPaintTableHeader( true );
        table.setPaintHeaderLine( true );
        table.setDrawTableLines( false );
        // The margins are in the print framework's units. The large left margin indents each
        // cell's text.
        table.setCellBottomMarginal( 2 );
        table.setCellTopMarginal( 5 );
        table.setCellLeftMarginal( 25 );
        table.setCellRightMarginal( 5 );

        add( table );
        
    }

    /**
     * Creates the table which contains the actual print data
     */
    private JTable createDataTable(Vector vTableData_p)
    {
        Vector vColumnNames_l = new Vector();
        
        if ( isHWVersion )
        {
            vColumnNames_l.add( myRB.getString( "HWVersion_UnitColumnName" ) ) ;
            vColumnNames_l.add( myRB.getString( "HWVersion_SerialNumberColumnName" ) ) ;
            vColumnNames_l.add( myRB.getString( "AntennaHWVersion" ) ) ;
        }
        else
        {
            vColumnNames_l.add( myRB.getString( "FileNameColumn_Text" ) ) ;
            vColumnNames_l.add( myRB.getString( "VersionColumn_Text" ) ) ;
            vColumnNames_l.add( myRB.getString( "HWUnitColumn_Text" ) ) ;
        }
        
        // The column vector is rebuilt on every print, so a bundle change shows up on the next
        // printout.
        JTable table_g = new JTable( vTableData_p, vColumnNames_l );
        
        return table_g;
    }

    /**
     * Creates footer for the print out.
     */
    private PPrintableArea createPageFooter()
    {
        PPrintText text = 
            new PPrintText( myRB.getString( "EventReportFooter" ), this );

        // Both footer rules are built with the same arguments, so the footer text sits between two
        // identical lines.
        PPrintLine line1 = 
            new PPrintLine( 0, 1, 0, 0, this );
        
        PPrintLine line2 = 
            new PPrintLine( 0, 1, 0, 0, this );

        PPrintableArea footer = new PPrintableArea( this );
        
        footer.add( line1 );
        footer.add( text );
        footer.add( line2 );

        return footer;
    }                    
}
