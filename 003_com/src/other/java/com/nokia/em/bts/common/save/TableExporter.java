/*
 * Turns one or more Swing table models into fixed-width plain text and writes it either to a file
 * or into an in-memory string, chosen by the inMemory flag. Every entry point sets that flag and
 * then runs export, which calls writeDocument and turns an IOException into a log entry and, when
 * no snapshot is opening, an error dialog. For each table, writeDocument measures the columns with
 * computeWidths, writes an optional table title and a padded header row, and then has writeTable
 * write the padded rows. isPrintable applies the per-model column exclusions at every step, and
 * writeText sends all output to the StringWriter or the PrintWriter.
 */
package com.nokia.em.bts.common.save;

import com.nokia.em.bts.common.core.ApplicationCore;
import com.nokia.em.bts.common.dialog.BaseDialog;
import com.nokia.em.bts.common.eac.model.EacTableModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.UpdateState;
import com.nokia.em.bts.common.util.TextConstants;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.CounterMenuAction;
import com.nokia.em.poseidon.util.helper.LinePrinter;
import com.nokia.em.poseidon.util.helper.LinePrinterClient;
import com.nokia.widgets.text.DateFormats;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class TableExporter extends BaseDialog implements LinePrinterClient
{
    private static Logger logger = Logger.getLogger(TableExporter.class);
    /**
     * Shared by all instances; the single-model constructor increments it each time
     * UpdateState.counter is non-zero.
     */
    public static int sessionCount;
	protected static final Translator translator = TranslatorFactory.getInstance().getTranslator(TableExporter.class);

	protected List<TableModel> tableModels = null;
	protected List<String> tableTitles = null;

	/**
	 * Chooses where writeText sends output: true means the StringWriter sw, false means the
	 * PrintWriter out that writeDocument creates.
	 */
	protected boolean inMemory;
	private JFrame frame;
	private LinePrinter helper;
	private PrintWriter out;
	private StringWriter sw;
	/**
	 * Lookup is by model, so only models passed here as keys lose columns; the listed indices are
	 * skipped in header, body and width calculation.
	 */
	private Map<EacTableModel, List<Integer>> columnsNotToPrint;
	protected String title;
	protected boolean printLines;
	protected String filePath;
	protected PrintStream fp;
	protected boolean append = false;
    private String footer;

	public TableExporter(Controller context, JFrame frame, ExportSpec exportSpec, boolean append_)
    {
		super(context, frame);
		this.frame = frame;
		this.title = exportSpec.getTitle();
		this.filePath = exportSpec.getFilePath();
		this.append = append_;
		this.tableModels = exportSpec.getTableModels();
		this.tableTitles = exportSpec.getTableTitles();
	}

	public TableExporter(Controller context, JFrame frame, ExportSpec exportSpec)
	{
		this(context, frame, exportSpec, false);
	}

	/**
	 * Starts with empty lists owned by this exporter, so addTable and addTitle cannot touch a
	 * caller's list; a null model leaves the table list empty.
	 */
	public TableExporter(Controller context, JFrame frame, TableModel tableModel, String title, String filePath, boolean append_)
	{
		super(context, frame);
		this.frame = frame;
		this.title = title;
		this.filePath = filePath;
		this.append = append_;
		tableModels = new ArrayList<TableModel>();
		tableTitles = new ArrayList<String>();
		if (tableModel != null)
			this.tableModels.add(tableModel);
        if (UpdateState.counter != 0)
            sessionCount++;
	}

	public TableExporter(Controller context, JFrame frame, String title, String filePath)
	{
		this(context, frame, null, title, filePath, false);
	}

	public TableExporter(Controller context, JFrame frame, List tableModelList,
                         List tableTitleList, String title, String filePath,
                         boolean append)
    {
		super(context, frame);
		this.frame = frame;
		this.title = title;
		this.filePath = filePath;
		this.append = append;
		// The caller's lists are stored as they are, so later addTable or addTitle calls add to
		// those same lists.
		this.tableModels = tableModelList;
		this.tableTitles = tableTitleList;
		this.append = append;
	}

	public TableExporter(Controller context, JFrame frame, TableModel tableModel, String title, String filePath)
    {
		this(context, frame, tableModel, title, filePath, false);
	}

	public TableExporter(Controller context, JFrame frame, TableModel tableModel, String title)
    {
		// filePath is null here, so saveToFile writes nothing for an exporter built this way.
		this(context, frame, tableModel, title, null, false);
	}

	public final void startInBackground() {
		inMemory = false;
        new ExportThread(this, strings[10]).start();
	}

	public final void saveToFile() {
		inMemory = false;
		if(filePath != null)
			export();
	}

	public final String exportToString() {
		// A fresh StringWriter is created before the export, so text from an earlier call never
		// leaks into this result.
		sw = new StringWriter();
		inMemory = true;
		export();
		return sw.toString();
	}

	public void addTable(TableModel tm)
    {
		this.tableModels.add(tm);
	}

	public void addTitle(String title)
    {
		this.tableTitles.add(title);
	}

	public void setColumnsNotToPrint(Map<EacTableModel, List<Integer>> cNotToPrint)
    {
		this.columnsNotToPrint = cNotToPrint;
	}

	protected void writeDocument() throws IOException
    {
		FileOutputStream fo = new FileOutputStream(this.filePath, append);

		OutputStream os;
		if (!inMemory) {
			os = fo;
			this.setOutput(os);
			// The LinePrinter takes this exporter as its client and is used below either to
			// bracket the output with start/finish or to supply the first line.
			helper = new LinePrinter(this);
		}
        // Declared outside the table loop, so a table with one column reuses the value left by an
        // earlier table, or 100 if there was none.
        int extraSpaceBetweenColumns = 100;

		if (printLines) {
			helper.start();
		} else {
			writeLine(helper.getLine());
		}

		for (int tableIndex = 0; tableIndex < tableModels.size(); ++tableIndex)
		{
			// iterate models and titles at the same time; (model)
			TableModel model = tableModels.get(tableIndex);
			// get amount of columns and make an array for collecting the column widths
			final int nCol = model.getColumnCount();
			int[] widths = new int[nCol];
			// With a single column the widths stay zero, so the padding loops run zero times and
			// values are written unpadded.
			if(nCol > 1)// no need for this if one column
				extraSpaceBetweenColumns = computeWidths(widths, model);

            // Titles are written only when more than one is present; a table with no matching
            // title gets an empty title line.
            if (tableTitles.size() > 1) {
				// titles should be in same order as models
				String tableTitle = tableTitles.size() > tableIndex ? tableTitles.get(tableIndex) : "";
				writeLine(tableTitle);
				writeLine("");
			}

			int i;
			// On exit i equals nCol-1, the index the unpadded last header below uses.
			for (i = 0; i < nCol-1; ++i) {
				if (!isPrintable(model, i)) {
					continue;
				}
				String title = model.getColumnName(i);
                // A column with an empty header writes neither text nor padding.
                if (title.length() == 0) {
                    continue;
                }
                writeText(title);
                // Pads the header to the column width; a header longer than the width gets no
                // padding and is not cut.
                for (int k = 0; k < widths[i] - title.length(); ++k) {
                    writeText(" ");
                }
            }
			// the last column is written without padding
			if (isPrintable(model, i)) {
				String title = model.getColumnName(i);
				if (title.length() > 0) {
					writeText(title);
				}
			}
            writeLine("");
			writeBlankLines(extraSpaceBetweenColumns);
			writeTable(model, widths);
			writeLine("");
		}
		if (printLines) {
			helper.finish();
		} else {
			writeBlankLines(extraSpaceBetweenColumns);
			writeText(footer);
		}
		closeWriter();
	}

    protected final void writeText(String text) {
		if (inMemory) {
			sw.write(text);
			return;
		}
        out.print(text);
    }

    protected final void writeLine(String line) {
		writeText(line + TextConstants.NEWLINE);
	}

	private void writeBlankLines(int extraSpaceBetweenColumns) {
		for(int i = 0; i < extraSpaceBetweenColumns; ++i)
			writeText("");
		writeLine("");
	}

	protected final void closeWriter() {
        if (!inMemory) {
            out.flush();
            out.close();
		}
	}

    protected void writeTable(TableModel tableModel, int[] columWidths) {
        final int rowCount = tableModel.getRowCount();
        final int colCount = tableModel.getColumnCount();
        String str;
        for (int r = 0; r < rowCount; ++r) {
            for (int col = 0; col < colCount; ++col) {
                if (!isPrintable(tableModel, col)) {
                    continue;
                }

                Object value = tableModel.getValueAt(r, col);
                StringBuilder buf = new StringBuilder();

                // Only the imported java.sql.Date takes this path; any other value goes through
                // String.valueOf. If formatting fails, the cell stays empty but is still padded
                // below.
                if (value instanceof Date) {
                    try {
                        str = DateFormats.getPrintFormat().format(value);
                        buf.append(str);
                    } catch (Exception e) {
                        logger.debug(strings[12], e);
                    }
                } else if ((value instanceof Boolean)) {
                    // A Boolean is matched case-insensitively against a stored constant and shown
                    // as one of two translated words instead of its raw toString.
                    if (strings[13].equalsIgnoreCase(value.toString())) {
                        buf.append(translator.translate(strings[14]));
                    } else {
                        buf.append(translator.translate(strings[11]));
                    }
                } else {
                    buf.append(String.valueOf(value));
                }

                // pad the cell to the column width
                int width = columWidths[col] - buf.length();
                for (int i = 0; i < width; ++i)
                    buf.append(" ");
                str = buf.toString();
                writeText(str);
            }
            writeText(TextConstants.NEWLINE);
        }
    }

	protected int computeWidths(int[] columnWidths, TableModel tableModel) {
		// Starts at -3 so the sum of widths is reduced by 3. For example, widths 7 and 10 give cx
		// = 14, and the method returns max(14, 79) = 79.
		int cx = -3;
        String text = "";
		final int nCol = tableModel.getColumnCount();
		final int nRow = tableModel.getRowCount();

		for (int col = 0; col < nCol; ++col)
        {
			if (!isPrintable(tableModel, col))
            {
				continue;
			}
			// Each width is the longest of header and values plus 2. For example, header "Name"
			// (4→6) and value "Alice" (5→7) give 7.
			int maxWidth = tableModel.getColumnName(col).length() + 2;
			for (int row = 0; row < nRow; ++row) {
				Object value = tableModel.getValueAt(row, col);
				if (value instanceof Date)
                {
					try
                    {
						// Uses the width format, while writeTable prints with the print format, so
						// the measured width can differ from the printed text.
						text = DateFormats.getWidthFormat().format(value);
					} catch (Exception e)
                    {
						logger.debug(strings[9], e);
					}
				} else {
					text = String.valueOf(value);
				}
				int textWidth = text.length() + 2;
				if (textWidth > maxWidth)
                {
					maxWidth = textWidth;
				}
			}
			// Excluded columns keep width 0 and add nothing to cx.
			columnWidths[col] = maxWidth;
			cx += maxWidth;
		}

		// The result is never below 79 and sets how many times writeBlankLines loops.
		return Math.max(cx, 79);
	}

	final void export() {
		try {
			writeDocument();
		} catch (IOException ex) {
			logger.debug(strings[6], ex);
			// While a snapshot is opening, the failure is only logged and no dialog is shown.
			if(!ApplicationCore.getInstance().isSnapshotOpening()) {
				String title = translator.translate(strings[0]) + strings[3] + translator.translate(strings[8]);
				// The message includes the target filePath between translated and constant parts.
				String message = translator.translate(strings[7]) + strings[1] + filePath + strings[4] + translator.translate(strings[5]) + strings[2];
				CounterMenuAction.showError(frame, title, title, message, null);
			}
		}
	}

	private boolean isPrintable(TableModel model, int col) {

		if(columnsNotToPrint == null)
			return true;

		if (!columnsNotToPrint.containsKey(model))
            return true;

		List<Integer> columns = columnsNotToPrint.get(model);

		// contains autoboxes col to Integer, so the list is compared by value.
		if (columns.contains(col))
            return false;

		return true;
	}

	public void setPrintLines(boolean PrintLines) {
		this.printLines = PrintLines;
	}

	public void setOutput(OutputStream stream) {
		// All later file output goes through this writer; closeWriter flushes and closes it, and
		// that also closes the underlying stream.
		this.out = new PrintWriter(stream);
	}

	public PrintWriter getWriter() {
		return this.out;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

    /**
     * Filled once during class initialisation; the methods above use entries by position, so the
     * order of the array must not change.
     */
    private static final String[] strings;

    static {
        String[] clearValues = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < clearValues.length; index++) {
            clearValues[index] = decode(clearValues[index]);
        }
        strings = clearValues;
    }

    // XOR-decodes a string constant with a five-value repeating key
    private static String decode(String encoded) {
        char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 10;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        // XOR with the same key gives back the input, so decoding a result again restores the
        // original; interning lets equal constants share one instance.
        return new String(charArray).intern();
    }
}
