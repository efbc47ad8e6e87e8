package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.ViewFocusHandler;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Default subview controller class.
 */
public abstract class ArielSubviewControlBase extends SubviewControlBase implements PropertyChangeListener
{
	protected EmMainControlImpl myMainControl;	

	/**
	 * Contains the control that was selected the last time.
	 */
	protected ControlBase myPreviousActiveControl;
	
	/**
	 * Dummy control for showing "reading data" page.
	 */
	private ReadingDataPropertyControl myReadingDataControl;
	
	/** List of model groups that are required for this panel */
	private List<ModelGroup> myRequiredModelGroups = new ArrayList<ModelGroup>();
	
	/** Model change listener */
	private ModelChangeListener myModelChangeListener;
	
	/** Resource bundle */
	private ResourceBundle myResourceBundle;

	/**
	 * Constructor
	 * @param mainControl Main control class.
	 */
	public ArielSubviewControlBase(EmMainControlImpl mainControl)
	{
		super(mainControl);
		
		myMainControl = mainControl;
		// Built before the status listener is registered, so a status event arriving during
		// construction still finds a reading-data control; the control gets this subview as its
		// owner.
		myReadingDataControl = new ReadingDataPropertyControl(mainControl, this);
		myMainControl.addStatusListener(this);		
		// The bundle is looked up by the runtime class, so each subclass reads its own resource
		// keys.
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		
		// Create model change listener
		myModelChangeListener = new ModelChangeListener() {			
			// Every required model group shares this one listener, so a change in any of them
			// re-runs the whole status check.
			public void modelChanged(ModelChangeEvent event)
			{
				checkModelGroupStatuses();
			}
		};
	}	

	/**
	 * @see ControlBase#doDestroy()
	 */
	public void doDestroy()
	{
		if (myMainControl != null)
		{
			myMainControl.removeStatusListener(this);
		}
		
		// Remove model change listeners
		for (ModelGroup modelGroup : myRequiredModelGroups)
		{
			// Listeners are removed before the list is nulled; any later call to
			// addRequiredModelGroup or checkModelGroupStatuses on this instance then throws a
			// NullPointerException.
			modelGroup.removeChangeListener(myModelChangeListener);
		}
		myRequiredModelGroups.clear();
		myRequiredModelGroups = null;		
		
		myReadingDataControl = null;
		myPreviousActiveControl = null;
		myModelChangeListener = null;
		
		super.doDestroy();
	}
	
	/**
	 * Request saving of model changes, using the title of the currently displayed page as page name.
	 * @return Save operation.
	 */
	public ModelOperation saveModelChanges()
	{
		String pageName = null;
		ViewBase itsSubViewPanel = getPropertiesView();
		if (itsSubViewPanel instanceof ArielTabbedCenterPanel) 
		{
			ArielTabbedCenterPanel itsActiveViewPanel = (ArielTabbedCenterPanel)itsSubViewPanel;
			// The page title is looked up by the active child's view; if that view is not a tab
			// the title is null and an empty page name is passed on.
			pageName = itsActiveViewPanel.getPageTitle( getActiveChildControl().getPropertiesView() );
		}
		
		return myMainControl.saveModelChangesRequest(true, (pageName == null) ? "" : pageName);
	}	
	
	/**
	 * Sets the given control being selected.
	 * @param selectedControl Selected control.
	 */
	public void setSelectedItem(ControlBase selectedControl)
	{
		// Remember last selection
		if(!(selectedControl instanceof ReadingDataPropertyControl))
		{
			// The reading-data page is never remembered, so checkModelGroupStatuses can return to
			// the last real property page once loading ends.
			myPreviousActiveControl = selectedControl;
		}
		setActiveChildControl(selectedControl);
	}
	
	/**
	 * Clear gui fields
	 */
	public void clearChangesFromGui()
	{		
		super.refresh();
	}
	
	/**
	 * Activate given child.
	 * @param child Child control.
	 */
	protected void setActiveChildControl(ControlBase child)
	{
		super.setActiveChildControl(child);
		if (getSubviewView() != null)
		{
			// The child must be non-null whenever a center panel exists, because its view is read
			// right away.
			getSubviewView().setPropertyView(child.getPropertiesView());
		}
	}	
	
	/**
	 * @see com.nokia.em.bts.trs.gui.properties.SubviewControlBase#isModelForThisController(java.lang.Object)
	 */
	public boolean isModelForThisController(Object aModel)
	{
		return false;
	}	
	
