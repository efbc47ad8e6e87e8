/*
 * Answers whether boolean test parameters are switched on, read from a copy of the received SCF
 * configuration, and gives false until reception has finished and no transfer is ongoing.
 * Subclasses name the child MO class whose first instance holds the parameter.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.util.Optional;
import java.util.function.Supplier;

public abstract class AbstractCommissioningChecker {

    /**
     * Static, so all checkers share one receiver, and each construction replaces it for every
     * existing instance.
     */
    private static SCFReceiver theSCFReceiver;

    public AbstractCommissioningChecker() {
        this(() -> PoseidonRuntime.getRuntime().getService(SCFReceiver.class));
    }

    public AbstractCommissioningChecker(Supplier<SCFReceiver> scfReceiverSupplier) {
        theSCFReceiver = scfReceiverSupplier.get();
    }

    protected abstract String getChildMOClass();

    public abstract boolean isActSwMonitortingActivated();

    public boolean isTestParameterActivated(String parameterName) {
        RAMLEntry copyRAMLEntry = getRAMLEntry();
        if (isSCFTransferCompleted(copyRAMLEntry)) {
            Optional<RAMLParameter> optionalParam = copyRAMLEntry.getRootObject().getNullableParameterFromFirstChildMO(getChildMOClass(), parameterName);
            // An absent parameter yields false, and Boolean.parseBoolean turns only "true" (any
            // case) into true.
            return optionalParam.map(param -> Boolean.parseBoolean(param.getValue())).orElse(false);
        }
        return false;
    }

    protected RAMLEntry getRAMLEntry() {
        return theSCFReceiver.getCopyRAMLEntry();
    }

    protected boolean isSCFTransferCompleted(RAMLEntry copyRAMLEntry) {
        return theSCFReceiver.isSCFReceived() && !theSCFReceiver.isSCFTransfeOngoging() && copyRAMLEntry != null;
    }

}
