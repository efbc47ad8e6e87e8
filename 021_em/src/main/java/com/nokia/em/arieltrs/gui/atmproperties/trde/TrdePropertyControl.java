package com.nokia.em.arieltrs.gui.atmproperties.trde;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;

import java.util.List;

public class TrdePropertyControl extends AtmPropertiesControlBase
{
    //
    // Class fields
    //
    /**
     *  Max allowed count for one trde service category.
     */
    private final static int MAX_TRDE_COUNT_FOR_SERVICE_CATEGORY = 16;
    
    //
    // Instance fields
    //
    
    private TrdePropertyView myView;
    
    /**
     * myCurrTrde is the model instance. myCopyTrde is the working copy that the view edits, and
     * only the copy is handed to the model group on store.
     */
    private TrafficDescriptor myCurrTrde;
    
    private TrafficDescriptor myCopyTrde;
        
    private TrafficDescriptorsControl myTrdeControl;

    //
    // Instance methods
    //
    /**
     * Constructor.
     * 
     * @param controller the parent controller
     * @param modelGroup ModelGroup
     */
    public TrdePropertyControl(final TrafficDescriptorsControl controller, 
                               final AtmModelGroup modelGroup)
    {
        super(controller, modelGroup);
        myTrdeControl = controller;
        
        myView = new TrdePropertyView(this);
        setView(myView);
    }

    /**
     * {@inheritDoc}
     *  It ensures that all possible held objects are deleted.
     */
    @Override
    public void doDestroy()
    {
        destroyModelObjects();
        myView = null;
        myTrdeControl = null;
        super.doDestroy();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void clear()
    {
        destroyModelObjects();
        super.clear();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isModelForThisController(final Object model)
    {
        boolean forMe = false;
        if (model != null && model instanceof TrafficDescriptor)
        {
            forMe = true;
        }
        return forMe;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh()
    {
        myLogger.debug("Trde property control refresh; " + getClass().getName());
        if (null != myCopyTrde)
        {
            // Nothing is shown until setUsedModel has created a copy.
            myView.setUsedModel(myCurrTrde, myCopyTrde);
        }
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean isModifyingAllowed()
    {
        // In the commissioning wizard, editing is allowed regardless of the base class rules.
        if (myController.isInCommissioningWizard())
        {
            return true;
        }
        return super.isModifyingAllowed();
    }
    
    /**
     * Set to creation new mode flag.
     */
    public void setIsCreatingNew()
    {
        myView.setIsCreatingNew();
    }
    
    /**
     * Checks whether the service category or the conformance definition
     * of the edited Trde differs from the original.
     * @return True if changed
     */
    public boolean isServiceCategoryChanged()
    {
        boolean result = false;
        if (myCopyTrde != null && myCurrTrde != null)
        {
            // A change counts when either the service category or the conformance definition
            // differs between the copy and the original.
            result = myCopyTrde.getServiceCategory() != myCurrTrde.getServiceCategory()
            || myCopyTrde.getConformanceDefinition() != myCurrTrde.getConformanceDefinition();
        }
        return result;
    }

    
    /**
     * {@inheritDoc}.
     */
    @Override
    public void storeChangesToDataModel()
    {
        if (doModificationsExist())
        {
            // Only the edited copy is queued, and only when it differs from the original or a new
            // descriptor is being created.
            myAtmModelGroup.addChanges(myCopyTrde);
        }
    }
    
    /**
     * @return the ATM model group.
     */
    public AtmModelGroup getAtmModelGroup()
    {
        return myAtmModelGroup;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean isApplyAllowed()
    {
        return myView.isDataValid();
    }

    /**
     * Validation for storing data with showing error to user, if error occurs.
     *  @return true if data are valid.
     */
    public boolean validateChangesAndShowError()
    {
        return myView.validateChanges(true);
    }
    
    /**
     * {@inheritDoc}
     * 
     * Validation without error showing.
     * @return true if data are valid.
     */
    @Override
    public boolean validateChanges()
    {
        return myView.validateChanges(false);
    }
    
    /**
     * @return true if the Control is from the commissioning wizard context.
     */
    protected boolean isInCommmissioningWizard()
    {
        return myController.isInCommissioningWizard();
    }    

    /**
     * Method to be notified after edit. It notify Trde
     * control to set specified Trde name to other TRDE components.
     * @param name Trde name
     */
    protected void nameEditedNotify(final String name)
    {
        myTrdeControl.nameEditedNotifyRequest(name);
    }
    
    private void destroyModelObjects()
    {
        if (null != myCurrTrde)
        {
            // Only the copy is destroyed. The current descriptor belongs to the model and is just
            // released.
            myCurrTrde = null;
        }
        if (null != myCopyTrde)
        {
            myCopyTrde.destroy();
            myCopyTrde = null;
        }
    }
    
    /**
     * Checks that model group trde amount with specific service category.
     *  @param categoryCheck TrdeServiceCategoryCheck.
     * @return True if the maximum amount for the service category is reached
     */
    @SuppressWarnings("unchecked")
    protected boolean hasMaxAmountOfTrdeOfType(final int categoryCheck)
    {
        final AtmModelGroup modelGroup = myAtmModelGroup;
        // The raw cast exists because the model group does not return a typed list. For example,
        // 16 descriptors with the checked category reach the limit and 15 do not.
        final List<TrafficDescriptor> trdeList = (List<TrafficDescriptor>) (List) modelGroup.getTrafficDescriptors();
        int trdeWCValuCheck = 0;
        for (TrafficDescriptor trdeFromList : trdeList)
        {
            if (trdeFromList.getServiceCategory() == categoryCheck)
            {
                trdeWCValuCheck++;
            }
        }
        if (trdeWCValuCheck >= MAX_TRDE_COUNT_FOR_SERVICE_CATEGORY)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Checks if there are modification to the model.
     * @return True if MODIFICATIONS_EXIST otherwise false
     */
    @Override
    public boolean doModificationsExist()
    {
        if (null != myCopyTrde && null != myCurrTrde)
        {
            // The parent control must be a TrafficDescriptorsControl. While it is creating, this
            // always reports changes so that a new descriptor can be applied.
            return (myCopyTrde.isModified(myCurrTrde) 
                    || ((TrafficDescriptorsControl) this.getParentControl()).isCreating());
        }
        return false;
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    public void setUsedModel(final Object currentModel)
    {
        if (null != currentModel)
        {
            if (currentModel instanceof TrafficDescriptor)
            {
                myCurrTrde = (TrafficDescriptor) currentModel;
                // Each call replaces the working copy without destroying the previous one. A null
                // model or a model of another type is ignored and keeps the old state.
                myCopyTrde = (TrafficDescriptor) myCurrTrde.getCopy();
                refresh();
            }
        }
    }
    
    @Override
    public Object getSelectedItem()
    {
        // The selection is the working copy, not the model instance.
        return myCopyTrde;
    }
    
}
