/*
 * Runs a BTS initialisation-and-reset scenario on a background task or, in snapshot mode, replays
 * a stored XML configuration through the callback instead. In live mode runInitialisation chains
 * request/reply exchanges over the connection: test level, session id, tech-log parameters, reset
 * start, then reset confirmation. It checks the stop flag between steps and records each stage in
 * the shared TestState singleton. Each exchange takes a new id from connection.createScenario()
 * and waits for the reply under that id. Once the test level is answered the object registers
 * itself as a snapshot observer, and save later writes the TestState contents as XML on another
 * background task.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BtsEntry;
import com.nokia.em.bts.coreasset.message.ConfigEntry;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetStartRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusResponse;
import com.nokia.em.bts.coreasset.message.SetRndMessage;
import com.nokia.em.bts.coreasset.message.SetTestLevelRequest;
import com.nokia.em.bts.coreasset.message.SetTestLevelResponse;
import com.nokia.em.bts.coreasset.message.TargetRequest;
import com.nokia.em.bts.coreasset.message.TechLogFileRequest;
import com.nokia.em.bts.coreasset.message.TypeCodeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback.ProcessStatus;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.snapshot.SavableSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.services.snapshot.saving.SavingOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts both as a runnable scenario and as a savable snapshot source; both roles read and write the
 * same TestState object.
 */
public class BtsInitScenario extends BtsTestScenario implements Scenario, SavableSnapshot { 
   
    /**
     * The requested level; its string form is sent in configureTestLevel, and applyTestLevel uses
     * it to look up the tech-log parameter value.
     */
    private ScenarioCallback.TestLevel testLevel;

        // information from received reply        
    private long sessionId=-1L;    
    /**
     * Shared singleton: the states and test level written here are what buildSnapshotXml later
     * reads back.
     */
    private TestState progress = TestState.getInstance();     
    /**
     * Sent in the TargetRequest; the five-argument constructor or setTargetType replaces this
     * default.
     */
    private BtsMessage.MessageTarget targetType = BtsMessage.MessageTarget.BTS; // default is BTS module

    private static final String UNUSED_TEXT;
    private static final String UNUSED_LABEL;
    /**
     * Passed as the third argument of the single reportProgress call in writeSnapshotFiles.
     */
    private static final int SAVE_PROGRESS_INTERVAL = 10000;
    /**
     * Filled in the static block from the array of the same index range; the methods below pick
     * log messages, snapshot XML pieces and file-name parts from it by index.
     */
    private static final String[] TEXT;

