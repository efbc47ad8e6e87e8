package com.nokia.em.arieltrs.gui.commissioning.iub;

import com.nokia.em.arieltrs.gui.atmproperties.iub.IubAal2UserPathQosPanel;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeRenderer;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The view class of ATM QoS settings for AAL2 user path list. 
 */
public class Aal2UserPathQosView extends DialogViewBase 
										implements TreeSelectionListener, DataEditListener,
										ActionListener {
	
	private static final int DIALOG_WIDTH = 500;
	private static final int DIALOG_HEIGHT = 350;
	private static final int TREE_WIDTH = 150;
	private static final int TREE_HEIGHT = 400;
	private static String theQosUserPathLabel;
	private Localizer myLocalizer;
	private JTree myUserPathTree;
	private IubAal2UserPathQosPanel myQosPanel;
	private NavigationTreeNode myRootNode;
	private UserPathDataWrapper mySelectedUserPathWrapper;
	private JButton myOkButton;
	private JButton myCloseButton;
	private List<UserPathDataWrapper> myDataWrappers = new ArrayList<UserPathDataWrapper>();
	private final ResourceBundle myResourceBundle;
	private Aal2UserPathQosControl myControl;
	
	/**
	 * The constructor of the AAL2 user path QoS settings view.
	 * @param aControl - the AAL2 user path QoS settings controller
	 * @param aParentFrame - the parent frame
	 * @param aRtSettings - the settings for the dialog
	 */
	public Aal2UserPathQosView(final Aal2UserPathQosControl aControl, 
							   final JFrame aParentFrame, 
							   final PSettings aRtSettings) {
		super(aControl, aParentFrame);
		myControl = aControl;
		// The dialog is only hidden on close, so one instance can be shown again with a new model.
		setDestroyOnClose(false);
		setScaledByFontSize(true);
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
		initComponents();
		buildUI();
	}
	
	/**
	 * Method to initialize all the components used inside this view component.
	 */
	private void initComponents() {
		// Stored in a static field, so the last constructed view sets the label pattern for every
		// instance.
		theQosUserPathLabel = myResourceBundle.getString("Aal2UserPathQosView.QosUserPathLabel_Text");
		myRootNode = new NavigationTreeNode("root");
		myRootNode.setLabel("root");
		myUserPathTree = new JTree(myRootNode);
		myUserPathTree.setShowsRootHandles(false);
		myUserPathTree.setRootVisible(false);
		myUserPathTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The same icon is passed for both renderer states.
		ImageIcon invalidIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
		myUserPathTree.setCellRenderer(new NavigationTreeRenderer(invalidIcon, invalidIcon));
		myUserPathTree.addTreeSelectionListener(this);
		myQosPanel = new IubAal2UserPathQosPanel(this, false);
		// Starts with an empty panel so it holds no stale queue before setUsedModel is called.
		myQosPanel.setUsedModel(null, true);
		myOkButton = new JButton();
		myOkButton.setName("OkAction");
		myOkButton.addActionListener(this);
		myCloseButton = new JButton();
		myCloseButton.addActionListener(this);
		myCloseButton.setName("CloseAction");
		// Must run after the panel and OK button exist, because it calls methods on both.
		setEditingEnabled(false);
	}
	
	/**
	 * Method to remove/set null to all objects and components of this view.
	 */
	@Override
	public void dispose() {
		myQosPanel.destroy();
		myUserPathTree.removeAll();
		myRootNode = null;
		mySelectedUserPathWrapper = null;
		myDataWrappers = null;
	}
	
	/**
	 * Method which enables/disables all editable components of this dialog.
	 * @param aIsEnabled - boolean flag to enable/disable editable components
	 */
	public void setEditingEnabled(boolean aIsEnabled) {
		myQosPanel.setEnabled(aIsEnabled);
		// OK is enabled only when editing is on and the panel reports the current queues as
		// applicable.
		myOkButton.setEnabled(aIsEnabled && myQosPanel.isApplyAllowed());
	}
	
	/**
	 * Method to setup all components of this dialog.
	 * @param aUserPathData - List of used AAL2 user paths
	 */
	public void setUsedModel(final List<Aal2UserPathsTableModel.Aal2UserPathData> aUserPathData) {
		// Earlier nodes and wrappers are dropped, so unsaved edits from a previous model are lost.
		myRootNode.removeAllChildren();
		myDataWrappers.clear();
		for (Aal2UserPathsTableModel.Aal2UserPathData data : aUserPathData) {
			UserPathDataWrapper wrapper = new UserPathDataWrapper(data);
			myDataWrappers.add(wrapper);
			NavigationTreeNode node = new NavigationTreeNode(wrapper);
			// The path ID fills the first placeholder of the localized pattern; a pid of 7 gives
			// the pattern with "7" in place of {0}.
			node.setLabel(MessageFormat.format(theQosUserPathLabel, String.valueOf(data.getPid())));
			myRootNode.add(node);
		}
		((DefaultTreeModel) myUserPathTree.getModel()).setRoot(myRootNode);
		if (myDataWrappers.size() > 0) {
			mySelectedUserPathWrapper = myDataWrappers.get(0);
			// Selecting row 0 also fires valueChanged, which loads the same wrapper; the explicit
			// load below still covers it.
			myUserPathTree.setSelectionRow(0);
			myQosPanel.setUsedModel(mySelectedUserPathWrapper.getModifiedConfQueue(), true);
		} else {
			myQosPanel.setUsedModel(null, true);
		}
		// With an empty list nothing can be edited and OK stays disabled.
		setEditingEnabled(aUserPathData.size() > 0);
	}
	
	/**
	 * Private method to add all required GUI components and their layout to
	 * the dialog.
	 */
	private void buildUI() {
		setTitle(myResourceBundle.getString("Aal2UserPathQosView.QosDialogTitle_Text")); 
		setModal(true);
		myUpperPanel.setLayout(new GridBagLayout());
		addTreeComponents();
		addQosComponents();
		// Set control focus traversal policy 
		PListFocusTraversalPolicy focusPolicy = new PListFocusTraversalPolicy();
		focusPolicy.add(myUserPathTree);
		// Tab order: tree first, then the panel's own fields, then OK and Close.
		for (Component comp : myQosPanel.getFocusableComponents()) {
			focusPolicy.add(comp);
		}
		focusPolicy.add(myOkButton);
		focusPolicy.add(myCloseButton);
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(focusPolicy);
		// Add possible buttons and localize the complete dialog
		addButtons(Arrays.asList(new JButton[] {myOkButton, myCloseButton}), 
				   0, true);
		// Runs last so the buttons added just above are localized too.
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}
	
	/**
	 * Private method to add QoS panel component to the dialog.
	 */
	private void addQosComponents() {
		// Create QoS Panel
		PPanel qosPanel = new PPanel(new GridBagLayout());
		PLabel qosTitleLabel = new PLabel();
		qosTitleLabel.setName("Aal2UserPathQosView.QosTitleLabel");
		qosTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
		GridBagConstraints gbc = new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0);
		myUpperPanel.add(qosTitleLabel, gbc);
		gbc.gridy++;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(8, 24, 0, 12);
		myUpperPanel.add(myQosPanel, gbc);
		// Lets the title label's mnemonic move focus to the QoS table.
		qosTitleLabel.setLabelFor(myQosPanel.getTableComponent());
		qosPanel.setEnabled(false);
	}
	
	/**
	 * Private method to add UserPath tree component to the dialog.
	 */
	private void addTreeComponents() {
		JScrollPane treePane = new JScrollPane(myUserPathTree);
		int treeWidth = GuiHelper.getRequiredTextWidth(TREE_WIDTH);
		// The height is scaled with the same text-width helper as the width.
		int treeHeight = GuiHelper.getRequiredTextWidth(TREE_HEIGHT);
		treePane.setPreferredSize(new Dimension(treeWidth, treeHeight));
		treePane.setMinimumSize(new Dimension(treeWidth, treeHeight));
		myUpperPanel.add(treePane, new GridBagConstraints(0, 0, 1, 0,
			1.0, 1.0, GridBagConstraints.WEST, 
			GridBagConstraints.BOTH,
			new Insets(12, 12, 12, 0), 0, 0));
	}
	
	/**
	 * Method to handle show requests for the dialog.
	 */
	@Override
	public void showRequest() {
		int dialogWidth = GuiHelper.getRequiredTextWidth(DIALOG_WIDTH);
		int dialogHeight = GuiHelper.getRequiredTextWidth(DIALOG_HEIGHT);
		Dimension dimension = this.getSize();
		// Grows the dialog only if it is smaller than the minimum; a larger size the user chose is
		// kept.
		if (dimension.width < dialogWidth 
				|| dimension.height < dialogHeight) {
			setSize(dialogWidth, dialogHeight);
		}
		ensureMinimumSize(dialogWidth, dialogHeight);
		super.showRequest();
	}

	/**
	 * Value change listener for the UserPath tree component.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent aEvent) {
		Object comp = aEvent.getPath().getLastPathComponent();
		// Nodes without a wrapper, such as the hidden root, are ignored.
		if (comp instanceof NavigationTreeNode) {
			Object model = ((NavigationTreeNode) comp).getObject();
			if (model instanceof UserPathDataWrapper) {
				mySelectedUserPathWrapper = (UserPathDataWrapper) model;
				// Loads the wrapper's working copy, so edits to another path stay in its own
				// wrapper until OK.
				myQosPanel.setUsedModel(mySelectedUserPathWrapper.getModifiedConfQueue(), true);
			}
		}
	}
	
	/**
	 * Data change listener for the QoS panel.
	 */
	@Override
	public void dataEdited(DataEditEvent aEvent) {
		if (mySelectedUserPathWrapper != null) {
			// Stores the panel's current list as this path's working copy; the original data is
			// untouched until OK.
			mySelectedUserPathWrapper.setModifiedConfQueue(myQosPanel.getModifiedQosQueueList());
		}
		myOkButton.setEnabled(myQosPanel.isApplyAllowed());
	}
	
	/**
	 * ActionListener for the dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent aEvent) {
		// Ends any open cell edit first so a value still being typed reaches the model before
		// saving or closing.
		myQosPanel.cancelTableCellEditing();
		if (aEvent.getSource() == myOkButton) {
			// OK writes back every wrapper, not only the selected one, so edits to all paths are
			// applied together.
			for (UserPathDataWrapper wrapper : myDataWrappers) {
				wrapper.saveDataChanges();
			}
			hideRequest();
		} else if (aEvent.getSource() == myCloseButton) {
			// Close discards working copies; they are rebuilt on the next setUsedModel.
			hideRequest();
		}
	}
	
	/**
	 * Helper wrapper class to hold original and modified user path objects.
	 * Also the helper methods to save data changes for the used user path
	 * data are provided in this class.
	 */
	private class UserPathDataWrapper {
		private Aal2UserPathsTableModel.Aal2UserPathData myOrigUserPathData;
		private List<Integer> myModifiedConfQueue;
		
		/**
		 * The constructor for the user path data wrapper object.
		 * @param aUserPathData - The user path data to be wrapped
		 */
		public UserPathDataWrapper(Aal2UserPathsTableModel.Aal2UserPathData aUserPathData) {
			myOrigUserPathData = aUserPathData;
			// Copied so edits do not reach the original data before saveDataChanges.
			myModifiedConfQueue = new ArrayList<Integer>(myOrigUserPathData.getQosConfQueue());
		}
		
		/**
		 * Getter method for the modified user path QoS queues.
		 * @return the modified user path QoS queue list
		 */
		public List<Integer> getModifiedConfQueue() {
			return myModifiedConfQueue;
		}
		
		/**
		 * Setter method for the modified user path QoS queues.
		 * @param aModifiedQueues - modified user path QoS queues
		 */
		public void setModifiedConfQueue(List<Integer> aModifiedQueues) {
			myModifiedConfQueue = aModifiedQueues;
		}
		
		/**
		 * Method to save the data changes done to QoS queue data.
		 */
		public void saveDataChanges() {
			// After this the original refers to the wrapper's own list, and a later edit that
			// changes that list in place would reach the original.
			myOrigUserPathData.setQosConfQueue(myModifiedConfQueue);
		}
	}

	protected void helpRequest() {
		myControl.helpRequest();
	}

}
