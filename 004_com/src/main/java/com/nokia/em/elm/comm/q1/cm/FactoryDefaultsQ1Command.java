/*
 * Asks the element, at the FE resolved from an SDN, to restore its factory defaults, and turns any
 * reported error into a PException. The error checks run from the most to the least specific: an
 * unsupported command first, then a functional error, then any other error, each thrown with code
 * 2.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.HashMap;
import java.util.Map;

public class FactoryDefaultsQ1Command extends Q1CommandEx {

    private String sdn;
    
    public FactoryDefaultsQ1Command(String sdn) {
        super();
        this.sdn = sdn;
    }
    
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        // The SDN is resolved when the command is sent, not at construction, through the inherited
        // myComm.
        int feId = myComm.getFeBySDN(sdn);
        Q1CommandFactory factory = Q1CommandFactory.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();

        // The FE number goes into the template as a decimal string, so 3 becomes "3".
        params.put("{FE}", String.valueOf(feId));

        Q1Command cmd =
            factory.getCommand(Q1CommandType.RESTORE_FACTORY_DEFAULT, params);
        wrapper.send(cmd);
        // This order matters: a more general check placed first would hide the specific messages.
        if (Q1Utils.hasCommandNotSupportedError(wrapper)) {
            throw new PException("Factory defaults not supported",
                                 2,
                                 wrapper.getError());
        } else if (Q1Utils.hasFunctionalError(wrapper)) {
            throw new PException("No factory defaults to restore",
                                 2,
                                 wrapper.getError());
        } else if (wrapper.getError() != null) {
            throw new PException("Could not restore the factory defaults.",
                                 2,
                                 wrapper.getError());
        }
        // Success yields no response value.
        return null;
    }

    protected Object sendCancelCommand() {
        return null;
    }
}
