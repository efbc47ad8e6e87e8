package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import org.apache.log4j.Logger;

/**
 * Scenario responsible for managing hardware. Hardware is managed triggering another task
 * notifying the user when the scenario is over.
 */

public class InterruptibleHwScenario implements Scenario {

    BtsConnection connection;
    int scenarioId;
    HwNoticeType callback;
    Logger logger;
    boolean started;
    boolean interrupted;
    boolean flag;

    public InterruptibleHwScenario(BtsConnection connection, HwNoticeType callback, boolean flag) {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        this.flag = flag;
        started = false;
    }

    public InterruptibleHwScenario(BtsConnection connection, HwNoticeType remote, boolean flag, Destination mode) {
        this(connection, remote, flag);
        this.mode = mode;
    }

    /**
     * Prevents from starting this scenario if one is not over.
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(message);
        }
        started = true;
        interrupted = false;
        new InterruptibleHwTask(this).start();
    }

    /**
     * Tries to interrupt the running scenario.
     * 
     * @return always true
     */
    @Override
    public boolean interrupt() {
        //sending interrupt message and set the interrupted flag
        //the scenario itself will dispose connection resources
        if (started) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }


    Destination mode = Destination.BTS;

    private static final String message = decode("");

    // The message is stored XOR-encoded and decoded once when the class is loaded.
    private static String decode(String s) {
        char chars[] = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 17;
                break;
            case 1:
                key = 62;
                break;
            case 2:
                key = 68;
                break;
            case 3:
                key = 10;
                break;
            default:
                key = 23;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
