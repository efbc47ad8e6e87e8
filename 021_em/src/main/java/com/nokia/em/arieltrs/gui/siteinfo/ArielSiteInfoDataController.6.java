package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmNe;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.AccountManagerImpl;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener, PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener {

    // Main Control
    private EmMainControlImpl myMainControl;

    // Model structure
    private ModelRoot myModelRoot;

    // Flag used to indicate if GUI is aware that this NE is in commissioning stage
    private boolean myIsCommission;

    // Leaf indexes of the physical unit tables, one entry per unit
    private static final int[] PHYSICAL_UNIT_LEAF = {10, 13, 16, 19};
    private static final int[] PHYSICAL_PDH_SDH_TABLE_LEAF = {11, 14, 17, 20};
    private static final int[] PHYSICAL_EIF_TABLE_LEAF = {12, 15, 18, 21};

    // Site info table leafs
    private PTableLeafNode[] myLeafs = new PTableLeafNode[190];

    // Default gateway found among the IP routes
    private IndirectIpRoute myDefaultGateway = null;

    // Resources for internationalization
    private ResourceBundle myResourceBundle;
    private DcnModelGroup myDcnGroup;
    private HwModelGroup myHwGroup;

    // Whether the first unit has an Ethernet interface
    private boolean myIsEthIfaceInUnit = false;

    // Whether an Ethernet interface of the first unit is in use
    private boolean myIsEthIfaceInUse = false;

    private void updateFhaStrings(PTableLeafNode pTreeLeafNode, boolean isFha, Vector<String> vector) {
        if (isFha) {

            // Leaf 1 takes its text indented by three spaces, other leafs get it flush left.
            if (pTreeLeafNode.equals(myLeafs[1])) {
                vector.add("   " + myResourceBundle.getString("SiteInfo_FhaAddress"));
            } else {
                vector.add(myResourceBundle.getString("SiteInfo_FhaAddress"));
            }

        } else {

            if (pTreeLeafNode.equals(myLeafs[1])) {
                vector.add("   " + myResourceBundle.getString("SiteInfo.AtmInUse"));
            } else {
                vector.add(myResourceBundle.getString("SiteInfo.AtmInUse"));
            }

        }
    }

    private Collection<TimingSource> getTimingSources() {
        Collection<TimingSource> timingSources = null;
        SyncModelGroup mod = (SyncModelGroup) myModelRoot.getModelGroup(SyncModelGroup.class);
        // Returns null rather than an empty collection when there is no Synchronization, so
        // callers must check for null.
        Synchronization synch = mod.getSynchronization();
        if (synch != null) {
            timingSources = synch.getTimingSources();
        }
        return timingSources;
    }

    private void updateDefaultGatewayParam() {
        IpRoutingModelGroup ipmod = (IpRoutingModelGroup) myModelRoot.getModelGroup(IpRoutingModelGroup.class);
        // The raw-list double cast only changes the generic view of the list; elements that are
        // not IpRoute would fail at the loop variable assignment.
        for (IpRoute ipRoute : (List<IpRoute>) (List) ipmod.getIpRoutes()) {
            if ((ipRoute != null) && (ipRoute instanceof IndirectIpRoute)) {
                // If several routes count as default gateway, the last one in list order wins; if
                // none does, the previous value of myDefaultGateway is kept.
                if (ipmod.isDefaultGateway(ipRoute)) {
                    myDefaultGateway = (IndirectIpRoute) ipRoute;
                }
            }

        }
    }

    private AtmNe getAtmNe() {
        return ((AtmModelGroup) myModelRoot.getModelGroup(AtmModelGroup.class)).getAtmNe();
    }

    private void updateSecurityLeaf() {
        // Built once: a non-null leaf 5 means the security section already exists and is not
        // refreshed.
        if (null != myLeafs[5]) {
            return;
        }
        myLeafs[5] = new PTableLeafNode(true);

        myLeafs[5].setHeaders(new String[]{"", "", "", ""});
        myLeafs[5].setShowHeaders(false);

        //ldap server and bts/nms secure communication
        updateLdapAddresses(myLeafs[5]);

        // A row holding one empty cell acts as a blank separator line between security
        // subsections.
        Vector<String> newRow = new Vector<String>(3);
        newRow.add("");
        myLeafs[5].addRow(newRow);

        //certificate management
        updateCmpSecurityParams(myLeafs[5]);

        // Optional subsections are added only when the matching feature flag is on, each preceded
        // by its own separator so spacing stays even.
        if (FlagManager.isCertificateRenewalSupported()) {
            newRow = new Vector<String>(3);
            newRow.add("");
            myLeafs[5].addRow(newRow);
            updateCertificateRenewalParams(myLeafs[5]);
        }
        if (FlagManager.isCertSubjectNameClrUpdateSupported()) {
            newRow = new Vector<String>(3);
            newRow.add("");
            myLeafs[5].addRow(newRow);
            updateCertRevocationListParams(myLeafs[5]);
        }
        newRow = new Vector<String>(3);
        newRow.add("");
        myLeafs[5].addRow(newRow);
        updateTlsForOamParams(myLeafs[5]);

        //BTS firewall
        newRow = new Vector<String>(3);
        newRow.add("");
        myLeafs[5].addRow(newRow);
        updateBtsFirewallParams(myLeafs[5]);
    }

    private void updateLdapAddresses(PTableLeafNode theLeaf) {
        // title
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityAuthenticationLdapServer_Text"));
        theLeaf.addRow(newRow);

        // first row
        AccountManagerImpl mgr = (AccountManagerImpl) ((SecurityModelGroup) myModelRoot.getModelGroup(SecurityModelGroup.class)).getAccountManager();
        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityAddress_Text"));
        // A negative port counts as unset, and the address and port are shown together or as
        // dashes together.
        if (mgr != null && !mgr.getPrimaryLdapIpAddress().isEmpty() && mgr.getPrimaryLdapIpPort() >= 0) {
            newRow.add(mgr.getPrimaryLdapIpAddress().getAddress() + "   "
                    + "   " + myResourceBundle.getString("SiteInfo.Port_Text") + "   " + Integer.toString(mgr.getPrimaryLdapIpPort()));
        } else {
            newRow.add("-      " + myResourceBundle.getString("SiteInfo.Port_Text") + "   " + "-");
        }
        theLeaf.addRow(newRow);

        //second row
        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityAllowOnlySecureConn_Text"));
        if (mgr != null) {
            boolean useTls = mgr.getLdapConnType() == AccountManager.LdapConnType.TLS;
            newRow.add(getTrueFalseStateAsLocalizedString(useTls));
        } else {
            newRow.add("-");
        }
        theLeaf.addRow(newRow);
    }

    private void updateTlsForOamParams(PTableLeafNode theLeaf) {
        // title
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityTlsForOamIface_Text"));
        theLeaf.addRow(newRow);

        String tlsForOamStr = "-";
        if (null != myDcnGroup.getIpNe()) {
            IpNe.OmsTls tlsForOam = myDcnGroup.getIpNe().getOmsTls();
            tlsForOamStr = getTlsForOmsLocalized(tlsForOam);
        }
        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityTlsForOamMode_Text"));
        newRow.add(tlsForOamStr);
        theLeaf.addRow(newRow);

        // The live OAM connection status is shown only outside commissioning and while connected,
        // since it has no meaning otherwise.
        if (false == myIsCommission && myMainControl.isConnected()) {
            String oamConnStatusStr = "-";
            if (null != myDcnGroup.getIpNe()) {
                IpNe.OmsTlsStatus oamConnStatus = myDcnGroup.getIpNe().getOmsTlsStatus();
                oamConnStatusStr = getOamConnStatusLocalized(oamConnStatus);
            }
            newRow = new Vector<String>(3);
            newRow.add(myResourceBundle.getString("SiteInfo.SecurityOamConnStatus_Text"));
            newRow.add(oamConnStatusStr);
            theLeaf.addRow(newRow);
        }
    }

    private void updateBtsFirewallParams(PTableLeafNode theLeaf) {
        // title
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityBtsFirewall_Text"));
        theLeaf.addRow(newRow);

        String enablePingStr = "-";
        if (null != myDcnGroup.getIpNe()) {
            boolean enablePing = myDcnGroup.getIpNe().isBtsFirewallIcmpRespEnabled();
            enablePingStr = getTrueFalseStateAsLocalizedString(enablePing);
        }
        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityEnablePingAndTraceroute_Text"));
        newRow.add(enablePingStr);
        theLeaf.addRow(newRow);
    }

    private void updateCmpSecurityParams(PTableLeafNode theLeaf) {
        // title
        String ipAddrStr = "-";
        String portStr = "-";
        String ipAddrRepoStr = "-";
        String portRepoStr = "-";
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityAutomSertificateMgmt_Text"));
        theLeaf.addRow(newRow);
        CertificateManager mgr = (CertificateManager) ((SecurityModelGroup) myModelRoot.getModelGroup(SecurityModelGroup.class)).getCertificateManager();
        if (null != mgr) {
            // Address and port are shown as a pair; with an empty address the port stays "-" even
            // if one is set.
            if (!mgr.getCmpServerAddress().isEmpty()) {
                ipAddrStr = mgr.getCmpServerAddress().getAddress();
                portStr = Integer.toString(mgr.getCmpServerPort());
            }
            if (!mgr.getCertRepServerAddress().isEmpty()) {
                ipAddrRepoStr = mgr.getCertRepServerAddress().getAddress();
                portRepoStr = Integer.toString(mgr.getCertRepServerPort());
            }
        }

        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCmpServer_Text"));
        newRow.add(ipAddrStr + "   " + "   " + myResourceBundle.getString("SiteInfo.Port_Text") + "   " + portStr);
        theLeaf.addRow(newRow);

        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCertRepository_Text"));
        newRow.add(ipAddrRepoStr + "   " + "   " + myResourceBundle.getString("SiteInfo.Port_Text") + "   " + portRepoStr);
        theLeaf.addRow(newRow);

        if (null != mgr) {
            // Depends on the same flag that adds the revocation list subsection in
            // updateSecurityLeaf.
            if (FlagManager.isCertSubjectNameClrUpdateSupported()) {
                newRow = new Vector<String>(3);
                newRow.add(myResourceBundle.getString("SiteInfo.SecurityCaSubjectName_Text"));
                newRow.add(mgr.getCaSubjectName());
                theLeaf.addRow(newRow);
            }
        }

    }

    private void updateCertificateRenewalParams(PTableLeafNode theLeaf) {
        // title
        String caupdate_time = "-";
        String btsupdate_time = "-";
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCertRenewalHeader_Text"));
        theLeaf.addRow(newRow);
        CertificateManager mgr = (CertificateManager) ((SecurityModelGroup) myModelRoot.getModelGroup(SecurityModelGroup.class)).getCertificateManager();
        if (null != mgr) {
            // Update times are shown as-is in days, including zero or negative values.
            caupdate_time = Integer.toString(mgr.getCaCertificateUpdateTime());
            btsupdate_time = Integer.toString(mgr.getBtsCertificateUpdateTime());
        }
        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCaExpirationDate_Text"));
        newRow.add(caupdate_time + "   " + myResourceBundle.getString("SiteInfo.Days_Text"));
        theLeaf.addRow(newRow);

        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityBtsExpirationDate_Text"));
        newRow.add(btsupdate_time + "   " + myResourceBundle.getString("SiteInfo.Days_Text"));
        theLeaf.addRow(newRow);
    }

    private void updateCertRevocationListParams(PTableLeafNode theLeaf) {
        // title
        String crlupdate_period = " ";
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCertRevocationListHeader_Text"));
        theLeaf.addRow(newRow);
        CertificateManager mgr = (CertificateManager) ((SecurityModelGroup) myModelRoot.getModelGroup(SecurityModelGroup.class)).getCertificateManager();

        if (null != mgr) {
            if (mgr.getCrlUpdatePeriod() > 0) {
                crlupdate_period = Integer.toString(mgr.getCrlUpdatePeriod());
            }
        }

        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCrlUpdatePeriod_Text"));
        // A zero or negative period leaves the row with only the label cell.
        if (null != mgr && mgr.getCrlUpdatePeriod() > 0) {
            newRow.add(crlupdate_period + "   " + myResourceBundle.getString("SiteInfo.Hours_Text"));
        }
        theLeaf.addRow(newRow);
    }

    private String getTlsForOmsLocalized(IpNe.OmsTls tlsForOam) {
        String siteInfo = "-";

        // Switching on a null enum throws NullPointerException, so the IpNe must return a value
        // here; unknown values fall through to "-".
        switch (tlsForOam) {
            case OFF:
                siteInfo = myResourceBundle.getString("SiteInfo.TlsForOmsOff_Text");
                break;
            case PROBING:
                siteInfo = myResourceBundle.getString("SiteInfo.TlsForOmsProbing_Text");
                break;
            case FORCED:
                siteInfo = myResourceBundle.getString("SiteInfo.TlsForOmsForced_Text");
                break;
            default:
                break;
        }
        return siteInfo;
    }

    private String getOamConnStatusLocalized(IpNe.OmsTlsStatus oamConnStatus) {
        String siteInfo = "-";

        // Same null rule as getTlsForOmsLocalized; values not listed stay "-".
        switch (oamConnStatus) {
            case NOT_CONNECTED:
                siteInfo = myResourceBundle.getString("SiteInfo.OamConnStatusNotConnected_Text");
                break;
            case SECURED:
                siteInfo = myResourceBundle.getString("SiteInfo.OamConnStatusSecured_Text");
                break;
            case NOT_SECURED:
                siteInfo = myResourceBundle.getString("SiteInfo.OamConnStatusNotSecured_Text");
                break;
            default:
                break;
        }
        return siteInfo;
    }

    /**
     * Update the Physical information leaf.
     */
    private void updatePhysicalLeaf() {
        // myLeafs[PHYSICAL_UNIT_LEAF[0]] acts as the "already built" marker: once the first unit's
        // leaf exists, the whole physical section is left as it is, so rebuilding needs that slot
        // cleared first.
        if (null != myLeafs[PHYSICAL_UNIT_LEAF[0]]) {

            return;
        }
        reserveTrsModeSyncImaLeafs();
        int ii = 0;
        List<Unit> units = myHwGroup.getUnits();

        Unit unit;

        // for every unit present in unit group
        for (ii = 0; ii < units.size(); ii++) {
            // reserve necessary leafs
            reserveUnitLeafs(ii);
            unit = (Unit) units.get(ii);
            Vector<String> newRow = new Vector<String>(5);
            newRow.add(GuiModelHelper.unitTypeToGuiText(myResourceBundle, unit.getActualType())
                    + " " + myResourceBundle.getString("SiteInfo.PhysicalUnitTitle_Text"));
            // PHYSICAL_UNIT_LEAF has four entries, so a fifth unit would index past the array;
            // unit count must stay at four or fewer.
            myLeafs[PHYSICAL_UNIT_LEAF[ii]].addRow(newRow);
            // interfaces of the unit

            List<Interface> tmpIfaces = (List<Interface>) (List) unit.getInterfaces();

            // the first interface tells the kind of the unit
            Interface oneIf = tmpIfaces.iterator().next();
            // PDH type 1, 2 and 3 select the E1, T1 and JT1 layouts; any other type adds no PDH
            // table for the unit.
            if (oneIf instanceof PdhInterface) {
                if (((PdhInterface) oneIf).getType() == 1) {
                    updatePhysicalE1Leaf(ii, getPdhIfaces(tmpIfaces));
                } else if (((PdhInterface) oneIf).getType() == 2) {
                    updatePhysicalT1Leaf(ii, getPdhIfaces(tmpIfaces));
                } else if (((PdhInterface) oneIf).getType() == 3) {
                    updatePhysicalJt1Leaf(ii, getPdhIfaces(tmpIfaces));
                }
                if (ModelHelper.isHybridUnitB(unit.getActualType())) {
                    // On this unit with FHA in use, its Ethernet interfaces are listed only when
                    // no ATM IuPs/Iur termination is defined.
                    if (isFhaUsed() && !isAtmIuPsIurTermDefined()) {
                        // object to determine if ethernet interface should be printed
                        // in Site Info.
                        updateIsEthIfacesInUse();
                        updatePhysicalEthernetPanel(ii, getEthernetIfaces(tmpIfaces));
                    }
                }
                // without FHA, Ethernet interfaces of the unit are listed too
                if (!isFhaUsed() && hasEthernetIface(tmpIfaces)) {
                    updateIsEthIfacesInUse();
                    updatePhysicalEthernetPanel(ii, getEthernetIfaces(tmpIfaces));
                }
            } else if (oneIf instanceof SdhInterface) {
                updatePhysicalFtoaLeaf(ii, tmpIfaces);
            } else if (oneIf instanceof EthernetInterface) {
                updatePhysicalEthernetPanel(ii, getEthernetIfaces(tmpIfaces));
            }
        }

        // The transport mode is shown only without FHA, and then either when ATM is not carried
        // over Ethernet or when the first unit has an Ethernet interface. myIsEthIfaceInUnit is
        // only refreshed by updateIsEthIfacesInUse, so this depends on that call having run in the
        // loop above.
        if ((!isFhaUsed()) && (!isAtmOverEthernet() || (myIsEthIfaceInUnit != false))) {
            updateTransportMode();
        }

        // IMA groups are listed when FHA is off, or when FHA is on and
        // ATM IuPs/Iur termination is defined
        if (!isAllIp() || isIHspaMode()) {
            ImaModelGroup modelGroup = (ImaModelGroup) myModelRoot.getModelGroup(ImaModelGroup.class);
            // With FHA the inner check reduces to whether ATM IuPs/Iur termination is defined; an
            // empty or null IMA group list adds nothing.
            if ((!isFhaUsed() || (isFhaUsed() && isAtmIuPsIurTermDefined()))) {

                if ((modelGroup.getImaGroups() != null) && (modelGroup.getImaGroups().size() > 0)) {

                    updatePhysicalImaLeaf(modelGroup.getImaGroups());

                }
            }
        }

    }

    /**
     * Create Physical elements subtitle leafs and reserve necessary space
     *
     * @param unitInx unit index
     */
    private void reserveUnitLeafs(int unitInx) {
        // Reserves the three consecutive leafs of one unit, e.g. unit 1 gets 13, 14 and 15 (title,
        // PDH/SDH table, Ethernet table). This relies on each unit's three indexes being adjacent
        // in the three arrays.
        for (int ii = PHYSICAL_UNIT_LEAF[unitInx]; ii <= PHYSICAL_EIF_TABLE_LEAF[unitInx]; ii++) {
            myLeafs[ii] = new PTableLeafNode(true);
            myLeafs[ii].setHeaders(new String[]{"", "", "", "", "", "", "", "", ""});
            myLeafs[ii].setShowHeaders(false);

        }
    }

    /**
     * Create the leafs for transport mode, synchronization and IMA.
     */
    private void reserveTrsModeSyncImaLeafs() {
        // Leafs 22 to 24 hold transport mode, synchronization and IMA; they follow the last unit's
        // Ethernet table leaf (21).
        for (int ii = 22; ii <= 24; ii++) {
            myLeafs[ii] = new PTableLeafNode(true);
            myLeafs[ii].setHeaders(new String[]{"", "", "", "", "", "", "", "", ""});
            myLeafs[ii].setShowHeaders(false);
        }
    }

    private boolean isSingleSlotSystem() {
        // Looks only at the rack of the first unit and throws if the unit list is empty.
        return ((Unit) myHwGroup.getUnits().iterator().next()).getRack().getNumSlots() == 1;
    }

    private boolean hasEthernetIface(List<Interface> iflist) {
        for (Interface intf : iflist) {
            if (intf instanceof EthernetInterface) {
                return true;
            }
        }
        return false;
    }

    private List<PdhInterface> getPdhIfaces(List<Interface> iflist) {
        List<PdhInterface> fifl = new ArrayList<PdhInterface>();
        for (Iterator<Interface> i = iflist.iterator(); i.hasNext();) {
            Interface intf = i.next();
            if (intf instanceof PdhInterface) {
                fifl.add((PdhInterface) intf);
            }
        }
        return fifl;
    }

    private boolean getIsCrcUsed(PdhInterface iface) {
        // Frame type 2 is the only one reported as CRC in use; every other value shows as not
        // used.
        if (2 == iface.getFrameType()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets whether the first unit has Ethernet interfaces and whether
     * any of them is in use.
     */
    private void updateIsEthIfacesInUse() {
        // Both flags are reset before the scan so a unit without Ethernet interfaces, or an empty
        // unit list, leaves them false rather than stale.
        myIsEthIfaceInUnit = false;
        myIsEthIfaceInUse = false;

        if (null == myHwGroup.getUnits() || (!myHwGroup.getUnits().iterator().hasNext())) {
            return;
        }

        // Only the first unit is inspected, whatever unit the caller is currently processing.
        List<Interface> tmpIfaces = (List<Interface>) (List) ((Unit) myHwGroup.getUnits().iterator().next()).getInterfaces();

        for (Interface intf : tmpIfaces) {
            if (intf instanceof EthernetInterface) {
                myIsEthIfaceInUnit = true;
                if (((EthernetInterface) intf).isInUse()) {
                    myIsEthIfaceInUse = true;
                    // Stopping at the first in-use interface is enough since both flags are
                    // already true then.
                    break;
                }
            }
        }
    }

    private List<EthernetInterface> getEthernetIfaces(List<Interface> iflist) {
        List<EthernetInterface> eths = new ArrayList<EthernetInterface>();
        for (Interface intf : iflist) {
            if (intf instanceof EthernetInterface) {
                eths.add((EthernetInterface) intf);
            }
        }
        return eths;
    }

    private void updatePhysicalE1SubTitleAndHeader(int indexUnit, PdhInterface oneIf) {
        Vector<String> newRow = new Vector<String>(5);
        // For unit type 15 the header names a symmetric or asymmetric E1 instead of the generic
        // interface type; frame types 12 and 13 count as asymmetric.
        if (oneIf.getUnit().getActualType() == 15) {
            boolean symm = oneIf.getFrameType() != 12
                    && oneIf.getFrameType() != 13;
            newRow.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + " "
                    + myResourceBundle.getString(symm ? "SiteInfo.PhysicalE1SymmType_Text"
                            : "SiteInfo.PhysicalE1AsymmType_Text"));
        } else {
            newRow.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + " "
                    + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, oneIf));
        }

        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[indexUnit]].addRow(newRow);
        newRow = new Vector<String>(5);
        // Column headers for the rows that follow: interface id, in use, CRC. The three leading
        // spaces indent the id column under the subtitle.
        newRow.add("   " + myResourceBundle.getString("SiteInfo.PhysicalE1IfId_Text"));
        newRow.add(myResourceBundle.getString("SiteInfo.PhysicalE1InUse_Text"));
        newRow.add(myResourceBundle.getString("SiteInfo.PhysicalE1Crc_Text"));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[indexUnit]].addRow(newRow);
    }

    private void updatePhysicalE1Leaf(int indexUnit, List<PdhInterface> iflist) {
        Vector<String> newRow = null;
        // The first interface supplies the subtitle, so the list must not be empty or next()
        // throws.
        updatePhysicalE1SubTitleAndHeader(indexUnit, iflist.iterator().next());
        for (PdhInterface i : iflist) {
            newRow = new Vector<String>(5);
            // Rows are added in list order, each labelled with the interface position rather than
            // its list index.
            newRow.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + i.getPosition());
            newRow.add(getTrueFalseStateAsLocalizedString(i.isInUse()));
            newRow.add(getTrueFalseStateAsLocalizedString(getIsCrcUsed(i)));

            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[indexUnit]].addRow(newRow);
        }
    }

}
