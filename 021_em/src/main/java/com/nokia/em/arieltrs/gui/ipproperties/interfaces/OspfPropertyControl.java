/*
 * Controls the editing of one OSPF area: it keeps the selected area and a deep copy that the view
 * edits. A change is detected by comparing the two, and in create mode a change is always assumed.
 * storeChangesToDataModel adds the copy to the DCN model group. The helper methods answer the
 * view's checks on whether the area id, stub area or stub cost changed and whether an id is
 * already taken in the group.
 */
package com.nokia.em.arieltrs.gui.ipproperties.interfaces;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.OspfArea;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.Iterator;

public class OspfPropertyControl extends ControlBase
{
    private OspfPropertyView myView;
    private IpInterfacesControl myController;
    private DcnModelGroup myDcnModelGroup;

    private OspfArea myOspfAreaModel;
    private OspfArea myOspfAreaCopyModel;


    public OspfPropertyControl(IpInterfacesControl controller, DcnModelGroup dcnModelGroup)
    {
        super(controller);
        myController = controller;
        myDcnModelGroup = dcnModelGroup;
        myView = new OspfPropertyView(this);
        setView(myView);
    }

    public void doDestroy()
    {
        myOspfAreaModel = null;
        myOspfAreaCopyModel = null;
        myView = null;
        super.doDestroy();
    }

    public void clear()
    {
        super.clear();
        myOspfAreaModel = null;
        myOspfAreaCopyModel = null;
    }

    public void setFocused()
    {
        myView.setFocused();
    }

    /**
     * Any earlier selection is cleared first, and then refresh builds the copy for the view. A
     * model that is not an OspfArea fails on the cast.
     */
    public void setUsedModel(Object model)
    {
        if (myOspfAreaModel != null || myOspfAreaCopyModel != null)
        {
            clear(); // another object has been selected
        }

        myOspfAreaModel = (OspfArea) model;
        refresh();
    }

    public void checkForLoosingData()
    {
        myController.checkForLoosingData();
    }

    /**
     * The stored unsaved-changes flag is recomputed only when the view's edit state disagrees with
     * it. The apply button is updated on every call.
     */
    public void viewEditedNotify(boolean isEdited)
    {
        if (hasUnsavedChanges() != isEdited)
        {
            updateHasChangesState();
        }
        myController.setApplyButtonEnabled(isApplyAllowed());
    }

    public boolean isCreatingNew()
    {
    	return myController.isCreatingNew();
    }

    /**
     * In create mode this is true without comparing anything. Otherwise both the area and its copy
     * must be set, or the result is false.
     */
    public boolean doModificationsExist()
    {
    	if (myController.isCreatingNew())
    	{
    		return true;
    	}

    	if (myOspfAreaModel != null && myOspfAreaCopyModel != null)
    	{
    		return myOspfAreaModel.isModified(myOspfAreaCopyModel);
    	}

    	return false;
    }

    public OspfArea getSelectedItem()
    {
    	return myOspfAreaCopyModel;
    }

    public boolean isApplyAllowed()
    {
        return myView.isApplyAllowed();
    }

    public void updateHasChangesState()
    {
        boolean isEdited = doModificationsExist();
        setHasUnsavedChanges(isEdited);
        // The controller is told of the change only outside the commissioning wizard.
        if (!myController.isInCommissioningWizard())
        {
            myController.notifyObjectChangeRequest(myOspfAreaCopyModel, isEdited);
        }
    }

    public void applyChangesRequest()
    {
    }

    public void cancelChangesRequest()
    {
    }

    public boolean validateChanges()
    {
        return myView.validateChanges();
    }

    public void storeChangesToDataModel()
    {
    	if (doModificationsExist())
        {
    		myDcnModelGroup.addChanges(myOspfAreaCopyModel);
        }
    }

    public boolean isModelForThisController(Object modelObjectToBeAdded)
    {
    	boolean isRelevant = false;
    	if (modelObjectToBeAdded instanceof OspfArea)
    	{
    		isRelevant = true;
    	}
    	return isRelevant;
    }

    /**
     * With no area selected, only the GUI state is updated and the view keeps what it showed
     * before.
     */
    public void refresh()
    {
    	if (myOspfAreaModel != null)
        {
    		myOspfAreaCopyModel = (OspfArea) myOspfAreaModel.getDeepCopy();
    		myView.setUsedModel(myOspfAreaCopyModel);
        }

        updateGuiState();
    }

    protected boolean isAreaIdUnique(IpAddress areaId)
    {
    	if (myController.isCreatingNew())
    	{
    		return isAreaIdUnique2(areaId);
    	}

    	if (myOspfAreaModel.getAreaIpAddr().equals(myOspfAreaCopyModel.getAreaIpAddr()))
    	{
    	    return true;
    	}

    	return isAreaIdUnique2(areaId);
    }

    /**
     * A linear scan of the group's areas that returns false on the first equal address; an empty
     * group gives true.
     */
    protected boolean isAreaIdUnique2(IpAddress areaId)
    {
        Iterator<?> it = myDcnModelGroup.getOspfAreas().iterator();

        while (it.hasNext())
        {
            OspfArea ospfArea = (OspfArea) it.next();
            if (ospfArea.getAreaIpAddr().equals(areaId))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false in create mode. Otherwise both the area and its copy must be set, because
     * their area addresses are dereferenced.
     */
    protected boolean hasAreaIdChanged()
    {
    	if (myController.isCreatingNew())
    	{
    		return false;
    	}

    	if (myOspfAreaModel.getAreaIpAddr().equals(myOspfAreaCopyModel.getAreaIpAddr()))
    	{
    	    return false;
    	}

    	return true;
    }

    /**
     * As with the area id: false when creating, otherwise true only when the stub flag differs
     * from the original's.
     */
    protected boolean hasStubAreaChanged()
    {
    	if (myController.isCreatingNew())
    	{
    		return false;
    	}

    	if (myOspfAreaModel.isStubArea() == myOspfAreaCopyModel.isStubArea())
    	{
    	    return false;
    	}

    	return true;
    }

    /**
     * False when creating; otherwise true only when the copy's stub cost differs from the
     * original's.
     */
    protected boolean hasStubCostChanged()
    {
    	if (myController.isCreatingNew())
    	{
    		return false;
    	}

    	if (myOspfAreaModel.getStubCost() == myOspfAreaCopyModel.getStubCost())
    	{
    	    return false;
    	}

    	return true;
    }
}
