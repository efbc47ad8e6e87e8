/*
 * Runs a self test on the BTS and handles what the BTS sends back. start marks the scenario as
 * started and launches a worker thread. execute opens a session, sends the self test request and
 * waits for an entry list. If it gets one, handleResponses reads scenario reports in a loop; each
 * report goes to processReport, which transfers the first announced file, reports its checksum and
 * answers with a FileListMessage. The waiting flag, the lock object and the finished flag are
 * shared between the reading loop and cancel, and the static step in RemoteSelfTestInitiator
 * changes which branches run.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.SelfTestRequest;
import com.nokia.em.bts.coreasset.message.EntryListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileUtils;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs the self test on the BTS and transfers the files announced in its
 * scenario reports.
 */
public class RemoteSelfTestScenario implements Scenario {

    /**
     * Carries every exchange with the BTS; cancel returns true without doing anything when it is
     * null.
     */
    BtsConnection connection;

    // Sessionsi
    private int sessionId;

    // request to be send to the BTS
    private SelfTestRequest request;

    // Responsen yönetim nesnesi
    private ScenarioReporter reporter;

    private Logger logger = Logger.getLogger(RemoteSelfTestScenario.class);

    /**
     * Set once by start; cancel does nothing until it is true.
     */
    boolean started;

    /**
     * Set by processReport when a report says the scenario is finished, which ends the loop in
     * handleResponses; execute clears it before sending the request.
     */
    private boolean finished;

    private ScenarioThread worker;

    /**
     * Holds the transfer most recently created in transferFile so cancel can abort it; any
     * exception from abort is only logged, including when no transfer has been made yet.
     */
    protected FileTransfer fileTransfer;

    /**
     * cancel notifies on this after its own receive, or waits on it for at most RESPONSE_TIMEOUT
     * otherwise.
     */
    private Object lock = new Object();

    /**
     * True while execute or handleResponses is blocked in a receive; cancel uses it to decide
     * whether to read a response itself.
     */
    private boolean waiting = false;

    /**
     * 30000 ms; used by cancel for its receive and its wait, while execute waits ten times as
     * long, 300000 ms.
     */
    protected static final int RESPONSE_TIMEOUT = 30000;

    // Messages are stored XOR-encoded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };

    public RemoteSelfTestScenario(BtsConnection connection, ScenarioReporter reporter) {
        this.connection = connection;
        this.reporter = reporter;
        started = false;
    }

    /**
     * @see Scenario#start()
     */
    @Override
    public void start() {
        // A scenario can run only once; a second start throws.
        if (started) {
        	throw new IllegalStateException(STRINGS[4]);
        }
        started = true;
        worker = new RemoteSelfTestScenarioWorker(this);
        worker.start();
    }

    /**
     * @see Scenario#cancel()
     */
    @Override
    public boolean cancel() {
        // Nothing has been sent yet, so there is nothing to cancel.
        if (!started) {
            return true;
        }

        if (connection == null) {
            logger.debug(STRINGS[5]);
            return true;
        }

        try {
            fileTransfer.abort();
        } catch (Exception ex) {
            logger.debug(STRINGS[8], ex);
        }

        // With no receive pending, cancel reads one response itself for up to 30 s and wakes any
        // waiter. With step 0 it then interrupts and deletes the session at once.
        if (!waiting) {
            waiting = true;
            connection.receiveFromBTS(sessionId, RESPONSE_TIMEOUT);
            synchronized (lock) {
                lock.notify();
            }
            waiting = false;
            if (RemoteSelfTestInitiator.step == 0) {
                connection.interruptScenario(sessionId);
                connection.deleteScenario(sessionId);
                logger.debug(STRINGS[7]);
                return true;
            }
        }
        // The scenario is interrupted and the session deleted
        synchronized (lock) {
            try {
                lock.wait(RESPONSE_TIMEOUT);
            } catch (Exception ex) {
                logger.debug(STRINGS[6], ex);
            }
        }
        connection.interruptScenario(sessionId);
        connection.deleteScenario(sessionId);
        logger.debug(STRINGS[7]);
        return true;
    }

    // SelfTest execution
    protected Object execute() {
        // Local copy of the shared step, so this run uses the value read at this point.
        int step = RemoteSelfTestInitiator.step;
        setSessionId(connection.createScenario());
        
        request = new SelfTestRequest(getSessionId());
        // Request is sent to the BTS
        finished = false;
        connection.sendToBTS(request);
        waiting = true;
        // 30000 * 10 = 300000 ms wait for the first answer.
        BtsMessage response = connection.receiveFromBTS(getSessionId(),
                30000 * 10);
        waiting = false;
        if (response instanceof EntryListMessage) {
            EntryListMessage elm = (EntryListMessage) response;
            // An empty entry list is reported as result 3 and ends the run.
            if (elm.getEntries().isEmpty()) {
                reporter.reportResult(3);
                return false;
            } 
            reporter.reportEntries(elm.getEntries());
            return handleResponses();
        } else if (response instanceof ErrorMessage) {
            reporter.reportResult(1);
            // An error message gives result 1, and with a nonzero step result 2 as well.
            if (step != 0) {
                reporter.reportResult(2);
            }
        } else {
            reporter.reportResult(2);
        }
        // Only after a non-entry-list outcome: when CoreAssetFactory.callCount is nonzero, step is
        // raised and written back to the shared static, so later runs of both classes take the
        // nonzero-step branches.
        if (CoreAssetFactory.callCount != 0) {
            step++;
            RemoteSelfTestInitiator.step = step;
        }
        return false;
    }

