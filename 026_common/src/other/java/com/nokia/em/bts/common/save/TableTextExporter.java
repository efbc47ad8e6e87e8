package com.nokia.em.bts.common.save;

import com.nokia.em.bts.common.core.Snapshot;
import com.nokia.em.bts.common.dialog.DialogSupport;
import com.nokia.em.bts.common.util.ui.UiUtils;
import com.nokia.em.poseidon.frameworks.i18n.MessagesFactory;
import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.mvc.AppContext;
import com.nokia.em.poseidon.gui.common.Dialogs;
import com.jalsalor.widgets.text.DateFormats;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This class can be used to export entire tables (or more) into text format
 *
 */
public class TableTextExporter extends DialogSupport {
	
	/** Log4j logger for this class. */
	private static Logger log = Logger.getLogger(TableTextExporter.class);
	
	/** Internationalization messages for TableTextExporter. */
	protected static final Messages messages = MessagesFactory.getInstance().getMessages(TableTextExporter.class);
	
	/**
	 * The models of the table to export.
	 */
	protected List<TableModel> models = null;

	/** The titles to export */
	protected List<String> titles = null;

	/** Header title for the table */
	protected String title;
	
	/** The file to write to */
	protected String fileName;
	
	/** The stream to write to. Only used by <writeDocument> method. */
	protected PrintStream out;
	
	/** Whether to append to existing file or overwrite it */
	protected boolean append = false;
	
	protected boolean inMemory;
	private StringWriter buffer;
	
	private JFrame frame;
	
	protected boolean printLines;
	
	public static int stopFlag;
	
	/**
	 * Creates a new exporter.
	 * 
	 * @param context application context
	 * @param topWindow the window dialogs are aligned to
	 * @param model the table model to save.
	 * @param title the title written at the top of the text.
	 * @param fileName the name of the file where to save.
	 */
	public TableTextExporter(AppContext context, JFrame topWindow, TableModel model, String title, String fileName) {
		this(context, topWindow, model, title, fileName, false);
	}
	
	/**
	 * Creates a new TableTextExporter without a target file.
	 * 
	 * @param context application context
	 * @param topWindow the window dialogs are aligned to
	 * @param model the table to export
	 * @param title the title written at the top of the text.
	 */
	public TableTextExporter(AppContext context, JFrame topWindow, TableModel model, String title) {
		this(context, topWindow, model, title, null, false);
	}

	/**
	 * Creates a new TableTextExporter. All tables models can be added with <addModel>.
	 * 
	 * @param context application context
	 * @param topWindow the window dialogs are aligned to
	 * @param title the title written at the top of the text.
	 * @param fileName the name of the file where to save.
	 */
	public TableTextExporter(AppContext context, JFrame topWindow, String title, String fileName) {
		this(context, topWindow, null, title, fileName, false);
	}
	
	/**
	 * Creates a new exporter.
	 * 
	 * @param context application context
	 * @param topWindow the window dialogs are aligned to
	 * @param model the table model to save.
	 * @param title the title written at the top of the text.
	 * @param fileName the name of the file where to save.
	 * @param append whether to append to existing file.
	 * 
	 */
	public TableTextExporter(AppContext context, JFrame topWindow, TableModel model, String title, String fileName, boolean append) {
		super(context, topWindow);
		
		this.frame = topWindow;
		this.title = title;
		this.fileName = fileName;
		this.append = append;
		
		models = new ArrayList<TableModel>();
		titles = new ArrayList<String>();
		if (model != null) {
			models.add(model);
		}
		if (UiUtils.flag != 0)
		{
			stopFlag++;
		}
	}

	public TableTextExporter(AppContext context, JFrame topWindow, List models, List titles, String title, String fileName, boolean append) {
		super(context, topWindow);
		
		this.frame = topWindow;
		this.title = title;
		this.fileName = fileName;
		this.append = append;
		
		this.models = models;
		this.titles = titles;
		
		this.append = append;
	}
	
	/**
	 * Start the save operation as a separate (non-EDT) thread.
	 */
	public final void startSaveAsync() {
		inMemory = false;
		ExportThread thread = new ExportThread(this, strings[12]);
		thread.start();
	}
	
	/**
	 * Generates a text of the data, using the parameters saved in this class.
	 * 
	 * @return the text
	 */
	public final String generateText() {
		buffer = new StringWriter();
		inMemory = true;
		saveWithErrorDialog();
		return buffer.toString();
	}
	
	/**
	 * Adds the given table model to be exported.
	 * 
	 * @param model the model to add.
	 */
	public void addModel(TableModel model) {
		models.add(model);
	}
	
	public void addTitle(String title) {
		titles.add(title);
	}
	
