/*
 * For FZAP or SFN products, each operational state update enables the action only for a valid
 * state below 38. For any other product, every update enables it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

public class DisableOnBTSNotUncommissionedForFZAPRule extends AbstractBTSOperationalStateRule
{

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule#operationalStateUpdated(int)
     */
    @Override
    protected void operationalStateUpdated(int newStatus)
    {
        if (ProductInfo.isFZAPOrSFN())
        {
            // The validity check runs first through the && short circuit. Example: 37 enables,
            // while 38 or higher disables.
            setEnabled(StringUtils.isValid(newStatus)
                    && newStatus < 38);
        }
        else
        {
            setEnabled(true);
        }
    }
}
