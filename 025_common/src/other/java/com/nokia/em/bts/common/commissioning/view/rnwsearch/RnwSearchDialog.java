package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import com.nokia.em.bts.common.util.WindowUtils;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.ScrollPanel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.buttons.SelectableButton;
import com.nokia.widgets.checkboxlist.CheckBoxList;
import com.nokia.widgets.checkboxtree.CheckBoxTreeSelectionModel;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.util.UiScale;

/**
 * Search dialog with two filter toggles, a managed object tree and a list of commissioning
 * object types.
 * The dialog is not modal and keeps its state between showings.
 */
public class RnwSearchDialog extends BaseDialog implements SearchListener {
    
    /**
     * First filter toggle button, shown above the list of commissioning object types
     */
    private FilterButton filterOneToggle_;
    
    /**
     * Second filter toggle button, shown above the managed object tree
     */
    private FilterButton filterTwoToggle;
    
    /**
     * Managed object tree with check boxes
     */
    private CheckBoxSearchTree checkBoxTree;
    
    /**
     * Label for managed objects tree
     */
    private LabelWidget moLabel;
    
    /**
     * Label for list component
     */
    private LabelWidget listLabel;
    
    /**
     * Select all check box of the tree
     */
    private SelectableButton selectAllMOCheckBox;
    
    /**
     * Select all check box of the list
     */
    private SelectableButton selectAllCheckBox;
    
    /**
     * Panel in which the managed object tree checkBoxTree is contained.
     */
    private ScrollPanel treePanel;
    
    /**
     * Panel in which the commissioning object type list is contained.
     */
    private ScrollPanel listPanel;
    
    /**
     * Container that holds the commissioning object type list
     */
    private LayoutPanel listContainer;
    /**
     * Ok and Apply buttons respectively
     */
    private ActionButton okButton, applyButton;
    
    /**
     * Translator for the dialog texts
     */
    private Translator translator;
    
    /**
     * List of commissioning object type check box list
     */
    CheckBoxList checkBoxList;
    
    /**
     * List state Maintainer. Holds the user selected state of list component and the logic for maintaining its state.
     */
    private ListState listState;
    
    /**
     * Holds the state of the tree component.
     */
    private SearchView treeState;
    
    /**
     * Holds the state of the filter toggle buttons.
     */
    private FilterState filterState;
    
    /**
     * Row model of the commissioning object type list.
     */
    private SearchFilterFactory rowModel;
    
    /**
     * Holds the default setting for search dialog to be reset for dialog.
     */
    private SearchOptions2 defaultState;
    
    /**
     * Holds the latest state of the search dialog where a click of apply or ok button are done
     */
    private SearchOptions2 currentState;
    
    /**
     * Checks the previous state of dialog, whether it was visible before
     */
    private boolean visibleBefore;
    
    /**
     * Warning message that is shown to the user at the bottom of search dialog if nothing is selected either from the list or tree.
     */
    private LabelWidget nothingSelectedNote;
    /**
     * Search dialog min width 
     */
    private static final int minWidth;
    
    /**
     * Search dialog min height
     */
    private static final int minHeight;
    
    /**
     * Constructs RnwSearchDialog. This displays the filter toggles, the managed object tree and the list.
     *
     * @param controller controller of the dialog
     * @param checkBoxTree managed object tree data model
     * @param applyListener listener for the apply button
     * @param okListener listener for the ok button
     */
    public RnwSearchDialog(final MvcController controller, final TreeModel checkBoxTree, final ActionListener applyListener, final ActionListener okListener) {
        super(controller, strings[19]);
        this.translator = TranslatorFactory.getInstance().getTranslator(getClass());
        setModal(false);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setAutoDispose(false);
        listState = new ListState();
        treeState = new TreeState();
        filterState = new FilterState();
        rowModel = new SearchFilterFactory();
        listState.setRowModel(rowModel);
        initComponents(checkBoxTree, applyListener, okListener);
        listState.applyFilters(listState.getFilters());
        getTreeState().setSelectionModel(getCheckBoxTree());
        getTreeState().setRootPath(new TreePath(checkBoxTree.getRoot()));
        checkBoxList.setCheckBoxListSelectionModel((DefaultListSelectionModel) listState.getSelectionModel());
    
    }
    
