package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.rule;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.util.TextUtils;

/**
 * The rule to check whether parameter value or list value exists in RuntimeMO
 */
public class ExistsInRTRule implements RAMLRuntimeSynchronizeRule {

    @Override
    public boolean isSynchronizationNeeded(final ManagedObjectBean rtMO, final ManagedObjectBean cvMO,
            final String pName) {
        // An empty value string still passes if a list with that name exists in the RuntimeMO.
        return !TextUtils.isNullOrEmpty(rtMO.getParameterValue(pName)) || rtMO.getList(pName) != null;
    }

}
