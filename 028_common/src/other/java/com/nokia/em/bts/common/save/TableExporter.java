/*
 * Renders one or more Swing table models as padded plain-text tables, written either to a file
 * through a PrintWriter or into an in-memory StringWriter. The public entry points export,
 * exportInBackground and exportToString set the inMemory flag. The two synchronous ones then call
 * runExport, which calls writeAll and turns an IOException into a debug log entry and, unless a
 * snapshot is opening, an error dialog. writeAll walks the models in list order: it sizes the
 * columns, writes an optional caption, a header line, a spacing line, the rows and finally a
 * footer, then closes the writer. The static stopRequested flag and the columnsNotToPrint map are
 * checked throughout to decide which columns appear and when loops end early.
 */
package com.nokia.em.bts.common.save;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.BaseDialog;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.eac.model.ConfigItem;
import com.nokia.em.bts.common.util.TextConstants;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.ApplicationContext;
import com.nokia.em.poseidon.gui.common.MessageDialogs;
import com.nokia.em.poseidon.util.helper.PrintHelper;
import com.nokia.em.poseidon.util.helper.PrintSource;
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

public class TableExporter extends BaseDialog implements PrintSource {

	private static Logger log;

	protected static final Translator translator;
	
	/**
	 * Tables to export, in output order; writeAll matches each one to a caption by the same list
	 * index.
	 */
	protected List<TableModel> models = null;

	/**
	 * Captions are written only when this list holds more than one entry; a model whose index is
	 * past the end of the list gets an empty caption line.
	 */
	protected List<String> captions = null;

	private PrintHelper printHelper;

	private PrintWriter writer;

	protected String title;

	protected String filePath;

	protected PrintStream outStream;

	/**
	 * Passed to FileOutputStream, so true appends to an existing file instead of truncating it.
	 */
	protected boolean append = false;

	/**
	 * Selects the sink in write: true sends text to buffer, false to writer; each public export
	 * method sets it before any writing starts.
	 */
	protected boolean inMemory;

	private StringWriter buffer;

	private JFrame frame;

	/**
	 * Map of columns (columns' indexes) not to print separated for different
	 * config items (tables).
	 */
	private Map<ConfigItem, List<Integer>> columnsNotToPrint;

	/**
	 * When false, writeAll writes the print helper's line at the top and a spacing line plus the
	 * footer at the end; when true it calls the helper's begin and end instead.
	 */
	protected boolean printLines;
	
	private String footer;
	
	/**
	 * Static, so it is shared by every instance; while it is true, many loops below stop after
	 * their current pass.
	 */
	public static boolean stopRequested = false;

	/**
	 * Filled once by the static initializer; entries are used as the thread name, log messages,
	 * dialog text and translation keys.
	 */
	private static final String[] strings;

	/**
	 * Creates an instance of TableExporter.
	 * 
	 * @param parent
	 *            JFrame of the parent of this TableExporter
	 * @param tableModel
	 *            TableModel from which data are extracted
	 * @param title
	 *            of the data table
	 * @param filePath
	 *            path to where the TableModel data shall be saved
	 */
	public TableExporter(ApplicationContext applicationContext, JFrame parent,
			TableModel tableModel, String title, String filePath) {
		// Delegates with append false, so an existing file at filePath is overwritten.
		this(applicationContext, parent, tableModel, title, filePath, false);
	}

	public TableExporter(ApplicationContext applicationContext, JFrame parent,
			TableSource tableSource) {
		this(applicationContext, parent, tableSource, false);
	}

	/**
	 * Creates an instance of TableExporter.
	 * 
	 * @param parent
	 *            JFrame of the parent of this TableExporter
	 * @param tableModel
	 *            TableModel from which data are extracted
	 * @param title
	 *            of the data table
	 */
	public TableExporter(ApplicationContext context, JFrame parent,
			TableModel tableModel, String title) {
		// Passes a null file path, so export() on this instance returns without writing anything.
		this(context, parent, tableModel, title, null, false);
	}

