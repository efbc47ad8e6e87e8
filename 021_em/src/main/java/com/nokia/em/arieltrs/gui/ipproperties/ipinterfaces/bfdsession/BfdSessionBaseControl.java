/*
 * Shared state for the BFD dialog's child property controls: the dialog control stores the
 * selected model object and creating-new flag here, and apply button state is forwarded to the
 * parent dialog when one is set.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.bfdsession;

import com.nokia.em.bts.trs.gui.properties.ControlBase;

/**
 * Abstract base class for BFD Session Property Control.
 */
public abstract class BfdSessionBaseControl extends ControlBase
{

    private boolean myIsCreatingNew;
    private Object myModelObject;
    protected BfdSessionDialogControl myParentControl;


    @Override
    public boolean doModificationsExist()
    {
        return false;
    }


    public void setUsedModel(Object model)
    {
        myModelObject = model;
    }


    public void setCreatingNew(boolean isCreatingNew)
    {
        myIsCreatingNew = isCreatingNew;
    }


    public void viewEditedNotify(boolean edited)
    {
        // Change state is refreshed only when the flag disagrees with hasUnsavedChanges, but apply
        // enablement is recomputed on every call.
        if (hasUnsavedChanges() != edited)
        {
            updateHasChangesState();
        }

        setApplyButtonEnabled(isApplyAllowed());
    }


    public Object getModelObject()
    {
        return myModelObject;
    }


    public void setApplyButtonEnabled(boolean enabled)
    {
        if (myParentControl != null)
        {
            myParentControl.setApplyButtonEnabled(enabled);
        }
    }

}
