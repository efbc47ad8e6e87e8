/*
 * Builds the performance-measurement panel: a tree of counter nodes on the left, a measurement
 * property view on the right, and action buttons below. setUsedModel hangs nodes under the
 * hardware, Aoe, ATM and IP category nodes, and clear empties the tree again. Most counter nodes
 * are PmTreeNode objects wrapping the chart models the control returns for a model object.
 * Selecting a node asks the control to show that node's details, and updateGuiState then enables
 * the buttons and radio buttons that fit the node. When counters are configurable, ATM path and
 * channel nodes become ModifiablePmTreeNode entries; their checkboxes toggle PM flags on copies,
 * and the view reports which copies differ from their originals.
 */
package com.nokia.em.arieltrs.gui.newpm.measurements;

import com.nokia.em.arieltrs.gui.newpm.Aal2QosCounter;
import com.nokia.em.arieltrs.gui.newpm.PmBtsFirewallCounter;
import com.nokia.em.arieltrs.gui.newpm.PmCacCounter;
import com.nokia.em.arieltrs.gui.newpm.PmEthernetStatisticsCounter;
import com.nokia.em.arieltrs.gui.newpm.PmIpSecCounter;
import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyControl;
import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyView;
import com.nokia.em.arieltrs.gui.newpm.PmPhbCounter;
import com.nokia.em.arieltrs.gui.newpm.PmPropertiesControlBase;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Measurements view.
 */
public class PmMeasurementsView extends ViewBase implements TreeSelectionListener 
{
    /**
     * Used for both the preferred and the minimum width of the counter tree's scroll pane, so the
     * grid bag layout keeps the tree column at least 175 pixels wide.
     */
    private static final int COUNTERS_LIST_SIZE_WIDTH  = 175;

    /**
     * Used for both the preferred and the minimum height of the counter tree's scroll pane.
     */
    private static final int COUNTERS_LIST_SIZE_HEIGHT = 200;
    
    private PmMeasurementsControl myControl;

    private JRadioButton          myGraphicalViewRadioButton;

    private JRadioButton          myTabularViewRadioButton;

    private JButton               myThresholdButton;

    private JButton               mySaveButton;

    private JButton               myPrintButton;

    private JButton               myCopyButton;

    /**
     * Single-selection tree with a hidden root; its selected node drives the property view and
     * every enable decision in setEditingEnabled.
     */
    protected JTree                       myPmCounterTree;
    
    /**
     * Kept in a field because the mouse listener asks it whether a click landed on a node's
     * checkbox.
     */
    protected PmMeasurementsTreeCellRenderer myMeasurementsTreeCellRenderer;

    /**
     * All insertions go through this model's insertNodeInto so the tree receives structure events;
     * setUsedModel and clear both finish with reload.
     */
    protected DefaultTreeModel            myPmCounterTreeModel;

    /**
     * Hidden root whose children are only the category nodes that the set...Measurements methods
     * attach on demand.
     */
    private DefaultMutableTreeNode        myRootNode;

    /**
     * The category nodes are created once in createDefaultTreeNodes and reused: clear detaches
     * them and their children but keeps the node objects for the next fill.
     */
    private DefaultMutableTreeNode        myHwNode;

    private DefaultMutableTreeNode        myImaNode;

    private DefaultMutableTreeNode        myAtmNode;

    private DefaultMutableTreeNode        myIpNode;

    private DefaultMutableTreeNode        myAoeNode;

    /**
     * Shares one grid cell with myNoMeasurementsPanel, and exactly one of the two is visible at a
     * time.
     */
    private PmMeasurementPropertyView     myPmMeasurementsPropertyView;

    /**
     * Empty panel shown instead of the property view while a category, unit or label node is
     * selected.
     */
    private PPanel                        myNoMeasurementsPanel;

    /**
     * Each ModifiablePmTreeNode built for the ATM subtree is registered here, so modifications are
     * found without walking the tree; clear empties it together with the tree.
     */
    private List<ModifiablePmTreeNode>    myModifiableObjects = new ArrayList<ModifiablePmTreeNode>();
    
    /**
     * Method returns used Units in specified collection of ModelObjects
     *
     * @param modelObjects collection of ModelObjects
     * @return used Units
     */
    public static Map<Unit, List<ModelObject>> getUsedUnits(Collection<? extends ModelObject> modelObjects)
    {
        // Keys are ordered by UnitSorter, that is by ascending slot, and the map compares by slot
        // only, so two distinct units in the same slot count as one key. Example: objects whose
        // units are in slots 3, 1 and 3 give keys for slot 1 and slot 3, and the slot 3 list holds
        // two objects in input order.
        Map<Unit, List<ModelObject>> units = new TreeMap<Unit, List<ModelObject>>(new UnitSorter());

        for(ModelObject modelObject : modelObjects)
        {
            // Objects with no parent unit are left out of the result entirely.
            Unit unit = ModelHelper.getParentUnit(modelObject);

            if(unit != null)
            {
                // The first object of a unit creates its list; later objects are appended, so each
                // list keeps the input order.
                if(!units.containsKey(unit))
                {
                    List<ModelObject> list = new ArrayList<ModelObject>();
                    list.add(modelObject);
                    units.put(unit, list);
                }
                else
                {
                    units.get(unit).add(modelObject);
                }
            }
        }

        return units;
        
    }
    

    
    /**
     * The base class receives the control first; the fields below are set before the UI is built.
     */
    public PmMeasurementsView(PmMeasurementsControl control, PmMeasurementPropertyView pmMeasurementsPropertyView)
    {
        super(control);

        myControl = control;
        // Stored before the UI is built, because buildMeasurementsAreaPanel places this view in
        // the layout and so needs it to be set already.
        myPmMeasurementsPropertyView = pmMeasurementsPropertyView;
        
        buildUI();
        
        // init dereferences the radio buttons and the tree, so it runs only after the UI has been
        // built.
        init();

    }
    
    private void init()
    {    
        // The radio buttons start from the control's stored mode; setSelected fires no action
        // event, so this does not call back into setPresentationType.
        boolean isGraphical = myControl.isGraphicalMode();
        
        myGraphicalViewRadioButton.setSelected(isGraphical);
        myTabularViewRadioButton.setSelected(!isGraphical);

        // This listener handles clicks on the checkboxes of ModifiablePmTreeNode rows.
        myPmCounterTree.addMouseListener(new PmMeasurementsTableMouseListener());
    }

    @Override
    public void dispose()
    {
        // Drops the references to the control, the views, the tree and the category nodes; the
        // view must not be used afterwards, because the tree methods would dereference these
        // nulls. The base class is disposed last.
        myControl = null;
        myPmMeasurementsPropertyView = null;
        myPmCounterTree = null;
        myPmCounterTreeModel = null;
        myRootNode = null;
        myHwNode = null;
        myImaNode = null;
        myAtmNode = null;
        myIpNode = null;
        myAoeNode = null;
    
        super.dispose();
    }
    
    /**
     * Fills the measurement tree with the nodes of the given model objects.
     */
    public void setUsedModel(List<Unit> units,
                             List<ImaGroup> imaGroups,
                             List<AtmInterface> atmInterfaces,
                             Collection<AtmDcnIface> atmDcnIfaces,
                             List<EthernetDcnIface> ethDcnIfaces,
                             List<VlanInterface>  vlanInterfaces,
                             QualityOfService qualityOfService, 
                             TimingOverPacket timingOverPacket,
                             List<PseudowireTunnel> pseudowireTunnels,
                             IpNe ipNe,
                             RmRuleSet rmRuleSet,
                             IpSecConfiguration ipSecConfiguration,
                             CesModelGroup cesModelGroup)
    {
        // Action processing is off while nodes are inserted, so valueChanged, actionPerformed and
        // the mouse listener ignore the events that the building fires; it is turned back on only
        // after the final reload.
        setProcessActions(false);
        // Each category is added only when the control asks for it. The call order sets the order
        // of the category nodes: with all four enabled, the root's children are hardware, Aoe,
        // ATM, IP.
        if(myControl.showHwMeasurements())
        {
            setPhysicalLayerMeasurements(units);
        }
        if(myControl.showAoeMeasurements())
        {
            setAoeMeasurements(pseudowireTunnels); 
        }

        if(myControl.showAtmMeasurements())
        {
            // Sorting happens on a new list, so the caller's list keeps its own order.
            List<AtmInterface> sortedList = new ArrayList<AtmInterface>(atmInterfaces.size());

            sortedList.addAll(atmInterfaces);
            ModelHelper.sortAtmInterfaces(sortedList);

            setAtmMeasurements(sortedList);
        }
        if(myControl.showIpMeasurements())
        {
            setIpMeasurements(atmDcnIfaces, ethDcnIfaces, vlanInterfaces, qualityOfService, timingOverPacket , ipNe, rmRuleSet, ipSecConfiguration, cesModelGroup);
        }
        // reload refreshes the whole tree from the root after every insertion is done;
        // getExpandedNodeIndices and setExpandedNodeIndices can save the expansion state and
        // restore it around such a rebuild.
        myPmCounterTreeModel.reload();
        setProcessActions(true);
    
    }
    /**
     * Set the measurement to be selected in the measurement tree view.
     * 
     * @param measurement The model object for which to get the measurement.
     * @param aalSelected True to select the AAL profile node of a virtual channel.
     */
    public void setSelectedMeasurement(Object measurement, boolean aalSelected)
    {
        // A null measurement selects the first counter node that findFirstSelectableNode finds. An
        // AalNodeSelection, as getCurrentSelection returns for modifiable AAL profile nodes, is
        // unwrapped to its channel and turns the AAL flag on.
        boolean aalSelected1 = aalSelected;
        
        Object selectionObject = measurement;
        
        if(selectionObject == null)
        {
            selectionObject = findFirstSelectableNode();
        }
        else if(selectionObject instanceof AalNodeSelection)
        {
            selectionObject = ((AalNodeSelection)selectionObject).getVirtualChannel();
            
            aalSelected1 = true;
        }

        // A null parent makes the private overload start its search at the root.
        setSelectedMeasurement(selectionObject, null, aalSelected1);
        
    }

