/*
 * Commissioning-wizard controller for a PDH unit, which edits a deep copy of the unit and writes
 * it back into the model through the hardware property page controller. refresh rebuilds the copy,
 * splits its interfaces into PDH and Ethernet lists, decides whether the Ethernet panel is shown,
 * and gives fresh IMA group copies to the PDH interface table. applyChanges stores the copy, adds
 * IMA group changes and new links depending on transport mode, and saves the model twice before
 * rebuilding everything with refresh. getUserConfirmation lets callers ask, before applying,
 * whether IMA groups or fractional interfaces would break, and apply enablement drives the
 * wizard's Next button.
 */
package com.nokia.em.arieltrs.gui.commissioning.hwproperties;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl.TrsCommissioningType;
import com.nokia.em.arieltrs.gui.hwproperties.DefaultPdhUnitControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.views.MessageDialog;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;

public class CwPdhUnitControl extends DefaultPdhUnitControl {
    /**
     * Reference to parent control
     */
	private HwPropertyPageControl myPageControl;
    
	/**
     * Imagroups controller
     */
	private ImaGroupsDialogControl myImaGroupsDialogControl;
    
	/**
     * Defines a safe area for ima groups
     */
    private List<ImaGroup> myCopyImaGroups;
    
    /**
     * Defines a list of original ima groups
     */
    private Collection<ImaGroup> myOriginalImaGroups;

    public CwPdhUnitControl(HwPropertyPageControl pageControl, EmMainControl emMainControl, ModelRoot modelRoot) {
        super(emMainControl , modelRoot);
        myPageControl = pageControl;
    }

    @Override
    protected boolean isCommissioning() {
        return true;
    }

    /**
     * True only in I-HSPA commissioning; it is false when no page controller is set, because the
     * type cannot be read then.
     */
    @Override
    protected boolean isIHspaUsedNoAtmIuPsIUR() {
        boolean isIubIpWithIHSPA = false;
        if (myPageControl == null) {
            return false;
        }
        if (myPageControl.getTrsCommissioningType() == TrsCommissioningType.I_HSPA) {
            isIubIpWithIHSPA = true;
        } 
        return isIubIpWithIHSPA;
    }

    /**
     * True only in I-HSPA commissioning with ATM, and false without a page controller.
     */
    @Override
    protected boolean isIhspaModeEnabledAndAtmInUse() {
        if (myPageControl == null) {
            return false;
        }
        boolean isIubIpWithIHSPAandATM = false;
        if (myPageControl.getTrsCommissioningType() == TrsCommissioningType.I_HSPA_ATM) {
            isIubIpWithIHSPAandATM = true;
        } 
        return isIubIpWithIHSPAandATM; 
    }

    @Override
    public boolean isModifyingAllowed() {
        return true;
    }
    
    public void showImaSettingsRequest() {
        // The IMA dialog opens only after pending unit changes have been saved successfully; the
        // unit is refreshed after showRequest returns, so it reflects group edits made in the
        // dialog.
        if (myPageControl.saveChangesRequest(true, true)) {
            openImaDialog();
        } 
    }

    private void openImaDialog() {
        // The dialog controller is created on first use and reused later.
        if (myImaGroupsDialogControl == null) {
            PoseidonRuntime pr = PoseidonRuntime.getRuntime();
            UserInterface userInterface = pr.getService(UserInterface.class);
            myImaGroupsDialogControl = new ImaGroupsDialogControl((EmMainControlImpl)getMainControl() , myPageControl, userInterface.getFrame(), myImaModelGroup);     
        }
        
        myImaGroupsDialogControl.showRequest();
        
        refresh();
    }

    @Override
    public void interfaceTypeChangeRequest(int interfaceType) {
        // Does nothing before the first refresh has built the copy. Fractional settings are
        // deleted before the interface type is changed, because they belong to the old type.
        if (myCopyPdhUnit != null) {
            myFractional.deleteAllFractionals();
            myCopyPdhUnit.setInterfacesType(interfaceType);
        }
    
    }

