/*
 * Retrieves tech logs from a base station over a BtsConnection and reports the resulting status
 * code to a TechLogListener2. start chooses a SingleRunTask or a MultiRunTask, and their
 * background work calls executeSingle or executeMulti. Those methods create a scenario id, build
 * TechLogRequest messages and hand them to sendRequest, which sends each one and waits for the
 * reply. The tasks share the package-visible connection, logger, scenarioId and running fields, so
 * scenarioId must be set before sendRequest runs, and running is cleared only when a task
 * completes.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.message.TechLogResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.types.MessageOrigin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/*
 * Class executes Get Tech Log File Scenario
 *
 */
public class TechLogFileScenario2 implements Scenario {

    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    
    public TechLogFileScenario2(BtsConnection connection, 
                               TechLogListener2 reporter,
                               String logTypeString,
                               int availableLogTypes, 
                               Map<Long, Long> timeList) {
        // Delegates with a null entry list and availableLogTypes as the numeric type, then
        // replaces entries with a fresh list. Because entries is then non-null, start takes the
        // multi-run path even when timeList is empty.
        this(connection, 
                reporter, 
                availableLogTypes,
                null);
        this.entries = new ArrayList<TechLogFile2>();
        // A log type other than one fixed value only logs a warning; the entries are still built
        // with the given string.
        if (!logTypeString.equals(strings[3])) {
            logger.warn(strings[4] + logTypeString);
        }
        // Each map key is a start time and its value is the stop time, giving one TechLogFile2 per
        // pair. For example, 100 mapped to 200 and 300 mapped to 400 give two entries, in the
        // map's iteration order.
        for (long startTime : timeList.keySet()) {
            long stopTime = timeList.get(startTime);
            entries.add(new TechLogFile2(startTime, stopTime, logTypeString));
        }
    }
    
    
    public TechLogFileScenario2(BtsConnection connection, 
                               TechLogListener2 reporter,
                               String logTypeString,
                               int availableLogTypes, 
                               Map<Long, Long> timeList, 
                               MessageOrigin destination) {
        this(connection, 
                reporter, 
                logTypeString, 
                availableLogTypes, 
                timeList);
        this.destination = destination;
    }
    

    
    public TechLogFileScenario2(BtsConnection connection,
                               TechLogListener2 reporter,
                               int logType, List<TechLogFile2> entries) {
        this.connection = connection;
        this.reporter = reporter;
        this.entries = entries;
        selectLogType(logType);
    }

    
    public TechLogFileScenario2(BtsConnection connection,
            TechLogListener2 reporter) {
        // With null entries and a null name, start will use the single-run path.
        this(connection, reporter, 1, null);
    }
    
    
    public TechLogFileScenario2(BtsConnection connection,
                               TechLogListener2 reporter,
                               int logType, List<TechLogFile2> entries, 
            MessageOrigin destination) {
        this(connection, reporter, logType, entries);
        this.destination = destination;
    }

    
    public TechLogFileScenario2(BtsConnection connection, 
                               TechLogListener2 reporter,
                               String userName) {
        this(connection, 
             reporter, 
             1, 
             null);
        // A non-null name with null entries sends start down the multi-run path, with one request
        // for that name.
        this.name = userName;
    }

    
    public TechLogFileScenario2(BtsConnection connection,
            TechLogListener2 reporter,
                               String userName, 
                               MessageOrigin destination) {
        this(connection, 
                reporter, 
                1,
                null);
        this.name = userName;
        this.destination = destination;
    }

    
    /**
     * Maps 1 to 4 onto fixed type strings. Any other value, such as 7, only logs an error and
     * keeps the default from the field initializer.
     */
    private void selectLogType(int logType) {
        if (logType == 1) {
            this.logType = strings[9];
        } else if (logType == 2) {
            this.logType = strings[11];
        } else if (logType == 3) {
            this.logType = strings[8];
        } else if (logType == 4) {
            this.logType = strings[6];
        } else {
            logger.error(strings[13] + logType + strings[10] + strings[7] 
                                                                       + strings[12]);
        }
    }

    
    @Override
    public void start() {
        logger.trace(strings[24]);
        // Calling start again before a task's onComplete has reset the flag throws instead of
        // starting a second task.
        if (running) {
            logger.debug(strings[23]);
        throw new IllegalStateException(strings[22]);
        }
        running = true;
        if (entries == null && name == null) {
            startSingleRun();
        } else {
            startMultiRun();
        } 
    } 

    
    private void startSingleRun() {
        SingleRunTask singleRunTask = new SingleRunTask(this);
        singleRunTask.start();
    }
    
