/*
 * Resets one unit by SDN and waits for it to come back. sendCommand reads a reference value from
 * the unit and sends the reset without checking its reply. It then waits and polls the same read
 * until the reply matches the reference four times in a row or 25 polls are used, throwing
 * PException if it never reaches four. An unknown SDN or a failed first read returns null without
 * sending the reset.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

class ResetCmd extends Q1CommandEx {
    /**
     * A failed poll resets this count to zero, while a reply that differs from the reference
     * changes neither counter.
     */
    private static final int MAX_SUCCESS_COUNTER = 4;
    /**
     * With the 20-second first wait and 10-second sleeps, polling waits at most 270 seconds, and
     * 60 seconds when the first four polls all match.
     */
    private static final int MAX_TRIES = 25;
    private final String targetUnitSdn;
    private final String resetCommandString;

    /**
     * A blank command string fails here, at construction, rather than at send time. The target SDN
     * is not checked here and is resolved only when sendCommand runs.
     */
    ResetCmd(String targetSdn, String string) {
        if (StringUtils.isBlank(string)) {
            throw new IllegalArgumentException("Command string cannot be null!");
        }

        targetUnitSdn = targetSdn;
        resetCommandString = string;
        myRequestTimeout = 320;
    }

    @Override
    protected Object sendCommand(Q1Wrapper comm) throws PException {
        int fe = myComm.getFeBySDN(targetUnitSdn);
        if (fe == -1) {
            // unknown unit: nothing to reset
            return null;
        }

        Q1CommandResponse resp;
        Q1Command cmd;
        Q1Command cmd1;
        // Far-end targets are routed through the hop number taken from the SDN; both commands go
        // to the same FE.
        if (CommonSdns.isFarEndSdn(targetUnitSdn)) {
            cmd = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(targetUnitSdn), fe, "m:4,1");
            cmd1 = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(targetUnitSdn), fe, resetCommandString);
        } else {
            String sdn = Q1CommandFactory.getFeTargetString(fe);
            cmd = new Q1Command(sdn, Q1Utils.getQ1Bytes("m:4,1"));
            cmd1 = new Q1Command(sdn, Q1Utils.getQ1Bytes(resetCommandString));
        }

        // firstly read sw PC (and check the node accessibility)
        resp = comm.send(cmd);
        if (resp != null && comm.getError() == null) {
            String oldPc = Q1Utils.getMapper(resp).getResponseAsString();

            // then send reset command
            comm.send(cmd1);

            // sleep and start polling the unit...
            long interval = 20000;
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                /* */
            }
            int success = 0;
            int fail = 0;
            for (int i = 0; i < MAX_TRIES; i++) {
                if (success >= MAX_SUCCESS_COUNTER) {
                    // done
                    break;
                }
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    /* */
                }
                // Cancelling stops the polling, but the reset has already been sent; with fewer
                // than four matches, the check after the loop then throws PException.
                if (myIsCancelRequested) {
                    Logger.getLogger(getClass()).debug("Command was cancelled. Reset cannot be reversed!");
                    break;
                }
                resp = comm.send(cmd);
                if (comm.getError() != null || resp == null) {
                    // reset success counter:
                    success = 0;
                    fail++;
                } else { // success?
                    String newPc = Q1Utils.getMapper(resp).getResponseAsString();
                    if (oldPc.equals(newPc)) {
                        success++;
                        fail = 0;
                    }
                }
                // 3 consecutive fails: reconnect
                if (fail >= 3) {
                    // reconnect only when the near-end unit itself was reset
                    if (CommonSdns.SDN_INDOOR_UNIT[0].equals(targetUnitSdn) //
                            || "NE".endsWith(targetUnitSdn)) {
                        myComm.reconnect(null, 1, 10000);
                    }
                    fail = 0;
                }

            }
            if (success < MAX_SUCCESS_COUNTER) {
                // failed!
                throw new PException("Check the node, reset was unable to get response", 2);
            }

        }
        return null;
    }

    // currently no undo available
    @Override
    protected Object sendCancelCommand() {
        return null;
    }
}
