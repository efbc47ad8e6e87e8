/*
 * Base for autoconfiguration actions that open their dialog automatically instead of only from a
 * menu. It listens to the hardware model; when the model is created, the site model is stored and
 * observed. Every site property change calls executeIfNeeded, which asks the subclass through
 * isExecuteNeeded and, when it returns true, schedules createExecutable().execute() on the Swing
 * event thread. Helpers expose the autoconnection state checks that subclasses use.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * A base class for autoconfiguration related menu actions.
 */
public abstract class AutoconAction<T extends BTSExecutable> extends
                                                                    BTSAction<BTSExecutable> implements
                                                                                            BTSHwModelListener,
                                                                                            PropertyChangeListener
{
    private SiteModel mySiteModel;

    public AutoconAction(Class<?> actionClass)
    {
        super(actionClass);
        
        // The listener is registered during construction, but mySiteModel is set only when
        // hwModelCreated fires; until then executeIfNeeded does nothing.
        getHWModelService().addHWModelListener(this);
    }
    
    /**
     * Check if the execution must proceed or not.
     *
     * @return true, if must be started
     */
    protected abstract boolean isExecuteNeeded();
    
    
    public SiteModel getSiteModel()
    {
        return mySiteModel;
    }
    
    protected boolean isStateRegisteredNok()
    {
        return mySiteModel != null &&
                "Registered-NOK".equals(mySiteModel.getAutoconnectionState());
    }
    
    protected boolean isStateCompleted()
    {
        return mySiteModel != null &&
                "Completed".equals(mySiteModel.getAutoconnectionState());
    }
    
    /**
     * Unlike the state helpers, this method has no null check, so it may only be called after
     * hwModelCreated has stored the site model.
     */
    protected boolean isUnCommissioned()
    {
        int operationalState = mySiteModel.getOperationalState();
        return (operationalState == 37);
    }
    
        
    protected void executeIfNeeded()
    {
        if (mySiteModel != null && isExecuteNeeded())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // This calls createExecutable directly instead of getExecutable, so the cached
                    // myExecutable is bypassed. A subclass that does not cache its own instance
                    // would build a new one on each run.
                    AutoconAction.this.createExecutable().execute();
                    
                }
            });
        }
    }
    
    protected static BTSHwModelService getHWModelService()
    {
        return (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class);
    }
    
    @Override
    public void hwModelCreated()
    {
        mySiteModel = getHWModelService().getSiteModel(SiteModel.class);
        mySiteModel.addPropertyChangeListener(this);
        executeIfNeeded();
    }
    
    @Override
    public void hwModelDestroyed()
    {
        mySiteModel.removePropertyChangeListener(this);
        
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        executeIfNeeded();
    }
}
