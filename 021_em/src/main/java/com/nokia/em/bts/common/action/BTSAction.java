/*
 * Base for menu actions that hand their work to a lazily created executable. actionExecuted calls
 * getExecutable, which builds the executable through createExecutable on first use and returns the
 * same instance afterwards. Each instance subscribes to connection status events. On an
 * interruption it calls the destroyAction hook and, when reconstruction was requested, drops the
 * executable so the next use builds a fresh one.
 */
package com.nokia.em.bts.common.action;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public abstract class BTSAction<T extends BTSExecutable> extends PoseidonAction implements
            ConnectionStatusListener
{
    private static final String BTS_GROUP = "BTS_GROUP";
    /**
     * When true, a connection interruption clears myExecutable, so the next call to getExecutable
     * creates a new executable.
     */
    private boolean myExecutableReConstructionNeeded = false;
    protected T myExecutable;
    
    protected BTSAction(Class actionClass)
    {
        super(actionClass.getSimpleName(), BTS_GROUP);
        // Every subclass constructor passes through here, so every action is subscribed to
        // connection events from the moment it is constructed.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }
    
    protected BTSAction(Class actionClass, boolean reConstructionNeeded)
    {
        this(actionClass);
        this.myExecutableReConstructionNeeded = reConstructionNeeded;
    }
    
    protected BTSAction(Class actionClass, boolean reConstructionNeeded, boolean preConstruction)
    {
        this(actionClass);
        // Eager creation runs inside the superclass constructor, before subclass field
        // initialisers, so createExecutable must not depend on subclass fields when this flag is
        // used.
        if (preConstruction == true)
        {
            myExecutable = createExecutable();
        }
        this.myExecutableReConstructionNeeded = reConstructionNeeded;
    }
    
    protected abstract T createExecutable();
    
    public T getExecutable()
    {
        if (myExecutable == null)
        {
            myExecutable = createExecutable();
        }
        return myExecutable;
    }
    
    public void actionExecuted(ActionEvent ae)
    {
        getExecutable().execute();
    }
    
    
    @Override
    public void connectionAborted()
            throws Exception
    {
        
    }
    
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier notifier)
            throws Exception
    {
        // destroyAction runs while myExecutable still holds the old instance, so subclass hooks
        // can still reach it; the method returns true on every interruption.
        destroyAction();
        if(myExecutableReConstructionNeeded)
        {
            myExecutable = null;
        }
        return true;
    }
    
    @Override
    public void connectionResumed()
            throws Exception
    {
        
    }
    
    protected void destroyAction()
    {
        
    }
}
