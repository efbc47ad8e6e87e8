/*
 * Runs a BTS test scenario over a BtsConnection and reports the outcome through a ScenarioHandler.
 * Each constructor builds the request text from its arguments and table fragments, then stores the
 * connection, handler and timing settings. start() hands the work to a ScenarioStartTask, which
 * creates the scenario id, sends the reset request and passes every later received message to
 * handleMessage until done is set. handleMessage dispatches by message type to the progress, ack,
 * control and file-transfer handlers. stop() sets done and notifies lock, which ends the receive
 * loop and wakes startWithTimeout. The fields started, done, result and scenarioId are shared
 * between the calling thread, the task and these handlers.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BtsScenario implements Scenario {
/**
 * Highest progress value that handleProgress forwards; reaching exactly this value also cancels
 * the scenario timer.
 */
private static final int FULL_PROGRESS = 100;
    
    BtsConnection connection;
    ScenarioHandler handler;
    ScenarioSession session;

    /**
     *  scenario ID obtained from the connection
     */
    int scenarioId;

    /**
     * Set by start(); cleared by stop(), sendRequest(), startWithTimeout(), a null message and the
     * end of file-transfer handling. handleAck reads it to choose between stopping and recreating
     * the scenario.
     */
    boolean started = false;

    /**
     *  raw test request string sent with the reset test request
     */
    String request;

    /**
     * Name passed to the constructor; sent in ScenarioCreateRequest and used as the file name when
     * handleFileTransfer falls back to the default transfer settings.
     */
    private String scenarioName;

    /**
     * Delay passed on to every ScenarioCreateRequest built by handleAck.
     */
    private int delayMillis;

    /**
     * Delay with which ScenarioStartTask schedules timerListener once the reset succeeds.
     */
    int timeout;

    /**
     *  scenario name sent with the outgoing messages
     */
    String name;

    /**
     * Monitor shared by stop(), which notifies it, and startWithTimeout(), which waits on it.
     */
    Logger log;
    Object lock;
    /**
     * Scheduled by the start task; cancelled by handleProgress at full progress and by every ack.
     */
    ActionListener timerListener = null;

    /**
     * Written only by handleControl and returned by startWithTimeout; only asset code 34 makes it
     * true.
     */
    private boolean result = false;

    /**
     * Set only by stop(); the start task's receive loops end on it, and startWithTimeout skips its
     * wait if it is already set.
     */
    boolean done = false;

    private ActionListener timeoutListener;

    
    /**
     * Message source attached to every outgoing request, create, cancel and reset message.
     */
    BtsMessage.MessageSource mode = BtsMessage.MessageSource.BTS;
    
    /**
     * Request text is a, br, the five lists and np, each wrapped in fixed table fragments; the
     * wait string also comes from the table instead of from the caller.
     */
    public BtsScenario(BtsConnection connection,
            ScenarioHandler handler, int a, float br, Vector ci, Vector cs,
            Vector mc, Vector rp, Vector is, boolean np, String name, int delay,
            int timeout)
    {
        log = Logger.getLogger(this.getClass());

        initialize(connection, handler, name, delay, timeout, strings[41]);

        StringBuffer rbuff = new StringBuffer();

        try {
            rbuff.append(strings[46] + a + strings[49]);
            rbuff.append(strings[53] + br + strings[44]);
            // formatList returns an empty string for an empty list, so an empty list adds nothing
            // to the request.
            rbuff.append(formatList(ci, strings[47], strings[45]));
            rbuff.append(formatList(cs, strings[43], strings[54]));
            rbuff.append(formatList(mc, strings[48], strings[42]));
            rbuff.append(formatList(rp, strings[38], strings[50]));
            rbuff.append(formatList(is, strings[52], strings[40]));
            rbuff.append(strings[39] + np + strings[51]);

            request = rbuff.toString();
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * mode is read only when a message is built, so assigning it after the delegate constructor
     * has finished still affects every message sent.
     */
    public BtsScenario(BtsConnection connection,
            ScenarioHandler handler, int a, float br, Vector ci, Vector cs,
            Vector mc, Vector rp, Vector is, boolean np, String name, int delay,
            int timeout, BtsMessage.MessageSource mode)
    {
        this (connection, handler, a, br, ci, cs, mc, rp, is, np, name, delay, timeout);
        this.mode = mode;
    }

    /**
     * Shorter request made of a, br, mc and np; the caller supplies the wait string.
     */
    public BtsScenario(BtsConnection connection, ScenarioHandler handler,
            int a, float br, Vector mc, boolean np, String name, int delay,
            int timeout, String waitString)
    {
        log = Logger.getLogger(this.getClass());

        initialize(connection, handler, name, delay, timeout, waitString);

        StringBuffer rbuff = new StringBuffer();

        rbuff.append(strings[11] + a + strings[7]);
        rbuff.append(strings[8] + br + strings[12]);
        rbuff.append(formatList(mc, strings[9], strings[14]));
        rbuff.append(strings[10] + np + strings[13]);

        request = rbuff.toString();
    }

    public BtsScenario(BtsConnection connection, ScenarioHandler handler,
            int a, float br, Vector mc, boolean np, String name, int delay,
            int timeout, String waitString, BtsMessage.MessageSource mode)
    {
        this (connection, handler, a, br, mc, np, name, delay, timeout, waitString);
        this.mode = mode;
    }

    /**
     * Same as the previous form but without br.
     */
    public BtsScenario(BtsConnection connection, ScenarioHandler handler,
            int a, Vector mc, boolean np, String name, int delay, int timeout,
            String waitString)
    {
        log = Logger.getLogger(this.getClass());

        initialize(connection, handler, name, delay, timeout, waitString);

        StringBuffer rbuff = new StringBuffer();

        rbuff.append(strings[16] + a + strings[17]);
        rbuff.append(formatList(mc, strings[18], strings[20]));
        rbuff.append(strings[15] + np + strings[19]);

        request = rbuff.toString();
    }

    public BtsScenario(BtsConnection connection, ScenarioHandler handler,
            int a, Vector mc, boolean np, String name, int delay, int timeout,
            String waitString, BtsMessage.MessageSource mode)
    {
        this (connection, handler, a, mc, np, name, delay, timeout, waitString);
        this.mode = mode;
    }

    /**
     * Request holds only a and mc.
     */
    public BtsScenario(BtsConnection connection, ScenarioHandler handler,
            int a, Vector mc, String name, int delay, int timeout,
            String waitString)
    {
        log = Logger.getLogger(this.getClass());

        initialize(connection, handler, name, delay, timeout, waitString);

        StringBuffer rbuff = new StringBuffer();

        rbuff.append(strings[30] + a + strings[33]);
        rbuff.append(formatList(mc, strings[31], strings[32]));

        request = rbuff.toString();
    }

    public BtsScenario(BtsConnection connection, ScenarioHandler handler,
            int a, Vector mc, String name, int delay, int timeout,
            String waitString, BtsMessage.MessageSource mode)
    {
        this (connection, handler, a, mc, name, delay, timeout, waitString);
        this.mode = mode;
    }

    /**
     * Here timeout goes only into the request text, while callTimeout is both written into the
     * text and used as the scenario timer delay; with timeout 30 and callTimeout 60, the timer is
     * scheduled with 60.
     */
    public BtsScenario(BtsConnection connection, ScenarioHandler handler,
            Vector mc, int timeout, String name, int delay, int callTimeout,
            String waitString)
    {
        log = Logger.getLogger(this.getClass());

        initialize(connection, handler, name, delay, callTimeout, waitString);

        StringBuffer rbuff = new StringBuffer();

        rbuff.append(strings[29] + timeout + strings[26]);
        rbuff.append(formatList(mc, strings[24], strings[27]));
        rbuff.append( strings[25] + callTimeout + strings[28]);

        request = rbuff.toString();
    }

    public BtsScenario(BtsConnection connection, ScenarioHandler handler,
            Vector mc, int timeout, String name, int delay, int callTimeout,
            String waitString, BtsMessage.MessageSource mode)
    {
        this (connection, handler, mc, timeout, name, delay, callTimeout, waitString);
        this.mode = mode;
    }

    /**
     * Common initialization
     * @param connection
     * @param handler
     * @param name
     * @param delay
     * @param timeout
     * @param waitString
     */
    private void initialize(
            BtsConnection connection,
            ScenarioHandler handler,
            // also used as the default file transfer name
            String name,
            int delay, int timeout, String waitString)
    {
        this.connection = connection;
        this.handler = handler;
        this.scenarioName = name;
        this.delayMillis = delay;

        this.timeout = timeout;

        // A new session per scenario; the start task registers a TestSession in it, and each ack
        // releases the scenario id from it.
        session = ScenarioSession.create();

        // The wait string, not the constructor's name, becomes the name sent in ResetTestRequest
        // and RequestMessage.
        this.name = waitString;
        lock = new Object();
        // Both listeners receive this instance so they can act on the scenario when the timer
        // fires.
        timeoutListener = new ScenarioTimeoutListener(this);
        timerListener = new ScenarioTimerListener(this);
    }

    /**
     * An empty vector yields an empty string, and a null vector throws NullPointerException. If
     * the first element, cast to String, equals table entry 36 ignoring case, only start, entry 37
     * and start are written. Otherwise the output is start, then end + element + entry 35 + end
     * for each element, then entry 34 + start; for ["x","y"] that is start, end x 35 end, end y 35
     * end, 34 start.
     */
    private String formatList(Vector th, String start, String end) {
        StringBuffer buff = new StringBuffer();
        try {
            if (!th.isEmpty()) {
                try {
                    if (((String) th.firstElement()).
                            equalsIgnoreCase(strings[36]))
                    {
                        buff.append(""+start+strings[37]+start+"");
                    } else {
                        buff.append(""+start+"");

                        for (Enumeration e=th.elements(); e.hasMoreElements(); ) {
                            Object element = e.nextElement();
                            buff.append("" + end + "" + element + strings[35] + end + "");
                        }

                        buff.append(strings[34] + start + "");
                    }
                } catch (IllegalStateException e) {
                    throw e;
                }
                return buff.toString();
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        return buff.toString();
    }

    /**
     * A second call throws IllegalStateException. The task runs asynchronously, so this returns
     * before scenarioId has been obtained.
     */
    @Override
    public void start() {
        try {
            if (started) {
                throw new IllegalStateException(strings[1]);
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        started = true;
        
        new ScenarioStartTask(this).start();
        
    }

    /**
     *  Check if message is valid and perform the action corresponding to the message.
     * @param message incoming message
     */
    void handleMessage(BtsMessage message) {
        // Checks run in order and the first matching type wins. A null message clears started and
        // returns without calling the handler.
        try {
            if (message == null) {
                log.error(strings[23]); 
                started = false;
                return;
            }
            // progress
            if (message instanceof ProgressMessage) {
                handleProgress(message);
                return;
            }

            // acknowledgement
            if (message instanceof AckMessage) {
                handleAck(message);
                return;
            }

            // core asset 
            if (message instanceof CoreAssetMessage) {
                handleControl(message);
                return;
            }

            // file transfer
            if (message instanceof FileTransferRequest) {
                handleFileTransfer(message);
                return;
            }

            // default
            log.error(strings[21] +
                message.getClass() +
                strings[22]); 
            
            // An unrecognised type completes the handler with code 28 but does not stop the
            // scenario, so the receive loop keeps going.
            this.handler.complete(28);
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Forwards the progress to the handler and cancels the timer once complete.
     * @param message
     */
    private void handleProgress(BtsMessage message) {
        ProgressMessage msg = (ProgressMessage) message;
        try {
            // Values up to and including 100 are forwarded; 100 also cancels the timer; anything
            // above 100, for example 101, is silently dropped.
            if (msg.getProgress() < FULL_PROGRESS || msg.getProgress() == FULL_PROGRESS) {
                handler.updateProgress(msg.getProgress());
                if (msg.getProgress() == FULL_PROGRESS)
                    {
                        TimerService.getInstance().cancel(timerListener);
                    }
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Handler for AckMessage, and checks for scenario status (started/stopped). 
     * @param message
     */
    private void handleAck(BtsMessage message) {
        // The timer is cancelled and the id released before the status is forwarded. If the
        // scenario is still started, a new ScenarioCreateRequest with the same id keeps it
        // running; otherwise it stops.
        TimerService.getInstance().cancel(timerListener);
        session.release(scenarioId);
        AckMessage msg = (AckMessage) message;

        handler.setStatus(msg.getStatus());

        // stop when no longer started, else create the scenario again
        if (!started) {
            stop();
            return;
        } else {
            ScenarioCreateRequest scr = new ScenarioCreateRequest(scenarioId, scenarioName, delayMillis, mode);
            connection.sendToBTS(scr);
        }           
    }

    /**
     * File Transfer Message Handler:
     * <ul>
     * <li>For a transfer request, fetches the file through the FileTransferFactory of BtsConnection
     * and passes it to the handler if non-null, else completes with an error code</li>
     * <li>Other types complete the scenario with a status code</li>
     * </ul>
     * @param message FileTransferRequest
     */
    private void handleFileTransfer(BtsMessage message) {
        // Throws if the scenario is not started. The scenario is deleted on the connection before
        // the response type is examined.
        if (!started)
            throw new IllegalStateException(strings[3]);
        FileTransferRequest response = (FileTransferRequest) message;
        connection.deleteScenario(scenarioId);

        // Type 34 uses the received transfer info, and announces its name in a FileListMessage,
        // unless the info is null or its name or path equals the table entries. In that case it
        // uses a copy of the default settings named after scenarioName. Any exception is logged
        // and leaves file null.
        if (response.getType() == 34) {
                File file = null;
                try {
                    FileTransferInfo fTInfo = response.getTransferInfo();
                    if(fTInfo!=null && !fTInfo.getName().equals(strings[5]) && !fTInfo.getPath().equals(strings[6])){
                        FileTransfer ft = connection.getFileTransferFactory().create();
                        ft.setInfo(fTInfo);
                        file = ft.getFile();
                        connection.sendToBTS(
                                new FileListMessage(
                                        scenarioId, new String[]{fTInfo.getName()}));
                    } else {
                        FileTransferInfo defaultFtInfo = ScenarioFactory.copyDefaultSettings();
                        defaultFtInfo.setName(scenarioName);
                        FileTransfer ft = connection.getFileTransferFactory().create();
                        ft.setInfo(defaultFtInfo);
                        file = ft.getFile();
                    }
                } catch (Exception e) {
                    log.error(strings[4], e);
                }

                if (file != null) {
                    handler.attach(file);
                } else {
                    log.error(strings[2]);
                    // This return skips clearing started and calling stop(), so the scenario stays
                    // open after error code 7.
                    handler.complete(7);
                    return;
                }
        } else {
            // Maps the type to a completion code: 41 gives 5, 42 gives 8, anything else gives -1.
            switch (response.getType()) {
                case 41:{
                    handler.complete(5);
                    break;
                }
                case 42:{
                    handler.complete(8);
                    break;
                }
                default:
                    handler.complete(-1);
            }
        }
        // Reached after an attach or a completion code; stop() sets done, which ends the start
        // task's loop.
        started = false;
        stop();
    }

    /**
     * Maps the asset code to a handler status: 34 gives 1 and sets result to true, 39 gives 2, 40
     * gives 3 and any other code gives -1, all three with result false. The scenario is not
     * stopped here.
     */
    private void handleControl(BtsMessage message) {
        int code = ((CoreAssetMessage) message).getAssetCode();

        if (code == 34) {
            handler.setStatus(1);
            result = true;
            return;
        }

        if (code == 39) {
            handler.setStatus(2);
            result = false;
            return;
        }

        if(code == 40) {
            handler.setStatus(3);
            result = false;
            return;
        }

        handler.setStatus(-1);
        result = false;
        return;
    }

    /**
     * Cancels the current scenario id using the current mode.
     */
    final void sendCancel() {
        CancelMessage cmm = new CancelMessage(scenarioId, mode);
        connection.sendToBTS(cmm);
    }

    /**
     * Flags are set and one waiter is notified under lock, so startWithTimeout cannot miss the
     * change. The connection is interrupted after the lock is released.
     */
    final void stop() {
        synchronized (lock) {
            started = false;
            done = true;
            lock.notify();
        }
        log.debug(strings[0]); 
        connection.interruptScenario(scenarioId);
    }

    @Override
    public boolean sendRequest() {
        // Clearing started makes the next ack call stop() instead of recreating the scenario.
        started = false;

        if(connection != null) {
            RequestMessage req = new RequestMessage(scenarioId, name, mode);
            connection.sendToBTS(req);
        }   
        // Returns true even when the connection is null and nothing was sent.
        return true;
    }

    /**
     * sends the request message, waits until the scenario is done or the
     * timeout expires, then interrupts the scenario and returns its result
     */
    public boolean startWithTimeout(long timeout) {
        // Clears started for the same reason as sendRequest.
        started = false;

        if (connection != null) {
            RequestMessage req = new RequestMessage(scenarioId, name, mode);
            connection.sendToBTS(req);

            synchronized (lock) {
                try {
                    // done is checked under the same lock that stop() uses, so a stop() that has
                    // already happened skips the wait instead of blocking. The timeout listener is
                    // scheduled with the given timeout and 1.
                    if (!done) {
                        log.debug(strings[56]); 
                        TimerService.getInstance().schedule(
                            timeoutListener, timeout, 1);
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    log.error(e);
                }
            }

            log.debug(strings[55]);
            // Runs after the wake-up or after an interrupted wait; the result is whatever
            // handleControl last set, false if no control message arrived.
            connection.interruptScenario(scenarioId);
        }

        return result;
    }

    public BtsMessage.MessageSource getMode() {
        return mode;
    }

    /**
     * Affects only messages built after this call.
     */
    public void setMode(BtsMessage.MessageSource mode) {
        this.mode = mode;
    }

    // string table
    private final static String strings[];;
        /**
         * Encoded entries for the 57-slot strings table, converted in the static block below.
         */
        private static final String[] 
            dk =
                    { "", "", "", "", "", "", "", "", "", "",
                      "", "", "", "", "", "", "", "", "", "",
                      "", "", "", "", "", "", "", "", "", "",
                      "", "", "", "", "", "", "", "", "", "",
                      "", "", "", "", "", "", "", "", "", "",
                      "", "", "", "", "", "", "" };
        static {
            // Each character is XORed with one of five constants chosen by its index mod 5; the
            // character at index 7, for instance, uses the third constant. Each result is interned
            // and stored at the entry's own index.
            String[] decoded = new String[57];
            String[] _da = decoded;
            String[] destination = dk;
            int dki = 0;
            int dsi = 0;
            for (; dki < destination.length; dki++) {
                String current = destination[dki];
                char current_data[] = current.toCharArray();
                for (int i = 0, mask = 0; i < current_data.length; i++, mask++) {
                    int msk = 0;
                    switch (mask  % 5) {
                        case 0: msk = 117; break;
                        case 1: msk = 123; break;
                        case 2: msk = 106; break;
                        case 3: msk = 96; break;
                        default: msk = 112; break;
                    }
                    current_data[i] = (char) (current_data[i] ^ msk);
                }
                _da[dsi++] = new String(current_data).intern();
            }

            strings = decoded;
        }

}
