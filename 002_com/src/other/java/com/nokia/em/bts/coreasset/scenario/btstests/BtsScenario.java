/*
 * Runs one scenario over a connection. A constructor builds a string of tagged parameter
 * fragments, and init wires up the shared state: a two-party CyclicBarrier, the reporter, the
 * tracker singleton, a timeout listener and registration as a connection info listener.
 * cancelled() creates the scenario, classifies the start response and, on acceptance, registers
 * the case and blocks on the barrier. stop sends a cancel and starts a receiver thread whose
 * receiveLoop maps incoming result codes to reported states. cleanup, reached from receiveLoop or
 * complete, also waits on the barrier, so the two threads meet there. Overloads without a target
 * type keep the default source type; the overloads that take one delegate first and then overwrite
 * it.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileTransferResponse;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage2;
import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

public class BtsScenario extends ConnectionInfoListener
implements Scenario, ScenarioListener {

    /**
     * Used for every create, send, receive and delete, with scenarioHandle as the key.
     */
    BtsConnection connection;

    private ScenarioStateSink reporter;

    private String scenarioName;

    private int scenarioId;

    private String parameters;

    private BtsTestManager scenarioManager;

    private Logger logger;

    /**
     * Passed into both the create and cancel messages. It is changed only by the target-type
     * overloads and setSourceType.
     */
    private TargetType sourceType = BtsMessage.TargetType.BTS;

    /**
     * Filled in by connection.createScenario in cancelled(). It stays 0 until then, yet
     * receiveLoop and cleanup use it as the key.
     */
    int scenarioHandle;

    private static final int MILLIS_PER_SECOND = 1000;

    /**
     * Set by stop after a cancel is sent. receiveLoop handles result codes only while this is
     * true, and an error message clears it.
     */
    boolean awaitingResponse = false;

    /**
     * Has two parties: the thread blocked in cancelled() after an accepted start, and whichever
     * thread runs cleanup. Neither proceeds until both have arrived.
     */
    private CyclicBarrier barrier ;

    /**
     * Checked and then set in start, so only the first call launches a StartThread.
     */
    boolean started = false;

    /**
     * Treated as seconds. registerScenario schedules the timeout only when this is positive, so -1
     * means no timer.
     */
    private int timeoutSeconds = -1;

    /**
     * Built for every instance in init, but handed to the timer service only from
     * registerScenario.
     */
    ActionListener timeoutListener = null;

    /**
     * Tracker singleton. It gets this scenario's handle on registration and each result code
     * received in receiveLoop.
     */
    private ScenarioTracker listener;

    /**
     * Set once stop starts the receiver thread. Later stop calls resend the cancel without
     * starting a second receiver.
     */
    protected boolean receiving;

    public static final String statusTag;

    public static final String resultName;

    public static final String fileName;

    public static final String cancelled;

    public static final long transferCompleted = 3;

    public static final String sourceTag;

    public static final String getParameters;

    public static final String listenerName;

    public static final String resultHandler;

    public static final String session;

    public static final String logger2;

    public static final String retryCount;

    public static final String hostName;

    public static final String yValue;

    public static final String versionTag;

    public static final String scenarioId2;

    public static final String xmlName;

    public static final String dataFolder;

    public static final String workDir;

    public static final String propertyKey;

    public static final String AutoconfStateHandler;

    public static final String strings;

    public static final String connection2;

    public static final String localFile;

    public static final String overwrite;

    /**
     * Filled once in the static block. Constructors and methods pick entries by fixed index, so
     * the order of the encoded array must match those indices.
     */
    private static final String[] texts;

    // The string constants are stored XOR-encoded and decoded once here.
    static {
        yValue = decode("");
        getParameters = decode("");
        strings = decode("");
        workDir = decode("");
        resultName = decode("");
        overwrite = decode("");
        localFile = decode("");
        sourceTag = decode("");
        fileName = decode("");
        AutoconfStateHandler = decode("");
        scenarioId2 = decode("");
        connection2 = decode("");
        retryCount = decode("");
        listenerName = decode("");
        xmlName = decode("");
        versionTag = decode("");
        dataFolder = decode("");
        cancelled = decode("");
        statusTag = decode("");
        logger2 = decode("");
        session = decode("");
        hostName = decode("");
        propertyKey = decode("");
        resultHandler = decode("");

        // Holds 56 entries, indices 0 to 55. The first constructor reads the highest ones, 52 to
        // 55.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        texts = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            texts[index] = decode(encoded[index]);
        }
    }

    /**
     * XOR with a key chosen by position: index % 5 picks one of five keys, so indices 0, 5 and 10
     * share a key and index 7 uses the third. Because XOR undoes itself, running the same routine
     * over the output gives back the input. The result is interned, so equal decoded strings share
     * one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 78;
                break;
            case 1:
                key = 62;
                break;
            case 2:
                key = 33;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 11;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * @param conn BTS Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     */
    public BtsScenario(BtsConnection conn,
                              ScenarioStateSink rep,
                              String name,
                              int ScenarioId,
                              int timeout) {
        super();
        init(conn, rep, name, timeout, -1);
        // The parameter string is the formatParam fragments joined in a fixed order. The third
        // fragment's value is a decoded text rather than a caller argument.
        StringBuffer parameterString = new StringBuffer();

        parameterString.append(formatParam(texts[55], ScenarioId));
        parameterString.append(formatParam(texts[54], timeout));
        parameterString.append(formatParam(texts[52], texts[53]));
        parameters = parameterString.toString();
        // Every building constructor sets scenarioManager last. stop, registerScenario and cleanup
        // all dereference it.
        scenarioManager = BtsTestManager.getInstance();
    }

    public BtsScenario(BtsConnection conn, ScenarioStateSink rep, String name,
            int ScenarioId, int timeout, TargetType targetType) {
        // Delegates all building, then replaces the default source type. Every overload that takes
        // a TargetType follows this pattern.
        this(conn, rep, name, ScenarioId, timeout);
        sourceType = targetType;
    }

    public BtsScenario(BtsConnection conn,
                       ScenarioStateSink rep,
                       String name,
                       int allowedDrbs,
                       int measPeriod,
                       int measSamples,
                       long samplePeriod,
                       long measurementPeriod,
                       Boolean listenerDuringMeas) {
        super();
        init(conn, rep, name, allowedDrbs, measSamples);
        StringBuffer parameterString = new StringBuffer();

        // Tags come from texts entries 14 to 18, a different set from the threshold overload, so
        // the same argument names map to different tag names per constructor.
        parameterString.append(formatParam(texts[18], allowedDrbs));
        parameterString.append(formatParam(texts[14], measPeriod));
        parameterString.append(formatParam(texts[17], measSamples));
        parameterString.append(formatParam(texts[16], samplePeriod));
        parameterString.append(formatParam(texts[15], measurementPeriod));
        // formatFlag adds nothing when listenerDuringMeas is null, which makes the flag fragment
        // optional.
        parameterString.append(formatFlag(listenerDuringMeas));
        parameters = parameterString.toString();
        scenarioManager = BtsTestManager.getInstance();
    }

    /**
     *
     * @param conn BTS Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     * @param targetType Target type of the scenario messages
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int allowedDrbs,
            int measPeriod,
            int measSamples,
            long samplePeriod,
            long measurementPeriod,
            Boolean listenerDuringMeas,
            TargetType targetType) {
        this(conn, rep, name, allowedDrbs, measPeriod, measSamples, samplePeriod,
                measurementPeriod, listenerDuringMeas);
        sourceType = targetType;
    }

    /**
     *
     * @param conn BTS Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int allowedDrbs,
            int measPeriod,
            int measSamples,
            long samplePeriod,
            long measurementPeriod,
            float threshold,
            long fastMeasInterval,
            Boolean listenerDuringMeas) {
        super();
        init(conn, rep, name, allowedDrbs, measSamples);
        StringBuffer parameterString = new StringBuffer();

        parameterString.append(formatParam(texts[30], allowedDrbs));
        parameterString.append(formatParam(texts[29], measPeriod));
        parameterString.append(formatParam(texts[34], measSamples));
        parameterString.append(formatParam(texts[33], samplePeriod));
        parameterString.append(formatParam(texts[26], measurementPeriod));
        // texts[32] here and texts[31] below are appended bare, without formatParam. They sit
        // before the threshold fragment and after the fast-interval fragment.
        parameterString.append(texts[32]);
        // The float goes through StringBuffer.append(Object), so it appears in Float.toString
        // form; for example, 0.5f becomes 0.5.
        parameterString.append(formatParam(texts[28], threshold));
        parameterString.append(formatParam(texts[27], fastMeasInterval));
        parameterString.append(texts[31]);
        parameterString.append(formatFlag(listenerDuringMeas));
        parameters = parameterString.toString();
        scenarioManager = BtsTestManager.getInstance();
    }

    /**
     *
     * @param conn BTS Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     * @param targetType Target type of the scenario messages
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int allowedDrbs,
            int measPeriod,
            int measSamples,
            long samplePeriod,
            long measurementPeriod,
            float threshold,
            long fastMeasInterval,
            Boolean listenerDuringMeas,
            TargetType targetType) {
        this(conn, rep, name, allowedDrbs, measPeriod, measSamples, samplePeriod,
                measurementPeriod, threshold, fastMeasInterval, listenerDuringMeas);
        sourceType = targetType;
    }

    /**
     * @param conn Bts connection
     * @param rep Result reporter
     * @param name Name of the scenario.
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            int allowedDrbs,
            int measPeriod,
            int measSamples,
            long samplePeriod,
            long measurementPeriod,
            String name) {
        super();
        init(conn, rep, name, allowedDrbs, measSamples);
        StringBuffer parameterString = new StringBuffer();

        // Uses texts entries 9 to 13 and has no flag fragment, unlike the other measurement
        // overloads.
        parameterString.append(formatParam(texts[10], allowedDrbs));
        parameterString.append(formatParam(texts[13], measPeriod));
        parameterString.append(formatParam(texts[9], measSamples));
        parameterString.append(formatParam(texts[11], samplePeriod));
        parameterString.append(formatParam(texts[12], measurementPeriod));

        parameters = parameterString.toString();
        scenarioManager = BtsTestManager.getInstance();
    }

    /**
     * @param conn BTS Connection
     * @param rep Result reporter
     * @param name Name of the scenario.
     * @param targetType Target type of the scenario messages
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            int allowedDrbs,
            int measPeriod,
            int measSamples,
            long samplePeriod,
            long measurementPeriod,
            String name,
            TargetType targetType) {
        this(conn, rep, allowedDrbs, measPeriod, measSamples, samplePeriod,
                measurementPeriod, name);
        sourceType = targetType;
    }

    /**
     * @param conn Bts Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            int timeout,
            int maxRetries,
            long delayBetweenRetries,
            long additionalWaitTime,
            long frTimeout,
            Boolean ifChangeFreq) {
        super();
        init(conn, rep, name, ScenarioId, maxRetries);
        StringBuffer parameterString = new StringBuffer();

        // Tags come from texts entries 3 to 8, with the optional flag last.
        parameterString.append(formatParam(texts[3], ScenarioId));
        parameterString.append(formatParam(texts[5], timeout));
        parameterString.append(formatParam(texts[6], maxRetries));
        parameterString.append(formatParam(texts[7], delayBetweenRetries));
        parameterString.append(formatParam(texts[8], additionalWaitTime));
        parameterString.append(formatParam(texts[4], frTimeout));
        parameterString.append(formatFlag(ifChangeFreq));
        parameters = parameterString.toString();
        scenarioManager = BtsTestManager.getInstance();
    }

    /**
     * @param conn Bts Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     * @param targetType Target type of the scenario messages
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            int timeout,
            int maxRetries,
            long delayBetweenRetries,
            long additionalWaitTime,
            long frTimeout,
            Boolean ifChangeFreq,
            TargetType targetType) {
        this(conn, rep, name, ScenarioId, timeout, maxRetries,
                delayBetweenRetries, additionalWaitTime, frTimeout, ifChangeFreq);
        sourceType = targetType;
    }

    /**
     * @param conn Bts Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            int timeout,
            int maxRetries,
            long delayBetweenRetries,
            long additionalWaitTime,
            long frequency,
            int commonFreqHandling,
            String resultName,
            Boolean ifChangeFreq) {
        super();
        init(conn, rep, name, ScenarioId, maxRetries);
        StringBuffer parameterString = new StringBuffer();

        // Tags come from texts entries 44 to 51. resultName is inserted as given, so a null value
        // appears through append(Object).
        parameterString.append(formatParam(texts[50], ScenarioId));
        parameterString.append(formatParam(texts[44], timeout));
        parameterString.append(formatParam(texts[48], maxRetries));
        parameterString.append(formatParam(texts[46], delayBetweenRetries));
        parameterString.append(formatParam(texts[47], additionalWaitTime));
        parameterString.append(formatParam(texts[51], frequency));
        parameterString.append(formatParam(texts[49], commonFreqHandling));
        parameterString.append(formatParam(texts[45], resultName));
        parameterString.append(formatFlag(ifChangeFreq));
        parameters = parameterString.toString();
        scenarioManager = BtsTestManager.getInstance();
    }

    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            int timeout,
            int maxRetries,
            long delayBetweenRetries,
            long additionalWaitTime,
            long frequency,
            int commonFreqHandling,
            String resultName,
            Boolean ifChangeFreq,
            TargetType targetType) {
        this(conn, rep, name, ScenarioId, timeout, maxRetries,
                delayBetweenRetries, additionalWaitTime, frequency,
                commonFreqHandling, resultName, ifChangeFreq);
        sourceType = targetType;
    }

    /**
     * @param conn Bts Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            String keyString) {
        // -1 flows down as the timeout, and the seven-argument constructor leaves it out of the
        // parameter string.
        this(conn, rep, name, ScenarioId, keyString, -1);
    }

    /**
     * @param conn Bts Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     * @param sourceType Target type of the scenario messages
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            String keyString,
            TargetType sourceType) {
        this(conn, rep, name, ScenarioId, keyString, -1);
        this.sourceType = sourceType;
    }

    /**
     * @param conn Bts Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            String keyString,
            int timeOut) {
        // -1 flows down as retryCount, and the seven-argument constructor leaves it out.
        this(conn, rep, name, ScenarioId, keyString, timeOut, -1);
    }

    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            String keyString,
            int timeOut,
            TargetType sourceType) {
        this(conn, rep, name, ScenarioId, keyString, timeOut, -1);
        this.sourceType = sourceType;
    }

    /**
     * @param conn Bts Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            String keyString,
            int timeout,
            int retryCount) {
        super();
        init(conn, rep, name, ScenarioId, -1);
        StringBuffer parameterString = new StringBuffer();

        try {
            parameterString.append(formatParam(texts[38], ScenarioId));
            parameterString.append(formatParam(texts[37], keyString));
            // -1 acts as absent for both timeout and retryCount. With neither set, only the id and
            // key fragments are emitted.
            if (timeout != -1) {
                parameterString.append(formatParam(texts[40], timeout));
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        try {
            if (retryCount != -1) {
                parameterString.append(formatParam(texts[39], retryCount));
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        parameters = parameterString.toString();
        scenarioManager = BtsTestManager.getInstance();
    }

    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            String keyString,
            int timeout,
            int retryCount,
            TargetType sourceType) {
        this(conn, rep, name, ScenarioId, keyString, timeout, retryCount);
        this.sourceType = sourceType;
    }

    /**
     * @param conn Bts Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            int timeout,
            int maxRetries,
            long delayBetweenRetries,
            long additionalWaitTime,
            int flowNumber,
            String resultFileLocation,
            Boolean ifChangeFreq) {
        super();
        init(conn, rep, name, ScenarioId, maxRetries);
        StringBuffer parameterString = new StringBuffer();

        // Tags come from texts entries 19 to 25, with the optional flag last.
        parameterString.append(formatParam(texts[20], ScenarioId));
        parameterString.append(formatParam(texts[22], timeout));
        parameterString.append(formatParam(texts[23], maxRetries));
        parameterString.append(formatParam(texts[24], delayBetweenRetries));
        parameterString.append(formatParam(texts[19], additionalWaitTime));
        parameterString.append(formatParam(texts[25], flowNumber));
        parameterString.append(formatParam(texts[21], resultFileLocation));
        parameterString.append(formatFlag(ifChangeFreq));
        parameters = parameterString.toString();
        scenarioManager = BtsTestManager.getInstance();
    }

    /**
     * @param conn Bts Connection
     * @param rep Result reporter
     * @param name Name of the scenario
     * @param targetType Target type of the scenario messages
     */
    public BtsScenario(BtsConnection conn,
            ScenarioStateSink rep,
            String name,
            int ScenarioId,
            int timeout,
            int maxRetries,
            long delayBetweenRetries,
            long additionalWaitTime,
            int flowNumber,
            String resultFileLocation,
            Boolean ifChangeFreq,
            TargetType targetType) {
        this(conn, rep, name, ScenarioId, timeout, maxRetries,
                delayBetweenRetries, additionalWaitTime,
                flowNumber, resultFileLocation, ifChangeFreq);
        sourceType = targetType;
    }

    private void init(BtsConnection conn, ScenarioStateSink rep, String name, int ScenarioId, int timeout) {
        // One barrier is created per instance. CyclicBarrier resets itself after each meeting, so
        // a later pair of awaits would meet again.
        barrier = new CyclicBarrier(2);
        logger = Logger.getLogger(this.getClass());
        connection = conn;
        reporter = rep;
        scenarioName = name;
        scenarioId = ScenarioId;
        timeoutSeconds = timeout;
        // This registration is removed only in cleanup.
        conn.addConnectionInfoListener(this);
        listener = ScenarioTracker.getInstance();
        timeoutListener = new TimeoutListener(this);
    }


    /**
     * Concatenates texts[43], the tag, the value, texts[42] and the tag again. The value goes
     * through StringBuffer.append(Object), so a Boolean becomes "true" or "false" and null becomes
     * "null".
     */
    protected String formatParam(String tag, Object value) {
        StringBuffer string= new StringBuffer();
        string.append(texts[43]);
        string.append(tag);
        string.append("");
        string.append(value);
        string.append(texts[42]);
        string.append(tag);
        string.append("");
        return string.toString();
    }

    protected String getParameters(){
        return parameters;
    }

    /**
     * A null flag yields an empty fragment, so callers can always append the result.
     */
    protected String formatFlag(Boolean ifChangedFrequency) {
        String flag = "";
        if (ifChangedFrequency != null) {
            flag = formatParam(texts[41], ifChangedFrequency);
        }
        return flag;
    }

    /**
     * Starts the scenario in a separate thread.
     */
    @Override
    public void start() {
        try {
            logger.debug(texts[35]);
            // The flag is tested before it is set, so only the first call starts the thread and
            // later calls throw IllegalStateException.
            if(started){
                throw new IllegalStateException(texts[36]);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        started = true;

        StartThread starter = new StartThread(this);
        starter.start();
    }

    /**
     * Creates the scenario on the BTS and handles the start response.
     *
     * @return <code>true</code> if the scenario was skipped,
     * <code>false</code> otherwise.
     */
    protected Object cancelled() {
        // Returns a boxed Boolean, true only on the skip path. Every other path, including starts
        // already reported as failed, returns false.
        int requestNotAcceptedError = 68;
        int cellInactivityMessage = 85;

        int insufficientMemoryError = 34 ;

        try {
            logger.debug(texts[0]);
            // When skipScenarios is on, nothing is sent: state 85 is reported, and no handle is
            // created, registered or cleaned up.
            if (CoreAssetUtil.skipScenarios()) {
                logger.debug(texts[2]);
                reporter.reportScenarioState(scenarioName, scenarioId, cellInactivityMessage);
                return true;
            }
        } catch (IllegalStateException e) {
            throw e;
        }
            // The handle is created before the message is built, so the create message and the
            // following receive share one key. The receive is given a 200000 timeout argument.
            scenarioHandle = connection.createScenario();
            CreateScenarioMessage2 msg = new CreateScenarioMessage2(
                    scenarioHandle, scenarioName, parameters, sourceType);
            connection.sendToBTS(msg);

            // Check response from BTS.
            BtsMessage scenarioStartResponse = connection.receiveFromBTS(scenarioHandle, 200000);
            try {
                if (scenarioStartResponse instanceof FileTransferResponse) {
                    FileTransferResponse ftrMsg = (FileTransferResponse) scenarioStartResponse;
                    // Only result code 34 counts as an accepted start. Any other code goes to
                    // reportStartFailure, and the method returns without registering or waiting.
                    if ((ftrMsg.getResultCode()) != (insufficientMemoryError)){
                        reportStartFailure(ftrMsg.getResultCode());
                        return false;
                    }
                    // After registration this thread blocks in awaitBarrier until some thread runs
                    // cleanup, so cancelled() returns only after the scenario has ended.
                    registerScenario();
                    // Wait for signal to continue.
                    awaitBarrier();
                } else if (scenarioStartResponse instanceof ErrorMessage2) {
                    // An error response reports state 68 and returns false without registering a
                    // test case or waiting on the barrier.
                    reporter.reportScenarioState(scenarioName, scenarioId, requestNotAcceptedError);
                } else{
                    logger.error(texts[1]);
                    // Any other response falls through to here, including null, since instanceof
                    // is false for null. It is logged and reported as failure 28.
                    reporter.reportFailure(28);
                }
            } catch (IllegalStateException e) {
                throw e;
            }
        return false;
    }

    /**
     * Turns a start result code into a scenario state for this name and id. For example, 58
     * reports 10, 105 reports 15 and 42 reports 6; any code not listed, such as 60's neighbours
     * outside the table, reports -1.
     */
    private void reportStartFailure(int resultcode) {
        final int unknownEvent = -1;
        final int disabledCarrier = 10;
        final int statusNotAllowed = 11;
        final int poolResourceNotFound = 12;
        final int noResourcesAvailable = 13;
        final int dataNotInitialized = 14;
        final int cellAlreadyActive = 15;
        final int cellAlreadyInactive = 16;
        final int masterNotConfigured = 17;
        final int dataMissing = 18;
        final int tooFaultyClient = 42;
        final int invalidMessageParameter = 58;
        final int invalidMessageSequence = 59;
        final int destinationNotRespondingError = 60;
        final int systemResourceError = 61;
        final int messageNotAcceptedError = 62;
        final int timerPoolOverflow = 105;
        final int txPoolOverflow = 106;
        final int mgwProgramError = 107;
        final int mgwTransactionError = 108;

        try {
            // switch labels must be compile-time constants, which is why these codes are final
            // locals.
            switch (resultcode) {
            case tooFaultyClient :
                reporter.reportScenarioState(scenarioName, scenarioId, 6);
                return;
            case invalidMessageParameter :
                reporter.reportScenarioState(scenarioName, scenarioId, disabledCarrier);
                return;
            case invalidMessageSequence :
                reporter.reportScenarioState(scenarioName, scenarioId, statusNotAllowed);
                return;
            case destinationNotRespondingError :
                reporter.reportScenarioState(scenarioName, scenarioId, poolResourceNotFound);
                return;
            case systemResourceError :
                reporter.reportScenarioState(scenarioName, scenarioId, noResourcesAvailable);
                return;
            case messageNotAcceptedError :
                reporter.reportScenarioState(scenarioName, scenarioId, dataNotInitialized);
                return;
            case timerPoolOverflow :
                reporter.reportScenarioState(scenarioName, scenarioId, cellAlreadyActive);
                return;
            case txPoolOverflow :
                reporter.reportScenarioState(scenarioName, scenarioId, cellAlreadyInactive);
                return;
            case mgwProgramError :
                reporter.reportScenarioState(scenarioName, scenarioId, masterNotConfigured);
                return;
            case mgwTransactionError :
                reporter.reportScenarioState(scenarioName, scenarioId, dataMissing);
                return;
            default:
                reporter.reportScenarioState(scenarioName, scenarioId, unknownEvent);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Called when the start response was accepted.
     * Registers the scenario handle with the tracker, reports state 1,
     * adds the test case to the manager and sets up the timeout timer
     * if a timeout is set.
     */
    protected void registerScenario() {
        // The tracker gets the handle before state 1 is reported; receiveLoop later sends it
        // result codes under the same handle.
        listener.register(this, scenarioHandle);
        reporter.reportScenarioState(scenarioName, scenarioId, 1);
        BtsTestCase bts = new BtsTestCase(scenarioName, scenarioHandle, true, scenarioId);
        try {
            scenarioManager.addTestCase(bts);
            if (timeoutSeconds > 0) {
                // The delay is timeoutSeconds times 1000 in int arithmetic, so 30 schedules 30000.
                // Values above 2147483 seconds overflow int.
                TimerService.getInstance().schedule(timeoutListener, timeoutSeconds * MILLIS_PER_SECOND);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Sends a cancel message for the registered test case and starts
     * the receiver thread if it is not running yet.
     *
     * @return <code>false</code> if the test case is no longer registered,
     * <code>true</code> otherwise.
     */
    @Override
    public boolean stop() {
        // If this first lookup finds nothing, no cancel is sent and true is returned. false comes
        // back only if the case disappears between the two lookups.
        if(this.scenarioManager.findTestCase(this.scenarioId,this.scenarioName)!=null){
            BtsTestCase bts = this.scenarioManager.findTestCase(this.scenarioId,this.scenarioName);
            try {
                if (bts == null){
                    return false;
                }
            } catch (IllegalStateException e) {
                throw e;
            }
            CancelScenarioMessage msg = new CancelScenarioMessage(bts.getHandle(), scenarioName, sourceType);
            try {
                connection.sendToBTS(msg);
                // Set after the send, so receiveLoop acts on the result code that answers this
                // cancel.
                awaitingResponse = true;
                if (!receiving) {
                    startReceiver();
                    receiving = true;
                }
            } catch (IllegalStateException e) {
                throw e;
            }
        }
        return true;
    }

    private void startReceiver() {
        // The receiver thread is given this instance; receiveLoop is the loop it is expected to
        // drive.
        ReceiveThread trd = new ReceiveThread(this);
        trd.start();
    }

    /**
     * Reads messages keyed by scenarioHandle. While awaitingResponse is true, result code 34 or 39
     * ends the loop through cleanup; a null receive also ends it, reporting state 1. Other result
     * codes are reported and the loop keeps reading. Result codes that arrive while
     * awaitingResponse is false are ignored.
     */
    protected void receiveLoop() {
        // Runs until a final result code arrives or no message is received.
        int fileTransferAbort = 39;
        try {
            while(true) {
                BtsMessage message = connection.receiveFromBTS(scenarioHandle, 200000);
                if ((message instanceof ResultCodeMessage2) && awaitingResponse) {
                    int code = ((ResultCodeMessage2)message).getMessageCode();
                    listener.updateResult(scenarioHandle, code);
                    handleResultCode(code);
                    // Trace: code 34 goes through handleResultCode, which reports state 1, then
                    // cleanup runs and the loop returns. Code 58 reports state 10 and the loop
                    // reads again.
                    if ((code == 34) || (code == fileTransferAbort)) {
                        cleanup();
                        return;
                    }
                } else if (message instanceof ErrorMessage2) {
                    // The error is reported as 68 only once, because awaitingResponse is cleared.
                    // After that, result codes are ignored and only a null receive ends the loop.
                    if (awaitingResponse) {
                        reporter.reportState(scenarioId, 68);
                        awaitingResponse = false;
                    }
                }
                // null fails both instanceof tests, so it reaches this check. It is the only exit
                // for a loop that never saw 34 or 39.
                if (message == null) {
                    reporter.reportState(scenarioId, 1);
                    cleanup();
                    return;
                }
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Reports through reportState, without the scenario name, unlike reportStartFailure. 34
     * reports 1, 39 reports 2, and unlisted codes such as 42 or 60 report -1.
     */
    private void handleResultCode(int resultcode) {
        final int unknownEvent = -1;
        final int disabledCarrier = 10;
        final int statusNotAllowed = 11;
        final int cellAlreadyActive = 15;
        final int cellAlreadyInactive = 16;
        final int masterNotConfigured = 17;
        final int dataMissing = 18;
        final int invalidMessageParameter = 58;
        final int invalidMessageSequence = 59;
        final int timerPoolOverflow = 105;
        final int txPoolOverflow = 106;
        final int mgwProgramError = 107;
        final int mgwTransactionError = 108;
        try {
        switch (resultcode) {
            case 34:
                reporter.reportState(scenarioId, 1);
                return;
            case 39:
                reporter.reportState(scenarioId, 2);
                return;
            case invalidMessageParameter :
                reporter.reportState(scenarioId, disabledCarrier);
                return;
            case invalidMessageSequence :
                reporter.reportState(scenarioId, statusNotAllowed);
                return;
            case timerPoolOverflow :
                reporter.reportState(scenarioId, cellAlreadyActive);
                return;
            case txPoolOverflow :
                reporter.reportState(scenarioId, cellAlreadyInactive);
                return;
            case mgwProgramError :
                reporter.reportState(scenarioId, masterNotConfigured);
                return;
            case mgwTransactionError :
                reporter.reportState(scenarioId, dataMissing);
                return;

            default:
                reporter.reportState(scenarioId, unknownEvent);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * The test case and handle are removed before the barrier wait, so a stop arriving meanwhile
     * finds no test case. awaitBarrier comes last and releases the thread waiting in cancelled().
     * If no other party ever arrives, this call blocks.
     */
    private void cleanup() {
        scenarioManager.removeTestCase(scenarioHandle);
        connection.deleteScenario(scenarioHandle);
        connection.removeConnectionInfoListener(this);
        awaitBarrier();
    }

    /**
     * Both checked exceptions become IllegalThreadStateException, which is unchecked. Interrupting
     * one waiting party breaks the barrier, so the other party's await fails as well.
     */
    private void awaitBarrier() {
        try {
            barrier.await();
        } catch (InterruptedException e) {
            throw(new IllegalThreadStateException());
        } catch (BrokenBarrierException e) {
            throw(new IllegalThreadStateException());
        }
    }

    /**
     * Returns the message source type for this scenario.
     *
     * @return Target type for outgoing messages
     */
    public TargetType getSourceType() {
        return sourceType;
    }

    /**
     * Sets the message source type for this scenario.
     *
     * @param targetType Target type for outgoing messages
     */
    public void setSourceType(TargetType targetType) {
        this.sourceType = targetType;
    }

    /**
     * Reports state 1 and then runs the same cleanup as receiveLoop, so it also waits on the
     * barrier.
     */
    public void complete() {
        reporter.reportState(scenarioId, 1);
        cleanup();
    }

    @Override
    public void abort() {
        // Only delegates to stop; stop's boolean result is dropped.
        stop();
    }

}
