/*
 * Groups the child operations of a PM refresh into one model group operation that runs them in
 * READ order. Its progress is marked unpredictable. It is labelled with the text in this class's
 * I18n bundle under READ_PM_CONFIG_DESCRIPTION, the same key the factory gives its SOAP step.
 */
package com.nokia.em.bts.trs.model.pm.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.pm.RefreshPmModelOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

public class RefreshPmModelOperationImpl extends
        ModelGroupOperationImpl implements RefreshPmModelOperation, RefreshOperation
{
    public final static String READ_PM_CONFIG_DESCRIPTION = "PmModel.ReadPmConfig_Text";
    
    public RefreshPmModelOperationImpl(ModelGroupImpl groupImpl, 
            List< ? extends ModelOperationImpl> childOperations) {
        super(groupImpl, null, childOperations, OperationExecutionOrder.READ);
        myProgress.setPredictable(false);
        myProgress.setOperation(
                I18n.getI18n().getBundle(this.getClass()).getString(
                READ_PM_CONFIG_DESCRIPTION));
    }
}
