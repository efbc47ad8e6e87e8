/*
 * Gives new phyCellId values to the managed objects named in "must be unique" validation results.
 * Each value comes from getNextId, and ids keeps every value handed out in this pass, so each call
 * sees the earlier picks.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle "all physical cell ids under a lnbts must be unique" related error.
 */
public class UniquePhyCellIdValidationFixer extends AbstractValidationFixer {

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.util.fixme.AbstractValidationFixer#fix(com.nokia.em.bts.common.commissioning.model.RNWFileEditModel,
     *         java.util.List, boolean)
     */
    @Override
    public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel,
                                          List<RAMLValidationResult> results,
                                          boolean refreshResults) {
        List<String> ids = new ArrayList<String>();
        for (RAMLValidationResult result : results) {
            String error = result.getDetails();
            if (keywordMatched(error, ".*must be unique.*")) {
                Object obj = result.getSource();
                // A "must be unique" error on any other parameter, or from a source that is not a
                // managed object, is skipped.
                if ((obj instanceof RAMLManagedObject) &&
                    "phyCellId".equals(result.getParameterName())) {
                    RAMLManagedObject amlObj = (RAMLManagedObject)obj;
                    int nextId = getNextId(ids);
                    // The id is kept as a string in ids but set on the parameter as an int.
                    ids.add(String.valueOf(nextId));
                    amlObj.getParameter(result.getParameterName()).setValue(nextId);
                }
            }
        }
        // Results are returned without re-validation.
        return results;
    }
}
