/*
 * Runs one cabinet test scenario against a BTS over a BtsConnection and reports its progress to a
 * ScenarioListener. The constructors build an info text from the check limits, and start() hands
 * the work to a background Task. The Task creates a scenario ID, sends the start request and waits
 * for a confirmation. It then fetches and parses the XML result file, registers the test in the
 * shared BtsTestRegistry and loops on incoming messages until a final result or a null response.
 * stop() may run on another thread or from the timeout timer, and talks to the Task only through
 * the instance fields scenarioId, started and stopRequested.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.message.CabinetTestListMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRegistry;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.MasterTools;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.coreasset.message.ServiceStateMessage;
import com.nokia.em.bts.coreasset.message.ScenarioConfirmMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.poseidon.util.timer.TimerListener;

/**
 * Cabinet test
 */
public class CabinetTest2 implements Scenario
{
    /**
     * Used for every exchange with the BTS: creating and deleting the scenario ID, sending,
     * receiving, interrupting and creating file transfer handlers.
     */
    BtsConnection connection;
    /**
     * Gets every progress, result and failure callback, and most of them come from the Task's
     * thread rather than the caller's.
     */
    ScenarioListener listener;
    /**
     * Built once in the constructor and sent unchanged as the scenario information in the
     * StartScenarioMessage.
     */
    String info;
    String scenarioName;
    /**
     * A value above zero makes the Task schedule stop() after that many seconds, and zero or a
     * negative value means no timer.
     */
    int timeoutSeconds;
    /**
     * Set by start() and cleared by the Task's cleanup, so a second start() throws until the
     * running Task has finished.
     */
    boolean started;
    /**
     * Set by stop() and read by the Task after the file transfer and after a non-confirm response,
     * then reset in cleanup.
     */
    boolean stopRequested;
    /**
     * Holds the int default until the Task assigns it from createScenario(), and stop() and
     * cleanup use whatever value it holds at that moment.
     */
    int scenarioId;
    /**
     * Shared registry: stop() looks the test up by name here, and the Task registers and
     * unregisters it by scenario ID.
     */
    BtsTestRegistry scenarioRegistry;

    /**
     * Converts timeoutSeconds to the timer delay, for example 30 s gives 30 * 1000 = 30000 ms; the
     * product is an int, so timeouts above 2147483 s overflow.
     */
    private final static int MILLIS_PER_SECOND = 1000;

    private static final String spareText1;
    private static final String spareText2;
    private static final String spareText3;
    private static final String spareText4;
    private static final String spareText5;
    private static final String spareText6;
    private static final String spareText7;
    private static final String spareText8;
    private static final String spareText9;

    private static final String[] strings;
    static {
        // Fills the shared text table at class initialisation and also assigns log here, so
        // logging works as soon as the class is loaded.
        spareText8 = decodeText("");
        spareText4 = decodeText("");
        spareText7 = decodeText("");
        spareText2 = decodeText("");
        spareText1 = decodeText("");
        spareText5 = decodeText("");
        spareText6 = decodeText("");
        spareText9 = decodeText("");
        spareText3 = decodeText("");
        // Index texts by the numbers used across the class; with 51 slots the valid indexes run
        // from 0 to 50.
        String[] texts = new String[51];
        for (int index = 0; index < texts.length; index++) {
            texts[index] = decodeText("");
        }
        strings = texts;
        log = Logger.getLogger(CabinetTest2.class);
    }

