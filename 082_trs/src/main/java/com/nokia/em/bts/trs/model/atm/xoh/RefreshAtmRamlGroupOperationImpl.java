/*
 * Groups RAML operations that read the ATM configuration. The constructor passes the model group
 * and operation list to the base class, marks the whole group as a read operation and sets up its
 * progress display.
 */
package com.nokia.em.bts.trs.model.atm.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

public class RefreshAtmRamlGroupOperationImpl extends RamlGroupOperationImpl implements RefreshOperation{

    public static final String READ_ATM_CONFIG_DESCRIPTION = "AtmModel.ReadAtmConfig_Text";

    public RefreshAtmRamlGroupOperationImpl(ModelGroupImpl aModelGroup,
            List<RamlOperation> aOperations) {
        super(aModelGroup, aOperations);
        setOperationType(OPER_TYPE_READ);
        // Progress is marked unpredictable, and its label is looked up in this class's i18n bundle
        // under READ_ATM_CONFIG_DESCRIPTION.
        myProgress.setPredictable(false);
        myProgress.setOperation(I18n.getI18n().getBundle(getClass()).getString(READ_ATM_CONFIG_DESCRIPTION));
        
    }

}
