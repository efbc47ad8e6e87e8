/*
 * Supplies the hardware view to the site manager navigation. getView looks up the
 * AbstractViewFactory registered in the Poseidon runtime and asks it for HW_VIEW, or returns an
 * empty box when no factory is registered. The remaining methods report a fixed action name, the
 * HW navigation group and the BTS application name as owner.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.semui.SemViewProvider;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * HW View provider.
 * 
 */
public class BTSHWView implements SemViewProvider {

    public static final String VIEW_ACTION_NAME = "HWViewAction";

    @Override
    public Component getView() {
        // Without this check, getView would throw a NullPointerException before any factory has
        // added itself to the runtime.
        if (PoseidonRuntime.getRuntime().getObject(AbstractViewFactory.class) != null) {
            return PoseidonRuntime.getRuntime().getObject(
                    AbstractViewFactory.class).getView(AbstractViewFactory.ViewType.HW_VIEW);
        } else {
            // An empty horizontal Box stands in, so callers still get a non-null Component.
            return new Box(BoxLayout.X_AXIS);
        }
    }

    @Override
    public String getActionName() {
        return VIEW_ACTION_NAME;
    }

    @Override
    public SemUI.NavigationItemGroup getGroup() {
        return SemUI.NavigationItemGroup.HW;
    }

    @Override
    public String getOwnerName() {
        return StaticInfo.getBTSApplication().getApplicationName();
    }
}
