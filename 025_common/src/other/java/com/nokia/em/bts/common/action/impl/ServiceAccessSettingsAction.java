/*
 * Creates a ServiceAccessController over a view built from the access settings, key file
 * configuration and access options panels. Building the handler also touches the shared
 * AutoconnectionParametersAction.controlFlag: whenever ScfUpdateState.updateCount is nonzero, each
 * creation inverts that flag.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.controller.ServiceAccessController;
import com.nokia.em.bts.common.srvc.view.AccessOptionsPanel;
import com.nokia.em.bts.common.srvc.view.AccessSettingsPanel;
import com.nokia.em.bts.common.srvc.view.ServiceAccessView;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.KeyFileConfigurationPanel;

public class ServiceAccessSettingsAction extends BTSAction<ServiceAccessController>
{

    public ServiceAccessSettingsAction()
    {
        super(ServiceAccessSettingsAction.class);
    }

    protected ServiceAccessController createHandler()
    {

        // The flag is captured before the controller is built, and the inversion uses this
        // captured value, so true becomes false.
        boolean flag = AutoconnectionParametersAction.controlFlag;
        ServiceAccessController serviceAccessController = new ServiceAccessController(new ServiceAccessView(new AccessSettingsPanel(), new KeyFileConfigurationPanel(), new AccessOptionsPanel()));
        if (ScfUpdateState.updateCount != 0) { AutoconnectionParametersAction.controlFlag = !flag; }
        return serviceAccessController;
    }
}
