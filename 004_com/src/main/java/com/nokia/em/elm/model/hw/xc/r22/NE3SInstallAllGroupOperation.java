/*
 * Runs an install-all command for the listed units and then a WaitOperation of 15 labeled "Waiting
 * For Install all...", as two children of one group operation.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

import java.util.List;

public class NE3SInstallAllGroupOperation extends ModelGroupOperationImpl {
    public NE3SInstallAllGroupOperation(ModelGroupImpl modelGroup, List<String> xcList) {
        super(modelGroup,null);
        addChildOperation(new NE3SInstallAllOperation(modelGroup, xcList));
        addChildOperation(new WaitOperation(modelGroup, 15, "Waiting For Install all..."));
    }   
}
