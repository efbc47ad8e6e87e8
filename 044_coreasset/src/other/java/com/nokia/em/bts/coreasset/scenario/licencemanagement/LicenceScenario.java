/*
 * Holds the state of one licence request and also serves as a snapshot observer that can save the
 * raw licence reply. start refuses overlapping runs through the running flag, drops any earlier
 * snapshot registration and launches LicenceRequestTask, which fills scenarioId and licenceData
 * and calls the listener. stop swaps in a LicenceResultListener and interrupts the current
 * scenario id. save writes licenceData to a file on its own worker thread and reports progress to
 * the SnapshotContext; loadLicenceFile reads licences back from that stored file in snapshot mode.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.services.snapshot.settings.SnapshotSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario implements Scenario, SnapshotObserver {

    BtsConnection connection;
    ScenarioRequest listener;
    String licenceKey;
    long requestId;
    /**
     * Set by start and cleared by the task's cleanup.
     */
    boolean running = false;
    /**
     * Stays empty until a successful reply, so a save before that writes an empty file.
     */
    String licenceData = "";

    private static final String savingTaskName = decode("");
    private static final String errorMessage = decode("");

    // For saving licenceinfo
    private static final int shortTimeout = 10000;
    
    /**
     * Passed to receiveFromBTS as the wait for the reply.
     */
    protected static final long timeout = 120000;
    int scenarioId;
    Logger log ;
    MessageTarget sourceType = MessageTarget.BTS;
    
    /**
     * Shared by all instances; when true each constructor bumps BTSCoreFactory.callCount and error
     * replies in the task fall through to generic error 5.
     */
    public static boolean checkFlag;

    private static final String[] messages = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "" });

    // strings are kept XOR-encoded with a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Only positions 0, 1 and 2 of each group of five get their own key; positions 3 and 4
            // share the default.
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 21;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    public LicenceScenario(BtsConnection connection, ScenarioRequest listener, String licenceKey,long requestId) {
        log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = listener;
        this.licenceKey = licenceKey;
        this.requestId = requestId;
        if (checkFlag) BTSCoreFactory.callCount++; 
    }

    /**
     * The four-argument constructor leaves sourceType at BTS.
     */
    public LicenceScenario(BtsConnection connection, ScenarioRequest listener, String licenceKey,long requestId,MessageTarget sourceType) {
        this(connection, listener, licenceKey, requestId);
        this.sourceType = sourceType;
    }

    
    final void loadLicenceFile(){
        // The path is the base URL's file part, then two separated segments from messages[4] and
        // messages[6] plus the suffix messages[2].
        Element licenceRoot = XmlUtils.readRootElement(BTSCoreFactory.getBaseUrl().getFile()+BTSCoreFactory.separator+messages[4]+BTSCoreFactory.separator+messages[6]+messages[2]);
        // Both failure paths log, pause 200 before reporting, and end with error 10.
        if(licenceRoot == null){
            log.error(messages[3]);
            try {
                WorkerThread.sleep(200);
            } catch (Exception ex) {
                ;
            }
            // read fail
            listener.onError(10);
            return;
        }
        try{
            // Wraps the file's root element in a LicenceMessage with id 0 so the same parsing as a
            // live reply yields the entries.
            LicenceMessage m = new LicenceMessage(0, licenceRoot);
            LicenceEntry[] licences = m.getLicences();
            listener.onLicences(licences);
        }catch(Exception e){
            log.error(messages[5], e);
            try {
                Thread.sleep(200);
            } catch (Exception ex) {
                ;
            }
            // read fail
            listener.onError(10);
        }
    }    
    
    @Override
    public void start() {
        // A second start before cleanup clears the flag throws.
        if (            running) {
            throw new IllegalStateException(messages[1]);
        }
        // Dropping the registration keeps an earlier run's data out of snapshots until a new
        // successful reply registers the scenario again.
        BTSCoreFactory.removeSnapshotListener(this);
        running = true;
        new LicenceRequestTask(LicenceScenario.this).start();
    }

    @Override
    public boolean stop() {
        // Replaced before the interrupt, because the task reads the listener field at each report,
        // so results of the interrupted task go to the LicenceResultListener and not the original
        // caller.
        listener = new LicenceResultListener(this);
        if (connection !=null){
            log.debug(messages[0]);
            // If the task has not yet created an id, this interrupts the default 0 or the previous
            // run's id.
            connection.interruptScenario(scenarioId);
        }
        
        return true;
    }

	/**
	 * Offers exactly one task name; the settings are not used.
	 */
	public Collection getSavingTasks(SnapshotSettings arg0) {
		List taskList = new ArrayList();
		taskList.add(messages[26]);
		return taskList;
    }

    public boolean isLocalisationRequired() {
		return true;
    }

    /**
     * Writing runs on a new worker thread so the caller is not blocked.
     */
    public void save(final String url, final SnapshotSettings arg1, final SnapshotContext sp) {
		new WorkerThread() {
	        protected Object execute() {
	            saveToFile(url,sp);
	            return null;
	        }
	    }.start();
    }

    private void saveToFile(String url, SnapshotContext sp) {
        sp.startTask(messages[10], 7,shortTimeout,isLocalisationRequired());
        new File(url+BTSCoreFactory.separator+messages[25]).mkdir();
        File f = new File(url+BTSCoreFactory.separator+messages[11]+BTSCoreFactory.separator+messages[8]+messages[15]);
        OutputStreamWriter out = null;
        // indices of the closing messages (closed report, closed log, close failure report,
        // close failure log); they depend on how writing ended
        int[] closeMessages = {13, 9, 7, 19};
        try {
            
            
                out = new OutputStreamWriter(new FileOutputStream(f, false));
                out.write(licenceData);
                // Reached only after a full write, switching to the success set of closing
                // messages.
                closeMessages = new int[] {23, 18, 17, 12};

        } catch (IOException ex) {
           sp.report(messages[14], 4,isLocalisationRequired());
           log.error(messages[24]);
           // On a write or open failure the failure set is used; the state code 4 marks failure, 8
           // success.
           closeMessages = new int[] {21, 16, 22, 20};
        }finally{
            try {
                // If opening the file failed, out is still null and close throws; for example,
                // with closeMessages {21, 16, 22, 20} the report uses messages[22] with 4 and the
                // log messages[20].
                out.close();
                sp.report(messages[closeMessages[0]], 8,isLocalisationRequired());
                log.debug(messages[closeMessages[1]]);
            } catch (Exception ex) {
                sp.report(messages[closeMessages[2]], 4,isLocalisationRequired());
                log.error(messages[closeMessages[3]]);
            }
        }
        // Called on every path, whether the write or close succeeded or not.
        sp.taskFinished(this);
    }

    public void cancel(SnapshotContext sp) {
		sp.taskCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int arg0) 
    {
        //Do nothing
    }

    public MessageTarget getMessageTarget(){
        return this.sourceType;
    }

    public void setMessageTarget(MessageTarget target){
        this.sourceType = target;
    }

    public String getLicenceData() {
        return licenceData;
    }
}
