package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.print.PPrintHelper;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.frameworks.print.PPrintableSection;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;

import java.awt.Font;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;

/**
 * TuneBTSPrintDialog is a PPrintableDoc implementation that prints the
 * frequency history table.
 *
 */
public class TuneBTSPrintDialog extends PPrintableDoc implements PPrintableSection {

    /**
     * Font name
     */
    static final String BTS_PRINT_FONT_NAME = "Nokia Sans Wide";
    /**
     * Font size
     */
    static final int BTS_PRINT_FONT_SIZE = 10;
    /**
     *  Font used in the Print Out
     */
    static final Font BTS_PRINT_DEFAULT_FONT = new Font( BTS_PRINT_FONT_NAME,
            Font.PLAIN, BTS_PRINT_FONT_SIZE );

    /**
     * Table whose model is printed. It is also locked while the printout is built.
     */
    private JTable myTable;
    /* Controlller */
    protected Controller cl;
    /** Resource bundle used within the class.*/
    protected ResourceBundle myRB;
    
    /** The header and footer.*/
    protected PPrintableArea myFooter, myHeader;

    private PPrintHelper myPrintHelper;
    private String myReportName;  
    /** alignment ALIGN.CENTER, because name will be centered*/    
    private static final PPrintText.ALIGN myAlignment = PPrintText.ALIGN.CENTER;
    

    /**
     * Constructor for TuneBTSPrintDialog class
     */
    public TuneBTSPrintDialog( Controller controller, JTable table ) {
        // The print helper is created with this document, so header and footer come from the
        // helper.
        super();

        cl = controller;
        myRB = I18n.getI18n().getBundle( this.getClass() );
        myTable = table;

        myPrintHelper = new PPrintHelper(this);
        //"Frequency History Report". Alignment will be center.
        myReportName = myRB.getString("TuneBTSClockManually.FrequencyHistoryReport_Text");
    }

     /**
     * Method to print the table.
     * Builds the printout and then shows the print dialog.
     */
     public void printData() {
        // Content is built before the dialog opens, so the dialog shows the finished document.
        this.doPrinting();

        Set helpSet = Collections.synchronizedSet( new HashSet() );
        helpSet.add( this );
        Map properties = new HashMap();
        //Landscape orientation will be used
        properties.put( "orientation", "landscape" );
        // "TUNE_BTS_DIALOG" is passed as a fixed key together with the localized title.
        PrintDialogFactory.showPrintdialog(
            this,
            myRB.getString("TuneBTSClockManually.PrintFrequencyHistoryDialogTitle_Text"),
            "TUNE_BTS_DIALOG",
            properties );
     }


    /**
     * This method is called from printData method in order to do
     * actual content printing.
     */
    public void doPrinting() {
        doPrintOut();
    }

    /**
     * Method for creating page header
     *
     * @return Returns page header
     */
    public PPrintableArea createPageHeader() {
        return myPrintHelper.createPageHeader(1);
    }


    /**
     * This method is called from doPrinting method in order to do
     * the actual printout.
     */
    private void doPrintOut() {
        // The header is set before any content is added.
        setPageHeader( createPageHeader() );

        // Locks the table so its model is read in one consistent pass while rows are copied to the
        // printout.
        synchronized ( myTable ) {
            createPrintOut( myTable );
           
            // A blank line separates the table from the footer.
            add( new PPrintText( " ", this ) );
        }

        // The footer is added as the last element, after the table.
        add( createPageFooter() );
    }


    /**
     * This method is called from doPrintOut method in order to actual table
     * printing be implemented.
     * @param table JTable with the report data to be printed.
     */
    private void createPrintOut( JTable table ) {
        //Table is set to a Printable table
        PPrintTable baseStationReportTable = new PPrintTable( table.getModel(), this );
        baseStationReportTable.setPaintTableHeader( true );
        baseStationReportTable.setPaintHeaderLine( true );

        baseStationReportTable.setDrawTableLines( false );
        baseStationReportTable.setCellBottomMarginal( 2 );
        baseStationReportTable.setCellTopMarginal( 5 );
        baseStationReportTable.setCellLeftMarginal( 8 );
        baseStationReportTable.setCellRightMarginal( 2 );
        baseStationReportTable.setColumnMaxWidth( 200 );
        add( baseStationReportTable );

    }


    /**
     * Method for creating page footer
     *
     * @return Returns page footer
     */
    private PPrintableArea createPageFooter() {
        return myPrintHelper.createPageFooter();
    }

    /**
     * Get report name. Report name is inserted to center after header.
     */
    public String getReportName() {
        // Read by the printing framework and placed centred after the header.
        return myReportName;
    }

    /**
     * Get name alignment. 
     */
    public PPrintText.ALIGN getAlignment() {
        return myAlignment;
    }
}
