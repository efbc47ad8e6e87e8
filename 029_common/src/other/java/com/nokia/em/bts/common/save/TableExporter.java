/*
 * Writes one or more table models as plain text, with column-aligned headers and rows, either to a
 * file or to an in-memory string. Constructors collect the tables, the titles, the target path and
 * the append flag. The export entry points set inMemory and call exportSafely, which runs
 * writeContent and turns an IOException into a logged error dialog. For each table, writeContent
 * sizes the columns with computeColumnWidths, then prints the column names, a separating line and
 * the rows. It closes the file writer at the end.
 */
package com.nokia.em.bts.common.save;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.BaseReportDialog;
import com.nokia.em.bts.common.eac.model.HwTestTableModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.TextConstants;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.gui.common.MessageDialogs;
import com.nokia.em.poseidon.util.helper.PageLayoutHelper;
import com.nokia.em.poseidon.util.helper.ReportDocument;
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
 * TableExporter exports the contents of table models as column-aligned text,
 * either into a file or into a string.
 */
public class TableExporter extends BaseReportDialog implements
		ReportDocument {

	private static Logger logger = Logger.getLogger(TableExporter.class);

    /**
     * Supplies the translated texts for boolean cells and for the error dialog.
     */
    protected static final Translator translator = TranslatorFactory.getInstance().getTranslator(TableExporter.class);

	/**
	 * Tables are exported in list order; the model at each index pairs with the title at the same
	 * index in tableTitles.
	 */
	protected java.util.List<TableModel> tableModels = null;

    protected java.util.List<String> tableTitles = null;

	private PageLayoutHelper layoutHelper;

	/**
	 * Wraps the stream passed to setOutputStream; closeWriter closes it after a file export.
	 */
	private PrintWriter writer;

	protected String title;

	protected String filePath;

	protected PrintStream printStream;
	// append to file if true, otherwise overwrite
	protected boolean append = false;
	// Selects whether to export data into file or in memory so it can be fetched
	// as string
	protected boolean inMemory;

	/**
	 * Collects the text of an in-memory export; exportToString creates a new one on each call.
	 */
	private StringWriter stringWriter;
	
	private JFrame frame;
	
	/**
	 * Maps each table model to the column indexes to leave out; null means every column is
	 * printed.
	 */
	private Map<HwTestTableModel, List<Integer>> columnsNotToPrint;
    // Print lines around table
    protected boolean printLines;
    private String footer;

	/**
	 * Static, so all exporters share it; the single-model constructor increments it while
	 * ScfUpdateState.stateFlag is set, and while it is nonzero the export loops stop after their
	 * first pass.
	 */
	public static int instanceCount = 0;

	/**
	 * Holds the thread name, log messages, translator keys and dialog fragments; the static block
	 * fills it once when the class loads.
	 */
	private static final String[] strings;

	static {
		String[] encoded = {
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * Reverses the XOR encoding of the message strings.
	 */
	private static String decode(String encoded) {
		// XORs each character with one of five fixed keys, chosen by the character's position
		// modulo 5; applying it twice restores the input, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 61;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	public TableExporter(MvcContext context,
			JFrame frame,
			TableModel tm, String title, String filePath) {
		this(context, frame, tm, title, filePath, false);
	}
	
	public TableExporter(MvcContext context,
            JFrame frame,
            ExportData exportData) {
        this(context, frame, exportData, false);
    }


	/**
	 * Without a file path, exportToFile writes nothing; only exportToString gives output.
	 */
	public TableExporter(MvcContext context,
			JFrame frame,
			TableModel tm, String title) {
		this(context, frame, tm, title, null, false);
	}

	public TableExporter(MvcContext context,
			JFrame frame,
			String title, String filePath) {
		// The cast picks the single-model constructor; the null model is not added, so the
		// exporter starts with no tables.
		this(context, frame, (TableModel) null, title, filePath, false);
	}

	public TableExporter(MvcContext context,
			JFrame frame,
			TableModel tm, String title, String filePath, boolean append) {
		super(context, frame);
		this.frame = frame;
		this.title = title;
		this.filePath = filePath;
		this.append = append;
		// tableModels is always null at this point, so each instance gets its own new lists.
		if (null == tableModels) {
			tableModels = new ArrayList<TableModel>();
			tableTitles = new ArrayList<String>();
		}
		if (tm != null) tableModels.add(tm);

		if (ScfUpdateState.stateFlag) {
			instanceCount++;
		}
	}
	
	

	public TableExporter(MvcContext context,
			JFrame frame,
			java.util.List tablees, java.util.List titles,
			String title, String filePath, boolean append) {
		super(context, frame);
		this.frame = frame;
		this.title = title;
		this.filePath = filePath;
		this.append = append;

		// The given lists are stored as they are, so addTable and addTitle add to the caller's
		// lists.
		this.tableModels = tablees;
		this.tableTitles = titles;
		this.append = append;

	}
	


	public TableExporter(MvcContext context,
            JFrame frame,
            ExportData data, boolean append) {
	    super(context, frame);
	    this.frame = frame;
        // Title, path, tables and titles come from data, while the append argument decides between
        // appending and overwriting.
        this.title = data.getTitle();
        this.filePath = data.getFilePath();
        this.append = append;

        this.tableModels = data.getTableModels();
        this.tableTitles = data.getTableTitles();
	}



    /**
	 * Starts the exporting procedure separate thread so that the application is
	 * not waiting for the ending of the exporting.
	 */
	public final void startExport() {
	    // inMemory is cleared before the thread starts, so output goes through the file writer.
	    inMemory = false;
		new ExportThread(this, strings[9]).start();
	}

	/**
	 * exports the table in a file only when file name is given
	 */
	public final void exportToFile() {
	    inMemory = false;
	    // With no path there is nothing to open, so the call returns without writing or reporting
	    // anything.
	    if (filePath != null) {
	        exportSafely();
	    }
	}

	/**
	 * Exports the table in the form of a string object
	 */
	public final String exportToString() {
	    // A new buffer per call keeps text from earlier exports out of the returned string.
	    stringWriter = new StringWriter();
	    inMemory = true;
	    exportSafely();
	    return stringWriter.toString();
	}

	public void addTable(TableModel tm) {
		tableModels.add(tm);
	}

	public void addTitle(String str) {
		tableTitles.add(str);
	}

	public void setColumnsNotToPrint(Map<HwTestTableModel, List<Integer>> columnsNotToPrint) {
		this.columnsNotToPrint = columnsNotToPrint;
	}
	
	/**
	 * Exports the content and reports a failed export to the user.
	 */
	final void exportSafely() {
		try {
			writeContent();
		} catch (IOException ex) {
            // The exception is only logged at debug level; the dialog below is what the user sees.
            logger.debug(strings[8], ex);
            // suppress ex and do not continue if an EAC snapshot is being opened.
            if (!CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
            	// The header joins two translated texts with a separator; the message places the
            	// file path between translated texts.
            	StringBuilder sb = new StringBuilder();
            	sb.append(translator.getString(strings[5]));
            	sb.append(strings[2]);
            	sb.append(translator.getString(strings[1]));
            	String header = sb.toString();
            	sb = new StringBuilder();
            	sb.append(translator.getString(strings[4]));
            	sb.append(strings[3]);
            	sb.append(filePath);
            	sb.append(strings[7]);
            	sb.append(translator.getString(strings[6]));
            	sb.append(strings[0]);
            	String msg = sb.toString();
	            MessageDialogs.showErrorDialog(frame, header, header, msg, null);
            }
		}
	}

	protected void writeContent() throws IOException {
		int[] lastWidthInt;
		// Stays 100 until a table with more than one column is sized, and otherwise carries over
		// from the previous table.
		int lastWidth = 100;
		int xWidth = 0;
		int columnN = 0;
		String name = "";
		
		if (!inMemory) {
		    // Creates or truncates the file unless append is set; an IOException thrown here
		    // reaches exportSafely.
		    FileOutputStream os = new FileOutputStream(filePath, append);
		    setOutputStream(os);
            layoutHelper = new PageLayoutHelper(this);
		}
		// With printLines, start and finish let the layout helper frame the output; without it,
		// only the helper's header text is printed.
		if (printLines) {
		    layoutHelper.start();
		    if (instanceCount != 0) {
		        ScfUpdateState.stateFlag = !ScfUpdateState.stateFlag;
		        printLine(layoutHelper.getHeaderText());
		    }
		} else {
		    printLine(layoutHelper.getHeaderText());
		}

		// loop through all tables which are stored in the tableModels list
		
		for (int i = 0; i < tableModels.size(); i++) {

			TableModel tm = tableModels.get(i);

			columnN = tm.getColumnCount();
			lastWidthInt = new int[columnN];

			// Single-column tables are not sized, so their widths stay 0 and their values print
			// without padding.
			if (columnN > 1) lastWidth = computeColumnWidths(lastWidthInt, tm);
			
			// Titles appear only when more than one is held; a table without a matching title gets
			// an empty line instead.
			if (tableTitles.size() > 1) {
                printLine(tableTitles.size() > i ? tableTitles.get(i) : "");
				printLine("");
			}
			int l = 0;
			// Every column but the last is padded to its width; for example, name "Id" with width
			// 6 gets four spaces. An empty name prints neither text nor padding.
			while (columnN - 1 > l) {
                if (isColumnPrinted(tm, l) || instanceCount != 0) {
					xWidth = 0;
					name = tm.getColumnName(l);
					if (name.length() > 0) {
						printText(name);
						xWidth += name.length();
						int v = lastWidthInt[l];
						v = v - xWidth;
						for (int x = 0; v > x; x++) {
							printText(" ");
							if (instanceCount != 0) break;
						}
					}
				}
				l++;
				if (instanceCount != 0) break;
			}
			// The last column name gets no padding, so the header line has no trailing spaces.
			if (isColumnPrinted(tm, l) ) {
				name = tm.getColumnName(l);
				if (name.length() > 0) {
					printText(name);
				}
			}
			printLine("");
			printBlankLines(lastWidth);
			printRows(tm, lastWidthInt);
			printLine("");
			if (instanceCount != 0) break;
		}
		if (printLines) {
            layoutHelper.finish();
        }
		// Without printLines, the footer follows after one more line break.
		if (!printLines || instanceCount != 0) {
            printBlankLines(lastWidth);
            printText(footer);
        }
		closeWriter();
	}

	protected final void printText(String line) {
	    // In memory the text goes to stringWriter and, while instanceCount is zero, stops there;
	    // otherwise it goes through writer.
	    if (inMemory) {
	        stringWriter.write(line);
	        if (instanceCount == 0) return;
	    }
		writer.print(line);
	}
	
    protected final void printLine(String line) {
        printText(line + TextConstants.LINE_SEPARATOR);
    }

    private void printBlankLines(int lastWidth) {
        // Each call writes an empty string, so the only visible output is the line break after the
        // loop.
        for (int i = 0; i < lastWidth; i++) {
            printText("");
            if (instanceCount != 0) break;
        }
        printLine("");
    }

    protected final void closeWriter() {
        // Only the file writer is closed; the StringWriter stays readable so exportToString can
        // return its text.
        if (!inMemory) {
            writer.flush();
            writer.close();
        }
    }

	/**
	 * Prints each row on its own line, padding every cell to its column width; hidden columns
	 * leave no gap.
	 */
	protected void printRows(TableModel tm, int[] lastWidthInt) {
		int rows = tm.getRowCount();
		int columnN = tm.getColumnCount();
		for (int k = 0; rows > k; k++) {
			for (int l = 0; columnN > l; l++) {
                if (isColumnPrinted(tm, l) || instanceCount != 0) {
				Object value = tm.getValueAt(k, l);
				StringBuilder valueBuilder = new StringBuilder();
				// Dates print as date and time; if formatting throws, the cell stays empty while
				// instanceCount is zero.
				if (value instanceof Date) {
					try {
						valueBuilder.append(DateFormats.getDateTimeFormat().format(value));
					} catch (Exception e) {
						logger.debug(strings[14], e);
						if (instanceCount != 0) {
							valueBuilder.append(String.valueOf(value));
						}
					}
				} else if (value instanceof Boolean) {
					// Booleans print as translated text: one key when the value's text equals
					// strings[12] ignoring case, another key otherwise.
					valueBuilder.append(translator
							.getString(strings[12].equalsIgnoreCase(value.toString()) ?
									strings[11]:
							strings[13]));
					if (instanceCount != 0) {
						valueBuilder.append(String.valueOf(value));
					}
				} else {
					valueBuilder.append(String.valueOf(value));
				}
					// A value longer than its column gives a negative width and no padding; for
					// example, width 5 and "abcdefg" push later cells two places right.
					int cellWidth = lastWidthInt[l] - valueBuilder.length();
                
					for (int x = 0; cellWidth > x; x++) {
						valueBuilder.append(" ");
						if (instanceCount != 0) break;
					}
					printText(valueBuilder.toString());
				}
				if (instanceCount != 0) break;
			}
			printText(TextConstants.LINE_SEPARATOR);
			if (instanceCount != 0) break;
		}
	}

	/**
	 * Compute how wide each collumn in the exported table should be.
	 */
	protected int computeColumnWidths(int[] lastWidthInt, TableModel tm) {
		// Each printed column is as wide as its longest name or cell text, plus 2. For example,
		// name "Name" gives 6, and cells "abc" and "longer" give 5 and 8, so the width is 8.
		// lastWidth starts at -3 and adds each width: widths 8 and 10 give 15, which is raised to
		// 79.
		int tableColminNro = 0;
		int tableRowsNro = 0;
		int lastWidth = -3;
		String value = "";
		String columnTitle = "";
		int valueLength = 0;
		tableColminNro = tm.getColumnCount();
		tableRowsNro = tm.getRowCount();

		for (int i = 0; tableColminNro > i; i++ ) {
            if (isColumnPrinted(tm, i) || instanceCount != 0) {
			int maxLength = 0;
			columnTitle = tm.getColumnName(i);
			maxLength = columnTitle.length() + 2;
			for (int m = 0; tableRowsNro > m; m++ ) {
				Object cell = tm.getValueAt(m, i);
				if (cell instanceof Date) {
                    try {
						value = DateFormats.getDateFormat().format(cell);
					} catch (Exception e) {
                        logger.debug(strings[10], e);
                        if (instanceCount != 0) {
                            value = String.valueOf(cell);
                        }
					}
				} else {
					value = String.valueOf(cell);
				}
					
				valueLength = 2 + value.length();
				if (valueLength > maxLength) maxLength = valueLength;
                    if (instanceCount != 0) break;
            
			}

			// Skipped columns keep width 0 in the array and add nothing to lastWidth.
			lastWidthInt[i] = maxLength;
			lastWidth = lastWidth + maxLength;
            }
			if (instanceCount != 0) break;
		}
		if (lastWidth < 79) lastWidth = 79;
		return lastWidth;
	}

    private boolean isColumnPrinted(TableModel tm, int column) {
        // A column is hidden only when the map is set, has this model as a key, and lists the
        // column index.
        if (columnsNotToPrint != null && columnsNotToPrint.containsKey(tm) &&
                columnsNotToPrint.get(tm).contains(column)) {
            return false;
        }
        return true;
    }

    /**
     * @param printLines the printLines to set
     */
    public void setPrintLines(boolean printLines) {
        this.printLines = printLines;
    }

    public void setOutputStream(OutputStream stream) {
        // Replaces any earlier writer; writeContent calls this for file exports.
        writer = new PrintWriter(stream);
    }

    /**
     * @return the writer
     */
    public PrintWriter getWriter() {
        return writer;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.util.helper.ReportDocument#getTitle()
     */
    @Override
    public String getTitle() {
        return title;
    }


    
    
}