    static {
        // string table, stored XOR-encoded
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        UNUSED_TEXT = decode("");
        UNUSED_LABEL = decode("");
        // Sized to match the encoded array so every index decoded below has a slot.
        TEXT = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXT[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five fixed keys chosen by its position modulo 5, so
     * positions 0, 5 and 10 share a key; since XOR is its own inverse, applying decode twice gives
     * back the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
    /**
     * Leaves targetType at its BTS default.
     */
    public BtsInitScenario(BtsConnection connection,
            ScenarioCallback callback, ScenarioCallback.TestLevel testLevel,
            String theScenarioName) {

        super(connection, callback, theScenarioName);
        this.testLevel = testLevel;
    }
    
    public BtsInitScenario(BtsConnection connection,
            ScenarioCallback callback, ScenarioCallback.TestLevel testLevel,
            String theScenarioName, BtsMessage.MessageTarget theTargetType) {

        super(connection, callback, theScenarioName);
        this.testLevel = testLevel;
        this.targetType = theTargetType;
    }

    /**
     * Returns -1 until requestSessionId has stored a value from the BTS reply.
     */
    public long getSessionId() {
        return sessionId;
    }

    /**
     * Returns a Boolean as Object so the background task can hand it back; stop requests from
     * finishScenario take effect only at the checks between steps, never during an exchange.
     * Initialisation failures after the test level step call turnOff(), while reset-phase failures
     * call runTechLog(sessionId, false) instead.
     */
    @Override
    final Object runInitialisation()  { 
// in snapshot mode only the stored configuration is loaded
        boolean simulatedSessionOk = false;       
        
        // Snapshot mode skips initialisationStarted, all progress updates and the reset phase, and
        // reports success even if loading found nothing.
        if (CoreAssetFactory.isSnapshotMode()){
            log.debug(TEXT[0]);
            loadConfigFromXml();
            return true;
        } else {
// indicate the state of process is started
            callback.initialisationStarted();
            progress.setState(ProcessStatus.INITIALIZING_STARTED);
            if (isStopRequested()) {
                progress.setState(ProcessStatus.INITIALIZING_STOPPED);
                return false;
            }
            
            // This failure and the stop check just above return without turnOff(); every later
            // initialisation exit calls it.
            boolean levelOk = configureTestLevel(testLevel.getTestLevelString());
            if (!levelOk) {
                progress.setState(ProcessStatus.INITIALIZING_FAILED);
                return levelOk;
            }
            if (isStopRequested()) {
                progress.setState(ProcessStatus.INITIALIZING_STOPPED);
                turnOff();
                return false;
            }
            simulatedSessionOk = requestSessionId();
            if (!simulatedSessionOk) {
                progress.setState(ProcessStatus.INITIALIZING_FAILED);
                turnOff();
                return simulatedSessionOk ;
            }
            
            if (isStopRequested()) {
                progress.setState(ProcessStatus.INITIALIZING_STOPPED);
                turnOff();
                return false;
            }
            
        // setting of testLevel and tech.log params            
            levelOk = applyTestLevel(this.testLevel);
            if (!levelOk) {
                progress.setState(ProcessStatus.INITIALIZING_FAILED);
                turnOff();
                return levelOk;
            }
        }
        // Reached only when the live branch completed every step.
        callback.initialisationCompleted();
        progress.setState(ProcessStatus.INITIALIZING_COMPLETED);
// indicate that resetting is started
        callback.resetStarted();
        progress.setState(ProcessStatus.RESETTING_STARTED);
        
        // From here on, early exits run the tech log with the stored session id rather than
        // calling turnOff().
        if (isStopRequested()) {
            progress.setState(ProcessStatus.RESETTING_STOPPED);
            runTechLog(sessionId, false);           
            return false;
        }
        
        boolean readyStateOk = waitForReadyState();
        if (!readyStateOk) {
            progress.setState(ProcessStatus.RESETTING_FAILED);
            runTechLog(sessionId, false);
            return readyStateOk;
        }
            
        if (isStopRequested()) {
            progress.setState(ProcessStatus.RESETTING_STOPPED);
            runTechLog(sessionId, false);
            return false;
        }
        
        // A failed confirmation sets RESETTING_FAILED and falls through to return false.
        boolean resetConfirmOk = confirmReset();
        if (!resetConfirmOk) {
            progress.setState(ProcessStatus.RESETTING_FAILED);
            runTechLog(sessionId, false);
        }
        return resetConfirmOk;
    }
   
    /**
     * Builds the file name from the service URL's path, REFERENCE_ID twice and fixed parts, parses
     * it, and reports each stored entry, the first config element, the scenario name, state and
     * session id to the callback in that order.
     */
    private void loadConfigFromXml() { 
        URL url = CoreAssetFactory.getServiceUrl();
        String snapshotPath;
        // With no service URL nothing is reported, not even snapshotLoaded.
        if (url == null){
            log.error(TEXT[35]);
            return;
        } else {
            snapshotPath = url.getFile();

            String fileName = snapshotPath+CoreAssetFactory.REFERENCE_ID+TEXT[40]
                    +CoreAssetFactory.REFERENCE_ID+TEXT[34]+TEXT[43];

            Node docNode = XmlUtils.parseFile(fileName);

            // A file that cannot be parsed ends loading silently with no callback at all.
            if (docNode == null){
                return;
            }
            // List of the stored DN information
            Document d = docNode.getOwnerDocument();
            NodeList dnList = d.getElementsByTagName(TEXT[42]);
            for (int i=0; i < dnList.getLength(); i++) {
                Node node = dnList.item(i);
                BtsEntry entry;
                // A node that fails to build a BtsEntry is logged and skipped, so the remaining
                // nodes are still reported.
                try {
                    entry = new BtsEntry(0, node);
                    callback.entryLoaded(entry.getPointer(),entry.getLabel());
                } catch (Exception e) {
                    log.warn(TEXT[38]);
                }
            }
// Config entry information
            NodeList config = d.getElementsByTagName(TEXT[36]);

            // Only the first matching element is used; further ones are ignored.
            if (config.getLength() > 0){
                Node node = config.item(0);
                try {
                    ConfigEntry ce = new ConfigEntry(0, node);
                    callback.configLoaded(ce.getConfiguration());
                } catch (Exception e) {
                    log.warn(TEXT[37]);
                }
            }
// scenario name
            String scenario = "";
            NodeList scenarioName = d.getElementsByTagName(TEXT[39]);
            
            if (scenarioName.getLength() > 0){
                Node node = scenarioName.item(0);
                scenario = node.getTextContent(); 
            }
// progress state
            ProcessStatus pstate = ProcessStatus.NOT_STARTED;
            NodeList state = d.getElementsByTagName(TEXT[33]);
            
            if (state.getLength() > 0){
                Node node = state.item(0);
                String stateStr = node.getTextContent();
                ProcessStatus[]  list = ProcessStatus.values();
                // Matches the stored text against enum names case-insensitively; text matching no
                // constant leaves NOT_STARTED.
                for (ProcessStatus ps:list){
                    if (ps.toString().equalsIgnoreCase(stateStr)){
                        pstate = ps;
                    }
                }
            }
// session ID
            int sessionId = 0;
            NodeList sessionIdList = d.getElementsByTagName(TEXT[41]);
            
            if (sessionIdList.getLength() > 0){
                Node node = sessionIdList.item(0);
                // Non-numeric text makes the Integer constructor throw NumberFormatException,
                // which no catch here handles, so snapshotLoaded is then not called.
                sessionId = new Integer(node.getTextContent()); 
            }
            
            callback.snapshotLoaded(scenario,pstate,sessionId);
        }
    }

    /**
     * Sends the level and waits up to 60 s: an ErrorMessage fails with code 68, any other
     * non-SetTestLevelResponse reply, null included, with 28, and a result other than 36 with 37.
     */
    private boolean configureTestLevel(String testLevelString) {       
      
        scenarioId = connection.createScenario();
        SetTestLevelRequest request = new SetTestLevelRequest(
                scenarioId, testLevelString);
        connection.sendToBTS(request);
// wait reply from BTS        
        final long replyWaitTime = 60000L;
        BtsMessage reply = connection.receiveFromBTS(scenarioId, replyWaitTime);
        if (reply instanceof ErrorMessage) {
            log.debug(TEXT[29]);
            callback.initialisationFailed(68);
            return false;
        }
        if (!(reply instanceof SetTestLevelResponse)) {
            log.error(TEXT[32]);
            callback.initialisationFailed(28);
            return false;
        }
        // The level is recorded and the observer registered before the result code is checked, so
        // a rejected level is still stored and saved in later snapshots.
        progress.setTestLevel(testLevelString);
        CoreAssetFactory.addSnapshotObserver(this);
        
        SetTestLevelResponse setTestLevelResponse
            = (SetTestLevelResponse) reply;
        if (setTestLevelResponse.getResult() != 36) {
            log.error(TEXT[30]);
            callback.initialisationFailed(37);
            return false;
        }
        log.debug(TEXT[31]);
        return true;
    }
    
    /**
     * Asks for a session id for scenarioName and targetType; the reply must be a SetRndMessage
     * whose pairs hold key 427L, and that value, cast to Long, becomes sessionId.
     */
    private boolean requestSessionId() {
        scenarioId = connection.createScenario();
        // request the session ID
        TargetRequest request = new TargetRequest(scenarioId, scenarioName, targetType);
        connection.sendToBTS(request);       
// wait reply from BTS    
        final long replyWaitTime = 60000L;
        BtsMessage reply = connection.receiveFromBTS(scenarioId, replyWaitTime);
        if (reply instanceof ErrorMessage) {
            log.debug(TEXT[62]);
            callback.initialisationFailed(68);
            return false;
        }
        if (!(reply instanceof SetRndMessage)) {
            log.error(TEXT[65]);
            callback.initialisationFailed(28);
            return false;
        }
        
        SetRndMessage setRndMessage = (SetRndMessage)reply;
        Map map = setRndMessage.getPairs();
        // A SetRndMessage without the key fails with the same code 28 as a reply of the wrong
        // type.
        if (!map.containsKey(427L)){
            log.error(TEXT[63]);
            callback.initialisationFailed(28);
            return false;
        } else {
            sessionId = (Long)setRndMessage.getPairs().get(427L);
            log.debug(TEXT[64]+sessionId+"");
            return true;            
        }
    }
    
    /**
     * The first TestLevel constant, in declaration order, whose getTestLevel() equals theLevel's
     * supplies paramValue, so constants sharing a level number all use the earliest one's value.
     */
    private boolean applyTestLevel(TestLevel theLevel) {
        
        scenarioId = connection.createScenario();
        // find level related param value
        
        String paramValue = null;
        
        for (int i=0;i<TestLevel.values().length;i++) {
            TestLevel tl = TestLevel.values()[i];
            if (theLevel.getTestLevel() == tl.getTestLevel()) {
                paramValue = tl.getParamValue();
                break;                
            }           
        }
        
// tech log parameter setting
        TechLogFile2 techLog = new TechLogFile2(427L,
               paramValue, scenarioName);        
        List<TechLogFile2> technicalLogs = new ArrayList<TechLogFile2>();
        technicalLogs.add(techLog);
        TechLogFileRequest request = new TechLogFileRequest(scenarioId, scenarioName, TEXT[58], technicalLogs);        

        connection.sendToBTS(request);       
// wait reply from BTS    
        final long replyWaitTime = 60000L;         
       
        BtsMessage reply = connection.receiveFromBTS(scenarioId, replyWaitTime);
        if (reply instanceof ErrorMessage) {
            log.debug(TEXT[59]);
            callback.initialisationFailed(68);
            return false;
        }
        // Accepts only a TypeCodeMessage whose type code is 36; any other type code fails with 37.
        if (!(reply instanceof TypeCodeMessage)) {
            log.error(TEXT[60]);
            callback.initialisationFailed(28);
            return false;
        }
        
        TypeCodeMessage func2Result = (TypeCodeMessage) reply;
        if (func2Result.getTypeCode() != 36) {
            log.error(TEXT[61]);
            callback.initialisationFailed(37);
            return false;
        }
        log.debug(TEXT[57]);
        return true;    
    }
    
    /**
     * Sends one ResetStartRequest and waits up to 480000 ms (8 minutes) for each status reply. Any
     * status other than 52 ends with true; for example statuses 52, 52, 7 take three reads before
     * returning. The loop has no stop check and ends only on a non-52 status or an ErrorMessage.
     */
    private boolean waitForReadyState() {
        // waits for the reset status messages
        // received from the BTS 
          
        scenarioId = connection.createScenario();
        ResetStartRequest request = new ResetStartRequest(scenarioId);
        connection.sendToBTS(request);
        final long replyWaitTime = 480000L;
        BtsMessage reply = connection.receiveFromBTS(scenarioId, replyWaitTime);
        if (reply instanceof ErrorMessage) {
            log.error(TEXT[5]);
            callback.resetFailed(68);
            return false;
        }
        // Only the first reply fails on a wrong type; inside the loop a wrong reply is logged and
        // read again.
        if (!(reply instanceof ResetStatusResponse)) {
            log.error(TEXT[4]);
            callback.resetFailed(28);
            return false;
        }
        
        ResetStatusResponse resetStatus 
            = (ResetStatusResponse) reply;
        int lastState = resetStatus.getStatus();
        // keep reading status replies while the BTS reports the wait state (52)
        boolean resetOverTimeLogged = false;        
        while (true) {
            if (lastState != 52 ) {
                log.debug(TEXT[3]);
                return true;
            }
            if (!resetOverTimeLogged) {
                 resetOverTimeLogged = true;
            }
            reply = connection.receiveFromBTS(scenarioId,480000L );
            if (reply instanceof ResetStatusResponse) {
                lastState = ((ResetStatusResponse) reply).getStatus();
                continue;
            } else if (reply instanceof ErrorMessage) {
                log.debug(TEXT[6]);
                callback.resetFailed(68);
                return false;
            } else {
                // unexpected reply
                log.error(TEXT[2]);
                try {
                    // pause before the next read
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                
                }
            }
        }        
    }
    
    /**
     * Sends a confirming ResetRequest and waits up to 60 s. A null reply passes both checks and
     * returns true; an ErrorMessage fails with 68, another non-ResultMessage with 28, and an
     * unsuccessful ResultMessage with its own error code.
     */
    private boolean confirmReset() {
      
        // request for Reset
        scenarioId = connection.createScenario();
        ResetRequest request = new ResetRequest(scenarioId, true);
        connection.sendToBTS(request);
        
        final long replyWaitTime = 60000L;       
        
        BtsMessage reply = connection.receiveFromBTS(scenarioId, replyWaitTime);
        if (!(reply instanceof ResultMessage) && reply!=null) {
            if (reply instanceof ErrorMessage) {
                log.error(TEXT[69]);
                callback.resetFailed(68);
                return false;
            }
            log.error(TEXT[67]);
            callback.resetFailed(28);
            return false;
        }
        if ((reply != null) && !(((ResultMessage) reply).isSuccessful())) {
            ResultMessage result = (ResultMessage) reply;
            callback.resetFailed(result.getErrorCode());
            return false;
        }
        log.debug(TEXT[68]);
        return true;
    }
    
    /**
     * Concatenates fixed fragments in a set order: test level, then name, pointer and value for
     * each entry, then the config entry's name and frequency if present, then state and stored
     * session id.
     */
    private String buildSnapshotXml() {
    
    String xml = TEXT[17];
    xml = xml + TEXT[26];
    xml = xml + progress.getTestLevel();
    xml = xml + TEXT[19];
        for (Object item : progress.getEntries()){
            // The cast requires getEntries() to hold only BtsEntry objects; anything else throws
            // ClassCastException.
            BtsEntry entry = (BtsEntry) item;
            xml = xml + TEXT[12];
            xml = xml + TEXT[18];
            xml = xml + entry.getName();
            xml = xml + TEXT[23];
            xml = xml + TEXT[21];
            xml = xml + entry.getPointer();
            xml = xml + TEXT[28];
            xml = xml + TEXT[9];
            xml = xml + entry.getValue();
            xml = xml + TEXT[13];
            xml = xml + TEXT[10];
        }
        ConfigEntry configEntry = progress.getConfigEntry();
        if (configEntry != null){
            xml = xml + TEXT[24];
            xml = xml + TEXT[8];
            xml = xml + configEntry.getName();
            xml = xml + TEXT[15];
            xml = xml + TEXT[16];
            xml = xml + configEntry.getFrequency();
            xml = xml + TEXT[14];
            xml = xml + TEXT[20];
        }
        xml = xml + TEXT[27];
        xml = xml + progress.getState().toString();
        xml = xml + TEXT[11];
        xml = xml + TEXT[7];
        xml = xml + progress.getStoredSessionId();
        xml = xml + TEXT[22];
        xml = xml + TEXT[25];
        
        return xml;
    }
   
    /**
     * setActive(true) happens before the task starts, so a second call while this one runs throws
     * IllegalStateException.
     */
    @Override
    public void runInBackground() {
        if (isActive()) {
            throw new IllegalStateException (TEXT[66]);
        }
        setActive(true);
        new BackgroundTask() {
            @Override
            public Object execute() {
                return runInitialisation();
            }
        }.start();
    }  

    /**
     * Only raises the flag and returns true at once; runInitialisation notices it at its next
     * check.
     */
    @Override
    public boolean finishScenario() {
        setStopRequested(true);
        return true;
    }
  
    public BtsMessage.MessageTarget getTargetType() {
        return targetType;
    }

    /**
     * Affects only requests built by later requestSessionId calls.
     */
    public void setTargetType(BtsMessage.MessageTarget theTargetType) {
        targetType = theTargetType;
    }
// snapshot saving of the runtime info   
     @Override
     public Collection getSavingTasks(SavingOptions os) {
        List<String> tasks = new ArrayList<String>();
        tasks.add(TEXT[1]);
        return tasks;
    }
    
    @Override
    public int getSavingPriority() {
        // A fixed priority, independent of options or scenario state.
        return 2;
    }
    
    /**
     * savingStarted runs on the caller's thread; the file writing happens later on the background
     * task, so save returns before anything is written.
     */
    @Override
    public void save(final String url, SavingOptions os, 
            final SnapshotCallback sp){

        callback.savingStarted();
        new BackgroundTask(){
            public Object execute() {                    
                writeSnapshotFiles(url, sp);
                return null;
            }
        }.start();
    }
    
    /**
     * Reports progress, makes the directory, writes the XML, reports a close status, and calls
     * savingCompleted after either the normal or the failing path.
     */
    private void writeSnapshotFiles(String url, SnapshotCallback observer) {
        try {
            observer.reportProgress(TEXT[51],
                    7,
                    SAVE_PROGRESS_INTERVAL,
                    isLocalisationRequired());
            File dir = new File(url+CoreAssetFactory.REFERENCE_ID+TEXT[44]); // dir created
            // mkdir returns false both when the directory exists and when it cannot be made;
            // either way writing goes on.
            if((dir.mkdir())==false){
                // an existing directory is reused
                log.warn(TEXT[49]);
            }
            
            File file = new File(url+CoreAssetFactory.REFERENCE_ID+TEXT[47]
                    +CoreAssetFactory.REFERENCE_ID+TEXT[52]+TEXT[53]); // table xml is stored 
            
            // The close status is reported only if the writer was opened; if the FileOutputStream
            // cannot be created, only the failure status with code 4 is sent.
            OutputStreamWriter bw = null;
            // status reported on close, depends on how the writing ended
            String closeStatus = TEXT[45];
            
            try {                
                // The false flag overwrites any earlier file; with no charset given, the writer
                // uses the platform default encoding.
                bw = new OutputStreamWriter(
                        new FileOutputStream(file, false));
                String xml = buildSnapshotXml();
                bw.write(xml);
                // Set only after write returns, so an exception in buildSnapshotXml or write
                // leaves the failure status instead.
                closeStatus = TEXT[56];
            } 
            catch (Exception ex) {            
                observer.reportStatus(TEXT[48], 4,
                        isLocalisationRequired());
            // snapshot saving is not stopped in this case 
                log.error(TEXT[55], ex);
                closeStatus = TEXT[46];
            }
            finally {
                if(bw != null) {
                    // An exception from close() skips the status report and is handled by the
                    // outer catch.
                    bw.close();
                    observer.reportStatus(closeStatus,
                            8, isLocalisationRequired());
                }
            }
        } 
        catch (Exception e) {
            observer.reportStatus(TEXT[50],
                    4,
                    isLocalisationRequired());
            log.error(TEXT[54], e);
        } 
        // Runs after the outer try, so the observer gets completion even when writing failed.
        observer.savingCompleted(this);
    }
    
    /**
     * Only notifies the callback; an already started background write keeps running.
     */
    @Override
    public void cancel(SnapshotCallback sp){
      sp.savingCancelled(this);
    }

    /**
     * No process to stop, whatever the index.
     */
    @Override
    public void stopProcess(int idx){
      // nothing to stop
    }
    
    /**
     * Always true; the value is passed to every report call in writeSnapshotFiles.
     */
    @Override
    public boolean isLocalisationRequired() {
        return true;
    }               
}
