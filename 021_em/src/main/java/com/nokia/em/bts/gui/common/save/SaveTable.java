/*
 * Writes one or more table models as a fixed-width text report, either to a file on a background
 * thread (start) or into a string (getDataPreview). Both routes reach saveData through save, which
 * writes a centred header, then for each model an optional title, padded column names, a dash line
 * and the rows, and finally a footer. print and println choose between previewWriter and
 * outputFile by blnPreview, so each entry point sets that flag before saving. A failed file write
 * is reported to the user in an information dialog.
 */
package com.nokia.em.bts.gui.common.save;

import com.nokia.em.bts.common.dialog.DialogView;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.util.Const;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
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

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class SaveTable extends DialogView {
	private static Logger myLogger = Logger.getLogger(SaveTable.class);
	private static ResourceBundle myRB = I18n.getI18n().getBundle(
			SaveTable.class);

	/**
	 * Models are written in list order; listTitles is read by the same index as this list.
	 */
	private List<TableModel> listModels = null;
	private List<String> listTitles = null;
	private String strMainTitle;
	private String strFileName;
	private PrintStream outputFile;
	private boolean blnAppend = false;
	private boolean blnPreview;
	private StringWriter previewWriter;
	/**
	 * Minimum width for the dash line under column names, width of every "=" separator line, and
	 * the width within which header and footer are centred.
	 */
	private final int MAX_LINE_LENGTH = 72;

	public SaveTable(Controller controller, JFrame jf, TableModel tm,
			String strMainTitle, String strFileName) {
		this(controller, jf, tm, strMainTitle, strFileName, false);
	}

	public SaveTable(Controller controller, JFrame jf, TableModel tm,
			String strMainTitle) {
		this(controller, jf, tm, strMainTitle, null, false);
	}

	public SaveTable(Controller controller, JFrame jf, String strMainTitle,
			String strFileName) {
		this(controller, jf, null, strMainTitle, strFileName, false);
	}

	/**
	 * Starts with an empty title list, so per-table titles appear only once addTitle has been
	 * called at least twice.
	 */
	public SaveTable(Controller controller, JFrame jf, TableModel tm,
			String strMainTitle, String strFileName, boolean blnAppend) {
		super(controller, jf);

		this.strMainTitle = strMainTitle;
		this.strFileName = strFileName;
		this.blnAppend = blnAppend;

		listModels = new ArrayList<TableModel>();
		listTitles = new ArrayList<String>();

		if (tm != null)
			listModels.add(tm);
	}

	/**
	 * Keeps the caller's lists themselves, so addModel and addTitle add to those same lists.
	 */
	public SaveTable(Controller controller, JFrame jf, List listModels,
			List listTitles, String strMainTitle, String strFileName,
			boolean blnAppend) {
		super(controller, jf);

		this.strMainTitle = strMainTitle;
		this.strFileName = strFileName;
		this.blnAppend = blnAppend;
		this.listModels = listModels;
		this.listTitles = listTitles;
		this.blnAppend = blnAppend;
	}

	/**
	 * Returns at once; nothing is written when strFileName is null, and any error dialog is raised
	 * from the saver thread.
	 */
	public final void start() {
		blnPreview = false;

		// Separate thread is started to save file
		CachedThread tableDataSaver = new CachedThread("TableDataSaver") {

			public void run() {
				if (strFileName != null)
					save();
			}
		};

		tableDataSaver.start();
	}

	/**
	 * Runs synchronously and never opens a file, so strFileName plays no part in the preview text.
	 */
	public final String getDataPreview() {
		previewWriter = new StringWriter();
		blnPreview = true;

		save();

		return previewWriter.toString();
	}

	public void addModel(TableModel tm) {
		listModels.add(tm);
	}

	public void addTitle(String title) {
		listTitles.add(title);
	}

	/**
	 * Only IOException is caught; the message shows the target file name so the user can check the
	 * path.
	 */
	private final void save() {
		try {
			saveData();
		} catch (IOException e) {
			myLogger.debug("Failed to save data. ", e);

			String strMessageText = myRB.getString("FailedToWriteText1")
					+ " \"" + strFileName + "\" "
					+ myRB.getString("CheckPathText") + "\n\n";

			StaticDialogs.getInformationDialog(strMessageText,
					strMessageText,
					myRB.getString("BtsManagerMainView.Title") + ": "
							+ myRB.getString("CheckPath.Title"), null)
					.setVisible(true);
		}
	}

	private final void print(String s) {
		if (blnPreview) {
			previewWriter.write(s);
		} else {
			outputFile.print(s);
		}
	}

	private final void println(String s) {
		print(s + Const.LF);
	}

	private final void close() {
		if (!blnPreview) {
			outputFile.close();
		}
	}

	private void saveData() throws IOException {
		// Declared outside the model loop, so a single-column model, which skips checkWidths,
		// keeps the width from the previous model (or 72 for the first).
		int rowWidth = MAX_LINE_LENGTH;

		if (!blnPreview) {
			// With blnAppend true the report is added after the file's existing content instead of
			// replacing it.
			outputFile = new PrintStream(new BufferedOutputStream(
					new FileOutputStream(strFileName, blnAppend)));
		}

		writeHeader();

		for (int index = 0; index < listModels.size(); index++) {
			TableModel tm = listModels.get(index);

			// Column count
			int columnCount = tm.getColumnCount();

			// For cell width (in characters)
			int[] cellWidth = new int[columnCount];

			// Column width detection if there are at least 2 columns
			if (columnCount > 1) {
				rowWidth = checkWidths(cellWidth, tm);
			}

			// Prints separate title
			if (listTitles.size() > 1) {
				// A model without a matching title gets an empty line in its place.
				println(listTitles.size() > index ? listTitles
						.get(index) : "");
				println("");
			}

			int x = 0;
			int cnt = 0;
			int y = 0;
			String printStr = "";

			// Columns names are printed out first
			for (x = 0; x < columnCount - 1; x++) {
				String strColumnName = tm.getColumnName(x);

				// An empty column name prints nothing, not even padding, so the later names move
				// left.
				if (strColumnName.length() > 0) {
					// Name of column is printed
					print(strColumnName);

					// Proper amount of blanks are printed according the column
					// width
					for (y = 0; y < cellWidth[x] - strColumnName.length(); y++) {
						print(" ");
					}
				}
			}

			// Last column name is printed
			String strColumnName = tm.getColumnName(x);

			if (strColumnName.length() > 0)
				println(strColumnName);

			// Proper amount of dashes under column names are printed
			for (y = 0; y < rowWidth; y++) {
				print("-");
			}

			println("-");

			// Data rows are printed out
			saveRows(tm, cellWidth);

			println("");
			println("");
		}

		writeFooter();

		close();

		// PrintStream does not throw on write errors; checkError after close turns any such
		// failure into an IOException, so save shows the dialog.
		if (!blnPreview && outputFile.checkError()) {
			throw new IOException("Failed to write " + strFileName);
		}
	}

	private void writeSeparatorLine() {
		// Separator line
		for (int index = 0; index < MAX_LINE_LENGTH; index++) {
			print("=");
		}

		println("");
	}

	private void writeHeader() {
		writeSeparatorLine();

		// Main title
		String strWriteString = strMainTitle
				+ " "
				+ myRB
						.getString("PDefaultTreeInfoWriter.ReportHeader_Text")
				+ " "
				+ DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
						DateFormat.MEDIUM).format(new Date());
		int spaceCount = 1;

		if (strWriteString.length() < MAX_LINE_LENGTH) {
			// Centring example: a 52-character title gets (72 - 52) / 2 = 10 leading spaces; a
			// title of 72 characters or more is printed unindented.
			for (int index = (MAX_LINE_LENGTH - strWriteString.length()) / 2; index > 0; index--) {
				print(" ");
			}
		}

		println(strWriteString);

		writeSeparatorLine();
	}

	private void writeFooter() {
		writeSeparatorLine();

		// Footer text
		String strWriteString = myRB.getString("report_Footer");
		int spaceCount = 1;

		if (strWriteString.length() < MAX_LINE_LENGTH) {
			for (int index = (MAX_LINE_LENGTH - strWriteString.length()) / 2; index > 0; index--) {
				print(" ");
			}
		}

		println(strWriteString);

		writeSeparatorLine();
	}

	/**
	 * Every column but the last is formatted by type and padded to cellWidth; the last column is
	 * printed with String.valueOf and no padding, ending the line.
	 */
	private void saveRows(TableModel tm, int[] cellWidth) {
		int x;
		int y;

		int rowCount = tm.getRowCount();
		int columnCount = tm.getColumnCount();

		String printStr = "";

		for (int row = 0; row < rowCount; row++) {
			for (x = 0; x < columnCount - 1; x++) {
				Object obj = tm.getValueAt(row, x);

				if (obj instanceof java.sql.Date) {
					try {
						printStr = DateFormat.getDateTimeInstance(
								DateFormat.MEDIUM, DateFormat.MEDIUM).format(
								obj).toString();
					} catch (Exception e) {
						myLogger.debug("Failed to format Date & time: ", e);
					}
				} else if (obj instanceof Boolean) {
					// Booleans print as localized yes or no text rather than true or false.
					printStr = myRB
							.getString(obj.toString().equalsIgnoreCase("true") ? "yes_Text"
									: "no_Text");
				} else if (obj instanceof ImageIcon) {
					printStr = "";
				} else {
					printStr = String.valueOf(obj);
				}

				print(printStr);

				// How many spaces must be added
				for (y = 0; y < cellWidth[x] - printStr.length(); y++) {
					print(" ");
				}
			}

			println(String.valueOf(tm.getValueAt(row, columnCount - 1)));
		}
	}

	/**
	 * Each column width is the longer of its name and its widest cell text, plus 2. Starting the
	 * row width at -3 and then summing: widths 10 and 20 give 27, so 72 is returned; widths 40 and
	 * 45 give 82.
	 */
	private int checkWidths(int[] cellWidth, TableModel tm) {
		int y;
		int rowWidth = -3;
		String cellText = "";
		Object obj = null;
		int columnCount = tm.getColumnCount();
		int rowCount = tm.getRowCount();

		for (int x = 0; x < columnCount; x++) {
			// Column name width is set to default
			int columnWidth = tm.getColumnName(x).length() + 2;

			for (y = 0; y < rowCount; y++) {
				obj = tm.getValueAt(y, x);

				if (obj instanceof java.sql.Date) {
					try {
						cellText = DateFormat.getDateTimeInstance(
								DateFormat.MEDIUM, DateFormat.MEDIUM).format(
								obj).toString();
					} catch (Exception e) {
						myLogger.debug("Failed to format Date & time. ", e);
					}
				} else if (obj instanceof ImageIcon) {
					cellText = "";
				} else {
					// Booleans are measured here by String.valueOf, unlike the yes/no text that
					// saveRows prints for them.
					cellText = String.valueOf(obj);
				}

				int currentCellWidth = cellText.length() + 2;

				// Is current cell longer than previously detected column width
				if (currentCellWidth > columnWidth)
					columnWidth = currentCellWidth;
			}

			cellWidth[x] = columnWidth;

			// Calculate row width (sum of all columns)
			rowWidth += columnWidth;
		}

		return Math.max(rowWidth, MAX_LINE_LENGTH);
	}
}
