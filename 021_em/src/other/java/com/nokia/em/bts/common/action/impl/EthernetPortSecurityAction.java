/*
 * Action that runs an EthernetPortSecurityController.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eps.EthernetPortSecurityController;

/**
 * Ethernet port security action.
 *
 */
public class EthernetPortSecurityAction extends
        BTSAction<EthernetPortSecurityController>
{
    private EthernetPortSecurityController myController;

    public EthernetPortSecurityAction()
    {
        super(EthernetPortSecurityAction.class);
    }

    @Override
    protected EthernetPortSecurityController createExecutable()
    {
        // The controller is cached here as well as in the base class field, so direct calls to
        // createExecutable also return the same instance.
        if (myController == null)
        {
            myController = new EthernetPortSecurityController();
        }
        return myController;
    }

}
