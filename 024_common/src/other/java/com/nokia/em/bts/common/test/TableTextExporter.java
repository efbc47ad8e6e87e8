/*
 * Writes the exporter's table models as plain text: optional fixed texts, the title and current
 * date and time, then each table with an optional section title, a header row padded to computed
 * column widths and its rows, and finally the footer note. writeReport relies on state and helpers
 * from TableExporter: the stream is opened on filePath unless the output is in memory, printLines
 * decides whether the fixed texts appear, and closeOutput ends the write. When Flags.SINGLE_PASS
 * is set, only the first table is written.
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
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.jalsalor.widgets.text.DateFormats;

public class TableTextExporter
        extends TableExporter
{

    private static final long serialVersionUID = 1L;

    /**
     * Written after all tables and just before the last optional text; set from the constructor's
     * note argument.
     */
    private String footerNote = ""; //$NON-NLS-1$

    /**
     * Strings looked up by index in writeReport: slot 0 opens the output, 4 follows the title, 2
     * follows the date, 3 follows the tables and 1 ends it, with all but 4 written only when
     * printLines is set; filled once by the static initializer.
     */
    private static final String[] texts;

    static {
        String[] text = new String[5];
        String[] target = text;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] buffer = encoded.toCharArray();
            int length = buffer.length;
            int pos = 0;
            int limit = length;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                        case 0:
                            key = 115;
                            break;
                        case 1:
                            key = 19;
                            break;
                        case 2:
                            key = 12;
                            break;
                        case 3:
                            key = 105;
                            break;
                        default:
                            key = 45;
                            break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                    case 0:
                        target[slot] = decoded;
                        target = text;
                        slot = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                    case 1:
                        target[slot] = decoded;
                        target = text;
                        slot = 3;
                        encoded = "";
                        step = 2;
                        continue decode;
                    case 2:
                        target[slot] = decoded;
                        target = text;
                        slot = 4;
                        encoded = "";
                        step = 3;
                        continue decode;
                    case 3:
                        target[slot] = decoded;
                        texts = text;
                        break decode;
                    default:
                        target[slot] = decoded;
                        target = text;
                        slot = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Everything except the note goes to TableExporter; the note is kept here for the footer.
     */
    public TableTextExporter(MvcModel mvcModel, JFrame view, TableModel model,
            String mainTitle, String note, String fName) {
        super(mvcModel, view, model, mainTitle, fName);
        footerNote = note;
    }

    @Override
    protected void writeReport() throws IOException {
        boolean flag = Flags.SINGLE_PASS;
        try {
            // With inMemory set, printStream is not replaced; otherwise a buffered file stream on
            // filePath is opened, appending when append is set.
            if (!inMemory) {
                printStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(filePath, append)));
            }
        } catch (IOException e) {
            throw e;
        }
        try {
            if (printLines) {
                writeLine(texts[0]);
            }
        } catch (IOException e) {
            throw e;
        }

        // The title and texts[4] go out through writeText, and the date follows through writeLine.
        writeText(title);
        writeText(texts[4]);

        // get current date
        Date now = new Date();
        DateFormat dateFormat = DateFormats.getDateTimeFormat();
        String dateString = dateFormat.format(now);
        try {
            writeLine(dateString);
            if (printLines) {
                writeLine(texts[2]);
            }
        } catch (IOException e) {
            throw e;
        }
        writeLine(""); //$NON-NLS-1$

        // Each model in tableModels is written in list order, and sectionTitles is matched by the
        // same index.
        for(int index =0;index<tableModels.size();index++)
        {
            TableModel currentMdl = tableModels.get(index);
            int numberOfColumns = currentMdl.getColumnCount();
            int columnWidth[] = new int[numberOfColumns];

            int NumberOfLines = 0;

            // Column widths are computed only for tables with more than one column; a one-column
            // table keeps widths of 0 and gets no extra blank lines after its rows.
            if (numberOfColumns > 1) {
                NumberOfLines = computeColumnWidths(columnWidth, currentMdl);
                if (flag) {
                    NumberOfLines = 0;
                }
            }

            try {
                // Section titles appear only when there are two or more; a table past the end of
                // that list gets an empty title line, and every title is followed by a blank line.
                if (sectionTitles.size() > 1) {
                    writeLine(sectionTitles.size() > index ? sectionTitles.get(index) : "");
                    writeLine("");
                }
            } catch (IOException e) {
                throw e;
            }

            // ////////////////////////////////////////////////////////////////////
            // Write table header
            // ////////////////////////////////////////////////////////////////////

            int colIndex = 0;
            // Every column except the last is written with writeText and padded with spaces to its
            // width: for example, a label Cell in a column 10 wide gets 6 spaces. An empty label
            // writes neither text nor padding.
            while (colIndex < numberOfColumns - 1) {
                String label = currentMdl.getColumnName(colIndex);
                if (label.length() > 0) {
                    writeText(label);
                    for (int i = 0; i < (columnWidth[colIndex] - label.length()); i++) {
                        writeText(" "); //$NON-NLS-1$
                        if (flag) {
                            break;
                        }
                    }
                }
                colIndex++;
                if (flag) {
                    break;
                }
            }

            try {
                // The last column's label ends the header line without padding; unless SINGLE_PASS
                // stopped the loop after the first column, colIndex is numberOfColumns - 1 here.
                String label = currentMdl.getColumnName(colIndex);
                if (label.length() > 0) {
                    writeLine(label);
                }

            } catch (IOException e) {
                throw e;
            }
            for (int i = 0; i < NumberOfLines; i++) {
                writeText(""); //$NON-NLS-1$
                if (flag) {
                    break;
                }
            }

            try {
                writeLine(""); //$NON-NLS-1$
                // The rows are written by writeRows with the same column widths as the header; two
                // blank lines follow only when computeColumnWidths returned a positive count.
                writeRows(currentMdl, columnWidth);
                if (NumberOfLines > 0) {
                    writeLine(""); //$NON-NLS-1$
                    writeLine(""); //$NON-NLS-1$
                }

            } catch (IOException e) {
                throw e;
            }
            // With SINGLE_PASS set, the loop stops after the first table.
            if (flag) {
                break;
            }
        }

        try {
            if (printLines) {
                writeLine(texts[3]);
            }
        } catch (IOException e) {
            throw e;
        }

        try {
            // The footer note is written even when no table was, and closeOutput is reached only
            // if none of the writes above threw.
            writeText(footerNote);
            writeLine(""); //$NON-NLS-1$
            if (printLines) {
                writeLine(texts[1]);
            }
        } catch (IOException e) {
            throw e;
        }
        closeOutput();
    }

}
