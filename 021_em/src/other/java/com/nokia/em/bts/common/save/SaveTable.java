package com.nokia.em.bts.common.save;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.DialogView;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Save TableModel data to file or preview.<br>
 * Separation between different models are marked with lines.<br>
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SaveTable extends DialogView {

	/**
	 * Logger.
	 */
	private static Logger myLogger = Logger.getLogger(SaveTable.class);

	/**
	 * Resource bundle for this class.
	 */
	private static ResourceBundle myRB = I18n.getI18n().getBundle(SaveTable.class);
	/**
	 * TableModels of collected table datas.<br>
	 * <i>List of TableModels</i>
	 */
	private List<TableModel> listModels = null;
	/**
	 * List of titles.<br>
	 * <i>List of strings</i>
	 */
	private List<String> listTitles = null;
	/**
	 * Main title's string.
	 */
	private String strMainTitle;
	/**
	 * Filename for storing the table.<br>
	 * No filename if cleared.
	 */
	private String strFileName;
	/**
	 * Output file.
	 */
	private PrintStream outputFile;
	/**
	 * Append to existing file (true) or delete old file if exists (false/default).
	 */
	private boolean blnAppend = false;
	/**
	 * What to do: true = preview; false=save.
	 */
	private boolean blnPreview;
	/**
	 * StringWriter for Preview data storing.
	 */
	private StringWriter previewWriter;
	/**
	 * Parent frame for this object.
	 */
	private JFrame frameParent;
	/**
	 * If true, print '======' lines around the main title and date. 
	 */
	private boolean myPrintLinens;

	/**
	 * Construct SaveTable for saving one TableModel.
	 * 
	 * @param model Data model.
	 * @param strMainTitle Main title.
	 * @param strFileName Name of the save file.
	 */
	public SaveTable(final Controller controller, final JFrame frameParent,
			final TableModel model, final String strMainTitle, final String strFileName) {

		// The file-name constructors still need start() to write; the file is truncated, not
		// appended.
		this(controller,frameParent, model, strMainTitle, strFileName, false);
	}

	/**
	 * Construct SaveTable for previewing one TableModel.
	 * 
	 * @param model Data model.
	 * @param strMainTitle Main title.
	 */
	public SaveTable(final Controller controller, final JFrame frameParent,
			final TableModel model, final String strMainTitle) {

		// A null file name means start() writes nothing; only getDataPreview produces output.
		this(controller,frameParent, model, strMainTitle, null, false);
	}

	/**
	 * Construct SaveTable for saving data as text from components which don't have TableModel.
	 * 
	 * @param strMainTitle Main title.
	 * @param strFileName Path-name of the save file.
	 */
	public SaveTable(final Controller controller, final JFrame frameParent,
			final String strMainTitle, final String strFileName) {

		this(controller,frameParent, null, strMainTitle, strFileName, false);

	}

	/**
	 * Construct SaveTable for saving or previewing one TableModel (strFileName==null -> preview).<br>
	 * Preview is like saving but for a preview dialog.
	 * 
	 * @param model Data model.
	 * @param strMainTitle Main title.
	 * @param strFileName Name of the save file.
	 * @param blnAppend Append new data to the end of file (true) or delete old file if exists.
	 */
	public SaveTable(final Controller controller, final JFrame frameParent,
			final TableModel model, final String strMainTitle, final String strFileName, final boolean blnAppend) {

		super(controller, frameParent);

		// Initialize class objects
		this.frameParent = frameParent;
		this.strMainTitle = strMainTitle;
		this.strFileName = strFileName;
		this.blnAppend = blnAppend;

		// Create TableModel and TitleString lists
		listModels = new ArrayList();
		// Titles start empty, so no per-model title lines are printed until at least two are
		// added.
		listTitles = new ArrayList();
		if (model != null) {
			listModels.add(model);
		}
	}
	/**
	 * Construct SaveTable for saving or previewing TableModels (strFileName==null -> preview).<br>
	 * 
	 * @param listModels   List of TableModels
	 * @param listTitles   List of model specific titles
	 * @param strMainTitle Main title.
	 * @param strFileName Name of the save file.
	 * @param blnAppend Append new data to the end of file (true) or delete old file if exists.
	 */
	public SaveTable(final Controller controller, 
			final JFrame frameParent,
			final List listModels, final List listTitles,
			final String strMainTitle, final String strFileName, final boolean blnAppend) {

		super(controller, frameParent);

		// Initialize class objects
		this.frameParent = frameParent;
		this.strMainTitle = strMainTitle;
		this.strFileName = strFileName;
		this.blnAppend = blnAppend;
		// The given lists are kept by reference, so later changes by the caller show up in the
		// output.
		this.listModels = listModels;
		this.listTitles = listTitles;
		this.blnAppend = blnAppend;
	}


	/**
	 * Start data fetching/processing.
	 */
	public final void start() {

		// We wan to save data to a file
		blnPreview = false;

		// Create and start a thread to collect the data
		// Just in case this is used in AWT-thread!
		(new CachedThread("TableDataSaver") {
			public void run() {
				// Without a file name the save thread exits without output.
				if (strFileName != null) {					
					save();
				}
			}
		}).start();
	}

	/**
	 * Get data (to be previewed) as a string. May take some time depending on size of the data.
	 * 
	 * @return String gotten.
	 */
	public final String getDataPreview() {

		// A new buffer each call, so repeated previews never include earlier output.
		previewWriter = new StringWriter();

		// Save data to previewWriter
		blnPreview = true;
		save();

		// All done
		return previewWriter.toString();
	}

	/**
	 * Add datamodel to be saved.
	 * 
	 * @param model the TableModel to be added to output.
	 */
	public void addModel(final TableModel model) {      
		listModels.add(model);
	}

	/**
	 * Add title to be saved.
	 * 
	 * @param title the title added to the output.
	 */
	public void addTitle(final String title) {
		listTitles.add(title);
	}

	/**
	 * Save data, requires constructor parameters set by constructor or set methods.
	 */
	private final void save() {

		// Collect and write the data to its target
		try {
			saveData();
		} catch (IOException ioe) {

			// Inform user that saving failed
			//Not any need to show any popup warnings if
			//we are opening a snapshot
			myLogger.debug("Failed to save data. ", ioe);
			// Errors while a snapshot is opening are only logged, with no dialog.
			if(!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                String str1 = myRB.getString("FailedToWriteText1")
                        + " \"" + strFileName + "\" "
                        + myRB.getString("CheckPathText") + "\n\n";
                String title = myRB.getString("BtsManagerMainView.Title")+ ": "+myRB.getString("CheckPath.Title");
                PStaticDialogs.showInformationDialog(frameParent, str1,
                        str1, title, null);
            }
	}
	}

	/**
	 * Write a string to output. String is stored in temp buffer if to be previewed.
	 * 
	 * @param strGiven String to be written.
	 */
	private final void print(final String strGiven) {

		// Check if data is to be previewed (or saved)
		if (blnPreview) {

			// Add given string to buffer
			previewWriter.write(strGiven);
		} else {

			// Write data to file
			outputFile.print(strGiven);
		}
	}

	/**
	 * Write a string to output. String is stored in temp buffer if to be previewed.
	 * 
	 * @param strGiven String to be written.
	 */
	private final void println(final String strGiven) {

		// Write line to output and previewWriter
		print(strGiven + Const.LF);
	}


	/**
	 * Close and flush file.
	 */
	private final void close() {

		// Check if data is to be previewed (or saved)
		if (blnPreview == false) {
			// Closing the PrintStream also flushes its buffered output; skipping it can lose the
			// tail of the file.
			outputFile.close();
		}
	}

	/**
	 * Save contents of component to be viewed as text.<br> It is assumed that data is stored in ColumnModel in first
	 * TableModel and Rows are repeatable lines.<br>
	 * 
	 * @throws IOException if the output file cannot be opened
	 */
	private void saveData() throws java.io.IOException {

		/**
		 * Total line width.
		 */
		int iTotalWidth = 79;

		// Check how data is to be saved
		if (!blnPreview) {

			// Prepare data file for saving
			// Append (if true) data to end of an existing (old) file (or
			// create a new)
			outputFile = new PrintStream(new BufferedOutputStream(new FileOutputStream(strFileName, blnAppend)));
		}


		// Banner lines are off unless setPrintLines(true) was called before saving.
		if (myPrintLinens)
		        println("========================================================================");
		// Write Main title, date & time and separate lines
		print(strMainTitle);
		print("     ");
		println(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date()));
		if (myPrintLinens)
		        println("========================================================================");
		println("");


		// Save all data
		for (int iModelCtr = 0; iModelCtr < listModels.size(); iModelCtr++) {
			TableModel m;
			int[] colW;
			int columnCount;

			// Save modelspecific title
			m = (TableModel) listModels.get(iModelCtr);
			// The row count is read but not used here.
			m.getRowCount();
			columnCount = m.getColumnCount();

			colW = new int[columnCount];

			// check widths for formatting if there are more than one column
			if (columnCount > 1) {

				// With one column the widths stay 0 and the rule width keeps its previous value,
				// 79 at first or the width of an earlier model.
				iTotalWidth = checkWidths(colW, m);
			}

			// Per-model titles appear only with two or more titles; a missing title for a model
			// prints as an empty line.
			if (listTitles.size() > 1) {

				println((listTitles.size() > iModelCtr ? (String) listTitles.get(iModelCtr) : ""));
				println("");
			}

			// Print Column names
			int iCol = 0;
			// All but the last column are padded to their width; an empty name adds no padding, so
			// later names shift left.
			for (iCol = 0; iCol < columnCount - 1; iCol++) {
				String str = m.getColumnName(iCol);

				if (str.length() > 0) {
					print(str);
					// Add some spaces
					for (int addSpace = 0; addSpace < colW[iCol] - (str.length()); addSpace++) {
						print(" ");
					}
				}
			}

			// Last column ends with line feed
			String str = m.getColumnName(iCol);

			// An empty last column name writes no line feed, so the dash line follows on the same
			// line.
			if (str.length() > 0) {
				println(str);
			}

			// Add second line seperation
			for (int i = 0; i < iTotalWidth; i++) {
				print("-");
			}
			// The extra dash makes the rule one wider than the total width, for example 80 dashes
			// for 79.
			println("-");

			// Save all rows
			saveRows(m, colW);

			println("");
			println("");

		}

		// Close the file
		close();

		if (!blnPreview && outputFile.checkError()) {
			throw new IOException("Failed to write " + strFileName);
		}
	}

	/**
	 * Save the rows in given table
	 * 
	 * @param m - table model
	 * @param colW - column widths wanted
	 */
	private void saveRows(final TableModel m, final int[] colW) {
		int rowCount = m.getRowCount();
		int columnCount = m.getColumnCount();
		String strGiven = "";

		/* Save data */
		for (int iRow = 0; iRow < rowCount; iRow++) {
			for (int iCol = 0; iCol < columnCount; iCol++) {
				Object tableObj = m.getValueAt(iRow, iCol);

				// Only java.sql.Date values get formatting; a plain java.util.Date uses toString
				// in the final branch.
				if (tableObj instanceof java.sql.Date) {

					try {
						Date rawDate = (Date) tableObj;
						strGiven = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
						        .format(rawDate).toString();
					} catch (Exception e) {
						myLogger.debug("Failed to format Date & time: ", e);
					}
				} else if (tableObj instanceof Boolean) {

					// Boolean object is shown as yes/no
					if (tableObj.toString().equalsIgnoreCase("true")) {

						strGiven = myRB.getString("yes_Text");
					} else {

						strGiven = myRB.getString("no_Text");
					}
				} else
				{
				        // Null values print as "null".
				        strGiven = String.valueOf(tableObj);

				}
				// aligns the number to right
				Class columnClass = m.getColumnClass(iCol);
				// Right-aligned only when the column class directly extends Number (Integer, Long,
				// Double); BigDecimal subclasses qualify, deeper subclasses do not.
				if (columnClass != null && columnClass.getSuperclass() == Number.class) {
					// Padding starts at 2 because two trailing spaces follow; for width 8 and
					// "123", 3 spaces, then the value, then 2 spaces, 8 in total.
					for (int addSpace = 2; addSpace < colW[iCol] - (strGiven.length()); addSpace++) {
						print(" ");
					}

					// Write value and two spaces
					print(strGiven);
					print(" ");
					print(" ");

				} else {
					print(strGiven);
					// Values longer than their width get no padding and push later columns right.
					for (int addSpace = 0; addSpace < colW[iCol] - (strGiven.length()); addSpace++) {
						print(" ");
					}
				}

				// Add line feed at the end of row
				if (iCol + 1 == columnCount) {

					print(Const.LF);
				}

			}
		}
	}


	/**
	 * Calculate default column widths from TableModel
	 * 
	 * @param colW - array containing columnwidths
	 * @param m - table model
	 * @return total line width, at least 79
	 */
	private int checkWidths(int[] colW, TableModel m) {
		// Starting at -3 cancels most of the 2-space margin on the columns; for two 10-wide
		// columns, -3 + 20 = 17, then raised to 79.
		int totalWidth = -3;
		String strGiven = "";
		String tableObjStr;
		String colName;

		// Find longest columns allowing long items by changing width
		int rowCount;
		int columnCount = m.getColumnCount();
		rowCount = m.getRowCount();

		for (int iCol = 0; iCol < columnCount; iCol++) {
			// get longest title
			colName = m.getColumnName(iCol);
			// Each width is the longest of title and values plus two spacing characters.
			int colWidth = colName.length() + 2;

			for (int iRow = 0; iRow < rowCount; iRow++) {// check if some
				// column data is longer
				// than title
				Object obj = m.getValueAt(iRow, iCol);

				if (obj instanceof java.sql.Date) {

					try {
						Date rawDate = (Date) obj;
						// A failed format keeps the previous cell's text for this cell's length.
						strGiven = (String) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(
						        rawDate).toString();
					} catch (Exception e) {
						myLogger.debug("Failed to format Date & time. ", e);
					}
				} else
					{tableObjStr = String.valueOf(obj);
					strGiven = tableObjStr;
					}
				int tmp = strGiven.length() + 2;

				if (tmp > colWidth) {
					colWidth = tmp;
				}
			}

			// Add column width to total width ...
			colW[iCol] = colWidth;
			totalWidth += colW[iCol];// column width

		}

		// The rule never gets narrower than 79 characters, even for narrow tables.
		totalWidth = Math.max(totalWidth, 79);
		return totalWidth;
	}

	/**
	 * @param myPrintLinens - if true, print lines around main title and date.
	 */     
        public void setPrintLines(boolean myPrintLinens) {
    
                this.myPrintLinens = myPrintLinens;
        }
}
