/*
 * Writes the event list to a plain-text file as two padded columns, timestamp then description,
 * between a header and a footer from FileWriterHelper. getFileLocation asks the user for a
 * destination through a save chooser and keeps that chooser so a connection interruption can close
 * it. export then measures the widest timestamp and description, opens the file, and writes
 * header, rows and footer through one PrintWriter. The writer and report title are exposed through
 * getWriter and getTitle, and the helper is constructed with this saver.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.helper.FileWriterHelper;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.em.sitemgr.services.event.EventExporter;
import com.nokia.widgets.text.TimeZoneFormatter;
import com.nokia.widgets.text.TimestampFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

/**
 * Implements a events data saving component using Poseidon FileWriter API. Boilerplate
 * code is delegated to {@link FileWriterHelper}. In addition, this
 * class also implements {@link ConnectionStatusListener} to take care of connection
 * interruptions.
 * 
 */
public class DefaultEventsSaver implements EventExporter, ConnectionStatusListener
{
	private ResourceBundle myRB;
	/**
	 * Starts at 100, but export overwrites it with the summed column widths before anything is
	 * written.
	 */
	private int myMaxLineLength = 100;
	private FileWriterHelper myFileWriterHelper;
	private String myReportTitle;
	private PrintWriter myPrintWriter;
	/**
	 * The longest description and timestamp seen so far are only ever raised and never reset, so
	 * on a reused instance the widths carry over from earlier exports.
	 */
	private int myMaxDescriptionLength;
	private final DateFormat myEventsSaveDataFormat = TimestampFormatter.getLongFormatter();

	private SaveChooserController myChooser;
	private int myMaxDateLength;

	public DefaultEventsSaver()
	{
		this(()->I18n.getI18n().getBundle(DefaultEventsSaver.class));
	}

	public DefaultEventsSaver(Supplier<ResourceBundle> rb)
	{
		myRB = rb.get();
	}

	@Override
	public void export(File destination, List eventData)
	{
		// Install listener
		StatusListenerHandler.addPermanentConnectionStatusListener(this);

		// A null destination writes nothing and creates no file.
		if(destination != null)
		{
			try
			{
				FileOutputStream outputStream = new FileOutputStream(destination);

				// The widths must be known before any line is written, because the header and the
				// separator use them too. Example: a longest timestamp of 30 and a longest
				// description of 50 give a separator of 80 dashes.
				calculateIndention(eventData);
				myMaxLineLength = myMaxDateLength + myMaxDescriptionLength;
				saveEventRequest(outputStream, eventData);
			}
			catch(Exception exception)
			{
				// Any failure while opening or writing is logged and not rethrown, so the caller
				// sees no error.
				Logger.getLogger(getClass()).error("EventsSave: ", exception);
			}
		}
	}

	public File getFileLocation()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String siteName = StaticInfo.getSiteNameWithoutSpaces();
		if(siteName == null)
		{
			siteName = "Coreasset_Unknown";
		}
		siteName = siteName.trim();

		PoseidonRuntime poseidonRuntime = PoseidonRuntime.getRuntime();
		ApplicationRegistry swRegistry = poseidonRuntime.getRegistry(ApplicationRegistry.class);
		int appCount = (swRegistry == null) ? 0 : swRegistry.getAll().size();
		// A missing or empty site name, or the placeholder, is replaced by a localized name chosen
		// by the number of registered applications. More than one gives the integrated text;
		// otherwise the BTS-only text is used, and a missing registry counts as zero.
		if("Coreasset_Unknown".equalsIgnoreCase(siteName) || siteName.isEmpty())
		{
			if(appCount > 1)
			{
				siteName = myRB.getString("SiteNameIntegrated");
			}
			else
			{
				siteName = myRB.getString("SiteNameBTSOnly");
			}
		}

		// The name is the localized prefix, an underscore, the site name, an underscore, today's
		// date as yyyyMMdd, and then .txt.
		String defaultFileName = myRB.getString("EventView.SaveEventsFileName") + "_" + siteName + "_"
				+ dateFormat.format(new Date()) + ".txt";

