/*
 * Writes one or more table models as aligned plain text, to a file or to the exporter's existing
 * print stream. A title line with the current date and time comes first and a footer comes last.
 * Optional separator lines frame the header and the footer when printLines is set. For each model
 * it writes a title line (only when more than one title exists), a header row padded to the widths
 * from computeWidths, and the rows from writeTable. When AppFlags.state is non-zero, several loops
 * stop after their first pass and only the first table is written.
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
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.text.DateFormats;

public class TableTextExport extends TableExporter
{
    // Serial version UID
    private static final long serialVersionUID = 1L;

    /**
     * The footer is kept in this class's footer2 field; the other arguments, including suileader,
     * go to TableExporter.
     */
    public TableTextExport(MvcContext context, JFrame parent, TableModel model, String header, String footer, String suileader)
    {
        super(context, parent, model, header, suileader);
        this.footer2 = footer;
    }

    @Override
    protected void writeDocument() throws IOException
    {
        // Read once; a non-zero value ends the padding, header, extra-line and table loops after
        // one pass and sets the extra line count to 0.
        int flag = AppFlags.state;
        try
        {
            // Open file for writing or append
            if (!inMemory)
            {
                // Only a file-backed export opens a stream here, and append decides whether the
                // file is extended or replaced; with inMemory set, the exporter's existing
                // printStream is written to.
                printStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(filePath, append)));
            }

            // Print initial separator line if enabled
            if (printLines)
            {
                writeLine(captions[2]);
            }

            // Print title
            writeText(title);

            // Print current date/time
            writeText(captions[0]);
            // The date is the moment of export in the DateFormats date-time pattern, written on
            // the same line after captions[0].
            DateFormat dateFormat = DateFormats.getDateTimeFormat();
            Date historicDate = new Date();

            writeLine(dateFormat.format(historicDate));

            // Print second header line
            if (printLines)
            {
                writeLine(captions[1]);
            }

            writeLine("");

            // Write each table
            for (int tableIndex = 0; tableIndex < tableModels.size(); tableIndex++)
            {
                TableModel model = tableModels.get(tableIndex);

                // Column widths
                int modelColumnCount = model.getColumnCount();
                // Widths are computed only for models with more than one column; a single-column
                // model keeps every width at 0 and extraLineCount at 0.
                int columnWidths[] = new int[modelColumnCount];

                int extraLineCount = 0;
                if (modelColumnCount > 1)
                {
                    extraLineCount = computeWidths(columnWidths, model);
                    if (flag != 0)
                    {
                        extraLineCount = 0;
                    }
                }

                // Print table title on a separate line
                if (tableTitles.size() > 1)
                {
                    // A table with no matching title prints an empty line in its place; with 3
                    // tables and 2 titles, the third gets an empty title line.
                    String tableTitle = "";
                    if (tableTitles.size() > tableIndex)
                    {
                        tableTitle = tableTitles.get(tableIndex);
                    }

                    writeLine(tableTitle);
                    writeLine(""); // Extra line
                }

                // Header first
                int modelLastColumn = 0;
                int columnNameLength;
                // Every column but the last is written without a line end and padded with spaces
                // to its width: a name of length 8 in a column 12 wide gets 4 spaces. An empty
                // name writes nothing, not even padding.
                for (modelLastColumn = 0; modelLastColumn < (modelColumnCount - 1); modelLastColumn++)
                {
                    String columnName = model.getColumnName(modelLastColumn);
                    columnNameLength = columnName.length();

                    if (columnNameLength > 0)
                    {
                        writeText(columnName);

                        // Space fill to full column width
                        for (int labelIndex = 0; labelIndex < columnWidths[modelLastColumn] - columnNameLength; labelIndex++)
                        {
                            writeText(" ");
                            if (flag != 0)
                            {
                                break;
                            }
                        }
                    }

                    // With a non-zero flag only the first column is handled here, and the index is
                    // stepped past it, so the code below writes the second column's name as the
                    // last one.
                    if (flag != 0)
                    {
                        modelLastColumn++;
                        break;
                    }
                }

                // Last column header ends the line
                String columnName = model.getColumnName(modelLastColumn);
                // Without the flag the loop leaves the index at the last column, so its name ends
                // the header line; an empty last name writes no line end here.
                columnNameLength = columnName.length();

                if (columnNameLength > 0)
                {
                    writeLine(columnName);
                }

                // One empty text per extra line reported by the width computation
                for (int lineIndex = 0; lineIndex < extraLineCount; lineIndex++)
                {
                    // Writes one empty text for each extra line reported by computeWidths.
                    writeText("");
                    if (flag != 0)
                    {
                        break;
                    }
                }

                // Then all data rows
                writeLine("");
                writeTable(model, columnWidths);

                if (extraLineCount > 0)
                {
                    // Two blank lines follow a table only when computeWidths reported extra lines.
                    writeLine("");
                    writeLine("");
                }

                if (flag != 0)
                {
                    break;
                }
            }

            if (printLines)
            {
                // Bottom line
                writeLine(captions[4]);
            }

            // Bottom text
            writeText(footer2);
            writeLine("");

            if (printLines)
            {
                // Last line
                writeLine(captions[3]);
            }
        }
        catch (IOException e)
        {
            // The IOException is passed on unchanged, so closeWriter below runs only when all
            // writing finished without an exception.
            throw e;
        }

        closeWriter();
    }

    /**
     * Indexes 0 to 4 are used: 0 before the date, 1 the second header line, 2 the opening line, 3
     * the last line, 4 the bottom line.
     */
    private static final String[] captions;

    // Decodes the caption texts
    static
    {
        String[] values = new String[5];
        int slot = 0;
        String encoded = "";
        int next = -1;
        outer:
        while (true)
        {
            int stage = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            int end = length;
            int state;
            if (length <= 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    int position = index;
                    while (true)
                    {
                        char current = chars[position];
                        int key;
                        switch (index % 5)
                        {
                            case 0:
                                key = 102;
                                break;
                            case 1:
                                key = 48;
                                break;
                            case 2:
                                key = 91;
                                break;
                            case 3:
                                key = 45;
                                break;
                            default:
                                key = 110;
                                break;
                        }
                        chars[position] = (char) (current ^ key);
                        index++;
                        if (end != 0)
                        {
                            break;
                        }
                        position = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= index)
                {
                    String decoded = new String(chars).intern();
                    switch (stage)
                    {
                        case 0:
                            values[slot] = decoded;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            values[slot] = decoded;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            values[slot] = decoded;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            values[slot] = decoded;
                            captions = values;
                            break outer;
                        default:
                            values[slot] = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
    /**
     * Written after all tables, even when empty, and followed by a line end.
     */
    private String footer2 = "";
}
