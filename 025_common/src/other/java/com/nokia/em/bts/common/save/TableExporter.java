/*
 * Builds a plain-text report from one or more Swing table models and writes it to a file, either
 * on the calling thread or on a worker thread, or into a string. writeReport drives the layout: a
 * header or PrintHelper frame, then per model an optional title, a column-name line padded to
 * widths from computeColumnWidths, and the padded rows from writeRows. Every character goes
 * through write, which sends it to a StringWriter or a PrintWriter according to toStringMode.
 * toStringMode and printHelper are fields, so each public entry point sets the mode before calling
 * exportReport. IOExceptions are logged and reported in an error dialog rather than thrown.
 */
package com.nokia.em.bts.common.save;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.BaseDialog;
import com.nokia.em.bts.common.util.Constants;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.MessageDialogs;
import com.nokia.widgets.text.TextFormats;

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

public class TableExporter extends BaseDialog implements
		com.nokia.em.poseidon.util.helper.PrintableReport {

	private static Logger log = Logger.getLogger(TableExporter.class);
	protected final static Translator messages = TranslatorFactory.getInstance().getTranslator(
			TableExporter.class);
	/**
	 * Parallel with titles: title i heads model i, but only when more than one title exists.
	 */
	protected List<TableModel> models = null;
	protected List<String> titles = null;
	protected String title;
	protected String filePath;
	protected PrintStream printStream;
	/**
	 * Passed to FileOutputStream, so true adds the report after existing file content instead of
	 * replacing it.
	 */
	protected boolean append = false;
	protected boolean toStringMode;
	private StringWriter stringWriter;
	private com.nokia.em.poseidon.util.helper.PrintHelper printHelper;
	protected boolean printLines;
	private String footer;
	private PrintWriter writer;

	private JFrame frame;
	/**
	 * Per model, the column indexes left out of both the header line and the rows; null means
	 * every column is printed.
	 */
	private Map<com.nokia.em.bts.common.eac.model.EacTableModel, List<Integer>> columnsNotToPrint;

	public TableExporter(com.nokia.em.poseidon.frameworks.mvc.MvcController controller, JFrame frame, TableModel model,
			String title, String filePath) {

		this(controller, frame, model, title, filePath, false);
	}

	public TableExporter(com.nokia.em.poseidon.frameworks.mvc.MvcController controller, JFrame frame, ExportData data) {

		this(controller, frame, data, false);
	}

	public TableExporter(com.nokia.em.poseidon.frameworks.mvc.MvcController controller, JFrame frame, TableModel model,
			String title) {

		this(controller, frame, model, title, null, false);
	}

	public TableExporter(com.nokia.em.poseidon.frameworks.mvc.MvcController controller, JFrame frame, String title,
			String filePath) {

		this(controller, frame, null, title, filePath, false);
	}

	public TableExporter(com.nokia.em.poseidon.frameworks.mvc.MvcController controller, JFrame frame, TableModel model,
			String title, String filePath, boolean append) {

		super(controller, frame);
		this.frame = frame;
		this.title = title;
		this.filePath = filePath;
		this.append = append;

		this.models = new ArrayList<TableModel>();
		this.titles = new ArrayList<String>();
		if (model != null)
			this.models.add(model);

	}

	/**
	 * The lists are stored as given, so later addModel and addTitle calls change the caller's
	 * lists too.
	 */
	public TableExporter(com.nokia.em.poseidon.frameworks.mvc.MvcController controller, JFrame frame, List<TableModel> models,
			List<String> titles, String title, String filePath, boolean append) {

		super(controller, frame);
		this.frame = frame;
		this.title = title;
		this.filePath = filePath;
		this.append = append;
		this.models = models;
		this.titles = titles;
		this.append = append;
	}

	public TableExporter(com.nokia.em.poseidon.frameworks.mvc.MvcController controller, JFrame frame, ExportData data, boolean append) {

		super(controller, frame);
		this.frame = frame;
		this.title = data.getTitle();
		this.filePath = data.getFilePath();
		this.append = append;
		this.models = data.getModels();
		this.titles = data.getTitles();
	}

	/**
	 * 
	 * Exports the report asynchronously
	 * 
	 */
	public final void runAsync() {
		toStringMode = false;
		// The thread name is strings[0]; the task itself skips the export when filePath is null.
		new ExportTask(this, strings[0]).start();
	}

	/**
	 * Writes the report to a file synchronously
	 * 
	 */
	public final void saveToFile() {
		toStringMode = false;
		if (filePath != null) {
			exportReport();
		}
	}

	/**
	 * Writes the report to a string
	 * 
	 * @return the report
	 */
	public final String exportToString() {
		// A fresh writer for each call keeps an earlier report out of the returned text.
		stringWriter = new StringWriter();
		toStringMode = true;
		exportReport();
		return stringWriter.toString();
	}

	public void addModel(TableModel tableModel) {
		models.add(tableModel);
	}

	public void addTitle(String title) {
		titles.add(title);
	}

	public void setColumnsNotToPrint(Map<com.nokia.em.bts.common.eac.model.EacTableModel, List<Integer>> columnsNotToPrint) {
		this.columnsNotToPrint = columnsNotToPrint;
	}

	/**
	 * Writes the actual report
	 * 
	 * @throws IOException
	 *             if file can't be opened
	 */
	protected void writeReport() throws IOException {
		// The file is opened whatever the mode, with append deciding truncation; only in file mode
		// does it become the writer and get a new PrintHelper.
		FileOutputStream fos = new FileOutputStream(this.filePath, this.append);
		if (!toStringMode) {
			setOutputStream(fos);
			printHelper = new com.nokia.em.poseidon.util.helper.PrintHelper(this);
		}
		// A single-column model skips computeColumnWidths, so it keeps 100 or the value left by
		// the previous model.
		int blankLinesNumber = 100;
		// printLines chooses between PrintHelper's begin/end framing and the plain header and
		// footer text.
		if (printLines) {
			printHelper.begin();
		} else {
			writeLine(printHelper.getHeader());
		}
		for (int i = 0; i < models.size(); i++) {
			TableModel model = models.get(i);
			int columnCount = model.getColumnCount();
			int[] widths = new int[columnCount];
			// With one column, widths stay zero and values are written without padding.
			if (columnCount > 1) {
				blankLinesNumber = computeColumnWidths(widths, model);
			}
			// If only one title is defined, the title is not printed.

			if (titles.size() > 1) {
				String str = "";
				if (titles.size() > i) {
					str = titles.get(i);
				}
				writeLine(str);
				writeLine("");
			}

			// column names of the printed columns
			int j;
			// Every column but the last is padded to its width; the last is written bare, so the
			// line ends without trailing spaces.
			for (j = 0; j < columnCount - 1; j++) {
				if (isColumnPrinted(model, j)) {
					String columnName = model.getColumnName(j);
					// An empty column name writes nothing, not even its padding.
					if (columnName.length() > 0) {
						write(columnName);
						for (int k = 0; k < widths[j] - columnName.length(); k++) {
							write(" ");
						}
					}
				}
			}
			if (isColumnPrinted(model, j)) {
				String columnName = model.getColumnName(j);
				if (columnName.length() > 0) {
					write(columnName);
				}
			}
			writeLine("");

			writeBlankLines(blankLinesNumber);
			writeRows(model, widths);
			writeLine("");
		}

		if (printLines) {
			printHelper.end();
		} else {
			writeBlankLines(blankLinesNumber);
			write(footer);
		}
		close();
	}

	/**
	 * Writes a string to the string buffer in string mode, otherwise to the
	 * file.
	 * 
	 * @param s
	 *            string
	 */
	protected final void write(String s) {
		if (toStringMode) {
			stringWriter.write(s);
			return;
		}
		writer.print(s);
	}

	/**
	 * Writes a string and adds a line separator to the end
	 * 
	 * @param s
	 *            string
	 */
	protected final void writeLine(String s) {
		write(s + Constants.NEW_LINE);
	}

	/**
	 * Writes the given number of empty strings followed by a line separator
	 * 
	 * @param lines
	 *            number of empty strings
	 */
	private void writeBlankLines(int lines) {
		// Writing empty strings adds no characters, so the output is one line separator whatever
		// the count.
		for (int n = 0; n < lines; n++) {
			write("");
		}
		writeLine("");
	}

	/**
	 * Flushes and closes the stream
	 */
	protected final void close() {
		// In string mode the StringWriter is left open so exportToString can still read it.
		if (!toStringMode) {
			writer.flush();
			writer.close();
		}
	}

	/**
	 * Writes table rows in formatted format
	 * 
	 * @param model
	 *            model
	 */
	protected void writeRows(TableModel model, int[] widths) {
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				if (isColumnPrinted(model, j)) {
					Object o = model.getValueAt(i, j);
					StringBuilder sb = new StringBuilder();
					// Only java.sql.Date matches here; other date types fall through to
					// String.valueOf, and a formatting failure is logged and leaves an empty,
					// padded cell.
					if (o instanceof Date) {
						try {
							sb.append(TextFormats.getReportDateFormat().format(o));
						} catch (Exception e) {
							TableExporter.log.debug(strings[13], e);
						}
					} else if (o instanceof Boolean) {
						// The value's text is compared with strings[12] ignoring case; a match
						// selects key strings[14], otherwise strings[11], and the key is
						// translated through messages.
						sb.append(messages.getString(TableExporter.strings[12].equalsIgnoreCase(o.toString()) ? TableExporter.strings[14]
								: TableExporter.strings[11]));
					} else {
						sb.append(String.valueOf(o));
					}
					// padding with spaces
					int len = sb.length();
					// A value at least as long as its width gets no padding; this can happen
					// because widths are measured with getDateFormat while rows use
					// getReportDateFormat.
					for (int k = 0; k < widths[j] - len; k++) {
						sb.append(" ");
					}
					write(sb.toString());
				}

			}
			// Each row ends with a line separator, even when every column is hidden.
			write(Constants.NEW_LINE);
		}
	}

	/**
	 * 
	 * Computes column widths
	 * 
	 * @param widths
	 *            widths
	 * @param model
	 *            model
	 * @return total width of the printed columns minus three, at least 79
	 */
	protected int computeColumnWidths(int[] widths, TableModel model) {
		int totalWidth = 0;
		int columnCount = model.getColumnCount();
		int rowCount = model.getRowCount();
		String str = "";

		for (int i = 0; i < columnCount; i++) {

			if (isColumnPrinted(model, i)) {
				// Each column starts from its name length plus two separating spaces, then widens
				// to the longest value plus two.
				int maxLength = model.getColumnName(i).length() + 2; // added
																		// two
																		// for
																		// extra
																		// seper
																		// spaces

				for (int j = 0; j < rowCount; j++) {
					int valueLength;
					Object value = model.getValueAt(j, i);
					if (value instanceof Date) {
						try {
							str = TextFormats.getDateFormat().format(value);
						} catch (Exception e) {
							log.debug(strings[1], e);
						}
					} else {
						str = String.valueOf(value);
					}
					valueLength = str.length() + 2; // extra spaces inbetween
					if (valueLength > maxLength) {
						maxLength = valueLength;
					}
				}
				// Example: name "Id" gives 4, values "7" and "12345" give 3 and 7, so the width is
				// 7.
				widths[i] = maxLength;
				totalWidth += maxLength;
			}

		}
		// Example: widths 7 and 10 total 17, and 17 - 3 = 14, so 79 is returned; widths totalling
		// 100 return 97.
		return Math.max(totalWidth - 3, 79); // total width is at least 79
	}

	public void setPrintLines(boolean printLines) {
		this.printLines = printLines;
	}

	final void exportReport() {

		try {
			// Only IOException is caught here; any other exception from writeReport reaches the
			// caller or ends the worker thread.
			writeReport();
		} catch (IOException e) {
			log.debug(strings[8], e);

			// Show dialog only if we are not opening a snapshot
			if (!CoreContext.getInstance().isSnapshotOpening()) {
				String title = messages.getString(strings[3]) + strings[9] + messages.getString(strings[4]);

				// The message places filePath between translated and fixed pieces, so the user
				// sees which file failed.
				String message = messages.getString(strings[5]) + strings[6] + filePath
						+ strings[10] + messages.getString(strings[2]) + strings[7];
				MessageDialogs.showError(frame, title, title, message, null);
			}
		}

	}

	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * writeReport calls this in file mode; write and close then use the resulting PrintWriter.
	 */
	public void setOutputStream(OutputStream os) {
		this.writer = new PrintWriter(os);
	}

	public PrintWriter getWriter() {
		return this.writer;
	}

	private boolean isColumnPrinted(TableModel model, int columnNumber) {
		// The model is looked up by equals in a map keyed by EacTableModel, so any other model, or
		// a null map, prints every column.
		if (columnsNotToPrint != null && columnsNotToPrint.containsKey(model)
				&& columnsNotToPrint.get(model).contains(columnNumber)) {
			return false;
		}
		return true;
	}
	public static int counter;
	private static final String[] strings;

	static {
		// Fifteen entries, each passed through decode and then read by index for the thread name,
		// the log text and the dialog and Boolean lookups.
		String[] ss = new String[15];
		ss[0] = decode("");
		ss[1] = decode("");
		ss[2] = decode("");
		ss[3] = decode("");
		ss[4] = decode("");
		ss[5] = decode("");
		ss[6] = decode("");
		ss[7] = decode("");
		ss[8] = decode("");
		ss[9] = decode("");
		ss[10] = decode("");
		ss[11] = decode("");
		ss[12] = decode("");
		ss[13] = decode("");
		ss[14] = decode("");
		strings = ss;
	}

	/**
	 * XORs each character with a five-character repeating key; the first
	 * character is always processed.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int i = 0;
		do {
			char c = cs[i];
			// The key value depends on the index mod 5, so indexes 0, 5 and 10 share one value.
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0x6a);
				break;
			case 1:
				c = (char) (c ^ 0x3e);
				break;
			case 2:
				c = (char) (c ^ 0x4e);
				break;
			case 3:
				c = (char) (c ^ 0x10);
				break;
			default:
				c = (char) (c ^ 0x56);
			}
			cs[i] = c;
			i++;
		} while (i < cs.length);
		// Interning makes equal results share one String instance.
		return new String(cs).intern();
	}
}
