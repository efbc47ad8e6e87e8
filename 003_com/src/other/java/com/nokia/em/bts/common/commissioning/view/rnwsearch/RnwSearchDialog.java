/*
 * A non-modal dialog for choosing search filters. It offers a checkbox tree of objects, a checkbox
 * list, two filter toggle buttons and two "select all" boxes, and keeps the Apply and Restore
 * Defaults buttons and a warning label in step with what is checked. The constructor builds the
 * models and widgets, shares the list's selection model with the filter model, and points the
 * custom filter model at the tree and its root. Two FilterState snapshots drive the listeners:
 * initialState, set by captureState or resetToInitialState, and lastState, set by applyState. Both
 * start null and are read by restoreState, the comparisons and setVisible, so captureState has to
 * run before any of them.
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

import net.miginfocom.swing.MigLayout;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.bts.common.util.SwingLayoutUtils;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.Panel;
import com.nokia.widgets.ScrollPanel;
import com.nokia.widgets.buttons.CheckBoxButton;
import com.nokia.widgets.buttons.PushButton;
import com.nokia.widgets.checkboxlist.CheckBoxList;
import com.nokia.widgets.checkboxtree.CheckBoxTree;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.util.Scaling;

/**
 * Dialog for selecting search filters from a tree and a list
 */
@SuppressWarnings("serial")
public class RnwSearchDialog extends BaseDialog implements ModelContext {

    /**
     * Checked state of this box is compared and restored as isSelectAllListSelected;
     * syncSelectAllBox keeps it true only while every list row is checked.
     */
    private CheckBoxButton selectAllListBox;
    /**
     * Checked state of this box is compared with the initial state and read by
     * restoreSavedSelection to decide whether to put back the initial tree selection.
     */
    private CheckBoxButton selectAllMOBox;
    private ListFilterButton firstFilterBox;
    private ListFilterButton secondFilterBox;
    private SearchTree tree;

    private FormLabel secondFilterLabel;
    private FormLabel firstFilterLabel;
    private ScrollPanel treeScrollPane;
    private ScrollPanel listScrollPane;
    private Panel listPanel;
    private PushButton restoreDefaultsButton;
    private PushButton applyButton;

    /**
     * Package-private, unlike the other widgets; its checked indices are the list half of every
     * state comparison.
     */
    CheckBoxList checkBoxList;
    private MessageBundle messages;

    private SearchFilterModel filterModel;
    private FilterProvider filterProvider;
    private SearchCriteria searchOptions;
    private FilterListModel listModel;
    /**
     * Snapshot used by Restore Defaults: the button is enabled whenever the widgets differ from
     * it.
     */
    private FilterState initialState;
    /**
     * Snapshot of the last applied filters: Apply is enabled only while the widgets differ from
     * it, and every setVisible call rewinds the widgets to it.
     */
    private FilterState lastState;

    /**
     * Holds whether the dialog was visible just before the latest setVisible call, not whether it
     * has ever been shown.
     */
    private boolean wasShown;

    private FormLabel warningLabel;

    private static final String extraText;

    /**
     * Minimum width and height, passed through Scaling so the limits grow with the display scale.
     */
    private static final int dialogWidth = Scaling.scale(600);
    private static final int dialogHeight = Scaling.scale(300);

    /**
     * Creates a new dialog; initializes filter models
     * 
     * @param context
     * @param model
     * @param applyAction
     * @param restoreDefaults
     */
    public RnwSearchDialog(MvcContext context, TreeModel model, ActionListener applyAction,
            ActionListener restoreDefaults) {
        // Title text comes from the decoded string table, which the static initializer fills
        // before any instance exists.
        super(context, strings[10]);

        messages = TranslatorFactory.getInstance().getBundle(getClass());
        setModal(false);

        // the dialog is hidden, not disposed, when closed
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        // Keeping the instance alive on close lets the same dialog and its snapshots be shown
        // again.
        setDisposeOnClose(false);

        filterModel = new SearchFilterModel();
        filterProvider = new CustomFilterModel();
        searchOptions = new SearchCriteria();
        listModel = new FilterListModel();
        // The list model is attached before the widgets are built so the filter model and the
        // checkbox list work on the same model.
        filterModel.setListModel(listModel);
        initTreeControls(model, applyAction, restoreDefaults);

        filterModel.setFilters(filterModel.getFilters());

        // Needs the tree, so it can only run after initTreeControls has built it.
        getCustomFilterModel().setCheckBoxTree(getTree());
        getCustomFilterModel().setRootPath(new TreePath(model.getRoot()));

        // The cast requires the filter model to hand out a DefaultListSelectionModel; after this,
        // checking list rows changes the filter model's selection directly.
        checkBoxList.setCheckBoxListSelectionModel((DefaultListSelectionModel) filterModel.getSelectionModel());

    }

