/*
 * Runs one upload of a local file to a remote target over a BtsConnection, reporting progress and
 * results through a FileTransferContext listener and a ResultCallback. uploadFile opens a
 * connection scenario and prepares a transfer session over the file's parent directory. It then
 * sends a FileUploadRequestMessage and reads replies for that scenario id until one arrives that
 * is neither a CoreAssetInfoMessage nor a ValueMessage. queryStatus and awaitStatus each open a
 * short-lived scenario for a ScenarioRequestMessage and delete it once the reply is in. The
 * started, uploading, completed and cancelled flags are shared by these methods and by start and
 * stop, which hand work to helper threads.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.FileUploadRequestMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetInfoMessage;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import java.io.File;

import org.apache.log4j.Logger;

public class SoftwareUploadScenario implements Scenario {
    /**
     * Receives every progress and outcome notification; stop checks it for null before some calls,
     * the upload paths do not.
     */
    private FileTransferContext listener;
    private boolean started;
    private File file;
    /**
     * Set by uploadFile from createScenario; every exit from uploadFile after that point deletes
     * it from the connection.
     */
    private int scenarioId;
    private boolean overwrite;
    private boolean completed;
    /**
     * Set just before the upload request is sent; stop uses it to choose between starting a
     * StopThread and closing the session itself.
     */
    private boolean uploading;
    /**
     * Set by awaitStatus when its reply's s() is true and cleared by stop; uploadFile reads it
     * before sending the request and again when reporting a non-36 asset status.
     */
    private boolean cancelled;
    private FileTransferSession session;
    public static int counter;
    private BtsConnection connection;
    /**
     * Defaults to BTS in the base constructor; every request message built here is addressed to
     * it.
     */
    private BtsMessage.MessageTarget destination;
    private Logger logger;
    private ResultCallback resultCallback;
    /**
     * Log texts, filled once by the static initializer; each log call picks its text by index.
     */
    private static final String[] strings;

    /**
     * Delegates with a new DefaultResultCallback and keeps the default BTS target.
     */
    public SoftwareUploadScenario(BtsConnection p_connection,
            FileTransferContext p_transferListener, File p_file,
            boolean p_overwrite) {
        this(p_connection, p_transferListener, new DefaultResultCallback(),
                p_file, p_overwrite);
    }

    /**
     * Delegation sets the BTS default first, so the given target must be assigned afterwards to
     * take effect.
     */
    public SoftwareUploadScenario(BtsConnection p_connection,
            FileTransferContext p_transferListener, File p_file,
            boolean p_overwrite, MessageTarget destination) {
        this(p_connection, p_transferListener, new DefaultResultCallback(),
                p_file, p_overwrite);
        this.destination = destination;
    }

    /**
     * Every other constructor ends up here, so this is where all flags start false and the default
     * target is set.
     */
    public SoftwareUploadScenario(BtsConnection p_connection,
            FileTransferContext p_transferListener,
            ResultCallback p_resultCallback, File p_file, boolean p_overwrite) {
        this.started = false;
        this.uploading = false;
        this.cancelled = false;
        this.destination = MessageTarget.BTS;
        this.logger = Logger.getLogger(getClass());

        this.connection = p_connection;
        this.listener = p_transferListener;
        this.resultCallback = p_resultCallback;
        this.file = p_file;
        this.overwrite = p_overwrite;
        this.completed = false;
        if (counter != 0) {
            BTSCoreFactory.counter++;
        }
    }

    public SoftwareUploadScenario(BtsConnection p_connection,
            FileTransferContext p_transferListener,
            ResultCallback p_resultCallback, File p_file,
            boolean p_overwrite, MessageTarget destination) {
        this(p_connection, p_transferListener, p_resultCallback, p_file,
                p_overwrite);

        this.destination = destination;
    }

    /**
     * Sends one status request under a fresh scenario id and waits with no timeout argument. The
     * scenario is deleted before the reply is inspected, so no branch leaves it open. It returns
     * TRUE only for a ResponseMessage whose s() is true, and then calls listener.b(). A
     * ResponseMessage with s() false reports 302. Any other reply, null included, reports 28.
     */
    public Object queryStatus() {
        int query_id = this.connection.createScenario();
        ScenarioRequestMessage request = new ScenarioRequestMessage(query_id,
                this.destination);
        this.connection.sendToBTS(request);
        BtsMessage response = this.connection.receiveFromBTS(query_id);
        this.connection.deleteScenario(query_id);
        if (response instanceof ResponseMessage) {
            ResponseMessage resp = (ResponseMessage) response;
            if (resp.s()) {
                this.logger.debug(strings[21]);
                this.listener.b();
                return Boolean.valueOf(true);
            }
            this.logger.debug(strings[20]);
            this.listener.a(302);
            return Boolean.valueOf(false);
        }
        this.logger.debug(strings[22]);
        this.listener.a(28);
        if (BTSCoreFactory.counter != 0) {
            counter++;
        }
        return Boolean.valueOf(false);
    }

    /**
     * Same request as queryStatus but waits at most 60000 ms, that is 60 seconds. It always
     * returns TRUE, so the outcome shows only through the listener or the cancelled flag. A
     * ResponseMessage with s() false forwards its t() to listener.a, one with s() true sets
     * cancelled, and an ErrorMessage reports 68. Any other reply, null included, changes nothing.
     */
    public Object awaitStatus() {
        int query_id = this.connection.createScenario();
        ScenarioRequestMessage requestMessage = new ScenarioRequestMessage(
                query_id, this.destination);

        this.connection.sendToBTS(requestMessage);

        BtsMessage response = this.connection.receiveFromBTS(query_id,
                60000L);

        this.connection.deleteScenario(query_id);

        if ((response instanceof ResponseMessage)) {
            ResponseMessage resp = (ResponseMessage) response;
            if (!resp.s()) {
                this.listener.a(resp.t());
            } else {
                this.cancelled = true;
            }
        } else if ((response instanceof ErrorMessage)) {
            this.listener.a(68);
        }
        return Boolean.valueOf(true);
    }

    public Object uploadFile() {
        String localhostAddress = this.connection.getLocalIPAddress();
        // In snapshot mode no scenario or session is created; 85 goes to listener.c and TRUE is
        // returned, though getLocalIPAddress has already been called.
        if (BTSCoreFactory.isSnapshotMode()) {
            this.logger.debug(strings[5]);
            this.listener.c(85);
            return Boolean.valueOf(true);
        }
        this.scenarioId = this.connection.createScenario();
        // The session is bound to the listener and the file's directory; the transfer info then
        // carries the bare file name, the local address and two values read from the session.
        this.session = this.connection.getFileTransferFactory().c();
        this.session.a(this.listener, this.file.getParent());
        FileTransferInfo transferInfo = new FileTransferInfo(
                this.file.getName(), localhostAddress, this.session.c(),
                this.session.d().toCharArray());
        int status = 0;
        // Any status other than 21 is appended as text to transferInfo's b() value; for example
        // status 7 turns "x" into "x7".
        try {
            status = this.session.a();
            if (status != 21) {
                transferInfo.c(transferInfo.b() + "" + status);
            }

        } catch (Exception e) {
            // The scenario was already created, so it is dropped here before reporting 300 and
            // returning FALSE.
            this.connection.deleteScenario(this.scenarioId);

            this.listener.c(300);

            return Boolean.valueOf(false);
        }

        // The cancelled flag can be set by awaitStatus. In that case the method waits one second,
        // drops the scenario, calls listener.b() and returns TRUE without ever sending the upload
        // request. An interrupt during the wait is only logged, so the cleanup still runs.
        if (this.cancelled) {
            this.logger.debug(strings[15]);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                this.logger.debug(strings[10]);
            }

            this.connection.deleteScenario(this.scenarioId);

            this.listener.b();

            return Boolean.valueOf(true);
        }

        FileUploadRequestMessage requestMessage = new FileUploadRequestMessage(
                this.scenarioId, this.overwrite, transferInfo,
                this.destination);
        // Set before sending, so a stop() from this point on takes the StopThread branch.
        this.uploading = true;
        this.connection.sendToBTS(requestMessage);

        // The first reply decides the flow. A ResponseMessage with s() true enters the progress
        // loop. One with s() false closes the session, passes t() to listener.b and falls to the
        // final delete. Any other reply reports 28, or 110 when it is null.
        BtsMessage response = this.connection.receiveFromBTS(this.scenarioId);
        if ((response instanceof ResponseMessage)) {
            ResponseMessage resp = (ResponseMessage) response;
            if (resp.s()) {
                this.completed = true;

                this.listener.a();
                // CoreAssetInfoMessage and ValueMessage replies are forwarded and reading
                // continues; the first other reply, or null, leaves the loop with it still held in
                // response.
                for (;;) {
                    response = this.connection.receiveFromBTS(this.scenarioId);
                    if ((response instanceof CoreAssetInfoMessage)) {
                        CoreAssetInfoMessage m = (CoreAssetInfoMessage) response;
                        this.listener.a(m.u(), m.t(), m.s());
                    } else {
                        if (!(response instanceof ValueMessage))
                            break;
                        ValueMessage vm = (ValueMessage) response;
                        this.listener.a(vm.s());
                    }
                }
                // The scenario is deleted and the session closed before any callback runs. Each
                // callback is wrapped in try/catch, so a throwing callback is only logged and the
                // method still returns.
                if ((response instanceof AssetStatusMessage)) {
                    this.connection.deleteScenario(this.scenarioId);

                    this.session.b();

                    AssetStatusMessage m = (AssetStatusMessage) response;
                    try {
                        this.resultCallback.a(m.t());
                    } catch (Exception e) {
                        this.logger.error(strings[17], e);
                    }
                    // Status 36 is the only asset status that returns TRUE. Any other status calls
                    // listener.b when cancelled, or otherwise reports 301 with u(), and returns
                    // FALSE.
                    if (m.s() == 36) {
                        try {
                            this.listener.d(this.file.toString());
                        } catch (Exception e) {
                            this.logger.error(strings[12], e);
                        }
                        return Boolean.valueOf(true);
                    }

                    if (this.cancelled) {
                        try {
                            this.listener.b();
                        } catch (Exception e) {
                            this.logger.error(strings[18], e);
                        }
                    } else {
                        try {
                            this.listener.a(301, m.u());
                        } catch (Exception e) {
                            this.logger.error(strings[7], e);
                        }
                    }
                    return Boolean.valueOf(false);
                }

                // Reached when the progress loop ended on a reply that is not an
                // AssetStatusMessage: a non-null one reports 28 and logs its class, null reports
                // 110.
                this.connection.deleteScenario(this.scenarioId);

                this.session.b();
                if (response != null) {
                    this.listener.c(28);
                    this.logger.error(strings[14]
                            + response.getClass()
                            + strings[8]);
                } else {
                    this.listener.c(110);
                    this.logger.error(strings[9]);
                }
                return Boolean.valueOf(false);
            }
            this.session.b();
            this.logger.debug(strings[13] + resp.u());

            this.listener.b(resp.t());
        } else {
            this.session.b();
            if (response != null) {
                this.listener.c(28);
                this.logger.error(strings[11]
                        + response.getClass()
                        + strings[6]);
            } else {
                this.listener.c(110);
                this.logger.error(strings[16]);
            }
        }

        // Both a rejected request and an unexpected first reply end here and return TRUE, so the
        // return value alone does not show that no upload took place.
        this.connection.deleteScenario(this.scenarioId);

        return Boolean.valueOf(true);
    }

    public MessageTarget getDestination() {
        return this.destination;
    }

    /**
     * Affects only messages built after the call; a request already sent keeps its target.
     */
    public void setDestination(MessageTarget destination) {
        this.destination = destination;
    }

    /**
     * A scenario can be started only once; a second call throws IllegalStateException. Otherwise
     * it resets completed, hands this object to a new RunThread and returns at once.
     */
    @Override
    public void start() {
        if (this.started) {
            throw new IllegalStateException(strings[19]);
        }

        this.started = true;
        this.completed = false;
        RunThread runThread = new RunThread(this);

        runThread.start();
    }

    /**
     * Returns true on every branch. In snapshot mode it only calls listener.b. If the scenario was
     * never started it starts a StartThread. Once started it clears cancelled and, while
     * uploading, starts a StopThread, warning if not yet completed. When started but not uploading
     * it closes the session and calls listener.b directly.
     */
    @Override
    public boolean stop() {
        this.logger.debug(strings[0]);
        if (BTSCoreFactory.isSnapshotMode()) {
            if (this.listener != null)
                this.listener.b();
            this.logger.debug(strings[3]);
            return true;
        }
        if (!this.started) {
            boolean working = true;
            this.logger.debug(strings[1]);

            StartThread startThread = new StartThread(this);
            startThread.start();
            return working;
        }
        this.cancelled = false;
        if (this.uploading) {
            if (!this.completed) {
                this.logger.warn(strings[4]);
            }

            StopThread stopThread = new StopThread(this);
            stopThread.start();
            return true;
        }
        this.session.b();

        if (this.listener != null) {
            this.listener.b();
        }this.logger.debug(strings[2]);

        return true;
    }

    // XOR-decodes a message text with a repeating five-value key
    private static String decode(String encoded) {
        // Works on a copy of the characters; the key follows index % 5, so index 7 uses the case-2
        // key 42. Applying the method twice returns the input, since XOR with the same key undoes
        // itself.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Each entry is decoded once at class load, so strings has the same length and order as
        // this array.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }
}
