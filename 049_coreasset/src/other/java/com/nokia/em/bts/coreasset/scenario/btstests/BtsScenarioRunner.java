package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ChannelMessage;
import com.nokia.em.bts.coreasset.message.CellConfigMessage;
import com.nokia.em.bts.coreasset.message.IntValueMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.message.ModeMessage;
import com.nokia.em.bts.coreasset.message.FileSendRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.poseidon.util.concurrency.ConcurrentTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * This class implements the message dispatching for the BTS scenario execution. It runs until the
 * stop condition was reached.
 */
public class BtsScenarioRunner extends ConcurrentTask {

    /** Reference to bts connection. */
    private final BtsConnection connection;
    /** Id of scenario. */
    private final int scenarioId;
    /** The scenario path sent to the BTS. */
    private final String scenarioPath;
    /** The revision sent with the file request. */
    private final int revision;
    /** The time in milliseconds after which a cancel shall be sent. */
    private final int intervalMillis;
    /** The handler that is informed about the scenario progress and results. */
    private final BtsTestType handler;
    /** Whether the scenario has not ended yet. */
    private boolean active = true;
    /** Current scenario execution state. */
    private boolean keepRunning = true;
    /** Logger instance. */
    private Logger log;
    /** Holds the instance of session test manager */
    private final BtsTestRegistry sessionManager;

    /** Whether a result was received, so the scenario gets deleted when it ends. */
    private boolean deleteRequested;
    /** Timer listener that implements protocol timer for cancel. */
    private ActionListener timerListener = null;
    /** Lock for synchronous test execution. */
    private Object lock;
    /** Result of the test = pass or fail */
    private boolean result = false;