    public CustomFilterModel getCustomFilterModel() {
        // The cast holds because the constructor always stores a CustomFilterModel here.
        return (CustomFilterModel) filterProvider;
    }

    public FilterListModel getFilterListModel() {
        return filterModel.getListModel();
    }

    /**
     * Initializes search dialog controls
     * 
     * @param model
     * @param restoreDefaults
     * @param applyAction
     */
    private void initTreeControls(TreeModel model, ActionListener applyAction,
            ActionListener restoreDefaults) {
        // Components must exist before layout adds them, so the order of these two calls matters.
        initButtons(model, applyAction, restoreDefaults);
        layoutComponents();
    }

    private void initButtons(TreeModel model, ActionListener applyAction,
            ActionListener restoreDefaults) {

        buildComponents(model);
        createListControls();

        // The warning stays hidden until a listener finds the list or the tree without a
        // selection.
        warningLabel = new FormLabel(messages.getText(strings[17]));
        warningLabel.setIcon(IconFactory.getWarningIcon());
        warningLabel.setVisible(false);

        restoreDefaultsButton = Carrier.createPushButton(messages.getText(strings[16]), KeyEvent.VK_R, restoreDefaults);
        // Both buttons start disabled; with Apply disabled, refreshButtonState makes the Close
        // button the default.
        restoreDefaultsButton.setEnabled(false);
        applyButton = Carrier.createPushButton(messages.getText(strings[15]), KeyEvent.VK_A, applyAction);
        applyButton.setEnabled(false);
        refreshButtonState(applyButton);
    }

    /**
     * Builds list box controls
     */
    public void createListControls() {

        firstFilterBox = Carrier.createFilterButton(searchOptions.getFirstFilterName(), KeyEvent.VK_T);
        // Toggling this filter re-evaluates Apply and Restore Defaults against the two snapshots.
        firstFilterBox.addActionListener(new ButtonRefreshListener());
        firstFilterLabel = new FormLabel(messages.getText(strings[12]));

        selectAllListBox = Carrier.createCheckBox(messages.getText(strings[11]), KeyEvent.VK_E, new ListSelectListener());
        // list controls
        ListMouseKeyListener listListener = new ListMouseKeyListener();

        // The same listener object handles both mouse and key events for the list.
        checkBoxList = Carrier.createCheckBoxList(listModel, 1, listListener, listListener);

        // the list is wrapped in a panel inside the scroll pane
        listPanel = new Panel(new MigLayout(strings[13]));
        listPanel.setBackground(Color.WHITE);
        listPanel.add(checkBoxList, strings[14]);

        listScrollPane = new ScrollPanel(listPanel);
    }

    /**
     * Builds tree controls
     * 
     * @param model
     */
    public void buildComponents(TreeModel model) {

        secondFilterLabel = new FormLabel(messages.getText(strings[18]));
        secondFilterBox = Carrier.createFilterButton(searchOptions.getSecondFilterName(), KeyEvent.VK_W);
        secondFilterBox.addActionListener(new ButtonRefreshListener());
        selectAllMOBox = Carrier.createCheckBox(messages.getText(strings[19]), KeyEvent.VK_S, new TreeSelectAllListener());
        // The box starts checked, so the initial tree selection is treated as "all".
        selectAllMOBox.setSelected(true);
        TreeMouseKeyListener treeListener = new TreeMouseKeyListener();
        tree = Carrier.createSearchTree(model, treeListener, treeListener);
        getTree().setPropagating(false);

        treeScrollPane = new ScrollPanel(tree);

    }

