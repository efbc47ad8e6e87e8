/*
 * Runs a noise level measurement on the front-end node of the given SDN as one blocking sequence
 * of Q1 commands, all sent through the same wrapper. It first asks the node for the measurement
 * timeout. It then reads the status and sends the set-mode command when the first reply byte
 * differs from RX_MODE. Next it starts the measurement, then sends a ping every 5 seconds until
 * the timeout has passed. A failed status read or a failed start throws PException. The command
 * always returns null, so the caller gets no measured values from it.
 */
package com.nokia.em.elm.comm.q1.cm.metrohopper;

import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/*******************************************************************************************************
 * Runs the corresponding Metro Hopper command for measuring noise levels
 *******************************************************************************************************/
public class MeasureNoiseLevelsCommand extends Q1CommandEx
{
    private static final String START_NOISE_LEVEL_MEASUREMENT_CMD = "k:11,200,5";
    private static final String CHECK_NOISE_LEVEL_MEASUREMENT_TIMEOUT_CMD = "k:11,200,7";
    private static final String PING_CMD = "m:4,1";
    private static final String CHECK_STATUS_CMD = "k:5,200,3,0";
    private static final String SET_RX_MODE_CMD = "k:5,200,3,1,1";
    /**
     * Compared with the first byte of the CHECK_STATUS_CMD reply.
     */
    private static final byte RX_MODE = 0x1;
    
    private final String metrohopperSdn;

    public MeasureNoiseLevelsCommand(String metrohopperSdn)
    {
        this.metrohopperSdn = metrohopperSdn;
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1StackObj) throws PException
    {
        // A negative index skips every step, and null is returned without sending anything.
        int feIx = myComm.getFeBySDN(metrohopperSdn);

        if (feIx >= 0)
        {
            long timeout = 60000; // default of 1 min if the node does not report its timeout
            String target = Q1CommandFactory.getFeTargetString(feIx);

            // first get timeout time of the measurement command
            Q1CommandResponse response = q1StackObj.send(new Q1Command(target, Q1Utils.getQ1Bytes(CHECK_NOISE_LEVEL_MEASUREMENT_TIMEOUT_CMD)));

            if (response != null)
            {
                Q1BeanMapper mapper = Q1Utils.getMapper(response);
                byte[] resp = mapper.getResponseAsK();
                // Only a non-null reply replaces the 60000 default. Its first 4 bytes give the
                // timeout in milliseconds, since the loop below compares it with elapsed
                // System.currentTimeMillis time.
                timeout = Q1Utils.getLongFromByteArray(resp, 0, 4);
            }
            
            // check if metrohopper is in RX-only mode, if not, then set it to RX-only mode.
            response = q1StackObj.send(new Q1Command(target, Q1Utils.getQ1Bytes(CHECK_STATUS_CMD)));
            
            if (response != null && q1StackObj.getError() == null)
            {
                Q1BeanMapper mapper = Q1Utils.getMapper(response);
                byte[] resp = mapper.getResponseAsK();
                if (resp[0] != RX_MODE)
                {
                    q1StackObj.send(new Q1Command(target, Q1Utils.getQ1Bytes(SET_RX_MODE_CMD)));
                }
            }
            else
            {
                // A failed status read stops the sequence before the measurement is started.
                throw new PException("Changing the mode failed!", 2);
            }

            // second start the measurement
            q1StackObj.send(new Q1Command(target, Q1Utils.getQ1Bytes(START_NOISE_LEVEL_MEASUREMENT_CMD)));
            // The start reply is discarded, so success is judged only by the wrapper's error
            // state.
            if (q1StackObj.getError() != null)
            {
                throw new PException("Starting the noise level measurement failed", 2);
            }
            
            // keep pinging the node during the timeout period while the measurement runs
            long startTime = System.currentTimeMillis();
            // The elapsed time is checked before each sleep, so the last ping can come up to 5 s
            // after the timeout. With the 60000 default, roughly 12 pings are sent.
            while (System.currentTimeMillis() - startTime < timeout)
            {
                try
                {
                    // An interrupt only cuts one sleep short; the loop still runs until the
                    // timeout.
                    Thread.sleep(1000*5);
                }
                catch (InterruptedException e)
                {
                    // ignored
                }
                
                // the result of the ping is not checked
                q1StackObj.send(new Q1Command(target, Q1Utils.getQ1Bytes(PING_CMD)));
            }
        }
        
        return null;
    }

    @Override
    protected Object sendCancelCommand()
    {
        // There is no cancel action, so a running measurement loop is not stopped here.
        return null;
    }

}
