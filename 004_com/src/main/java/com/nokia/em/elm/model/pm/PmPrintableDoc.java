/*
 * Builds a printable performance-data report from one PM model group: a bold page header, then one
 * block per measurement with its unit, optional block and family names, current value and
 * 15-minute and 24-hour history rows, and a closing "END OF REPORT" block. The constructor fills
 * the document at once, and every text and line element is created bound to this document. The
 * measurement order is the order the group returns.
 */
package com.nokia.em.elm.model.pm;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.awt.font.TextAttribute;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public class PmPrintableDoc extends PPrintableDoc {
	private ElmPmModelGroup pmModelGroup;
	
	public PmPrintableDoc(ElmPmModelGroup pmModelGroup) {
		this.pmModelGroup = pmModelGroup;
		// The group must be assigned first, because doPrinting reads it both for the measurements
		// and, through the header, for the site name.
		doPrinting();
	}
	
	protected void doPrinting() {
		setPageHeader(createPageHeader());
		for (Measurement m : pmModelGroup.getAllMeasurements()) {			
			printMeasurement(m);
		}
		
		// A blank text line separates the last measurement block from the end-of-report block.
		add(text(" "));
		add(createEndOfReport());	
	}
	
	private void printMeasurement(Measurement measurement) {
		add(createHorizontalLine());

		add(text("Unit: "+measurement.getUnitSdn()));
		if(measurement.getBlockName() != null) {
			add(text("Supervision Block: "+measurement.getBlockName()));
		}
		if(measurement.getMeasurementFamily() != null) {
			add(text("Measurement Family: "+measurement.getMeasurementFamily()));
		}
		add(text("Measurement: "+measurement.getHumanReadableMeasurementName()));
		
		// This counts every value printed across all three sections, so "(no values)" appears only
		// when all three lists are empty.
		int reportedMeasureCount = 0;
		// Current value
		List current = measurement.getMeasures(PerformanceValue.Type.CURRENT);
		// Only the first entry of the CURRENT list is printed, even if the list holds more.
		if(!current.isEmpty()) {
			add(text(
					"Current value: "+((PerformanceValue)current.get(0)).getValue()+" "+measurement.getDataType().toString()
			));
			reportedMeasureCount++;
		}
		
		// The no-argument formatter uses the default locale's short pattern and is shared by both
		// history sections.
		SimpleDateFormat sdf = new SimpleDateFormat();
		
		// 15 minute history
		List fifteenMinuteHistory = measurement.getMeasures(PerformanceValue.Type.AVERAGE_15_MIN);
		if(!fifteenMinuteHistory.isEmpty()) {
			add(text("15 minute History:"));
			for (Iterator iter = fifteenMinuteHistory.iterator(); iter.hasNext();) {
				PerformanceValue pm = (PerformanceValue) iter.next();
				// History rows are indented by twenty spaces and end with the measurement's data
				// type text after the value.
				String row = "                    "+sdf.format(pm.getEndTime().getTime())+": "+pm.getValue()+" "+measurement.getDataType().toString();
				if(pm.getStatus() == PerformanceValue.DataStatus.SUSPECT_INTERVAL) {
					row += " (Suspect Interval)";
				}
				add(text(row));
				reportedMeasureCount++;
			}
		}
		
		// 24 hour history
		List twentyFourHourHistory = measurement.getMeasures(PerformanceValue.Type.AVERAGE_24_HOUR);
		if(!twentyFourHourHistory.isEmpty()) {
			add(text("24 hour History:"));
			for (Iterator iter = twentyFourHourHistory.iterator(); iter.hasNext();) {
				PerformanceValue pm = (PerformanceValue) iter.next();
				String row = "                    "+sdf.format(pm.getEndTime().getTime())+": "+pm.getValue()+" "+measurement.getDataType().toString();
				if(pm.getStatus() == PerformanceValue.DataStatus.SUSPECT_INTERVAL) {
					row += " (Suspect Interval)";
				}
				add(text(row));
				reportedMeasureCount++;
			}
		}
		
		// For example, no current value, no 15-minute rows and no 24-hour rows leave the count at
		// 0, so one indented placeholder row is printed.
		if(reportedMeasureCount == 0) {
			add(text("                    (no values)"));
		}
		
		add(text(" "));
	}
	
	public PPrintableArea createPageHeader() {
		String siteName = this.getSiteName();
		String dateText = ElmUtils.getDateAndTimeText();
		String timeZone = ElmUtils.getTimeZoneText();
		// The date, time and time zone are read once, when the header is built, so every page
		// shows the same timestamp.
		String title = "Performance Data "+siteName+" "+dateText+" "+timeZone+" PC time";
		
		PPrintText titleText = new PPrintText(title, this);
		titleText.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
		PPrintText spaces = new PPrintText(" ", this);
		PPrintableArea area = new PPrintableArea(this);
		area.add(createHorizontalLine());
		area.add(titleText);
		area.add(createHorizontalLine());
		area.add(spaces);
		return area;
	}
	
	public PPrintableArea createEndOfReport() {
		PPrintableArea area = new PPrintableArea(this);
		area.add(createHorizontalLine());
		area.add(text("END OF REPORT"));
		area.add(createHorizontalLine());
		return area;
	}
	

	private PPrintLine createHorizontalLine() {		
		return new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
	}

	private PPrintText text(String text) {
		return new PPrintText(text, this);
	}
	
	private String getSiteName() {
		// The group's model root is assumed to be an ElmModelRoot, and the cast fails otherwise.
		return ((ElmModelRoot)pmModelGroup.getModelRoot()).getSiteName();		
	}
}