    /**
     * Lays out the dialog components
     */
    private void layoutComponents() {
        // Tree controls and list controls go on separate panels, placed side by side in the
        // content panel with the warning label after them.
        Panel treeFilterPanel = new Panel(new MigLayout(strings[1]));
        treeFilterPanel.add(secondFilterBox);
        treeFilterPanel.add(secondFilterLabel);
        treeFilterPanel.add(selectAllMOBox);
        treeFilterPanel.add(treeScrollPane, strings[0]);

        Panel filterWithList = new Panel(new MigLayout(strings[2]));
        filterWithList.add(firstFilterBox);
        filterWithList.add(firstFilterLabel);
        filterWithList.add(selectAllListBox);
        filterWithList.add(listScrollPane, strings[7]);

        getContentPanel().setLayout(new MigLayout(strings[8], strings[3]));
        getContentPanel().add(treeFilterPanel, strings[5]);
        getContentPanel().add(filterWithList, strings[9]);
        getContentPanel().add(warningLabel, strings[4]);

        // dialog buttons are already created, now add'em
        addButton(restoreDefaultsButton);
        addButton(applyButton);
        // Replaces the title given to the superclass constructor.
        setTitle(strings[6]);

        setMinimumSize(new Dimension(dialogWidth, dialogHeight));
        setLocation(SwingLayoutUtils.getCenteredLocation(this));
        setResizable(true);
        setModal(false);

        registerDialog(this);

    }

    /**
     * Changes icon of passed button depending on whether the initial state is still set.
     * 
     * @param button
     *            button
     */
    public void setButtonIcon(JButton button) {
        // The default-state icon is shown while the filter buttons, the list checks and the
        // select-all box all match the initial state.
        button.setIcon(isSameAsInitialState() ? IconFactory.getDefaultStateIcon() : IconFactory.getChangedStateIcon());
    }

    private void refreshButtonState(JButton button) {
        // The default button, triggered by Enter, is Apply while it is enabled and Close
        // otherwise; whichever button is passed in, applyButton is the one made default.
        if (button.isEnabled()) {
            setDefaultButton(applyButton);
            return;
        }

        setDefaultButton(closeButton);
    }

    void expandTreeRoot() {
        // With more than one visible row, rows below the root are collapsed; with only the root
        // visible (row count 1), the root is expanded instead.
        if (tree.getRowCount() > 1) {
            for (int i = 1; i <= tree.getRowCount(); i++) {
                tree.collapseRow(i);
            }
            return;
        }
        tree.expandRow(0);
    }

    private boolean isSameAsLastState() {
        // The tree selection is compared as a set, so path order does not matter. List indices are
        // compared element by element with Arrays.equals, so both arrays must list them in the
        // same order to count as equal.
        return lastState.isFirstFilterSelected() == firstFilterBox.isSelected()
                && lastState.isSecondFilterSelected() == secondFilterBox.isSelected()
                && Arrays.equals(lastState.getSelectedIndices(), checkBoxList.getCheckedIndices())
                && lastState.getSelectedPathSet().equals(new HashSet<TreePath>(Arrays.asList(tree.getCheckBoxTree().getSelectionPaths())));
    }

    private List<SearchItem> collectSelectedItems(CheckBoxButton... buttons) {
        // Only selected buttons are marked as currently selected and contribute their item;
        // unselected ones are left as they are. For example, first selected and second not gives a
        // one-item list.
        List<SearchItem> selectedItems = new ArrayList<SearchItem>();

        for (CheckBoxButton b : buttons) {
            if (b.isSelected()) {
                ((ListFilterButton) b).setCurrentlySelected(true);
                selectedItems.add(((ListFilterButton) b).getSearchItem());
            }
        }
        return selectedItems;
    }

    private void syncSelectAllBox() {
        // Also true for an empty list, since zero checked rows equals a size of zero.
        selectAllListBox.setSelected(checkBoxList.getCheckedIndices().length == checkBoxList.getModel().getSize());
    }

    /**
     * Selects "All MOs" check box if first row of search tree is selected
     */
    public void setSelectAllMOCheckboxState() {
        // Row 0 is the tree's top row; the box mirrors whether that row is selected.
        selectAllMOBox.setSelected(getTree().isRowSelected(0));
    }

