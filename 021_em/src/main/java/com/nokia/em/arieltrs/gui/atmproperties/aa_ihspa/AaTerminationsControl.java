package com.nokia.em.arieltrs.gui.atmproperties.aa_ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControl;
import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentControlBase;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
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
import java.util.List;

/**
 * Controller for AA HSPA terminations Tree panel. This panel contains list of
 * all AA HPSA terminations and provides means for creation and modifying them.
 * 
 */
public class AaTerminationsControl extends AtmTreePropertiesParentControlBase {
    /** List of all AA HSPA terminations which is shown to user */
    protected List<AaTermination> myAaTerminations = new ArrayList<AaTermination>();
    
    /** AA HSPA terminations view */
    protected AaTerminationsView myAaTermView;
    
    /** AA HSPA termination properties control */
    protected AaTermPropertyControl myAaTermPropControl;
    
    /** AA HSPA termination summary panel controller */
    protected AaTermSummaryControl myAaSummaryControl;
    
    /** Pseudowire model group */
    protected PseudowireModelGroup myPwModelGroup;
    
    /** Resources for this control */
    protected ResourceBundle myResourceBundle;
    
    /**
     * Construct controller
     * 
     * @param parent AtmSubview This is parent controller
     * @param mainControl Main control of this application
     * @param atmModelGroup ATM Model Group
     * @param dcnModelGroup DCN Model Group
     * @param pwModelGroup PseudoWire model group
     */
    public AaTerminationsControl(AtmSubviewControl parent,
            EmMainControl mainControl,
            AtmModelGroup atmModelGroup,
            DcnModelGroup dcnModelGroup,
            PseudowireModelGroup pwModelGroup) {
        // Both constructors build the same view and property control, but only this one also
        // creates the summary control, so myAaSummaryControl stays null when the other constructor
        // is used.
        super(parent, mainControl, atmModelGroup);
        
        // create AA terminations view and set it into this control
        myAaTermView = new AaTerminationsView(this);
        setView(myAaTermView);
        
        // Stored before the property control is built, because that control receives the
        // pseudowire group at construction.
        myPwModelGroup = pwModelGroup;
        
        // create AAT properties control 
        myAaTermPropControl = new AaTermPropertyControl(this, atmModelGroup, dcnModelGroup, myPwModelGroup);
        myAaTermView.addPropertyView(myAaTermPropControl.getPropertiesView());
        
        // create AAT summary control
        myAaSummaryControl = new AaTermSummaryControl(this, atmModelGroup);
        myAaTermView.addPropertyView(myAaSummaryControl.getPropertiesView());
        
        // get resource bundle used by this component
        myResourceBundle = I18n.getI18n().getBundle(getClass());

    }
    
    /**
     * Constructor
     * 
     * @param mainControl Main Entry point controller
     * @param atmModelGroup ATM models data
     * @param dcnModelGroup DCN models data
     * @param pwModelGroup PseudoWire models data
     */
    public AaTerminationsControl(EmMainControl mainControl,
            AtmModelGroup atmModelGroup,
            DcnModelGroup dcnModelGroup,
            PseudowireModelGroup pwModelGroup) {
        // This constructor does not create a summary control, so only the property view is added
        // to the split pane.
        super(mainControl, atmModelGroup);
        
        // create AA terminations view and set it into this control
        myAaTermView = new AaTerminationsView(this);
        setView(myAaTermView);
        
        myPwModelGroup = pwModelGroup;
        
        // create AAT properties control
        myAaTermPropControl = new AaTermPropertyControl(this, atmModelGroup, dcnModelGroup, myPwModelGroup);
        myAaTermView.addPropertyView(myAaTermPropControl.getPropertiesView());
        
        // get resource bundle used by this component
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }
    
    /**
     * Release references to all objects
     */
    public void doDestroy() {
        // References are dropped before the base destroy runs; nothing here may be used once this
        // method has started.
        myAaTermView = null;
        myAaTermPropControl = null;
        myAaSummaryControl = null;
        myAaTerminations = null;
        myPwModelGroup = null;
        myResourceBundle = null;
        super.doDestroy();
    }
    
