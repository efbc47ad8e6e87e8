/*
 * Supplies the Ethernet port security action, creating a new controller with no further setup each
 * time an executable is requested.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eps.EthernetPortSecurityController;

public class EthernetPortSecurityAction extends BTSAction<EthernetPortSecurityController>
{
    public EthernetPortSecurityAction()
    {
        super(EthernetPortSecurityAction.class);
    }
    
    @Override
    protected EthernetPortSecurityController createExecutable() {
        final EthernetPortSecurityController controller = new EthernetPortSecurityController();
        return controller;
    }
}
