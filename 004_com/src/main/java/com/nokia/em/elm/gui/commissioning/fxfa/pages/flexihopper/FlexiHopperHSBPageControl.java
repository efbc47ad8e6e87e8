/*
 * Builds the settings tree for a commissioning wizard page that configures a protected radio hop
 * with two outdoor units behind one indoor unit. prepareSettingsModel loads configuration items by
 * unit SDN, MO name and item name, and groups them under category nodes of one unit node. It
 * forces hidden NE and IU settings to fixed values and picks dependency objects by each outdoor
 * unit's MO class version. Radio parameters shared by both outdoor units are loaded in pairs by
 * loadAndLinkItem, and cfgitemValueChanged copies each OU-1 edit onto its OU-2 twin held in
 * mySecondaryItems, so pairs must be linked before their values change.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.flexihopper;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.dependency.CapacityModulationDependency;
import com.nokia.em.elm.model.cm.dependency.Interleaver16stateDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.capacross.FxFACapacityCrossConnectionDependency;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.NoOpCommunicationMode;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as a wizard page and also as the value listener for the primary items that loadAndLinkItem
 * registers it on.
 */
public class FlexiHopperHSBPageControl extends ConfigurationPageControl implements CfgItemListener {

    private static final String BTSFIU_MO_NESETTINGS = "BTSFIU_NE_Settings";

    private static final String BTSFIU_MO_IUSETTINGS = "BTSFIU_IU_Settings";

    private static final String BTSFIU_MO_RADIOINTERFACE = "BTSFIU_FHOURadioInterface";

    private static final String BTSFIU_MO_IDENTIFICATIONS = "BTSFIU_FE_Identifications";

    private static final String BTSFIU_ITEM_UNITNAME = "UNITNAME";

    private static final String BTSFIU_ITEM_INSTALLER = "INSTALLER";

    private static final String BTSFIU_ITEM_NOTES = "NOTES";

    private static final String BTSFIU_ITEM_OPMODE = "OPMODEFUTURE";

    private static final String BTSFIU_ITEM_PROTMODE = "PROTFUTURE";

    private static final String BTSFIU_ITEM_PRIMOU = "PRIMOUFUTURE";

    private static final String BTSFIU_ITEM_LAZY = "LAZYCHANGEOVER";

    private static final String BTSFIU_ITEM_CAPACITY_FB1 = "FB1CAPA";

    private static final String BTSFIU_ITEM_FBPOWER_FB1 = "FB1POWER";

    private static final String BTSFIU_ITEM_FBPOWER_FB2 = "FB2POWER";

    private static final String BTSFIU_ITEM_FBINUSE_FB1 = "FB1USE";

    private static final String BTSFIU_ITEM_FBINUSE_FB2 = "FB2USE";

    // parameters only for FXFA items
    static final String BTSFIU_ITEM_FREQUENCY = "TXFREQ";

    static final String BTSFIU_ITEM_MAXTXPOWER = "MAXTXPOWER";

    static final String BTSFIU_ITEM_INTERLEAVER = "INTERLEAVER";

    static final String BTSFIU_ITEM_SCRAMBLER = "SCRAMBLER";

    static final String BTSFIU_ITEM_FUTUREMODULATION = "FUTUREMODULATION";

    static final String BTSFIU_ITEM_POWER = "TXPOWERONOFF";

    static final String BTSFIU_ITEM_AUTOPOWERCTRL = "AUTOTXPOWERCTRL";

    static final String BTSFIU_ITEM_SETPOINT = "ALCQSETPOINT";

    static final String BTSFIU_ITEM_TXFREQLIMITS = "TXFREQLIMITS";

    static final String BTSFIU_ITEM_MAXTXPOWERLIMITS = "TXPOWERLIMITS";

    /**
     * Protection variant label, used in node captions and to choose the PROTFUTURE value:
     * "HSB+Space Diversity" gives "4", "HSB" gives "1", and any other string keeps the loaded
     * value.
     */
    private String myProtectionMode;

