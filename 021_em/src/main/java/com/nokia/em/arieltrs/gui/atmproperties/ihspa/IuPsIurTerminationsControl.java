package com.nokia.em.arieltrs.gui.atmproperties.ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControl;
import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentControlBase;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is the controller for the IU-PS/IUR terminations. 
 *
 */
public class IuPsIurTerminationsControl extends AtmTreePropertiesParentControlBase
{
    /** List of all IU-PS/IUR terminations of this BTS */
    protected List<IuPsIurTermination> myIuPsIurTerminations = new ArrayList<IuPsIurTermination>();
    /** The view which encapsulates the views of all the IU-PS/IUR terminations */
    protected IuPsIurTerminationsView myIuPsIurView = new IuPsIurTerminationsView( this );
    /** Control for the properties view of a single IU-PS/IUR termination */
    protected IuPsIurPropertyControl myIuPsIurPropControl;
    /** Control for the properties view showing a summary of all IU-PS/IUR terminations */
    protected IuPsIurSummaryControl myIuPsSummaryControl;
    /** PW model group containing the pseudowire and pw tunnel information */
    protected PseudowireModelGroup myPwModelGroup;
    /** This resource bundle supports getting text for specific locales. */
    protected ResourceBundle myResourceBundle;
 
    /**
     * Constructor
     * @param aControlForI18N The parent ATM subview control
     * @param aMainControl The main control.
     * @param anAtmModelGroup Reference to the ATM model group containing the Virtual Paths and ATM interfaces
     * @param aDcnModelGroup Reference to the DCN model group
     * @param aPwModelGroup Pseudowire model group containing the pseuodwires and pseudowire tunnel information
     */
    public IuPsIurTerminationsControl( 
            AtmSubviewControl aControlForI18N, 
            EmMainControl aMainControl, 
            AtmModelGroup anAtmModelGroup,
            DcnModelGroup aDcnModelGroup,
            PseudowireModelGroup aPwModelGroup  )
    {
        // The summary control is built only by this constructor, so myIuPsSummaryControl stays
        // null when the other constructor is used.
        super( aControlForI18N, aMainControl, anAtmModelGroup );
        // The view is created in the field initializer, which runs after the super constructor
        // returns, so it exists by the time it is registered here.
        setView( myIuPsIurView );
        myPwModelGroup = aPwModelGroup;
        
        // The property control gets the same PW model group that storeChangesToDataModel later
        // writes pseudowire changes into.
        myIuPsIurPropControl = new IuPsIurPropertyControl( this, anAtmModelGroup, aDcnModelGroup, myPwModelGroup );
        myIuPsIurView.addPropertyView( myIuPsIurPropControl.getPropertiesView() );
        myIuPsSummaryControl = new IuPsIurSummaryControl( this, anAtmModelGroup );
        myIuPsIurView.addPropertyView( myIuPsSummaryControl.getPropertiesView() );

        myResourceBundle = I18n.getI18n().getBundle( getClass() );
    }
    
    /**
     * Constructor without a summary view.
     */
    public IuPsIurTerminationsControl( EmMainControl aMainControl, AtmModelGroup anAtmModelGroup, DcnModelGroup aDcnModelGroup, 
                                       PseudowireModelGroup aPwModelGroup  )
    {
        // Here the summary control is never created, so doDestroy and other code must accept a
        // null myIuPsSummaryControl.
        super( aMainControl, anAtmModelGroup );
        setView( myIuPsIurView );
        myPwModelGroup = aPwModelGroup;

        myIuPsIurPropControl = new IuPsIurPropertyControl( this, anAtmModelGroup, aDcnModelGroup, myPwModelGroup );
        myIuPsIurView.addPropertyView( myIuPsIurPropControl.getPropertiesView() );
        myResourceBundle = I18n.getI18n().getBundle( getClass() );
    }

