/*
 * Runs a list of RAML operations that read unit interface configuration as one group. It is marked
 * as a read with unpredictable progress, and its progress text comes from a resource bundle.
 */
package com.nokia.em.bts.trs.model.hw.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

/**
 * Class representing collection of RAML operation that read
 * Flexi Unit interface configuration of HW model.
 * 
 */
public class RefreshInterfacesModelOperation extends RamlGroupOperationImpl implements RefreshOperation {
	/**
	 * Key looked up in the resource bundle found for this class to get the progress text.
	 */
	public static final String READ_IF_CONFIG_DESCRIPTION = "HwModel.ReadIfConfig_Text";
    
    public RefreshInterfacesModelOperation(ModelGroupImpl group, List<RamlOperation> operations) {
        super(group, operations);
        // 1 = read operation
        setOperationType(OPER_TYPE_READ);
        myProgress.setPredictable(false);
        myProgress.setOperation(I18n.getI18n().getBundle(getClass()).getString(READ_IF_CONFIG_DESCRIPTION));
    }
}
