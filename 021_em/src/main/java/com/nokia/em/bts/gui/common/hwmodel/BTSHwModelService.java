/*
 * Holds a site's hardware model and reports its lifecycle and unit changes to two separate
 * listener groups. createHwModel destroys any model built for an earlier site, then hands the
 * building to the subclass's doCreateHwModel. destroyHwModel tears down the site model and calls
 * model listeners synchronously on the caller's thread. Unit additions, losses and removals go to
 * HW change listeners later, on the Swing event thread. start must run before HW change listeners
 * are added or unit events fire, because it creates that listener set.
 */
package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.gui.common.component.SiteOperational;
import com.nokia.em.poseidon.plugin.service.Service;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class BTSHwModelService implements Service
{

	
	protected Logger                                  myLogger              = null;
	protected SiteOperational                         mySiteOperational;
	protected Site									  mySite                = null;
	/**
	 * Copy-on-write list, so listeners can add or remove themselves while an event is being
	 * delivered without disturbing the loop in progress.
	 */
	protected Collection<BTSHwModelListener> 		 myHWModelListeners = new CopyOnWriteArrayList<BTSHwModelListener>();
	protected boolean								  myHwModelCreated 		= false;

	protected SiteModel                               mySiteModel;

	protected boolean		  						  myIsCabinetChanged;

	/**
	 * Null until start() creates it, so addHWChangeListener or any fireUnit* call made before
	 * start() fails with a NullPointerException.
	 */
	private Set<HWChangeListener>					  myHWChangeListeners;
	

	
	public BTSHwModelService()
	{
		myLogger = Logger.getLogger( getClass() );
	}
	
	
	
	public void addHWModelListener( final BTSHwModelListener hwStateListener )
	{
		myHWModelListeners.add(hwStateListener);
		// A listener added after the model already exists gets hwModelCreated at once, so late
		// subscribers still learn the current state.
		if (myHwModelCreated)
		{
			hwStateListener.hwModelCreated();
		}
		myLogger.debug( "Added HWStateListener: " + hwStateListener );
	}

	public void removeHWModelListener( final BTSHwModelListener hwStateListener )
	{
		myHWModelListeners.remove( hwStateListener );
		myLogger.debug( "Removed HW State Listener: " + hwStateListener );
	}
	
	
	/**
	 * Create a new Hardware model for the given site, destroying any previous one.
	 * 
	 * @param      site
	 */
	public void createHwModel(final Site site )
	{
		try
		{
			// A held site means a model may exist, so it is torn down first and listeners see
			// hwModelDestroyed before the new model is built.
			if (mySite != null)
			{
				destroyHwModel();
			}
			
			doCreateHwModel(site);
			
		}
		catch (RuntimeException e)
		{
			// Runtime failures are logged and rethrown to the caller; checked exceptions are only
			// logged, and the caller gets no signal.
			myLogger.error("Cannot instantiate HW model", e);
			throw e;
		}
		catch (Exception e)
		{
			myLogger.error("Cannot instantiate HW model", e);
		}
	}
	
	protected abstract void doCreateHwModel(final Site site);
	
	public void destroyHwModel()
	{
		if (mySiteModel != null)
		{
			mySiteModel.destroy();
		}
		// Listeners are notified before the flag is cleared, so during the callbacks
		// myHwModelCreated still reads true.
		fireHWModelChanged(false);
		myHwModelCreated = false;
	}

	protected void fireHWModelChanged(final boolean hwModelCreated)
	{
		for (final BTSHwModelListener hwStateListener : myHWModelListeners)
		{
			if (hwModelCreated)
			{
				hwStateListener.hwModelCreated();
			}
			else
			{
				hwStateListener.hwModelDestroyed();
			}
		}
	}
	
    public Site getSite()
    {
        return mySite;
    }
    
	public void start()
	{
		myHWChangeListeners = new CopyOnWriteArraySet<HWChangeListener>();
	}

	public void stop()
	{
		// Nothing is done here.
	}
	
	/**
	 * Unlike createHwModel, this does not destroy a previous model and neither logs nor catches
	 * failures from doCreateHwModel.
	 */
	public void createIncompatibleHwModel(final Site site)
	{
		doCreateHwModel(site);
	}

	/**
	 * 
	 * @param siteOperational
	 */
	public void setSiteOperational(SiteOperational siteOperational) {
		mySiteOperational = siteOperational;
		
	}
	
	/**
	 * Returns reference to SiteModel. 
	 * 
	 * @return siteModel
	 */
	public SiteModel getSiteModel()
    {
        return mySiteModel;
    }
	
	/**
	 * Returns reference to SiteOperational. 
	 * 
	 * @return siteOperational
	 */
	public SiteOperational getSiteOperational()
	{
		return mySiteOperational;
	}
	
	public boolean isOnlineCabinetChanged()
	{
		return myIsCabinetChanged;
	}
	

    /**
     * Adds the given HW change listener instance.
     * @param listener A HW change listener instance to be added.
     */
    public synchronized void addHWChangeListener(final HWChangeListener listener)
    {
        myHWChangeListeners.add(listener);
    }

    /**
     * Removes the given HW change listener instance.
     * @param listener A HW change listener instance to be removed.
     */
    public void removeHWChangeListener(final HWChangeListener listener)
    {
        myHWChangeListeners.remove(listener);
    }
	

	public void fireUnitAdded(final UnitModel unit) 
	{
		myLogger.trace("HW Service, fireUnitAdded()");
		// Delivery is deferred to the event thread, so listeners run after this method returns and
		// may touch Swing components directly.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				myLogger.trace("HWStateMediator.fireUnitAdded(), started to inform listeners");
				for (final HWChangeListener listener : myHWChangeListeners)
				{
					try
					{
						listener.unitAdded(unit);
					}
					catch (Exception e)
					{
						// A failing listener is logged and skipped, so the remaining listeners are
						// still notified.
						myLogger.error("Failed to notify " + listener, e);
					}
				}
				myLogger.debug("HW Service, fireUnitAdded(), informed unit addition to listeners");
			}
		});
	}
	
	public void fireUnitLost(final UnitModel unit)
	{
		myLogger.trace("HW Service, fireUnitLost()");
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				for (final HWChangeListener listener : myHWChangeListeners)
				{
					try
					{
						listener.unitLost(unit);
					}
					catch (Exception e)
					{
						myLogger.error("Failed to notify " + listener, e);
					}
				}
				myLogger.debug("HW Service, fireUnitLost(), informed unit lost to listeners");
			}
		});
	}
	
	public void fireUnitRemoved(final UnitModel unit) 
	{
		myLogger.trace("HW Service, fireUnitRemoved()");
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				myLogger.trace("HW Service, fireUnitRemoved(), started to inform listeners");
				for (final HWChangeListener listener : myHWChangeListeners)
				{
					try
					{
						listener.unitRemoved(unit);
					}
					catch (Exception e)
					{
						myLogger.error("Failed to notify " + listener, e);
					}
				}
				myLogger.debug("HW Service, fireUnitRemoved(), informed unit removal to listeners");
			}
		});
	}

	
}
