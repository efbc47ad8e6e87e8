/*
 * Asks FE 0 to install the unit with the given SDN by sending a command that ends with the unit's
 * FE number; if the SDN has no FE (-1), nothing is sent.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;

public class InstallUnitCmd extends Q1CommandEx
{
    private final String targetSdn;

    public InstallUnitCmd(String targetSdn)
    {
        this.targetSdn = targetSdn;
    }

    @Override
    protected Object sendCommand(Q1Wrapper wrapper)
    {
        int unitFe = myComm.getFeBySDN(targetSdn);
        if (unitFe != -1)
        {
            StringBuilder b = new StringBuilder(25);
            b.append("k:6,2,2,2,");
            // The FE number is appended in decimal; for example, FE 3 gives the payload
            // "k:6,2,2,2,3".
            b.append(unitFe);

            wrapper.send(new Q1Command(Q1CommandFactory.getFeTargetString(0), Q1Utils.getQ1Bytes(b.toString())));
        }
        return null;
    }

    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }
}
