/*
 * Holds everything needed to activate one licence key: the connection, the controller that
 * receives the result, the key and the message target. start allows one run at a time by setting
 * running and launching a LicenceTask. That task reads these package-private fields directly, and
 * its cleanup resets running.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class LicenceScenario implements Scenario {
    /**
     * Package-private so LicenceTask.cleanup can clear it.
     */
    boolean running = false;

    BtsConnection connection;
    String licenceKey;
    LicenceController licenceController;
    Logger logger;
    /**
     * Defaults to BTS and is passed into the activation message.
     */
    BtsMessage.MessageTarget btsType = BtsMessage.MessageTarget.BTS;

    public LicenceScenario(BtsConnection connection, LicenceController licenceController, String licenceKey) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.licenceController = licenceController;
        this.licenceKey = licenceKey;
    }

    public LicenceScenario(BtsConnection connection, LicenceController licenceController, String licenceKey, BtsMessage.MessageTarget btsType) {
        this(connection, licenceController, licenceKey);
        this.btsType = btsType;
    }

    @Override
    public void start() {
        if (running) {
            // A second start before cleanup has run is rejected.
            throw new IllegalStateException(stringTable);
        } else {
            running = true;
            LicenceTask task = new LicenceTask(this);
            task.start();
        }
    }

    @Override
    public boolean deactivate() {
        // Nothing is stopped. Deactivation always reports true.
        return true;
    }

    public BtsMessage.MessageTarget getBtsType() {
        return btsType;
    }

    public void setBtsType(BtsMessage.MessageTarget btsType) {
        this.btsType = btsType;
    }
    
    private static final String stringTable;
    static {
        // XOR-decodes the string constant with a five-byte cycling key
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key depends on the position modulo 5, e.g. pos 3 gives key 108.
            switch (pos % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        stringTable = new String(chars).intern();
    }
}
