package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.test.ReportExporter;
import com.nokia.em.bts.common.test.SnapshotSaver;
import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableField;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldKind;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementField;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxMeasurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxTokens;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Sample;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Statistic;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportPublisher;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataSet;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.widgets.text.DateFormats;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class ReportController implements ReportExporter {
	private static final String EMPTY_TEXT = "";
	private RxTxModel model;
	private Logger logger;
	private static RxTxParser parser = new RxTxParser();
	private ReportPublisher reportWriter;

	public ReportController(final RxTxModel newModel, final ReportPublisher newReportWriter) {
		model = newModel;
		logger = Logger.getLogger(this.getClass());
		reportWriter = newReportWriter;
	}

	/**
	 * Overridden for parsing the related SFP snapshot.
	 */
	@Override
	public void run() {
		try {
			final Element root = XmlTool.parse(ReportUtil.loadSource());
			final SfpDataSet sfpData = new SfpDataSet(root);
			model.setSfpData(sfpData);
		} catch (final Exception e) {
			logger.error(strings[12], e);
		}
	}

	/**
	 * Overridden for exporting to a given directory. Initially create the
	 * sub-directory, and once it is created, export files accordingly.
	 * 
	 * @param exportPath
	 *            the given path of the new sub-directory
	 * @param snapshotListener
	 *            to notify any errors
	 * @param showError
	 *            passed on to the listener on failure
	 * @return false if the export failed
	 */
	@Override
	public boolean exportToDirectory(final String exportPath, final SnapshotListener snapshotListener,
			final boolean showError) {
		final File exportFolder = resolveDirectory(exportPath);
		final boolean success = exportToFile(exportFolder, snapshotListener, showError);
		return success;
	}

	/**
	 * Exports to the given folder. Nothing is written for an empty model.
	 * 
	 * @param exportFolder
	 *            folder to export to
	 */
	private boolean exportToFile(final File exportFolder, final SnapshotListener snapshotListener,
			final boolean showError) {
		if (model.isEmpty()) {
			return true;
		}
		if (!exportFolder.exists() && !exportFolder.mkdirs()) {
			return false;
		}
		final String exportAbsoluteFolderName = exportFolder.getAbsolutePath();
		try {
			writeReport(exportAbsoluteFolderName);
			writeReportTo(exportAbsoluteFolderName);
			return true;
		} catch (final IOException e) {
			snapshotListener.onFailure(SnapshotSaver.FAILURE, 4, showError);
			logger.error(strings[6], e);
			return false;
		}
	}

	/**
	 * Writes the content to the given file
	 * 
	 * @param exportAbsoluteFolderName
	 *            file name to export
	 * @throws IOException
	 *             for any file generation related exception
	 */
	private void writeReport(final String exportAbsoluteFolderName) throws IOException {
		final File outputFile = new File(exportAbsoluteFolderName + File.separator + resolveName(strings[0]));
		OutputStream outputStream = null;
		outputStream = new FileOutputStream(outputFile);
		final OutputStreamWriter out = new OutputStreamWriter(outputStream);
		out.write(formatRecords(model.getEntries()));
		out.flush();
		out.close();
	}

	/**
	 * Builds the export directory below the given folder.
	 * 
	 * @param folderName
	 *            folder name to prompt.
	 * @return File parent folder of export
	 */
	private File resolveDirectory(final String folderName) {
		final boolean containsSuffix = folderName.endsWith(EMPTY_TEXT) || folderName.endsWith("");
		final String separator = containsSuffix ? folderName : folderName + File.separator;
		return ReportUtil.toFile(separator + ReportUtil.resolveName(strings[14]) + File.separator
				+ ReportUtil.resolveName(strings[13]));
	}

	/**
	 * Writes the content to the given file, the XML one.
	 * 
	 * @param exportAbsoluteFolderName
	 *            file name to export
	 * @throws FileNotFoundException
	 *             if the file cannot be opened
	 */
	private void writeReportTo(final String exportAbsoluteFolderName) throws FileNotFoundException {
		writeTo(ReportUtil.openOutput(exportAbsoluteFolderName + File.separator + ReportUtil.resolveName(strings[5])));
	}

	/**
	 * Writes the model to the file for the given stream.
	 * 
	 * @param outputStream
	 *            stream to write
	 */
	private void writeTo(final OutputStream outputStream) {
		reportWriter.write(model, outputStream);
	}

	/**
	 * Formats the records
	 * 
	 * @param entries
	 *            records
	 * @return formatted text
	 */
	public static String formatRecords(final List<Entry> entries) {
		final StringBuilder sb = new StringBuilder(strings[17]);
		for (final Entry entry : entries) {
			final Entity first = entry.getFirst();
			final Entity second = entry.getSecond();
			final boolean hasFirst = isPresent(first);
			final boolean hasSecond = isPresent(second);
			if (hasFirst) {
				appendGroup(sb, first);
			}
			if (hasSecond) {
				appendGroup(sb, second);
			}
			if (hasFirst && hasSecond) {
				appendEntry(sb, entry);
			}
		}
		sb.append(strings[16]);
		return sb.toString();
	}

	/**
	 * Checks if the entity is present, i.e. not null.
	 * 
	 * @param entity
	 *            to check
	 * @return result
	 */
	private static boolean isPresent(final Entity entity) {
		return null != entity;
	}

	/**
	 * Builds a compact report entry.
	 * 
	 * @param sb
	 *            line buffer
	 * @param entry
	 *            record
	 */
	private static void appendEntry(final StringBuilder sb, final Entry entry) {
		sb.append("" + RxTxTokens.ENTRY + "");
		final Object value = orEmpty(entry.isConnected());
		sb.append(wrapTagged(RxTxTokens.CONNECTED, value));
		final String first = nullToEmpty(entry.getFirst().getName());
		sb.append(wrapValue(RxTxTokens.FIRST, first));
		final String second = nullToEmpty(entry.getSecond().getName());
		sb.append(wrapValue(RxTxTokens.SECOND, second));
		appendEntryDetails(sb, entry);
		sb.append(strings[4] + RxTxTokens.ENTRY + "");
	}

	/**
	 * Builds the field list of an entry.
	 * 
	 * @param sb
	 *            line buffer
	 * @param entry
	 *            collection
	 */
	private static void appendEntryDetails(final StringBuilder sb, final Entry entry) {
		for (final CableField f : entry.getCableFields()) {
			final String label = parser.lookup(f).orElse(EMPTY_TEXT);
			final String statField1 = entry.getStart(f).orElse(EMPTY_TEXT);
			final String statField2 = entry.getEnd(f).orElse(EMPTY_TEXT);
			final String shortData = wrapValue(label, statField1);
			sb.append(shortData);
			final String longData = wrapPair(label, statField2);
			sb.append(longData);
		}
	}

	/**
	 * Appends the provided entity info.
	 * 
	 * @param sb
	 *            buffer
	 * @param entity
	 *            to format
	 */
	private static void appendGroup(final StringBuilder sb, final Entity entity) {
		sb.append("" + RxTxTokens.ENTITY + "");
		final String name = nullToEmpty(entity.getName());
		final String data = wrapValue(RxTxTokens.ENTITY_NAME, name);
		sb.append(data);
		appendGroupDetails(sb, entity);
		appendChildren(sb, entity);
		sb.append(strings[7] + RxTxTokens.ENTITY + "");
	}

	/**
	 * 
	 * Appends the entity details
	 * 
	 * @param sb
	 *            buffer
	 * @param entity
	 *            to inspect
	 */
	private static void appendGroupDetails(final StringBuilder sb, final Entity entity) {
		for (final FieldKind f : entity.getFieldKinds()) {
			final String label = parser.lookup(f).orElse(EMPTY_TEXT);
			final String statField1 = entity.getFieldValue(f).orElse(EMPTY_TEXT);
			final String statField2 = entity.getFieldDetail(f).orElse(EMPTY_TEXT);
			final String shortData = wrapValue(label, statField1);
			sb.append(shortData);
			final String longData = wrapPair(label, statField2);
			sb.append(longData);
		}
	}

	/**
	 * Appends the entity's measurements.
	 * 
	 * @param sb
	 *            buffer
	 * @param entity
	 *            to inspect
	 */
	private static void appendChildren(final StringBuilder sb, final Entity entity) {
		for (final MeasurementField f : entity.getMeasurementFields()) {
			final String title = parser.lookup(f).orElse(EMPTY_TEXT);
			final RxTxMeasurement m = entity.getMeasurement(f);
			sb.append("" + title + "");
			final String total = formatTotal(m);
			sb.append(total);
			final String range = formatRange(m);
			sb.append(range);
			final String upper = formatUpper(m);
			sb.append(upper);
			final String lower = formatLower(m);
			sb.append(lower);
			final String description = nullToEmpty(m.getDescription());
			final String descriptionText = cleanText(description);
			final String descriptionData = wrapValue(strings[22], descriptionText);
			sb.append(descriptionData);
			final String extremeDate = wrapValue(strings[21], formatDate(m.getMinDate()));
			final String extremeValue = wrapValue(strings[20], nullToEmpty(m.getMinValue()));
			final String maxValue = wrapValue(strings[24], nullToEmpty(m.getPeakValue()));
			sb.append(extremeDate);
			sb.append(extremeValue);
			sb.append(maxValue);
			final String table = formatTable(m);
			sb.append(table);
			sb.append(strings[23] + title + "");
		}
	}

	/**
	 * Cleans non-blank data.
	 * 
	 * @param data
	 *            to clean
	 * @return modified data
	 */
	private static String cleanText(final String data) {
		if (data.trim().length() > 0) {
			if (data.contains("")) {
				return data.replace("", EMPTY_TEXT);
			}
		}
		return data;
	}

	/**
	 * The time series table.
	 * 
	 * @param measurement
	 *            to inspect
	 * @return formatted table
	 */
	private static String formatTable(final RxTxMeasurement measurement) {
		final StringBuilder sb = new StringBuilder();
		final String table = strings[3];
		final String record = RxTxTokens.SAMPLE;
		final String time = RxTxTokens.SAMPLE_TIME;
		final String min = RxTxTokens.SAMPLE_MIN;
		final String max = RxTxTokens.SAMPLE_MAX;
		final String avg = RxTxTokens.SAMPLE_AVG;
		sb.append("" + table + "");
		for (final Sample e : measurement.getSamples()) {
			sb.append("" + record + "");
			final String timeData = wrapValue(time, nullToEmpty(e.getTime()));
			sb.append(timeData);
			final String minData = wrapValue(min, nullToEmpty(e.getMin()));
			sb.append(minData);
			final String maxData = wrapValue(max, nullToEmpty(e.getMax()));
			sb.append(maxData);
			final String avgData = wrapTagged(avg, formatDate(e.getDate()));
			sb.append(avgData);
			sb.append(strings[1] + record + "");
		}
		sb.append(strings[2] + table + "");
		return sb.toString();
	}

	/**
	 * Formats a date.
	 * 
	 * @param date
	 *            to format
	 * @return formatted data
	 */
	private static String formatDate(final Date date) {
		final DateFormat f = DateFormats.dateFormat();
		return null != date ? f.format(date) : EMPTY_TEXT;
	}

	/**
	 * 
	 * Render the minimum field.
	 * 
	 * @param measurement
	 *            to inspect
	 * @return formatted value
	 */
	private static String formatLower(final RxTxMeasurement measurement) {
		final StringBuilder sb = new StringBuilder();
		final Statistic min = measurement.getLower();
		final String minValue = wrapValue(strings[19], nullToEmpty(min.getValue()));
		sb.append(minValue);
		final String date = formatDate(min.getDate());
		final String minDate = wrapTagged(strings[18], date);
		sb.append(minDate);
		return sb.toString();
	}

	/**
	 * Render the maximum field.
	 * 
	 * @param measurement
	 *            to inspect
	 * @return formatted value
	 */
	private static String formatUpper(final RxTxMeasurement measurement) {
		final StringBuilder sb = new StringBuilder();
		final Statistic max = measurement.getUpper();
		final String minValue = wrapValue(strings[26], nullToEmpty(max.getValue()));
		sb.append(minValue);
		final String date = formatDate(max.getDate());
		final String minDate = wrapTagged(strings[27], date);
		sb.append(minDate);
		return sb.toString();
	}

	/**
	 * 
	 * Builds the range field.
	 * 
	 * @param measurement
	 *            to inspect
	 * @return formatted value
	 */
	private static String formatRange(final RxTxMeasurement measurement) {
		final StringBuilder sb = new StringBuilder();
		final Statistic range = measurement.getRange();
		final String maxValue = wrapValue(strings[9], nullToEmpty(range.getValue()));
		sb.append(maxValue);
		final String date = formatDate(range.getDate());
		final String maxDate = wrapTagged(strings[8], date);
		sb.append(maxDate);
		return sb.toString();
	}

	/**
	 * 
	 * Renders the total.
	 * 
	 * @param measurement
	 *            to view
	 * @return formatted value
	 */
	private static String formatTotal(final RxTxMeasurement measurement) {
		final StringBuilder sb = new StringBuilder();
		final Statistic total = measurement.getTotal();
		final String maxValue = wrapValue(strings[10], nullToEmpty(total.getValue()));
		sb.append(maxValue);
		final String date = formatDate(total.getDate());
		final String maxDate = wrapTagged(strings[11], date);
		sb.append(maxDate);
		return sb.toString();
	}

	/**
	 * Encapsulates a value with a tagged pair.
	 * 
	 * @param tag
	 *            identifier
	 * @param value
	 *            to define
	 * @return tagged element
	 */
	private static String wrapTagged(final String tag, final Object value) {
		final StringBuilder sb = new StringBuilder();
		sb.append("" + tag + "");
		sb.append(value);
		sb.append(strings[25] + tag + "");
		return sb.toString();
	}

	/**
	 * Renders the provided values.
	 * 
	 * @param label
	 *            identifier of the printed data
	 * @param data
	 *            to show
	 * @return formatted pair
	 */
	public static String wrapValue(final String label, final String data) {
			final StringBuilder sb = new StringBuilder();
			sb.append("" + label + "");
			sb.append(data);
			sb.append(strings[15] + label + "");
			return sb.toString();
		}

	/**
	 * Formats text in key-value format.
	 * 
	 * @param key
	 *            to assign
	 * @param value
	 *            to assign
	 * @return formatted text
	 */
	public static String wrapPair(final String key, final String value) {
		final StringBuilder sb = new StringBuilder();
		sb.append("" + key + strings[28] + "");
		sb.append(value);
		sb.append(strings[30] + key + strings[29] + "");
		return sb.toString();
	}

	/**
	 * Substitutes the null value with a predefined text (empty in this case).
	 * 
	 * @param data
	 *            to clean
	 * @return result
	 */
	private static String nullToEmpty(final String data) {
		return Optional.ofNullable(data).orElse(EMPTY_TEXT);
	}

	/**
	 * Substitutes a null object with an empty text.
	 * 
	 * @param value
	 *            to render
	 * @return non-null result
	 */
	private static Object orEmpty(final Object value) {
		return null != value ? value : EMPTY_TEXT;
	}

	// Constants
	private static final String[] strings;
	static {
		int key = -1;
		final ArrayList<String> target = new ArrayList<>();
		String cached = EMPTY_TEXT;
		while (true) {
			//@formatter:off
char[]arr=cached.toCharArray();
for(int i=0,b=arr.length;i<b;i++){
arr[i]^=i%5==0?74:i%5==1?124:i%5==2?47:i%5==3?116:50;
}
cached=new String(arr).intern();
switch(key){
case 0:target.add(cached);key=1;cached="";continue;
case 1:target.add(cached);key=2;cached="";continue;
case 2:target.add(cached);key=3;cached="";continue;
case 3:target.add(cached);key=4;cached="";continue;
case 4:target.add(cached);key=5;cached="";continue;
case 5:target.add(cached);key=6;cached="";continue;
case 6:target.add(cached);key=7;cached="";continue;
case 7:target.add(cached);key=8;cached="";continue;
case 8:target.add(cached);key=9;cached="";continue;
case 9:target.add(cached);key=10;cached="";continue;
case 10:target.add(cached);key=11;cached="";continue;
case 11:target.add(cached);key=12;cached="";continue;
case 12:target.add(cached);key=13;cached="";continue;
case 13:target.add(cached);key=14;cached="";continue;
case 14:target.add(cached);key=15;cached="";continue;
case 15:target.add(cached);key=16;cached="";continue;
case 16:target.add(cached);key=17;cached="";continue;
case 17:target.add(cached);key=18;cached="";continue;
case 18:target.add(cached);key=19;cached="";continue;
case 19:target.add(cached);key=20;cached="";continue;
case 20:target.add(cached);key=21;cached="";continue;
case 21:target.add(cached);key=22;cached="";continue;
case 22:target.add(cached);key=23;cached="";continue;
case 23:target.add(cached);key=24;cached="";continue;
case 24:target.add(cached);key=25;cached="";continue;
case 25:target.add(cached);key=26;cached="";continue;
case 26:target.add(cached);key=27;cached="";continue;
case 27:target.add(cached);key=28;cached="";continue;
case 28:target.add(cached);key=29;cached="";continue;
case 29:target.add(cached);strings=target.toArray(new String[]{});
break;
default:target.add(cached);key=0;cached="";continue;}
			//@formatter:on
			break;
		}
	};
}