	/**
	 * @param parent
	 *            JFrame of the parent of this TableExporter
	 * @param title
	 *            of the data table
	 * @param filePath
	 *            path to where the TableModel data shall be saved
	 */
	public TableExporter(ApplicationContext context, JFrame parent,
			String title, String filePath) {
		// Starts with no models; tables must be added with addTableModel before exporting.
		this(context, parent, null, title, filePath, false);
	}

	public TableExporter(ApplicationContext context, JFrame parent,
			TableModel tableModel, String title, String filePath,
			boolean append) {
		super(context, parent);
		this.frame = parent;
		this.title = title;
		this.filePath = filePath;
		this.append = append;
		this.models = new ArrayList<TableModel>();
		this.captions = new ArrayList<String>();
		// A null model is skipped, leaving the list empty rather than holding a null entry.
		if (tableModel != null) {
			models.add(tableModel);
		}
		// Each construction through this constructor flips the shared stopRequested while
		// ScfUpdateFlags.active is set, so two such constructions restore its earlier value.
		if (ScfUpdateFlags.active) {
			stopRequested = !stopRequested;
		}
	}

	/**
	 * @param parent
	 *            JFrame of the parent of this TableExporter
	 * @param title
	 *            of the data table
	 * @param filePath
	 *            path to where the TableModel data shall be saved
	 * @param append
	 *            mode for the file writer
	 */
	public TableExporter(ApplicationContext applicationContext, JFrame parent, List models,
			List captions, String title, String filePath, boolean append) {
		super(applicationContext, parent);
		this.frame = parent;
		this.title = title;
		this.filePath = filePath;
		this.append = append;
		// The given lists are stored as they are, so addTableModel and addCaption also add to the
		// caller's lists.
		this.models = models;
		this.captions = captions;
		this.append = append;
	}

	public TableExporter(ApplicationContext applicationContext, JFrame parent,
			TableSource tableSource, boolean append) {
		super(applicationContext, parent);
		this.frame = parent;
		this.title = tableSource.getTitle();
		this.filePath = tableSource.getFilePath();
		this.append = append;
		this.models = tableSource.getModels();
		this.captions = tableSource.getCaptions();
	}

	
	/**
	 * Just like export(), but export process is started by running
	 * alternative thread.
	 * 
	 */
	public final void exportInBackground() {
		inMemory = false;

		// Hands this exporter to a new ExportThread named by strings[0] and returns without
		// waiting for it to finish.
		Thread t = new ExportThread(this, TableExporter.strings[0]);
		t.start();
	}

	/** Exports to the file path, if one is set. */
	public final void export() {
		inMemory = false;
		// Without a path, nothing is written and no error is shown.
		if (filePath != null)
			runExport();
	}

	public final String exportToString() {
		// A new buffer on each call keeps text from earlier calls out of the result.
		buffer = new StringWriter();
		inMemory = true;

		runExport();

		return buffer.toString();
	}

	public void addTableModel(TableModel model) {
		models.add(model);
	}

	public void addCaption(String caption) {
		captions.add(caption);
	}

	public void setColumnsNotToPrint(
			Map<ConfigItem, List<Integer>> columnsNotToPrint) {
		this.columnsNotToPrint = columnsNotToPrint;
	}

