/*
 * Action that opens a SiteInfoDialog limited to one entry, whose name comes from a localised
 * resource string. The inner launcher builds a new dialog on every execute, so nothing is carried
 * over between runs.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

/**
 * This action launches the information window for BTS Clock Frequency History
 * 
 */ 
public class BTSClockFrequencyHistoryAction extends BTSAction
{ 
    public BTSClockFrequencyHistoryAction() 
    { 
        super(BTSClockFrequencyHistoryAction.class); 
    } 

    @Override
    protected BTSClockFrequencyHistoryLauncher createExecutable()
    {
        return new BTSClockFrequencyHistoryLauncher();
    }

    private class BTSClockFrequencyHistoryLauncher implements BTSExecutable
    {
        /**
         * Here getClass() is the launcher's own class, so the bundle is resolved for the inner
         * class, once per launcher instance.
         */
        private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

        @Override
        public void execute()
        {
            String[] names =
                    new String[] {myRB.getString("BTSClockFreqHist_Text") };
            
            SiteInfoDialog infoService = new SiteInfoDialog();
            infoService.openSpecificDialog(names);

        }
    }
    
}