    /**
     * Maps the object id of each OU-1 linked item to its OU-2 twin; filled by loadAndLinkItem and
     * read by cfgitemValueChanged. A second link with the same object id replaces the earlier
     * entry.
     */
    protected Map<String, CfgItem> mySecondaryItems = null;

    /**
     * constructor, sets page text properties
     * 
     * @param mainControl
     *          main control of wizard
     */
    public FlexiHopperHSBPageControl(String aProtectionMode, CommissioningMainControl mainControl) {
        // Passes the page title, description and page identifier to the superclass.
        super(mainControl, "Radio Hop",
                "Configure protected radio interface settings of the FlexiHopper (Plus) outdoor unit", "RadioHopHSB");

        myProtectionMode = aProtectionMode;
        // Created here so the map exists before prepareSettingsModel links any items.
        mySecondaryItems = new HashMap<String, CfgItem>();
    }

    /**
     * prepares items for this page and returns SettingsModel containing them
     */
    @Override
    protected SettingsModel prepareSettingsModel() {
        SettingsModel model = new SettingsModel();

        // NE SDN
        String SDN_NE = "NE";

        // OU SDNs from CommonSdns
        String SDN_OU1 = CommonSdns.SDN_OUTDOOR_UNIT[0];
        // The first two entries of CommonSdns.SDN_OUTDOOR_UNIT serve as OU-1 and OU-2 throughout
        // this method, and the headings and captions below rely on that order.
        String SDN_OU2 = CommonSdns.SDN_OUTDOOR_UNIT[1];

        // All categories hang under this one node; with "HSB" the caption reads "HSB Protected
        // (OU-1 & OU-2)".
        UnitTreeNode neNode = new UnitTreeNode("NE/IU-1/OU-1&2", myProtectionMode + " Protected (OU-1 & OU-2)");
        model.addUnitNode(neNode);

        CategoryTreeNode category = new CategoryTreeNode("Radio Interface Properties");
        neNode.addChild(category);

        // Identification items are loaded separately for each unit and not linked, so each unit
        // keeps its own name, installer and notes.
        List<CfgItem> items = new ArrayList<CfgItem>();
        items.add(getHeading("OU-1 Properties", CfgHeading.Level.H2));
        items.add(loadCfgItem(SDN_OU1, BTSFIU_MO_IDENTIFICATIONS, BTSFIU_ITEM_UNITNAME));
        items.add(loadCfgItem(SDN_OU1, BTSFIU_MO_IDENTIFICATIONS, BTSFIU_ITEM_INSTALLER));
        items.add(loadCfgItem(SDN_OU1, BTSFIU_MO_IDENTIFICATIONS, BTSFIU_ITEM_NOTES));

        items.add(getHeading("OU-2 Properties", CfgHeading.Level.H2));
        items.add(loadCfgItem(SDN_OU2, BTSFIU_MO_IDENTIFICATIONS, BTSFIU_ITEM_UNITNAME));
        items.add(loadCfgItem(SDN_OU2, BTSFIU_MO_IDENTIFICATIONS, BTSFIU_ITEM_INSTALLER));
        items.add(loadCfgItem(SDN_OU2, BTSFIU_MO_IDENTIFICATIONS, BTSFIU_ITEM_NOTES));

        category.addChild(new ItemsTreeNode(items));

        category = new CategoryTreeNode(myProtectionMode + " Protected Radio Interface Configuration");
        neNode.addChild(category);

        // capacity is read from IU-1, the radio parameters of OU-1 are linked to OU-2
        String SDN_IU1 = CommonSdns.SDN_INDOOR_UNIT[0];

        CfgItem fb1capa = loadCfgItem(SDN_IU1, BTSFIU_MO_IUSETTINGS, BTSFIU_ITEM_CAPACITY_FB1);
        // Each linked load returns the OU-1 item; the OU-2 copy is kept only in mySecondaryItems
        // and is not added to any list, so it changes only through the OU-1 item.
        CfgItem frequency = loadAndLinkItem(SDN_OU1, SDN_OU2, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_FREQUENCY);
        CfgItem interleaver = loadAndLinkItem(SDN_OU1, SDN_OU2, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_INTERLEAVER);
        CfgItem scrambler = loadAndLinkItem(SDN_OU1, SDN_OU2, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_SCRAMBLER);
        CfgItem fmodulation = loadAndLinkItem(SDN_OU1, SDN_OU2, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_FUTUREMODULATION);
        CfgItem autopowerctrl = loadAndLinkItem(SDN_OU1, SDN_OU2, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_AUTOPOWERCTRL);
        // Linked like the others but never added to the page items; it is used only as an argument
        // to the limit dependencies below.
        CfgItem frequencyOldLimits = loadAndLinkItem(SDN_OU1, SDN_OU2, BTSFIU_MO_RADIOINTERFACE,
                BTSFIU_ITEM_TXFREQLIMITS);

        items = new ArrayList<CfgItem>();
        items
                .add(getHeading(
                        "Commissioning network element to HSB mode will require that the indoor unit is reset. This will happen automatically.",
                        CfgHeading.Level.BODY));

        // The casts to CfgItemImpl give access to setHidden; a loaded item of another class would
        // throw ClassCastException here.
        CfgItemImpl opmode = (CfgItemImpl) loadCfgItem(SDN_NE, BTSFIU_MO_NESETTINGS, BTSFIU_ITEM_OPMODE);
        CfgItemImpl pmode = (CfgItemImpl) loadCfgItem(SDN_NE, BTSFIU_MO_NESETTINGS, BTSFIU_ITEM_PROTMODE);
        CfgItemImpl lazy = (CfgItemImpl) loadCfgItem(SDN_NE, BTSFIU_MO_NESETTINGS, BTSFIU_ITEM_LAZY);
        CfgItemImpl primou = (CfgItemImpl) loadCfgItem(SDN_NE, BTSFIU_MO_NESETTINGS, BTSFIU_ITEM_PRIMOU);
        CfgItemImpl fb1power = (CfgItemImpl) loadCfgItem(SDN_IU1, BTSFIU_MO_IUSETTINGS, BTSFIU_ITEM_FBPOWER_FB1);
        CfgItemImpl fb2power = (CfgItemImpl) loadCfgItem(SDN_IU1, BTSFIU_MO_IUSETTINGS, BTSFIU_ITEM_FBPOWER_FB2);
        CfgItemImpl fb1inuse = (CfgItemImpl) loadCfgItem(SDN_IU1, BTSFIU_MO_IUSETTINGS, BTSFIU_ITEM_FBINUSE_FB1);
        CfgItemImpl fb2inuse = (CfgItemImpl) loadCfgItem(SDN_IU1, BTSFIU_MO_IUSETTINGS, BTSFIU_ITEM_FBINUSE_FB2);

        // these parameters get fixed values and are hidden from the operator
        opmode.setHidden(true);
        pmode.setHidden(true);
        lazy.setHidden(true);
        primou.setHidden(true);
        fb1power.setHidden(true);
        fb2power.setHidden(true);
        fb1inuse.setHidden(true);
        fb2inuse.setHidden(true);

        // force the operation mode
        opmode.setValueAsString("2");

        // protection mode depends on the selected HSB variant
        if (myProtectionMode.equals("HSB+Space Diversity")) {
            // Example: with myProtectionMode "HSB+Space Diversity" the first branch sets
            // PROTFUTURE to "4".
            pmode.setValueAsString("4");
        } else if (myProtectionMode.equals("HSB")) {
            pmode.setValueAsString("1");
        }

        // Lazy changeover, primary OU and both FB power and in-use flags are all forced to "1",
        // written in the item's string form.
        lazy.setValueAsString("1");

        // force to primary OU1
        primou.setValueAsString("1");

        fb1power.setValueAsString("1");
        fb2power.setValueAsString("1");

        fb1inuse.setValueAsString("1");
        fb2inuse.setValueAsString("1");

        // Hidden items are still added to the list so that their forced values stay part of the
        // page's items.
        items.add(opmode);
        items.add(pmode);
        items.add(lazy);
        items.add(primou);

        items.add(fb1power);
        items.add(fb2power);
        items.add(fb1inuse);
        items.add(fb2inuse);

        // The FB1 capacity from IU-1 stays visible and feeds the capacity and limit dependencies
        // built below.
        items.add(fb1capa);
        items.add(frequency);

        items.add(interleaver);
        items.add(scrambler);
        items.add(fmodulation);
        items.add(autopowerctrl);

        category.addChild(new ItemsTreeNode(items));

        // OU-1 parameters
        CfgItem maxtxpower = loadCfgItem(SDN_OU1, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_MAXTXPOWER);
        // These per-unit items are not linked, so each outdoor unit keeps its own maximum power,
        // setpoint and power switch.
        CfgItem setpoint = loadCfgItem(SDN_OU1, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_SETPOINT);

        CfgItem power = loadCfgItem(SDN_OU1, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_POWER);

        // Like the frequency limits, this limits item is not shown on the page and is only passed
        // to a dependency.
        CfgItem maxtxpowerlimits = loadCfgItem(SDN_OU1, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_MAXTXPOWERLIMITS);

        category = new CategoryTreeNode("OU-1 Configuration");
        neNode.addChild(category);

        items = new ArrayList<CfgItem>();

        items.add(maxtxpower);
        items.add(setpoint);
        items.add(power);

        category.addChild(new ItemsTreeNode(items));

        // OU-2 parameters
        CfgItem maxtxpowerou2 = loadCfgItem(SDN_OU2, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_MAXTXPOWER);
        // Reusing the setpoint and power variables does not affect OU-1; those objects are already
        // held in the OU-1 list.
        setpoint = loadCfgItem(SDN_OU2, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_SETPOINT);
        power = loadCfgItem(SDN_OU2, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_POWER);

        CfgItem maxtxpowerlimitsou2 = loadCfgItem(SDN_OU2, BTSFIU_MO_RADIOINTERFACE, BTSFIU_ITEM_MAXTXPOWERLIMITS);

        category = new CategoryTreeNode("OU-2 Configuration");
        neNode.addChild(category);

        items = new ArrayList<CfgItem>();
        items.add(maxtxpowerou2);
        items.add(setpoint);
        items.add(power);

        category.addChild(new ItemsTreeNode(items));

        // The class version of each unit's radio interface MO chooses the dependency set. Versions
        // are compared with String.compareTo, which is lexicographic: "0.9" is below "1.0" and
        // "1.5" is equal to "1.5", so both take the old branch, while "1.2" takes the new one.
        String ou1Version = itemHandler.getCMModelObject(SDN_OU1, BTSFIU_MO_RADIOINTERFACE).getClassVersion();
        String ou2Version = itemHandler.getCMModelObject(SDN_OU2, BTSFIU_MO_RADIOINTERFACE).getClassVersion();
        // Create dependencies for items on current page. For FXFA we have
        // limits of TXFREQ changing depending on
        // capacity / Future Modulation selection.

        // FXFA classver 1.0 or greater, except 1.5
        if (ou1Version.compareTo("1.0") >= 0 && ou1Version.compareTo("1.5") != 0) {
            // These dependency objects are built for their construction only and not stored here.
            // The OU-1 version alone controls the capacity, modulation and interleaver links,
            // which both units share through the linked items.
            new TxFrequencyLimitsDependency(fb1capa, fmodulation, (CfgInt) frequency, frequencyOldLimits);
            new MaxTxPowerLimitsDependency(fb1capa, fmodulation, (CfgInt) maxtxpower, maxtxpowerlimits);
            new CapacityModulationDependency(fb1capa, fmodulation);
            new Interleaver16stateDependency(fmodulation, interleaver);
        }
        // FXFA classver is older than 1.0 or is 1.5
        else {
            // The old branch casts the frequency to CfgInt and its limits item to CfgString, while
            // the new branch passes the limits item as a plain CfgItem.
            new TxFrequencyOldLimitsDependency((CfgInt) frequency, (CfgString) frequencyOldLimits);
        }

        // OU-2's version decides only its own maximum power limit dependency; fb1capa and
        // fmodulation are the same shared items used for OU-1.
        if (ou2Version.compareTo("1.0") >= 0 && ou2Version.compareTo("1.5") != 0) {
            new MaxTxPowerLimitsDependency(fb1capa, fmodulation, (CfgInt) maxtxpowerou2, maxtxpowerlimitsou2);
        }
        // FXFA classver for OU-2 is older than 1.0 or is 1.5

        else {

            // Same casts as in the OU-1 old branch: CfgInt for the power and CfgString for its
            // limits item.
            new MaxTxPowerOldLimitsDependency((CfgInt) maxtxpowerou2, (CfgString) maxtxpowerlimitsou2);
        }

        // when the capacity of the FB1 changes, the capacity cross-connections are
        // also handled
        new FxFACapacityCrossConnectionDependency(fb1capa);

        // The model holds only the OU-1 items of linked pairs; their OU-2 twins are reachable only
        // through mySecondaryItems.
        return model;
    }

