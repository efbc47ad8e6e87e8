/*
 * Requests tech log files from a BTS and reports the outcome to a TechLogController. start()
 * guards against a second run with the running flag and launches a Runner, whose background task
 * calls execute(). execute creates a scenario on the connection, sends a ScenarioRequest for the
 * listed files and target, and waits for a single reply. The reply's type selects one handler
 * callback. Runner.onStop later deletes that scenario and resets running. Log and exception texts
 * come from a table built once at class load.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class TechLogScenario implements Scenario
{
    //~ Instance fields --------------------------------------------------------

    BtsConnection           connection;
    /**
     * Callback target for the outcomes that execute reports.
     */
    private TechLogController handler;
    /**
     * Requested entries; their names also form the filter that execute applies to the reply.
     */
    private List<TechLogEntry>  files;
    public TechLogScenario(BtsConnection connection, TechLogController handler, List<TechLogEntry> files)
    {
        this.connection = connection;
        this.handler = handler;
        this.files = files;
    }

    public TechLogScenario(BtsConnection connection,
                           TechLogController handler,
                           List<TechLogEntry> files,
                           BtsMessage.MessageTarget messageTarget)
    {
        this(connection, handler, files);
        // Assigned after the delegated constructor, so it replaces the BTS default set by the
        // field initializer.
        this.target = messageTarget;
    }

    /**
     * Set by start and cleared only by Runner.onStop.
     */
    boolean running = false;
    Logger  log     = Logger.getLogger(getClass());
    
    
    private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;
    /**
     * Assigned in execute from connection.createScenario; Runner.onStop uses it to delete the
     * scenario.
     */
    int scenarioId;

    private static final String[] STRINGS;

    // string table, stored XOR-encoded
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        // Each entry is handled on its own: character i is XORed with a key chosen by i mod 5, so
        // the key cycle restarts for every string.
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 107;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }

    //~ Methods ----------------------------------------------------------------

    @Override
    public void start()
    {
        log.trace(STRINGS[2]);

        // A second start before Runner.onStop has run throws and leaves the current run untouched.
        if (running)
        {
            log.debug(STRINGS[0]);
            throw new IllegalStateException(STRINGS[1]);
        }

        // Set before launching, so a later start call throws even while the background task is
        // still starting up.
        running = true;
        new Runner(this).start();
    }

    // executed by the background task
    protected Object execute()
    {        

        log.debug(STRINGS[10]);

        // if snapshot in progress then we cannot start another one
        if (CoreAssetFactory.isSnapshotActive())
        {
            log.debug(STRINGS[13]);
            handler.onRejected(85);
            return true;
        }

        scenarioId = connection.createScenario();
        
        connection.sendToBTS(new ScenarioRequest(scenarioId, files,target));
        // Only one reply is awaited; its runtime type picks the branch below.
        BtsMessage rx = connection.receiveFromBTS(scenarioId, 60000L);

        if (rx instanceof TechLogFilesMessage)
        {
            TechLogFilesMessage codeMsg = (TechLogFilesMessage) rx;

            List<TechLogEntry> entries = codeMsg.getEntries();
            // keep only the entries whose names occur among the requested files
            List<TechLogEntry> okFiles = entries.stream().filter( f -> collectFileNames().contains(f.getName() ) ).collect(Collectors.toList());
              // An empty match is reported through onError, not onComplete.
              if (okFiles.isEmpty()) {
                  log.debug(STRINGS[15]);
                  handler.onError(28);
                  return true;
              }
            
            // For each entry in order, the success marker is compared before the failure markers,
            // ignoring case; the first entry that matches any marker decides the outcome.
            for (TechLogEntry f: okFiles) {
                if (STRINGS[12].equalsIgnoreCase( f.getName() )) {
                    // Passes the full reply list entries, not the filtered okFiles.
                    reportSuccess(codeMsg, entries);
                    return true;
                }
                if (STRINGS[11].equalsIgnoreCase( f.getName() ) || STRINGS[16].equalsIgnoreCase( f.getName() )) {
                    reportFailure(codeMsg, entries);
                    return true;
                }
            }
            // If no entry matches a marker, no handler callback is made.
            return true;
        }
        else if (rx instanceof ErrorMessage)
        {
            log.debug(STRINGS[8]);
            // Forwards the BTS error code unchanged, unlike the fixed codes used in the other
            // branches.
            handler.onError(((ErrorMessage) rx).getErrorCode());
        }
        else if (rx instanceof FailureMessage)
        {
            log.debug(STRINGS[9]);
            handler.onError(68);
        }
        else
        {
            // Also covers a null reply, since instanceof is false for null.
            log.debug(STRINGS[14]);
            handler.onError(28);
        }
        // Every path returns true, so the value gives Runner no way to tell outcomes apart.
        return true;
    }
    
    /**
     * Joins the requested names in list order into one string by repeated concatenation.
     */
    private String collectFileNames() {
        String result = "";
        for (TechLogEntry f: files) {
            result +=  f.getName() + ""; 
        }
        
        return result;
    }

    private void reportFailure(TechLogFilesMessage codeMsg, List<TechLogEntry> entries)
    {
        // hasOtherCodes chooses between onFailure with an error log and a plain onComplete.
        if (codeMsg.hasOtherCodes())
        {
            handler.onFailure(entries);
            
                log.error(STRINGS[6]);
        }
        else
        {
            log.debug(STRINGS[7]);
            handler.onComplete(entries);
        }
    }

    private void reportSuccess(TechLogFilesMessage codeMsg, List<TechLogEntry> entries)
    {
        // Same shape as reportFailure, with onSuccess in place of onFailure.
        if (codeMsg.hasOtherCodes())
        {
            handler.onSuccess(entries);
            
                log.error(STRINGS[5]);
        }
        else
        {
            log.debug(STRINGS[4]);
            handler.onComplete(entries);
        }
    }

    @Override
    public boolean isEnabled()
    {
        // Always returns true; the call only logs.
        log.debug(STRINGS[3]);
        return true;
    }

    public BtsMessage.MessageTarget getTarget()
    {
        return target;
    }

    /**
     * Affects only later execute calls, because the target is read when the ScenarioRequest is
     * built.
     */
    public void setTarget(BtsMessage.MessageTarget target)
    {
        this.target = target;
    }
}
