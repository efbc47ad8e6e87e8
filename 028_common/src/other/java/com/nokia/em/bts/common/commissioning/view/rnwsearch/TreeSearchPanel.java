/*
 * Adds a search bar over a JTree of commissioning data and steps forward or backward through the
 * matches. findNext and findPrevious go through findHit, which walks two parallel list iterators
 * (tree hits and their labels) from the search field, wrapping at either end. selectHit then
 * expands, selects and scrolls to the match and records its label. The recorded label is later
 * passed to the controller on the Swing event thread. Three shared fields, pendingSearchText,
 * editPending and searchActive, carry state between a navigation step, model edits reported
 * through EditListener, and that deferred controller update.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.CommissioningController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.gui.raml.edit.EditListener;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditRamlModel;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.ButtonRowLayout;
import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.tree.AbstractTreeSearchPanel;
import com.nokia.widgets.tree.TreeHit;
import com.nokia.widgets.util.ImageUtils;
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
import javax.swing.SwingUtilities;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

public class TreeSearchPanel extends AbstractTreeSearchPanel implements SearchListener,  ActionListener, EditListener {
    private static final long serialVersionUID = -58875115421074935L;

    protected CommissioningController controller;
    /**
     * Label of the last hit chosen by selectHit; read by the runnable queued in applySearchUpdate,
     * so it must stay set until that runnable runs.
     */
    private String pendingSearchText = null;
    /**
     * Advances in step with the hit iterator from getSearchHits, so the label at a position always
     * belongs to the tree hit at the same position.
     */
    private ListIterator<String> textIterator;
    /**
     * Set by onEditModified and cleared by findHit and resetSearchState, so it only records edits
     * made since the last navigation step.
     */
    private boolean editPending = false;
    /**
     * True from the start of findHit until the deferred update in applySearchUpdate has run and
     * called resetSearchState.
     */
    private boolean searchActive = false;
    
    protected SearchHandler searchHandler;
    /**
     * Pairs one tree match with its label; both fields stay null when nextHit or previousHit find
     * either iterator exhausted.
     */
    private class SearchHit {
        private String text;

        private TreeHit node;

        public String getText() {
            return text;
        }

        public TreeHit getNode() {
            return node;
        }
        
        public void setText(String text) {
            this.text = text;
        }
        
        public void setNode(TreeHit node) {
            this.node = node;
        }
    }
    
    /**
     * Twelve interned strings filled by the static block at the end of the class and looked up by
     * fixed index for client property keys, component names and message keys.
     */
    private static final String STRINGS[];
    /**
     * The search field is taken from treeSearcher as set up by the superclass, and the panel also
     * listens for edits on the tree's model, which must therefore be an EditRamlModel or the cast
     * fails.
     */
    public TreeSearchPanel(JTree tree, CommissioningController controller) {
        super(tree);
        this.controller = controller;
        this.searchField = (RnwSearchTree) treeSearcher;
        controller.register(this);
        getController().register(this);
        ((EditRamlModel)tree.getModel()).addEditListener(this);
        initComponents();
    }

    /**
     * Builds the RnwSearchTree bound to this panel and subscribes the panel to its search events,
     * which reach onSearchChanged.
     */
    public void createSearchField() {
        treeSearcher = new RnwSearchTree(getTree(), this);
        treeSearcher.addSearchListener(this);
    }

    /**
     * Applies the deferred controller update early only while a navigation step is still pending,
     * an edit was reported after it, a label is recorded, and the event's id and command match the
     * expected values.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (searchActive && editPending && pendingSearchText != null) {
            if (e.getID() == 4 && STRINGS[11].equals(e.getActionCommand())) {
                applySearchUpdate();
            }
        }
    }

    /**
     * Drops the panel's client property from the tree before the superclass cleanup runs.
     */
    @Override
    public void cleanup() {
        getTree().putClientProperty(STRINGS[0], null);
        super.cleanup();
    }


    public void onEditStarted(EditNode node) {
        // nothing
    }
    public void onEditEnded(EditNode node) {
        // nothing
    }
    public void onRefresh() {
        // nothing
    }
    
    /**
     * Resets the previous direction to null so the next step after a new search is not taken as a
     * change of direction; navigation is enabled only when the field reports at least one match.
     */
    public void onSearchChanged(SearchEvent criteria) {
        this.textIterator = null;

        hitCount = searchField.getMatchCount();
        
        updateNavigation(hitCount > 0);
        
        if(searchField.getText().isEmpty()) {
            getTree().putClientProperty(STRINGS[8], null);
        }
        
        updateStatus();
        setPreviousSearchDirection(null);
        getTree().repaint();

    }
    
    /**
     * Clears the field, a tree client property and the label iterator before handing on to the
     * superclass reset.
     */
    @Override
    public void resetSearch(SearchEvent criteria) {
        searchField.reset();
        getTree().putClientProperty(STRINGS[9], null);
        this.textIterator = null;
        super.resetSearch(criteria);
    }
    

    public void onEditModified(EditNode node) {
        this.editPending = true;
    }

    protected void findNext(ActionEvent actionEvent) {
        findHit(Position.Bias.Forward);
    }

    protected void findPrevious(ActionEvent actionEvent) {
        findHit(Position.Bias.Backward);
    }

    /**
     * One navigation step: flush any unsent search text, clear stale pending state, move to the
     * next hit in the given direction, select it, and queue the controller update.
     */
    protected void findHit(Position.Bias direction) {
        
        // A dirty field has text not yet searched, so firing it first makes the hit lists match
        // what the user typed.
        if (searchField.isDirty()) {
            searchField.fireAction();
        }
        editPending = false;
        pendingSearchText = null;
        searchActive = true;

        SearchHit hit = locateHit(direction);

        if (hit != null) {
            selectHit(hit);
        }
        getTree().requestFocusInWindow();

        // Called even when no hit was found; the queued update then only refreshes the controller
        // because pendingSearchText is still null.
        applySearchUpdate();
    }

    CommissioningController getController() {
        return controller;
    }

    ListIterator<String> getTextIterator() {
        return textIterator;
    }

    /**
     * The work is queued with invokeLater, so it reads pendingSearchText as it is when the
     * runnable runs, not when this method is called.
     */
    private void applySearchUpdate() {
        SwingUtilities.invokeLater(() -> {
            CommissioningController controller = getController();
            if (pendingSearchText != null) {
                controller.select(pendingSearchText, true);
                if (RnwSearchFlags.enabled) {
                    controller.refresh();
                }
            } else {
                controller.refresh();
            }
            // Clears the pending label and both flags, ending the window in which actionPerformed
            // can trigger an early update.
            resetSearchState();
        });
    }

    private void resetSearchState() {
        pendingSearchText = null;
        searchActive = false;
        editPending = false;
    }

    /**
     * Only steps back when both iterators have a previous element, keeping them at the same
     * position.
     */
    private SearchHit previousHit(ListIterator<TreeHit> nodes, ListIterator<String> texts) {
        SearchHit hit = new SearchHit();
        if ((nodes.hasPrevious() && texts.hasPrevious())) {
            hit.setNode(nodes.previous());
            hit.setText(texts.previous());
        }
        return hit;
    }

    private SearchHit nextHit(ListIterator<TreeHit> nodes, ListIterator<String> texts) {
        SearchHit hit = new SearchHit();
        if ((nodes.hasNext() && texts.hasNext())) {
            hit.setNode(nodes.next());
            hit.setText(texts.next());
        }
        return hit;
    }

    /**
     * Builds both iterators from the search field the first time they are needed, then steps once,
     * or twice if the direction changed.
     */
    private SearchHit locateHit(Position.Bias direction) {
        Position.Bias previousDirection = getPreviousSearchDirection();
        
        // Example with hits A, B, C: two forward steps return A then B with the cursor after B; a
        // backward step calls previous, which returns B again, so the second backward call is
        // needed to reach A.
        boolean directionChanged = previousDirection != null && previousDirection != direction;

        // Stored before stepping, so the next call compares against this step's direction.
        setPreviousSearchDirection(direction);

        if (getSearchHits() == null) {
            setSearchHits(searchField.getHits().listIterator());
            this.textIterator = searchField.getSelectedLabels().listIterator();
            setTextIterator(textIterator);
        }
        SearchHit hit = null;

        // after a change of direction the first step only passes the current hit again
        if (direction == Position.Bias.Forward) {
            hit = searchForward();
            if (directionChanged)
                hit = searchForward();
        } else {
            hit = searchBackward();
            if (directionChanged)
                hit = searchBackward();
        }
        return hit;
    }


    /**
     * Search in backward direction, wrapping around to the last hit.
     */
    private SearchHit searchBackward() {

        ListIterator<TreeHit> nodes = getSearchHits();        
        ListIterator<String> texts = getTextIterator();

        if ((nodes.hasPrevious() && texts.hasPrevious())) {
            return previousHit(nodes, texts);

        } else {
            // listIterator(size) places the cursor after the last element, so with three hits the
            // following previous call returns the hit at index 2.
            final int size = searchField.getHits().size();
            nodes = searchField.getHits().listIterator(size);

            texts = searchField.getSelectedLabels().listIterator(size);
            setSearchHits(nodes);
            setTextIterator(texts);

            // An empty hit list leaves nothing to wrap to, and null is returned so findHit selects
            // nothing.
            if ((nodes.hasPrevious() && texts.hasPrevious())) {
                return previousHit(nodes, texts);
            }
            return null;
        }
    }

    private SearchHit searchForward() {

        ListIterator<TreeHit> nodes = getSearchHits();        
        ListIterator<String> texts = getTextIterator();
        // Only the hit iterator is checked here; nextHit checks both before advancing.
        if (nodes.hasNext()) {
            return nextHit(nodes, texts);

        } else {
            // wrap around to the first hit
            nodes = searchField.getHits().listIterator();
            texts = searchField.getSelectedLabels().listIterator();

            setSearchHits(nodes);
            setTextIterator(texts);

            if (nodes.hasNext()) {

                return nextHit(nodes, texts);
            }
            return null;
        }
    }

    /**
     * Records the chosen node as a tree client property and sets pendingSearchText from the hit's
     * label for the deferred controller call.
     */
    private void selectHit(SearchHit hit) {
        JTree tree = getTree();

        if (hit != null) {

            TreeHit node = hit.getNode();

            tree.putClientProperty(STRINGS[10], node);


            TreePath pathSelected = tree.getSelectionPath();
            TreePath treePath = node.getPath();

            // When the hit is already the selected path, expanding, selecting and scrolling are
            // skipped; only the client property and the pending label are updated.
            if (!treePath.equals(pathSelected)) {
                // The parent path is expanded so the hit row itself becomes visible in the tree.
                TreePath toBeExpanded = treePath.getParentPath();

                tree.expandPath(toBeExpanded);

                if (isSelectOnSearch()) {

                    tree.setSelectionPath(treePath);
                }
        
                node.scrollToVisible(tree);
            }

            pendingSearchText = hit.getText();
        } 
        tree.repaint();

    }



    void setTextIterator(ListIterator<String> textIterator) {
        this.textIterator = textIterator;
    }

    protected void onSearchCleared() {
        
    }

    /**
     * Builds the row as text field, 5px gap, up arrow, 5px gap, down arrow, 10px gap, status
     * label; both arrows start disabled until onSearchChanged reports matches.
     */
    protected void initComponents() {
        boolean toggleFlag = RnwSearchFlags.enabled; 
        
        // Create and configure the search field
        searchTextField = createSearchTextField();
        searchTextField.setSearchField(true);
        searchTextField.setColumns(10);

        // Create status label
        statusLabel = new JLabel();
        statusLabel.setName(STRINGS[7]);
        
        // Create search navigation buttons
        upButton = new IconButton(new ImageIcon(ImageUtils.createUpArrowImage(null, new ArrowIcon())));
        upButton.putClientProperty(STRINGS[2], true);

        downButton = new IconButton(new ImageIcon(ImageUtils.createDownArrowImage(null, new ArrowIcon())));
        downButton.putClientProperty(STRINGS[3], true);

        // Disable navigation initially
        updateNavigation(false);
        
        // Set names and tooltips
        downButton.setName(STRINGS[6]);
        upButton.setName(STRINGS[5]);

        upButton.setToolTipText(Messages.getString(STRINGS[4]));
        downButton.setToolTipText(Messages.getString(STRINGS[1]));
        
        // Configure layout
        setLayout(new ButtonRowLayout(2, 0, 0, 0));
        setBorder(BorderFactory.createEmptyBorder());
        
        // Runs before the field is added to the panel, so its setup is complete when it first
        // appears in the layout.
        initSearchField();
        
        // Add components to panel
        add(searchTextField);
        add(Box.createHorizontalStrut(5));
        add(upButton);
        add(Box.createHorizontalStrut(5));
        add(downButton);
        add(Box.createHorizontalStrut(10));
        add(statusLabel);
        
        refreshLayout();
        
        if (toggleFlag) {
            ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;
        }
    }

    /**
     * Both arrow buttons are always switched together; there is no state where only one direction
     * is available.
     */
    public void setNavigationEnabled(boolean isNavigationEnabled) {
        upButton.setEnabled(isNavigationEnabled);
        downButton.setEnabled(isNavigationEnabled);
    }

    public boolean isOptionsEnabled() {
        return controller.isOptionsEnabled();
    }
    
    public SearchHandler getSearchHandler() {
        return searchHandler;
    }
    
    public JButton getSearchOptionButton() {
        return searchOptionButton;
    }
    
    /**
     * Does nothing when no search handler has been set.
     */
    public void closeSearchHandler() {
        if (searchHandler != null) {
            searchHandler.close();
        }
    }
    
    public void setSearchOptionButton(JButton searchOptionsButton) {
        this.searchOptionButton = searchOptionsButton;
    }
    private JButton searchOptionButton;
    private RnwSearchTree searchField;
    static {
        String[] strings = new String[12];
        for (int slot = 0; slot < strings.length; slot++) {
            char[] chars = "".toCharArray();
            int index = 0;
            // each character is XORed with a five-value cycling key
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 57;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            strings[slot] = new String(chars).intern();
        }
        // Assigned once in this static initializer; every later use reads one of the indices 0 to
        // 11.
        STRINGS = strings;
    }
}
