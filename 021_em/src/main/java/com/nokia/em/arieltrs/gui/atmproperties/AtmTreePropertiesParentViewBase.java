package com.nokia.em.arieltrs.gui.atmproperties;

import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeRenderer;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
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
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Base class of every view with left side tree selection and
 * right side property view configuration
 */

public abstract class AtmTreePropertiesParentViewBase extends ViewBase implements TreeSelectionListener, AWTEventListener {
	protected AtmTreePropertiesParentControlBase myControl;
	
	protected NavigationTreeNode myRootNode;
	
	protected DefaultTreeModel myTreeModel;
	
	protected JTree myTree;
	
	protected JButton myNewButton;
	
	protected JButton myDeleteButton;
		
	private JPanel myPropertyViewArea;
	
	private ViewBase myCurrentView;
	
	private List<Component> myFocusableComponents = new ArrayList<Component>();
	
	protected PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();
	
	/**
	 * Constructor
	 * 
	 * @param controller the control associated to the view
	 */
	public AtmTreePropertiesParentViewBase(AtmTreePropertiesParentControlBase controller) {
		// The listeners and the focus list use the tree and buttons, so they must run after
		// buildUI has created them.
		super(controller);
		myControl = controller;
		buildUI();
		initListeners();
		initFocusPolicy();
	}
	
	/**
	 * initializes all listeners
	 */
	protected void initListeners() {
		myNewButton.addActionListener(this);
		myDeleteButton.addActionListener(this);
		myTree.addTreeSelectionListener(this);
		// This listener is registered on the toolkit, so it receives key events from every window,
		// not only this view. The toolkit keeps a reference until dispose removes it.
		getToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
	}
	
	/**
	 * initialize the keyboard focus policy according to the elements for this view
	 * and the common elements of all views ("Apply", "Cancel")
	 */
	protected void initFocusPolicy() {
		initFocusableComponents();
		updateFocusPolicy(getFocusableComponents());
		setFocusTraversalPolicy(myFocusPolicy);
	}
	
	/**
	 * dispose all UI elements
	 */
	public void dispose() {
		// The toolkit listener has to be removed here. Otherwise the toolkit keeps calling
		// eventDispatched on this disposed view, whose fields are null below.
		myNewButton.removeActionListener(this);
		myDeleteButton.removeActionListener(this);
		myTree.removeTreeSelectionListener(this);
		getToolkit().removeAWTEventListener(this);
		myControl = null;
		myRootNode = null;
		myTreeModel = null;
		myTree = null;
		myNewButton = null;
		myDeleteButton = null;
		super.dispose();
	}
	
	
	/**
	 * clears the tree nodes
	 */
	public void clear() {
		NavigationTreeNode childNode = null;
		// Removing nodes can change the tree selection. With actions off, valueChanged ignores
		// those events and the control is not told about them.
		setProcessActions(false);
		// Always removes child 0 until none are left, because the indices shift after each
		// removal. Only the root node remains.
		while (myRootNode.getChildCount() > 0) {
			childNode = (NavigationTreeNode) myRootNode.getChildAt(0);
			myTreeModel.removeNodeFromParent(childNode);
		}
		setProcessActions(true);
	}
	
	/**
	 * adds all objects in the given list to the tree
	 * 
	 * @param entries all objects to be displayed in the tree
	 */
	public void setUsedModel(List<? extends Object> entries) {
		NavigationTreeNode modelNode = null;
		// New nodes are appended after any existing children. Call clear first to replace the
		// contents instead of adding to them.
		int insertPosition = myRootNode.getChildCount();
        Iterator<? extends Object> itr = entries.iterator();
		// Inserting nodes can fire selection events, so actions are off here for the same reason
		// as in clear.
		setProcessActions(false);
        while (itr.hasNext()) {
        	Object modelObj = itr.next();
        	modelNode = new NavigationTreeNode(modelObj);
        	modelNode.setLabel(getNodeObjectLabel(modelObj));
			myTreeModel.insertNodeInto(modelNode, myRootNode, insertPosition);
        	insertPosition++;
        }
		setProcessActions(true);
		myTree.expandPath(new TreePath(myRootNode.getPath()));
	}
	