    @Override
    public void refresh() {
        myLogger.debug("Hw Property control refresh; DefaultPdhUnitControl");
        // A fresh deep copy drops any unsaved edits, which is why the unsaved-changes flag is
        // cleared at the end.
        myCopyPdhUnit = (SingleIfTypeUnit) myUnitModel.getDeepCopy();
        List<?> copyInterfaces = myCopyPdhUnit.getInterfaces();

        // The sizes are initial capacity hints only; interfaces that are neither PDH nor Ethernet
        // are left out of both lists.
        myCopyPdhIfaces = new ArrayList<PdhInterface>(16);
        myCopyEthIfaces = new ArrayList<EthernetInterface>(3);

        for (Object iface : copyInterfaces) { 
        	  if (iface instanceof PdhInterface) {
        	  	myCopyPdhIfaces.add((PdhInterface)iface); 
        	  }
        	  else if  (iface instanceof EthernetInterface) {
        	  	myCopyEthIfaces.add(
                (EthernetInterface)iface);
        	  }
        }

        updateFractional(myCopyPdhIfaces);
        refreshInterfaceModels(myCopyPdhIfaces);

        setHasUnsavedChanges(false);
        updateGuiState();  
    }

    @Override
    public void applyChanges() {
        // Nothing is stored when there are no modifications, but refresh still runs and rebuilds
        // the copies.
        if (doModificationsExists()) {
            storeChangesToDataModel();
            
            // Group changes and new links are added only outside IUB IP transport, or in IUB IP
            // with I-HSPA ATM mode.
            if (getCurrentTransportMode() != IpNe.TransportMode.IUB_IP 
                    || isIubIpWithIhspaAtmMode()) {
                myPdhInterfaceTableModel.addGroupChanges();
                
            }
            
            // A fractional interface that lacks capacity loses its ATM interface configuration
            // before the first save.
            Interface conflicted = myPdhInterfaceTableModel.getFractionalWithInsufficientCapacity();
            if (conflicted != null) {
                AtmInterface atm = myAtmModelGroup.findAtmInterface(conflicted);
                ModelHelper.removeAtmInterfaceConfiguration(atm, myModelRoot);
            }
            
            myPageControl.saveModelChanges();

            if (getCurrentTransportMode() != IpNe.TransportMode.IUB_IP 
                    || isIubIpWithIhspaAtmMode()) {
                // New links are added only after the first save has stored the unit, group and ATM
                // changes, and a second save then stores the links.
                myPdhInterfaceTableModel.addNewLinks();
            }

            myPageControl.saveModelChanges();
        }  
        refresh();
    }

    private boolean isIubIpWithIhspaAtmMode() {
        // All three checks must hold: IUB IP transport, I-HSPA release 3 supported and switched
        // on, and the I-HSPA ATM commissioning type.
        boolean isIubIp = (getCurrentTransportMode() == IpNe.TransportMode.IUB_IP) ? true : false;
        boolean isIhspaRel3Supported = ModelHelper.isIHspaRel3SupportedAndOn(myHwModelGroup);
        boolean isIHspaAtmMode = (getTrsCommissioningType() == TrsCommissioningType.I_HSPA_ATM) ? true : false;
        return (isIubIp && isIhspaRel3Supported && isIHspaAtmMode);
    }
    
    @Override
    public void doDestroy() {
        destroyModelObjects();
        myCopyImaGroups = null;
        myOriginalImaGroups = null;
        
        super.doDestroy();
    }
    
    @Override
    public void clear() {
        // Unlike doDestroy, the IMA group list fields stay set, only emptied; myUnitModel is
        // dropped, so it must be set again before the next refresh.
        destroyModelObjects();
        super.clear();    
    }
    
    @Override
    public EmMainControl getMainControl() {
        return myMainControl;
    }
    
    private List<ImaGroup> getImaGroupsCopy(Collection<ImaGroup> imaGroups) {
        List<ImaGroup> groupCopies = new ArrayList<ImaGroup>();
        
        for (ImaGroup group : imaGroups) {
            groupCopies.add((ImaGroup)group.getDeepCopy());
        }
        return groupCopies;
    }
    
