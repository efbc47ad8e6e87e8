/*
 * Shows IMA groups as top-level nodes of a JTree with a hidden root, each group's links as child
 * nodes, and a property area beside the tree that shows one of its added sub-views at a time. The
 * New and Delete buttons, the Delete and Escape keys (caught by a toolkit-wide key listener) and
 * tree selections are all forwarded to ImaGroupsControl. The control pushes data back through
 * setUsedModel, addNewItem, setSelectedItem and setImaGroupChanged. A delete only flags the group
 * node; getTreeModelChanges collects flagged groups, and while any flag is set,
 * doModificationsExist locks editing. The constructor builds the widgets before wiring listeners,
 * and only dispose unregisters the key listener.
 */
package com.nokia.em.arieltrs.gui.atmproperties.ima;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeRenderer;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as the tree selection listener for its own tree and as a global AWT key listener, besides
 * handling button actions inherited through ViewBase.
 */
public class ImaGroupsView extends ViewBase implements TreeSelectionListener, AWTEventListener {
    
    /**
     * Receives every user request and answers the permission queries that decide button and tree
     * enablement; nulled in dispose.
     */
    private ImaGroupsControl myControl;
    
    /**
     * Hidden root whose direct children are group nodes or String placeholders for new groups;
     * link nodes sit one level lower, so scans over the root's children never see links.
     */
    protected NavigationTreeNode myRootNode;
    protected DefaultTreeModel myTreeModel;
    protected JTree myTree;
    
    protected JButton myNewButton;
    protected JButton myDeleteButton;
    
    /**
     * GridBag panel where every added property view is placed in the same cell, so views overlap
     * and visibility decides which one shows.
     */
    private JPanel myPropertyViewArea;         
    /**
     * The one property view currently made visible by setPropertyView, or null when none is shown.
     */
    private ViewBase myCurrentView;   
    
    /**
     * Ordered list of components that sets the Tab order for this view; filled from
     * getFocusableComponents and each added property view.
     */
    protected PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();
    private Icon myWarningAlarmIcon;
    private Icon myMinorAlarmIcon;
    private Icon myMajorAlarmIcon;
    private Icon myCriticalAlarmIcon;
    private Icon myFarEndWarningAlarmIcon;
    private Icon myFarEndMinorAlarmIcon;
    private Icon myFarEndMajorAlarmIcon;
    private Icon myFarEndCriticalAlarmIcon;
    /**
     * Preferred size of the tree's scroll pane: 200 pixels wide, 250 high.
     */
    private Dimension myTreeSize = new Dimension(200, 250);
    
    public ImaGroupsView(ImaGroupsControl aControl) {
        super(aControl);
        myControl = aControl;
        
        // buildUI must create the tree and both buttons first, because the next two calls
        // dereference those fields.
        buildUI();
        initListeners();
        initFocusPolicy();
    }
    
    protected void initListeners() {
        myNewButton.addActionListener(this);
        myDeleteButton.addActionListener(this);
        myTree.addTreeSelectionListener(this);
        // The toolkit delivers key events from the whole application, not just this panel, so
        // eventDispatched has to filter them; dispose is the only place this registration is
        // removed.
        this.getToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
    }  
        
    protected void initFocusPolicy() {
        // getFocusableComponents also sets whether the tree can take focus, based on whether it
        // has any items yet.
        updateFocusPolicy(getFocusableComponents());
        this.setFocusTraversalPolicy(myFocusPolicy);
    }
        
    public void dispose() {
        myNewButton.removeActionListener(this);
        myDeleteButton.removeActionListener(this);
        myTree.removeTreeSelectionListener(this);
        this.getToolkit().removeAWTEventListener(this);

        // Runs before the fields are nulled because clear walks myRootNode through myTreeModel.
        clear();

        myControl = null;
        myRootNode = null;
        myPropertyViewArea = null;   
        myFocusPolicy = null;
        myWarningAlarmIcon = null;
        myMinorAlarmIcon = null;
        myMajorAlarmIcon = null;
        myCriticalAlarmIcon = null;
        myFarEndWarningAlarmIcon = null;
        myFarEndMinorAlarmIcon = null;
        myFarEndMajorAlarmIcon = null;
        myFarEndCriticalAlarmIcon = null;
        myTreeModel = null;
        myTree = null;
        myTreeSize = null;
        super.dispose();
    }

