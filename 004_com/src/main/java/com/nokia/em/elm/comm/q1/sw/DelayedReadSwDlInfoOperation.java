/*
 * Builds a group operation whose first child is a WaitOperation with value 2 and whose second
 * child reads the SW download info of the target SDN.
 */
package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

public class DelayedReadSwDlInfoOperation extends ModelGroupOperationImpl
{

    /**
     * Constructor, waits before reading the sw download info
     */
    public DelayedReadSwDlInfoOperation(ModelGroupImpl model, String targetSdn)
    {
        super(model, null);
        addChildOperation(new WaitOperation(model, 2, "The wait"));
        addChildOperation(new ReadSwDlInfoOperation(model, targetSdn));
    }

}
