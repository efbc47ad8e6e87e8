/*
 * Runs a cabinet test scenario over a BTS connection and reports what happens to a ResultSink. The
 * constructor builds a description from the parameters, and execute marks the scenario as started
 * and hands the work to a background CabinetTestWorker. The worker opens a scenario, waits for a
 * ResetResponse, transfers a file, and parses its XML into CabinetTest entries with
 * parseTestCases. It then registers a handle, publishes the test list and loops on replies until a
 * CellConfigMessage or a null reply ends the run. The flags started and cancelled, and scenarioId,
 * are shared between the caller's thread (execute, stop) and the worker, and cleanup resets them.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CabinetTestsMessage;
import com.nokia.em.bts.coreasset.message.CellConfigMessage;
import com.nokia.em.bts.coreasset.message.ChannelMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRegistry;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioHandle;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.ArchiveTypes;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetTest2 implements Scenario {
    /**
     * Read by the worker for every message it sends, and used by stop to build the stop request
     * and to look up the registry.
     */
    String cabinetName;
    String description;
    int timeoutSeconds;
    ResultSink resultSink;
    BtsConnection connection;
    /**
     * Set by execute and cleared only in cleanup, so a second execute before cleanup throws.
     */
    boolean started;
    /**
     * Set by stop. The worker checks it after the file transfer and again when the first reply is
     * not a ResetResponse.
     */
    boolean cancelled;
    BtsTestRegistry testRegistry;
    MessageOrigin target;
    /**
     * Assigned by the worker from createScenario. It keys every receive, the registry handle and
     * the stop request.
     */
    int scenarioId;
    static Logger logger = Logger.getLogger(CabinetTest2.class);

    // Masked string table of the scenario
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("")
    };

    // Masked string table of the worker
    private static final String[] WORKER_STRINGS = {
        decodeWorker(""), decodeWorker(""), decodeWorker(""),
        decodeWorker(""), decodeWorker(""), decodeWorker("")
    };

    // Removes the XOR mask from a string of the scenario table
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The key cycles every five characters, so index 7 uses the same key as index 2 (7 % 5
            // = 2).
            switch (i % 5) {
            case 0:
                mask = 98;
                break;
            case 1:
                mask = 121;
                break;
            case 2:
                mask = 72;
                break;
            case 3:
                mask = 118;
                break;
            default:
                mask = 108;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical String instance, so equal table entries share one
        // object.
        return new String(chars).intern();
    }

    // Removes the XOR mask from a string of the worker table
    private static String decodeWorker(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 57;
                break;
            case 1:
                mask = 24;
                break;
            case 2:
                mask = 62;
                break;
            case 3:
                mask = 82;
                break;
            default:
                mask = 24;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
   
    // Constructors
 
    public CabinetTest2(BtsConnection connection, ResultSink resultSink, int timeoutSeconds, boolean doReset, int testrunrole, int testuserrole, int testorgrole, int userrole, int emergencycalls, int connectionbtssync, int cellbarring) {
        // The target defaults to BTS, and the second constructor overrides it. The description is
        // passed to the BTS in the ScenarioStartMessage.
        this.started = false;
        this.cancelled = false;
        this.target = MessageOrigin.BTS;
        this.connection = connection;
        this.resultSink = resultSink;
        this.cabinetName = STRINGS[4];
        this.timeoutSeconds = timeoutSeconds;
        // Each append puts a table fragment before and after one parameter value, so the order of
        // these appends fixes the order of the values in the description.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(STRINGS[19] + timeoutSeconds + STRINGS[13]);
        strBuff.append(STRINGS[12]);
        strBuff.append(STRINGS[15] + userrole + STRINGS[16]);
        strBuff.append(STRINGS[20] + emergencycalls + STRINGS[17]);
        strBuff.append(STRINGS[21] + connectionbtssync + STRINGS[7]);
        strBuff.append(STRINGS[10] + cellbarring + STRINGS[22]);
        strBuff.append(STRINGS[6]);
        strBuff.append(STRINGS[0]);
        strBuff.append(STRINGS[3] + testrunrole + STRINGS[2]);
        strBuff.append(STRINGS[18] + testuserrole + STRINGS[5]);
        strBuff.append(STRINGS[8] + testorgrole + STRINGS[14]);
        strBuff.append(STRINGS[11]);
        strBuff.append(STRINGS[9] + doReset + STRINGS[1]);
        this.description = strBuff.toString();
        // The registry is a shared singleton. The worker registers and unregisters this scenario
        // there, and stop queries it.
        this.testRegistry = BtsTestRegistry.getInstance();
    }
    
    public CabinetTest2(BtsConnection connection, ResultSink resultSink, int timeoutSeconds, boolean doReset, int testrunrole, int testuserrole, int testorgrole, int userrole, int emergencycalls, int connectionbtssync, int cellbarring, MessageOrigin ms) {
        // Delegates all setup and then replaces only the default target.
        this(connection, resultSink, timeoutSeconds, doReset, testrunrole, testuserrole, testorgrole, userrole, emergencycalls, connectionbtssync, cellbarring);
        this.target = ms;
    }
    
    // Public methods
    public static List<CabinetTest> parseTestCases(Element asset) {
        // Parse test case names, descriptions, statuses and states
        NodeList tests = asset.getElementsByTagName(STRINGS[29]);
        // getElementsByTagName searches all descendants in document order, and each match yields
        // at most one entry. No matches gives an empty list.
        ArrayList<CabinetTest> listOfTestCases = new ArrayList<>();
        String testName = STRINGS[23];
        String testDescription = STRINGS[25];
        String testStatus = STRINGS[27];
        int state = -1;

        for (int i = 0; i < tests.getLength(); i++) {
            try{
                Node test = tests.item(i);
                NodeList keyVals = test.getChildNodes();
                // Defaults are reset for each element, so values from the previous test never
                // carry over into the next one.
                testName = STRINGS[35];
                testDescription = STRINGS[30];
                testStatus = STRINGS[40];
                state = -1;
                for (int j = 0; j < keyVals.getLength(); j++) {
                    Node keyVal = keyVals.item(j);
                    // Only children that have their own children are read, which skips whitespace
                    // text nodes and empty elements. The value is the trimmed node value of the
                    // first child. If that child is an element, getNodeValue returns null and trim
                    // throws, which drops the whole test through the catch below.
                    if (keyVal.hasChildNodes()) {
                        String key = keyVal.getNodeName();
                        String val = keyVal.getFirstChild().getNodeValue().trim();
                        // Keys match case-insensitively and unknown keys are ignored. If a key
                        // repeats, the last value wins.
                        if (key.equalsIgnoreCase(STRINGS[24])) {  
                            testName = val;
                                   
                        } else if (key.equalsIgnoreCase(STRINGS[33])) {  
                            testDescription = val;

                        } else if (key.equalsIgnoreCase(STRINGS[31])) {  
                            testStatus = val;

                        } else if (key.equalsIgnoreCase(STRINGS[36])) {
                            // Map the state value to its numeric code
                            if (val.equalsIgnoreCase(STRINGS[32])) {
                                // A state value that matches none of the four strings leaves state
                                // at -1.
                                state = 0;
                            } else if (val.equalsIgnoreCase(STRINGS[42])) {
                                state = 1;
                            } else if (val.equalsIgnoreCase(STRINGS[41])) {
                                state = 2;
                            } else if (val.equalsIgnoreCase(STRINGS[38])) {
                                state = 3;
                            }
                        }
                    }
                }

                // ResultCallback is stored in a List of CabinetTest, so it must be a CabinetTest
                // subtype.
                listOfTestCases.add(new ResultCallback(testName, testDescription, testStatus, state));                  
            } catch (Exception ex) {
                // The log shows whatever fields were set before the failure. The failing test is
                // left out and parsing goes on with the next element.
                logger.error(STRINGS[28] + testName + 
                       STRINGS[37] + testDescription + STRINGS[34] +
                       testStatus + STRINGS[26] + state + STRINGS[39] + ex.getMessage());
            }
        }
        // Releases unused capacity, since the list is not grown after this point.
        listOfTestCases.trimToSize();
    
        return listOfTestCases;
    }

    // Scenario implementation
    @Override
    public void execute() {
        // Prevents a second worker from running while one is active, because started is only
        // cleared in cleanup.
        if (this.started){
            throw new IllegalStateException(STRINGS[49]);
        }
        // The flag is set before the worker starts, so a stop that follows takes the cancel path.
        this.started = true;
        logger.debug(STRINGS[50]);
        (new CabinetTestWorker(this)).start();
    }
    
    @Override
    public boolean stop() {
        // Before execute, nothing is sent and stop still reports success.
        if (!this.started) {
            logger.debug(STRINGS[48]);
            return true;
        } else {
            this.cancelled = true;
            // If the registry has no entry for this cabinet name, the connection scenario is
            // interrupted as well. The stop request below is sent in either case, and this branch
            // also returns true.
            if(null == this.testRegistry.find(0, this.cabinetName)) {
                this.connection.interruptScenario(this.scenarioId);
            }
            ScenarioRequest2 stop = new ScenarioRequest2(this.scenarioId, this.cabinetName);
            
            this.connection.sendToBTS(stop);
            
            return true;
        }
    }
    
    // Private methods
    private void reportStatus(int status) {
        // Only 27, 42, 62 and 60 pass through unchanged. Any other code, for example 50, reaches
        // the sink as -1.
        switch(status) {
        case 27:
            this.resultSink.onStatus(27);
            break;
        case 42:
            this.resultSink.onStatus(42);
            break;
        case 62:
            this.resultSink.onStatus(62);
            break;
        case 60:
            this.resultSink.onStatus(60);
            break;
        default:
            this.resultSink.onStatus(-1);
        }

    };
    
    private void reportResults(CabinetTestsMessage results) {
            // Null entries are logged and skipped. An exception thrown by the sink for one entry
            // is logged with that entry's fields, and the loop goes on with the rest.
            for(CabinetTest result : results.getCabinetTests()) {
            if(result != null){
                try{
                    resultSink.onResult(result);
                } catch (Exception ex) {
                    logger.error(STRINGS[46] + result.getName() + 
                            STRINGS[45] + result.getStatus() +
                            STRINGS[44] + result.getDescription() +
                            STRINGS[43] + result.getState());
                }
            } else { 
                logger.debug(STRINGS[47]); 
            }
        }
    };
    
    public MessageOrigin getTarget() {
        // The target is read when the worker builds the start message, so setTarget affects a run
        // only if it is called before that point.
        return this.target;
    }

    public void setTarget(MessageOrigin target) {
        this.target = target;
    }

    /**
     * Works on the enclosing scenario's fields through owner and reports every outcome to the same
     * ResultSink.
     */
    private class CabinetTestWorker extends AsyncTask {
        final CabinetTest2 owner;
        
        CabinetTestWorker(CabinetTest2 cabinetGetTests) {
            this.owner = cabinetGetTests;
        }
        
        protected Object runScenario() {
            // When the core asset is busy, it reports 85 and returns true without creating a
            // scenario.
            if (CoreAsset.isBusy()) {
                CabinetTest2.logger.debug(WORKER_STRINGS[1]);
                this.owner.resultSink.onStatus(85);
                return true;
            } else {
                // The scenario id is created before the start message because the message and
                // every later receive are keyed by it.
                this.owner.scenarioId = this.owner.connection.createScenario();
                ScenarioStartMessage fileTransferRequest = new ScenarioStartMessage(this.owner.scenarioId, this.owner.cabinetName, this.owner.description, this.owner.target);
                this.owner.connection.sendToBTS(fileTransferRequest);
                BtsMessage message = this.owner.connection.receiveFromBTS(this.owner.scenarioId);
                // An error reply reports 117. A reply that is null, or a type other than
                // ResetResponse, skips the block below and lands at the cancelled check near the
                // end.
                if (message != null && message.isError()) {
                    this.owner.resultSink.onStatus(117);
                    CabinetTest2.logger.error(WORKER_STRINGS[4]);
                    return false;
                } else {
                    if (message instanceof ResetResponse) {
                        ResetResponse response = (ResetResponse)message;
                        // Only status 34 goes on to the transfer. Any other status is passed
                        // through reportStatus, so unknown codes become -1.
                        if(response.getStatus() != 34) {
                            this.owner.reportStatus(response.getStatus());
                            return false;
                        }
                        
                        long handle = response.getHandle();
                        FileTransferInfo fileTransferInfo = response.getFileTransferInfo();
                        List<CabinetTest> tests;
                        try {
                            // The file is transferred, then its local path is parsed as XML. A
                            // transfer failure reports 81, and any other failure, including an XML
                            // parse error, reports -1.
                            FileTransfer fileTransfer = this.owner.connection.getFileTransferFactory().createTransfer();
                            fileTransfer.transfer(fileTransferInfo);
                            String fetchFileLocation = fileTransfer.getFile().getAbsolutePath();
                            Element testsElement = ArchiveTypes.parseXml(fetchFileLocation);
                            tests = CabinetTest2.parseTestCases(testsElement);                         
                        } catch (FileTransferException e) {
                            CabinetTest2.logger.error(WORKER_STRINGS[0]);
                            this.owner.resultSink.onStatus(81);
                            return false;
                        }catch (Exception ex) {
                            CabinetTest2.logger.error(WORKER_STRINGS[3] + ex.getMessage());
                            this.owner.resultSink.onStatus(-1);
                            return false;
                        }

                        // Cancellation is checked once, after the transfer and before the handle
                        // is registered. A cancel here reports 62.
                        if (this.owner.cancelled) {
                            this.owner.resultSink.onStatus(62);
                            return false;
                        } else {
                            ScenarioHandle scenarioHandle = new ScenarioHandle(this.owner.cabinetName, this.owner.scenarioId, true);
                            // The registry entry is removed again on both exits of the receive
                            // loop below.
                            this.owner.testRegistry.register(scenarioHandle);
                            // The test list reaches the sink before FileListMessage2 returns the
                            // transferred file's name to the BTS.
                            this.owner.resultSink.onTestList(handle, tests);
                            this.owner.connection.sendToBTS(new FileListMessage2(this.owner.scenarioId, new String[]{fileTransferInfo.getName()}));
                            // The timer takes milliseconds, so 30 seconds becomes 30000. It is not
                            // scheduled at zero or below.
                            if (this.owner.timeoutSeconds > 0) {
                                TimerService.getInstance().schedule(new TimeoutTask(), this.owner.timeoutSeconds * 1000, 1);
                            }

                            // Results and progress are forwarded as they arrive, and any other
                            // message type is ignored. Only a CellConfigMessage (finished with its
                            // result) or a null reply (finished with 37) ends the loop.
                            while(true) {
                                BtsMessage result = this.owner.connection.receiveFromBTS(this.owner.scenarioId);
                                if (result instanceof CabinetTestsMessage) {
                                    this.owner.reportResults((CabinetTestsMessage)result);
                                } else if (result instanceof CellConfigMessage) {
                                    CellConfigMessage cellConfig = (CellConfigMessage)result;
                                    this.owner.resultSink.onFinished(cellConfig.getResult());
                                    this.owner.testRegistry.unregister(this.owner.scenarioId);
                                    return true;
                                } else if (result instanceof ChannelMessage) {
                                    ChannelMessage channelMessage = (ChannelMessage)result;
                                    this.owner.resultSink.onProgress(channelMessage.getProgress());
                                } else if (result == null) {
                                    this.owner.testRegistry.unregister(this.owner.scenarioId);
                                    this.owner.resultSink.onFinished(37);
                                    
                                    return true;
                                }
                            }
                        }
                    }
                    
                    // A cancelled run reports 62 and any other run reports 28. Both return false.
                    if (this.owner.cancelled) {
                        CabinetTest2.logger.error(WORKER_STRINGS[2]);
                        this.owner.resultSink.onStatus(62);
                    } else {
                        CabinetTest2.logger.error(WORKER_STRINGS[5]);
                        this.owner.resultSink.onStatus(28);
                    }

                    return false;
                }
            }
        }
        
        @Override
        protected void cleanup() {
            // Deletes the connection scenario and clears both flags, which lets execute run again.
            this.owner.connection.deleteScenario(this.owner.scenarioId);
            this.owner.cancelled = false;
            this.owner.started = false;
        }
    }


}
