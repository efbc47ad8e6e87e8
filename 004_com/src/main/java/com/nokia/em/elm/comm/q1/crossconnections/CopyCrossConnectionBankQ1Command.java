/*
 * Copies one cross-connection bank to another. The source and destination bank IDs go into a
 * CopyCrossConnectionBankQ1CommandParameter under {COPY_BANK_STRUCT}. The factory builds
 * Q1_COPY_BANK from it, and the wrapper sends it. The reply is not read, and a new Object is
 * returned.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.HashMap;
import java.util.Map;

public class CopyCrossConnectionBankQ1Command extends Q1CommandEx
{
    private CrossConnectionModelGroup modelGroup;
    private int sourceBankId;
    private int destinationBankId;

    public CopyCrossConnectionBankQ1Command(CrossConnectionModelGroup modelGroup,
            int sourceBankId, int destinationBankId)
    {
        this.modelGroup = modelGroup;
        this.sourceBankId = sourceBankId;
        this.destinationBankId = destinationBankId;
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException
    {
        Q1CommandFactory commandFactory = Q1CommandFactory.getInstance();

        Map params = new HashMap();
        // Both IDs travel in a single parameter block, so their order within it is set by the
        // parameter class and not by this map.
        params.put("{COPY_BANK_STRUCT}",
                new CopyCrossConnectionBankQ1CommandParameter(sourceBankId,
                        destinationBankId));
        q1Wrapper.send(commandFactory.getCommand(
                Q1CommandType.Q1_COPY_BANK, params));
        // Returned whatever the reply holds, as a non-null result.
        return new Object();
    }

    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }
}