	/**
	 * @see ControlBase#activateNotify()
	 */
    public void activateNotify()
	{
    	super.activateNotify();
    	if (getSubviewView() != null)
		{
    		ArielCenterPanel subviewView = getSubviewView();
    		subviewView.setAlarmsView(myMainControl.getDefaultAlarmsView());
    		subviewView.setAlarmDetailsView(myMainControl.getDefaultAlarmDetailsView());
    		subviewView.setEquipmentView(myMainControl.getDefaultEquipmentView()); 
    		
    		// Update snapshot mode status bar text
    		if (getSubviewView().getTaskViewHeadingBar() != null)
    		{
    			// Mirrors the snapshot text set in propertyChange for state 8, so a subview
    			// activated later shows the same heading.
    			getSubviewView().getTaskViewHeadingBar().setStatusText(myMainControl.isSnapshotMode() ? "  - " + myResourceBundle.getString("TaskViewHeadingBarStatusSnapshot_Text") : "");
    		}    		    		    		    		    		 
		}    	    	        
    	
    	// Check model group statuses
    	checkModelGroupStatuses();
    	    	
		// Runs after the status check so editing state reflects whichever page ended up selected.
		updateGuiState();
	}
	
    /**
	 * @see com.nokia.em.bts.trs.gui.properties.ControlBase#deactivateNotify()
	 */
    public void deactivateNotify()
	{
    	super.deactivateNotify();
    	if(getSubviewView() != null)
    	{
    		ArielCenterPanel subview = getSubviewView();
    		// Alarm details view is not cleared here; activateNotify sets all four views again.
    		subview.setAlarmsView(null);
    		subview.setEquipmentView(null);
    	}
	}
	
	/**
	 * @see ControlBase#updateGuiState()
	 */
	public void updateGuiState()
	{
		if(getSubviewView() != null)
		{
			getSubviewView().updateGuiState();
		}
	}
	
	/**
	 * @see ControlBase#refresh()
	 */
	public void refresh()
	{		
	}
	
	/**
	 * This method listens to EM Main status changes and when the client component
	 * is initially created and connected to EM Main, view has to be refreshed for it to reflect
	 * the actual state of the client component.
	 * 
	 * @param event Property change event
	 */
	public void propertyChange(PropertyChangeEvent event)
	{

    	// The new value must be an Integer for "state" events, otherwise the cast throws.
    	if(null != event && event.getPropertyName().equals("state"))
		{
			int state = ((Integer)event.getNewValue()).intValue();			
			
			// Set either snapshot mode text or empty text to a task heading bar
			boolean snapshotMode = false;
			boolean updateHeadingBar = false;
    		    		
			switch(state)
			{
			case 1:
				updateHeadingBar = true;
				// For state 1 the subview is cleared and the heading text is reset to empty.
				clear();
				break;
			case 3:
			case 6:
				updateHeadingBar = true;
				break;
			case 7:
				// For state 7 pending edits are stored only if this subview is active and the
				// active child's changes validate; invalid edits are left in the GUI.
				if ( isActive() )
				{
					if ( getActiveChildControl() != null && getActiveChildControl().validateSubtreeChanges() )
					{
						storeChangesToDataModel();
					}
				}
				break;
			case 8:
				snapshotMode = true;
				updateHeadingBar = true;
				break;
			case 14:
				// State 14 returns early, skipping both the heading update and updateGuiState.
				return;
			default:
				break;
			}
			
			if(getSubviewView() != null && getSubviewView().getTaskViewHeadingBar() != null && updateHeadingBar)
			{
   		                				
				// Only state 8 shows the snapshot suffix; states 1, 3 and 6 blank it.
				if (snapshotMode)
				{
					String label = myResourceBundle.getString("TaskViewHeadingBarStatusSnapshot_Text");
					getSubviewView().getTaskViewHeadingBar().setStatusText("  - " + label);
				}
				else
				{
					getSubviewView().getTaskViewHeadingBar().setStatusText("");
				}  				
    		}    
			
        	if(isActive())
        	{
    			updateGuiState();	
        	}
		}
		return;		
	}		
	
	/**
	 * Check if model group is available
	 * @param control Control of the property page
	 * @return TRUE if action is allowed, otherwise FALSE
	 */
	protected boolean isModelGroupAvailable(ControlBase control)
	{
		// Add model group checks for subview controller specializations.
		// Return TRUE as default for sub page controls whose required model group(s) are not implemented yet
		boolean allowAction = true;
		
		return allowAction;
	}	

	/**
	 * @return true if reading data indicator is currently active, otherwise false
	 */
	public boolean isReadingData()
	{
		return myReadingDataControl.isActive();	
	}	
	
