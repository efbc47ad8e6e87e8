/*
 * Groups a list of model operations into one cleanup operation with predictable progress and a
 * localized description.
 */
package com.nokia.em.bts.trs.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

/**
 * Cleanup operation.
 */
public class CleanupOperationImpl extends ModelGroupOperationImpl implements CleanupOperation {
    public static final String CLEANUP_OPER_DESCRIPTION = "Model.CleanUpOperation_Text";
    
    /**
     * Constructor.
     * @param aModelGroup model group
     * @param aOpers operation collection
     */
    public CleanupOperationImpl(ModelGroupImpl aModelGroup, List<ModelOperationImpl> aOpers) {
        super(aModelGroup, null, aOpers);
        myProgress.setPredictable(true);
        // The description is looked up by key in the bundle for this class, so the key must exist
        // there.
        myProgress.setOperation(I18n.getI18n().getBundle(getClass()).
                getString(CLEANUP_OPER_DESCRIPTION));
    }
}
