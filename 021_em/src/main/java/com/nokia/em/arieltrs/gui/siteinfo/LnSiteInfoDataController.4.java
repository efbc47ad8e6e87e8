package com.nokia.em.arieltrs.gui.siteinfo;

import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class LnSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener,
        PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener {
    /**
     * Index i holds the myLeafs slot of the unit at position i; the three arrays are read in
     * parallel and must keep four entries each.
     */
    private static final int[] PHYSICAL_UNIT_LEAF = {11, 14, 18, 22};

    private static final int[] PHYSICAL_PDH_SDH_TABLE_LEAF = {12, 16, 20, 24};

    private static final int[] PHYSICAL_EIF_TABLE_LEAF = {13, 17, 21, 25};

    /**
     * Fixed capacity of 130 slots; every index in the leaf arrays above must stay below it.
     */
    private PTableLeafNode[] myLeafs = new PTableLeafNode[130];

    private ModelRoot myModelRoot;

    private boolean myIsCommission;

    private ResourceBundle myResourceBundle;

    private DcnModelGroup myDcnGroup;
    private HwModelGroup myHwGroup;

    private boolean myIsEthIfaceInUnit = false;
    private boolean myIsEthIfaceInUse = false;

    // --------------------------------------------------------------------------
    // TLS updating
    // --------------------------------------------------------------------------

    /**
     * Update TLS for OAM parameters
     *
     * @param node
     *            node to update
     */
    private void updateTlsForOamParams(final PTableLeafNode node) {
        // Create row for TLS for OAM category
        Vector<String> rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityTlsForOamIface_Text"));
        node.addRow(rowData);

        // TLS for OAMs
        String tlsOnOmsVal = "-";
        // Without an IP NE the mode cell stays "-".
        if (null != myDcnGroup.getIpNe()) {
            tlsOnOmsVal = getTlsForOmsLocalized(myDcnGroup.getIpNe().getOmsTls());
        }

        rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityTlsForOamMode_Text"));
        rowData.add(tlsOnOmsVal);
        node.addRow(rowData);

        // Connection status is a live value, so it is only listed outside commissioning.
        if (false == myIsCommission) {
            // OAM Connection status
            String oamConnStatusVal = "-";
            if (null != myDcnGroup.getIpNe()) {
                oamConnStatusVal = getOamConnStatusLocalized(myDcnGroup.getIpNe().getOmsTlsStatus());
            }

            rowData = new Vector<String>(3);
            rowData.add(myResourceBundle.getString("SiteInfo.SecurityOamConnStatus_Text"));
            rowData.add(oamConnStatusVal);
            node.addRow(rowData);
        }
    }

    /**
     * Update BTS Firewall parameters
     *
     * @param node
     *            node to update
     */
    private void updateBtsFirewallParams(final PTableLeafNode node) {
        // Create row for BTS Firewall category
        Vector<String> rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityBtsFirewall_Text"));
        node.addRow(rowData);

        // BTS Firewall ping response
        String btsFirewallPingVal = "-";
        if (null != myDcnGroup.getIpNe()) {
            btsFirewallPingVal = getTrueFalseStateAsLocalizedString( myDcnGroup.getIpNe().isBtsFirewallIcmpRespEnabled());
        }

        rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityEnablePingAndTraceroute_Text"));
        rowData.add(btsFirewallPingVal);
        node.addRow(rowData);
    }

    /**
     * Update CMP security params
     *
     * @param node
     *            node to update
     */
    private void updateCmpSecurityParams(final PTableLeafNode node) {
        // CMP server
        String cmpServerVal = "-";
        String cmpServerPortVal = "-";

        // Certificate repository
        String crServerVal = "-";
        String crServerPortVal = "-";

        // Create row for automatic CMP parameters management category
        Vector<String> rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityAutomSertificateMgmt_Text"));
        node.addRow(rowData);

        final CertificateManager certificate = ((SecurityModelGroup) myModelRoot
                .getModelGroup(SecurityModelGroup.class)).getCertificateManager();

        // Ports are shown only when the matching server address is set
        if (null != certificate) {
            if ((null != certificate.getCmpServerAddress()) && (!certificate.getCmpServerAddress().isEmpty())) {
                cmpServerVal = certificate.getCmpServerAddress().getAddress();
                cmpServerPortVal = Integer.toString(certificate.getCmpServerPort());
            }

            if ((null != certificate.getCertRepServerAddress()) && (!certificate.getCertRepServerAddress().isEmpty())) {
                crServerVal = certificate.getCertRepServerAddress().getAddress();
                crServerPortVal = Integer.toString(certificate.getCertRepServerPort());
            }
        }

        // CMP server
        if (isCmpUsed()) {
            rowData = new Vector<String>(3);
            rowData.add(myResourceBundle.getString("SiteInfo.SecurityCmpServer_Text"));
            // The port label sits between runs of spaces in one cell, since the row has only a
            // label cell and a value cell.
            rowData.add(cmpServerVal + "   " + "   " + myResourceBundle.getString("SiteInfo.Port_Text") + "   "
                    + cmpServerPortVal);
            node.addRow(rowData);
        }

        // Certificate repository
        if (isCrUsed()) {
            rowData = new Vector<String>(3);
            rowData.add(myResourceBundle.getString("SiteInfo.SecurityCertRepository_Text"));
            rowData.add(crServerVal + "   " + "   " + myResourceBundle.getString("SiteInfo.Port_Text") + "   "
                    + crServerPortVal);
            node.addRow(rowData);
        }

        // CA subject name
        if ((null != certificate) && (FlagManager.isCertSubjectNameClrUpdateSupported())) {
            rowData = new Vector<String>(3);
            rowData.add(myResourceBundle.getString("SiteInfo.SecurityCaSubjectName_Text"));
            rowData.add(certificate.getCaSubjectName());
            node.addRow(rowData);
        }
    }

    /**
     * Update certificate renewal params
     *
     * @param node
     *            node to update
     */
    private void updateCertificateRenewalParams(final PTableLeafNode node) {
        // CA certificate expiration date
        String caCertificateUpdateTime = "-";
        String btsCertificateUpdateTime = "-";

        // Create row for CA certificate renewal category
        Vector<String> rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityCertRenewalHeader_Text"));
        node.addRow(rowData);

        final CertificateManager certificate = ((SecurityModelGroup) myModelRoot
                .getModelGroup(SecurityModelGroup.class)).getCertificateManager();

        // With no certificate manager both renewal values stay "-", still followed by the days
        // unit.
        if (null != certificate) {
            caCertificateUpdateTime = Integer.toString(certificate.getCaCertificateUpdateTime());
            btsCertificateUpdateTime = Integer.toString(certificate.getBtsCertificateUpdateTime());
        }

        // CA certificate
        rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityCaExpirationDate_Text"));
        rowData.add(caCertificateUpdateTime + "   " + myResourceBundle.getString("SiteInfo.Days_Text"));
        node.addRow(rowData);

        // BTS certificate
        rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityBtsExpirationDate_Text"));
        rowData.add(btsCertificateUpdateTime + "   " + myResourceBundle.getString("SiteInfo.Days_Text"));
        node.addRow(rowData);
    }

    /**
     * Returns TLS for OMS resource string (localized)
     * 
     * @param omsTls
     *            TLS for OMS
     * @return String localized TLS for OMS
     */
    private String getTlsForOmsLocalized(final IpNe.OmsTls omsTls) {
        switch (omsTls) {
        case FORCED:
            return myResourceBundle.getString("SiteInfo.TlsForOmsForced_Text");
        case OFF:
            return myResourceBundle.getString("SiteInfo.TlsForOmsOff_Text");
        case PROBING:
            return myResourceBundle.getString("SiteInfo.TlsForOmsProbing_Text");
        }

        // Any value not handled by the switch falls through to "-". A null argument is not
        // covered: switching on a null enum throws NullPointerException.
        return "-";
    }

    /**
     * Returns OAM connection status resource string (localized)
     * 
     * @param omsTlsSt
     *            OAM connection status
     * @return String localized OAM connection status
     */
    private String getOamConnStatusLocalized(final IpNe.OmsTlsStatus omsTlsSt) {
        switch (omsTlsSt) {
        case NOT_CONNECTED:
            return myResourceBundle.getString("SiteInfo.OamConnStatusNotConnected_Text");
        case SECURED:
            return myResourceBundle.getString("SiteInfo.OamConnStatusSecured_Text");
        case NOT_SECURED:
            return myResourceBundle.getString("SiteInfo.OamConnStatusNotSecured_Text");
        }

        // Any value not handled by the switch falls through to "-". A null argument is not
        // covered: switching on a null enum throws NullPointerException.
        return "-";
    }

    // --------------------------------------------------------------------------
    // PHYSICAL UPDATING
    // --------------------------------------------------------------------------

    /**
     * Builds the physical tables of all units, unless they are already built.
     */
    private void updatePhysicalLeaf() {
        // The unit leaf of the first unit doubles as the "already built" marker: once
        // reserveUnitLeafs has run for unit 0, later calls return at once and keep the existing
        // rows, so the tables are never refreshed until myLeafs is cleared.
        if (myLeafs[PHYSICAL_UNIT_LEAF[0]] != null) {
            // Physical tables are up to date => no dirty
            return;
        }

        List<Unit> units = myHwGroup.getUnits();

        // Only four unit positions are mapped in the leaf index arrays, so a fifth unit would
        // index past them and throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < units.size(); i++) {
            // Leafs must be reserved before any row is added, because every update below writes to
            // myLeafs by index and a slot left null would throw NullPointerException.
            reserveUnitLeafs(i);

            // Update Unit panel
            Unit unit = units.get(i);

            Vector<String> rowData = new Vector<String>(5);
            rowData.add(GuiModelHelper.unitTypeToGuiText(myResourceBundle, unit.getActualType()) + " "
                    + myResourceBundle.getString("SiteInfo.PhysicalUnitTitle_Text"));
            myLeafs[PHYSICAL_UNIT_LEAF[i]].addRow(rowData);

            // Get physical interfaces
            List intfs = unit.getInterfaces();

            // PDH tables are built only when PDH interfaces are in use; the Ethernet table is
            // always built.
            if (isPdhIfacesUsed()) {
                // Get all PDH interfaces and update table
                updatePdhConfituration(i, intfs);
            }

            // Update Ethernet tables
            updateEthConfiguration(i, intfs);
        }
    }

    /**
     * Generate PDH Configuration
     *
     * @param unitPosition
     * @param intfs
     */
    private void updatePdhConfituration(int unitPosition, List<Interface> intfs) {

        // The type of the first PdhInterface object decides the table
        for (Interface intf : intfs) {
            if (intf instanceof PdhInterface) {
                if (((PdhInterface) intf).getType() == 1) {
                    updatePhysicalE1Leaf(unitPosition, getPdhIfaces(intfs));
                } else if (((PdhInterface) intf).getType() == 2) {
                    updatePhysicalT1Leaf(unitPosition, getPdhIfaces(intfs));
                } else if (((PdhInterface) intf).getType() == 3) {
                    updatePhysicalJt1Leaf(unitPosition, getPdhIfaces(intfs));
                }
                // The break ends the scan after the first PDH interface whatever its type, so the
                // table is built at most once per unit.
                break;
            }
        }
    }

    /**
     * Generate Ethernet Configuration
     *
     * @param unitPosition
     * @param intfs
     */
    private void updateEthConfiguration(final int unitPosition, final List<Interface> intfs) {
        updateIsEthIfacesInUse();
        updatePhysicalEthernetPanel(unitPosition, getEthernetIfaces(intfs));
    }

    /**
     * Creates the table leafs of the unit at the given location, from its unit
     * leaf up to its Ethernet table leaf
     *
     * @param unitLocation
     *            location of unit
     */
    private void reserveUnitLeafs(int unitLocation) {
        // Each unit owns a contiguous block of leaf indices, from its unit leaf to its Ethernet
        // table leaf; for position 1 this is 14 to 17, so index 15 is created too even though no
        // table here writes to it.
        for (int i = PHYSICAL_UNIT_LEAF[unitLocation]; i <= PHYSICAL_EIF_TABLE_LEAF[unitLocation]; i++) {
            myLeafs[i] = new PTableLeafNode(true);
            myLeafs[i].setHeaders(new String[] { "", "", "", "", "", "", "", "", "" });
            myLeafs[i].setShowHeaders(false);
        }
    }

    /**
     * Returns true if the rack of the first unit has a single slot.
     *
     * @return boolean
     */
    private boolean isSingleSlotSystem() {
        // Assumes at least one unit: iterator().next() throws NoSuchElementException on an empty
        // unit list.
        return ((Unit) myHwGroup.getUnits().iterator().next()).getRack().getNumSlots() == 1;
    }

    /**
     * Get all PDH interfaces of the given list
     *
     * @param allIfaces
     * @return List<PdhInterface>
     */
    private List<PdhInterface> getPdhIfaces(List<Interface> allIfaces) {
        List<PdhInterface> pdhIfaces = new ArrayList<PdhInterface>();

        // Loop through the list and collect all PDH interfaces
        for (Interface nextIface : allIfaces) {
            if (nextIface instanceof PdhInterface) {
                pdhIfaces.add((PdhInterface) nextIface);
            }
        }

        return pdhIfaces;
    }

    /**
     * Returns true if CRC is used for the interface.
     *
     * @param pdhIface
     *            PdhInterface
     * @return boolean
     */
    private boolean getIsCrcUsed(final PdhInterface pdhIface) {
        // Frame type 2 is the only value counted as CRC in use; every other frame type shows as
        // not used.
        if (2 == pdhIface.getFrameType()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks whether the first unit has Ethernet interfaces and whether one of
     * them is in use.
     */
    private void updateIsEthIfacesInUse() {
        // Both flags are reset first so a rebuild never keeps a state from an earlier hardware
        // model.
        myIsEthIfaceInUnit = false;
        myIsEthIfaceInUse = false;

        // Take the interfaces of the first unit
        Unit unit = (Unit) myHwGroup.getUnits().iterator().next();
        List<Interface> ifaces = (List<Interface>) (List) unit.getInterfaces();

        // Loop through the list and look for Ethernet interfaces
        for (Interface nextIface : ifaces) {
            if (nextIface instanceof EthernetInterface) {
                myIsEthIfaceInUnit = true;

                if (((EthernetInterface) nextIface).isInUse()) {
                    myIsEthIfaceInUse = true;
                    // Returns at the first Ethernet interface in use; both flags are already true
                    // at that point, so the rest of the list cannot change them.
                    return;
                }
            }
        }
    }

    /**
     * Get all Ethernet interfaces of the given list
     *
     * @param allIfaces
     * @return List<EthernetInterface>
     */
    private List<EthernetInterface> getEthernetIfaces(List<Interface> allIfaces) {
        List<EthernetInterface> ethernetIfaces = new ArrayList<EthernetInterface>();

        // Loop through the list and collect all Ethernet interfaces
        for (Interface nextIface : allIfaces) {
            if (nextIface instanceof EthernetInterface) {
                ethernetIfaces.add((EthernetInterface) nextIface);
            }
        }

        return ethernetIfaces;
    }

    /**
     * Add physical E1 subtitle (E1) and headers (Interface ID / In Use / CRC)
     *
     * @param unitPosition
     *            position of the unit
     * @param first
     *            PdhInterface
     */
    private void updatePhysicalE1SubTitleAndHeader(int unitPosition, PdhInterface first) {
        Vector<String> rowData = new Vector<String>(5);

        // Units of type 15 show whether E1 is symmetrical or asymmetrical.
        if (first.getUnit().getActualType() == 15) {
            boolean isSymm = true;

            // Frame types 12 and 13 are asymmetrical
            if ((first.getFrameType() == 12)
                    || (first.getFrameType() == 13)) {
                isSymm = false;
            }

            rowData.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text")
                    + " "
                    + (isSymm ? myResourceBundle.getString("SiteInfo.PhysicalE1SymmType_Text") : myResourceBundle
                            .getString("SiteInfo.PhysicalE1AsymmType_Text")));
        } else {
            rowData.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + " "
                    + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, first));
        }

        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);

        rowData = new Vector<String>(5);
        rowData.add("   " + myResourceBundle.getString("SiteInfo.PhysicalE1IfId_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalE1InUse_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalE1Crc_Text"));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
    }

    /**
     * @param unitPosition
     * @param ifaces
     */
    private void updatePhysicalE1Leaf(int unitPosition, List<PdhInterface> ifaces) {
        // The list must not be empty; iterator().next() on an empty list throws
        // NoSuchElementException. The caller only gets here after finding a PDH interface, so this
        // holds for calls from updatePdhConfituration.
        updatePhysicalE1SubTitleAndHeader(unitPosition, ifaces.iterator().next());

        for (final PdhInterface iface : ifaces) {
            Vector<String> rowData = new Vector<String>(5);
            rowData.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + iface.getPosition());
            rowData.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));
            rowData.add(getTrueFalseStateAsLocalizedString(getIsCrcUsed(iface)));

            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
        }
    }

    /**
     * Add physical T1 subtitle (T1) and headers (Interface ID / In Use /
     * Line Buildout)
     *
     * @param unitPosition
     *            position of the unit
     * @param first
     *            PdhInterface
     */
    private void updatePhysicalT1SubTitleAndHeader(int unitPosition, PdhInterface first) {
        Vector<String> rowData = new Vector<String>(4);
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + " "
                + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, first));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);

        rowData = new Vector<String>(4);
        rowData.add("   " + myResourceBundle.getString("SiteInfo.PhysicalT1IfId_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalT1InUse_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalT1LineBuildout_Text"));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
    }

    /**
     * @param unitPosition
     * @param ifaces
     */
    private void updatePhysicalT1Leaf(int unitPosition, List<PdhInterface> ifaces) {
        // Same precondition as the E1 table: at least one PDH interface in the list.
        updatePhysicalT1SubTitleAndHeader(unitPosition, ifaces.iterator().next());

        for (final PdhInterface iface : ifaces) {
            Vector<String> rowData = new Vector<String>(4);
            rowData.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + iface.getPosition());
            rowData.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));
            rowData.add(getLboValueAsLocalizedString(iface.getLineBuildOut()));

            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
        }
    }

    /**
     * Add physical JT1 subtitle (JT1) and headers (Interface ID / In Use)
     *
     * @param unitPosition
     *            position of the unit
     * @param first
     *            PdhInterface
     */
    private void updatePhysicalJt1SubTitleAndHeader(int unitPosition, PdhInterface first) {
        Vector<String> rowData = new Vector<String>(5);
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + " "
                + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, first));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);

        rowData = new Vector<String>(5);
        rowData.add("   " + myResourceBundle.getString("SiteInfo.PhysicalJt1IfId_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalJt1InUse_Text"));

        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
    }

    /**
     * @param unitPosition
     * @param ifaces
     */
    private void updatePhysicalJt1Leaf(int unitPosition, List<PdhInterface> ifaces) {
        // Same precondition as the E1 table: at least one PDH interface in the list.
        updatePhysicalJt1SubTitleAndHeader(unitPosition, ifaces.iterator().next());

        for (final PdhInterface iface : ifaces) {
            new Vector<String>(5);
            Vector<String> rowData = new Vector<String>(5);
            rowData.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + iface.getPosition());
            rowData.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));
            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
        }
    }

    /**
     * Add physical Ethernet interface subtitle (Ethernet), headers and one row
     * per interface
     *
     * @param unitPosition
     *            position of the unit
     * @param ifaces
     *            Ethernet interfaces of the unit
     */
    private void updatePhysicalEthernetPanel(int unitPosition, List<EthernetInterface> ifaces) {
        Vector<String> rowData = new Vector<String>(8);
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalInterfaceType_Text") + " ");
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalEthernet_Text"));
        myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitPosition]].addRow(rowData);

        // Add Ethernet interface header
        rowData = new Vector<String>(6);
        rowData.add("   " + myResourceBundle.getString("SiteInfo.PhysicalEthIface_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalEthInUse_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.SpeedAndDublexTitle_Text"));
        // The header must add the same columns, in the same order, as each interface row below, or
        // values land under the wrong heading. Outside commissioning the extra columns are current
        // speed/duplex and either rx power or, for unit type 19 with power over Ethernet, power in
        // use and power on.
        if (false == myIsCommission) {
            rowData.add(myResourceBundle.getString("SiteInfo.CurrentSpeedAndDublexTitle_Text"));

            // Add rx power header unless the unit is of type 19
            if (ifaces.iterator().next().getUnit().getActualType() != 19) {
                rowData.add(myResourceBundle.getString("SiteInfo.PhysicalOpticalRxPower_Text"));
            } else {
                // for unit type 19 add power in use and power on fields

                if ((ifaces.iterator().next().getUnit().getActualType() == 19)
                        && (isPowerOverEthUsed())) {
                    rowData.add(myResourceBundle.getString("SiteInfo.PowerOverEthernet_Text"));
                    rowData.add(myResourceBundle.getString("SiteInfo.PowerOn_Text"));
                }
            }
        } else {

            if ((ifaces.iterator().next().getUnit().getActualType() == 19)
                    && (isPowerOverEthUsed())) {
                rowData.add(myResourceBundle.getString("SiteInfo.PowerOverEthernet_Text"));
            }

            rowData.add(myResourceBundle.getString("SiteInfo.MaxCapacity_Text"));
        }
        myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitPosition]].addRow(rowData);

        // Add Ethernet interface row
        for (EthernetInterface iface : ifaces) {
            rowData = new Vector<String>(6);
            String intfStr = "";
            // The slot prefix in the interface name is asked for only when the rack of the first
            // unit has more than one slot.
            String ifaceStr = GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, !(isSingleSlotSystem()),
                    iface);

            if (iface.getUnit().getActualType() == 19) {
                // For unit type 19 the interface label is rebuilt from the interface position.
                ifaceStr = getFtfbEthNumber(ifaceStr, iface.getPosition());
            }

            rowData.add("   " + intfStr + ifaceStr);
            rowData.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));
            rowData.add(getSpeedAndDublexText(iface.getSpeedAndDuplex()));
            if (false == myIsCommission) {
                rowData.add(getDuplexModeText(iface));

                // Add rx power text unless the unit is of type 19
                if (iface.getUnit().getActualType() != 19) {
                    String opticalPower = "-";
                    String rxOpticalPower = iface.getRxOpticalPower();

                    // Null or empty rx power stays "-"; the three known keywords, matched ignoring
                    // case, are swapped for localized text, and any other value is shown as it
                    // comes.
                    if ((null != rxOpticalPower) && (rxOpticalPower.length() > 0)) {

                        if (rxOpticalPower.equalsIgnoreCase("not supported")) {
                            opticalPower = myResourceBundle.getString("EthInterfaceTableModel.RxPowerNotSupported_Text");
                        } else if (rxOpticalPower.equalsIgnoreCase("not connected")) {
                            opticalPower = myResourceBundle
                                    .getString("EthInterfaceTableModel.RxPowerNotConnected_Text");
                        } else if (rxOpticalPower.equalsIgnoreCase("-inf")) {
                            opticalPower = myResourceBundle
                                    .getString("EthInterfaceTableModel.RxPowerNegativeInf_Text");
                        } else {
                            opticalPower = rxOpticalPower;
                        }
                    }

                    rowData.add(opticalPower);
                } else {
                    // categories are displayed only if power over Ethernet is used
                    if ((iface.getUnit().getActualType() == 19) && (isPowerOverEthUsed())) {
                        // power in use is shown only for position 17
                        if (iface.getPosition() == 17) {
                            rowData.add(getTrueFalseStateAsLocalizedString(iface.isPowerInUse()));
                        } else {
                            rowData.add("-");
                        }

                        // These two strings are not localized, unlike the other cell values.
                        if (iface.getPowerOnStatus() == true) {
                            rowData.add("On");
                        } else {
                            rowData.add("Off");
                        }
                    }
                }
            } else {
                if ((iface.getUnit().getActualType() == 19) && (isPowerOverEthUsed())) {
                    // power in use is shown only for position 17
                    if (iface.getPosition() == 17) {
                        rowData.add(getTrueFalseStateAsLocalizedString(iface.isPowerInUse()));
                    } else {
                        rowData.add("-");
                    }
                }

                // In commissioning mode the last column is the maximum capacity, shown as a plain
                // number.
                rowData.add(String.valueOf(iface.getMaximumCapacity()));

            }

            myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitPosition]].addRow(rowData);
        }
    }

}
