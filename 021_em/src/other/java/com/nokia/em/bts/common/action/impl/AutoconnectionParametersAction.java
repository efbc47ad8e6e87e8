/*
 * Defines a menu action with a localized label that links itself to the shared hyperlink holder
 * and supplies a freshly initialized controller when it runs.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersController;

public class AutoconnectionParametersAction extends
        BTSAction<AutoconnectionParametersController> {

    private static final long serialVersionUID = 1L;

    public AutoconnectionParametersAction() {
        super(AutoconnectionParametersAction.class);
        putValue(NAME,
                myBundle.getString("AutoconnectionParametersAction_Text"));
        // Each construction resets the action and name on the one shared hyperlink, so the link
        // triggers whichever instance was built last.
        AutoconnectionParametersHyperlink.getInstance().setHyperLinkProperties(this, "AutoconnectionParametersActionLower");
       
    }

    @Override
    protected AutoconnectionParametersController createExecutable() {
        AutoconnectionParametersController controller = new AutoconnectionParametersController();
        controller.initialized();
        return controller;
    }

    

}
