package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.CCInterfaceImpl;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.elm.model.hw.xc.XCLinkHelper;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class FHXCModelImpl_22 extends FHXCModelImpl {
    //Default capacities for units when no Capacity Item
    protected static int DEF_CAPACITY_XFBU = 16;
    protected static int DEF_CAPACITY_XCIU = 40;
    protected static int DEF_CAPACITY_X4LI = 40;
    protected static int DEF_CAPACITY_X8IF = 8;
    protected static int DEF_CAPACITY_XCCU = 8;
    protected static int DEF_CAPACITY_XCCU_VIF = 24;

    /**
     * Default constructor.
     */
    public FHXCModelImpl_22() {
        super();
    }

    /**
     * Creates the model with the given id, attributes provider and model group.
     */
    public FHXCModelImpl_22(String aId, Object attrsProvider, ModelGroupImpl mg) {
        super(aId, attrsProvider, mg);
    }

    /**
     * Creates the model with the given id and model group; the device string is passed
     * to the parent in place of the attributes provider.
     */
    public FHXCModelImpl_22(String aId, Object o, ModelGroupImpl mg, String device) {
        super(aId, device, mg);
    }

    /**
     * Creates the initial links matching the current operation mode
     */
    protected void setupLinks() {
        // Diversity and HSB share one line mode link holding both XCIU CIFs; Single creates a link
        // for XCIU-1 only. Any other mode creates no link.
        Object linkFromMO = null;
        switch (getOperationMode()) {
        case Diversity:
        case HSB: {
            linkFromMO = new RadioLinkImpl_XC_22(myModelGroup, "HOPS-X/FHXC-1/XHOP-011031");
            ((RadioLinkImpl_XC_22) linkFromMO).setOperationMode(getOperationMode());
            ((RadioLinkImpl_XC_22) linkFromMO).setUnit(RadioLink.UNIT_FB1, "FHXC-1/XCIU-1/CIF-1");
            ((RadioLinkImpl_XC_22) linkFromMO).setUnit(RadioLink.UNIT_FB2, "FHXC-1/XCIU-3/CIF-1");
            addLink((RadioLink)linkFromMO);
            break;
        }
        case Single: {
            linkFromMO = new RadioLinkImpl_XC_22(myModelGroup, "HOPS-X/FHXC-1/XHOP-011");
            ((RadioLinkImpl_XC_22) linkFromMO).setUnit(RadioLink.UNIT_FB1, "FHXC-1/XCIU-1/CIF-1");
            addLink((RadioLink)linkFromMO);
            break;
        }
        default:
            break;
        }
    }

    /**
     * @see FHXCModelImpl#changeOperationMode(RadioLink.LinkMode)
     */
    protected void changeOperationMode(RadioLink.LinkMode newOpMode) {
        // Any mode other than Single, whether Diversity or HSB, is handled as line mode and merged
        // into one link "XHOP-011031".
        if (newOpMode.equals(RadioLink.LinkMode.Single)) {
            /* Going from line mode to single link mode*/
            //Create the two new links
            RadioLinkImpl_XC_22 lLink1 = new RadioLinkImpl_XC_22(myModelGroup, "HOPS-X/FHXC-1/XHOP-011");
            RadioLinkImpl_XC_22 lLink2 = new RadioLinkImpl_XC_22(myModelGroup, "HOPS-X/FHXC-1/XHOP-031");
            lLink1.setOperationMode(newOpMode);
            lLink2.setOperationMode(newOpMode);

            //Assign units to new links
            RadioLinkImpl_XC_22 lOldLink = (RadioLinkImpl_XC_22) getLinkFromUnit("FHXC-1/XCIU-1/CIF-1");
            //Assign Active units to Link1
            lLink1.setUnit(RadioLink.UNIT_FB1, lOldLink.getUnit(RadioLink.UNIT_FB1));
            lLink1.setUnit(RadioLink.UNIT_OU1, lOldLink.getUnit(RadioLink.UNIT_OU1));
            lLink1.setUnit(RadioLink.UNIT_FAR_OU1, lOldLink.getUnit(RadioLink.UNIT_FAR_OU1));
            //Assign Standby units to Link2
            lLink2.setUnit(RadioLink.UNIT_FB1, lOldLink.getUnit(RadioLink.UNIT_FB2));
            lLink2.setUnit(RadioLink.UNIT_OU1, lOldLink.getUnit(RadioLink.UNIT_OU2));
            lLink2.setUnit(RadioLink.UNIT_FAR_OU1, lOldLink.getUnit(RadioLink.UNIT_FAR_OU2));

            //Remove old link
            removeLink(lOldLink.getLinkSDN());
            //Add new links
            addLink(lLink1);
            addLink(lLink2);
        } else {
            /* Going from single link to line mode */
            //Create new link
            RadioLinkImpl_XC_22 lNewLink = new RadioLinkImpl_XC_22(myModelGroup, "HOPS-X/FHXC-1/XHOP-011031");
            lNewLink.setOperationMode(newOpMode);

            //Assign units to new link
            RadioLinkImpl_XC_22 lOldLink1 = (RadioLinkImpl_XC_22) getLinkFromUnit("FHXC-1/XCIU-1/CIF-1");
            // In line mode this second link may be absent, so it is null-checked below. Link 1 is
            // not checked and must exist, or the getUnit calls throw NullPointerException.
            RadioLinkImpl_XC_22 lOldLink2 = (RadioLinkImpl_XC_22) getLinkFromUnit("FHXC-1/XCIU-3/CIF-1");
            //Assign old link 1 units to new link
            lNewLink.setUnit(RadioLink.UNIT_FB1, lOldLink1.getUnit(RadioLink.UNIT_FB1));
            lNewLink.setUnit(RadioLink.UNIT_OU1, lOldLink1.getUnit(RadioLink.UNIT_OU1));
            //XNCA can be in position 14 or 15
            String lXNCASdn = lOldLink1.getUnit(RadioLink.UNIT_FAR_OU1);
            // The XNCA of old link 1 is taken from slot 14 first and slot 15 only when 14 is
            // empty. In line mode it always goes to slot 14 of the new link.
            if (lXNCASdn == null) lXNCASdn = lOldLink1.getUnit(RadioLink.UNIT_FAR_OU2);
            lNewLink.setUnit(RadioLink.UNIT_FAR_OU1, lXNCASdn);
            //Assign old link 2 units to new link
            if (lOldLink2 != null) {
                lNewLink.setUnit(RadioLink.UNIT_FB2, lOldLink2.getUnit(RadioLink.UNIT_FB1));
                lNewLink.setUnit(RadioLink.UNIT_OU2, lOldLink2.getUnit(RadioLink.UNIT_OU1));
                //XNCA can be in position 14 or 15
                lXNCASdn = lOldLink2.getUnit(RadioLink.UNIT_FAR_OU1);
                if (lXNCASdn == null) lXNCASdn = lOldLink2.getUnit(RadioLink.UNIT_FAR_OU2);
            } else {
                // Without a second old link the standby XNCA slot 15 is set to null rather than
                // kept from any earlier value.
                lXNCASdn = null;
            }
            //Assign XNCA
            lNewLink.setUnit(RadioLink.UNIT_FAR_OU2, lXNCASdn);

            //Remove old links
            removeLink(lOldLink1.getLinkSDN());
            if (lOldLink2 != null) removeLink(lOldLink2.getLinkSDN());

            addLink(lNewLink);
        }
    }

    /**
     * Updates (or creates) the links the given unit belongs to and adds them to the model
     */
    public List<RadioLink> updateLinkWithUnit(ElmUnitImpl eu) {
        List<RadioLink> lLinks = new ArrayList<RadioLink>();
        RadioLinkImpl_XC_22 lLink = null;
        String lSDN = eu.getSDN();
        String lClass = SDNParser.getClass(lSDN);

        /* Create present (configured or present) units */
        if (lClass.equalsIgnoreCase("XCIU")) {
            int moNum = SDNParser.getMoNumber(lSDN);
            // XCIU-2 always gets its own single link, even in line mode. Only XCIU-1 and XCIU-3
            // share the line mode link.
            if (getOperationMode().equals(RadioLink.LinkMode.Single) || moNum == 2) {
                /* Single link mode */
                String lLinkSDN = XCLinkHelper.constructLinkSdnFromIndoorUnitSdn(lSDN);
                // The link SDN from the helper is a prefix that ends before the interface number;
                // "1" is appended for CIF-1. XFBU below appends "1" and "2" the same way.
                lLink = (RadioLinkImpl_XC_22) getLink(lLinkSDN + "1");
                if (lLink == null) lLink = new RadioLinkImpl_XC_22(myModelGroup, lLinkSDN + "1");
                lLink.setUnit(RadioLink.UNIT_FB1, lSDN + "/CIF-" + "1");
                lLinks.add(lLink);
            } else {
                /* Line mode */
                //determine if this is the 1st or second XCIU in the XCOM
                String lLinkSDN = "HOPS-X/FHXC-1/XHOP-011031";
                lLink = (RadioLinkImpl_XC_22) getLink(lLinkSDN);
                if (lLink == null) lLink = new RadioLinkImpl_XC_22(myModelGroup, lLinkSDN);
                // In line mode only XCIU numbers 1 and 3 fill a slot: 1 goes to active slot 12 and
                // 3 to standby slot 13. Any other number still returns the link unchanged.
                switch (moNum) {
                    case 1:
                        lLink.setUnit(RadioLink.UNIT_FB1, lSDN + "/CIF-" + "1");
                        break;
                    case 3:
                        lLink.setUnit(RadioLink.UNIT_FB2, lSDN + "/CIF-" + "1");
                        break;
                }
                lLinks.add(lLink);
            }
        } else if (lClass.equalsIgnoreCase("XCOU")) {
            String lParent = SDNParser.getParent(lSDN);
            // An XCOU is numbered by its parent XCIU, so the parent's number decides whether it is
            // line mode.
            int moNum = SDNParser.getMoNumber(lParent);
            if ((getOperationMode().equals(RadioLink.LinkMode.Single)) || (moNum == 2)) {
                /* Single Link Mode */
                String lLinkSDN = XCLinkHelper.constructLinkSdnFromOutdoorUnitSdn(lSDN);
                lLink = (RadioLinkImpl_XC_22) getLink(lLinkSDN);
                if (lLink == null) lLink = new RadioLinkImpl_XC_22(myModelGroup, lLinkSDN);
                /* Set pending units */
                lLink.setUnit(RadioLink.UNIT_OU1, lSDN);
                lLink.setUnit(RadioLink.UNIT_FB1, SDNParser.getParent(lSDN) + "/CIF-" + "1");
                lLinks.add(lLink);
            } else {
                String lLinkSDN = "HOPS-X/FHXC-1/XHOP-011031";
                /* Line mode */
                lLink = (RadioLinkImpl_XC_22) getLink(lLinkSDN);
                if (lLink == null) lLink = new RadioLinkImpl_XC_22(myModelGroup, lLinkSDN);
                // The XCOU of XCIU-1 fills active slots 10/12 and the XCOU of XCIU-3 fills standby
                // slots 11/13, with the CIF SDN written out to match.
                switch (moNum) {
                    case 1:
                        lLink.setUnit(RadioLink.UNIT_OU1, lSDN);
                        lLink.setUnit(RadioLink.UNIT_FB1, "FHXC-1/XCIU-1/CIF-1");
                        break;
                    case 3:
                        lLink.setUnit(RadioLink.UNIT_OU2, lSDN);
                        lLink.setUnit(RadioLink.UNIT_FB2, "FHXC-1/XCIU-3/CIF-1");
                        break;
                }
                lLinks.add(lLink);
            }
        }

        // This is a separate if and not an else: the XCIU/XCOU branch above and this branch cover
        // different classes, so at most one of them adds links.
        if (lClass.equalsIgnoreCase("XFBU")) {
            //Get link SDN prefix
            lSDN = XCLinkHelper.constructLinkSdnFromIndoorUnitSdn(lSDN);
            //Add Flexbus CIF-1
            lLink = (RadioLinkImpl_XC_22) getLink(lSDN + "1");
            if (lLink == null) lLink = new RadioLinkImpl_XC_22(myModelGroup, lSDN + "1");
            lLink.setUnit(RadioLink.UNIT_FB1, eu.getSDN() + "/CIF-" + "1");
            lLinks.add(lLink);
            //Add Flexbus CIF-2
            lLink = (RadioLinkImpl_XC_22) getLink(lSDN + "2");
            if (lLink == null) lLink = new RadioLinkImpl_XC_22(myModelGroup, lSDN + "2");
            lLink.setUnit(RadioLink.UNIT_FB1, eu.getSDN() + "/CIF-" + "2");
            lLinks.add(lLink);
        } else if (lClass.equalsIgnoreCase("XFH" + "P") || 
                lClass.equalsIgnoreCase("XFH" + "O") ||
                lClass.equalsIgnoreCase("XFH" + "4")) {
            //Get link SDN
            lSDN = XCLinkHelper.constructLinkSdnFromOutdoorUnitSdn(lSDN);
            //Add XOU units to remaining link
            lLink = (RadioLinkImpl_XC_22) getLink(lSDN);
            if (lLink == null) lLink = new RadioLinkImpl_XC_22(myModelGroup, lSDN);
            // An outdoor unit's CIF number is its own MO number, under its parent; for example,
            // parent P with MO number 2 gives "P/CIF-2".
            lLink.setUnit(RadioLink.UNIT_FB1, SDNParser.getParent(eu.getSDN()) + "/CIF-" + SDNParser.getMoNumber(eu.getSDN()));
            lLink.setUnit(RadioLink.UNIT_OU1, eu.getSDN());
            lLinks.add(lLink);
        }

        /* Add newly created links to the model */
        for (RadioLink lRL : lLinks) {
            addLink(lRL);
        }
        return lLinks;
    }

    public void removeUnitFromLink(ElmUnitImpl eu) {
        RadioLinkImpl_XC_22 lLink = (RadioLinkImpl_XC_22) getLinkFromUnit(eu.getSDN());
        // A unit that belongs to no link is ignored.
        if (null == lLink) {
            return;
        }
        // Only XC outdoor units are detached. In single mode both XCIU-1 and XCIU-3 outdoor units
        // sit in slot 10 of their own links, while in line mode XCIU-3's sits in standby slot 11.
        switch (eu.getActualType()) {
        case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_XC_OU: {
            if (getOperationMode().equals(RadioLink.LinkMode.Single)) {
                //Single Link Mode
                if (eu.getSDN().equalsIgnoreCase("FHXC-1/XCIU-1/XCOU-1")) {
                    lLink.removeUnit(RadioLink.UNIT_OU1);
                } else if (eu.getSDN().equalsIgnoreCase("FHXC-1/XCIU-3/XCOU-1")) {
                    lLink.removeUnit(RadioLink.UNIT_OU1);
                }
            } else {
                //Line Mode
                if (eu.getSDN().equalsIgnoreCase("FHXC-1/XCIU-1/XCOU-1")) {
                    lLink.removeUnit(RadioLink.UNIT_OU1);
                } else if (eu.getSDN().equalsIgnoreCase("FHXC-1/XCIU-3/XCOU-1")) {
                    lLink.removeUnit(RadioLink.UNIT_OU2);
                }
            }
            break;
        }
        }

    }

    /**
     * Returns the cross-connect interfaces of the installed units matching the given option
     * @param aOption which kind of interfaces to return
     */
    public List<CCInterface> getCCInterfaces(CCInterface.CCInterfaceOption aOption) {
        List<CCInterface> lCCIInterfaces = new ArrayList<CCInterface>();

        CCInterface lCCI = null;

        //Flexbus Plugins
        for (ElmUnit eu : getUnits(getSDN() + "/" + "XFBU-.")) {
            //Ignore non-installed units
            if (!eu.isInstalled())
                continue;

            // Each option picks a kind of interface: InstalledAll and InstalledPresentAll include
            // every kind, and the Present options select CIF, E1 or VIF only.
            if ((aOption == CCInterface.CCInterfaceOption.InstalledPresentAll) || (aOption == CCInterface.CCInterfaceOption.InstalledAll)
                    || (aOption == CCInterface.CCInterfaceOption.InstalledPresentCIF)) {
                //Get theoretical maximum from Radio Mode
                int lRMCapacity = getCapacityForUnitInterface(eu.getSDN() + "/CIF-1");
                //Create CCI from details Flexbus 1
                lCCI = new CCInterfaceImpl(1, lRMCapacity, lRMCapacity, eu.getSDN() + "/CIF-1", eu.getSDN(), "Flexbus Plugin (" + getUnitString(eu) + ")", "Flexbus 1",
                        eu.isInstalled() && eu.isPresent());
                lCCIInterfaces.add(lCCI);
                //Get theoretical maximum from Radio Mode
                lRMCapacity = getCapacityForUnitInterface(eu.getSDN() + "/CIF-2");
                //Create CCI from details Flexbus 2
                lCCI = new CCInterfaceImpl(1, lRMCapacity, lRMCapacity, eu.getSDN() + "/CIF-2", eu.getSDN(), "Flexbus Plugin (" + getUnitString(eu) + ")", "Flexbus 2",
                        eu.isInstalled() && eu.isPresent());
                lCCIInterfaces.add(lCCI);
            }
        }

        //8xE1 Plugins
        for (ElmUnit eu : getUnits(getSDN() + "/" + "X8IF-.")) {
            //Ignore non-installed units
            if (!eu.isInstalled())
                continue;

            if ((aOption == CCInterface.CCInterfaceOption.InstalledPresentAll) || (aOption == CCInterface.CCInterfaceOption.InstalledAll)
                    || (aOption == CCInterface.CCInterfaceOption.InstalledPresentE1)) {
                //Create CCI from details
                lCCI = new CCInterfaceImpl(3, DEF_CAPACITY_X8IF, DEF_CAPACITY_X8IF, eu.getSDN(), eu.getSDN(), "8xE1 Plugin (" + getUnitString(eu) + ")", "E1",
                        eu.isInstalled() && eu.isPresent());
                lCCIInterfaces.add(lCCI);
            }
        }

        //CCU Plugins (VIF)
        Collection<ElmUnit> lCCUColl = getUnits(getSDN() + "/" + "XCCU-.");
        Logger.getLogger(this.getClass()).debug("Found " + lCCUColl.size() + " CCU plugin(s).");
        for (ElmUnit eu : lCCUColl) {
            //Ignore non-installed units
            if (!eu.isInstalled())
                continue;

            if ((aOption == CCInterface.CCInterfaceOption.InstalledPresentAll) || (aOption == CCInterface.CCInterfaceOption.InstalledAll)
                    || (aOption == CCInterface.CCInterfaceOption.InstalledPresentVIF)) {
                //Create CCI from details
                lCCI = new CCInterfaceImpl(4, DEF_CAPACITY_XCCU_VIF, DEF_CAPACITY_XCCU_VIF, eu.getSDN(), eu.getSDN(), "CCU Plugin (" + getUnitString(eu) + ")", "VIF",
                        eu.isInstalled() && eu.isPresent());
                lCCIInterfaces.add(lCCI);
            }
        }

        //CCU Plugins (E1)
        for (ElmUnit eu : lCCUColl) {
            //Ignore non-installed units
            if (!eu.isInstalled())
                continue;

            if ((aOption == CCInterface.CCInterfaceOption.InstalledPresentAll) || (aOption == CCInterface.CCInterfaceOption.InstalledAll)
                    || (aOption == CCInterface.CCInterfaceOption.InstalledPresentE1)) {
                //Create CCI from details
                lCCI = new CCInterfaceImpl(5, DEF_CAPACITY_XCCU, DEF_CAPACITY_XCCU, eu.getSDN(), eu.getSDN(), "CCU Plugin (" + getUnitString(eu) + ")", "E1", eu
                        .isInstalled()
                        && eu.isPresent());
                lCCIInterfaces.add(lCCI);
            }
        }

        //40xE1
        if (this.getProtectionMode().equals("HSB")) {
            //Protected Case
            //Check for X4LI4/X4LI6
            ElmUnit eu1 = getUnit(getSDN() + "/" + "X4LI-4");
            ElmUnit eu2 = getUnit(getSDN() + "/" + "X4LI-6");
            // In HSB the X4LI-4/X4LI-6 pair is reported as one interface, always named by X4LI-4,
            // even when only X4LI-6 exists. Its enabled flag comes from whichever of the two units
            // was found, with X4LI-4 preferred.
            ElmUnit eu = eu1 == null ? eu2 : eu1;
            if (eu != null && eu.isInstalled()) {
                if ((aOption == CCInterface.CCInterfaceOption.InstalledPresentAll) || (aOption == CCInterface.CCInterfaceOption.InstalledAll)
                        || (aOption == CCInterface.CCInterfaceOption.InstalledPresentE1)) {
                    //Create CCI from details
                    lCCI = new CCInterfaceImpl(3, DEF_CAPACITY_X4LI, DEF_CAPACITY_X4LI, getSDN() + "/" + "X4LI-4", getSDN() + "/" + "X4LI-4", "Prot. 40xE1 Plugin (X4LI"
                            + "-4 & 6)", "Prot. E1", eu.isPresent());
                    lCCIInterfaces.add(lCCI);
                }
            }
        } else {
            //Non-protected case
            for (ElmUnit eu : getUnits(getSDN() + "/" + "X4LI-.")) {
                //Ignore non-installed units
                if (!eu.isInstalled())
                    continue;

                if ((aOption == CCInterface.CCInterfaceOption.InstalledPresentAll) || (aOption == CCInterface.CCInterfaceOption.InstalledAll)
                        || (aOption == CCInterface.CCInterfaceOption.InstalledPresentE1)) {
                    //Create CCI from details
                    lCCI = new CCInterfaceImpl(3, DEF_CAPACITY_X4LI, DEF_CAPACITY_X4LI, eu.getSDN(), eu.getSDN(), "40xE1 Plugin (" + getUnitString(eu) + ")", "E1", eu
                            .isInstalled()
                            && eu.isPresent());
                    lCCIInterfaces.add(lCCI);
                }
            }
        }

        //Main Plugin
        //First Find out if we are single link mode or line mode
        if (getOperationMode() == RadioLink.LinkMode.Single) {
            //Single Link Mode
            for (ElmUnit eu : getUnits(getSDN() + "/" + "XCIU-.")) {
                //Ignore non-installed units
                if (!eu.isInstalled())
                    continue;

                if ((aOption == CCInterface.CCInterfaceOption.InstalledPresentAll) || (aOption == CCInterface.CCInterfaceOption.InstalledAll)
                        || (aOption == CCInterface.CCInterfaceOption.InstalledPresentCIF)) {
                    //Get theoretical maximum from Radio Mode
                    int lRMCapacity = getCapacityForUnitInterface(eu.getSDN() + "/CIF-1");
                    //Create CCI from details
                    lCCI = new CCInterfaceImpl(2, lRMCapacity, lRMCapacity, eu.getSDN() + "/CIF-1", eu.getSDN(), "Main (" + getUnitString(eu) + ")", "Flexbus 1", eu
                            .isInstalled()
                            && eu.isPresent());
                    lCCIInterfaces.add(lCCI);
                }
            }
        } else {
            //Line Mode
            //Add one protected CCI if the XCIU-1 or XCIU-3 plugin is installed
            ElmUnit eu1 = getUnit(getSDN() + "/" + "XCIU-1");
            ElmUnit eu2 = getUnit(getSDN() + "/" + "XCIU-3");
            // XCIU-1 and XCIU-3 form one protected CIF interface, always named by XCIU-1. Its
            // capacity is read from the unit found, with XCIU-1 preferred.
            ElmUnit eu = eu1 == null ? eu2 : eu1;
            if (eu != null && eu.isInstalled()) {
                if ((aOption == CCInterface.CCInterfaceOption.InstalledPresentAll) || (aOption == CCInterface.CCInterfaceOption.InstalledAll)
                        || (aOption == CCInterface.CCInterfaceOption.InstalledPresentCIF)) {
                    //Get theoretical maximum from Radio Mode
                    int lRMCapacity = getCapacityForUnitInterface(eu.getSDN() + "/CIF-1");
                    //Create CCI from details
                    lCCI = new CCInterfaceImpl(2, lRMCapacity, lRMCapacity, getSDN() + "/" + "XCIU-1/CIF-1", getSDN() + "/" + "XCIU-1", "Prot. Mains (XCIU-1 & 3)",
                            "Prot. Flexbus", eu.isInstalled() && eu.isPresent());
                    lCCIInterfaces.add(lCCI);
                }
            }

            //Add a CCI if the XCIU-2 plugin is installed
            eu1 = getUnit(getSDN() + "/" + "XCIU-2");
            eu = eu1;
            if (eu != null && eu.isInstalled()) {
                if ((aOption == CCInterface.CCInterfaceOption.InstalledPresentAll) || (aOption == CCInterface.CCInterfaceOption.InstalledAll)
                        || (aOption == CCInterface.CCInterfaceOption.InstalledPresentCIF)) {
                    //Get theoretical maximum from Radio Mode for XCIU_2
                    int lRMCapacity = getCapacityForUnitInterface(eu.getSDN() + "/CIF-1");
                    //Create CCI from details
                    lCCI = new CCInterfaceImpl(2, lRMCapacity, lRMCapacity, eu.getSDN() + "/CIF-1", eu.getSDN(), "Main (" + getUnitString(eu) + ")", "Flexbus 1", eu
                            .isInstalled()
                            && eu.isPresent());
                    lCCIInterfaces.add(lCCI);
                }
            }
        }
        //Filter Not Enabled CCIs
        if (aOption == CCInterface.CCInterfaceOption.InstalledPresentAll) {
            List<CCInterface> lDeadCCis = new ArrayList<CCInterface>();
            for (CCInterface cci : lCCIInterfaces) {
                if (!cci.isEnabled()) {
                    lDeadCCis.add(cci);
                }
            }
            // The removals are collected first and then removed together, because removing from
            // the list while iterating over it throws ConcurrentModificationException.
            lCCIInterfaces.removeAll(lDeadCCis);
        }
        return lCCIInterfaces;
    }

    /**
     * Get the capacity of the interface
     * @param aSDN
     * @return the capacity from the link's radio mode, or the unit default
     */
    protected int getCapacityForUnitInterface(String aSDN) {
        Object mo = null;
        // Starts from the XCIU default of 40 and only drops to 16 when the SDN names an XFBU.
        // Either default is replaced only when a link, its CM managed object and a radioMode item
        // are all found.
        int lCapacity = DEF_CAPACITY_XCIU;
        CfgItem ci = null;
        if (aSDN.contains("XFBU"))
            lCapacity = DEF_CAPACITY_XFBU;
        Logger.getLogger(this.getClass()).trace("Capacity for " + aSDN + " is " + Integer.toString(lCapacity));
        
        RadioLink lRL = getLinkFromUnit(aSDN);
        //Get Capacity from Radio Mode
        if (lRL != null) {
            String lXHOP = lRL.getXHOPSdn();
            // The CM object is looked up as "CM/" plus the link's XHOP SDN, so the capacity
            // follows the link the interface belongs to, not the unit itself.
            mo = ((CMModelGroup) this.getModelGroup().getModelRoot().getModelGroup("cm")).getManagedObject("CM/" + lXHOP);
        }
        if (mo != null) {
            Logger.getLogger(this.getClass()).trace("Capacity checking, mo found " + ((CMModelObject) mo).getObjectId().toString());
            ci = ((CMModelObject) mo).getCfgItem("sharedSettingsList/0/radioMode");
            if (ci != null) {
                String lRadMode = ci.getValueAsString();
                // Takes the leading digits of the radio mode text before its first "e1", e.g.
                // "16e1..." gives 16. A value with no "e1" makes indexOf return -1 and substring
                // throws; a non-numeric prefix makes parseInt throw NumberFormatException.
                lCapacity = Integer.parseInt(lRadMode.substring(0, lRadMode.indexOf("e1")));
            }
        }
        Logger.getLogger(this.getClass()).trace("Final capacity for " + aSDN + " is " + Integer.toString(lCapacity));
        return lCapacity;
    }

    /**
     * Does this config item hold equipment specific capacity data for the BL model.
     * @param aCI
     * @return
     */
    public boolean isCapacityItem(CfgItemImpl aCI) {
        String lId = (String) aCI.getObjectId();
        // The object id is cast to String, so ids of any other type throw ClassCastException.
        return (lId.contains("XHOP") && aCI.getItemId().equals("radioMode"));
    }

    /* Equipment Specific Settings */
    /**
     * Returns the user visible interface name of the model
     * @return
     */
    public String getEqViewLabel() {
        return "FlexiHopper XC";
    }
    /**
     * Returns the default admin username for this model
     * @return
     */
    public String getDefaultAdminName() {
        return "xcadmin";
    }

    /**
     * Returns the default admin password for this model
     * @return
     */
    public String getDefaultAdminPassword() {
        return "<DEFAULT_ADMIN_PASSWORD>";
    }

    public void isInstallAllowed(String aSDN) throws PException {
        List<CMModelObject> xcoms = ((CMModelGroup) this.getModelGroup().getModelRoot().getModelGroup("cm")).getManagedObjects("CM/FHXC-1/XCOM-1","HW");
        //A CCU plugin cannot be installed when the XCOM uses HSB protection
        if (xcoms.size() == 1 && xcoms.get(0).getCfgItem("protectionMethod").getValueAsString().equalsIgnoreCase("HSB")) {
            if (aSDN.contains("XCCU"))
                throw new PException("InstallNotPossible.message", 2);
        }
    }

}
