package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.GeneralCabinet;
import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * show the properties.
 * 
 */
public final class PropertiesController extends ControllerBase implements PropertiesViewListener
{
	private PropertiesView myPropertiesView = null;
	private PropertiesData myPropertiesData = new PropertiesData();

	private PropertyListener myProvider = null;

	private Logger myLogger = Logger.getLogger(getClass());

	/**
	 * Time of the last refresh that got past the checks, used to throttle refresh().
	 */
	long myRefreshTime = 0; // in millisecond
	long myCurrentTime = 0; // in millisecond
	/**
	 * Minimum gap between two refreshes. For example, a call 300 ms after the last refresh is
	 * delayed by a further 700 ms.
	 */
	long myRefreshInterval = 1000; // refresh timer at least 1 second
	/**
	 * Set while a delayed refresh is pending, so further calls within the interval are dropped,
	 * not queued.
	 */
	private boolean isRefreshOngoing = false;

	/**
	 * Default Constructor.
	 */
	public PropertiesController()
	{
		myPropertiesView = new PropertiesView(this);
		setView(myPropertiesView);
	}

	/**
	 * Destroy properties view.
	 */
	@Override
	public void destroy()
	{
		myPropertiesView.dispose();
		myPropertiesView = null;
		myPropertiesData.destroy();
		myPropertiesData = null;
		myProvider = null;
	}

	/**
	 * Reset properties view.
	 */
	@Override
	public void reset()
	{
		myPropertiesData.reset();
		myPropertiesView.refresh(myPropertiesData);
	}

	/**
	 * Get properties data.
	 * 
	 * @return properties data.
	 */
	public PropertiesData getPropertiesData()
	{
		return myPropertiesData;
	}

	/**
	 * Refresh properties view by using a PropertyListener.
	 * 
	 * @param p A PropertyListener.
	 */
	@Override
	public void refresh(PropertyListener p)
	{
		// Skips objects that are not ready, and leaves the previous provider and view untouched.
		if (p instanceof ObjectOperational) // to check whether we need refresh property view for every updates
		{
			if (((ObjectOperational) p).getHwModel() == null)
			{
				myLogger.debug("no need to refresh property view because hw model is null: " + ((ObjectOperational) p).getNameForLog());
				// A thread dump is logged at debug level to show which caller asked for a refresh
				// too early.
				myLogger.debug(SitemgrExceptionHandler.generateThreadDump());
				return;
			}
			else
			{
				// A cabinet whose model has no units yet is still being built, and refreshing now
				// would show partial data.
				if(p instanceof GeneralCabinet)
				{
					CabinetModel cabinet = (CabinetModel)((ObjectOperational)p).getHwModel();
					if(cabinet.getUnitModels().size() == 0)
					{
						// cabinet model has not been fully constructed yet
						myLogger.debug("no need to refresh property view during hw model building for object: " + ((ObjectOperational) p).getNameForLog());
						return;	
					}
				}
				myLogger.debug("refresh property view for object: " + ((ObjectOperational) p).getNameForLog());
			}
		}
		// Stamped before the update, so refresh() measures the interval from when this refresh
		// started.
		myRefreshTime = System.currentTimeMillis();
		myProvider = p;
		myPropertiesData.update(myProvider);
		myPropertiesView.refresh(myPropertiesData);
	}

	@Override
	public void refresh()
	{
		if (isRefreshOngoing)
			return;

		// delay the refresh if the last one happened less than the refresh interval ago
		myCurrentTime = System.currentTimeMillis();
		// The last refresh was too recent, so a single one-shot Swing timer is started for the
		// remaining time.
		if (myCurrentTime - myRefreshTime < myRefreshInterval)
		{
			isRefreshOngoing = true;
			ActionListener refreshAction = new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					// Uses the provider current when the timer fires, not the one current when it
					// was started.
					refresh(myProvider);
					// The flag is cleared only after the refresh, so calls made during it are
					// dropped. If refresh(myProvider) throws, the flag stays set and every later
					// refresh() returns at once.
					isRefreshOngoing = false;
				}
			};
			// Remaining delay equals the interval minus the time elapsed. For example, 1000 + 5000
			// - 5300 gives 700 ms.
			Timer refreshTimer = new Timer((int) (myRefreshInterval + myRefreshTime - myCurrentTime), refreshAction);
			refreshTimer.setRepeats(false);
			refreshTimer.start();
		}
		else
		{
			// Runs at once on the calling thread.
			refresh(myProvider);
		}

	}

	/**
	 * Get property listener.
	 * 
	 * @return property listener.
	 */
	@Override
	public PropertyListener getPropertyListener()
	{
		return myProvider;
	}

	/**
	 * Only stored and returned here.
	 */
	private int myShownByType;

	/**
	 * Return shown by type.
	 * 
	 * @return shown by type.
	 */
	public int getShownByType()
	{
		return myShownByType;
	}

	/**
	 * Set shown by type.
	 * 
	 * @param shownType the shown by type to be set.
	 */
	public void setShownByType(int shownType)
	{
		myShownByType = shownType;
	}

	/**
	 * Initialize shown by type.
	 */
	public void initializeShownbyType()
	{
		// Guarded because destroy() sets the view to null.
		if (myPropertiesView != null) myPropertiesView.initializeShownbyType();
	}

}
