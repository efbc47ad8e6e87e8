/*
 * Groups an install or uninstall of one unit, chosen by installSelected, with a following wait of
 * 10 and a progress message. Cancel-on-error is switched on and the group's progress is marked
 * unpredictable.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

public class InstallAndRefreshOperation extends ModelGroupOperationImpl
{

    public InstallAndRefreshOperation(ElmHwModelGroupImpl parent, String affectedSdn, boolean installSelected)
    {
        super(parent, affectedSdn);

        this.addChildOperation(new InstallOperation(parent, installSelected, affectedSdn));
        this.addChildOperation(new WaitOperation(parent, 10, "Waiting For Install..." ));
        this.setCancelOnError(true);
        getProgress().setPredictable(false);
    }
}
