/*
 * Base for actions that launch themselves when the site's autoconnection state calls for it. The
 * action registers with the hardware model service when constructed. When a hardware model
 * appears, it takes the site model, listens to its property changes and checks isExecuteNeeded,
 * and every later property change repeats that check. When a subclass answers true, creating and
 * running the executable is queued onto the Swing event thread.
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

public abstract class AutoconAction<T extends BTSExecutable> extends BTSAction<BTSExecutable> implements
        BTSHwModelListener, PropertyChangeListener
{
    protected SiteModel mySiteModel;

    public AutoconAction(Class<?> clazz)
    {
        super(clazz);
        getHWModelService().addHWModelListener(this);
    }

    protected abstract boolean isExecuteNeeded();

    public SiteModel getSiteModel()
    {
        return mySiteModel;
    }

    /**
     * A null site model gives false, and an interrupted site model is not reported as
     * Registered-NOK even when the state string matches.
     */
    protected boolean isStateRegisteredNok()
    {
        return mySiteModel != null && "Registered-NOK".equals(mySiteModel.getAutoconnectionState())
                && mySiteModel.isInterrupted() == false;
    }

    protected boolean isStateRejected()
    {
        return mySiteModel != null && "Rejected".equals(mySiteModel.getAutoconnectionState())
                && mySiteModel.isInterrupted() == false;
    }

    /**
     * Unlike the two checks above, the interrupted flag is ignored here.
     */
    protected boolean isStateCompleted()
    {
        return mySiteModel != null && "Completed".equals(mySiteModel.getAutoconnectionState());
    }

    protected boolean isUnCommissioned()
    {
        return mySiteModel.getOperationalState() == 37;
    }

    protected void executeIfNeeded()
    {
        // isExecuteNeeded is evaluated at once on the caller's thread, while createExecutable and
        // execute run later on the event dispatch thread.
        if (mySiteModel != null && isExecuteNeeded())
        {
            Runnable r = new Runnable()
            {
                public void run()
                {
                    createExecutable().execute();
                }
            };
            SwingUtilities.invokeLater(r);
        }
    }

    protected static BTSHwModelService getHWModelService()
    {
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    public void hwModelCreated()
    {
        mySiteModel = getHWModelService().getSiteModel(SiteModel.class);
        mySiteModel.addPropertyChangeListener(this);
        executeIfNeeded();
    }

    public void hwModelDestroyed()
    {
        if (mySiteModel != null)
        {
            mySiteModel.removePropertyChangeListener(this);
        }
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        executeIfNeeded();
    }
}