		SaveChooserModel saveModel = new SaveChooserModel();
		saveModel.setDefaultFileName(defaultFileName);
		saveModel.setDialogTitleKey(myRB.getString("EventView.SaveEventsDialogTitle"));
		saveModel.setSettings(StaticInfo.getSettings());
		saveModel.setSettingsKey("Common.EventSaveKey");
		saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
		saveModel.setFileFilter(new PFileFilter("txt",
				myRB.getString("EventInfoDialogFileFilter_Text")));
		// Prevent using invalid characters in the file name
		saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));

		// The controller is kept in a field so connectionInterrupted can close the chooser while
		// it is open.
		myChooser = SaveChooserFactory.createFileChooserController(saveModel);
		myChooser.setVisible(true);
		// If this is null, export writes nothing.
		File destination = myChooser.selectFile();
		return destination;
	}

	private void saveEventRequest(OutputStream outputStream, List events)
	{
		// The writer and title are set before the helper is created and before writeHeader starts
		// the output.
		initializeFields(outputStream, myRB.getString("EventView.EventsReportHeader"));

		myFileWriterHelper = new FileWriterHelper(this);

		// Header
		writeHeader();

		// Event Data
		Iterator iter = events.iterator();

		while(iter.hasNext())
		{
			EventData eventData = (EventData)iter.next();
			writeEventInfo(eventData);
		}

		myPrintWriter.println();

		// Footer
		writeFooter();

		myPrintWriter.flush();
		// Closing the PrintWriter also closes the FileOutputStream it wraps, which completes the
		// file.
		myPrintWriter.close();
	}

	/**
	 * Initializes the fields.
	 */
	public void initializeFields(OutputStream outputStream, String title)
	{
		myPrintWriter = new PrintWriter(outputStream);
		myReportTitle = title;
	}

	/**
	 * Writes the timestamp and description of one event.
	 */
	private void writeEventInfo(EventData eventData)
	{
		TimeZone eventTimeZone = eventData.getTimeZone();
		// The formatter is shared, so its zone is reset for each event and each timestamp is
		// rendered in that event's zone.
		myEventsSaveDataFormat.setTimeZone(eventTimeZone);

		// The timestamp column is padded to the widest timestamp plus one space, so the
		// descriptions line up.
		myPrintWriter.print(addIndention(
				myEventsSaveDataFormat.format(eventData.getDate()) + " "
						+ TimeZoneFormatter.formatGMTText(eventTimeZone, eventData.getDate()),
				myMaxDateLength));

		myPrintWriter.println(eventData.getDescription());
	}

	/**
	 * writes the header for the file
	 */
	private void writeHeader()
	{
		myFileWriterHelper.writeHeader();

		String firstColumn = myRB.getString("EventView.EventReportFirstColumn");
		String secondColumn = myRB.getString("EventView.EventReportSecondColumn");

		// The heading is padded to the same width as the timestamps, so the column headings align
		// with the rows.
		myPrintWriter.print(addIndention(firstColumn, myMaxDateLength));
		myPrintWriter.println(secondColumn);

		writeSeparatorLine("-");
	}

	/**
	 * Calculates the maximum date and description lengths
	 * 
	 * @param events
	 *            List of events
	 */
	private void calculateIndention(List events)
	{
		Iterator iter = events.iterator();

		while(iter.hasNext())
		{
			EventData eventData = (EventData)iter.next();
			TimeZone eventTimeZone = eventData.getTimeZone();

			// This builds the same text that writeEventInfo prints, the date plus the GMT text, so
			// the measured width matches the rows.
			String date = myEventsSaveDataFormat.format(eventData.getDate()) + " "
					+ TimeZoneFormatter.formatGMTText(eventTimeZone, eventData.getDate());

			int dateLength = date.length();

			if(dateLength > myMaxDateLength)
				myMaxDateLength = dateLength;

			int descriptionLength = eventData.getDescription().length();

			if(descriptionLength > myMaxDescriptionLength)
				myMaxDescriptionLength = descriptionLength;
		}
	}

	/**
	 * Appends the footer to the events report
	 */
	private void writeFooter()
	{
		myFileWriterHelper.writeFooter();
	}

	/**
	 * writes a separator line
	 * 
	 * @param s
	 *            the symbol to be repeated
	 */
	private void writeSeparatorLine(String s)
	{
		for(int index = 0; index < myMaxLineLength; index++)
		{
			myPrintWriter.print(s);
		}

		myPrintWriter.println();
	}

	/**
	 * Adds indentation for the given text
	 * 
	 * @param text
	 *            text to which indentation is added
	 * @param longestStringLength
	 *            longest text length in the list
	 * @return The text with added indentation
	 */
	private String addIndention(String text, int longestStringLength)
	{
		String textToAdd = (text == null) ? "" : text;
		StringBuilder indention = new StringBuilder();

		indention.append(textToAdd);
		// The loop runs indentionInt + 1 times, so the result is one character longer than
		// longestStringLength. Example: a 27-character text and a longest length of 30 give 4
		// spaces and 31 characters in all. A text longer than the longest length makes the count
		// negative, and no space is added.
		int indentionInt = longestStringLength - textToAdd.length();

		for(int index = 0; index <= indentionInt; index++)
		{
			indention.append(" ");
		}

		return indention.toString();
	}

	@Override
	public void connectionAborted() throws Exception
	{
		// empty
	}

	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
	{
		// Closes the save chooser and stops listening for connection status.
		myChooser.closeSaveChooserView();

		// Uninstall listener
		StatusListenerHandler.removePermanentConnectionStatusListener(this);

		return true;
	}

	@Override
	public void connectionResumed() throws Exception
	{
		// empty
	}

	public PrintWriter getWriter()
	{
		return myPrintWriter;
	}

	public String getTitle()
	{
		return myReportTitle;
	}
}
