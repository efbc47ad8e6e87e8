/*
 * Runs one antenna tuning exchange with the base station and reports the result through an
 * AntennaCallback. The constructor turns the numeric message id into one of the TEXTS mode
 * strings, and start refuses to launch unless the mode is one of two accepted values, then hands
 * the object to a new ScenarioRunner. runScenario opens a scenario, sends the mode, azimuth and
 * target in an AntennaTuningMessage, asks for the reply with that scenario id and maps its type to
 * onSuccess or onError codes. AntennaManagement.controlFlag decides whether some replies stop
 * there or go on to later checks.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaTuningMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class AntennaTuning implements Scenario
{
    private AntennaCallback callback;

    private int antennaIndex;
    /**
     * Set only by the constructor from messageId and checked by start before any message is sent.
     */
    private String mode;
    private float azimuth;
    boolean started;
    private Logger logger;
    int scenarioId;
    private MessageTarget target;

    BtsConnection connection;

    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Texts are stored XOR-encoded with a five-value key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        // intern returns the canonical String instance, so equal decoded texts share one object.
        return new String(chars).intern();
    }

    /**
     * Same modulo-5 scheme with its own values: index 8 gives 8 % 5 = 3 and key 60.
     */
    private static int keyAt(int index)
    {
        switch (index % 5) {
            case 0:
                return 88;
            case 1:
                return 127;
            case 2:
                return 32;
            case 3:
                return 60;
            default:
                return 65;
        }
    }

    /**
     * messageId 1 selects TEXTS[8], 0 selects TEXTS[6] and any other value keeps TEXTS[7]; azimuth
     * is stored on every path.
     */
    public AntennaTuning(BtsConnection connection, AntennaCallback callback, int antennaIndex, int messageId, float azimuth)
    {
        mode = TEXTS[7];
        started = false;
        target = MessageTarget.BTS;
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.callback = callback;
        this.antennaIndex = antennaIndex;
        if (messageId == 1) {
            mode = TEXTS[8];
            // With a non-zero control flag the shared CoreAssetFactory.invocationCount is
            // increased before continuing; with the flag clear the constructor stores azimuth and
            // returns early, which leaves the same fields as the normal path.
            if (AntennaManagement.controlFlag != 0) {
                CoreAssetFactory.invocationCount++;
            } else {
                this.azimuth = azimuth;
                return;
            }
        }
        if (messageId == 0)
            mode = TEXTS[6];
        this.azimuth = azimuth;
    }

    /**
     * Chains to the main constructor, then replaces the default BTS target that runScenario puts
     * into the tuning message.
     */
    public AntennaTuning(BtsConnection connection, AntennaCallback callback, int antennaIndex, int messageId, float azimuth,
            MessageTarget target)
    {
        this(connection, callback, antennaIndex, messageId, azimuth);
        this.target = target;
    }

    @Override
    public boolean isCancelable()
    {
        return true;
    }

    protected Object runScenario()
    {
        // An active snapshot blocks sending: the callback gets code 85 and true is returned, while
        // all other paths return false.
        if (CoreAssetFactory.isSnapshotActive()) {
            logger.debug(TEXTS[1]);
            callback.onError(85);
            return true;
        }
        scenarioId = connection.createScenario();
        AntennaTuningMessage antennaTuningMessage = new AntennaTuningMessage(scenarioId, antennaIndex, mode, azimuth, target);
        connection.sendToBTS(antennaTuningMessage);
        BtsMessage m = connection.receiveFromBTS(scenarioId, 60 * 1000);
        if (m instanceof ErrorMessage) {
            ErrorMessage msg = (ErrorMessage) m;
            // A successful reply calls onSuccess and stops there only when the control flag is
            // clear; otherwise control continues into the type checks below, and the final check
            // still reports an error.
            if (msg.isSuccessful()) {
                logger.debug(TEXTS[4]);
                callback.onSuccess();
                // Only a set control flag carries on with the checks below.
                if (AntennaManagement.controlFlag == 0) {
                    return false;
                }
            } else {
                logger.debug((new StringBuilder()).append(TEXTS[5]).append(msg.getErrorCode()).toString());
                callback.onError(msg.getErrorCode());
                return false;
            }
        }
        // A CoreAssetFlagMessage reports code 40; with the flag set it also falls through and gets
        // a second report, 68 or 28, from the last check.
        if (m instanceof CoreAssetFlagMessage) {
            logger.debug(TEXTS[3]);
            callback.onError(40);
            if (AntennaManagement.controlFlag == 0) {
                return false;
            }
        }
        if (m instanceof ErrorMessage2) {
            logger.debug(TEXTS[2]);
            callback.onError(68);
            return false;
        } else {
            logger.debug(TEXTS[0]);
            callback.onError(28);
            return false;
        }
    }

    @Override
    public void start()
    {
        // A repeated call rethrows the IllegalStateException raised in the try block, so at most
        // one ScenarioRunner is started per object.
        if (started)
            try {
                throw new IllegalStateException(TEXTS[12]);
            }
            catch (IllegalStateException xe) {
                throw xe;
            }
        // Only modes equal to TEXTS[11] or TEXTS[9] pass; any other mode logs a warning and throws
        // before started is set, leaving the object unstarted.
        if (!TEXTS[11].equals(mode) && !TEXTS[9].equals(mode)) {
            logger.warn(TEXTS[10]);
            throw new IllegalStateException(TEXTS[13]);
        }
        started = true;
        (new ScenarioRunner(this)).start();
    }

    public MessageTarget getTarget()
    {
        return target;
    }

    public void setTarget(MessageTarget target)
    {
        this.target = target;
    }

}
