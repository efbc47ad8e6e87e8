/*
 * Runs one antenna setup exchange with the base station and reports its outcome to an
 * AntennaSettings reporter. start marks the scenario running and hands it to a ScenarioTask
 * thread, whose execute calls runScenario. runScenario opens a scenario on the BtsConnection,
 * sends an AntennaSetupMessage with the antenna id, tilt, azimuth and target, and waits for the
 * reply under the same scenario id. The running flag and scenarioId are shared with ScenarioTask,
 * which deletes the scenario and clears running in its cleanup, so start can succeed again only
 * after that.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.AntennaSetupMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

public class AntennaConfigScenario implements Scenario {
    BtsConnection connection;
    private AntennaSettings reporter;
    private int antennaId;
    private float azimuth;
    private float tilt;
boolean running=false;
   Logger logger;

    /**
     * Tilt comes before azimuth in the parameter list, the reverse of the field order, so callers
     * must pass them in this order; target keeps its BTS default from the field initializer.
     */
    public AntennaConfigScenario(BtsConnection connection,
                                 AntennaSettings reporter,
                                 int _antennaId,
                                 float _tilt,
                                 float _azimouth) {
        super();
        logger=Logger.getLogger(getClass());
        this.connection = connection;
        this.reporter = reporter;
        this.antennaId = _antennaId;
        this.tilt = _tilt;
        this.azimuth = _azimouth;
   

    }
    /**
     * The field initializer has already set target to BTS inside the delegated constructor, so the
     * assignment after this(...) is what replaces the default.
     */
    public AntennaConfigScenario(BtsConnection connection,
                                 AntennaSettings reporter,
                                 int antennaId,
                                 float tilt,
                                 float azimuth,
                                 TargetType target
                                ) {
        this(connection,reporter,antennaId,tilt,azimuth);
       this.target=target;


    }
   /**
    * Set by runScenario and read by ScenarioTask.cleanup to delete the scenario; on the
    * communication-disabled path it is not reassigned and keeps its previous value (0 on a first
    * run).
    */
   int scenarioId;


    @Override
    public void start() {
        // A second start while a task is still active throws, because only ScenarioTask.cleanup
        // resets running.
        if(this.running)
            throw  new IllegalStateException(strings[0]);
        this.running=true;
        new ScenarioTask(this)
                .start();
    }

    private TargetType target=TargetType.BTS;

    public TargetType getTarget() {
        return target;
    }

    public void setTarget(TargetType target) {
        this.target = target;
    }

   @Override
   public boolean isEnabled() {
        return true;
    }

    /**
     * Returns true on every path, so the outcome reaches callers only through the reporter; when
     * BTS communication is disabled it reports code 85 without opening a scenario.
     */
    protected Object runScenario(){
        if(CoreAssetUtil.isBtsCommunicationDisabled()){
            logger.debug(strings[6]);
            reporter.setupFailed(85, antennaId);
            return true;
        }
        scenarioId = connection.createScenario();

        AntennaSetupMessage antennaSetupMessage = new AntennaSetupMessage(scenarioId, antennaId, tilt, azimuth, target);
        connection.sendToBTS(antennaSetupMessage);

        // The reply is fetched by scenarioId, so only the answer to this exchange is taken.
        BtsMessage message = connection.receiveFromBTS(scenarioId);

        int state;

        // An ErrorMessage also serves as the acknowledgement: isSuccessful true leads to
        // setupSucceeded, otherwise its own error code is forwarded; any other message type or a
        // null reply is reported as code 28.
        if (message instanceof ErrorMessage) {
            ErrorMessage error=(ErrorMessage)message;
            if(!error.isSuccessful()) {
                logger.debug(strings[1]);
                state = error.getErrorCode();
                reporter.setupFailed(state, antennaId);
            } else {
                logger.debug(strings[2]);
                reporter.setupSucceeded(antennaId);
            }

        }else if (message != null) {
            logger.debug(strings[3] + message.getClass() + strings[5]);
            reporter.setupFailed(28, antennaId);
        } else {
            logger.debug(strings[4]);
            reporter.setupFailed(28, antennaId);
        }
        return true;
    }

    // XOR-obfuscated string constants, decoded at class load
    private static final String[] strings = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * XORs each character with a key picked by its position modulo 5, so index 7 gives 7 % 5 = 2
     * and key 97; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
