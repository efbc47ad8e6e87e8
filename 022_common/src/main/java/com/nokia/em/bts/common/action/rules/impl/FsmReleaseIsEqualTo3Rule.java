package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;

/**
 * Rule to show actions only if an FSM REL3 is detected in the hardware model.
 *
 */
public class FsmReleaseIsEqualTo3Rule extends AbstractHWModelRule<AbstractSiteModel>
{

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#doHwModelCreated()
     */
    @Override
    protected void doHwModelCreated()
    {
        // Without a site nothing is set. When visible, the action is also enabled, but a hidden
        // action keeps its previous enablement.
        if (ManagerBundle.getConfigurationManager().getSite() != null)
        {
            setVisible(AbstractSiteModel.isAnyFsmReleaseEqualToRel3());

            if (myVisible)
            {
                setEnabled(true);
            }
        }
    }

}
