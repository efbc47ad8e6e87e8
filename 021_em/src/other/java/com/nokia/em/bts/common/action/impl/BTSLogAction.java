/*
 * Action whose executable is a BTSLogHandler named after the current site.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.factory.BTSLogHandler;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

public class BTSLogAction extends BTSAction<BTSLogHandler>
{
    
    public BTSLogAction()
    {
        super(BTSLogAction.class);
    }
    
    @Override
    protected BTSLogHandler createExecutable()
    {
        // The site name is read only when the handler is first created. The hardware model and its
        // site model must therefore exist by the first execution, and later name changes are not
        // picked up.
        BTSHwModelService hwModel = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel myBTSSiteModel = hwModel.getSiteModel(SiteModel.class);
        return new BTSLogHandler(myBTSSiteModel.getName());
    }
    
}
