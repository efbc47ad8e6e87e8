package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserSettings;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.em.poseidon.util.helper.ReportLayoutHelper;
import com.nokia.em.poseidon.util.helper.ReportWriterProvider;
import com.nokia.em.sitemgr.services.commission.FrequencyEntry;
import com.nokia.em.sitemgr.services.event.EventParameters;
import com.nokia.widgets.text.DateFormats;
import com.nokia.widgets.text.TimeZoneNames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Exports event logs to text files.
 */
public final class EventLogExporter extends AbstractMvcController implements ConnectionListener, ReportWriterProvider
{
    /** For getting localized texts. */
    private MessageBundle localizer;

    /** This is the current line width for reports. */
    private int lineWidth = 100;

    /** Layout helper for reports. */
    private ReportLayoutHelper layoutHelper;

    /** This is the title string for generated reports. */
    private String title;

    /** Print writer for this exporter. */
    private PrintWriter writer;

    /** Length of the longest description string. */
    private int maxDescriptionLength;

    /** The only instance from this class. */
    private static EventLogExporter instance;

    /** The format for printing timestamps. */
    private final DateFormat dateFormat = DateFormats.getDateFormat();

    /** This is used for saving exported files. */
    private SaveChooser saveChooser;

    /** Length of the longest timestamp string. */
    private int maxTimeWidth;
    

    private EventLogExporter()
    {
        localizer = TranslatorFactory.getInstance().getBundle(getClass());
    }

    /**
     * Outside classes use this to get the only instance from this class.
     * 
     * @return The only instance from this class.
     */
    public static EventLogExporter getInstance()
    {
        if (instance == null)
        {
            instance = new EventLogExporter();
        }
        return instance;
    }

    /**
     * Exports event list to a text file.
     * 
     * @param events
     *            Events that will be exported.
     */
    public void export(List events)
    {
        // Listen for connection failure dialogs.
        ConnectionNotifier.addSecondaryListener(this);

        // Fixed date format for the file name.
        SimpleDateFormat simpleDate = new SimpleDateFormat(strings[10]);

        // Get server name.
        String serverName = ComponentFactory.getServerName();
        if (serverName == null)
        {
            serverName = strings[9];
        }
        serverName = serverName.trim();

        List buttons = ((ApplicationRegistry) PoseidonRuntime.getInstance().getService(
                ApplicationRegistry.class)).getApplications();

        if (strings[17].equalsIgnoreCase(serverName) || serverName.isEmpty())
        {
            serverName = buttons.size() > 1 ? localizer.getString(strings[11])
                    : localizer.getString(strings[14]);
        }

        String title = localizer.getString(strings[15]) + "" + serverName + "" + simpleDate.format(new Date()) + strings[13];

        // Configure the save dialog.
        SaveChooserSettings entry = new SaveChooserSettings();
        entry.setFileName(title);
        entry.setTitle(localizer.getString(strings[16]));
        entry.setParent(ComponentFactory.getMainFrame());
        entry.setPreferenceKey(strings[8]);
        entry.setDefaultDirectory(PoseidonRuntime.getInstance().getUserDirectory());
        entry.setFileFilter(new ExtensionFileFilter(strings[7], localizer.getString(strings[18])));

        FrequencyEntry frequencyEntry = new FrequencyEntry(entry);
        entry.addLocationEntry(frequencyEntry);

        saveChooser = SaveChooserFactory.create(entry);
        saveChooser.setModal(true);
        File outputFile = saveChooser.showDialog();
        if (outputFile != null)
        {
            try
            {
                OutputStream output = new FileOutputStream(outputFile);

                // Measure columns for monospace file.
                measureColumns(events);
                lineWidth = maxTimeWidth + maxDescriptionLength;

                writeReport(output, events);
            }
            catch (Exception ioe)
            {
                Logger.getLogger(getClass()).error(strings[12], ioe);
            }
        }
    }

    /**
     * Writes the events with their details to a file below the given directory.
     */
    public void writeToFile(String url, List events) throws Exception
    {
        String folder = url + File.separator + localizer.getString(strings[1]);
        File file = new File(folder + File.separator + localizer.getString(strings[2]));
        
        OutputStream output = new FileOutputStream(file);

        writer = new PrintWriter(output);
        for (EventEntry e : new ArrayList<EventEntry>(events))
        {
            writer.print(String.valueOf(e.getTime()) + "");
            writer.print(String.valueOf(e.getDescription()) + "");
            writer.print(String.valueOf(e.getTimeZone().getID()) + "");
            if (e.hasDetails())
            {
                EventParameters hl = e.getDetails();
                for (int i = 0; i < hl.getRowCount(); i++)
                {
                    String[] row = hl.getRow(i);
                    for (int j = 0; j < row.length; j++)
                    {
                        writer.print(String.valueOf(row[j]) + "");
                    }
                }
                writer.println(strings[3]);
            }
            else
            {
                writer.println(strings[4]);
            }
        }
        writer.flush();
        writer.close();
    }

