/*
 * Builds and maintains the configuration item list for a protected radio hop in hot standby mode,
 * where both near outdoor units share one set of protected hop settings. The constructor and
 * refresh call prepareCfgList, which clears and refills myCfgItems from the near IU, the two near
 * units and any far units, but only once both near units are resolved. installDependencies links
 * the listed items, with transmit frequency rules driven by unit A only and power limits chosen
 * per unit by class version. getCopy hides some AUTOTXPOWERCTRL items in copies.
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
import com.nokia.em.elm.model.cm.dependency.HopAlcqDependency;
import com.nokia.em.elm.model.cm.dependency.HopSettingsDependency;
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
 * This class provides Flexi FXFA specific radio hop in HSB mode data model.
 */
public class FlexiHSBHop extends Hop {

    /**
     * Builds no item list; myCfgItems stays as Hop leaves it until refresh or prepareCfgList runs.
     */
    public FlexiHSBHop() {
        super();
    }
    
    public FlexiHSBHop(final RadioLink aLink, 
            final CMModelObject aIuA,
            final CMModelObject aOuA,
            final CMModelObject aOuB,
            final CMModelObject aFarA,
            final CMModelObject aFarB,
            final CMModelGroup aModelGroup) {
        super("flexiHSB", aLink, aIuA, aOuA, aOuB, aFarA, aFarB, aModelGroup);
        // Called after the superclass constructor so the list reflects the objects it set; nothing
        // is added if either near unit is null.
        prepareCfgList();
    }

    @Override
    public void refresh() {
        // Re-resolves each object by its stored sdn from the model group so later list building
        // uses current objects.
        myNearIuA = ((CMModelGroup) getModelGroup()).getManagedObject(sdnIuA);
        myNearA = ((CMModelGroup) getModelGroup()).getManagedObject(sdnOuA);
        myNearB = ((CMModelGroup) getModelGroup()).getManagedObject(sdnOuB);
        // With a null far sdn no lookup happens and the old far reference is kept.
        if (sdnFarA != null) {
            myFarA = ((CMModelGroup) getModelGroup()).getManagedObject(sdnFarA);
        }
        if (sdnFarB != null) {
            myFarB = ((CMModelGroup) getModelGroup()).getManagedObject(sdnFarB);
        }
        // The list needs both near units, so without them the previous list is left unchanged.
        if (null != myNearA && null != myNearB) {
            prepareCfgList();
        }
    }

