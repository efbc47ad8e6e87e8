/*
 * Supplies the PM view by asking the runtime's registered AbstractViewFactory for PM_VIEW, with no
 * null check. It is placed in the DEFAULT navigation group and owned by the BTS application.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.semui.SemViewProvider;

import java.awt.Component;

/**
 * PM view provider.
 * 
 */
public class BTSPMView implements SemViewProvider {

    public static final String VIEW_ACTION_NAME = "PMViewAction";

    @Override
    public Component getView() {
        // Throws a NullPointerException if no factory has been registered yet.
        return ((AbstractViewFactory) PoseidonRuntime.getRuntime().getObject(AbstractViewFactory.class)).getView(
                AbstractViewFactory.ViewType.PM_VIEW);
    }

    @Override
    public String getActionName() {
        return VIEW_ACTION_NAME;
    }

    @Override
    public SemUI.NavigationItemGroup getGroup() {
        return SemUI.NavigationItemGroup.DEFAULT;
    }

    @Override
    public String getOwnerName() {
        return StaticInfo.getBTSApplication().getApplicationName();
    }
}
