/*
 * Sends one Q1 request that sets a bank's name on the device from the bank's current id and name,
 * and returns the same bank object.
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

public class SetCrossConnectionBankNameQ1Command extends Q1CommandEx {

    /**
     * Kept as passed in by the caller; sendCommand does not read it.
     */
    private CrossConnectionModelGroup modelGroup;
    private CrossConnectionBankImpl bank;
    
    public SetCrossConnectionBankNameQ1Command(CrossConnectionModelGroup modelGroup, CrossConnectionBankImpl bank) {
        super();
        this.modelGroup = modelGroup;
        this.bank = bank;
    }

    @Override
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        Q1CommandFactory factory = Q1CommandFactory.getInstance();
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Id and name are read when the command is sent, not when it is built, so any edits to the
        // bank made before sending are included.
        parameters.put("{SET_BANK_NAME_STRUCT}", new SetCrossConnectionBankNameQ1CommandParameter(this.bank.getBankId(), this.bank.getName()));
        // The response is discarded; the bank is returned whatever the device answers.
        wrapper.send(factory.getCommand(Q1CommandType.Q1_SET_BANK_NAME, parameters));
        return this.bank;
    }

    @Override
    protected Object sendCancelCommand() {
        return null;
    }

}
