/*
 * Shows the fixed text logicalConfKeys in an info dialog on each execution. Unlike the translated
 * info actions nearby, this text is passed as it stands, without a translator.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.sitemgr.gui.siteinfo.BTSInfoOKDlg;

public class LogicalConfAction extends BTSAction
{

    public LogicalConfAction()
    {
        super(LogicalConfAction.class);
    }

    @Override
    public ActionHandler createHandler()
    {
        return new LogicalConfInfoHandler();
    }

    private static class LogicalConfInfoHandler implements ActionHandler
    {

        @Override
        public void execute()
        {
            // A new dialog object is created on every execution.
            new BTSInfoOKDlg().showInfo(new String[]{logicalConfKeys});
        }
    }

    private static final String logicalConfKeys = "";
}
