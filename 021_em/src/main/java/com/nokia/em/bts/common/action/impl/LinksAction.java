/*
 * Action that opens a SiteInfoDialog limited to the links entry named by HWConstants.LINKS, using
 * a new dialog on each execute.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class LinksAction extends BTSAction
{
    public LinksAction()
    {
        super(LinksAction.class);
    }
    
    @Override
    protected BTSExecutable createExecutable()
    {
        return new LinkViewer();
    }
    
    private class LinkViewer implements BTSExecutable
    {
        private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
        
        @Override
        public void execute()
        {            
            // A new dialog is built on every call, so no dialog state carries over from earlier
            // executions.
            SiteInfoDialog infoService = new SiteInfoDialog();         
            infoService.openSpecificDialog(new String[] { HWConstants.LINKS });
        }
    }
}
