/*
 * Runs the install-all SOAP operation for the given unit SDNs, then a WaitOperation with value 15
 * labelled "Waiting For Install all...". Both are added as child operations in that order.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

import java.util.List;

public class MWRInstallAllGroupOperation extends ModelGroupOperationImpl {

    public MWRInstallAllGroupOperation(ModelGroupImpl mg, List<String> uiSdnList) {
        super(mg, null);
        addChildOperation(new MWRInstallAllOperation(mg, uiSdnList));
        addChildOperation(new WaitOperation(mg, 15, "Waiting For Install all..."));
    }
    
}
