/*
 * Exposes ResetCmd as a model operation with predictable progress. The first constructor uses the
 * fixed "k:11,2" command string; the second takes any command string, and a blank one fails in the
 * ResetCmd constructor with IllegalArgumentException.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class ResetOperation extends Q1ModelOperationEx {

    public ResetOperation(ModelGroupImpl model, String targetSdn) {
        super(model, null, OPER_TYPE_NOT_DEFINED, new ResetCmd(targetSdn, "k:11,2"), "Operation.reset_Text");
        getProgress().setPredictable(true);

    }

    /**
     * @param model
     * @param targetSdn
     * @param commandString
     *            The command String to execute
     */

    public ResetOperation(ModelGroupImpl model, String targetSdn, String commandString) {
        super(model, null, OPER_TYPE_NOT_DEFINED, new ResetCmd(targetSdn, commandString), "Operation.reset_Text");
        getProgress().setPredictable(true);

    }
}