    /**
     * The constructor.
     * 
     * @param connection
     *            the bts transport instance
     * @param handler
     *            the handler informed about progress and results
     * @param id
     *            the scenario id
     * @param setupScenarioPaths
     *            the scenario path
     * @param intervalMillis
     *            the interval in milliseconds after which to send cancel
     * @param revision
     *            the revision sent with the file request
     */
    public BtsScenarioRunner(BtsConnection connection, BtsTestType handler, int id, String setupScenarioPaths,
        int intervalMillis, int revision) {
        super();
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.sessionManager = BtsTestRegistry.getInstance();
        this.handler = handler;
        scenarioId = id;
        scenarioPath = setupScenarioPaths;
        this.intervalMillis = intervalMillis;
        this.revision = revision;
        deleteRequested = false;
        lock = new Object();
        timerListener = new ActionListener() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(ActionEvent evt) {
                if(keepRunning) {
                    sendCancel();
                } else {
                    TimerService.getInstance().removeListener(timerListener);
                }
            }
        };
    }

    /**
     * The main work loop of the scenario execution. Will receive BtsMessages. Terminates after test
     * completion/failure.
     * 
     * {@inheritDoc}
     */
    @Override
    public void run() {
        log.debug(messages[0]);
        TimerService.getInstance().addListener(timerListener, intervalMillis);
        while(keepRunning) {
            BtsMessage msg = connection.receiveFromBTS(scenarioId);
            dispatchMessage(msg);
        }
        log.debug(messages[1]);
    }

    /**
     * Sends a {@link ScenarioRequest2} and waits synchronously for it to be finished.
     * 
     * @param setupScenarioPaths
     *            the path sent with the request
     * @return the result of the scenario execution
     */
    public boolean sendAndAwait(String setupScenarioPaths) {
        if(connection != null) {
            ScenarioRequest2 scen = new ScenarioRequest2(scenarioId, setupScenarioPaths);
            connection.sendToBTS(scen);
            synchronized(lock) {
                try {
                    lock.wait();
                } catch(InterruptedException e) {
                    log.error(e);
                }
            }
        } else {
            log.error(messages[7]);
        }
        return result;
    }

    /**
     * Sends a cancel message to the BTS.
     */
    private void sendCancel() {
        ModeMessage m = new ModeMessage(scenarioId);
        connection.sendToBTS(m);
    }

    /**
     * Dispatches a BTS message to a method that handles it accordingly. This is pure dispatching,
     * special handling is delegated to other methods.
     * 
     * @param message
     *            the message to be handled
     */
    private void dispatchMessage(BtsMessage message) {
        if(message == null) {
            log.error(messages[8]);
            stopPolling();
        } else if(message instanceof IntValueMessage) {
            handleProgress(message);
        } else if(message instanceof CellConfigMessage) {
            handleScenarioEnd(message);
        } else if(message instanceof ChannelMessage) {
            handleScenarioResult(message);
        } else if(message instanceof CoreAssetMessage2) {
            handleFileTransfer(message);
        } else {
            log.error(messages[10] + message.getClass() + messages[9]);
            handler.reportError(28);
        }

    }

    /**
     * Handles the reception of a file transfer request. In case the file cannot be transferred an
     * error is reported to the handler.
     * 
     * @param message
     *            the BTS message
     */
    private void handleFileTransfer(BtsMessage message) {
        stopPolling();
        if(active) {
            throw new IllegalStateException(messages[6]);
        }
        CoreAssetMessage2 ca2 = (CoreAssetMessage2)message;
        connection.deleteScenario(scenarioId);
        if(ca2.getChannel() == 34) {
            File file = null;
            try {
                FileTransferInfo info = ca2.getTransfer();
                if((info == null) || info.getFileName().equals(messages[5])
                    || info.getTargetPath().equals(messages[4])) {
                    // When information is missing fall back to default values
                    // and use the scenario path
                    info = ScenarioFactoryImpl.getFileTransferConfig();
                    info.setFilePath(scenarioPath);
                    FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
                    fileTransfer.setTransferInfo(info);
                    file = fileTransfer.transfer();
                } else {
                    FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
                    fileTransfer.setTransferInfo(info);
                    file = fileTransfer.transfer();
                    FileListMessage2 fileTransferConfirm =
                        new FileListMessage2(scenarioId, new String[] {info.getFileName()});
                    connection.sendToBTS(fileTransferConfirm);
                }
            } catch(Exception e) {
                log.error(messages[2], e);
            }
            if(file != null) {
                handler.reportFile(file);
            } else {
                log.error(messages[3]);
                handler.reportError(7);
            }
        } else if(ca2.getChannel() == 41) {
            handler.reportError(5);
        } else if(ca2.getChannel() == 42) {
            handler.reportError(8);
        } else {
            handler.reportError(-1);
        }
    }

    /**
     * Handles the reception of a BTS result message. Passes the outcome to the handler, sets the
     * result to true only for status 34 and wakes the waiting thread.
     * 
     * @param message
     *            the BTS message
     */
    private void handleScenarioResult(BtsMessage message) {
        if(!active) {
            wakeWaiter();
            return;
        }
        ChannelMessage sender = (ChannelMessage)message;
        deleteRequested = true;
        if(sender.getChannel() == 34) {
            handler.reportResult(1);
            result = true;
        } else if(sender.getChannel() == 39) {
            handler.reportResult(2);
            result = false;
        } else if(sender.getChannel() == 40) {
            handler.reportResult(3);
            result = false;
        } else {
            handler.reportResult(-1);
            result = false;
        }
        wakeWaiter();
    }

    /**
     * Wakes the thread waiting in {@link #sendAndAwait(String)}.
     */
    private void wakeWaiter() {
        synchronized(lock) {
            lock.notify();
        }
    }

    /**
     * Handles the reception of a BTS progress message and passes it on to the handler.
     * 
     * @param message
     *            the BTS message
     */
    private void handleProgress(BtsMessage message) {
        IntValueMessage inf = (IntValueMessage)message;
        if(inf.getValue() < 100) {
            handler.reportProgress(inf.getValue());
        } else if(inf.getValue() == 100) {
            handler.reportProgress(inf.getValue());
            TimerService.getInstance().removeListener(timerListener);
        }
    }

    /**
     * Handles the reception of a BTS scenario termination message. Deletes the scenario if a result
     * was already received, otherwise sends a file request to the BTS.
     * 
     * @param message
     *            the BTS message
     */
    private void handleScenarioEnd(BtsMessage message) {
        active = false;
        TimerService.getInstance().removeListener(timerListener);
        sessionManager.unregister(scenarioId);
        CellConfigMessage info = (CellConfigMessage)message;
        handler.reportScenarioEnd(info.getName());
        if(deleteRequested) {
            stopPolling();
            connection.deleteScenario(scenarioId);
            return;
        }
        FileSendRequest request = new FileSendRequest(scenarioId, scenarioPath, revision);
        connection.sendToBTS(request);
    }

    /**
     * Sets the stop state.
     */
    private void stopPolling() {
        keepRunning = false;
    }

    // The strings this class uses, stored XOR-encoded.
    private static final String messages[] = {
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
        decode(""),};

    /**
     * Reverses the XOR encoding of a string, using a key that repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int key;
            switch(index % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
