/*
 * Non-modal search dialog that pairs a check-box tree of filter nodes with a check-box list of
 * result types, plus a primary and a secondary filter toggle, behind Restore Default and Apply
 * buttons. Two snapshots drive the buttons: savedState is the default that Restore returns to, and
 * appliedState is what Apply last committed. Every user action (tree click or space, list click or
 * space, select-all boxes, filter toggles) compares the live widgets against these snapshots and
 * enables Apply or Restore accordingly. A warning label appears whenever either the tree or the
 * list has nothing selected. Three filter models (list, tree, button) are re-read through
 * refreshFilters after each state restore.
 */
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
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.bts.common.util.WindowUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.WidgetScrollPane;
import com.nokia.widgets.buttons.CheckBoxButton;
import com.nokia.widgets.buttons.PushButton;
import com.nokia.widgets.checkboxlist.CheckBoxList;
import com.nokia.widgets.checkboxtree.CheckBoxTreeSelectionModel;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.util.SizeUtil;

import net.miginfocom.swing.MigLayout;

/**
 * Search dialog with a filter tree and a filter check box list.
 */
public class RnwSearchDialog
        extends BaseDialog
        implements RnwSearchView {

    /**
     * Minimum dialog size, passed through SizeUtil.scale and then applied in layoutDialog.
     */
    private static final int dialogMinWidth = SizeUtil.scale(600);
    private static final int dialogMinHeight = SizeUtil.scale(300);

    /**
     * Kept as a field because restoreState, refreshFilters and both state comparisons read its
     * selection long after creation.
     */
    @SuppressWarnings("PMD.SingularField")
    private SearchFilterButton primaryFilterButton;
    private CheckBoxButton selectAllButton;
    private CheckBoxButton selectAllMOButton;
    @SuppressWarnings("PMD.SingularField")
    private SearchFilterButton secondaryFilterButton;
    /**
     * Filter tree; its selection model is what getCheckBoxTree returns and what the tree filter
     * model is bound to in the constructor.
     */
    private EditableCheckboxTree treePanel;
    private StatusLabel secondaryFilterLabel;
    private StatusLabel primaryFilterLabel;
    private WidgetScrollPane treeScrollPane;
    private WidgetScrollPane listScrollPane;
    private LayoutPanel listPanel;
    private PushButton restoreDefaultButton;
    private PushButton applyButton;
    /**
     * Package-visible result-type list whose selected indices are stored in and compared against
     * SearchState.
     */
    CheckBoxList checkBoxList;
    private Translator translator;

    /**
     * Assigned once in the constructor. treeFilterModel is declared as SearchFilterModel but
     * always built as a TreeFilterModel, which is what makes the cast in getTreeFilterModel hold.
     */
    private CheckBoxListModel listFilterModel;
    private SearchFilterModel treeFilterModel;
    private ButtonFilterModel buttonFilterModel;

    private static final String resourceKey = decode("");

    private ListItemsModel listItemsModel;

    /**
     * Default state for Restore Default. Set by saveState and read by matchesSavedState,
     * resetToDefault and restoreSelectAllMO, so saveState must run before any of those.
     */
    private SearchState savedState;

    /**
     * State last committed by Apply. setVisible restores it on every call and matchesAppliedState
     * reads it, so applyState or saveState must have set it before the dialog is first shown or
     * receives input.
     */
    private SearchState appliedState;

    // whether the dialog was visible before the last setVisible call
    private boolean wasVisible;

    /**
     * Shown whenever isSelectionEmpty2 is true; toggled from onShow, updateWarning and the list
     * and select-all handlers.
     */
    private StatusLabel warningLabel;

    /**
     * Entries are referenced only by the index in each inline comment. Indices 0-4, 6 and 8 are
     * translation keys, 5, 7, 9-16 and 18 are MigLayout constraints, 17 is the title and 19 is
     * passed to the base dialog.
     */
    private static final String[] labelStrings = {
    
            /* 0 */decode(""),
    
            /* 1 */decode(""),
    
            /* 2 */decode(""),
    
            /* 3 */decode(""),
    
            /* 4 */decode(""),
    
            /* 5 */decode(""),
    
            /* 6 */decode(""),
    
            /* 7 */decode(""),
    
            /* 8 */decode(""),
    
            /* 9 */decode(""),
    
            /* 10 */decode(""),
    
            /* 11 */decode(""),
    
            /* 12 */decode(""),
    
            /* 13 */decode(""),
    
            /* 14 */decode(""),
    
            /* 15 */decode(""), 
    
            /* 16 */decode(""),
    
            /* 17 */decode(""),
    
            /* 18 */decode(""),
    
            /* 19 */decode("") };

    /**
     * Restores a stored string by XOR-ing each character with a rotating
     * five-value key.
     */
    private static String decode(final String encoded) {
        // Works on a copy of the characters; position i is combined with the key selected by i %
        // 5, so the key sequence repeats every five characters.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Constructs an instance of this dialog.
     * 
     * @param controller
     *            the controller owning the dialog
     * @param treeModel
     *            model of the filter tree
     * @param applyActionListener
     *            listener of the apply button
     * @param restoreActionListener
     *            listener of the restore default button
     */
    public RnwSearchDialog(final Controller controller,
            final TreeModel treeModel,
            final ActionListener applyActionListener,
            final ActionListener restoreActionListener) {
        // The superclass must be built first, so the string is read from the static array, which
        // is initialised before any instance exists.
        super(controller, labelStrings[19]);
        translator = TranslatorFactory.getInstance().getTranslator(getClass());

        // Non-modal and hidden rather than disposed on close, so the same instance and its states
        // survive repeated showing.
        setModal(false);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        // Escape does not close the dialog.
        setCloseOnEscape(false);

        // The list filter model and the check-box list share the same ListItemsModel, so list
        // indices and filter entries line up.
        listFilterModel = new CheckBoxListModel();
        treeFilterModel = new TreeFilterModel();
        buttonFilterModel = new ButtonFilterModel();
        listItemsModel = new ListItemsModel();
        listFilterModel.setListItems(listItemsModel);

        // Widgets must exist before the models below are bound to the tree selection model and
        // list selection model.
        buildComponents(treeModel, applyActionListener, restoreActionListener);
        listFilterModel.setFilters(listFilterModel.getFilters());
        getTreeFilterModel().setSelectionModel(getCheckBoxTree());
        // Root path comes from the supplied tree model's root, so the tree filter model walks the
        // same tree the panel shows.
        getTreeFilterModel().setRootPath(new TreePath(treeModel.getRoot()));
        // The list uses the filter model's own selection model, so checking an item in the widget
        // changes the selection the filter reads.
        checkBoxList.setCheckBoxListSelectionModel(
                (DefaultListSelectionModel) listFilterModel.getSelectionModel());
    }

    public TreeFilterModel getTreeFilterModel() {
        return (TreeFilterModel) treeFilterModel;
    }

    public ListItemsModel getListItems() {
        return listFilterModel.getListItems();
    }

    private void buildComponents(final TreeModel treeModel,
            final ActionListener applyActionListener,
            final ActionListener restoreDefaulActionListener) {

        // Creates all widgets, then places them; layoutDialog reads fields that are assigned only
        // in createButtons.
        createButtons(treeModel, applyActionListener, restoreDefaulActionListener);
        layoutDialog();
    }

    private void createButtons(final TreeModel treeModel,
            final ActionListener applyActionListener,
            final ActionListener restoreDefaulActionListener) {

        // Panels are built before the buttons below.
        createTreePanel(treeModel);
        createListPanel();
        
        warningLabel = new StatusLabel(translator.translate(labelStrings[0]));
        warningLabel.setIcon(IconFactory.getWarningIcon());
        warningLabel.setVisible(false);

        restoreDefaultButton = ButtonFactory.createButton(
                translator.translate(labelStrings[2]),
                KeyEvent.VK_R, restoreDefaulActionListener);
        // Both buttons start disabled. updateApplyState then makes the close button the default,
        // because Apply is not enabled.
        restoreDefaultButton.setEnabled(false);
        
        applyButton = ButtonFactory.createButton(
                translator.translate(labelStrings[1]), KeyEvent.VK_A, applyActionListener);
        applyButton.setEnabled(false);
        
        updateApplyState(applyButton);
    }

    public void createListPanel() {
        // Each filter button is built from a filter supplied by the button model. Its
        // RefreshAction re-evaluates Apply and Restore whenever it is toggled.
        primaryFilterButton = ButtonFactory.createFilterButton(
                buttonFilterModel.getPrimaryFilter(), KeyEvent.VK_C);
        primaryFilterButton.addActionListener(new RefreshAction());
        
        primaryFilterLabel = new StatusLabel(translator.translate(labelStrings[6]));
        
        selectAllButton = ButtonFactory.createCheckBox(
            translator.translate(labelStrings[8]), KeyEvent.VK_E, new CheckBoxListToggleAction());

        ListInputHandler inputHandler = new ListInputHandler();
        // One handler serves as both the mouse and the key listener, so clicks and space presses
        // both reach updateAfterListChange.
        checkBoxList = ButtonFactory.createCheckBoxList(
            listItemsModel, 1, inputHandler, inputHandler);
  
        listPanel = new LayoutPanel(new MigLayout(labelStrings[5]));
        listPanel.setBackground(Color.WHITE);
        listPanel.add(checkBoxList, labelStrings[7]);
        // The list sits inside a white MigLayout panel, and that panel is what scrolls.
        listScrollPane = new WidgetScrollPane(listPanel);
    }

    public void createTreePanel(final TreeModel treeModel) {
        
        secondaryFilterLabel = new StatusLabel(translator.translate(labelStrings[4]));
        secondaryFilterButton = ButtonFactory.createFilterButton(
                buttonFilterModel.getSecondaryFilter(), KeyEvent.VK_W);
        secondaryFilterButton.addActionListener(new RefreshAction());
        
        selectAllMOButton = ButtonFactory.createCheckBox(
                translator.translate(labelStrings[3]),
                KeyEvent.VK_S, new TreeSelectAllAction());
        // Starts checked, matching a tree whose root is selected.
        selectAllMOButton.setSelected(true);
        
        TreeInputHandler inputHandler = new TreeInputHandler();
        // As with the list, one handler serves as both the mouse and the key listener.
        treePanel = ButtonFactory.createCheckBoxTree(treeModel, inputHandler, inputHandler);
        // Single-event mode is turned off on the tree selection model.
        getCheckBoxTree().setSingleEventMode(false);
        treeScrollPane = new WidgetScrollPane(treePanel);
    }

    /**
     * This method builds the actual layout of the dialog.
     */
    private void layoutDialog() {
        
        // Left block holds the secondary filter, its label, the select-all-MO box and the tree.
        // The right block mirrors it with the primary filter and the list.
        LayoutPanel searchPanel = new LayoutPanel(new MigLayout(labelStrings[18]));
        searchPanel.add(secondaryFilterButton);
        searchPanel.add(secondaryFilterLabel);
        searchPanel.add(selectAllMOButton);
        searchPanel.add(treeScrollPane, labelStrings[16]);

        LayoutPanel all = new LayoutPanel(new MigLayout(labelStrings[13]));
        all.add(primaryFilterButton);
        all.add(primaryFilterLabel);
        all.add(selectAllButton);
        all.add(listScrollPane, labelStrings[10]);

        // Content pane takes both blocks and the warning label. Restore and Apply go to the base
        // dialog's button row, in that order.
        getContentPanel().setLayout(new MigLayout(labelStrings[12], labelStrings[14]));

        // Set up the layout
        getContentPanel().add(searchPanel, labelStrings[9]);
        getContentPanel().add(all, labelStrings[11]);
        getContentPanel().add(warningLabel, labelStrings[15]);
        addButton(restoreDefaultButton);
        addButton(applyButton);

        setTitle(labelStrings[17]);
        // A minimum size is set while resizing stays allowed.
        setMinimumSize(new Dimension(dialogMinWidth, dialogMinHeight));
        setLocation(WindowUtil.getDefaultLocation(this));
        setResizable(true);
        setModal(false);
        installDefaultActions(this);
    }

    public void updateButtonIcon(final JButton restoreButton) {
        // Icon reflects the saved state: the default icon when the widgets match savedState,
        // otherwise the modified icon.
        restoreButton.setIcon(matchesSavedState() ? IconFactory.getDefaultStateIcon()
                : IconFactory.getModifiedStateIcon());
    }

    /**
     * Makes the apply button the default button while it is enabled,
     * otherwise the close button.
     */
    private void updateApplyState(final JButton button) {

        // The close button comes from the base dialog, so Enter closes the dialog unless there is
        // something to apply.
        if (button.isEnabled()) {
            setDefaultButton(applyButton);
        } else {
            setDefaultButton(closeButton);
        }
    }

    /**
     * Collapses all rows except the first one. The first row is expanded
     * only when the tree has no further rows.
     */
    void collapseTreeRows() {
        // With one row or none, the loop is skipped and row 0 is expanded instead.
        if (treePanel.getRowCount() > 1) {
            for (int i = 1; i <= treePanel.getRowCount(); i++) {
                treePanel.collapseRow(i);
            }
            return;
        }
        treePanel.expandRow(0);
    }

    private boolean matchesAppliedState() {
        // Equal only if both filter toggles, the exact array of checked list indices
        // (order-sensitive via Arrays.equals) and the set of selected tree paths all match
        // appliedState. Path order does not matter because both sides are compared as sets.
        return appliedState.isPrimaryFilterSelected() == primaryFilterButton.isSelected()
                && appliedState.isSecondaryFilterSelected() == secondaryFilterButton.isSelected()
                && Arrays.equals(appliedState.getCheckedIndices(),
                        checkBoxList.getCheckBoxListSelectedIndices())
                && appliedState.getSelectedPathSet()
                        .equals(new HashSet<TreePath>(Arrays.asList(treePanel
                                .getCheckBoxTreeSelectionModel().getSelectionPaths())));
    }

    private List<SearchResultItem> getSelectedFilters(final CheckBoxButton... filters) {
        
        List<SearchResultItem> filtersSelected = new ArrayList<SearchResultItem>();

        for (CheckBoxButton filter : filters) {
            // Side effect: each selected button is marked currently selected before its result
            // item is collected. Unselected buttons are left untouched.
            if (filter.isSelected()) {
                ((SearchFilterButton) filter).setCurrentlySelected(true);
                filtersSelected.add(((SearchFilterButton) filter).getResultItem());
            }
        }

        return filtersSelected;
    }

    /**
     * "Select All" checkbox of list is selected when all items are selected,
     * and vice versa.
     */
    private void syncSelectAllList() {
        // Example: with 4 list items and indices {0,1,2,3} checked, 4 == 4 and the box is checked.
        // With {0,2} it is cleared. With an empty list and no selection, 0 == 0 checks it.
        selectAllButton.setSelected(checkBoxList.getCheckBoxListSelectedIndices().length
                == checkBoxList.getModel().getSize());
    }

    /**
     * Select All MOs checkbox is selected if root is selected.
     */
    public void setSelectAllMOCheckboxState() {
        // Row 0 is the root, so the box follows the root's selection.
        selectAllMOButton.setSelected(getCheckBoxTree().isRowSelected(0));
    }

    /**
     * Returns an array of all the nodes selected in the Tree.
     */
    public TreePath[] getSelectedPaths() {
        return getCheckBoxTree().getSelectionPaths();
    }

    /**
     * Returns an array of all the nodes checked in the Tree.
     */
    public TreePath[] getCheckedPaths() {
        return getCheckBoxTree().getCheckedPaths();
    }

    public List<SearchFilter> getTreeFilters() {
        return treeFilterModel.getFilters();
    }

    public List<SearchFilter> getListFilters() {
        return listFilterModel.getFilters();
    }

    public SearchFilters.FilterState getFilterState() {
        return buttonFilterModel.getFilterState();
    }

    public CheckBoxTreeSelectionModel getCheckBoxTree() {
        return treePanel.getCheckBoxTreeSelectionModel();
    }

    /**
     * Horizontal band counted as the check box: the preferred width of a plain JCheckBox plus 5
     * pixels.
     */
    private int checkBoxIndent = new JCheckBox().getPreferredSize().width + 5;

    /**
     * Check if the mouse event was performed on a check box.
     * 
     * @param event
     *            mouse event
     * @return true if the event was performed on a check box, false otherwise
     */
    public boolean isOnCheckBox(final MouseEvent event) {
        boolean found = false;
        // Finds the row under the point; getCellBounds returns null when there is none, and then
        // the result stays false.
        final int index = checkBoxList.locationToIndex(event.getPoint());
        final Rectangle r = checkBoxList.getCellBounds(index, index);

        if (r != null) {
            // Example: with an indent of 25 and a cell at x=0 of width 200, a left-to-right list
            // counts x<25 as a hit. A right-to-left list counts x>175 as a hit.
            if (checkBoxList.getComponentOrientation().isLeftToRight()) {
                found = event.getX() < r.x + checkBoxIndent;
            } else {
                found = event.getX() > r.x + r.width - checkBoxIndent;
            }
        }

        return found;
    }

    protected boolean matchesSavedState() {

        // Unlike matchesAppliedState, this compares the select-all-MO box rather than the set of
        // tree paths, so tree changes count only when they change the root's selection.
        return savedState.isPrimaryFilterSelected() == primaryFilterButton.isSelected()
                && savedState.isSecondaryFilterSelected() == secondaryFilterButton.isSelected()
                && Arrays.equals(savedState.getCheckedIndices(),
                        checkBoxList.getCheckBoxListSelectedIndices())
                && savedState.isSelectAllMOSelected() == selectAllMOButton.isSelected();
    }

    public PushButton getRestoreDefaultButton() {
        return restoreDefaultButton;
    }

    @Override
    protected void onShow() {
        // Warning visibility is recomputed before each show, because selections may have changed
        // while the dialog was hidden.
        warningLabel.setVisible(isSelectionEmpty2());
        super.onShow();
    }

    @Override
    public void applyState(final SearchState state) {
        // Restores the widgets from the applied state and re-reads the filters. The checks after
        // that keep Apply enabled only if the widgets still differ from it.
        appliedState = state;
        restoreState(state);
        refreshFilters();
        treePanel.treeDidChange();
        syncSelectAllList();
        setSelectAllMOCheckboxState();

        applyButton.setEnabled(!matchesAppliedState());
        updateApplyState(applyButton);
    }

    @Override
    public void saveState(final SearchState state) {
        // After restoring, the tree's actual selection is captured into the state. Both snapshots
        // then point to the same object, so Apply and Restore start from identical baselines.
        savedState = state;
        restoreState(state);
        refreshFilters();
        savedState.setSelectedPathSet(new HashSet<TreePath>(Arrays.asList(treePanel
                .getCheckBoxTreeSelectionModel().getSelectionPaths())));
        appliedState = savedState;
    }

    void restoreState(final SearchState state) {
        // Apply is disabled first, because the widgets are about to equal a known state. The tree
        // is restored with auto-check of children, then the list indices.
        applyButton.setEnabled(false);
        secondaryFilterButton.setSelected(state.isSecondaryFilterSelected());
        primaryFilterButton.setSelected(state.isPrimaryFilterSelected());
        selectAllMOButton.setSelected(state.isSelectAllMOSelected());
        selectAllButton.setSelected(state.isSelectAllSelected());
        setSelectionPaths(state.getSelectionPaths());
        checkBoxList.setCheckBoxListSelectedIndices(state.getCheckedIndices());
        restoreDefaultButton.setEnabled(state.isRestoreDefaultEnabled());
    }

    /**
     * Sets the current checked tree paths.
     * 
     * @param paths
     *            check box tree paths to be set.
     */
    public void setSelectionPaths(final TreePath[] paths) {
        CheckBoxTreeSelectionModel tree = getCheckBoxTree();
        // Auto-check of children is forced on only for this call, so selecting a path also checks
        // its descendants. The previous flag is put back afterwards for later user edits.
        boolean autocheckChildren = tree.isAutoCheckChildren();
        tree.setAutoCheckChildren(true);
        tree.setSelectionPaths(paths);
        tree.setAutoCheckChildren(autocheckChildren);
    }

    /**
     * Refreshes all three filter models.
     */
    void refreshFilters() {
        // List and tree models are refreshed from their widgets. The button model is cleared and
        // then refilled with only the filter buttons currently selected.
        listFilterModel.refresh();
        treeFilterModel.refresh();
        buttonFilterModel.clear();
        buttonFilterModel.setSelectedFilters(getSelectedFilters(primaryFilterButton,
                secondaryFilterButton));
    }

    public boolean isPrimaryFilterSelected() {
        return primaryFilterButton.isSelected();
    }

    public boolean isSecondaryFilterSelected() {
        return secondaryFilterButton.isSelected();
    }

    public boolean isSelectAllMOSelected() {
        return selectAllMOButton.isSelected();
    }
    
    public boolean isSelectAllSelected() {
        return selectAllButton.isSelected();
    }
    
    public int[] getCheckedIndices() {
        return checkBoxList.getCheckBoxListSelectedIndices();
    }

    public void refreshTree() {
        treePanel.treeDidChange();
        // Hack to get the tree panel to re-validate itself
        BasicTreeUI ui = (BasicTreeUI) treePanel.getUI();
        ui.setLeftChildIndent(ui.getLeftChildIndent());
    }

    public TreeModel getTreeModel() {
        return treePanel.getTreeModel();
    }

    public void setRestoreDefaultState() {
        // Restore Default is enabled only while the widgets differ from savedState.
        restoreDefaultButton.setEnabled(!matchesSavedState());
    }

    @Override
    public void setVisible(final boolean visible) {
        // Captured before the superclass call, so wasVisible() reports the state prior to this
        // call. beforeHide runs whenever the dialog is currently visible, whatever the argument.
        wasVisible = isVisible();
        if (wasVisible) {
            beforeHide();
        }

        // Unapplied edits are discarded on every show or hide by restoring appliedState.
        restoreState(appliedState);
        super.setVisible(visible);
    }

    public boolean wasVisible() {
        return wasVisible;
    }

    public void resetToDefault() {

        // The dialog is disabled while the widgets are rewritten, then enabled again at the end.
        setEnabled(false);

        // add the root node to the selection path
        getCheckBoxTree().addSelectionPath(treePanel.getPathForRow(0));

        // As in saveState, the live tree selection is written back into savedState and
        // appliedState is pointed at it, so after a reset both Apply and Restore see no
        // difference.
        restoreState(savedState);
        refreshFilters();
        savedState.setSelectedPathSet(new HashSet<TreePath>(Arrays.asList(getCheckBoxTree()
                .getSelectionPaths())));
        appliedState = savedState;

        setEnabled(true);
    }

    /**
     * Restores the tree selection of the saved state when 'Select All MO' is
     * selected, then refreshes the tree filters.
     */
    public void restoreSelectAllMO() {
        // When the box is unchecked, the tree selection is left as is and only the tree filters
        // are refreshed.
        if (selectAllMOButton.isSelected()) {
            setSelectionPaths(savedState.getSelectionPaths());
        }

        treeFilterModel.refresh();
    }

    /**
     * Retrieve the last state that was saved for this dialog
     */
    public SearchState getSavedState() {
        return savedState;
    }

    public boolean isSelectionEmpty2() {
        // True when either the list or the tree has no selection. This one flag drives both the
        // warning label and the Apply check.
        return checkBoxList.getCheckBoxListSelectionModel().isSelectionEmpty()
                || getCheckBoxTree().isSelectionEmpty();
    }

    public StatusLabel getWarningLabel() {
        return warningLabel;
    }

    /**
     * Updates the status label based on whether or not there are selected nodes in the tree and
     * list simultaneously.
     */
    public void updateWarning() {
        warningLabel.setVisible(isSelectionEmpty2());
    }

    public EditableCheckboxTree getTreePanel() {
        return treePanel;
    }

    public void updateButtons() {
        // Apply requires a difference from appliedState and a non-empty selection on both sides.
        // Restore depends only on savedState.
        applyButton.setEnabled(!matchesAppliedState() && !isSelectionEmpty2());
        restoreDefaultButton.setEnabled(!matchesSavedState());
    }

    private class RefreshAction
            implements
            ActionListener {

        public void actionPerformed(final ActionEvent e) {
            // Triggered by a filter-button toggle. The buttons are re-evaluated first, then the
            // default button follows Apply's new enabled state.
            updateButtons();
            updateApplyState(applyButton);
        }

    }

    private class CheckBoxListToggleAction
            implements
            ActionListener {

        public void actionPerformed(final ActionEvent e) {
            // Reads the box's new checked state and selects all list items or none, then
            // re-evaluates the buttons and the warning.
            boolean state = ((CheckBoxButton) e.getSource()).isSelected();

            if (state) {
                checkBoxList.selectAll();
            } else {
                checkBoxList.selectNone();
            }

            updateButtons();
            warningLabel.setVisible(isSelectionEmpty2());
            updateApplyState(applyButton);
            checkBoxList.repaint();
        }
    }

    private class ListInputHandler
            extends MouseAdapter
            implements
            KeyListener {

        @Override
        public void mouseReleased(final MouseEvent event) {
            // Only left-button releases on an enabled list count. When isClickInCheckBoxOnly is
            // set, the release must also land in the check-box band tested by isOnCheckBox.
            if (checkBoxList.isCheckBoxEnabled()) {

                if (SwingUtilities.isLeftMouseButton(event)) {

                    if (!checkBoxList.isClickInCheckBoxOnly()
                            || isOnCheckBox(event)) {
                        updateAfterListChange();
                    }
                }
            }
        }

        public void keyTyped(final KeyEvent event) {

            if (checkBoxList.isCheckBoxEnabled()) {
                // A space typed with no modifiers is treated as toggling the focused item.
                if (event.getModifiers() == 0 && event.getKeyChar() == ' ') {
                    updateAfterListChange();
                }
            }
        }

        public void keyPressed(final KeyEvent event) {
        }

        public void keyReleased(final KeyEvent event) {
        }

        private void updateAfterListChange() {
            // Restore Default is recomputed in the same way as updateButtons, and the select-all
            // box and warning label are refreshed as well.
            syncSelectAllList();
            applyButton.setEnabled(!matchesAppliedState() && !isSelectionEmpty2());
            warningLabel.setVisible(isSelectionEmpty2());
            restoreDefaultButton.setEnabled(!matchesSavedState());
            updateApplyState(applyButton);

            repaint();
        }
    }

    private class TreeSelectAllAction
            implements
            ActionListener {

        public void actionPerformed(final ActionEvent e) {

            CheckBoxButton selectAllButton = (CheckBoxButton) e
                    .getSource();
            CheckBoxTreeSelectionModel tree = getCheckBoxTree();

            if (selectAllButton.isSelected()) {
                // Selecting the root with auto-check of children forced on checks the whole tree.
                // The previous flag is then restored.
                final boolean autocheckChildren = tree.isAutoCheckChildren();
                tree.setAutoCheckChildren(true);
                tree.setSelectionPath(treePanel.getPathForRow(0));
                tree.setAutoCheckChildren(autocheckChildren);
            } else {
                // Unchecking clears the whole tree selection, which makes isSelectionEmpty2 true,
                // shows the warning and disables Apply.
                tree.clearSelection();
            }

            applyButton.setEnabled(!matchesAppliedState() && !isSelectionEmpty2());

            updateWarning();
            updateApplyState(applyButton);
            restoreDefaultButton.setEnabled(!matchesSavedState());
        }
    }

    private class TreeInputHandler
            extends MouseAdapter
            implements
            KeyListener {

        @Override
        public void mouseReleased(final MouseEvent event) {

            // Releases outside any node are ignored.
            if (treePanel.getPathForLocation(event.getX(), event.getY()) != null) {

                // Checked/unchecked a node
                updateAll();
            }
        }

        public void keyTyped(final KeyEvent event) {
        }

        public void keyPressed(final KeyEvent event) {
            // Unlike the list, the tree reacts on keyPressed rather than keyTyped.
            if (event.getModifiers() == 0 && event.getKeyChar() == ' ') {
                updateAll();
            }
        }

        public void keyReleased(final KeyEvent event) {
        }

        private void updateAll() {

            // After a node changes, the tree path set enters the Apply check, and the
            // select-all-MO box is re-synced to the root's selection before Restore is evaluated.
            applyButton.setEnabled(!matchesAppliedState() && !isSelectionEmpty2());
            updateWarning();
            updateApplyState(applyButton);
            setSelectAllMOCheckboxState();

            restoreDefaultButton.setEnabled(!matchesSavedState());
        }
    }

}