    /**
     * Appends groups after the existing children without clearing first; with two groups already
     * shown, the first new group goes in at index 2. Each group gets its links as children and is
     * expanded so the links are visible at once.
     */
    public void setUsedModel(Collection<ImaGroup> aImaGroups) {
        NavigationTreeNode node = null;
        int index = myRootNode.getChildCount();
        Iterator iterator = aImaGroups.iterator();
        
        // valueChanged returns early when isProcessActionsEnabled is false, so the inserts below
        // do not send selections back to the control.
        setProcessActions(false);
        
        while(iterator.hasNext()) {
            ImaGroup imaGroup = (ImaGroup) iterator.next();
            node = createTreeNode(imaGroup);
            myTreeModel.insertNodeInto(node, myRootNode, index);
            addImaLinks(imaGroup.getImaLinks(), node);
            // The tree has no root handles and a toggle click count of zero, so this expansion is
            // what makes the links visible.
            myTree.expandPath(new TreePath(node.getPath()));
            index++;            
        }
        
        setProcessActions(true);
    }
    
    /**
     * Matches the item with equals against top-level node objects only, so a link is never
     * selected here. If nothing matches, the current selection is kept. A match also triggers
     * valueChanged.
     */
    public void setSelectedItem(Object aItem) {
        TreeNode[] path = null;
        TreePath tPath = null;
                
        for(int i = 0; i < myRootNode.getChildCount(); i++) {
           NavigationTreeNode child = (NavigationTreeNode)myRootNode.getChildAt(i);
           
           // A placeholder node made by addNewItem holds its label String, so a String item can
           // match it too.
           if(child.getObject().equals(aItem)) {
              path = child.getPath();
              break;
           }
        }
        
        if(path != null) {
           tPath = new TreePath(path);
           myTree.setSelectionPath(tPath);
           myTree.scrollPathToVisible(tPath);
        }
    }
    
    /**
     * Returns the object held by the selected node, which may be an ImaGroup, an ImaLink or a
     * placeholder String, or null when nothing is selected.
     */
    public Object getSelectedItem() {
        Object selectedObject = null;
        
        TreePath path = myTree.getSelectionPath();
        
        if(path != null) {
            Object object = path.getLastPathComponent();
            
            if(object != null && object instanceof NavigationTreeNode) {
                selectedObject = ((NavigationTreeNode) object).getObject();
            }
        }
        
        return selectedObject;
    }
    
    public void setFocus() {

        // Force input focus to the New button rather the Tree.
        if (myNewButton.isEnabled()) {
            myNewButton.requestFocus();
        }
        else {
           myTree.requestFocus();
        }
    }
    
    /**
     * Collects only the objects of group nodes flagged as deleted. Modified but undeleted groups
     * are not included, and neither are link nodes.
     */
    public List<ModelObject> getTreeModelChanges() {
        NavigationTreeNode node = null;
        
        List<ModelObject> changes = new ArrayList<ModelObject>();
        
        for(int i = 0; i < myRootNode.getChildCount(); i++) {
           node = (NavigationTreeNode) myRootNode.getChildAt(i);
           
           if(node.isDeleted()) {
              changes.add((ModelObject)node.getObject());
           } 
        }
                
        return changes;
    }
    
    /**
     * Sets the modified state of the tree node holding the given IMA group.
     */
    public void setImaGroupChanged(Object aImaGroup, boolean aShowIcons) {
        NavigationTreeNode node = null;
        
        for(int i = 0; i < myRootNode.getChildCount(); i++) {
            node = (NavigationTreeNode) myRootNode.getChildAt(i); 
            if(node.getObject().equals(aImaGroup)) {
                // Sets the node's modified flag to aShowIcons; nodeChanged then makes the tree
                // repaint that row so the renderer can show or hide its marker.
                node.setModified(aShowIcons);
                myTreeModel.nodeChanged(node);
                break;
            }
         }                
    }
          