    /**
     * Returns the tree model state of the Search Dialog
     * @return TreeState
     */
    public TreeState getTreeState() {
        return (TreeState) treeState;
    }
    
    /**
     * Returns the list model for the list component
     * @return SearchFilterFactory
     */
    public SearchFilterFactory getRowModel() {
        return listState.getRowModel();
    }
    
    /**
     * Initialize components for the search dialog, it creates Tree Panel and List Panel. This also creates
     * Apply and Ok buttons.
     *
     * @param checkBoxTree hold the Managed Object Tree data model
     * @param applyListener Listener for the apply button
     * @param okListener  Listener for the ok button
     */
    private void initComponents(final TreeModel checkBoxTree, final ActionListener applyListener,
            final ActionListener okListener) {
    
        createButtons(checkBoxTree, applyListener, okListener);
    
        layoutComponents();
    }
    
    /**
     * Creates the tree and list panels, the warning label and the ok and apply buttons.
     *
     * @param checkBoxTree hold the Managed Object Tree data model
     * @param applyListener Listener for the apply button
     * @param okListener Listener for the ok button
     *
     */
    private void createButtons(final TreeModel checkBoxTree, final ActionListener applyListener, final ActionListener okListener) {
        createTreePanel(checkBoxTree);
    
        createListPanel();
    
        nothingSelectedNote = new LabelWidget(translator.translate(strings[6]));
        nothingSelectedNote.setIcon(Icons.warningIcon());
        nothingSelectedNote.setVisible(false);
    
        okButton = SearchComponentFactory.createActionButton(translator.translate(strings[7]), KeyEvent.VK_R, okListener);
        okButton.setEnabled(false);
        applyButton = SearchComponentFactory.createActionButton(translator.translate(strings[8]), KeyEvent.VK_A, applyListener);
        applyButton.setEnabled(false);
    
        updateApplyButton(applyButton);
    }
    
    /**
     * Create commissioning object type list panel
     */
    public void createListPanel() {
    
        filterOneToggle_ = SearchComponentFactory.createItemButtonWithMnemonic(filterState.getFirstFilter(), KeyEvent.VK_T);
        filterOneToggle_.addActionListener(new ButtonStateListener());
    
        listLabel = new LabelWidget(translator.translate(strings[5]));
    
        selectAllCheckBox = SearchComponentFactory.createButtonWithAction(translator.translate(strings[2]), KeyEvent.VK_E, new SelectAllListener());
    
        final CheckBoxListInputListener listener = new CheckBoxListInputListener();
        checkBoxList = SearchComponentFactory.createCheckBoxList(rowModel, 1, listener, listener);
    
        listContainer = new LayoutPanel(new MigLayout(strings[4]));
        listContainer.setBackground(Color.WHITE);
        listContainer.add(checkBoxList, strings[3]);
        listPanel = new ScrollPanel(listContainer);
    
    }
    
    /**
     * Create managed objects tree panel
     *
     */
    public void createTreePanel(final TreeModel model) {
        moLabel = new LabelWidget(translator.translate(strings[0]));
        filterTwoToggle = SearchComponentFactory.createItemButtonWithMnemonic(filterState.getSecondFilter(), KeyEvent.VK_W);
        filterTwoToggle.addActionListener(new ButtonStateListener());
        selectAllMOCheckBox = SearchComponentFactory.createButtonWithAction(translator.translate(strings[1]), KeyEvent.VK_S, new TreeSelectAllListener());
        selectAllMOCheckBox.setSelected(true);
        final TreeInputListener listener = new TreeInputListener();
        checkBoxTree = SearchComponentFactory.createTree(model, listener, listener);
        getCheckBoxTree().setDigIn(false);
        treePanel = new ScrollPanel(checkBoxTree);
    
    }
    
