/*
 * Adds a search bar (text field, previous and next buttons, and a result label) to a commissioning
 * tree and steps through the hits that its FilteredTree search box finds. Each step moves a pair
 * of list iterators over the hit nodes and their names in step, wrapping around at either end. The
 * step reveals the hit in the tree and keeps its name as the pending hit. The pending hit is then
 * handed to the CommissioningTreeTableView controller, either at once or later from
 * actionPerformed. Which of the two happens depends on whether an edit model selection
 * notification arrived during the step. Search and edit events clear or refresh the iterators and
 * the hit count.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.CommissioningTreeTableView;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.gui.raml.edit.EditEvent;
import com.nokia.em.poseidon.gui.raml.edit.EditListener;
import com.nokia.em.poseidon.gui.raml.edit.EditModel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.icons.DefaultIconTheme;
import com.nokia.widgets.layout.AxisLayout;
import com.nokia.widgets.search.SearchEvent;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchListener;
import com.nokia.widgets.tree.SearchNode;
import com.nokia.widgets.tree.TreeSearchField;
import com.nokia.widgets.util.IconFactory;
import com.nokia.widgets.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

public class TreeSearchPanel extends TreeSearchField implements SearchListener, ActionListener, EditListener {

    private static final long serialVersionUID = -58875115421074935L;

    /**
     * View that receives committed hits through selectNode and finishSelection, and whose
     * isSelectionAllowed decides isSearchAvailable.
     */
    protected CommissioningTreeTableView controller;

    /**
     * Name of the hit currently shown in the tree. It is kept until it is committed to the controller.
     */
    private String pendingHit = null;

    /**
     * Iterator over the hit names, kept in step with the iterator over the search hits.
     */
    private ListIterator<String> hitTextIterator;

    /**
     * Set by a model notification after a navigation step. While it stays false the hit is committed directly.
     */
    private boolean navigating = false;

    /**
     * True from a navigation step until the pending hit is committed.
     */
    private boolean searchActive = false;

    /**
     * Only read here: getSearchModel returns it, and clearSearchModel disposes its dialog when it
     * is set.
     */
    protected RnwSearchController searchModel;

    /**
     * The searchComponent typed as FilteredTree; its getHits and getNames lists supply the nodes
     * and names that the two iterators walk with matching indexes.
     */
    private FilteredTree searchBox;

    /**
     * Only stored and returned by its accessors.
     */
    private JButton searchOptionButton;

    public TreeSearchPanel(JTree tree, CommissioningTreeTableView controller) {
        super(tree);
        this.controller = controller;
        // The cast succeeds only if searchComponent already holds the FilteredTree that
        // createSearchBox makes; otherwise it throws ClassCastException.
        this.searchBox = (FilteredTree) this.searchComponent;
        controller.addListener(this);
        getController().addListener(this);
        ((EditModel) tree.getModel()).addEditListener(this);
        buildUi();
    }

    /**
     * Builds the FilteredTree over the panel's tree and subscribes this panel to its search
     * events, which drive searchUpdated and searchCleared.
     */
    public void createSearchBox() {
        this.searchComponent = new FilteredTree(getTree(), this);
        this.searchComponent.addListener(this);
    }

    /**
     * Commits the pending hit when the matching action command arrives during navigation.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Acts only while a step is in progress, the commit was deferred by a selection
        // notification, and a hit is waiting; at other times the event is ignored.
        if (this.searchActive && this.navigating && this.pendingHit != null) {
            // The event must have ID 4 and a command equal to the fourth table entry before the
            // deferred commit runs.
            if (actionEvent.getID() == 4
                    && strings[3].equals(actionEvent.getActionCommand())) {
                commitSelection();
            }
        }
    }

    @Override
    public void clearSearch() {
        // Clears the tree's client property under the first table key before the superclass resets
        // the search.
        getTree().putClientProperty(strings[0], null);
        super.clearSearch();
    }

    public void elementAdded(EditEvent poseidonMvcEvent) {
        // At present this is not used for anything.
    }

    public void elementRemoved(EditEvent poseidonMvcEvent) {
        // At present this is not used for anything.
    }

    public void elementsReloaded() {
        // At present this is not used for anything.
    }

    /**
     * Resets the local hit name iterator and refreshes the hit count and result text.
     */
    public void searchUpdated(SearchEvent searchEvent) {
        this.hitTextIterator = null;
        // The count comes from the search box, and navigation stays disabled while it is 0, so the
        // buttons cannot step through an empty result.
        this.hitCount = this.searchBox.getResultCount();
        setNavigationEnabled(this.hitCount > 0);
        // With no search text, the client property under the third table key is removed from the
        // tree.
        if (this.searchBox.getText().isEmpty()) {
            this.getTree().putClientProperty(strings[2], null);
        }
        updateResultText();
        // A null direction means findHit sees no reversal on the next step and so skips no hit.
        setPreviousSearchDirection(null);
        this.getTree().repaint();
    }

    @Override
    public void searchCleared(SearchEvent searchEvent) {
        // Drops the tree property under the second table key and the name iterator before the
        // superclass handles the clear.
        this.getTree().putClientProperty(strings[1], null);
        this.hitTextIterator = null;
        super.searchCleared(searchEvent);
    }

    public void elementSelected(EditEvent poseidonMvcEvent) {
        // This flag, when set during moveSearch, makes that step leave the commit to
        // actionPerformed instead of committing itself.
        this.navigating = true;
    }

    protected void findNext(ActionEvent event) {
        moveSearch(Position.Bias.Forward);
    }

    protected void findPrevious(ActionEvent event) {
        moveSearch(Position.Bias.Backward);
    }

    /**
     * Moves to the next hit in the given direction and shows it in the tree.
     */
    protected void moveSearch(Position.Bias bias) {
        // Text that has not yet been applied is searched first, so the hits walked below match
        // what the user typed.
        if (this.searchBox.isDirty()) {
            this.searchBox.invokeAction();
        }
        // Starts a fresh step: any earlier notification or pending hit is discarded before the new
        // hit is found.
        this.navigating = false;
        this.pendingHit = null;
        this.searchActive = true;

        SearchHit hit = findHit(bias);
        if (hit != null) {
            showHit(hit);
        }
        // Focus is requested before the check below, so the navigating flag is read only after the
        // selection and focus changes have been made.
        this.getTree().requestFocusInWindow();
        // Commit directly unless a model notification arrived meanwhile
        if (!navigating) {
            commitSelection();
        }
    }

    CommissioningTreeTableView getController() {
        return controller;
    }

    ListIterator<String> getHitTextIterator() {
        return this.hitTextIterator;
    }

    /**
     * Applies the pending hit to the controller and resets the navigation state.
     */
    private void commitSelection() {
        // A pending hit is selected by name; whether finishSelection also follows depends on
        // ControlFlags.enabled. Without a hit, finishSelection always runs. Either way the state
        // is reset afterwards.
        CommissioningTreeTableView controller = getController();
        if (this.pendingHit != null) {
            controller.selectNode(this.pendingHit, true);
            if (ControlFlags.enabled) {
                controller.finishSelection();
            }
        } else {
            controller.finishSelection();
        }
        resetSearchState();
    }

    private void resetSearchState() {
        this.pendingHit = null;
        this.searchActive = false;
        this.navigating = false;
    }

    /**
     * Steps both iterators back together so node and name stay paired; if either has nothing
     * before it, the hit returned has null node and text rather than being null.
     */
    private SearchHit previousHit(
            ListIterator<SearchNode> searchHits,
            ListIterator<String> hitTextIterator) {
        SearchHit searchHit = new SearchHit();
        if (searchHits.hasPrevious() && hitTextIterator.hasPrevious()) {
            searchHit.setNode(searchHits.previous());
            searchHit.setText(hitTextIterator.previous());
        }
        return searchHit;
    }

    /**
     * Forward counterpart of previousHit, with the same null fields when either iterator is
     * exhausted.
     */
    private SearchHit nextHit(
            ListIterator<SearchNode> searchHits,
            ListIterator<String> hitTextIterator) {
        SearchHit searchHit = new SearchHit();
        if (searchHits.hasNext() && hitTextIterator.hasNext()) {
            searchHit.setNode(searchHits.next());
            searchHit.setText(hitTextIterator.next());
        }
        return searchHit;
    }

    /**
     * A list iterator's cursor sits between elements, so after a step one way the first step the
     * other way returns the hit just shown. On a reversal the search therefore steps twice. With
     * hits A, B, C, pressing next twice shows A then B; pressing previous then returns B again and
     * then A, which is shown.
     */
    private SearchHit findHit(Position.Bias targetDirection) {
        Position.Bias previousDirection = getPreviousSearchDirection();
        boolean backForward = previousDirection != null && previousDirection != targetDirection;
        setPreviousSearchDirection(targetDirection);

        // Iterators are created lazily on the first step after the superclass's hit iterator is
        // null, starting before the first hit.
        if (getSearchHits() == null) {
            setSearchHits(this.searchBox.getHits().listIterator());
            this.hitTextIterator = this.searchBox.getNames().listIterator();
            setHitTextIterator(this.hitTextIterator);
        }
        SearchHit hit = null;
        if (targetDirection == Position.Bias.Forward) {
            hit = findNextHit();
            if (backForward) {
                hit = findNextHit(); // Skip a hit
            }
        } else {
            hit = findPreviousHit();
            if (backForward) {
                hit = findPreviousHit(); // Skip a hit
            }
        }
        return hit;
    }

    /**
     * At the start of the list it wraps by building both iterators positioned after the last hit,
     * using the hits list size as the index for both lists. It returns null only when that list is
     * empty.
     */
    private SearchHit findPreviousHit() {
        ListIterator<SearchNode> searchHits = getSearchHits();
        ListIterator<String> hitTextIterator = getHitTextIterator();
        if (searchHits.hasPrevious() && hitTextIterator.hasPrevious()) {
            return previousHit(searchHits, hitTextIterator);
        } else {
            int end = this.searchBox.getHits().size();
            searchHits = this.searchBox.getHits().listIterator(end);
            hitTextIterator = this.searchBox.getNames().listIterator(end);
            setSearchHits(searchHits);
            setHitTextIterator(hitTextIterator);
            if (searchHits.hasPrevious() && hitTextIterator.hasPrevious()) {
                return previousHit(searchHits, hitTextIterator);
            } else {
                return null;
            }
        }
    }

    /**
     * At the end of the list it wraps by building both iterators at the start; it returns null
     * only when there are no hits. Only the hit iterator's hasNext is checked before nextHit.
     */
    private SearchHit findNextHit() {
        ListIterator<SearchNode> searchHits = getSearchHits();
        ListIterator<String> hitTextIterator = getHitTextIterator();
        if (searchHits.hasNext()) {
            return nextHit(searchHits, hitTextIterator);
        } else {
            searchHits = this.searchBox.getHits().listIterator();
            hitTextIterator = this.searchBox.getNames().listIterator();
            setSearchHits(searchHits);
            setHitTextIterator(hitTextIterator);
            if (searchHits.hasNext()) {
                return nextHit(searchHits, hitTextIterator);
            } else {
                return null;
            }
        }
    }

    private void showHit(SearchHit hit) {
        JTree tree = getTree();
        if (hit != null) {
            SearchNode target = hit.getNode();
            // The node being shown is stored on the tree as a client property under the fifth
            // table key before repaint.
            tree.putClientProperty(strings[4], target);
            TreePath selectedPath = tree.getSelectionPath();
            TreePath targetPath = target.getPath();
            // Only reveal the hit when it is not already selected
            if (!targetPath.equals(selectedPath)) {
                // Expanding the parent makes the node visible; selecting it also depends on
                // isSelectingHits, while scrolling happens in either case.
                tree.expandPath(targetPath.getParentPath());
                if (isSelectingHits()) {
                    tree.setSelectionPath(targetPath);
                }
                target.scrollTo(tree);
            }
            // Remembered until it is committed
            this.pendingHit = hit.getText();
        }
        tree.repaint();
    }

    /**
     * Stores the name iterator that findHit and the wrap-around code in findPreviousHit and
     * findNextHit have just replaced.
     */
    void setHitTextIterator(ListIterator<String> iterator) {
        this.hitTextIterator = iterator;
    }

    protected void refreshResults() {
        // Intentionally does nothing.
    }

    /**
     * Creates the text field, result label and the two navigation buttons, then lays them out in a
     * row with fixed struts between them. Actions are created before the components are added, and
     * listeners are registered last.
     */
    protected void buildUi() {
        boolean value;

        // The flag is read before the UI is built and decides at the end whether the shared
        // ScfUpdateState counter is incremented.
        value = ControlFlags.enabled;

        this.searchTextField = createSearchTextField();
        this.searchTextField.setSearchField(true);
        this.searchTextField.setColumns(10);

        this.resultLabel = new JLabel();
        resultLabel.setName(strings[6]);
        this.previousButton = new ActionButton(new ImageIcon(IconFactory
                .createPreviousImage(
                        null,

                        new DefaultIconTheme())));
        previousButton.putClientProperty(strings[8], true);

        this.nextButton = new ActionButton(new ImageIcon(IconFactory.createNextImage(
                null,
                new DefaultIconTheme())));
        nextButton.putClientProperty(strings[9], true);

        // Both navigation buttons exist by this point and start disabled; searchUpdated enables
        // them once a search has hits.
        setNavigationEnabled(false);
        nextButton.setName(strings[11]);
        previousButton.setName(strings[7]);
        previousButton.setToolTipText(Messages.getString(strings[10]));
        nextButton.setToolTipText(Messages.getString(strings[5]));

        setLayout(new AxisLayout(2, 0, 0, 0));
        setBorder(BorderFactory.createEmptyBorder());

        createActions();

        add(searchTextField);
        add(Box.createHorizontalStrut(5));
        add(previousButton);
        add(Box.createHorizontalStrut(5));
        add(nextButton);
        add(Box.createHorizontalStrut(10));
        add(resultLabel);
        registerListeners();
        if (value) {
            ScfUpdateState.counter++;
        }
    }

    public boolean isSearchAvailable() {
        // Search is offered exactly when the controller allows selection.
        if (controller.isSelectionAllowed()) {
            return true;
        } else {
            return false;
        }
    }

    public RnwSearchController getSearchModel() {
        return searchModel;
    }

    public JButton getSearchOptionButton() {
        return searchOptionButton;
    }

    /**
     * Only disposes the dialog; the searchModel reference itself is left as it is.
     */
    public void clearSearchModel() {
        if (this.searchModel != null) {
            this.searchModel.disposeDialog();
        }
    }

    public void setSearchOptionButton(JButton optionButton) {
        this.searchOptionButton = optionButton;
    }

    /**
     * A search hit: the tree node and its name.
     */
    private class SearchHit {

        private String text;

        private SearchNode node;

        public String getText() {
            return text;
        }

        public SearchNode getNode() {
            return node;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setNode(SearchNode node) {
            this.node = node;
        }

    }

    /**
     * Holds the twelve text keys used for client properties, component names, tooltip message keys
     * and the action command check; filled once by the static block below.
     */
    private static final String[] strings;

    // Decodes the string table used by this class
    static {
        // A state machine fills the table one slot at a time. Each pass takes the current encoded
        // text and combines every character, by XOR, with a key picked from a cycle of five by the
        // character's position modulo 5. It then interns the result and stores it in the current
        // slot.
        String[] table = new String[12];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        // The state starts at -1, which the default case handles by filling slot 0. States 0 to 9
        // then fill slots 1 to 10, and state 10 fills slot 11.
        int state = -1;
        decode: while (true) {
            int step = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            // Decides whether the character loop starts in its converting branch or in its finish
            // check.
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        // Converts one character per round: with a non-zero limit the loop breaks
                        // after one XOR and advances pos.
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 32;
                                break;
                            case 1:
                                key = 125;
                                break;
                            case 2:
                                key = 64;
                                break;
                            case 3:
                                key = 8;
                                break;
                            default:
                                key = 111;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    ready = 1;
                    continue;
                }
                // Once every character has been converted, the buffer becomes the value for the
                // current slot.
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    int remaining = limit;
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            target = table;
                            slot = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = table;
                            slot = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = table;
                            slot = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = table;
                            slot = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = table;
                            slot = 6;
                            encoded = "";
                            state = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = table;
                            slot = 7;
                            encoded = "";
                            state = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            target = table;
                            slot = 8;
                            encoded = "";
                            state = 7;
                            continue decode;
                        case 7:
                            target[slot] = value;
                            target = table;
                            slot = 9;
                            encoded = "";
                            state = 8;
                            continue decode;
                        case 8:
                            target[slot] = value;
                            target = table;
                            slot = 10;
                            encoded = "";
                            state = 9;
                            continue decode;
                        case 9:
                            target[slot] = value;
                            target = table;
                            slot = 11;
                            encoded = "";
                            state = 10;
                            continue decode;
                        case 10:
                            target[slot] = value;
                            // Only after the last slot is filled is the finished table published
                            // to the static field and the outer loop left.
                            strings = table;
                            break decode;
                        default:
                            target[slot] = value;
                            target = table;
                            slot = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                // More characters remain, so the loop goes back to the converting branch.
                ready = 0;
            }
        }
    }
}