    /**
     * Adds a placeholder holding the label String rather than a model object and marks it
     * modified. It is appended after all existing groups, so it becomes the last top-level node.
     */
    public void addNewItem(String anItem) {
        NavigationTreeNode node;        
        node = new NavigationTreeNode(anItem);
        node.setLabel(anItem);
        node.setModified(true);
        
        myTreeModel.insertNodeInto(node, myRootNode, myRootNode.getChildCount());
        
        // Avoid unnecessary control interaction.
        setProcessActions(false);
        
        // Select the new item.
        setSelectedItem(anItem);            
        
        setProcessActions(true);        
        
        // Scroll tree content so that new group is visible.
        myTree.scrollPathToVisible(new TreePath(node.getPath()));     
    }
    
    /**
     * Each view starts hidden in cell 0,0 with full weight, so whichever view is later made
     * visible fills the whole property area.
     */
    public void addPropertyView(ViewBase aView) {                
        aView.setVisible(false);
        myPropertyViewArea.add(aView, 
                               new GridBagConstraints(0, 0, 
                                                      1, 1, 
                                                      1.0, 1.0, 
                                                      GridBagConstraints.NORTHWEST, 
                                                      GridBagConstraints.BOTH, 
                                                      new Insets(0, 0, 0, 0), 
                                                      0, 0));
        // Add components to FocusPolicy.
        updateFocusPolicy(aView.getFocusableComponents());
    }
    
    /**
     * Hides the previous view before showing the new one, so at most one view is visible; passing
     * null just leaves the area empty.
     */
    public void setPropertyView(ViewBase aView) {
        if(myCurrentView != null) {
            myCurrentView.setVisible(false);
            myCurrentView = null;
        }
        
        if(aView != null) {
            myCurrentView = aView;
            myCurrentView.setVisible(true);
        }
    }
    
    /**
     * Always removes the first child until none remain. removeNodeFromParent fires model events,
     * which is why selection processing is off around the loop.
     */
    public void clear() {
        NavigationTreeNode node = null;
        
        setProcessActions(false);
        
        while(myRootNode.getChildCount() > 0) {
            node = (NavigationTreeNode) myRootNode.getChildAt(0);
            myTreeModel.removeNodeFromParent(node);
        }
        
        setProcessActions(true);
    }
        
    /** 
     * Interface methods implementations 
     * 
     */
    protected JPanel buildContentArea() {
        
        JPanel contentPanel = new JPanel(new BorderLayout());        
                
        // Alarm icons are loaded here because createTreeNode reads them later, when setUsedModel
        // fills the tree.
        myWarningAlarmIcon = 
            myResourceBundle.getImageIcon("WarningAlarm_Icon");
        myMinorAlarmIcon = 
            myResourceBundle.getImageIcon("MinorAlarm_Icon");
        myMajorAlarmIcon = 
            myResourceBundle.getImageIcon("MajorAlarm_Icon");
        myCriticalAlarmIcon = 
            myResourceBundle.getImageIcon("CriticalAlarm_Icon");

        myFarEndWarningAlarmIcon = 
            myResourceBundle.getImageIcon("FarEndAlarmWarning_Icon");
        myFarEndMinorAlarmIcon = 
            myResourceBundle.getImageIcon("FarEndAlarmMinor_Icon");
        myFarEndMajorAlarmIcon = 
            myResourceBundle.getImageIcon("FarEndAlarmMajor_Icon");
        myFarEndCriticalAlarmIcon = 
            myResourceBundle.getImageIcon("FarEndAlarmCritical_Icon");

        // Tree at column 0 row 0, buttons below it at row 1, and the property panel in column 1
        // spanning both rows. Only the property panel has weight, so it takes all extra space.
        JPanel panel = new JPanel(new GridBagLayout());
        
        JPanel navigationPanel = buildNavigationTree();
        JPanel buttonPanel = buildButtonPanel();
        JPanel propertyPanel = buildPropertyPanel();
        
        panel.add(navigationPanel, 
                  new GridBagConstraints(0, 0, 
                                         1, 1, 
                                         0, 0, 
                                         GridBagConstraints.NORTHWEST, 
                                         GridBagConstraints.BOTH, 
                                         new Insets(0, 0, 0, 0), 
                                         0, 0));        
        panel.add(propertyPanel, 
                  new GridBagConstraints(1, 0, 
                                         1, 2, 
                                         1.0, 1.0, 
                                         GridBagConstraints.NORTHWEST, 
                                         GridBagConstraints.BOTH, 
                                         new Insets(12, 0, 12, 0), 
                                         0, 0));   
        panel.add(buttonPanel, 
                  new GridBagConstraints(0, 1, 
                                         1, 1, 
                                         0, 0, 
                                         GridBagConstraints.NORTHWEST, 
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 0, 0, 0), 
                                         0, 0));
        
