package com.nokia.em.bts.gui.common.view.event;

import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class write all events to a file.
 */

public class EventsSave extends ControllerBase {
    
    private ResourceBundle myRB;
    /**
     * Width of separator lines and the column used to centre the header and footer in saved files.
     */
    private final int MAX_LINE_LENGTH = 72;     // chars in line
        
    private PrintWriter myWriter;

	/**
	 * The instance is created lazily without locking; this assumes calls come from one thread,
	 * such as the Swing event thread.
	 */
	private static EventsSave myInstance;

	/**
	 * Shared and mutable: writeEventInfo and EventPrinter both change its time zone before each
	 * use, so its zone is whatever the last caller set.
	 */
	public static DateFormat EVENTS_SAVE_DATE_FORMAT = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
	
	private EventsSave() {
		myRB = I18n.getI18n().getBundle(EventsSave.class);
	}
    
	public static EventsSave getInstance() {
		if (myInstance == null){
			myInstance = new EventsSave();
		}
		return myInstance;
	}
    
    /**
	 * Saving events to disk at defined location.
     */
	public void saveEvents(Vector eventData){		
        String tempSiteName = "Unknown";
		
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        
		// A missing or "Unknown" site name is replaced by a localized name that depends on whether
		// more than one application is registered.
		if (StaticInfo.getSiteName() == null)
        {
			// no site name available
            tempSiteName = "Unknown";
        }
        else
        {
            tempSiteName = StaticInfo.getSiteName().trim();
        }
        
        // In some cases, GUIs can have no name at all, this is a problem area
        Collection appColl = PoseidonRuntime.getRuntime()
                .getRegistry(ApplicationRegistry.class).getAll();
    
        if (tempSiteName.equalsIgnoreCase("Unknown"))
        {
            if (appColl.size() > 1)
                tempSiteName = myRB.getString("SiteNameIntegrated");
            else
                tempSiteName = myRB.getString("SiteNameBTSOnly");
		}
        
        // The default file name looks like <prefix>_<site>_20240131.txt, with the date formatted
        // by yyyyMMdd.
        final String eventFileName = myRB.getString("EventView.SaveEventsFileName") + "_" +        
                                     tempSiteName +  "_" + df.format(new java.util.Date()) +".txt";

		// let the user choose the target file
		SaveChooserController fileChooserCtrl = SaveChooserFactory.createFileChooserController(EventDialog.getInstance());
		SaveChooserModel fileChooserModel = fileChooserCtrl.getModel();
		fileChooserModel.setDefaultFileName(eventFileName);
		fileChooserModel.setDialogTitleKey(myRB.getString("EventView.SaveEventsDialogTitle"));
        fileChooserModel.setSettings(PSettings.getInstance());
        fileChooserModel.setSettingsKey("ParametersSavingLocation");    //  to save different save paths
        fileChooserModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        fileChooserModel.setFileFilter(new PFileFilter("txt", myRB.getString("EventInfoDialogFileFilter_Text")));

        fileChooserCtrl.showRequest();

        File selectedFile = fileChooserCtrl.selectFile();
        FileOutputStream savefile = null;
		// A null file means the user cancelled, and nothing is written.
		if(selectedFile != null)
        {
            // write the data
            try {
                // Any write error is only logged; the user gets no message.
                savefile = new FileOutputStream(selectedFile);
                saveEventRequest(savefile, eventData);
            } 
            catch (Exception e)
            {
                Logger.getLogger(getClass()).error("EventsSave: ", e);                    
            }
        }
	}

	
	
	
	/**
	 * Writes the eventData to events file in given directory.
	 * This method is used with Snapshot related methods.
	 * @param directory given directory path which is used in write.
	 * @param eventData given Vector that contains event data to be written to file.
	 */