    /**
     * Returns list of all AA HSPA Terminations
     * 
     * @return Copy of the list of all AAT
     */
    public List<AaTermination> getSortedAaTerminations() {
        // A copy is returned so that callers can neither change the shown list nor be affected
        // when refresh replaces it.
        return new ArrayList<AaTermination>(myAaTerminations);
    }
    
    /**
     * Create request for new AAT creation by Views action button
     * 
     * @param terminationId Termination ID ( AA0 ... AA7 )
     * @param initialVc Virtual channel of the selected termination in view if
     *                  there was a selection, otherwise null
     */
    public void createNewAaTerminationRequest(int terminationId, VirtualChannel initialVc) {
        String classTypeName = "";
        String curBundleName = null;
        
        // Only ids 0 to 7 have a label; any other id is logged and ignored, so no property control
        // is set up for it.
        switch (terminationId) {
        case 0:
            curBundleName = myResourceBundle.getString("AaTerminationsView.AaTerm0_Text");
            break;
        case 1:
            curBundleName = myResourceBundle.getString("AaTerminationsView.AaTerm1_Text");
            break;
        case 2:
            curBundleName = myResourceBundle.getString("AaTerminationsView.AaTerm2_Text");
            break;
        case 3:
            curBundleName = myResourceBundle.getString("AaTerminationsView.AaTerm3_Text");
            break;
        case 4:
            curBundleName = myResourceBundle.getString("AaTerminationsView.AaTerm4_Text");
            break;
        case 5:
            curBundleName = myResourceBundle.getString("AaTerminationsView.AaTerm5_Text");
            break;
        case 6:
            curBundleName = myResourceBundle.getString("AaTerminationsView.AaTerm6_Text");
            break;
        case 7:
            curBundleName = myResourceBundle.getString("AaTerminationsView.AaTerm7_Text");
            break;
        default:
            myLogger.debug("Cannot create AaTermination which ID " + "AA"+terminationId);
            return;
        }
        
        
        // The property control has to know the class, id and starting channel before it becomes
        // active, because activating it shows the new item's form.
        myAaTermPropControl.setNewTerminationClass(AaTermination.class);
        myAaTermPropControl.setNewTerminationId(terminationId);
        myAaTermPropControl.setUsedModel(initialVc);
        setActiveChildControl(myAaTermPropControl);
        
        // The label text is a MessageFormat pattern whose argument {0} is filled with the
        // termination's label, for example the AA3 text.
        String curlabel = myResourceBundle.getString("AaTerminationsView.NewAaTermination_Text");
        myAaTermView.addNewItem(MessageFormat.format(curlabel, curBundleName));
    }
    
