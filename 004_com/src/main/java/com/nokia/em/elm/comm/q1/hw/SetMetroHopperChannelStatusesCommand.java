/*
 * Sends one channel-enable write for each non-null entry of a Boolean array to the unit found by
 * SDN, leaving null entries untouched. Replies and wrapper errors are not checked, and an SDN
 * missing from the lookup table sends nothing and returns null.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

class SetMetroHopperChannelStatusesCommand extends Q1CommandEx {

    private static final String SET_CHANNEL_ENABLED_CMD = "k:6,200,11,1,";
    private final String metroHopperSdn;
    private final Boolean[] channelStatuses;

    SetMetroHopperChannelStatusesCommand(String metroHopperSdn, Boolean[] channelStatuses) {
        this.metroHopperSdn = metroHopperSdn;
        this.channelStatuses = channelStatuses;
    }

    @Override
    protected Object sendCommand(Q1Wrapper comm) throws PException {
        int fe = myComm.getFeBySDN(metroHopperSdn);
        if (fe == -1) {
            return null;
        }
        String wp = Q1CommandFactory.getFeTargetString(fe);
        // Channel numbers are the one-based array positions. For example, {true, null, false}
        // sends "k:6,200,11,1,1,1" for channel 1 and "k:6,200,11,1,3,0" for channel 3, and skips
        // channel 2.
        for (int i = 0; i < channelStatuses.length; i++) {
            if (channelStatuses[i] != null) {
                String cmdStr = SET_CHANNEL_ENABLED_CMD + (i + 1);
                if (channelStatuses[i]) {
                    cmdStr += ",1";
                } else {
                    cmdStr += ",0";
                }
                Q1Command cmd = new Q1Command(wp, Q1Utils.getQ1Bytes(cmdStr));
                comm.send(cmd);
            }
        }
        return null;
    }

    @Override
    protected Object sendCancelCommand() {
        return null;
    }
}
