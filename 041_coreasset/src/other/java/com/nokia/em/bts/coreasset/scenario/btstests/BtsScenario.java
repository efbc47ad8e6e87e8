/*
 * Holds one scenario's connection, config, name, id and source node, and drives its lifecycle.
 * start marks the scenario as started and hands it to a BtsScenarioStartTask. stop sends a
 * CoreAssetNameMessage to the BTS over the connection. start may succeed only once per instance,
 * and stop returns true on every path, whether or not a message was sent.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetNameMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class BtsScenario implements Scenario {
    /**
     * This field is package-private and never assigned in this class, so stop sends whatever value
     * the package stores here, or 0 if nothing is stored.
     */
    int messageId;

    public BtsScenario(BtsConnection connection, ScenarioConfig config, String name, int scenarioId) {
        // The logger is keyed by the runtime class, so a subclass logs under its own name.
        this.logger = Logger.getLogger(getClass());
        this.started = false;
        // The source defaults to the BTS node. The five-argument constructor overwrites it after
        // delegating here.
        this.source = BtsMessage.NodeType.BTS;
        this.connection = connection;
        this.config = config;
        this.name = name;
        this.scenarioId = scenarioId;
    }

    public BtsScenario(BtsConnection connection, ScenarioConfig config, String name, int scenarioId, BtsMessage.NodeType source) {
        this(connection, config, name, scenarioId);
        this.source = source;
    }

    @Override
    public void start() {
        if (this.started) {
            throw new IllegalStateException(strings[0]);
        }
        // The flag is set before the task starts, so a second call fails even while the first task
        // is still running.
        this.started = true;
        new BtsScenarioStartTask(this).start();
    }

    @Override
    public boolean stop() {
        // With no connection, nothing is sent and only the error is logged. When the flow flag is
        // set, the error is also logged after the message is sent.
        if (this.connection != null) {
            CoreAssetNameMessage btsmessage = new CoreAssetNameMessage(this.messageId, strings[1], this.source);
            this.connection.sendToBTS(btsmessage);
            if (!BtsTestRegistry.flowFlag) {
                return true;
            }
        }
        this.logger.error(strings[2]);
        return true;
    }

    public BtsMessage.NodeType getSource() {
        return this.source;
    }

    public void setSource(BtsMessage.NodeType source) {
        this.source = source;
    }

    BtsConnection connection;
    ScenarioConfig config;
    String name;
    int scenarioId;
    boolean started;
    BtsMessage.NodeType source;
    Logger logger;
    /**
     * The static initializer below fills this table once, and entries are read by index: 0 for the
     * repeated-start error, 1 for the stop message text and 2 for the logged error.
     */
    private static final String strings[];

    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // each character is XOR-ed with a repeating five-value key
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 123;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 90;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
