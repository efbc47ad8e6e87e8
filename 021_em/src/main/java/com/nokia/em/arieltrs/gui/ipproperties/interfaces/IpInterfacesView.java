package com.nokia.em.arieltrs.gui.ipproperties.interfaces;

import com.nokia.em.arieltrs.gui.commissioning.dcnospf.CwIpInterfacesControl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeRenderer;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.OspfArea;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * This class is the main view of the IP Interface configuration view. This view is used in both
 * the construction (CW) and the maintenance (MW) context. The control's
 * isInCommissioningWizard() method gives us info about the context. Overall,
 * the task of this class is to show the interfaces that are currently configured in a
 * navigation tree, grouped by OSPF area. This class also allows us to add new OSPF areas
 * and ATM DCN interfaces and to delete them.
 */
public class IpInterfacesView extends ViewBase implements TreeSelectionListener, KeyEventDispatcher {
    // control for this view
    private IpInterfacesControl myControl;

    // GUI components
    private NavigationTreeNode myRootNode;
    private DefaultTreeModel myTreeModel;
    private JTree myTree;
    private JButton myNewOspfAreaButton;
    private JButton myNewAtmDcnInterfaceButton;
    private JButton myDeleteButton;
    private PPanel myPropertyViewArea;

    // navigation tree
    private Dimension myTreeSize = new Dimension(235, 250);

    // info panel
    private PPanel myInformationPanel;
    private PLabel myInformationLabel;

    // scroll pane if this is not a CW component
    private JScrollPane myScrollPane;

    // sorter
    private AtmDcnInterfaceSorter myAtmDcnIfaceSorter = new AtmDcnInterfaceSorter();

    // This class sets the Component that can have the focus.
    private PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();

    private OspfSorter myOspfSorter = new OspfSorter();

    /** Creates new IpInterfacesView */
    public IpInterfacesView(IpInterfacesControl control) {
        super(control);

        myControl = control;

        // build UI
        buildUI();

        // register listeners
        initListeners();

        // init focus policy
        initFocusPolicy();
    }

    /**
     * Unlinks the view from all its components so that resources can be reclaimed
     * even if the object remains in-use.
     */
    @Override
    public void dispose() {
        // remove listeners
        myNewOspfAreaButton.removeActionListener(this);
        myNewAtmDcnInterfaceButton.removeActionListener(this);
        myDeleteButton.removeActionListener(this);
        myTree.removeTreeSelectionListener(this);
        // The global dispatcher must be removed here, otherwise the keyboard focus manager keeps a
        // reference to this view after it is disposed.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);

        // clear current model
        clear();

        // unset references
        myControl = null;
        myRootNode = null;
        myPropertyViewArea = null;
        myTreeModel = null;
        myTree = null;
        myTreeSize = null;
        // dispose components
        super.dispose();
    }

    /**
     * This function selects the item given in the parameter among the children of the
     * given starting node (or of the root node if none is given). If no matching node
     * is found, nothing is done.
     */
    public void setSelectedItem(Object selectedItem, MutableTreeNode startingNode) {
        // init
        TreeNode[] path = null;
        Object oldItem = null;
        Object newItem = null;

        MutableTreeNode startNode = startingNode == null ? myRootNode : startingNode;
        // try to find the node that was selected
        for (int i = 0; i < startNode.getChildCount(); i++) {
            NavigationTreeNode currentNode = (NavigationTreeNode) startNode.getChildAt(i);
            // if the object of the node is the one we use for selection, select the interface
            if (Helper.compareObjects(currentNode.getObject(), selectedItem)) {
                path = currentNode.getPath();

                // stop at the first match
                break;
            }
        }

        // if something was found
        if (path != null) {
            // create new path
            TreePath treePath = new TreePath(path);

            // select path and make it visible
            myTree.setSelectionPath(treePath);
            myTree.scrollPathToVisible(treePath);
        }
    }

    public void setSelectedItem(Object selectedItem) {
        MutableTreeNode startingNode = null;
        // set node for ATM DCN Interface
        if (selectedItem instanceof AtmDcnIface) {
            // An ATM DCN interface is looked up under the node of its OSPF area. All other items,
            // and interfaces whose area has no node, are looked up among the root's children.
            startingNode = getParentNode(((AtmDcnIface) selectedItem).getOspfArea());
        }
        // set select item
        setSelectedItem(selectedItem, startingNode);
    }

