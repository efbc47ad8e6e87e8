package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

/**
 * Scenario that queries the current BTS status.
 */
public class BtsStatusScenario implements Scenario {

    /**
     * Define the bts connection for operating
     */
    BtsConnection connection;

    /**
     * Define the listener for system notification
     */
    ScenarioListener listener;

    /**
     * Define the scenario request requested source
     */
    ScenarioRequest source;

    /**
     * Define the master state holder
     */
    ScenarioStateHolder stateHolder;

    /**
     * Define the logger
     */
    Logger log = Logger.getLogger(getClass());

    /**
     * Define the running state
     */
    boolean started = false;
    private BtsMessage.NodeType deviceType = BtsMessage.NodeType.BTS;
    private static final String[] STRINGS;

    static {
        // The texts are stored XOR-encoded with a five-character rolling key.
        String[] encoded = {"", "", ""};
        char[] key = {67, 34, 72, 68, 108};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * Creates the status scenario.
     *
     * @param connection the connection with BTS
     * @param listener   the listener for notification
     * @param source     the request source content for the scenario
     */
    public BtsStatusScenario(BtsConnection connection, ScenarioListener listener, ScenarioRequest source) {
        super();

        this.connection = connection;
        if (listener == null) {
            listener = new NoOpScenarioListener();
            log.debug(STRINGS[2]);
        }
        this.listener = listener;
        this.stateHolder = ScenarioStateHolder.getInstance();

        this.source = source;


    }

    public BtsStatusScenario(BtsConnection connection, ScenarioListener listener, ScenarioRequest source, BtsMessage.NodeType deviceType) {
        this(connection,listener,source);
        this.deviceType = deviceType;
    }

    @Override
    public void start() {

        if (started) {
            throw new IllegalStateException(STRINGS[1]);
        }
        started = true;
        if (connection == null) {
            log.debug(STRINGS[0]);
            return;
        }

        // asynchronously get bts status
        BtsStatusTask task = new BtsStatusTask(this);
        task.start();
    }


    @Override
    public boolean stop() {
        // nothing need to do.
        return true;
    }

    public BtsMessage.NodeType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(BtsMessage.NodeType deviceType) {
        this.deviceType = deviceType;
    }

}
