/*
 * Supplies the FZAP service access settings action with a new service access controller on each
 * request. The controller's views come from an aggregate view factory that wraps the FZAP
 * configuration view factory.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.srvc.controller.ServiceAccessController;
import com.nokia.em.bts.common.srvc.view.AggregateServiceAccessViewFactory;
import com.nokia.em.bts.common.srvc.view.FZAPServiceAccessConfigurationViewFactory;

public class FZAPServiceAccessSettingsAction extends BTSAction<ServiceAccessController>
{	
    
    public FZAPServiceAccessSettingsAction()
    {
        super(FZAPServiceAccessSettingsAction.class);
    }
	
    @Override
    protected ServiceAccessController createExecutable()
    {
        return new ServiceAccessController(
                new AggregateServiceAccessViewFactory(
                        new FZAPServiceAccessConfigurationViewFactory()));
    }
}
