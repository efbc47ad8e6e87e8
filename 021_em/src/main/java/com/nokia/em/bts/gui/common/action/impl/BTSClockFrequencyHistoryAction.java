/*
 * Action that opens a SiteInfoDialog on the clock frequency history view, passing the localized
 * title read from this class's resource bundle under the key bcfhView_Title.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

/**
 * Displays the BTS clock frequency history.
 * 
 */
public class BTSClockFrequencyHistoryAction extends BTSAction
{

    private ResourceBundle myRB;

    public BTSClockFrequencyHistoryAction()
    {
        super(BTSClockFrequencyHistoryAction.class.getSimpleName());
        // BTSAction's constructor calls createExecutable before this line runs, so myRB is still
        // null at that point; the executable reads myRB only inside execute, after construction
        // has finished.
        myRB = I18n.getI18n().getBundle(this.getClass());

    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {

            @Override
            public void execute()
            {

                SiteInfoDialog btsClockHandler = new SiteInfoDialog();
                btsClockHandler.openSpecificDialog(new String[] { myRB.getString("bcfhView_Title") });
            }
        };

    }

}