    private void startMultiRun() {
        MultiRunTask multiRunTask = new MultiRunTask(this);
        multiRunTask.start();
    }

    
    @Override
    public boolean isRunning() {
        logger.debug(strings[15]);
        return true;
    }

    
    /**
     * Returns the distinct entry names, so entries named A, B, A give {A, B}. With a null list the
     * set holds only the user name, which may itself be null.
     */
    private Set<String> collectNames(List<TechLogFile2> entrieList) {
        Set<String> nameSet = new HashSet<String>();
        if (entrieList != null) {
            for (TechLogFile2 log : entrieList) {
                nameSet.add(log.getName());
            }
        } else {
            nameSet.add(name);
        }
        return nameSet;
    }
    
    
    /**
     * Keeps the entries whose name equals naming exactly. A null list gives an empty list, so a
     * name-only run sends a request with no entries.
     */
    private List<TechLogFile2> filterByName(String naming, List<TechLogFile2> entryList) {
        List<TechLogFile2> dateList = new LinkedList<TechLogFile2>();
        if (entryList != null) {
            for(TechLogFile2 log : entryList) {
                if (log.getName().equals(naming)) {
                    dateList.add(log);
                }
            }
        }
        return dateList;
    }

    
    /**
     * These three codes end the multi-run loop early. 28 and 68 are also the codes that
     * sendRequest produces for a missing or failed reply.
     */
    private boolean isRetryable(int statusCode) {
        if (statusCode == 28 
                || statusCode == 68 
                || statusCode == 117) {
            return true;
        }
        return false;
    }


    public MessageOrigin getDestination() {
        return destination;
    }

    
    public void setDestination(MessageOrigin destination) {
        this.destination = destination;
    }

    
    protected Object executeMulti() {
        logger.debug(strings[16]);
        // When the core asset is busy, status 85 is reported and no scenario or request is
        // created.
        if (com.nokia.em.bts.coreasset.CoreAsset.isBusy()) {
            logger.debug(strings[18]);
            reporter.reportResult(85);
            return true;
        }
        Set<String> names = collectNames(entries);
        int gTStatus = -1;
        // Each distinct name gets its own scenario id and request, and the HashSet order decides
        // which name goes first.
        for (String name : names) {
            List<TechLogFile2> filteredList = filterByName(name, entries);
            this.scenarioId = connection.createScenario();
            TechLogRequest multiRef =
                new TechLogRequest(scenarioId, name, this.logType, filteredList, destination);
            gTStatus = sendRequest(multiRef);
            // Stops at the first 28, 68 or 117. For example, if name A returns 0 and B returns
            // 117, 117 is reported and any later names are skipped.
            if (isRetryable(gTStatus)) {
                break;
            }
        }
        // Only the last status is reported; if there are no names at all, the initial -1 is
        // reported.
        reporter.reportResult(gTStatus);
        logger.debug(strings[17]);
        return true;
    }

    
    protected Object executeSingle() {
        logger.debug(strings[20]);
        if (com.nokia.em.bts.coreasset.CoreAsset.isBusy()) {
            logger.debug(strings[21]);
            reporter.reportResult(85);
            return true;
        }
        int gTStatus = -1;
        // Must be stored before sendRequest, which waits for replies tagged with this id.
        this.scenarioId = connection.createScenario();
        // The single request carries only the scenario id, log type and destination, with no name
        // or time entries.
        TechLogRequest gtm = new TechLogRequest(scenarioId, logType, destination);
        gTStatus = sendRequest(gtm);
        reporter.reportResult(gTStatus);
        logger.debug(strings[19]);
        return true;
    }

    
    private int sendRequest(TechLogRequest gtm) {
        connection.sendToBTS(gtm);
        // Blocks for up to 60000 ms waiting for a reply for the current scenario id.
        BtsMessage resp = connection.receiveFromBTS(scenarioId, 60000L);
        if (resp instanceof TechLogResponse) {
            TechLogResponse gta = (TechLogResponse) resp;
            logger.debug(strings[0]);
            return gta.getStatus();
        } else if (resp instanceof FailureMessage) {
            logger.debug(strings[1]);
            return 68;
        } else {
            logger.debug(strings[2]);
            return 28;
        }
    }

    BtsConnection connection;
    /**
     * Kept when selectLogType receives a value outside 1 to 4.
     */
    private String logType = strings[5];
    /**
     * Set by start and cleared only by a task's onComplete.
     */
    boolean running = false;
    /**
     * Overwritten by each createScenario call, so the completing task deletes only the latest
     * value.
     */
    int scenarioId;
    Logger logger = Logger.getLogger(getClass());
    private String name = null;
    private TechLogListener2 reporter;
    private List<TechLogFile2> entries;
    private MessageOrigin destination = MessageOrigin.BTS;

}