    public TreePath[] getSelectedPaths() {
        return getTree().getSelectionPaths();
    }

    public TreePath[] getCheckedPaths() {
        return getTree().getCheckedPaths();
    }

    public List<SearchFilter> getSelectedFilters() {
        // Filters come from the custom filter model, whose check tree and root path were set in
        // the constructor.
        return filterProvider.getFilters();
    }

    /**
     * @return the filters of the filterModel
     */
    public List<SearchFilter> getAllFilters() {
        // Unlike getSelectedFilters, this reads the search filter model that shares the list's
        // selection model.
        return filterModel.getFilters();
    }

    public ControlFlags.SearchState getSearchState() {
        return searchOptions.getMatchMode();
    }

    public CheckBoxTree getTree() {
        return tree.getCheckBoxTree();
    }

    // width of the check box part of a list cell
    private int checkBoxWidth = new JCheckBox().getPreferredSize().width + 5;

    /**
     * Checks if user clicked on check box part of list item
     */
    public boolean isOnCheckBox(MouseEvent evt) {
        // For a point outside the list's cells, getCellBounds gives no rectangle and the method
        // returns false.
        int index = checkBoxList.locationToIndex(evt.getPoint());
        Rectangle r = checkBoxList.getCellBounds(index, index);
        if (r != null) {
            if (checkBoxList.getComponentOrientation().isLeftToRight()) {
                // Left-to-right: the box sits at the cell's left edge. For example, with the cell
                // at x=0 and a box 20 pixels wide, a click at x=15 is on the box. Right-to-left:
                // the box sits at the right edge and the test is mirrored.
                return evt.getX() < (r.x + checkBoxWidth);
            }
            return evt.getX() > (r.x + r.width - checkBoxWidth);
        }
        return false;
    }

    protected boolean isSameAsInitialState() {
        // Unlike isSameAsLastState, the tree is judged by the "All MOs" box rather than by the
        // selected paths.
        return initialState.isFirstFilterSelected() == firstFilterBox.isSelected()
                && initialState.isSecondFilterSelected() == secondFilterBox.isSelected()
                && Arrays.equals(initialState.getSelectedIndices(), checkBoxList.getCheckedIndices())
                && initialState.isSelectAllMOSelected() == selectAllMOBox.isSelected();
    }

    /**
     * @return the restoreDefaultsButton
     */
    public PushButton getRestoreDefaultsButton() {
        return restoreDefaultsButton;
    }