	/**
	 * selects the given object in the tree
	 * 
	 * @param item the object to be selected
	 */
	public void setSelectedItem(Object item) {
		TreeNode[] nodesToSelect = null;
		NavigationTreeNode currentNode = null;
		// Only direct children of the root are searched, and they are matched by equals. The first
		// equal child wins. A null item or an item with no match leaves the current selection
		// unchanged.
		if (!isRootNode(item)) {
			for (int i = 0; i < myRootNode.getChildCount(); i++) {
				currentNode = (NavigationTreeNode) myRootNode.getChildAt(i);
				if (currentNode.getObject().equals(item)) {
					nodesToSelect = currentNode.getPath();
					break;
				}
			}
		} else {
			nodesToSelect = myRootNode.getPath();
		}
		if (nodesToSelect != null) {
			myTree.setSelectionPath(new TreePath(nodesToSelect));
			myTree.scrollPathToVisible(new TreePath(nodesToSelect));
		}
	}
	
	/**
	 * @return the currently selected object
	 */
	public Object getSelectedItem() {
		Object selectedItem = null;
		TreePath selectedTreePath = myTree.getSelectionPath();
		if (selectedTreePath != null) {
			Object curr = selectedTreePath.getLastPathComponent();
			// A selection that does not end in a NavigationTreeNode, or no selection at all,
			// returns null.
			if (curr != null && curr instanceof NavigationTreeNode) {
				NavigationTreeNode node = (NavigationTreeNode) curr;
				selectedItem = node.getObject();
			}
		}
		return selectedItem;
	}
	
	/**
	 * Check the tree for deleted objects
	 * 
	 * @return a list of all currently deleted objects
	 */
	public List<Object> getTreeModelChanges() {
		// Deleted nodes stay in the tree, marked by deleteRequest. This collects their objects
		// from the direct children of the root, in tree order. The list is empty if nothing is
		// marked.
		NavigationTreeNode currentNode = null;
		List<Object> deletedElements = new ArrayList<Object>();

		for (int i = 0; i < myRootNode.getChildCount(); i++) {
			currentNode = (NavigationTreeNode) myRootNode.getChildAt(i);
			if (currentNode.isDeleted()) {
				deletedElements.add(currentNode.getObject());
			}
		}
		return deletedElements;
	}
	
	/**
	 * Sets the node for a specific object
	 * 
	 * @param item 			the object for which the node will be set
	 * @param isModified	defines if the node is in 'edited' modus
	 */
	public void setNodeChanged(Object item, boolean isModified) {
		NavigationTreeNode currentNode = null;
		NavigationTreeNode changedNode = null;
		for (int i = 0; i < myRootNode.getChildCount(); i++) {
			currentNode = (NavigationTreeNode) myRootNode.getChildAt(i);
			if (currentNode.getObject().equals(item)) {
				changedNode = currentNode;
				break;
			}
		}
		
		if (changedNode != null) {
			// The node must be reported to the model so the renderer repaints its modified marker.
			changedNode.setModified(isModified);
			//notify
			myTreeModel.nodeChanged(changedNode);
		}
	} 

	
	/**
	 * Adds a new item to the end of the tree and selects it.
	 */
	public void addNewItem(String label) {
	 	// The node's object is the label string itself. It is matched by equals later, so a
	 	// duplicate label selects the earlier node with that label.
	 	NavigationTreeNode newNode = new NavigationTreeNode(label);
	 	newNode.setLabel(label);
	 	// Inside the commissioning wizard, new nodes are not flagged as modified.
	 	if(!myControl.isInCommissioningWizard())
			newNode.setModified(true);
		myTreeModel.insertNodeInto(newNode, myRootNode, myRootNode.getChildCount());
		// The new node is selected with actions off, so valueChanged does not pass it to the
		// control.
		setProcessActions(false);
		setSelectedItem(label);
		setProcessActions(true);
		
		myTree.scrollPathToVisible(new TreePath(newNode.getPath()));
	}
	
