package com.nokia.em.arieltrs.gui.atmproperties.ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentControlBase;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.util.List;

/**
 * Summary control for common IuPs/Iur handle.
 * 
 */
public class IuPsIurSummaryControl extends AtmPropertiesControlBase
{
	/** Controller reference. */
	private IuPsIurTerminationsControl myIuPsIurControl;

	/** View reference. */
	private IuPsIurSummaryView mySummaryView;

	/** List of used IuPs/Iur terminations. */
	private List<IuPsIurTermination> myIuPsIurTerminations;

	/**
	 * Constructor.
	 * 
	 * @param parentControl
	 *            the parent control
	 * @param atmModel
	 *            the ATM model group
	 */
	public IuPsIurSummaryControl(IuPsIurTerminationsControl parentControl, AtmModelGroup atmModel)
	{
		super(parentControl, atmModel);
		myIuPsIurControl = parentControl;

		mySummaryView = new IuPsIurSummaryView(this);
		setView(mySummaryView);
	}

	/**
	 * Destruct the object.
	 */
	public void doDestroy()
	{
		myIuPsIurControl = null;
		if (myIuPsIurTerminations != null)
		{
			myIuPsIurTerminations.clear();
			myIuPsIurTerminations = null;
		}
		super.doDestroy();
	}

	/**
	 * Clears the used IuPs/Iur terminations.
	 */
	public void clear()
	{
		if (myIuPsIurTerminations != null)
		{
			myIuPsIurTerminations.clear();
			myIuPsIurTerminations = null;
		}
		super.clear();
	}

	/**
	 * Informs parent control to switch in tree to specified termination,
	 * if the parent control is a tree control.
	 * 
	 * @param iuPsIurTerm
	 *            reference to the element by which properties should be shown
	 */
	public void showTerminationPropertiesRequest(IuPsIurTermination iuPsIurTerm)
	{
		
		// Selection is forwarded only when the parent is a tree control; otherwise the request is
		// silently ignored.
		if (myController instanceof AtmTreePropertiesParentControlBase)
		{
			AtmTreePropertiesParentControlBase treeCtrl = (AtmTreePropertiesParentControlBase)myController;
			treeCtrl.notifyTreeSelectionChangeRequest(iuPsIurTerm);					
		}
	}

	/**
	 * Does nothing.
	 */
	public void activateNotify()
	{
		// Intentionally left blank
	}

	/**
	 * Sets used IuPs/Iur terminations.
	 * 
	 * @param obj
	 *            model object containing IuPs/Iur terminations
	 */
	public void setUsedModel(Object obj)
	{
		if (obj instanceof AtmModelGroup)
		{
			// Previous list is released through clear(), which also runs the base clear, before
			// the fresh sorted list is fetched.
			if (myIuPsIurTerminations != null)
			{
				clear();
			}

			// Only an AtmModelGroup triggers a reload; other objects leave the current list and
			// view untouched.
			myIuPsIurTerminations = myIuPsIurControl.getSortedIuPsIurTerminations();
			refresh();
		}	
	}

	/**
	 * Returns false, always.
	 *    
	 * @return always false
	 */
	public boolean doModificationsExist()
	{
		// The summary never holds edits, matching storeChangesToDataModel doing nothing.
		return false;
	}

	/**
	 * Refreshes view content. 
	 */
	public void refresh()
	{
		// The list may be null after clear(), and the view receives it as is.
		mySummaryView.setUsedModel(myIuPsIurTerminations);
		super.refresh();	
	}

	/**
	 * Returns selected element.
	 * 
	 * @return selected element
	 */
	public Object getSelectedItem()
	{
		// The whole ATM model group stands as the selection, matching isModelForThisController.
		return myAtmModelGroup;
	}

	/**
	 * Returns true if given object is an ATM model group, or false otherwise.
	 * 
	 * @param obj
	 *            model object to be compared
	 * @return true if given object is an ATM model group, or false otherwise
	 */
	public boolean isModelForThisController(Object obj)
	{
		return obj instanceof AtmModelGroup;
	}

	/**
	 * Stores modifications to model. 
	 * The IuPs/Iur does not store changes to the model.
	 */
	public void storeChangesToDataModel()
	{
		// Intentionally left blank
	}

	
	/**
	 * @return is "Unit" info level display shown 
	 */
	protected boolean showUnitInfo()
	{
		HwModelGroup hwModel = getMainControl().getModelRoot().getModelGroup(HwModelGroup.class);
		// Unit info is shown only on multi-slot hardware.
		return !ModelHelper.isSingleSlotSystem(hwModel);
	}
	
	/**
	 * @return whether there are traffic descriptors defined
	 */
	protected boolean hasTrafficDescriptors()
	{
		// True only when at least one traffic descriptor exists.
		return myAtmModelGroup.getTrafficDescriptors().size() > 0;
	}
	
	/**
	 * @return whether there exists a valid ATM interface
	 */
	protected boolean hasValidAtmInterface()
	{
		return myIuPsIurControl.hasValidAtmInterface();
	}
}
