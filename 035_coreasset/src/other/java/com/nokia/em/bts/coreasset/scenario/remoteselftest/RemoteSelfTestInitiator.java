package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.FileAvailableMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Sends the self test initialization message to the BTS and reports the
 * response to the listener.
 */
public class RemoteSelfTestInitiator implements Scenario {

    BtsConnection connection;

    // Creating scenario
    private CreateScenarioMessage4 request;

    // Scenario sending reports
    private ScenarioListener listener;

    // session id
    private int sessionId;

    // Scenario report is retrieved from this worker thread
    private ScenarioThread worker;

    // Indicates if scenario is started
    boolean started;
    
    public static int step = 0;

    private static final String LABEL = decode("");

    // Messages are stored XOR-encoded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode("") };

    private String text = "";

    public RemoteSelfTestInitiator(BtsConnection connection,
            ScenarioListener listener,
            String text) {
        this(connection, listener);
        this.text = text;
    }

    public RemoteSelfTestInitiator(BtsConnection connection,
            ScenarioListener listener) {
        this.connection = connection;
        this.listener = listener;
    }

    /**
     * @see Scenario#start()
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(STRINGS[2]);
        }
        started = true;
        // Starts a scenario creation thread
        worker = new RemoteSelfTestInitiatorWorker(this);
        worker.start();
    }

    protected Object execute() {
        int step = RemoteSelfTestInitiator.step;
        boolean result = true;
        // self test is initialized
        listener.onStarted();
        // SessionId is created and scenario is started
        setSessionId(connection.createScenario());
        // Initialization message for self test is created
        if (text != null && !text.isEmpty()) {
            request = new CreateScenarioMessage4(
                    getSessionId(), STRINGS[0], text);
            if (step != 0) {
                request = new CreateScenarioMessage4(
                        getSessionId(), STRINGS[1]);
            }
        } else {
            request = new CreateScenarioMessage4(
                    getSessionId(), STRINGS[1]);
        }
        // Initialization message is sent to the BTS
        connection.sendToBTS(request);
        // Scenario report is received as a response to the
        // initialization message
        BtsMessage response = connection.receiveFromBTS(getSessionId(), 150000);
        if (response instanceof FileAvailableMessage) {
            FileAvailableMessage fam = (FileAvailableMessage) response;
            // Scenario report is evaluated and
            // the appropriate listener method is called
            if (fam.getStatus() == 34) {
                listener.onCompleted();
            } else if (fam.getStatus() == 103) {
                listener.onFailed(0);
                if (step != 0) {
                    if (connection.isBTSConnected()) {
                        listener.onFailed(2);
                    }
                    listener.onCompleted();
                }
            }
        } else if (response instanceof ErrorMessage) {
            // If scenario report is error message
            // appopiate listener method is called
            listener.onFailed(1);
            if (step != 0) {
                if (connection.isBTSConnected()) {
                    listener.onFailed(2);
                }
                listener.onCompleted();
            }
        } else if (connection.isBTSConnected()) {
            // If the BTS is still connected
            // appopiate listener method is called
            listener.onFailed(2);
            if (step != 0) {
                listener.onCompleted();
            }
        }else {
            // If the BTS is not connected
            // appopiate listener method is called
            listener.onCompleted();
        }
        return result;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * @see Scenario#cancel()
     */
    @Override
    public boolean cancel() {
        // DO NOT ALLOW CANCELLING
        return true;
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

    public CreateScenarioMessage4 getRequest() {
        return request;
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
