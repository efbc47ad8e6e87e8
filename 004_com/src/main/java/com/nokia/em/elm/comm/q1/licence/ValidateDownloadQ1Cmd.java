/*
 * Fetches the validation result of a downloaded licence file from the unit with the given SDN,
 * retrying while the wrapper reports a pipe error. Each attempt waits 500 ms, sends the fixed
 * command to the front end resolved from the SDN, and takes the first LicenceValidateResultQ1Bean
 * from the response. An attempt with no response or no bean yields null.
 */
package com.nokia.em.elm.comm.q1.licence;

import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.List;

/**
 * 
 * Short description: Class to validate the downloaded licence file 
 * 
 */
public class ValidateDownloadQ1Cmd extends Q1CommandEx {

    private static final String Q1COMMAND = "k:11,100,2";

    private static final int MAX_RETRIES = 5;

    private final String sdn;

    /**
     * Creates the command
     * 
     * @param sdn SDN of the unit to where the licence is to be installed
     */
    public ValidateDownloadQ1Cmd(String sdn) {
        this.sdn = sdn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {
        
        
        // Because of <=, there are up to 6 attempts (i = 0 to 5), each after a 500 ms sleep, so at
        // least 3 s pass before null is returned when every attempt hits a pipe error.
        for (int i = 0; i <= MAX_RETRIES; i++) {
            try { 
                Thread.sleep(500); 
            } catch ( InterruptedException e ) {}
            
            Object object = trySend(q1Wrapper);
            // Any outcome, null included, is returned as soon as there is no pipe error; other
            // errors cause no retry.
            if(!Q1Utils.hasPipeError(q1Wrapper))
                return object;
        }

        return null;
    }

    private Object trySend(Q1Wrapper q1Wrapper) {
        int feId = myComm.getFeBySDN(sdn);
		String target = "WP=FE,ID=" + feId;
        Q1Command command = new Q1Command(target, Q1Utils.getQ1Bytes(Q1COMMAND));
        Q1CommandResponse response = q1Wrapper.send(command);
        
        if (response == null) {
            return null;
        } 
        List beans = Q1Utils.getMapper(response).getBeans(LicenceValidateResultQ1Bean.class.getName());
        return beans.isEmpty() ? null : (Q1Bean) beans.get(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object sendCancelCommand() {
        return null;
    }
}
