package com.nokia.em.elm.comm.q1.licence;

import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * 
 * Short description: Class to delete a licence file
 * 
 */
public class DeleteLicenceQ1Cmd extends Q1CommandEx {

    private static final String Q1COMMAND_PREFIX = "k:11,100,1,";

    private final String sdn;
    private final String serial;

    /**
     * Creates the command
     * 
     * @param sdn SDN of the unit to where the licence is installed
     * @param serial The licence file serial number to be deleted
     */
    public DeleteLicenceQ1Cmd(String sdn, String serial) {
        this.sdn = sdn;
        this.serial = serial;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {
        // A -1 id is not checked and is put into the target string as is.
        int id = myComm.getFeBySDN(sdn);
		String target = "WP=FE,ID=" + id;
        // The serial is appended unchanged as the last parameter.
        Q1Command command = new Q1Command(target, Q1Utils.getQ1Bytes(Q1COMMAND_PREFIX + serial));
        q1Wrapper.send(command);

        if (q1Wrapper.getError() != null) {
            // A functional error is reported by its message key; any other error uses the
            // wrapper's own message.
            String message = Q1Utils.hasFunctionalError(q1Wrapper) ? "LmModel.FeatureIsInUseErrorMessage_Text" : q1Wrapper
                    .getError().getMessage();

            throw new PException(message, 2);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object sendCancelCommand() {
        return null;
    }
}
