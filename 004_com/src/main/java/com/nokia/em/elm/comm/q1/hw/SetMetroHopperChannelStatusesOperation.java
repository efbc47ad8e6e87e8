package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Sends enable or disable commands for each channel of a MetroHopper unit, with no undo.
 */
public class SetMetroHopperChannelStatusesOperation extends Q1ModelOperationEx {

    /**
     * Constructor.
     * 
     * @param model Reference to the model element.
     * @param sdn SDN of the target unit.
     * @param channelStatuses either null or Boolean value for each channel; null entries
     * are left unchanged
     */
    public SetMetroHopperChannelStatusesOperation(ModelGroupImpl model, String sdn,
            Boolean[] channelStatuses) {
        
        super(model, null, OPER_TYPE_NOT_DEFINED, new SetMetroHopperChannelStatusesCommand(sdn,
                channelStatuses),
                "Set Enabled Channels");
    }
}