    /**
     * This method writes the exported event log report to output stream.
     * 
     * @param output
     *            Output stream that will be used for the report.
     * @param events
     *            Events that will be included in the report.
     */
    private void writeReport(OutputStream output, List events)
    {
        // Setup document output.
        setOutput(output, localizer.getString(strings[0]));

        // Create layout helper.
        layoutHelper = new ReportLayoutHelper(this);

        writeHeader();

        for (EventEntry e : (List<EventEntry>) events)
        {
            writeEntry(e);
        }

        writer.println();
        writeFooter();
        writer.flush();
        writer.close();
    }

    private void writeEntry(EventEntry event)
    {
        TimeZone tz = event.getTimeZone();

        // Format time and description strings.
        dateFormat.setTimeZone(tz);
        String time = pad(dateFormat.format(event.getTime()) + " "
                + TimeZoneNames.getDisplayName(tz, event.getTime()), maxTimeWidth);
        String desc = event.getDescription();

        // Print.
        writer.print(time);
        writer.println(desc);
    }

    /**
     * Write monospace header line.
     */
    private void writeHeader()
    {
        layoutHelper.printHeader();

        String time = localizer.getString(strings[6]);
        String desc = localizer.getString(strings[5]);

        writer.print(pad(time, maxTimeWidth));
        writer.println(desc);

        writeLine("");
    }

    /**
     * This method measures the events to determine space needed for time and description columns.
     * 
     * @param events
     *            List which contains the events that needs measuring.
     */
    private void measureColumns(List events)
    {
        for (EventEntry e : (List<EventEntry>) events)
        {
            TimeZone tz = e.getTimeZone();
            String time = dateFormat.format(e.getTime()) + " "
                    + TimeZoneNames.getDisplayName(tz, e.getTime());
            if (time.length() > maxTimeWidth)
            {
                maxTimeWidth = time.length();
            }

            String desc = e.getDescription();
            if (desc.length() > maxDescriptionLength)
            {
                maxDescriptionLength = desc.length();
            }
        }
    }

    /**
     * Write monospace footer line.
     */
    private void writeFooter()
    {
        layoutHelper.printFooter();
    }

    /**
     * Writes a line as wide as the report.
     * 
     * @param c
     *            Character or string that will be used as the line.
     */
    private void writeLine(String c)
    {
        for (int i = 0; i < lineWidth; i++)
        {
            writer.print(c);
        }
        writer.println();
    }

    /**
     * Pads a string with spaces to make it reach "length" characters.
     * 
     * @param s
     *            The string that will be padded.
     */
    private String pad(String s, int length)
    {
        if (s == null)
        {
            s = "";
        }
        
        StringBuilder result = new StringBuilder();
        result.append(s);
        
        int padLength = length - s.length();
        for (int i = 0; i <= padLength; i++)
        {
            result.append(" ");
        }
        return result.toString();
    }

    @Override
    public void connectionAborted() throws Exception
    {}

    /**
     * This is for canceling save operation with connection failure dialog.
     * 
     * @param ae
     *            The connection event.
     * @return Always true.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent ae) throws Exception
    {
        saveChooser.cancel();
        ConnectionNotifier.removeSecondaryListener(this);
        return true;
    }

    @Override
    public void connectionResumed() throws Exception
    {}

    public void setOutput(OutputStream output, String s)
    {
        writer = new PrintWriter(output);
        title = s;
    }

    public PrintWriter getWriter()
    {
        return writer;
    }

    public String getTitle()
    {
        return title;
    }
    
    private static final String[] strings = new String[19];

    static
    {
        buildStringTable(strings);
    }

    private static void buildStringTable(String[] decodedStrings)
    {
        decodedStrings[0] = decode("");
        decodedStrings[1] = decode("");
        decodedStrings[2] = decode("");
        decodedStrings[3] = decode("");
        decodedStrings[4] = decode("");
        decodedStrings[5] = decode("");
        decodedStrings[6] = decode("");
        decodedStrings[7] = decode("");
        decodedStrings[8] = decode("");
        decodedStrings[9] = decode("");
        decodedStrings[10] = decode("");
        decodedStrings[11] = decode("");
        decodedStrings[12] = decode("");
        decodedStrings[13] = decode("");
        decodedStrings[14] = decode("");
        decodedStrings[15] = decode("");
        decodedStrings[16] = decode("");
        decodedStrings[17] = decode("");
        decodedStrings[18] = decode("");
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
