/*
 * Creates a log handler named after the site model's instance name, falling back to the localized
 * unknown text when that name is empty.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.factory.BTSLogHandler;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

public class BTSLogAction extends BTSAction<BTSLogHandler>
{
    public BTSLogAction()
    {
        super(BTSLogAction.class);
    }

    @Override
    protected BTSLogHandler createExecutable()
    {
        // The site model is fetched from the hardware model service at each request, so the name
        // reflects the current model.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().
                getService(BTSHwModelService.class);
        ObjectModel site = hwService.getSiteModel(ObjectModel.class);
        if (site.getInstanceName().isEmpty())
        {
            return new BTSLogHandler(I18n.getI18n().getBundle(this.getClass()).getString(
                                        "unknown_Text"));
        }
        else
        {
            return new BTSLogHandler(site.getInstanceName());
        }
    }
}
