/*
 * Swing panel for editing CES over PSN settings: a navigation tree whose hidden root holds a
 * settings node at index 0 followed by tunnel nodes, with pseudowires as children of the first
 * tunnel node, next to a property area that setPropertyView fills. setUsedModel builds the tree
 * from deep copies of a CesModelGroup. Button presses and tree selections go to CesOverPsnControl,
 * which calls back to add nodes, select them and mark them modified. Deleting only flags a node;
 * getTreeModelChanges later collects the flagged objects. Programmatic tree edits are wrapped in
 * setProcessActions(false/true) so valueChanged ignores the selection events they cause.
 */
package com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn;

import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeRenderer;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesInterfaceImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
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

import net.miginfocom.swing.MigLayout;

/**
 * This view provides user interface to configure CES over PSN parameters.<br>
 * It consists of a navigation tree with a CES settings node and a PSN tunnel
 * node holding its pseudowires, plus a property area for the selected node.<br>
 */
public class CesOverPsnView extends ViewBase implements KeyEventDispatcher,
		TreeSelectionListener {

	/**
	 * Pseudowire limits per tunnel, chosen by isFtfbUnit in hasMaxmunPw: 16 on an FTFB unit,
	 * otherwise 4; the same values fill the max-reached tooltip.
	 */
	private int DEfault_Max_NUM_PW = 4, FTFB_Max_NUM_PW = 16;
	/**
	 * Always the root's first child; index-based loops elsewhere start at 1 to skip it.
	 */
	private NavigationTreeNode myCesSettingsNode;
	private CesOverPsnControl myControl;
	private JButton myDeleteButton;
	private JButton myNewPwButton;
	private JButton myNewTunnelButton;
	private JPanel myPropertyViewArea;
	private NavigationTreeNode myRootNode;
	private JTree myTree;
	private DefaultTreeModel myTreeModel;
	/**
	 * Preferred size of the tree's scroll pane, not of the tree itself.
	 */
	private Dimension myTreeSize = new Dimension(200, 250);
	private Icon myWarningAlarmIcon;
	private Icon myMinorAlarmIcon;
	private Icon myMajorAlarmIcon;
	private Icon myCriticalAlarmIcon;

	/**
	 * Constructs CesOverPsnView instance.
	 * 
	 * @param aControl
	 *            is the CesOverPsnControl instance.
	 */
	public CesOverPsnView(CesOverPsnControl aControl) {
		// Listeners are registered after buildUI because initListeners dereferences the buttons
		// and tree created while the UI is built.
		super(aControl);
		myControl = aControl;
		buildUI();
		initListeners();
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent anEvent) {
		if (anEvent.getSource() == myNewTunnelButton) {
			newTunnelRequest();
		} else if (anEvent.getSource() == myNewPwButton) {
			newPseudowireRequest();
		} else if (anEvent.getSource() == myDeleteButton) {
			deleteRequest();
		} else {
			super.actionPerformed(anEvent);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void clear() {
		// Only tunnel and pseudowire nodes are removed; the settings node stays and just loses its
		// modified mark.
		clearNodes();
		myCesSettingsNode.setModified(false);
	}

	/** {@inheritDoc} */
	public boolean dispatchKeyEvent(KeyEvent anEvent) {
		// Key handling is skipped while tree updates suppress actions, while hidden, or when the
		// controller is inactive, because the dispatcher is registered globally.
		if (!isProcessActionsEnabled() || !isVisible()
				|| !myControl.isControllerActive()) {
			return false;
		}

		JFrame frame = PoseidonRuntime.getRuntime()
				.getService(UserInterface.class).getFrame();
		// Event dispatch goes through all components but we are interested only
		// in active window components.
		if (!anEvent.isConsumed() && anEvent.getID() == KeyEvent.KEY_PRESSED
				&& frame.isFocused()) {
			switch (anEvent.getKeyCode()) {
			case KeyEvent.VK_ESCAPE:
				if (myApprovalBar.isShowing()) {
					cancelRequest();
				}
				break;
			}
		}
		// Always false, so the key event still reaches the focused component and any other
		// dispatchers.
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void setEditingEnabled(boolean isEnabled) {
		Object currentSelection = getCurrentSelection();
		// Every control also needs isTreeActionAllowed. Because && short-circuits, the isXAllowed
		// helpers, which also set the button tooltips, run only when isEnabled is true, so
		// tooltips are left unchanged while editing is disabled.
		myTree.setEnabled(isEnabled && myControl.isTreeActionAllowed());
		myNewPwButton.setEnabled(isEnabled && isNewPwAllowed()
				&& myControl.isTreeActionAllowed());
		myNewTunnelButton.setEnabled(isEnabled && isNewTunnelAllowed()
				&& myControl.isTreeActionAllowed());
		myDeleteButton.setEnabled(isEnabled
				&& isDeleteAllowed(currentSelection)
				&& myControl.isTreeActionAllowed());
	}

	/**
	 * Shows the given view in the property area.
	 * 
	 * @param aView
	 *            is the view to be shown.
	 */
	public void setPropertyView(ViewBase aView) {
		myPropertyViewArea.removeAll();
		myPropertyViewArea.add(aView, "grow");
		myPropertyViewArea.repaint();
		revalidate();
	}

	/**
	 * Sets current selected object in navigation tree.
	 * 
	 * @param anObject
	 *            is the model object to be selected in tree.
	 */
	public void setSelectedTreeNode(Object anObject) {
		// Pseudowires are searched among the tunnel node's children, everything else among the
		// root's children; only direct children are checked, and matching uses isSameObject (ids,
		// not references).
		NavigationTreeNode tempNode = (anObject instanceof CesPseudowire) ? getPwTunnelNode()
				: myRootNode;
		TreeNode[] treeNodePath = null;
		NavigationTreeNode childNode = null;
		for (int i = 0; i < tempNode.getChildCount(); i++) {
			childNode = (NavigationTreeNode) tempNode.getChildAt(i);
			if (isSameObject(childNode.getObject(), anObject)) {
				treeNodePath = childNode.getPath();
				break;
			}
		}
		// When no node matches, selection and GUI state are left untouched.
		if (treeNodePath != null) {
			TreePath treePath = new TreePath(treeNodePath);
			myTree.setSelectionPath(treePath);
			myTree.scrollPathToVisible(treePath);
			updateGuiState();
		}
	}

	/**
	 * Sets data model.
	 * 
	 * @param aModel
	 *            contains CES over PSN data.
	 */
	public void setUsedModel(CesModelGroup aModel) {
		// Selection events are suppressed while nodes are inserted, so building the tree does not
		// trigger selection handling in the controller.
		setProcessActions(false);
		// The settings node keeps a deep copy, so edits in the tree do not touch the given model
		// until the controller applies them.
		if (aModel.getCesInterface() != null)
			myCesSettingsNode.setObject(aModel.getCesInterface()
					.getDeepCopy());

		if (aModel.getCesInterface() != null) {
			for (CesPseudowireTunnel tunnelNode : aModel.getCesInterface()
					.getCesPseudowireTunnels()) {
				addNewItem(tunnelNode);
				CesPseudowireTunnel tempTunnel = (CesPseudowireTunnel) tunnelNode
						.getDeepCopy();
				// Pseudowires are taken from a deep copy of the tunnel and sorted with the shared
				// comparator, so tree order follows that comparator rather than the model's list
				// order.
				List<CesPseudowire> sortedList = tempTunnel.getCesPseudowires();
				Collections.sort(sortedList, ModelHelper.getCesPwComparator());
				for (CesPseudowire pwNode : sortedList) {
					addNewItem(pwNode);
				}
			}
		}
		// Expand tree
		myTree.expandRow(myRootNode.getChildCount() - 1);
		setProcessActions(true);
	}

	/** {@inheritDoc} */
	public void updateGuiState() {
		// Button states are recomputed first; the approval bar is enabled only outside the
		// commissioning wizard when unsaved changes exist, and is left as it is while operations
		// are still running.
		setEditingEnabled(myControl.isModifyingAllowed());

		/* Update of approval bar state. */
		if (!myControl.isInCommissioningWizard()
				&& myControl.hasSubtreeUnsavedChanges()) {
			// Don't show the approval bar while operations are ongoing.
			if (!myControl.hasOngoingOperations()) {
				myApprovalBar.enableButtons();
			}
		} else {
			myApprovalBar.disableButtons();
		}
	}

	/**
	 * Updates PW Node Name.
	 * 
	 * @param anObject
	 *            is the object.
	 */
	public void updatePwNodeName(ModelObject anObject) {
		// Relabels whichever node is currently selected, not a node looked up from anObject, so
		// the caller must have that object's node selected.
		if (getCurrentTreeNode() != null) {
			((NavigationTreeNode) getCurrentTreeNode())
					.setLabel(getTreeNodeName(anObject));
			myTreeModel.nodeChanged((NavigationTreeNode) getCurrentTreeNode());
		}
	}

	/** {@inheritDoc} */
	public void valueChanged(TreeSelectionEvent anEvent) {
		// Selection changes made by code while actions are suppressed are ignored.
		if (!isProcessActionsEnabled()) {
			return;
		}
		NavigationTreeNode node = null;
		NavigationTreeNode previousNode = null;

		Object selectedTreeNode = anEvent.getPath().getLastPathComponent();
		TreePath previousPath = anEvent.getOldLeadSelectionPath();
		// With no previous lead path, the new node also serves as the previous one, so the
		// controller receives the same object twice.
		Object previousTreeNode = ((previousPath != null) ? previousPath
				.getLastPathComponent() : selectedTreeNode);

		if (selectedTreeNode instanceof NavigationTreeNode
				&& previousTreeNode instanceof NavigationTreeNode) {

			node = (NavigationTreeNode) selectedTreeNode;
			previousNode = (NavigationTreeNode) previousTreeNode;

			Object selectedObject = node.getObject();
			Object previousObject = previousNode.getObject();
			// Nodes without a model object are ignored, so they never reach the controller.
			if (selectedObject == null || previousObject == null) {
				return;
			}
			// The controller gets both the new and the old object so it can deal with the item
			// being left before the new one is shown.
			myControl.setSelectedItem(selectedObject, previousObject, false);
			updateGuiState();
		}
	}

	/** Adds a tree node for the given tunnel or pseudowire. */
	protected void addNewItem(ModelObject anObject) {
		setProcessActions(false);
		// Null input is rejected with a RuntimeException rather than being added as an empty node.
		if (anObject == null) {
			throw new RuntimeException(getClass() + ".addNewItem Error.");
		}
		// The node holds its own deep copy of the object, separate from the caller's instance.
		NavigationTreeNode newNode = createTreeNode(anObject.getDeepCopy());
		// Tunnels are appended after all existing root children; pseudowires go to the end of the
		// first tunnel node. A pseudowire with no tunnel node present is not added, and any other
		// object type is also dropped.
		if (anObject instanceof CesPseudowireTunnel) {
			myTreeModel.insertNodeInto(newNode, myRootNode,
					myRootNode.getChildCount());
		} else if (anObject instanceof CesPseudowire && getPwTunnelNode() != null) {
			myTreeModel.insertNodeInto(newNode, getPwTunnelNode(),
					getPwTunnelNode().getChildCount());
		}

		setProcessActions(true);
	}

	/** {@inheritDoc} */
	@Override
	protected JPanel buildContentArea() {
		// Alarm icons are loaded before the tree is built, because createTreeNode reads them for
		// every node it creates.
		myWarningAlarmIcon = myResourceBundle.getImageIcon("WarningAlarm_Icon");
		myMinorAlarmIcon = myResourceBundle.getImageIcon("MinorAlarm_Icon");
		myMajorAlarmIcon = myResourceBundle.getImageIcon("MajorAlarm_Icon");
		myCriticalAlarmIcon = myResourceBundle
				.getImageIcon("CriticalAlarm_Icon");

		JPanel contentPanel = new JPanel(new MigLayout("ins 0 2 0 0,fill"));
		JPanel treeAndPropertyPanel = new JPanel(new MigLayout(
				"ins 12 0 0 0", "12[]0[fill]"));

		treeAndPropertyPanel.add(buildTreeBtnArea(), "top,left");

		treeAndPropertyPanel.add(buildPropertyPanel(), "pushx,top,left");

		// Inside the commissioning wizard the panel is added without its own scroll pane;
		// otherwise it is wrapped in a borderless scroll pane.
		if (myControl.isInCommissioningWizard()) {
			contentPanel.add(treeAndPropertyPanel, "push,growx,top,left");
		} else {
			JScrollPane contentScrollPane = new JScrollPane(
					treeAndPropertyPanel);
			contentScrollPane.setViewportBorder(BorderFactory
					.createEmptyBorder());
			contentPanel.add(contentScrollPane, "push,growx,growy,top,left");
		}
		return contentPanel; 
	}

	/** Returns true if any tunnel or pseudowire node is marked deleted. */
	protected boolean doModificationsExist() {
		// Starts at 1 to skip the settings node; a deleted tunnel returns at once, otherwise each
		// of its children is checked for the deleted flag.
		for (int i = 1; i < myRootNode.getChildCount(); i++) {
			NavigationTreeNode rootChild = (NavigationTreeNode) myRootNode
					.getChildAt(i);
			if (rootChild.isDeleted()) {
				return true;
			} else {
				for (int j = 0; j < rootChild.getChildCount(); j++) {
					if (((NavigationTreeNode) rootChild.getChildAt(j))
							.isDeleted()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Returns the object from selected tree node. */
	protected Object getCurrentSelection() {
		// Returns the model object held by the selected node, or null when nothing is selected or
		// the node is not a NavigationTreeNode.
		TreePath selectedTreePath = myTree.getSelectionPath();
		if (selectedTreePath != null) {
			Object selectedNode = selectedTreePath.getLastPathComponent();
			if (selectedNode instanceof NavigationTreeNode) {
				return ((NavigationTreeNode) selectedNode).getObject();
			}
		}
		return null;
	}

	/** Returns the selected tree node. */
	protected Object getCurrentTreeNode() {
		TreePath selectedTreePath = myTree.getSelectionPath();
		if (selectedTreePath != null) {
			return selectedTreePath.getLastPathComponent();
		}
		return null;
	}

	/** Returns the objects of the tree nodes marked deleted. */
	protected List<ModelObject> getTreeModelChanges() {
		List<ModelObject> modifiedObjects = new ArrayList<ModelObject>();
		// Unlike doModificationsExist, a tunnel's children are scanned even when the tunnel itself
		// is deleted, so both the tunnel and its deleted pseudowires are collected, tunnel first.
		for (int i = 1; i < myRootNode.getChildCount(); i++) {
			NavigationTreeNode rootChild = (NavigationTreeNode) myRootNode
					.getChildAt(i);
			if (rootChild.isDeleted()) {
				modifiedObjects.add((ModelObject) rootChild.getObject());

			}
			for (int j = 0; j < rootChild.getChildCount(); j++) {
				NavigationTreeNode branchRootChild = (NavigationTreeNode) rootChild
						.getChildAt(j);
				if (branchRootChild.isDeleted()) {
					modifiedObjects.add((ModelObject) branchRootChild
							.getObject());
				}

			}
		}

		return modifiedObjects;
	}

	/** Marks the tree node of the given object as modified or not. */
	protected void setNodeChanged(Object anObject, boolean isChanged) {
		// The checks are independent ifs, so an object matching several types updates each of the
		// matching nodes.
		if (anObject instanceof CesInterface) {
			myCesSettingsNode.setModified(isChanged);
			myTreeModel.nodeChanged(myCesSettingsNode);
		}
		// Tunnels are not matched by id: the first tunnel node found is marked.
		if (anObject instanceof CesPseudowireTunnel && getPwTunnelNode() != null) {
			getPwTunnelNode().setModified(isChanged);
			myTreeModel.nodeChanged(getPwTunnelNode());
		}
		if (anObject instanceof CesPseudowire && getPwTunnelNode() != null) {
			// Every tunnel child whose pseudowire id matches is marked, not just the first one.
			for (int i = 0; i < getPwTunnelNode().getChildCount(); i++) {
				final NavigationTreeNode temNode = (NavigationTreeNode) getPwTunnelNode()
						.getChildAt(i);
				if (isSameObject(temNode.getObject(), anObject)) {
					temNode.setModified(isChanged);
					myTreeModel.nodeChanged(temNode);
				}
			}
		}
	}

	/**
	 * Builds property panel.
	 * 
	 * @return JPanel component
	 */
	private JPanel buildPropertyPanel() {
		// The property area takes all of the available space.
		myPropertyViewArea = new JPanel(new MigLayout("ins 0 0 0 0,fillx"));
		myPropertyViewArea.setName("CesPropertyArea");
		return myPropertyViewArea;
	}

	/**
	 * Builds navigation tree component.
	 * 
	 * @return JPanel component
	 */
	private JPanel buildTreeBtnArea() {
		JPanel treePanel = new JPanel(new MigLayout("ins 0 0 0 0, fillx"));

		// Build the tree component
		myRootNode = new NavigationTreeNode();
		// A DefaultTreeModel is used so that insertNodeInto, removeNodeFromParent and nodeChanged
		// fire the events that refresh the JTree.
		myTreeModel = new DefaultTreeModel(myRootNode);

		// Placeholder interface object until setUsedModel replaces it with a copy of the real one.
		myCesSettingsNode = new NavigationTreeNode(new CesInterfaceImpl());
		myCesSettingsNode.setLabel(myResourceBundle
				.getString("CesOverPsnView.CesSettings_Text"));
		myTreeModel.insertNodeInto(myCesSettingsNode, myRootNode,
				myRootNode.getChildCount());

		myTree = new JTree(myTreeModel);
		myTree.setShowsRootHandles(false);
		// A toggle click count of 0 stops double clicks from collapsing or expanding nodes.
		myTree.setToggleClickCount(0);
		myTree.setExpandsSelectedPaths(true);
		myTree.setRootVisible(false);
		myTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);


		// In the wizard both renderer icons are the placeholder, so modified nodes show no pen
		// icon.
		if (myControl.isInCommissioningWizard()) {
			myTree.setCellRenderer(new NavigationTreeRenderer(myResourceBundle
					.getImageIcon("EditedPlaceholder_Icon"), myResourceBundle
					.getImageIcon("EditedPlaceholder_Icon")));
		} else {
			myTree.setCellRenderer(new NavigationTreeRenderer(myResourceBundle
					.getImageIcon("ModifiedPen_Icon"), myResourceBundle
					.getImageIcon("EditedPlaceholder_Icon")));
		}

		JScrollPane treeScrollPane = new JScrollPane(myTree);
		treeScrollPane.setPreferredSize(myTreeSize);

		// The buttons are created without text here; only their names are set.
		myNewTunnelButton = new JButton();
		myNewTunnelButton.setName("CesOverPsnView.NewPsnTunnel");
		myNewPwButton = new JButton();
		myNewPwButton.setName("CesOverPsnView.NewPseudowire");
		myDeleteButton = new JButton();
		myDeleteButton.setName("CesOverPsnView.Delete");
		treePanel.add(treeScrollPane, "growx,wrap");
		treePanel.add(myNewTunnelButton, "growx,wrap");
		treePanel.add(myNewPwButton, "growx,wrap");
		treePanel.add(myDeleteButton, "growx");
		return treePanel;
	}

	/** Clears Nodes in tree. */
	private void clearNodes() {
		setProcessActions(false);
		NavigationTreeNode tempNode = null;
		if (getPwTunnelNode() != null) {
			// size is taken before the loop and index 0 is always removed, because every removal
			// shifts the remaining children down.
			for (int i = 0, size = getPwTunnelNode().getChildCount(); i < size; i++) {
				tempNode = (NavigationTreeNode) getPwTunnelNode().getChildAt(0);
				myTreeModel.removeNodeFromParent(tempNode);
			}
			// The tunnel node is removed only after its pseudowires have been cleared.
			myTreeModel.removeNodeFromParent(getPwTunnelNode());
		}
		// The child at index 1 is removed repeatedly so that the settings node at index 0
		// survives; the count is taken after the tunnel removal above.
		for (int i = 1, size = myRootNode.getChildCount(); i < size; i++) {
			tempNode = (NavigationTreeNode) myRootNode.getChildAt(1);
			myTreeModel.removeNodeFromParent(tempNode);
		}
		setProcessActions(true);
	}

	/** Deletes tunnel or psw */
	private void deleteRequest() {
		Object currentSelectedNode = getCurrentTreeNode();
		if (currentSelectedNode instanceof NavigationTreeNode) {
			NavigationTreeNode selectedTreeNode = (NavigationTreeNode) currentSelectedNode;
			// The node stays in the tree with only its deleted flag set; getTreeModelChanges later
			// collects it, and the controller is told after the view is marked edited.
			selectedTreeNode.setDeleted(true);
			myTreeModel.nodeChanged(selectedTreeNode);
			guiComponentEditedNotify(true);
			myControl.deleteRequest();
		}
	}

	/** Returns Pw tunnel node. */
	private NavigationTreeNode getPwTunnelNode() {
		// Finds the first root child holding a CesPseudowireTunnel; returns null when none exists,
		// which the hasX helpers treat as no tunnel.
		for (int i = 0, size = myRootNode.getChildCount(); i < size; i++) {
			if (myRootNode.getChildAt(i) instanceof NavigationTreeNode
					&& ((NavigationTreeNode) myRootNode.getChildAt(i))
							.getObject() instanceof CesPseudowireTunnel) {
				return (NavigationTreeNode) myRootNode.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Returns treeNode name.
	 * 
	 * @param anObject
	 *            is the node object.
	 * @return String treeNodeName
	 */
	private String getTreeNodeName(ModelObject anObject) {
		if (anObject instanceof CesPseudowireTunnel) {
			return myResourceBundle.getString("CesOverPsnView.PsnTunnel_Text");
		} else if (anObject instanceof CesPseudowire) {
			// Label is the pseudowire text plus the active PDH interface position, or the text
			// with a trailing space when no PDH interface is set.
			return myResourceBundle.getString("CesOverPsnView.Pseudowire_Text")
					+ " "
					+ ((((CesPseudowire) anObject).getActivePdhIf() == null) ? ""
							: ((CesPseudowire) anObject).getActivePdhIf()
									.getPosition());
		} else {
			return "";
		}
	}

	/** Returns true if Pw count reach the maxmum number */
	private boolean hasMaxmunPw() {
		// Counts all children of the tunnel node, including those flagged deleted; e.g. on a
		// non-FTFB unit with 4 children this returns true and new pseudowires are blocked.
		if (hasPwTunnelCreated()) {
			if (myControl.isFtfbUnit()) {
				return getPwTunnelNode().getChildCount() >= FTFB_Max_NUM_PW;
			}
			return getPwTunnelNode().getChildCount() >= DEfault_Max_NUM_PW;
		}
		return false;
	}

	/** Has PW created */
	private boolean hasPwCreated() {
		if (!hasPwTunnelCreated()) {
			return false;
		}
		NavigationTreeNode tmpNode = getPwTunnelNode();
		// True as soon as any tunnel child holds a CesPseudowire.
		for (int i = 0, size = tmpNode.getChildCount(); i < size; i++) {
			if (tmpNode.getChildAt(i) instanceof NavigationTreeNode
					&& ((NavigationTreeNode) tmpNode.getChildAt(i)).getObject() instanceof CesPseudowire) {
				return true;
			}
		}
		return false;
	}

	/** Is there PW has been deleted but not confirmed */
	private boolean hasPwDeleted() {
		if (!hasPwTunnelCreated()) {
			return false;
		}
		NavigationTreeNode tmpNode = getPwTunnelNode();
		// A pending pseudowire deletion is any tunnel child flagged deleted that has not yet been
		// saved or cancelled.
		for (int i = 0, size = tmpNode.getChildCount(); i < size; i++) {
			TreeNode child = tmpNode.getChildAt(i);
			if (child instanceof NavigationTreeNode
					&& ((NavigationTreeNode) child).isDeleted()) {
				return true;
			}
		}
		return false;
	}

	/** Returns true if a PW tunnel node exists in the tree. */
	private boolean hasPwTunnelCreated() {
		return getPwTunnelNode() != null;
	}

	/** Initialize listeners. */
	private void initListeners() {
		myNewTunnelButton.addActionListener(this);
		myNewPwButton.addActionListener(this);
		myDeleteButton.addActionListener(this);

		myTree.addTreeSelectionListener(this);

		// The dispatcher is registered with the global focus manager, which is why
		// dispatchKeyEvent filters on visibility and frame focus.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(this);
	}

	/** Is deleteing tunnel or PW enable */
	private boolean isDeleteAllowed(Object anObject) {
		// While any pseudowire deletion is pending no further delete is allowed, and the tooltip
		// is left unchanged in that case.
		if (hasPwDeleted()) {
			return false;
		}
		if (anObject instanceof CesPseudowireTunnel) {
			// A tunnel can be deleted only when it has no pseudowires; otherwise the button
			// explains why.
			if (hasPwCreated()) {
				myDeleteButton
						.setToolTipText(myResourceBundle
								.getString("CesOverPsnView.DeleteTunnelNotAllowed_Tooltip"));
				return false;
			}
			myDeleteButton.setToolTipText(null);
			return true;
		} else if (anObject instanceof CesPseudowire) {
			myDeleteButton.setToolTipText(null);
			return true;
		} else {
			// Nothing selected, or the settings node selected, cannot be deleted.
			myDeleteButton.setToolTipText(null);
			return false;
		}
	}

	/**
	 * Returns true if new Pw can be created.
	 * 
	 * @return boolean
	 */
	private boolean isNewPwAllowed() {
		if (!hasPwTunnelCreated()) {
			myNewPwButton.setToolTipText(null);
			return false;
		} else {
			if (hasMaxmunPw()) {
				// The tooltip shows the limit that applies to this unit, e.g. 16 on an FTFB unit.
				myNewPwButton.setToolTipText(MessageFormat.format(myResourceBundle.getString("CesOverPsnView.ReachMaxNumberOfPW_Tooltip"),
						myControl.isFtfbUnit() ? String.valueOf(FTFB_Max_NUM_PW)
								: String.valueOf(DEfault_Max_NUM_PW)));
				return false;
			}
			// A pending pseudowire deletion also blocks creation, and in that case the previous
			// tooltip text is kept.
			if (hasPwDeleted()) {
				return false;
			}
			myNewPwButton.setToolTipText(null);
			return true;
		}
	}

	/**
	 * Is new tunnel allowed
	 */
	private boolean isNewTunnelAllowed() {
		// A tunnel needs an Ethernet interface in use, and only one tunnel may exist at a time.
		if (!myControl.hasEtheIntfInuse()) {
			myNewTunnelButton
					.setToolTipText(myResourceBundle
							.getString("CesOverPsnView.NoEthernetInterface_Tooltip"));
			return false;
		}
		if (hasPwTunnelCreated()) {
			myNewTunnelButton
					.setToolTipText(myResourceBundle
							.getString("CesOverPsnView.OnlyOneTunnelSupported_Tooltip"));
			return false;
		}
		myNewTunnelButton.setToolTipText(null);
		return true;
	}

	/** Is the two object same object */
	private boolean isSameObject(Object oneObject, Object anotherObject) {
		// Any two CES interfaces count as the same, tunnels are matched by CesPwtId and
		// pseudowires by CesPwId; mixed types never match.
		if (oneObject instanceof CesInterface
				&& anotherObject instanceof CesInterface) {
			return true;
		}
		if (oneObject instanceof CesPseudowireTunnel
				&& anotherObject instanceof CesPseudowireTunnel) {
			return ((CesPseudowireTunnel) oneObject).getCesPwtId() == ((CesPseudowireTunnel) anotherObject)
					.getCesPwtId();
		}
		if (oneObject instanceof CesPseudowire
				&& anotherObject instanceof CesPseudowire) {
			return ((CesPseudowire) oneObject).getCesPwId() == ((CesPseudowire) anotherObject)
					.getCesPwId();
		}
		return false;
	}

	/**
	 * Creates a new PSW(pseudowire).
	 */
	private void newPseudowireRequest() {
		// Selection handling is suppressed while the controller adds and selects the new
		// pseudowire node.
		setProcessActions(false);
		myControl.newPseudowireRequest();
		setProcessActions(true);
	}

	/**  Creates a new tunnel. */
	private void newTunnelRequest() {
		setProcessActions(false);
		myControl.newTunnelRequest();
		setProcessActions(true);
	}


	/** Returns the treenode */
	private NavigationTreeNode createTreeNode(ModelObject anObject) {
		NavigationTreeNode ret = new NavigationTreeNode(anObject);
		ret.setLabel(getTreeNodeName(anObject));

		// Alarm icons are shown only outside the commissioning wizard; an unknown severity leaves
		// the node without an icon.
		if (!myControl.isInCommissioningWizard()) {
			AlarmEntry mostCriticalAlarm = myControl
					.getMostCriticalAlarmForTheObject(anObject);
			if (mostCriticalAlarm != null) {
				// Severity: 1 warning, 2 minor, 3 major, 4 critical
				switch (mostCriticalAlarm.getSeverity()) {
				case 1:
					ret.setIcon(myWarningAlarmIcon);
					break;
				case 2:
					ret.setIcon(myMinorAlarmIcon);
					break;
				case 3:
					ret.setIcon(myMajorAlarmIcon);
					break;
				case 4:
					ret.setIcon(myCriticalAlarmIcon);
					break;
				default:
					ret.setIcon(null);
					break;
				}

			}
		}
		return ret;
	}

	/**
	 * Frames per protocol data units parameter restriction.
	 * 
	 * Check value: there should be at least three frames per packet in case
	 * number of PSW is more or equal to 13
	 */
	boolean checkNumberOfFramesPerPacket(CesPseudowireTunnel tunnel) {
		boolean valueOK = true;
		StringBuilder errorPsw = new StringBuilder();
		// The check applies only to tunnels with 13 or more pseudowires; smaller tunnels always
		// pass.
		if (tunnel.getCesPseudowires().size() >= 13) {
			for (CesPseudowire psw : tunnel.getCesPseudowires()) {
				// Every offending pseudowire id is appended with a separator, e.g. ids 5 and 9
				// with 2 frames each build "5, 9, ".
				if (psw.getFramesNumber() < 3) {
					valueOK = false;
					errorPsw.append(psw.getCesPwId()).append(", ");

				}
			}
		}
		if (valueOK == false) {
			// Drops the last ", "; this runs only when at least one id was appended, so the
			// builder holds at least two characters.
			errorPsw.delete(errorPsw.length() - 2, errorPsw.length());

			String titleString = myResourceBundle
					.getString("CesOverPsnView.CesOverPsnConfirmTitle_Text");
			String headerString = myResourceBundle
					.getString("CesOverPsnView.CannotCreatNewPwHeader_Text");
			String detailString = MessageFormat.format(
					myResourceBundle
							.getString("CesOverPsnView.CannotCreatNewPwDesc_Text"),
					errorPsw);
			Action defaultAction = PStaticDialogs.getEmptyAction(
					myResourceBundle.getString("CloseAction_Text"), '0');
			// The warning lists the offending ids and offers only a close action; the method then
			// returns false so the caller can refuse the change.
			GuiHelper
					.showMessage(
							myControl.getMainControl(),
							new PAppMessage(titleString, headerString,
									detailString, PAppMessage.MessageLevel.WARNING,
									new Action[] { defaultAction }));
			return false;
		}
		return true;
	}

}
