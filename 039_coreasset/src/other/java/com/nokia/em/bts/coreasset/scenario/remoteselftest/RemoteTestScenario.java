/*
 * Drives one remote test on a BTS over a BtsConnection. start marks the scenario started and
 * launches a RemoteTestRunner, whose task calls executeScenario; that method creates a scenario
 * id, sends a CreateScenarioMessage2, waits for the reply and reports it to the StepListener,
 * after which the runner deletes the id and clears started. The public static interrupted flag is
 * shared with SelfTestScenario, which toggles it. It changes which request is sent and whether
 * error replies also report code 28.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReplyMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/*****************************************************************************
 * Remote test scenario.
 * 
 */
public class RemoteTestScenario implements Scenario {
    
    BtsConnection connection;
    private StepListener listener;
    private String scenarioName = "";
    private BackgroundTask runner;
    private int scenarioId;
    private CreateScenarioMessage2 request;
    /**
     * Shared by every instance and by SelfTestScenario; each run reads it once at its start, so a
     * change during a run has no effect on that run.
     */
    public static boolean interrupted;
    /**
     * Set by start and cleared by the runner's onFinished.
     */
    boolean started;
    
    /**
     * Constructor.
     * 
     * @param connection
     * @param listener
     */
    public RemoteTestScenario(BtsConnection connection, StepListener listener) {
        this.connection = connection;
        this.listener = listener;
    }

    /**
     * Constructor with scenario name.
     * 
     * @param connection
     * @param listener
     * @param scenarioName
     */
    public RemoteTestScenario(BtsConnection connection, StepListener listener, String scenarioName) {
        this(connection, listener);
        this.scenarioName  = scenarioName;
    }

    /** Starts scenario.  
     */
    @Override
    public void start() {
        // A second start before the runner has finished throws instead of creating another runner.
        if (started) {
            throw new IllegalStateException(strings[2]);
        }
        started = true;
        runner = new RemoteTestRunner(this);
        runner.start();
    }
    
    /** Executes scenario.
     * @return Object
     */
    protected Object executeScenario()    
    {
        boolean interrupted = RemoteTestScenario.interrupted;
        listener.onStart();
        scenarioId = connection.createScenario();
        // A null or empty name sends strings[0] only; a name sends strings[1] plus the name,
        // except that a set interrupted flag replaces it with the unnamed request.
        if (scenarioName == null || scenarioName.isEmpty()) {
            request = new CreateScenarioMessage2(this.getScenarioId(), 
                    strings[0]);
        } else {
            request = new CreateScenarioMessage2(this.getScenarioId(), 
                strings[1], scenarioName);
            if (interrupted) {
                request = new CreateScenarioMessage2(this.getScenarioId(), 
                        strings[0]);
            }
        }
        connection.sendToBTS(request);
        BtsMessage response;
        // Waits up to 150000 ms; a null reply passes none of the checks below, so only onStart is
        // reported.
        response = connection.receiveFromBTS(this.getScenarioId(), 150000);
        if(response instanceof FileReplyMessage){
            FileReplyMessage message = (FileReplyMessage)response;
            // Status 34 is the only path that calls onStop; any status other than 34 or 103
            // returns with no callback.
            if( message.getStatus() == 34){
                listener.onStop();
                return true;
            } else if (message.getStatus() == 103) {
                listener.onError(103);
                // With the flag set, a 103 reply falls through and the listener also gets 28 from
                // the check below.
                if (!interrupted) {
                    return true;
                }
            } else {
                return true;
            }
        }
        if( response instanceof ErrorMessage2 ){
            listener.onError( 68 );
            // Likewise, with the flag set an error reply reports 68 and then 28.
            if (!interrupted) {
                return true;
            }
        }
        if(response != null){
            listener.onError(28);
        }
        // Every path returns true, so success or failure reaches callers only through the
        // listener.
        return true;
    }

    /** Nothing to stop here; always succeeds.
     * 
     */
    @Override
    public boolean stop() {
        return true;
    }

    public boolean isStarted() {
        return started;
    }

    public BackgroundTask getRunner() {
        return runner;
    }

    public int getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    public CreateScenarioMessage2 getRequest() {
        return request;
    }

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /** Decodes a string by XOR with a five value key.
     * @param s
     */
    private static String decode(String s) {
        // XORs char n with key[n % 5]; for example index 6 uses key[1] = 9, and applying the same
        // XOR twice restores the input.
        final int[] key = { 92, 9, 16, 96, 100 };
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % 5]);
        }
        return new String(chars).intern();
    }
}