    /**
     * Returns the current selected navigation item. The result is null if no item is selected.
     */
    public Object getSelectedItem() {
        Object selectedItem = null;

        // get selection path if any
        TreePath path = myTree.getSelectionPath();

        // if path exists
        if (path != null) {
            // get last path component
            Object component = path.getLastPathComponent();

            // if last path component has correct format
            if (component != null && component instanceof NavigationTreeNode) {
                // get object that belongs to that node
                selectedItem = ((NavigationTreeNode) component).getObject();
            }
        }

        // return item
        return selectedItem;
    }

    /**
     * Returns a list with the object of the selected node if that node is marked for deletion.
     * The result is never null, but maybe an empty list.
     */
    public List<ModelObject> getTreeModelChanges() {
        // This requires a current selection, because getSelectionPath() returns null when nothing
        // is selected. Only the single selected node is checked here, not the whole tree.
        Object object = myTree.getSelectionPath().getLastPathComponent();

        // list with new objects
        List<ModelObject> list = new ArrayList<ModelObject>();

        // if tree node marked for deletion
        if (object instanceof NavigationTreeNode && ((NavigationTreeNode) object).isDeleted()) {
            // add this interface to list
            list.add((ModelObject) ((NavigationTreeNode) object).getObject());
        }

        // return list
        return list;
    }

    /**
     * Informs the view that a given node in the navigation tree has changed.
     * If the node does not exist among the root's children, nothing is done.
     */
    public void setNodeChanged(Object object, boolean modification) {
        NavigationTreeNode changedNode = null;

        // search node
        for (int i = 0; i < myRootNode.getChildCount(); i++) {
            // get child
            NavigationTreeNode childNode = (NavigationTreeNode) myRootNode.getChildAt(i);

            // if model of the child is the object that must be changed
            if (childNode.getObject() != null && childNode.getObject().equals(object)) {
                // set reference of node object
                changedNode = childNode;
                break;
            }
        }

        // if an object has changed
        if (changedNode != null) {
            // set change to node
            changedNode.setModified(modification);
            // inform the model that the node has changed
            myTreeModel.nodeChanged(changedNode);
        }
    }

    /**
     * Adds a new object to the navigation tree, below the node of the given
     * OSPF area or below the root if the area has no node, and selects it.
     */
    public void addNewItem(String text, ModelObject newObject, OspfArea parent) {
        // create new node
        NavigationTreeNode newNode = new NavigationTreeNode(newObject);

        // set label
        newNode.setLabel(text);

        // if not in construction context
        if (!myControl.isInCommissioningWizard()) {
            // set new node as modified
            newNode.setModified(true);
        }

        // get parent
        MutableTreeNode parentNode = getParentNode(parent);

        // add new node
        myTreeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());

        // disable actions
        setProcessActions(false);

        // select new object
        setSelectedItem(newObject, parentNode);