	protected void writeAll() throws IOException {
		// Starting width; each model with more than one column replaces it, so the spacing line
		// before the footer uses the last such model's width.
		int width = 100;
		FileOutputStream fout = new FileOutputStream(filePath, append);

		try {
			// For file output, the opened stream becomes the writer's stream and a PrintHelper is
			// built over this exporter.
			if (!this.inMemory) {
				this.setOutputStream(fout);
				printHelper = new PrintHelper(this);
			}
		} catch (IOException ioe) {
			throw ioe;
		}

		try {
			if (printLines) {
				printHelper.begin();
				if (stopRequested) {
					// Each pass through here while stopRequested is set flips the shared
					// ScfUpdateFlags.active.
					ScfUpdateFlags.active = !ScfUpdateFlags.active;
					writeLine(printHelper.getLine());
				}
			} else {
				writeLine(printHelper.getLine());
			}
		} catch (IOException e) {
			throw e;
		}

		for (int modelIndex = 0; modelIndex < models.size(); modelIndex++) {
			TableModel tableModel = models.get(modelIndex);

			int columns = tableModel.getColumnCount();
			int[] colWidths = new int[columns];

			// A single-column model keeps colWidths at zero, so its header and cells get no
			// padding and width keeps its previous value.
			if (columns > 1)
				width = computeColumnWidths(colWidths, tableModel);

			if (captions.size() > 1) {
				// With two captions and three models, the third model gets an empty caption line.
				String caption = captions.size() > modelIndex ? captions
						.get(modelIndex) : "";
				writeLine(caption);
				writeLine("");
			}

			int col = 0;
			// Every header except the last is padded to its column width; the last is written
			// after the loop without padding. For example, "Name" in a width-8 column is followed
			// by 4 spaces.
			while (col < columns - 1) {
				if (isColumnPrinted(tableModel, col) || stopRequested) {
					String headerLabel = tableModel.getColumnName(col);
					// An empty header label writes nothing, not even padding.
					if (headerLabel.length() > 0) {
						write(headerLabel);

						for (int i = 0; i < (colWidths[col] - headerLabel
								.length()); i++) {
							write(" ");
							if (stopRequested)
								break;
						}
					}

				}
				col++;
				if (stopRequested)
					break;
			}

			if (isColumnPrinted(tableModel, col)) {
				String headerLabel = tableModel.getColumnName(col);
				if (headerLabel.length() > 0)
					write(headerLabel);
			}

			writeLine("");
			writeBlankLines(width);

			writeRows(tableModel, colWidths);

			writeLine("");
			if (stopRequested)
				break;
		}

		try {
			if (printLines) {
				printHelper.end();
				if (stopRequested) {
					writeBlankLines(width);
					write(footer);
				}
			} else {
				writeBlankLines(width);
				write(footer);
			}
		} catch (IOException e) {
			throw e;
		}

		// Only file output is flushed and closed; the in-memory buffer is left as it is so
		// exportToString can read it.
		close();
	}

	protected final void write(String value) {
		// In memory mode the text goes only to buffer, unless stopRequested is set, in which case
		// it also goes to writer.
		if (this.inMemory) {
			buffer.write(value);
			if (!stopRequested)
				return;
		}
		this.writer.print(value);
	}

	protected final void writeLine(String value) {
		write(value + TextConstants.NEW_LINE);
	}

	/**
	 * Writing an empty string adds no text, so whatever width is, the net output is one line
	 * break.
	 */
	private void writeBlankLines(int width) {
		for (int i = 0; i < width; i++) {
			write("");
			if (stopRequested)
				break;
		}
		writeLine("");
	}

	protected final void close() {
		if (!inMemory) {
			// Flushing before close makes sure the PrintWriter's buffered text reaches the file;
			// closing the PrintWriter also closes the stream beneath it.
			writer.flush();
			writer.close();
		}
	}

