/*
 * Renders a list of alarms as a fixed-width plain-text table on a caller's stream. writeReport
 * first measures every cell to size the columns, then opens a PrintWriter and hands itself to a
 * ReportHelper as the ReportOutput that supplies writer and title. It then writes the header, one
 * row per alarm and the helper's closing part, and closes the writer. Eight fixed columns come
 * first, followed by one column per property key found on any alarm. The single shared instance
 * keeps all per-report state in fields, which each writeReport call overwrites.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.util.helper.ReportHelper;
import com.nokia.em.poseidon.util.helper.ReportOutput;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AlarmsReportWriter implements ReportSink,
		ReportOutput {
	private ResourceNode messages = I18nManager.getInstance().getResources(
			getClass());
	private PrintWriter writer;
	/**
	 * Width of each column in characters, margin included: indexes 0 to 7 are the fixed alarm
	 * fields, and 8 onward follow the key order of extraColumns.
	 */
	private int[] columnWidths;
	/**
	 * Maps each property key seen on any alarm to the values collected for it; the header and each
	 * row both walk its keySet, so they list the extra columns in the same order as long as the
	 * map is not changed in between.
	 */
	private Map<String, List<String>> extraColumns;
	private String title;
	private AlarmFilters filters;
	private int totalWidth;
	private static AlarmsReportWriter instance;
	private ReportHelper reportHelper;
	private static final String[] STRINGS;
	
	private AlarmsReportWriter() {}
	
	public static AlarmsReportWriter getInstance() {
		return instance;
	}

	@Override
	public void writeReport(OutputStream out, List<Alarm> alarms, String reportType, AlarmFilters appliedFilters, boolean writeHeader) {
		filters = appliedFilters;
		
		// Widths must exist before computeTotalWidth and before any padCell call, since both index
		// columnWidths.
		computeColumnWidths(alarms);
		totalWidth = computeTotalWidth();
		
		setOutput(out, messages.getString(STRINGS[1]));		
		
		// The helper receives this object, already set up by setOutput, as the source of writer
		// and title.
		reportHelper = new ReportHelper(this);
		
		writeColumnNames();
		
		if(writeHeader) {
			writer.println(messages.getString(STRINGS[0]));
			writer.println();
		} else {
			writeHeader(totalWidth);
		}
		
		for (Alarm alarm : alarms) {
			writeAlarmRow(alarm);
		}
		writer.println();
		
		finishSheet();
		
		writer.flush();
		// Closing the PrintWriter also closes the stream passed in, so the caller cannot write to
		// it afterwards.
		writer.close();
	}

	private void writeAlarmRow(Alarm alarm) {
		writer.print(padCell(0, alarm.getName()));
		writer.print(padCell(1, AlarmTextFormatter.formatStart(alarm)));
		writer.print(padCell(2, alarm.getSource()));
		writer.print(padCell(3, alarm.getState()));
		writer.print(padCell(4, AlarmTextFormatter.getStatusText(alarm)));
		writer.print(padCell(5, AlarmTextFormatter.formatEnd(alarm)));
		writer.print(padCell(6, new StringBuilder().append(alarm.getValue()).append(" ").append((alarm.getUnit() != null) ? alarm.getUnit() : "").toString()));
		
		// The description goes through writeWrapped because it may span several lines; the extra
		// columns then follow on its last line.
		writeWrapped(alarm.getDescription() != null ? alarm.getDescription() : "");
				
		int col = 8;
		for(String eColumn : extraColumns.keySet()) {
			if(alarm.getProperties().containsKey(eColumn)) {
				writer.print(padCell(col, (String)alarm.getProperties().get(eColumn)));
			} else {
				writer.print(padCell(col, ""));
			}
			col++;
		}
		
		writer.println();
	}
	
	private void writeWrapped(String string) {
		if(string == null) return;
		// Continuation lines start after this many spaces, the total width of columns 0 to 6, so
		// each piece lines up under the description column; for example, widths 10, 12, 9, 8, 9,
		// 12 and 7 give a 67-space indent.
		int prefix = sumWidths(7);
		String[] split = string.split(System.getProperty(STRINGS[10]));
		for(int i=0;i<split.length;i++) {
			if(i > 0) {
				writer.println();
				for(int j=0;j<prefix;j++) {
					writer.print(" ");
				}
			}
			writer.print(padCell(7, split[i]));
		}
	}
	
	private int sumWidths(int col) {
		int sum = 0;
		// Sums the first col widths; a col beyond the array length yields 0 instead of an index
		// error.
		for(int i=0;i<col && col <= columnWidths.length;i++) {
			sum += columnWidths[i];
		}
		return sum;
	}
	
	private void writeHeader(int width) {
		writer.print(padCell(0, messages.getString(STRINGS[7])));
		writer.print(padCell(1, messages.getString(STRINGS[5])));
		writer.print(padCell(2, messages.getString(STRINGS[9])));
		writer.print(padCell(3, messages.getString(STRINGS[4])));
		writer.print(padCell(4, messages.getString(STRINGS[6])));
		writer.print(padCell(5, messages.getString(STRINGS[3])));
		writer.print(padCell(6, messages.getString(STRINGS[8])));
		writer.print(padCell(7, messages.getString(STRINGS[2])));
		int col = 8;
		for(String extraColumn : extraColumns.keySet()) {
			writer.print(padCell(col++, extraColumn));
		}		
		writer.println();
		for(int i=0;i<width;i++) {
			writer.print("");
		}
		writer.println();
	}
		
	private int computeTotalWidth() {
		return sumWidths(columnWidths.length);
	}

	private String padCell(int col, String cell) {
		if(cell == null) cell = "";
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(cell);
		// A cell longer than its column gives a negative count, so it is written whole with no
		// padding rather than cut; for example, width 11 and "Critical" (8 characters) add 3
		// spaces.
		int count = columnWidths[col] - cell.length();
		for(int i=0;i < count;i++) {
			stringBuilder.append(" ");
		}
		return stringBuilder.toString();	
	}

	private void writeColumnNames() {		
		reportHelper.begin(new String[]{messages.getString(STRINGS[1]), messages.getString(STRINGS[11])});
	}	
		
	private void finishSheet() {		
		reportHelper.finish();
	}

	private void computeColumnWidths(List<Alarm> alarms) {
		extraColumns = new HashMap<String, List<String>>();
		for(Alarm alarm : alarms) {
			for(String eColumn : alarm.getProperties().keySet()) {
				if(extraColumns.containsKey(eColumn)) {
					extraColumns.get(eColumn).add((String)alarm.getProperties().get(eColumn));
				} else {
					List<String> cellValues = new ArrayList<String>();
					cellValues.add((String)alarm.getProperties().get(eColumn));
					extraColumns.put(eColumn, cellValues);
				}				
			}
		}
		
		columnWidths = new int[8 + extraColumns.keySet().size()];
		// Fixed columns start at the length of their localized header label, and measureRow can
		// only widen them from there.
		columnWidths[0] = messages.getString(STRINGS[7]).length();
		columnWidths[1] = messages.getString(STRINGS[5]).length();
		columnWidths[2] = messages.getString(STRINGS[9]).length();
		columnWidths[3] = messages.getString(STRINGS[4]).length();
		columnWidths[4] = messages.getString(STRINGS[6]).length();
		columnWidths[5] = messages.getString(STRINGS[3]).length();
		columnWidths[6] = messages.getString(STRINGS[8]).length();
		columnWidths[7] = messages.getString(STRINGS[2]).length();
		
		int col = 8;
		for(String eColumn : extraColumns.keySet()) {
			int max = eColumn.length();
			for(String colVal : extraColumns.get(eColumn)) {
				max = Math.max(max, colVal.length());
			}
			// Extra columns get their 3-character margin here, because padColumnWidths touches
			// only columns 0 to 7; for example, a 4-character key whose longest value has 9
			// characters gets width 12.
			columnWidths[col++] = max + 3;
		}
		
		for(Alarm alarm : alarms) {
			measureRow(alarm);
		}
		
		// Runs last, so the 3-character margin is added once on top of the widest label or cell
		// line.
		padColumnWidths();
	}

	private void padColumnWidths() {
		columnWidths[0] = columnWidths[0] + 3;
		columnWidths[1] = columnWidths[1] + 3;
		columnWidths[2] = columnWidths[2] + 3;
		columnWidths[3] = columnWidths[3] + 3;
		columnWidths[4] = columnWidths[4] + 3;
		columnWidths[5] = columnWidths[5] + 3;
		columnWidths[6] = columnWidths[6] + 3;
		columnWidths[7] = columnWidths[7] + 3;
	}

	private void measureRow(Alarm alarm) {
		measureCell(0, alarm.getName());
		measureCell(1, AlarmTextFormatter.formatStart(alarm));				
		measureCell(2, alarm.getSource());				
		measureCell(3, alarm.getState());				
		measureCell(4, AlarmTextFormatter.getStatusText(alarm));				
		measureCell(5, AlarmTextFormatter.formatEnd(alarm));
		measureCell(6, new StringBuilder().append(alarm.getValue()).append(" ").append((alarm.getUnit() != null) ? alarm.getUnit() : "").toString());
		measureCell(7, alarm.getDescription() != null ? alarm.getDescription() : "");
	}

	private void measureCell(int col, String cell) {
		if(cell == null) return;
		int max = 0;
		// Only the longest line of a multi-line value counts, matching how writeWrapped prints
		// each line in its own padded cell.
		String[] split = cell.split(System.getProperty(STRINGS[10]));
		for(int i=0;i<split.length;i++) {
			if(max < split[i].length())
				max = split[i].length();
		}
		columnWidths[col] = Math.max(columnWidths[col], max);
	}
	
	public void setOutput(OutputStream out, String title) {
		writer = new PrintWriter(out);
		this.title = title;
	}

	@Override
	public PrintWriter getWriter() {
		return writer;
	}

	@Override
	public String getTitle() {
		return title;
	}

	// XOR-decodes the string table, then creates the singleton
	static {
		String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for(int i=0;i<encoded.length;i++) {
			char[] chars = encoded[i].toCharArray();
			for(int j=0;j<chars.length;j++) {
				int key;
				// The key repeats every five characters and is chosen by the character's position
				// within its own string.
				switch(j % 5) {
					case 0: key = 121; break;
					case 1: key = 98; break;
					case 2: key = 34; break;
					case 3: key = 33; break;
					default: key = 56; break;
				}
				chars[j] = (char)(chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		STRINGS = decoded;
		// Created during class initialization, after STRINGS is filled, so getInstance returns
		// this same object to every caller.
		instance = new AlarmsReportWriter();
	}
}
