/*
 * Non-cancellable operation that asks the root's communication layer to disconnect from the NE.
 * Its progress text and time estimate come from this class's i18n bundle.
 */
package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.DisconnectOperation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Operation for disconnecting from remote NE.
 * 
 */
public class DisconnectOperationImpl extends ModelOperationImpl implements DisconnectOperation {

    private static final String OPER_DESCRIPTION    = "DisconnectOperation.Description_Text";
    private static final String ESTIMATED_TOTAL_TIME = "DisconnectOperation.EstimTotalTime_Text";

    /**
     * Creates new DisconnectOperation object.
     * 
     * @param modelGroupImpl
     *            Model group object.
     */
    public DisconnectOperationImpl(ModelGroupImpl modelGroupImpl) {
        super(modelGroupImpl, null, 0);
        myIsCancellable = false;
        ResourceBundle i18n = I18n.getI18n().getBundle(this.getClass());
        myProgress.setOperation(i18n.getString(OPER_DESCRIPTION));
        myProgress.setEstimatedTotalTime(i18n.getString(ESTIMATED_TOTAL_TIME));
    }

    public void run() {
        super.run();
        // The base run executes first. The handle returned by the communication layer's disconnect
        // is kept in myCommOper, and this operation is passed to that call.
        myCommOper = myModelGroup.getModelRootImpl().getCommunication().disconnect(this);
    }
}
