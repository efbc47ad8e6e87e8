/*
 * Controller that records the view bar's items and passes item, animation and settings requests on
 * to its PViewBarView. Items are kept in a map keyed by id, which the methods taking string ids
 * use to find the description to pass on. setView registers the controller as a GUI listener,
 * gives the view the stored default application name, loads the application settings and
 * subscribes to setting changes. stateChanged then pushes the show-names setting into the view.
 * While no view is set, most requests are dropped, and setView does not send items added earlier.
 */
package com.nokia.em.poseidon.gui.viewbar;

import com.nokia.em.poseidon.frameworks.hmvc.Application;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.navigation.PViewItemDescription;
import com.nokia.em.poseidon.util.PSettings;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PViewBarController extends ControllerBase implements ChangeListener
{
	/**
	 * Setting key that stateChanged compares with the event source.
	 */
	private static final String showNamesKey = new String("".toCharArray()).intern(); //$NON-NLS-1$
	
	/**
	 * Maps item id to description, filled even while no view is set, so that id-based calls can
	 * find items later.
	 */
	private Map<String, PViewItemDescription> viewItems = new HashMap<String, PViewItemDescription>();
	
	/**
	 * Kept so that a view set later still gets the name.
	 */
	private String defaultAppName = ""; //$NON-NLS-1$
	
	public PViewBarController()
	{	
		fireControllerCreated();
	}
	
	public PViewBarController(Controller _parent)
	{
		super(_parent);
		fireControllerCreated();
	}
	
    public synchronized void setCurrentViewItem(PViewItemDescription viewItem)
    {
    	// Without a view the request is dropped, not queued.
    	if (myView == null)
    		return;
    	
        ((PViewBarView)myView).setCurrentViewItem(viewItem);        
    }
    
    public PViewItemDescription getCurrentViewItem()
    {
        return (myView == null) ? null : ((PViewBarView)myView).getCurrentViewItem();
    }
    
    public PViewItemDescription getPreviousViewItem()
    {
        return (myView == null) ? null : ((PViewBarView)myView).getPreviousViewItem();
    }
    
    public synchronized void setEnableAnimation(boolean enable)
    {
    	if (myView == null)
    		return;
    	
    	((PViewBarView)myView).setEnableAnimation(enable);
    	
    }
    
    @Override
    public synchronized void setView(View _view)
    {
    	super.setView(_view);
    	
    	// A null view is only passed to the superclass; nothing is registered.
    	if ( _view == null)
    		return;
    	
    	((PViewBarView)_view).addGuiListener(this);
    	
    	((PViewBarView)_view).setDefaultAppName(defaultAppName);
    	
    	Application app = getApplication();
    	
    	// Without an application, no settings are loaded and no change listener is added.
    	if ( app == null)
    		return;
    	
    	PSettings settings = app.getSettings();
    	((PViewBarView)_view).loadSettings(settings);
    	
    	settings.addChangeListener(this);
    }

    public void stateChanged(final ChangeEvent e)
    {
        final Object settingName = e.getSource();
        // The event source is the name of the changed setting; changes to any other setting are
        // ignored.
        if (settingName.equals(showNamesKey))
        {
        	final Application app = this.getApplication();
        
        	if ( app != null)
        	{        		
        		PSettings settings = app.getSettings();

        		// true is passed as the fallback value.
        		boolean showNames = settings.get(showNamesKey, true);

            	((PViewBarView) myView).setShowNames(showNames);
        	}
        }     
    }
    
	public synchronized void setViewItemEnabled(PViewItemDescription viewItem, boolean enable) 
	{
    	if (myView == null)
    		return;
    	
    	((PViewBarView)myView).setViewItemEnabled(viewItem, enable);
	}

	public synchronized void setViewItemInitialising(PViewItemDescription viewItem, boolean enable) 
	{
    	if (myView == null)
    		return;
    	
    	((PViewBarView)myView).setViewItemInitialising(viewItem, enable);
	}

    public synchronized void addViewItem(PViewItemDescription viewItem)
    {
    	// Recorded before the view check so that id lookups work later; a repeated id replaces the
    	// earlier entry.
    	viewItems.put(viewItem.getId(), viewItem);
    	
    	if (myView == null)
    		return;
    	
    	((PViewBarView)myView).addViewItem(viewItem);
    }

    public synchronized void removeViewItem(PViewItemDescription viewItem)
    {
    	// Removed from the view first, then dropped from the map.
    	if ( myView != null)
    		((PViewBarView)myView).removeViewItem(viewItem);
    	
    	viewItems.remove(viewItem.getId());
    }
    
    public synchronized void restorePreviousSettings(PSettings settings)
    {
    	if (myView == null)
    		return;
    	
    	((PViewBarView)myView).loadSettings(settings);
    }
    
	public void storeSettingsTo(PSettings settings) {
		((PViewBarView)myView).saveSettings(settings);		
	}

	public void addItem(PViewItemDescription viewItem) {
		addViewItem(viewItem);
	}

	public void setItemEnabled(String viewItemId, boolean enable) {
		// Unknown ids are ignored.
		PViewItemDescription viewItem = viewItems.get(viewItemId);
		
		if ( viewItem != null)
			setViewItemEnabled(viewItem, enable);
		
		
	}

	public void removeItem(String viewItemId) {
		PViewItemDescription viewItem = viewItems.get(viewItemId);
		
		if ( viewItem != null)
			removeViewItem(viewItem);
		
		
	}
		
	
	public synchronized void setItemToolTipText(final String viewLabel, final String viewToolTip)
	{		
		// The first argument is used as an id key into viewItems.
		final PViewItemDescription itemDesc = viewItems.get(viewLabel);
		
		if (itemDesc != null)
		{		
			if (myView == null)
				return;

			((PViewBarView)myView).setViewItemToolTipText(itemDesc, viewToolTip);
		}
	}
	
	public synchronized void setDefaultAppName(String defaultAppName)
	{
		// Stored even without a view, so that setView can pass it on later.
		this.defaultAppName = defaultAppName;
		
		if (myView == null)
			return;
		
		((PViewBarView)myView).setDefaultAppName(defaultAppName);
	}
}
