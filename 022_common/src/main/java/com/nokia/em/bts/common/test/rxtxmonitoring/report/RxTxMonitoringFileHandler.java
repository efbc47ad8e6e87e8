package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModel;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The handler is responsible for adding listeners to the print report, creating a printable doc
 * and notifying listeners.
 */
public class RxTxMonitoringFileHandler implements RxTxMonitoringPrinter, RxTxMonitoringReportSaver{
  
  /**
   * Listeners are notified in the order they were added; duplicates are kept and notified once per
   * entry.
   */
  private List<RxTxMonitoringPrintListener> myPrintListeners;
  
  private RxTxMonitoringReportFormatter myReportFormatter;


  /**
   * Constructor that initializes the formatter and the list of print listeners 
   */
  public RxTxMonitoringFileHandler( RxTxMonitoringReportFormatter reportFormatter ) {
    myReportFormatter = reportFormatter;
    // The formatter is stored as given; print and save both dereference it.
    myPrintListeners = new ArrayList<RxTxMonitoringPrintListener>();    
  }
  
  /**
   * Adds a print listener. 
   */
  @Override
  public void addListener( RxTxMonitoringPrintListener listener ) {
    // Adding the same listener twice makes it receive each report twice.
    myPrintListeners.add( listener );
  }
  
  /**
   * Returns an unmodifiable List of the print listeners 
   * 
   * @return unmodifiableList of print listeners
   */
  @Override
  public List<RxTxMonitoringPrintListener> getListeners() {
    // Callers get a read-only view; it reflects later add and remove calls rather than a snapshot.
    return Collections.unmodifiableList( myPrintListeners );
  }

  /**
   * Removes a print listener. 
   */
  @Override
  public void removeListener( RxTxMonitoringPrintListener listener ) {
    // Removes only the first matching entry, so a listener added twice stays registered once.
    myPrintListeners.remove( listener );
  }
  
  /**
   *  Creates the print report. It takes the RxTxMonitoringModel to be printed and the print date.
   */
  @Override
  public void print( RxTxMonitoringModel toPrint, Date printDate ) {
    /*
     * The print report is created by using the static method in RxTxMonitoringUtility class, 
     */
    RxTxMonitoringPrintableDoc report = RxTxMonitoringUtility.createPrintableDoc( toPrint, printDate, myReportFormatter );
    /*
     * Once the print report is created, a call is made to firePrintReady() methods. This call
     * iterates through all the PrintListeners in the list and calls the their printReady method.
     */
    firePrintReady( report );
  }

  /**
   * The method iterates through all the PrintListeners in the myPrintListeners list. It 
   * calls the printReady method on each of the PrintListeners. 
   * @param report -  The RxTxMonitoringPrintableDoc instance is passed to the iterated listeners.
   */
  private void firePrintReady( RxTxMonitoringPrintableDoc report ) {
    // Listeners must not add or remove listeners from printReady, or the iteration fails with a
    // concurrent modification error.
    for( RxTxMonitoringPrintListener listener : myPrintListeners ) {
      listener.printReady( report );
    }
  }

  /**
   * Save the soon to be saved measurement content.
   * @param toSave current model object
   * @param stream the output stream
   */
  @Override
  public void save( RxTxMonitoringModel toSave, OutputStream stream ) {
    // The header, content and title are taken from the formatter before the stream is touched, so
    // a failure here leaves the stream unwritten.
    String header = myReportFormatter.getReportHeaderTitle();
    String content = myReportFormatter.buildReportContent( toSave );
    String reportTitle = myReportFormatter.getReportTitle();
    RxTxMonitoringSavedReport savedReport = RxTxMonitoringUtility.createSavedReport();
    savedReport.save( stream, header, reportTitle, content );
  }

}