        // Inside the commissioning wizard the panel is added directly; elsewhere it is wrapped in
        // a borderless scroll pane.
        if (myControl.isInCommissioningWizard()) {
           contentPanel.add(panel, BorderLayout.CENTER);
        }
        else {
           JScrollPane pane = new JScrollPane(panel);        
           pane.setViewportBorder(BorderFactory.createEmptyBorder());
           contentPanel.add(pane, BorderLayout.CENTER);
        }
        
        return contentPanel;
    }
        
    /** 
     * Other methods. 
     * 
     */
    @Override
    public void setEditingEnabled(boolean aCanEdit) {
        
        // The tree is usable only when editing is on and the control also allows tree actions.
        myTree.setEnabled(aCanEdit && myControl.isTreeActionAllowed());

        if (myControl.isInCommissioningWizard()) {
           // New stays disabled while any group is flagged for deletion, so only one pending
           // delete can exist before it is applied or cancelled.
           myNewButton.setEnabled(aCanEdit && myControl.isNewAllowed() && !doModificationsExist() && 
                                  myControl.isTreeActionAllowed());

           // In the wizard, Delete is also enabled while the control is creating a new group. In
           // that case the selection can be a placeholder String, which isDeleteAllowed would
           // reject.
           myDeleteButton.setEnabled(aCanEdit && 
                                    (myControl.isCreatingNew() || isDeleteAllowed(getSelectedItem())) && 
                                    !doModificationsExist());   
        }
        else {
           myNewButton.setEnabled(aCanEdit && myControl.isNewAllowed() && !doModificationsExist() && 
                                  myControl.isTreeActionAllowed());

           myDeleteButton.setEnabled(aCanEdit && isDeleteAllowed(getSelectedItem()) && !doModificationsExist());   
        }
    }
    
    public void updateGuiState() {
        
        // Passing !doModificationsExist() means a pending delete disables the tree and both
        // buttons until the control clears it.
        setEditingEnabled(myControl.isModifyingAllowed() && !doModificationsExist());

        if(!myControl.isInCommissioningWizard()){

            // The approval bar is handled only outside the wizard: it is enabled while unsaved
            // changes exist and no operation is running, and disabled once there are no unsaved
            // changes.
            if (myControl.hasSubtreeUnsavedChanges()) {
                // Don't show the approval bar while operations are ongoing.
                if (!myControl.hasOngoingOperations()) {
                    myApprovalBar.enableButtons();
                }
            }
            else {
                myApprovalBar.disableButtons();
            }
        }
        
        // The tree joins the focus cycle, at its front, only when it has items; an empty tree is
        // removed from the cycle and made unfocusable.
        if( ((NavigationTreeNode)myTreeModel.getRoot()).getChildCount() > 0) { // tree item count
           addTreeToFirstInFocusPolicy();
        }                    
        else {
           myFocusPolicy.remove(myTree);   
           myTree.setFocusable(false);
        }
        
        // In the wizard, Enter triggers New as long as the control allows new groups, once the
        // panel sits in a root pane.
        if (myControl.isNewAllowed() && myControl.isInCommissioningWizard())  {
            if (myPropertyViewArea.getRootPane() != null)
            {
               myPropertyViewArea.getRootPane().setDefaultButton(myNewButton);
            }
        }
    }
            
    /**
     * Order sets the Tab order: tree (only if it has items), New, Delete, then the approval bar's
     * two buttons. As a side effect, it also sets the tree's focusability.
     */
    public List<Component> getFocusableComponents() {
        ArrayList<Component> comps = new ArrayList<Component>();
               
        if( ((NavigationTreeNode)myTreeModel.getRoot()).getChildCount() > 0) { // tree item count
           myTree.setFocusable(true);
           comps.add(myTree);
        }
        else {
           myTree.setFocusable(false);
        }
        
        comps.add(myNewButton);
        comps.add(myDeleteButton);
        
        comps.add(myApprovalBar.getPrimaryButton());
        comps.add(myApprovalBar.getSecondaryButton());
        
        return comps;
    }
    
    /** 
     * Event handling. 
     * 
     */
    public void actionPerformed(ActionEvent anEvent) {
        // Events from the two buttons are compared by identity; any other source goes to ViewBase.
        if(anEvent.getSource() == myNewButton) {
            newRequest();
        } 
        else if(anEvent.getSource() == myDeleteButton) {
            deleteRequest();
        } else {
            super.actionPerformed(anEvent);
        }
    }
    
    /**
     * TreeSelectionListener implementation.
     * 
     */
    public void valueChanged(TreeSelectionEvent aEvent) {
        
        // Skips selections caused by the view's own tree updates while processing is turned off.
        if (!isProcessActionsEnabled()) {
           return;
        }
        
        Object selection = aEvent.getPath().getLastPathComponent();
        
        if (selection instanceof NavigationTreeNode) {
            
            Object nodeObject = ((NavigationTreeNode)selection).getObject();
                       
            if (nodeObject != null) {
                
                // Picking a link selects its owning group, so the control only ever receives a
                // group or a placeholder label.
                if (nodeObject instanceof ImaLink) {
                    myControl.setSelectedItem(((ImaLink)nodeObject).getImaGroup());
                }
                else {
                    myControl.setSelectedItem(nodeObject);
                }
                
                // Called after every forwarded selection because the Delete button depends on what
                // is selected.
                updateGuiState();
            }
        }
    }    
    
    /**
     * AWTEventListener implementation.
     * 
     */
    public void eventDispatched(AWTEvent event) {
        
        // The listener sees key events from the whole application, so it ignores them while this
        // view is hidden, suspended or its controller is inactive.
        if (!isProcessActionsEnabled() || !isVisible() || !myControl.isControllerActive()) {
            return;
        }
        
        KeyEvent keyEvent = (KeyEvent) event;
        
        // Only unconsumed key presses count, and only while the main application frame has focus.
        // Key releases and key typed events are ignored.
        if(!keyEvent.isConsumed() && keyEvent.getID() == KeyEvent.KEY_PRESSED &&
            getParentFrame().isFocused()) {
            
            switch(keyEvent.getKeyCode()) {
                case KeyEvent.VK_DELETE:
                    // The Delete key acts only when the tree itself has focus and the selection is
                    // a group, so pressing Delete in a text field of a property view is not taken
                    // as a group deletion.
                    if(isDeleteAllowed(getSelectedItem()) && myTree.hasFocus()) {
                        deleteRequest();
                    }
                    break;
                case KeyEvent.VK_ESCAPE:
                    // Escape cancels whatever the focus is.
                    cancelRequest();
                    break;
                default:
                    break;
            }
        }
    }    
    
    /** 
     * Builder methods. 
     * 
     */
    protected JPanel buildNavigationTree() {   
              
        JPanel panel = new JPanel(new GridBagLayout());
        myRootNode = new NavigationTreeNode();        
        myTreeModel = new DefaultTreeModel(myRootNode);
        myTree = new JTree(myTreeModel);
        
        // No root handles and a zero toggle click count mean users cannot collapse groups, so
        // links stay visible.
        myTree.setShowsRootHandles(false);
        myTree.setToggleClickCount(0);
        myTree.setExpandsSelectedPaths(true);

        myTree.setRootVisible(false);                
        // Single selection keeps getSelectedItem and deleteRequest working on exactly one node.
        myTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        // Inside the wizard both icons are the placeholder, so modified rows show no visible pen
        // but keep the same indent.
        final ImageIcon p_placeholder_icon = this.myResourceBundle.getImageIcon("EditedPlaceholder_Icon");        
        myTree.setCellRenderer(new NavigationTreeRenderer(myControl.isInCommissioningWizard() ? 
                                                          p_placeholder_icon : 
                                                          this.myResourceBundle.getImageIcon("ModifiedPen_Icon"), 
                                                          p_placeholder_icon));        
        
        // Wrap the tree in the scroll pane to enable scrolling when needed.
        JScrollPane navigationTreePane = new JScrollPane(myTree);            
        
        // Sets the size on the scroll pane rather than the tree, so the tree scrolls instead of
        // growing the layout.
        navigationTreePane.setPreferredSize(myTreeSize);            
        
        panel.add(navigationTreePane, 
                  new GridBagConstraints(0, 0, 
                                         1, 1, 
                                         1.0, 1.0, 
                                         GridBagConstraints.NORTHWEST, 
                                         GridBagConstraints.BOTH, 
                                         new Insets(12, 12, 12, 12), 
                                         0, 0));
        
        return panel;
    }
    
    protected JPanel buildButtonPanel() {
        
        JPanel panel = new JPanel(new GridBagLayout());        
        
        myNewButton = 
            new JButton();
        // Component names let these buttons be found by name, since no text is set on them here.
        myNewButton.setName("ImaGroupsView.NewImaGroupAction");
        
        myDeleteButton = 
            new JButton();        
        myDeleteButton.setName("ImaGroupsView.DeleteImaGroupAction");
        
        panel.add(myNewButton, 
                  new GridBagConstraints(0, 0, 
                                         1, 1, 
                                         1.0, 0, 
                                         GridBagConstraints.NORTHWEST, 
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 12, 0, 12), 
                                         0, 0));
        
        panel.add(myDeleteButton, 
                  new GridBagConstraints(0, 1, 
                                         1, 1, 
                                         1.0, 0, 
                                         GridBagConstraints.NORTHWEST, 
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(5, 12, 12, 12), 
                                         0, 0));
        
        return panel;
    }
    
    protected JPanel buildPropertyPanel() {
        // Kept in a field so addPropertyView can add views into it later.
        myPropertyViewArea = new JPanel(new GridBagLayout());                        
        return myPropertyViewArea;        
    }
    
    /** 
     * Protected methods. 
     * 
     */
    protected void activateTree() {
    }

    protected boolean isRootSelected() {
        return isRootNode(getSelectedItem());
    }
            
    /**
     * Flags the selected group node as deleted and repaints it, but does not remove it from the
     * tree. The control acts on the delete afterwards, and until then doModificationsExist keeps
     * editing locked.
     */
    protected void deleteRequest() {
        Object node = myTree.getSelectionPath().getLastPathComponent();
            
        if(node instanceof NavigationTreeNode) {
            ((NavigationTreeNode)node).setDeleted(true);
            myTreeModel.nodeChanged((NavigationTreeNode) node);
            guiComponentEditedNotify(true);
        }
        
        // Force focus to ApprovalBar for delete action. 
        myApprovalBar.requestFocus();
        
        myControl.deleteRequest();
    }
    
    protected void newRequest() {
        myControl.createNewImaGroup();
    }
            
    protected void helpRequest() {
        myControl.showHelpRequest();
    }
    
    protected String getRootNodeLabel() {        
        return "";  
    }
            
    /**
     * Groups get their text from the helper, with unit info when the control asks for it, and
     * links are labelled by their physical interface. Any other object gets a generic resource
     * string.
     */
    protected String getNodeObjectLabel(Object aObject) {
        if(aObject instanceof ImaGroup) {
            return GuiModelHelper.imaGroupToGuiText(myResourceBundle, myControl.showUnitInfo(), (ImaGroup) aObject);            
        }
        else if (aObject instanceof ImaLink) {
            return GuiModelHelper.interfaceToGuiText(myResourceBundle, false, false, ((ImaLink) aObject).getPhysicalInterface());
        }
        else {
            return myResourceBundle.getString("ImaGroupsView.UnknonwImaObject");
        }
    }
    
    /**
     * Only ImaGroup objects can be deleted; links, placeholder Strings, null and the root object
     * are refused.
     */
    protected boolean isDeleteAllowed(Object aItem) {
        return (!isRootNode(aItem) &&
                 aItem != null &&
                 aItem instanceof ImaGroup);
    }
    
    protected boolean isRootNode(Object aObject) {
        if(aObject == null) {
            return false;
        }
        
        // A null object never counts as the root; otherwise equals against the root node's object
        // decides.
        return (aObject.equals(myRootNode.getObject()));
    }
    
    /**
     * Checks only the deleted flags of top-level nodes; a modified flag alone does not count.
     */
    protected boolean doModificationsExist() {
        NavigationTreeNode node = null;
        
        for(int i = 0; i < myRootNode.getChildCount(); i++) {
            node = (NavigationTreeNode) myRootNode.getChildAt(i);
            
            if(node.isDeleted()) {
                return true;
            }
        }
        
        return false;
    }
    
    /** 
     * Private methods. 
     * 
     */
    private void updateFocusPolicy(List<Component> aComponentList) {        
        // Appends components in list order, so callers control the Tab order through the order of
        // their list.
        Iterator iterator = aComponentList.iterator();
        while(iterator.hasNext()) {
            myFocusPolicy.add((Component)iterator.next());
        }
    }
    
    /**
     * Links are appended after any children aParent already has, in the order the collection
     * returns them.
     */
    private void addImaLinks(Collection<ImaLink> aImaLinks, MutableTreeNode aParent) {
        NavigationTreeNode child = null;
        Iterator iterator = null;

        int index = aParent.getChildCount();
        
        iterator = aImaLinks.iterator();
        while(iterator.hasNext()) {
            child = createTreeNode((ImaLink) iterator.next());
            myTreeModel.insertNodeInto(child, aParent, index);
            ++index;
        }
    }
    
    /**
     * Labels the node and, outside the wizard, sets an icon from the object's most critical alarm;
     * with no alarm the node keeps its default icon.
     */
    private NavigationTreeNode createTreeNode(ModelObject aModelObject) {
        NavigationTreeNode node = new NavigationTreeNode(aModelObject);
        node.setLabel(getNodeObjectLabel(aModelObject));    
        
        if (!myControl.isInCommissioningWizard())
        {
            AlarmEntry mostCriticalAlarm = myControl.getMostCriticalAlarmForTheObject(aModelObject);

            if (mostCriticalAlarm != null) 
            {
                // A far-end alarm code picks the far-end variant of the same severity; for
                // example, severity 3 with a far-end code gives myFarEndMajorAlarmIcon.
                boolean isFarEndAlarm = ImaGroupsControl.isFarEndAlarm(mostCriticalAlarm.getCode());

                // Severity: 1 = warning, 2 = minor, 3 = major, 4 = critical.
                switch (mostCriticalAlarm.getSeverity()) 
                {
                case 1:
                    if (isFarEndAlarm) 
                        node.setIcon(myFarEndWarningAlarmIcon);
                    else
                        node.setIcon(myWarningAlarmIcon);
                    break;
                case 2:
                    if (isFarEndAlarm) 
                        node.setIcon(myFarEndMinorAlarmIcon);
                    else
                        node.setIcon(myMinorAlarmIcon);
                    break;
                case 3:
                    if (isFarEndAlarm) 
                        node.setIcon(myFarEndMajorAlarmIcon);
                    else
                        node.setIcon(myMajorAlarmIcon);
                    break;
                case 4:
                    if (isFarEndAlarm) 
                        node.setIcon(myFarEndCriticalAlarmIcon);
                    else
                        node.setIcon(myCriticalAlarmIcon);
                    break;
                default:
                    // A severity outside 1 to 4 clears the icon rather than guessing one.
                    node.setIcon(null);
                    break;
                }
            }
        }
        
        return node;
    }
    
    private void addTreeToFirstInFocusPolicy() {
        // The cast assumes the policy hands back an ArrayList, because the tree is inserted into
        // that list directly at index 0.
        java.util.List policyList = (ArrayList) myFocusPolicy.getComponents();
        if (!policyList.contains(myTree)) {
           myTree.setFocusable(true);
           policyList.add(0, myTree); 
           
           // Re-add all components so that the tree comes first.
           myFocusPolicy.removeAll();
           updateFocusPolicy(policyList);
        }                    
    }
    
    private JFrame getParentFrame() {
        // The main application frame comes from the Poseidon runtime's user interface service;
        // eventDispatched uses it to test whether the application has focus.
        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
    }
}