	protected void writeRows(TableModel tableModel, int[] colWidths) {
		int rows = tableModel.getRowCount();
		int columns = tableModel.getColumnCount();

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				if (isColumnPrinted(tableModel, col) || stopRequested) {
					Object value = tableModel.getValueAt(row, col);

					StringBuilder sb = new StringBuilder();

					formatting: {
						// A java.sql.Date cell is formatted with DateFormats.getDateFormat; if
						// that throws, the cell stays empty unless stopRequested is set.
						if (value instanceof Date) {
							try {
								sb.append(DateFormats.getDateFormat().format(value));
								break formatting;
							} catch (Exception e) {
								log.debug(TableExporter.strings[14], e);
								if (!stopRequested)
									break formatting;
							}
						}
						if (value instanceof Boolean) {
							// strings[12], compared without case against the value's text, selects
							// translation key strings[11]; any other Boolean value selects
							// strings[13].
							sb.append(translator.translate(
									TableExporter.strings[12].equalsIgnoreCase(value
											.toString()) ? TableExporter.strings[11]
											: TableExporter.strings[13]));
							// Unless stopRequested is set, a Boolean cell shows only its
							// translated text and not the raw value as well.
							if (!stopRequested)
								break formatting;
						}
						// A null cell is written as the text "null".
						sb.append(String.valueOf(value));
					}
					// endLength is fixed before padding begins. A width of 10 and the text "abc"
					// give 7 trailing spaces, and text longer than its column gets none.
					for (int i = 0, endLength = sb.length(); (i < (colWidths[col] - endLength)); i++) {
						sb.append(" ");
						if (stopRequested)
							break;
					}
					write(sb.toString());
				}

				if (stopRequested)
					break;
			}
			write(TextConstants.NEW_LINE);
			if (stopRequested)
				break;
		}
	}

	protected int computeColumnWidths(int[] colWidths, TableModel tableModel) {
		// Each printed column's width is the longest of its header and its cells' texts, plus 2;
		// the total starts at -3 and the result is at least 79. For example, widths 6 and 12 give
		// 15, so 79 is returned.
		int totalLength = -3;
		String tmp = "";
		int cols = tableModel.getColumnCount();
		int rows = tableModel.getRowCount();
		for (int col = 0; col < cols; col++) {
			if (isColumnPrinted(tableModel, col) || stopRequested) {
				int currColLen = tableModel.getColumnName(col).length() + 2;

				for (int row = 0; row < rows; row++) {
					Object value = tableModel.getValueAt(row, col);

					// Date cells are measured with the time format, while writeRows writes them
					// with the date format.
					if (value instanceof Date) {
						try {
							tmp = DateFormats.getTimeFormat().format(value);
						} catch (Exception e) {
							log.debug(TableExporter.strings[10], e);
							if (stopRequested)
								tmp = String.valueOf(value);
						}
					} else {
						tmp = String.valueOf(value);
					}

					if ((tmp.length() + 2) > currColLen) {
						currColLen = tmp.length() + 2;
					}
					if (stopRequested)
						break;
				}
				// Hidden columns keep width 0 and add nothing to the total.
				colWidths[col] = currColLen;

				totalLength += currColLen;
			}
			if (stopRequested)
				break;
		}
		return Math.max(totalLength, 79);
	}

	final void runExport() {
		try {
			writeAll();
		} catch (IOException e) {
			log.debug(TableExporter.strings[9], e);
			// While a snapshot is opening, the failure is only logged and no dialog is shown.
			if (!CoreContext
					.getSnapshotManager().isSnapshotOpening()) {
				String title = translator.translate(TableExporter.strings[3]) + TableExporter.strings[4]
						+ translator
								.translate(TableExporter.strings[5]);
				String message = translator.translate(TableExporter.strings[7])
						+ TableExporter.strings[2] + filePath + TableExporter.strings[8]
						+ translator.translate(TableExporter.strings[6]) + TableExporter.strings[1];
				MessageDialogs.showError(frame, title, title, message, null);
			}
		}
	}

	private boolean isColumnPrinted(TableModel tableModel, int col) {
		// The table model itself is used as the lookup key, so columns are hidden only when the
		// model equals one of the ConfigItem keys; when the map is null, every column prints.
		if (columnsNotToPrint != null
				&& columnsNotToPrint.containsKey(tableModel)
				&& columnsNotToPrint.get(tableModel).contains(col)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @param printLines
	 *            the printLines to set
	 */
	public void setPrintLines(boolean printLines) {
		this.printLines = printLines;
	}
	
	/**
	 * Each call replaces the writer; writeAll calls it for file output before anything is written.
	 */
	public void setOutputStream(OutputStream stream) {
        writer = new PrintWriter(stream);
    }

    public PrintWriter getWriter() {
        return writer;
    }

    @Override
    public String getTitle() {
        return title;
    }

	static {
		// Each character is XORed with one of five keys chosen by its position modulo 5, and the
		// resulting strings are interned.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 30;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 81;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
		// The logger and translator are set up after strings, in the same static initializer.
		TableExporter.log = Logger
				.getLogger(TableExporter.class);
		translator = TranslatorFactory.getInstance()
				.getTranslator(TableExporter.class);
	}

}
