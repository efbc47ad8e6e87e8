package com.nokia.em.arieltrs.gui.siteinfo;

import com.nokia.em.arieltrs.gui.ipproperties.interfaces.IpInterfacesControl;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.AccessProfile;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.OspfArea;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController
    , PProgressListener
    , PropertyChangeListener
    , SiteInfoDataCollector
    , CommissioningStateListener {

    private static final String LVL_0 ="   ";

    // column positions in table rows
    private static final int COL_INFO = 0;
    private static final int COL_NAME = 1;
    private static final int COL_VALUE = 2;
    private static final int COL_AVAIL = 3;

    private static final int IHSPA_INDEX = 28;
    private static final int DCN_OSPF_IFACES_INDEX = 160;

    private static final int MAX_NO_DIRECTORIES = 190;

    /*
     * leaf for iub terminations in property table
     */
    private static final int IUB_TERMINATIONS_INDEX = 130;

    /*
     * leaf for iups terminations in property table
     */
    private static final int IU_PS_IUR_TERMINATIONS_INDEX = 140;

    /*
     * leaf for aa terminations in property table
     */
    private static final int AA_TERMINATIONS_INDEX = 145;

    /*
     * leaf for atm interfaces in property table
     */
    private static final int ATM_INTERFACES_INDEX = 150;

    /*
     * leaf for Dcn routing in property table
     */
    private static final int DCN_ROUTING_INDEX = 170;

    private PTableLeafNode[] myLeafs = new PTableLeafNode[MAX_NO_DIRECTORIES];

    private ModelRoot myModelRoot;
    private boolean myIsCommission;
    private IndirectIpRoute myDefaultGateway = null;
    private ResourceBundle myResourceBundle;
    private DcnModelGroup myDcnGroup;

    /**
     * updates ATM Interface Node IuB Termination Primary QoS table
     *
     * The queue weights are displayed in this "Primary AAL2 Queue QoS" table.
     *
     * @param aal2PathQualityOfServiceParas: queue weight for every queue
     */
    private void updateAal2UserPathQosTable(List<Integer> aal2PathQualityOfServiceParas) {

        // Header row: an empty indent cell, then the queue and weight captions.
        Vector<String> header = new Vector<String>(3);
        header.add("");
        header.add(myResourceBundle.getString("SiteInfo.IubTermQosQueue_Text"));

        header.add(myResourceBundle.getString("SiteInfo.IubTermQosWeight_Text"));

        myLeafs[IUB_TERMINATIONS_INDEX].addRow(header);

        for (int i = 0; i < aal2PathQualityOfServiceParas.size(); i++) {
            Vector<String> row = new Vector<String>(3);
            row.add("");
            // Queue numbers are one-based for display, so list position 0 is shown as queue 1.
            row.add(Integer.toString(i + 1) );

            // The first queue's weight is never printed. It is shown as strict priority whatever
            // value the list holds.
            if (0 == i) { // 1st queue is always Strict Priority
                row.add(myResourceBundle.getString("SiteInfo.Aal2QosQueueStrictNotModifyable_Text"));
            } else {
                row.add(Integer.toString(aal2PathQualityOfServiceParas.get(i)) );
            }
            myLeafs[IUB_TERMINATIONS_INDEX].addRow(row);
        }
    }

    private String getAal2EndAddress() {
        AtmModelGroup atmDir = (AtmModelGroup) myModelRoot.getModelGroup(AtmModelGroup.class);

        Collection<IubTermination> iubTerminations = atmDir.getIubTerminations();
        // Returns an empty string both when no IuB terminations exist and when none is an Aal2Sig.
        // Otherwise the first Aal2Sig found in iteration order wins.
        if (0 == iubTerminations.size()) {
            return ""; // "No Iub Terminations exist"
        }

        for (IubTermination obj : iubTerminations) {
            if (obj instanceof Aal2Sig) {
                return ((Aal2Sig) obj).getEndPointAddress();
            }
        }
        return "";
    }

    /*
     * Updates the ubr share for the virtual channel if necessary
     */
    private void updateUbrShare(VirtualPath vp, VirtualChannel vc, PTableLeafNode leaf) {
        // Parameter rows are indented by one empty cell so they sit under the termination's header
        // row.
        int paramPos = 1;
        if (isUbrShareShown(vc)) {
            int ubrShare = vc.getTrafficDescriptor().getUbrShare();

            if (leaf.equals(myLeafs[IUB_TERMINATIONS_INDEX])) {
                addIubTermRow(paramPos, myResourceBundle
                        .getString("SiteInfo.UbrShare_Text")
                        , ""
                        + GuiModelHelper.computeRelativeShareUIString(ubrShare,
                                getTotalShare(vp.getAtminterface(), vc) + ubrShare));
            } else if (leaf.equals(myLeafs[IU_PS_IUR_TERMINATIONS_INDEX])) {
                addIuPsIurTermRow(paramPos, myResourceBundle
                        .getString("SiteInfo.UbrShare_Text")
                        , ""
                        + GuiModelHelper.computeRelativeShareUIString(ubrShare,
                                getTotalShare(vp.getAtminterface(), vc) + ubrShare));
            }
        }
    }

    /*
     * Adds a row to the parameters of VCs of IUB terminations
     */

    private void addIubTermRow(int index, String txt1, String value) {
        // Produces index empty cells, then the label, then the value. For example, index 1 gives
        // ["", label, value]. The Vector grows past its initial capacity of 3 when index exceeds
        // 1.
        Vector<String> row = new Vector<String>(3);

        if (index > 0) {
            for (int i = 0; i < index; i++) {
                row.add(i, "");
            }
        }
        row.add(index, txt1);
        row.add((index + 1), value);
        myLeafs[IUB_TERMINATIONS_INDEX].addRow(row);
    }

    /*
     * Updates IuPsIur terminations info in the leaf.
     */
    private void updateIuPsIurTerminationsLeaf() {

        // leaf is initialized only once
        // placeholder is created always
        if (null != myLeafs[IU_PS_IUR_TERMINATIONS_INDEX]) {
            return;
        }
        myLeafs[IU_PS_IUR_TERMINATIONS_INDEX] = new PTableLeafNode(true);
        // Five blank headers with headers hidden: rows carry their own captions and use up to five
        // cells.
        myLeafs[IU_PS_IUR_TERMINATIONS_INDEX].setHeaders(new String[]{"", "", "", "", ""});
        myLeafs[IU_PS_IUR_TERMINATIONS_INDEX].setShowHeaders(false);

        // atm directory
        AtmModelGroup atmDir = (AtmModelGroup) myModelRoot.getModelGroup(AtmModelGroup.class);


        Collection<IuPsIurTermination> iuPsIurTerminations = atmDir.getIuPsIurTerminations();
        // An empty collection leaves an allocated but empty leaf. It is still non-null, so the
        // next call returns early.
        if (0 == iuPsIurTerminations.size()) {
            return;
        }

        for (IuPsIurTermination termination : iuPsIurTerminations) {
            VirtualChannel vc = termination.getVirtualChannel();
            VirtualPath vp = vc.getVirtualPath();

            // Header row for each termination: its label, the ATM interface caption, then the
            // interface, IMA or PW label.
            Vector<String> row = new Vector<String>(3);
            row.add(getIuPsIurTermObjectLabel(termination));
            row.add(myResourceBundle.getString("SiteInfo.IubTermAtmInterface_Text") );
            // displays atmif 1, ima, pw and so on
            row.add(getAtmInterfaceImaPwIfaceLabel(vc));
            myLeafs[IU_PS_IUR_TERMINATIONS_INDEX].addRow(row);

            // vpi
            addIuPsIurTermRow(1
                    , myResourceBundle.getString("SiteInfo.IuPsIurTermVpi_Text")
                    ,"" + Integer.toString(vp.getVpi()));

            // vpTrde
            addIuPsIurTermRow(1, myResourceBundle
                    .getString("SiteInfo.IuPsIurTermVpTrde_Text")
                    , getTrafficDescriptorText(vp.getTrafficDescriptor()));
            // vci
            addIuPsIurTermRow(1, myResourceBundle
                    .getString("SiteInfo.IuPsIurTermVci_Text")
                    , Integer.toString(vc.getVci()));
            // vcTrde
            addIuPsIurTermRow(1, myResourceBundle
                    .getString("SiteInfo.IuPsIurTermVcTrde_Text")
                    , getTrafficDescriptorText(vc.getTrafficDescriptor()));

            updateUbrShare(vp, vc, myLeafs[IU_PS_IUR_TERMINATIONS_INDEX]);
        }
    }
    /*
     * Adds a row to the parameters of VCs of IuPS/IUR terminations
     */
    private void addIuPsIurTermRow(int index, String txt1, String value) {
        // Same layout as addIubTermRow, but appended to the IuPS/IUR leaf.
        Vector<String> row = new Vector<String>(3);

        if (index > 0) {
            for (int i = 0; i < index; i++) {
                row.add(i, "");
            }
        }
        row.add(index, txt1);
        row.add((index + 1), value);
        myLeafs[IU_PS_IUR_TERMINATIONS_INDEX].addRow(row);
    }

    /**
     * Update of IHSPA parameters in SiteInfo view
     */
    private void updateIhspaParametersLeaf() {
        // The IHSPA leaf is built only while commissioning. Unlike the other leaves it is
        // recreated on every call, replacing any earlier instance.
        if (!myIsCommission) {
            return;
        }
        myLeafs[IHSPA_INDEX] = new PTableLeafNode(true);
        myLeafs[IHSPA_INDEX].setHeaders(new String[]{"", ""});
        myLeafs[IHSPA_INDEX].setShowHeaders(false);

        // update Column header
        Vector<String> row = new Vector<String>(2);
        // Text rows are prefixed with LVL_0 spaces for indentation because this leaf shows no
        // headers.
        row.add(COL_INFO, LVL_0 + myResourceBundle.getString(
                "SiteInfo.CwParametersColumnName_Text") );
        myLeafs[IHSPA_INDEX].addRow(row);


        // The raw cast treats the model's CW parameter list as strings. A non-String element
        // throws ClassCastException in the loop below.
        List<String> cws = (List<String>) (List) myDcnGroup.getIpNe().getIhspaCwPara();

        // update each cw
        for(String cw: cws) {
            row = new Vector<String>(2);
            row.add(COL_INFO, LVL_0 + cw);
            myLeafs[IHSPA_INDEX].addRow(row);
        }
    }

    /*
     * Updates AA terminations info in the leaf.
     */
    private void updateAaTerminationsLeaf() {

        // leaf is initialized only once
        // placeholder is created always
        if (null != myLeafs[AA_TERMINATIONS_INDEX]) {
            return;
        }

        myLeafs[AA_TERMINATIONS_INDEX] = new PTableLeafNode(true);
        myLeafs[AA_TERMINATIONS_INDEX].setHeaders(new String[]{"", "", "", "", ""});
        myLeafs[AA_TERMINATIONS_INDEX].setShowHeaders(false);

        // atm directory
        AtmModelGroup atmDir = (AtmModelGroup) myModelRoot.getModelGroup(AtmModelGroup.class);

        Collection<AaTermination> aaTerminations = atmDir.getAaTerminations();
        if (0 == aaTerminations.size()) {
            return;
        }
        for (AaTermination aaTermination : aaTerminations) {
            VirtualChannel vc = aaTermination.getVirtualChannel();
            VirtualPath vp = vc.getVirtualPath();

            // The AA termination label is the localized name plus the termination id, separated by
            // a space.
            Vector<String> row = new Vector<String>(3);
            row.add(myResourceBundle.getString(
                    "SiteInfo.AaTerminationName_Text")
                    + " " + aaTermination.getAaTerminationId());
            row.add(myResourceBundle.getString("SiteInfo.AaTermAtmInterface_Text") );

            // displays atmif 1, ima, pw and so on
            row.add(getAtmInterfaceImaPwIfaceLabel(vc));

           myLeafs[AA_TERMINATIONS_INDEX].addRow(row);

            // vpi
            addAaTermRow(1
                    , myResourceBundle.getString("SiteInfo.AaTermVpi_Text")
                    , "" + Integer.toString(vp.getVpi()));

            // vpTrde
            addAaTermRow(1, myResourceBundle.getString(
                    "SiteInfo.AaTermVpTrde_Text")
                    , getTrafficDescriptorText(vp.getTrafficDescriptor()));
            // vci
            addAaTermRow(1, myResourceBundle.getString(
                    "SiteInfo.AaTermVci_Text")
                    , Integer.toString(vc.getVci()));
            // vcTrde
            addAaTermRow(1, myResourceBundle.getString(
                    "SiteInfo.AaTermVcTrde_Text")
                    , getTrafficDescriptorText(vc.getTrafficDescriptor()));

            updateUbrShare(vp, vc, myLeafs[AA_TERMINATIONS_INDEX]);

        }
    }

    /**
     * Adds a row to the AA terminations
     */
    private void addAaTermRow(int index, String txt1, String value) {
        // Same layout as addIubTermRow, but appended to the AA leaf.
        Vector<String> row = new Vector<String>(3);

        if (index > 0) {
            for (int i = 0; i < index; i++) {
                row.add(i, "");
            }
        }
        row.add(index, txt1);
        row.add((index + 1), value);
        myLeafs[AA_TERMINATIONS_INDEX].addRow(row);
    }


    /**
     * updates atm interfaces leaf
     */
    private void updateAtmIfacesLeaf() {

        // Built once. VCC bundle state and capacities reflect the model at first call.
        if (null != myLeafs[ATM_INTERFACES_INDEX] ) {
        return;
        }

        myLeafs[ATM_INTERFACES_INDEX] = new PTableLeafNode(true);
        myLeafs[ATM_INTERFACES_INDEX].setHeaders(new String[]{"", "", "", ""});
        myLeafs[ATM_INTERFACES_INDEX].setShowHeaders(false);

        Vector<String> row = new Vector<String>(4);
        row.add(COL_INFO, myResourceBundle.getString(
                "SiteInfo.VccBundleInUse_Text") );

        AtmModelGroup atmDir = (AtmModelGroup) myModelRoot.getModelGroup(AtmModelGroup.class);
        // Defaults to disabled when no ATM NE object exists. This also makes every VCC bundle
        // capacity cell a dash.
        boolean isVccBundleEnabled = false;
        if (null != atmDir.getAtmNe()) {
            isVccBundleEnabled = atmDir.getAtmNe().isVccBundleEnabled();
        }
        row.add(COL_NAME, getTrueFalseStateAsLocalizedString(isVccBundleEnabled));
        myLeafs[ATM_INTERFACES_INDEX].addRow(row);

        // A row with one empty cell acts as a spacer between the bundle flag and the interface
        // table.
        row = new Vector<String>(4);
        row.add(COL_INFO, "");
        myLeafs[ATM_INTERFACES_INDEX].addRow(row);

        row = new Vector<String>(4);
        row.add(COL_INFO
                , myResourceBundle.getString(
                        "SiteInfo.LocalInterfaceColumn_Text") );
        row.add(COL_NAME
                , myResourceBundle.getString(
                        "AtmInterfaceView.EngressBandwidthCapacityColumn_Text") );
        row.add(COL_VALUE
                , myResourceBundle.getString(
                        "SiteInfo.AvailableBwColumn_Text") );
        row.add(COL_AVAIL
                , myResourceBundle.getString(
                        "SiteInfo.VccBundleCapacityColumn_Text") );

        myLeafs[ATM_INTERFACES_INDEX].addRow(row);

        List<AtmInterface> atmInterfaces = atmDir.getAtmInterfaces();
        for (int i = 0; i < atmInterfaces.size(); i++) {
            row = new Vector<String>(4);
            row.add(COL_INFO, GuiModelHelper.atmInterfaceToGuiText(
                    myResourceBundle, !isSingleSlotSystem(), true
                        , atmInterfaces.get(i)));

            // A dash marks an interface without an access profile instead of a numeric bandwidth.
            String capacity = "-";
            AccessProfile profile = atmInterfaces.get(i).getAccessProfile();

            if (null != profile) {
                capacity = Integer.toString(profile.getBandwidth());
            }
            row.add(COL_NAME, capacity);

            row.add(COL_VALUE
                , Integer.toString(atmInterfaces.get(i).getAvailableCapacity()));

            // Reset, because the bundle capacity cell must not inherit the bandwidth value from
            // the previous column.
            capacity = "-";

            if (isVccBundleEnabled) {
                capacity = Integer.toString(getVccBundleCapacity(atmInterfaces.get(i)));
            }
            row.add(COL_AVAIL, capacity);

            myLeafs[ATM_INTERFACES_INDEX].addRow(row);

        }
    }

    private int getVccBundleCapacity(AtmInterface ai) {
        return ModelHelper.getVccBundleCapacity(ai);
    }

    /*
     * Updates DCN Routing info on the OSPF
     */
    private void updateDcnOspfIfacesLeaf() {
        // leaf is initialized only once
        // placeholder is created always


        if (null != myLeafs[DCN_OSPF_IFACES_INDEX]) {
            return;
        }
        myLeafs[DCN_OSPF_IFACES_INDEX] = new PTableLeafNode(true);
        myLeafs[DCN_OSPF_IFACES_INDEX].setHeaders(new String[]{"", "", ""});
        myLeafs[DCN_OSPF_IFACES_INDEX].setShowHeaders(false);


        Collection<OspfArea> ospfAreaList = myDcnGroup.getOspfAreas();
        Collection<AtmDcnIface> atmIfaceList = myDcnGroup.getAtmDcnIfaces();

        // The leaf stays empty but stays allocated, so the null check above keeps it from being
        // rebuilt.
        if ((0 == ospfAreaList.size()) && (0 == atmIfaceList.size())) {
            return;
        }

        // OSPF blocks come first, then the basic rows for every DCN interface. An interface in an
        // OSPF area is therefore listed twice, once with OSPF details and once with basic data.
        if (0 < ospfAreaList.size()) {
            addDcnOspfRows(ospfAreaList, atmIfaceList);
        }
        addDcnRows(atmIfaceList);
    }

    /*
     * add all information about the OSPF interfaces
     */
    private void addDcnOspfRows(Collection<OspfArea> ospfAreaList, Collection<AtmDcnIface> atmIfaceList) {

        // For each OSPF area, walks every DCN interface and emits the full OSPF block only for
        // interfaces whose area address equals this area's. An interface in several passes
        // therefore appears once per matching area. A null entry or an interface with no OSPF area
        // ends the whole method, not just the current loop, so later interfaces and later areas
        // produce no rows.
        for (OspfArea area : ospfAreaList) {

            for (AtmDcnIface ifaceObj : atmIfaceList) {
                if (null == ifaceObj) {
                    return;
                }
                if (null != ifaceObj.getOspfArea()) {
                    // OSPF area exists for this interface

                    OspfArea ospfArea = ifaceObj.getOspfArea();
                    // Assumes every AtmDcnIface is also a VcTermination. An instance that is not
                    // one throws ClassCastException and aborts the leaf build.
                    VirtualChannel vc = ((VcTermination) ifaceObj).getVirtualChannel();
                    VirtualPath vp = vc.getVirtualPath();

                    if ((null != ospfArea)
                            && (ospfArea.getAreaIpAddr().equals(area.getAreaIpAddr()))) {
                        Vector<String> row = new Vector<String>(3);
                        row.add(myResourceBundle.getString(
                                "SiteInfo.DcnOspfDcnTitle_Text"));
                        row.add(myResourceBundle.getString(
                                "SiteInfo.DcnOspfIfType_Text"));

                        // displays atm if 1, ima, pw and so on
                        row.add(getAtmInterfaceImaPwIfaceLabel(vc));

                        myLeafs[DCN_OSPF_IFACES_INDEX].addRow(row);

                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfVpi_Text")
                                , "" + Integer.toString(vp.getVpi()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfVpTrde_Text"   )
                                , getTrafficDescriptorText(vp.getTrafficDescriptor()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfVci_Text" )
                                , "" + Integer.toString(vc.getVci()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfVcTrde_Text" )
                                , getTrafficDescriptorText(vc.getTrafficDescriptor()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfDestination_Text" )
                                , ifaceObj.getDestinationAddr().getAddress());

                        if (isUbrShareShown(vc)) {
                            int ubrShare = vc.getTrafficDescriptor().getUbrShare();
                            addDcnOspfRow(1, myResourceBundle
                                    .getString(
                                    "SiteInfo.DcnOspfUbrShare_Text"
                                    )
                                    , ""
                                    + GuiModelHelper.computeRelativeShareUIString(ubrShare,
                                            getTotalShare(vp.getAtminterface(), vc) + ubrShare));
                        }
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfOspfUse_Text")
                                , getTrueFalseStateAsLocalizedString(ifaceObj.isOspfInUse()));

                        // The detailed OSPF parameters (inverse ATM ARP, area id, stub flag, cost
                        // and the timers) are listed only when OSPF is in use on the interface.
                        // Otherwise the block ends after the "OSPF use" row.
                        if (ifaceObj.isOspfInUse()) {

                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfInAtmArp_Text"    )
                                , this.getEnableDisableStr(ifaceObj.isInverseAtmArpEnabled()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfAreaId_Text"   )
                                , ifaceObj.getOspfArea().getAreaIpAddr().toString() );
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfStubArea_Text"    )
                                , getEnableDisableStr(ospfArea.isStubArea()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfCost_Text"     )
                                , Integer.toString(ifaceObj.getOspfIfaceCost()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfHelloInterval_Text"    )
                                , Integer.toString(ifaceObj.getOspfHelloInterval()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfDeadInterval_Text")
                                , Integer.toString(ifaceObj.getOspfRoutedDeadInterval()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfRetransmitInterval_Text")
                                , Integer.toString(ifaceObj.getOspfRetransInterval()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfTransitDelay_Text"  )
                                , Integer.toString(ifaceObj.getOspfTransitDelay()));
                        }
                    }
                } else {
                    // Returning here stops the scan at the first interface lacking an OSPF area.
                    // Interfaces after it in iteration order get no OSPF block, even when their
                    // area matches.
                    return;
                }
            }
        }
    }

    /*
     * add the basic information about all DCN interfaces
     */
    private void addDcnRows(Collection<AtmDcnIface> atmIfaceList) {

        for (AtmDcnIface ifaceObj : atmIfaceList) {

            // A null entry ends the listing, and interfaces after it are skipped.
            if (null == ifaceObj) {
                return;
            }

            VirtualChannel vc = ((VcTermination) ifaceObj).getVirtualChannel();
            VirtualPath vp = vc.getVirtualPath();

            Vector<String> row = new Vector<String>(3);
                row.add(myResourceBundle.getString(
                        "SiteInfo.DcnOspfDcnTitle_Text"));
                row.add(myResourceBundle.getString(
                        "SiteInfo.DcnOspfIfType_Text"));

                // displays atm if 1, ima, pw and so on
                row.add(getAtmInterfaceImaPwIfaceLabel(vc));

                myLeafs[DCN_OSPF_IFACES_INDEX].addRow(row);

                // vpi
                addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfVpi_Text")
                        , "" + Integer.toString(vp.getVpi()));
                // vpTrde
                addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfVpTrde_Text")
                        , getTrafficDescriptorText(vp.getTrafficDescriptor()));
                // vci
                addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfVci_Text")
                        , "" + Integer.toString(vc.getVci()));
                // vcTrde
                addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfVcTrde_Text")
                        , getTrafficDescriptorText(vc.getTrafficDescriptor()));
                // destination
                addDcnOspfRow(1, myResourceBundle.getString(
                            "SiteInfo.DcnOspfDestination_Text")
                        , ifaceObj.getDestinationAddr().getAddress());
                // ubr-share
                if (isUbrShareShown(vc)) {
                    int ubrShare = vc.getTrafficDescriptor().getUbrShare();
                    addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfUbrShare_Text")
                        , ""
                        + GuiModelHelper.computeRelativeShareUIString(ubrShare,
                                  getTotalShare(vp.getAtminterface(), vc) + ubrShare));
                }

                // ospf use
                if (IpInterfacesControl.OSPF_VISIBLE_IN_GUI) {
                    addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfOspfUse_Text")
                    , getTrueFalseStateAsLocalizedString(ifaceObj.isOspfInUse()));
                }
            }


    }

    /**
     * Adds a row to the DCN OSPF interfaces
     */
    private void addDcnOspfRow(int index, String txt1, String value) {
        // Same layout as addIubTermRow, but appended to the DCN OSPF leaf.
        Vector<String> row = new Vector<String>(3);

        if (index > 0) {
            for (int i = 0; i < index; i++) {
                row.add(i, "");
            }
        }
        row.add(index, txt1);
        row.add((index + 1), value);
        myLeafs[DCN_OSPF_IFACES_INDEX].addRow(row);

    }

      /*
     * updates dcn routing leaf
     */
    private void updateDcnRoutingLeaf() {

        // Built once. The default gateway row uses myDefaultGateway as it was at that first call.
        if (null != myLeafs[DCN_ROUTING_INDEX] ) {
        return;
        }

        myLeafs[DCN_ROUTING_INDEX] = new PTableLeafNode(true);
        myLeafs[DCN_ROUTING_INDEX].setHeaders(new String[]{"", "", "", ""});
        myLeafs[DCN_ROUTING_INDEX].setShowHeaders(false);

        IpRoutingModelGroup ted = (IpRoutingModelGroup) myModelRoot.getModelGroup(IpRoutingModelGroup.class);
        Collection<IpRoute> routeList = ted.getIpRoutes();
        Collection<IndirectIpRoute> modifyAbleList = new ArrayList<IndirectIpRoute>();
        Collection<IpRoute> allRoutesList = new ArrayList<IpRoute>();

        // A route can land in both lists. A non-default indirect route is both modifiable and part
        // of the full view.
        for (Object object : routeList) {
            // Provisioning only indirect routes (not the default gateway) for possible modification
            if (object instanceof IndirectIpRoute) {
                // The default gateway is excluded from the modifiable list because it gets its own
                // row from updateDcnDefaultGateway.
                if (!ted.isDefaultGateway((IpRoute) object)) {
                    modifyAbleList.add((IndirectIpRoute) object);
                }
            }
            // Provisioning all ip routes for real view
            if (object instanceof IpRoute) {
                allRoutesList.add((IpRoute) object);
            }
        }

        // default route
        updateDcnDefaultGateway();

        // modifiable IP routings that can be removed/added
       updateDcnModifyAbleRoutingLeaf(modifyAbleList);
        // all existing IP routings on this NE
        updateDcnAllRoutesRoutingLeaf(allRoutesList);
    }

    /*
     * Updates the default gateway address of the Ip routing group.
     */
    private void updateDcnDefaultGateway() {
        String inactiveDash = "-";
        Vector<String> row = new Vector<String>(4);

        row.add(myResourceBundle.getString("SiteInfo.DefaultGateway_Text") );

        // Both the route and its gateway may be missing. Either case shows a single dash instead
        // of an address.
        if ((null != myDefaultGateway) && (null != myDefaultGateway.getGateway())) {
            row.add(replaceEmptyWithDashMark(myDefaultGateway.getGateway().getAddress()) );
        } else {
            row.add(inactiveDash);
        }

        myLeafs[DCN_ROUTING_INDEX].addRow(row);
        row = new Vector<String>(4);
        row.add("");
        myLeafs[DCN_ROUTING_INDEX].addRow(row);
    }

}