    /**
     * Creates the layout in which tree panel, list panel, button, dialog title and size are adjusted.
     */
    private void layoutComponents() {
    
        final LayoutPanel treePanelControl = new LayoutPanel(new MigLayout(strings[10]));
    
        treePanelControl.add(filterTwoToggle);
        treePanelControl.add(moLabel);
        treePanelControl.add(selectAllMOCheckBox);
        treePanelControl.add(treePanel, strings[14]);
    
        final LayoutPanel listPanelControl = new LayoutPanel(new MigLayout(strings[17]));
    
        listPanelControl.add(filterOneToggle_);
        listPanelControl.add(listLabel);
        listPanelControl.add(selectAllCheckBox);
        listPanelControl.add(listPanel, strings[12]);
    
        final java.awt.Container dialogContainer = getContentPanel();
        dialogContainer.setLayout(new MigLayout(strings[16], strings[13]));
    
        dialogContainer.add(treePanelControl, strings[15]);
        dialogContainer.add(listPanelControl, strings[9]);
        dialogContainer.add(nothingSelectedNote, strings[11]);
        addButton(okButton);
        addButton(applyButton);
        setTitle(strings[18]);
        setMinimumSize(new Dimension(minWidth, minHeight));
    
        setLocation(WindowUtils.getCenteredLocation(this));
        setResizable(true);
        setModal(false);
        registerWindow(this);
    }
    
    /**
     * Update the specified button's icon. The icon shows whether the current filter options match the defaults.
     *
     * @param btn button that has icon to be updated
     */
    public void updateButtonIcon(final JButton btn) {
        btn.setIcon(matchesDefaultState() ? Icons.defaultStateIcon() : Icons.modifiedStateIcon());
    }
    
    /**
     * Makes the given button the default button when it is enabled, otherwise the dialog's close button.
     * @param btn - button to be checked.
     */
    private void updateApplyButton(final JButton btn) {
        if (btn.isEnabled()) {
            setDefaultActionButton(applyButton);
            return;
        }
        setDefaultActionButton(closeButton);
    }
    
    /**
     * Reset the expanded state of the managed objects tree, when applying a filter or when reset filter options
     * is requested.
     */
    void resetTreeExpansion() {
    /* When more than one row is shown all rows below the first are collapsed; otherwise the first row is expanded */
    
        if (checkBoxTree.getRowCount() > 1) {
            for (int row = 1; checkBoxTree.getRowCount() >= row; ++row) {
                checkBoxTree.collapseRow(row);
            }
            return;
        }
    
        checkBoxTree.expandRow(0);
    }
    
    /**
     * Check whether the state is changed.
     *
     * @return true if the current selections equal the last applied state
     */
    private boolean isStateUnchanged() {
        return (currentState.isFilterOneSelected() == filterOneToggle_.isSelected()
                && (currentState.isFilterTwoSelected() == filterTwoToggle.isSelected())
                && Arrays.equals(currentState.getSelectedIndices(), checkBoxList.getCheckBoxListSelectedIndices())
                && currentState.getTreeSelection().equals(
                        new HashSet<TreePath>(Arrays.asList(checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths()))));
    }
    
    /**
     * Go through all buttons and collect the filters of the selected ones.
     *
     * @param buttonArray holds the collection of buttons to be updated.
     * @return list of selected filters
     */
    private List<SearchItem> collectSelectedFilters(final SelectableButton ...buttonArray) {
        final List<SearchItem> selectedFilters = new ArrayList<SearchItem>();
    
        for (final SelectableButton button : buttonArray) {
    
            if (button.isSelected()) {
                ((FilterButton)button).setCurrentlySelected(true);
                selectedFilters.add(((FilterButton)button).getFilter());
            }
        }
    
        return selectedFilters;
    }
    
    /**
     * Select all checkbox is managed by updating its state at every item selection of list filter items.
     * Update the Select All option in the List panel.
     */
    private void updateSelectAllState() {
        selectAllCheckBox.setSelected(checkBoxList.getCheckBoxListSelectedIndices().length == checkBoxList.getModel().getSize());
    }
    
    /**
     * Update Select All option in Tree panel based on whether the first tree row is selected.
     */
    public void setSelectAllMOCheckboxState() {
        selectAllMOCheckBox.setSelected(getCheckBoxTree().isRowSelected(0));
    }
    