    /**
     * method for creating a special linked CfgItem based on one from DB. The "primary" item is enabled and it's used as the
     * only editor and it's value is applied to all secondary CfgItems.
     */
    private CfgItem loadAndLinkItem(String primaryUnit, String secondaryUnit, String moName, String itemName) {
        // Both loads use the same MO and item name and differ only in the unit SDN.
        CfgItem primary = loadCfgItem(primaryUnit, moName, itemName);
        CfgItem secondary = loadCfgItem(secondaryUnit, moName, itemName);
        // start the secondary item with the primary item's value
        secondary.setValueAsString(primary.getValueAsString());

        // add listener to primary item, so we can feed updates into secondary items
        primary.addListener(this);

        // the primary item's object id is the key of its secondary item
        mySecondaryItems.put((String) ((ModelObjectImpl) primary).getObjectId(), secondary);

        // Only the primary is returned, so callers place just that item on the page.
        return primary;
    }

    /**
     * used in page's prepareSettingsModel method to create headings for items, returns the prepared item
     */
    protected CfgItem getHeading(String txt, CfgHeading.Level level) {
        // Builds a display-only heading item for the settings lists.
        CfgHeading item = new CfgHeading();
        item.setLabel(txt);
        item.setHeadingLevel(level);
        item.setQ1CommunicationMode(new NoOpCommunicationMode());
        // The heading text doubles as its object id, so two headings with the same text share an
        // id.
        item.setObjectId(txt);
        return item;
    }

    @Override
    public void cfgitemValueChanged(CfgItem item) {
        // The listener is only added in loadAndLinkItem, so the ids seen here are the ones put in
        // mySecondaryItems there. Example: setting TXFREQ on OU-1 writes the same string into
        // OU-2's TXFREQ.
        mySecondaryItems.get(((ModelObjectImpl) item).getObjectId()).setValueAsString(item.getValueAsString());
    }

    /**
     * Property and validity changes are not forwarded; only values are mirrored to the OU-2 items.
     */
    @Override
    public void cfgitemPropertiesChanged(CfgItem item) {
    }

    @Override
    public void cfgitemValidityChanged(CfgItem item) {
    }

    @Override
    public String getHelpID() {
        // Help identifier for this page's help topic.
        return "Help.CommWizard.FxFA.FlexiHopper.HSB";
    }
}
