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
 * The properties'controller.
 * 
 */
public final class PropertiesController extends ControllerBase implements
		PropertiesViewListener {

	private PropertiesView myPropertiesView = null;
	private PropertiesData myPropertiesData = new PropertiesData();
	private PropertyListener myProvider = null;
	private Logger myLogger = Logger.getLogger(this.getClass());
	
	//variables for update storm handling
	long myRefreshTime = 0;
	long myCurrentTime = 0;
	long myRefreshInterval = 1000;
	private boolean isRefreshOngoing = false;
	
	/**
	 * The properties view is created as controller's view.
	 */
	public PropertiesController() {
		myPropertiesView = new PropertiesView(this);
		setView(myPropertiesView);
	}

	/**
	 * Cleans up the view and data objects.
	 * 
	 * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
	 */
	public void destroy() {
		// After destroy the view and data are null, so any later refresh or reset call would fail.
		// Only initializeShownbyType guards against this.
		myPropertiesView.dispose();
		myPropertiesView = null;
		myPropertiesData.destroy();
		myPropertiesData = null;
		myProvider = null;
	}

	/**
	 * Resets to empty the view and data.
	 * 
	 * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#reset()
	 */
	public void reset() {
		myPropertiesData.reset();
		myPropertiesView.refresh(myPropertiesData);
	}

	/**
	 * Gets the data object.
	 * 
	 * @return the data object
	 */
	public PropertiesData getPropertiesData() {
		return myPropertiesData;
	}

	/**
	 * Refreshes the data and the view for the given provider object.
	 */
	public void refresh(PropertyListener listener) {
		if(listener instanceof ObjectOperational){
			// Operational objects without a hardware model are ignored, and myProvider is left
			// unchanged.
			if(((ObjectOperational) listener).getHwModel()==null){
				myLogger.debug("no need to refresh property view because hw model is null: " + ((ObjectOperational) listener).getNameForLog());
				myLogger.debug(SitemgrExceptionHandler.generateThreadDump());
				return;
			}
			if(listener instanceof GeneralCabinet){
				CabinetModel cabinet = (CabinetModel)((ObjectOperational) listener).getHwModel();
				// A cabinet with no unit models yet is skipped, because its model is still being
				// built.
				if(cabinet.getUnitModels().size()==0){
					myLogger.debug("no need to refresh property view during hw model building for object: " + ((ObjectOperational) listener).getNameForLog());
					return;
				}
			}
			myLogger.debug("refresh property view for object: " + ((ObjectOperational) listener).getNameForLog());
		}
		
		// Stamping the time before updating lets refresh() measure the throttle window from the
		// last actual update, including direct calls from outside.
		myRefreshTime = System.currentTimeMillis();
		// Compares by identity, so the view is told a new provider was chosen only when a
		// different instance arrives, even if it is equal to the old one.
		final boolean isProviderChanged = myProvider != listener;
		myProvider = listener;
		myPropertiesData.update(myProvider);
		myPropertiesView.refresh(myPropertiesData, isProviderChanged);
	}
	
	/**
	 * Refreshes the properties of the current provider instance. Refreshes
	 * coming too often are delayed and merged into one.
	 * */
	public void refresh() {
		// While a deferred refresh is pending, further calls are dropped, so a burst of events
		// collapses into that single timer-driven refresh.
		if(isRefreshOngoing){
			return;
		}
		myCurrentTime = System.currentTimeMillis();
		// A refresh within myRefreshInterval of the last one is deferred. For example, with the
		// last refresh at t=10000 and this call at t=10300, the timer fires after 1000 + 10000 -
		// 10300 = 700 ms, so the update lands one interval after the previous one.
		if(myCurrentTime - myRefreshTime < myRefreshInterval){
			isRefreshOngoing = true;
			ActionListener refreshAction = new ActionListener()
			{
				public void actionPerformed (ActionEvent e)
				{
					// Uses myProvider as it stands when the timer fires, not when the refresh was
					// requested. The flag is cleared only after the refresh returns, so calls made
					// during it are still dropped.
					refresh(myProvider);
					isRefreshOngoing = false;
				}
				
			};
			//set a timer so hw events wont update props view too often
			Timer refreshTimer = new Timer((int)(myRefreshInterval + myRefreshTime - myCurrentTime), refreshAction);
			// One-shot timer; a repeating one would keep refreshing every interval.
			refreshTimer.setRepeats(false);
			refreshTimer.start();
		} else {
			refresh(myProvider);
		}

		
	}

	public PropertyListener getPropertyListener() {
		return myProvider;
	}
	
	/**
     * Shown by type of site for the properties displayed.
     */
    private int myShownByType;
    public int getShownByType () {
        return myShownByType;
    }
    
    public void setShownByType (final int shownType) {
        myShownByType = shownType;
    }
    
    public void initializeShownbyType() {
            if ( myPropertiesView != null ) {
                myPropertiesView.initializeShownbyType();
            }
    }
}