	/**
	 * Add required model group
	 * @param modelGroup Model group
	 */
	protected void addRequiredModelGroup(ModelGroup modelGroup)
	{
		// Duplicates are skipped so the shared listener is registered at most once per group.
		if (!myRequiredModelGroups.contains(modelGroup))
		{
			myRequiredModelGroups.add(modelGroup);
			
			// Add model change listener
			modelGroup.addChangeListener(myModelChangeListener);
		}
	}	
	
	/**
	 * @return Instance of the default property control
	 */
	protected abstract ControlBase getDefaultPropertyControl();
	
	/**
	 * Return subview view of this controller.
	 * @return Center panel or NULL.
	 */
	protected ArielCenterPanel getSubviewView()
	{
		ViewBase propertiesView = getPropertiesView();
		return (propertiesView instanceof ArielCenterPanel) ?
				(ArielCenterPanel)propertiesView : null;
		
	}
	
	/**
	 * Helper function for resetting the focus handling in the case of the customer's regional
	 * settings are changed.
	 */
	public void resetViewFocusHandler()
	{
		// Recreate the focus manager
		ViewFocusHandler.getHandler().removeAll();
		if(getSubviewView().getEquipmentView() != null)
		{
			ViewFocusHandler.getHandler().addComponent(getSubviewView().getEquipmentView());
		}
		if(getSubviewView().getPropertyView() != null)
		{
			ViewFocusHandler.getHandler().addComponent(getSubviewView().getPropertyView());
		}
		if(getSubviewView().getAlarmsView() != null)
		{
			ViewFocusHandler.getHandler().addComponent(getSubviewView().getAlarmsView());
		}
		if(getSubviewView().getAlarmDetailsView() != null)
		{
			ViewFocusHandler.getHandler().addComponent(getSubviewView().getAlarmDetailsView());
		}
	}	
	
	/**
	 * Check model group statuses and activate reading data control if not all required groups are complete.
	 */
	protected void checkModelGroupStatuses()
	{
		// Check HW model status
		ModelOperation operation = null;
		ModelGroup modelGroup = myMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
		// Nothing happens unless the HW model group is complete; until then the current page,
		// including a shown reading-data page, stays as it is.
		if (isActive() &&															// This sub view controller is active							 
			(!(myMainControl.getState() instanceof DisconnectState) || myMainControl.isOfflineMode()) &&	// State is not disconnect or off-line mode is on
			modelGroup.isAvailable() &&												// Model is available
			modelGroup.isComplete())												// HW Model is complete
		{			
			// Check all model groups required by this sub view
			if (!myRequiredModelGroups.isEmpty()) 
			{
				// Check all required model groups one model group at a time
				for (ModelGroup group : myRequiredModelGroups)
				{
					// Groups that are unavailable are skipped rather than waited for, so they
					// never hold the reading-data page open.
					if (group.isAvailable() && !group.isComplete())
					{
						// Get refresh operation
						try
						{
							// The first incomplete group stops the loop; when its refresh changes
							// the model, the listener re-runs this check and the next group is
							// handled.
							operation = group.refresh(myReadingDataControl);
							
							// Set latest progress to the reading data indicator
							myReadingDataControl.operationUpdated(operation.getProgress());
							
							// Check only one model group at a time
							break;
						}
						catch (Throwable ex)
						{
							// A failing refresh is logged and the loop moves on to the next group,
							// so one broken group does not block the others.
							myLogger.error("Error while retrieving refresh operation for model group: " + group.getClass().getName(), ex);
						}
					}					
				}
			}
			
	    	ControlBase propertyControl;
	    	
			// Check if all required model groups are complete
			if (operation != null)
			{
				// Show reading data page, if it is not shown
				if (!myReadingDataControl.isActive())
				{
					// Reading data indicator is not shown, show it
					setSelectedItem(myReadingDataControl);
				}
			}
			else if (myReadingDataControl.isActive() || getActiveChildControl() == null)
	    	{	    	
				// Reselect a property page when the reading data indicator was shown
				// or no page is active yet

				// Show last property page, if it is available
	    		if (myPreviousActiveControl != null)
	    		{
	    			// The previous page is preferred over the default, so the user goes back to
	    			// where they were before loading started.
	    			propertyControl = myPreviousActiveControl;
	    		}
	    		else
	    		{
	    			// Previous page is not available, show default property page
	    			propertyControl = getDefaultPropertyControl();
	    		}
	    		
	    		// Activate selected property page
				setSelectedItem(propertyControl);
	    	}	    	    		   		    	    		
		}
    }

}