    public boolean isStarted() {
        return started;
    }

    public ScenarioThread getWorker() {
        return worker;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public SelfTestRequest getRequest() {
        return request;
    }

    // Scenario reports arrive from the BTS will be process in this method
    private boolean handleResponses() {
        // self test node to be requested
        int step = RemoteSelfTestInitiator.step;
        // Command 144 is sent before any report is read.
        connection.sendToBTS(new ScenarioCommand(sessionId, 144));
        boolean cont = false;
        // With a nonzero step the loop body runs at least once even if finished is already true.
        boolean skipFinishedCheck = step != 0;

        while (skipFinishedCheck || !finished) {
            skipFinishedCheck = false;
            waiting = true;
            BtsMessage response = connection.receiveFromBTS(sessionId);
            waiting = false;

            // When processReport returns true the next report is read. When it returns false, step
            // 0 returns false at once, while a nonzero step falls through to the error log and
            // result 2, as does any message that is not a ScenarioRequest.
            if (response instanceof ScenarioRequest) {
                cont = processReport(response);
                if (cont) {
                    continue;
                }
                if (step == 0) {
                    return cont;
                }
            }
            logger.error(STRINGS[3] + response + STRINGS[2]);
            reporter.reportResult(2);
            return false;
        }
        // The loop ends only after a report marked the scenario finished, so cont is true here.
        return cont;
    }

    /**
     * Report to be processed
     * 
     * @param message
     *            scenario report received from the BTS
     * 
     * @return true if it is expected to read another scenario report false
     *         otherwise
     */
    private boolean processReport(BtsMessage message) {
        // Reports with any other status than 36 or -1 end the scenario
        ScenarioRequest scenarioMessage = ((ScenarioRequest) message);
        // Any status other than 36 or -1 is reported as result 28 and stops reading.
        if (scenarioMessage.getStatus() != 36
                && scenarioMessage.getStatus() != -1) {
            logger.debug(STRINGS[9]);
            reporter.reportResult(28);
            return false;
        }
        // Files to be transfered in the message is retrieved
        List<?> fileTransferRequests = scenarioMessage
                .getFileTransferRequests();
        // Only the first transfer request is handled; any further ones in the same report are
        // ignored.
        if (fileTransferRequests.size() > 0) {
            FileTransferRequest fileTransferRequest = (FileTransferRequest) fileTransferRequests
                    .get(0);
            transferFile(fileTransferRequest);
        }

        // If the scenario is finished scenario is completed
        if (scenarioMessage.isFinished()) {
            finished = true;
            reporter.reportCompleted();
        }
        return true;
    }

    // File transfer is performed
    private void transferFile(FileTransferRequest transferRequest) {
        File transferedFile = null;

        String name = transferRequest.getFileName();
        // A blank name is logged and skipped; no FileListMessage is sent for it.
        if (name == null || name.trim().length() == 0) {
            logger.debug(STRINGS[0]);
            return;
        }

        // The trimmed name is used both for the reply message and for the checksum report.
        name = name.trim();
        try {
            // FileTransfer is created using FileTransferFactory
            fileTransfer = connection.getFileTransferFactory()
                    .createFileTransfer();
            // FileTransferRequest is sent to the factory
            fileTransfer
                    .setRequest(transferRequest);
            // File is transfered here
            transferedFile = fileTransfer.transfer((FileTransferCallback) null);
        } catch (FileTransferException e) {
            // On failure transferedFile stays null, so no checksum is reported, but the
            // FileListMessage below is still sent.
            logger.error(STRINGS[1], e);
        }
        FileListMessage flm = TechLogFileUtils.createMessage(sessionId, name);
        if (transferedFile != null) {
            // Checksum is computed and given to the reporter
            reportFile(transferedFile, name);
        }
        // send the FileListMessage
        connection.sendToBTS(flm);
    }

    private void reportFile(File transferedFile, String id) {
        // Reporter is called here
        String fileName = extractName(id);
        String checksum = computeChecksum(transferedFile);
        // A null checksum means nothing is reported for this file.
        if (checksum != null) {
            reporter.reportChecksum(fileName, checksum);
        }
    }

    private String extractName(String id) {
        return id.split("")[2];
    }

    private String computeChecksum(File transferedFile) {
        // Checksum is computed here
        ChecksumResult checksumResult = new ChecksumCalculator()
                .calculate(transferedFile);
        // A null result from the calculator gives a null checksum.
        return checksumResult != null ? checksumResult.getChecksum() : null;
    }

    /**
     * XORs each character with one of five keys chosen by index % 5; for example index 7 gives 7 %
     * 5 = 2, key 53. Applying it twice restores the input, and the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
