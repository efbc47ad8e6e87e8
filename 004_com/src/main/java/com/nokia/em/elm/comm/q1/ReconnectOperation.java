/*
 * Runs a reconnect with new values as a model operation over the given model group, built on
 * ReconnectCmd.
 */
package com.nokia.em.elm.comm.q1;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.Map;

public class ReconnectOperation extends Q1ModelOperationEx {

    public ReconnectOperation(ModelGroupImpl modelGroup,
                              Map<String,String> newValues) {
        super(modelGroup,
              null,
              0,
              new ReconnectCmd(newValues),
              "Operation.reconnect_Text");
        getProgress().setPredictable(false);
        // Cancelling is turned off here; ReconnectCmd's cancel step does nothing anyway.
        myIsCancellable = false;
    }
}
