package com.nokia.em.arieltrs.gui.ipproperties.ipfilter;

import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.RuleValidator;
import com.nokia.em.arieltrs.gui.widgets.ComboBoxButtonUI;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeRenderer;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PPanel;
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
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Main view of IP filter properties.
 */
public class IpFilterView extends ViewBase
        implements TreeSelectionListener
        , KeyEventDispatcher
{
    /**
     * Contains a rule and a ruleset. Constructed from rule or a ruleset.
     * Maintains other one-of-two and rule status (modified, deleted), label, and object.
     */
    private class RuleTreeNode extends NavigationTreeNode
    {
        /**
         * Create new node from given rule.
         */
        RuleTreeNode(IpFilterControl.Rule rule)
        {
            myRule = rule;
            myRuleset = myRule.getParent();

            // This sets the name of the enclosing view, not of the node, so after a tree rebuild
            // the view carries the name of the last node constructed.
            IpFilterView.this.setName(myRule.getName());
        }

        /**
         * Create new node from given ruleset.
         */
        RuleTreeNode(IpFilterControl.Ruleset ruleset)
        {
            myRuleset = ruleset;

            // As in the rule constructor, this renames the enclosing view, not the node.
            IpFilterView.this.setName(myRuleset.getName());
        }

        @Override
        public final Object clone()
        {
            return super.clone();
        }

        @Override
        public String getLabel()
        {
            return toString();
        }

        @Override
        public Object getObject()
        {
            // Ruleset nodes answer with the ruleset object, so callers such as selectItem receive
            // a ruleset rather than a rule from this method.
            return isRule()
                    ? (Object)myRule
                    : (Object)myRuleset;
        } // End of method getObject.

        @Override
        public boolean isDeleted()
        {
            // Ruleset nodes never report deleted or modified; only rule state is shown in the
            // tree.
            return isRule() && myRule.isDeleted();
        }

        @Override
        public boolean isModified()
        {
            return isRule() && myRule.isModified();
        }

        @Override
        public String toString()
        {
            return isRule()
                    ? myRule.getName()
                    : myRuleset.getName();
        } // End of method toString.

        /**
         * Returns the rule associated with this node or null if this node contains ruleset.
         */
        final IpFilterControl.Rule getRule()
        {
            return myRule;
        }

        /**
         * Returns the ruleset associated with this node, or the ruleset of the rule this node contains.
         */
        final IpFilterControl.Ruleset getRuleset()
        {
            return myRuleset;
        }

        /**
         * Returns {@code true} if rule is associated with this node.
         */
        final boolean isRule()
        {
            return null != myRule;
        }

        /** Ruleset this rule belongs to, or is associated with directly if this node is a ruleset node. */
        private IpFilterControl.Ruleset myRuleset;

        /** Rule associated with this node. Null if associated object is ruleset. */
        private IpFilterControl.Rule myRule;
    } // End of inner class RuleTreeNode.

    /**
     * Creates new IpFilterView on given IP/Filter controller instance.
     */
    public IpFilterView(IpFilterControl control)
    {
        super(true, control);

        myControl = control;
        initStrings();
        buildUI();
        initListeners();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        GuiHelper.hideBalloonHelp();

        if (e.getSource() == myNewRuleButton) {
            // Every editing action first validates the current rule and checks it is not a
            // duplicate, so an invalid or duplicate rule can never be left behind by switching to
            // another rule.
            if (myControl.validateCurrentRule(true)
              && hasCurrentRuleUniqueConfiguration(true))
            {
                // New rules always go into the first ruleset; this throws
                // IndexOutOfBoundsException when no rulesets are loaded, so the button must stay
                // disabled in that case, as setEditingEnabled does through modifyingEnabled.
                myControl.newRuleRequest(myRulesets.get(0).getRuleset());
            }

        } else if (e.getSource() == myToggleDeleteRuleButton) {
            // Assumes a rule node is selected: getSelectionPath() returning null or a ruleset node
            // would fail here. setDeleteEnabled enables the button only when the selected node is
            // a rule.
            RuleTreeNode selectedNode = (RuleTreeNode)myRuleTree.getSelectionPath().getLastPathComponent();
            myControl.toggleDeleteRequest(selectedNode.getRule());
        } else if (e.getSource() == myCopyButton) {
            if (myControl.validateCurrentRule(true)
              && hasCurrentRuleUniqueConfiguration(true))
            {
                // Enable/disable popup menu items depending on whether a new rule is allowed in each ruleset.
                for (int i = 0; i < myRulesets.size(); ++i) {
                    if (myControl.isNewRuleAllowed(myRulesets.get(i).getRuleset())) {
                        myCopyPopupMenu.getComponent(i).setEnabled(true);
                        ((JComponent)myCopyPopupMenu.getComponent(i)).setToolTipText(null);
                    } else {
                        myCopyPopupMenu.getComponent(i).setEnabled(false);
                        ((JComponent)myCopyPopupMenu.getComponent(i)).setToolTipText(myCopyPopupItemDisabledTooltip);
                    }
                }

                myCopyPopupMenu.show(myCopyButton, 0, myCopyButton.getHeight());
            }

        } else if (e.getSource() == myLmpRestrictedModeOnButton) {
            if (myControl.validateCurrentRule(true)
              && hasCurrentRuleUniqueConfiguration(true))
            {
                myControl.setLmpRestrictedModeRequest(true);
            }

        } else if (e.getSource() == myLmpRestrictedModeOffButton) {
            if (myControl.validateCurrentRule(true)
              && hasCurrentRuleUniqueConfiguration(true))
            {
                myControl.setLmpRestrictedModeRequest(false);
            }

        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public void applyRequest()
    {
        if (myControl.validateCurrentRule(true)
          && hasCurrentRuleUniqueConfiguration(true))
        {
            super.applyRequest();
        }
    }

    @Override
    public void clear()
    {
        // Action processing is turned off while the tree is emptied so selection events fired by
        // the removal do not validate or select stale rules.
        setProcessActions(false);
        RuleValidator.ValidationError.clear();

        // Store ruleset node expanded states.
        for (RuleTreeNode rulesetNode : myRulesets) {
            // Expanded states are keyed by ruleset label, so they survive the rebuild only if the
            // ruleset keeps its name; a renamed ruleset falls back to the default expanded state.
            myRulesetNodeExpandedMap.put(
                    rulesetNode.getLabel(),
                    myRuleTree.isExpanded(new TreePath(new Object[] { myRootNode, rulesetNode })));
        }

        myRulesets.clear();
        myRootNode.removeAllChildren();
        myCopyPopupMenu.removeAll();
    } // End of method clear.

    @Override
    public void dispose()
    {
        // After super.dispose() the view must not be reused: fields are nulled and listeners
        // removed below, and the map of expanded states is cleared.
        super.dispose();

        setProcessActions(false);
        RuleValidator.ValidationError.clear();

        myRuleTree.removeTreeSelectionListener(this);
        myNewRuleButton.removeActionListener(this);
        myToggleDeleteRuleButton.removeActionListener(this);
        myCopyButton.removeActionListener(this);
        myLmpRestrictedModeOnButton.removeActionListener(this);
        myLmpRestrictedModeOffButton.removeActionListener(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);

        myControl = null;

        myActivePropertyView = null;
        myFocusPolicy = null;
        myNewRuleButton = null;
        myToggleDeleteRuleButton = null;
        myCopyButton = null;
        myLmpRestrictedModeOffButton = null;
        myLmpRestrictedModeOnButton = null;
        myPropertyPanel = null;

        if (null != myPropertyViewMap) {
            myPropertyViewMap.clear();
            myPropertyViewMap = null;
        }

        myRuleTree = null;
        myTreeModel = null;
        if (null != myRootNode) {
            myRootNode.removeAllChildren();
            myRootNode = null;
        }

        if (null != myRulesets) {
            myRulesets.clear();
            myRulesets = null;
        }

        // This map is final and never nulled, unlike the other collections, so it needs no null
        // check.
        myRulesetNodeExpandedMap.clear();

        myCopyPopupMenu = null;
    } // End of method dispose.

    /**
     * Checks if current selected rule configuration is unique compared to all the other rules in ruleset.
     */
    public boolean hasCurrentRuleUniqueConfiguration(boolean report)
    {
        // A null selection or a non-rule node counts as unique, so with nothing selected this
        // always returns true.
        return hasUniqueConfiguration(myRuleTree.getSelectionPath(), report);
    }

    /**
     * Activates and deactivates property view depending on given selected item class.
     */
    public void setActivePropertyView(Class<?> selectClass)
    {
        if (null != myActivePropertyView) {
            // Views are keyed by their exact class, so the same view is not hidden and shown again
            // when the selection stays on the same kind of item.
            if (((Object)myActivePropertyView).getClass() == selectClass) {
                return;
            }

            myActivePropertyView.setVisible(false);
            myActivePropertyView = null;
        }

        if (null != selectClass) {
            // A class with no registered view leaves no property view active and the panel empty.
            myActivePropertyView = myPropertyViewMap.get(selectClass);
            if (null != myActivePropertyView) {
                myActivePropertyView.setVisible(true);
            }
        }
    }

    @Override
    public void setEditingEnabled(boolean enable)
    {
        boolean hasUnsavedChanges = myControl.hasSubtreeUnsavedChanges();
        // Editing needs the view enabled, at least one ruleset, and either no unsaved changes or
        // changes that may be applied.
        boolean modifyingEnabled = enable
              && (!hasUnsavedChanges || myControl.isApplyAllowed())
              && !myRulesets.isEmpty();
        boolean isNewRuleAllowed = false;

        // Current selected tree node.
        RuleTreeNode selectedNode = null;
        TreePath selectedPath = myRuleTree.getSelectionPath();
        if (null != selectedPath) {
            if (selectedPath.getLastPathComponent() instanceof RuleTreeNode) {
                selectedNode = (RuleTreeNode)selectedPath.getLastPathComponent();
            }
        }

        if (!myRulesets.isEmpty()) {
            isNewRuleAllowed = myControl.isNewRuleAllowed(myRulesets.get(0).getRuleset());
        }

        // Update tree enabled state.
        myRuleTree.setEnabled(enable && myControl.isTreeActionAllowed());

        // Update button states.
        setNewEnabled(modifyingEnabled, false, isNewRuleAllowed);
        // Delete receives the raw enable flag as well, because a new rule may be deleted even when
        // modifying is otherwise blocked.
        setDeleteEnabled(enable, modifyingEnabled, selectedNode, isNewRuleAllowed);
        setCopyEnabled(modifyingEnabled, selectedNode);
        setLmpRestrictedModeEnabled(modifyingEnabled);
    } // End of method setEditingEnabled.

    public void setUsedModel(List<IpFilterControl.Ruleset> rulesets)
    {
        // Processing is off while the tree is rebuilt so the selection events caused by the
        // rebuild are not validated or forwarded to the controller.
        setProcessActions(false);

        // Store tree selection.
        TreePath selectedPath = myRuleTree.getSelectionPath();
        // The old node object is kept, not its path, because restoreSelection matches the
        // replacement rule by name after the nodes are recreated.
        Object selectedItem = (null == selectedPath ? null : selectedPath.getLastPathComponent());

        addRulesetsToTree(rulesets);

        // Update edit fields.
        setProcessActions(true);

        // Expand node.
        for (RuleTreeNode rulesetNode : myRulesets) {
            // Expand only if not been explicitly collapsed. (Default state = expanded).
            if (myRulesetNodeExpandedMap.get(rulesetNode.getLabel()) != Boolean.FALSE) {
                // Ruleset nodes are not children of myRootNode, so this path does not exist in the
                // model and may have no visible effect.
                myRuleTree.expandPath(new TreePath(new Object[] { myRootNode, rulesetNode }));
            }
        }

        // Selection is restored after processing is turned back on, so the controller is told
        // about the restored item through valueChanged.
        restoreSelection(selectedItem);
        buildCopyPopupMenu();
    } // End of method setUsedModel.

    @Override
    public void updateGuiState()
    {
        // Update enabled states.
        setEditingEnabled(myControl.isModifyingAllowed());

        // Update approve/disapprove panel. Hidden in wizard mode.
        if (myControl.hasSubtreeUnsavedChanges()
          && !myControl.isInCommissioningWizard()
          && !myControl.hasOngoingOperations())
        {
            myApprovalBar.enableButtons();
            myApprovalBar.getPrimaryButton().setEnabled(myControl.isApplyAllowed());
        } else {
            myApprovalBar.disableButtons();
        }
    } // End of method updateGuiState.

    public void valueChanged(TreeSelectionEvent e)
    {
        if (myIsProcessActionsEnabled) {
            // Validate current rule before changing selection.
            if (!(myControl.validateCurrentRule(true)
              && hasUniqueConfiguration(e.getOldLeadSelectionPath(), true))) {
                // Selection change is not allowed, go back to last selected.
                myIsProcessActionsEnabled = false;
                myRuleTree.setSelectionPath(e.getOldLeadSelectionPath());
                myIsProcessActionsEnabled = true;
                return;
            }

            GuiHelper.hideBalloonHelp();

            Object selectedObject = e.getPath().getLastPathComponent();
            if (selectedObject instanceof RuleTreeNode) {
                RuleTreeNode selectedNode = (RuleTreeNode)selectedObject;
                // Ruleset nodes pass the ruleset, rule nodes pass the rule, and any other node
                // such as the root passes null.
                myControl.setSelectedItem(selectedNode.isRule() ? selectedNode.getRule() : selectedNode.getRuleset());
            } else {
                myControl.setSelectedItem(null);
            }

            updateGuiState();
        }
    } // End of method valueChanged.

    /**
     * Catches all key events from JRE. Used to disable some key actions
     * or to change some key action to do other thing.
     *
     * Used to cancel unsaved changes with the ESC key.
     */
    public boolean dispatchKeyEvent(KeyEvent e)
    {
        // Only a key press is handled, and only while this view is visible, its controller active
        // and the main application frame focused, because the dispatcher is global and sees keys
        // for every window.
        if (isProcessActionsEnabled()
          && !e.isConsumed()
          && e.getID() == KeyEvent.KEY_PRESSED
          && isVisible()
          && myControl.isControllerActive()
          && PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame().isFocused())
        {
            // Handle the event.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_ESCAPE: {
                    // Escape cancels only when there are pending changes shown in the approval
                    // bar; otherwise the key passes on to other handlers.
                    if (myApprovalBar.isShowing()) {
                        cancelRequest();
                        // The event is consumed and true returned so no other component also acts
                        // on this Escape.
                        e.consume();
                        return true;
                    }
                } break;

                default:
            }
        }

        return false;
    } // End of method dispatchKeyEvent.

    /**
     * Builds the content area of this view.
     */
    protected JPanel buildContentArea()
    {
        JScrollPane treePanel = buildTreePanel();

        myNewRuleButton.setName("IpFilterView.NewRuleButton");
        myToggleDeleteRuleButton.setName("IpFilterView.DeleteRuleButton");

        // Copy button (using copy popup menu).
        myCopyButton = new JButton() {
            public void updateUI()
            {
                // The UI is reset in updateUI so the combo-box look of the copy button survives a
                // look-and-feel change.
                setUI((ComboBoxButtonUI)ComboBoxButtonUI.createUI(this));
            }
        };

        myLmpRestrictedModeOnButton.setName("IpFilterView.LmpRestrictedModeOnButton");
        myLmpRestrictedModeOffButton.setName("IpFilterView.LmpRestrictedModeOffButton");

        // Combine two panels.
        JPanel left = new PPanel(new GridBagLayout());
        left.add(
                treePanel
                , new GridBagConstraints(0, 0
                        , 1, 1
                        , 0.0d, 0.0d
                        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
                        , new Insets(12, 12, 0, 0)
                        , 0, 0)
        );
        left.add(
                myNewRuleButton
                , new GridBagConstraints(0, 1
                        , 1, 1
                        , 0.0d, 0.0d
                        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
                        , new Insets(12, 12, 0, 0)
                        , 0, 0)
        );
        left.add(
                myToggleDeleteRuleButton
                , new GridBagConstraints(0, 2
                        , 1, 1
                        , 0.0d, 0.0d
                        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
                        , new Insets(6, 12, 0, 0)
                        , 0, 0)
        );
        left.add(
                myCopyButton
                , new GridBagConstraints(0, 3
                        , 1, 1
                        , 0.0d, 0.0d
                        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
                        , new Insets(6, 12, 0, 0)
                        , 0, 0)
        );
        left.add(
                myLmpRestrictedModeOnButton
                , new GridBagConstraints(0, 4
                        , 1, 1
                        , 0.0d, 0.0d
                        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
                        , new Insets(12, 12, 0, 0)
                        , 0, 0)
        );
        left.add(
                myLmpRestrictedModeOffButton
                , new GridBagConstraints(0, 5
                        , 1, 1
                        , 0.0d, 0.0d
                        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
                        , new Insets(6, 12, 0, 0)
                        , 0, 0)
        );

        // Pad rest with empty panel.
        left.add(
                new JPanel()
                , new GridBagConstraints(0, 6
                        , 1, 1
                        , 0.0d, 1.0d
                        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
                        , new Insets(0, 0, 0, 0)
                        , 0, 0)
        );

        // The property panel spans all seven rows of the left column and takes all extra width and
        // height.
        left.add(
                myPropertyPanel
                , new GridBagConstraints(1, 0
                        , 1, 7
                        , 1.0d, 1.0d
                        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
                        , new Insets(12, 0, 12, 12)
                        , 0, 0)
        );

        PPanel mainPanel = new PPanel(new BorderLayout());
        // In the commissioning wizard the panel is added without its own scroll pane.
        if (myControl.isInCommissioningWizard()) {
            mainPanel.add(left, BorderLayout.CENTER);
        } else {
            JScrollPane scrollPane = new JScrollPane(left);
            scrollPane.setViewportBorder(
                BorderFactory.createEmptyBorder());
            mainPanel.add(scrollPane, BorderLayout.CENTER);
        }

        return mainPanel;
    }

    /**
     * Add property view to panel after it has been created.
     * Defines that managed view can be used as active (shown) property view.
     */
    final void addPropertyView(ViewBase view)
    {
        // Only one view per class can be registered; a second view of the same class replaces the
        // first in the map but stays in the panel.
        myPropertyViewMap.put(view.getClass(), view);
        myPropertyPanel.add(
                view
                , new GridBagConstraints(0, 0
                        , 11, 1
                        , 1.0d, 1.0d
                        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
                        , new Insets(0, 0, 0, 0)
                        , 0, 0)
        );
        // Views start hidden; setActivePropertyView shows the one matching the selected item.
        view.setVisible(false);
    } // End of method addPropertyView.

    /**
     * Copies rule attributes from source rule to newly created rule.
     * @param sourceRule  Source rule used to copy value from.
     * @param ruleset     Ruleset copy rule belongs to. May not be the same as source rule's ruleset.
     */
    final void copyRule(IpFilterControl.Rule sourceRule, IpFilterControl.Ruleset ruleset)
    {
        // Prevent (not fire) value changes events when copying rule attributes.
        myControl.haltActionProcessing();

        // Create in the given ruleset.
        IpFilterControl.Rule newRule = newRuleAction(ruleset);

        // Copy values from source rule.
        newRule.copyFrom(sourceRule);

        // Selection is set while processing is still halted so the property view shows the copy
        // without treating it as a user edit.
        myControl.setSelectedItem(newRule);

        // End value change events prevention, panel is aligned with data model.
        myControl.resumeActionProcessing();

        // Report data model changes.
        myControl.ruleChanged(newRule);

        // Update enabled and shown states of other components.
        updateGuiState();
    } // End of method copyRule.

    /**
     * Creates new rule and finds its place it the tree.
     * @param ruleset  Ruleset to which to add new rule to.
     * @return New and empty rule.
     *         New rule is created by control model. New node to contain rule is created and added to tree.
     */
    final IpFilterControl.Rule createNewRule(IpFilterControl.Ruleset ruleset)
    {
        // Processing is off while the node is added so that structure-change events do not trigger
        // selection validation.
        setProcessActions(false);

        // The rule is created through the matching ruleset node; if no ruleset with the same name
        // exists, findRulesetNode returns null and this throws.
        IpFilterControl.Rule newRule = findRulesetNode(ruleset).getRuleset().createRule();
        // Rule nodes are children of the root only; the ruleset nodes do not receive the new rule.
        myRootNode.add(new RuleTreeNode(newRule));
        myTreeModel.nodeStructureChanged(myRootNode);

        setProcessActions(true);
        // Selection runs after processing is turned back on, so valueChanged tells the controller
        // about the new rule.
        selectItem(newRule, false);

        // Update control model data status.
        myControl.updateHasChangesState();

        updateGuiState();

        return newRule;
    } // End of method createNewRule.

    /**
     * Deletes list of rules.
     * @param rules  List of rules to be deleted (status to set as deleted).
     *               Rules are rendered deleted or removed if new but no changes are sent to agent/controller.
     */
    final void deleteRules(List<IpFilterControl.Rule> rules)
    {
        TreePath selectedPath = myRuleTree.getSelectionPath();
        if (null != selectedPath) {
            Object selectedObject = selectedPath.getLastPathComponent();
            if (selectedObject instanceof RuleTreeNode) {
                // Move selection to parent if the selected rule is about to be removed.
                RuleTreeNode selectedNode = (RuleTreeNode)selectedObject;
                // The selection moves up only for rules that will be removed from the tree, which
                // are new rules or any rule in the wizard; other rules stay and are only marked
                // deleted.
                if (selectedNode.isRule()
                  && rules.contains(selectedNode.getRule())
                  && (myControl.isInCommissioningWizard()
                        ||   selectedNode.getRule().isNew()))
                {
                    selectedPath = selectedPath.getParentPath();
                }
            }
        }

        // Controller processing is halted while the selection moves, so moving off the removed
        // rule is not validated.
        myControl.haltActionProcessing();
        myRuleTree.setSelectionPath(selectedPath);
        myControl.resumeActionProcessing();

        for (IpFilterControl.Rule rule : rules) {
            // Rules already marked deleted are skipped, so deleting twice does not remove or count
            // a rule again.
            if (!rule.isDeleted()) {
                RuleTreeNode ruleNode = findRuleNode(rule);
                if (null != ruleNode) {
                    deleteRule(ruleNode);
                }
            }
        }

        // Select root node if selection becomes null.
        if (null == myRuleTree.getSelectionPath()
          || null == myRuleTree.getSelectionPath().getLastPathComponent())
        {
            // The root is selected later, after the current event finishes, so the tree has
            // settled from the removals first.
            SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            myRuleTree.setSelectionPath(
                                    new TreePath(myRootNode)
                            );
                        }
                    } // End of Runnable declaration.
            ); // End of method invokeLater.
        } // End of if statement.
    } // End of method deleteRules.

    /**
     * Initializes focus policy that defines component focus traverse order.
     * Order of adding components to policy defines the traverse order in this case.
     */
    final void initFocusPolicy()
    {
        // Adding order is the Tab order: tree, buttons, property view fields, then the apply and
        // cancel buttons.
        myFocusPolicy.add(myRuleTree);
        myFocusPolicy.add(myNewRuleButton);
        myFocusPolicy.add(myCopyButton);
        myFocusPolicy.add(myToggleDeleteRuleButton);
        myFocusPolicy.add(myLmpRestrictedModeOnButton);
        myFocusPolicy.add(myLmpRestrictedModeOffButton);

        // Views are read from a HashMap, so focus order between different property views is not
        // fixed.
        for (ViewBase propertyView : myPropertyViewMap.values()) {
            for (Component component : propertyView.getFocusableComponents()) {
                myFocusPolicy.add(component);
            }
        }

        myFocusPolicy.add(myApprovalBar.getPrimaryButton());
        myFocusPolicy.add(myApprovalBar.getSecondaryButton());

        setFocusTraversalPolicy(myFocusPolicy);
    } // End of method initFocusPolicy.

    /**
     * Creates new empty rule and refresh UI to show it along with other rules in ruleset.
     * @param ruleset  Ruleset to which to add new rule to.
     */
    final IpFilterControl.Rule newRuleAction(IpFilterControl.Ruleset ruleset)
    {
        IpFilterControl.Rule newRule = createNewRule(ruleset);

        // Focus the active property view.
        myActivePropertyView.requestFocusInWindow();

        return newRule;
    }

    /**
     * Calls updates of UI for a modified rule.
     */
    final void ruleChanged(IpFilterControl.Rule rule)
    {
        RuleTreeNode node = findRuleNode(rule);
        // If the rule has no node, node is null and reload of null reloads the whole model from
        // the root.
        myTreeModel.reload(node);
        updateGuiState();
    }

    /**
     * Selects given item in navigation tree. Scrolls to it if required.
     */
    final void selectItem(Object item, boolean scrollToFirst)
    {
        TreePath selectedPath = new TreePath(myRootNode);
        // Anything other than a rule with a node in the tree, including a ruleset or the root,
        // selects the root.
        if (item instanceof IpFilterControl.Rule) {
            RuleTreeNode ruleNode = findRuleNode((IpFilterControl.Rule)item);
            if (null != ruleNode) {
                selectedPath = new TreePath(new Object[] { myRootNode, ruleNode });
            }
        }

        myRuleTree.setSelectionPath(selectedPath);
        // scrollToFirst is ignored; the path is always scrolled into view.
        myRuleTree.scrollPathToVisible(selectedPath);
    }

    /**
     * Toggles the deleted state of given rule.
     */
    final void toggleDeleteAction(IpFilterControl.Rule rule)
    {
        RuleTreeNode node = findRuleNode(rule);
        if (null != node) {
            if (rule.isDeleted()) {
                // Undelete rule.
                node.getRule().setDeleted(false);
                myTreeModel.nodeChanged(node);
                myControl.updateHasChangesState();
                updateGuiState();

            } else {
                // Delete rule.
                deleteRule(node);
            }
        }
    }

    /**
     * Adds rulesets and rulesets' rules to tree model.
     */
    private void addRulesetsToTree(List<IpFilterControl.Ruleset> rulesets)
    {
        // The tree is rebuilt from scratch, so every node object is replaced and old node
        // references no longer match.
        myRulesets.clear();
        myRootNode.removeAllChildren();

        for (IpFilterControl.Ruleset ruleset : rulesets) {
            // myRulesets contains ruleset nodes with their rules as children; myRootNode contains the rule nodes directly.
            RuleTreeNode rulesetNode = new RuleTreeNode(ruleset);
            myRulesets.add(rulesetNode);
            for (IpFilterControl.Rule rule : ruleset.getRules()) {
                rulesetNode.add(new RuleTreeNode(rule));
                // Each rule gets two separate node objects, one under its ruleset node and one
                // under the root; only the root children are shown and searched by findRuleNode.
                myRootNode.add(new RuleTreeNode(rule));
            }
        }

        myTreeModel.nodeStructureChanged(myRootNode);
    }

    /**
     * Build copy popup menu. One item for each ruleset; selecting an item
     * copies the selected rule into that ruleset.
     */
    private void buildCopyPopupMenu()
    {
        myCopyPopupMenu.setName("Copy popup menu");
        myCopyPopupMenu.removeAll();
        if (myRulesets.size() > 0) {
            // One builder is reused for all items and reset after each label.
            StringBuilder sb = new StringBuilder(30);
            for (RuleTreeNode rulesetNode : myRulesets) {
                final IpFilterControl.Ruleset ruleset = rulesetNode.getRuleset();
                JMenuItem item = new JMenuItem(
                        new AbstractAction() {
                            public void actionPerformed(ActionEvent e)
                            {
                                // Assumes a rule node is selected when the item is chosen; the
                                // copy button is enabled only for rule nodes.
                                copyRule(
                                        ((RuleTreeNode)myRuleTree.getSelectionPath().getLastPathComponent()).getRule()
                                    , ruleset
                                );
                            }
                        } // End of AbstractAction declaration.
                );

                // Each item label is the ruleset name followed by a space and a localized suffix.
                sb.append(ruleset.getName()).append(myCopyPopupMenuNamePostFix);
                item.setText(sb.toString());
                sb.setLength(0);

                myCopyPopupMenu.add(item);
            }

            myCopyPopupMenu.pack();
        }
    }

    /**
     * Builds navigation tree panel and tree node label is translated to different languages.
     */
    private JScrollPane buildTreePanel()
    {
        myRootNode = new NavigationTreeNode();
        myRootNode.setLabel(myResourceBundle.getString("IpFilterView.TreeRoot_Text"));

        myTreeModel = new DefaultTreeModel(myRootNode);
        myRuleTree = new JTree(myTreeModel);
        myRuleTree.setShowsRootHandles(false);
        // A toggle click count of 0 stops double-clicks from expanding or collapsing nodes.
        myRuleTree.setToggleClickCount(0);
        myRuleTree.setExpandsSelectedPaths(true);
        myRuleTree.setRootVisible(true);
        myRuleTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Commission icons.
        ImageIcon comissionEdited = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        // In the wizard the commission icon is used for edited items as well as for commissioned
        // ones.
        ImageIcon useEdited = myControl.isInCommissioningWizard() ? comissionEdited : myResourceBundle.getImageIcon("ModifiedPen_Icon");
        myRuleTree.setCellRenderer(new NavigationTreeRenderer(
                useEdited
                , comissionEdited
        ));

        myRuleTree.setName("IpFilterView.RulesetTree");

        // Tree panel.
        JScrollPane treeScrollPane = new JScrollPane(myRuleTree);
        treeScrollPane.setPreferredSize(TREE_SIZE);

        return treeScrollPane;
    } // End of method buildTreePanel.

    /**
     * Deletes rule either by marking it as deleted or if rule selected is new remove
     * it immediately and select the previous or next sibling rule node.
     *
     * Updates component states after deleting rule.
     */
    private void deleteRule(RuleTreeNode ruleNode)
    {
        // Either mark as deleted or remove new but not sent rule.
        IpFilterControl.Rule rule = ruleNode.getRule();
        // New rules not yet sent are removed from both tree and ruleset; existing rules are only
        // marked deleted so the change can be applied or undone.
        if (rule.isNew()) {
            setProcessActions(false);

            // Whether the rule to be removed is currently selected.
            boolean isSelected = null != myRuleTree.getSelectionPath()
                    && myRuleTree.getSelectionPath().getLastPathComponent() == ruleNode;

            // Target to be selected after delete, a sibling node or root.
            RuleTreeNode targetSelection = null;
            if (isSelected) {
                // A sibling is taken before removal because afterwards the node has no siblings;
                // siblings are other rule nodes under the root.
                targetSelection = (RuleTreeNode)ruleNode.getPreviousSibling();
                if (null == targetSelection) {
                    // Previous does not exist, get next.
                    targetSelection = (RuleTreeNode)ruleNode.getNextSibling();
                }

                // The deleted flag is set with processing halted so the change fires no event
                // while the node is still selected.
                myControl.haltActionProcessing();
                rule.setDeleted(true);
                myControl.resumeActionProcessing();
            }

            myRootNode.remove(ruleNode);
            myTreeModel.nodeStructureChanged(myRootNode);
            // The rule is removed from its ruleset after the tree update, so the tree never shows
            // a node whose rule has left the ruleset.
            rule.getParent().removeRule(rule);

            setProcessActions(true);

            // Select a neighbouring node if the removed one was selected.
            if (isSelected) {
                selectItem(
                        null == targetSelection
                                ? (Object)myRootNode
                                : targetSelection.getObject()
                        , false);
            }

        } else {
            rule.setDeleted(true);
            myTreeModel.nodeChanged(ruleNode);
        }

        // Update control model data status.
        myControl.updateHasChangesState();

        // Update enabled and shown states of other components.
        updateGuiState();
    } // End of method deleteRule.

    /**
     * Finds tree node associated with given rule.
     */
    private RuleTreeNode findRuleNode(IpFilterControl.Rule rule)
    {
        // Only root children are searched, and matching is by identity, so a rule object that is
        // equal but not the same is not found and null is returned.
        for (int i = 0; i < myTreeModel.getChildCount(myRootNode); ++i) {
            RuleTreeNode node = (RuleTreeNode)myTreeModel.getChild(myRootNode, i);
            if (node.getRule() == rule) {
                return node;
            }
        }

        return null;
    }

    /**
     * Finds tree node associated with given ruleset.
     */
    private RuleTreeNode findRulesetNode(IpFilterControl.Ruleset ruleset)
    {
        for (RuleTreeNode ruleNode : myRulesets) {
            // Rulesets are matched by name, not identity, so a ruleset object from another model
            // load still finds its node.
            if (ruleNode.getRuleset().getName().equals(ruleset.getName())) {
                return ruleNode;
            }
        }

        return null;
    }

    private boolean hasUniqueConfiguration(TreePath selectedPath, boolean informUser)
    {
        // The duplicate check runs only for rule nodes; the root and ruleset nodes always pass.
        return null == selectedPath
                || !(selectedPath.getLastPathComponent() instanceof RuleTreeNode)
                || myControl.checkForDuplicateConfiguration(((RuleTreeNode)selectedPath.getLastPathComponent()).getRule(), informUser);
    }

    /**
     * Initializes component listeners.
     */
    private void initListeners()
    {
        myRuleTree.addTreeSelectionListener(this);
        myNewRuleButton.addActionListener(this);
        myCopyButton.addActionListener(this);
        myToggleDeleteRuleButton.addActionListener(this);
        myLmpRestrictedModeOnButton.addActionListener(this);
        myLmpRestrictedModeOffButton.addActionListener(this);

        // KeyEventDispatcher is not used if created from wizard.
        if (!myControl.isInCommissioningWizard()) {
            // The dispatcher is registered globally and removed again in dispose.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
        }
    }

    private void initStrings()
    {
        myDeleteRuleButtonText = myResourceBundle.getString("IpFilterView.DeleteRuleButton_Text");
        myUndoDeleteRuleButtonText = myResourceBundle.getString("IpFilterView.UndoDeleteRuleButton_Text");
        myNewRuleDisabledNewNotAllowedTooltip = MessageFormat.format(
                myResourceBundle.getString("IpFilterView.NewRuleDisabledNotAllowedTooltip_Text")
                , 32
        );
        myUndoDeleteNewNotAllowedTooltip = myResourceBundle.getString("IpFilterView.UndoDeleteDisabledNewNotAllowedTooltip_Text");
        myRestrictedModeOnDisabledTooltip = myResourceBundle.getString("IpFilterView.LmpRestrictedModeOnDisabledTooltip_Text");
        myRestrictedModeOffDisabledAlreadyOffTooltip = myResourceBundle.getString("IpFilterView.LmpRestrictedModeOffDisabledAlreadyOffTooltip_Text");
        myRestrictedModeOffDisabledRulesMaxedOutTooltip = MessageFormat.format(
                myResourceBundle.getString("IpFilterView.LmpRestrictedModeOffDisabledRulesMaxedOutTooltip_Text")
                , 32
        );
        myCopyPopupItemDisabledTooltip = myResourceBundle.getString("IpFilterView.CopyPopupItemDisabledTooltip_Text");
        myCopyPopupMenuNamePostFix = " "
                + myResourceBundle.getString("IpFilterSummaryView.RulesetTablePrefix_Text");
    }

    /**
     * Tries to restore selection to equal item. Called when selectable items
     * such as rulesets and rules in tree model have changed but the tree selection
     * may or may not have.
     */
    private void restoreSelection(Object previousSelection)
    {
        // The root is the fallback, so selection lands on the root whenever no matching rule is
        // found.
        Object selectedItem = myRootNode;
        if (previousSelection instanceof RuleTreeNode) {
            RuleTreeNode previousRuleNode = (RuleTreeNode)previousSelection;
            if (null != myRootNode
              && previousRuleNode.isRule()
              && !myRulesets.isEmpty())
            {
                String previousRuleName = previousRuleNode.getRule().getName();
                String origRuleName = previousRuleNode.getRule().getOriginalName();
                Object nextSameNameRule = myRootNode;

                // Find matching by name new/modified rule or by original name saved rule.
                List<IpFilterControl.Rule> rules = myRulesets.get(0).getRuleset().getRules();
                for (IpFilterControl.Rule rule : rules) {
                    // An exact current-name match wins and ends the search; an original-name match
                    // is kept but a later exact match can still replace it.
                    if (rule.getName().equals(previousRuleName)) {
                        // Found targeted rule, new/unchanged/modified
                        nextSameNameRule = rule;
                        break;
                    } else if (rule.getName().equals(origRuleName)) {
                        // Found the copied rule
                        nextSameNameRule = rule;
                    }
                }

                // Found a rule having the same name as the
                // previously selected rule had, or the root node.
                selectedItem = nextSameNameRule;
            }
        }

        selectItem(selectedItem, true);
    }

    /**
     * Sets the enabled state of copy rule button.
     * @param editingEnabled                Whether modifying is enabled in view.
     * @param selectedNode                  Currently selected rule in navigation tree.
     */
    private void setCopyEnabled(boolean editingEnabled, RuleTreeNode selectedNode)
    {
        // Enable copy button only if a new rule is allowed in at least one ruleset.
        boolean canBeCopied = false;
        if (editingEnabled) {
            for (RuleTreeNode rulesetNode : myRulesets) {
                if (myControl.isNewRuleAllowed(rulesetNode.getRuleset())) {
                    canBeCopied = true;
                    break;
                }
            }
        }

        // The tooltip explains the rule limit only when editing is on, yet it is also shown when
        // editing is off, because the flag is combined before the tooltip is chosen.
        editingEnabled = editingEnabled && canBeCopied;
        myCopyButton.setEnabled(editingEnabled && null != selectedNode && selectedNode.isRule());
        myCopyButton.setToolTipText(editingEnabled ? null : myNewRuleDisabledNewNotAllowedTooltip);
    }

    private void setDeleteEnabled(boolean editingEnabled, boolean modifyingEnabled, RuleTreeNode selectedNode, boolean isNewRuleAllowed)
    {
        boolean isSelectedRuleDeleted = false;
        boolean canSelectedRuleBeDeleted = false;
        if (editingEnabled && null != selectedNode && selectedNode.isRule()) {
            IpFilterControl.Rule selectedRule = selectedNode.getRule();
            isSelectedRuleDeleted = selectedRule.isDeleted();
            // A new rule can be deleted even when other modifying is blocked.
            canSelectedRuleBeDeleted = modifyingEnabled || selectedRule.isNew();
        }

        if (editingEnabled && canSelectedRuleBeDeleted) {
            // In the wizard the button always reads Delete, even for a deleted rule.
            myToggleDeleteRuleButton.setText(isSelectedRuleDeleted && !myControl.isInCommissioningWizard()
                    ? myUndoDeleteRuleButtonText
                    : myDeleteRuleButtonText);
            // Undelete adds a rule back, so it is allowed only while the rule limit permits a new
            // rule.
            myToggleDeleteRuleButton.setEnabled(!isSelectedRuleDeleted || isNewRuleAllowed);
            if (isSelectedRuleDeleted && !isNewRuleAllowed) {
                myToggleDeleteRuleButton.setToolTipText(myUndoDeleteNewNotAllowedTooltip);
            } else {
                myToggleDeleteRuleButton.setToolTipText(null);
            }

        } else {
            myToggleDeleteRuleButton.setEnabled(false);
            myToggleDeleteRuleButton.setText(myDeleteRuleButtonText);
            myToggleDeleteRuleButton.setToolTipText(null);
        }
    }

    /**
     * Sets the enabled state of "LMP restricted mode on" and "LMP restricted mode off" buttons.
     * Both are disabled if editing is disabled or LMP is not available.
     * "LMP restricted mode on" is disabled if restricted mode is already on.
     * "LMP restricted mode off" is disabled if restricted mode is already off or
     * no new rule is allowed in the first ruleset.
     *
     * @param editingEnabled  Editing is enabled in view, see {@code #setEditingEnabled(boolean)}.
     */
    private void setLmpRestrictedModeEnabled(boolean editingEnabled)
    {
        // Enabling requires that LMP is available and editing is enabled.
        if (editingEnabled && myControl.isLmpAvailable()) {
            // Reads the first ruleset without a size check; this is reached only when
            // editingEnabled, which setEditingEnabled derives as false for an empty ruleset list.
            boolean isNewRuleAllowed = myControl.isNewRuleAllowed(myRulesets.get(0).getRuleset());
            boolean isRestrictedModeOn = myControl.isRestrictedModeOn();
            myLmpRestrictedModeOnButton.setEnabled(!isRestrictedModeOn);
            myLmpRestrictedModeOnButton.setToolTipText(
                    isRestrictedModeOn
                            ? myRestrictedModeOnDisabledTooltip
                            : myResourceBundle.getString("IpFilterView.RestrictedModeOnTooltip_Text"));

            boolean isRestrictedModeOff = myControl.isRestrictedModeOff();
            // Turning restricted mode off needs room for a new rule in the first ruleset.
            myLmpRestrictedModeOffButton.setEnabled(!isRestrictedModeOff && isNewRuleAllowed);
            if (isRestrictedModeOff) {
                myLmpRestrictedModeOffButton.setToolTipText(myRestrictedModeOffDisabledAlreadyOffTooltip);
            } else if (!isNewRuleAllowed) {
                myLmpRestrictedModeOffButton.setToolTipText(myRestrictedModeOffDisabledRulesMaxedOutTooltip);
            } else {
                myLmpRestrictedModeOffButton.setToolTipText(myResourceBundle.getString("IpFilterView.RestrictedModeOffTooltip_Text"));
            }
        } else {
            myLmpRestrictedModeOnButton.setEnabled(false);
            myLmpRestrictedModeOnButton.setToolTipText(null);
            myLmpRestrictedModeOffButton.setEnabled(false);
            myLmpRestrictedModeOffButton.setToolTipText(null);
        }
    }

    private void setNewEnabled(boolean modifyingEnabled, boolean hasUnsavedChanges, boolean isNewRuleAllowed)
    {
        // The New button is enabled only when modifying is allowed, there are no unsaved changes
        // and a new rule fits; a tooltip is shown only when the rule limit is the sole reason.
        boolean isEnabled = modifyingEnabled && !hasUnsavedChanges;
        myNewRuleButton.setToolTipText(
                !isEnabled || isNewRuleAllowed
                    ? null
                    : myNewRuleDisabledNewNotAllowedTooltip);
        myNewRuleButton.setEnabled(isEnabled && isNewRuleAllowed);
    }

    private static final Dimension TREE_SIZE = new Dimension(235, 250);

    private ViewBase myActivePropertyView;

    /** Model controller instance. */
    private IpFilterControl myControl;

    private JButton myCopyButton;

    private JPopupMenu myCopyPopupMenu = new JPopupMenu();

    private String myCopyPopupMenuNamePostFix;

    private String myDeleteRuleButtonText;

    private PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();

    private JButton myLmpRestrictedModeOffButton = new JButton();

    private JButton myLmpRestrictedModeOnButton = new JButton();

    private JButton myNewRuleButton = new JButton();

    private String myNewRuleDisabledNewNotAllowedTooltip;

    private PPanel myPropertyPanel = new PPanel(new GridBagLayout());

    /** Property view class and property view instance relationships. */
    private Map<Class<?>, ViewBase> myPropertyViewMap = new HashMap<Class<?>, ViewBase>(2);

    private String myRestrictedModeOffDisabledAlreadyOffTooltip;

    private String myRestrictedModeOffDisabledRulesMaxedOutTooltip;

    private String myRestrictedModeOnDisabledTooltip;

    protected JTree myRuleTree;

    private NavigationTreeNode myRootNode;

    /** Expanded state of ruleset nodes by label, kept across tree rebuilds. */
    private final Map<String, Boolean> myRulesetNodeExpandedMap = new HashMap<String, Boolean>(3);

    /** Rulesets represented as nodes in tree model, not showing in tree. */
    private List<RuleTreeNode> myRulesets = new ArrayList<RuleTreeNode>(3);

    /** Toggle delete/undo delete rule button. */
    private JButton myToggleDeleteRuleButton = new JButton();

    private DefaultTreeModel myTreeModel;

    private String myUndoDeleteNewNotAllowedTooltip;

    private String myUndoDeleteRuleButtonText;

    private String myCopyPopupItemDisabledTooltip;

} // End of class IpFilterView.
