package com.nokia.em.arieltrs.gui.atmproperties.aoe;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeRenderer;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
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
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * View for the ATM over Ethernet settings GUI.
 */
public class AtmOverEthernetView extends ViewBase implements TreeSelectionListener, KeyEventDispatcher {

    /** ATM over Ethernet dialog controller. */
    private AtmOverEthernetControl myControl;

    /** Navigation tree root node. */
    protected NavigationTreeNode myRootNode;

    /** ATM over Ethernet settings node. */
    protected NavigationTreeNode myAoeSettingsNode;

    /** Navigation tree model. */
    protected DefaultTreeModel myTreeModel;

    /** ATM over Ethernet navigation tree. */
    protected JTree myTree;

    /** New pseudowire tunnel button. */
    protected JButton myNewPwTunnelButton;

    /** New pseudowire button. */
    protected JButton myNewPwButton;

    /** Delete button. */
    protected JButton myDeleteButton;

    /** Property view area panel. */
    protected JPanel myPropertyViewArea;

    /** Navigation tree preferred size. */
    private Dimension myTreeSize = new Dimension( 200, 250 );

    /** Pseudowire NE used for this view. */
    private PseudowireNe myPseudowireNe;

    /** Tooltip text for new pw tunnel button in case when new pw tunnel is not possible because no Ethernet interfaces. */
    private String myNoEthIfacesTooltipText;

    /** Tooltip text for new pw tunnel button in case when new pw tunnel is not possible because only one tunnel is allowed. */
    private String myOnlyOneTunnelAllowedTooltipText;

    /** Tooltip text for new pw button in case when new pw is not possible because there is maximum amount of pw:s configured. */
    private String myHasMaxPseudowiresText;

    /** Tooltip text for delete button in case when delete or deletion is not possible because pseudowires exist in tunnel. */
    private String myHasPseudowiresText;

    /** List of focusable components. */
    private List<Component> myFocusComponents = new ArrayList<>();

    /** Focus policy. */
    private PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();

    /**
     * Class constructor.
     * @param pControl ATM over Ethernet dialog controller
     */
    public AtmOverEthernetView( AtmOverEthernetControl pControl ) {
        super(pControl);
        myControl = pControl;
        buildUI();
        initListeners();
        initTexts();
        // The order matters: the listeners, texts and focus policy all use components created by
        // buildUI.
        initFocusPolicy();
    }

    /**
     * Inits the action and other listeners.
     */
    private void initListeners() {
        myNewPwTunnelButton.addActionListener(this);
        myNewPwButton.addActionListener(this);
        myDeleteButton.addActionListener(this);

        myTree.addTreeSelectionListener(this);
        // This registration is undone in dispose.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
    }

    /**
     * Set texts for disabled actions.
     */
    private void initTexts() {
        myNoEthIfacesTooltipText = myResourceBundle.getString("AtmOverEthernetView.NoUsableEthIfacesTooltip_Text");
        myOnlyOneTunnelAllowedTooltipText = myResourceBundle.getString("AtmOverEthernetView.OnlyOneTunnelAllowedTooltip_Text");
        myHasMaxPseudowiresText = myResourceBundle.getString("AtmOverEthernetView.HasMaxAmountPseuodowiresTooltip_Text");
        myHasPseudowiresText = myResourceBundle.getString("AtmOverEthernetView.HasPseuodowiresTooltip_Text");
    }

    /**
     * Inits the focus policy.
     */
    private void initFocusPolicy() {
        myFocusPolicy.add(myTree);
        myFocusPolicy.add(myNewPwTunnelButton);
        myFocusPolicy.add(myNewPwButton);
        myFocusPolicy.add(myDeleteButton);
        myFocusPolicy.add(myApprovalBar.getPrimaryButton());
        myFocusPolicy.add(myApprovalBar.getSecondaryButton());
        setFocusTraversalPolicy(myFocusPolicy);
    }

    @Override
    public void dispose() {
        // The dispatcher must be removed here. Otherwise the global focus manager keeps a
        // reference to this view and keeps feeding it key events after dispose.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        myPseudowireNe = null;
        myControl = null;
        myRootNode = null;
        myAoeSettingsNode = null;
        myTreeModel = null;
        super.dispose();
    }

