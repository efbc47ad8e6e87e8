/*
 * Provides a DirectAccessController as the task. It is created on the first createTask call and
 * returned again on every later call, so this action instance always hands out the same
 * controller.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.directaccess.DirectAccessController;

public class TelnetAndFtpAccessAction extends BTSAction<DirectAccessController> 
{
    private DirectAccessController directAccess;

    public TelnetAndFtpAccessAction()
    {
        super(TelnetAndFtpAccessAction.class);
    }

    @Override
    protected DirectAccessController createTask() {
        if(directAccess == null){
            directAccess = new DirectAccessController();
        }
        return directAccess;
    }
 
}
