package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

/**
 * Operation to refresh ELM hardware data
 *
 */
public class ReReadHwOperation extends Q1ModelOperationEx {

    private final boolean farEndsOnly;



    /**
     * Creates hardware refresh operation, either FE of both FE and FarEnd(s)
     *
     * @param group Model group context of operation.
     * @param farEndOnly Far End (true) or FE and farEnds (false)
     */
    public ReReadHwOperation(final ElmHwModelGroupImpl group, final boolean farEndOnly) {
        // The farEndOnly flag is passed both to the command and kept here so listeners can tell
        // which refresh ran.
        super(group, null, OPER_TYPE_MODIFY, new RefreshHardwareCmd(farEndOnly), null);
        this.farEndsOnly = farEndOnly;
        // Marked predictable so progress can be reported as a fraction rather than indeterminate.
        this.getProgress().setPredictable(true);
        this.getProgress().setOperation("Refresh hardware information");
    }



    /**
     * Indicates whether hardware refresh was done only for far ends.
     * @return True if only FarEnds were refreshed.
     */
    public boolean isFarEndRefreshOnly() {
        return this.farEndsOnly;
    }



    @Override
    public boolean isCancellable() {
        return true;
    }

}
