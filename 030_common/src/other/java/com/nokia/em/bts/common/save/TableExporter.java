package com.nokia.em.bts.common.save;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.CenteredDialog;
import com.nokia.em.bts.common.eac.model.HwTableModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.Constants;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.Dialogs;
import com.nokia.em.poseidon.util.helper.PrintHelper;
import com.nokia.em.poseidon.util.helper.PrintableTarget;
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

/**
 * Base class for exporting tables as column-aligned text, either to a file
 * or to a String.
 * 
 */
public class TableExporter extends CenteredDialog implements PrintableTarget {

	// Encoded string table, decoded once at class load
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	protected static final MessageBundle translator = MessageBundleFactory
			.getInstance().getBundle(TableExporter.class);

	private static Logger logger = Logger.getLogger(TableExporter.class);

	public static int instanceCount = 0;

	// All tables contained in this instance
	protected List<TableModel> tableModels = null;

	// All table titles presented in this instance
	protected List<String> sectionTitles = null;

	protected String title;
	protected String fileName;

	private JFrame frame;

	private Map<HwTableModel, List<Integer>> columnsNotToPrint;
	protected boolean printLines;
	private String footer;

	protected PrintStream printStream;

	private PrintHelper printHelper;

	private PrintWriter writer;

	// Is export to String wanted or not
	protected boolean stringMode;

	// Result of exporting to String
	private StringWriter stringWriter;

	protected boolean append = false;

	/**
	 * Constructor that takes closable and title as parameter
	 * 
	 * @param title
	 *            title of export
	 * 
	 */
	public TableExporter(Controller closable, JFrame frame, String title,
			String name) {
		this(closable, frame, null, title, name, false);
	}

	public TableExporter(Controller closable, JFrame frame, TableModel tableModel,
			String title, String fileName) {
		this(closable, frame, tableModel, title, fileName, false);
	}

	public TableExporter(Controller closable, JFrame frame, ExportData ed) {
		this(closable, frame, ed, false);
	}

	/**
	 * Constructor that takes closable and title as parameter
	 * 
	 * @param closable
	 * 
	 * @param table
	 *            contents of export
	 * @param title
	 *            Text of title banner
	 * 
	 */
	public TableExporter(Controller closable, JFrame frame, TableModel table,
			String title) {
		this(closable, frame, table, title, null, false);
	}

	/**
	 * Constructor for a single table
	 * 
	 * @param closable
	 *            Parent dialog for this dialog
	 * @param table
	 *            A table model to export
	 * @param title
	 *            Title of the export
	 * @param fileName
	 *            File name to export to
	 * @param append
	 *            Whether the export is appended to the file
	 */
	public TableExporter(Controller closable, JFrame frame,
			TableModel table, String title, String fileName, boolean append) {

		super(closable, frame);
		this.frame = frame;
		this.title = title;
		this.fileName = fileName;
		this.append = append;
		tableModels = new ArrayList<TableModel>();
		sectionTitles = new ArrayList<String>();
		if (table != null) {
			tableModels.add(table);
		}

		if (ScfUpdateState.counter != 0) {
			instanceCount++;
		}
	}

	/**
	 * Constructor for multiple sections
	 * 
	 * @param closable
	 *            Parent dialog for this dialog
	 * @param tables
	 *            Tables to export in a List
	 * @param sectionTitles
	 *            Titles of the tables in a List
	 * @param append
	 *            Whether the export is appended to the file
	 */
	public TableExporter(Controller closable, JFrame frame, List tables,
			List sectionTitles, String title, String fileName,
			boolean append) {

		super(closable, frame);
		this.frame = frame;
		this.title = title;
		this.fileName = fileName;
		this.append = append;
		tableModels = tables;
		this.sectionTitles = sectionTitles;
		this.append = append;

	}

