/*
 * Runs a single-unit install or uninstall operation, then a WaitOperation with value 10 labelled
 * "Waiting For Install...". Both are child operations in that order, and the arguments pass
 * straight through to MWRInstallOperation.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

public class MWRInstallRefreshGroupOperation extends ModelGroupOperationImpl {

    public MWRInstallRefreshGroupOperation(ModelGroupImpl mg, String unitSdn, boolean isInstall) {
        super(mg, null);
        addChildOperation(new MWRInstallOperation(mg, unitSdn, isInstall));
        
        addChildOperation(new WaitOperation(mg, 10, "Waiting For Install..."));
    }
    
}
