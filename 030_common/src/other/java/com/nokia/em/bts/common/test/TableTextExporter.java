/*
 * Writes the exporter's table models as a plain text report. The header holds the title, a label
 * and the current date and time. Each table then gets an optional section title, a header row
 * padded to computed column widths, and its rows from writeRows, and the report ends with the
 * second footer. Optional separator lines surround the header and footer when printLines is set,
 * and finish runs only after everything is written.
 */
package com.nokia.em.bts.common.test;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.text.DateFormats;

public class TableTextExporter extends TableExporter
{
    private static final long serialVersionUID = 1L;
    /**
     * Second footer, written after all tables; the first footer goes to the superclass.
     */
    private String footer2 = "";

    public TableTextExporter(Controller aExportController, JFrame aParent, TableModel aTable, String aFooter, String aFooter2, String aFileName)
    {
        super(aExportController, aParent, aTable, aFooter, aFileName);
        footer2 = aFooter2;
    }

    @Override
    protected void writeDocument() throws IOException
    {
        try
        {
            // In string mode no file is opened here and output goes to the existing printStream;
            // otherwise the file is opened for appending or overwriting according to append.
            if (!stringMode)
            {
                printStream = new PrintStream(new BufferedOutputStream(
                        new FileOutputStream(fileName, append)));
            }
            if (printLines)
                writeLine(TEXTS[2]);
            writeText(title);
            writeText(TEXTS[0]);
            String timeStamp = DateFormats.getDateTimeFormat().format(new Date());
            writeLine(timeStamp);
            if (printLines)
                writeLine(TEXTS[1]);
            writeLine("");

            for (int j = 0; j < tableModels.size(); j++)
            {
                TableModel tableModel = tableModels.get(j);
                int columns = tableModel.getColumnCount();

                int columnWidths[] = new int[columns];
                int usedValueCol = 0;

                // Widths are computed only for tables with at least two columns; a single-column
                // table keeps zero widths and usedValueCol stays 0.
                if (columns > 1)
                {
                    usedValueCol = computeColumnWidths(columnWidths, tableModel);
                }

                // Section titles appear only when there is more than one; a table without a
                // matching title gets an empty title line.
                if (sectionTitles.size() > 1)
                {
                    String sTitle = sectionTitles.size() > j ? sectionTitles.get(j) : "";
                    writeLine(sTitle);
                    writeLine("");
                }

                int column = 0;

                // All columns but the last are padded to their width, so a 12-wide column titled
                // "Cell" gets 8 trailing spaces; a column with an empty title writes neither title
                // nor padding.
                for (; column < columns - 1; column++)
                {
                    String title = tableModel.getColumnName(column);
                    if (title.length() <= 0)
                    {
                        continue;
                    }
                    writeText(title);

                    for (int j2 = 0; j2 < columnWidths[column] - title.length(); j2++)
                    {
                        writeText(" ");
                    }
                }

                // The last title ends the header line; when it is empty, the writeLine("") below
                // ends the line instead of adding a blank one.
                String lastTitle = tableModel.getColumnName(column);
                if (lastTitle.length() > 0)
                {
                    writeLine(lastTitle);
                }

                for (int j2 = 0; j2 < usedValueCol; j2++)
                {
                    writeText("");
                }

                writeLine("");
                writeRows(tableModel, columnWidths);
                // Two blank lines separate a table from the next only when a value column was
                // found by computeColumnWidths.
                if (usedValueCol > 0)
                {
                    writeLine("");
                    writeLine("");
                }
            }

            if (printLines)
                writeLine(TEXTS[3]);
            writeText(footer2);
            writeLine("");
            if (printLines)
                writeLine(TEXTS[4]);
        }
        catch (IOException ex)
        {
            throw ex;
        }
        // The catch rethrows, so finish is skipped whenever opening or writing fails.
        finish();
    }

    private final static String[] TEXTS;
    /**
     * Each character is XORed with a key picked by its position modulo 5 and interned; the five
     * strings are the timestamp label and the separator lines used above.
     */
    static
    {
        // the texts are kept XOR-scrambled and restored when the class is loaded
        String[] texts = { "", "", "", "", "" };
        for (int i = 0; i < texts.length; i++)
        {
            char[] chars = texts[i].toCharArray();
            for (int l = 0; l < chars.length; l++)
            {
                int key;
                switch (l % 5)
                {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 10;
                    break;
                }
                chars[l] ^= key;
            }
            texts[i] = new String(chars).intern();
        }
        TEXTS = texts;
    }
}