	/**
	 * Add the specified view to the property view area on the right of the
	 * navigation area. Make it invisible by default.
	 * 
	 * @param view The view to be added
	 */
	public void addPropertyView(ViewBase view) {
		// Every property view goes into the same grid cell at 0,0. They overlap, and
		// setPropertyView keeps at most one visible.
		view.setVisible(false);
		myPropertyViewArea.add(view, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// The view's components are appended to the focus cycle after those already added, so
		// focus order follows the order in which views are added.
		updateFocusPolicy(view.getFocusableComponents());
		myFocusableComponents.addAll(view.getFocusableComponents());
	}
	
	/**
	 * Set the active property view on the right. Hide the previously set
	 * property view and show the newly set property view. If the view parameter
	 * is null the current property view will simply be hidden.
	 * 
	 * @param propertyView A view for an object property, or null.
	 */
	public void setPropertyView(ViewBase propertyView) {

		if (myCurrentView != null) {
			myCurrentView.setVisible(false);
			myCurrentView = null;
		}
		if (propertyView != null) {
			myCurrentView = propertyView;
			myCurrentView.setVisible(true);
		}
	}
	
	/**
	 * Selects the given item; if it is null, the first node holding a String is selected.
	 * 
	 * @param item the object to be selected, or null
	 */
	public void restoreSelection(Object item) {
		Object selectedObject = item;
		// Selection events caused by restoring are not forwarded to the control.
		setProcessActions(false);
		if (selectedObject == null) {
			// With no item given, the first child whose object is a String is chosen, such as a
			// node from addNewItem. If there is none, setSelectedItem(null) changes nothing.
			for (int i = 0; i < myRootNode.getChildCount(); i++) {
				NavigationTreeNode currentNode = (NavigationTreeNode) myRootNode.getChildAt(i);
				if (currentNode.getObject() instanceof String) {
					selectedObject = currentNode.getObject();
					break;
				}
			}
		}
		setSelectedItem(selectedObject);
		setProcessActions(true);
	}
	
	/**
	 * Construct and return the main UI panel for this dialog. The approval
	 * button bar is added by the superclass.
	 * 
	 * @return The content area of this panel
	 */
	protected JPanel buildContentArea() {
		JPanel parent = new JPanel(new BorderLayout());
		JPanel content = new JPanel(new GridBagLayout());
		

		// Build the panel of components
		JPanel headerArea = buildHeaderArea();
		JPanel navigationArea = buildNavigationTree();
		JPanel buttonPanel = buildButtonPanel();
		JPanel propertyArea = buildPropertyPanel();
		
		if (headerArea != null) {
			content.add(headerArea, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}
		content.add(navigationArea, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		content.add(propertyArea, new GridBagConstraints(1, 1, 1, 2, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 0, 12, 0), 0, 0));
		content.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		

		// In the commissioning wizard the content is placed directly. Elsewhere it is wrapped in a
		// borderless scroll pane.
		if (myControl.isInCommissioningWizard())
			parent.add(content, BorderLayout.CENTER);
		else {
			JScrollPane scrollPane = new JScrollPane(content);
			scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
			parent.add(scrollPane, BorderLayout.CENTER);
		}

		return parent;
	}
	
	/**
	 * Enables/disabled all user modification elements if enabled is true/false.
	 * Must be overwritten to enable/disable derived class components.
	 * 
	 * @param enabled true - all components are enabled, false - modification is not allowed 
	 */
	public void setEditingEnabled(boolean enabled) {
		myTree.setEnabled(enabled && myControl.isTreeActionAllowed());
		// New is disabled while any node is marked deleted, and also when the control forbids tree
		// actions.
		myNewButton.setEnabled(enabled && isNewAllowed(getSelectedItem())
				&& !doModificationsExist() && myControl.isTreeActionAllowed());
		// Delete also depends on isDeleteAllowed, which rejects the root and a null selection.
		myDeleteButton.setEnabled(enabled && isDeleteAllowed(getSelectedItem())
				&& !doModificationsExist());
	}
	
	public void updateGuiState() {
		setEditingEnabled(myControl.isModifyingAllowed());
		// propertyView is updated by the actual View
		if (isDisplayable()) {
			if (!myControl.isInCommissioningWizard() && myControl.hasSubtreeUnsavedChanges()) {
				myApprovalBar.enableButtons();
			} else {
				myApprovalBar.disableButtons();
			}
		}
	}
	
	
	/**
	 * Returns a list of all important by default focusable components.
	 * Should be overwritten to return also the derived class' components.
	 * 
	 * @return a list of focusable components in the focus cycle
	 */
	public List<Component> getFocusableComponents() {
		return myFocusableComponents;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == myNewButton) {
			// Before the new request, the current selection is pushed to the control, unless
			// actions are suppressed. newRequest runs whether or not anything is selected.
			if (myTree != null && myTree.getSelectionPath() != null) {
				Object lastSelectedNode = myTree.getSelectionPath().getLastPathComponent();
				if (isProcessActionsEnabled() && lastSelectedNode instanceof NavigationTreeNode) {
					Object item = ((NavigationTreeNode) lastSelectedNode).getObject();
					if (item != null) {
						myControl.setSelectedItem(((NavigationTreeNode) lastSelectedNode).getObject());
						updateGuiState();
					}
				}
			}
			this.newRequest();
		} else if (e.getSource() == myDeleteButton) {
			deleteRequest();
		} else {
			super.actionPerformed(e);
		}
	}
	
	/**
	 * Implementation of the TreeSelectionListener method
	 * 
	 * Passes the selected tree object to the control
	 * 
	 * @param evt tree event
	 */
	public void valueChanged(TreeSelectionEvent evt) {
		// Events are dropped while actions are suppressed. This is what clear, setUsedModel,
		// addNewItem and restoreSelection rely on.
		Object tmpNode = evt.getPath().getLastPathComponent();
		if (!isProcessActionsEnabled()) {
			return;
		}
		if (tmpNode instanceof NavigationTreeNode) {
			Object item = ((NavigationTreeNode) tmpNode).getObject();
			if (item != null) {
				myControl.setSelectedItem(((NavigationTreeNode) tmpNode).getObject());
				updateGuiState();
			}
		}
	}

	/**
	 * AWTEventListener callback method to recognize DEL and ESC key events, deleting
	 * nodes or cancelling if applicable.
	 * 
	 * @param event			the dispatched event.
	 */
	public void eventDispatched(AWTEvent event) {
		// The toolkit listener also fires for other windows and for inactive or hidden views, so
		// it returns early in those cases.
		if (!isProcessActionsEnabled() || !isVisible() || !myControl.isControllerActive())
			return;
		
		// The cast holds because the listener was registered only with KEY_EVENT_MASK.
		KeyEvent keyEvent = (KeyEvent) event;
		JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
		// Only unconsumed KEY_PRESSED events count, and only while the main frame has focus. Key
		// releases and typed events therefore do not trigger twice.
		if (!keyEvent.isConsumed() 
				&& keyEvent.getID() == KeyEvent.KEY_PRESSED 
				&& frame.isFocused()) {
			switch (keyEvent.getKeyCode()) {
			case KeyEvent.VK_DELETE: {
				// DEL deletes only when the tree itself has focus. A DEL typed into a property
				// field leaves the node alone.
				if (isDeleteAllowed(getSelectedItem()) && myTree.hasFocus())
					deleteRequest();
				break;
			}
			case KeyEvent.VK_ESCAPE: {
				// ESC cancels only outside the commissioning wizard.
				if (!myControl.isInCommissioningWizard())
					cancelRequest();
				break;
			}
			}
		}
	}
	
	/**
	 * Create and lay out the panel containing the help text and image.
	 * 
	 * @return A panel with help
	 */
	protected JPanel buildHeaderArea() {
		return null;
	}
	
	/**
	 * Create and lay out the panel containing the list of entries that
	 * can be managed on this panel. Position the panel within the
	 * parent. The subclass can override this method if it has its own
	 * class-specific navigation area and override the 
	 * {@link #buildPropertyPanel()} method to handle property views
	 * for each item in its class-specific navigation area.
	 * 
	 * @return A panel with the list to display
	 */
	protected JPanel buildNavigationTree() {
		JPanel panel = new JPanel(new GridBagLayout());

		// The root node wraps the control's root object. isRootNode compares items against it with
		// equals.
		myRootNode = new NavigationTreeNode(myControl.getRootNodeObject());
		myRootNode.setLabel(getRootNodeLabel());

		myTreeModel = new DefaultTreeModel(myRootNode);
		myTree = new JTree(myTreeModel);

		myTree.setShowsRootHandles(false);
		// A toggle count of 0 stops clicks on a node from expanding or collapsing it.
		myTree.setToggleClickCount(0);
		myTree.setExpandsSelectedPaths(true);
		// The root is hidden in the commissioning wizard, so only the entries are shown there.
		myTree.setRootVisible(!myControl.isInCommissioningWizard());
		myTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		myTree.setCellRenderer(new NavigationTreeRenderer(
				myResourceBundle.getImageIcon("ModifiedPen_Icon"), myResourceBundle
						.getImageIcon("EditedPlaceholder_Icon")));

		JScrollPane scrollPane = new JScrollPane(myTree);
		scrollPane.setPreferredSize(new Dimension(210, 250));

		panel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 12, 12, 0), 0, 0));

		return panel;
	}
	
	/**
	 * Create and lay out the panel containing buttons for managing
	 * the navigation area.
	 * 
	 * @return A panel with the "New" and "Delete" buttons
	 */
	protected JPanel buildButtonPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		createNewButton();

		myDeleteButton = new JButton();
		myDeleteButton.setName(getDeleteButtonName());

		panel.add(myNewButton, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));
		panel.add(myDeleteButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 12, 0), 0, 0));

		return panel;
	}
	
	/**
	 * Create and lay out the right property area panel that will contain one
	 * property view at a time to be selected. The subclass can override this
	 * method if it has its own class-specific navigation area.
	 * 
	 * @return a grid bag layout panel containing the actual property view
	 */
	protected JPanel buildPropertyPanel() {
		myPropertyViewArea = new JPanel(new GridBagLayout());
		return myPropertyViewArea;
	}
	
	/**
	 * Method to determine if the 'rootNode' is selected
	 * @return true if 'rootNode' is selected, false otherwise
	 */
	protected boolean isRootSelected() {
		return isRootNode(getSelectedItem());
	}
	
	/**
	 * Marks the selected node as deleted and passes the delete request to the control
	 */
	protected void deleteRequest() {
		Object curr = null;
		TreePath selectedTreePath = null;
		selectedTreePath = myTree.getSelectionPath();
		// This assumes a selection exists. Callers check this through isDeleteAllowed, which is
		// false for a null selection.
		curr = selectedTreePath.getLastPathComponent();
		if (curr instanceof NavigationTreeNode) {
			NavigationTreeNode tmpNode = (NavigationTreeNode) curr;
			// The node is only marked, not removed, and getTreeModelChanges reports it later. In
			// the wizard the tree is neither repainted nor flagged as edited.
			tmpNode.setDeleted(true);
			if(!myControl.isInCommissioningWizard()){
				myTreeModel.nodeChanged(tmpNode);
				guiComponentEditedNotify(true);
			}
			myControl.deleteRequest();
		}
	}
	
	/**
	 * Handles a press of the 'New' button
	 */
	protected abstract void newRequest();
	
	/**
	 * Opens the help for the current view.
	 */
	protected abstract void helpRequest();
	
	protected abstract String getRootNodeLabel();
	
	protected abstract String getNodeObjectLabel(Object modelObj);
	
	protected abstract String getNewButtonName();
	
	protected abstract String getDeleteButtonName();
	
	/**
	 * Returns whether or not tree's delete button is active. May be overridden by subclasses.
	 * 
	 * @param item 	the selected tree object
	 * @return true if deletion is allowed
	 */
	protected boolean isDeleteAllowed(Object item) {
		// The root and a missing selection can never be deleted.
		return !isRootNode(item) && item != null;
	}
	
	/**
	 * Returns whether or not tree's new button is active. May be overridden by subclasses.
	 * 
	 * @param item 	the selected tree object
	 * @return true if new item creation is allowed
	 */
	protected boolean isNewAllowed(Object item) {
		return true;
	}
	
	
	protected boolean isRootNode(Object item) {
		// A null item is never the root, even if the root object is null.
		if (item == null)
			return false;
		else
			return item.equals(myRootNode.getObject());
	}
	
	/**
	 * Only deletion marks count as modifications here. The modified flags set by setNodeChanged
	 * and addNewItem are ignored.
	 */
	protected boolean doModificationsExist() {
		NavigationTreeNode currentNode = null;
		for (int i = 0; i < myRootNode.getChildCount(); i++) {
			currentNode = (NavigationTreeNode) myRootNode.getChildAt(i);
			if (currentNode.isDeleted())
				return true;
		}
		return false;
	}
	
	protected void createNewButton() {
		myNewButton = new JButton();
		myNewButton.setName(getNewButtonName());
	}
	
	/**
	 * Components are appended to the policy, so calling this twice with the same list adds them
	 * twice.
	 */
	private void updateFocusPolicy(List<Component> components) {
		Iterator<Component> focusableComps = components.iterator();
		while (focusableComps.hasNext()) {
			myFocusPolicy.add(focusableComps.next());
		}
	}
	
	private void initFocusableComponents() {
		myFocusableComponents.add(myTree);
		myFocusableComponents.add(myNewButton);
		myFocusableComponents.add(myDeleteButton);
		// Apply and Cancel come last, so they end the focus cycle before any property view
		// components are added.
		myFocusableComponents.add(myApprovalBar.getPrimaryButton());
		myFocusableComponents.add(myApprovalBar.getSecondaryButton());
	}
	
	protected void activateTree() {
	}
}
