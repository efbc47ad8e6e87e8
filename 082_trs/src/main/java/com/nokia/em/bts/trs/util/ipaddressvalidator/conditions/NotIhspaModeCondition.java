/*
 * Validation condition that lets a rule run only while I-HSPA release 3 is not both supported and
 * switched on, as reported by ModelHelper for the DCN model group.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.conditions;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationCondition;

/**
 * Condition to verify if IHSPA Mode is off.
 *
 */
public class NotIhspaModeCondition extends ValidationCondition {

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationCondition#shouldValidateRule
     *      (ModelRoot)
     */
    @Override
    public boolean shouldValidateRule(final ModelRoot theModel) {
        DcnModelGroup dcn = theModel.getModelGroup(DcnModelGroup.class);
        // Negates the helper, so the rule is skipped exactly when I-HSPA release 3 is supported
        // and on.
        return !ModelHelper.isIHspaRel3SupportedAndOn(dcn);
    }

    /**
     * Text for this condition, returned by toString.
     */
    @Override
    public String toString() {
        return "Not Ihspa Mode";
    }

}
