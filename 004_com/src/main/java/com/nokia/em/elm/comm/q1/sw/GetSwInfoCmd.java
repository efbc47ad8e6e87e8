/*
 * Reads the SW bank records of one unit, then fetches a user label for each. The first query is
 * sent hop-routed for far-end SDNs and direct to the fe otherwise. Its response is mapped into
 * Q1SwUnitInfo beans, each stamped with the SDN and an empty label. A separate label query per
 * bean then fills in the label where one is available, and the list is returned.
 */
package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Send k:11,1,1,1 k:11,1,200,10
 */
class GetSwInfoCmd extends Q1CommandEx
{

    /**
     * The SDN both resolves the fe and is copied into every returned record.
     */
    private String targetSdn;

    /**
     * Constructor
     * 
     * @param targetSdn not null
     */
    GetSwInfoCmd(String targetSdn)
    {
        this.targetSdn = targetSdn;
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1wrapper) throws PException
    {
        // The list is returned even when empty, for example when the fe cannot be resolved.
        List result = new ArrayList();

        // resolving fe
        int fe = myComm.getFeBySDN(targetSdn);

        // An fe of -1 skips every query and returns the empty list.
        if (fe != -1)
        {
            Q1Command cmd = null;

            if (CommonSdns.isFarEndSdn(targetSdn))
            {
                cmd = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(targetSdn), fe,
                        "k:11,1,1,1");
            }
            else
            {
                // creating target string
                String target = Q1CommandFactory.getFeTargetString(fe);
                cmd = new Q1Command(target, Q1Utils.getQ1Bytes("k:11,1,1,1"));
            }

            Q1CommandResponse tmp = q1wrapper.send(cmd);

            // A null response or an error left on the wrapper is passed to handleError, and no
            // beans are added.
            if (tmp != null && q1wrapper.getError() == null)
            {
                try
                {
                    // extracting targets values from response
                    for (Q1Bean i : Q1Utils.getMapper(tmp).getBeans(Q1SwUnitInfo.class.getName()))
                    {
                        Q1SwUnitInfo info = (Q1SwUnitInfo) i;
                        // The label starts empty so that records whose label query fails or yields
                        // nothing still carry a non-null label.
                        info.setSdn(targetSdn);
                        info.setUserLabel("");
                        result.add(info);
                    }
                }
                catch (IllegalArgumentException iae)
                {
                    // A parse failure while building beans is rethrown as a PException, with the
                    // original message kept as detail.
                    throw new PException("Invalid data received from the network element",
                            2, iae.getMessage());
                }
            }
            else 
            {
                Q1Utils.handleError(q1wrapper, true, true);
            }
            
            // reading user label of each sw unit
            Iterator<Q1SwUnitInfo> it = result.iterator();
            while (it.hasNext())
            {
                Q1SwUnitInfo sw = it.next();
                long iInd = sw.getSwUnitId();
                String sInd = Long.toString(iInd);
                // For a SW unit id of 2, the label query is "k:11,1,200,10,1,2".
                String command = "k:11,1,200,10,1," + sInd;
                SingleQ1Cmd c = new SingleQ1Cmd(targetSdn, command);
                // The nested command is given this command's myComm before it is sent.
                c.setQ1StackEx(myComm);
                Q1CommandResponseEx res = null;

                // sending command
                try
                {
                    // A PException here is swallowed, so one failed label read does not stop the
                    // other units.
                    res = (Q1CommandResponseEx) c.sendCommand(q1wrapper);
                }
                catch (PException e)
                {
                    // ignored, label stays empty
                }

                // Only a String response is used. Text containing "Not available" keeps the empty
                // label; any other text is trimmed, so " Site A " becomes "Site A".
                if (res != null && res.getResponse() instanceof String)
                {
                    if (!res.getResponse().toString().contains("Not available"))
                    {
                        String label = res.getResponse().toString().trim();
                        sw.setUserLabel(label);
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }

}
