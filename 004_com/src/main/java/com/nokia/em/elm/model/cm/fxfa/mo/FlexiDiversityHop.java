/*
 * Builds and maintains the configuration item list for a protected radio hop in diversity mode,
 * where each of the two near outdoor units carries its own hop with its own transmit frequency and
 * scrambler. The constructor and refresh both call prepareCfgList, which clears and repopulates
 * myCfgItems with headings and items drawn from the near IU, the two near units and, when present,
 * the two far units. Nothing is built until both near units are resolved. installDependencies then
 * links those same items through dependency objects, picking new or old limit rules per unit by
 * class version. getCopy hides some AUTOTXPOWERCTRL items in copies.
 */
package com.nokia.em.elm.model.cm.fxfa.mo;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgHopSetting;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.dependency.CapacityModulationDependency;
import com.nokia.em.elm.model.cm.dependency.DiversityHopSettingsDependency;
import com.nokia.em.elm.model.cm.dependency.DiversityInterleaverCapacityDependency;
import com.nokia.em.elm.model.cm.dependency.FreqDiversityConflictDependency;
import com.nokia.em.elm.model.cm.dependency.HopAlcqDependency;
import com.nokia.em.elm.model.cm.dependency.Interleaver16stateDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.RxFollowsTxDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.capacross.FxFACapacityCrossConnectionDependency;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * This class provides Flexi FXFA specific radio hop in diversity mode data model.
 */
public class FlexiDiversityHop extends Hop {

    /**
     * Builds no item list, so myCfgItems keeps whatever Hop leaves in it until refresh or
     * prepareCfgList is called.
     */
    public FlexiDiversityHop() {
        super();
    }

    public FlexiDiversityHop(final RadioLink aLink, 
            final CMModelObject aIuA,
            final CMModelObject aOuA,
            final CMModelObject aOuB,
            final CMModelObject aFarA,
            final CMModelObject aFarB,
            final CMModelGroup aModelGroup) {
        super("flexiDiversity", aLink, aIuA, aOuA, aOuB, aFarA, aFarB, aModelGroup);
        // Runs right after the superclass constructor, so the list is built from the near objects
        // that constructor leaves in place; if either near unit is null the list is left as it
        // was.
        prepareCfgList();
    }

    @Override
    public void refresh() {
        // Looks up each managed object again by its stored sdn, so the references follow the
        // objects the model group currently holds rather than ones resolved earlier.
        myNearIuA = ((CMModelGroup) getModelGroup()).getManagedObject(sdnIuA);
        myNearA = ((CMModelGroup) getModelGroup()).getManagedObject(sdnOuA);
        myNearB = ((CMModelGroup) getModelGroup()).getManagedObject(sdnOuB);
        // When a far sdn is null no lookup is made and the far reference keeps its earlier value.
        if (sdnFarA != null) {
            myFarA = ((CMModelGroup) getModelGroup()).getManagedObject(sdnFarA);
        }
        if (sdnFarB != null) {
            myFarB = ((CMModelGroup) getModelGroup()).getManagedObject(sdnFarB);
        }
        // Every section of the list reads both near units, so the list is rebuilt only when both
        // resolved; otherwise the previous list stays.
        if (null != myNearA && null != myNearB) {
            prepareCfgList();
        }
    }