    /**
     * destroy
     */
    public void doDestroy()
    {
        // Fields are released before super.doDestroy, so any callback reaching this control during
        // the base teardown will see null fields.
        myIuPsIurView = null;
        myIuPsIurPropControl = null;
        myIuPsSummaryControl = null;
        myIuPsIurTerminations = null;
        myPwModelGroup = null;
        myResourceBundle = null;

        super.doDestroy();
    }
    
    /************************************************************************************************
     * getting info
     ************************************************************************************************/
    
    /**
     * This returns a copy of the list of IUPS/IUR terminations held by this controller.
     * @return Copy of the list of IUPS/IUR terminations.
     */
    public List<IuPsIurTermination> getSortedIuPsIurTerminations()
    {
        // A new list is returned so callers cannot change the controller's own list, although it
        // is not sorted here despite the name.
        return new ArrayList<IuPsIurTermination>( myIuPsIurTerminations );
    }
    
    /**
     * Tells if this termination type is allowed for further creation
     * @return True if at least one traffic descriptor, at least one valid atm interface and less than 
     *         4 terminations exists, false otherwise.
     */
    protected boolean isNewAllowed()
    {
        // All three conditions must hold: an empty traffic descriptor list alone blocks creation.
        // The limit is four terminations, so with 4 present nothing can be added, and with 3 one
        // more can be added.
        return myAtmModelGroup.getTrafficDescriptors().size() > 0 && hasValidAtmInterface() &&
                myIuPsIurTerminations.size() < 4;
    }
    
    /**
     * Creates a new IuPs/Iur termination with the given termination class, predefines its 
     * virtual channel and activates it.
     * @param aTerminationClass Class of the item which should be created. (One of the classes 
     *                          {@link IuPsControlPlane}, {@link IuPsUserPlane}, {@link IurControlPlane}, 
     *                          {@link IurUserPlane}). Any other class is only logged.
     * @param aStartingVirtualChannel Identifies the virtual channel this termination uses. Can be null.
     */
    public void createNewIuPsIurTerminationRequest( Class<?> aTerminationClass, VirtualChannel aStartingVirtualChannel )
    {
        // The empty name is only a default, because every path that leaves it empty returns before
        // it is formatted.
        String terminationName = "";
        if (aTerminationClass == IuPsControlPlane.class)
        {
            terminationName = myResourceBundle.getString( "IuPsIurTerminationsView.IuPsControlPlane_Text" );
        }
        else if (aTerminationClass == IuPsUserPlane.class)
        {
            terminationName = myResourceBundle.getString( "IuPsIurTerminationsView.IuPsUserPlane_Text" );
        }
        else if (aTerminationClass == IurControlPlane.class)
        {
            terminationName = myResourceBundle.getString( "IuPsIurTerminationsView.IurControlPlane_Text" );
        }
        else if (aTerminationClass == IurUserPlane.class)
        {
            terminationName = myResourceBundle.getString( "IuPsIurTerminationsView.IurUserPlane_Text" );
        }
        else
        {
            // Any other class is logged and ignored with no state changed, and a null class would
            // throw here on getName.
            myLogger.debug( "Cannot create IuPs/Iur Terminations of type " + aTerminationClass.getName() );
            return;
        }
        
        // The class and starting channel are set on the property control before it is activated,
        // so it shows the right termination type when it becomes visible.
        myIuPsIurPropControl.setNewTerminationClass( aTerminationClass );
        myIuPsIurPropControl.setUsedModel( aStartingVirtualChannel );
        setActiveChildControl( myIuPsIurPropControl );
        String newIuPsIurTermMsg = myResourceBundle.getString( "IuPsIurTerminationsView.NewIuPsIurTermination_Text" );
        // The localized type name fills the first placeholder of the pattern. For example, "New
        // {0}" with "Iur User Plane" gives "New Iur User Plane".
        myIuPsIurView.addNewItem( MessageFormat.format(newIuPsIurTermMsg, terminationName) );
    }

    /************************************************************************************************
     * overridden inherited stuff
     ************************************************************************************************/
    
