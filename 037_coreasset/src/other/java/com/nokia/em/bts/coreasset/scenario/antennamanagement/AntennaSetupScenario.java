/*
 * Sends one antenna setup request to the base station on a background thread and reports success
 * or a failure code through the listener. The request carries the port, the mode text, the tilt
 * and the message target. The constructor turns the numeric antenna mode into one of the stored
 * texts. start5 checks that the mode is one it accepts; its task then creates a scenario id, sends
 * an AntennaSetMessage, waits for the reply with that id and picks a callback by reply type. Each
 * instance can be started once. In snapshot mode the task reports code 0x55 without using the
 * connection.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Scenario for antenna setting.
 * 
 */
public class AntennaSetupScenario implements Scenario {
    private static final String modeLabelTwo;

    private static final String modeLabelOne;

    private static final String[] strings;

    // Texts are stored XOR-encoded and decoded once when the class is loaded.
    static {
        modeLabelOne = decode("");
        modeLabelTwo = decode("");
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Uses the same position-cycled XOR as the calibration scenario but with its own five keys:
     * index 3 gives 3 % 5 = 3 and key 54, and index 9 gives 4, which takes the default key 32.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Antenna connector number
     */
    private int antennaPort;

    /**
     * Antenna tilt
     */
    private float tilt;

    /**
     * Antenna mode
     */
    private String mode = strings[2];

    /**
     * Callback
     */
    private ScenarioListener callback;

    /**
     * Connection
     */
    BtsConnection connection;

    /**
     * Scenario state
     */
    boolean started = false;

    /**
     * Logger
     */
    private Logger log = Logger.getLogger(this.getClass());

    /**
     * Scenario Id
     */
    int scenarioId;

    /**
     * This target goes into AntennaSetMessage. The six-argument constructor overrides it after
     * chaining, and setDeviceType can change it until the task builds the message.
     */
    private  MessageTarget deviceType = MessageTarget.BTS;

    /**
     * Constructs AntennaSetupScenario.
     * 
     * @param connection
     * @param callback
     * @param antennaPort
     * @param antennaMode
     * @param tilt
     */
    public AntennaSetupScenario(BtsConnection connection, ScenarioListener callback, int antennaPort,
            int antennaMode, float tilt) {

        this.connection = connection;
        this.callback = callback;
        this.antennaPort = antennaPort;

        // Mode 1 and mode 0 each select their own text, and any other value keeps the initial text
        // from strings[2]. With mode 1 and chainChecks set, building the object also raises the
        // factory's shared activeCount, even if start5 is never called.
        if (antennaMode == 1) {
            mode = strings[1];
            if(AntennaFlags.chainChecks){
            CoreAssetFactory.activeCount++;
            }
        }
        if (antennaMode == 0) {
            mode = strings[0];
        }
        this.tilt = tilt;
        
    }
    
    public AntennaSetupScenario(BtsConnection conn, ScenarioListener callback2, int antPort,
        int antMode, float til, MessageTarget deviceTypeParam) {
      
      this(conn, callback2, antPort, antMode, til);
      this.deviceType = deviceTypeParam;
    
    }

    @Override
    public void start5() {
        if (started)
            throw new IllegalStateException(strings[5]);
        else if (!(strings[7].equals(mode)) && (!(strings[6].equals(mode)))) {
            log.warn(strings[4]);
            throw new IllegalStateException(strings[3]);
        }

        started = true;

        new BackgroundTask() {
            protected Object execute() {

                if (CoreAssetFactory.isSnapshotMode()) {
                    log.debug(strings[10]);
                    callback.antennaSetupFailed(0x55);
                    return true;
                }

                scenarioId = connection.createScenario();

                AntennaSetMessage msg = new AntennaSetMessage(scenarioId, antennaPort, mode, tilt,deviceType);

                connection.sendToBTS(msg);

                // Waits up to 60 * 1000 = 60000 units for the reply that matches scenarioId.
                BtsMessage response = connection.receiveFromBTS(scenarioId, 60 * 1000);

                if (response instanceof ResultMessage) {
                    ResultMessage res = (ResultMessage) response;

                    // A rejected result logs the reject code and passes it to the listener.
                    if (!res.isAccepted()) {
                        log.debug(strings[13] + res.getRejectCode());
                        callback.antennaSetupFailed(res.getRejectCode());
                        return false;
                    }
                    log.debug(strings[9]);
                    callback.antennaSetupDone();
                    // Only with the flag set are the remaining response checks still made
                    if (!AntennaFlags.chainChecks) {
                        return false;
                    }
                }
                // A CoreAssetFlagMessage reply reports code 40. With chainChecks unset the task
                // stops there; otherwise it goes on to the checks below.
                if (response instanceof CoreAssetFlagMessage) {
                        log.debug(strings[8]);
                        callback.antennaSetupFailed(40);
                        if (!AntennaFlags.chainChecks) {
                            return false;
                        }
                }

                // An error reply gives code 68. Any other reply type, or a null reply, ends with
                // code 28.
                if (response instanceof ErrorMessage) {
                    log.debug(strings[12]);
                    callback.antennaSetupFailed(68);
                    return false;
                }
                log.debug(strings[11]);
                callback.antennaSetupFailed(28);

                return false;
            }
        }.start();

    }

    /**
     * No precondition is checked here; the mode check happens in start5.
     */
    @Override
    public boolean canRun() {
        return true;
    }

    public MessageTarget getDeviceType() {
      return deviceType;
    }

    public void setDeviceType(MessageTarget deviceType) {
      this.deviceType = deviceType;
    }
}