    @Override
    protected void prepareCfgList() {
        if (null != myNearA && null != myNearB) {
            // Clearing first keeps repeated calls, such as the constructor followed by each
            // refresh, from adding every item twice.
            getCfgItems().clear();     

            myCfgItems.add(getHeading("The radio hop is operating. These settings are for the whole radio hop. ",
                    CfgHeading.Level.BODY));
            
            // Radio Hop level
            {
                myCfgItems.add(getHeading("Protected Settings", CfgHeading.Level.H1));   
                // The capacity item sits on the IU object, and its id depends on the OU1 unit of
                // the link, so a different unit type changes which item is shown.
                addProtectedItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1)));
                // These forms pass no object, so which unit supplies FUTUREMODULATION and
                // INTERLEAVER is left to the inherited helper.
                addProtectedItem("FUTUREMODULATION");
                addProtectedItem("INTERLEAVER"); 
                myCfgItems.add(getItem(myNearA, "AUTOTXPOWERCTRL"));
            }

            // Hop level
            {
                myCfgItems.add(getHeading("Hop 1 Settings", CfgHeading.Level.H1)); 
                // Each near unit gets its own protected TXFREQ and SCRAMBLER under its own hop
                // heading, while RXFREQ is added as a plain item.
                addProtectedItem(myNearA, "TXFREQ");
                myCfgItems.add(getItem(myNearA, "RXFREQ"));
                addProtectedItem(myNearA, "SCRAMBLER");
                myCfgItems.add(getHeading("Hop 2 Settings", CfgHeading.Level.H1)); 
                addProtectedItem(myNearB, "TXFREQ");
                myCfgItems.add(getItem(myNearB, "RXFREQ"));
                addProtectedItem(myNearB, "SCRAMBLER");
            }

            // OU level
            myCfgItems.add(getHeading("Individual Settings (OU-1)", CfgHeading.Level.H1));
            myCfgItems.add(getItem(myNearA, "TXPOWERONOFF"));
            myCfgItems.add(getItem(myNearA, "MAXTXPOWER"));
            myCfgItems.add(getItem(myNearA, "ALCQSETPOINT"));
            myCfgItems.add(getHeading("Individual Settings (OU-2)", CfgHeading.Level.H1));
            // The radio hop section lists only OU-1's AUTOTXPOWERCTRL, so OU-2's is added here in
            // its own section.
            myCfgItems.add(getItem(myNearB, "AUTOTXPOWERCTRL"));
            myCfgItems.add(getItem(myNearB, "TXPOWERONOFF"));
            myCfgItems.add(getItem(myNearB, "MAXTXPOWER"));
            myCfgItems.add(getItem(myNearB, "ALCQSETPOINT"));
            // Far sections are added only when the far object is present.
            if (myFarA != null) {
                myCfgItems.add(getHeading("Individual Settings (Far OU-1)", CfgHeading.Level.H1));
                myCfgItems.add(getItem(myFarA, "AUTOTXPOWERCTRL"));
                myCfgItems.add(getItem(myFarA, "MAXTXPOWER"));
                myCfgItems.add(getItem(myFarA, "ALCQSETPOINT"));              
            }
            if (myFarB != null) {
                myCfgItems.add(getHeading("Individual Settings (Far OU-2)", CfgHeading.Level.H1));
                myCfgItems.add(getItem(myFarB, "AUTOTXPOWERCTRL"));
                myCfgItems.add(getItem(myFarB, "MAXTXPOWER"));
                myCfgItems.add(getItem(myFarB, "ALCQSETPOINT"));              
            }
            
            // Diversity hop settings
            myCfgItems.add(getItem(myNearA, "HOPSETTINGS"));
            myCfgItems.add(getItem(myNearB, "HOPSETTINGS"));
        }
    }

    @Override
    public void installDependencies() {
        if (null != myNearA && null != myNearB) {
            // The lexicographically smaller of the two class versions is used, so features shared
            // by both units need both to qualify: with "2.0" and "1.5" the result is "1.5".
            String classversion = myNearA.getClassVersion();
            if (classversion.compareTo(myNearB.getClassVersion()) > 0) {
                classversion = myNearB.getClassVersion();
            }
            // Plain string comparison, not numeric: "1.10" is at least "1.0" and not equal to
            // "1.5", so it qualifies, while exactly "1.5" or anything below "1.0", such as "0.9",
            // skips this pair.
            if (classversion.compareTo("1.0") >= 0
                    && classversion.compareTo("1.5") != 0) {
                new CapacityModulationDependency(getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                        getItem(myNearA, "FUTUREMODULATION"));
                new Interleaver16stateDependency(getItem(myNearA, "FUTUREMODULATION"), 
                        getItem(myNearA, "INTERLEAVER"));
            }
            // Each near unit chooses new or old limit rules from its own class version, so the two
            // units may end up with different kinds of limit dependency.
            if (myNearA.getClassVersion().compareTo("1.0") >= 0
                    && myNearA.getClassVersion().compareTo("1.5") != 0) {
                new TxFrequencyLimitsDependency(
                        getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))),
                        getItem(myNearA, "FUTUREMODULATION"),
                        (CfgInt)getItem(myNearA, "TXFREQ"),
                        getItem(myNearA, "TXFREQLIMITS"));
                new MaxTxPowerLimitsDependency(
                        getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))),
                        getItem(myNearA, "FUTUREMODULATION"),
                        (CfgInt)getItem(myNearA, "MAXTXPOWER"),
                        getItem(myNearA, "TXPOWERLIMITS"));
            }
            else {
                // The old rules use only the unit's own items, and the limits item must be a
                // CfgString or the cast throws ClassCastException.
                new TxFrequencyOldLimitsDependency((CfgInt)getItem(myNearA, "TXFREQ"), 
                        (CfgString)getItem(myNearA, "TXFREQLIMITS"));
                new MaxTxPowerOldLimitsDependency((CfgInt)getItem(myNearA, "MAXTXPOWER"), 
                        (CfgString)getItem(myNearA, "TXPOWERLIMITS"));                
            }
            if (myNearB.getClassVersion().compareTo("1.0") >= 0
                    && myNearB.getClassVersion().compareTo("1.5") != 0) {
                // Unit B's limits still read unit A's FUTUREMODULATION together with the IU
                // capacity item.
                new TxFrequencyLimitsDependency(
                        getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                        getItem(myNearA, "FUTUREMODULATION"), 
                        (CfgInt)getItem(myNearB, "TXFREQ"), 
                        getItem(myNearB, "TXFREQLIMITS"));
                new MaxTxPowerLimitsDependency(
                        getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                        getItem(myNearA, "FUTUREMODULATION"), 
                        (CfgInt)getItem(myNearB, "MAXTXPOWER"), 
                        getItem(myNearB, "TXPOWERLIMITS"));                
            }
            else {
                new TxFrequencyOldLimitsDependency((CfgInt)getItem(myNearB, "TXFREQ"), 
                        (CfgString)getItem(myNearB, "TXFREQLIMITS"));
                new MaxTxPowerOldLimitsDependency((CfgInt)getItem(myNearB, "MAXTXPOWER"), 
                        (CfgString)getItem(myNearB, "TXPOWERLIMITS"));
            }
            CMModelObject obj = myNearA != null ? myNearA : myNearB;
            // Far units get only transmit power limits; no frequency limit dependency is made for
            // them.
            if (myFarA != null) {
                if (myFarA.getClassVersion().compareTo("1.0") >= 0
                        && myFarA.getClassVersion().compareTo("1.5") != 0) {
                    new MaxTxPowerLimitsDependency(
                            getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                            getItem(obj, "FUTUREMODULATION"), 
                            (CfgInt)getItem(myFarA, "MAXTXPOWER"), 
                            getItem(myFarA, "TXPOWERLIMITS"));                
                }
                else {
                    new MaxTxPowerOldLimitsDependency((CfgInt)getItem(myFarA, "MAXTXPOWER"), 
                            (CfgString)getItem(myFarA, "TXPOWERLIMITS"));
                }
            }
            if (myFarB != null) {
                if (myFarB.getClassVersion().compareTo("1.0") >= 0
                        && myFarB.getClassVersion().compareTo("1.5") != 0) {
                    new MaxTxPowerLimitsDependency(
                            getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                            getItem(obj, "FUTUREMODULATION"), 
                            (CfgInt)getItem(myFarB, "MAXTXPOWER"), 
                            getItem(myFarB, "TXPOWERLIMITS"));                
                }
                else {
                    new MaxTxPowerOldLimitsDependency((CfgInt)getItem(myFarB, "MAXTXPOWER"), 
                            (CfgString)getItem(myFarB, "TXPOWERLIMITS"));
                }
            }

            // Each near unit's RXFREQ is tied to its own TXFREQ, since the two hops run on
            // separate frequencies.
            new RxFollowsTxDependency(getItem(myNearA, "RXFREQ"), getItem(myNearA, "TXFREQ"));
            new RxFollowsTxDependency(getItem(myNearB, "RXFREQ"), getItem(myNearB, "TXFREQ"));                       
            
            // Links both units' TXFREQ and SCRAMBLER with unit A's modulation and interleaver and
            // both units' HOPSETTINGS.
            new DiversityHopSettingsDependency(
                    getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                    getItem(myNearA, "TXFREQ"), 
                    getItem(myNearA, "FUTUREMODULATION"), 
                    getItem(myNearA, "INTERLEAVER"),
                    getItem(myNearA, "SCRAMBLER"),
                    getItem(myNearB, "TXFREQ"),
                    getItem(myNearB, "SCRAMBLER"),
                    (CfgHopSetting)getItem(myNearA, "HOPSETTINGS"),
                    (CfgHopSetting)getItem(myNearB, "HOPSETTINGS"));

            new DiversityInterleaverCapacityDependency(
                    getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                    getItem(myNearA, "INTERLEAVER"));
            
            // Far AUTOTXPOWERCTRL items are passed as null when that far unit is absent, so the
            // dependency receives four arguments in every case.
            new HopAlcqDependency(
                    getItem(myNearA, "AUTOTXPOWERCTRL"),
                    myNearB == null ? null : getItem(myNearB, "AUTOTXPOWERCTRL"),
                    myFarA == null ? null : getItem(myFarA, "AUTOTXPOWERCTRL"),
                    myFarB == null ? null : getItem(myFarB, "AUTOTXPOWERCTRL"));

            // PROTCURRENT is found by a fixed path in the whole model rather than on this hop's
            // objects, and is paired with both near units' TXFREQ.
            CfgItem protcurrentItem = myModel.findItem("CM/NE/BTSFIU_NE_Settings-1/PROTCURRENT");
            new FreqDiversityConflictDependency(protcurrentItem, 
                    getItem(myNearA, "TXFREQ"), 
                    getItem(myNearB, "TXFREQ")); 
            
            // FXFA unique capa set
            new FxFACapacityCrossConnectionDependency(
                    getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))));
        }
    }
    
    @Override
    public String getTitle() {
        // The title comes from the base i18n bundle, so it changes with the locale rather than
        // being fixed text.
        return I18n.getI18n().getBaseBundle().getString("DIVProtectedRadioInterface_Text");
    }
    
    /**
     * Hides the AUTOTXPOWERCTRL items of the copy that do not belong to the near OU-1 unit.
     */
    @Override 
    public ModelObject getCopy() {
        // Items are compared with this hop's myNearA, not the copy's, so myNearA must be non-null
        // here; for example, an AUTOTXPOWERCTRL item from OU-2 or a far unit has a different
        // parent and is hidden.
        FlexiDiversityHop copy = (FlexiDiversityHop)super.getCopy();
        for (CfgItem item : copy.getCfgItems()) {
            if (item.getItemId().equals("AUTOTXPOWERCTRL") &&
                    !item.getParentFeSdn().equals(myNearA.getParentUnitSdn())) {
                ((CfgItemImpl)item).setHidden(true);
            }
        }
        return copy;       
    }      
}
