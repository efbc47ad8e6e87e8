/*
 * Prints the event list as a two-column table of timestamp and description. printEvents copies the
 * given list into its own Vector. It then rebuilds the printable document from scratch as header,
 * table, blank line and footer, and opens the print dialog on this document. Header and footer
 * come from a PPrintHelper built over this document.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintHelper;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.sitemgr.services.event.EventPrinter;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.TimeZoneFormatter;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Implements an events printing component using Poseidon PPrint API.
 *
 */
public class DefaultEventsPrinter extends PPrintableDoc implements EventPrinter
{
	private ResourceBundle myRB = I18n.getI18n().getBundle(DefaultEventsPrinter.class);
	private List myEventData = new Vector();

	/** The footer */
	protected PPrintableArea myFooter;

	/** The header (first page) */
	protected PPrintableArea myHeader;

	/** The base resource bundle */
	protected ResourceBundle myI18n;

	private final DateFormat myEventsSaveDataFormat = TimestampFormatter.getLongFormatter();
	private PPrintHelper myPrintHelper;
	private String myReportName;
	private PPrintText.ALIGN myAlignment = PPrintText.ALIGN.CENTER;

	/**
	 * The constructor.
	 */
	public DefaultEventsPrinter()
	{
		myI18n = I18n.getI18n().getBaseBundle();
		myReportName = myI18n.getString("EventView.EventReportName_Text");
		myPrintHelper = new PPrintHelper(this);
	}

	@Override
	public void printEvents(List eventList)
	{
		// Clearing first keeps the events of an earlier print out of this one, and the copy means
		// later additions to the service's list do not change this printout.
		myEventData.clear();
		myEventData.addAll(eventList);
		doPrinting();
	}

	/**
	 * do the printing
	 */
	public void doPrinting()
	{
		createEventsPrintOut();

		// and open the print dialog
		PrintDialogFactory.showPrintdialog(this, myRB.getString("EventView.PrintDialogTitle_Text"),
				"EVENT_COMPONENT");
	}

	/**
	 * Creates the page header.
	 * @return the page header.
	 */
	public PPrintableArea createPageHeader()
	{
		return myPrintHelper.createPageHeader();
	}

	/**
	 * This method generates the real printout
	 */
	private void createEventsPrintOut()
	{
		// add the header
		removeAllPrintableObjects();
		setPageHeader(createPageHeader());
		// Locking the Vector's own monitor keeps other synchronized Vector operations from
		// interleaving while the table is read row by row.
		synchronized(myEventData)
		{
			createEventPrintOut();
			add(new PPrintText(" ", this));
		}
		add(createPageFooter());
	}

	private void createEventPrintOut()
	{
		JTable eventTable = createEventTable();
		// Column 0 holds timestamps and column 1 holds descriptions, matching how createEventTable
		// fills the rows; both headers get localized texts from the base bundle.
		eventTable.getColumnModel().getColumn(0)
				.setHeaderValue(myI18n.getString("EventView.EventReportFirstColumn"));
		eventTable.getColumnModel().getColumn(1)
				.setHeaderValue(myI18n.getString("EventView.EventReportSecondColumn"));

		PPrintTable eventDataTable = new PPrintTable(eventTable, this);
		eventDataTable.setPaintTableHeader(true);
		eventDataTable.setPaintHeaderLine(true);
		// Only the header line is drawn, with no grid; cells get margins of 2 on every side except
		// the left, so text starts at the column edge.
		eventDataTable.setDrawTableLines(false);
		eventDataTable.setCellBottomMarginal(2);
		eventDataTable.setCellTopMarginal(2);
		eventDataTable.setCellLeftMarginal(0);
		eventDataTable.setCellRightMarginal(2);

		add(eventDataTable);
	}

	private JTable createEventTable()
	{
		// There is one row per event and there are two columns, so an empty event list gives a
		// table with headers and no rows.
		JTable eventTable = new PTable(myEventData.size(), 2);

		String timestamp;

		for(int i = 0; i < myEventData.size(); i++)
		{
			EventData eventData = (EventData)myEventData.get(i);

			Date eventTime = eventData.getDate();
			String eventDescription = eventData.getDescription();

			// The formatter is one shared instance whose time zone is reset for each event. Each
			// timestamp is therefore shown in that event's own zone, followed by the GMT text from
			// TimeZoneFormatter.
			myEventsSaveDataFormat.setTimeZone(eventData.getTimeZone());

			timestamp = myEventsSaveDataFormat.format(eventTime) + " "
					+ TimeZoneFormatter.formatGMTText(eventData.getTimeZone(), eventData.getDate());

			eventTable.setValueAt(timestamp, i, 0);
			eventTable.setValueAt(eventDescription, i, 1);
		}
		return eventTable;
	}

	/**
	 * creates the footer
	 * 
	 * @return the footer
	 */
	private PPrintableArea createPageFooter()
	{
		return myPrintHelper.createPageFooter();
	}

	public String getReportName()
	{
		return myReportName;
	}

	public PPrintText.ALIGN getAlignment()
	{
		return myAlignment;
	}
}
