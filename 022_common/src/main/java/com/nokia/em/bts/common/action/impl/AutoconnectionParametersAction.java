/*
 * Provides the autoconnection parameters action, labelled from its resource bundle, which builds a
 * new controller on every request.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersController;

public class AutoconnectionParametersAction extends BTSAction<AutoconnectionParametersController>
{
    private static final long serialVersionUID = 1L;

    public AutoconnectionParametersAction()
    {
        super(AutoconnectionParametersAction.class);
        putValue(NAME, myBundle.getString("AutoconnectionParametersAction_Text"));
    }

    @Override
    protected AutoconnectionParametersController createExecutable()
    {
        AutoconnectionParametersController controller = new AutoconnectionParametersController();
        // Called before the controller is returned, so the caller receives it already initialized.
        controller.initialized();
        return controller;
    }

}