    /**
     * {@inheritDoc}
     */
    public void clear() {
        // This empties the current list in place; refresh then replaces it with a fresh list from
        // the model group.
        myAaTerminations.clear();
        super.clear();
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isModelForThisController(Object model) {
        // This controller owns no single model object; its data comes from the whole ATM model
        // group in refresh.
        return false; // no model for this controller
    }
    
    /**
     * {@inheritDoc}
     */
    public void setUsedModel(Object model) {
        // do nothing
    }
    
    /**
     * {@inheritDoc}
     */
    public void refresh() {
        myLogger.info("Aa Terminations refresh starting");
        // The selection must be captured before clear(), because clearing drops the active child's
        // selected item.
        AaTerminationSelection selection = storeLastSelection();
        clear();
        // The list is replaced by the model group's list, so the next clear() empties whichever
        // list that call returned.
        myAaTerminations = myAtmModelGroup.getAaTerminations();
        
        myAaTermView.setUsedModel(myAaTerminations);
        
        // If no stored termination matches, restoring falls back to selecting the model group
        // root.
        restoreLastSelection(selection);

        // A reload from the model leaves no pending edits, so the child flags and GUI state are
        // recomputed after it.
        setHasUnsavedChanges(false);
        updateChildrenHasChangesState();
        updateGuiState();
    }
    
    /**
     * {@inheritDoc}
     */
    public void storeChangesToDataModel() {
        PseudowireTunnel pwTunnel = null;
        Pseudowire pseudowire = null;
        Pseudowire pseudowireClone = null;
        
        // When deletions are marked in the tree, only those deletions are stored; edits in the
        // active child control are not stored on this pass.
        if (doModificationsExist()) {
            // we need to get virtual channels which are marked for deletion
            // in tree view
            List markedObjects = myAaTermView.getTreeModelChanges();
            // Each marked object goes in as a deleted copy, so the live model object is left
            // untouched until the change list is applied.
            for (int i=0; i<markedObjects.size(); ++i) {
                ModelObject obj = (ModelObject) markedObjects.get(i);
                // create cloned copy of object 
                ModelObject newObject = obj.getCopy();
                // mark clone for deletion
                newObject.delete();
                // add clone to model group change list
                myAtmModelGroup.addChanges(newObject);
                
                // An AA termination on a pseudowire tunnel also has its channel taken out of a
                // copy of that pseudowire, so the tunnel and the ATM change list stay in step.
                if (obj instanceof AaTermination) {
                    AtmInterface atmIf = ((AaTermination) obj).getVirtualChannel().getVirtualPath().getAtminterface();
                    if (atmIf.isPwTunnel()) {
                        pwTunnel = (PseudowireTunnel) atmIf.getAssociatedInterface();
                        pseudowire = pwTunnel.findPseudowire(((AaTermination) obj).getVirtualChannel());
                        // If the tunnel holds no pseudowire carrying this channel, no pseudowire
                        // change is queued.
                        if (pseudowire != null) {
                            pseudowireClone = (Pseudowire) pseudowire.getCopy();
                            pseudowireClone.removeVirtualChannel(((AaTermination) obj).getVirtualChannel());
                            myPwModelGroup.addChanges(pseudowireClone);
                        }
                    }
                }
            }
        } else {
            if (getActiveChildControl() != null) {
                getActiveChildControl().storeChangesToDataModel();
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void modelChanged(ModelChangeEvent e) {
        // return if this component has ongoing operations
        // in case operations are ongoing we cannot refresh it, as there would be 
        // possible concurrent modification exception
        if (hasOngoingOperations()) {
            return;
        }
        
        ModelGroup modelGroup = e.getModelGroup();
        // Only ATM and hardware changes are handled, and only while this panel is active.
        if (isActive() && ((modelGroup instanceof AtmModelGroup) || (modelGroup instanceof HwModelGroup))) {
            if (isModelChangeForThisController(e.getModelObject(), modelGroup) == false) {
                return;
            }
            // ask confirmation from user if we should reload possibly modified data and
            // disard all modifications
            checkForLoosingData();
            
            // refresh data from model. Note this must be called after checkForLoosingData()
            // as in case user selects to disard modifications this operation restores original data
            refresh();
        }
    }
    
    /**
     * store information of current selected ATM object and return it
     * 
     * @return Returns object that contains stored information
     */
    private AaTerminationSelection storeLastSelection() {
        AaTermination aaTerm = null; 
        // The cast assumes that every active child is an AtmPropertiesControl.
        AtmPropertiesControl aaTerminationControl = (AtmPropertiesControl)getActiveChildControl();
        if (aaTerminationControl != null) {
            Object obj = aaTerminationControl.getSelectedItem();
            if (obj instanceof AaTermination) {
                aaTerm = (AaTermination) obj;
                // The selection is kept as VPI, VCI and interface values rather than as the
                // object, because refresh replaces the model objects.
                return new AaTerminationSelection(aaTerm);
            }
        }
        // null means nothing to restore, and restoreLastSelection then selects the root.
        return null;
    }
    
    /**
     * Restore information of last selected atm object
     * @param selection Object containing last selected AA HSPA termination
     */
    protected void restoreLastSelection(AaTerminationSelection selection) {
        Object objectToSelect = null;
        if (selection != null) {
            for (AaTermination curTermination : myAaTerminations) {
                if (selection.compareToAaTermination(curTermination) == true) {
                    objectToSelect = curTermination;
                    break;
                }
            }
        }
        if (objectToSelect == null) {
            // Falls back to the model group, which stands for the tree root.
            objectToSelect = myAtmModelGroup;
        }
        setSelectedItem(objectToSelect);
        myAaTermView.setSelectedItem(objectToSelect);
    }
    
    /**
     * Returns class if of object that currently is being created as new one
     * @return class id of object that is currently being added as new, if there is
     *         no object being created null is returned.
     */
    protected Class<?> getCreatingTerminationsClass() {
        ControlBase atmController = getActiveChildControl();
        if (atmController != null) {
            // A class is returned only while the AA property control is the active child, which is
            // what a pending creation sets up.
            if (atmController.equals(myAaTermPropControl)) {
                return myAaTermPropControl.getTerminationClass();
            }
        }
        return null;
    }
    
    /**
     * Return boolean indicating if new Aa terminations can or no be created.
     * @return True if new Aa terminations can be created, False otherwise
     */
    protected boolean isNewAllowed() {
        // Creation needs at least one traffic descriptor, a usable ATM interface, and fewer than 9
        // existing terminations.
        if (myAtmModelGroup.getTrafficDescriptors().size() > 0 && hasValidAtmInterface() 
                && myAaTerminations.size() < 9) {
            return true;
        }
        return false;
    }
    
    /**
     * Checks if given model object should be watch by this controller
     * @param model Model object which shall be checked
     * @param modelGroup Group which triggered model change
     * @return True if given model object should be watch by this controller 
     *         otherwise false
     */
    private boolean isModelChangeForThisController(ModelObject model, ModelGroup modelGroup) {
        // A null object from the ATM group means the whole group changed, so a reload is needed. A
        // null from the hardware group falls through and returns false.
        if (model == null && modelGroup instanceof AtmModelGroup) {
            // entire model group has changed
            return true;
        }
        if ((model instanceof AtmInterface) || (model instanceof VirtualChannel) ||
                (model instanceof VirtualPath) || (model instanceof VirtualPath) || (model instanceof AaTermination)) {
            return true;
        } if (model instanceof Interface) {
            return true;
        } 
        
        return false;
    }
    
    /**
     * @brief Internal class used to store selection of AA HSPA terminations
     */
    protected class AaTerminationSelection  {
        /**
         * The -1 defaults and the null interface stay in place when the channel, path or interface
         * is missing or destroyed; no termination will then match.
         */
        private ModelObject myAtmInterface = null;
        private int myVirtualPathIdentifier = -1;
        private int myVirtualChannelIdentifier = -1;
        
        public AaTerminationSelection(AaTermination term) {
            VirtualChannel tmpVc = null;
            VirtualPath tmpVp = null;
            AtmInterface tmpAtmIf = null;
            
            tmpVc = term.getVirtualChannel();
            if (tmpVc != null) {
                tmpVp = tmpVc.getVirtualPath();
                if (tmpVp != null) {
                    tmpAtmIf = tmpVp.getAtminterface();
                    if (tmpAtmIf != null && tmpAtmIf.isDestroyed() == false) {
                        myVirtualChannelIdentifier = tmpVc.getVci();
                        myVirtualPathIdentifier = tmpVp.getVpi();
                        // The associated interface is stored instead of the ATM interface itself,
                        // so a rebuilt ATM interface over the same hardware still matches.
                        myAtmInterface = tmpAtmIf.getAssociatedInterface();
                    }
                }
            }
            return;
        }
        
        public boolean compareToAaTermination(AaTermination term) {
            // Any part of the chain may be null or deleted after a reload; a failure counts as no
            // match instead of ending the refresh.
            try {
                int vci = term.getVirtualChannel().getVci();
                int vpi = term.getVirtualChannel().getVirtualPath().getVpi();
                ModelObject associatedObject = 
                    term.getVirtualChannel().getVirtualPath().getAtminterface().getAssociatedInterface();

                return (vci == myVirtualChannelIdentifier &&
                    vpi == myVirtualPathIdentifier &&
                    associatedObject.equals(myAtmInterface));
            } catch (Throwable exception) {
                // return always false when getting some exception. Exception may happen in case
                // one of parameters has been deleted
                return false;
            }
        }
    }
}