	/**
	 * Empties both IMA group lists, destroys the unit copy and drops the unit model reference.
	 */
	private void destroyModelObjects() {
        if (myCopyImaGroups != null && !myCopyImaGroups.isEmpty()) {
            myCopyImaGroups.clear();
        }
        
        if (null != myOriginalImaGroups) {
            myOriginalImaGroups.clear();
        }
        
        if (null != myCopyPdhUnit) {
            myCopyPdhUnit.destroy();
            myCopyPdhUnit = null;
        }
        myUnitModel = null;
	}

	@Override
    public void setApplyEnabled(boolean enabled) {
	    // The wizard's Next button follows apply enablement, so the user cannot move on while the
	    // unit's values cannot be applied.
	    updateGuiState();
	    myPageControl.setNextEnabled(enabled);
	}

    public TrsCommissioningType getTrsCommissioningType() {
        return myPageControl.getTrsCommissioningType();
    }

    /**
     * False before the first refresh, while the Ethernet list is still null.
     */
    public boolean hasEthernetInterfaceInUse() {
        if (myCopyEthIfaces != null) {
            for (EthernetInterface ei : myCopyEthIfaces) {
                if (ei.isInUse()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks three conflicts in a fixed order, and the first one found decides the result: IMA
     * groups with ATM configuration, IMA groups with too little capacity, then a fractional
     * interface with too little capacity. With showDialog false, any conflict returns false
     * without asking the user. With it true, the result is true only when the dialog's selection
     * is 3. No conflict returns true.
     */
    public boolean getUserConfirmation(boolean showDialog) {
        String impossibleGroups = myPdhInterfaceTableModel.getImaGroupsWithAtmConfigurations();
        
        if (impossibleGroups != null) {
            if (showDialog) {
                MessageDialog dialog = getConfirmDialog("DefaultPdhUnitControl.ModifyImaGroupConfirmationHeader_Text",
                        "DefaultPdhUnitControl.DeleteGroupWithAtmConfiguration_Text",
                        impossibleGroups,
                        "Question_Icon",
                        "DeleteAction_Text");
                dialog.setVisible(true);
                int selectedButton = dialog.getUserSelection(); 
                 return (selectedButton == 3);
            }  
            return false;
        }
        
        impossibleGroups = myPdhInterfaceTableModel.getImaGroupsWithInsufficientCapacity();
        
        if (impossibleGroups != null) {
            if (showDialog) {
                MessageDialog dialog = getConfirmDialog("DefaultPdhUnitControl.InsufficientCapacityForGroupHeader_Text", 
                        "DefaultPdhUnitControl.InsufficientCapacityForGroup_Text",
                        impossibleGroups,
                        "Information_Icon",
                        "DeleteAction_Text");
                dialog.setVisible(true);
                int selectedButton = dialog.getUserSelection(); 
                
                return (selectedButton == 3);
            }  
            return false;
        }
        
        Interface fractional = myPdhInterfaceTableModel.getFractionalWithInsufficientCapacity();
        
        if (fractional != null) {
            if (showDialog) {
                MessageDialog dialog = getConfirmDialog("DefaultPdhUnitControl.InsufficientCapacityForFractionalHeader_Text",
                        "DefaultPdhUnitControl.InsufficientCapacityForFractional_Text",
                        Integer.toString(fractional.getPosition()),
                        "Information_Icon",
                        "DeleteAction_Text");
                dialog.setVisible(true);
                int selectedButton = dialog.getUserSelection(); 
                
                return selectedButton == 3;
            }  
            return false;
        }
        
        return true;  
    }

    @Override
    protected Class<?> getRefreshClass() {
        return null;
    }

    private MessageDialog getConfirmDialog(String headerKeyName, String descriptioKeyName, String group, String imageKeyName, String yesButtonName) {
        ResourceBundle bundle = I18n.getI18n().getBundle(CwPdhUnitControl.this.getClass());
        // The dialog is built once, with Cancel as its default No button; each call relabels the
        // Yes button and replaces the header, text and icon.
        if (myDeleteImaGroupConfirmDialog == null) {
            myDeleteImaGroupConfirmDialog = new 
                    MessageDialog("DefaultPdhUnitControl.ModifyImaGroupConfirmationTitle_Text", 
                            10, PoseidonRuntime.getRuntime().
                            getService(UserInterface.class).getFrame(), bundle);
            final JButton no = myDeleteImaGroupConfirmDialog.getNoButton();
            myDeleteImaGroupConfirmDialog.getRootPane().setDefaultButton(no); 

            no.setText(bundle.getString("CancelAction_Text"));
        } 
        myDeleteImaGroupConfirmDialog.getYesButton().setText(bundle.getString(yesButtonName));

        // MessageFormat puts the group list or position string into the text's first placeholder.
        String description = MessageFormat.format(bundle.getString(descriptioKeyName), group);
        myDeleteImaGroupConfirmDialog.setHeaderDescriptionAndIcon(bundle.getString(headerKeyName), description, bundle.getImageIcon(imageKeyName));
        
        return myDeleteImaGroupConfirmDialog;
    }

    private void refreshInterfaceModels(List<PdhInterface> pdhIfaces) {
        // Unit types 13, 14, 16, 18, 19, 20, 21 and 22 with Ethernet interfaces show the Ethernet
        // panel in normal commissioning; I-HSPA allows only 16, 18 to 22; I-HSPA ATM shows it
        // whenever release 3 is on, whatever the unit type.
        if ((myCopyPdhUnit.getActualType() == 13 ||
            myCopyPdhUnit.getActualType() == 14 ||
            myCopyPdhUnit.getActualType() == 16 ||
            myCopyPdhUnit.getActualType() == 20 ||
            myCopyPdhUnit.getActualType() == 18 ||
            myCopyPdhUnit.getActualType() == 21 ||
            myCopyPdhUnit.getActualType() == 19 ||
            myCopyPdhUnit.getActualType() == 22) &&
            !myCopyEthIfaces.isEmpty() &&
            myPageControl.getTrsCommissioningType() == TrsCommissioningType.NORMAL) {
                myEthIfaceControl.setUsedModel(myCopyEthIfaces);
                myPdhUnitView.setEthPropertiesVisible(true);
        } else if ((myCopyPdhUnit.getActualType() == 16 ||
            myCopyPdhUnit.getActualType() == 20 ||
            myCopyPdhUnit.getActualType() == 18 ||
            myCopyPdhUnit.getActualType() == 21 ||
            myCopyPdhUnit.getActualType() == 19 ||
            myCopyPdhUnit.getActualType() == 22) &&
            !myCopyEthIfaces.isEmpty() &&
                myPageControl.getTrsCommissioningType() == TrsCommissioningType.I_HSPA) {
                myEthIfaceControl.setUsedModel(myCopyEthIfaces);
                myPdhUnitView.setEthPropertiesVisible(true);
        } else if (ModelHelper.isIHspaRel3SupportedAndOn(myHwModelGroup) && 
                myPageControl.getTrsCommissioningType() == TrsCommissioningType.I_HSPA_ATM) {
            myEthIfaceControl.setUsedModel(myCopyEthIfaces);
            myPdhUnitView.setEthPropertiesVisible(true);
        } else {
            myPdhUnitView.setEthPropertiesVisible(false);
        }
        
        // IMA groups are copied again on each refresh, so table edits work on copies while the
        // originals are passed alongside them.
        myCopyImaGroups = getImaGroupsCopy(myImaModelGroup.getImaGroups());
        myOriginalImaGroups = myImaModelGroup.getImaGroups();
        myPdhIfaceControl.setUsedModel(pdhIfaces, myOriginalImaGroups, myCopyImaGroups, myImaModelGroup, myHwModelGroup, myFractional);

        myPdhUnitView.setUsedModel(myUnitModel, myCopyPdhUnit);
    }
}