    /**
     * Clears the contained list
     */
    public void clear()
    {
        // clear() runs at the start of refresh before the list is replaced. After doDestroy the
        // list is null and this line would throw.
        myIuPsIurTerminations.clear();
        
        super.clear();
    }
    
    /**
     * Returns always false, as the model is handled in refresh().
     * @param aModel An ATM model object.
     * @return Always false.
     */
    public boolean isModelForThisController( Object aModel )
    {
        return false;
    }
    
    /**
     * Is never used as the model gets set in refresh().
     * @param anAtmInterface An ATM model object.
     */
    public void setUsedModel( Object anAtmInterface )
    {
    }
    
    /**
     * refresh all controller and subviews
     */
    public void refresh()
    {
        myLogger.info( "Iu-PS/Iur Terminations refresh starting" );

        // The selection is taken before clear() because clearing resets the tree and the active
        // child control.
        IuPsIurTerminationSelection selectionToRestore = storeLastSelection();
        
        clear();
        // The list is replaced by the model group's list rather than copied, so the later restore
        // and the isNewAllowed check both see model group data.
        myIuPsIurTerminations = myAtmModelGroup.getIuPsIurTerminations();
        myIuPsIurView.setUsedModel( myIuPsIurTerminations );

        // The restore has to come after setUsedModel, because it searches the new list and selects
        // nodes in a tree that is already rebuilt.
        restoreLastSelection( selectionToRestore );
        // The refresh drops any pending edits, so the unsaved flag is cleared before the children
        // and GUI state are updated.
        setHasUnsavedChanges( false );

        updateChildrenHasChangesState();
        updateGuiState();
    }
    
    /**
     * all changes are stored to the model group -> move them out of control and close edit session
     */
    public void storeChangesToDataModel()
    {
        ModelObject currentPw = null;
        AtmInterface currentInterface = null;
        ModelObject currentChange;
        
        // Tree changes, meaning deletions, take priority, and the active child's edits are stored
        // only when there are no such changes.
        if (doModificationsExist())
        {
            // iterate over all model changes
            List changes = myIuPsIurView.getTreeModelChanges();
            for (int i = 0; i < changes.size(); i++)
            {
                currentChange = (ModelObject) changes.get( i );
                
                // make a copy and mark it as deleted
                ModelObject copiedChange = currentChange.getCopy();
                // Each change is passed on as a deleted copy, so the object still shown in the
                // tree is left unmarked.
                copiedChange.delete();

                // move the change to the ATM model group
                myAtmModelGroup.addChanges( copiedChange );
                // if a termination gets removed, we also need to adjust the pseudowire
                if ((currentChange instanceof IuPsIurTermination))
                {
                    // get the ATM interface, by first getting the vc, then the vp and only then the ATM interface
                    currentInterface = ((IuPsIurTermination) currentChange).getVirtualChannel().getVirtualPath().getAtminterface();
                    // only a pseudowire tunnel carries a pseudowire
                    if (currentInterface.isPwTunnel())
                    {
                        // The pseudowire is looked up by the terminated virtual channel on the
                        // tunnel behind the ATM interface. A tunnel that carries no such
                        // pseudowire is skipped.
                        currentPw = ((PseudowireTunnel) currentInterface.getAssociatedInterface()).findPseudowire( 
                                ((IuPsIurTermination) currentChange).getVirtualChannel() );
                        if (currentPw != null)
                        {
                            // remove the virtual channel from a copy of the pseudowire
                            currentPw = currentPw.getCopy();
                            ((Pseudowire) currentPw).removeVirtualChannel( ((IuPsIurTermination) currentChange).getVirtualChannel() );
                            // The deleted channel is removed from a copy of the pseudowire, and
                            // that copy is queued in the PW model group next to the deletion.
                            myPwModelGroup.addChanges( (Pseudowire) currentPw );
                        }
                    }
                }
            }
        }
        else if (getActiveChildControl() != null)
        {
            getActiveChildControl().storeChangesToDataModel();
        }
    }

