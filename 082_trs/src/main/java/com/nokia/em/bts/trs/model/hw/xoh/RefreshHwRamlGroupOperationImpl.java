/*
 * Runs a list of RAML operations that refresh the HW model as one group. The model group and
 * operation list go to the RAML group base class. The group is then marked as a read, its progress
 * as not predictable, and its progress text is taken from a resource bundle.
 */
package com.nokia.em.bts.trs.model.hw.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.hw.RefreshHwModelOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

/**
 * RAML operation used for refreshing HW model.
 */
public class RefreshHwRamlGroupOperationImpl extends RamlGroupOperationImpl
implements RefreshHwModelOperation, RefreshOperation {
	/**
	 * Key looked up in the resource bundle found for this class to get the progress text.
	 */
	public static final String READ_HW_CONFIG_DESCRIPTION = "HwModel.ReadHwConfig_Text";
	
	public RefreshHwRamlGroupOperationImpl(ModelGroupImpl group, List<RamlOperation> operations) {
        super(group, operations);
        // 1 = read operation
        setOperationType(OPER_TYPE_READ);
        myProgress.setPredictable(false);
        myProgress.setOperation(I18n.getI18n().getBundle(getClass()).getString(READ_HW_CONFIG_DESCRIPTION));
    }
}
