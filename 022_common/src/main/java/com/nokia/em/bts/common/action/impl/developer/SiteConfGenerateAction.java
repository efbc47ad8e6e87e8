/*
 * Development-only action whose executable is a site configuration generator controller;
 * createExecutable builds a new controller on each call and keeps none.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.impl.developer.siteconfgenerator.SiteConfGenerateController;

/**
 * Special action used for development purposes only.
 */
public class SiteConfGenerateAction extends BTSAction< SiteConfGenerateController>
{

    public SiteConfGenerateAction()
    {
        super( SiteConfGenerateAction.class);
    }

    @Override
    protected SiteConfGenerateController createExecutable()
    {
        return new SiteConfGenerateController();
    }
    
}
