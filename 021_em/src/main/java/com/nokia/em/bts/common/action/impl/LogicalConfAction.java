/*
 * Action that opens a SiteInfoDialog limited to the Logical_Configuration entry each time it runs.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class LogicalConfAction extends BTSAction {

    public LogicalConfAction() {
        super(LogicalConfAction.class);
    }

    @Override
    public BTSExecutable createExecutable() {
        return new ConfViewer();
    }

    private class ConfViewer implements BTSExecutable {

        @Override
        public void execute() {
                // A new one-element array and a new dialog are made on every call, so repeated
                // runs share no state.
                String[] names = new String[]{"Logical_Configuration"};
                SiteInfoDialog infoService = new SiteInfoDialog();
                infoService.openSpecificDialog(names);
        }
    }
}
