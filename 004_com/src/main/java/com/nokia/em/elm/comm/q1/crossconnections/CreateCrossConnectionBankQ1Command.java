/*
 * Creates a cross-connection bank. The bank's ID is wrapped as a Q1CrossConnectionBankId under
 * {BANK_ID}, the factory builds Q1_CREATE_BANK, and the wrapper sends it. The bank object passed
 * in is returned as the result whatever the reply, and getCrossConnectionBank exposes that same
 * object.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.crossconnections.fxfa.CrossConnectionBankImpl;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.HashMap;
import java.util.Map;

public class CreateCrossConnectionBankQ1Command extends Q1CommandEx
{
    private CrossConnectionModelGroup modelGroup;
    private CrossConnectionBankImpl crossConnectionBank;

    public CreateCrossConnectionBankQ1Command(CrossConnectionModelGroup modelGroup,
            CrossConnectionBankImpl crossConnectionBank)
    {
        this.modelGroup = modelGroup;
        this.crossConnectionBank = crossConnectionBank;
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException
    {
        Q1CommandFactory factory = Q1CommandFactory.getInstance();

        Map params = new HashMap();
        // The ID is read when the command is sent, not at construction, so the bank's ID at send
        // time is the one used.
        params.put("{BANK_ID}", new Q1CrossConnectionBankId(
                crossConnectionBank.getBankId()));

        q1Wrapper.send(factory.getCommand(
                Q1CommandType.Q1_CREATE_BANK, params));

        return crossConnectionBank;
    }

    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }

    public CrossConnectionBankImpl getCrossConnectionBank()
    {
        return crossConnectionBank;
    }
}
