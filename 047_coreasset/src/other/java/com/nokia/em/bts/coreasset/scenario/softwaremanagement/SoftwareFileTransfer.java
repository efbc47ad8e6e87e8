/*
 * Runs one software file transfer to a BTS over a BtsConnection, reporting each stage to a
 * FileTransferListener and the final mode to a TransferCallback. While CoreAssetState is not
 * active, execute() starts the work through start(), which runs transferFile() on its own
 * ScenarioThread; a later execute() on a running instance closes the open FileTransfer2 instead.
 * transferFile() opens a scenario, sends a StartFileTransferRequest and then reads progress, value
 * and result messages for that scenario id until a final message arrives. checkScenario() and
 * queryStatus() are separate one-shot request and reply exchanges. The static instanceCount,
 * copied into a local flag, chooses between alternative branches in several methods.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.message.TextValueMessage;
import com.nokia.em.bts.coreasset.message.StartFileTransferRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetParams;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage3;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * The running, transferring, completed and cancelled flags are the state shared between execute()
 * and the transfer thread; execute() reads them to decide whether to start the transfer or close
 * it.
 */
public class SoftwareFileTransfer
    implements Scenario
{

    /** Connection object **/
    private BtsConnection connection;

    /** Listener for receiving file transfer callbacks **/
    private FileTransferListener listener;

    /** Callback notified when the transfer ends **/
    private TransferCallback callback;

    /** Scenario id **/
    private int scenarioId;

    /** Indicates whether the transfer thread has been started **/
    private boolean running;

    /** File to transfer **/
    private File file;

    /** Indicates whether the file is transferred with overwrite **/
    private boolean overwrite;

    /** Indicates whether the BTS accepted the transfer request **/
    private boolean completed;

    /** Indicates whether the transfer request has been sent **/
    private boolean transferring;

    /** Indicates whether the transferring has been cancelled **/
    private boolean cancelled;

    /**
     * Created per instance in the constructor from the runtime class, so a subclass logs under its
     * own name.
     */
    private Logger log;

    /** File transfer object **/
    private FileTransfer2 fileTransfer;

    /** Message destination **/
    private Destination source;

    /**
     * Uses a DefaultTransferCallback and the BTS destination set by the main constructor.
     */
    public SoftwareFileTransfer(BtsConnection connection,
                                FileTransferListener listener,
                                File file,
                                boolean overwrite)
    {
        this(connection, listener, new DefaultTransferCallback(), file, overwrite);
    }

    /**
     * Delegates first and only then replaces the destination, because the delegated constructor
     * assigns Destination.BTS.
     */
    public SoftwareFileTransfer(BtsConnection connection,
                                FileTransferListener listener,
                                File file,
                                boolean overwrite,
                                Destination source)
    {
        this(connection, listener, new DefaultTransferCallback(), file, overwrite);
        this.source = source;
    }

    /**
     * Every other constructor ends here. instanceCount is read once, and when it is nonzero
     * CoreAssetState.counter grows by one for each instance created.
     */
    public SoftwareFileTransfer(BtsConnection connection,
                                FileTransferListener listener,
                                TransferCallback callback,
                                File file,
                                boolean overwrite)
    {
        int flag = instanceCount;
        running = false;
        transferring = false;
        cancelled = false;
        // Default destination; the constructors that take a source overwrite it afterwards.
        source = Message.Destination.BTS;
        log = Logger.getLogger(getClass());

        this.connection = connection;
        this.listener = listener;
        this.callback = callback;
        this.file = file;
        this.overwrite = overwrite;
        completed = false;
        if(flag != 0)
            CoreAssetState.counter++;
    }

    /**
     * Same as the main constructor, followed by the explicit destination.
     */
    public SoftwareFileTransfer(BtsConnection connection,
                                FileTransferListener listener,
                                TransferCallback callback,
                                File file,
                                boolean overwrite,
                                Destination source)
    {
        this(connection, listener, callback, file, overwrite);
        this.source = source;
    }

    /**
     * While CoreAssetState is active nothing is started and the listener is told the transfer
     * completed. Otherwise the first call spawns a thread that calls start(), and later calls,
     * with running set, close the transfer. Returns true on every path.
     */
    @Override
    public boolean execute()
    {
        log.debug(strings[14]);

        if(!CoreAssetState.isActive()){

            if(this.running){
                this.cancelled = false;

                // Once the start request has gone out, close() runs on its own thread so execute()
                // does not wait for it; a warning is logged if the BTS reply has not yet been
                // taken as acceptance.
                if(this.transferring){

                    if(!this.completed)
                        this.log.warn(strings[15]);

                    ScenarioThread thread = new ScenarioThread(this){

                        @Override
                        public void run() {
                            SoftwareFileTransfer.this.fileTransfer.close();
                        }
                    }
                    ;
                    thread.start();
                } else {
                    // Before the request is sent, the transfer is closed inline and the listener
                    // is told at once.
                    this.fileTransfer.close();
                    if(listener != null)
                        listener.onTransferCompleted();
                    this.log.debug(strings[18]);
                }

            } else {

                log.debug(strings[16]);
                // start() spawns its own thread as well, so transferFile() runs two threads
                // removed from the caller.
                ScenarioThread thread = new ScenarioThread(this) {
                    @Override
                    public void run() {

                        SoftwareFileTransfer.this.start();
                    }
                }
                ;
                thread.start();
            }
        } else {

            if(listener != null)
                listener.onTransferCompleted();
            log.debug(strings[17]);
            return true;
        }

        return true;
    }

    /**
     * Sends a TextValueMessage on a temporary scenario and deletes the scenario after one reply. A
     * retryable ErrorResponse gives completion and true, a non-retryable one reports failure 302
     * and false, and any other reply, null included, reports failure 28 and false. Results are
     * boxed Booleans behind an Object return type.
     */
    public Object checkScenario()
    {
        int flag = instanceCount;
        int scenarioID = connection.createScenario();

        TextValueMessage message = new TextValueMessage(scenarioID, source);
        connection.sendToBTS(message);

        Message response = connection.receiveFromBTS(scenarioID);
        connection.deleteScenario(scenarioID);

        if(response instanceof ErrorResponse)
        {
            ErrorResponse result = (ErrorResponse)response;
            if(result.isRetryable())
            {
                log.debug(strings[19]);
                listener.onTransferCompleted();
                return true;
            }
            log.debug(strings[20]);
            listener.onTransferFailed(302);
            return false;
        } else
        {
            log.debug(strings[21]);
            listener.onTransferFailed(28);
            // In the last case instanceCount grows by one only when CoreAssetState.counter is
            // nonzero.
            if(CoreAssetState.counter != 0)
                instanceCount = flag + 1;
            return Boolean.valueOf(false);
        }
    }

    /**
     * Same exchange as checkScenario() but through the two-argument receiveFromBTS with 60000L.
     * Always returns true, so the outcome is carried only by the listener calls and the cancelled
     * flag.
     */
    public Object queryStatus()
    {
        int flag = instanceCount;
        int scenarioID = connection.createScenario();

        TextValueMessage message = new TextValueMessage(scenarioID, source);
        connection.sendToBTS(message);

        Message response = connection.receiveFromBTS(scenarioID, 60000L);
        connection.deleteScenario(scenarioID);

        if(response instanceof ErrorResponse)
        {
            ErrorResponse result = (ErrorResponse)response;
            // A non-retryable error passes its own code to onTransferFailed and sets cancelled
            // only when instanceCount is nonzero; a retryable one always sets cancelled.
            if(!result.isRetryable())
            {
                listener.onTransferFailed(result.getCode());
                if(flag != 0)
                    cancelled = true;
            } else
            {
                cancelled = true;
            }
            // With instanceCount zero an ErrorResponse ends here; otherwise the ErrorMessage test
            // below also runs on it.
            if(flag == 0)
                return true;
        }
        if(response instanceof ErrorMessage)
        {
            listener.onTransferFailed(68);
        }
        return true;
    }

    /**
     * running is set here and never cleared in this class, so each instance runs at most one
     * transfer and a second call throws IllegalStateException. completed is reset before the
     * thread is spawned, so execute() sees the new state.
     */
    @Override
    public void start()
    {
        if(running)
            throw new IllegalStateException(strings[22]);
        running = true;
        completed = false;
        ScenarioThread thread = new ScenarioThread(this) {
            @Override
            public void run() {
                transferFile();
            }

        }
        ;
        thread.start();
    }

    /**
     * Runs on the thread spawned by start(). Returns true for result code 36, for a rejected or
     * unexpected first reply, for a cancel before sending and when CoreAssetState is active.
     * Returns false when reading the retry count fails and for every accepted transfer that ends
     * without code 36.
     */
    public Object transferFile(){

        int flag = instanceCount;
        // Read before the active check, so it is fetched even when the transfer is refused.
        String localAddress = connection.getLocalIPAddress();

        if(!CoreAssetState.isActive()){

            // The scenario id ties every message below to this transfer, and every exit path after
            // this point deletes it.
            this.scenarioId = this.connection.createScenario();
            this.fileTransfer = this.connection.getFileTransferFactory().createFileTransfer();
            // The listener and the file's parent directory go to init, while only the file name
            // goes into FileTransferInfo together with the FileTransfer2 user name and password.
            this.fileTransfer.init(this.listener, this.file.getParent());
            FileTransferInfo ftInfo = new FileTransferInfo(this.file.getName(), localAddress,
                                this.fileTransfer.getUserName(), this.fileTransfer.getPassword().toCharArray());
            int retryCount;

            try{
                retryCount = this.fileTransfer.getRetryCount();

                // A retry count other than 21 is appended to the address as text, so an address A
                // with count 3 becomes A followed by 3.
                if(retryCount != 21)
                     ftInfo.setAddress(ftInfo.getAddress() + "" + retryCount);
            } catch(Exception e){

                // Any exception while reading the retry count aborts before anything is sent: the
                // scenario is deleted, failure 300 is reported and false returned.
                this.connection.deleteScenario(this.scenarioId);
                this.listener.fileSetTransferFailed(300);
                return false;
            }

            if(!this.cancelled){

                StartFileTransferRequest startRequest = new StartFileTransferRequest(this.scenarioId,
                         this.overwrite,
                         ftInfo,
                         this.source);
                // Set before sending, so a concurrent execute() closes the transfer on a separate
                // thread instead of inline.
                this.transferring = true;
                this.connection.sendToBTS(startRequest);

                /** Receive BTS response **/
                Message response = this.connection.receiveFromBTS(this.scenarioId);
                // The first reply decides acceptance: an ErrorResponse whose isRetryable() is true
                // sets completed, reports the start and enters the receive loop.
                if(response instanceof ErrorResponse){

                    ErrorResponse errResponse = (ErrorResponse)response;
                    if(errResponse.isRetryable()){

                        this.completed = true;
                        this.listener.onTransferStarted();

                        /** Transferring file **/
                        while(true){

                            // CoreAssetParams go to onProgress and loop again when instanceCount
                            // is zero. A ValueMessage goes to onValue and loops again only when
                            // instanceCount is zero. Anything else ends the loop and is handled
                            // below. With instanceCount nonzero the loop ends after the first
                            // message.
                            response = this.connection.receiveFromBTS(this.scenarioId);
                            if(response instanceof CoreAssetParams){

                                CoreAssetParams params = (CoreAssetParams)response;
                                this.listener.onProgress(params.getText(), params.getCode(), params.getLevel());
                                if(flag == 0)
                                    continue;
                            }
                            if(response instanceof ValueMessage){

                                ValueMessage valueMessage = (ValueMessage)response;
                                this.listener.onValue(valueMessage.getValue());
                                if(flag != 0)
                                    break;
                            } else
                                break;
                        }

                        // A CoreAssetMessage3 ends the transfer. The scenario and FileTransfer2
                        // are released before any callback, and a failing TransferCallback is only
                        // logged, so the listener is still notified.
                        if(response instanceof CoreAssetMessage3){

                            this.connection.deleteScenario(this.scenarioId);
                            this.fileTransfer.close();
                            int result;
                            CoreAssetMessage3 result2 = (CoreAssetMessage3)response;

                            try{
                                this.callback.onTransferFinished(result2.getMode());

                            } catch(Exception e){

                                this.log.error(strings[4], e);
                            }

                            result = result2.getResultCode();
                            // Result 36 reports the file as received and returns true; a listener
                            // exception is logged and does not change the result.
                            switch (result){

                                case 36:

                                    try{
                                        this.listener.onFileReceived(this.file.toString());
                                    } catch(Exception e){

                                        this.log.error(strings[8], e);
                                    }
                                    return true;

                                }
                                // Any other result after a cancel reports completion instead of an
                                // error. If onTransferCompleted throws while instanceCount is
                                // nonzero, control falls through to onTransferError as well.
                                if(this.cancelled){

                                    try{
                                        this.listener.onTransferCompleted();
                                        return false;
                                    } catch(Exception e){

                                        this.log.error(strings[2], e);
                                        if(flag == 0)
                                            return false;
                                    }
                                }
                                try{
                                    // Failures without a cancel are reported as error 301 with the
                                    // message label.
                                    this.listener.onTransferError(301, result2.getLabel());
                                } catch(Exception e){

                                    this.log.error(strings[13], e);
                                }
                            return false;

                        } else {

                            // The loop ended on something other than CoreAssetMessage3. A non-null
                            // message reports failure 28, a null one reports 110, and with
                            // instanceCount nonzero a non-null message reports both.
                            this.connection.deleteScenario(this.scenarioId);
                            this.fileTransfer.close();
                            if(response != null){

                                this.listener.fileSetTransferFailed(28);
                                this.log.error((new StringBuilder()).append(strings[5]).append(response
                                        .getClass()).append(strings[7]).toString());
                            }
                            if(response == null || flag != 0){

                                this.listener.fileSetTransferFailed(110);
                                this.log.error(strings[10]);
                            }

                            return false;
                          }

                        }

                        // Non-retryable first reply: the transfer is rejected with the reply's
                        // code. With instanceCount zero the method returns here; otherwise it
                        // continues below, closing the transfer again and reporting 28 and 110 as
                        // for an unexpected reply.
                        this.fileTransfer.close();

                        this.log.debug((new StringBuilder()).append(strings[3]).append(errResponse.getText()).toString());
                        this.listener.onTransferRejected(errResponse.getCode());
                        if(flag == 0){

                            this.connection.deleteScenario(this.scenarioId);
                            return true;
                        }
                    }

                    // The first reply was not an ErrorResponse: null reports 110 and any other
                    // type reports 28, both when instanceCount is nonzero. The scenario is then
                    // deleted and true returned.
                    this.fileTransfer.close();

                    if(response != null){

                        this.listener.fileSetTransferFailed(28);
                        this.log.error((new StringBuilder()).append(strings[11]).append(response
                                .getClass()).append(strings[12]).toString());
                    }
                    if(response == null || flag != 0){

                          this.listener.fileSetTransferFailed(110);
                          this.log.error(strings[6]);
                    }

                    this.connection.deleteScenario(this.scenarioId);
                    return true;

            } else {
                /** Transfer was cancelled before the request was sent **/

                this.log.debug(strings[9]);
                try{
                    // After a cancel before sending, waits one second and logs an interrupt rather
                    // than rethrowing it, then deletes the scenario and reports completion.
                    Thread.sleep(1000L);
                } catch(InterruptedException e){
                    this.log.debug(strings[0]);
                }
                this.connection.deleteScenario(this.scenarioId);
                this.listener.onTransferCompleted();
                return true;

            }

        } else {

            // When CoreAssetState is active no scenario or FileTransfer2 is created, and failure
            // 85 is reported.
            this.log.debug(strings[1]);
            this.listener.fileSetTransferFailed(85);
            return true;

        }

    }

    /**
     * Shared by all instances. It is copied into a local flag by the main constructor,
     * checkScenario, queryStatus and transferFile, and within this class only checkScenario writes
     * it.
     */
    public static int instanceCount;

    /** Decoded message texts **/
    private static final String[] strings;

    static{
        // Each entry passes through decode() once at class load, and the results fill strings,
        // which the log and exception texts index by position.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
            strings[index] = decode(encoded[index]);
    }

    /** Decodes an obfuscated string constant **/
    private static String decode(String s)
    {
        // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
        // every five characters; position 7, for example, gives 7 % 5 = 2 and key 83. XOR with the
        // same key restores the input, so decoding a result again returns the text passed in.
        char[] chars = s.toCharArray();
        int position = 0;
        do
        {
            int key;
            switch(position % 5)
            {
            case 0:
                key = 11;
                break;
            case 1:
                key = 97;
                break;
            case 2:
                key = 83;
                break;
            case 3:
                key = 22;
                break;
            default:
                key = 53;
                break;
            }
            chars[position] = (char)(chars[position] ^ key);
            position++;
        } while(position < chars.length);
        // Interned, so equal texts share one String instance.
        return new String(chars).intern();
    }


    public Destination getSource() {
        return source;
    }


    /**
     * Affects only messages built after the call, since source is read when each request is
     * constructed.
     */
    public void setSource(Destination psource) {
        source = psource;
    }


}