    /**
     * Refreshes the tree only if the AtmModelGroup or HwModelGroup was changed in a way that 
     * concerns this controller.
     * @param aModelChangeEvent
     */
    public void modelChanged( ModelChangeEvent aModelChangeEvent )
    {
        // Events are ignored while operations are still running, so a refresh cannot rebuild the
        // tree during its own store.
        if (hasOngoingOperations())
        {
            return;
        }

        ModelGroup aModelGroup = aModelChangeEvent.getModelGroup();

        // Only events from the ATM or hardware model groups reach the filter; DCN and pseudowire
        // group events never cause a refresh here.
        if (isActive() && (aModelGroup instanceof AtmModelGroup || aModelGroup instanceof HwModelGroup))
        {
            if (!isModelChangeForThisController( aModelChangeEvent.getModelObject(), aModelGroup ))
            {
                return;
            }

            // Pending edits are checked before the refresh, because the refresh throws them away.
            checkForLoosingData();
            refresh();
        }
    }

    /************************************************************************************************
     * private methods
     ************************************************************************************************/
    /**
     * Stores the last selected iu-ps/iur termination.
     * @return IuPsIurTerminationSelection The last selected termination stored in an inner class. 
     *                                     Can be null if nothing or a non termination was 
     *                                     selected.
     */
    private IuPsIurTerminationSelection storeLastSelection()
    {
        IuPsIurTerminationSelection selection = null;
        
        // The cast assumes every active child is an AtmPropertiesControl.
        AtmPropertiesControl activeChildControl = (AtmPropertiesControl) getActiveChildControl();
        if (activeChildControl != null)
        {
            Object lastSelectedObject = activeChildControl.getSelectedItem(); 
            if (lastSelectedObject instanceof IuPsIurTermination)
            {
                // Only identifying values are kept, not the object, because refresh replaces the
                // termination instances.
                selection = new IuPsIurTerminationSelection( (IuPsIurTermination) lastSelectedObject );
            }
        }
        
        return selection;
    }

    /**
     * Restores the last selected termination from the given wrapper by identifying it first. 
     * If this was not successful selects the root node of the managed model objects.
     * @param aSelectionToRestore A wrapper containing the identifying data of the iu-ps/iur 
     *                            termination. If null the root node is selected.
     */
    protected void restoreLastSelection( IuPsIurTerminationSelection aSelectionToRestore )
    {
        Object lastSelectedObject = null;
        
        if (aSelectionToRestore != null)
        {
            for (Iterator<IuPsIurTermination> _it = myIuPsIurTerminations.iterator(); _it.hasNext();)
            {
                IuPsIurTermination _termination = _it.next();
                if (aSelectionToRestore.compareToIuPsIurTermination( _termination ))
                {
                    lastSelectedObject = _termination;
                    break;
                }
            }
        }
        
        if (lastSelectedObject == null)
        {
            // When nothing matches, or nothing was stored, the model group itself stands for the
            // root node.
            lastSelectedObject = myAtmModelGroup;
        }
        setSelectedItem( lastSelectedObject );
        myIuPsIurView.setSelectedItem( lastSelectedObject );
    }
    
    /**
     * @return Can be any of the classes {@link IuPsControlPlane}, {@link IuPsUserPlane}, 
     *         {@link IurControlPlane}, {@link IurUserPlane} or null if none of the former 
     *         classes is currently being created.
     */
    protected Class<?> getCreatingTerminationsClass()
    {
        Class<?> creatingTerminationsClass = null;
        ControlBase activeControl = getActiveChildControl();
        
        if (activeControl != null)
        {
            // A class is reported only while the property control is the active child; any other
            // child, for example the summary, gives null.
            if (activeControl.equals( myIuPsIurPropControl ))
            {
                creatingTerminationsClass = myIuPsIurPropControl.getTerminationClass();
            }
        }
        
        return creatingTerminationsClass;
    }
    
