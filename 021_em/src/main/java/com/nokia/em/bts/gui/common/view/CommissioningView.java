package com.nokia.em.bts.gui.common.view;

import com.nokia.em.bts.gui.common.commissioning.BTSSMCommissioningHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.semui.SemViewProvider;

import java.awt.Component;

/**
 * CommissioningView class implements ViewProvider interface
 * and returns the commissioning related view to Application
 * Framework who has asked it.
 *
 * 
 */
public class CommissioningView implements SemViewProvider {

    /**
     * Action name to be used when requesting this view from
     * Application Framework.
     */
    public static final String VIEW_ACTION_NAME = "ComViewAction";

    /**
     * Reference to AbstractViewFactory which is allowed to build
     * view components.
     */
    private AbstractViewFactory myViewFactory;

    /**
     * Constructor for CommissioningView class.
     * The view is given a reference to its "creator" (ViewFactory).
     * 
     * @param factory - ViewFactory which created this view. 
     */
    public CommissioningView(AbstractViewFactory factory) {
        // Keeps the factory so that getView can delegate view building to it.
        myViewFactory = factory;
    }

    /**
     * Method which starts commissioning and returns created view to
     * Application Framework.
     */
    public Component getView() {
        PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class).startCommissioning();
        // Commissioning is started before the view is requested, so every call to getView starts
        // commissioning again; a missing handler service fails before any view is returned.
        return myViewFactory.getView(AbstractViewFactory.ViewType.COMMISSIONING_VIEW);
    }

    public String getActionName() {
        return VIEW_ACTION_NAME;
    }

    public SemUI.NavigationItemGroup getGroup() {
        return SemUI.NavigationItemGroup.COMMON;
    }

    public String getOwnerName() {
        return StaticInfo.getBTSApplication().getApplicationName();
    }
}