    /**
     * Sets a new property view in the property view area.
     * @param pPropertyView the property view instance
     */
    public void setPropertyView(ViewBase pPropertyView) {
        // replace the existing view only if a different one is given
        if (myPropertyViewArea.getComponentCount() > 0) {
            // The area only ever holds the single ViewBase added by this method, so index 0 is
            // that view. An equal view is kept as it is, which avoids a remove and re-add.
            if (!((ViewBase)myPropertyViewArea.getComponent(0)).equals(pPropertyView)) {
                myPropertyViewArea.remove(0);
                myPropertyViewArea.add(pPropertyView, BorderLayout.CENTER);
            }
        } else {
            myPropertyViewArea.add(pPropertyView, BorderLayout.CENTER);
        }
        // The focus policy is updated even when the same view is kept; updateFocusPolicy itself
        // skips components it already holds.
        updateFocusPolicy(pPropertyView.getFocusableComponents());
        myPropertyViewArea.repaint();
    }

    /**
     * Sets PseudowireNe object which will be used by the dialog.
     * @param pPseudowireNe pseudowire NE
     */
    public void setUsedModel(PseudowireNe pPseudowireNe) {
        myPseudowireNe = pPseudowireNe;
        // While actions are off, valueChanged returns early, so inserting and expanding nodes here
        // never forwards a selection to the controller.
        setProcessActions(false);
        myAoeSettingsNode.setObject(pPseudowireNe);
        TreePath path;
        NavigationTreeNode tunnelNode;
        // The model returns untyped lists, so this double cast through the raw List is what lets
        // the tunnels be iterated as PseudowireTunnel.
        List<PseudowireTunnel> tunnels = (List<PseudowireTunnel>) (List) myPseudowireNe.getPseudowireTunnels();
        for (PseudowireTunnel tunnel : tunnels) {
            // The tree holds getDeepCopy results, not the instances in the NE, so later lookups
            // find nodes through equals on those objects, or by id in the commissioning wizard.
            tunnelNode = createTreeNode(tunnel.getDeepCopy());
            myTreeModel.insertNodeInto(tunnelNode, myRootNode, myRootNode.getChildCount());
            for (Pseudowire pw : (List<Pseudowire>) (List) tunnel.getPseudowires()) {
                NavigationTreeNode pwNode = createTreeNode(pw.getCopy());
                myTreeModel.insertNodeInto(pwNode, tunnelNode, tunnelNode.getChildCount());
            }
            // Each tunnel is expanded as soon as its pseudowires are in place, so the pseudowires
            // are visible without the user opening the tunnel.
            path = new TreePath(tunnelNode.getPath());
            myTree.expandPath(path);
        }
        setProcessActions(true);
    }

    /**
     * Sets the modified state of the object in the tree.
     * The object is searched from whole tree.
     * @param pModelObject the pseudowire model object which state is modified
     * @param pState the state, true if modified
     * @param pNode defines the node from where the object is searched, can be null when whole tree is searched
     */
    protected void setNodeChanged(Object pModelObject, boolean pState, NavigationTreeNode pNode) {
        if (pModelObject == null) {
            return;
        }

        NavigationTreeNode node = pNode;
        if (node == null) {
            node = myRootNode;
        }

        for (int i = 0; i < node.getChildCount(); i++) {
            NavigationTreeNode child = (NavigationTreeNode)node.getChildAt(i);
            // If this is the object that is searched, set its modified state
            // in the tree and stop. If it is not the searched object
            // check is it leaf. If not, search recursively from that level.
            if (child.getObject().equals(pModelObject)) {
                child.setModified(pState);
                myTreeModel.nodeChanged(child);
                break;
            } else if (child.getChildCount() > 0) {
                setNodeChanged(pModelObject, pState, child);
            }
        }
    }

    @Override
    public void updateGuiState() {    
        // check is modifying allowed
        setEditingEnabled(myControl.isModifyingAllowed() && !doModificationsExist());

        // If there are unsaved changes and no ongoing operations, show the approval bar,
        // otherwise hide it.
        if (myControl.isInCommissioningWizard() || !myControl.hasSubtreeUnsavedChanges()) {
            myApprovalBar.disableButtons();
        } else if (!myControl.hasOngoingOperations()) {
            myApprovalBar.enableButtons();
        }
    }

