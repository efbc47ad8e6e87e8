/*
 * Creates a ServiceAccessController over a ServiceAccessView that holds a single
 * FZAPAccessSettingsPanel. Each createHandler call builds a new controller, view and panel, with
 * no state shared between them.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.srvc.controller.ServiceAccessController;
import com.nokia.em.bts.common.srvc.view.FZAPAccessSettingsPanel;
import com.nokia.em.bts.common.srvc.view.ServiceAccessView;

public class FZAPServiceAccessSettingsAction extends BTSAction<ServiceAccessController>
{
    public FZAPServiceAccessSettingsAction()
    {
        super(FZAPServiceAccessSettingsAction.class);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.action.BTSAction#createHandler()
     */
    @Override
    protected ServiceAccessController createHandler()
    {
        return new ServiceAccessController(new ServiceAccessView(new FZAPAccessSettingsPanel()));
    }
}
