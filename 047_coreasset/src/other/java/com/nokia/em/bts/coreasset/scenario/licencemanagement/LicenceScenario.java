/*
 * Fetches a BTS's licences for a ResultListener and can later write the fetched licence content
 * into a snapshot. start registers the scenario with CoreAssetState, marks it running and launches
 * a ScenarioTask thread. That task either calls loadLicences to read a local XML file, or
 * exchanges a request and reply over the BtsConnection and stores the reply content. interrupt
 * swaps the listener for a Canceller and asks the connection to stop the scenario. As a
 * SnapshotSource, save runs writeLicenceFile on its own ScenarioThread, which reports progress and
 * completion through the SnapshotListener.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.LicenceMessageParser;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSource;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario implements Scenario, SnapshotSource {
    
    /**
     * Used by ScenarioTask to create, message and delete the BTS-side scenario; interrupt skips
     * the BTS call when this is null.
     */
    BtsConnection connection;
    /**
     * Receives onLicences or onError; interrupt replaces it with a Canceller, so results handled
     * after that go to the Canceller instead.
     */
    ResultListener                           listener;
    String                                   source;
    long                                     btsId;
    /**
     * Set by start and cleared by ScenarioTask.finish; start refuses to run while it is true.
     */
    boolean                                  running = false;
    /**
     * Licence content from the last successful BTS reply, set by ScenarioTask; loadLicences does
     * not set it, and writeLicenceFile writes whatever it holds.
     */
    String                                   content = "";
    
    private static final String infoText;
    private static final String noteText;
    /**
     * Timeout value handed to startProgress when saving begins.
     */
    private static final int progressTimeout = 10000;
        
    /** timeout for receiving messages from BTS */
    protected static final long               receiveTimeout = 120000;
    
    /** id of the scenario created with BTSConnection */
    int                                      scenarioId;

    /** logging */
    Logger                                   logger         = Logger.getLogger(this.getClass());
    
    /** BTS */
    Message.Destination type = Message.Destination.BTS;

    /**
     * Messages and path fragments, looked up by index throughout the class and filled once by the
     * static initializer.
     */
    private static final String[] stringTable;

    /**
     * @param connection Connection to use
     * @param listener Listener
     * @param source request source
     * @param btsId BTS id
     */
    public LicenceScenario(BtsConnection connection, ResultListener listener,
    String source, long btsId) {
        int flag = LicenceFlags.flag;
        
        this.connection = connection;
        this.listener = listener;
        this.source = source;
        this.btsId = btsId;
        // counted only while the flag is set
        if (flag != 0) {
            CoreAssetState.scenarioCounter++;
        }
    }
    
    /**
     * @param connection Connection to use
     * @param listener Listener
     * @param source request source
     * @param btsId BTS id
     * @param type message destination
     */
    public LicenceScenario(BtsConnection connection, ResultListener listener,
    String source, long btsId, Message.Destination type) {
        // Delegating keeps the counter update in one place; the default BTS destination is then
        // replaced.
        this(connection, listener, source, btsId);
        this.type = type;
    }
    
    /**
     * Loads licences from the file system and returns them
     * through listener
     */
    final void loadLicences() {

        // The path joins the file part of the base URL, a folder entry, and a file name made of
        // entries 5 and 4, separated by CoreAssetState.separator.
        String path = CoreAssetState.getBaseUrl().getFile() + CoreAssetState.separator +
        stringTable[2] + CoreAssetState.separator +
        stringTable[5] + stringTable[4];
            
        Element body = XmlUtil.readElement(path);

        // When readElement yields null, the listener gets error code 10, the same code used when
        // parsing fails below.
        if (body == null) {
            logger.error(stringTable[3]);

            try {
                // Short pause before reporting; any exception from the sleep is swallowed so
                // onError is still called.
                ScenarioThread.sleep(200L);
            }
            catch (Exception ex) {
                // ignore
            }

            listener.onError(10);

            return;
        }

        try {
            // The parser is built from 0 and the file's root element, and the licences from
            // getGroups go straight to the listener.
            LicenceMessageParser lp =
                new LicenceMessageParser(0, body);

            Licence[] licences = lp.getGroups();
            listener.onLicences(licences);

        }

        catch (Exception ex) {

            // Reached for parser failures and also for an exception thrown by onLicences, which
            // then also triggers onError(10).
            logger.error(stringTable[1], ex);

            try {
                Thread.sleep(200L);
            }
            catch (Exception e) {
            }

            listener.onError(10);
        }
    }
    
    /**
     * Starts scenario
     * @throws IllegalStateException exception if scenario is already running
     */
    @Override
    public void start() {
        // A scenario runs once at a time; running is cleared only by ScenarioTask.finish.
        if (running) {
            throw new IllegalStateException(stringTable[26]);
        }

        // Registration and the running flag are both set before the task thread starts.
        CoreAssetState.registerScenario(this);
        running = true;

        (new ScenarioTask(this)).start();
    }
    
    /**
     * Interrupts running scenario
     * @return always true
     */
    @Override
    public boolean interrupt() {
 
        // The listener is replaced first, so a reply the task handles after this point reaches the
        // Canceller rather than the caller's listener.
        listener = new Canceller(this); 

        if (connection != null) {
            logger.debug(stringTable[0]);
            // scenarioId is whatever the task last stored; before the task has created its
            // scenario, the field still holds its default of 0.
            connection.interruptScenario(scenarioId);
        }

        return true;
    }
    
    /**
     * Gets the saving tasks of this source.
     */
    public Collection getSavingTasks(SnapshotDescriptor desc) {
    // A single saving task named by one table entry; desc is not consulted.
    ArrayList list = new ArrayList();
    list.add(stringTable[25]);

    return list;
    }

    /** @return whether localisation is needed during saving */    
    public boolean isLocalisationRequired() {
        // Passed as the last argument of the startProgress call and every report call in
        // writeLicenceFile.
        return true;
    }
    
    /**
     * Writes the licence content under the given path in a separate thread.
     */
    public void save(final String url, SnapshotDescriptor desc, final SnapshotListener sp) {
        // Writing runs on its own thread so save returns at once; sp learns of progress and the
        // end only through its callbacks.
        ScenarioThread thread = new ScenarioThread() {
            protected Object runTask() {
                writeLicenceFile(url, sp);
                return null;
            }
        };

        thread.start();
    }
    
    private void writeLicenceFile(String _filepath, SnapshotListener sp) {
        // Progress starts with the value 7; the report calls below pass 8 after a successful close
        // and 4 after a failure.
        sp.startProgress(stringTable[14], 7, progressTimeout, isLocalisationRequired());

        // create a folder
        new File(_filepath + CoreAssetState.separator + stringTable[12]).mkdir();

        // The file path joins the snapshot url, folder entry 21, and name entries 24 and 23; if
        // that folder does not exist, FileOutputStream throws an IOException.
        String sortedFile = _filepath + CoreAssetState.separator + 
                                stringTable[21] + CoreAssetState.separator + 
                                stringTable[24] + stringTable[23];

        File licenceFile = new File(sortedFile);

        OutputStreamWriter swriter = null;
        boolean writeFailed = false;

        // The outer catch sees anything other than an IOException from the inner block; it closes,
        // reports, then rethrows, so sp.finished is not reached on that path.
        try {
            try {

                // Passing false overwrites any existing file instead of appending; the writer uses
                // the platform default charset.
                swriter = new OutputStreamWriter(new FileOutputStream(licenceFile, false));
                swriter.write(content);

            } catch (IOException ex) {
               // A failure to open or write is only recorded here; closing and the matching report
               // happen in the writeFailed branch below.
               sp.report(stringTable[20], 4, isLocalisationRequired());
               logger.error(stringTable[17]);
               writeFailed = true;
            }
        } catch (Throwable ex) {
            // the writer is closed before the failure is passed on
            try {
                swriter.close();
                sp.report(stringTable[11], 8, isLocalisationRequired());
                logger.debug(stringTable[16]);
                
            } catch(Exception e) {
                sp.report(stringTable[13], 4, isLocalisationRequired());
                logger.error(stringTable[10]); 
            }
            throw ex;
        }

        // Both branches close the writer and report on that close; they differ only in which table
        // messages they use.
        if (writeFailed) {
            try {
                swriter.close();
                sp.report(stringTable[15], 8, isLocalisationRequired());
                logger.debug(stringTable[22]);
                
            } catch(Exception e) {
                sp.report(stringTable[9], 4, isLocalisationRequired());
                logger.error(stringTable[18]); 
            }
        } else {
            try {
                swriter.close();
                sp.report(stringTable[8], 8, isLocalisationRequired());
                logger.debug(stringTable[19]);
                
            } catch(Exception e) {
                sp.report(stringTable[7], 4, isLocalisationRequired());
                logger.error(stringTable[6]); 
            }
        }

        // Reached after an IOException as well as after success, so sp is told the save finished
        // in both cases.
        sp.finished(this);
    }
    
    /**
     * Cancels saving
     */
    public void cancel(SnapshotListener sp) {
        // Only notifies sp; a save thread that has already started keeps running.
        sp.cancelled(this);
    }
    
    /** @return the saving priority */
	public int getSavingPriority() {
		return 2;
	}
    
    /**
     * Does nothing.
     */	
    public void stopProcess(int delay) {}
    
    /**
     * Destination sent with the LicenceRequest that ScenarioTask builds; BTS unless a constructor
     * or setType changed it.
     */
    public Message.Destination getType() {
        return type;
    }
    
    public void setType(Message.Destination type) {
        this.type = type;
    }
    
    /**
     * Set only when a BTS reply of type 36 has been handled.
     */
    public String getContent() {
        return content;
    }

    static {
        // Builds the table at class load. Each pass XORs every character of encoded with a key
        // that cycles through five values by position, interns the result, and then the step
        // switch stores it and chooses the next step.
        String[] strings = new String[27];
        int slot = 0;
        String encoded = "";
        int step = 26;
        String noteValue = null;
        String infoValue = null;
        // Step order: 26 sets noteValue, 27 sets infoValue, -1 falls to default and fills slot 0,
        // and steps 0 through 25 fill slots 1 through 26. Step 25 leaves the loop, so it makes 29
        // passes in all.
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // a string of at most one character is decoded before its length is checked
            boolean decodeNext = length <= 1;
            // The inner loop alternates between checking pos against length and transforming
            // chars[pos] and advancing.
            while (true) {
                if (decodeNext) {
                    int key;
                    // The key index is pos % 5, so positions 0, 5 and 10 share the first key,
                    // positions 1, 6 and 11 the second, and so on.
                    switch (pos % 5) {
                        case 0:
                            key = 74;
                            break;
                        case 1:
                            key = 18;
                            break;
                        case 2:
                            key = 26;
                            break;
                        case 3:
                            key = 30;
                            break;
                        default:
                            key = 39;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    decodeNext = false;
                    continue;
                }
                if (length <= pos) {
                    break;
                }
                decodeNext = true;
            }
            // Interning makes equal results share one String instance.
            String value = new String(chars).intern();
            switch (step) {
                case 0:
                    strings[slot] = value;
                    slot = 2;
                    encoded = "";
                    step = 1;
                    continue decode;
                case 1:
                    strings[slot] = value;
                    slot = 3;
                    encoded = "";
                    step = 2;
                    continue decode;
                case 2:
                    strings[slot] = value;
                    slot = 4;
                    encoded = "";
                    step = 3;
                    continue decode;
                case 3:
                    strings[slot] = value;
                    slot = 5;
                    encoded = "";
                    step = 4;
                    continue decode;
                case 4:
                    strings[slot] = value;
                    slot = 6;
                    encoded = "";
                    step = 5;
                    continue decode;
                case 5:
                    strings[slot] = value;
                    slot = 7;
                    encoded = "";
                    step = 6;
                    continue decode;
                case 6:
                    strings[slot] = value;
                    slot = 8;
                    encoded = "";
                    step = 7;
                    continue decode;
                case 7:
                    strings[slot] = value;
                    slot = 9;
                    encoded = "";
                    step = 8;
                    continue decode;
                case 8:
                    strings[slot] = value;
                    slot = 10;
                    encoded = "";
                    step = 9;
                    continue decode;
                case 9:
                    strings[slot] = value;
                    slot = 11;
                    encoded = "";
                    step = 10;
                    continue decode;
                case 10:
                    strings[slot] = value;
                    slot = 12;
                    encoded = "";
                    step = 11;
                    continue decode;
                case 11:
                    strings[slot] = value;
                    slot = 13;
                    encoded = "";
                    step = 12;
                    continue decode;
                case 12:
                    strings[slot] = value;
                    slot = 14;
                    encoded = "";
                    step = 13;
                    continue decode;
                case 13:
                    strings[slot] = value;
                    slot = 15;
                    encoded = "";
                    step = 14;
                    continue decode;
                case 14:
                    strings[slot] = value;
                    slot = 16;
                    encoded = "";
                    step = 15;
                    continue decode;
                case 15:
                    strings[slot] = value;
                    slot = 17;
                    encoded = "";
                    step = 16;
                    continue decode;
                case 16:
                    strings[slot] = value;
                    slot = 18;
                    encoded = "";
                    step = 17;
                    continue decode;
                case 17:
                    strings[slot] = value;
                    slot = 19;
                    encoded = "";
                    step = 18;
                    continue decode;
                case 18:
                    strings[slot] = value;
                    slot = 20;
                    encoded = "";
                    step = 19;
                    continue decode;
                case 19:
                    strings[slot] = value;
                    slot = 21;
                    encoded = "";
                    step = 20;
                    continue decode;
                case 20:
                    strings[slot] = value;
                    slot = 22;
                    encoded = "";
                    step = 21;
                    continue decode;
                case 21:
                    strings[slot] = value;
                    slot = 23;
                    encoded = "";
                    step = 22;
                    continue decode;
                case 22:
                    strings[slot] = value;
                    slot = 24;
                    encoded = "";
                    step = 23;
                    continue decode;
                case 23:
                    strings[slot] = value;
                    slot = 25;
                    encoded = "";
                    step = 24;
                    continue decode;
                case 24:
                    strings[slot] = value;
                    slot = 26;
                    encoded = "";
                    step = 25;
                    continue decode;
                case 25:
                    strings[slot] = value;
                    break decode;
                case 26:
                    noteValue = value;
                    encoded = "";
                    step = 27;
                    continue decode;
                case 27:
                    infoValue = value;
                    encoded = "";
                    step = -1;
                    continue decode;
                default:
                    strings[slot] = value;
                    slot = 1;
                    encoded = "";
                    step = 0;
                    continue decode;
            }
        }
        // The static finals are assigned only after every pass has completed.
        stringTable = strings;
        noteText = noteValue;
        infoText = infoValue;
    }
    
}
