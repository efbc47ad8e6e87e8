/*
 * Runs the single reset request of a HwManagementScenario on its own thread: c creates a scenario
 * id on the connection, sends a ScenarioResetRequest with the scenario's flag and device type,
 * waits for the reply and reports success or an error code to the scenario's listener. d deletes
 * that id and clears running. The worker shares state with the scenario through its
 * package-private fields, and the scenario's b sets interrupted so a missing reply is then not
 * reported.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/** Worker thread running the request of a HwManagementScenario */
class HwManagementWorker extends ScenarioThread
{
    /**
     * Read for connection, listener, logger, resetRequested, deviceType and interrupted; written
     * for scenarioId and running.
     */
    final HwManagementScenario scenario;

    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /** Reverses the XOR masking applied to the string constants */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each char is XORed with a key picked by its index modulo five, so applying the
            // method twice returns the input.
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    HwManagementWorker(HwManagementScenario scenario)
    {
        this.scenario = scenario;
    }
    
    /**  The actual scenario is included here */
    protected Object c()
    {
        // Currently just send and receive a single message
        if (CoreAssetFactory.isSnapshotMode())
        {
            scenario.logger.debug(STRINGS[0]);
            scenario.listener.a(85);
            return null;
        }
        /* send the request to the BTS */
        scenario.scenarioId = scenario.connection.createScenario();
        // The request carries the fresh id so that receiveFromBTS can match the reply to this
        // scenario.
        ScenarioResetRequest reset = new ScenarioResetRequest(scenario.scenarioId, scenario.resetRequested,
               scenario.deviceType );
        scenario.connection.sendToBTS(reset);
        // No timeout is passed here, unlike HardwareScenario, which waits 60 * 1000 ms.
        BtsMessage msg = scenario.connection.receiveFromBTS( scenario.scenarioId );
	    if( msg instanceof ResponseMessage ){
            ResponseMessage resp = (ResponseMessage) msg;
            // On success the listener gets the no-argument call; otherwise the code from t() is
            // logged and passed on.
            if( resp.s() ){
                scenario.logger.debug(STRINGS[2]);
	        	scenario.listener.a(); // normal exit
                return null;
            }
            int errCode = resp.t();
            scenario.logger.debug(STRINGS[4] + errCode);
	        scenario.listener.a(errCode);
            return null;
        } 
        // no answer: either interrupted or nothing came back
        else if( msg == null) 
        {
            // Set by the scenario's b, which also calls interruptScenario, so a null reply after
            // it is not reported to the listener.
            if (scenario.interrupted)
            {
                scenario.logger.debug(STRINGS[1]);
                return null;
            }
            scenario.logger.debug(STRINGS[3]);
            scenario.listener.a(87);
            return null;
        }
        /* defaults to this error */
        scenario.logger.error(STRINGS[5]);
        // Reached by any non-null reply that is not a ResponseMessage.
        scenario.listener.a(28);
        return null;
    }

    /**
     * Deletes the scenario and marks it as no longer running
     */
    @Override
    protected void d() {
        // Clearing running lets the scenario's a start a new worker instead of throwing
        // IllegalStateException.
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.running = false;
    }
}
