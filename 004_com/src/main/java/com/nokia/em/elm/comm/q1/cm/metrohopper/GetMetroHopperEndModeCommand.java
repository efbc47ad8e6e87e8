/*
 * Reads one value from the front-end node of the given SDN with a single Q1 query and returns it
 * as an Integer, with a reply of 2 reported as 1. The constructor reduces the SDN with
 * CommonSdns.getFeFromSDN. sendCommand resolves that SDN to a front-end index through the shared
 * myComm and sends the query to that index's target. A send failure throws PException for a
 * near-end node but is only logged for a far-end node. After a logged failure, or when the node is
 * unknown, the result is null.
 */
package com.nokia.em.elm.comm.q1.cm.metrohopper;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.log4j.Logger;

/*******************************************************************************************************
 * Command to get Metro Hopper End Mode.
 *******************************************************************************************************/
class GetMetroHopperEndModeCommand extends Q1CommandEx
{
    private static final String END_MODE_CMD = "k:6,200,1,0";
    private final String metroHopperSdn;

    GetMetroHopperEndModeCommand(String sdn)
    {
        metroHopperSdn = CommonSdns.getFeFromSDN(sdn);
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1StackObj) throws PException
    {
        Integer returnValue = null;
        // A negative index means the node is not known; nothing is sent and null is returned.
        int feIx = myComm.getFeBySDN(metroHopperSdn);
        if (feIx >= 0)
        {
            String target = Q1CommandFactory.getFeTargetString(feIx);

            final Q1Command q1Command = new Q1Command(target, Q1Utils.getQ1Bytes(END_MODE_CMD));
            Q1CommandResponse response = q1StackObj.send(q1Command);
            if (response != null && q1StackObj.getError() == null)
            {
                Q1BeanMapper mapper = Q1Utils.getMapper(response);
                // Only the first byte of the K-style reply is used.
                returnValue = new Integer(mapper.getResponseAsK()[0]);
                // A reply of 2 becomes 1; every other value is returned unchanged.
                if (returnValue == 2)
                {
                    returnValue = 1;
                }
            }
            else
            {
                Q1Utils.handleError(q1StackObj, true, true);

                // getError is read again after handleError, and only an error still present causes
                // the throw or the log; otherwise null is returned.
                if (q1StackObj.getError() != null)
                {
                    if (!CommonSdns.isFarEndSdn(metroHopperSdn))
                    {
                        throw new PException("Failed to send command: " + q1Command + " to node " + metroHopperSdn, 2,
                                q1StackObj.getError());
                    }
                    else // far-end node: only log the failure instead of throwing
                    {
                        Logger.getLogger(getClass()).error("Q1 single command failed: " + metroHopperSdn + ", cmd: " + q1Command);
                    }
                }
            }
        }
        return returnValue;
    }

    @Override
    protected Object sendCancelCommand()
    {
        // There is no cancel action; this always returns null.
        return null;
    }

}