    private class ListSelectListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The select-all box drives the list: checking it checks every row and unchecking it
            // clears all of them, after which buttons, warning and default button are updated.
            if (((CheckBoxButton) e.getSource()).isSelected()) {
                checkBoxList.checkAll();
            }
            else {
                checkBoxList.uncheckAll();
            }
            updateButtons();
            warningLabel.setVisible(hasNoSelection());
            refreshButtonState(applyButton);
            checkBoxList.repaint();
        }
    }

    /**
     * Action listener for tree selection checkbox
     */
    private class TreeSelectAllListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            CheckBoxButton checkBox = (CheckBoxButton) e.getSource();
            boolean selectionReset;
            CheckBoxTree tree = getTree();
            if (checkBox.isSelected()) {
                // Selection reset is forced on only while row 0 is selected, then set back to its
                // previous value.
                selectionReset = tree.isSelectionReset();
                tree.setSelectionReset(true);
                tree.setSelectionPath(getTreeComponent().getPathForRow(0));
                tree.setSelectionReset(selectionReset);
            }
            else {
                tree.clearSelection();
            }
            // Apply needs both a change from the last applied state and a selection in both the
            // list and the tree.
            applyButton.setEnabled(!isSameAsLastState() && !hasNoSelection());
            updateWarningLabel();
            refreshButtonState(applyButton);
            restoreDefaultsButton.setEnabled(!isSameAsInitialState());
        }
    }

    /**
     * Listens on mouse and keyboard events
     */
    private class TreeMouseKeyListener extends MouseAdapter implements KeyListener {

        private void refreshButtons() {
            applyButton.setEnabled(!isSameAsLastState() && !hasNoSelection());
            updateWarningLabel();
            refreshButtonState(applyButton);
            setSelectAllMOCheckboxState();
            restoreDefaultsButton.setEnabled(!isSameAsInitialState());
        }

        public void mouseReleased(MouseEvent e) {
            // Releases that land outside any row are ignored.
            TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
            if (tp != null) {
                refreshButtons();
            }
        }

        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
            // Only a bare space press, with no modifier keys, counts as a check toggle in the
            // tree.
            if ((e.getModifiers() == 0) && (e.getKeyChar() == ' ')) {
                refreshButtons();
            }
        }

        public void keyReleased(KeyEvent e) {
        }
    }

    /**
     * Listens on mouse and keyboard events
     */
    private class ListMouseKeyListener extends MouseAdapter implements KeyListener {

        private void refreshListState() {
            syncSelectAllBox();
            applyButton.setEnabled(!isSameAsLastState() && !hasNoSelection());
            warningLabel.setVisible(hasNoSelection());
            restoreDefaultsButton.setEnabled(!isSameAsInitialState());
            refreshButtonState(applyButton);
            repaint();
        }

        public void mouseReleased(MouseEvent e) {
            // Events are ignored entirely while checking is disabled on the list.
            if (!checkBoxList.isCheckingEnabled()) {
                return;
            }

            if (SwingUtilities.isLeftMouseButton(e)) {
                // When checking is limited to the check box, a click elsewhere in the cell does
                // not count, which isOnCheckBox decides.
                if (!checkBoxList.isCheckOnCheckBoxOnly() || isOnCheckBox(e)) {
                    refreshListState();
                }
            }
        }

        public void keyTyped(KeyEvent e) {
            if (!checkBoxList.isCheckingEnabled()) {
                return;
            }

            // The list reacts to a typed space with no modifiers, while the tree listener reacts
            // to the key press.
            if ((e.getModifiers() == 0) && (e.getKeyChar() == ' ')) {
                refreshListState();
            }
        }

        public void keyPressed(KeyEvent e) {

        }

        public void keyReleased(KeyEvent e) {

        }
    }

    /**
     * Updates buttons that presents searching criteria changes
     */
    private class ButtonRefreshListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Both filter buttons share this listener.
            updateButtons();
            refreshButtonState(applyButton);
        }

    }

    public boolean isFirstFilterSelected() {
        return firstFilterBox.isSelected();
    }

    public boolean isSecondFilterSelected() {
        return secondFilterBox.isSelected();
    }

    public boolean isSelectAllMOSelected() {
        return selectAllMOBox.isSelected();
    }

    public boolean isSelectAllListSelected() {
        return selectAllListBox.isSelected();
    }

    public int[] getSelectedIndices() {
        return checkBoxList.getCheckedIndices();
    }

    public void refreshTreeLayout() {
        // BasicTreeUI recomputes its layout when the indent is set, so setting the current value
        // forces a relayout without changing the indent.
        tree.treeDidChange();
        BasicTreeUI ui = (BasicTreeUI) tree.getUI();
        ui.setLeftChildIndent(ui.getLeftChildIndent());
    }

    public TreeModel getTreeModel() {
        return tree.getSourceModel();
    }

    public void setRestoreDefaultState() {
        restoreDefaultsButton.setEnabled(!isSameAsInitialState());
    }

    /**
     * Restores the last applied state before the visibility changes
     * 
     * @see javax.swing.JDialog#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean b) {

        // Captured before the visibility change, so wasShownBefore reports the state before this
        // call.
        wasShown = isVisible();
        if (wasShown) {
            // The location is stored only when a visible dialog is shown again or hidden.
            storeLocation();
        }

        // Showing or hiding always discards edits that were not applied by restoring the last
        // applied state.
        restoreState(lastState);
        super.setVisible(b);
    }

    public boolean wasShownBefore(){
        return wasShown;
    }

    @Override
    public void captureState(FilterState newState) {
        initialState = newState;
        restoreState(newState);
        // The filter models are reset only after the widgets hold the new state, because
        // resetFilters reads the filter buttons.
        resetFilters();
        // The path set is read from the tree after the restore, so it records the selection the
        // tree actually accepted.
        initialState.setSelectedPathSet(new HashSet<TreePath>(Arrays.asList(tree.getCheckBoxTree().getSelectionPaths())));
        // last state starts as the initial state
        lastState = initialState;
    }

    @Override
    public void applyState(FilterState newState) {
        // After this, the widgets match lastState, so Apply normally ends disabled and Close
        // becomes the default button.
        lastState = newState;
        restoreState(newState);
        resetFilters();
        tree.treeDidChange();
        syncSelectAllBox();
        setSelectAllMOCheckboxState();
        applyButton.setEnabled(!isSameAsLastState());
        refreshButtonState(applyButton);
    }

    void restoreState(FilterState state) {
        // Apply is disabled first; callers that need it re-enable it after the restore.
        applyButton.setEnabled(false);
        secondFilterBox.setSelected(state.isSecondFilterSelected());
        firstFilterBox.setSelected(state.isFirstFilterSelected());
        selectAllMOBox.setSelected(state.isSelectAllMOSelected());
        selectAllListBox.setSelected(state.isSelectAllListSelected());
        setSelectionPaths(state.getSelectionPaths());
        checkBoxList.setCheckBoxListSelectedIndices(state.getSelectedIndices());
        // Restore Defaults takes the flag stored in the state instead of a fresh comparison.
        restoreDefaultsButton.setEnabled(state.isRestoreDefaultsEnabled());
    }

    public void setSelectionPaths(TreePath[] paths) {
        CheckBoxTree tree = getTree();
        // The tree's selection-reset setting is forced on for this call only, and the previous
        // setting is put back afterwards.
        boolean selectionReset = tree.isSelectionReset();
        tree.setSelectionReset(true);
        tree.setSelectionPaths(paths);
        tree.setSelectionReset(selectionReset);
    }

    void resetFilters() {
        filterModel.reset();
        filterProvider.reset();
        searchOptions.reset();
        // The active filters can only be set after the reset, from whichever of the two filter
        // buttons is selected.
        searchOptions.setActiveFilters(collectSelectedItems(firstFilterBox, secondFilterBox));
    }

    public void resetToInitialState() {
        // The dialog is disabled while the widgets and models are rewritten, then enabled again.
        setEnabled(false);

        getTree().addSelectionPath(tree.getPathForRow(0));

        // restoreState replaces the whole tree selection with the paths stored in initialState.
        restoreState(initialState);
        resetFilters();
        initialState.setSelectedPathSet(new HashSet<TreePath>(Arrays.asList(getTree().getSelectionPaths())));
        // Applied and initial state become the same object again, so Apply compares against the
        // defaults.
        lastState = initialState;
        setEnabled(true);
    }

    public void restoreSavedSelection() {
        // with "select all" checked, the initial selection is restored
        if (selectAllMOBox.isSelected()) {
            setSelectionPaths(initialState.getSelectionPaths());
        }

        filterProvider.reset();
    }

    public FilterState getInitialState() {
        return initialState;
    }

    public boolean hasNoSelection() {
        // True if either side is empty: no checked list row or no selected tree path.
        return checkBoxList.getCheckSelectionModel().isSelectionEmpty() || getTree().isSelectionEmpty();
    }

    @Override
    protected void updateWarningVisibility() {
        // warning shown when nothing is selected in the list or the tree
        warningLabel.setVisible(hasNoSelection());
        super.updateWarningVisibility();
    }

    /**
     * @return the warningLabel
     */
    public FormLabel getWarningLabel() {
        return warningLabel;
    }

    public void updateWarningLabel() {
        warningLabel.setVisible(hasNoSelection());
    }

    public SearchTree getTreeComponent() {
        return tree;
    }

    public void updateButtons() {
        // Leaves the default button alone; callers follow this with refreshButtonState.
        applyButton.setEnabled(!isSameAsLastState() && !hasNoSelection());
        restoreDefaultsButton.setEnabled(!isSameAsInitialState());
    }

    private static final String[] strings;

    static {
        // Runs once at class load, so every lookup in strings sees decoded values; entries serve
        // as both display texts and layout constraints.
        extraText = decode("");
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(String value) {
        // The key cycles every five characters by position. For example, index 7 gives 7 % 5 = 2
        // and so XOR with 48. Applying the same masking twice returns the input, because XOR
        // undoes itself.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The pooled, interned instance is returned, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