	/**
	 * Constructor for composite creation
	 * 
	 * @param closable
	 * @param frame
	 *            Parent frame
	 * @param ed
	 *            Instance of ExportData
	 */
	public TableExporter(Controller closable, JFrame frame,
			ExportData ed, boolean append) {
		super(closable, frame);
		this.frame = frame;
		title = ed.getTitle();
		fileName = ed.getFileName();
		this.append = append;
		tableModels = ed.getTables();
		sectionTitles = ed.getSectionTitles();
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 80;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Save the tables in a background thread
	 */
	public final void saveInBackground() {
		stringMode = false;
		new ExportTask(this, strings[10]).start();
	}

	/**
	 * Save synchronously in current thread
	 */
	public final void save() {
		stringMode = false;
		if (fileName != null) {
			exportWithErrorDialog();
		}
	}

	/**
	 * Export to string. Same as save, except that the output is collected
	 * into a String which is returned.
	 * 
	 * @return
	 */
	public final String exportToString() {
		stringWriter = new StringWriter();
		stringMode = true;
		exportWithErrorDialog();
		return stringWriter.toString();
	}

	/**
	 * Adds tableModel (containing data) to internal list of models.
	 * 
	 * @param tableModel
	 */
	public void addTableModel(TableModel tableModel) {
		tableModels.add(tableModel);
	}

	/**
	 * Adds section title (used as section header) to the internal list.
	 * 
	 * @param sectionTitle
	 */
	public void addSectionTitle(String sectionTitle) {
		sectionTitles.add(sectionTitle);
	}

	/**
	 * Sets the list of column number from each model witch should not be printed.
	 * 
	 * The map needs to contain the data as follows:
	 * <ul>
	 * <li>key: HwTableModel</li>
	 * <li>value: List of column numbers (starting from 0) that should NOT be
	 * printed out.
	 * </ul>
	 * 
	 * Notice! The original TableModel content will not be handled here.
	 * Columns to be skipped just won't be written.
	 * 
	 * @param columnsToSkip
	 */
	public void setColumnsNotToPrint(
			Map<HwTableModel, List<Integer>> columnsToSkip) {
		this.columnsNotToPrint = columnsToSkip;
	}

	/**
	 * This is the main writer method which does the saving.
	 * 
	 * @throws IOException
	 */
	protected void writeDocument() throws IOException {
		
		int tableWidth = 100;
		
		FileOutputStream fileOutputStream = new FileOutputStream(fileName,
				append);
		try {
			if (!stringMode) {
				setOutput(fileOutputStream);
				printHelper = new PrintHelper(this);
			}

			if (printLines) {
				printHelper.writeHeader();
			} else {
				writeLine(printHelper.getHeaderText());
			}

			TableModel table = null;
			String sectionTitle = "";
			for (int tableIndex = 0; tableIndex < tableModels.size(); tableIndex++) {
				table = tableModels.get(tableIndex);
				int columnCount = table.getColumnCount();

				int[] columnWidth = new int[columnCount];
				if (columnCount > 1) {
					tableWidth = computeColumnWidths(columnWidth, table);
				}

				if (sectionTitles.size() > 1) {
					if (sectionTitles.size() > tableIndex) {
						sectionTitle = sectionTitles.get(tableIndex);
					} else {
						sectionTitle = "";
					}
					writeLine(sectionTitle);
					writeLine("");
				}

				// Write table headers
				int j;
				for (j = 0; j < columnCount - 1; j++) {

					// Write out only printable columns
					if (!isColumnPrintable(table, j) && (instanceCount == 0)) {
						continue;
					}

					String columnName = (String) table.getColumnName(j);
					if (columnName.length() > 0) {
						writeText(columnName);
						// Pad the writer
						for (int k = 0; k < columnWidth[j] - columnName.length(); k++) {
							writeText(" ");
						}
					}
				}
				// Don't write white spaces after last column
				if (isColumnPrintable(table, j)) {
					String columnName = (String) table.getColumnName(j);
					if (columnName.length() > 0) {
						writeText(columnName);
					}
				}
				writeLine("");

				writeBlankLines(tableWidth);
				// Write rows
				writeRows(table, columnWidth);
				writeLine("");
			}

			if (printLines) {
				printHelper.writeFooter();
			} else {
				writeBlankLines(tableWidth);
				writeText(footer);
			}
			finish();
		} catch (IOException e) {
			throw e;
		}
	}

	protected final void writeText(String text) {
		if (stringMode) {
			stringWriter.write(text);
			return;
		}
		writer.print(text);
	}

	protected final void writeLine(String line) {
		writeText(line + Constants.NEW_LINE);
	}

	private void writeBlankLines(int noOfChars) {
		for (int i = 0; i < noOfChars; i++) {
			writeText("");
		}
		writeLine("");
	}

	protected final void finish() {
		if (!stringMode) {
			writer.flush();
			writer.close();
		}
	}

	/**
	 * Writes all rows.
	 * 
	 * @param table
	 *            TableModel to be written.
	 * @param columnWidth
	 *            Width of the column as an array of ints
	 */
	protected void writeRows(TableModel table, int[] columnWidth) {
		int rowCount = table.getRowCount();
		int columnCount = table.getColumnCount();

		for (int row = 0; row < rowCount; row++) {
			for (int column = 0; column < columnCount; column++) {

				// Write out only printable columns
				if (!isColumnPrintable(table, column)
						&& (instanceCount == 0)) {
					continue;
				}

				Object value = table.getValueAt(row, column);
				StringBuilder finalCsv = new StringBuilder();

				if (value instanceof Date) {
					try {
						finalCsv.append(DateFormats.getExportFormat().format(value));
					} catch (Exception e) {
						logger.debug(strings[14], e);
					}
				}

				else if (value instanceof Boolean) {
					if (strings[13].equalsIgnoreCase(value.toString())) {
						finalCsv.append(translator
								.getString(strings[12]));
					} else {
						finalCsv.append(translator
								.getString(strings[11]));
					}
				} else {
					finalCsv.append(String.valueOf(value));
				}

				for (int k = 0, length = finalCsv.length(); k < columnWidth[column]
						- length; k++) {
					finalCsv.append(" ");
				}

				writeText(finalCsv.toString());
			}

			writeText(Constants.NEW_LINE);
		}
	}

	/**
	 * Computes the maximum width values for export file.
	 * 
	 * @return Width as an integer
	 */
	protected int computeColumnWidths(int[] columnWidth, TableModel table) {
		int width = -3;
		String value = "";

		int numberOfColumns = table.getColumnCount();
		int numberOfRows = table.getRowCount();

		for (int column = 0; column < numberOfColumns; column++) {

			// Compute only width for printable columns
			if (!isColumnPrintable(table, column)
					&& (instanceCount == 0)) {
				continue;
			}

			int currentWidth = table.getColumnName(column).length() + 2;
			for (int row = 0; row < numberOfRows; row++) {
				Object modelValue = table.getValueAt(row, column);

				if (modelValue instanceof Date) {
					try {
						value = DateFormats.getWidthFormat().format(modelValue);
					} catch (Exception e) {
						// On failure the previous value is measured again
						logger.debug(strings[0], e);
					}
				} else {
					value = String.valueOf(modelValue);
				}

				int valueWidth = value.length() + 2;
				if (valueWidth > currentWidth) {
					currentWidth = valueWidth;
				}
			}
			columnWidth[column] = currentWidth;
			width += currentWidth;
		}

		// Minimum total width
		return Math.max(width, 79);
	}

	/**
	 * Exports tables and logs any IOException without propagating it. The
	 * exception is logged and displayed in an error dialog.
	 */
	final void exportWithErrorDialog() {
		try {
			writeDocument();
		} catch (IOException e) {
			logger.debug(strings[8], e);
			if (!AppContext.getInstance().isSnapshotOpening()) {
				final String title = translator.getString(strings[9])
						+ strings[7]
						+ translator.getString(strings[2]);
				final String message = translator
						.getString(strings[6])
						+ strings[1]
						+ fileName
						+ strings[4]
						+ translator
								.getString(strings[5])
						+ strings[3];
				Dialogs.showErrorDialog(frame, title, title, message, null);
			}
		}
	}

	/**
	 * Checks whether requested column should be written
	 * 
	 * @param table
	 *            Table model to check
	 * @param column
	 *            Number of column to be checked
	 * @return true is column should be written, false otherwise
	 */
	private boolean isColumnPrintable(TableModel table, int column) {
		if (columnsNotToPrint != null) {
			if (columnsNotToPrint.containsKey(table)) {
				if (columnsNotToPrint.get(table).contains(column)) {
					return false;
				}
			}
		}
		return true;
	}

	public void setPrintLines(boolean printLines) {
		this.printLines = printLines;
	}

	public void setOutput(OutputStream os) {
		writer = new PrintWriter(os);
	}

	public PrintWriter getWriter() {
		return writer;
	}
	
	@Override
	public String getTitle() {
		return title;
	}
}