	public void saveSnapshotEvents(String directory, Vector eventData)throws FileNotFoundException {

		
		// The events subdirectory must already exist; otherwise opening the stream throws
		// FileNotFoundException.
		final String pathName = directory + File.separator + myRB.getString("Snapshot_EventsDirectory");
		
		// write the data
		final File exportFile = new File(pathName + File.separator + myRB.getString("Snapshot_EventsFileName"));
		final FileOutputStream fis = new FileOutputStream(exportFile);
		myWriter = new PrintWriter(fis); // get printwriter
		EventExtraInfo extra = null; 
		String[] arras = null;
        
		for (Iterator i = eventData.iterator(); i.hasNext();) {
            EventData item = (EventData) i.next();
			// write information of the event.
			myWriter.print("[" + item.getDate() + "]");
			myWriter.print("[" + item.getDescription() + "]");
			myWriter.print("[" + item.getTimeZone().getID() + "]");

			if (item.hasExtraInfo()) {
				extra = item.getExtraInfo();
				// write extra information from the item 
				for(int j=0;j<extra.getRowCount();j++){
					arras = extra.getInfoRow(j);
					for(int k=0;k<arras.length;k++){
						myWriter.print("[" + arras[k] + "]");
					}
				}
				myWriter.println("[EOR]");
			} else {
				myWriter.println("[EOR]");
			}
		}
		myWriter.flush();
		myWriter.close();
	}
	
    /**
     * Saves the event to an output stream
     * @param anOutputStream
     */
    private void saveEventRequest(OutputStream anOutputStream, Vector eventData)
    {
        // Closing the writer also closes the given stream.
        myWriter = new PrintWriter(anOutputStream); // get printwriter
        writeSeparatorLine("=");
        writeHeader();
		
        for (Iterator i = eventData.iterator(); i.hasNext();)
        {
            final EventData item = (EventData) i.next();
            writeEventInfo(item);
        }
        writeFooter();
        
        myWriter.flush();
        myWriter.close();
    }
    
	/**
	 * Writes the event information, like time and description .
	 *@param item Given event information.
	 */
    private void writeEventInfo(final EventData item)
    {
        TimeZone zone = item.getTimeZone(); 
        EVENTS_SAVE_DATE_FORMAT.setTimeZone(zone);
        myWriter.print(EVENTS_SAVE_DATE_FORMAT.format(item.getDate()));
        myWriter.print(" ");
        myWriter.println(item.getDescription());
    } 
    
	/**
	 * Writes the event header information, like time and site name.
	 */
    private void writeHeader()
    {
        String tempPageHeader = myRB.getString("EventView.EventsReportHeader") + "  " +
                                StaticInfo.getSiteName() + " " + new java.util.Date(System.currentTimeMillis());
        if (tempPageHeader.length() < MAX_LINE_LENGTH)
        {
            // Left padding centres text in a 72 character line; a 52 character header gets (72 -
            // 52) / 2 = 10 spaces. Text of 72 or more characters is not padded.
            for (int i = (MAX_LINE_LENGTH - tempPageHeader.length()) / 2; i > 0; i--)
            {
                myWriter.print(" ");
            }
        }
        myWriter.println(tempPageHeader);
        writeSeparatorLine("=");
        myWriter.println("");
        
        String time =  myRB.getString("EventView.EventReportFirstColumn");
        String event =  myRB.getString("EventView.EventReportSecondColumn");
        
        myWriter.print(time);
        myWriter.print("                          ");
        myWriter.println(event);
        writeSeparatorLine("-");
    }
        
	/**
	 * Writes the event footer information.
	 */
    private void writeFooter()
    {
        writeSeparatorLine("=");
        String tempPageFooter = myRB.getString("EventView.EventReportFooter");
        // centering text
        if (tempPageFooter.length() < MAX_LINE_LENGTH)
        {
            for (int i = (MAX_LINE_LENGTH - tempPageFooter.length()) / 2; i > 0; i--)
            {
                myWriter.print(" ");
            }
        }
        myWriter.println(tempPageFooter);
        writeSeparatorLine("=");
    }
    
	/**
	 * Writes a separator line.
	 * @param separator Given String in which divide different parts of report.
	 */
    private void writeSeparatorLine(String separator)
    {
        for (int i =0; i < MAX_LINE_LENGTH; i++)
        {
            myWriter.print(separator);
        }
        myWriter.println();        
    }

}