    /**
     * XOR-decodes an obfuscated string literal.
     */
    private static String decodeText(String encoded)
    {
        // Each character is XORed with a key chosen by its position modulo 5, so position 7 uses
        // key 19 and position 10 uses key 10 again. XOR undoes itself, so applying the routine
        // twice returns the input. The result is interned, so equal texts share one String
        // instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 10;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 19;
                break;
            case 3:
                key = 72;
                break;
            default:
                key = 74;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Defaults to BTS, and the second constructor or setNodeType can replace it before the Task
     * copies it into the start message.
     */
    BtsMessage.Destination nodeType = BtsMessage.Destination.BTS;
    static Logger log;
    public static boolean ready;

    /**
     * Constructor
     * @param connection to be used
     * @param listener to be used
     * @param timeoutSeconds to be used
     * @param noRedundancies to be used
     */
    public CabinetTest2(BtsConnection connection,
                        com.nokia.em.bts.coreasset.scenario.cabinettests.ScenarioListener listener,
                        int timeoutSeconds,
                        boolean noRedundancies,
                        int totalPowerConsumCheck,
                        int temperatureCheck,
                        int TMAsPerSectorMinCheck,
                        int MHAsPerTMAMinCheck,
                        int MHAsPerTMAMaxCheck,
                        int RETsPerSectorMinCheck,
                        int RETsPerSectorMaxCheck)
    {
        boolean wasReady = ready;
        // Initialize variables
        this.started = false;
        this.stopRequested = false;
        this.connection = connection;
        this.listener = listener;
        // The same name goes into the start message, the BtsTest registration, the registry lookup
        // in stop() and the flags message.
        this.scenarioName = strings[7];
        this.timeoutSeconds = timeoutSeconds;

        // Create string for BTS representing the scenario information
        StringBuffer buff = new StringBuffer();
        // Each check value is wrapped between a prefix and a suffix text, and the order of these
        // appends fixes the layout of the info text the BTS receives.
        buff.append((new StringBuilder(strings[4])).append(timeoutSeconds).append(strings[18]).toString());
        buff.append(strings[2]);
        buff.append((new StringBuilder(strings[3])).append(MHAsPerTMAMinCheck).append(strings[19]).toString());
        buff.append((new StringBuilder(strings[16])).append(MHAsPerTMAMaxCheck).append(strings[5]).toString());
        buff.append((new StringBuilder(strings[1])).append(RETsPerSectorMinCheck).append(strings[8]).toString());
        buff.append((new StringBuilder(strings[12])).append(RETsPerSectorMaxCheck).append(strings[13]).toString());
        buff.append(strings[20]);
        buff.append(strings[11]);
        buff.append((new StringBuilder(strings[14])).append(totalPowerConsumCheck).append(strings[10]).toString());
        buff.append((new StringBuilder(strings[0])).append(temperatureCheck).append(strings[6]).toString());
        buff.append((new StringBuilder(strings[22])).append(TMAsPerSectorMinCheck).append(strings[15]).toString());
        buff.append(strings[21]);
        buff.append((new StringBuilder(strings[9])).append(noRedundancies).append(strings[17]).toString());
        // info is final after this point; later parameter changes need a new instance.
        info = buff.toString();

        // Get the shared test registry
        scenarioRegistry = BtsTestRegistry.getInstance();
        if (wasReady)
            CoreAssetState.toggled = !CoreAssetState.toggled;

    }

    /**
     * Constructor
     * @param connection to be used
     * @param listener to be used
     * @param timeoutSeconds to be used
     * @param noRedundancies to be used
     * @param nodeType to be used
     */
    public CabinetTest2(BtsConnection connection,
                        ScenarioListener listener,
                        int timeoutSeconds,
                        boolean noRedundancies,
                        int totalPowerConsumCheck,
                        int temperatureCheckMin,
                        int TMAsPerSectorMinCheck,
                        int MHAsPerTMAMinCheck,
                        int MHAsPerTMAMaxCheck,
                        int RETsPerSectorMinCheck,
                        int RETsPerSectorMaxCheck,
                        BtsMessage.Destination nodeType)
    {
        // The delegated constructor has to run first, and it sets nodeType to its default, so the
        // override has to come after it.
        this(connection,
                listener,
                timeoutSeconds,
                noRedundancies,
                totalPowerConsumCheck,
                temperatureCheckMin,
                TMAsPerSectorMinCheck,
                MHAsPerTMAMinCheck,
                MHAsPerTMAMaxCheck,
                RETsPerSectorMinCheck,
                RETsPerSectorMaxCheck);

        // Set the node type
        this.nodeType = nodeType;
    }

    /**
     * Parses XML entries into a list of cabinet tests
     *
     * @param documentElement XML data from file
     *
     * @return Cabinet test list
     */

    public static List<CabinetTest> parseEntries(Element documentElement)
    {
        // Collects every element with the entry tag anywhere under documentElement, in document
        // order, and builds one CabinetTestEntry per entry that parses without an exception.
        NodeList entries = documentElement.getElementsByTagName(strings[29]);
        ArrayList<CabinetTest> tests = new ArrayList<CabinetTest>();
        String rackName = strings[26];
        String cabinetType = strings[37];
        String moduleType = strings[35];
        int faultLevel = -1;

        for (int index = 0; index < entries.getLength(); ++index) {

            try
            {
                // The values are reset for each entry so that fields missing from one entry do not
                // carry over from the one before it.
                NodeList children = entries.item(index).getChildNodes();
                rackName = strings[34];
                cabinetType = strings[28];
                moduleType = strings[27];
                faultLevel = -1;

                for (int childIndex = 0; childIndex < children.getLength(); ++childIndex)
                {
                    Node child = children.item(childIndex);

                    // Children without child nodes, such as whitespace text between elements, are
                    // skipped and leave the current values unchanged.
                    if (child.hasChildNodes())
                    {
                        String nodeName = child.getNodeName();
                        // Only the first child's value is read. If that child is an element, its
                        // value is null and trim() throws, so the whole entry is dropped in the
                        // catch below.
                        String nodeValue = child.getFirstChild().getNodeValue().trim();

                        // Tag names are matched case-insensitively; if a tag appears twice, the
                        // last value read wins, and unknown tags are ignored.
                        if (nodeName.equalsIgnoreCase(strings[24]))
                            rackName = nodeValue;
                        else if (nodeName.equalsIgnoreCase(strings[36]))
                            cabinetType = nodeValue;
                        else if (nodeName.equalsIgnoreCase(strings[41]))
                            moduleType = nodeValue;
                        else if (nodeName.equalsIgnoreCase(strings[31]))
                        {
                            // Maps the four known texts to fault levels 0 to 3, and any other text
                            // leaves faultLevel at -1.
                            if (nodeValue.equalsIgnoreCase(strings[38]))
                                faultLevel = 0;
                            else if (nodeValue.equalsIgnoreCase(strings[40]))
                                faultLevel = 1;
                            else if (nodeValue.equalsIgnoreCase(strings[30]))
                                faultLevel = 2;
                            else if (nodeValue.equalsIgnoreCase(strings[39]))
                                faultLevel = 3;
                        }
                    }
                }

                // Runs only when every child has been read without an exception, so a failing
                // entry is left out rather than added half-filled.
                tests.add(new CabinetTestEntry(rackName, cabinetType, moduleType, faultLevel));
            }
            catch (Exception ex)
            {
                // Logs the values gathered before the failure, so a maintainer can see how far the
                // entry got.
                log.error((new StringBuilder(strings[23])).append(rackName).append(strings[25]).append(cabinetType).append(strings[33]).append(moduleType).append(strings[32]).append(faultLevel).append(strings[42]).append(ex.getMessage()).toString());
            }
        }

        // Trims the list's spare capacity; the parsed contents and their order do not change.
        tests.trimToSize();

        if (CoreAssetState.toggled)
            ready = !ready;

        return tests;

    }

    /**
     * Starts the scenario
     */
    @Override
    public void start()
    {
        // Guards against a second Task on the same instance, because both would share scenarioId
        // and the flags.
        if (started)
            throw new IllegalStateException(strings[44]);

        started = true;
        log.debug(strings[45]);

        // start() returns at once, and all further outcomes reach the listener from the Task.
        Task task = new Task(this);
        task.start();
    }

    /**
     * Stops the scenario
     *
     * @return always true
     */
    @Override
    public boolean stop()
    {
        // Nothing to stop if the scenario has not been started
        if (!started) {
            // Returns true without contacting the BTS when no Task is running.
            log.debug(strings[43]);
            return true;
        }

        // Set the flag indicating whether a close test is stopped
        stopRequested = true;

        // Interrupt the scenario if the test is not registered
        if (scenarioRegistry.find(0, scenarioName) == null)
            connection.interruptScenario(scenarioId);

        // Send a flags message to BTS to stop the test
        CoreAssetFlags flags = new CoreAssetFlags(scenarioId, scenarioName);
        // The flags message is sent whether or not interruptScenario was called; the timeout timer
        // also ends up here.
        connection.sendToBTS(flags);

        return true;
    }

    /**
     * Utility method for the scenario task to report error conditions to the calling scenario listener.
     *
     * @param status error code
     */
    private void reportStatus(int status)
    {
        // Passes result codes 27, 42, 60 and 62 through to the listener unchanged and turns any
        // other code into -1, so a code of 50 gives scenarioFailed(-1).
        switch (status) {
        case 27 :
            listener.scenarioFailed(27);
            break;
        case 42 :
            listener.scenarioFailed(42);
            break;
        case 60 :
            listener.scenarioFailed(60);
            break;
        case 62 :
            listener.scenarioFailed(62);
            break;
        default :
            listener.scenarioFailed(-1);
            break;
        }
    }

    /**
     * Utility method to forward Cabinet tests results from a message to the scenario listener.
     *
     * @param message message holding cabinet test results
     */
    private void forwardResults(CabinetTestListMessage message)
    {
        // Uses a raw Iterator with a cast, so every element of getTests() has to be a CabinetTest
        // or null.
        for (Iterator i = message.getTests().iterator(); i.hasNext();) {
            CabinetTest ct = (CabinetTest)i.next();
            // Null entries are logged and skipped, and a listener exception for one test is caught
            // so the rest of the list is still forwarded.
            if (ct != null) {
                try
                {
                    listener.cabinetTestReceived(ct);
                }
                catch (Exception e)
                {
                    // Logs the identifying fields of the test the listener rejected; the exception
                    // itself is not logged.
                    log.error((new StringBuilder(strings[49])).append(ct.getRackName()).append(strings[48]).append(ct.getModuleType()).append(strings[50]).append(ct.getCabinetType()).append(strings[46]).append(ct.getFaultLevel()).toString());
                }
            } else {
                log.debug(strings[47]);
            }
        }

    }

    /**
     * Returns the node type
     *
     * @return Node type
     */
    public BtsMessage.Destination getNodeType()
    {
        return nodeType;
    }

    /**
     * Sets the node type
     *
     * @param nodeType to be set
     */
    public void setNodeType(BtsMessage.Destination nodeType)
    {
        // Changes only start messages built after this call, because the Task reads nodeType once
        // when it builds the StartScenarioMessage.
        this.nodeType = nodeType;
    }

    /**
     * Class that handles the sending and receiving bus messages to handle the scenario.
     */
    private static class Task extends BackgroundTask
    {


        /**
         * Holds the Task's log texts, and the five slots are indexed 0 to 4.
         */
        private static final String[] taskStrings;
        static {
            String[] texts = new String[5];
            for (int index = 0; index < texts.length; index++) {
                texts[index] = decodeTaskText("");
            }
            taskStrings = texts;
        }

        /**
         * XOR-decodes an obfuscated string literal of the task.
         */
        private static String decodeTaskText(String encoded)
        {
            // Works like decodeText but with its own five-key cycle, for example position 3 uses
            // key 91.
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 16;
                    break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }


        /**
         * The owning scenario; the Task reads and writes its fields directly, including scenarioId
         * and the flags.
         */
        final CabinetTest2 cabinetTest2;

        Task(CabinetTest2 cabinetTest2)
        {
            this.cabinetTest2 = cabinetTest2;
        }

        /**
         * Works in this order: create an ID, send the start request, handle the confirmation,
         * transfer and parse the file, register, report initial results, then loop on messages.
         * Most failure paths call scenarioFailed and return false.
         */
        protected Object execute()
        {
            // When the core asset is already running, reports code 85 and returns before any
            // scenario ID is created.
            if (CoreAssetState.isRunning()) {
                log.debug(taskStrings[3]);
                cabinetTest2.listener.scenarioFailed(85);
                return Boolean.valueOf(true);
            }

            // Create scenario ID
            cabinetTest2.scenarioId = cabinetTest2.connection.createScenario();

            // Send the scenario start request to BTS
            StartScenarioMessage ss = new StartScenarioMessage(cabinetTest2.scenarioId, cabinetTest2.scenarioName, cabinetTest2.info, cabinetTest2.nodeType);
            // The start request carries the scenario ID, name, info text and node type, and the
            // reply is read from the queue for that same ID.
            cabinetTest2.connection.sendToBTS(ss);

            // See if we have success or failure
            BtsMessage rsp = cabinetTest2.connection.receiveFromBTS(cabinetTest2.scenarioId);
            // Any other kind of reply, including null, skips this block and goes to the failure
            // report at the end.
            if (rsp instanceof ScenarioConfirmMessage) {
                // Get message
                ScenarioConfirmMessage confirmMsg = (ScenarioConfirmMessage) rsp;

                // Check resultCode
                if (confirmMsg.getResultCode() != 34) {
                    // Scenario did not complete without error
                    cabinetTest2.reportStatus(confirmMsg.getResultCode());
                    // Result code 34 counts as success; any other code goes to the listener
                    // through reportStatus.
                    return false;
                }

                // Get the scenario tag
                long tag = confirmMsg.getTag();

                // Get the file transfer request
                FileTransferRequest getFileInfo = confirmMsg.getFileTransferRequest();

                // Get the files from BTS using FileTransfer
                List<CabinetTest> initialResult = null;
                try
                {
                    // Pulls the file named in the confirmation from the BTS, then reads it as XML
                    // and parses it into the initial results.
                    FileTransferHandler fth = cabinetTest2.connection.getFileTransferFactory().createHandler();
                    fth.transfer(getFileInfo);
                    File cabinetPdf = fth.getFile();

                    // Get Test results from retrieved files
                    Element root = MasterTools.readXmlFile(cabinetPdf.getAbsolutePath());
                    initialResult = parseEntries(root);
                }
                catch (FileTransferException e)
                {
                    // Scenario did not complete without error
                    log.error(taskStrings[4]);
                    // A transfer failure is reported as 81, and any other exception during the
                    // transfer or parsing as -1.
                    cabinetTest2.listener.scenarioFailed(81);
                    return false;
                }
                catch (Exception e)
                {
                    log.error(new StringBuilder(taskStrings[1]).append(e.getMessage()).toString());
                    cabinetTest2.listener.scenarioFailed(-1);
                    return false;
                }

                // Stop if stop command has received meanwhile
                if (cabinetTest2.stopRequested) {
                    // A stop that arrived during the transfer ends the scenario here with 62,
                    // before it is registered or results are reported.
                    cabinetTest2.listener.scenarioFailed(62);
                    return false;
                }

                // Create and register scenario
                BtsTest test = new BtsTest(cabinetTest2.scenarioName, cabinetTest2.scenarioId, true);
                // Once the test is registered, stop() no longer calls interruptScenario and relies
                // on the flags message alone.
                cabinetTest2.scenarioRegistry.register(test);

                // Report the status to listener interface
                cabinetTest2.listener.initialResultsReceived(tag, initialResult);

                // Send the transferred file name back to BTS
                cabinetTest2.connection.sendToBTS(new FileListMessage(cabinetTest2.scenarioId, new String[] { getFileInfo.getFileName() }));

                // Stop the scenario when the timeout expires
                if (cabinetTest2.timeoutSeconds > 0) {
                    // Schedules stop() after 1000 * timeoutSeconds ms, so 120 s gives a delay of
                    // 120000 ms.
                    TimerService.getInstance().schedule(new TimerListener() {
                                            public void handleTimerTask()
                                            {
                                                cabinetTest2.stop();
                                            }
                                        }, CabinetTest2.MILLIS_PER_SECOND * cabinetTest2.timeoutSeconds, 1);
                }

                // Go into a receiving loop to receive the result
                while (true) {
                    // Message types not handled below are ignored and the loop waits again, so
                    // only a result message or a null response ends it.
                    rsp = cabinetTest2.connection.receiveFromBTS(cabinetTest2.scenarioId);

                    // Test done?
                    if (rsp instanceof CabinetTestListMessage)
                    {
                        CabinetTestListMessage tco = (CabinetTestListMessage) rsp;
                        cabinetTest2.forwardResults(tco);
                    }
                    else if (rsp instanceof ScenarioResultMessage)
                    {
                        ScenarioResultMessage ss1 = (ScenarioResultMessage) rsp;
                        // The listener is told the outcome before the test is removed from the
                        // registry.
                        cabinetTest2.listener.scenarioFinished(ss1.getResult());

                        // Unregister the test
                        cabinetTest2.scenarioRegistry.unregister(cabinetTest2.scenarioId);

                        return true;
                    }
                    else if (rsp instanceof ServiceStateMessage)
                    {
                        ServiceStateMessage step = (ServiceStateMessage) rsp;
                        // Passes each service state code straight to the listener, and the loop
                        // keeps waiting.
                        cabinetTest2.listener.stateChanged(step.getStateCode());
                    }
                    else if (rsp == null)
                    {
                        // Unregister the test
                        cabinetTest2.scenarioRegistry.unregister(cabinetTest2.scenarioId);

                        // Notify the listener
                        cabinetTest2.listener.scenarioFinished(37);

                        return true;
                    }
                }

            }

            // This point is reached only after a reply that is not a confirmation: code 62 if
            // stop() was called, otherwise 28.
            if (cabinetTest2.stopRequested) {
                log.error(taskStrings[2]);
                cabinetTest2.listener.scenarioFailed(62);
            } else {
                log.error(taskStrings[0]);
                cabinetTest2.listener.scenarioFailed(28);
            }

            return false;
        }

        /**
         * Releases the scenario ID on the connection, then clears the flags so that start() can be
         * called again on this instance.
         */
        @Override
        protected void cleanup()
        {
            // Release the object id
            cabinetTest2.connection.deleteScenario(cabinetTest2.scenarioId);
            cabinetTest2.stopRequested = false;
            cabinetTest2.started = false;
        }
    }
}
