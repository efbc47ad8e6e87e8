/*
 * Runs one antenna calibration exchange with the base station and reports the outcome through an
 * AntennaCallback. The public constructors set either a tilt angle and azimuth or a height plus
 * antenna data, optionally with a message target, and leave the other values at their defaults.
 * start works once per object: it marks the object as started and hands it to a new
 * ScenarioRunner. runScenario opens a scenario on the connection, sends the request, asks for the
 * reply tagged with that scenario id and turns the reply type into callback reports.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaCalibrationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class AntennaCalibration implements Scenario
{
    private AntennaCallback callback;
    private int antennaIndex;
    /**
     * Stays null unless a height-and-data constructor is used; runScenario passes it to the
     * message as is, and antennaData is handled the same way.
     */
    private Float height = null;
    private Byte[] antennaData = null;
    private float tiltAngle;
    private float azimuth;
    boolean started = false;
    private Logger logger;
    int scenarioId;
    /**
     * Defaults to the BTS target; here it is read only through getTarget and is not put into the
     * calibration message.
     */
    private MessageTarget target = MessageTarget.BTS;

    BtsConnection connection;

    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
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
     * Picks the key value by index modulo 5, so index 7 uses case 2 and gets 72; the five values
     * repeat every five characters.
     */
    private static int keyAt(int index)
    {
        switch (index % 5) {
            case 0:
                return 76;
            case 1:
                return 100;
            case 2:
                return 72;
            case 3:
                return 58;
            default:
                return 86;
        }
    }

    /**
     * Every public constructor chains here; it builds the logger and stores the connection,
     * callback and antenna index that runScenario uses.
     */
    private AntennaCalibration(BtsConnection connection, AntennaCallback callback, int antennaIndex)
    {
        this.logger = Logger.getLogger(this.getClass());

        this.connection = connection;
        this.callback = callback;
        this.antennaIndex = antennaIndex;
    }

    public AntennaCalibration(BtsConnection connection, AntennaCallback callback, int antennaIndex, float tiltAngle, float azimuth)
    {
        this(connection, callback, antennaIndex);
        this.tiltAngle = tiltAngle;
        this.azimuth = azimuth;
    }

    public AntennaCalibration(BtsConnection connection, AntennaCallback callback, int antennaIndex, float tiltAngle, float azimuth,
            MessageTarget target)
    {
        this(connection, callback, antennaIndex, tiltAngle, azimuth);
        this.target = target;
    }

    public AntennaCalibration(BtsConnection connection, AntennaCallback callback, int antennaIndex, Float height, Byte[] antennaData)
    {
        this(connection, callback, antennaIndex);
        this.height = height;
        this.antennaData = antennaData;
    }

    public AntennaCalibration(BtsConnection connection, AntennaCallback callback, int antennaIndex, Float height, Byte[] antennaData,
            MessageTarget target)
    {
        this(connection, callback, antennaIndex, height, antennaData);
        this.height = height;
        this.target = target;
    }

    @Override
    public boolean isCancelable()
    {
        return true;
    }

    protected Object runScenario()
    {
        // While a snapshot is active no message is sent: the callback is refused with code 85 and
        // the method returns true, while every other path returns false.
        if (CoreAssetFactory.isSnapshotActive()) {
            logger.debug(TEXTS[4]);
            callback.onCalibrationRefused(85);
            return true;
        } else {
            // A fresh scenario id ties the request to its reply; receiveFromBTS is asked for the
            // message with this id, with a limit of 60 * 1000 = 60000.
            scenarioId = connection.createScenario();

            AntennaCalibrationMessage antennaCalibrationMessage = new AntennaCalibrationMessage(scenarioId, antennaIndex, height, antennaData, tiltAngle, azimuth);

            connection.sendToBTS(antennaCalibrationMessage);

            BtsMessage m = connection.receiveFromBTS(scenarioId, 60 * 1000);
            // A failed ErrorMessage reports its own error code; a successful one reports success
            // and, when the control flag is non-zero, continues into the type checks below, both
            // of which then also report an error.
            if (m instanceof ErrorMessage) {
                ErrorMessage msg = (ErrorMessage) m;
                if (msg.isSuccessful()) {
                    logger.debug(TEXTS[0]);
                    callback.onCalibrationSuccess();
                    // Only a set control flag carries on with the checks below.
                    if (AntennaManagement.controlFlag == 0) {
                        return false;
                    }
                } else {
                    logger.debug(TEXTS[1] + msg.getDescription());
                    callback.onCalibrationError(msg.getErrorCode());
                    return false;
                }
            }
            if (m instanceof ErrorMessage2) {
                logger.debug(TEXTS[2]);
                callback.onCalibrationError(68);
                return false;
            } else {
                logger.debug(TEXTS[3]);
                callback.onCalibrationError(28);
                return false;
            }
        }
    }

    @Override
    public void start()
    {
        // A second call throws IllegalStateException, so at most one ScenarioRunner is started per
        // object.
        if (started) {
            throw new IllegalStateException(TEXTS[5]);
        } else {
            started = true;
            (new ScenarioRunner(this)).start();
            return;
        }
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
