/*
 * Supplies BTSAction with a DirectAccessSession as its task.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.directaccess.DirectAccessSession;

public class TelnetAndFtpAccessAction extends BTSAction<DirectAccessSession> {
    
    private DirectAccessSession directAccess;

    public TelnetAndFtpAccessAction() {
        super( TelnetAndFtpAccessAction.class );
    }

    @Override
    protected DirectAccessSession createTask() {
        // The session is created on the first call and kept in directAccess, so every later
        // createTask returns that same instance.
        if( directAccess == null ) {
            directAccess = new DirectAccessSession();    
        }
        return directAccess;
    } 

}