    /**
     * Return the currently selected tree paths.
     * @return TreePath[]
     */
    public TreePath[] getSelectedPaths() {
        return getCheckBoxTree().getSelectionPaths();
    }
    /**
     * Return the currently checked tree paths.
     * @return TreePath[]
     */
    public TreePath[] getCheckedPaths() {
        return getCheckBoxTree().getCheckedPaths();
    	
    }
    /**
     * Returns the filters of the tree.
     *
     * @return list of tree filters to be applied for search dialog
     */
    public List<SearchFilter> getTreeFilters() {
        return treeState.getFilters();
    }
    
    /**
     * Returns the filters of the list.
     *
     * @return list of list filters to be applied for search dialog
     */
    public List<SearchFilter> getListFilters() {
        return listState.getFilters();
    }
    
    /**
     * Returns the group of filter buttons that are currently selected.
     *
     * @return filter group
     */
    public ControlFlags.FilterGroup getFilterState() {
        return filterState.getFilterGroup();
    }
    
    /**
     * Return the selection model of the tree in Search Dialog
     *
     * @return tree selection model
     */
    public CheckBoxTreeSelectionModel getCheckBoxTree() {
        return checkBoxTree.getCheckBoxTreeSelectionModel();
    }
    
    /** Indent for text from check box list */
    private int checkBoxIndent = new JCheckBox().getPreferredSize().width + 5;
    
    /**
     * Returns true if mouse event is on the checkBoxList check box, false otherwise.
     * This method is used to limit Click input to checkBoxList clicks that were done on the
     * check boxes
     *
     * @param mouseEvent mouse click input on check box list that needs tobe checked
     * @return boolean
     */
    public boolean isOnCheckBox(final MouseEvent mouseEvent) {
        final int idx = checkBoxList.locationToIndex(mouseEvent.getPoint());
        final Rectangle r = checkBoxList.getCellBounds(idx, idx);
        if (r != null) {
            final boolean ltr = checkBoxList.getComponentOrientation().isLeftToRight();
            return ltr ? (mouseEvent.getX() < r.x + checkBoxIndent) : (mouseEvent.getX() > r.x + r.width - checkBoxIndent);
        }
        return false;
    }
    
    /**
     * Check if the current selections match the default state.
     *
     * @return true if states are the same
     */
    protected boolean matchesDefaultState() {
        return defaultState.isFilterOneSelected() == filterOneToggle_.isSelected()
        && defaultState.isFilterTwoSelected() == filterTwoToggle.isSelected()
        && Arrays.equals(defaultState.getSelectedIndices(), checkBoxList.getCheckBoxListSelectedIndices()) && defaultState.isTreeSelectAllSelected() == selectAllMOCheckBox.isSelected();
    }
    /**
     * Retrieve ok button
     * @return ActionButton
     */
    public ActionButton getOkButton() {
        return okButton;
    }
    /**
     * Update the visibility of the warning label based on whether list and tree object selection are found to be empty.
     */
    @Override
    protected void refreshWarningLabel() {
        nothingSelectedNote.setVisible(isNothingSelected());
        super.refreshWarningLabel();
    }
    /**
     * Callback for when settings have been applied. Clicking ok or apply button will be an event that will
     * update the current state of the Dialog. Apply button state is also updated.
     * @param options - SearchOptions2
     */
    @Override
    public void onSettingsApplied(final SearchOptions2 options) {
    // save the new settings as current settings
        currentState = options;
    
    // restore these settings into the UI view
        restoreState(options);
    
    // refresh the models
        resetState();
    
        checkBoxTree.treeDidChange();
    
    // update the select all check boxes of the list and the tree
        updateSelectAllState();
        setSelectAllMOCheckboxState();
    
        applyButton.setEnabled(!isStateUnchanged());
        updateApplyButton(applyButton);
    }
    
    /**
     * Callback method to reset the state of the dialog window.
     * @param options - SearchOptions2
     */
    @Override
    public void onSettingsReset(final SearchOptions2 options) {
    // save the new settings as default and current settings
        defaultState = options;
    
    // restore these settings into the UI
        restoreState(options);
        resetState();
    
        defaultState.setTreeSelection(new HashSet<TreePath>(Arrays.asList(checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths())));
        currentState = defaultState;
    }
    
