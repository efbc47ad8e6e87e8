package com.nokia.em.bts.gui.common.view;

import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.semui.SemViewProvider;

import java.awt.Component;

/**
 * BTSPMView class implements ViewProvider interface
 * and returns the PM related view to Application
 * Framework who has asked it.
 * 
 */
public class BTSPMView implements SemViewProvider {
   
    /**
     * Action name to be used when requesting this view from
     * Application Framework.
     */
    public static final String VIEW_ACTION_NAME = "PMViewAction";

    /**
     * Reference to AbstractViewFactory which is allowed to build
     * view components. 
     */
    private AbstractViewFactory myViewFactory;

    /**
     * Constructor for BTSPMView class.
     * The view is given a reference to its "creator" (ViewFactory).
     * 
     * @param factory - ViewFactory which created this view. 
     */
    public BTSPMView(AbstractViewFactory factory) {
        // The factory is kept rather than a built component, so each getView call asks the factory
        // again.
        myViewFactory = factory;
    }
        
    /**
     * Method which returns created view to Application Framework.
     */    
    public Component getView() {        
        // The PM view is built by the shared factory, never by this class itself.
        return myViewFactory.getView(AbstractViewFactory.ViewType.PM_VIEW);
    }

    public String getActionName() {
        return VIEW_ACTION_NAME;
    }

    public SemUI.NavigationItemGroup getGroup() {
        return SemUI.NavigationItemGroup.DEFAULT;
    }

    public String getOwnerName() {
        return StaticInfo.getBTSApplication().getApplicationName();
    }
}
