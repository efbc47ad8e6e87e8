/*
 * Controller for the VLAN priority property page. It keeps a deep copy of the IP NE held by the
 * DCN model group and lets the view edit that copy's QoS settings. When changes are stored, it
 * writes the QoS settings back to the group with addChanges. refresh rebuilds the original
 * snapshot and the edited copy from the group, and modelChanged calls it for group-wide DCN
 * changes. On WN products, the stored priorities of non-service-group traffic types are first
 * derived from the service groups. Restoring defaults sets each listed traffic type's VLAN
 * priority from its PHB, using a different list for LN and WN.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

public class VlanPrioritiesPropertyControl extends IpInterfacesBaseControl
        implements ModelChangeListener {
    /**
     * Created during field initialisation with this controller, so the view exists before the
     * constructor body runs; doDestroy sets it to null, so methods that reach the view must not
     * run after destroy.
     */
    protected VlanPrioritiesPropertyView myVlanPrioritiesPropertyView
            = new VlanPrioritiesPropertyView(this);
    /**
     * After refresh, a deep copy of the group's IP NE that is never edited; it is the baseline
     * that the edited copy and its QoS are compared against.
     */
    protected IpNe myOrigIpNe;
    /**
     * Deep copy of myOrigIpNe that the view edits, so edits stay out of both the snapshot and the
     * model group until they are stored.
     */
    protected IpNe myCopyIpNe;
    /**
     * QoS object owned by myCopyIpNe; the update and restore methods write VLAN priorities into
     * it, and getSelectedItem returns it.
     */
    private QualityOfService myCopyQos;
    private DcnModelGroup myDcnModelGroup;


    /**
     * Constructor
     *
     * @param parent
     * @param dcnModelGroup
     */
    public VlanPrioritiesPropertyControl(final IpInterfacesConfigurationControl parent,
            final DcnModelGroup dcnModelGroup) {
        super(parent);
        setView(myVlanPrioritiesPropertyView);

        myDcnModelGroup = dcnModelGroup;
        // Registering here makes modelChanged receive DCN group events; doDestroy removes the
        // registration.
        myDcnModelGroup.addChangeListener(this);
    }

    /**
     * Destroy
     */
    public void doDestroy() {
        // doDestroy sets the field to null, so on a second call this check skips removing the
        // listener instead of failing.
        if (myDcnModelGroup != null) {
            myDcnModelGroup.removeChangeListener(this);
        }
        myDcnModelGroup = null;
        myVlanPrioritiesPropertyView = null;

        super.doDestroy();
    }

    /**
     * Clear
     */
    public void clear() {
        myOrigIpNe = null;
        myCopyIpNe = null;
        myCopyQos = null;
        super.clear();
    }

    /**
     * @return JFrame
     */
    public JFrame getParentFrame() {
        return PoseidonRuntime
                .getRuntime().getService(UserInterface.class).getFrame();
    }

    /**
     * Check if modifications exists
     * @return boolean
     */
    public boolean doModificationsExist() {
        boolean modified = false;

        // With no IP NE loaded, this reports no modifications. Otherwise any one of three sources
        // counts: the copied IP NE against the snapshot, the copied QoS against the snapshot's
        // QoS, or edits the view has not yet written to the copy.
        if (myCopyIpNe != null) {
            modified = myCopyIpNe.isModified(myOrigIpNe)
                    || (myCopyQos != null
                    && myCopyQos.isModified(myOrigIpNe.getQualityOfService()))
                    || myVlanPrioritiesPropertyView.hasModifications();
        }

        return modified;
    }

    /**
     * This method sets the model this class is using.
     * @param model Object which will fill GUI data.
     */
    public void setUsedModel(final Object model) {
        // refresh clears the fields again and reloads them from the model group, so myOrigIpNe
        // ends up as a deep copy of the group's IP NE (or null if the group has none), not the
        // object passed in.
        super.setUsedModel(model);
        if (myOrigIpNe != null) {
            clear();
        }

        if (model instanceof IpNe) {
            myOrigIpNe = (IpNe) model;
        }

        refresh();
    }

    /**
     * Set licence message visible
     * @param visible boolean
     */
    public void setLicenceMessageVisible(final boolean visible) {
        myVlanPrioritiesPropertyView.setLicenceMessageVisible(visible);
    }

    /**
     * @return boolean
     */
    public boolean isApplyAllowed() {
        return myVlanPrioritiesPropertyView.isApplyAllowed();
    }

    /**
     * @return boolean
     */
    public boolean isModelForThisController(final Object object) {
        // Because this always returns false, modelChanged reloads only for events whose model
        // object is null.
        return false;
    }

    /**
     * Stores the modified QoS settings to the data model.
     */
    public void storeChangesToDataModel() {
        // The WN priority derivation runs before the QoS is handed to the model group, so the
        // derived values are part of the stored changes.
        if (doModificationsExist()) {
            updateVlanPriorities();
            myDcnModelGroup.addChanges(myCopyIpNe.getQualityOfService());
        }
    }

    /**
     * Validates changes and shows an error if they are invalid
     * @return boolean
     */
    public boolean validateChangesAndShowError() {
        // An unmodified page counts as valid; the true flag asks the view to show the error,
        // unlike validateChanges.
        if (!doModificationsExist()) {
            return true;
        }
        return myVlanPrioritiesPropertyView.validateChanges(true);
    }

    /**
     * validateChanges
     * @return boolean
     */
    public boolean validateChanges() {
        if (!doModificationsExist()) {
            return true;
        }
        return myVlanPrioritiesPropertyView.validateChanges(false);
    }

    /**
     * Refresh
     */
    public void refresh() {
        // Clearing first stops stale copies from surviving when the group no longer has an IP NE;
        // in that case the fields stay null and every modification check returns false.
        clear();
        if (myDcnModelGroup.getIpNe() != null) {
            // Two deep copies are needed: one frozen snapshot to compare against and one for the
            // view to edit, both separate from the live model object.
            myOrigIpNe = (IpNe) myDcnModelGroup.getIpNe().getDeepCopy();
            myCopyIpNe = (IpNe) myOrigIpNe.getDeepCopy();
            myCopyQos = myCopyIpNe.getQualityOfService();
            myVlanPrioritiesPropertyView.setUsedModel(myCopyIpNe);
        }
        licencesChanged();
        // A freshly loaded copy has no unsaved changes, so the flag is reset before the GUI state
        // is updated.
        setHasUnsavedChanges(false);
        updateGuiState();
    }

    /**
     * viewEditedNotify
     */
    public void viewEditedNotify(final boolean modelChanged) {
        // The changes state is recomputed only when the view's report differs from the current
        // flag; the apply button is refreshed on every edit.
        if (hasUnsavedChanges() != modelChanged) {
            updateHasChangesState();
        }

        setApplyButtonEnabled(isApplyAllowed());
    }

    /**
     * @return boolean
     */
    public boolean isVlanMappingEnabled() {
        // Only the first Ethernet DCN interface decides the answer; if the group has none,
        // iterator().next() throws NoSuchElementException.
        EthernetDcnIface eth = myDcnModelGroup.getEthernetDcnIfaces().iterator().next();

        return eth.isVlanMappingInUse();
    }

    /**
     * Get selected item
     * @return the copied qos or null if no IP NE is loaded
     */
    public Object getSelectedItem() {
        return myCopyQos;
    }

    /**
     * This is listener method for model changes
     * @param event Model Change event from model group
     */
    public void modelChanged(final ModelChangeEvent event) {
        // Events are ignored while the page is inactive, while the parent control is
        // commissioning, or while operations are ongoing.
        if (isActive()
                && !myInterfacesConfigurationControl.myIsCommissioning
                && !hasOngoingOperations()) {

            if (event.getModelGroup() instanceof DcnModelGroup) {
                ModelObject obj = event.getModelObject();
                // checkForLoosingData is called before refresh replaces the edited copies with a
                // fresh copy of the group's IP NE.
                if (isModelForThisController(obj) || obj == null) {
                    checkForLoosingData();
                    refresh();
                }
            }
        }
    }

    /**
     * Always false on LN products. Otherwise it returns true as soon as the "TopSupported" setting
     * (default true) is on and any unit's actual type is one of the listed values. If the setting
     * is off, or no unit matches, or there is no hardware model group, it returns false.
     */
    boolean isTopAvailable()  {
        if (getMainControl().isLnProduct()) {
            return false;
        }
        
        HwModelGroup hwModel = myDcnModelGroup.getModelRoot().
                getModelGroup(HwModelGroup.class);
        if (hwModel != null) {
            // Unchecked cast through the raw List, so getUnits must hold only Unit objects or the
            // loop throws ClassCastException.
            for (Unit unit : (List<Unit>) (List) hwModel.getUnits()) {
                if (getMainControl().getSettings().get("TopSupported", true)
                        && (unit.getActualType() == 16
                        || unit.getActualType() == 20
                        || unit.getActualType() == 18
                        || unit.getActualType() == 21
                        || unit.getActualType() == 19
                        || unit.getActualType() == 22)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    
    /**
     * Restoring defaults changes only myCopyQos; nothing reaches the model group until
     * storeChangesToDataModel runs.
     */
    void restoreDefaultTrafficTypeSettings() {
       if (getMainControl().isLnProduct()) {
           restoreLnDefaultTrafficTypeSettings();
       } else {
           restoreWnDefaultTrafficTypeSettings();
       }
    }

    /**
     * Update Vlan Priorities on wn product. 
     * Each non service group traffic type gets the VLAN priority of the
     * service group matching its PHB.
     */
    private void updateWnVlanPriorities() {
        // Entries are visited in the order of the map's values and updated in place in the copied
        // QoS.
        Iterator<TrafficTypeEntry> iter = myCopyQos.getTrafficTypeEntries().values().iterator();
        while (iter.hasNext()) {
            TrafficTypeEntry entry = iter.next();
            // Service group priorities are left unchanged
            if (entry.getTrafficType() == TrafficTypeEntry.TrafficType.SG1
                    || entry.getTrafficType() == TrafficTypeEntry.TrafficType.SG2
                    || entry.getTrafficType() == TrafficTypeEntry.TrafficType.SG3
                    || entry.getTrafficType() == TrafficTypeEntry.TrafficType.SG4
                    || entry.getTrafficType() == TrafficTypeEntry.TrafficType.SG5
                    || entry.getTrafficType() == TrafficTypeEntry.TrafficType.SG6) {
                continue;
            }
            
            // Each base PHB maps to one service group: EF to SG1, AF4 to SG2, AF3 to SG3, AF2 to
            // SG4, AF1 to SG5 and BE to SG6. For example, an AF3 entry takes SG3's priority, so if
            // SG3 has priority 4 the entry gets 4. Sub-classes such as AF31 match no branch and
            // keep their current priority.
            if (entry.getPhb() == PhbEntry.PerHopBehaviour.EF) {
               
                    entry.setVlanPrio(
                            myCopyQos.getTrafficTypeEntry(
                                TrafficTypeEntry.TrafficType.SG1).getVlanPrio());
           
            } else if (entry.getPhb() == PhbEntry.PerHopBehaviour.AF4) {
             
                   entry.setVlanPrio(myCopyQos.getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG2).getVlanPrio());
             
            } else if (entry.getPhb() == PhbEntry.PerHopBehaviour.AF3) {
             
                    entry.setVlanPrio(myCopyQos.getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG3).getVlanPrio());
                
            } else if (entry.getPhb() == PhbEntry.PerHopBehaviour.AF2) {
              
                    entry.setVlanPrio(myCopyQos.getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG4).getVlanPrio());
              
            } else if (entry.getPhb() == PhbEntry.PerHopBehaviour.AF1) {
             
                   entry.setVlanPrio(myCopyQos.getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG5).getVlanPrio());

            } else if (entry.getPhb() == PhbEntry.PerHopBehaviour.BE
                    ) {
             
               entry.setVlanPrio(myCopyQos.getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG6).getVlanPrio());
               
            }
        }
    }
    
    /**
     * Each listed LN traffic type that exists in the copied QoS gets the default priority for its
     * own PHB. Types absent from the QoS are skipped, and types not listed keep their priority.
     */
    private void restoreLnDefaultTrafficTypeSettings() {
        TrafficTypeEntry entry = myCopyQos.getTrafficTypeEntry(
                       TrafficTypeEntry.TrafficType.CPLANE);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.MPLANE);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.ICMP);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.SPLANE);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.GTPU_MPLANE);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.QCI_1);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.QCI_2);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.QCI_3);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.QCI_4);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.QCI_5);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.QCI_6);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.QCI_7);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.QCI_8);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.QCI_9);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
    }
    
    /**
     * WN counterpart of the LN restore. It covers the six service groups plus ICMP, TOP, BFD, DCN
     * and NBAP, again skipping any that are absent. The derived traffic types are recomputed from
     * the restored service groups at store time.
     */
    private void restoreWnDefaultTrafficTypeSettings() {
        TrafficTypeEntry entry = myCopyQos.getTrafficTypeEntry(
                       TrafficTypeEntry.TrafficType.SG1);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.SG2);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.SG3);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.SG4);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.SG5);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.SG6);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.ICMP);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
        entry = myCopyQos.getTrafficTypeEntry(
                        TrafficTypeEntry.TrafficType.TOP);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }

        entry = myCopyQos.getTrafficTypeEntry(
                TrafficTypeEntry.TrafficType.BFD);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }

        entry = myCopyQos.getTrafficTypeEntry(
                TrafficTypeEntry.TrafficType.DCN);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }

        entry = myCopyQos.getTrafficTypeEntry(
                TrafficTypeEntry.TrafficType.NBAP);
        if (entry != null) {
            entry.setVlanPrio(getDefaultPriority(entry.getPhb()));
        }
    }
    
    /**
     * Maps a PHB family to a default VLAN priority. For example, AF32 falls in the AF3 family and
     * yields 4, AF11 yields 1, EF yields 6, and BE and any PHB not listed yield 0. phb must not be
     * null, because switching on a null enum throws NullPointerException.
     */
    private int getDefaultPriority(PhbEntry.PerHopBehaviour phb) {
       
        switch (phb) {
        case EF:
            return 6;
        case AF4:
        case AF41:
        case AF42:
        case AF43:
            return 5;
        case AF3:
        case AF31:
        case AF32:
        case AF33:
            return 4;
        case AF2:
        case AF21:
        case AF22:
        case AF23:
            return 3;
        case AF1:
        case AF11:
        case AF12:
        case AF13:
            return 1;
        case BE:
            return 0;    
        default:
            return 0;            
        }
    
    }
    
    /**
     * Only WN products derive priorities; on other products the edited priorities are stored
     * exactly as they are in the copied QoS.
     */
    private void updateVlanPriorities() { 
        if (getMainControl().isWnProduct()) {         
            updateWnVlanPriorities();
        }
    }
    
}
