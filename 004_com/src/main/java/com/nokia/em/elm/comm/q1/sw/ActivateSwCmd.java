/*
 * Sends a command that activates, or cancels the activation of, one SW bank on the unit named by
 * an SDN. It first resolves the unit's fe. A far-end unit is reached through a hop-routed command,
 * while any other unit gets a command addressed straight to its fe. After sending, only a
 * functional error is turned into this command's own PException, and it is then cleared from the
 * wrapper. The method always returns null.
 */
package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

public class ActivateSwCmd extends Q1CommandEx
{
    /**
     * Both prefixes end in a comma, so the bank number is appended directly: activating bank 1
     * gives "k:11,1,2,1,1", and cancelling it gives "k:11,1,2,2,1".
     */
    private static final String ACTIVATE_CMD = "k:11,1,2,1,";
    private static final String CANCEL_CMD = "k:11,1,2,2,";
    private final String unitSdn;
    private final boolean activate;
    private final int bankNumber;
    
    ActivateSwCmd(String unitSdn, boolean activate, int bankNumber)
    {
        this.unitSdn = unitSdn;
        this.activate = activate;
        this.bankNumber = bankNumber;
    }

    @Override
    protected Object sendCommand(Q1Wrapper wrapper)
    {
        // resolving fe
        int fe = myComm.getFeBySDN(unitSdn);

        // A negative fe skips sending entirely and leaves myError unset, so the caller sees no
        // error.
        if (fe > -1)
        {
            // building command string
            String command = activate ? ACTIVATE_CMD : CANCEL_CMD;
            command += bankNumber;
            
            Q1Command cmd = null;

            // building command
            if (CommonSdns.isFarEndSdn(unitSdn))
            {
                // The hop number taken from the SDN routes the command to the far end, with fe
                // still naming the unit there.
                cmd = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(unitSdn), fe, command);
            }
            else
            {
                // creating target string
                String target = Q1CommandFactory.getFeTargetString(fe);
                cmd = new Q1Command(target, Q1Utils.getQ1Bytes(command));
            }

            // sending command
            wrapper.send(cmd);
            
            // checking for error
            if (wrapper.getError() != null)
            {
                // Only a functional error becomes myError and is cleared; any other error is left
                // on the wrapper untouched.
                if (Q1Utils.hasFunctionalError(wrapper))
                {
                    // setting my error
                    myError = new PException("SwMgmtController.activationFailedDescription_Text", 2, "SWM");

                    // clearing error field
                    Q1Utils.clearErrorField(wrapper);
                }
            }
        }

        return null;
    }

    /**
     * Nothing is sent on cancel.
     */
    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }

}
