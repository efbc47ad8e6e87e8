package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class EventsSave extends ControllerBase implements
		ConnectionStatusListener
{

	private ResourceBundle			myRB;

	private final int				MAX_LINE_LENGTH	= 72;

	private PrintWriter				myWriter;

	private static EventsSave		myInstance;

	/**
	 * This format is public, static and mutable. Both the printer and the saver set its time zone
	 * before each use, and SimpleDateFormat is not thread-safe.
	 */
	public static DateFormat		EVENTS_SAVE_DATE_FORMAT
			= new SimpleDateFormat(
			"EEE MMM dd HH:mm:ss zzz yyyy");

	/**
	 * The SaveChooser View.
	 */
	private SaveChooserController	myChooser;

	private EventsSave()
	{
		this.myRB = I18n.getI18n().getBundle(getClass());
	}

	/**
	 * Lazy creation without synchronization, so it is meant to be called from a single thread.
	 */
	public static EventsSave getInstance()
	{
		if (myInstance == null)
		{
			myInstance = new EventsSave();
		}
		return myInstance;
	}

	/**
	 * Shows the save file chooser, opens the stream and saves the data.
	 * 
	 * @param data the events to be saved
	 */
	public void saveEvents(Vector data)
	{
	        //add connection status listener
	        //so that save chooser can be closed if EM is not connected
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
		// The date stamp in the file name, for example 20240131 for 31 January 2024.
		java.text.SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		
		//get site name
		String siteName = StaticInfo.getSiteName();
		//check if null
		if (siteName==null)
		    siteName = "Unknown";
		//trim it
		siteName = siteName.trim();
		
		//check if site name is unknown
		if (siteName.equalsIgnoreCase("Unknown"))
		{
		    //if more than one app open
		    if (PoseidonRuntime.getRuntime().getRegistry(
			    ApplicationRegistry.class).getAll().size() > 1)
		    {
			//integrated
			siteName = myRB.getString("SiteNameIntegrated");
		    }
		    else //no
		        //bts only
			siteName = myRB.getString("SiteNameBTSOnly");
		}
        // The default name follows the pattern <name>_<site>_<yyyyMMdd>.txt.
        String defaultName = myRB.getString("EventView.SaveEventsFileName") +
        "_" +siteName +
        "_" + sf.format(new Date()) + ".txt";
		//set up save chooser
		myChooser = SaveChooserFactory
				.createFileChooserController(new SaveChooserModel());
		SaveChooserModel cmodel = myChooser.getModel();
		cmodel.setDefaultFileName(defaultName);
		cmodel.setDialogTitleKey(myRB.getString("EventView.SaveEventsDialogTitle"));
		cmodel.setSettings(StaticInfo.getSettings());
		cmodel.setSettingsKey("Common.EventSaveKey");
		cmodel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
	    cmodel.setFileFilter(new PFileFilter("txt", myRB
				.getString("EventInfoDialogFileFilter_Text")));
	    
		//show save chooser
	    myChooser.showRequest();
	    
	    //select the file
		File file = myChooser.selectFile();
		
		OutputStream outputStream = null;
		// A null file means the user cancelled, so nothing is written.
		if (file != null)
		{
			try
			{
				outputStream = new FileOutputStream(file);
				saveEventRequest(outputStream, data);
			}
			catch (Exception exc)
			{
				// Any failure is only logged. The stream is closed only through the writer when
				// saveEventRequest completes normally.
				Logger.getLogger(getClass()).error("EventsSave: ", exc);
			}
		}
	}

	/**
	 * Saves event data for Snapshot.
	 * 
	 * @param targetLoc The target location
	 * @param data The data to be written
	 * @throws FileNotFoundException If the file is not found
	 */
	public void saveSnapshotEvents(String targetLoc,Vector data) 
	    throws FileNotFoundException
	{
		//new location
        String snapDir = targetLoc
                + File.separator
                + myRB.getString("Snapshot_EventsDirectory");

        File eventFile = new File(snapDir
                        + File.separator
                        + myRB.getString("Snapshot_EventsFileName"));
		
                        // Throws FileNotFoundException if the snapshot directory does not exist;
                        // it is not created here.
                        FileOutputStream fos = new FileOutputStream(eventFile);
		
		//create print writer from output stream
		myWriter = new PrintWriter(fos);
		
		//copy vector safely.
		ArrayList copy = new ArrayList(data);
		Iterator iter = copy.iterator();
		//iterate and write the events
		while (iter.hasNext())
	    {
	        // Each record is its fields in brackets: date, description, zone ID and then every
	        // extra-info cell, ending with [EOR] on the same line.
	        EventData event = (EventData)iter.next();
	        
	            //print out each event
	            myWriter.print("["+event.getDate()+"]");
	            myWriter.print("["+event.getDescription()+"]");
	            myWriter.print("["+event.getTimeZone().getID()+"]");
	            if (event.hasExtraInfo())
	            {
    	            //process table if the event has extra info
    	            EventExtraInfo myEI = event.getExtraInfo();

    	           for (int i = 0; i < myEI.getRowCount(); ++i)
	            {
	                //get row
	                String[] row = myEI.getInfoRow(i);
	                for (int j = 0; j < row.length; ++j)
	                {
	                    //print columns
	                    myWriter.print("["+row[j]+"]");
	                }
	            }
    	                //write [EOR] to mark end of row
    	                myWriter.println("[EOR]");
	            }
	            else
	            {
	                //no extra info, only mark end of row
	                myWriter.println("[EOR]");
	            }
          		
        }
		//flush stream
		myWriter.flush();
		//close stream
		myWriter.close();
	}
	
	private void saveEventRequest(OutputStream outputStream, Vector data)
	{
		myWriter = new PrintWriter(outputStream);
		writeSeparatorLine("=");
		writeHeader();
		Iterator iterator = data.iterator();
		while (iterator.hasNext())
		{
			EventData eventData = (EventData)iterator.next();
			writeEventInfo(eventData);
		}
		writeFooter();

		myWriter.flush();
		myWriter.close();
	}

	private void writeEventInfo(EventData data)
	{
		TimeZone timeZone = data.getTimeZone();
		EVENTS_SAVE_DATE_FORMAT.setTimeZone(timeZone);
		myWriter.print(EVENTS_SAVE_DATE_FORMAT.format(data.getDate()));
		myWriter.print(" ");
		myWriter.println(data.getDescription());
	}

	private void writeHeader()
	{
		// Creates first the header and then computes where the text
		// should be positioned so it will be as near to the middle
		// of all the available space.
		String headerText = myRB.getString("EventView.EventsReportHeader")
				+ "  " + StaticInfo.getSiteName() + " "
				+ new Date(System.currentTimeMillis());
		// This centres the text in a 72-column line. For example, a 40-character header gets
		// (72-40)/2 = 16 leading spaces; a header of 72 characters or more gets none.
		int spaces = (MAX_LINE_LENGTH - headerText.length()) / 2;
		if (headerText.length() < MAX_LINE_LENGTH)
		{
			while (spaces > 0)
			{
				myWriter.print(" ");
				--spaces;
			}
		}
		myWriter.println(headerText);
		writeSeparatorLine("=");
		myWriter.println();
		// Write the column names
		String first = myRB.getString("EventView.EventReportFirstColumn");
		String second = myRB.getString("EventView.EventReportSecondColumn");
		myWriter.print(first);
		// Fixed padding between the column names; it does not line up with the data width.
		myWriter.print("                          ");
		myWriter.println(second);
		writeSeparatorLine("-");
	}

	private void writeFooter()
	{
		writeSeparatorLine("=");
		// Creates first the footer and then computes where the text
		// should be positioned so it will be as near to the middle
		// of all the available space.
		String footerText = myRB.getString("EventView.EventReportFooter");
		// Same centering rule as the header.
		int spaces = (MAX_LINE_LENGTH - footerText.length()) / 2;
		if (footerText.length() < MAX_LINE_LENGTH)
		{
			while (spaces > 0)
			{
				myWriter.print(" ");
				--spaces;
			}
		}
		myWriter.println(footerText);
		writeSeparatorLine("=");
	}

	private void writeSeparatorLine(String separator)
	{
		// Creates a line of separator characters
		// on the report
		for (int i = 0; i < MAX_LINE_LENGTH; ++i)
		{
			myWriter.print(separator);
		}
		myWriter.println();
	}

    public void connectionAborted() throws Exception
    {
        //empty
    }

    public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception
    {
        //connection lost
        //hide save chooser
        myChooser.getView().hideRequest();
        
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        
        return true;
    }

    public void connectionResumed() throws Exception
    {
        //empty
    }
}