    @Override
    public void setEditingEnabled(boolean pIsEnabled) {
        Object selection = getCurrentSelection();

        // tree
        myTree.setEnabled(pIsEnabled && myControl.isTreeActionAllowed());

        // new pw tunnel button
        myNewPwTunnelButton.setEnabled(pIsEnabled && (isNewPwTunnelAllowed(selection) && myControl.isTreeActionAllowed()));

        // new pw button
        myNewPwButton.setEnabled(pIsEnabled && (isNewPwAllowed(selection) && myControl.isTreeActionAllowed()));

        // delete button
        myDeleteButton.setEnabled(pIsEnabled && isDeleteAllowed(selection));
    }

    @Override
    public void clear() {
        myPseudowireNe = null;
        setProcessActions(false);

        // Remove and clear all other nodes under root node except ATM over Ethernet settings node.
        NavigationTreeNode tunnelNode;
        NavigationTreeNode child;
        // The loop starts at 1 because child 0 is always the ATM over Ethernet settings node,
        // which is kept.
        for (int i = 1; i < myRootNode.getChildCount(); i++) {
            tunnelNode = (NavigationTreeNode)myRootNode.getChildAt(i);
            // The pseudowire children are taken from index 0 one at a time, because each removal
            // shifts the rest down.
            while (tunnelNode.getChildCount() > 0) {
                child = (NavigationTreeNode)tunnelNode.getChildAt(0);
                myTreeModel.removeNodeFromParent(child);
            }
            myTreeModel.removeNodeFromParent(tunnelNode);
        }
        setProcessActions(true);
    }

    @Override
    protected JPanel buildContentArea() {
        JPanel dialogPanel = new JPanel(new BorderLayout());

        JPanel contentPanel = new JPanel(new GridBagLayout()); 

        // nav tree panel and buttons
        JPanel navTreePanel = buildNavigationTree();
        JPanel navTreeButtonPane = buildButtonPanel();
        JPanel propertyPanel = buildPropertyPanel();

        // empty panel to fill excess width
        JPanel excessPanel = new JPanel();

        contentPanel.add(navTreePanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The property panel spans both rows, so it stands beside both the tree and the buttons.
        contentPanel.add(propertyPanel, new GridBagConstraints(1, 0, 1, 2, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 0, 12, 0), 0, 0));
        contentPanel.add(navTreeButtonPane, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Gridwidth 0 is REMAINDER. The weights of 1 make this empty panel take all extra space,
        // so the tree and the property panel keep their preferred sizes.
        contentPanel.add(excessPanel, new GridBagConstraints(2, 0, 0, 0, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // add panel or scroll pane depending on mode
        if (myControl.isInCommissioningWizard()) {
            dialogPanel.add(contentPanel, BorderLayout.CENTER);
        } else {
            JScrollPane scrollPane = new JScrollPane(contentPanel);
            scrollPane.setViewportBorder( BorderFactory.createEmptyBorder() );
            dialogPanel.add(scrollPane, BorderLayout.CENTER);
        }

        // localize panel hierarchy
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle).localizeObjectHierarchy(
        new SwingHierarchyIterator(dialogPanel));

        return dialogPanel;
    }

    @Override
    public List<Component> getFocusableComponents() {
        // The capacity matches the seven components added below.
        List<Component> components = new ArrayList<Component>(7);
        components.add(myTree);
        components.add(myNewPwTunnelButton);
        components.add(myNewPwButton);
        components.add(myDeleteButton);
        components.add(myPropertyViewArea);
        components.add(myApprovalBar.getPrimaryButton());
        components.add(myApprovalBar.getSecondaryButton());
        return components;
    }

    /**
     * {@inheritDoc} Handles the tree buttons; other events go to the base class.
     */
    @Override
    public void actionPerformed( ActionEvent pEvent ) {
        if (pEvent.getSource() == myNewPwTunnelButton) {
            newPwTunnelRequest();
        } else if (pEvent.getSource() == myNewPwButton) {
            newPseudowireRequest();
        } else if (pEvent.getSource() == myDeleteButton) {
            deleteRequest();
        } else {
            super.actionPerformed(pEvent);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void valueChanged(TreeSelectionEvent pEvent) {
        if (!isProcessActionsEnabled()) {
            return;
        }

        Object selectedItem = pEvent.getPath().getLastPathComponent();
        if (selectedItem instanceof NavigationTreeNode) {
            Object selectedObj = ((NavigationTreeNode)selectedItem).getObject();
            // Forward the selection to the controller when the node holds an object.
            if (selectedObj != null) {
                myControl.setSelectedItem(selectedObj, false);
                updateGuiState();
            }
        }
    }

    // Implements the KeyEventDispatcher interface.
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // The dispatcher is registered with the global focus manager, so it sees key events for
        // every window. It ignores them while this view is hidden, inactive or suppressing
        // actions.
        if (!isProcessActionsEnabled() || !isVisible() || !myControl.isControllerActive()) {
            return false;
        }

        JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        // It acts only on fresh presses while the main frame has focus, so Escape in another
        // window does not cancel edits here.
        if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED && frame.isFocused()) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_ESCAPE:
                    // Escape cancels the pending changes while the approval bar is shown.
                    if (myApprovalBar.isShowing()) {
                        cancelRequest();
                    }
                    break;

                default:
                    break;
            }
        }
        // It always returns false, so the key event still reaches its normal target after this
        // handler.
        return false;
    }

