/*
 * Sends one fixed licence status query to the unit with the given SDN. It returns the
 * LicenceInfoQ1Bean list mapped from the response. On a wrapper error or a null response, the
 * error goes to Q1Utils.handleError and an empty list is returned, so the success path and the
 * handled-error path both yield a list.
 */
package com.nokia.em.elm.comm.q1.licence;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;

/**
 * 
 * Short description: Class to retrieve licence statuses
 * 
 */
public class RefreshLicenceStatusesQ1Cmd extends Q1CommandEx {

    private static final String Q1COMMAND = "k:11,100,0,0";

    private final String sdn;

    /**
     * Creates the command
     * 
     * @param unitSdn SDN of the unit to query
     */
    public RefreshLicenceStatusesQ1Cmd(String unitSdn) {
        sdn = unitSdn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {

        Q1CommandResponse response = q1Wrapper.send(Q1CommandFactory.getCommand(myComm, sdn, Q1COMMAND));

        // A null response with no wrapper error also goes through handleError before the empty
        // list is returned.
        if (q1Wrapper.getError() != null || response == null) {
            Q1Utils.handleError(q1Wrapper, false, true);
            return new ArrayList<>();
        } else {
            return Q1Utils.getMapper(response).getBeans(LicenceInfoQ1Bean.class.getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object sendCancelCommand() {
        return null;
    }
}
