package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.arieltrs.gui.widgets.ComboBoxButtonUI;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeRenderer;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.TrafficType;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.laf.NetMenuItemUI;
import com.nokia.widgets.icons.PArrowIcon;
import com.nokia.widgets.labels.PLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Displays the data of the Ip Sec configuration.
 */
public class IpSecConfigurationView extends ViewBase implements KeyEventDispatcher, TreeSelectionListener,
        ItemListener {
    private static final long serialVersionUID = 1L;

    /** The control set. */
    private IpSecConfigurationControl myControl;

    /** The copy of the IP Sec configuration. */
    private IpSecConfiguration myCopyIpSecConfiguration;

    /** Delete policy button. */
    private JButton myDeletePolicyButton;
    
    /** Button to create default configuration. */
    private JButton myCreateDefaultButton;

    /** Placeholder icon shown instead of the pen icon. */
    private ImageIcon myHiddenPenIcon;

    /** Node for the icmp settings view. */
    private NavigationTreeNode myIcmpSettingsNode;

    /** UI component for the Ipsec in use parameter. */
    private JCheckBox myIpsecInUseCheckBox;

    /** Label for the golden pen icon. */
    private PLabel myIpsecInUseChBxModifiedLabel;

    /** The node containing the Security Associations. */
    private NavigationTreeNode mySecAssociationNode;

    /** Container for the golden pen icon. */
    private ImageIcon myPenIcon;

    /** Node containing the policies. */
    private NavigationTreeNode myPoliciesNode;

    /** Area to place the property view. */
    private JPanel myPropertyViewArea;

    /** Root node for the tree structure. */
    private NavigationTreeNode myRootNode;

    /** Tree representing the structure. */
    private JTree myTree;

    /** Model of the tree. */
    private DefaultTreeModel myTreeModel;

    /** Button to create a new Policy. */
    private JButton myNewPolicyButton;
    /** Dimensions to use for the preferred tree size. */
    private Dimension myTreeSize = new Dimension(200, 250);
    /** New policy button's popup menu. */
    private JPopupMenu myNewButtonPopupMenu;
    /** New policy option for Policy creation. */
    private JMenuItem myNewPolicyMenu;
    private JMenuItem myUPlanPolicyMenu;
    private JMenuItem myMPlanPolicyMenu;
    private JMenuItem myCPlanPolicyMenu;
    private JMenuItem mySPlanPolicyMenu;
    private JMenuItem myLdapPolicyMenu;
    private JMenuItem myNtpPolicyMenu;
    private JMenuItem myCmpPolicyMenu;
    private JMenuItem mySmPolicyMenu;

    /**
     * Creates a new <code>IpSecConfigurationView</code> instance.
     * 
     * @param controller
     *            the Property View controller.
     */
    public IpSecConfigurationView(final IpSecConfigurationControl controller) {
        super(controller);
        myControl = controller;

        initIcons();
        buildUI();
        initListeners();
        initNewPolicyPopupMenu();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        if (event.getSource() == myNewPolicyButton) {
            popupNewPolicyOption();
        } else if (event.getSource() == myDeletePolicyButton) {
            deletePolicyRequest();
        } else if(event.getSource() == myCreateDefaultButton){
            openDefaultIpSecConDialogRequest();
        } else if (event.getSource() == myNewPolicyMenu) {
            newPolicyRequest(TrafficType.NORMAL);
        } else if (event.getSource() == myUPlanPolicyMenu) {
            newPolicyRequest(TrafficType.U_PLANE);
        } else if (event.getSource() == myMPlanPolicyMenu) {
            newPolicyRequest(TrafficType.M_PLANE);
        } else if (event.getSource() == myCPlanPolicyMenu) {
            newPolicyRequest(TrafficType.C_PLANE);
        } else if (event.getSource() == mySPlanPolicyMenu) {
            newPolicyRequest(TrafficType.S_PLANE);
        } else if (event.getSource() == myLdapPolicyMenu) {
            newPolicyRequest(TrafficType.AUTHENTICATION_LDAP);
        } else if (event.getSource() == myNtpPolicyMenu) {
            newPolicyRequest(TrafficType.NTP);
        } else if (event.getSource() == myCmpPolicyMenu) {
            newPolicyRequest(TrafficType.CMP);
        } else if (event.getSource() == mySmPolicyMenu) {
            newPolicyRequest(TrafficType.SITE_MANAGER);
        } else {
            super.actionPerformed(event);
        }
    }

    /**
     * The editor allows the usage of the default ip sec configuration.
     */
    protected void openDefaultIpSecConDialogRequest() {
        if (myControl.createDefaultConfirm()) {
            myControl.openDefaultIpSecConDialog();
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#clear()
     */
    @Override
    public void clear() {
        myIpsecInUseChBxModifiedLabel.setIcon(myHiddenPenIcon);
        myCopyIpSecConfiguration = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.KeyEventDispatcher#dispatchKeyEvent(java.awt.event.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Returning false without handling lets the event go on to the other dispatchers and the
        // focused component.
        if (!isProcessActionsEnabled() || !this.isVisible() || !myControl.isControllerActive()) {
            return false;
        }
        // check whether the UI component is active
        boolean speedKeysEnabled = false;
        UserInterface userInterface = PoseidonRuntime.getRuntime()
                .getService(UserInterface.class);
        JFrame activeFrame = userInterface.getFrame();
        // Speed keys only react while the application's main frame has focus, so Escape pressed in
        // another window does not cancel here.
        speedKeysEnabled = activeFrame.isFocused();
        if (!event.isConsumed() && event.getID() == KeyEvent.KEY_PRESSED && speedKeysEnabled) {
            switch (event.getKeyCode()) {

            case KeyEvent.VK_ESCAPE:
                // Escape cancels pending changes only while the approval bar is on screen;
                // otherwise it is ignored.
                if (myApprovalBar.isShowing()) {
                    cancelRequest();
                }
                break;

            default:
                break;
            }
        }

        // because of the APP focus this event should go further
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(final ItemEvent event) {
        if (!isProcessActionsEnabled()) {
            return;
        }

        if (event.getSource() == myIpsecInUseCheckBox) {
            // When the controller reports invalid data, the edit is rolled back by restoring the
            // checkbox from the copy. The restore fires this listener again, and the check runs
            // again.
            if (myControl.isDataValid()) {
                myCopyIpSecConfiguration.setIpSecEnabled(myIpsecInUseCheckBox.isSelected());

                // In the commissioning wizard the pen icon is never switched on; the placeholder
                // stays.
                if (!myControl.isInCommissioningWizard()) {
                    myIpsecInUseChBxModifiedLabel.setIcon(myControl
                            .hasIpsecInuseChanged(myCopyIpSecConfiguration) ? myPenIcon : myHiddenPenIcon);
                }

                myControl.updateHasChangesState();
                // The in-use flag is saved at once, not held until the approval bar is confirmed.
                myControl.saveInuseFieldChanges();
            } else {
                myIpsecInUseCheckBox.setSelected(myCopyIpSecConfiguration.isIpSecEnabled());
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#setEditingEnabled (boolean)
     */
    @Override
    public void setEditingEnabled(final boolean enabled) {
        Object currentSelection = getCurrentSelection();
        Object currentTreeNode = getCurrentTreeNode();

        // The checkbox stays disabled while the selected policy node is marked deleted or
        // modified, so the in-use flag is not changed on top of pending policy edits.
        myIpsecInUseCheckBox.setEnabled(enabled && isInuseEnabled(currentTreeNode) && myControl.isNewPolicyAllowed());
        myTree.setEnabled(enabled && myControl.isTreeActionAllowed());
        // hasMaxNumOfPolicy and hasLocalIpAddress also set the new-policy tooltip, and run only
        // when `enabled` is true. When both fail, the local-address message wins because it is set
        // last.
        myNewPolicyButton.setEnabled(enabled && !hasMaxNumOfPolicy() && hasLocalIpAddress()
                && myControl.isNewPolicyAllowed());
        // isPolicyNodeSelected also updates the delete tooltip, and runs only when the first two
        // conditions hold.
        myDeletePolicyButton.setEnabled(enabled && myControl.isDeletePolicyAllowed()
                && isPolicyNodeSelected(currentSelection));
        // For LN products the default button is hidden (see buildTreeBtnArea), and its enabled
        // state is left as it is.
        if (!myControl.isLnProduct()) {
            if (!enabled) {
                myCreateDefaultButton.setEnabled(false);
            } else {
                if (myControl.hasUnsavedChanges()) {
                    myCreateDefaultButton.setEnabled(false);
                } else {
                    // The default configuration is offered only when exactly one of the transport
                    // Ethernet interface address and the VLAN interface address exists, some
                    // traffic-type address is available, and there are not several VLANs.
                    boolean enableDefaultBtn = !myControl.isAllTrafficTypeAddressNotAvailable()
                            && ((myControl.hasTransEtherIfAddr() && !myControl.hasVlanIfAddr()) 
                                    || (!myControl.hasTransEtherIfAddr() && myControl.hasVlanIfAddr()))
                            && !myControl.isHasMultipleVlans();
                    myCreateDefaultButton.setEnabled(enableDefaultBtn);
                }
            }
        }
    }

    /**
     * Sets the property view for the detail data visualization and editing.
     * 
     * @param propertyView
     *            the property view.
     */
    public void setPropertyView(final ViewBase propertyView) {

        // Replaces the shown view only when it differs, which avoids needless removal and
        // re-layout when the same view is set again.
        if (myPropertyViewArea.getComponentCount() > 0) {
            if (!((ViewBase) myPropertyViewArea.getComponent(0)).equals(propertyView)) {
                myPropertyViewArea.remove(0);
                myPropertyViewArea.add(propertyView, "grow");
            }
        } else {
            myPropertyViewArea.add(propertyView, "grow");
        }

        myPropertyViewArea.repaint();
    }

    /**
     * Requests to select the specified node.
     * 
     * @param object
     *            the specified node to select
     */
    public void setSelectedTreeNode(final Object object) {

        if (object == null) {
            return;
        }

        // Policies are searched only under the policies node, other objects only among the
        // top-level nodes; nothing deeper is searched.
        NavigationTreeNode parentNode = myRootNode;

        if (object instanceof IpSecPolicy) {
            parentNode = myPoliciesNode;
        }

        TreeNode[] path = null;
        NavigationTreeNode node = null;

        for (int i = 0; i < parentNode.getChildCount(); i++) {
            node = (NavigationTreeNode) parentNode.getChildAt(i);

            // The null check skips top-level nodes whose object has not been set yet.
            if (node.getObject() != null && node.getObject().equals(object)) {
                path = node.getPath();
                break;
            }
        }

        if (path != null) {
            TreePath treePath = new TreePath(path);
            myTree.setSelectionPath(treePath);
            myTree.scrollPathToVisible(treePath);
        }
    }

    /**
     * Switches to another IP Sec configuration.
     * 
     * @param ipSecModel
     *            the security model
     * @param ipSecConfig
     *            the previously used model
     * @param ikeSecAssociation
     *            the Ike Security Association root
     */
    public void setUsedModel(final SecurityModelGroup ipSecModel, final IpSecConfiguration ipSecConfig,
            final IkeSecurityAssociationCollection ikeSecAssociation) {

        // Action processing is off while the model and tree are rebuilt, so the checkbox change
        // and the tree insertions do not reach itemStateChanged or valueChanged as user edits.
        setProcessActions(false);
        myCopyIpSecConfiguration = ipSecConfig;
        myIpsecInUseCheckBox.setSelected(myCopyIpSecConfiguration.isIpSecEnabled());
        // The ICMP node exists only when the flag is set, and the security-association node only
        // outside the wizard; both checks must match buildTreeBtnArea.
        if(FlagManager.isIcmpSettingsSupported()){
            myIcmpSettingsNode.setObject(myCopyIpSecConfiguration);
        }
        myPoliciesNode.setObject(ipSecModel);

        if (!myControl.isInCommissioningWizard()) {
            mySecAssociationNode.setObject(ikeSecAssociation);
        }

        resetPoliciesNode();

        List<IpSecPolicy> policies = ipSecConfig.getIpSecPolicies();
        // Sorts the list returned by the configuration in place, so the configuration itself ends
        // up in comparator order, and the policy nodes are inserted in that order.
        Collections.sort(policies, ModelHelper.getIpSecPolicyComparator());

        for (IpSecPolicy policy : policies) {
            NavigationTreeNode node = createPolicyTreeNode(policy);
            myTreeModel.insertNodeInto(node, myPoliciesNode, myPoliciesNode.getChildCount());
            myTree.expandPath(new TreePath(node.getPath()));
        }

        // Expands the last top-level node, which is the policies node because buildTreeBtnArea
        // always inserts it after the optional ICMP and security-association nodes.
        myTree.expandRow(myRootNode.getChildCount() - 1);

        setProcessActions(true);
    }

    /**
     * Returns a copy of the Ip Sec conf.
     * @return the copy to be edited
     */
    protected IpSecConfiguration getCopySecConfiguration() {
        return myCopyIpSecConfiguration;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#updateGuiState()
     */
    @Override
    public void updateGuiState() {
        setEditingEnabled(myControl.isModifyingAllowed());

        if (!myControl.isInCommissioningWizard() && myControl.hasSubtreeUnsavedChanges()) {
            if (!myControl.hasOngoingOperations()) {
                myApprovalBar.enableButtons();
            }
        } else {
            myApprovalBar.disableButtons();
        }

        // Clears the pen mark on the selected node after each state update.
        if ((getCurrentTreeNode() != null) && (getCurrentTreeNode() instanceof NavigationTreeNode)) {
            ((NavigationTreeNode) getCurrentTreeNode()).setModified(false);
        }
    }

    /**
     * Updates the names of the selected policy.
     * 
     * @param policyName
     *            the policy name
     */
    public void updatePolicyName(final String policyName) {

        TreePath selectionPath = myTree.getSelectionPath();

        if (selectionPath != null) {
            Object node = selectionPath.getLastPathComponent();

            if (node != null && node instanceof NavigationTreeNode) {
                NavigationTreeNode nodeImpl = (NavigationTreeNode) node;
                // Passing null gives just the prefix "Policy " (from the resource text), to which
                // the given name is appended.
                nodeImpl.setLabel(getPolicyName(null) + policyName);
                myTreeModel.nodeChanged(nodeImpl);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event. TreeSelectionEvent )
     */
    @Override
    public void valueChanged(final TreeSelectionEvent event) {
        if (!isProcessActionsEnabled()) {
            return;
        }

        Object lastPathComponent = event.getPath().getLastPathComponent();
        // On the first selection there is no old lead path, so the new node also stands in as the
        // old selection.
        TreePath path = event.getOldLeadSelectionPath();
        Object oldPath = null;

        if (path != null) {
            oldPath = path.getLastPathComponent();
        } else {
            oldPath = lastPathComponent;
        }

        if (lastPathComponent instanceof NavigationTreeNode) {
            Object newSelection = ((NavigationTreeNode) lastPathComponent).getObject();
            // Assumes the old node is a NavigationTreeNode; the cast is not checked.
            Object oldSelection = ((NavigationTreeNode) oldPath).getObject();

            // Selecting a node whose object is still unset, such as a top-level node before
            // setUsedModel, does nothing.
            if (newSelection != null) {
                myControl.setSelectedItem(newSelection, oldSelection, false);
                updateGuiState();
            }
        }

        revalidate();
    }

    /**
     * Notifies the View that a new item has been added.
     * 
     * @param newItem
     *            the added item
     */
    protected void addNewItem(final ModelObject newItem) {
        // Suppresses valueChanged while selecting the new node programmatically, so the controller
        // is not told about the selection again.
        setProcessActions(false);
        NavigationTreeNode node = createPolicyTreeNode(newItem);

        myTreeModel.insertNodeInto(node, myPoliciesNode, myPoliciesNode.getChildCount());
        TreePath path = new TreePath(node.getPath());
        myTree.setSelectionPath(path);
        myTree.scrollPathToVisible(path);
        setProcessActions(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#buildContentArea()
     */
    @Override
    protected JPanel buildContentArea() {
        JPanel mainPanel = new JPanel(new MigLayout("ins 0 2 0 0,fill"));
        JPanel contentPanel = new JPanel(new MigLayout("ins 0 0 0 0", "0[]0[]0[fill]"));

        myIpsecInUseChBxModifiedLabel = new PLabel(myHiddenPenIcon);
        myIpsecInUseCheckBox = new JCheckBox();
        myIpsecInUseCheckBox.setName("IpSecConfigurationView.IpsecInUse");
        contentPanel.add(myIpsecInUseChBxModifiedLabel, "cell 0 0,gaptop 12");
        contentPanel.add(myIpsecInUseCheckBox, "gaptop 12,growy 0,"
                + " wrap");
        contentPanel.add(buildTreeBtnArea(),"skip 1,top,left");
        contentPanel.add(buildPropertyPanel()," wrap, gapleft 2,pushx,top,left");
        
        // In the wizard the content is placed without its own scroll pane, presumably because the
        // wizard scrolls it; elsewhere it gets one with no viewport border.
        if (myControl.isInCommissioningWizard()) {
            mainPanel.add(contentPanel, "push,growx,top,left");
        } else {
            JScrollPane scrollPane = new JScrollPane(contentPanel);
            scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
            mainPanel.add(scrollPane, "push,growx,growy,top,left");
        }
        return mainPanel;
    }

    /**
     * Indicates whether there are changes in the copy of the ip sec configuration.
     * 
     * @return true if there are changes, otherwise false
     */
    protected boolean doModificationsExist() {
        // && binds tighter than ||, so a deleted node alone counts as a modification even when the
        // copy is null.
        return hasDeletedTreeNode() || myCopyIpSecConfiguration != null && myCopyIpSecConfiguration.isModified();
    }

    /**
     * Gets the current selected tree object.
     * 
     * @return the current selected tree object
     */
    protected Object getCurrentSelection() {

        TreePath selectionPath = myTree.getSelectionPath();

        if (selectionPath != null) {
            Object object = selectionPath.getLastPathComponent();

            if (object instanceof NavigationTreeNode) {
                return ((NavigationTreeNode) object).getObject();
            }
        }

        return null;
    }

    /**
     * Gets the current selected tree node.
     * 
     * @return the current selected tree node
     */
    protected Object getCurrentTreeNode() {
        TreePath selectionPath = myTree.getSelectionPath();
        return selectionPath != null ? selectionPath.getLastPathComponent() : null;
    }

    /**
     * Gets the changes of the nodes in the tree.
     * 
     * @return the changed nodes
     */
    protected List<ModelObject> getTreeModelChanges() {
        List<ModelObject> changes = new ArrayList<ModelObject>();
        NavigationTreeNode policy = null;

        for (int i = 0; i < myPoliciesNode.getChildCount(); i++) {
            policy = (NavigationTreeNode) myPoliciesNode.getChildAt(i);

            // Deleted nodes stay in the tree until saved; here their objects are marked deleted
            // and reported as changes.
            if (policy.isDeleted()) {
                ((ModelObject) policy.getObject()).delete();
                changes.add((ModelObject) policy.getObject());
            }
        }

        // Throws if no configuration has been set yet or clear() has nulled it.
        if (myCopyIpSecConfiguration.isModified()) {
            changes.add(myCopyIpSecConfiguration);
        }

        return changes;
    }

    /**
     * Sets the modified state of the tree node which carries the given object.
     * 
     * @param elm
     *            the object of the node
     * @param hasChanged
     *            the new modified state
     */
    protected void setNodeChanged(final Object elm, final boolean hasChanged) {
        if (!(elm instanceof ModelObjectImpl)) {
            return;
        }

        ModelObjectImpl objectImpl = (ModelObjectImpl) elm;

        // An object without an id is taken to be the policy just added, which addNewItem always
        // appends as the last child of the policies node.
        if (objectImpl.getObjectId() == null) {
            // Throws NoSuchElementException if the policies node has no children.
            NavigationTreeNode node = (NavigationTreeNode) myPoliciesNode.getLastChild();
            node.setModified(hasChanged);
            myTreeModel.nodeChanged(node);
            return;
        }

        NavigationTreeNode rootNode = null;
        NavigationTreeNode node = null;

        // Policies are searched under the policies node, everything else among the top-level
        // nodes; each matching node is marked, not only the first.
        if (objectImpl instanceof IpSecPolicy) {
            rootNode = myPoliciesNode;
        } else {
            rootNode = myRootNode;
        }

        for (int i = 0; i < rootNode.getChildCount(); i++) {
            node = (NavigationTreeNode) rootNode.getChildAt(i);

            // Unlike setSelectedTreeNode, this has no null check, so a top-level node whose object
            // is still unset makes this throw.
            if (node.getObject().equals(elm)) {
                node.setModified(hasChanged);
                myTreeModel.nodeChanged(node);
            }
        }
    }

    /**
     * Checks if the IpSec in use checkbox is allowed to be enable.
     * @return true if allowed, otherwise false
     */
    private boolean isInuseEnabled(Object node) {
        return !isPolicyNodeDeleted(node) && !isPolicyNodeModified(node) ? true : false;
    }

    /**
     * Checks if the node is deleted.
     * @param node
     *            - the selected treeNode
     * @return true or false
     */
    private boolean isPolicyNodeDeleted(Object node) {
        if (node != null && node instanceof NavigationTreeNode) {
            NavigationTreeNode navigationTreeNode = (NavigationTreeNode) node;

            if (navigationTreeNode.getObject() instanceof IpSecPolicy) {
                if (navigationTreeNode.isDeleted()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if the node is modified.
     * @param treeNode
     *            - the selected treeNode
     * @return true or false
     */
    private boolean isPolicyNodeModified(Object treeNode) {
        if (treeNode != null && treeNode instanceof NavigationTreeNode) {
            NavigationTreeNode navigationTreeNode = (NavigationTreeNode) treeNode;

            if (navigationTreeNode.getObject() instanceof IpSecPolicy) {
                if (navigationTreeNode.isModified()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Creates the area which carries the property view.
     * 
     * @return the area which carries the property view
     */
    private JPanel buildPropertyPanel() {
        myPropertyViewArea = new JPanel(new MigLayout("ins 0 0 0 0,fillx"));

        return myPropertyViewArea;
    }

    /**
     * Creates the policy tree, its buttons.
     * 
     * @return the navigation tree area
     */
    private JPanel buildTreeBtnArea() {
        JPanel treeBtnPanel = new JPanel(new MigLayout("ins 0 0 0 0, fillx"));
        myRootNode = new NavigationTreeNode();
        myTreeModel = new DefaultTreeModel(myRootNode);

        if(FlagManager.isIcmpSettingsSupported()){
            myIcmpSettingsNode = new NavigationTreeNode();
            myIcmpSettingsNode.setLabel(myResourceBundle
                    .getString("IpSecConfigurationView.IcmpSettings_Text"));
            myTreeModel.insertNodeInto(myIcmpSettingsNode, myRootNode, myRootNode.getChildCount());
        }

        if (!myControl.isInCommissioningWizard()) {
            mySecAssociationNode = new NavigationTreeNode();
            mySecAssociationNode.setLabel(myResourceBundle.getString("IpSecConfigurationView.SecurityAssociations_Text"));
            myTreeModel.insertNodeInto(mySecAssociationNode, myRootNode, myRootNode.getChildCount());
        }

        myPoliciesNode = new NavigationTreeNode();
        myPoliciesNode.setLabel(myResourceBundle.getString("IpSecConfigurationView.Policies_Text"));
        myTreeModel.insertNodeInto(myPoliciesNode, myRootNode, myRootNode.getChildCount());

        myTree = new JTree(myTreeModel);
        myTree.setShowsRootHandles(false);
        // A toggle click count of 0 keeps clicks from expanding or collapsing nodes.
        myTree.setToggleClickCount(0);
        myTree.setExpandsSelectedPaths(true);
        myTree.setRootVisible(false);
        myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        if (myControl.isInCommissioningWizard()) {
            // In the wizard both renderer icons are the placeholder, so no pen mark is ever shown
            // there.
            myTree.setCellRenderer(new NavigationTreeRenderer(
                    myResourceBundle.getImageIcon("EditedPlaceholder_Icon"), myResourceBundle
                            .getImageIcon("EditedPlaceholder_Icon")));
        } else {
            myTree.setCellRenderer(new NavigationTreeRenderer(myResourceBundle
                    .getImageIcon("ModifiedPen_Icon"), myResourceBundle
                    .getImageIcon("EditedPlaceholder_Icon")));
        }

        JScrollPane treeScrollPane = new JScrollPane(myTree);
        treeScrollPane.setPreferredSize(myTreeSize);

        myNewPolicyButton = new NewPolicyButton();
        myNewPolicyButton.setName("IpSecConfigurationView.NewPolicyAction");

        myNewPolicyButton.setIcon(new PArrowIcon(14, 5, Color.black));
        myNewPolicyButton.setDisabledIcon(new PArrowIcon(14, 5, Color.gray));

        myDeletePolicyButton = new JButton();
        myDeletePolicyButton.setName("IpSecConfigurationView.DeletePolicyAction");
        
        myCreateDefaultButton = new JButton();
        // The default button is hidden for LN products; hidemode 3 below lets it take no space
        // when hidden.
        myCreateDefaultButton.setVisible(!myControl.isLnProduct());
        myCreateDefaultButton.setText("Create default configuration");

        treeBtnPanel.add(treeScrollPane, "growx,wrap");
        treeBtnPanel.add(myNewPolicyButton, "growx,wrap");
        treeBtnPanel.add(myDeletePolicyButton, "growx,wrap");
        treeBtnPanel.add(myCreateDefaultButton, "hidemode 3,growx");

        return treeBtnPanel;
    }

    /**
     * Creates a tree node instance with defined user object.
     * 
     * @param userObject
     *            the user object
     * @return the tree node instance
     */
    private NavigationTreeNode createPolicyTreeNode(final ModelObject userObject) {
        NavigationTreeNode node = new NavigationTreeNode(userObject);
        node.setLabel(getPolicyName(userObject));
        return node;
    }

    /**
     * Requests to delete the selection IPSec policy.
     */
    private void deletePolicyRequest() {
        // Assumes a selection exists; the button is enabled only when a policy is selected.
        Object object = myTree.getSelectionPath().getLastPathComponent();

        if (object instanceof NavigationTreeNode) {
            NavigationTreeNode node = (NavigationTreeNode) object;
            // The node is only marked as deleted; the model object is deleted later in
            // getTreeModelChanges.
            node.setDeleted(true);
            myTreeModel.nodeChanged(node);
            guiComponentEditedNotify(true);
            myControl.deletePolicyRequest();
        }
    }

    /**
     * Creates the IPSec policy name.
     * 
     * @param object
     *            the policy object which conveys the policy number
     * @return the policy name
     */
    private String getPolicyName(final ModelObject object) {
        String policyName;
        if (object == null || !(object instanceof IpSecPolicy)
                || ((IpSecPolicy) object).getPolicyNumber() == Integer.MAX_VALUE) {
            policyName = myResourceBundle.getString("IpSecConfigurationView.Policy_Text") + " ";
        } else {
            policyName = myResourceBundle.getString("IpSecConfigurationView.Policy_Text") + " "
                    + ((IpSecPolicy) object).getPolicyNumber();
        }
        return policyName;
    }

    /**
     * Indicates whether the resource tree contains a deleted node.
     * 
     * @return true if there is a deleted node, otherwise false
     */
    private boolean hasDeletedTreeNode() {
        for (int i = 0; i < myPoliciesNode.getChildCount(); i++) {
            if (((NavigationTreeNode) myPoliciesNode.getChildAt(i)).isDeleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Initializes the icons for various purposes.
     */
    private void initIcons() {
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
    }

    /**
     * Initializes the listeners for the components.
     */
    private void initListeners() {
        myIpsecInUseCheckBox.addItemListener(this);
        myNewPolicyButton.addActionListener(this);
        myDeletePolicyButton.addActionListener(this);
        myCreateDefaultButton.addActionListener(this);
        myTree.addTreeSelectionListener(this);

        // for the escape key
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
    }

    /**
     * Checks whether a policy is selected.
     * 
     * @param object
     *            the selected object
     * @return true if a policy is selected, false otherwise
     */
    private boolean isPolicyNodeSelected(final Object object) {
        boolean policySelected = object instanceof IpSecPolicy ? true : false;

        if (!policySelected) {
            myDeletePolicyButton.setToolTipText(myResourceBundle
                    .getString("IpSecConfigurationView.PolicyNotSelectedTooltip_Text"));
        } else {
            myDeletePolicyButton.setToolTipText(null);
        }

        return policySelected;
    }

    /**
     * Check if a Local iP address is set.
     * 
     * @return true if a local IP address is set, otherwise false
     */
    private boolean hasLocalIpAddress() {
        boolean retval = myControl.hasLocalIpAddress();

        if (!retval) {
            myNewPolicyButton.setToolTipText(myResourceBundle
                    .getString("IpSecConfigurationView.HasNoLocalIpAddressTooltip_Text"));
        } else {
            myNewPolicyButton.setToolTipText(null);
        }
        return retval;
    }

    /**
     * Checks if the maximum number of policy is reached.
     * 
     * @return true or false
     */
    private boolean hasMaxNumOfPolicy() {
        boolean retval = myControl.hasMaxPolicies();

        if (retval) {
            myNewPolicyButton.setToolTipText(myResourceBundle
                    .getString("IpSecConfigurationView.HasMaxAmountPoliciesTooltip_Text"));
        } else {
            myNewPolicyButton.setToolTipText(null);
        }
        return retval;
    }

    /**
     * Requests the controller to create a new policy with specific traffic type.
     */
    private void newPolicyRequest(final TrafficType type) {
        myControl.createPolicy(type);
    }

    /**
     * Pops up the available option menu.
     */
    private void popupNewPolicyOption() {
        myNewButtonPopupMenu.show(myNewPolicyButton, 0, myNewPolicyButton.getSize().height);
        // Width is set after show so the popup is as wide as the button it drops from.
        myNewButtonPopupMenu.setPopupSize(myNewPolicyButton.getWidth(),
                myNewButtonPopupMenu.getHeight());
    }

    /**
     * Initializes the pop up menu for policy creation.
     */
    private void initNewPolicyPopupMenu() {
        // The Site Manager item is never created or added, so its field stays null and its branch
        // in actionPerformed never matches.
        myNewButtonPopupMenu = new JPopupMenu();
        myNewPolicyMenu = new NewPolicyMenuItem(myResourceBundle
                .getString("IpSecConfigurationView.NewPolicyMenu_Text"));
        myNewPolicyMenu.addActionListener(this);
        myUPlanPolicyMenu = new NewPolicyMenuItem(myResourceBundle
                .getString("IpSecConfigurationView.UPlanePolicyMenu_Text"));
        myUPlanPolicyMenu.addActionListener(this);
        myCPlanPolicyMenu = new NewPolicyMenuItem(myResourceBundle
                .getString("IpSecConfigurationView.CPlanePolicyMenu_Text"));
        myCPlanPolicyMenu.addActionListener(this);
        myMPlanPolicyMenu = new NewPolicyMenuItem(myResourceBundle
                .getString("IpSecConfigurationView.MPlanePolicyMenu_Text"));
        myMPlanPolicyMenu.addActionListener(this);
        mySPlanPolicyMenu = new NewPolicyMenuItem(myResourceBundle
                .getString("IpSecConfigurationView.SPlanePolicyMenu_Text"));
        mySPlanPolicyMenu.addActionListener(this);
        myLdapPolicyMenu = new NewPolicyMenuItem(myResourceBundle
                .getString("IpSecConfigurationView.LdapPolicyMenu_Text"));
        myLdapPolicyMenu.addActionListener(this);
        myNtpPolicyMenu = new NewPolicyMenuItem(myResourceBundle
                    .getString("IpSecConfigurationView.NtpPolicyMenu_Text"));
        myNtpPolicyMenu.addActionListener(this);
        myCmpPolicyMenu = new NewPolicyMenuItem(myResourceBundle
                    .getString("IpSecConfigurationView.CmpPolicyMenu_Text"));
        myCmpPolicyMenu.addActionListener(this);


        myNewButtonPopupMenu.add(myNewPolicyMenu);
        myNewButtonPopupMenu.add(myUPlanPolicyMenu);
        myNewButtonPopupMenu.add(myCPlanPolicyMenu);
        myNewButtonPopupMenu.add(myMPlanPolicyMenu);
        myNewButtonPopupMenu.add(mySPlanPolicyMenu);
        myNewButtonPopupMenu.add(myLdapPolicyMenu);
        myNewButtonPopupMenu.add(myNtpPolicyMenu);
        myNewButtonPopupMenu.add(myCmpPolicyMenu);
        myNewButtonPopupMenu.pack();
    }

    /**
     * Removes the policy nodes.
     */
    private void resetPoliciesNode() {
        int childCount = myPoliciesNode.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Always takes child 0 because each removal shifts the remaining children down; the
            // count is read once up front so the loop runs exactly as many times as there were
            // children.
            NavigationTreeNode child = (NavigationTreeNode) myPoliciesNode.getChildAt(0);
            myTreeModel.removeNodeFromParent(child);
        }
    }

    /**
     * Button which looks like a combo box.
     */
    private class NewPolicyButton extends JButton {

        private static final long serialVersionUID = 1L;

        /**
         * Creates a new <code>NewPolicyButton</code> instance.
         */
        public NewPolicyButton() {
        }

        @Override
        public void updateUI() {
            // Overridden so the button keeps the combo-box look even after a look-and-feel update.
            setUI((ComboBoxButtonUI) ComboBoxButtonUI.createUI(this));
        }
    }
    /**
     * Policy Menu item.
     */
    private class NewPolicyMenuItem extends JMenuItem {

        private static final long serialVersionUID = 1L;

        /**
         * Creates a new instance.
         * 
         * @param name
         *            - menu item name.
         */

        public NewPolicyMenuItem(final String name) {
            super(name);
        }

        @Override
        public void updateUI() {
            setUI(NetMenuItemUI.createUI(this));
        }
    }
}