    /**
     * Deploy the given SearchOptions2 state to the components of the dialog.
     *
     * @param settings- specified SearchOptions2 state to be shown.
     */
    void restoreState(final SearchOptions2 settings) {
    // deploy filters settings to the ui components
        applyButton.setEnabled(false);
        filterTwoToggle.setSelected(settings.isFilterTwoSelected());
        filterOneToggle_.setSelected(settings.isFilterOneSelected());
        selectAllMOCheckBox.setSelected(settings.isTreeSelectAllSelected());
        selectAllCheckBox.setSelected(settings.isListSelectAllSelected());
        setSelectionPaths(settings.getSelectionPaths());
        checkBoxList.setCheckBoxListSelectedIndices(settings.getSelectedIndices());
        okButton.setEnabled(settings.isRestoreDefaultEnabled());
    }
    /**
     * Sets selected paths while the batch mode of the tree selection model is on,
     * then restores the previous batch mode.
     *
     * @param paths
     */
    public void setSelectionPaths(final TreePath[] paths) {
        final CheckBoxTreeSelectionModel c = getCheckBoxTree();
        final boolean enableStateCheck = c.isBatchMode();
        c.setBatchMode(true);
        c.setSelectionPaths(paths);
        c.setBatchMode(enableStateCheck);
    
    
    }
    
    /**
     * Clear the list, tree and filter states and then collect the filters of the selected filter toggles.
     */
    void resetState() {
        listState.reset();
        treeState.reset();
        filterState.clear();
        filterState.setSelectedFilters(collectSelectedFilters(filterOneToggle_, filterTwoToggle));
    }
    
    /**
     * Returns true if filterOneToggle_ is selected, false otherwise
     *
     * @return boolean
     */
    public boolean isFilterOneSelected() {
        return filterOneToggle_.isSelected();
    }
    
    /**
     * Returns true if filterTwoToggle is selected, false otherwise
     *
     * @return boolean
     */
    public boolean isFilterTwoSelected() {
        return filterTwoToggle.isSelected();
    }
    
    /**
     * Returns true if the select all check box of the tree is selected, false otherwise
     *
     * @return boolean
     */
    public boolean isTreeSelectAllSelected() {
        return selectAllMOCheckBox.isSelected();
    }
    
    /**
     * Returns true if the select all check box of the list is selected, false otherwise
     *
     * @return boolean
     */
    public boolean isListSelectAllSelected() {
        return selectAllCheckBox.isSelected();
    }
    
    /**
     * Returns the indices of the checked list items.
     *
     * @return int[]
     */
    public int[] getSelectedIndices() {
        return checkBoxList.getCheckBoxListSelectedIndices();
    }
    /**
     * Refreshes the tree UI to show changes to the tree nodes.
     */
    public void refreshTreeUI(){

    	checkBoxTree.treeDidChange();
    	// Re-setting the indent makes the tree UI recompute its row sizes.
    	BasicTreeUI ui = (BasicTreeUI)checkBoxTree.getUI(); 
    	ui.setLeftChildIndent(ui.getLeftChildIndent());
    }
    public TreeModel getTreeModel() {
    	return checkBoxTree.getSourceModel();
    }
    
    /**
     * Enables the ok button when the current state differs from the default state.
     */
    public void setRestoreDefaultState() {
        okButton.setEnabled(!matchesDefaultState());
    }
    
    /**
     * Enable visibility of the dialog box.
     *
     * @param visible visible flag
     */
    @Override
    public void setVisible(final boolean visible) {
        visibleBefore = isVisible();
        if (visibleBefore) {
            storeWindowState();
        }
        restoreState(currentState);
        super.setVisible(visible);
    }
    
    /**
     * Returns last state of the dialog window.
     *
     * @return boolean
     */
    public boolean wasVisible() {
        return visibleBefore;
    }
    
    /**
     * Restore the default filter state. The dialog is disabled while the default state is deployed.
     */
    public void resetToDefaultState() {
        setEnabled(false);
        getCheckBoxTree().addSelectionPath(checkBoxTree.getPathForRow(0));
        restoreState(defaultState);
        resetState();
        defaultState.setTreeSelection(new HashSet<TreePath>(Arrays.asList(getCheckBoxTree().getSelectionPaths())));
        currentState = defaultState;
        setEnabled(true);
    }
    
