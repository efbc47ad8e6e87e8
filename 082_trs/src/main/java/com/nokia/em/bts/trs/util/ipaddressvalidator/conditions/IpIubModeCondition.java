/*
 * Validation condition that lets a rule run only when the transport mode of the IP network element
 * in the DCN model group is IUB_IP.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.conditions;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationCondition;

/**
 * Condition to verify if IP Iub Mode is on.
 *
 */
public final class IpIubModeCondition extends ValidationCondition {
    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationCondition#shouldValidateRule(
     *          com.nokia.em.bts.trs.model.ModelRoot)
     */
    @Override
    public boolean shouldValidateRule(final ModelRoot theModel) {
        // Walks model, DCN group and IpNe without null checks, so the model must already hold a
        // DCN group with an IpNe. Any mode other than IUB_IP skips the rule.
        return theModel.getModelGroup(DcnModelGroup.class).getIpNe().getTransportMode() ==
            IpNe.TransportMode.IUB_IP;
    }

    /**
     * Text for this condition, returned by toString.
     */
    @Override
    public String toString() {
        return "IP Iub mode";
    }
}
