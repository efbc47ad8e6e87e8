package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

/**
 * The purpose of <code>DisableInLTERule</code> is to disable the menu when testing in LTE.
 */
public class DisableInLTERule extends ActionRule
{
    /**
     * Constructor
     */
    public DisableInLTERule()
    {
       // Decided once at construction; the rule is never re-enabled later for LTE-based products.
       if (ProductInfo.isLTEBased())
       {
           setEnabled(false);
       }
    }
}