    /**
     * Tells if a model change concerns the IU-PS/IUR terminations.
     * @param aChangedObject The changed model object, can be null.
     * @param aModelGroup The model group in which the change happened.
     * @return True for an unspecified change in the ATM model group or a change of an ATM interface, 
     *         virtual path, virtual channel, termination or hardware interface, false otherwise.
     */
    private boolean isModelChangeForThisController( ModelObject aChangedObject, ModelGroup aModelGroup )
    {
        // A change with no object counts as relevant only in the ATM group. In the hardware group
        // a null object fails every instanceof check below.
        if (aChangedObject == null && aModelGroup instanceof AtmModelGroup)
        {
            return true;
        }
        
        return aChangedObject instanceof AtmInterface ||
                aChangedObject instanceof VirtualChannel ||
                aChangedObject instanceof VirtualPath ||
                aChangedObject instanceof IuPsIurTermination ||
                aChangedObject instanceof Interface;
    }
    
    /**
     * The IU-PS/IUR termination model object can only be identified with the combination of 
     * the associated IuPs interface, the VPI and the VCI of the termination 
     * @see IuPsIurTerminationSelection#compareToIuPsIurTermination(IuPsIurTermination)
     */
    protected class IuPsIurTerminationSelection
    {
        /** Stores the associated interface of the ATM interface of the selected termination. */
        private ModelObject myAtmInterface;
        /** Stores the VPI of the selected termination. */
        private int myVirtualPathIdentifier;
        /** Stores the VCI of the selected termination. */
        private int myVirtualChannelIdentifier;
        
        /**
         * Constructor 
         * @param aTermination The selected IU-PS/IUR termination.
         */
        public IuPsIurTerminationSelection( IuPsIurTermination aTermination )
        {
            myAtmInterface = null;
            // A value of -1 marks that nothing was captured. A termination with an incomplete or
            // destroyed chain then matches nothing, because the interface stays null.
            myVirtualPathIdentifier = -1;
            myVirtualChannelIdentifier = -1;
            
            VirtualChannel _vc = aTermination.getVirtualChannel();
            if (_vc != null)
            {
                VirtualPath _vp = _vc.getVirtualPath();
                if (_vp != null)
                {
                    AtmInterface _atmInterface = _vp.getAtminterface();
                    if (_atmInterface != null && !_atmInterface.isDestroyed())
                    {
                        // get the associated interface of the original ATM interface, because IuPs and IuPs-Tunnel are separate 
                        // instances of the AtmInterface class -> otherwise checking the identifier of the selection would fail
                        myVirtualChannelIdentifier = _vc.getVci();
                        myVirtualPathIdentifier = _vp.getVpi();
                        // Keeping the associated interface lets a termination reached through
                        // either the normal interface or its tunnel instance compare as equal.
                        myAtmInterface = _atmInterface.getAssociatedInterface();
                    }
                }
            }
        }
        
        /**
         * This method identifies the provided termination object by comparing its identifying data 
         * to the identifying data of the termination object 
         * stored in this wrapper.
         * @param aTermination An IU-PS/IUR termination object.
         * @return True if the identifying data of the stored and the provided termination object matches, 
         *         false otherwise.
         */
        public boolean compareToIuPsIurTermination( IuPsIurTermination aTermination )
        {
            boolean match = false;
            
            try
            {
                // Any null along the channel, path or interface chain throws, and the catch below
                // turns that into no match.
                int vci = aTermination.getVirtualChannel().getVci();
                int vpi = aTermination.getVirtualChannel().getVirtualPath().getVpi();
                ModelObject atmInterface = aTermination.getVirtualChannel().getVirtualPath().getAtminterface().getAssociatedInterface();
                
                match = 
                    vci == myVirtualChannelIdentifier && 
                    vpi == myVirtualPathIdentifier &&
                    atmInterface.equals( myAtmInterface );
            }
            catch( Throwable th )
            {
                match = false;
            }
            
            return match;
        }
    }
}
