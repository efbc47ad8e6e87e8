/*
 * Runs one scenario against a BTS through a BtsConnection. It creates a scenario id, sends a
 * CreateScenarioMessage carrying the name, target and BTS ids, waits for the reply and reports
 * outcomes to the ScenarioCallback as failure codes. The path taken after the reply depends on
 * SetRandomParams.instanceCount read on entry. A ResultMessage may increment the shared
 * CoreAssetState.scenarioCount, which in turn lets later SetRandomParams constructions raise that
 * counter.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BaseScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;

import java.util.List;

public class SetRandomScenario extends BaseScenario {

    /**
     * Receives every outcome of execute, always as fail with a numeric code.
     */
    private ScenarioCallback listener;

    // Log texts, decoded once when the class is loaded
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public SetRandomScenario(final BtsConnection connection, final ScenarioCallback listener, final String scenarioName) {
        super(connection, scenarioName);
        this.listener = listener;
    }

    /**
     * After delegating, it sets the inherited target, so the create message is addressed to it.
     */
    public SetRandomScenario(BtsConnection connection, ScenarioCallback scenarioListener, String scenarioName,Destination target) {
        this(connection, scenarioListener, scenarioName);
        this.target=target;
        
    }
    
    
    /**
     * Note the argument order differs from the four-argument form: here target comes before
     * scenarioName. btsIds is an inherited field passed into the create message.
     */
    public SetRandomScenario(BtsConnection connection, ScenarioCallback listener,Destination target,String scenarioName,List<Integer> btsIds) {
        this(connection, listener,scenarioName,target);
        this.btsIds=btsIds;
    }

    /**
     * Returns Boolean.TRUE on every path; results reach the caller only through listener.
     */
    @Override
    protected Object execute() {
        // Read once; decides the flow below
        int instancesAtStart = SetRandomParams.instanceCount;

        logger.debug(TEXTS[5]);

        // Don't run scenario while the core asset is stopped
        if (CoreAssetState.isStopped()) {
            logger.debug(TEXTS[1]);
            // Code 85 marks the stopped case; no scenario id is created and nothing is sent.
            listener.fail(85);
            return Boolean.TRUE;
        }

        // The same id is used for the outgoing message and for the receive call below.
        int scenarioId = connection.createScenario();
        CreateScenarioMessage sendMessage = new CreateScenarioMessage(scenarioId, scenarioName,target,btsIds);
        connection.sendToBTS(sendMessage);
        // Wait up to 60 s for the response
        Message receivedMessage = connection.receiveFromBTS(scenarioId, 60 * 1000);
        // A ResultMessage forwards its own result code. With instancesAtStart 0 the method ends
        // here. Otherwise scenarioCount is incremented and control falls through to the checks
        // below.
        if (receivedMessage instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) receivedMessage;
            logger.debug(TEXTS[4]);
            listener.fail(resultMessage.getResultCode());

            if (instancesAtStart == 0) {
                logger.debug(TEXTS[0]);
                return Boolean.TRUE;
            }
            CoreAssetState.scenarioCount++;
        } 

        // A null reply after the timeout, or any reply that is not an ErrorMessage, ends in
        // fail(28). An ErrorMessage gives fail(68), plus fail(28) when instancesAtStart is
        // non-zero. Example: with instancesAtStart 1 and a ResultMessage reply, the listener gets
        // the result code and then, unless that message is also an ErrorMessage, 28.
        if (receivedMessage instanceof ErrorMessage) {
            logger.debug(TEXTS[3]);
            listener.fail(68);

            if (instancesAtStart != 0) {
                logger.debug(TEXTS[2]);
                listener.fail(28);
            }
        } else {
            logger.debug(TEXTS[2]);
            listener.fail(28);
        }

        logger.debug(TEXTS[0]);
        return Boolean.TRUE;
    }

    // XORs each character with a five-value repeating key
    private static String decode(String encoded) {
        // The key cycles by i % 5, so characters 0 and 5 share the first key. The interned result
        // lets equal texts share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
