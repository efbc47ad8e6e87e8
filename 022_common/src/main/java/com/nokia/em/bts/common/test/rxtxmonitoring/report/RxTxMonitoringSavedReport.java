package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.poseidon.util.helper.FileWriterHelper;
import com.nokia.em.poseidon.util.helper.WriterInterFace;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Used to save a measurement report to a stream.
 */
public class RxTxMonitoringSavedReport implements WriterInterFace {

  private FileWriterHelper myFileWriterHelper;
  
  private String myTitle;
  
  private PrintWriter myWriter;

  public RxTxMonitoringSavedReport() {
    
  }

  /**
   * If the output stream is not null, wraps it in a PrintWriter and uses the FileWriterHelper 
   * to write the header, the content and the footer. The writer is closed afterwards.
   * @param outputStream
   */
  public void save( OutputStream outputStream, String header, String title, String content ) {
    // A null stream is ignored, so nothing is written and no error is raised.
    if (outputStream != null) {
      // The writer and title must be set before the helper is created, because the helper reads
      // them back through getWriter and getTitle.
      initializeFields( outputStream, title );
      myFileWriterHelper = new FileWriterHelper( this );
      myFileWriterHelper.writeHeaderWithDefinedFormat( header );
      // The content is written between the helper's header and footer, so this order fixes the
      // file layout.
      myWriter.print( content );
      myFileWriterHelper.writeFooter();
      myWriter.flush();
      // Closing the PrintWriter also closes the caller's stream, which cannot be reused
      // afterwards.
      myWriter.close();
    }
  }
  
  public void initializeFields( OutputStream outputStream, String title ) {
    myWriter = new PrintWriter( outputStream );
    myTitle = title;
  }
  
  /**
   * Returns the output writer or null if it has not been assigned
   */
  public PrintWriter getWriter() {
    return myWriter;
  }
  
  /**
   * Returns the assigned title of the helper
   */
  public String getTitle() {
    return myTitle;
  }
}