    /**
     * Builds the navigation tree.
     * @return navigation tree panel
     */
    protected JPanel buildNavigationTree() {
        JPanel treePanel = new JPanel(new GridBagLayout());

        myRootNode = new NavigationTreeNode();
        myTreeModel = new DefaultTreeModel(myRootNode);

        myAoeSettingsNode = new NavigationTreeNode();
        myAoeSettingsNode.setLabel(myResourceBundle.getString("AtmOverEthernetView.AtmOverEthernetSettings_Text"));
        // The settings node is always inserted first, at index 0. The loops elsewhere that start
        // at 1 depend on this.
        myTreeModel.insertNodeInto(myAoeSettingsNode, myRootNode, myRootNode.getChildCount());

        // build tree
        myTree = new JTree(myTreeModel);
        // A toggle click count of 0 stops double clicks from collapsing tunnels, which are
        // expanded when loaded.
        myTree.setShowsRootHandles(false);
        myTree.setToggleClickCount(0);
        myTree.setExpandsSelectedPaths(true);
        // The root is hidden, so the settings node and the tunnels appear as top-level items.
        myTree.setRootVisible(false);
        // Single selection is required, because getCurrentSelection and deleteRequest only read
        // one path.
        myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // In the wizard the placeholder icon is used for both states, so modified nodes show no
        // pen mark.
        if (myControl.isInCommissioningWizard()) {
            myTree.setCellRenderer(new NavigationTreeRenderer(
                    myResourceBundle.getImageIcon("EditedPlaceholder_Icon"), myResourceBundle.getImageIcon("EditedPlaceholder_Icon")));
        } else {
            myTree.setCellRenderer(new NavigationTreeRenderer(
                    myResourceBundle.getImageIcon("ModifiedPen_Icon"), myResourceBundle.getImageIcon("EditedPlaceholder_Icon")));
        }

        JScrollPane scrollPane = new JScrollPane(myTree);
        scrollPane.setPreferredSize(myTreeSize);
        treePanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 12, 12, 0), 0, 0));

        return treePanel;
    }

    /**
     * Builds the button panel.
     * @return button panel
     */
    protected JPanel buildButtonPanel() {
        JPanel buttonPanel = new JPanel(new GridBagLayout());

        myNewPwTunnelButton = new JButton();
        // These names are the localization keys the button texts are looked up by.
        myNewPwTunnelButton.setName("AtmOverEthernetView.NewPseudowireTunnelAction");
        myNewPwButton = new JButton();
        myNewPwButton.setName("AtmOverEthernetView.NewPseudowireAction");
        myDeleteButton = new JButton();
        myDeleteButton.setName("AtmOverEthernetView.DeletePwAction");

        buttonPanel.add(myNewPwTunnelButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));
        buttonPanel.add(myNewPwButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 0), 0, 0));
        buttonPanel.add(myDeleteButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 12, 0), 0, 0));

        return buttonPanel;
    }
    
    /**
     * Builds the property panel.
     * @return property panel
     */
    protected JPanel buildPropertyPanel() {
        myPropertyViewArea = new JPanel(new BorderLayout());
        return myPropertyViewArea;
    }

    /**
     * Does there exist any modifications in the dialog scope.
     * @return true if any modifications exist
     */
    protected boolean doModificationsExist() {
        NavigationTreeNode tunnelNode;
        // The loop starts at 1 to skip the settings node. Only the deleted flags count as
        // modifications here; a node that is merely modified does not.
        for (int i = 1; i < myRootNode.getChildCount(); i++) {
            tunnelNode = (NavigationTreeNode)myRootNode.getChildAt(i);
            for (int j = 0; j < tunnelNode.getChildCount(); j++) {
                if (((NavigationTreeNode)tunnelNode.getChildAt(j)).isDeleted()) {
                    return true;
                }
            }
            if (tunnelNode.isDeleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the object of the current selection.
     * @return current selection
     */
    protected Object getCurrentSelection() {
        TreePath path = myTree.getSelectionPath();
        if (path != null) {
            Object selectedObject = path.getLastPathComponent();
            if (selectedObject instanceof NavigationTreeNode) {
                return ((NavigationTreeNode)selectedObject).getObject();
            }
        }
        return null;
    }

    /**
     * Restores the current selection if the same object exists in the dialog.
     * @param pSelectedObject selected model object
     */
    public void restoreSelection(Object pSelectedObject) {
        // Actions are suppressed so that restoring the selection does not echo back to the
        // controller through valueChanged.
        setProcessActions(false);
        setSelectedItem(pSelectedObject, null);
        setProcessActions(true);
    }

    /**
     * Sets the tree selection to the corresponding object.
     * @param pSelectedObject selected model object
     * @param pParentNode parent node to search object from. Can be null.
     */
    public void setSelectedItem(Object pSelectedObject, NavigationTreeNode pParentNode) {
        NavigationTreeNode parentNode = pParentNode; 
        TreeNode[] path = null;
        Object methodResult = null;

        if (pSelectedObject == null) {
            return;
        }

        // update selection        
        if (parentNode == null) {
            parentNode = myRootNode;
        }

        // get node path
        NavigationTreeNode nextParentNode;
        for (int i = 0; i < parentNode.getChildCount(); i++) {
            nextParentNode = (NavigationTreeNode)parentNode.getChildAt(i);

            // If this is not the searched object and node has children,
            // search recursively from that level.
            if (nextParentNode.getObject().equals(pSelectedObject) ||
                    (myControl.isInCommissioningWizard() && isSameObject(nextParentNode.getObject(), pSelectedObject))) {
                path = nextParentNode.getPath();
                break;
            } else if (nextParentNode.getChildCount() > 0) {
                setSelectedItem(pSelectedObject, nextParentNode);
            }
        }

        // set selection
        if (path != null) {
            TreePath treePath = new TreePath(path);
            myTree.setSelectionPath(treePath);
            myTree.scrollPathToVisible(treePath);
        }
    }

    /**
     * Returns the changes in navigation tree model as list.
     * @return List containing deleted pw and pw tunnel objects
     */
    protected List<ModelObject> getTreeModelChanges() {
        List<ModelObject> changedList = new ArrayList<>();

        NavigationTreeNode tunnelNode, pwNode;
        ModelObject tc;
        for (int i = 1; i < myRootNode.getChildCount(); i++) {
            tunnelNode = (NavigationTreeNode)myRootNode.getChildAt(i);
            // A deleted tunnel is listed before any deleted pseudowires under it, and the tunnels
            // appear in tree order.
            if (tunnelNode.isDeleted()) {
                tc = (ModelObject)tunnelNode.getObject();
                changedList.add(tc);
            }

            // searching pseudowires from tunnel node
            for (int j = 0; j < tunnelNode.getChildCount(); j++) {
                pwNode = (NavigationTreeNode)tunnelNode.getChildAt(j);
                if (pwNode.isDeleted()) {
                    tc = (ModelObject)pwNode.getObject();
                    changedList.add(tc);
                }
            }
        }
        return changedList;
    }

    /**
     * Adds a new tunnel or pseudowire node to the tree and selects it.
     * @param pObject new model object
     */
    public void addNewItem(ModelObject pObject) {
        NavigationTreeNode newObjectNode = createTreeNode(pObject);

        // Outside the commissioning wizard new objects are marked as modified.
        if (!myControl.isInCommissioningWizard()) {
            newObjectNode.setModified(true);
        }
        DefaultMutableTreeNode parentNode;
        if (pObject instanceof PseudowireTunnel) {
            parentNode = myRootNode;
            myTreeModel.insertNodeInto(newObjectNode, parentNode, parentNode.getChildCount());
        } else {
            // Child 1 is the single tunnel, the first node after the settings node. Pseudowires
            // are only created once a tunnel exists, because isNewPwAllowed requires one.
            parentNode = (DefaultMutableTreeNode)myRootNode.getChildAt(1);
            myTreeModel.insertNodeInto(newObjectNode, parentNode, parentNode.getChildCount());
        }

        // update tree
        TreePath path = new TreePath(newObjectNode.getPath());
        // The selection is made with actions off so that adding a node does not trigger
        // setSelectedItem on the controller. Scrolling comes after, since it fires no selection
        // event.
        setProcessActions(false);
        myTree.setSelectionPath(path);
        setProcessActions(true);
        myTree.scrollPathToVisible(path);
    }

    /**
     * Creates a request for new pseudowire tunnel.
     */
    private void newPwTunnelRequest() {
        myControl.createPwTunnelRequest();
    }

    /**
     * Creates a request for new pseudowire.
     */
    private void newPseudowireRequest() {
        // Only one tunnel is allowed, so the pseudowire goes to the first one.
        PseudowireTunnel tc = myPseudowireNe.getPseudowireTunnels().get(0);
        myControl.createPseudowireRequest(tc);
    }

    /**
     * Creates a request to delete a tunnel or pseudowire.
     */
    private void deleteRequest() {
        // mark object as deleted in tree, notify about edits being performed in gui, and set focus to tree
        Object selectedItem = myTree.getSelectionPath().getLastPathComponent();
        if (selectedItem instanceof NavigationTreeNode) {
            NavigationTreeNode node = (NavigationTreeNode)selectedItem;
            // The node is only flagged as deleted and stays in the tree. getTreeModelChanges later
            // collects the flagged objects, and doModificationsExist uses the flag to lock
            // editing.
            node.setDeleted(true);
            myTreeModel.nodeChanged(node);
            guiComponentEditedNotify(true);
            myTree.requestFocus();
            myControl.deleteRequest();
        }
    }

    /**
     * Is new pseudowire tunnel creation button enable or disabled.
     * @param pSelection current selection
     * @return true if button is enabled
     */
    private boolean isNewPwTunnelAllowed(Object pSelection) {
        if (myPseudowireNe == null) {
            return false;
        }

        boolean ethIfaces = myControl.hasEthernetInterfaces();
        // Only one tunnel is allowed, so any existing tunnel blocks a new one.
        boolean tunnelsExists = !myPseudowireNe.getPseudowireTunnels().isEmpty();
        // A new pw tunnel is allowed only if there are ethernet interfaces and no tunnels yet.
        if (!ethIfaces) {
            // When both conditions fail, the missing Ethernet interface message takes precedence
            // in the tooltip.
            myNewPwTunnelButton.setToolTipText(myNoEthIfacesTooltipText);
        } else if (tunnelsExists) {
            myNewPwTunnelButton.setToolTipText(myOnlyOneTunnelAllowedTooltipText);
        } else {
            myNewPwTunnelButton.setToolTipText(null);
        }
        return !tunnelsExists && ethIfaces;
    }

    /**
     * Is new pseudowire creation button enable or disabled.
     * @param pSelection current selection
     * @return true if button is enabled
     */
    private boolean isNewPwAllowed(Object pSelection) {
        if (myPseudowireNe == null) {
            return false;
        }

        // If there are already maximum amount of pw:s created, new pw is not allowed.
        boolean hasMaxAmountPw = false;
        List<PseudowireTunnel> tunnels = (List<PseudowireTunnel>) (List) myPseudowireNe.getPseudowireTunnels();
        if (!tunnels.isEmpty()) {
            // The pseudowires are counted from the first tunnel only, since there is never more
            // than one.
            int amounOfPwTunneledItems = tunnels.get(0).getPseudowires().size();
            // Add newly created pw in commissioning mode
            if (myControl.isInCommissioningWizard() && myControl.isCreatingNewPseudowire()) {
                // In the wizard the pseudowire being created is not in the model yet, so it is
                // counted here. For example, 5 existing plus 1 in creation gives 6, which disables
                // the button.
                amounOfPwTunneledItems++;
            }
            // Six pseudowires per tunnel is the limit.
            hasMaxAmountPw = amounOfPwTunneledItems == 6;
        }

        if (hasMaxAmountPw) {
            myNewPwButton.setToolTipText(myHasMaxPseudowiresText);
        } else {
            myNewPwButton.setToolTipText(null);
        }

        return !myPseudowireNe.getPseudowireTunnels().isEmpty() && !hasMaxAmountPw;
    }

    /**
     * Is delete button enable or disabled.
     * @param pSelection current selection
     * @return true if button is enabled
     */
    private boolean isDeleteAllowed(Object pSelection) {
        boolean enabled = true;
        boolean pwsExist = false;
        // The settings node (the PseudowireNe) and an empty selection can never be deleted. A
        // pseudowire can always be deleted, and a tunnel only when it has no pseudowires.
        if (pSelection == null || pSelection instanceof PseudowireNe) {
            enabled = false;
        } else if (pSelection instanceof PseudowireTunnel) {
            pwsExist = !((PseudowireTunnel)pSelection).getPseudowires().isEmpty();
            enabled = !pwsExist;
        }

        // The tooltip is set only for the reason shown, a tunnel that still has pseudowires, and
        // is cleared in every other case.
        if (pwsExist) {
            myDeleteButton.setToolTipText(myHasPseudowiresText);
        } else {
            myDeleteButton.setToolTipText(null);
        }
        return enabled;
    }

    /**
     * Creates pseudowire or pseudowire tunnel tree node.
     * @param pModelObject object instance
     * @return tree node
     */
    private NavigationTreeNode createTreeNode(ModelObject pModelObject) {
        NavigationTreeNode newObjectNode = new NavigationTreeNode(pModelObject);
        if (pModelObject instanceof PseudowireTunnel) {
            newObjectNode.setLabel(GuiModelHelper.pseudowireTunnelToGuiText(myResourceBundle, (PseudowireTunnel)pModelObject));
        } else if (pModelObject instanceof Pseudowire) {
            newObjectNode.setLabel(GuiModelHelper.pseudowireToGuiText(myResourceBundle, (Pseudowire)pModelObject));
            if (!myControl.isInCommissioningWizard()) {
                int alarmSeverity = myControl.getAlarmSeverity(pModelObject);
                // A severity of -1 means there is no alarm, so the node keeps its default icon.
                // Alarm icons are never shown in the wizard.
                if (alarmSeverity != -1) {
                    newObjectNode.setIcon(GuiHelper.getAlarmIconForSeverity(myResourceBundle, alarmSeverity));
                }
            }
        }
        return newObjectNode;
    }

    /**
     * Updates the focus policy.
     * @param pPropertyFocusComps property view focus components
     */
    private void updateFocusPolicy(List<Component> pPropertyFocusComps) {
        // update focus policy based on property view components
        if (pPropertyFocusComps.size() > 0) {
            // The first component serves as a marker for whether this set is already in the
            // policy, so the same components are not added twice.
            if (!myFocusComponents.contains(pPropertyFocusComps.get(0))) {      
                for (Component comp : pPropertyFocusComps) {
                    myFocusPolicy.add(comp); 
                }
                
                myFocusComponents.clear();
                myFocusComponents.addAll(pPropertyFocusComps);  
            }

            if (pPropertyFocusComps.get(0).isEnabled() && pPropertyFocusComps.get(0).isVisible() && pPropertyFocusComps.get(0).isFocusable()) {
            }
        }
    }

    /**
     * Requests focus to property view first focusable component.
     */
    public void requestFocusToFirstComponent() {
        if (myFocusComponents != null && myFocusComponents.size() > 0 && myFocusComponents.get(0).isVisible() && myFocusComponents.get(0).isFocusable()) {
            myFocusComponents.get(0).requestFocus();
        }
    }

    /**
     * Determines if two objects are same by comparing their tunnel or pseudowire ids.
     * @param pObject1 first object to compare
     * @param pObject2 second object to compare
     * @return true if objects have same id
     */
    private boolean isSameObject(Object pObject1, Object pObject2) {
        // Only pseudowire tunnels and pseudowires are compared by id.
        if (pObject1 instanceof PseudowireTunnel && pObject2 instanceof PseudowireTunnel) {
            // Ids are compared as primitives with ==, and only between objects of the same type.
            return ((PseudowireTunnel)pObject1).getPwTunnelId() == ((PseudowireTunnel)pObject2).getPwTunnelId();
        } else if (pObject1 instanceof Pseudowire && pObject2 instanceof Pseudowire) {
            return ((Pseudowire)pObject1).getPwId() == ((Pseudowire)pObject2).getPwId();
        }
        return false;
    }

}
