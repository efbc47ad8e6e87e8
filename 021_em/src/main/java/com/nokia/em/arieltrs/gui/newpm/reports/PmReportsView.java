package com.nokia.em.arieltrs.gui.newpm.reports;

import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyControl.PmMeasurementCategories;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.Aal5Profile;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty.PmReportTypes;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The PM reports view: a tree with one node per report type (acceptance, troubleshooting,
 * optimization, full), under each the measurement categories (physical layer, IMA, ATM, AoE, IP)
 * and under those the report nodes of the model objects the report type covers (see the
 * is...InReport methods of PmReportsControl). A report node holds the chart models of its object;
 * selecting it shows the report in the measurement properties view on the right. The start and
 * stop buttons start and stop the measurements of the selected report type.
 */
public class PmReportsView extends ViewBase implements TreeSelectionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * This array sets the order of the report type nodes. Any type not named in getReportTypeKey
     * gets the full report texts.
     */
    private static final PmReportTypes[] REPORT_TYPES = { PmReportTypes.ACCEPTANCE, PmReportTypes.TROUBLESHOOTING,
            PmReportTypes.OPTIMIZATION, PmReportTypes.FULL };

    private PmReportsControl myControl;
    private ViewBase myPropertiesView;

    private DefaultMutableTreeNode myRootNode;
    private DefaultTreeModel myTreeModel;
    private JTree myReportTree;
    private JButton myStartButton;
    private JButton myStopButton;
    private PmReportTypes mySelectionReportType;

    public PmReportsView(PmReportsControl control, ViewBase propertiesView)
    {
        super(control);

        myControl = control;
        myPropertiesView = propertiesView;

        buildUI();
    }

    @Override
    public void dispose()
    {
        myControl = null;
        myPropertiesView = null;
        myReportTree = null;
        myTreeModel = null;
        myRootNode = null;

        super.dispose();
    }

    /**
     * Node of the reports tree that stands for one report object: the chart models of a model
     * object, or (AAL profile node) the virtual channel whose AAL profile is reported.
     */
    public class ReportTreeNode extends DefaultMutableTreeNode
    {
        private static final long serialVersionUID = 1L;

        private final boolean myIsAalProfile;
        private final PmReportTypes myReportType;
        private final List<String> myMeasurementFilter;

        public ReportTreeNode(Object userObject, boolean isAalProfile, PmReportTypes reportType,
                List<String> measurementFilter)
        {
            super(userObject);
            myIsAalProfile = isAalProfile;
            myReportType = reportType;
            myMeasurementFilter = measurementFilter;
        }

        public boolean isAalProfile()
        {
            return myIsAalProfile;
        }

        public PmReportTypes getReportType()
        {
            return myReportType;
        }

        public List<String> getMeasurementFilter()
        {
            return myMeasurementFilter;
        }
    }

    /**
     * Rebuilds the tree from the model objects; the objects of each report type are those that
     * PmReportsControl reports for it.
     */
    public void setUsedModel(List<Unit> units, List<ImaGroup> imaGroups, List<AtmInterface> atmInterfaces,
            List<AtmDcnIface> atmDcnIfaces, List<EthernetDcnIface> ethDcnIfaces, List<VlanInterface> vlanInterfaces,
            QualityOfService qualityOfService, TimingOverPacket timingOverPacket,
            List<PseudowireTunnel> pseudowireTunnels, RmRuleSet rmRuleSet, IpSecConfiguration ipSecConfiguration,
            CesModelGroup cesModelGroup)
    {
        // Actions are off so that selection events from emptying and reloading the tree do not
        // request a report.
        setProcessActions(false);
        // removeAllChildren does not notify the tree model; the reload below does.
        myRootNode.removeAllChildren();

        // Each report type gets its own subtree, so one model object can appear under several
        // types.
        for (PmReportTypes reportType : REPORT_TYPES) {
            DefaultMutableTreeNode typeNode = new DefaultMutableTreeNode(reportType);

            DefaultMutableTreeNode hwNode = new DefaultMutableTreeNode(PmMeasurementCategories.HW);
            if (units != null) {
                for (Unit unit : units) {
                    addReportNode(hwNode, unit, reportType);
                }
            }
            // The category node is built first and is added only if it got at least one report
            // node.
            addCategory(typeNode, hwNode);

            DefaultMutableTreeNode imaNode = new DefaultMutableTreeNode(PmMeasurementCategories.IMA);
            if (imaGroups != null) {
                for (ImaGroup imaGroup : imaGroups) {
                    addReportNode(imaNode, imaGroup, reportType);
                }
            }
            addCategory(typeNode, imaNode);

            DefaultMutableTreeNode atmNode = new DefaultMutableTreeNode(PmMeasurementCategories.ATM);
            if (atmInterfaces != null) {
                for (AtmInterface atmInterface : atmInterfaces) {
                    DefaultMutableTreeNode ifNode = addReportNode(atmNode, atmInterface, reportType);
                    // An interface without charts gets no node, so its paths and channels are not
                    // shown even if they have charts.
                    if (ifNode != null && myControl.isAtmChildHierarchyInReport(reportType)) {
                        addVirtualPaths(ifNode, atmInterface, reportType);
                    }
                }
            }
            addCategory(typeNode, atmNode);

            DefaultMutableTreeNode aoeNode = new DefaultMutableTreeNode(PmMeasurementCategories.AOE);
            if (pseudowireTunnels != null) {
                for (PseudowireTunnel tunnel : pseudowireTunnels) {
                    addReportNode(aoeNode, tunnel, reportType);
                }
            }
            addCategory(typeNode, aoeNode);

            DefaultMutableTreeNode ipNode = new DefaultMutableTreeNode(PmMeasurementCategories.IP);
            // The Ethernet DCN interfaces depend on the report type here. VLAN and QoS nodes
            // depend only on whether they have charts for the type.
            if (ethDcnIfaces != null && myControl.isEthernetstatisticsInReport(reportType)) {
                for (EthernetDcnIface iface : ethDcnIfaces) {
                    addReportNode(ipNode, iface, reportType);
                }
            }
            if (vlanInterfaces != null) {
                for (VlanInterface vlan : vlanInterfaces) {
                    addVlanReportNode(ipNode, vlan, reportType);
                }
            }
            if (atmDcnIfaces != null && myControl.isAtmDcnInterfaceInReport(reportType)) {
                for (AtmDcnIface iface : atmDcnIfaces) {
                    addReportNode(ipNode, iface, reportType);
                }
            }
            if (qualityOfService != null) {
                addReportNode(ipNode, qualityOfService, reportType);
            }
            if (timingOverPacket != null && myControl.isTopInReport(reportType)) {
                addReportNode(ipNode, timingOverPacket, reportType);
            }
            if (rmRuleSet != null && myControl.isBtsFirewallInReport(reportType)) {
                addReportNode(ipNode, rmRuleSet, reportType);
            }
            if (ipSecConfiguration != null && myControl.isIPSecInReport(reportType)) {
                addReportNode(ipNode, ipSecConfiguration, reportType);
            }
            addCategory(typeNode, ipNode);

            // The report type node is added even when none of its categories has a report node.
            myRootNode.add(typeNode);
        }

        myTreeModel.reload();
        setProcessActions(true);
    }

    /**
     * Builds path nodes, channel nodes and AAL profile nodes under an interface node. A level that
     * is not in the report, or that has no charts, is skipped, and its children move up to the
     * nearest shown node.
     */
    private void addVirtualPaths(DefaultMutableTreeNode ifNode, AtmInterface atmInterface, PmReportTypes reportType)
    {
        for (VirtualPath vp : atmInterface.getVirtualPaths()) {
            DefaultMutableTreeNode vpNode = myControl.isVirtualPathInReport(reportType)
                    ? addReportNode(ifNode, vp, reportType) : null;
            DefaultMutableTreeNode parent = vpNode != null ? vpNode : ifNode;
            // The path node, if any, is already added when channels are left out of the report.
            if (!myControl.isVirtualChannelInReport(reportType)) {
                continue;
            }
            for (VirtualChannel vc : vp.getVirtualChannels()) {
                DefaultMutableTreeNode vcNode = addReportNode(parent, vc, reportType);
                // A null AAL profile, or one that is neither AAL2 nor AAL5, fails both instanceof
                // checks and gets no node.
                boolean aalInReport = (vc.getAalProfile() instanceof Aal2Profile && myControl.isAal2ProfileInReport(reportType))
                        || (vc.getAalProfile() instanceof Aal5Profile && myControl.isAal5ProfileInReport(reportType));
                if (aalInReport) {
                    // The user object is the channel itself, not a chart list. The AAL flag tells
                    // showReportRequest which report to show.
                    ReportTreeNode aalNode = new ReportTreeNode(vc, true, reportType, null);
                    (vcNode != null ? vcNode : parent).add(aalNode);
                }
            }
        }
    }

    /**
     * Adds a report node with the chart models of the object; objects without charts for the
     * report type get no node.
     */
    private DefaultMutableTreeNode addReportNode(DefaultMutableTreeNode parent, Object modelObject, PmReportTypes reportType)
    {
        List<PmChartModel> charts = myControl.getChartModels(modelObject, reportType);
        // Callers must accept null; no node is added for a null or empty chart list.
        if (charts == null || charts.isEmpty()) {
            return null;
        }
        // The user object is the chart list, not the model object. isSameSelection relies on this.
        ReportTreeNode node = new ReportTreeNode(charts, false, reportType, null);
        parent.add(node);
        return node;
    }

    private void addVlanReportNode(DefaultMutableTreeNode parent, VlanInterface vlan, PmReportTypes reportType)
    {
        List<PmChartModel> charts = myControl.getChartModelsForVlanCounter(vlan, false, reportType);
        if (charts != null && !charts.isEmpty()) {
            parent.add(new ReportTreeNode(charts, false, reportType, null));
        }
    }

    /** Category nodes without report nodes are left out. */
    private void addCategory(DefaultMutableTreeNode typeNode, DefaultMutableTreeNode categoryNode)
    {
        if (categoryNode.getChildCount() > 0) {
            typeNode.add(categoryNode);
        }
    }

    /**
     * @return the report type of the selected node, null when nothing is selected
     */
    protected PmReportTypes getSelectedReportType()
    {
        TreePath path = myReportTree.getSelectionPath();
        // Component 0 is the hidden root and component 1 the report type node. A path holding only
        // the root has no report type.
        if (path == null || path.getPathCount() < 2) {
            return null;
        }
        // Only level-1 nodes built by setUsedModel are used here, and their user objects are
        // PmReportTypes.
        return (PmReportTypes) ((DefaultMutableTreeNode) path.getPathComponent(1)).getUserObject();
    }

    private DefaultMutableTreeNode getSelectedReportTypeNode()
    {
        TreePath path = myReportTree.getSelectionPath();
        if (path == null || path.getPathCount() < 2) {
            return null;
        }
        return (DefaultMutableTreeNode) path.getPathComponent(1);
    }

    /**
     * @return the report nodes of the selected report type in tree order
     */
    public List<ReportTreeNode> getReportNodeObjects()
    {
        List<ReportTreeNode> nodes = new ArrayList<ReportTreeNode>();
        DefaultMutableTreeNode typeNode = getSelectedReportTypeNode();
        if (typeNode != null) {
            // The preorder walk includes nested path, channel and AAL nodes, in the order the tree
            // shows them.
            Enumeration<?> e = typeNode.preorderEnumeration();
            while (e.hasMoreElements()) {
                Object node = e.nextElement();
                if (node instanceof ReportTreeNode) {
                    nodes.add((ReportTreeNode) node);
                }
            }
        }
        return nodes;
    }

    /**
     * @return the name of the selected report type, used in the saved file name
     */
    public String getReportTypeText()
    {
        PmReportTypes type = getSelectedReportType();
        return type != null ? myResourceBundle.getString(getReportTypeKey(type)) : "";
    }

    private String getReportTypeKey(PmReportTypes type)
    {
        switch (type) {
            case ACCEPTANCE :
                return "PmGui.ReportTypeAcceptance_Text";
            case OPTIMIZATION :
                return "PmGui.ReportTypeOptimization_Text";
            case TROUBLESHOOTING :
                return "PmGui.ReportTypeTroubleshooting_Text";
            // FULL, and any type not listed above, uses the full report key.
            default :
                return "PmGui.ReportTypeFull_Text";
        }
    }

    /**
     * The summary of the running measurements of the selected report type.
     *
     * @param header true for the heading, false for the text
     * @return the text, null when no report type is selected
     */
    public String getReportSummaryText(boolean header)
    {
        PmReportTypes type = getSelectedReportType();
        if (type == null) {
            return null;
        }
        if (header) {
            return myResourceBundle.getString("PmGui.PmReportsViewSummaryHeader_Text");
        }
        PmReportsControl.ReportCountersStatus status = getCountersStatus(type);
        // The counts are passed as strings so MessageFormat does not apply locale number grouping.
        // For example, 3 running of 10 gives the arguments "3" and "10".
        return MessageFormat.format(myResourceBundle.getString("PmGui.PmReportsViewSummary_Text"),
                new Object[] { String.valueOf(status.getRunningCountersCount()),
                        String.valueOf(status.getTotalCountersCount()) });
    }

    private PmReportsControl.ReportCountersStatus getCountersStatus(PmReportTypes type)
    {
        // The counter totals depend on which ATM sub-levels the report type covers.
        return myControl.getPmMeasurementsStatus(myControl.isVirtualPathInReport(type),
                myControl.isVirtualChannelInReport(type), myControl.isAal2ProfileInReport(type),
                myControl.isAal5ProfileInReport(type), myControl.isAal2UserPathQosInReport(type));
    }

    /**
     * The description of the selected report type.
     *
     * @param header true for the heading (the report type name), false for the description
     * @return the text
     */
    public String getReportDescriptionText(boolean header)
    {
        PmReportTypes type = getSelectedReportType();
        if (type == null) {
            return "";
        }
        if (header) {
            return myResourceBundle.getString(getReportTypeKey(type));
        }
        // The description key is derived from the name key: "PmGui.ReportTypeAcceptance_Text"
        // becomes "PmGui.ReportTypeAcceptanceDescription_Text".
        return myResourceBundle.getString(getReportTypeKey(type).replace("_Text", "Description_Text"));
    }

    /**
     * @return the user object of the selected node, null when nothing is selected
     */
    protected Object getCurrentSelection()
    {
        TreePath path = myReportTree.getSelectionPath();
        // Side effect: the selected type is remembered for setCurrentSelection. Call this before a
        // rebuild and setCurrentSelection after it.
        mySelectionReportType = getSelectedReportType();
        return path != null ? ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() : null;
    }

    /**
     * Selects a node whose user object equals the given one, preferring the report type of the
     * selection last read by getCurrentSelection, else the first one; for chart model lists the
     * reported model objects are compared, as the lists are built again on each refresh.
     */
    protected void setCurrentSelection(Object selection)
    {
        if (selection == null) {
            return;
        }
        DefaultMutableTreeNode found = null;
        Enumeration<?> e = myRootNode.preorderEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            // The first match is kept as a fallback. A match under the remembered report type
            // replaces it and ends the search.
            if (isSameSelection(node.getUserObject(), selection)) {
                if (found == null) {
                    found = node;
                }
                // The level check keeps getPath()[1] in range; the root's path has only one
                // element.
                if (node.getLevel() >= 1
                        && ((DefaultMutableTreeNode) node.getPath()[1]).getUserObject() == mySelectionReportType) {
                    found = node;
                    break;
                }
            }
        }
        if (found != null) {
            TreePath path = new TreePath(found.getPath());
            myReportTree.setSelectionPath(path);
            myReportTree.scrollPathToVisible(path);
        }
    }

    /**
     * Two chart lists match when their first charts report the same object, by identity. Empty
     * lists never match, and list elements must be PmChartModel. Other objects are compared by
     * identity or equals.
     */
    private boolean isSameSelection(Object userObject, Object selection)
    {
        if (userObject instanceof List && selection instanceof List) {
            List<?> a = (List<?>) userObject;
            List<?> b = (List<?>) selection;
            return !a.isEmpty() && !b.isEmpty()
                    && ((PmChartModel) a.get(0)).getUserObject() == ((PmChartModel) b.get(0)).getUserObject();
        }
        return userObject == selection || (userObject != null && userObject.equals(selection));
    }

    /**
     * Returns the rows of the expanded nodes in ascending order, for setExpandedNodeIndices after
     * a rebuild.
     */
    protected List<Integer> getExpandedNodeIndices()
    {
        List<Integer> list = new ArrayList<Integer>(myReportTree.getRowCount());
        // getExpandedDescendants may return null; the result is then an empty list.
        Enumeration<?> expanded = myReportTree.getExpandedDescendants(new TreePath(myRootNode));
        if (expanded != null) {
            while (expanded.hasMoreElements()) {
                int index = myReportTree.getRowForPath((TreePath) expanded.nextElement());
                // getRowForPath returns -1 for a path that is not shown.
                if (index != -1) {
                    list.add(Integer.valueOf(index));
                }
            }
            // The rows must be ascending. Expanding from the top down leaves every row above the
            // next one in its final state, so each recorded row points at the same node again.
            Collections.sort(list);
        }
        return list;
    }

    protected void setExpandedNodeIndices(List<Integer> rows)
    {
        // The rows must be ascending, as getExpandedNodeIndices returns them.
        for (int row : rows) {
            myReportTree.expandRow(row);
        }
    }

    public void valueChanged(TreeSelectionEvent event)
    {
        // Events fired while the tree is rebuilt or cleared are ignored.
        if (!isProcessActionsEnabled()) {
            return;
        }
        TreePath path = event.getNewLeadSelectionPath();
        // Report type and category nodes show no report but still update the buttons.
        if (path != null && path.getLastPathComponent() instanceof ReportTreeNode) {
            ReportTreeNode node = (ReportTreeNode) path.getLastPathComponent();
            myControl.showReportRequest(node.getUserObject(), node.isAalProfile(), node.getMeasurementFilter(),
                    node.getReportType());
        }
        updateGuiState();
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        PmReportTypes type = getSelectedReportType();
        // Without a selected report type, button events fall through to the base class.
        if (event.getSource() == myStartButton && type != null) {
            myControl.startStopReportMeasurementsRequest(true, type);
        } else if (event.getSource() == myStopButton && type != null) {
            myControl.startStopReportMeasurementsRequest(false, type);
        } else {
            super.actionPerformed(event);
        }
    }

    @Override
    public void updateGuiState()
    {
        setEditingEnabled(myControl.isModifyingAllowed());
    }

    @Override
    public void setEditingEnabled(boolean enable)
    {
        PmReportTypes type = getSelectedReportType();
        boolean allRunning = false;
        boolean allStopped = false;
        if (type != null) {
            PmReportsControl.ReportCountersStatus status = getCountersStatus(type);
            allRunning = status.hasAllCountersRunning();
            allStopped = status.hasAllCountersStopped();
        }
        // Start is enabled while some counters are stopped, and stop while some are running. Both
        // need permission and a selected report type.
        myStartButton.setEnabled(enable && type != null && !allRunning);
        myStopButton.setEnabled(enable && type != null && !allStopped);
    }

    @Override
    public void clear()
    {
        setProcessActions(false);
        myRootNode.removeAllChildren();
        myTreeModel.reload();
        setProcessActions(true);
    }

    @Override
    public List<Component> getFocusableComponents()
    {
        List<Component> list = new ArrayList<Component>();
        list.add(myReportTree);
        list.add(myStartButton);
        list.add(myStopButton);
        return list;
    }

    @Override
    protected JPanel buildContentArea()
    {
        PPanel panel = new PPanel(new GridBagLayout());

        myRootNode = new DefaultMutableTreeNode();
        myTreeModel = new DefaultTreeModel(myRootNode);
        myReportTree = new JTree(myTreeModel);
        // The root is hidden, so report types appear at the top level, but paths still begin with
        // the root.
        myReportTree.setRootVisible(false);
        myReportTree.setShowsRootHandles(true);
        // Single selection: the code reads only getSelectionPath.
        myReportTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        myReportTree.setCellRenderer(new PmReportTreeCellRenderer(myControl));
        myReportTree.addTreeSelectionListener(this);

        PLabel reportsLabel = new PLabel();
        reportsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        reportsLabel.setName("PmGui.PmReportsViewReportsLabel");
        reportsLabel.setLabelFor(myReportTree);

        myStartButton = new JButton();
        myStartButton.setName("PmGui.StartReportMeasurementsAction");
        myStartButton.addActionListener(this);
        myStopButton = new JButton();
        myStopButton.setName("PmGui.StopReportMeasurementsAction");
        myStopButton.addActionListener(this);
        PPanel buttonPanel = new PPanel(new BorderLayout(6, 0));
        buttonPanel.add(myStartButton, BorderLayout.WEST);
        buttonPanel.add(myStopButton, BorderLayout.CENTER);

        panel.add(reportsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
        panel.add(new JScrollPane(myReportTree), new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 12, 0, 0), 0, 0));
        // The properties view spans both rows on the right and takes all extra width and height.
        panel.add(myPropertiesView, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(8, 12, 0, 12), 0, 0));
        panel.add(buttonPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(8, 12, 12, 12), 0, 0));

        // Localization runs after all components are added, so the iterator reaches every one,
        // including the properties view.
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
                .localizeObjectHierarchy(new SwingHierarchyIterator(panel));

        PPanel area = new PPanel(new BorderLayout());
        area.add(panel, BorderLayout.CENTER);
        return area;
    }
}
