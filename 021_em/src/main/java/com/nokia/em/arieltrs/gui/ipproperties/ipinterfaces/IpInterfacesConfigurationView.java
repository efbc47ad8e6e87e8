/*
 * Shows a navigation tree of Ethernet interfaces with their VLAN sub-interfaces (plus a settings
 * node and a VLAN mapping node on WN products) beside a property area whose content the controller
 * supplies. setUsedModel fills the tree from the model group and clear removes those nodes again,
 * so a reload is clear followed by setUsedModel. A user selection goes through valueChanged to the
 * controller, then updateGuiState recomputes the enabled state of the tree, the VLAN buttons and
 * the approval bar. Deleting only marks a node as deleted; doModificationsExist and
 * getTreeModelChanges scan the first two tree levels for those marks. Programmatic tree changes
 * are wrapped in setProcessActions(false/true) so valueChanged and dispatchKeyEvent ignore them.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeRenderer;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.MutableBoolean;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.widgets.buttons.PButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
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
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class IpInterfacesConfigurationView extends ViewBase implements TreeSelectionListener, KeyEventDispatcher 
{
    /**
     * Interface limits per product configuration; of these, only MAX_INTERFACES_ALLOWED_WN is read
     * in this class, as the limit passed to the CES over PSN error. The VLAN limit used for the
     * buttons and warnings comes from the controller instead.
     */
    public static int MAX_INTERFACES_ALLOWED_LTE = 4;
    
    public static int MAX_INTERFACES_ALLOWED_WN = 7;
    public static int MAX_INTERFACES_ALLOWED_WN_IUBIP_WITH_CES = 7;
    public static int MAX_INTERFACES_ALLOWED_WN_IUBIP_NO_CES = 6;
    public static int MAX_INTERFACES_ALLOWED_WN_IUBIP_NO_TOP = 5;
    public static int MAX_INTERFACES_ALLOWED_WN_DUAL_IUB = 4;
    public static int MAX_INTERFACES_ALLOWED_WN_DUAL_IUB_NO_TOP = 3;
    
    /**
     * Set in the constructor and set to null in dispose; nearly every handler here calls into it.
     */
    private IpInterfacesConfigurationControl           myControl;

    protected DcnModelGroup                                  myDcnModelGroup;
    
    /**
     * Hidden root of the tree; its children are the settings node, the plain Ethernet interface
     * nodes and the VLAN mapping node, with VLAN nodes one level below their Ethernet node.
     */
    protected NavigationTreeNode                        myRootNode;
    protected NavigationTreeNode                        myVlanPrioritiesNode;   
    protected NavigationTreeNode                        myVlanMappingNode;
    /**
     * Created only on WN products, and myVlanMappingNode additionally only when VLANs are
     * supported; otherwise both stay null and setUsedModel skips them.
     */
    protected NavigationTreeNode                        mySettingsNode;
    protected DefaultTreeModel                          myTreeModel;
    protected JTree                                     myTree;
    
    protected JButton                                   myNewVlanButton;
    private   JButton                                   myBfdSessionBtn; 
    protected JButton                                   myDeleteVlanButton;
    
    protected JPanel                                    myPropertyViewArea;
    
    /**
     * Preferred size in pixels of the tree's scroll pane, applied in buildNavigationTree.
     */
    private Dimension                                   myTreeSize = new Dimension (210, 250);

    /**
     * Both collections are taken from the model group in setUsedModel and emptied by clear;
     * getCurrentVlanCount and isNewVlanCreationAllowed read them.
     */
    private Collection<VlanInterface>                   myVlanInterfaces;
    private Collection<EthernetDcnIface>                myPlainInterfaces;
    
    /**
     * Tooltip texts loaded once in initTexts; isDeleteAllowed shows one of them to explain why
     * deletion is not possible.
     */
    private String                                      myDeleteVlanButtonTooltipAtleastOneQosEnabledInterfaceRequired;
    private String                                      myDeleteVlanButtonTooltipDisabledBecauseApplicationBoundToInterface;
    private String                                      myDeleteVlanButtonTooltipNotSelected;

	/**
	 * The plain interface nodes inserted by setUsedModel, so clear can remove exactly them and
	 * their VLAN children while leaving the settings and mapping nodes in place.
	 */
	private Collection<NavigationTreeNode> myPlainInterfaceNodes;

	/**
	 * Result of the last limit check in isNewVlanCreationAllowed; it is only recomputed when an
	 * Ethernet or VLAN object is selected and editing is enabled, so it can lag behind the current
	 * selection.
	 */
	private boolean myHasMaxVlansCreated;


    public IpInterfacesConfigurationView(IpInterfacesConfigurationControl control)
    {
        super(control);
        
        myControl = control;
        
        // initListeners registers on myTree, so the UI has to be built before it runs.
        buildUI();
        initListeners();
        initTexts();
    }

    private void initListeners() 
    {
    	myTree.addTreeSelectionListener(this);
    	
        // Registered with the global focus manager, so this view sees key events of the whole
        // application; dispatchKeyEvent filters them, and dispose must remove the dispatcher again
        // or the manager keeps this view reachable.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
    }
    
    private void initTexts() 
    {
    	myDeleteVlanButtonTooltipAtleastOneQosEnabledInterfaceRequired = myResourceBundle.getString("IpInterfacesConfigurationView.DeleteVlanButtonAtleastOneQosEnabledInterfaceRequired_Tooltip");
    	myDeleteVlanButtonTooltipDisabledBecauseApplicationBoundToInterface = myResourceBundle.getString("IpInterfacesConfigurationView.DeleteVlanButtonDisabledBecauseApplicationBoundToInterface_Tooltip");
    	myDeleteVlanButtonTooltipNotSelected = myResourceBundle.getString("IpInterfacesConfigurationView.DeleteVlanButtonNotSelected_Tooltip");
	}

    public void dispose()
    {
    	// Removed first so no key event reaches the view while its references are being cleared.
    	KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
    	
    	myVlanInterfaces = null;
    	myPlainInterfaces = null;
    	
        myControl = null;
        
        myRootNode = null;
        myVlanPrioritiesNode = null;
        myVlanMappingNode = null;
        mySettingsNode = null;
        
        myTreeModel = null;
        
        super.dispose();
    }

    /**
     * Update the view.
     */
    public void setPropertyView(ViewBase propertyView)
    {
        // The area holds at most one view at index 0; a view equal to the current one is left in
        // place, while any other replaces it.
        if (myPropertyViewArea.getComponentCount() > 0)
        {
            // Assumes the component already in the area is a ViewBase, which holds as long as only
            // setPropertyView adds to it.
            if (!((ViewBase) myPropertyViewArea.getComponent(0)).equals(propertyView))
            {
                myPropertyViewArea.remove(0);
                
                myPropertyViewArea.add(propertyView, BorderLayout.CENTER);
            }
        }
        else
        {
            myPropertyViewArea.add(propertyView, BorderLayout.CENTER);
        }
        
        // Revalidate and repaint run even when nothing was swapped, so the area is laid out again
        // on every call.
        myPropertyViewArea.revalidate();
        myPropertyViewArea.repaint();
    }

    /**
     * Update the view.
     */
    public void setUsedModel(DcnModelGroup dcnModelGroup)
    {
        myDcnModelGroup = dcnModelGroup;
        
        myVlanInterfaces = myDcnModelGroup.getVlanInterfaces();
        myPlainInterfaces = myDcnModelGroup.getPlainEthernetInterfaces();
        
        // Tree insertions and expansions below must not reach valueChanged as user selections.
        setProcessActions(false);
        
        if (myVlanPrioritiesNode != null)
        {
            myVlanPrioritiesNode.setObject(myDcnModelGroup.getIpNe());
        }
        
        Map<EthernetDcnIface, NavigationTreeNode> nodeLookup = new HashMap<EthernetDcnIface, NavigationTreeNode>();
        
        // On WN products child 0 of the root is the settings node, so interfaces start at index 1;
        // inserting before the mapping node pushes it to the end. Example: WN with two interfaces
        // gives settings at 0, interfaces at 1 and 2, mapping at 3.
        int insertIndex = myControl.getMainControl().isWnProduct() ? 1 : 0;
        
        if (myPlainInterfaces != null)
        {
        	myPlainInterfaceNodes = new ArrayList<NavigationTreeNode>();
        	
        	for (EthernetDcnIface dcnIf : myPlainInterfaces)
            {
            	// The node holds the object returned by getCopy, while nodeLookup is keyed by the
            	// model's own interface, which is what the VLANs' getParentEthDcnIf is looked up
            	// against.
            	NavigationTreeNode plainNode = createTreeNode((EthernetDcnIface) dcnIf.getCopy(), false);
                
        		myTreeModel.insertNodeInto(plainNode, myRootNode, insertIndex++);
        		
                nodeLookup.put(dcnIf, plainNode);
                
                myPlainInterfaceNodes.add(plainNode);
            }
        }

        if (myVlanInterfaces != null)
        {
	        for (VlanInterface vlanIf : myVlanInterfaces)
	        {
	        	// Each VLAN's parent must be one of the plain interfaces inserted above, found
	        	// through the equals and hashCode of EthernetDcnIface; otherwise plainNode is
	        	// null.
	        	NavigationTreeNode plainNode = nodeLookup.get(vlanIf.getParentEthDcnIf());
	        	
                // Appending at getChildCount keeps the VLANs under a parent in the order of the
                // model's collection.
                myTreeModel.insertNodeInto(createTreeNode((VlanInterface) vlanIf.getDeepCopy(), false), plainNode, plainNode.getChildCount());
	        }
        }
        
        if (myVlanMappingNode != null)
        {
            myVlanMappingNode.setObject(myDcnModelGroup.getVlanMap());
        }
        
        if (mySettingsNode != null)
        {
            mySettingsNode.setObject(myDcnModelGroup.getIpNe());
        }
        
        // Expanding after all inserts makes every VLAN visible under its Ethernet node.
        if (myPlainInterfaceNodes != null)
        {
            for (NavigationTreeNode node : myPlainInterfaceNodes)
            {
               myTree.expandPath(new TreePath(node.getPath()));
            }
        }
        
        setProcessActions(true);
    }
    
    /**
     * Sets the node state for the corresponding object model in the tree.
     * @param modelObject
     * @param changed
     * @param node
     */
    protected void setNodeChanged(Object modelObject, boolean changed, NavigationTreeNode node) 
    {
        if (modelObject == null)
        {
            return;
        }
        if (node == null) 
        {
            node = myRootNode;
        }

        // Check all child nodes for the object.
        for (int i = 0; i < node.getChildCount(); i++) 
        {
            NavigationTreeNode testNode = (NavigationTreeNode) node.getChildAt(i);
            
            if (testNode.getObject().equals(modelObject))
            {
                if (!myControl.isInCommissioningWizard())
                {
                    testNode.setModified(changed);
                }
                myTreeModel.nodeChanged(testNode);
                return;
            } 
            else 
            {
                // If the child has children...
                if (testNode.getChildCount() > 0) 
                {
                    //... we have recursive function calls to check the sub-levels recursively
                    setNodeChanged(modelObject, changed, testNode);
                }
            }
        }
    }
    
    /**
     * Updates the GUI state.
     */
    public void updateGuiState()
    {
        boolean isModifAllowed = myControl.isModifyingAllowed();
        
        setEditingEnabled(isModifAllowed && !doModificationsExist());
        
        // The approval bar is usable only with unsaved changes in the subtree, outside the
        // commissioning wizard and with no operation running; the primary button additionally
        // needs isApplyAllowed.
        if (myControl.hasSubtreeUnsavedChanges() && !myControl.isInCommissioningWizard() && !myControl.hasOngoingOperations())
        {
            myApprovalBar.enableButtons();
            myApprovalBar.getPrimaryButton().setEnabled(myControl.isApplyAllowed());
        }
        else
        {
            myApprovalBar.disableButtons();
        }
    }
    
    /**
     * Enables/disables all the GUI components of the view.
     */
    public void setEditingEnabled (boolean isEnabled)
    {
        Object selectedObject = getCurrentSelection();
        
        myTree.setEnabled(isEnabled && myControl.isTreeActionAllowed());
        
        if (FlagManager.isVlanSupported())
        {
        	myNewVlanButton.setEnabled(isEnabled && isNewVlanCreationAllowed(selectedObject)
                && myControl.isTreeActionAllowed());
        	
        	myDeleteVlanButton.setEnabled(isEnabled && myControl.isDeleteAllowed(selectedObject));
        }
    }
    
    @Override
    public void clear() 
    {
        // The collections are emptied before the nodes are removed, so getCurrentVlanCount sees no
        // VLANs afterwards.
        if (myPlainInterfaces != null)
        {
            myPlainInterfaces.clear();
        }
        
        if (myVlanInterfaces != null)
        {
            myVlanInterfaces.clear();
        }
        
    	setProcessActions(false);
    	
        if (myPlainInterfaceNodes != null)
        {
        	for (NavigationTreeNode node : myPlainInterfaceNodes)
        	{
        		// Children are removed from the last index down so each removal does not shift the
        		// indexes still to be visited; the parent is removed after its children.
        		int childIndex = node.getChildCount();
        		
		        while (--childIndex >= 0)
		        {
		            myTreeModel.removeNodeFromParent((MutableTreeNode) node.getChildAt(childIndex));
		        }
		        
		        myTreeModel.removeNodeFromParent(node);
        	}
        	
        	myPlainInterfaceNodes.clear();
        }
    	
    	setProcessActions(true);
    }

    /**
     * Creates and returns the whole content area of the view.
     * @return
     */
    @Override
    protected JPanel buildContentArea()
    {
        JPanel contentArea = new JPanel(new BorderLayout());

        JPanel content = new JPanel(new GridBagLayout());

        // Create the Navigation Tree Area
        JPanel navigationPanel = buildNavigationTree();
        // Create the property view area
        JPanel propertyPanel = buildPropertyPanel();

        // Add navigation tree to the content panel
        content.add(navigationPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Add property panel to the content panel
        content.add(propertyPanel, 
            new GridBagConstraints(1, 0, 1, 2, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 0, 12, 0), 0, 0));

        if (FlagManager.isVlanSupported())
        {
        	// Add VLAN buttons to the content panel
        	content.add(buildButtonPanel(), 
        		new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }        
        
        if (myControl.isInCommissioningWizard())
        {
            contentArea.add(content, BorderLayout.CENTER);
        }
        else
        {
            JScrollPane scroller = new JScrollPane(content);
            scroller.setViewportBorder(BorderFactory.createEmptyBorder());
    
            contentArea.add(scroller, BorderLayout.CENTER);
        }

        // Localization runs after every component is added, so it reaches the whole hierarchy
        // including the buttons.
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle).localizeObjectHierarchy(
            new SwingHierarchyIterator(contentArea));

        return contentArea;
    }
    
    /**
     * Handles the view's action events.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == myNewVlanButton)
        {
            newVlanRequest();
        }
        else if (event.getSource() == myDeleteVlanButton)
        {
            deleteRequest();
        }
       else if (event.getSource() == myBfdSessionBtn) 
       {   
                openBfdSessionDialog();
        }
        else
        {
            super.actionPerformed(event);
        }
    }
    
	public void valueChanged(TreeSelectionEvent event) 
	{
		// Selection changes made while actions are suppressed are programmatic and must not reach
		// the controller.
		if (!isProcessActionsEnabled())
		{
			return;
		}
		
		// Check if the selected node is a valid one.
		Object node = event.getPath().getLastPathComponent();
		
		if (node instanceof NavigationTreeNode)
		{
			Object obj = ((NavigationTreeNode) node).getObject();
			
			// Nodes without a model object do nothing, such as the settings or mapping node before
			// setUsedModel has run.
			if (obj != null)
			{
				myControl.setSelectedItem(obj, false);
				
				updateGuiState();
			}
		}
	}
   
    /*
     * (non-Javadoc)
     * @see java.awt.KeyEventDispatcher#dispatchKeyEvent(java.awt.event.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) 
    {
        if (!isProcessActionsEnabled() || !isVisible() || !myControl.isControllerActive())
        {
            return false;
        }

        JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();

        // Only an unconsumed key press while the main application frame has focus counts, and only
        // Escape is handled, cancelling when the approval bar is showing.
        if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED && frame.isFocused())
        {
            switch (e.getKeyCode())
            {
                case KeyEvent.VK_ESCAPE:
                    if (myApprovalBar.isShowing())
                    {
                        cancelRequest();
                    }
                    break;

                default:
                    break;
            }
        }

        return false;
    }
    
    /**
     * Creates and returns the Navigation Tree. The tree is also initialized.
     * @return
     */
    protected JPanel buildNavigationTree()
    {
        JPanel navigationPanel = new JPanel(new GridBagLayout());
        
        myRootNode = new NavigationTreeNode();
        myTreeModel = new DefaultTreeModel(myRootNode);

        if (myControl.getMainControl().isWnProduct())
        {
            mySettingsNode = new NavigationTreeNode();
            
            mySettingsNode.setLabel(myResourceBundle.getString("IpInterfacesConfigurationView.IpInterfacesSettings_Text"));
            
            myTreeModel.insertNodeInto(mySettingsNode, myRootNode, myRootNode.getChildCount());
        }
        
        if (FlagManager.isVlanSupported() && myControl.getMainControl().isWnProduct())
        {
            myVlanMappingNode = new NavigationTreeNode();
            
            myVlanMappingNode.setLabel(myResourceBundle.getString("IpInterfacesConfigurationView.VlanMapping_Text"));
            
            myTreeModel.insertNodeInto(myVlanMappingNode, myRootNode, myRootNode.getChildCount());
        }
        
        // Create the tree
        myTree = new JTree(myTreeModel);
        
        myTree.setShowsRootHandles(false);
        // A toggle click count of 0 stops clicks from expanding or collapsing nodes; setUsedModel
        // expands the interface nodes itself.
        myTree.setToggleClickCount(0);
        myTree.setExpandsSelectedPaths(true);
        myTree.setRootVisible(false);
        myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // In the commissioning wizard the modified icon is the placeholder icon as well, so no
        // modified mark is drawn, matching setNodeChanged, which does not set it there.
        myTree.setCellRenderer(new NavigationTreeRenderer(
                        myResourceBundle.getImageIcon(myControl.isInCommissioningWizard() ? "EditedPlaceholder_Icon" : "ModifiedPen_Icon"),
                        myResourceBundle.getImageIcon("EditedPlaceholder_Icon")));
        
        JScrollPane treeScroller = new JScrollPane(myTree);
        treeScroller.setPreferredSize(myTreeSize);
        
        navigationPanel.add(treeScroller, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(12, 12, 12, 0), 0, 0));

        return navigationPanel;
    }

    protected JPanel buildButtonPanel()
    {
        myNewVlanButton = new PButton();
        myNewVlanButton.setName("IpInterfacesConfigurationView.NewVlanButton");
        myNewVlanButton.addActionListener(this);

        myDeleteVlanButton = new PButton();
        myDeleteVlanButton.setName("IpInterfacesConfigurationView.DeleteVlanButton");
        myDeleteVlanButton.addActionListener(this);

        myBfdSessionBtn = new PButton();
        myBfdSessionBtn.setName("IpInterfacesConfigurationView.NewBfdSessionButton");
        myBfdSessionBtn.addActionListener(this);
        
        if (FlagManager.isBfdSessionConfigSupported())
        {
            myBfdSessionBtn.setVisible(true);
        }
        else
        {
            myBfdSessionBtn.setVisible(false);
        }
        
        JPanel buttonPanel = new JPanel(new GridBagLayout());
       
        // The buttons are stacked in one column, 12 pixels from the left with 5 pixels between
        // them, and stretch horizontally.
        buttonPanel.add(myNewVlanButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));

        buttonPanel.add(myDeleteVlanButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 0), 0, 0));
        
        if (myControl.isWnProduct())
        {
            buttonPanel.add(myBfdSessionBtn, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 0), 0, 0));

        }
        return buttonPanel;
    }
	
    /**
     * Creates and returns a new (layout) property panel. The content component has to be added dynamically by the controller.
     * @return
     */
    protected JPanel buildPropertyPanel()
    {
        myPropertyViewArea = new JPanel(new BorderLayout());
        
        return myPropertyViewArea;
    }

    /**
     * Returns TRUE if at least one modification exists.
     * @return
     */
    protected boolean doModificationsExist()
    {
        int noOfChildren = myRootNode.getChildCount();
        
        while (--noOfChildren >= 0)
        {
            NavigationTreeNode node = (NavigationTreeNode) myRootNode.getChildAt(noOfChildren);
            
            if (node.isDeleted())
            {
                return true;
            }
            else
            {
                for (int j = 0; j < node.getChildCount(); j++)
                {
                    if (((NavigationTreeNode) node.getChildAt(j)).isDeleted())
                    {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Returns the object of the currently selected node in the TreeView, or null if there is none.
     * @return
     */
    protected Object getCurrentSelection()
    {
        TreePath path = myTree.getSelectionPath();

        if (path != null)
        {
            Object node = path.getLastPathComponent();
            
            if (node instanceof NavigationTreeNode)
            {
                return ((NavigationTreeNode) node).getObject();
            }
        }
        
        return null;
    }
    
    /**
     * Restores the tree selection. Tries to find the selected object in the tree and select it.
     * @param object
     */
    public void restoreSelection(Object object)
    {
        setProcessActions(false);

        setSelectedItem(object, null);
        
        setProcessActions(true);
    }
    
    /**
     * Traverses through the tree nodes to select the one which belongs to the given object.
     * @param object
     */
    public void setSelectedItem(Object object, NavigationTreeNode node)
    {
        if (object == null)
        {
            return;
        }
        
        if (node == null)
        {
            node = myRootNode;
        }
        
        TreeNode[] treeNodes = null;
        
        Object selModelObject = null;
        Object testModelObject = null;
        
        for (int i = 0; i < node.getChildCount(); i++)
        {
            NavigationTreeNode testNode = (NavigationTreeNode) node.getChildAt(i);
            
            selModelObject = testNode.getObject();
            
            if (selModelObject.equals(object) ||
                (myControl.isInCommissioningWizard() && isSameObject(selModelObject, object)))
            {
                treeNodes = testNode.getPath();

                break;
            }
            else
            {
                if (testNode.getChildCount() > 0)
                {
                    //... we have recursive function calls to check the sub-levels recursively
                    setSelectedItem(object, testNode);
                }
            }
        }
        
        if (treeNodes != null)
        {
            TreePath treePath = new TreePath(treeNodes);
            
            myTree.setSelectionPath(treePath);
            myTree.scrollPathToVisible(treePath);
        }
    }
    
    /**
     * Selects in the tree the node before the currently selected one.
     */
    public void setPreviousTreeNodeSelected()
    {
        //Get the selected node
        NavigationTreeNode treeNode = ((NavigationTreeNode) myTree.getSelectionPath().getLastPathComponent());
        
        //Get the previous sibling
        DefaultMutableTreeNode preSibling = treeNode.getPreviousSibling();
        
        // If the selected node is the first child, then its previous sibling is null and therefore the parent should be selected
        if (preSibling == null) 
        {
            // The first child has no previous sibling, so the controller's parent Ethernet node is
            // selected instead.
            preSibling = myControl.getParentEthernetTreeNode();
        }
        TreePath treePath = new TreePath(preSibling.getPath());
        
        myTree.setSelectionPath(treePath);
        myTree.scrollPathToVisible(treePath);
    }

    /**
     * Same two-level scan as doModificationsExist, but collects every deleted node, including
     * children of a deleted parent. Order: root children from last to first, each one's children
     * from first to last. Every node object must be a ModelObject for the casts.
     */
    protected List<ModelObject> getTreeModelChanges()
    {
        // Fill out a list of all deleted ModelObjects in the TreeView.
        // Based on this list the control knows which modifications should be reverted.
        List<ModelObject> modelObjects = new ArrayList<ModelObject>();
        
        int noOfChildren = myRootNode.getChildCount();
        
        while (--noOfChildren >= 0)
        {
            NavigationTreeNode node = (NavigationTreeNode) myRootNode.getChildAt(noOfChildren);
            
            if (node.isDeleted())
            {
                modelObjects.add((ModelObject) node.getObject());
            }
            
            for (int j = 0; j < node.getChildCount(); j++)
            {
                NavigationTreeNode copyNode = (NavigationTreeNode) node.getChildAt(j);
                
                if (copyNode.isDeleted())
                {
                    modelObjects.add((ModelObject) copyNode.getObject());
                }
            }
        }
        
        return modelObjects;
    }
    
    /**
     * Adds the new VLAN tree element to its parent Ethernet interface node and selects it.
     * @param dcnIface
     */
    public void addNewItem(VlanInterface dcnIface)
    {
        NavigationTreeNode treeNode = createTreeNode(dcnIface, true);
        
        if (!myControl.isInCommissioningWizard())
        {
            treeNode.setModified(true);
        }
        
        // If the input parameter is  a subinterface then add it to parent node
        if (dcnIface instanceof VlanInterface)
        {
            NavigationTreeNode parentNode = myControl.getParentEthernetTreeNode();
            
            myTreeModel.insertNodeInto(treeNode, parentNode, parentNode.getChildCount());
        }
        
        TreePath treePath = new TreePath(treeNode.getPath());
        
        // The new node is selected with actions suppressed so valueChanged does not notify the
        // controller; updateHasChangesState then tells it about the change.
        setProcessActions(false);
        myTree.setSelectionPath(treePath);
        setProcessActions(true);
        
        myTree.scrollPathToVisible(treePath);
        
        myControl.updateHasChangesState();
    }

    /**
     * Informs the controller that it should let the user define a new VLAN.
     */
    private void newVlanRequest()
    {
        myControl.createVlanRequest();
    }
    
    private void openBfdSessionDialog()
    {
        myControl.openBfdSessionDialog();
    }

    /**
     * Informs the controller that the related deletion procedure has to run.
     */
    private void deleteRequest()
    {
        TreePath treePath = myTree.getSelectionPath();
        
        Object node = treePath.getLastPathComponent();
        
        if (node instanceof NavigationTreeNode)
        {
            NavigationTreeNode selNode = (NavigationTreeNode) node;
            
            selNode.setDeleted(true);
            
            myTreeModel.nodeChanged(selNode);
            
            guiComponentEditedNotify(true);
            
            myControl.deleteRequest();
        }
    }
    
    /**
     * Checks if new VLAN creation is allowed.
     * 
     * @param selectedObject
     * @return
     */
    private boolean isNewVlanCreationAllowed(Object selectedObject)
    {
        boolean isAllowed = false;
    
        //nullify the tooltip
        myNewVlanButton.setToolTipText(null);

        // A new VLAN can only be created under an Ethernet interface
        if (selectedObject instanceof EthernetDcnIface) 
        {
        	isAllowed = true;
        	
        	String tooltip = null;
        	
            // Checks if max allowed interfaces has been reached.
        	myHasMaxVlansCreated = getCurrentVlanCount() >= getMaxVlanCount();
        	
        	if (myHasMaxVlansCreated) 
            {
        		isAllowed = false;
        		
        		// Adjust the tooltip text
        		if (myVlanInterfaces.size() < getMaxVlanCount())
        		{
        			tooltip = MessageFormat.format(
        					myResourceBundle.getString("IpInterfacesConfigurationView.NewVlanButtonDisabledWithEthernet_Tooltip"),
                            getMaxVlanCount()-1);
        		}
        		else
        		{
        			tooltip = MessageFormat.format(
        					myResourceBundle.getString("IpInterfacesConfigurationView.NewVlanButtonDisabledOnlyVlan_Tooltip"),
                            getMaxVlanCount());
        		}
        		
        		myNewVlanButton.setToolTipText(tooltip);
            }
        }
        
        return isAllowed;
    }
    
 
    /**
     * Counts toward the controller's limit: one for a VLAN being created in the commissioning
     * wizard, then, only if any VLAN exists, each VLAN plus each plain Ethernet interface with a
     * non-empty public address. Example: wizard creating one, two VLANs, one of three Ethernet
     * interfaces with an address gives 1+2+1 = 4. With no VLANs, Ethernet interfaces are not
     * counted.
     */
    private int getCurrentVlanCount() 
    {
    	int count = 0;
    	
    	// If in commissioning wizard, need to add the vlan being created
    	if (myControl.isInCommissioningWizard() && myControl.isCreatingNewVlan()) 
    	{
    		count++;
    	}
    	
        if (!myVlanInterfaces.isEmpty())
        {
        	count += myVlanInterfaces.size();
        	
        	for (EthernetDcnIface ethDcnIface : myPlainInterfaces)
        	{		
        		if (!ethDcnIface.getPublicIpAddr().isEmpty())
        		{
        			count++;
        		}
        	}
        }
        
        return count;
    }
    
    private int getMaxVlanCount()
    {
        return myControl.getMaxVlanCount();
    }
    
    /**
     * Only VLANs can be deleted. In the commissioning wizard every VLAN may go and no tooltip is
     * set; otherwise the QoS rule comes first and then the application binding check, and each
     * failing check leaves its own tooltip.
     */
    protected boolean isDeleteAllowed(Object selectedObject)
    {
        boolean isAllowed = false;
        
        //nullify the tooltip
        myDeleteVlanButton.setToolTipText(null);
        
        if (selectedObject instanceof VlanInterface)
        {
            int enabledIfs = 1;
           
            // In commissioning wizard, deletion is always allowed
            if (myControl.isInCommissioningWizard())
            {
                isAllowed = true;
            }
            else
            {
    			VlanInterface vlanIf = (VlanInterface) selectedObject;
    			
    			// Allow deletion of CES over PSN
    			// Allow deletion of a QoS-enabled interface only when more than one QoS-enabled interface exists.
    			isAllowed =  vlanIf.isCesOverPsnEnabled() || 
    					!vlanIf.isQosEnabled() || 
    					myControl.hasMoreThanOneIpinterfaceQosEnabled();
    			
    			if (!isAllowed)
    			{
    			    myDeleteVlanButton.setToolTipText(myDeleteVlanButtonTooltipAtleastOneQosEnabledInterfaceRequired);
    			}
    			
    			if (isAllowed)
    			{
    				// Make sure we aren't deleting an interface to which some application is bound
        			isAllowed = myControl.isApplicationBoundToInterfaceAddress(isAllowed, vlanIf);
        			
        			if (!isAllowed)
        			{
        			    myDeleteVlanButton.setToolTipText(myDeleteVlanButtonTooltipDisabledBecauseApplicationBoundToInterface);
        			}
    			}
            }
        }
        else
        {
            myDeleteVlanButton.setToolTipText(myDeleteVlanButtonTooltipNotSelected);
        }
        
        return isAllowed;
    }

	/**
	 * Lets the controller replace the tooltip chosen here.
	 */
	public void setDeleteBtnToolTip(String toolTip) 
	{
		myDeleteVlanButton.setToolTipText(toolTip);
	}	
	
    /**
     * VLAN nodes are labelled with the VLAN text followed by the id, e.g. id 100 gives the text
     * plus " 100"; an id of -1 leaves the text alone. Other interfaces get their label from
     * GuiModelHelper.
     */
    private NavigationTreeNode createTreeNode(EthernetDcnIface ethDcnIface, boolean isNew)
    {
        NavigationTreeNode treeNode = new NavigationTreeNode(ethDcnIface);
        
        if (ethDcnIface instanceof VlanInterface)
        {
            if (ethDcnIface.getVlanId() != -1)
            {
                treeNode.setLabel(myResourceBundle.getString("IpInterfacesConfigurationView.VlanPlain_Text") + " " + ethDcnIface.getVlanId());
            }
            else
            {
                treeNode.setLabel(myResourceBundle.getString("IpInterfacesConfigurationView.VlanPlain_Text"));
            }
        }
        else
        {
            treeNode.setLabel(GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, ethDcnIface, true));
        }
        
        return treeNode;
    }
    
    /**
     * VLANs match by VLAN id alone, even under different parents; VlanMap and IpNe match only as
     * the same instance; anything else never matches.
     */
    private boolean isSameObject(Object obj1, Object obj2)
    {
        if (obj1 instanceof VlanInterface && obj2 instanceof VlanInterface)
        {
            return ((VlanInterface)obj1).getVlanId() == ((VlanInterface)obj2).getVlanId();
        }
        else if (obj1 instanceof VlanMap && obj2 instanceof VlanMap)
        {
            return (VlanMap) obj1 == (VlanMap) obj2;
        }
        else if (obj1 instanceof IpNe && obj2 instanceof IpNe)
        {
            return (IpNe) obj1 == (IpNe) obj2;
        }
        else
        {
            return false;
        }
    }

    /**
     * The text of the selected VLAN node in the tree is updated when the VLAN ID changes.
     */
    public void vlanIdUpdated(EthernetDcnIface ethIf) 
    {
        int vlanId = ethIf.getVlanId();
        NavigationTreeNode selectedNode = (NavigationTreeNode)myTree.getLastSelectedPathComponent();
        if (selectedNode.getObject() instanceof VlanInterface) 
        {
            String vlanIdStr = "";
        	if (vlanId != -1)
            {
        		vlanIdStr = String.valueOf(vlanId);
            }
        	
            selectedNode.setLabel(myResourceBundle.getString("IpInterfacesConfigurationView.VlanPlain_Text") + " " + vlanIdStr);   
            myTreeModel.nodeChanged(selectedNode);
        }
    }
    
    /**
     * These error helpers delegate to the property sub-views and anchor their balloons on the
     * tree.
     */
    public void showEnableQosError()
    {
        myControl.myVlanPropertyControl.myView.showEnableQosError(myTree);
    }

    public void showDisableQosError()
    {
        myControl.myVlanPropertyControl.myView.showDisableQosError(myTree);
    }
    
    public void showMaxInterfacesError()
    {
        String title = myResourceBundle.getString("IpInterfacesPropertyView.MaxEthConfiguredHeader");
        String message = myResourceBundle.getString("IpInterfacesPropertyView.MaxEthConfiguredWarning");
    
        // The limit shown comes from the controller, the same value the new VLAN button is checked
        // against.
        int maxAllowedInterfaces = getMaxVlanCount();
        
        message = MessageFormat.format(message, maxAllowedInterfaces);
        
        GuiHelper.showBalloonHelp(myTree, myControl.getParentFrame(), myResourceBundle, message, title);
    }
    
    public void showCesOverPsnError()
    {
        // Passes the fixed MAX_INTERFACES_ALLOWED_WN limit together with the controller's count of
        // CES over PSN enabled interfaces.
        myControl.myVlanPropertyControl.myView.showCESoverPSNError(myTree, MAX_INTERFACES_ALLOWED_WN, myControl.getCesoPsnEnabledNum());
    }

    public void showEthInterfaceConfigurationError()
    {
        myControl.myEthPropertyControl.myView.showEthInterfaceConfigurationError(myTree);
    }
    
    /**
     * Reflects the last limit check in isNewVlanCreationAllowed and is not reset when another node
     * is selected.
     */
    public boolean hasMaxVlansCreated()
    {
    	return myHasMaxVlansCreated;
    }
    
    public JTree getTree()
    {
        return myTree;
    }
    
    /**
     * Asks the user to confirm applying the changes to the Ethernet interface.
     * 
     * @return true if the user confirmed, false otherwise.
     */
    public boolean isUserConfirmed()
    {
        final MutableBoolean mb = new MutableBoolean();
        
        Action[] actions = new Action[2];
        
        actions[0] = new CustomAction("ApplyAction", myResourceBundle, new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mb.set(true);
            }
        });
        
        actions[1] = new CustomAction("CancelAction", myResourceBundle);
        
        GuiHelper.showMessage(myControl.getMainControl(), new PAppMessage(
                myResourceBundle.getString("IpInterfacesConfigurationView.EthDcnIfaceApplAddressConfirmTitle_Text"),
                myResourceBundle.getString("IpInterfacesConfigurationView.EthDcnIfaceApplAddressConfirmHeader"),
                myResourceBundle.getString("IpInterfacesConfigurationView.EthDcnIfaceApplAddressConfirmMessage"),
                PAppMessage.MessageLevel.WARNING, actions));
        
        if (mb.get() == false)
        {
            return false;
        }
        
        return true;
    }
    
    /** Performs IP address validation for an Ethernet interface
     * 
     * @param propCtrl reference to the property control
     * @param aShowWarning if true, will show error messages to the user
     * @return true if valid
     */
    protected boolean validateIpAddress(IpInterfacesPropertyControl propCtrl, boolean aShowWarning, EthernetDcnIface dcnIf)
    {
        IpAddressValidator validator = initIpAddressValidator(dcnIf);

        ValidationResult result = validator.validate(
				dcnIf instanceof VlanInterface ? AddressType.VLAN_IF_IP : AddressType.TRANSPORT_ETH_IF_IP,
				dcnIf,
				true);
        boolean ok = result.isSuccessful();

        if (!ok && aShowWarning)
        {
            // Display the balloon help and focus the problematic component.
            propCtrl.myView.showEthDcnIfaceBalloonHelp(propCtrl, result);
        }
        return ok;
    }

    /**
     *  Initializes the validator with the addresses that exist in the model.
     *  
     * @param dcnIf the ethernet interface being validated
     * @return the created validator
     */
    protected IpAddressValidator initIpAddressValidator(EthernetDcnIface dcnIf) 
    {
        IpAddressValidator validator = IpAddressValidatorFactory.getValidator(myDcnModelGroup.getModelRoot());

        validator.clear();

        // Store all addresses of GUI components which are at the same level in the hierarchy:
        // IP addresses of other Ethernet/VLAN IP addresses.
		validator.storeFromModel(
				dcnIf instanceof VlanInterface ? AddressType.VLAN_IF_IP : AddressType.TRANSPORT_ETH_IF_IP,
				dcnIf);

        // For WN products, also store the BFD session addresses.
        if (myControl.getMainControl().isWnProduct())
        {
            validator.storeFromModel(AddressType.BFD_SESSION_1, dcnIf);
            validator.storeFromModel(AddressType.BFD_SESSION_2, dcnIf);
        }
        return validator;
    }
    
}
