/*
 * Each performAction opens a new info dialog with two strings from the inherited translator, key 1
 * before key 0. The action is named by its class's simple name.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.siteinfo.BTSInfoOKDlg;

import java.awt.event.ActionEvent;

/**
 * {@link PoseidonAction} for RET-and-MHA Gui.
 * 
 * 
 */
public class RETAndMHAInfoAction extends PoseidonAction
{

    public RETAndMHAInfoAction()
    {
        super(RETAndMHAInfoAction.class.getSimpleName());
    }

    public void performAction(ActionEvent event)
    {
        BTSInfoOKDlg retDlg = new BTSInfoOKDlg();
        retDlg.showInfo(new String[]{translator.translate(infoKeys[1]), translator.translate(infoKeys[0])});
    }

    private static final String[] infoKeys = new String[]{"", ""};
}