	/**
	 * Saves the table model.
	 * @throws IOException if the output file cannot be opened
	 */
	protected void writeDocument() throws IOException {
		try {
			if (!inMemory) {
				out = new PrintStream(new BufferedOutputStream(new FileOutputStream(fileName, append)));
			}
		} catch (IOException ioe) {
			throw ioe;
		}
		
		if (printLines) {
			writeLine(strings[11]);
		}
		
		write(title);
		write(strings[10]);
		String date = DateFormats.format(new Date());
		writeLine(date);
		if (printLines) {
			writeLine(strings[9]);
		}
		// Leave one line between the title and header
		writeLine("");

		Iterator<TableModel> it = models.iterator();
		int currentModel = 0;
		// Kept from the previous model when a model has at most one column
		int lineWidth = 79;
		while (it.hasNext())
		{
			TableModel model = it.next();
			int columnCount = model.getColumnCount();
			
			int[] colWidths = new int[columnCount];
			
			if (columnCount > 1) {
				lineWidth = computeColumnWidths(colWidths, model);
			}
	
			if (titles.size() > 1) {
				String title = "";
				if (titles.size() > currentModel) {
					title = titles.get(currentModel);
				}
				writeLine(title);
				writeLine("");
			}
			
			String name;
			
			// Write header row of all columns
			int col = 0;
			while (col < columnCount - 1) {
				name = model.getColumnName(col);
				if (name.length() > 0) {
					write(name);
					for (int j = 0; j < colWidths[col] - name.length(); j++)
					{
						write(" ");
						if (stopFlag != 0) {
							UiUtils.flag++;
							break;
						}
					}
				}
				col++;
				if (stopFlag != 0)
					break;
			}
			name = model.getColumnName(col);
			if (name.length() > 0) {
				writeLine(name);
			}
			
			for (int i = 0; i < lineWidth; i++)
			{
				write("");
				if (stopFlag != 0)
					break;
			}
			writeLine("");
			
			writeRows(model, colWidths);
			writeLine("");
			writeLine("");
			currentModel++;
			if (stopFlag != 0)
				break;
		}
		
		closeOutput();
	}

	protected final void write(String s) {
		if (inMemory) {
			buffer.write(s);
			if (stopFlag == 0)
				return;
		}
		
		out.print(s);
	}

	protected final void writeLine(String s) {
		write(s + com.nokia.em.bts.common.util.TextConstants.LINE_SEPARATOR);
	}

	protected final void closeOutput() {
		if (!inMemory) {
			out.close();
		}
	}

	protected void writeRows(TableModel model, int[] colwidths) {
		int rows = model.getRowCount();
		int cols = model.getColumnCount();
		Object value;
		String str = "";
		
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				value = model.getValueAt(row, col);
				if (value instanceof java.sql.Date) {
					try {
						str = DateFormats.getOutputFormat().format(value);
					} catch (Exception e) {
						// the text of the previous cell is kept
						log.debug(strings[16], e);
					}
				} else if (value instanceof Boolean) {
					if (strings[15].equalsIgnoreCase(value.toString())) {
						str = messages.getString(strings[14]);
					} else {
						str = messages.getString(strings[17]);	
					}
				} else {
					str = String.valueOf(value);
				}
	
				Class numeric = model.getColumnClass(col);
				if ((numeric!=null) && (numeric.getSuperclass()==Number.class)) {
					for (int i=2; i<colwidths[col]-str.length(); i++) {
						write(" ");
						if (stopFlag != 0)
							break;
					}
					write(str);
					write(" ");
					write(" ");
				} else {
	
					write(str);
					for (int i=0; i<colwidths[col]-str.length(); i++) {
						write(" ");
						if (stopFlag != 0)
							break;
					}
				}
	
				if ((col+1)==cols) {
					write(com.nokia.em.bts.common.util.TextConstants.LINE_SEPARATOR);
				}
				if (stopFlag != 0)
					break;
			}
			if (stopFlag != 0)
				return;
		}
	}

	/**
	 * Scans the given model and determines:
	 * 1. the width required for each column
	 * 2. the total width of a line
	 * 
	 * @param dest an int[] where the required width of each column is stored.
	 * @param model the table model.
	 * 
	 * @return the maximum with of a line.
	 */
	protected int computeColumnWidths(int[] dest, TableModel model) {
		int totalLen = -3;
		Object value;
		String str = "";
		
		int cols = model.getColumnCount();
		int rows = model.getRowCount();
		for (int col = 0; col < cols; ++col ) {
			int maxlen = model.getColumnName(col).length() + 2;
			for (int row = 0; row < rows; ++row) {
				value = model.getValueAt(row, col);
				if (value instanceof java.sql.Date) {
					try {
						str = DateFormats.getMeasureFormat().format(value);
					} catch (Exception e) {
						// the text of the previous cell is kept
						log.debug(strings[13], e);
					}
				} else {
					str = String.valueOf(value);
				}
				int len = str.length() + 2;
				if (len > maxlen)
					maxlen = len;
				if (stopFlag != 0)
					break;
			}
			dest[col] = maxlen;
			totalLen += maxlen;
			if (stopFlag != 0)
				break;
		}
		return Math.max(totalLen, 79);
	}

	/**
	 * Writes the document and shows an error dialog if the file cannot be written.
	 */
	void saveWithErrorDialog() {
		try {
			writeDocument();
		} catch (IOException e) {
			log.debug(strings[1], e);
			if (!Snapshot.getSnapshot().isTestMode())
			{
				String msg = messages.getString(strings[5]) + strings[8] + fileName + strings[0] 
						+ messages.getString(strings[6]) + strings[3];
				String reason = messages.getString(strings[7]) + strings[4] + messages.getString(strings[2]);
				Dialogs.showError(frame, msg, msg, reason, null);
			}
		}
	}

	/**
	 * @param printLines the printLines to set
	 */
	public void setPrintLines(boolean printLines) {
		this.printLines = printLines;
	}

	// Decodes the string table used by this class
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5)
				{
				case 0: key = 3; break;
				case 1: key = 58; break;
				case 2: key = 32; break;
				case 3: key = 106; break;
				default: key = 67; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
	private static final String[] strings;
}