    /**
     * Apply the filter selection paths of the tree. If the select all check box of the tree is selected the default paths are selected.
     */
    public void applyTreeSelection() {
    
        if (selectAllMOCheckBox.isSelected()) {
            setSelectionPaths(defaultState.getSelectionPaths());
        }
        treeState.reset();
    }
    
    /**
     * Returns the default state of the dialog window.
     *
     * @return SearchOptions2
     */
    public SearchOptions2 getDefaultState() {
        return defaultState;
    }
    
    /**
     * Check whether 'Nothing Selected Warning ' label should be made visible.
     *
     * @return true if nothing is selected in the list or in the tree
     */
    public boolean isNothingSelected() {
        return (checkBoxList.getCheckBoxListSelectionModel().isSelectionEmpty() || getCheckBoxTree().isSelectionEmpty());
    }
    
    /**
     * Gets status message label of dialog
     *
     * @return status message label witch shows status of dialog to user
     */
    public LabelWidget getWarningLabel() {
        return nothingSelectedNote;
    }
    
    /**
     * Shows the warning label when nothing is selected in the list or in the tree.
     */
    public void updateWarningVisibility() {
        nothingSelectedNote.setVisible(isNothingSelected());
    }
    /**
     * Returns the check box tree of the search dialog.
     *
     * @return checkBoxTree - CheckBoxSearchTree
     */
    public CheckBoxSearchTree getTreeComponent() {
        return checkBoxTree;
    }
    
    /**
     * Updates the state of the buttons.
     * : The apply button is enabled when the state has changed and something is selected.
     * : The ok button is enabled when the state differs from the default state.
     */
    public void updateButtonStates() {
        applyButton.setEnabled(!isStateUnchanged() && !isNothingSelected());
        okButton.setEnabled(!matchesDefaultState());
    }
    
