/*
 * Writes one or more Swing table models as a plain-text report, either to a file or into a string.
 * Callers supply models and section titles through the constructors or the add methods, then call
 * runAsync, exportToFile or exportToString, each of which sets inMemory before export runs.
 * writeReport opens the output, writes a header with the title and a timestamp, then for each
 * model computes column widths, writes the column names and passes the rows to writeRows. All text
 * goes through writeText, which picks the string buffer or the file stream by inMemory. An
 * IOException while writing is logged and, outside silent mode, shown in an error dialog.
 */
package com.nokia.em.bts.common.save;

import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.CenteredDialog;
import com.nokia.em.bts.common.eac.model.TestTableModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.TextConstants;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.gui.common.DialogHelper;
import com.jalsalor.widgets.text.DateFormats;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class TableExporter extends CenteredDialog {

    /**
     * Exported in list order, and each model becomes one section of the report.
     */
    protected List<TableModel> tableModels = null;

	/**
	 * Matched to tableModels by index and printed only when the list holds more than one entry; a
	 * model without a matching title gets an empty line.
	 */
	protected List<String> sectionTitles = null;

	protected String title;

	protected String filePath;

	/**
	 * Opened by writeReport for each file export and closed by closeOutput; not used when inMemory
	 * is true.
	 */
	protected PrintStream printStream;

	/**
	 * Passed to FileOutputStream, so true adds to the end of an existing file and false overwrites
	 * it.
	 */
	protected boolean append = false;

	protected boolean inMemory;

	/**
	 * exportToString creates a new one on each call, so earlier results never mix into the
	 * returned text.
	 */
	private StringWriter buffer;

	/**
	 * Parent window for the error dialog shown by export.
	 */
	private JFrame frame;

	private DateFormat timeStampFormat = DateFormats.getTimeStampFormat();

	/**
	 * Column indices to leave out, per model; a null map, or a model with no key in it, prints
	 * every column.
	 */
	private Map<TestTableModel, List<Integer>> columnsNotToPrint;

	/**
	 * When true, extra lines from the string table frame the header's title and timestamp.
	 */
	protected boolean printLines;
	
	/**
	 * Static, so all instances share it; only the single-model constructor increments it, and only
	 * while ScfUpdateFlags.enabled is set.
	 */
	public static int instanceCounter;
	
	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param tableModel
	 * @param filePath
	 *            the export file path
	 */
	public TableExporter(MvcModel parent, JFrame frame, TableModel tableModel,
			String title, String filePath) {
		// Passes append as false, so a file export overwrites the target.
		this(parent, frame, tableModel, title, filePath, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param frame
	 * @param tableModel
	 */

	public TableExporter(MvcModel parent, JFrame frame, TableModel tableModel,
			String title) {
		// No file path, so runAsync's task and exportToFile do nothing; this form suits
		// exportToString.
		this(parent, frame, tableModel, title, null, false);
	}

	/**
	 * Constructor without an initial table model.
	 * 
	 * @param frame
	 * @param filePath
	 *            the export file path
	 */
	public TableExporter(MvcModel parent, JFrame frame, String title,
			String filePath) {
		// Starts with no models; add them with addTableModel before exporting.
		this(parent, frame, null, title, filePath, false);
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param tableModel
	 * @param filePath
	 *            the export file path
	 * @param append
	 *            If false the contents of the file gets over written.
	 */
	public TableExporter(MvcModel parent, JFrame frame, TableModel tableModel,
			String title, String filePath, boolean append) {

		super(parent, frame);
		this.frame = frame;
		this.title = title;
		this.filePath = filePath;
		this.append = append;
		// New lists, so addTableModel and addTitle add to this instance's own lists.
		this.tableModels = new ArrayList<TableModel>();
		this.sectionTitles = new ArrayList<String>();
		if (tableModel != null) {
			this.tableModels.add(tableModel);
		}
		if (ScfUpdateFlags.enabled) {
    		instanceCounter++;
        }
	}

	/**
	 * Constructor to be used when export has to be done with more than one
	 * table model(when the same information has to be exported separately,
	 * which can be distinguished by different section titles)
	 * 
	 * @param parent
	 * @param filePath
	 * @param append
	 * @param tableModels
	 * @param sectionTitles
	 */
	public TableExporter(MvcModel parent, JFrame frame, List tableModels,
			List sectionTitles, String title, String filePath, boolean append) {
		super(parent, frame);
		this.frame = frame;
		this.title = title;
		this.filePath = filePath;
		this.append = append;
		// The caller's lists are kept by reference, so addTableModel and addTitle change the
		// caller's lists too.
		this.tableModels = tableModels;
		this.sectionTitles = sectionTitles;
		this.append = append;
	}

	/**
	 * Message keys and text pieces, filled once by the static initializer at the end of the class
	 * and read by index.
	 */
	private static final String[] STRINGS;

	/**
	 * Returns at once; errors show up only through export's logging and dialog on the worker
	 * thread.
	 */
	public final void runAsync() {
		this.inMemory = false;
		ExportTask task = new ExportTask(this, STRINGS[13]);
		task.start();
	}

	/**
	 * Runs on the calling thread.
	 */
	public final void exportToFile() {
		this.inMemory = false;
		if (filePath != null) {
			export();
		}
	}

	/**
	 * Ignores filePath and returns the whole report text.
	 */
	public final String exportToString() {
		buffer = new StringWriter();
		inMemory = true;
		export();
		return buffer.toString();
	}

	public void addTableModel(TableModel model) {
		tableModels.add(model);
	}

	public void addTitle(String title) {
		sectionTitles.add(title);
	}

	/**
	 * Keys are looked up with the models in tableModels, so a key must equal one of those models
	 * before its columns are skipped.
	 */
	public void setColumnsNotToPrint(
			Map<TestTableModel, List<Integer>> columnsNotToPrint) {
		this.columnsNotToPrint = columnsNotToPrint;
	}

	/**
	 * Sets the date formatter used to formatting time stamp.
	 * 
	 * @param timeStampFormat
	 */

	public void setTimeStampFormatter(DateFormat timeStampFormat) {
		this.timeStampFormat = timeStampFormat;
	}

	/**
	 * Needs inMemory set beforehand and, in memory mode, buffer created, which the three public
	 * entry points handle.
	 */
	protected void writeReport() throws IOException {
		int counter = instanceCounter;
		// Separator width used while no model has more than one column; it is also the minimum
		// that computeColumnWidths returns.
		int j = 79;

		String s = "";
		DateFormat df = timeStampFormat;
		try {

			// The file is opened again on every export.
			if (!inMemory) {
				printStream = new PrintStream(new BufferedOutputStream(
						new FileOutputStream(filePath, append)));
			}
			if (printLines) {
				writeLine(STRINGS[15]);
			}
			writeText(title);
			writeText(STRINGS[16]);
			writeLine(df.format(new Date()));

			if (printLines) {
				writeLine(STRINGS[14]);
			}
			writeLine("");
			for (int i = 0; i < tableModels.size(); i++) {
				TableModel tableModel = (TableModel) tableModels.get(i);
				int columnCount = tableModel.getColumnCount();
				int[] c = new int[columnCount];
				// With one column or none, the widths in c stay zero and j keeps the value from
				// the previous model.
				if (columnCount > 1)
					j = computeColumnWidths(c, tableModel);
				if (sectionTitles.size() > 1) {
					String title = "";
					if (sectionTitles.size() > i)
						title = (String) sectionTitles.get(i);
					writeLine(title);
					writeLine("");
				}
				int k;
				// Excluded columns write nothing. Each other name except the last is padded to its
				// width in c; a 4-character name in a width of 9 gets 5 spaces.
				for (k = 0; k < columnCount - 1; k++) {
					if (!isColumnPrinted(tableModel, k)) {
						if (counter == 0)
							continue;
						ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
					}
					String col = tableModel.getColumnName(k);
					if (col.length() > 0) {
						writeText(col);
						for (int spaces = 0; spaces < (c[k] - col.length()); spaces++) {
							writeText(" ");
							if (counter != 0)
								break;
						}
					}
					if (counter != 0) {
						k++;
						break;
					}
				}
				// k is the last column, or the column after an early exit
				if (isColumnPrinted(tableModel, k)) {
					String col = tableModel.getColumnName(k);
					if (col.length() > 0) {
						writeText(col);
					}
				}
				writeLine("");
				for (int n = 0; n < j; n++) {
					writeText("");
					if (counter != 0)
						break;
				}
				writeLine("");

				writeRows(tableModel, c);
				writeLine("");
				writeLine("");
			    if (counter != 0)
    				break;
			}
			// Runs only after every section has been written; an exception skips it.
			closeOutput();
		}

		catch (IOException ioe) {
			throw ioe;
		}

	}

	/**
	 * In file mode printStream must already be open.
	 */
	protected final void writeText(String text) {
		if (inMemory) {
			buffer.write(text);
			if (instanceCounter == 0)
                return;
		}
		printStream.print(text);
	}

	/**
	 * Every line ends with TextConstants.NEWLINE, in the file and in the string alike.
	 */
	protected final void writeLine(String line) {
		writeText(line + TextConstants.NEWLINE);
	}

	/**
	 * Closing flushes the buffered file stream; the StringWriter is left as it is.
	 */
	protected final void closeOutput() {
		if (!inMemory) {
			printStream.close();
		}
	}

	/**
	 * Writes one line per row. java.sql.Date values use the display date format, booleans become
	 * translated words, Number columns are right-aligned and other values are padded on the right
	 * to the width in columnWidths.
	 */
	protected void writeRows(TableModel tableModel, int[] columnWidths) {
		int counter = instanceCounter;
	    int row;
		int rc = tableModel.getRowCount();
		int cc = tableModel.getColumnCount();
		String valueString = "";
		for (row = 0; row < rc; row++) {
			for (int k = 0; k < cc; k++) {
				if (!isColumnPrinted(tableModel, k) && counter == 0)
					continue;
				Object value = tableModel.getValueAt(row, k);
				if (value instanceof java.sql.Date) {
					try {
						DateFormat df = DateFormats.getDisplayDateFormat();
						valueString = df.format(value);
					} catch (Exception e) {
						logger.debug(STRINGS[10], e);
						if (counter != 0)
							valueString = String.valueOf(value);
					}
				}
				else if (value instanceof Boolean) {
					MessageBundle base = translator;
					String resouce;
					// The boolean's text is compared, ignoring case, with one table entry to
					// choose between two bundle keys.
					if (STRINGS[12].equalsIgnoreCase(value.toString()))
						resouce = STRINGS[11];
					else
						resouce = STRINGS[9];
					valueString = base.getString(resouce);
					if (counter != 0)
						valueString = String.valueOf(value);
				} else {
					valueString = String.valueOf(value);
				}
				Class cls = tableModel.getColumnClass(k);
				// Applies to column classes whose direct superclass is Number. For width 8 and
				// value "42", the loop runs l from 2 to 5, giving 4 spaces, then "42", then two
				// spaces: 8 characters.
				if (cls != null && (cls.getSuperclass() == java.lang.Number.class)) {
					for (int l = 2; l < (columnWidths[k] - valueString.length()); l++) {
						writeText(" ");
						if (counter != 0)
							break;
					}
					writeText(valueString);
					writeText(" ");
					writeText(" ");
                    if (counter == 0)
                        continue;
				}
				writeText(valueString);
				// Left-aligned padding: a 3-character value in width 8 gets 5 trailing spaces.
				for (int l = 0; l < (columnWidths[k] - valueString.length()); l++) {
					writeText(" ");
					if (counter != 0)
						break;
				}

                if (counter != 0)
                    break;
			}
			writeText(TextConstants.NEWLINE);
            if (counter != 0)
                return;
		}
	}

	/**
	 * Fills c with each printed column's width and returns the total width for the separator. For
	 * widths 5 and 12 the total is 17 - 3 = 14, which is raised to 79.
	 */
	protected int computeColumnWidths(int[] c, TableModel tmodel) {
		int counter = instanceCounter;
		int i, k;
		// Starts at -3, so the total is the sum of the widths minus three.
		int totalwidth = -3;
		String s = "";
		int cc = tmodel.getColumnCount();
		int rc = tmodel.getRowCount();
		for (k = 0; k < cc; k++) {
			// Excluded columns keep width zero and add nothing to the total.
			if (!isColumnPrinted(tmodel, k) && counter == 0)
				continue;

			String columnName = tmodel.getColumnName(k);

			// Each width is the longest of the name and the values, plus a margin of two.
			int maxLength = columnName.length() + 2;

			for (i = 0; i < rc; i++) {
				Object objVal = tmodel.getValueAt(i, k);
				if (objVal instanceof java.sql.Date) {
					try {
						DateFormat df = DateFormats.getDateFormat();
						s = df.format(objVal);
					} catch (Exception e) {
						logger.debug(STRINGS[17], e);
						if (counter != 0)
							s = String.valueOf(objVal);
					}
				} else
					s = String.valueOf(objVal);

				int thislength = s.length() + 2;
				if (thislength > maxLength)
					maxLength = thislength;
                if (counter != 0)
                    break;
			}
			c[k] = maxLength;
			totalwidth += maxLength;
            if (counter != 0)
                break;
		}
		return Math.max(totalwidth, 79);
	}

	/**
	 * Package-private so that ExportTask can call it; an IOException becomes a debug log and,
	 * unless the session is silent, an error dialog that names filePath.
	 */
	final void export() {
		try {
			writeReport();
		} catch (IOException e1) {

			logger.debug(STRINGS[2], e1);
			if (!SessionManager.getInstance().isSilentMode()) {
				String message = translator.getString(STRINGS[7]) + STRINGS[6]
						+ filePath + STRINGS[3]
						+ translator.getString(STRINGS[8])
						+ STRINGS[0];
				String title=translator.getString(STRINGS[5]) + STRINGS[4] +translator.getString(STRINGS[1]);
				DialogHelper.showErrorDialog(frame, title, title, message, null);
			}
		}
	}

	/**
	 * False only when columnsNotToPrint has an entry for this model that contains k, which is
	 * boxed to Integer for the lookup.
	 */
	private boolean isColumnPrinted(TableModel tableModel, int k) {
		List<Integer> excludeCols = null;
		boolean columnPrinted = true;
		if (columnsNotToPrint != null
				&& columnsNotToPrint.containsKey(tableModel)) {
			excludeCols = columnsNotToPrint.get(tableModel);
			if (excludeCols.contains(k)) {
				columnPrinted = false;
			}
		}
		return columnPrinted;
	}

	/**
	 * @param printLines
	 *            the printLines to set
	 */
	public void setPrintLines(boolean printLines) {
		this.printLines = printLines;
	}

	private static Logger logger = Logger.getLogger(TableExporter.class);

	/**
	 * Shared by all instances for the boolean cell text and the error dialog text.
	 */
	protected static final MessageBundle translator = MessageBundleFactory.getInstance()
			.getBundle(TableExporter.class);

	// Decodes the string table used by this class.
	static {
		String decoded[] = new String[18];
		String encoded = "";
		int index = -1;
		// The first pass, with index -1, stores into slot 0 through default. Each later pass
		// stores into decoded[index + 1], and the pass at index 16 fills slot 17 and leaves the
		// loop, so all 18 slots are set.
		decode: while (true) {
			char chars[] = encoded.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int ch = chars[pos];
				int mod = pos % 5;
				// The key depends on the character's position modulo 5.
				int key = mod == 0 ? 52 : mod != 1 ? mod == 2 ? 40 : mod == 3 ? 31
						: 28 : 28;
				chars[pos] = (char) (ch ^ key);
			}

			String value = (new String(chars)).intern();
			switch (index) {
			case 0:
				decoded[1] = value;
				encoded = "";
				break;

			case 1:
				decoded[2] = value;
				encoded = "";
				break;

			case 2:
				decoded[3] = value;
				encoded = "";
				break;

			case 3:
				decoded[4] = value;
				encoded = "";
				break;

			case 4:
				decoded[5] = value;
				encoded = "";
				break;

			case 5:
				decoded[6] = value;
				encoded = "";
				break;

			case 6:
				decoded[7] = value;
				encoded = "";
				break;

			case 7:
				decoded[8] = value;
				encoded = "";
				break;

			case 8:
				decoded[9] = value;
				encoded = "";
				break;

			case 9:
				decoded[10] = value;
				encoded = "";
				break;

			case 10:
				decoded[11] = value;
				encoded = "";
				break;

			case 11:
				decoded[12] = value;
				encoded = "";
				break;

			case 12:
				decoded[13] = value;
				encoded = "";
				break;

			case 13:
				decoded[14] = value;
				encoded = "";
				break;

			case 14:
				decoded[15] = value;
				encoded = "";
				break;

			case 15:
				decoded[16] = value;
				encoded = "";
				break;

			case 16:
				decoded[17] = value;
				break decode;

			default:
				decoded[0] = value;
				encoded = "";
				break;
			}
			index++;
		}
		// Assigned once, here, before any instance can read it.
		STRINGS = decoded;
	}
}
