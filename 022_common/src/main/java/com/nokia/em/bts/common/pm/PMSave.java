/*
 * Saves performance-measurement counter data to a text or CSV file that the user picks in a save
 * dialog. The public save methods cover one counter of one cell, every counter of one cell at one
 * time stamp, and the whole model; execute uses the whole-model save. Each save method first
 * stores its inputs in instance fields (model, cell name, selected group, result, time), builds a
 * default file name and opens the chooser. It then sends the file to a TXT or a CSV writer
 * depending on the chosen name. The writers read those fields and print through the single
 * PrintWriter made by instatiateFileWriterHelper, so the fields and the writer stay set until the
 * next save replaces them. Object names in the output are made readable through the myKeywords
 * substring table.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.helper.FileWriterHelper;
import com.nokia.em.poseidon.util.helper.WriterInterFace;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.text.TimestampFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * Acts as an executable action through execute, and as the WriterInterFace handed to
 * FileWriterHelper, which is given this object so that getWriter and getTitle expose the current
 * PrintWriter and report title.
 */
public class PMSave extends ControllerBase implements BTSExecutable,
		WriterInterFace {

	/**
	 * Marker for LTE SMOD object names; both getFullCellName and constructColumnHeader branch on
	 * whether a name contains it.
	 */
	private static final String LN_OBJECT_NAME_SMOD_LTE = "DN:NE-SMOD";
	/**
	 * Whole-string match only, so "DN:NE-SMOD-5" matches but "DN:NE-SMOD-5-APMOD-1" does not.
	 */
	private static final String LTE_SMOD_ID_PATTERN = "DN:NE-SMOD-[0-9]+";

	/**
	 * Matches the SMOD-plus-APMOD form, for example "DN:NE-SMOD-5-APMOD-1"; checked only after the
	 * plain SMOD pattern has failed.
	 */
	private static final String LTE_SMOD_APMOD_ID_PATTERN = "DN:NE-SMOD-[0-9]+-APMOD-[0-9]+";
	private static final Character COLON_CHAR = Character.valueOf(':');
	private static final Character COMMA_CHAR = Character.valueOf(',');
	private static final Character DASH_CHAR = Character.valueOf('-');
	private static final Character WHITESPACE_CHAR = Character.valueOf(' ');
	private static final String COLON_SPACE_STRING = ": ";
	private static final String WHITESPACE_STRING = " ";

	private final ResourceBundle myRB;
	private FileWriterHelper myFileWriterHelper;

	private String myTitle;
	/**
	 * Created anew by initializeFields on each save and closed at the end of each writer, so every
	 * save needs a fresh instatiateFileWriterHelper call first.
	 */
	private PrintWriter myWriter;
	/**
	 * The cell model's toString; printed as the cell line of TXT single-cell reports on non-FZC
	 * products.
	 */
	private String myCellId;
	/**
	 * Raw cell name used as the key into PMResult lookups; getCellModelDisplayedName also
	 * overwrites it during whole-model saves.
	 */
	private String myCellName;
	private String myDisplayedCounterName;
	/**
	 * Set by savePMData from the selected group, then replaced group by group inside the
	 * time-stamp writers.
	 */
	private PMResult myPMResultData;
	private PMModel myPMModel;
	private Date myDisplayedTime;
	/**
	 * Group of the counter being saved, taken from the tree parent when that parent is a
	 * GroupNode, otherwise looked up by counter id.
	 */
	private PIGroupModel mySelectedPIGroupModel = null;
	/**
	 * Raw list of PIGroupModel entries whose times include myDisplayedTime; savePMDataTime fills
	 * it and the time-stamp writers read it.
	 */
	private final List myPIGroupModelList = new ArrayList();
	/**
	 * Date and HH:mm time are formatted separately and printed as two fields, which gives the CSV
	 * its separate date and time columns.
	 */
	private final DateFormat DATE_FORMAT = TimeInfo
			.convertToBTSDateFormat(TimestampFormatter.getShortFormatter());
	private final DateFormat TIME_FORMAT = TimeInfo
			.convertToBTSDateFormat(new SimpleDateFormat("HH:mm"));

	/**
	 * Zone label read from DATE_FORMAT's own time zone, so the printed label names the zone that
	 * formatter renders dates in.
	 */
	private final String BTS_TIME_ZONE = TimeInfo.getTimezoneText(DATE_FORMAT
			.getTimeZone());

	/**
	 * Uses the default time zone and only feeds the default file name, never the report contents.
	 */
	private final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMdd");

	/**
	 * Passed to the save chooser as its settings key, together with the application settings
	 * object.
	 */
	private static final String mySettingsKeySavingFile = "PMSave.SettingsKey";
	/**
	 * Substring table applied in HashMap iteration order by replacePMFileKeywords; each key
	 * replaces every occurrence of itself.
	 */
	private static Map<String, String> myKeywords = new HashMap<String, String>() {
		{
			put("LNCEL", "Local cell");
			put("DN:WCEL", "Local cell");
			put("DN:POOL", "Local cell group");
			put("DN:NE-LNBTS", "BTS");
			put("DN:NE-SMOD", "SMOD");
			put("DN:SCHED-HSDPA", "Scheduler HSDPA");
			put("DN:SCHED-HSUPA", "Scheduler HSUPA");
			put("DN:eNB", "BTS");
			put("LNCEL", "Local cell");

			put("FTM", "AP");
			put("ETHLK", "EIF");
			put("IPNO", "IP");
			put("IPRM", "IP filtering");
			put("IPSECC", "IP security");
			put("TAC", "TAC");
			put("LTAC", "LTAC");
			put("IEIF", "TRS ETH IF");
			put("IPPM", "IP statistics");
			put("PHBPM", "PHB");
			put("IVIF", "VLAN");
			put("TWAMP", "TWAMP");
			put("TOPB", "ToP");
			put("TOPF", "ToP frequency");
			put("TOPP", "ToP phase");
			put("WIFICNF", "WiFi");
		}
	};

	public PMSave() {
		myRB = I18n.getI18n().getBundle(getClass());
	}

	/**
	 * Saves one counter of one cell. The counter id and abbreviation come from the PIData on the
	 * selected tree node. Returns false when a required value is null or writing throws, and true
	 * otherwise, including when no destination file comes back from the chooser.
	 */
	public boolean savePMData(final LocalCellModel selectedCell,
			final DefaultMutableTreeNode selectedNode, final PMModel pmModel) {
		myPMModel = pmModel;
		myCellName = selectedCell.getCellName();
		myDisplayedCounterName = ((PIData) selectedNode.getUserObject())
				.getID();

		// A GroupNode parent carries its PIGroupModel directly; any other parent makes the model
		// search for the group that owns the counter id.
		final TreeNode parentNode = selectedNode.getParent();
		if (parentNode instanceof GroupNode) {
			mySelectedPIGroupModel = (PIGroupModel) ((GroupNode) parentNode)
					.getUserObject();
		} else {
			mySelectedPIGroupModel = myPMModel
					.getPIGroupModelByCounterId(myDisplayedCounterName);
		}

		// With no group found, myPMResultData keeps whatever an earlier save left, so the sanity
		// check below tests that leftover value.
		if (null != mySelectedPIGroupModel) {
			myPMResultData = mySelectedPIGroupModel.getPMResult();
		}

		myCellId = selectedCell.toString();

		// sanity checks
		if (myCellName == null || myDisplayedCounterName == null
				|| myPMResultData == null || myCellId == null) {
			return false;
		}

		// Colons become dashes, e.g. a displayed name "A:B" gives "A-B" in the file name;
		// replaceAll treats ":" as a literal since it has no regex meaning.
		String tempForFileName = selectedCell.getDisplayedCellName();
		// Need to replace ":" from cell name ,as it is not allowed while
		// opening saved text files in windows.
		if (tempForFileName.contains(COLON_CHAR.toString())) {
			tempForFileName = tempForFileName.replaceAll(COLON_CHAR.toString(),
					DASH_CHAR.toString());
		}
		final String siteName = getSiteNameForSaving();
		final String abbreviation = ((PIData) selectedNode.getUserObject())
				.getAbbreviation();
		final String dateString = DEFAULT_DATE_FORMAT.format(new Date());
		// Pattern from the bundle receives site name, cleaned cell name, counter abbreviation and
		// an eight-digit yyyyMMdd date as arguments 0 to 3.
		final String fileName = MessageFormat.format(myRB
				.getString("PM.SaveFileNameCounterTxtFormat"), siteName,
				tempForFileName, abbreviation, dateString);
		// The default name is only a suggestion; the user may pick another name or extension,
		// which decides the output format below.
		final File destination = getChoosedFile(fileName);

		if (destination != null) {
			FileOutputStream outputStream;
			try {
				// PrintWriter.close in the writers also closes this stream.
				outputStream = new FileOutputStream(destination);
				if (isCsvFile(destination)) {
					savePMRequestCSV(outputStream, false);
				} else {
					savePMRequest(outputStream, false);
				}
			} catch (final Exception exception) {
				Logger.getLogger(getClass()).error("PMSave: ", exception);
				return false;
			}
		}

		return true;

	}

	/**
	 * Falls back to the bundle's SiteNameIntegrated text when the static site name is empty or
	 * equals "Coreasset_Unknown" in any letter case.
	 */
	private String getSiteNameForSaving() {
		String siteName = StaticInfo.getSiteNameWithoutSpaces();
		if ("Coreasset_Unknown".equalsIgnoreCase(siteName)
				|| siteName.isEmpty()) {
			siteName = myRB.getString("SiteNameIntegrated");
		}

		return siteName;
	}

	/**
	 * Saves every counter of one cell at a single time stamp, across all groups whose recorded
	 * times contain that stamp. Result semantics match savePMData.
	 */
	public boolean savePMDataTime(final LocalCellModel selectedCell,
			final Date timeStamp, final PMModel pmModel) {
		myPMModel = pmModel;
		myCellName = selectedCell.getCellName();
		myDisplayedTime = timeStamp;
		myCellId = selectedCell.toString();
		// Cleared so groups collected by an earlier time-stamp save do not leak into this report.
		myPIGroupModelList.clear();
		for (final PIGroupModel piGroupModel : myPMModel.getPIGroupsMap()
				.values()) {
			final PMResult pmResult = piGroupModel.getPMResult();
			if (pmResult == null) {
				continue;
			}

			final Date[] times = piGroupModel.getTimes(myCellName);
			// binarySearch needs ascending order, so the times are sorted first; a non-negative
			// result means the exact stamp is present.
			Arrays.sort(times);
			if (Arrays.binarySearch(times, timeStamp) >= 0) {
				myPIGroupModelList.add(piGroupModel);
			}
		}

		// sanity checks
		if (myCellName == null || myDisplayedTime == null || myCellId == null) {
			return false;
		}
		// Adds hours and minutes to the file-name date, since several time-stamp files of one day
		// would otherwise share a name.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmm");
		String tempForFileName = selectedCell.getDisplayedCellName();
		if (tempForFileName.contains(COLON_CHAR.toString())) {
			tempForFileName = tempForFileName.replaceAll(COLON_CHAR.toString(),
					DASH_CHAR.toString());
		}
		final String siteName = getSiteNameForSaving();
		final String dateString = dateFormat.format(new Date());

		final String fileName = MessageFormat.format(myRB
				.getString("PM.SaveFileNameTimeTxtFormat"), siteName,
				tempForFileName, dateString);

		final File destination = getChoosedFile(fileName);

		if (destination != null) {
			FileOutputStream outputStream;
			try {
				outputStream = new FileOutputStream(destination);
				if (isCsvFile(destination)) {
					savePMRequestCSV(outputStream, true);
				} else {
					savePMRequest(outputStream, true);
				}
			} catch (final Exception exception) {
				Logger.getLogger(getClass()).error("PMSave: ", exception);
				return false;
			}
		}

		return true;
	}

	/**
	 * Saves every result of the whole model; returns false only when the model or its result list
	 * is null, or when writing throws.
	 */
	public boolean savePMDataAll(final PMModel pmData) {
		myPMModel = pmData;
		// sanity checks
		if (myPMModel == null || myPMModel.getPMResults() == null) {
			return false;
		}

		final String siteName = getSiteNameForSaving();
		final String dateString = DEFAULT_DATE_FORMAT.format(new Date());
		final String fileName = MessageFormat.format(myRB
				.getString("PM.SaveFileNameAllTxtFormat"), siteName, dateString);
		final File destination = getChoosedFile(fileName);

		if (destination != null) {
			FileOutputStream outputStream;
			try {
				outputStream = new FileOutputStream(destination);
				if (isCsvFile(destination)) {
					savePMRequestAllCSV(outputStream);
				} else {
					savePMRequestAll(outputStream);
				}
			} catch (final Exception exception) {
				Logger.getLogger(getClass()).error("PMSave: ", exception);
				return false;
			}
		}

		return true;
	}

	/**
	 * Any name containing "csv" in any case counts as CSV, e.g. "report.CSV" or "csvdump.txt";
	 * every other name gets TXT.
	 */
	private boolean isCsvFile(final File destination) {
		return (destination.getName().toLowerCase().indexOf("csv") != -1);
	}

	/**
	 * Builds the save dialog model: default name, title, user-home start folder, txt/csv filter
	 * and a file-name character validator. The dialog is shown before selectFile returns the
	 * chosen file.
	 */
	private File getChoosedFile(final String defaultFileName) {
		final SaveChooserModel saveModel = new SaveChooserModel();
		saveModel.setDefaultFileName(defaultFileName);
		saveModel.setDialogTitleKey(myRB.getString("PM.SaveDialogTitle"));
		saveModel.setSettings(StaticInfo.getSettings());
		saveModel.setSettingsKey(mySettingsKeySavingFile);
		saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
		saveModel.setFileFilter(new PFileFilter(new String[] { "txt", "csv" }));
		saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));
		final SaveChooserController chooser = SaveChooserFactory
				.createFileChooserController(saveModel);
		chooser.setVisible(true);

		return chooser.selectFile();
	}

	/**
	 * TXT layout for the whole model: header, per-cell blocks and footer written by
	 * writePMInfoAll, then flush and close.
	 */
	private void savePMRequestAll(final OutputStream outputStream) {
		instatiateFileWriterHelper(outputStream);
		writePMInfoAll();
		myWriter.flush();
		myWriter.close();
	}

	/**
	 * CSV layout for the whole model; the CSV header and all rows come from writePMInfoAllCSV.
	 */
	private void savePMRequestAllCSV(final OutputStream outputStream) {
		instatiateFileWriterHelper(outputStream);
		writePMInfoAllCSV();
		myWriter.flush();
		myWriter.close();
	}

	// Write TXT file for single counter or time stamp.
	private void savePMRequest(final OutputStream outputStream,
			final boolean isTimeData) {
		// Must come first: it creates myWriter and the helper that writeHeader and writeFooter
		// rely on.
		instatiateFileWriterHelper(outputStream);
		writeHeader();

		// Print the cell name accordingly for FZC.
		String fullName = null;
		// FZC products get the space-separated name built by getFullCellName; other products print
		// the cell model's own string.
		if (ProductInfo.isFZCBTS()) {
			fullName = getFullCellName(myCellName, WHITESPACE_CHAR);
		} else {
			fullName = myCellId;
		}
		writeCell(fullName);
		final String[] ctrNames = new String[] { myDisplayedCounterName };
		if (isTimeData) {
			writePMInfoTime();
		} else {
			writePMInfo(myPMResultData.getCounters(myCellName, ctrNames[0]),
					ctrNames[0]);
		}

		// Blank line separates the counter data from the footer written by the helper.
		myWriter.println();
		writeFooter();

		myWriter.flush();
		myWriter.close();
	}

	// Write CSV File for single counter.
	private void savePMRequestCSV(final OutputStream outputStream,
			final boolean isTimeData) {
		// The CSV variant writes the helper's CSV header line between blank lines and adds no
		// footer.
		instatiateFileWriterHelper(outputStream);
		myWriter.println();
		myWriter.println(myFileWriterHelper.getHeaderForCsv());
		myWriter.println();

		// The cell line is always comma-separated here, whatever the product type.
		writeCell(getFullCellName(myCellName, COMMA_CHAR));
		final String[] ctrNames = new String[] { myDisplayedCounterName };

		if (isTimeData) {
			writePMInfoTimeCSV();
		} else {
			writePMInfoCSV(myPMResultData.getCounters(myCellName, ctrNames[0]),
					ctrNames[0]);
		}

		myWriter.flush();
		myWriter.close();
	}

	/**
	 * initializeFields runs before the helper is built, so the writer and title are already set
	 * when the helper receives this object; setHasPcTime is then applied to that helper.
	 */
	public void instatiateFileWriterHelper(final OutputStream outputStream) {
		initializeFields(outputStream, myRB.getString("PM.CounterReportHeader"));
		myFileWriterHelper = new FileWriterHelper(this);
		myFileWriterHelper.setHasPcTime();
	}

	/**
	 * Turns a cell name into a readable name joined by the given separator, e.g.
	 * "DN:NE-LNBTS-900591-LNCEL-640" with a space yields "BTS-900591-Local cell 640". The display
	 * name is element 1 of the processor's result.
	 */
	public static String getFullCellName(final String cellname,
			final Character spilterString) {
		final StringBuilder builder = new StringBuilder();

		final LocalCellNameForCSVFile fileNameProcessor = new LocalCellNameForCSVFile();
		final String displayName = fileNameProcessor.getDisplayName(cellname,
				"")[1];
		String[] names;
		// SMOD names split on dashes, e.g. "DN:NE-SMOD-5" into ["DN:NE", "SMOD", "5"]; all other
		// names split on slashes.
		if (displayName.indexOf(LN_OBJECT_NAME_SMOD_LTE) != -1) {// For LTE object
			names = displayName.split(DASH_CHAR.toString());
		} else {
			names = displayName.split("/");
		}

		// Element 0 is skipped. Each later element gets "-1-" collapsed to "-" and its remaining
		// dashes turned into the separator, e.g. "X-1-7" becomes "X 7" with a space.
		for (int index = 1; index < names.length; index++) {
			final String temp = names[index].replace(DASH_CHAR + "1" + DASH_CHAR, // used
																						// for
																						// removing
																						// "-1-"
																						// in
																						// cell
																						// name.
					DASH_CHAR.toString());
			builder.append(temp.replace(DASH_CHAR.charValue(), spilterString
					.charValue()));
			builder.append(spilterString);

		}

		// This is required for LTE objects having 2 DN path. e.g.
		// "DN:NE-LNBTS-900591-LNCEL-640"
		if (names.length < 2) {
			// Single-element names need at least one dash here, because a lastIndexOf result of -1
			// makes the substring call throw; the last dash splits name from id.
			final int lastIndex = names[0].lastIndexOf(DASH_CHAR.toString());
			final String name = names[0].substring(0, lastIndex).trim();
			final String id = names[0].substring(lastIndex + 1).trim();
			builder.append(name + spilterString.toString() + id);
			builder.append(spilterString);
		}

		// Keyword replacement runs after joining, so a key like "DN:NE-LNBTS" is found only where
		// dashes were left unconverted, as in the single-element branch.
		String value = replacePMFileKeywords(builder.toString());
		// Every branch leaves exactly one trailing separator, which is cut off here.
		value = value.substring(0, value.length() - 1);
		return value;
	}

	// write the cell name in separate line.
	private void writeCell(final String cellName) {
		myWriter.println(cellName);
		myWriter.println();
	}

	/**
	 * Writes the TXT block for one counter: measurement name, optional group line, counter
	 * abbreviation, then all time and value pairs in the selected group's unit.
	 */
	private void writePMInfo(final PMCounterData[] pmCounterData,
			final String ctrName) {
		final String measurementName = mySelectedPIGroupModel
				.getMeasurementName();
		final String measurementUnit = mySelectedPIGroupModel.getYaxis(ctrName);

		myWriter.println(WHITESPACE_STRING + myRB.getString("PM.MeasurementName")
				+ COLON_SPACE_STRING + measurementName);
		// Group line appears only when PMModel.isShowPIGroup accepts the result's group mapping
		// name.
		final String groupMappingName = myPMResultData.getGroupMappingName();
		if (PMModel.isShowPIGroup(groupMappingName)) {
			myWriter.println("  " + myRB.getString("PM.CounterGrouptext")
					+ COLON_SPACE_STRING + groupMappingName);
		}

		myWriter.println("    " + myRB.getString("PM.Countertext")
				+ COLON_SPACE_STRING
				+ mySelectedPIGroupModel.getAbbreviation(ctrName));
		myWriter.println();

		writePMInfoList(pmCounterData, measurementUnit);
	}

	/**
	 * Writes two lines per data point, "Time: date time zone" and "Value: value unit" with labels
	 * from the bundle; an empty array writes nothing.
	 */
	private void writePMInfoList(final PMCounterData[] pmCounterData,
			final String measurementUnit) {
		// if list of times and values have the same size continue
		if (pmCounterData.length > 0) {
			// Walks the array from last to first, so entries appear in reverse of their stored
			// order.
			for (int j = pmCounterData.length - 1; j >= 0; j--) {
				final String dateString = DATE_FORMAT.format(pmCounterData[j].getTime());
				final String timeString = TIME_FORMAT.format(pmCounterData[j].getTime());
				myWriter.println("    "
						+ constructDateAndTimeValueForTxt(dateString,
								timeString));

				myWriter.println("    " + myRB.getString("PM.Valuetext")
						+ COLON_SPACE_STRING + pmCounterData[j].getValue() + " "
						+ measurementUnit);
			}
		}
	}

	/**
	 * Builds the TXT time label, e.g. label, ": ", date, " ", "14:05", " ", zone text.
	 */
	private String constructDateAndTimeValueForTxt(final String dateString,
			final String timeString) {
		final StringBuilder dateTimeValue = new StringBuilder();
		dateTimeValue.append(myRB.getString("PM.Timetext"));
		dateTimeValue.append(COLON_SPACE_STRING);
		dateTimeValue.append(dateString);
		dateTimeValue.append(" ");
		dateTimeValue.append(timeString);
		dateTimeValue.append(" ");
		dateTimeValue.append(BTS_TIME_ZONE);
		return dateTimeValue.toString();
	}

	/**
	 * CSV counterpart of writePMInfo: label,value lines for measurement, optional group and
	 * counter, then a Date,Time,Value,Unit header and one row per data point.
	 */
	private void writePMInfoCSV(final PMCounterData[] pmCounterData,
			final String ctrName) {
		final String measurementName = mySelectedPIGroupModel
				.getMeasurementName();
		final String measurementUnit = mySelectedPIGroupModel.getYaxis(ctrName);
		myWriter.println(myRB.getString("PM.MeasurementName")
				+ COMMA_CHAR.toString() + measurementName);
		final String groupMappingName = myPMResultData.getGroupMappingName();
		if (PMModel.isShowPIGroup(groupMappingName)) {
			myWriter.println(myRB.getString("PM.CounterGrouptext")
					+ COMMA_CHAR.toString() + groupMappingName);
		}

		myWriter.println(myRB.getString("PM.Countertext")
				+ COMMA_CHAR.toString()
				+ mySelectedPIGroupModel.getAbbreviation(ctrName)); // Counter
																	// data
		myWriter.println(myRB.getString("PM.Datetext") + COMMA_CHAR.toString()
				+ myRB.getString("PM.Timetext") + COMMA_CHAR.toString()
				+ myRB.getString("PM.Valuetext") + COMMA_CHAR.toString()
				+ myRB.getString("PM.Unittext"));

		// Same reverse walk as the TXT list; each row is date, time plus zone, value and unit,
		// which lines up with the four header columns.
		if (pmCounterData.length > 0) {
			for (int j = pmCounterData.length - 1; j >= 0; j--) {
				final String dateString = DATE_FORMAT.format(pmCounterData[j].getTime());
				final String timeString = TIME_FORMAT.format(pmCounterData[j].getTime());
				myWriter.print(constructCounterDateAndTimeValuesForCSV(
						dateString, timeString)
						+ COMMA_CHAR.toString());
				myWriter.println(pmCounterData[j].getValue()
						+ COMMA_CHAR.toString() + measurementUnit);// Value and
																	// unit data
			}
		}

	}

	/**
	 * Writes one CSV section per distinct cell, in the order cells first appear across results,
	 * each with its own column-header row and rows gathered from every result.
	 */
	private void writePMInfoAllCSV() {
		myWriter.println();
		myWriter.println(myFileWriterHelper.getHeaderForCsv());
		myWriter.println();

		final List results = myPMModel.getPMResults();// all results from the file
		// Only the keys matter; the map marks cells already written so a cell listed by several
		// results gets one section.
		final Map cellList = new HashMap();// list of cell already written;
		if (null == results) {
			return;
		}
		for (int j = 0; j < results.size(); j++) {
			final PMResult pmResult = (PMResult) results.get(j);
			final String[] cells = pmResult.getCellNames();
			for (int i = 0; i < cells.length; i++) {
				if (!cellList.containsKey(cells[i])) {
					final String columnHeader = constructColumnHeader(cells[i]);

					String counterGroupString = "";
					final String groupMappingName = pmResult
							.getGroupMappingName();
					// The group column is added to the header row based on the group mapping of
					// the result in which the cell first appears.
					if (PMModel.isShowPIGroup(groupMappingName)) {
						counterGroupString = COMMA_CHAR.toString()
								+ myRB.getString("PM.CounterGrouptext");
					}

					myWriter.println(columnHeader
							+ COMMA_CHAR.toString()
							+ myRB.getString("PM.MeasurementName")
							+ counterGroupString
							+ COMMA_CHAR.toString()
							+ myRB.getString("PM.Countertext")
							+ COMMA_CHAR.toString()
							+ myRB.getString("PM.Datetext")
							+ COMMA_CHAR.toString()
							+ myRB.getString("PM.Timetext")
							+ COMMA_CHAR.toString()
							+ myRB.getString("PM.Valuetext")
							+ COMMA_CHAR.toString()
							+ myRB.getString("PM.Unittext"));// identifiers for
																// separate
																// columns

					cellList.put(cells[i], null); // cell will be written even
													// if does not have counters
													// in current result
					writePMInfoResultsAllCSV(results, cells[i]);
					myWriter.println();
				}
			}
		}

	}

	/**
	 * Gathers rows for one cell from every result, looking up each counter's group and measurement
	 * name in the model.
	 */
	private void writePMInfoResultsAllCSV(final List results, final String cell) {
		for (int k = 0; k < results.size(); k++) {
			final PMResult result = (PMResult) results.get(k);
			final String[] counters = result.getCounterNames(cell);// all counters
																// in the file
																// for current
																// cell
			for (int l = 0; l < counters.length; l++) {
				final PMCounterData[] ctrs = result.getCounters(cell, counters[l]);

				// Group is resolved from the counter name through the model, independent of the
				// result's group mapping name.
				final String groupName = myPMModel.getGroup(counters[l]);
				final String measurementName = myPMModel.getPIGroupModel(
						groupName).getMeasurementName();

				// if list of times and values have the same size continue
				if (counters.length != 0) {
					writePMInfoListAllCSV(result, cell, counters[l], ctrs,
							groupName, measurementName);
				}
			}
		}

	}

	/**
	 * Writes one CSV row per data point, newest index first. Abbreviation, group column and unit
	 * default to empty strings when the model is null or the group is unknown.
	 */
	private void writePMInfoListAllCSV(final PMResult result,
			final String cell, final String counter, final PMCounterData[] ctrs,
			final String groupName, final String measurementName) {
		for (int n = ctrs.length - 1; n >= 0; n--) {// always
																// equal
			String counterGroupString = "";
			String abbreviation = "";
			String counterYAxis = "";
			final String groupNameString = result.getGroupMappingName();

			if (myPMModel != null) {
				abbreviation = myPMModel.getAbbreviation(counter);
				if (PMModel.isShowPIGroup(groupNameString)) {
					counterGroupString = COMMA_CHAR.toString() + groupNameString;
				}

				final PIGroupModel piGroupModel = myPMModel
						.getPIGroupModel(groupName);
				if (piGroupModel != null) {
					counterYAxis = piGroupModel.getYaxis();
				}
			}

			// Recomputed per row; the call also stores the cell name into myCellName as a side
			// effect.
			final String cellModelName = getCellModelDisplayedName(cell,
					LocalCellModel.LocalCellNameDisplay.CSV_FORMAT);
			final String measurementAndGroupName = measurementName
					+ counterGroupString;
			final String dateString = DATE_FORMAT.format(ctrs[n].getTime());
			final String timeString = TIME_FORMAT.format(ctrs[n].getTime());
			final Number counterValue = ctrs[n].getValue();
			final String values = constructCounterValuesForCSV(cellModelName,
					measurementAndGroupName, abbreviation, dateString,
					timeString, counterValue.toString(), counterYAxis);
			myWriter.println(values);
		}

	}

	/**
	 * Joins a row as cell, optional measurement-and-group field, abbreviation, date, time with
	 * zone, value and unit, all comma-separated.
	 */
	private String constructCounterValuesForCSV(final String cellModelName,
			final String measurementAndGrpName, final String abbreviation,
			final String dateString, final String timeString,
			final String counterValue, final String yaxis) {
		final StringBuilder values = new StringBuilder();
		values.append(cellModelName);
		values.append(COMMA_CHAR.toString());

		// The measurement field, which may already contain ",group", is written only when
		// isShowPIGroup accepts the combined string.
		if (PMModel.isShowPIGroup(measurementAndGrpName)) {
			values.append(measurementAndGrpName);
			values.append(COMMA_CHAR.toString());
		}

		values.append(abbreviation);
		values.append(COMMA_CHAR.toString());

		values.append(constructCounterDateAndTimeValuesForCSV(dateString,
				timeString));

		values.append(COMMA_CHAR.toString());
		values.append(counterValue);
		values.append(COMMA_CHAR.toString());
		values.append(yaxis);
		return values.toString();
	}

	/**
	 * Date and time become two CSV fields, the zone text following the time inside the second
	 * field, e.g. "date,14:05 zone".
	 */
	private String constructCounterDateAndTimeValuesForCSV(
			final String dateString, final String timeString) {
		final StringBuilder values = new StringBuilder();
		values.append(dateString);
		values.append(COMMA_CHAR.toString());
		values.append(timeString);
		values.append(" ");
		values.append(BTS_TIME_ZONE);
		return values.toString();
	}

	/**
	 * Derives a CSV column-header label from an object name: SMOD forms map to fixed labels, slash
	 * paths keep each segment's part before its first dash, and other names drop their trailing
	 * "-id".
	 */
	private String constructColumnHeader(final String objectName) {
		StringBuilder builder = new StringBuilder();

		// Names containing the SMOD marker but matching neither pattern fall through to the
		// general handling below.
		if (objectName.indexOf(LN_OBJECT_NAME_SMOD_LTE) != -1) {// For LTE
																		// object
			if (Pattern.compile(LTE_SMOD_ID_PATTERN).matcher(objectName)
					.matches()) {// For NE-SMOD-5
				return replacePMFileKeywords(LN_OBJECT_NAME_SMOD_LTE);
			} else if (Pattern.compile(LTE_SMOD_APMOD_ID_PATTERN).matcher(
					objectName).matches()) {// FOR NE-SMOD-5-APMOD-1
				// we need smod and apmod
				return replacePMFileKeywords(LN_OBJECT_NAME_SMOD_LTE + COMMA_CHAR
						+ "APMOD");
			}
		}

		// Segment 0 is skipped; e.g. "P/LNBTS-1/LNCEL-2" gives "LNBTS,LNCEL," before the trailing
		// comma is removed and keywords are applied.
		final String[] names = objectName.split("/");

		for (int index = 1; index < names.length; index++) {
			final String[] nameParts = names[index].split(DASH_CHAR.toString());
			builder.append(nameParts[0] + COMMA_CHAR.toString());
		}

		if (builder.length() > 0) {
			builder = builder.replace(builder.length() - 1,
					builder.length(), "");// remove the separator
		} else {
			// No slash segments, so the id after the last dash is dropped, e.g.
			// "DN:NE-LNBTS-900591-LNCEL-640" becomes "DN:NE-LNBTS-900591-LNCEL" and then
			// "BTS-900591-Local cell". The name needs at least one dash for this substring.
			builder.append(objectName.substring(0, objectName
					.lastIndexOf(DASH_CHAR.toString())));
		}

		final String value = replacePMFileKeywords(builder.toString());
		return value;
	}

	/**
	 * Applies every keyword entry in turn as a literal replace, so a later entry can act on text
	 * produced by an earlier one.
	 */
	private static String replacePMFileKeywords(final String input) {
		String value = input;
		for (final Map.Entry<String, String> entry : myKeywords.entrySet()) {
			value = value.replace(entry.getKey(), entry.getValue());
		}
		return value;
	}

	/**
	 * TXT form of the whole-model save: the header, one block per distinct cell in first-seen
	 * order with data gathered from all results, then the footer.
	 */
	private void writePMInfoAll() {
		writeHeader();

		final List results = myPMModel.getPMResults();// all results from the file
		final Map cellList = new HashMap();// list of cell already written;
		for (int j = 0; j < results.size(); j++) {
			final PMResult result = (PMResult) results.get(j);
			final String[] cells = result.getCellNames();
			for (int i = 0; i < cells.length; i++) {
				if (!cellList.containsKey(cells[i])) {
					myWriter.println(getCellModelDisplayedName(cells[i],
							LocalCellModel.LocalCellNameDisplay.TXT_FORMAT));
					myWriter.println();
					cellList.put(cells[i], null); // cell will be written even
													// if does not have counters
													// in current result
					writePMInfoResultsAll(results, cells[i]);

				}
			}
		}
		writeFooter();
	}

	/**
	 * For each result holding counters for the cell, writes the measurement header once, then a
	 * block per counter with its data list and unit.
	 */
	private void writePMInfoResultsAll(final List results, final String cell) {
		for (int k = 0; k < results.size(); k++) {
			final PMResult result = (PMResult) results.get(k);
			final String[] counters = result.getCounterNames(cell);// all counters
																	// in the
																	// file for
																	// current
																	// cell
			String groupName = "";
			// The measurement and group lines are written only when this result has at least one
			// counter for the cell; otherwise the result adds nothing.
			if (counters.length != 0) {// goes
				// inside if
				// there is
				// atleast
				// one
				// counter
				// for cell
				// in the
				// result
				groupName = result.getGroupMappingName();
				final String measurementName = myPMModel.getPIGroupModel(
						groupName).getMeasurementName();

				myWriter.println(" " + myRB.getString("PM.MeasurementName")
						+ COLON_SPACE_STRING + measurementName);// write those
				// only when
				// counters
				// atleast one
				// counter
				if (PMModel.isShowPIGroup(groupName)) {
					myWriter.println("  " + myRB.getString("PM.CounterGrouptext")
							+ COLON_SPACE_STRING + groupName);
				}
			}
			for (int l = 0; l < counters.length; l++) {
				final PMCounterData[] ctr = result.getCounters(cell, counters[l]);
				myWriter.println("    " + myRB.getString("PM.Countertext")
						+ COLON_SPACE_STRING
						+ myPMModel.getAbbreviation(counters[l]));
				myWriter.println();
				// groupName holds the result's group mapping name here, since the loop runs only
				// when counters exist.
				writePMInfoList(ctr, myPMModel.getPIGroupModel(groupName)
						.getYaxis(counters[l]));
				myWriter.println();
			}
		}
	}

	/**
	 * Writes the time-stamp heading, then for each collected group that has data at that time, its
	 * measurement name, optional group line and one "abbreviation: value unit" line per counter.
	 */
	private void writePMInfoTime() {
		writeCounterDescriptionForTxt(myDisplayedTime);
		myWriter.println();
		for (int i = 0; i < myPIGroupModelList.size(); i++) {
			final PIGroupModel piGroupModel = (PIGroupModel) myPIGroupModelList
					.get(i);
			// Each group's own result replaces myPMResultData, so after this loop the field holds
			// the last group's result.
			myPMResultData = piGroupModel.getPMResult();
			final String measurementName = piGroupModel.getMeasurementName();
			final PMCounterData[] data = myPMResultData.getCounters(myCellName,
					myDisplayedTime);
			if (data.length > 0) {
				myWriter.println("  " + myRB.getString("PM.MeasurementName")
						+ COLON_SPACE_STRING + measurementName);
				final String groupName = myPMResultData.getGroupMappingName();
				if (PMModel.isShowPIGroup(groupName)) {
					myWriter.println("    " + myRB.getString("PM.CounterGrouptext")
							+ COLON_SPACE_STRING + groupName);
				}
				myWriter.println();

				for (final PMCounterData counterData : data) {
					// The index is only an equality flag: 0 when the data point's time equals the
					// displayed time, -1 otherwise, and only matches are printed.
					final int timeIndex = (myDisplayedTime.equals(counterData.getTime()) ? 0 : -1);
					if (timeIndex != -1) {
						myWriter
								.println("      "
										+ piGroupModel.getAbbreviation(counterData
												.getName())
										+ COLON_SPACE_STRING
										+ counterData.getValue()
										+ " "
										+ piGroupModel.getYaxis(counterData
												.getName()));
					}
				}
				myWriter.println();
			}
		}
	}

	/**
	 * Writes the indented TXT time heading for the chosen time stamp, using the same label format
	 * as the data lists.
	 */
	private void writeCounterDescriptionForTxt(final Date time) {
		final String dateString = DATE_FORMAT.format(time);
		final String timeString = TIME_FORMAT.format(time);
		final String counterDescription = "  "
				+ constructDateAndTimeValueForTxt(dateString, timeString);
		myWriter.println(counterDescription);
	}

	/**
	 * CSV counterpart of writePMInfoTime: a time line, then per group with data a measurement
	 * line, a header row with an optional group column and one row per counter at the exact time.
	 */
	private void writePMInfoTimeCSV() {
		writeCounterDescriptionForCSV(myDisplayedTime);
		myWriter.println();
		for (int i = 0; i < myPIGroupModelList.size(); i++) {
			final PIGroupModel piGroupModel = (PIGroupModel) myPIGroupModelList
					.get(i);
			myPMResultData = piGroupModel.getPMResult();
			final String measurementName = piGroupModel.getMeasurementName();
			final PMCounterData[] data = myPMResultData.getCounters(myCellName,
					myDisplayedTime);
			if (data.length > 0) {
				myWriter.println(myRB.getString("PM.MeasurementName")
						+ COMMA_CHAR.toString() + measurementName);
				final String groupName = myPMResultData.getGroupMappingName();

				String groupNameString = "";
				if (PMModel.isShowPIGroup(groupName)) {
					groupNameString = myRB.getString("PM.CounterGrouptext")
							+ COMMA_CHAR.toString();
				}
				// The header gains a leading group column only when isShowPIGroup accepts the
				// group name, and the same test adds the leading field to each row below.
				myWriter.println(groupNameString + myRB.getString("PM.Countertext")
						+ COMMA_CHAR.toString() + myRB.getString("PM.Valuetext")
						+ COMMA_CHAR.toString() + myRB.getString("PM.Unittext"));

				for (final PMCounterData counterData : data) {
					final int timeIndex = (myDisplayedTime.equals(counterData.getTime()) ? 0 : -1);
					if (timeIndex != -1) {
						String groupString = "";
						if (PMModel.isShowPIGroup(groupName)) {
							groupString = groupName + COMMA_CHAR.toString();
						}

						myWriter
								.println(groupString
										+ piGroupModel.getAbbreviation(counterData
												.getName())
										+ COMMA_CHAR.toString()
										+ counterData.getValue()
										+ COMMA_CHAR.toString()
										+ piGroupModel.getYaxis(counterData
												.getName())); // counter name,
						// value, unit
					}
				}
				myWriter.println();
			}
		}
	}

	// Time and counter Description for CSV file.
	private void writeCounterDescriptionForCSV(final Date time) {
		// Produces "label,date,time zone" so the time occupies the same two fields as in data
		// rows.
		final String dateString = DATE_FORMAT.format(time);
		final String timeString = TIME_FORMAT.format(time);

		final StringBuilder counterDescription = new StringBuilder();
		counterDescription.append(myRB.getString("PM.Timetext"));
		counterDescription.append(COMMA_CHAR.toString());
		counterDescription.append(constructCounterDateAndTimeValuesForCSV(
				dateString, timeString));
		myWriter.println(counterDescription.toString());
	}

	/**
	 * Both header and footer delegate to the helper, which exists only after
	 * instatiateFileWriterHelper.
	 */
	private void writeHeader() {
		myFileWriterHelper.writeHeader();
	}

	private void writeFooter() {
		myFileWriterHelper.writeFooter();
	}

	/**
	 * Builds a LocalCellModel in the requested format and returns its print name; it also stores
	 * the raw name in myCellName.
	 */
	private String getCellModelDisplayedName(final String cellName,
			final LocalCellModel.LocalCellNameDisplay displayFormat) {
		myCellName = cellName;
		final LocalCellModel cellModel = new LocalCellModel(cellName,
				displayFormat);
		return cellModel.getPrintName();
	}

	/**
	 * Action entry point: fetches the PMService model from the runtime and saves all of it; the
	 * boolean result is ignored.
	 */
	@Override
	public void execute() {
		final PMService pmc = PoseidonRuntime.getRuntime()
				.getService(PMService.class);
		final PMModel pmData = pmc.getPMModel();
		savePMDataAll(pmData);
	}

	/**
	 * Wraps the stream in a new PrintWriter without auto-flush, which is why every writer ends
	 * with flush and close; the title is what getTitle returns.
	 */
	public void initializeFields(final OutputStream outputStream,
			final String title) {
		myWriter = new PrintWriter(outputStream);
		myTitle = title;
	}

	public PrintWriter getWriter() {
		return myWriter;
	}

	public String getTitle() {
		return myTitle;
	}
}