    /**
     * Implementing ActionListener for the Select All Checkbox of the list. Checks or unchecks all list items.
     */
    private class SelectAllListener implements ActionListener {
        /**
         * Perform Select Deselect on ActionPerformed event.
         *
         * @param e - action event
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
    
            if (((SelectableButton)e.getSource()).isSelected()) {
                checkBoxList.selectAll();
            }
    
            else {
                checkBoxList.selectNone();
            }
            updateButtonStates();
    
            nothingSelectedNote.setVisible(isNothingSelected());
    
            updateApplyButton(applyButton);
            checkBoxList.repaint();
        }
    }
    
    /**
     * Listener that will be registered to the filter toggle buttons
     * ButtonStateListener.
     */
    private class ButtonStateListener implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent arg0) {
            updateButtonStates();
            updateApplyButton(applyButton);
        }
    }
    /**
     * Selects the first tree row or clears the tree selection when the select all check box of the tree is toggled
     */
    private class TreeSelectAllListener implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent e) {
            final SelectableButton selectAllCheckbox = (SelectableButton) e.getSource();
            final CheckBoxTreeSelectionModel checkBoxTree = getCheckBoxTree();
            if (selectAllCheckbox.isSelected()) {
                final boolean enableStateCheck = checkBoxTree.isBatchMode();
                checkBoxTree.setBatchMode(true);
                checkBoxTree.setSelectionPath(RnwSearchDialog.this.checkBoxTree.getPathForRow(0));
                checkBoxTree.setBatchMode(enableStateCheck);
            }
            else {
                checkBoxTree.clearSelection();
            }
            applyButton.setEnabled(!isStateUnchanged() && !isNothingSelected());
            updateWarningVisibility();
            updateApplyButton(applyButton);
            okButton.setEnabled(!matchesDefaultState());
        }
    }
    
    /**
     * Listener that will be registered to the managed object tree
     * TreeInputListener.
     */
    private class TreeInputListener extends MouseAdapter implements KeyListener {
    
        /**
        * Updates status messages and button states based on the current inputs and filter states.
        * Also ensures that actions in the managed objects tree behave similar to the list
        * wrt enabling and disabling states and messages
        */
        private void updateAfterTreeInput() {
            applyButton.setEnabled(!isStateUnchanged() && !isNothingSelected());
            updateWarningVisibility();
            updateApplyButton(applyButton);
            setSelectAllMOCheckboxState();
            okButton.setEnabled(!matchesDefaultState());
        }
    
        /**
        * The input is valid if one of the nodes is selected .When a node is selected update action is performed by updateAfterTreeInput
        * @param mouseEvent - Event input on the checkBoxTree Tree
        */
        @Override
        public void mouseReleased(final MouseEvent mouseEvent) {
    
            if (checkBoxTree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY()) != null) {
                updateAfterTreeInput();
            }
        }
    
        /**
         * Then tree is not updated when pressed key.
         *
         * @param keyEvent - Event input on the checkBoxTree
         *
         */
        @Override
        public void keyTyped(final KeyEvent keyEvent) {
        // do nothing
        }
    
        /**
         * When a key is pressed detect the modifiers , if it is a space then process
         * an updateAfterTreeInput Operation.
         *
         * @param keyEvent - Event Type
         */
        @Override
        public void keyPressed(final KeyEvent keyEvent) {
            if (keyEvent.getModifiers() == 0 && keyEvent.getKeyChar() == ' ') {
                updateAfterTreeInput();
            }
        }
    
        /**
         * Then tree is not updated when a key is released from keyboard.
         *
         * @param keyEvent - Event input on the checkBoxTree
         */
        @Override
        public void keyReleased(final KeyEvent keyEvent) {
        // do nothing
        }
    }
    
    /**
     * Listener that will be registered to the commissioning object type list
     * CheckBoxListInputListener.
     */
    private class CheckBoxListInputListener extends MouseAdapter implements KeyListener {
        /**
         * Updates status messages and button states based on the current inputs and filter states.
         * Also ensures that actions in the list behave similar to the managed objects tree wrt enabling and disabling
         * states and messages
         */
        private void updateAfterListInput() {
            updateSelectAllState();
            applyButton.setEnabled(!isStateUnchanged() && !isNothingSelected());
            nothingSelectedNote.setVisible(isNothingSelected());
            okButton.setEnabled(!matchesDefaultState());
            updateApplyButton(applyButton);
            repaint();
        }
        /**
         * The action performed on mouse selection of a commissioning object checkbox of list component will be handled
         * in mouseReleased. When a item selection is done a trigger for updateAfterListInput is also initiated.
         * @param mouseEvent - Event input on the list
         */
        @Override
        public void mouseReleased(final MouseEvent mouseEvent) {
    
            if (!checkBoxList.isCheckBoxEnabled() || !SwingUtilities.isLeftMouseButton(mouseEvent)) {
                return;
            }
            else if (!checkBoxList.isClickInCheckBoxOnly() || isOnCheckBox(mouseEvent)) {
                updateAfterListInput();
            }
        }
    
        /**
         * KeyEvent actions on check box list components will be done in keyTyped. When the key is space
         * and no modifiers are pressed, updateAfterListInput is called.
         */
        @Override
        public void keyTyped(final KeyEvent keyEvent) {
    
            if (!checkBoxList.isCheckBoxEnabled()) {
                return;
            }
    
            else if (keyEvent.getModifiers() == 0 && keyEvent.getKeyChar() == ' ') {
                updateAfterListInput();
            }
        }
    
        @Override
        public void keyPressed(final KeyEvent keyEvent) {
        // do nothing
        }
    
        @Override
        public void keyReleased(final KeyEvent keyEvent) {
        // do nothing
        }
    
    }
    private static final String lookupKey;
    private static final String[] strings;
    static {
        lookupKey = decode("");
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        final String[] v = new String[20];
        for (int index = 0; index < encoded.length; index++) {
            v[index] = decode(encoded[index]);
        }
        strings = v;
        minWidth = UiScale.scale(600);
        minHeight = UiScale.scale(300);
    }

    /**
     * Decodes a string by XOR-ing each character with a key that repeats every five characters.
     */
    private static String decode(final String src) {
        final char[] val = src.toCharArray();
        for (int pos = 0; pos < val.length; pos++) {
            final int ch;
            switch (pos % 5) {
                case 0: ch = 69; break;
                case 1: ch = 123; break;
                case 2: ch = 22; break;
                case 3: ch = 63; break;
                default: ch = 51; break;
            }
            val[pos] = (char) (val[pos] ^ ch);
        }
        return new String(val).intern();
    }

}
