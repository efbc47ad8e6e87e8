package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.rule;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.util.TextUtils;

/**
 * The rule to check whether parameter value or list value exists in ConfigValues MO
 */
public class ExistsInCVRule implements RAMLRuntimeSynchronizeRule {

    @Override
    public boolean isSynchronizationNeeded(final ManagedObjectBean rtMO, final ManagedObjectBean cvMO,
            final String pName) {
        // Dereferences cvMO, so it cannot serve as an MO-level rule, which passes a null cvMO. An
        // empty value string still passes if a list with that name exists.
        return !TextUtils.isNullOrEmpty(cvMO.getParameterValue(pName)) || cvMO.getList(pName) != null;
    }

}
