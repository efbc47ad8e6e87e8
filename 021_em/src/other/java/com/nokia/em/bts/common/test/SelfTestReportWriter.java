package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

/**
 *<dl>
 *<dt><b>Purpose:</b>
 *<dd>Self test report writer to write data to file
 *<dt><b>Description:</b>
 *<dd>
 *<pre>
 *===========================================================================
 *[title]     [date and time]
 *===========================================================================
 *
 *[...body of the report...]
 *
 *===========================================================================
 *[footer]
 *===========================================================================
 *</pre>
 *</dl>
 */
public class SelfTestReportWriter extends SaveTable
{
    /** Serial Version UID **/
    private static final long serialVersionUID = 1L;

    /**
     *<dl>
     *<dt><b>Purpose:</b>
     *<dd>Constructor
     *</dl>
     *
     * @param  parentController Reference to parent controller
     * @param  mainView Reference to main view
     * @param  model Reference to model
     * @param  header Header text of saved file
     * @param  footer Footer text of saved file
     * @param  fileName Full name of file where test data is saved
     */
    public SelfTestReportWriter(
    	Controller parentController, JFrame mainView, TableModel model, String header, String footer, String fileName)
    {
    	// The field initializer for myFooter runs right after this super call and before the next
    	// line, so the footer passed in is the value that stays.
    	super(parentController, mainView, model, header, fileName);
    	myFooter = footer;
     }

    /** Footer Text **/
    private String myFooter = "";
    
    /**
     *<dl>
     *<dt><b>Purpose:</b>
     *<dd>Save data to file
     *</dl>
     *
     * @see com.nokia.em.bts.common.save.SaveTable#saveData()
     */
    protected void saveData() throws java.io.IOException
    {
        // This 79 is only a starting value; each model below overwrites it with its own measured
        // width, or with 0 for a single-column model.
        int intTotalWidth = 79;
        if (!blnPreview)
        {
            // The file is opened only when not previewing. blnAppend decides whether an existing
            // file is extended or overwritten.
            outputFile = new PrintStream(new BufferedOutputStream(new FileOutputStream(strFileName, blnAppend)));
        }
        if (myPrintLinens) println("========================================================================");
        print(strMainTitle);
        print("     ");
        String text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM).format(new Date());
        println(text);
        if (myPrintLinens) println("========================================================================");
        println("");
        //loop through models
        for (int j = 0; j < listModels.size(); j++)
        {
            TableModel model = (TableModel)listModels.get(j);
            //retrieve column widths
            int columnCount = model.getColumnCount();
            int[] columnWidths = new int[columnCount];
            // Single-column models get no dash line and no trailing blank lines, because
            // intTotalWidth stays 0 for them.
            if (columnCount > 1) intTotalWidth = checkWidths(columnWidths, model);
            else intTotalWidth = 0;
            //print title for separate model
            if (listTitles.size() > 1)
            {
                // If there are fewer titles than models, the extra models get an empty title line.
                String title = (listTitles.size() > j ? (String)listTitles.get(j) : "");
                println(title);
                println("");
            }
            // i is declared outside the loop so that, after the loop, it indexes the last column,
            // which is printed without padding.
            int i = 0;
            //the last index is printed without string alignment
            for (i = 0; i < columnCount - 1; i++)
            {
                text = model.getColumnName(i);
                if (text.length() > 0)
                {
                    print(text);
                    // Pads the name to its column width; for example, a width of 12 and the name
                    // "Unit" give 8 spaces. An empty name prints nothing, not even padding.
                    for (int n = 0; n < columnWidths[i] - text.length(); n++) print(" ");
                }
            }
            text = model.getColumnName(i);
            if (text.length() > 0) println(text);
            //print dashes as separate line
            for (int k = 0; k < intTotalWidth; k++)
            {
                print("-");
            }
            println("");
            saveRows(model, columnWidths);
            // Two blank lines separate one model from the next, but only after multi-column
            // models.
            if (intTotalWidth > 0)
            {
                println("");
                println("");
            }
        }
        if (myPrintLinens) println("========================================================================");
        print(myFooter);
        println("");
        if (myPrintLinens) println("========================================================================");
        // Closes the output once the footer is written; the writer is not reused after this.
        close();
    }

 
}
