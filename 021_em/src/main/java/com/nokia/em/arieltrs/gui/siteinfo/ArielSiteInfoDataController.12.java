package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.util.WnGuiHelper;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.DcnIface;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController,
        PProgressListener, PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener {
    /**
     * Leaf tables are kept by fixed slot. This part fills slots 100–102, 110, 120 and 130, so the
     * array must stay longer than 130.
     */
    private PTableLeafNode[] myLeafs = new PTableLeafNode[190];
    private ModelRoot myModelRoot;
    private ResourceBundle myResourceBundle;

    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs != null &&
     * - myLeafs.length > 102
     */
    private void updateCesOverPsnLeaf() {

        // Slot 100 doubles as the "already built" marker for slots 100–102. Each leaf is filled
        // only once, and later calls keep the rows already added.
        if (myLeafs[100] != null) {
            return;
        }

        // All three CES leaves are created before any availability check. If CES is unavailable
        // they stay empty, and the guard above still stops a second build.
        for (int i = 100; i <= 102; i++) {
            myLeafs[i] = new PTableLeafNode(true);
            // Eight empty, hidden headers give each CES table eight columns without a visible
            // header line.
            myLeafs[i].setHeaders(new String[] {"", "", "", "", "", "", "", ""});
            myLeafs[i].setShowHeaders(false);
        }

        CesModelGroup cesGroup = (CesModelGroup) myModelRoot.getModelGroup(CesModelGroup.class);
        // With CES unavailable or without an interface, the leaves are left with no rows.
        if (!cesGroup.isAvailable()) return;

        CesInterface cesIface = cesGroup.getCesInterface();
        if (null == cesIface) return;
        updateCesPsnSettings(cesIface);
        // Each tunnel appends to slot 101 and its pseudowires to slot 102, so rows pile up in
        // tunnel order across tunnels.
        for (CesPseudowireTunnel pwTunnelObj : (List<CesPseudowireTunnel>) cesIface.getCesPseudowireTunnels()) {
            updateCesPsnPwTunnel(pwTunnelObj);
        }
    }
    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[100] != null
     */
    private void updateCesPsnSettings(CesInterface cesIface) {
        Vector settingsTitleTextVector = new Vector(3);
        settingsTitleTextVector.add(myResourceBundle.getString("SiteInfo.CesOverPsnSettingsTitle_Text"));
        myLeafs[100].addRow(settingsTitleTextVector);

        Vector minUdpPortVector = new Vector(3);
        minUdpPortVector.add("   " + myResourceBundle.getString("SiteInfo.CesOverPsnMinUdpPort_Text"));
        minUdpPortVector.add(Integer.toString(cesIface.getCesMinUdpPort()));
        myLeafs[100].addRow(minUdpPortVector);

        Vector requiredBandwidthVector = new Vector(3);
        requiredBandwidthVector.add("   " + myResourceBundle.getString("SiteInfo.CesOverPsnReqBandwidth_Text"));
        requiredBandwidthVector.add(Helper.parseBandWidth(cesIface.getCesIfRequiredBandwidth()) + 
            "   " + myResourceBundle.getString("SiteInfo.Mbps_Text"));
        myLeafs[100].addRow(requiredBandwidthVector);
    }


    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[101] != null
     * - pwTunnelObj != null
     */
    private void updateCesPsnPwTunnel(CesPseudowireTunnel pwTunnelObj) {
        Vector emptyRowVector = new Vector(3);
        emptyRowVector.add("");
        myLeafs[101].addRow(emptyRowVector);

        Vector tunnelTitleTextVector = new Vector(3);
        tunnelTitleTextVector.add(myResourceBundle.getString("SiteInfo.CesOverPsnTunnelTitle_Text"));
        myLeafs[101].addRow(tunnelTitleTextVector);

        Vector destIpVector = new Vector(3);
        destIpVector.add("   " + myResourceBundle.getString("SiteInfo.CesOverPsnTunnelIpDestAddress_Text"));
        String destAddress = "-";       
        // An empty destination address is shown as "-" instead of a blank cell.
        if (!pwTunnelObj.getDestIpAddress().isEmpty()) destAddress = pwTunnelObj.getDestIpAddress().getAddress();
        destIpVector.add(destAddress);
        myLeafs[101].addRow(destIpVector);

        // The blank separator row and the pseudowire block are added only when the tunnel has
        // pseudowires.
        if (pwTunnelObj.getCesPseudowires().size() > 0) {
            Vector emptyRowVector2 = new Vector(3);
            emptyRowVector2.add("");
            myLeafs[101].addRow(emptyRowVector2);
            updateCesPsnPseudowires(pwTunnelObj.getCesPseudowires());
        }
    }


    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[102] != null
     * - cesPseudowires != null
     */
    private void updateCesPsnPseudowires(List<CesPseudowire> cesPseudowires) {
        Vector pseudowiresTextVector = new Vector(3);
        pseudowiresTextVector.add(myResourceBundle.getString("SiteInfo.PwPseudowires_Text"));
        myLeafs[102].addRow(pseudowiresTextVector);

        // Collections.sort reorders the caller's list in place. The rows follow the comparator's
        // order, not model order.
        Collections.sort(cesPseudowires, ModelHelper.getCesPwComparator());
        for (CesPseudowire cesPw : cesPseudowires) {
            updateCesPsnPw(cesPw);
            // A blank row separates consecutive pseudowires; none follows the last one.
            if (cesPseudowires.indexOf(cesPw) < (cesPseudowires.size() - 1)) {
                Vector emptyRowVector = new Vector(3);
                emptyRowVector.add("");
                myLeafs[102].addRow(emptyRowVector);
            }
        }
    }

    /**
     * Precondition:
     * - cesPw != null
     * - myLeafs[102] != null
     */
    private void updateCesPsnPw(CesPseudowire cesPw) {
        Vector idVector = new Vector(3);
        idVector.add("   " + myResourceBundle.getString("SiteInfo.CesPseudowireId_Text"));
        idVector.add(Integer.toString(cesPw.getCesPwId()));
        myLeafs[102].addRow(idVector);

        Vector inUseVector = new Vector(3);
        inUseVector.add("   " + myResourceBundle.getString("SiteInfo.CesPseudowireInUse_Text"));
        inUseVector.add(getTrueFalseStateAsLocalizedString(cesPw.getAdministrativeState()));
        myLeafs[102].addRow(inUseVector);
        
        Vector pdhIfVector = new Vector(3);
        pdhIfVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwPdhIface_Text"));
        String ifaceName = "-";
        // Without an active PDH interface the cell shows "-".
        if (null != cesPw.getActivePdhIf()) {
            ifaceName = GuiModelHelper.interfaceToGuiText(myResourceBundle, false, true, cesPw.getActivePdhIf());
        }
        pdhIfVector.add(ifaceName);
        myLeafs[102].addRow(pdhIfVector);

        Vector payloadTsVector = new Vector(3);
        payloadTsVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwPayloadTimeslots_Text"));
        int[] payloadTsNumbers = cesPw.getPayloadTimeslots();
        if (null != payloadTsNumbers && payloadTsNumbers.length > 0) {
            StringBuilder payloadTsBuf = new StringBuilder();
            // Example: {5,6,7,8} spans 8-5+1 = 4 values, equal to its count, so it prints "5 - 8".
            // {1,2,3} has only three entries and prints "1, 2, 3". {2,4,6,8} spans 7 values, not
            // 4, and prints "2, 4, 6, 8".
            for (int i = 0; i < payloadTsNumbers.length; i++) {
                // a contiguous run of more than three timeslots is shown as a range
                if (payloadTsNumbers.length > 3 && 
                    payloadTsNumbers.length == (payloadTsNumbers[payloadTsNumbers.length - 1] - payloadTsNumbers[0] + 1)) {
                    // In range mode only the first and last elements are written. Middle indexes
                    // add nothing.
                    if (i == 0) {
                        payloadTsBuf.append(payloadTsNumbers[i]);
                        payloadTsBuf.append(" - ");
                    }
                    if (i == payloadTsNumbers.length - 1) payloadTsBuf.append(payloadTsNumbers[i]);
                }
                else {
                    payloadTsBuf.append(payloadTsNumbers[i]);
                    if (i < payloadTsNumbers.length - 1) payloadTsBuf.append(", ");
                }
            }
            payloadTsVector.add("   " + payloadTsBuf.toString());
        }
        else {
            // A null or empty timeslot array is shown as "-".
            payloadTsVector.add("   -");
        }
        myLeafs[102].addRow(payloadTsVector);

        Vector localUdpPortVector = new Vector(3);
        localUdpPortVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwLocalUdpPort_Text"));
        localUdpPortVector.add(Integer.toString(cesPw.getLocalUdpPort()));
        myLeafs[102].addRow(localUdpPortVector);

        Vector remoteUdpPortVector = new Vector(3);
        remoteUdpPortVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwRemoteUdpPort_Text"));
        // A remote UDP port of 0 is shown as a dash instead of "0".
        remoteUdpPortVector.add(cesPw.getRemoteUdpPort() == 0 ? "   -" : Integer.toString(cesPw.getRemoteUdpPort()));
        myLeafs[102].addRow(remoteUdpPortVector);

        Vector dscpVector = new Vector(3);
        dscpVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwDscp_Text"));
        dscpVector.add(Integer.toString(cesPw.getDscp()));
        myLeafs[102].addRow(dscpVector);

        Vector jitterBufferVector = new Vector(3);
        jitterBufferVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwJitterBfSize_Text"));
        jitterBufferVector.add(Integer.toString(cesPw.getJitterBufferSize()) + 
            "   " + myResourceBundle.getString("SiteInfo.MicroSecondTimeUnit_Text"));
        myLeafs[102].addRow(jitterBufferVector);

        Vector numberOfFramesVector = new Vector(3);
        numberOfFramesVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwNrOfFramesInPacket_Text"));
        numberOfFramesVector.add(Integer.toString(cesPw.getFramesNumber()));
        myLeafs[102].addRow(numberOfFramesVector);

        Vector requiredBwVector = new Vector(3);
        requiredBwVector.add("   " + myResourceBundle.getString("SiteInfo.CesOverPsnReqBandwidth_Text"));
        requiredBwVector.add(Helper.parseBandWidth(cesPw.getRequiredBandwidth()) + 
            "   " + myResourceBundle.getString("SiteInfo.Mbps_Text"));
        myLeafs[102].addRow(requiredBwVector);
    }


    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs != null && 
     * - myLeafs.length > 110
     */
    private void updateBtsRoutingLeaf() {

        // Slot 110 marks the routing leaf as built; later calls add no rows.
        if (myLeafs[110] != null) {
            return;
        }

        myLeafs[110] = new PTableLeafNode(true);
        // The routing table has four columns: destination, netmask, bits and gateway.
        myLeafs[110].setHeaders(new String[] { "", "", "", "" });
        myLeafs[110].setShowHeaders(false);

        BtsIpRoutingModelGroup routingMG = (BtsIpRoutingModelGroup) (myModelRoot
                .getModelGroup(BtsIpRoutingModelGroup.class));
        Collection allRoutes = routingMG.getIpRoutes();
        Collection<IndirectIpRoute> modifyAbleRoutes = new ArrayList<IndirectIpRoute>();
        Collection<IpRoute> allRoutesWithoutDefaultGatewayFromConfig = new ArrayList<IpRoute>();

        for (Object route : allRoutes) {
            // Default gateway routes are left out of the static route list because they get their
            // own row at the top.
            if (route instanceof IndirectIpRoute && !routingMG.isDefaultGateway((IpRoute) route)) {
                modifyAbleRoutes.add((IndirectIpRoute) route);
            }
            // Every IpRoute goes into the forwarding table list, default gateway routes included.
            if (route instanceof IpRoute) {
                allRoutesWithoutDefaultGatewayFromConfig.add((IpRoute) route);
            }
        }
        // Rows are appended in call order. That order is the display order: default gateway, then
        // static routes, then the forwarding table.
        updateBtsDefaultGateway();
        updateBtsModifyAbleRoutingLeaf(modifyAbleRoutes);
        updateBtsAllRoutesRoutingLeaf(allRoutesWithoutDefaultGatewayFromConfig);
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs[110] != null
     */
    private void updateBtsDefaultGateway() {
        IndirectIpRoute defaultGatewayRoute = null;
        String defaultGatewayValue = "-";

        BtsIpRoutingModelGroup routingMG = (BtsIpRoutingModelGroup) (myModelRoot
                .getModelGroup(BtsIpRoutingModelGroup.class));

        // Null and direct routes are skipped. If several routes qualify, the last one in iteration
        // order wins.
        for (IpRoute route : (Collection<IpRoute>) routingMG.getIpRoutes()) {
            // the last matching default gateway route is used
            if (route != null && route instanceof IndirectIpRoute && routingMG.isDefaultGateway(route)) {
                defaultGatewayRoute = (IndirectIpRoute) route;
            }
        }

        Vector defaultGatewayVector = new Vector(4);
        defaultGatewayVector.add(myResourceBundle.getString("SiteInfo.DefaultGateway_Text"));

        // With no default gateway route the value stays "-".
        if (defaultGatewayRoute != null) {
            defaultGatewayValue = replaceEmptyWithDashMark(defaultGatewayRoute.getGateway().getAddress());
        }

        defaultGatewayVector.add(defaultGatewayValue);
        myLeafs[110].addRow(defaultGatewayVector);

        Vector emptyVector = new Vector(4);
        emptyVector.add("");
        myLeafs[110].addRow(emptyVector);

    }

    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[110] != null
     */
    private void updateBtsModifyAbleRoutingSubTitleAndHeader() {
        Vector modifyAbleRoutingSubLeafTitleVector = new Vector(4);
        modifyAbleRoutingSubLeafTitleVector.add(myResourceBundle.getString("SiteInfo.IpRoutingStaticRoutesTitle_Text"));
        myLeafs[110].addRow(modifyAbleRoutingSubLeafTitleVector);
        Vector modifyAbleRoutingSubLeafHeaderVector = new Vector(4);
        modifyAbleRoutingSubLeafHeaderVector.add("   "
                + myResourceBundle.getString("SiteInfo.IpRoutingSub1Destination_Text"));
        modifyAbleRoutingSubLeafHeaderVector.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Netmask_Text"));
        modifyAbleRoutingSubLeafHeaderVector.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Bits_Text"));
        modifyAbleRoutingSubLeafHeaderVector.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Gateway_Text"));
        myLeafs[110].addRow(modifyAbleRoutingSubLeafHeaderVector);
    }

    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[110] != null
     * - modifyAbleRoutes != null
     */
    private void updateBtsModifyAbleRoutingLeaf(Collection<IndirectIpRoute> modifyAbleRoutes) {

        updateBtsModifyAbleRoutingSubTitleAndHeader();

        for (IndirectIpRoute route : modifyAbleRoutes) {
            Vector routeVector = new Vector(4);
            routeVector.add("   " + route.getDestIpAddr().getAddress());
            routeVector.add(route.getNetMask().getNetmask());
            routeVector.add(Integer.toString(route.getNetMask().getBits()));
            routeVector.add(route.getGateway().getAddress());
            myLeafs[110].addRow(routeVector);
        }

        Vector emptyVector = new Vector(4);
        emptyVector.add("");
        myLeafs[110].addRow(emptyVector);
    }

    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[110] != null
     */
    private void updateBtsAllRoutesRoutingSubTitleAndHeader() {
        // The vector has no cells, so this adds a fully blank row before the forwarding table
        // title.
        Vector emptyVector = new Vector(4);
        myLeafs[110].addRow(emptyVector);

        Vector allRoutesSubLeafTitleVector = new Vector(4);
        allRoutesSubLeafTitleVector.add(myResourceBundle.getString("SiteInfo.IpRoutingForwardingTableTitle_Text"));
        myLeafs[110].addRow(allRoutesSubLeafTitleVector);

        Vector allRoutesSubLeafHeaderVector = new Vector(4);
        allRoutesSubLeafHeaderVector.add("   " + myResourceBundle.getString("SiteInfo.IpRoutingSub2Destination_Text"));
        allRoutesSubLeafHeaderVector.add(myResourceBundle.getString("SiteInfo.IpRoutingSub2Netmask_Text"));
        allRoutesSubLeafHeaderVector.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Bits_Text"));
        allRoutesSubLeafHeaderVector.add("   " + myResourceBundle.getString("SiteInfo.IpRoutingSub2Gateway_Text"));

        myLeafs[110].addRow(allRoutesSubLeafHeaderVector);
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs[110] != null
     * - allRoutesWithoutDefaultGatewayFromConfig != null
     */
    private void updateBtsAllRoutesRoutingLeaf(Collection<IpRoute> allRoutesWithoutDefaultGatewayFromConfig) {

        updateBtsAllRoutesRoutingSubTitleAndHeader();

        for (IpRoute route : allRoutesWithoutDefaultGatewayFromConfig) {
            Vector allRoutesRowVector = new Vector(4);

            String destinationIpAddr = route.getDestIpAddr().getAddress();
            String destinationIpNetmask = route.getNetMask().getNetmask();
            String destinationIpBits = Integer.toString(route.getNetMask().getBits());
            // The default route's destination is shown as a localized label instead of its
            // address.
            if (route.getDestIpAddr().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_ADDRESS)) {
                destinationIpAddr = myResourceBundle.getString("SiteInfo.DefaultGatewayWithoutColon_Text");
            }
            // For the default netmask, both netmask and bit count are shown as "-".
            if (route.getNetMask().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_NETMASK)) {
                destinationIpNetmask = "-";
                destinationIpBits = "-";
            }

            allRoutesRowVector.add("   " + destinationIpAddr);
            allRoutesRowVector.add(destinationIpNetmask);
            allRoutesRowVector.add(destinationIpBits);
            allRoutesRowVector.add("   " + getBtsGatewayValue(route));
            myLeafs[110].addRow(allRoutesRowVector);
        }
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - route != null
     */
    private String getBtsGatewayValue(IpRoute route) {
        String gatewayValue = "-";

        // Any route that is not an IndirectIpRoute is cast to DirectIpRoute, so every route must
        // be one of the two.
        if (route instanceof IndirectIpRoute) {
            // A null gateway address leaves the value "-".
            if (((IndirectIpRoute) route).getGateway().getAddress() != null) {
                gatewayValue = ((IndirectIpRoute) route).getGateway().getAddress();
            }
        } else {
            DcnIface dcnParent = ((DirectIpRoute) route).getDncInterface();
            // without a DCN interface the name is resolved from the model
            if (dcnParent == null) {
                // This returns directly, so the name from WnGuiHelper is used as is.
                return WnGuiHelper.findNameForRoute((DirectIpRoute) route, myModelRoot);
            } else {
                gatewayValue = getGatewayColumnValueForDcnInterface(dcnParent);
            }
        }

        return gatewayValue;
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs != null &&
     * - myLeafs.length > 120
     */
    private void updateTrdeLeaf() {

        // Slot 120 marks the traffic descriptor leaf as built.
        if (myLeafs[120] != null) {
            return;
        }

        myLeafs[120] = new PTableLeafNode(true);
        myLeafs[120].setHeaders(new String[] {"", "", "", "", "", ""});
        myLeafs[120].setShowHeaders(false);

        // The header row is added before the empty check, so the table still shows headers when
        // there are no descriptors.
        Vector headerVector = new Vector(5);
        headerVector.add(myResourceBundle.getString("SiteInfo.TrdeName_Text"));
        headerVector.add(myResourceBundle.getString("SiteInfo.TrdeConformanceDefinition_Text"));
        headerVector.add(myResourceBundle.getString("SiteInfo.TrdePeakCellRate_Text"));
        headerVector.add(myResourceBundle.getString("SiteInfo.TrdeMinDesiredCellRate_Text"));
        headerVector.add(myResourceBundle.getString("SiteInfo.TrdeUbrShare_Text"));
        myLeafs[120].addRow(headerVector);

        AtmModelGroup atmMg = (AtmModelGroup) myModelRoot.getModelGroup(AtmModelGroup.class);

        List trafficDescriptors = atmMg.getTrafficDescriptors();
        if (trafficDescriptors.size() == 0) return;

        // Without an ATM network element, UBR+ is treated as disabled. The extra columns then stay
        // blank.
        boolean isUbrPlusEnabled = false;
        if (getAtmNe() != null) {
        	isUbrPlusEnabled = getAtmNe().isUbrPlusEnabled();
        }

        for (Object object : trafficDescriptors) {
            TrafficDescriptor trDsc = (TrafficDescriptor) object;

            Vector trafficDscVector = new Vector(5);
            trafficDscVector.add(trDsc.getUserLabel());

            String serviceCategoryAndConformanceDefinition =
            	GuiModelHelper.TrdeServiceCategoryToGuiText(trDsc.getServiceCategory(),
                	trDsc.getConformanceDefinition(), isUbrPlusEnabled, myResourceBundle);
            
            trafficDscVector.add(serviceCategoryAndConformanceDefinition);
            trafficDscVector.add(Integer.toString(trDsc.getPeekCellRate()));
            // 16: UBR service category
            if (isUbrPlusEnabled && ((trDsc.getServiceCategory() == 16))) {
            	// Desired cell rate is a long value, unlike the int peak cell rate.
            	trafficDscVector.add(Long.toString(trDsc.getDesiredCellRate()));
            	trafficDscVector.add(Integer.toString(trDsc.getUbrShare()));
            }
            else {
            // The two blank cells keep every row at five cells, so the columns stay aligned with
            // the header.
            trafficDscVector.add("");
            trafficDscVector.add("");
            }
            
            myLeafs[120].addRow(trafficDscVector);
        }
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs != null &&
     * - myLeafs.length > 130
     */
    private void updateIubTerminationsLeaf() {

        // Slot 130 marks the Iub termination leaf as built.
        if (myLeafs[130] != null) {
            return;
        }

        myLeafs[130] = new PTableLeafNode(true);
        myLeafs[130].setHeaders(new String[] {"", "", "", "", "", ""});
        myLeafs[130].setShowHeaders(false);

        AtmModelGroup atmMg = (AtmModelGroup) myModelRoot.getModelGroup(AtmModelGroup.class);
        Collection iubTerminations =  atmMg.getIubTerminations();

        // With no terminations the leaf exists but holds no rows.
        if (iubTerminations.size() == 0) return;

        for (Object object : iubTerminations) {
            IubTermination iubTerm = (IubTermination) object;
            VirtualChannel vc = iubTerm.getVirtualChannel();
            // The virtual channel and its path are read unconditionally, so every termination must
            // have both.
            VirtualPath vp = vc.getVirtualPath();

            Vector vector = new Vector(4);
            vector.add(getIubTermObjectLabel(iubTerm));

            // AAL2 user path leaf specific
            if (iubTerm instanceof Aal2UserPath) {
                myLeafs[130].addRow(vector);
                
                Vector vector1 = new Vector(3);
                vector1.add("               " + myResourceBundle.getString("SiteInfo.AtmParameters_Text"));
                myLeafs[130].addRow(vector1);

                vector = new Vector(4);
                vector.add("");
            }

            // parameters shared by AAL2 user path and AAL5 PVC
            vector.add(myResourceBundle.getString("SiteInfo.IubTermAtmInterface_Text"));
            vector.add(getAtmInterfaceImaPwIfaceLabel(vc));
            myLeafs[130].addRow(vector);

            // VPI, VP descriptor, VCI and VC descriptor rows follow the interface row in this
            // fixed order for every termination type.
            addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermVpi_Text"), Integer.toString(vp.getVpi()));
            addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermVpTrde_Text"), getTrafficDescriptorText(vp.getTrafficDescriptor()));
            addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermVci_Text"), Integer.toString(vc.getVci()));
            addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermVcTrde_Text"), getTrafficDescriptorText(vc.getTrafficDescriptor()));

            // AAL2 path SCT leaf specific
            if (iubTerm instanceof Aal2Sig) {
                // The SCT alarm row appears only for AAL2 signalling terminations.
                addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermSctAlarm_Text"), getAal2SingSctAlarm((Aal2Sig) iubTerm));
            }

            // The UBR share rows are added after the common ATM rows and before any user path
            // parameters.
            updateUbrShare(vp, vc, myLeafs[130]);
            
            // AAL2 user path specific
            if (iubTerm instanceof Aal2UserPath) {
            	
                Vector vectorUserPath = new Vector(3);
                vectorUserPath.add("               " + myResourceBundle.getString("SiteInfo.IubTermAal2UserPathParams_Text"));
                myLeafs[130].addRow(vectorUserPath);

                vectorUserPath = new Vector(3);

                // The path id row follows the user path parameters subtitle.
                addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermPathId_Text"), String.valueOf(((Aal2UserPath)iubTerm).getPathId()));
                
                vectorUserPath = new Vector(3);
                // A blank row separates the path id from the QoS table that follows.
                vectorUserPath.add("");
                myLeafs[130].addRow(vectorUserPath);

                updateAal2UserPathQosTable(((Aal2UserPath) iubTerm).getQoSConfigurationQueue());
            }
        }
    }

}