        // enable actions
        setProcessActions(true);
    }

    /**
     * @see #addNewItem(String, ModelObject, OspfArea)
     */
    public void addNewItem(String text, ModelObject newObject) {
        addNewItem(text, newObject, null);
    }

    /**
     * Add a new view to the right hand side of the View.
     * Call this method from your custom controller to get the
     * desired view to appear to the user.
     *
     * @param view view to show
     */
    public void addProprtyView(ViewBase view) {
        // add panel
        myPropertyViewArea.add(view.getClass().getName(), view);

        updateFocusPolicy(view.getFocusableComponents());
    }

    /**
     * Shows the given subview, or the information panel if none is given. The
     * information text tells what is still missing for configuring interfaces.
     */
    public void setPropertyView(String component) {
        // tells if the trdes have already been created
        boolean trdeCreated = myControl.hasTrafficDescriptors();
        boolean validAtmInterfaceConfigured = myControl.hasValidAtmInterface();
        boolean trsIpInterfacesConfigured = myControl.hasTrsIpAddress();

        // decides which informational text is shown
        if (!validAtmInterfaceConfigured) {
            myInformationLabel.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
            String textKey = (IpInterfacesControl.OSPF_VISIBLE_IN_GUI)
                    ? "IpInterfacesView.NoValidAtmInterfacesAvailable_Text"
                    : "IpInterfacesView.NoValidAtmInterfacesAvailableNoOspf_Text";
            myInformationLabel.setText(myResourceBundle.getString(textKey));
        }
        else if (!trdeCreated) {
            myInformationLabel.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
            String textKey = (IpInterfacesControl.OSPF_VISIBLE_IN_GUI)
                    ? "IpInterfacesView.NoTrdesAvailable_Text"
                    : "IpInterfacesView.NoTrdesAvailableNoOspf_Text";
            myInformationLabel.setText(myResourceBundle.getString(textKey));
        }
        else if (!trsIpInterfacesConfigured) {
            myInformationLabel.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));

            String textKey = (IpInterfacesControl.OSPF_VISIBLE_IN_GUI)
                    ? "IpInterfacesView.NoTrsIpAddressAvailable_Text"
                    : "IpInterfacesView.NoTrsIpAddressAvailableNoOspf_Text";

            myInformationLabel.setText(myResourceBundle.getString(textKey));
        }
        else {
            myInformationLabel.setIcon(null);
            myInformationLabel.setText("");
        }

        // show the panel
        ((CardLayout) myPropertyViewArea.getLayout())
                .show(myPropertyViewArea, component == null ? myInformationPanel.getClass().getName() : component);
    }

    public void restoreSelection(Object oldSelectedItem) {
        Object newSelectedItem = oldSelectedItem;

        // disable actions
        setProcessActions(false);

        // if no item selected
        if (newSelectedItem == null) {
            // search selections
            for (int i = 0; i < myRootNode.getChildCount(); i++) {
                NavigationTreeNode currentNode = (NavigationTreeNode) myRootNode.getChildAt(i);

                // if the child holds a String
                if (currentNode.getObject() instanceof String) {
                    // select this child
                    newSelectedItem = currentNode.getObject();
                    break;
                }
            }
        }

        // set tree selection
        setSelectedItem(newSelectedItem);

        // enable actions
        setProcessActions(true);
    }

    /**
     * Clears the tree.
     */
    @Override
    public void clear() {
        // disable actions
        setProcessActions(false);

        // until all children removed
        while (myRootNode.getChildCount() > 0) {
            // get the first child
            NavigationTreeNode child = (NavigationTreeNode) myRootNode.getChildAt(0);
            // and remove it from tree
            myTreeModel.removeNodeFromParent(child);
        }

        // enable actions
        setProcessActions(true);
    }

    @Override
    public void setEditingEnabled(boolean enable) {
        // set tree action
        myTree.setEnabled(enable && myControl.isTreeActionAllowed());

        // get available of static routes
        boolean staticRoutesAvailable = myControl.isStaticRoutesAvailable();

        // tooltip tells why OSPF areas cannot be created
        String tooltipTextKey = "IpInterfacesView.NewOspfAreaAction_ToolTipText";
        // The tooltip explains the block only when the static routes are the sole reason for it.
        // Any other missing precondition keeps the default action tooltip.
        if ((myControl.hasTrafficDescriptors() && myControl.hasValidAtmInterface() && staticRoutesAvailable)) {
            tooltipTextKey = "IpInterfacesView.CannotCreateOspf_Text";
        }

        // set actions
        myNewOspfAreaButton.setEnabled(!staticRoutesAvailable && enable && isNewAllowed() && !doModificationsExist());

        myNewOspfAreaButton.setToolTipText(myResourceBundle.getString(tooltipTextKey));

        // Only one ATM DCN interface is allowed, so the button is disabled once any interface
        // exists.
        myNewAtmDcnInterfaceButton.setEnabled(enable && isNewAllowed() && !dcnAlreadyExist() && !doModificationsExist());
        myDeleteButton.setEnabled(enable && isDeleteAllowed(getSelectedItem()) && !doModificationsExist());
    }

    @Override
    public void updateGuiState() {
        // set editing enable depending on parent view
        setEditingEnabled(myControl.isModifyingAllowed() && !doModificationsExist());

        // hide approval bar in commissioning wizard or without unsaved changes
        if (myControl.isInCommissioningWizard() || !myControl.hasSubtreeUnsavedChanges()) {
            myApprovalBar.disableButtons();
        }
        else {
            // only show if no operations are ongoing
            if (!myControl.hasOngoingOperations()) {
                myApprovalBar.enableButtons();
            }
        }
        // An empty tree cannot take focus, so focus traversal skips it.
        if (myTree.getRowCount() <= 0) {
            myTree.setFocusable(false);
        }
        else {
            myTree.setFocusable(true);
        }
    }

    public void showLostChangesWarning() {
        GuiHelper.showLostChangesWarning(myControl.getMainControl(), "GuiHelper.LostChangesWarning", myResourceBundle);
    }

    /**
     * Set the model to be displayed in the navigation tree.
     * This adds the OSPF areas and the ATM DCN interfaces to the tree.
     */
    public void setUsedModel(DcnModelGroup group) {
        NavigationTreeNode nodeForInterface = null;

        // disable actions
        setProcessActions(false);

        // copy list of OSPF areas list
        List<OspfArea> ospfAreas = new ArrayList<OspfArea>(group.getOspfAreas());
        List<AtmDcnIface> ifaces = new ArrayList<AtmDcnIface>(group.getAtmDcnIfaces());

        // sort areas and interfaces
        Collections.sort(ospfAreas, myOspfSorter);
        Collections.sort(ifaces, myAtmDcnIfaceSorter);

        // for each OSPF area
        for (OspfArea ospfArea : ospfAreas) {
            // create new node with area as object
            NavigationTreeNode parentNode = new NavigationTreeNode(ospfArea);
            // create label
            parentNode.setLabel(getNodeObjectLabel(ospfArea));
            // insert node
            myTreeModel.insertNodeInto(parentNode, myRootNode, myRootNode.getChildCount());

            // for each ATM DCN interface
            for (AtmDcnIface ifacePair : ifaces) {
                // if virtual channel is null, skip and log error
                if (ifacePair.getVirtualChannel() == null) {
                    Logger.getLogger(getClass()).error("Ignoring DCN interface - virtual channel missing: " + ifacePair);
                    continue;
                }

                // get OSPF area
                OspfArea ospf = ifacePair.getOspfArea();
                // if OSPF area belongs to processed area
                if (ospf != null && (ospf.getAreaIpAddr().equals(ospfArea.getAreaIpAddr()))) {
                    // and node into ATM DCN parent
                    nodeForInterface = new NavigationTreeNode(ifacePair);
                    // create label
                    nodeForInterface.setLabel(getNodeObjectLabel(ifacePair));
                    // insert node
                    myTreeModel.insertNodeInto(nodeForInterface, parentNode, parentNode.getChildCount());
                    // expand tree
                    myTree.expandPath(new TreePath(nodeForInterface.getPath()));
                }
            }
        }
        // insert not bound interfaces, again skipping those without virtual channel
        for (AtmDcnIface ifacePair : ifaces) {
            if (ifacePair.getVirtualChannel() == null) {
                Logger.getLogger(getClass()).error("Ignoring DCN interface - virtual channel missing: " + ifacePair);
            }
            else if (ifacePair.getOspfArea() == null) {
                nodeForInterface = new NavigationTreeNode(ifacePair);
                // create label
                nodeForInterface.setLabel(getNodeObjectLabel(ifacePair));
                // insert node
                myTreeModel.insertNodeInto(nodeForInterface, myRootNode, myRootNode.getChildCount());
            }
        }
        // enable actions
        setProcessActions(true);

        // expand all nodes
        for (int i = 0; i < myTree.getRowCount(); i++) {
            myTree.expandRow(i);
        }

        // we are expanding the root node with this recursive method
        expandNode(myTree, myRootNode, new TreePath(myRootNode.getPath()));
    }

    public void scrollDown() {
        // myScrollPane exists only outside the commissioning wizard, so calling this inside the
        // wizard has no scroll pane to use.
        myScrollPane.getVerticalScrollBar().getModel().setValue(myScrollPane.getVerticalScrollBar().getMaximum());
    }

    /**
     * Internal listener, delegates user action.
     * Main entry point for user generated events
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // if actions not enabled
        if (!isProcessActionsEnabled()) {
            return;
        }

        // check source of action
        if (event.getSource() == myNewOspfAreaButton) {
            newOspfRequest();
        }
        else if (event.getSource() == myNewAtmDcnInterfaceButton) {
            newAtmDcnInterfaceRequest();
        }
        else if (event.getSource() == myDeleteButton) {
            deleteRequest();
        }
        else {
            super.actionPerformed(event);
        }
    }

    /**
     * User has selected a new item on the navigation pane.
     */
    @Override
    public void valueChanged(TreeSelectionEvent event) {
        Object object = event.getPath().getLastPathComponent();

        // if actions not enabled
        if (!isProcessActionsEnabled()) {
            return;
        }

        // if last path component of the event has correct format
        if (object instanceof NavigationTreeNode) {
            Object model = ((NavigationTreeNode) object).getObject();

            // if model exists
            if (model != null) {
                // set item
                myControl.setSelectedItem(model);

                // update gui state
                updateGuiState();
            }
        }
    }

    /**
     * This method is called if a key event is generated. It is filtered
     * out of all global key events and only processed, if this view is
     * visible and its control is active.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // if actions or this view must not processed
        if (!isProcessActionsEnabled() || !isVisible() || !myControl.isControllerActive()) {
            return false;
        }

        // if event is consumed by another dispatcher
        if (e.isConsumed()) {
            return false;
        }

        // if key event is not pressed
        if (e.getID() != KeyEvent.KEY_PRESSED) {
            return false;
        }

        // return, if the parent frame is not focused
        if (!getParentFrame().isFocused()) {
            return false;
        }

        // check key code
        switch (e.getKeyCode()) {
            // ESC key
            case KeyEvent.VK_ESCAPE:
                // cancel
                cancelRequest();
                break;
            case KeyEvent.VK_DELETE:
                if (isDeleteAllowed(getSelectedItem())) {
                    // only act on DELETE if the tree has focus
                    if (myTree.hasFocus()) {
                        deleteRequest();
                    }
                }
                break;
            default:
                break;
        }
        // The method always returns false, so every key event still reaches its normal target
        // after it is handled here.
        return false;
    }

    /**
     * Initialize listeners for all components in the view.
     */
    protected void initListeners() {
        // register listeners
        myNewOspfAreaButton.addActionListener(this);
        myNewAtmDcnInterfaceButton.addActionListener(this);
        myDeleteButton.addActionListener(this);
        myTree.addTreeSelectionListener(this);

        // add delete key handling
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
    }

    /**
     * This method builds the content area of the view.
     * The tree on the left, the buttons in the bottom and the
     * selected view on the right.
     */
    @Override
    protected JPanel buildContentArea() {
        JPanel contentArea = new JPanel(new BorderLayout());

        // create main panel
        PPanel mainPanel = new PPanel(new GridBagLayout());
        mainPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        // create navigation tree
        PPanel navigationPanel = buildNavigationTree();

        // create button panel
        PPanel buttonPanel = buildButtonPanel();

        // build property panel
        PPanel propertyPanel = buildPropertyPanel();

        Insets commonInsets = new Insets(0, 0, 0, 0);

        // add tree
        mainPanel.add(navigationPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, commonInsets, 0, 0));
        // add property panel
        mainPanel.add(propertyPanel, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(12, 0, 12, 12), 0, 0));
        // add button panel
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, commonInsets, 0, 0));

        // create information label
        myInformationLabel = new PLabel();
        // set label types
        myInformationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // horizontal text is right of the icon
        myInformationLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        // vertical text is top of the icon
        myInformationLabel.setVerticalTextPosition(SwingConstants.TOP);

        // create information panel
        myInformationPanel = new PPanel(new GridBagLayout());

        // add label
        myInformationPanel.add(myInformationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
        // add (empty) label for sizing
        myInformationPanel.add(new JLabel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, commonInsets, 0, 0));

        // add panel as default value
        myPropertyViewArea.add(myInformationPanel.getClass().getName(), myInformationPanel);

        // only outside the commissioning wizard the main panel is put into a scroller
        if (myControl.isInCommissioningWizard()) {
            // set main panel as content area
            contentArea.add(mainPanel, BorderLayout.CENTER);
        }
        else {
            // add main panel to scrollpane
            myScrollPane = new JScrollPane(mainPanel);

            // remove border
            myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

            // add view port to view
            contentArea.add(myScrollPane, BorderLayout.CENTER);
        }

        // return content area
        return contentArea;
    }

    /**
     * This method creates the GUI components of the navigation tree.
     */
    protected PPanel buildNavigationTree() {
        // create main panel
        PPanel mainPanel = new PPanel(new GridBagLayout());
        mainPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        myRootNode = new NavigationTreeNode();
        myTreeModel = new DefaultTreeModel(myRootNode);

        // create navigation tree
        myTree = new JTree(myTreeModel);

        // no root handles
        myTree.setShowsRootHandles(false);
        // A toggle click count of 0 means a click never collapses a node, so the fully expanded
        // tree stays expanded.
        myTree.setToggleClickCount(0);
        myTree.setExpandsSelectedPaths(true);
        myTree.setRootVisible(false);
        myTree.getSelectionModel().setSelectionMode((TreeSelectionModel.SINGLE_TREE_SELECTION));

        // set renderer of the tree
        myTree.setCellRenderer(new NavigationTreeRenderer(myResourceBundle.getImageIcon("ModifiedPen_Icon"), myResourceBundle
                .getImageIcon("EditedPlaceholder_Icon")));

        // set name for testing and focus handling
        myTree.setName("DcnInterfaceTree");

        // add tree to scroller
        JScrollPane scrollPane = new JScrollPane(myTree);
        // set preferred size of the scroller
        scrollPane.setPreferredSize(myTreeSize);
        // add scrollpane to main panel
        mainPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(12, 12, 12, 0), 0, 0));

        // return main panel
        return mainPanel;
    }

    /**
     * Creates the panel with the three action buttons.
     */
    protected PPanel buildButtonPanel() {
        // create main panel
        PPanel mainPanel = new PPanel(new GridBagLayout());
        mainPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        // create buttons
        myNewOspfAreaButton = new JButton();
        myNewOspfAreaButton.setName("IpInterfacesView.NewOspfAreaAction");
        myNewAtmDcnInterfaceButton = new JButton();
        myNewAtmDcnInterfaceButton.setName("IpInterfacesView.NewAtmDcnAction");
        myDeleteButton = new JButton();
        myDeleteButton.setName("IpInterfacesView.DeleteButtonAction");

        // The OSPF button is added only when OSPF is visible in the GUI, and the ATM DCN button
        // only outside the wizard. The buttons still exist and have listeners either way.
        if (IpInterfacesControl.OSPF_VISIBLE_IN_GUI) {
            mainPanel.add(myNewOspfAreaButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));
        }
        if (!myControl.isInCommissioningWizard()) {
            mainPanel.add(myNewAtmDcnInterfaceButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 0), 0, 0));
        }
        mainPanel.add(myDeleteButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 12, 12, 0), 0, 0));

        // return main panel
        return mainPanel;
    }

    /**
     * Creates the property panel (card layout).
     */
    protected PPanel buildPropertyPanel() {
        // create main panel
        myPropertyViewArea = new PPanel(new CardLayout());

        // return main panel
        return myPropertyViewArea;
    }

    /**
     * Invokes a delete action for the item selected in the navigation tree.
     */
    protected void deleteRequest() {
        NavigationTreeNode node = null;
        Object object = null;

        // get object
        object = myTree.getSelectionPath().getLastPathComponent();

        // if object is navigation tree
        if (object instanceof NavigationTreeNode) {
            // set node
            node = (NavigationTreeNode) object;

            // if the node has no object in the commissioning wizard
            if (node.getObject() == null && myControl.isInCommissioningWizard()) {
                resetPropertyView();
                myControl.viewEditedNotify(false);
                // return immediately
                return;
            }

            // set node as deleted
            node.setDeleted(true);

            // if not in commissioning
            if (!myControl.isInCommissioningWizard()) {
                // inform tree that model changed
                myTreeModel.nodeChanged(node);

                // inform control that an edition took place in that sub-view
                guiComponentEditedNotify(true);
            }

            // informs the control that a deletion is requested
            myControl.deleteRequest();
        }
    }

    private void resetPropertyView() {
        myControl.resetPropertyView();
    }

    /**
     * When the user presses the Add ATM DCN button, a new ATM DCN interface
     * is requested, bound to the selected OSPF area if there is one.
     */
    protected void newAtmDcnInterfaceRequest() {
        // init operant
        OspfArea area = null;
        Object selectedItem = getSelectedItem();

        // if selected item exists, is not root node and is a OSPF area
        if (selectedItem != null && !isRootNode(selectedItem) && selectedItem instanceof OspfArea) {
            // get ospf area
            area = (OspfArea) selectedItem;
        }

        // call control for a new ATM DCN interface
        myControl.createNewAtmDcnInterface(area);
    }

    /**
     * When the user presses the Add OSPF area button, a new OSPF area
     * is requested.
     */
    protected void newOspfRequest() {
        // call control for a new OSPF area
        myControl.createNewOspfArea();
    }

    /**
     * This method is invoked when the user requests help.
     */
    protected void helpRequest() {
        myControl.showHelpRequest();
    }

    /**
     * Creates the tree label for the given object.
     */
    protected String getNodeObjectLabel(Object object) {
        String label = null;
        // for OSPF
        if (object instanceof OspfArea) {

            label = GuiModelHelper.getOspfAreaToGuiText(myResourceBundle, (OspfArea) object);
        }
        // for ATM
        else if (object instanceof AtmDcnIface) {
            AtmDcnIface dcnModel = (AtmDcnIface) object;
            // The shelf part of the channel text is shown only on multi-slot systems.
            boolean singleShelf = myControl.isSingleSlotSystem();
            label = GuiModelHelper.virtualChannelToGuiText(myResourceBundle, true, true, !singleShelf, false, dcnModel
                    .getVirtualChannel());
        }
        else if (object instanceof EthernetDcnIface) {
            label = myResourceBundle.getString("GuiModelHelper.Lmp_Text");
        }
        else {
            label = myResourceBundle.getString("IpInterfacesView.UnknonwIpInterfaceObject");
        }

        // return label
        return label;
    }

    /**
     * Return if an object is deleteable. Ethernet DCN interfaces and OSPF
     * areas that still have ATM DCN interfaces cannot be deleted.
     */
    protected boolean isDeleteAllowed(Object object) {
        boolean result = true;

        // ethernet interface cannot be deleted
        if (object instanceof EthernetDcnIface) {
            return false;
        }

        if (object instanceof OspfArea) {
            result = canDeleteOspfArea((OspfArea) object);
        }

        // if it is CW
        if (myControl.getActiveChildControl() instanceof AtmDcnInterfacesPropertyControl
                && myControl.isInCommissioningWizard() && myControl instanceof CwIpInterfacesControl) {
            // set apply actions
            return ((AtmDcnInterfacesPropertyControl) myControl.getActiveChildControl()).isApplyAllowed();
        }

        // return if operation is allowed
        // ATM DCN interfaces may always be deleted
        return !isRootNode(object) && object != null && (object instanceof AtmDcnIface || result); // result is true at the beginning
    }

    /**
     * Returns if new items can be created, which requires traffic descriptors,
     * a valid ATM interface and a TRS IP address.
     */
    protected boolean isNewAllowed() {
        // get value
        return myControl.hasTrafficDescriptors() && myControl.hasValidAtmInterface() && myControl.hasTrsIpAddress();
    }

    /**
     * Indicates, if at least one ATM DCN interface is configured and therefore an additional
     * ATM DCN cannot be added.
     */
    protected boolean dcnAlreadyExist() {
        // The result is true as soon as the model group holds one or more ATM DCN interfaces,
        // whether or not they are shown in the tree.
        return new ArrayList<AtmDcnIface>(myControl.getDcnModelGroup().getAtmDcnIfaces()).size() >= 1;
    }

    /**
     * Return if the node passed in the parameter is the
     * dummy node.
     */
    protected boolean isRootNode(Object object) {
        // if object is null
        if (object == null) {
            // Treat null as not the root even when the root has no object, so a null item is never
            // seen as the root here.
            return false;
        }
        return object.equals(myRootNode.getObject());
    }

    protected boolean doModificationsExist() {
        // index
        int i = 0;

        // for each child
        for (i = 0; i < myRootNode.getChildCount(); i++) {
            // get child
            NavigationTreeNode child = (NavigationTreeNode) myRootNode.getChildAt(i);

            // if child marked for deletion
            if (child.isDeleted()) {
                // modifications exist
                return true;
            }
        }

        return false;
    }

    /**
     * Return if the area that should be deleted has no ATM DCN interface
     * assigned to it.
     */
    private boolean canDeleteOspfArea(OspfArea area) {
        // for all ATM interfaces that should be used as DCN
        Iterator<?> iterator = myControl.getDcnModelGroup().getAtmDcnIfaces().iterator();
        while (iterator.hasNext()) {
            OspfArea tmpOspfArea = ((AtmDcnIface) iterator.next()).getOspfArea();
            // Areas are matched by their area address, not by object identity, so a different
            // instance that has the same address still blocks the deletion.
            if (tmpOspfArea != null && tmpOspfArea.getAreaIpAddr().equals(area.getAreaIpAddr())) {
                return false;
            }
        }

        return true;
    }

    private MutableTreeNode getParentNode(OspfArea parentArea) {
        MutableTreeNode parentNode = null;

        // for each child of the root node
        for (int i = 0; i < myRootNode.getChildCount(); i++) {
            // get child
            NavigationTreeNode child = (NavigationTreeNode) myRootNode.getChildAt(i);

            // if object of child equals area
            if (child.getObject() != null && child.getObject().equals(parentArea)) {
                // set parent of node
                parentNode = child;
                // break loop
                break;
            }
        }

        // if no parent node set
        if (parentNode == null) {
            // set root node
            parentNode = myRootNode;
        }

        // return parent node (root or ospf-node)
        return parentNode;
    }

    private JFrame getParentFrame() {
        UserInterface service = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return service.getFrame();
    }

    /**
     * Expands the given tree path and, recursively, the paths of all child nodes.
     *
     * @param tree
     *            The tree to expand path
     * @param parent
     *            The parent node.
     * @param path
     *            the (parent) path to expand to
     */
    private void expandNode(JTree tree, TreeNode parent, TreePath path) {
        // The root is hidden but is expanded as well, so that its children are shown.
        tree.expandPath(path);

        // expand all child node
        int childCount = parent.getChildCount();
        for (int j = 0; j < childCount; j++) {
            TreeNode childNode = parent.getChildAt(j);
            TreePath childPath = path.pathByAddingChild(childNode);
            expandNode(tree, childNode, childPath);
        }
    }

    private void initFocusPolicy() {

        myFocusPolicy.add(myTree);

        // The focus order mirrors the buttons that buildButtonPanel places: the ATM DCN button is
        // left out in the wizard, and the OSPF button is never in the order.
        if (!myControl.isInCommissioningWizard()) {
            myFocusPolicy.add(myNewAtmDcnInterfaceButton);
        }
        myFocusPolicy.add(myDeleteButton);

        // add action buttons
        myFocusPolicy.add(myApprovalBar.getPrimaryButton());
        myFocusPolicy.add(myApprovalBar.getSecondaryButton());

        // set focus traversal policy
        setFocusTraversalPolicy(myFocusPolicy);

    }

    private void updateFocusPolicy(List<Component> focusableComponents) {
        if (focusableComponents.size() > 0) {
            for (Component component : focusableComponents) {
                myFocusPolicy.add(component);
            }
        }
    }

    protected class AtmDcnInterfaceSorter implements Comparator<AtmDcnIface> {

        @Override
        public boolean equals(Object other) {
            // Because of this, a sorter instance is never equal to another object, not even to
            // itself. Sorting does not use equals, so the ordering is unaffected.
            return false;
        }

        @Override
        public int compare(AtmDcnIface first, AtmDcnIface second) {
            // VPI/VCI pair
            int pair1VPI = first.getVirtualChannel().getVirtualPath().getVpi();
            int pair2VPI = second.getVirtualChannel().getVirtualPath().getVpi();

            int pair1VCI = first.getVirtualChannel().getVci();
            int pair2VCI = second.getVirtualChannel().getVci();

            // compare VPIs
            if (pair1VPI == pair2VPI) {
                // Equal VPIs fall back to VCI order, so for example VPI 0 / VCI 5 sorts before VPI
                // 0 / VCI 32. The ordering relies on int subtraction, so the sign is only correct
                // while the difference fits in an int.
                return pair1VCI - pair2VCI;
            }

            // return result
            return pair1VPI - pair2VPI;
        }
    }

    protected class OspfSorter implements Comparator<OspfArea> {

        @Override
        public boolean equals(Object other) {
            // Because of this, a sorter instance is never equal to another object, not even to
            // itself. Sorting does not use equals, so the ordering is unaffected.
            return false;
        }

        @Override
        public int compare(OspfArea first, OspfArea second) {
            // area addresses
            IpAddress pair1IP = first.getAreaIpAddr();
            IpAddress pair2IP = second.getAreaIpAddr();

            // compare IP addresses
            return pair1IP.getAddress().compareTo(pair2IP.getAddress());
        }
    }
}
