/*
 * Writes a Self Test report as plain text through the table-saving base class and adds a footer
 * after the tables. saveData opens the output stream unless previewing. It prints the main title
 * with the current timestamp between optional separator lines. For each stored table model it then
 * prints a title, the column headers, a dash rule and the rows. It ends with the footer and closes
 * the output. The column widths from checkWidths are used both to pad the header and by saveRows.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.text.TimestampFormatter;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

/**
 * Class used to save the  Self Test Report
 */
public class SelfTestReportWriter extends SaveTable {

    private static final long serialVersionUID = 1L;

    private String myFooter = "";
    
    /**
     * Constructor
     * @param parentController 
     * @param parentDialog 
     * @param mainTitle 
     * @param model model of the data to be saved
     */
    public SelfTestReportWriter(Controller parentController,
                                JFrame parentDialog,
                                TableModel model,
                                String mainTitle,
                                String footer,
                                String fileName) {
        
        super(parentController, parentDialog, model, mainTitle, fileName);
        
        myFooter = footer;
    }

    protected void saveData() throws IOException {
        
        int intTotalWidth = 79;
        
        // open output file
        if (!blnPreview) {
            // blnAppend decides whether an existing file is extended or replaced; in preview no
            // file is opened here.
            outputFile = new PrintStream(new BufferedOutputStream(new FileOutputStream(strFileName, blnAppend)));
        }

        // write title
        if (myPrintLinens) {
            println("========================================================================");
        }

        print(strMainTitle);

        // write date
        print("     ");
        String dateText = TimestampFormatter.getLongFormatter().format(new Date());
        println(dateText);

        if (myPrintLinens) {
            println("========================================================================");
        }
        
        println("");
        
        // write model data
        for (int j = 0; j < listModels.size(); j++) {              
            TableModel model = listModels.get(j);
            int columnCount = model.getColumnCount();
            int[] columnWidths = new int[columnCount];
            
            // Widths are measured only for tables with more than one column; with one or zero
            // columns every width stays 0 and the total is 0, so neither a dash rule nor the
            // trailing blank lines are written.
            if (columnCount > 1) {
              intTotalWidth = checkWidths(columnWidths, model);
            } else {
              intTotalWidth = 0;
            }
            
            // write temp title 
            if (listTitles.size() > 1) {
              String title = "";
              if (listTitles.size() > j) {
                  title = listTitles.get(j);
              }

              println(title);
              println("");
            }
            
            int col = 0;
            
            // All column names except the last are padded with spaces to their column width, e.g.
            // "Unit" in a 10-wide column gets 6 spaces; an empty name prints nothing, not even
            // padding.
            for (col = 0; col < columnCount - 1; col++) {
              String columnName = model.getColumnName(col);
              
              if (columnName.length() > 0) {
                  print(columnName);
                  
                  for (int i = 0; i < columnWidths[col] - columnName.length(); i++) {
                      print(" "); 
                  }
              }
            }
            
            // After the loop, col points at the last column, or at 0 when the model has no
            // columns, so getColumnName(0) is still called; that name ends the header line only if
            // it is non-empty.
            String columnName = model.getColumnName(col);
            
            if (columnName.length() > 0) {
                println(columnName);
            }
            
            for (int i = 0; i < intTotalWidth; i++) {
                print("-");  
            }
            println("");
        
            // Rows are written with the same width array that padded the header.
            saveRows(model, columnWidths);
            
            if (intTotalWidth > 0) {
                println("");
                println("");
            }
        }
        
        if (myPrintLinens) {
            println("========================================================================");
        }

        print(myFooter);
        
        println("");
        
        if (myPrintLinens) {
            println("========================================================================");
        }
        
        // Closing the output is the final step, after the footer and the closing separator.
        close();      
    }
}