    /**
     * {@inheritDoc}
     * 
     * @see ViewBase#buildContentArea()
     * 
     */
    @Override
    protected JPanel buildContentArea()
    {
        PPanel panel = new PPanel(new GridBagLayout());
        
        PLabel dataViewTypeLabel = new PLabel();
        
        dataViewTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        dataViewTypeLabel.setName("PmGui.PmMeasurementsViewMeasurementDataLabel");
        
        // Row 0 holds the counters label in column 0, this label in column 1 and the two radio
        // buttons after it. A grid width of 0 is GridBagConstraints.REMAINDER, so cells with that
        // width run to the end of their row.
        panel.add(dataViewTypeLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        // Creates the radio buttons, which must exist before they are added just below.
        buildMeasurementDataViewTypeGroup();
        
        // An ipady of -5 makes each radio button 5 pixels shorter than its preferred height.
        panel.add(myGraphicalViewRadioButton, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 8), 0, -5));
        panel.add(myTabularViewRadioButton, new GridBagConstraints(3, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 8, 0, 12), 0, -5));        
        
        PLabel reportTypesLabel = new PLabel();
        
        reportTypesLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        reportTypesLabel.setName("PmGui.PmMeasurementsViewCountersLabel");

        panel.add(reportTypesLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
        // Row 1 puts the tree in column 0 and the measurement area from column 1 to the row's end.
        // Only these two cells take extra height (weighty 1), so the header row and the button row
        // keep their preferred heights.
        panel.add(buildCountersPane(), new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 12, 0, 0), 0, 0));
        panel.add(buildMeasurementsAreaPanel(), new GridBagConstraints(1, 1, 0, 3, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 12, 0, 12), 0, 0));
        panel.add(buildButtonPanel(), new GridBagConstraints(0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 12, 12, 12), 0, 0));

        // Localization runs after every child has been added, so the iterator reaches each named
        // component in the panel's hierarchy.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(panel));

        // Wrapping in the center of a BorderLayout lets the grid panel fill all the space the view
        // gives it.
        PPanel area = new PPanel(new BorderLayout());
        
        area.add(panel, BorderLayout.CENTER);

        return area;
    }
    
    @Override
    public void clear()
    {
        // Processing is suspended so the selection events fired while nodes are removed are
        // ignored.
        setProcessActions(false);
        
        // Children are removed from each category node first; then the category nodes themselves
        // are detached from the root, but they are kept for reuse.
        if(myHwNode.getChildCount() > 0)
        {
            myHwNode.removeAllChildren();
        }

        if(myImaNode.getChildCount() > 0)
        {
            myImaNode.removeAllChildren();
        }

        if(myAtmNode.getChildCount() > 0)
        {
            myAtmNode.removeAllChildren();
        }

        if(myIpNode.getChildCount() > 0)
        {
            myIpNode.removeAllChildren();
        }

        if(myAoeNode.getChildCount() > 0)
        {
            myAoeNode.removeAllChildren();
        }

        myRootNode.removeAllChildren();
        
        // reload tells the tree that the whole structure changed, so it drops the rows of the
        // removed nodes.
        myPmCounterTreeModel.reload();

        // Modifiable nodes from the old tree are forgotten, so doModificationsExist and
        // getModifiedObjects report nothing until the tree is rebuilt.
        myModifiableObjects.clear();
        
        GuiHelper.hideBalloonHelp();
        
        setProcessActions(true);
    }

    @Override
    public void setEditingEnabled(boolean enable)
    {
        // Three flags drive the controls: treeSelectionFound enables the radio buttons,
        // objSelectionFound enables save, print and copy, and thresholdFound together with
        // objSelectionFound enables the threshold button. Example: with enable true and a counter
        // node whose chart models hold measurements but no threshold values, the radios, save,
        // print and copy are enabled and threshold stays disabled.
        boolean thresholdFound = false;
        
        boolean treeSelectionFound = false;
        
        boolean objSelectionFound = false;

        // With no selection all three flags stay false, so every button is disabled and only the
        // tree's own enabled state follows enable.
        TreePath treePath = myPmCounterTree.getSelectionPath();
        
        if(treePath != null)
        {
            DefaultMutableTreeNode selected = (DefaultMutableTreeNode)treePath.getLastPathComponent();
            
            // Category, unit and label nodes are plain DefaultMutableTreeNode objects, and
            // selecting them enables no button.
            if( (selected != null) && (selected instanceof PmTreeNode))
            {
                // The presentation type can't be chosen for IP type and ATM DCN nodes
                if(!((selected.getUserObject() instanceof PmMeasurementPropertyControl.IpMeasumentTypes)||(selected.getUserObject() instanceof AtmDcnIface)))
                {
                    treeSelectionFound = true;
                }
                // Only nodes whose user object is a chart model list can enable the data buttons.
                // The threshold check reads the first chart model's user object, so this code
                // assumes the list is not empty.
                if( selected.getUserObject() instanceof List<?>)
                {
                    List<?> list = (List<?>)selected.getUserObject();
                    
                    thresholdFound =  PmPropertiesControlBase.hasThresholdValues(((PmChartModel)list.get(0)).getUserObject());
                    
                    // Measurements are pooled across every chart model of the node: one
                    // measurement in any chart enables the data buttons.
                    List<Object> measurements = new ArrayList<Object>();
                    
                    for(PmChartModel model : (List<PmChartModel>)list)
                    {
                        measurements.addAll(model.getPmMeasurements());
                    }
                    
                    objSelectionFound = !measurements.isEmpty();
                    
                }
            }
            else
            {
                objSelectionFound = false;
            }
        }
        
        myGraphicalViewRadioButton.setEnabled(enable && treeSelectionFound);
        myTabularViewRadioButton.setEnabled(enable && treeSelectionFound);
        myThresholdButton.setEnabled(enable && objSelectionFound && thresholdFound);
        mySaveButton.setEnabled(enable && objSelectionFound);
        myPrintButton.setEnabled(enable && objSelectionFound);
        myCopyButton.setEnabled(enable && objSelectionFound);
        
        // The tree follows enable, so its selection cannot be changed while editing is off.
        myPmCounterTree.setEnabled(enable);
    }
    /**
     * {@inheritDoc}
     * 
     * @see ViewBase#updateGuiState()
     * 
     */
    @Override
    public void updateGuiState()
    {
        // When there are unsaved changes, the approval buttons are enabled only if no operation is
        // ongoing; if one is ongoing they are left as they were. Without unsaved changes they are
        // disabled.
        setEditingEnabled(myControl.isModifyingAllowed());
        
        if (myControl.hasUnsavedChanges())
        {
            if (!myControl.hasOngoingOperations())
            {
                myApprovalBar.enableButtons();
            }
        }
        else
        {
            myApprovalBar.disableButtons();
        }
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see ViewBase#getFocusableComponents()
     */
    @Override
    public List<Component> getFocusableComponents()
    {
        List<Component> list = new ArrayList<Component>();
        
        list.add(myPmCounterTree);
        list.add(myGraphicalViewRadioButton);
        list.add(myTabularViewRadioButton);
        list.add(myPmMeasurementsPropertyView);
        list.add(myThresholdButton);
        list.add(mySaveButton);
        list.add(myPrintButton);
        list.add(myCopyButton);
        
        return list;
    }
 
    /**
     * Gets the list of PM nodes.
     * 
     * @return The list.
     */
    public List<PmTreeNode> getNodeList()
    {
        List<PmTreeNode> nodeList = new ArrayList<PmTreeNode>();
        
        // A depth-first pre-order walk from the hidden root. addTreeNode collects only PmTreeNode
        // instances, ModifiablePmTreeNode included, but it still descends through the category,
        // unit and label nodes it skips.
        addTreeNode(myRootNode, nodeList);
        
        return nodeList;
    }

    private void addTreeNode(TreeNode parentNode, List<PmTreeNode> nodes)
    {
        if(parentNode instanceof PmTreeNode)
        {
            nodes.add((PmTreeNode)parentNode);
        }
        
        for(int i = 0; i < parentNode.getChildCount(); i++)
        {
            addTreeNode(parentNode.getChildAt(i), nodes);
        }
    }

    /**
     * Action handler of the buttons.
     * 
     * {@inheritDoc}
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        // Events arriving while the tree is being filled or cleared are dropped.
        if(!isProcessActionsEnabled())
        {
            return;
        }
        
        // Dispatch compares the event source with the button fields; true means the graphical
        // presentation and false the tabular one.
        if(event.getSource() == myGraphicalViewRadioButton)
        {
            myControl.setPresentationType(true);
        }
        else if(event.getSource() == myTabularViewRadioButton)
        {
            myControl.setPresentationType(false);
        }
        else if(event.getSource() == myThresholdButton)
        {
            configureThresholds();
        }
        else if(event.getSource() == mySaveButton)
        {
            myControl.saveMeasurementsToFileRequest();
        }
        else if(event.getSource() == myPrintButton)
        {
            myControl.printMeasurementsRequest();
        }
        else if(event.getSource() == myCopyButton)
        {
            myControl.copyMeasurementsToClipboardRequest();
        }
        else
        {
            // Sources that are not one of this view's buttons are passed on to the base class.
            super.actionPerformed(event);
        }

    }
    
    public void valueChanged(TreeSelectionEvent event)
    {
        if(!isProcessActionsEnabled())
        {
            return;
        }        
        
        // The last component of the event's path is taken as the newly selected node.
        Object selectedComponent = event.getPath().getLastPathComponent();

        if(selectedComponent instanceof DefaultMutableTreeNode)
        {
            if(selectedComponent instanceof PmTreeNode)
            {
                // A counter node swaps the property view in for the empty panel in their shared
                // cell.
                myNoMeasurementsPanel.setVisible(false);
                myPmMeasurementsPropertyView.setVisible(true);

                Object userObject = ((DefaultMutableTreeNode)selectedComponent).getUserObject();
                
                // Only chart model lists lead to a request. PmTreeNode entries with other user
                // objects, such as the IP and ICMP enum values or ATM DCN interface copies, show
                // the property view without a new request.
                if(userObject instanceof ArrayList<?>)
                {

                    //handle aal and qos queue nodes specially
                    if(((PmTreeNode)selectedComponent).isAalProfile())
                    {
                        // AAL profile nodes request details for their virtual channel with the AAL
                        // flag set, instead of passing the list.
                        myControl.showMeasureDetailsRequest(((PmTreeNode)selectedComponent).getVirtualChannel(), true);
                    }
                    else if(((PmTreeNode)selectedComponent).getQosQueueIndex() != -1)
                    {
                        myControl.showMeasureDetailsRequest(userObject);
                    }
                    else
                    {
                        myControl.showMeasureDetailsRequest(userObject);
                    }
                }

            }
            else
            {
                // Leaf node not selected
                {
                    // Force tree to expand the selected path
                    myPmCounterTree.expandPath(event.getPath());
                }

                // Selecting a non-counter node puts the empty panel back in place of the property
                // view.
                myNoMeasurementsPanel.setVisible(true);
                myPmMeasurementsPropertyView.setVisible(false);
            }

            // Runs for every DefaultMutableTreeNode selection, so the buttons are worked out again
            // for the new node.
            updateGuiState();        
        }
    }

    /**
     * Reads the mode from the radio button itself, not from the control.
     */
    protected boolean isGraphicalModeInUse()
    {
        return myGraphicalViewRadioButton.isSelected();
    }
    
    /**
     * Returns True if any node in the tree has been modified.
     * @return True if modified.
     */
    protected boolean doModificationsExist()
    {
        // Returns true as soon as one registered node's copy differs from its original; an empty
        // registry, as after clear, gives false.
        for(ModifiablePmTreeNode node : myModifiableObjects)
        {
            if(node.isModified())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the list of the modified objects.
     * @return The list.
     */
    protected List<ModelObject> getModifiedObjects()
    {
        // Collects the edited copy of each modified node in registration order, which is the order
        // the tree was built. A channel node and its AAL profile node are separate entries and are
        // checked separately.
        List<ModelObject> list = new ArrayList<ModelObject>();

        for(ModifiablePmTreeNode node : myModifiableObjects)
        {
            if(node.isModified())
            {
                list.add(node.getCopyObject());
            }
        }
        
        return list;
    }

    /**
     * Gets the currently selected item of the tree.
     * @return Selected item.
     */
    protected Object getCurrentSelection()
    {
        // Modifiable AAL profile nodes are wrapped in AalNodeSelection, so that passing the result
        // back to setSelectedMeasurement turns the AAL flag on. Any other node returns its user
        // object, and no selection returns null.
        TreePath treePath = myPmCounterTree.getSelectionPath();
        
        if(treePath != null)
        {
            Object selected = treePath.getLastPathComponent();
            
            if((selected instanceof ModifiablePmTreeNode) && ((ModifiablePmTreeNode)selected).isAalProfile())
            {
                return new AalNodeSelection(((ModifiablePmTreeNode)selected).getCopyObject());
            }
            else
            {
                // The cast holds because every node this view creates is a DefaultMutableTreeNode.
                return ((DefaultMutableTreeNode)selected).getUserObject();
            }
        }

        return null;
    }

    /**
     * Returns list of indices that are expanded.
     * @return The list.
     */
    protected List<Integer> getExpandedNodeIndices()
    {
        // The current row count is an upper bound on how many expanded rows can be recorded.
        List<Integer> list = new ArrayList<Integer>(myPmCounterTree.getRowCount());

        // Traverse all nodes and find expanded paths and their row indices.
        Enumeration<?> expanded = myPmCounterTree.getExpandedDescendants(new TreePath(myRootNode));

        if(expanded != null)
        {
            while(expanded.hasMoreElements())
            {
                TreePath path = (TreePath)expanded.nextElement();
                
                int index = myPmCounterTree.getRowForPath(path);
                
                if(index != -1)
                {
                    // Row is shown in current layout, so insert it to the list.
                    list.add(Integer.valueOf(index));
                }
            }
            
            // Row indices are not in sequential order after the traversal, so sort them.
            Collections.sort(list);
        }

        return list;
    }

    /**
     * Sets the expanded paths of the tree.
     * @param rows Collection of indices that are expanded.
     */
    protected void setExpandedNodeIndices(List<Integer> rows)
    {
        // Rows must be expanded in ascending order, which getExpandedNodeIndices provides.
        // Expanding a row inserts its children below it and shifts only later rows, so after rows
        // 0 and 4 are expanded in that order, row 4 again names the node recorded there. This
        // holds only for the tree structure the indices were taken from.
        for(int row : rows)
        {
            myPmCounterTree.expandRow(row);
        }
    }

    private void buildMeasurementDataViewTypeGroup()
    {
        myGraphicalViewRadioButton = new JRadioButton("Graphical");
        myGraphicalViewRadioButton.setName("PmGui.PmViewGraphicalView");
        myGraphicalViewRadioButton.addActionListener(this);
        
        myTabularViewRadioButton = new JRadioButton();
        myTabularViewRadioButton.setName("PmGui.PmViewTabularView");
        myTabularViewRadioButton.addActionListener(this);
        
        // Putting both radio buttons in one ButtonGroup means selecting one deselects the other;
        // both report to actionPerformed.
        ButtonGroup group = new ButtonGroup();
        group.add(myGraphicalViewRadioButton);
        group.add(myTabularViewRadioButton);
    }
    
    private PPanel buildButtonPanel()
    {
        PPanel panel = new PPanel(new RowAlignLayout());

        // Each button reports to actionPerformed, which tells them apart by comparing the event
        // source with these fields.
        myThresholdButton = new JButton();
        myThresholdButton.setName("PmGui.ThresholdAction");
        myThresholdButton.addActionListener(this);
        
        mySaveButton = new JButton();
        mySaveButton.setName("PmGui.SavePmMeasurementAction");
        mySaveButton.addActionListener(this);
        
        myPrintButton = new JButton();
        myPrintButton.setName("PmGui.PrintPmMeasurementAction");
        myPrintButton.addActionListener(this);

        myCopyButton = new JButton();
        myCopyButton.setName("PmGui.CopyMeasurementAction");
        myCopyButton.addActionListener(this);

        panel.add(myThresholdButton, "East");
        panel.add(mySaveButton, "East");
        panel.add(myPrintButton, "East");
        panel.add(myCopyButton, "East");
                
        return panel;
    }
    
    private JScrollPane buildCountersPane()
    {
        // The default nodes must exist before the model is created, because the model is rooted at
        // myRootNode.
        createDefaultTreeNodes();
        
        myPmCounterTreeModel = new DefaultTreeModel(myRootNode);

        myPmCounterTree = new JTree(myPmCounterTreeModel);
        myPmCounterTree.setName("PmCounterView.ReportTree");
        // With single selection, getSelectionPath stands for the one selected node in
        // setEditingEnabled, getCurrentSelection and configureThresholds.
        myPmCounterTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        myPmCounterTree.addTreeSelectionListener(this);
        // The root is hidden but root handles are shown, so the category nodes appear as top-level
        // entries with expand handles.
        myPmCounterTree.setRootVisible(false);
        myPmCounterTree.setShowsRootHandles(true);
        
        // The same renderer instance is kept so the mouse listener can hit-test its checkbox.
        myMeasurementsTreeCellRenderer = new PmMeasurementsTreeCellRenderer();
        
        myPmCounterTree.setCellRenderer(myMeasurementsTreeCellRenderer);
        
        JScrollPane pane = new JScrollPane(myPmCounterTree);
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setPreferredSize(new Dimension(COUNTERS_LIST_SIZE_WIDTH, COUNTERS_LIST_SIZE_HEIGHT));
        pane.setMinimumSize(new Dimension(COUNTERS_LIST_SIZE_WIDTH, COUNTERS_LIST_SIZE_HEIGHT));

        return pane;
    }

    private void createDefaultTreeNodes()
    {
        myRootNode = new DefaultMutableTreeNode();
        
        // Each category node holds only its localized label string, so selecting one shows the
        // empty panel.
        myHwNode = new DefaultMutableTreeNode(myResourceBundle.getString("PmGui.PmReportsViewPhysicalLayerNode_Text"));
        myImaNode = new DefaultMutableTreeNode(myResourceBundle.getString("PmGui.PmReportsViewImaNode_Text"));
        myAtmNode = new DefaultMutableTreeNode(myResourceBundle.getString("PmGui.PmReportsViewAtmNode_Text"));
        myIpNode = new DefaultMutableTreeNode(myResourceBundle.getString("PmGui.PmReportsViewipNode_Text"));
        myAoeNode = new DefaultMutableTreeNode(myResourceBundle.getString("PmGui.PmReportsViewAoeNode_Text"));
    }

    private PPanel buildMeasurementsAreaPanel()
    {
        // One constraints object serves both panels; GridBagLayout copies the constraints on add,
        // so both panels end up in the same cell.
        GridBagConstraints container = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        PPanel mainPanel = new PPanel(new GridBagLayout());

        myNoMeasurementsPanel = new PPanel();

        // Both panels share the same cell; only one of them is visible at a time.
        mainPanel.add(myPmMeasurementsPropertyView, container);
        mainPanel.add(myNoMeasurementsPanel, container);

        // Nothing is selected at start, so the empty panel is shown first.
        myNoMeasurementsPanel.setVisible(true);
        myPmMeasurementsPropertyView.setVisible(false);

        return mainPanel;
    }
    
    private void configureThresholds()
    {
        // The selected node's user object, normally its chart model list, is handed to the
        // control; with no selection or a null user object nothing happens. For AAL profile nodes
        // the user object is the channel's AAL profile, because PmTreeNode overrides
        // getUserObject.
        TreePath treePath = myPmCounterTree.getSelectionPath();
        
        if(treePath != null)
        {
            Object selectedComponent = treePath.getLastPathComponent();
            
            if(selectedComponent instanceof DefaultMutableTreeNode)
            {
                Object chartModelList = ((DefaultMutableTreeNode)selectedComponent).getUserObject();
                
                if(chartModelList != null)
                {
                    myControl.configureThresholdRequest(chartModelList);
                }
            }
        }
    }
    
    private void setPhysicalLayerMeasurements(List<Unit> units)
    {
        // The hardware category is appended to the root first, so it comes before the categories
        // added after it in setUsedModel.
        myPmCounterTreeModel.insertNodeInto(myHwNode, myRootNode, myRootNode.getChildCount());
            
        // Units are left out only when the control hides unit information and exactly one unit is
        // given. Otherwise, including an empty list, the else branch runs and each unit gets its
        // own node.
        if((!myControl.showUnitInfo()) && (units.size() == 1))
        {
            /*
             * Units are not shown in the tree.
             */
            for(Interface iface : (List<Interface>)(List<?>)units.get(0).getInterfaces())
            {
                /* Ethernet counters on LN products require feature M51123 */
                if(iface instanceof PdhInterface && !myControl.isPdhInterfacesSupported()
                    || iface instanceof EthernetInterface && myControl.getMainControl().isLnProduct() && !myControl.isActivated("M51123"))
                {
                    // && binds tighter than ||, so a PDH interface is skipped when PDH counters
                    // are unsupported, and an Ethernet interface is skipped on LN products while
                    // M51123 is inactive.
                    continue;
                }
            
            PmTreeNode ifaceNode = new PmTreeNode(myControl.getChartModels(iface.getCopy()));
                
            myPmCounterTreeModel.insertNodeInto(ifaceNode, myHwNode, myHwNode.getChildCount());
            }
        }
        else
        {
            /*
             * Units are shown in the tree.
             */
            for(Unit unit : units)
            {
                // Each unit node is a plain node holding a copy of the unit, so selecting it shows
                // the empty panel.
                DefaultMutableTreeNode unitNode = new DefaultMutableTreeNode(unit.getCopy());

                myPmCounterTreeModel.insertNodeInto(unitNode, myHwNode, myHwNode.getChildCount());

                for(Interface iface : (List<Interface>)(List<?>)unit.getInterfaces())
                {
                    // In this layout PDH interfaces are filtered by the
                    // PdhInterfaceCounterSupported setting, read with false as the default. The
                    // interface nodes hold a copy of the interface itself rather than its chart
                    // models.
                    if(iface instanceof PdhInterface && 
                        !myControl.getMainControl().getSettings().get("PdhInterfaceCounterSupported", false))
                    {
                        continue;
                    }

                PmTreeNode ifaceNode = new PmTreeNode(iface.getCopy());

                myPmCounterTreeModel.insertNodeInto(ifaceNode, unitNode, unitNode.getChildCount());
            }
        }
    }
    }

    private void setAtmMeasurements(List<AtmInterface> atmInterfaces)
    {
        // The ATM category is appended after the categories already on the root.
        myPmCounterTreeModel.insertNodeInto(myAtmNode, myRootNode, myRootNode.getChildCount());

        
        if(myControl.showUnitInfo())
        {
            /*
             * Units are shown in the tree.
             */
            Map<Unit, List<ModelObject>> units = getUsedUnits(atmInterfaces);

            // Grouping by unit reorders the interfaces by unit slot and drops interfaces with no
            // parent unit, as getUsedUnits does.
            for(Unit unit : units.keySet())
            {
                DefaultMutableTreeNode unitNode = new DefaultMutableTreeNode(unit.getCopy());
                    
                myPmCounterTreeModel.insertNodeInto(unitNode, myAtmNode, myAtmNode.getChildCount());
                    
                for(ModelObject modelObject : units.get(unit))
                {
                    // In this layout the interface node holds a copy of the interface, while in
                    // the flat layout below it holds chart models. In both layouts the child paths
                    // come from the original interface.
                    PmTreeNode atmInterfaceNode = new PmTreeNode(modelObject.getCopy());
                    
                    myPmCounterTreeModel.insertNodeInto(atmInterfaceNode, unitNode, unitNode.getChildCount());

                    // The cast holds because getUsedUnits returns the same objects it was given,
                    // and these are all ATM interfaces.
                    setAtmInterfaceChildObjects(atmInterfaceNode, ((AtmInterface)modelObject).getVirtualPaths());
                }
            }
        }
        else
        {
            /*
             * Units are not shown in the tree.
             */
            for(AtmInterface atmInterface : atmInterfaces)
            {
                PmTreeNode atmInterfaceNode = new PmTreeNode(myControl.getChartModels(atmInterface.getCopy()));
                
                myPmCounterTreeModel.insertNodeInto(atmInterfaceNode, myAtmNode, myAtmNode.getChildCount());
                
                setAtmInterfaceChildObjects(atmInterfaceNode, atmInterface.getVirtualPaths());
            }
        }
    }
    
    private void setAtmInterfaceChildObjects(DefaultMutableTreeNode parentNode, Collection<VirtualPath> virtualPaths)
    {
        DefaultMutableTreeNode treeNode;
        
        for(VirtualPath virtualPath : virtualPaths)
        {
            // PM_COUNTERS_CONFIGURABLE decides whether path nodes carry an editable checkbox. A
            // modifiable node keeps the original path for comparison and is registered in
            // myModifiableObjects.
            if(PmPropertiesControlBase.PM_COUNTERS_CONFIGURABLE)
            {
                treeNode = new ModifiablePmTreeNode(virtualPath, myControl.getChartModels(virtualPath.getCopy()), false);
                myModifiableObjects.add((ModifiablePmTreeNode)treeNode);
            }
            else
            {
                treeNode = new PmTreeNode(myControl.getChartModels(virtualPath.getCopy()));
            }

            myPmCounterTreeModel.insertNodeInto(treeNode, parentNode, parentNode.getChildCount());

            // Channels of the original path are added under the path node, whichever node type was
            // chosen.
            setVirtualPathChildObjects(treeNode, virtualPath.getVirtualChannels());
            
        }
        
    }
    
    private void setPseudowires(DefaultMutableTreeNode parentNode, List<Pseudowire> pseudowireList)
    {
        for(Pseudowire pseudo : pseudowireList)
        {
            // Each pseudowire node holds the chart models of a copy of the pseudowire, appended in
            // list order.
            PmTreeNode pseudoNode = new PmTreeNode(myControl.getChartModels(pseudo.getCopy()));
            
            myPmCounterTreeModel.insertNodeInto(pseudoNode, parentNode, parentNode.getChildCount());
        }
    }
    
    private void setVirtualPathChildObjects(DefaultMutableTreeNode parentNode, Collection<VirtualChannel> vchList)
    {
        DefaultMutableTreeNode vchNode;
        
        DefaultMutableTreeNode profileNode;
        
        // The flag is read once, and every node built for these channels uses it.
        boolean isModifiable = PmPropertiesControlBase.PM_COUNTERS_CONFIGURABLE;
        
        for(VirtualChannel vch : vchList)
        {
            // One copy is made per channel and passed to getChartModels for each node built for
            // that channel; modifiable nodes compare that data against the original vch.
            VirtualChannel vchCopy = (VirtualChannel)vch.getCopy();
            
            if(isModifiable)
            {
                vchNode = new ModifiablePmTreeNode(vch, myControl.getChartModels(vchCopy), false);
                myModifiableObjects.add((ModifiablePmTreeNode)vchNode);
            }
            else
            {
                vchNode = new PmTreeNode(myControl.getChartModels(vchCopy), false);
            }
            
            myPmCounterTreeModel.insertNodeInto(vchNode, parentNode, parentNode.getChildCount());
            
            // For AAL2 user paths the profile node becomes the channel node's first child; that is
            // the child setSelectedMeasurement picks when the AAL flag is set.
            if(vch.getVcTermination() instanceof Aal2UserPath)
            {
                if(isModifiable)
                {
                    profileNode = new ModifiablePmTreeNode(vch, myControl.getChartModels(vchCopy), true);
                    myModifiableObjects.add((ModifiablePmTreeNode)profileNode);
                }
                else if(PmPropertiesControlBase.isAllPmSupported())
                {
                    profileNode = new PmTreeNode(myControl.getChartModels(vchCopy), true);
                }
                else
                {
                    // Without configurable counters or full PM support, the profile is shown as a
                    // plain label node, and selecting it shows the empty panel.
                    profileNode = new DefaultMutableTreeNode(PmPropertiesControlBase.getLocationText(vch.getAalProfile(), myResourceBundle));
                }

                myPmCounterTreeModel.insertNodeInto(profileNode, vchNode, vchNode.getChildCount());

                // For AAL2 paths add the counters per QoS queue
                Aal2UserPath aal2UserPath = (Aal2UserPath)vch.getVcTermination();

                // Queue numbers run from 1 up to and including the queue count. With three
                // configured queues, queue nodes 1, 2 and 3 are added under the profile node.
                for(int i = 1; i <= aal2UserPath.getQoSConfigurationQueue().size(); i++)
                {
                    DefaultMutableTreeNode queueNode =
                            new PmTreeNode(myControl.getChartModels(new Aal2QosCounter(aal2UserPath, i)));

                    myPmCounterTreeModel.insertNodeInto(queueNode, profileNode, profileNode.getChildCount());
                }
            }
            
            // Other terminations get a profile node only with full PM support, and it is again the
            // channel's first child.
            if(PmPropertiesControlBase.isAllPmSupported() && !(vch.getVcTermination() instanceof Aal2UserPath))
            {
                if(isModifiable)
                {
                    profileNode = new ModifiablePmTreeNode(vch, myControl.getChartModels(vchCopy), true);
                    myModifiableObjects.add((ModifiablePmTreeNode)profileNode);
                }
                else
                {
                    profileNode = new PmTreeNode(myControl.getChartModels(vchCopy), true);
                }

                myPmCounterTreeModel.insertNodeInto(profileNode, vchNode, vchNode.getChildCount());
                
                // An Aal2Sig termination also gets its own node, a sibling after the profile node;
                // a modifiable one compares the original termination with the copy held in its
                // chart models.
                if(vch.getVcTermination() instanceof Aal2Sig)
                {
                    DefaultMutableTreeNode sig;
                    if(isModifiable)
                    {
                        sig = new ModifiablePmTreeNode(vch.getVcTermination(), myControl.getChartModels(vch.getVcTermination().getCopy()), false);
                    
                        myModifiableObjects.add((ModifiablePmTreeNode)sig);
                    }
                    else
                    {
                        sig = new PmTreeNode(myControl.getChartModels(vch.getVcTermination().getCopy()), false);
                    }

                    myPmCounterTreeModel.insertNodeInto(sig, vchNode, vchNode.getChildCount());
                }
            }
        }
    }

    private void setIpMeasurements(Collection<AtmDcnIface> atmDcnIfaces, 
                                   List<EthernetDcnIface> ethDcnIfaces,
                                   List<VlanInterface> vlanInterfaces,
                                   QualityOfService qualityOfService, 
                                   TimingOverPacket timingOverPacket,
                                   IpNe ipNe,
                                   RmRuleSet rmRuleSet,
                                   IpSecConfiguration ipSecConfiguration,
                                   CesModelGroup cesModelGroup)
    {
        // The IP category is appended after the categories already on the root.
        myPmCounterTreeModel.insertNodeInto(myIpNode, myRootNode, myRootNode.getChildCount());
        
        for(EthernetDcnIface ethDcnIface : ethDcnIfaces)
    {
            if (ethDcnIface instanceof VlanInterface)
            {
                // Skip VLAN interfaces. They are added under their parent interface.
                continue;
            }
            
	        	// Do not create nodes if Ethernet Interface does not 
	        	// belong to at least one of these counter group 
	        	// M51120- General interface measurements
	        	// M51121- QoS related interface measurements
	        	// M51127- General VLAN measurements
	        	// M51128- QoS related VLAN measurements
			
	        	if (ethDcnIface != null && (myControl.isActivated("M51120") ||
	                                          myControl.isActivated("M51121") ||
	                                          myControl.isActivated("M51127") ||
	                                          myControl.isActivated("M51128"))) 
	        	{
	        		
	        		// Chart models are built from a copy of the interface, and the node below
	        		// refers to those models.
	        		List<PmChartModel> oPmChartModels = myControl.getChartModels(ethDcnIface.getCopy());
	        		
	        		// When M51120 is inactive, every measurement property of every chart model
	        		// gets a null measurement, but the node itself is still added.
	        		if(!myControl.isActivated("M51120"))
	        		{
	        			// remove "general" gui counters
	        			for(PmChartModel profileModel : oPmChartModels) 
	        			{
	        				Map<String, PmMeasurementProperty> programIndexPIDatasMap = 
	        				                                        profileModel.getPIDatasMap();
	        				for(PmMeasurementProperty pmMeasurementProperty : 
	        					                                programIndexPIDatasMap.values()) 
	        				{
	        					pmMeasurementProperty.setPmMeasurement(null);
	        				}
	        			}
	        		}

            // The node is added whenever any of the four keys is active, even if its general
            // counters were cleared above.
            PmTreeNode pmTreeNode = new PmTreeNode(oPmChartModels);
            
            myPmCounterTreeModel.insertNodeInto(pmTreeNode, myIpNode, myIpNode.getChildCount());

            // The QoS, statistics, firewall and CAC subnodes are built for a copy of the
            // interface, with isVlan false.
            setTrsInterfaceNode(qualityOfService, pmTreeNode, (EthernetDcnIface)ethDcnIface.getCopy());
            
	        		// VLAN children are considered only when a VLAN list was supplied and at least
	        		// one of the two VLAN keys is active.
	        		if (vlanInterfaces != null && 
	        		    (myControl.isActivated("M51127") ||
                        myControl.isActivated("M51128")))
                        {
			    
			    for(VlanInterface vlanIntr : vlanInterfaces) 
			    {
	        			// A VLAN belongs under this node when its parent interface equals the
	        			// original Ethernet interface from the loop, not the copy used for the
	        			// node.
	        			if (vlanIntr.getParentEthDcnIf().equals(ethDcnIface)) 
	        			{
	        				List<PmChartModel> vlanChartModels = 
	        					                 myControl.getChartModels(vlanIntr.getCopy());
	        				
	        				// remove "general" gui counters
	        				if(!myControl.isActivated("M51127")) 
	        				{
		        				for(PmChartModel profileModel : vlanChartModels) 
		        				{
		        					Map<String, PmMeasurementProperty> programIndexPIDatasMap = 
		        					                                  profileModel.getPIDatasMap();
		        					for(PmMeasurementProperty pmMeasurementProperty : 
		        						                                programIndexPIDatasMap.values()) 
		        					{
		        						pmMeasurementProperty.setPmMeasurement(null);
		        					}
		        				}
	        				}
	        				
	        				PmTreeNode pmVlanTreeNode = new PmTreeNode(vlanChartModels);
	                        
	                        myPmCounterTreeModel.insertNodeInto(pmVlanTreeNode, 
	                        	                          pmTreeNode, pmTreeNode.getChildCount());

	                        // Each matching VLAN node gets its own subnodes; the copy is a
	                        // VlanInterface, so setTrsInterfaceNode treats it as a VLAN.
	                        setTrsInterfaceNode(qualityOfService, pmVlanTreeNode, (VlanInterface)vlanIntr.getCopy());
	                    }
	                }
	            }    
	        	  	
	        	}
		
            // Do not create IP and DCN nodes for VLAN
            if(PmPropertiesControlBase.isAllPmSupported())
            {
            // This block and the firewall and IPsec blocks below sit inside the per-interface
            // loop. They run once for each Ethernet DCN interface that is not a VlanInterface, and
            // with no such interface none of these nodes are added. The IP and ICMP nodes hold
            // enum values, so setEditingEnabled disables the presentation radios for them.
            PmTreeNode ipTreeNode = new PmTreeNode(PmMeasurementPropertyControl.IpMeasumentTypes.IP);
            myPmCounterTreeModel.insertNodeInto(ipTreeNode, myIpNode, myIpNode.getChildCount());
            
            PmTreeNode  icmpTreeNode = new PmTreeNode(PmMeasurementPropertyControl.IpMeasumentTypes.ICMP);
            myPmCounterTreeModel.insertNodeInto( icmpTreeNode , myIpNode, myIpNode.getChildCount());
            
            // The DCN node is a plain label, and its children hold copies of the ATM DCN
            // interfaces.
            DefaultMutableTreeNode  dcnTreeNode = new DefaultMutableTreeNode(
                myResourceBundle.getString("PmGui.PmMeasurementsViewDcnNodeLabel_Text"));
            myPmCounterTreeModel.insertNodeInto( dcnTreeNode , myIpNode, myIpNode.getChildCount());
            
            for(AtmDcnIface atmDcnIface : atmDcnIfaces)
            {
                PmTreeNode atmDcnTreeNode = new PmTreeNode(atmDcnIface.getCopy());
                
                myPmCounterTreeModel.insertNodeInto(atmDcnTreeNode, dcnTreeNode, dcnTreeNode.getChildCount());
            }
        }
	        
            // The firewall node needs an LN product, firewall support and M51126, and is built
            // from the rule set itself rather than a copy.
            if(myControl.getMainControl().isLnProduct()
                    && myControl.isBtsFirewallSupported()
                    && myControl.isActivated("M51126"))
            {
                PmTreeNode btsFirewallTreeNode = new PmTreeNode(myControl.getChartModels(rmRuleSet));

                myPmCounterTreeModel.insertNodeInto(btsFirewallTreeNode, myIpNode, myIpNode.getChildCount());
            }
            // The IPsec node wraps the configuration in a PmIpSecCounter and needs IPsec counter
            // support and M51125.
            if(myControl.isIPSecCounterSupported() && myControl.isActivated("M51125"))
            {
                PmTreeNode ifaceTreeNode = new PmTreeNode(myControl.getChartModels(new PmIpSecCounter(ipSecConfiguration)));
                
                myPmCounterTreeModel.insertNodeInto(ifaceTreeNode, myIpNode, myIpNode.getChildCount());
            }
        }
        // The timing-over-packet and CES nodes are added once, after the loop; the timing node
        // also needs a non-null timing object.
        if(myControl.isTopCounterSupported() && timingOverPacket != null )
        {
            PmTreeNode topTreeNode = new PmTreeNode(myControl.getChartModels(timingOverPacket.getCopy()));
            
            myPmCounterTreeModel.insertNodeInto(topTreeNode, myIpNode, myIpNode.getChildCount());
        }
        
        // CES nodes need a WN product and CES support. cesModelGroup is then dereferenced without
        // a null check, so callers must supply one in that case.
        if(myControl.getMainControl().isWnProduct() && myControl.isCesCounterSupported())
        {      
            if(cesModelGroup.getCesInterface() !=  null)
            {
                
                PmTreeNode cesIfaceTreeNode = new PmTreeNode(myControl.getChartModels(cesModelGroup.getCesInterface()));
                
                myPmCounterTreeModel.insertNodeInto(cesIfaceTreeNode, myIpNode, myIpNode.getChildCount());
                
                if(cesModelGroup.getCesInterface().getCesPseudowireTunnels().size() > 0)
                {
                    // The nesting is interface, then its tunnels, then each tunnel's pseudowires;
                    // all of these take chart models of the objects themselves rather than copies.
                    for(CesPseudowireTunnel cesPseudowireTunnelTree : (List<CesPseudowireTunnel>)(List<?>)cesModelGroup.getCesInterface().getCesPseudowireTunnels())
                    {
                        PmTreeNode cesPseudowireTunnelTreeNode = new PmTreeNode(myControl.getChartModels(cesPseudowireTunnelTree));
                        
                        myPmCounterTreeModel.insertNodeInto(cesPseudowireTunnelTreeNode, cesIfaceTreeNode, cesIfaceTreeNode.getChildCount());
                        
                        if(cesPseudowireTunnelTree.getCesPseudowires().size() > 0)
                        {
                            for(CesPseudowire cesPseudowireTree : (List<CesPseudowire>)(List<?>)cesPseudowireTunnelTree.getCesPseudowires())
                            {
                                PmTreeNode cesPseudowireTreeNode = new PmTreeNode(myControl.getChartModels(cesPseudowireTree));
                                
                                myPmCounterTreeModel.insertNodeInto(cesPseudowireTreeNode, cesPseudowireTunnelTreeNode, cesPseudowireTunnelTreeNode.getChildCount());
                                
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Constructs nodes QoS counters (PHB, Statistics etc.)
     */
    private void setTrsInterfaceNode(QualityOfService qualityOfService, PmTreeNode ifaceNode, EthernetDcnIface dcnIface)
    {
        // isVlan selects which feature key governs QoS on LN products, and it is passed to every
        // getChartModelsForVlanCounter call.
        final boolean isVlan = (dcnIface instanceof VlanInterface);
    
        boolean isQosEnabled = dcnIface.isQosEnabled();
        
        if(myControl.getMainControl().isLnProduct())
        {
            // On LN products the QoS counters also depend on the activated feature
            isQosEnabled = isVlan ? (isQosEnabled && myControl.isActivated("M51128")) : (isQosEnabled && myControl.isActivated("M51121"));  
        }
        
        // PHB nodes also need PHB counter support and a QoS object. Example on an LN product: a
        // VLAN with QoS enabled but M51128 inactive gets no PHB node.
        if(isQosEnabled && myControl.isPhbCounterSupported() && qualityOfService != null)
        {
           DefaultMutableTreeNode phbNode = new DefaultMutableTreeNode(myResourceBundle.getString(
                   "PmGui.PmMeasurementsViewPhbNodeLabel_Text"));
            myPmCounterTreeModel.insertNodeInto(phbNode, ifaceNode, ifaceNode.getChildCount());

            // The six PHB classes come in a fixed order, EF, AF4, AF3, AF2, AF1, BE, and are
            // appended under the PHB label node in that order.
            PmTreeNode [] pmPhbTreeNode = new PmTreeNode[6];
            pmPhbTreeNode[0] = new PmTreeNode(myControl.getChartModelsForVlanCounter(
                               new PmPhbCounter(dcnIface, PerHopBehaviour.EF), isVlan));
            pmPhbTreeNode[1] = new PmTreeNode(myControl.getChartModelsForVlanCounter(
                               new PmPhbCounter(dcnIface, PerHopBehaviour.AF4), isVlan));
            pmPhbTreeNode[2] = new PmTreeNode(myControl.getChartModelsForVlanCounter(
                               new PmPhbCounter(dcnIface, PerHopBehaviour.AF3), isVlan));
            pmPhbTreeNode[3] = new PmTreeNode(myControl.getChartModelsForVlanCounter(
                               new PmPhbCounter(dcnIface, PerHopBehaviour.AF2), isVlan));
            pmPhbTreeNode[4] = new PmTreeNode(myControl.getChartModelsForVlanCounter(
                               new PmPhbCounter(dcnIface, PerHopBehaviour.AF1), isVlan));
            pmPhbTreeNode[5] = new PmTreeNode(myControl.getChartModelsForVlanCounter(
                               new PmPhbCounter(dcnIface, PerHopBehaviour.BE), isVlan));
            
            for(int i=0; i<pmPhbTreeNode.length; i++)
            {
                myPmCounterTreeModel.insertNodeInto(pmPhbTreeNode[i], phbNode, phbNode.getChildCount());
            }

        }
        
        // && binds tighter than ||, so LN products always get an Ethernet statistics node and WN
        // products get one only for VLANs. Example: a WN interface that is not a VLAN gets none.
        if(myControl.getMainControl().isLnProduct() || myControl.getMainControl().isWnProduct() && isVlan)
        {
            PmTreeNode ethStatisticsNode = new PmTreeNode(myControl.getChartModelsForVlanCounter(
                    new PmEthernetStatisticsCounter(dcnIface), isVlan));
    
            myPmCounterTreeModel.insertNodeInto(ethStatisticsNode, ifaceNode, ifaceNode.getChildCount());
    }

        // Firewall and CAC nodes are added only on WN products, each when its own counter kind is
        // supported.
        if(myControl.getMainControl().isWnProduct() && myControl.isBtsFirewallSupported())
        {
            PmTreeNode btsFirewallNode = new PmTreeNode(myControl.getChartModelsForVlanCounter(
                    new PmBtsFirewallCounter(dcnIface), isVlan));
    
            myPmCounterTreeModel.insertNodeInto(btsFirewallNode, ifaceNode, ifaceNode.getChildCount());
        }
        
        if(myControl.getMainControl().isWnProduct() && myControl.isCacCounterSupported())
        {
            PmTreeNode cacNode = new PmTreeNode(myControl.getChartModelsForVlanCounter(
                    new PmCacCounter(dcnIface), isVlan));

            myPmCounterTreeModel.insertNodeInto(cacNode, ifaceNode, ifaceNode.getChildCount());
        }
    }
    
    private void setAoeMeasurements(List<PseudowireTunnel> pseudowireTunnels)
    {
        myPmCounterTreeModel.insertNodeInto(myAoeNode, myRootNode, myRootNode.getChildCount());
        
        if(myPmCounterTreeModel.getIndexOfChild(myRootNode, myAoeNode) != -1)
        {
            myPmCounterTreeModel.removeNodeFromParent(myAoeNode);
        }
        
        // With a null tunnel list the Aoe category is left detached from the root.
        if(pseudowireTunnels != null)
        {
            // The Aoe category goes right after the IMA category when that is attached, otherwise
            // right after the hardware category. When neither is attached the index is -1, so the
            // category is inserted at position 0.
            int aoeIndex = myPmCounterTreeModel.getIndexOfChild(myRootNode, myImaNode);
        
            if(aoeIndex == -1)
            {
                aoeIndex = myPmCounterTreeModel.getIndexOfChild(myRootNode, myHwNode);
            }

            myPmCounterTreeModel.insertNodeInto(myAoeNode, myRootNode, aoeIndex + 1);

            if(myControl.showUnitInfo())
            {
                /*
                 * Units are shown in the tree.
                 */
                Map<Unit, List<ModelObject>> units = getUsedUnits(pseudowireTunnels);

                for(Unit unit : units.keySet())
                {
                    DefaultMutableTreeNode unitNode = new DefaultMutableTreeNode(unit.getCopy());
                    
                    myPmCounterTreeModel.insertNodeInto(unitNode, myAoeNode, myAoeNode.getChildCount());
                    
                    for(ModelObject modelObject : units.get(unit))
                    {
                        // In the unit layout the node holds a deep copy of the tunnel itself, and
                        // the pseudowires are read from that deep copy.
                        PseudowireTunnel pseudowireTunnel = (PseudowireTunnel) modelObject.getDeepCopy();

                        PmTreeNode pseudowireTunnelNode = new PmTreeNode(pseudowireTunnel);
                        
                        myPmCounterTreeModel.insertNodeInto(pseudowireTunnelNode, unitNode, unitNode.getChildCount());

                        setPseudowires(pseudowireTunnelNode, pseudowireTunnel.getPseudowires());
                    }
                }
            }
            else
            {
                /*
                 * Units are not shown in the tree.
                 */
                for(PseudowireTunnel pseudowireTunnel : pseudowireTunnels)
            {
                // In the flat layout the node holds chart models of a deep copy, while the
                // pseudowires are read from the original tunnel.
                PmTreeNode pseudowireTunnelNode = new PmTreeNode(myControl.getChartModels(pseudowireTunnel.getDeepCopy()));
                
                    myPmCounterTreeModel.insertNodeInto(pseudowireTunnelNode, myAoeNode, myAoeNode.getChildCount());

                setPseudowires(pseudowireTunnelNode, pseudowireTunnel.getPseudowires());
                }
            }
        }
    }
    
    private void setSelectedMeasurement(Object measurement, DefaultMutableTreeNode parent, boolean isAal)
    {
        int childCount;
        
        TreeNode[] nodePath = null;
        
        DefaultMutableTreeNode child;
        
        // A null measurement leaves the selection unchanged.
        if(measurement == null)
        {
            return;
        }

        DefaultMutableTreeNode parentNode;
        
        if(parent == null)
        {
            parentNode = myRootNode;
        }
        else
        {
            parentNode = parent;
        }
        
        childCount = parentNode.getChildCount();
        
        for(int i = 0; i < childCount; i++)
        {
            child = (DefaultMutableTreeNode)parentNode.getChildAt(i);
            
            // A depth-first search by equals on user objects. A child that does not match is
            // searched recursively; the recursive call makes its own selection, while this loop
            // goes on with the remaining siblings.
            if((child.getUserObject() == null) || !child.getUserObject().equals(measurement))
            {
                if(child.getChildCount() > 0)
                {
                    setSelectedMeasurement(measurement, child, isAal);
                }
                continue;
            }

            // With the AAL flag, a matching VirtualChannel selects its first child, which
            // setVirtualPathChildObjects makes the profile node when there is one.
            if((child.getUserObject() instanceof VirtualChannel) && isAal)
            {
                nodePath = ((DefaultMutableTreeNode)child.getChildAt(0)).getPath();
            }
            else
            {
                nodePath = child.getPath();
            }

            break;
        }
        
        if(nodePath != null)
        {
            // Changing the selection fires valueChanged, which shows the node's details, and the
            // path is scrolled into view.
            myPmCounterTree.setSelectionPath(new TreePath(nodePath));
            myPmCounterTree.scrollPathToVisible(new TreePath(nodePath));
    }

    }
    
    protected void viewEditedNotify()
    {
        // Called after each checkbox toggle, so the control works out its unsaved-changes state
        // again.
        myControl.updateHasChangesState();
    }
    
    private Object findFirstSelectableNode()
    {
        // Scans the category nodes in order. A second-level PmTreeNode is returned at once;
        // otherwise findPmTreeNode follows first children. Example: with units shown, hardware
        // category, then first unit, then first interface, whose user object is returned. An empty
        // tree gives null.
        Object rv = null;
        
        for(int i = 0; i < myRootNode.getChildCount(); i++)
        {
            TreeNode rootChild = myRootNode.getChildAt(i);
        
            for(int j = 0; j < rootChild.getChildCount(); j++)
            {
                TreeNode secondLevel = rootChild.getChildAt(j);
                
                if(secondLevel instanceof PmTreeNode)
                {
                    return ((DefaultMutableTreeNode)secondLevel).getUserObject();
                }

                rv = findPmTreeNode(secondLevel);
                
                if(rv != null)
                {
                    return rv;
                }
            }
        }
        
        return rv;
    }
    
    /**
     * Follows only the first child at each level, so a counter node under a later sibling is not
     * found from here; a leaf gives null.
     */
    private Object findPmTreeNode(TreeNode node)
    {
        if(node.getChildCount() > 0)
        {
            TreeNode firstChild = node.getChildAt(0);
            
            if(firstChild instanceof PmTreeNode)
            {
                return ((DefaultMutableTreeNode)firstChild).getUserObject();
            }
            else
            {
                return findPmTreeNode(firstChild);
            }
        }
        
        return null;
    }
    
    /**
     * Class that holds set of "checkable tree nodes".
     */
    protected class ModifiablePmTreeNode extends PmTreeNode
    {
        private ModelObject myCurrentModelObject; // original model object
        private ModelObject myCopyModelObject; // copy whose PM status is edited
        
        protected ModifiablePmTreeNode(ModelObject modelObject, Object userObject, boolean isAal)
        {
            // The user object must be a non-empty chart model list. The edited copy is the first
            // chart model's user object, while modelObject is the original used for comparison.
            super(userObject, isAal);
            
            myCurrentModelObject = modelObject;
            myCopyModelObject = (ModelObject)((PmChartModel)((List<?>)userObject).get(0)).getUserObject();
        }
        
        public ModelObject getCopyObject()
        {
            return myCopyModelObject;
        }
        
        public boolean isModified()
        {
            // Compares the copy's PM flag with the original's; an AAL profile node compares the
            // AAL flag instead. An object that is neither a channel nor a path is cast to Aal2Sig,
            // matching the three kinds for which modifiable nodes are created.
            if(myCopyModelObject instanceof VirtualChannel)
            {
                VirtualChannel vch = (VirtualChannel)myCurrentModelObject;
                VirtualChannel vchCopy = (VirtualChannel)myCopyModelObject;
                
                if(myIsAalProfile)
                {
                    return (vch.isPmEnabledForAal() != vchCopy.isPmEnabledForAal());
                }
                else
                {
                    return (vch.isPmEnabled() != vchCopy.isPmEnabled());
                }
            }
            else if(myCopyModelObject instanceof VirtualPath)
            {
                return ((VirtualPath)myCopyModelObject).isPmEnabled() != ((VirtualPath)myCurrentModelObject).isPmEnabled();
            }
            else 
        {
                return ((Aal2Sig)myCopyModelObject).isPmEnabled() != ((Aal2Sig)myCurrentModelObject).isPmEnabled();
            }
        }
        
        public boolean isPmEnabled()
        {
            // Reads the flag from the edited copy, using the AAL flag for profile nodes; an object
            // of none of the three kinds reports false.
            boolean rv = false;
            
            if(myCopyModelObject instanceof VirtualPath)
            {
                rv = ((VirtualPath)myCopyModelObject).isPmEnabled();
            }
            else if(myCopyModelObject instanceof Aal2Sig)
            {
                rv = ((Aal2Sig)myCopyModelObject).isPmEnabled();
            }

            if(myCopyModelObject instanceof VirtualChannel)
            {
                VirtualChannel vchCopy = (VirtualChannel)myCopyModelObject;
            
                if(myIsAalProfile)
                {
                    rv = vchCopy.isPmEnabledForAal();
                }
                else
                {
                    rv = vchCopy.isPmEnabled();
                }
            }
            
            return rv;
        }
        
        /**
         * Set the enable status to its opposite value.
         */
        public void setPmEnabledStatus()
        {
            // Only the copy is changed, so isModified sees the difference; a second toggle flips
            // it back and the node counts as unmodified again.
            if(myCopyModelObject instanceof VirtualPath)
            {
                final VirtualPath vp = (VirtualPath)myCopyModelObject;
                
                vp.setPmEnabled(!vp.isPmEnabled());
            }
            else if(myCopyModelObject instanceof Aal2Sig)
            {
                final Aal2Sig atsp = (Aal2Sig)myCopyModelObject;
                
                atsp.setPmEnabled(!atsp.isPmEnabled());
            }
            
            if(myCopyModelObject instanceof VirtualChannel)
            {
                final VirtualChannel vcp = (VirtualChannel)myCopyModelObject;
                
                if(myIsAalProfile)
                {
                    vcp.setPmEnabledForAal(!vcp.isPmEnabledForAal());
                }
                else
                {
                    vcp.setPmEnabled(!vcp.isPmEnabled());
                }
            }
        }

    }
    
    /**
     * This class holds information about the measurement tree node.
     */
    protected class PmTreeNode extends DefaultMutableTreeNode
    {
        protected boolean myIsAalProfile;
        
        /**
         * -1 stands for a node without a QoS queue index; valueChanged tests for it.
         */
        protected int myQosQueueIndex = -1;
        
        protected PmTreeNode(Object userObject)
        {
            this(userObject, false);
        }
        
        protected PmTreeNode(Object userObject, boolean isAaLProfile)
        {
            super(userObject);

            myIsAalProfile = isAaLProfile;
        }
        
        /**
         * AAL profile nodes report the channel's AAL profile instead of the stored chart model
         * list; code that needs the list calls super.getUserObject, as getStoredChannel does.
         */
        public Object getUserObject()
        {
            if(myIsAalProfile)
            {
                return getStoredChannel().getAalProfile();
            }
            else
            {
                return super.getUserObject();
            }
        }

        /**
         * Returns null for any node that is not an AAL profile node.
         */
        public VirtualChannel getVirtualChannel()
        {
            if(myIsAalProfile)
            {
                return getStoredChannel();
            }
            else
            {
                return null;
            }
        }
        
        public boolean isAalProfile()
        {
            return myIsAalProfile;
        }

        public int getQosQueueIndex()
        {
            return myQosQueueIndex;
            }

        /**
         * Assumes the stored user object is a chart model list whose first model holds a
         * VirtualChannel, as for the profile nodes built in setVirtualPathChildObjects.
         */
        private VirtualChannel getStoredChannel()
        {
            return (VirtualChannel)((PmChartModel)((List<?>)super.getUserObject()).get(0)).getUserObject();
        }
    }
    
    protected class PmMeasurementsTableMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            if(!isProcessActionsEnabled())
            {
                return;
            }
            
            // Only single clicks toggle; the second event of a double click has a click count of 2
            // and is ignored, so it does not flip the flag back.
            if(e.getClickCount() == 1)
            {
                // getPathForLocation returns null for a click outside every row.
                TreePath treePath = myPmCounterTree.getPathForLocation(e.getX(), e.getY());
                
                if(treePath != null)
                {
                    Object selected = treePath.getLastPathComponent();
                    
                    if(selected instanceof ModifiablePmTreeNode)
                    {
                        Rectangle bounds = myPmCounterTree.getPathBounds(treePath);
                        
                        // The click is converted to coordinates relative to the node's cell.
                        // Example: a click at x 130 on a row whose bounds start at x 110 asks the
                        // renderer about x 20.
                        if(myMeasurementsTreeCellRenderer.isCheckboxClicked(e.getX() - bounds.x, e.getY() - bounds.y))
                        {
                            ((ModifiablePmTreeNode)selected).setPmEnabledStatus();
                            viewEditedNotify();
                            // nodeChanged makes the tree repaint the row, so the checkbox shows
                            // the new state.
                            myPmCounterTreeModel.nodeChanged((TreeNode)selected);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * The comparator class used to sort unit in a specific order
     *
     * @param <T> unit class
     */
    protected static class UnitSorter<T> implements Comparator<T>
    {
        public int compare(T o1, T o2)
        {
            // Orders units by ascending slot: a unit in slot 3 compared with one in slot 1 gives
            // 2, so slot 1 comes first. A null on either side compares as equal.
            Unit u1 = (Unit)o1;
            Unit u2 = (Unit)o2;
            
            if (u1 != null && u2 != null)
            {
                return u1.getSlot() - u2.getSlot();
            }
            
            return 0;
        }
    }

    /**
     * This class is used for indicating a possibility for selecting an aal2 profile when
     * selecting AAL VCs to PM measurements. 
     */
    protected class AalNodeSelection
    {
        private ModelObject myVirtualChannel;

        protected AalNodeSelection(ModelObject virtualChannel)
        {
            // Holds the edited channel copy produced by getCurrentSelection, which
            // setSelectedMeasurement unwraps.
            myVirtualChannel = virtualChannel;
        }
        
        public ModelObject getVirtualChannel()
        {
            return myVirtualChannel;
        }
    }
}
