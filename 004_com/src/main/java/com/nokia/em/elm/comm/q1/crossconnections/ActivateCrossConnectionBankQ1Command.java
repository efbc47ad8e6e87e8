/*
 * Sends the factory's Q1_SET_ACTIVE_BANK command with the stored bank ID bound to the {BANK_ID}
 * key. The reply is not inspected, and a fresh Object is returned as the result.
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

public class ActivateCrossConnectionBankQ1Command extends Q1CommandEx
{
    private CrossConnectionModelGroup modelGroup;
    private int bankId;

    public ActivateCrossConnectionBankQ1Command(CrossConnectionModelGroup modelGroup,
            int bankId)
    {
        this.modelGroup = modelGroup;
        this.bankId = bankId;
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException
    {

        Q1CommandFactory factory = Q1CommandFactory.getInstance();

        Map params = new HashMap();
        // The bank ID is wrapped as a Q1CrossConnectionBankId so the factory receives it as a Q1
        // parameter block rather than a bare int.
        params.put("{BANK_ID}",
                new Q1CrossConnectionBankId(bankId));

        q1Wrapper.send(factory.getCommand(
                Q1CommandType.Q1_SET_ACTIVE_BANK, params));

        // Returned whatever the reply holds, as a non-null result.
        return new Object();
    }

    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }
}
