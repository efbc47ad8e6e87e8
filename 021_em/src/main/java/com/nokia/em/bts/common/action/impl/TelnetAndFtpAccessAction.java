/*
 * Action for telnet and FTP access whose executable is a single controller held by the action.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.directaccess.TelnetAndFtpAccessController;

public class TelnetAndFtpAccessAction extends BTSAction<TelnetAndFtpAccessController> {

    /**
     * Built once with the action and returned by every createExecutable call, so any controller
     * state persists between runs.
     */
    private TelnetAndFtpAccessController myController = new TelnetAndFtpAccessController(); 
    
    public TelnetAndFtpAccessAction() {
        super(TelnetAndFtpAccessAction.class);
    }

    @Override
    protected TelnetAndFtpAccessController createExecutable() {
        return myController;
    }

}
