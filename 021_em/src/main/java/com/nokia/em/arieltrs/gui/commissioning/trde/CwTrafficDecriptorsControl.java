package com.nokia.em.arieltrs.gui.commissioning.trde;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.trde.TrafficDescriptorsControl;
import com.nokia.em.arieltrs.gui.main.InformationPropertyControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmNe;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.List;

import javax.swing.JFrame;

/**
 * Controller for the Traffic Descriptor page (within the Commissioning wizard dialog).
 */
public class CwTrafficDecriptorsControl
    extends TrafficDescriptorsControl
{
    /**
     * Reference to the parent control.
     */
    private TrafficDecriptorsPageControl myPageControl;

    /**
     * Flag used to notify that invoked value changes should be saved....
     */
    private boolean mySaveChanges;

    /**
     * Replacement controller.
     */
    private InformationPropertyControl myInfoController;

    /**
     * Constructor.
     * 
     * @param mainControl
     *            the main controller
     * @param pageControl
     *            the parent control
     * @param atmModelGroup
     *            the model group for ATM
     */
    public CwTrafficDecriptorsControl( EmMainControl mainControl, TrafficDecriptorsPageControl pageControl,
                                       AtmModelGroup atmModelGroup )
    {
        super( mainControl, atmModelGroup );
        myPageControl = pageControl;
        // create and insert replacement controller
        myInfoController = new InformationPropertyControl( this );
        // The information controller's view is added to the properties view so it can be shown
        // whenever no ATM properties controller matches the selection.
        myView.addPropertyView( myInfoController.getPropertiesView() );
    }

    /**
     * {@inheritDoc}
     */
    public void doDestroy()
    {
        // Release reference to the page control.
        myPageControl = null;
        super.doDestroy();
    }

    /**
     * Returns whether it allowed to make navigation to the next Commissioning Wizard page (with respect to validity of data).
     * 
     * @return true if navigation to the next page is allowed
     */
    public boolean isNextAllowed()
    {
        boolean nextControlsValue = true;
        ControlBase activeControl = getActiveChildControl();
        // With no active ATM properties controller, such as when the information controller is
        // shown, Next is allowed.
        if ( activeControl != null && activeControl instanceof AtmPropertiesControlBase )
        {
            nextControlsValue = ( (AtmPropertiesControlBase)activeControl ).isApplyAllowed();
        }
        return nextControlsValue;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isInCommissioningWizard()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public EmMainControl getMainControl()
    {
        // The main control is taken through the page control's parent, so this fails once
        // doDestroy has cleared myPageControl.
        return myPageControl.getParentControl().getArielMainControl();
    }

    /**
     * {@inheritDoc}
     */
    public void setApplyButtonEnabled( boolean enabled )
    {
        myPageControl.setNextEnabled( enabled );
        // The view is refreshed so that tree action buttons follow the new validity state.
        myView.updateGuiState();
    }

    /**
     * Returns the application frame.
     * 
     * @return the frame of the user interface service
     */
    public JFrame getParentFrame()
    {
        return PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame();
    }

    /**
     * Sets properties of the selected ATM object from the tree view to the properties panel. Also handles vetoes logic.
     * 
     * @param atmObject
     *            the ATM model object which will be set as active object
     */
    public void setSelectedItem( Object atmObject )
    {
        boolean changeSelection = true;
        boolean restoreSelectedItem = false;
        // try to save changes before model group change
        if ( mySaveChanges && hasSubtreeUnsavedChanges() )
        {
            // A successful save calls refresh, which reselects the old item; the requested item is
            // therefore reselected in the view at the end.
            if ( myPageControl.saveChangesRequest( true, true ) )
            {
                // save was successful
                restoreSelectedItem = true;
            }
            else
            {
                // veto selection change (unsaved changes & save failed)
                changeSelection = false;
                // The cast assumes that unsaved changes only exist while an ATM properties
                // controller is active.
                AtmPropertiesControlBase activePropsControl = (AtmPropertiesControlBase)getActiveChildControl();
                // The tree goes back to the item that is still being edited, so the visible
                // selection matches the properties panel.
                myView.restoreSelection( activePropsControl.getSelectedItem() );
            }
        }
        // update properties panel
        if ( changeSelection )
        {
            ControlBase activeController = findControllerForModel( atmObject );
            if ( activeController != null )
            {
                AtmPropertiesControlBase atmPropsController = (AtmPropertiesControlBase)activeController;
                // Pass the selected ATM object to the properties control; for the group node the ATM model group
                // is passed.
                if ( atmObject instanceof AtmModelGroup )
                {
                    atmPropsController.setUsedModel( myAtmModelGroup );
                }
                else
                {
                    atmPropsController.setUsedModel( atmObject );
                }
                if ( !atmPropsController.isActive() )
                {
                    // make the properties controller the active one
                    setActiveChildControl( atmPropsController );
                }
            }
            else
            {
                // reset to replacement controller
                setActiveChildControl( myInfoController );
            }
        }
        if ( restoreSelectedItem )
        {
            myView.setSelectedItem( atmObject );
        }
    }

    /**
     * Responds the request for deleting TRDE object.
     */
    protected void deleteRequest()
    {
        // try to save before deleting other object
        myPageControl.saveChangesRequest( false, false );
    }

    /**
     * NewTrde request handling. Save changes before adding new object.
     * 
     * @see com.nokia.em.arieltrs.gui.atmproperties.trde.TrafficDescriptorsControl#newTrdeRequest()
     */
    public void newTrdeRequest()
    {
        // try to save before adding new object; on failure no new TRDE is added
        if ( myPageControl.saveChangesRequest( true, true ) )
        {
            // proceed with new TRDE
            super.newTrdeRequest();
        }
    }

    /**
     * Returns true if action over TRDE model object is allowed. Can be used e.g. to update action buttons. Call is delegated to
     * active child controller by this method.
     * 
     * @return true if action over TRDE model object is allowed
     */
    public boolean isTreeActionAllowed()
    {
        boolean isAllowed = true;
        ControlBase activeControl = getActiveChildControl();
        if ( activeControl != null && activeControl instanceof AtmPropertiesControlBase )
        {
            isAllowed = ( (AtmPropertiesControlBase)activeControl ).isApplyAllowed();
        }
        return isAllowed;
    }

    /**
     * Refresh request handling. The method behaves like selecting a new model object into view (including restoration of
     * selected item). Model data is re-read from the model group.
     * <p>
     * Note that new AtmNe copy is used after refresh.
     * 
     * @see com.nokia.em.arieltrs.gui.atmproperties.trde.TrafficDescriptorsControl#refresh()
     */
    public void refresh()
    {
        // store a copy of the currently selected object
        TrafficDescriptor refSelection = storeLastSelection();

        // clear the properties controller before the new set of data is used
        clear();

        // Clean-up ATM Ne copy of dialog.
        myCurrAtmNe = myAtmModelGroup.getAtmNe();
        if ( myCurrAtmNe != null )
        {
            // create copy of the old model object
            myCopyAtmNe = (AtmNe)myCurrAtmNe.getDeepCopy();
        }

        // re-read data from repository (use clean set of data)
        myTrdeObjects = myAtmModelGroup.getTrafficDescriptors();

        // set TrafficDescriptor objects and "AtmNe" object to a view
        myView.setUsedModel( myTrdeObjects, myCopyAtmNe );

        // activate updated (new) instances
        restoreLastSelection( refSelection );
        // Next is re-evaluated because the active controller may have changed during restore.
        setApplyButtonEnabled( isNextAllowed() );
    }

    /**
     * Gets the 'SelectedObject' from the active properties panel and returns it's copy. This method is used by TrafficDescriptor
     * model group 'refresh' logic (to keep same selection before & after refresh operation).
     * @return new copy of selected item's model.
     */
    protected TrafficDescriptor storeLastSelection()
    {
        TrafficDescriptor selObjCopy = null;
        ControlBase activeControl = getActiveChildControl();
        if ( activeControl != null && activeControl instanceof AtmPropertiesControlBase )
        {
            Object selectedObject = ( (AtmPropertiesControlBase)activeControl ).getSelectedItem();
            if ( selectedObject instanceof TrafficDescriptor )
            {
                // A copy is taken because refresh replaces the model objects; the old instance is
                // only used to match against the new list.
                selObjCopy = (TrafficDescriptor)( (TrafficDescriptor)selectedObject ).getCopy();
            }
        }
        return selObjCopy;
    }

    /**
     * Restores active TrafficDescriptor object, matching the old instance or its user label from before the refresh
     * operation.
     * 
     * @param nameBeforeRefresh
     *            copy of the last selected object (before refresh operation)
     * @see #storeLastSelection()
     */
    protected void restoreLastSelection( TrafficDescriptor nameBeforeRefresh )
    {
        // 'set selected' triggers changes to the model group if previous state was not saved -> disable temporarily
        mySaveChanges = false;

        // try to find an equal object or one with same user label. Fall back to the first object if not found.
        Object newSelection = null;
        if ( nameBeforeRefresh != null )
        {
            for ( TrafficDescriptor nextItem : myTrdeObjects )
            {
                // Matching is by equality or user label, so renamed-and-saved items may fall back
                // to the first item; getUserLabel is assumed non-null here.
                if ( nextItem.equals( nameBeforeRefresh )
                     || nextItem.getUserLabel().equals( nameBeforeRefresh.getUserLabel() ) )
                {
                    newSelection = nextItem;
                    break;
                }
            }
        }
        // For an empty list newSelection stays null and the information controller is shown.
        if ( newSelection == null && !myTrdeObjects.isEmpty() )
        {
            newSelection = myTrdeObjects.get( 0 );
        }
        setSelectedItem( newSelection );
        myView.setSelectedItem( newSelection );
        // Saving is enabled again only after both selection calls, since each may otherwise
        // trigger a save.
        mySaveChanges = true;
    }

    /**
     * {@inheritDoc}
     */
    public void storeChangesToDataModel()
    {
        // Traffic Descriptor can be new, changed or deleted for our page.
        Object newDescriptor = null;
        Object changedDescriptor = null;
        Object deletedDescriptor = null;

        // Tree modifications such as deletes take priority; in that case the active child's
        // property edits are not stored in the same call.
        if ( doModificationsExist() )
        { // Modifications in model tree (Traffic Descriptor)
            // Handle tree model changes.
            List modelChanges = myView.getTreeModelChanges();

            for ( int ii = 0; ii < modelChanges.size(); ii++ )
            {
                Object nextChange = modelChanges.get( ii );

                if ( nextChange instanceof TrafficDescriptor )
                {
                    TrafficDescriptor changedTrd = (TrafficDescriptor)nextChange;
                    // A copy is marked deleted so that the tree's object itself stays intact; the
                    // group receives the deletion as a change.
                    ModelObject changedTrdCopy = changedTrd.getCopy();
                    // mark for deletion
                    changedTrdCopy.delete();
                    // assign to model
                    myAtmModelGroup.addChanges( changedTrdCopy );
                }
            }

        }
        else if ( getActiveChildControl() != null )
        { // Delegate resolving to active child control.
            getActiveChildControl().storeChangesToDataModel();
        }
    }

    /**
     * Called when the 'On/Off' radio button or the checkbox is selected.
     * 
     * @param isEnabled
     *            the new checkbox or radioButton selection state
     */
    protected void applyChangesRequest( boolean isEnabled )
    {
        // try to save before changing state
        if ( myPageControl.saveChangesRequest( true, true ) )
        {
            // modify copy of model object
            myCopyAtmNe.setUbrPlusState( isEnabled );

            if ( myCopyAtmNe.isModified( myCurrAtmNe ) )
            {
                // current copy differs from model object => save changes
                myAtmModelGroup.addChanges( myCopyAtmNe );
                // store changes to data model and update refreshable arguments
                myPageControl.saveChangesRequest( false, false );
                // update next button
                setApplyButtonEnabled( isNextAllowed() );
            }
        }
        else
        {
            // unable to modify the check-box (saving of previous data failed)
            // keep previous state and update EM control
            myView.setUbrPlusInUse( !isEnabled );
        }
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isControllerActive()
    {
        // Within the wizard the controller is always reported as inactive.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isModifyingAllowed()
    {
        return true;
    }
}
