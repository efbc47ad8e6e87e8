/*
 * Provides the hardware view to the SemUI navigation. It keeps the factory it was built with and
 * asks that factory for the HW_VIEW component whenever its view is requested; the action name, HW
 * group and owning application name identify its navigation item.
 */
package com.nokia.em.bts.gui.common.view;

import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.semui.SemViewProvider;

import java.awt.Component;

/**
 * Poseidon wrapper class for displaying BTS HW view
 *
 */
public class BTSHWView implements SemViewProvider {

    /** View action name. */
    public static final String VIEW_ACTION_NAME = "HWViewAction";

    /** View factory. */
    private AbstractViewFactory myViewFactory;

    /**
     * Constructor.
     * 
     * @param viewFactory
     *            view factory
     */
    public BTSHWView(AbstractViewFactory viewFactory) {
        myViewFactory = viewFactory;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.jalsalor.widgets.navigation.ViewProvider#getView()
     */

    public Component getView() {
        return myViewFactory.getView(AbstractViewFactory.ViewType.HW_VIEW);
    }

    public String getActionName() {
        // AbstractViewFactory.buildViewBar and destroy add and remove this item by this same
        // constant.
        return VIEW_ACTION_NAME;
    }

    public SemUI.NavigationItemGroup getGroup() {
        return SemUI.NavigationItemGroup.HW;
    }

    public String getOwnerName() {
        // Read from the static application on each call, not stored.
        return StaticInfo.getBTSApplication().getApplicationName();
    }
}
