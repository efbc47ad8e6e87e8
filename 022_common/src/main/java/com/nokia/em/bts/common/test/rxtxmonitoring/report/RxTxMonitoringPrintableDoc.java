package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModel;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.awt.font.TextAttribute;
import java.util.Date;

/**
 * A measurement print report skeleton extending PPrintableDoc. This keeps all common functionality for printing
 * reports.
 */
public class RxTxMonitoringPrintableDoc extends PPrintableDoc {
	  
	  private RxTxMonitoringModel myModel;
	  
	  private Date myDate;
	  
	  private RxTxMonitoringReportFormatter myFormatter;

	  /**
	   * Constructor initializes fields and runs doPrinting().
	   */
	  public RxTxMonitoringPrintableDoc( RxTxMonitoringModel toPrint, Date date, RxTxMonitoringReportFormatter formatter ) {
		  
	    // The fields must be set before doPrinting, because the build methods read them from
	    // inside the constructor.
	    myModel = toPrint;
	    myDate = date;
	    myFormatter = formatter;
	    // Subclasses that override doPrinting run before their own fields are initialised.
	    doPrinting();
	  }
	  
	  /**
	   * Builds the report content. Called from the constructor. Several private methods are used
	   * to print different areas of the report.
	   */
	  protected void doPrinting() {
	    // Clearing first lets doPrinting run again without duplicating the report areas.
	    clear();
	    // The build order sets the order of content: header, then body, then end text.
	    buildHeader();
	    buildMain();
	    buildEndOfReport();
	    /*
	     * The areas are added to the doc in the order that their are intended to be placed
	     */
	  }

	  /**
	   * Returns the measurement model being printed.
	   * @return the measurement model
	   */
	  public RxTxMonitoringModel getModel() {
	    return myModel;
	  }
	  
	  /**
	   * Returns the formatter that can be used for printing labels.
	   * @return the formatter instance
	   */
	  public RxTxMonitoringReportFormatter getFormatter() {
	    return myFormatter;
	  }

	  /**
	   * Returns the date of the measurement report.
	   * @return the date
	   */
	  public Date getDate() {
	    return myDate;
	  }

	  /**
	   * Creates the main body of the report. 
	   */
	  private void buildMain() {
	    // The formatter adds the body items directly to this doc.
	    myFormatter.buildPrintableReportContent( this, myModel );
	  }
	  
	  /**
	   * Creates the header of a measurement report which is the minimum version i.e. everything but the 
	   * report measurements and parameters. 
	   */
	  private void buildHeader() {
	    /*
	     * The first step in creating a header is to create a new PPrintableArea object. The 
	     * PPrintableArea object has the methods used for controlling where and how the area is 
	     * displayed on a page. 
	     */
	    PPrintableArea headerArea = new PPrintableArea( this );

	    /*
	     * In the code below several PFormatableItems are created that all use the headerArea as 
	     * their parent area.
	     */
	    PPrintLine printableHeaderLineTop = new PPrintLine( 0.0, 1.0, 0.0, 0.0, headerArea );

	    /*
	     * The text to go into the header is provided by the formatter object in the method 
	     * buildPrintableReportHeader(). A date object is given to be included in the text.
	     */
	    PPrintText printableHeaderText = myFormatter.buildPrintableReportHeader( headerArea, myDate );

	    /*
	     * Another line that is optional and in this case serves as a border between the header 
	     * information and the measurement table.
	     */
	    PPrintLine printableHeaderLineBot = new PPrintLine( 0.0, 1.0, 0.0, 0.0, headerArea );
	    /*
	     * This empty object is only included to space the measurement table. Without it the top 
	     * border around the table will be touching the PPrintLineBot.
	     */
	    PPrintText empty = new PPrintText( " ", headerArea );
	    /*
	     * The printableHeaderText is set to be bold
	     */
	    printableHeaderText.setAttribute( "Bold", TextAttribute.WEIGHT_BOLD );

	    /*
	     * The PFormatableArea objects are added to the headerArea object in the order that 
	     * they will be displayed
	     */
	    headerArea.add( printableHeaderLineTop );
	    // The header is added in display order: top line, bold text, bottom line, then a spacer.
	    headerArea.add( printableHeaderText );
	    headerArea.add( printableHeaderLineBot );
	    headerArea.add( empty );

	    /*
	     * The headerArea is added to the page as a page header - which means it will always 
	     * occur at the top of the page.
	     */
	    setPageHeader( headerArea );
	  }

	  /**
	   * Creates the end of a measurement report. This method creates similar objects as the build header
	   * method and does not return an array. All the objects are added directly to this doc.
	   */
	  private void buildEndOfReport() {
	    /*
	     * In the code below several PFormatableItems are created that all use 
	     * this doc as their parent area.
	     */
	    PPrintLine printableEndLineTop = new PPrintLine( 0.0, 1.0, 0.0, 0.0, this );

	    /*
	     * The end text is provided by the formatter object in the method 
	     * buildPrintableEndOfReport().
	     */
	    PPrintText printableEndText = myFormatter.buildPrintableEndOfReport( this );

	    /*
	     * Another line that is optional and in this case serves as a border below the end 
	     * text.
	     */
	    PPrintLine printableEndLineBot = new PPrintLine( 0.0, 1.0, 0.0, 0.0, this );

	    /*
	     * The PPrintableItems are added to this doc in the order that 
	     * they will be displayed
	     */
	    this.add( printableEndLineTop );
	    // The end-of-report items are appended after the body, in display order.
	    this.add( printableEndText );
	    this.add( printableEndLineBot );
	  }

	}
