/*
 * Writes a plain-text report of the table models held by TableExporter. It opens a print stream on
 * filePath unless toStringMode is set, then writes the title and a timestamp. For each model it
 * writes an optional title, a space-padded header row and the rows, and it ends with the heading
 * text stored as footer2. printStream, models, titles, printLines, filePath and append come from
 * the superclass. With TestFlags.singlePass true, every loop stops after its first pass.
 */
package com.nokia.em.bts.common.test;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.widgets.text.TextFormats;

public class ReportWriter2 extends TableExporter
{
    private static final long serialVersionUID = 1L;

    ///////////////////////////////////////////////////////////////////////////
    // FIELD
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Subheading text under table.
     */
    private String footer2 = ""; //$NON-NLS-1$

    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * C-tor.
     */
    public ReportWriter2(MvcController controller, JFrame parentFrame,
                         TableModel tableModel, String title, 
                         String heading, String footer)
    {
        // Initialize super class
        super(controller, parentFrame, tableModel, title, footer);

        // Save local fields
        this.footer2 = heading;
    }

    ///////////////////////////////////////////////////////////////////////////
    // PROTECTED METHODS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void writeReport() throws IOException
    {
    	// Set after the first model in single-pass mode so the model loop ends there.
    	boolean exit=false;
    	
    	// The catch rethrows the same IOException, so the close() at the end is reached only when
    	// all writes succeed.
    	try  {
        // Open the print stream
        if (toStringMode == false) {
            // The append flag decides whether an existing file is extended or overwritten.
            printStream = new PrintStream(new BufferedOutputStream(
                                                        new FileOutputStream(filePath, append)
                                          )
                          );

        }
        if (printLines == true) {
            writeLine(labels[3]);
        }

        // Write tabname
        write(title);
        write(labels[4]);

        // Write timestamp
        DateFormat dateFormatter = TextFormats.getDateTimeFormat();
        Date now = new Date();
        writeLine(dateFormatter.format(now));

        if (printLines == true) {
            writeLine(labels[1]);
        }

        writeLine(""); //$NON-NLS-1$
        
       
        int i = 0;
        while (i < models.size() && exit==false) {
            // Get the current model, and calculate column widths
            TableModel currentModel = models.get(i);
            int columnCount = currentModel.getColumnCount();
            int[] columnWidths = new int[columnCount];
            int emptyLinesAfter = 0;            

            // For a model with one column, widths stay zero and no extra empty lines are counted,
            // so its header and rows are written unpadded.
            if (columnCount > 1) {
                emptyLinesAfter = computeColumnWidths(columnWidths, currentModel);
               
                // Single-pass mode drops the empty lines computeColumnWidths asked for, which also
                // skips the two trailing blank lines below.
                if (TestFlags.singlePass==true)
                {
                	emptyLinesAfter=0;
                }
            }
            
            // Per-model titles appear only when more than one title exists; a model past the end
            // of the list gets an empty title line.
            if (titles.size() > 1) {
                String newCurrentTitle ="";
                if (titles.size()>i) {
                    newCurrentTitle = titles.get(i);
                }
                writeLine(newCurrentTitle);
                writeLine(""); //$NON-NLS-1$                      
            }

            
            // Write of header
            int j=0 ;
            // Every column but the last is padded with spaces to its computed width, e.g. "Id" in
            // a width-6 column gets 4 spaces. An empty name gets no padding. In single-pass mode
            // at most one space is written, and j is moved to 1 so that column 1 is treated as the
            // last.
            for (j = 0; j < columnCount - 1; j++) {
                String columnName = currentModel.getColumnName(j);
                if (columnName.length() > 0) {
                    write(columnName);
                    for (int w = 0; w < columnWidths[j] - columnName.length(); w++) {
                        write(" "); //$NON-NLS-1$
                        if (TestFlags.singlePass==true)
                        {
                        	break;
                        }
                    }
                }
                if (TestFlags.singlePass==true)
                {
                	j++;
                	break;
                }
            }
            
            // After the normal loop j is columnCount - 1, e.g. 2 for three columns, so this names
            // the final column and ends the header line.
            String lastColumnName = currentModel.getColumnName(j);
            if (lastColumnName.length() > 0) {
                writeLine(lastColumnName);
            }               
            
            

            // Write empty lines after header
            for (int l = 0; l < emptyLinesAfter; l++) {
                write(""); //$NON-NLS-1$
                if (TestFlags.singlePass==true)
                {
                	break;
                }
            }                      

            writeLine(""); //$NON-NLS-1$

            // Write Rows
            writeRows(currentModel, columnWidths);
            // Two blank lines separate this model from the next only when empty lines were
            // requested for it.
            if (emptyLinesAfter > 0) {
                writeLine(""); //$NON-NLS-1$
                writeLine(""); //$NON-NLS-1$
            }

            i++;
            if (TestFlags.singlePass==true)
            {
            	exit=true;
            }
        }
        // The closing separator, footer text and final separator mirror the opening lines written
        // when printLines is set.
        if (printLines == true) {
            writeLine(labels[2]);
        }

        write(footer2);
        writeLine(""); //$NON-NLS-1$
        if (printLines == true) {
            writeLine(labels[0]);
        }
    	}
    	catch (IOException e)
    	{
    		throw e;
    	}
        // Close the print stream
        close();
    }
    
    
    
    private static final String[] labels;
    static
    {
        String[] l = new String[5];
        l[0] = ""; //$NON-NLS-1$
        l[1] = ""; //$NON-NLS-1$
        l[2] = ""; //$NON-NLS-1$
        l[3] = ""; //$NON-NLS-1$
        l[4] = "";; //$NON-NLS-1$
        labels = l;
    }

}