    @Override
    protected void prepareCfgList() {
        if (null != myNearA && null != myNearB) {        
            // Clearing avoids duplicate items when the list is rebuilt on each refresh.
            getCfgItems().clear();                  

            myCfgItems.add(getHeading("The radio hop is operating. These settings are for the whole radio hop. ",
                    CfgHeading.Level.BODY));
            
            // Radio Hop level
            myCfgItems.add(getHeading("Protected settings", CfgHeading.Level.H1));   
            addProtectedItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1)));
            // TXFREQ, FUTUREMODULATION, INTERLEAVER and SCRAMBLER are added once for the hop
            // rather than per unit, matching the single set of hop settings in this mode.
            addProtectedItem("TXFREQ");
            myCfgItems.add(getItem(myNearA, "RXFREQ"));
            addProtectedItem("FUTUREMODULATION");
            addProtectedItem("INTERLEAVER");
            addProtectedItem("SCRAMBLER");
            myCfgItems.add(getItem(myNearA, "AUTOTXPOWERCTRL"));
            // myHopWorks is inherited; when it is false HOPSETTINGS is left out of the list even
            // though installDependencies still reads it.
            if (myHopWorks) {
                myCfgItems.add(getItem(myNearA, "HOPSETTINGS"));
            }

            // OU level
            myCfgItems.add(getHeading("Individual settings (OU-1)", CfgHeading.Level.H1));
            myCfgItems.add(getItem(myNearA, "TXPOWERONOFF"));
            myCfgItems.add(getItem(myNearA, "MAXTXPOWER"));
            myCfgItems.add(getItem(myNearA, "ALCQSETPOINT"));
            myCfgItems.add(getHeading("Individual settings (OU-2)", CfgHeading.Level.H1));
            myCfgItems.add(getItem(myNearB, "TXPOWERONOFF"));
            myCfgItems.add(getItem(myNearB, "MAXTXPOWER"));
            // OU-2's AUTOTXPOWERCTRL is listed here because the protected section carries only
            // OU-1's.
            myCfgItems.add(getItem(myNearB, "AUTOTXPOWERCTRL"));
            myCfgItems.add(getItem(myNearB, "ALCQSETPOINT"));
            // Far sections are added only when the far object is present.
            if (myFarA != null) {
                myCfgItems.add(getHeading("Individual settings (Far OU-1)", CfgHeading.Level.H1));
                myCfgItems.add(getItem(myFarA, "AUTOTXPOWERCTRL"));
                myCfgItems.add(getItem(myFarA, "MAXTXPOWER"));
                myCfgItems.add(getItem(myFarA, "ALCQSETPOINT"));              
            }
            if (myFarB != null) {
                myCfgItems.add(getHeading("Individual settings (Far OU-2)", CfgHeading.Level.H1));
                myCfgItems.add(getItem(myFarB, "AUTOTXPOWERCTRL"));
                myCfgItems.add(getItem(myFarB, "MAXTXPOWER"));
                myCfgItems.add(getItem(myFarB, "ALCQSETPOINT"));              
            }
        }
    }

    @Override
    public void installDependencies() {
        if (null != myNearA && null != myNearB) {
            // Keeps the lexicographically smaller class version of the two near units, so a "1.5"
            // paired with "2.0" gives "1.5".
            String classversion = myNearA.getClassVersion();
            if (classversion.compareTo(myNearB.getClassVersion()) > 0) {
                classversion = myNearB.getClassVersion();
            }
            // String comparison: "1.10" passes both tests, while exactly "1.5" or anything below
            // "1.0" falls to the old frequency rules.
            if (classversion.compareTo("1.0") >= 0
                    && classversion.compareTo("1.5") != 0) {
                new CapacityModulationDependency(
                        getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                        getItem(myNearA, "FUTUREMODULATION")); 
                // Only unit A's TXFREQ gets a limit dependency, yet the choice between new and old
                // rules depends on both units' versions.
                new TxFrequencyLimitsDependency(
                        getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                        getItem(myNearA, "FUTUREMODULATION"), 
                        (CfgInt)getItem(myNearA, "TXFREQ"), 
                        getItem(myNearA, "TXFREQLIMITS"));
                new Interleaver16stateDependency(getItem(myNearA, "FUTUREMODULATION"), 
                                getItem(myNearA, "INTERLEAVER"));
            }
            else {
                // The old rules need TXFREQLIMITS to be a CfgString, otherwise the cast throws
                // ClassCastException.
                new TxFrequencyOldLimitsDependency((CfgInt)getItem(myNearA, "TXFREQ"), 
                        (CfgString)getItem(myNearA, "TXFREQLIMITS")); 
            }
            // Power limits are chosen from each unit's own version, unlike the frequency rules
            // above.
            if (myNearA.getClassVersion().compareTo("1.0") >= 0
                    && myNearA.getClassVersion().compareTo("1.5") != 0) {
                new MaxTxPowerLimitsDependency(
                        getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))),
                        getItem(myNearA, "FUTUREMODULATION"),
                        (CfgInt)getItem(myNearA, "MAXTXPOWER"),
                        getItem(myNearA, "TXPOWERLIMITS"));
            }
            else {
                new MaxTxPowerOldLimitsDependency((CfgInt)getItem(myNearA, "MAXTXPOWER"), 
                        (CfgString)getItem(myNearA, "TXPOWERLIMITS"));
            }
            if (myNearB.getClassVersion().compareTo("1.0") >= 0
                    && myNearB.getClassVersion().compareTo("1.5") != 0) {
                // Unit B's power limits still read unit A's FUTUREMODULATION with the IU capacity
                // item.
                new MaxTxPowerLimitsDependency(
                        getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                        getItem(myNearA, "FUTUREMODULATION"), 
                        (CfgInt)getItem(myNearB, "MAXTXPOWER"), 
                        getItem(myNearB, "TXPOWERLIMITS"));                
            }
            else {
                new MaxTxPowerOldLimitsDependency((CfgInt)getItem(myNearB, "MAXTXPOWER"), 
                        (CfgString)getItem(myNearB, "TXPOWERLIMITS")); 
            }
            CMModelObject obj = myNearA != null ? myNearA : myNearB;
            // Far units get only power limit dependencies, with the same new or old choice by
            // their own class version.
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
            // Only unit A's RXFREQ follows its TXFREQ, since the hop settings are shared and unit
            // B's frequencies are not listed.
            new RxFollowsTxDependency(getItem(myNearA, "RXFREQ"), getItem(myNearA, "TXFREQ"));                       

            // Links the shared hop settings, all read from unit A, to the IU capacity item and A's
            // HOPSETTINGS.
            new HopSettingsDependency(
                    getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1))), 
                    getItem(myNearA, "TXFREQ"), 
                    getItem(myNearA, "FUTUREMODULATION"), 
                    getItem(myNearA, "INTERLEAVER"),
                    getItem(myNearA, "SCRAMBLER"),
                    (CfgHopSetting)getItem(myNearA, "HOPSETTINGS"));

            // Absent far units are passed as null so the dependency always gets four arguments.
            new HopAlcqDependency(
                    getItem(myNearA, "AUTOTXPOWERCTRL"),
                    myNearB == null ? null : getItem(myNearB, "AUTOTXPOWERCTRL"),
                    myFarA == null ? null : getItem(myFarA, "AUTOTXPOWERCTRL"),
                    myFarB == null ? null : getItem(myFarB, "AUTOTXPOWERCTRL"));
                        
            // FXFA unique capa set
            new FxFACapacityCrossConnectionDependency(
                    getItem(myNearIuA, getCapacityItemId(myLink.getUnit(RadioLink.UNIT_OU1)))); 
        }
    }
    
    @Override
    public String getTitle() {
        // Title is read from the base i18n bundle under the HSB key.
        return I18n.getI18n().getBaseBundle().getString("HSBProtectedRadioInterface_Text");
    }
    
    /**
     * Hides the AUTOTXPOWERCTRL items of the copy that do not belong to the near OU-1 unit.
     */
    @Override 
    public ModelObject getCopy() {
        // Compares against this hop's myNearA, which must be non-null; an AUTOTXPOWERCTRL item
        // owned by OU-2 or a far unit has another parent and is hidden in the copy.
        FlexiHSBHop copy = (FlexiHSBHop)super.getCopy();
        for (CfgItem item : copy.getCfgItems()) {
            if (item.getItemId().equals("AUTOTXPOWERCTRL") &&
                    !item.getParentFeSdn().equals(myNearA.getParentUnitSdn())) {
                ((CfgItemImpl)item).setHidden(true);
            }
        }
        return copy;       
    }            
}
