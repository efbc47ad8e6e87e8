/*
 * Action whose executable is a BTSLogHandler bound to the name of the current site.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.factory.BTSLogHandler;

public class BTSLogAction extends BTSAction<BTSLogHandler>
{
    public BTSLogAction()
    {
        super(BTSLogAction.class.getSimpleName());
    }

    @Override
    protected BTSLogHandler createExecutable()
    {
        // Runs inside BTSAction's constructor, so the site name is read once when the action is
        // built and the handler keeps that value.
        String siteRoot = ManagerBundle.getConfigurationManager().getSite().getName();
        return new BTSLogHandler(siteRoot);
    }
}
