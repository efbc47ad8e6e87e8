/*
 * Abstract base for ATM property controls shown as a tree plus a detail property view. A tree
 * selection finds the child control for the selected model object, gives it that object, activates
 * it and shows its view in the tree parent view. Storing changes either queues deleted copies of
 * the tree's changed objects into the ATM model group or, when the tree has no modifications,
 * delegates to the active child. Most methods tolerate a properties view that is not a tree view.
 */
package com.nokia.em.arieltrs.gui.atmproperties;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.beans.PropertyChangeEvent;
import java.util.List;

public abstract class AtmTreePropertiesParentControlBase extends AtmPropertiesParentControlBase {
	public AtmTreePropertiesParentControlBase(AtmSubviewControl parent, EmMainControl mainControl, AtmModelGroup atmModelGroup) {
		super(parent, mainControl, atmModelGroup);
	}

	public AtmTreePropertiesParentControlBase(EmMainControl mainControl, AtmModelGroup atmModelGroup) {
		super(mainControl, atmModelGroup);
	}

	public void notifyObjectChangeRequest(Object object, boolean reset) {
		if (getTreeView() != null) {
			getTreeView().setNodeChanged(object, reset);
		}
	}

	public void notifyTreeSelectionChangeRequest(Object object) {
		setSelectedItem(object);

		if (getTreeView() != null) {
			getTreeView().setSelectedItem(object);
		}
	}

	/**
	 * Returns true if any ATM interface passes isUsableAtmInterface. The loop does not stop at the
	 * first match, and an empty list gives false.
	 */
	public boolean hasValidAtmInterface() {
		boolean hasValidInterface = false;

		for (AtmInterface intf : (List<AtmInterface>) (List) myAtmModelGroup.getAtmInterfaces()) {
			if (ModelHelper.isUsableAtmInterface(intf)) {
				hasValidInterface = true;
			}
		}

		return hasValidInterface;
	}

	/*
	 * Helper method for tree structured states.
	 */
	public boolean doModificationsExist() {
		if ( getTreeView() != null )
		{	
			return getTreeView().doModificationsExist();
		}
		return false;
	}

	/**
	 * Ignored for a null event, while operations are ongoing, or when inactive. Only a "state"
	 * property change refreshes the GUI.
	 */
	public void propertyChange(PropertyChangeEvent propertychangeevent) {
		if (null == propertychangeevent) {
			return;
		}

		if (hasOngoingOperations() || !isActive()) {
			return;
		}

		if ("state".equals(propertychangeevent.getPropertyName())) {
			updateGuiState();
		}
	}

	/**
	 * When no controller matches the object, nothing happens. An AtmModelGroup selection is handed
	 * over as this control's own group, and the child is activated only if it is not already
	 * active.
	 */
	public void setSelectedItem(Object object) {
		AtmPropertiesControlBase control = 
			(AtmPropertiesControlBase)findControllerForModel(object);

		if ( control != null )
		{
			if (object instanceof AtmModelGroup) {
				control.setUsedModel(myAtmModelGroup);
			} else {
				control.setUsedModel(object);
			}
			if (!control.isActive()) {
				setActiveChildControl(control);
			}
		}
	}

	public void activateNotify() {
		super.activateNotify();
		getTreeView().activateTree();
	}

	public void setActiveChildControl(ControlBase control) {
		super.setActiveChildControl(control);

		// After the base switch, the new child's view is mirrored in the tree parent view when
		// there is one.
		AtmTreePropertiesParentViewBase common = (AtmTreePropertiesParentViewBase)getPropertiesView();
		if (common != null) {
			common.setPropertyView(control.getPropertiesView()); 
		}
	}

	/**
	 * The active child is refreshed first, then this control's own view.
	 */
	public void updateGuiState() {
		if (getActiveChildControl() != null) {
			getActiveChildControl().updateGuiState();
		}
		if ( getPropertiesView() != null )
		{
			getPropertiesView().updateGuiState();
		}
	}

	public void storeChangesToDataModel() {
		Object modified = null;
		Object added = null;
		Object removed = null;

		// Tree modifications take precedence, so the active child's edits are not stored in the
		// same call.
		if (doModificationsExist()) {
			// Submit deleted copies of the changed tree objects
			List treeModGroupChanges=getTreeView().getTreeModelChanges();

			for(int i=0;i<treeModGroupChanges.size();i++){
				// Each changed object is copied, and the copy is marked deleted and queued; the
				// tree's objects themselves are not deleted here.
				ModelObject mogCopy =  ((ModelObject)treeModGroupChanges.get(i)).getCopy();
				mogCopy.delete();
				myAtmModelGroup.addChanges(mogCopy);
			}            
		} 
		else {
			if (getActiveChildControl() != null) {
				getActiveChildControl().storeChangesToDataModel();
			}
		}         
	}

	public Object getSelectedItem() {
		return null;
	}

	protected Object getRootNodeObject() {
		// The ATM model group is the root node of the tree.
		return myAtmModelGroup;
	}

	protected void deleteRequest() {}

	/**
	 * Returns null when there is no properties view or it is not a tree view.
	 */
	private AtmTreePropertiesParentViewBase getTreeView() {
		AtmTreePropertiesParentViewBase common = null;
		ViewBase view = getPropertiesView();

		if (view != null && view instanceof AtmTreePropertiesParentViewBase) {
			common = (AtmTreePropertiesParentViewBase)view;
		}

		return common;
	}

	protected boolean isControllerActive() {
		// Active only when both this control and its parent control are active.
		return (isActive() && getParentControl().isActive());
	}
}
