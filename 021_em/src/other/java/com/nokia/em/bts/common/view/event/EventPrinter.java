/*
 * Builds a printable events report from a list of event records. The constructor and setEventData
 * copy the given events into a private list. doPrinting sets a page header of title, site name and
 * current time, then adds a two-column table of formatted date and description, a blank text line,
 * and a closing footer area. The table is built while the list's lock is held, and dates use the
 * shared date format from EventsSave, whose time zone is reset for each row.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * This class is for printing.
 */
public class EventPrinter extends PPrintableDoc
{

	static final String FONT_NAME = "Nokia Sans Wide";

	static final int FONT_SIZE = 10;

	static final Font DEFAULT_FONT = new Font(
			FONT_NAME, Font.PLAIN, FONT_SIZE);

	protected ResourceBundle	myI18n					= null;

	private List myEventData = new Vector();

	protected PPrintableArea myHeader;

	protected PPrintableArea myFooter;

	/**
	 * Constructor of the EventPrinter class.
	 * 
	 * @param i18n the ResourceBundle
	 * @param vector the events to print
	 */
	public EventPrinter(ResourceBundle i18n, Vector vector)
	{
		myI18n = i18n;
		// Only element references are copied into the private Vector; a null argument throws
		// NullPointerException.
		myEventData.addAll(vector);
	}

	public void setEventData(Vector vector)
	{
		myEventData.clear();
		myEventData.addAll(vector);
	}

	public void doPrinting()
	{
		createEventsPrintOut();
	}

	public PPrintableArea createPageHeader()
	{
		// The timestamp is taken when the header is built, so it records the print time rather
		// than any event time.
		String headerText = myI18n.getString("EventView.EventsReportHeader")
				+ "  " + StaticInfo.getSiteName() + " "
				+ new java.util.Date(System.currentTimeMillis());
		PPrintLine topline = new PPrintLine(0, 1, 0, 0, this);
		PPrintText headertext = new PPrintText(headerText, this);
		headertext.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
		PPrintableArea header = new PPrintableArea(this);
		header.add(topline);
		header.add(headertext);
		header.add(topline);
		return header;
	}

	private void createEventsPrintOut()
	{
		setPageHeader(createPageHeader());
		// Vector methods lock on the list itself, so holding this lock stops setEventData's clear
		// and addAll from interleaving with table building.
		synchronized (myEventData)
		{
			createEventPrintOut();
			add(new PPrintText(" ", this));
		}
		// The footer is added as document content after the table, unlike the header, which is
		// registered through setPageHeader.
		add(createPageFooter());
	}

	private void createEventPrintOut()
	{
		JTable table = createEventTable();
		// These header values replace the default column names that the JTable(rows, columns)
		// constructor assigns.
		table.getColumnModel().getColumn(0).setHeaderValue(
				myI18n.getString("EventView.EventReportFirstColumn"));
		table.getColumnModel().getColumn(1).setHeaderValue(
				myI18n.getString("EventView.EventReportSecondColumn"));
		PPrintTable printTable = new PPrintTable(table, this);
		printTable.setPaintTableHeader(true);
		printTable.setPaintHeaderLine(true);
		printTable.setDrawTableLines(false);
		printTable.setCellBottomMarginal(2);
		printTable.setCellTopMarginal(2);
		printTable.setCellLeftMarginal(0);
		printTable.setCellRightMarginal(2);
		add(printTable);
	}

	private JTable createEventTable()
	{
		// The row count matches the list size, so an empty list produces a table with only its
		// header.
		JTable table = new JTable(myEventData.size(), 2);

		for (int i = 0; i < myEventData.size(); ++i)
		{

			EventData ei = (EventData)myEventData.get(i);

			Date date = ei.getDate();
			String text = ei.getDescription();
			// The format object is shared and static, so its time zone is set on each row; every
			// date is then printed in its own event's zone.
			EventsSave.EVENTS_SAVE_DATE_FORMAT.setTimeZone(ei.getTimeZone());
			table.setValueAt(EventsSave.EVENTS_SAVE_DATE_FORMAT.format(date),
					i, 0);
			table.setValueAt(text, i, 1);

			int dateWidth = getFont().getSize()
					* EventsSave.EVENTS_SAVE_DATE_FORMAT.format(date).length();

		}
		return table;
	}

	private PPrintableArea createPageFooter()
	{
		PPrintText footertext = new PPrintText(myI18n
				.getString("EventView.EventReportFooter"), this);
		PPrintLine bottomline = new PPrintLine(0, 1, 0, 0, this);
		PPrintLine bottomline2 = new PPrintLine(0, 1, 0, 0, this);
		PPrintableArea footer = new PPrintableArea(this);
		footer.add(bottomline);
		footer.add(footertext);
		footer.add(bottomline2);
		return footer;
	}

}
